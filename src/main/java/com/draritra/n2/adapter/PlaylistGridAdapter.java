/*
 * Shows a grid of playlist items, each with a name, subtitle, play count, play button and cover,
 * and opens the item's detail page when it is tapped. An item may carry a hot special, a sleep
 * list, station info and song info; getView checks these in a fixed order, and later checks
 * replace what earlier ones set for the count and the cover. openPlaylist hands the item to the
 * application object and puts its key in the Intent, plus the special id when the item has a hot
 * special or a sleep list. A display mode of 1 lets names run to two lines.
 */
package com.draritra.n2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for playlists
 */
public class PlaylistGridAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<MediaItem> playlists = new ArrayList<>();
    /**
     * Read only in getView; while true, every bound row gets a click listener that opens its
     * playlist.
     */
    private boolean clickable = true;
    /**
     * Only the value 1 changes anything: names may then wrap to two lines.
     */
    private int displayMode = 0;

    public PlaylistGridAdapter(Context context, List<MediaItem> playlists, int mode) {
        this.context = context;
        this.displayMode = mode;
        inflater = LayoutInflater.from(context);
        if (playlists != null && playlists.size() > 0) {
            this.playlists.addAll(playlists);
        }
    }

    public void setPlaylists(List<MediaItem> playlists) {
        this.playlists.clear();
        if (playlists != null && playlists.size() > 0) {
            this.playlists.addAll(playlists);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlists.size() > 0 ? playlists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (playlists.size() > position) {
            return playlists.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlaylistHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_music_playlist_list, parent, false);
            holder = new PlaylistHolder();
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.playlist_icon);
            holder.countLayout = convertView.findViewById(R.id.listen_count_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.playlist_name);
            holder.playCountView = (TextView) convertView.findViewById(R.id.times);
            holder.playButton = (ImageView) convertView.findViewById(R.id.playlist_play);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.playlist_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistHolder) convertView.getTag();
        }
        // A position past the end leaves item null and selects the placeholder branch below.
        MediaItem item = null;
        if (playlists.size() > position) {
            item = playlists.get(position);
        }
        if (item != null) {
            // The name comes from the hot special if there is one, else the sleep list, else the
            // item itself.
            if(item.getHotSpecial() != null){
                holder.nameView.setText(item.getHotSpecial().getSpecialname());
            }else if(item.getSleepList() != null){
                holder.nameView.setText(item.getSleepList().getSpecialname());
            }else{
                holder.nameView.setText(item.getName());
            }
            if (displayMode == 1) {
                holder.nameView.setMaxLines(2);
            }

            if(holder.subtitleView.getVisibility()==View.GONE){
                holder.subtitleView.setText(0);
            }

            // Hot specials show an empty subtitle. All other items show
            // their URL.
            if(item.getHotSpecial() == null){
                holder.subtitleView.setText(item.getUrl());
            }else{
                holder.subtitleView.setText("");
            }


            // Station info shows its listen count first; a hot special then replaces it with its
            // own play count, and a sleep list hides the count even when station info is present.
            if (item.getStationMsg() != null) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.playCountView.setText(formatPlayCount(item.getStationMsg().getListenCount()));
            } else {
                holder.countLayout.setVisibility(View.INVISIBLE);
            }

            if (item.getHotSpecial() != null) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.playCountView.setText(formatPlayCount(item.getHotSpecial().getPlaycount()));
            }else if(item.getSleepList() != null){
                holder.countLayout.setVisibility(View.INVISIBLE);
            }

            // The play button appears only for items that carry song info.
            if (item.getSongMsg() == null) {
                holder.playButton.setVisibility(View.INVISIBLE);
            } else {
                holder.playButton.setVisibility(View.VISIBLE);
            }
            // The image URL or the default sets the cover first; a hot special or sleep list image
            // below then replaces it.
            if (!StringUtils.isEmpty(item.getImageUrl())) {
                FrescoUtils.loadUrlWithFallbackRes(holder.cover, item.getImageUrl(), R.drawable
                        .default_cover);
            } else {
                holder.cover.setActualImageResource(R.drawable.default_cover);
            }

            if(item.getHotSpecial() != null){
                String url = item.getHotSpecial().getImgurl();
                // Fills the "{size}" placeholder with 480, as for track covers.
                String newUrl =  url.replace("{size}","480");
                Logger2.warn("MAX_KG-->",newUrl);
                FrescoUtils.loadUrlWithFallbackRes(holder.cover, newUrl, R.drawable.default_cover);
            }else if(item.getSleepList() != null){
                String url = item.getSleepList().getImg();
                Logger2.warn("MAX_KG-->",url);
                FrescoUtils.loadUrlWithFallbackRes(holder.cover, url, R.drawable.default_cover);
            }
        } else {
            // placeholder
            holder.playButton.setVisibility(View.INVISIBLE);
            holder.countLayout.setVisibility(View.INVISIBLE);
            holder.cover.setActualImageResource(R.drawable.default_cover);
        }

        // The listener is set again on each bind, so it always opens the position the row
        // currently shows.
        if (clickable) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlaylist(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Opens the page of the playlist at position: a tap on its row, or the grid's item click.
     */
    public void openPlaylist(int position) {
        // The item is stored in the application object before the Intent is sent so the detail
        // page can fetch it; FLAG_ACTIVITY_SINGLE_TOP stops a second copy of the page from
        // starting when it is already on top.
        Intent intent = new Intent(context, AlbumDetailsTActivity.class);
        N2Application.getInstance().putItem(playlists.get(position));
        // kg_special_id is sent only for hot specials or sleep lists, and the hot special's id
        // wins when both are present.
        if(playlists.get(position).getHotSpecial() != null){
            intent.putExtra("kg_special_id",playlists.get(position).getHotSpecial().getSpecialid());
        }else if(playlists.get(position).getSleepList() != null){
            intent.putExtra("kg_special_id",playlists.get(position).getSleepList().getSpecialid());
        }
        intent.putExtra("playlist_key", playlists.get(position).getKey());
        Logger2.warn("MAX_KG-->", playlists.get(position).getKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Counts under 10000 are shown as they are; larger ones are shown in units of ten thousand
     * with one decimal.
     */
    private String formatPlayCount(int count) {
        if (count < 10000) {
            return count + "";
        } else {
            // ten thousand
            float w = count / 1000 / 10f;
            return String.format(context.getString(R.string.ten_thousand), w + "");
        }

    }

    class PlaylistHolder {
        SimpleDraweeView cover;
        View countLayout;
        TextView nameView;
        TextView playCountView;
        ImageView playButton;
        TextView subtitleView;

    }


}
