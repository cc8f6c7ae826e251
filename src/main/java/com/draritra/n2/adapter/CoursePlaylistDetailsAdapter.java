/*
 * Lists tracks as rows whose checkboxes reflect a set of selected positions, but a row tap only
 * reports its position to the ItemClickListener. The selection changes only when a caller invokes
 * toggleSelection, selectAll or clearSelection, and each of these redraws all rows.
 * getSelectedItems and getSelectedCount read the set back. setItems replaces the tracks but leaves
 * the set as is, so the same positions stay selected for whatever tracks now occupy them.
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

public class CoursePlaylistDetailsAdapter extends BaseAdapter {
    private final List<PlayableTrack> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Public and also assignable through setItemClickListener. While null, taps do nothing.
     */
    public ItemClickListener listener;

    public CoursePlaylistDetailsAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public void setItems(List<PlayableTrack> tracks) {
        items.clear();
        if (tracks != null && tracks.size() > 0) {
            items.addAll(tracks);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no bounds check, so a position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_course_playlist_details, parent, false);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.list_item_course_layout);
            holder.nameText = convertView.findViewById(R.id.music_name);
            holder.singerText = convertView.findViewById(R.id.singer_name);
            holder.checkBox = convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records the song URL of the track bound to this row in the holder.
        holder.trackKey = items.get(position).getSongUrl();
        final PlayableTrack track = items.get(position);
        if (track.getInfo() != null) {
            holder.nameText.setText(track.getInfo().getRemark());
            holder.singerText.setText(track.getInfo().getFilename());
        } else {
            holder.nameText.setText(items.get(position).getSongName());
            holder.singerText.setText(items.get(position).getSingerName());
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        // The box ignores taps so they reach the container listener.
        holder.checkBox.setClickable(false);
        // Each bind installs a listener capturing this position, so a recycled row reports the
        // position it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only reports the tap. The box changes after the caller toggles and the
                    // adapter redraws.
                    listener.onItemClick(position);
                }
            }
        });
        // Re-syncing on every bind clears a check left over from the recycled row's previous
        // position.
        if (selectedPositions.contains(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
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

    /**
     * Toggles the position, redraws every row and returns the new selection size. For example, {1,
     * 3} toggled at 3 becomes {1} and returns 1. The int is boxed to Integer for the Set calls.
     */
    public int toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
        return selectedPositions.size();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        LinearLayout container;
        TextView nameText;
        TextView singerText;
        String trackKey;
        CheckBox checkBox;
    }
}
