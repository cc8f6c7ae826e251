/*
 * Shows a play queue in a dialog, highlights the track that is playing and gives each row a close
 * button. setItems replaces the list. setPlayingItem stores the playing track and redraws, and
 * each getView compares its row against that track to pick the icon and colors. A close tap is
 * only reported to the RemoveListener with position and track. Dropping the row is left to the
 * caller, who can use removeItem; it looks up the track by hash plus filename and redraws only
 * when it finds a match.
 */
package com.draritra.n2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.n2.model.PlayableTrack;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDialogAdapter extends BaseAdapter {
    private final List<PlayableTrack> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * While null, no row is highlighted.
     */
    private PlayableTrack playingItem = null;
    private RemoveListener listener;

    public PlaylistDialogAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<PlayableTrack> tracks) {
        items.clear();
        if (tracks != null && tracks.size() > 0) {
            items.addAll(tracks);
        }
        notifyDataSetChanged();
    }

    public void removeItem(PlayableTrack item) {
        int index = indexOfItem(items, item);
        if (index >= 0) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first index whose hash and filename both equal the item's, or -1 if none does.
     * Every list track and the item must have non-null info, list hashes must be non-null and the
     * item's filename must be non-null, or the comparison throws.
     */
    public int indexOfItem(List<PlayableTrack> tracks, PlayableTrack item) {
        for (int i = 0; i < tracks.size(); i++) {
            PlayableTrack info = tracks.get(i);
            if (info.getInfo().getHash().equals(item.getInfo().getHash()) && item.getInfo().getFilename().equals(info.getInfo().getFilename())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the adapter's own list, so caller edits change what the adapter serves but do not
     * redraw on their own.
     */
    public List<PlayableTrack> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_playlist_dialog, parent, false);
            holder = new ViewHolder();
            holder.songName = convertView.findViewById(R.id.music_name);
            holder.singerName = convertView.findViewById(R.id.singer_name);
            holder.closeButton = convertView.findViewById(R.id.close_btn);
            holder.playingIcon = convertView.findViewById(R.id.icon_music_playing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Keeps the bound track's song id in the holder.
        holder.itemId = items.get(position).getSongId();
        // Tracks with info show remark and filename. Otherwise the row uses song name and singer
        // name.
        if (items.get(position).getInfo() != null) {
            holder.songName.setText(items.get(position).getInfo().getRemark());
            holder.singerName.setText(items.get(position).getInfo().getFilename());
        } else {
            holder.songName.setText(items.get(position).getSongName());
            holder.singerName.setText(items.get(position).getSingerName());
        }

        // 设置选中标记
        if (playingItem != null && !StringUtils.isEmpty(playingItem.getSongUrl()) && !StringUtils.isEmpty(items.get(position).getSongUrl()) && TextUtils.equals(remarkOf(playingItem), remarkOf(items.get(position))) && playingItem.getSongUrl().equals(items.get(position).getSongUrl())) {
            // Reached only when both song URLs are non-empty and equal and the remarks match.
            // TextUtils.equals counts two null remarks as equal, so two tracks without info that
            // share a URL both highlight.
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.songName.setTextColor(context.getResources().getColor(R.color.textcolor_red));
            holder.singerName.setTextColor(context.getResources().getColor(R.color.textcolor_red));
        } else {
            // Resetting the icon and colors is required because a recycled row may still carry the
            // red highlight.
            holder.playingIcon.setVisibility(View.GONE);
            holder.songName.setTextColor(context.getResources().getColor(R.color.textcolor3));
            holder.singerName.setTextColor(context.getResources().getColor(R.color.textcolor9));
        }
        // Each bind installs a listener capturing this position, so a recycled row reports the
        // track it now shows.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Logger2.warn("DEV_MUSIC", "" + position);
                    Logger2.warn("DEV_MUSIC", "" + remarkOf(items.get(position)));
                    // Passes the position and track read at tap time.
                    listener.onCloseClicked(position, items.get(position));
                }
            }
        });
        return convertView;
    }

    public interface RemoveListener {
        void onCloseClicked(int position, PlayableTrack music);
    }

    public void setRemoveListener(RemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for a track without info instead of throwing, so getView can compare remarks on
     * any track.
     */
    private static String remarkOf(PlayableTrack track) {
        return track.getInfo() != null ? track.getInfo().getRemark() : null;
    }

    // 设置正在播放的歌曲
    public void setPlayingItem(PlayableTrack item) {
        // Redrawing lets the previously highlighted row lose its mark and the new one gain it.
        this.playingItem = item;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView songName;
        TextView singerName;
        ImageView closeButton;
        ImageView playingIcon;
        long itemId;
    }
}
