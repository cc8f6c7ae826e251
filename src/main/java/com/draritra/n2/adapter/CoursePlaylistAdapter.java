/*
 * Shows tracks as checkable rows and remembers the selection as a set of row positions. setItems
 * replaces the tracks and clears that set, because old positions would point at different tracks.
 * Tapping a row toggles its position, sets its checkbox directly and hands the set and track list
 * to the SelectionListener. selectAll and clearSelection change the set in bulk and redraw.
 * getSelectedEntries and getSelectedItems turn the set back into tracks in list order.
 */
package com.draritra.n2.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritra.n2.model.PlayableTrack;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoursePlaylistAdapter extends BaseAdapter {
    private final List<PlayableTrack> items = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Holds indices into items, not tracks, so each entry means something only for the current
     * list.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * May be null. Taps still toggle the selection, but nobody is told.
     */
    private SelectionListener listener;

    public CoursePlaylistAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public void setItems(List<PlayableTrack> items) {
        this.items.clear();
        // Clearing here keeps stale positions from selecting tracks of the new list.
        selectedPositions.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Adds 0 through size-1. With 3 items the set becomes {0, 1, 2}, and an empty list adds
        // nothing but still redraws.
        for (int i = 0; i < items.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Pairs a selected track with its index so the caller can map it back to its row.
     */
    public class SelectedEntry {
        public PlayableTrack item;
        public int position;
    }

    public List<SelectedEntry> getSelectedEntries() {
        List<SelectedEntry> entries = new ArrayList<>();
        if (selectedPositions.size() > 0) {
            // Walking the list rather than the unordered HashSet returns results in list order.
            // For example, the set {2, 0} yields the entry for 0 first, then 2. Indices in the set
            // that fall outside the list are skipped.
            for (int i = 0; i < items.size(); i++) {
                if (selectedPositions.contains(Integer.valueOf(i))) {
                    SelectedEntry e = new SelectedEntry();
                    e.item = items.get(i);
                    e.position = i;
                    entries.add(e);
                }
            }
        }
        return entries;
    }

    public List<PlayableTrack> getSelectedItems() {
        List<PlayableTrack> selectedItems = new ArrayList<>();
        if (selectedPositions.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedPositions.contains(Integer.valueOf(i))) {
                    selectedItems.add(items.get(i));
                }
            }
        }
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_playlist_details, parent, false);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.item_course_playlist_details_layout);
            holder.nameText = convertView.findViewById(R.id.music_name);
            holder.singerText = convertView.findViewById(R.id.singer_name);
            holder.countText = convertView.findViewById(R.id.count);
            holder.playingIcon = convertView.findViewById(R.id.icon_music_playing);
            holder.checkBox = convertView.findViewById(R.id.check_box);
            holder.moreButton = convertView.findViewById(R.id.more_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.trackKey = items.get(position).getSongUrl();
        // Tracks with info show its remark and filename. Otherwise the row falls back to song name
        // and singer name.
        if (items.get(position).getInfo() != null) {
            holder.nameText.setText(items.get(position).getInfo().getRemark());
            holder.singerText.setText(items.get(position).getInfo().getFilename());
        } else {
            holder.nameText.setText(items.get(position).getSongName());
            holder.singerText.setText(items.get(position).getSingerName());
        }
        // The 1-based number is written, then hidden, so the count view takes no space.
        holder.countText.setText((position + 1) + "");
        holder.countText.setVisibility(View.GONE);

        holder.checkBox.setVisibility(View.VISIBLE);
        // The box cannot take taps itself, so a tap reaches the container, whose listener owns the
        // toggle. The box only mirrors the set.
        holder.checkBox.setClickable(false);
        holder.moreButton.setVisibility(View.GONE);
        // A new listener on each bind captures this position and holder, so a recycled row toggles
        // the position it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(Integer.valueOf(position));
                    // The box is updated directly with no notifyDataSetChanged, so only this row
                    // changes on screen.
                    holder.checkBox.setChecked(false);
                } else {
                    selectedPositions.add(position);
                    holder.checkBox.setChecked(true);
                }
                if (listener != null) {
                    // Passes the adapter's own set and list, so any change the listener makes to
                    // them changes the adapter's state.
                    listener.onSelectionChanged(selectedPositions, items);
                }
            }
        });
        // Re-syncing on every bind clears a check left over from the row this view showed before.
        if (selectedPositions.contains(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public interface SelectionListener {
        void onSelectionChanged(Set<Integer> selectedPosition, List<PlayableTrack> items);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        LinearLayout container;
        TextView nameText;
        TextView singerText;
        TextView countText;
        View playingIcon;
        CheckBox checkBox;
        View moreButton;
        String trackKey;
    }
}
