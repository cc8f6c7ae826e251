/*
 * Lists PlayableTrack items, copying them into its own list through setSongs, and highlights the
 * track given to setPlayingSong. Rows come in two forms. Tracks with song info show its remark and
 * filename and match the playing track by hash; tracks without it show song and singer names and
 * match by song URL. Every row's more button opens one shared MusicMoreMenuDialog, created on
 * first use. That dialog is rebound to the clicked row's track and forwards its events to the
 * listeners set through setActionListener and setAlbumListener.
 */
package com.draritra.n2.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritra.n2.model.PlayableTrack;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单适配器：歌曲列表View
 */
public class PlaylistAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Activity activity;
    private final List<PlayableTrack> songs = new ArrayList<>();
    /**
     * Null means no row is highlighted.
     */
    private PlayableTrack playingSong;
    private MusicMoreMenuDialog.MusicMenuListener actionListener;
    private MusicMoreMenuDialog.AlbumClickListener albumListener;

    private MusicMoreMenuDialog songMenu;
    /**
     * When true, the menu is set to cancel on outside touches before it is shown.
     */
    private boolean keepMenuOpen = false;

    public PlaylistAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 歌曲列表
     */
    public void setSongs(List<PlayableTrack> songs) {

        // A null or empty list just clears the rows.
        this.songs.clear();
        if (songs != null && songs.size() > 0) {
            this.songs.addAll(songs);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made to it show after the next
     * notifyDataSetChanged.
     */
    public List<PlayableTrack> getSongs() {
        return songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (songs != null && songs.size() > position)
            return songs.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder holder;
        // Rows are reused through the PlaylistViewHolder tag, so each branch below sets every
        // visible field again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_course_playlist_details, parent, false);
            holder = new PlaylistViewHolder();
            holder.musicName = (TextView) convertView.findViewById(R.id.music_name);
            holder.singerName = (TextView) convertView.findViewById(R.id.singer_name);
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            holder.playingIcon = convertView.findViewById(R.id.icon_music_playing);
            holder.moreButton = convertView.findViewById(R.id.more_btn);
            holder.vipIcon = (TextView) convertView.findViewById(R.id.vip_img);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistViewHolder) convertView.getTag();
        }
        KGHotSpecials.DataBean.InfoBean songInfo = songs.get(position).getInfo();
        // Song info decides the row form; countText shows the 1-based position, so position 0
        // shows 1.
        if (songInfo != null) {
            holder.musicName.setText(songInfo.getRemark());
            holder.singerName.setText(songInfo.getFilename());
            holder.countText.setText("" + (position + 1));
            if (songInfo.isVip()) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            try {
                // Highlighting needs both hashes non-empty and equal; the playing icon appears and
                // both texts turn textcolor_red.
                if (playingSong != null && playingSong.getInfo() != null && !StringUtils.isEmpty(playingSong.getInfo().getHash()) && !StringUtils.isEmpty(songs.get(position).getInfo().getHash())
                        && playingSong.getInfo().getHash().equals(songs.get(position).getInfo().getHash())) {
                    holder.playingIcon.setVisibility(View.VISIBLE);
                    holder.musicName.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
                    holder.singerName.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
                } else {
                    holder.playingIcon.setVisibility(View.GONE);

                    // Titles of non-playing rows are textcolor9 for a nonzero bitrate and
                    // textcolor3 for zero.
                    if (songInfo.getBitrate() != 0){
                        holder.musicName.setTextColor(activity.getResources().getColor(R.color.textcolor9));
                    }else {
                        holder.musicName.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                    }
                    holder.singerName.setTextColor(activity.getResources().getColor(R.color.textcolor9));
                }
            } catch (Exception e) {

            }
            // Exceptions in the colour step above are caught, so the rest of the row is still
            // bound; extname ".self" hides the more button.
            if (songInfo.getExtname().equals(".self")) {
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.moreButton.setVisibility(View.VISIBLE);
            }

        } else {
            // Rows without song info keep the song URL in the holder's hash field.
            holder.hash = songs.get(position).getSongUrl();
            holder.musicName.setText(songs.get(position).getSongName());
            if (TextUtils.isEmpty(songs.get(position).getSongMsg().getAlbumName())) {
                holder.singerName.setText(songs.get(position).getSingerName());
            } else {
                holder.singerName.setText(songs.get(position).getSingerName());
            }
            holder.countText.setText("" + (position + 1));
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.vipIcon.setVisibility(View.GONE);
            // Highlighting in this form needs both song URLs non-empty and equal.
            if (playingSong != null && !StringUtils.isEmpty(playingSong.getSongUrl()) && !StringUtils.isEmpty(songs.get(position).getSongUrl())
                    && playingSong.getSongUrl().equals(songs.get(position).getSongUrl())) {
                holder.playingIcon.setVisibility(View.VISIBLE);
                holder.musicName.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
                holder.singerName.setTextColor(activity.getResources().getColor(R.color.textcolor_red));

            } else {
                holder.playingIcon.setVisibility(View.GONE);
                holder.musicName.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                holder.singerName.setTextColor(activity.getResources().getColor(R.color.textcolor9));

            }
        }

        // The listener is set on every bind so it uses this row's position and track.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and shared by all rows, so bindTrack and both
                // listeners are replaced on each click.
                if (songMenu == null) {
                    songMenu = new MusicMoreMenuDialog(activity);
                }
                if (keepMenuOpen) {
                    songMenu.setCancelOnOutside(true);
                }
                songMenu.bindTrack(position, songs.get(position));
                songMenu.setMenuListener(new MusicMoreMenuDialog.MusicMenuListener() {
                    @Override
                    public void onNextPlay(int position, PlayableTrack track) {
                        // Each event is passed on only if a listener is set, checked at click
                        // time, so a listener set later still receives it.
                        if (actionListener != null) {
                            actionListener.onNextPlay(position, track);
                        }
                    }

                    @Override
                    public void onDelete(int position, PlayableTrack track) {
                        if (actionListener != null) {
                            actionListener.onDelete(position, track);
                        }
                    }

                    @Override
                    public void onDownload(int position, PlayableTrack track) {
                        if (actionListener != null) {
                            actionListener.onDownload(position, track);
                        }
                    }

                    @Override
                    public void onRemove(int position, PlayableTrack track) {
                        if (actionListener != null) {
                            actionListener.onRemove(position, track);
                        }
                    }

                    @Override
                    public void onJoinPlaylist(int position, PlayableTrack track) {
                        if (actionListener != null) {
                            actionListener.onJoinPlaylist(position, track);
                        }
                    }
                });
                songMenu.setAlbumListener(new MusicMoreMenuDialog.AlbumClickListener() {
                    @Override
                    public void onSingerClick(KGAlbumDetail album) {
                        if (albumListener != null) albumListener.onSingerClick(album);
                    }

                    @Override
                    public void onAlbumClick(KGAlbumDetail album) {
                        if (albumListener != null) albumListener.onAlbumClick(album);
                    }
                });
                songMenu.show();
            }
        });

        return convertView;
    }

    public void setActionListener(MusicMoreMenuDialog.MusicMenuListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAlbumListener(MusicMoreMenuDialog.AlbumClickListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setPlayingSong(PlayableTrack track) {
        try {
            // Logging a null track, or one without info, throws; the exception is dropped so the
            // track is still stored.
            Logger2.warn("KAI_ADAPTER", track.getInfo().getRemark());
        } catch (Exception e) {
        }
        this.playingSong = track;
        // Redraws every row so the highlight moves to the new track.
        notifyDataSetChanged();
    }

    class PlaylistViewHolder {
        String hash;
        TextView musicName;
        TextView singerName;
        TextView countText;
        View playingIcon;
        View moreButton;
        TextView vipIcon;
    }
}
