/*
 * Feeds a ListView of local PlayableTrack rows using the ViewHolder pattern. setItems copies the
 * list into the adapter's own list, getView inflates or reuses item_local_playlist views and fills
 * them, and setPlayingSong marks the current track and redraws. Tracks with info are shown from
 * that info; the others are shown from their own name and singer, with an optional album. Each
 * row's more button opens one shared MusicMoreMenuDialog, whose menu and album callbacks go to the
 * listeners set through setOnItemActionListener and setOnAlbumActionListener.
 */
package com.draritra.n2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.message.action.SongMsgProto;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.priderio.common.StringUtils;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaylistAdapter extends BaseAdapter {

    /**
     * The adapter's own list, which setItems refills, so later changes to the caller's list are
     * not seen until setItems is called again.
     */
    private final List<PlayableTrack> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private MusicMoreMenuDialog.MusicMenuListener itemActionListener;
    private MusicMoreMenuDialog.AlbumClickListener albumActionListener;
    private PlayableTrack playingSong = null;
    /**
     * Created on the first more-button click and reused for every row after that; each click
     * rebinds it to the clicked track.
     */
    private MusicMoreMenuDialog popupMenu;
    private MusicBaseActivity activity;
    private boolean showAlbumName;
    /**
     * Scratch field written in getView for tracks without info; it holds only the last such row
     * bound.
     */
    private SongMsgProto.SongMsg songMsg;
    private ListView listView;

    public LocalPlaylistAdapter(MusicBaseActivity activity, boolean showAlbumIcon, boolean showAlbumName) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.showAlbumName = showAlbumName;
    }

    /**
     * A null or empty argument leaves the list empty; the redraw happens in every case.
     */
    public void setItems(List<PlayableTrack> items) {
        this.items.clear();
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setListView(ListView listView){
        this.listView=listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (null != items && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id follows the position and not the track when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when the ListView has none to recycle; the child lookups are
        // then done once and kept in the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_local_playlist, parent,
                    false);

            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.music_name);
            viewHolder.singer = (TextView) convertView.findViewById(R.id.singer_name);
            viewHolder.moreButton = (ImageView) convertView.findViewById(R.id.more_btn);
            viewHolder.playingIcon = (ImageView) convertView.findViewById(R.id.icon_music_playing);
            viewHolder.labelLayout = convertView.findViewById(R.id.lable_layout);
            viewHolder.labelIcon = (ImageView) convertView.findViewById(R.id.lable_icon);
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.lable_text);
            viewHolder.vipIcon = (TextView) convertView.findViewById(R.id.vip_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemId = items.get(position).getSongId();
        // Visibility and colour are set on both branches because a recycled view still carries the
        // previous row's state.
        if (null != items.get(position).getInfo()) {
            PlayableTrack item = items.get(position);
            viewHolder.title.setText(item.getInfo().getRemark());
            viewHolder.singer.setText(item.getInfo().getFilename());
            if(item.getInfo().isVip()){
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.vipIcon.setVisibility(View.GONE);
            }
            // A row counts as playing only when both URLs are non-empty and equal and the info
            // hash and remark also match the playing track's; it then shows the playing icon and
            // red text.
            if (playingSong != null && !StringUtils.isEmpty(playingSong.getSongUrl()) &&
                    !StringUtils.isEmpty(items.get(position).getSongUrl()) && playingSong.getSongUrl()
                    .equals(items.get(position).getSongUrl()) && item.getInfo().getHash()
                    .equals(playingSong.getInfo().getHash()) && item.getInfo().getRemark().
                    equals(playingSong.getInfo().getRemark())) {
                viewHolder.playingIcon.setVisibility(View.VISIBLE);
                viewHolder.title.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
                viewHolder.singer.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
            }else{
                // Otherwise a non-zero bitrate gives the title textcolor9 and a zero bitrate gives
                // it textcolor3.
                if (item.getInfo().getBitrate() != 0){
                    viewHolder.title.setTextColor(activity.getResources().getColor(R.color.textcolor9));
                }else {
                    viewHolder.title.setTextColor(activity.getResources().getColor(R.color.textcolor3));
                }
                viewHolder.playingIcon.setVisibility(View.GONE);
                viewHolder.singer.setTextColor(activity.getResources().getColor(R.color.textcolor9));
            }
        } else {
            viewHolder.title.setText(items.get(position).getSongName());
            viewHolder.vipIcon.setVisibility(View.GONE);
            viewHolder.playingIcon.setVisibility(View.GONE);
            viewHolder.title.setTextColor(activity.getResources().getColor(R.color.textcolor3));
            viewHolder.singer.setTextColor(activity.getResources().getColor(R.color.textcolor9));
            songMsg = items.get(position).getSongMsg();
            // The album is added to the singer line only when the adapter was built with
            // showAlbumName and the track's SongMsg has a non-empty album name, formatted with the
            // singer_with_album string.
            if (showAlbumName && songMsg != null && !TextUtils.isEmpty(songMsg.getAlbumName())) {
                viewHolder.singer.setText(String.format(activity.getString(R.string.singer_with_album), items.get(position).getSingerName(), songMsg.getAlbumName()));
            } else {
                viewHolder.singer.setText(items.get(position).getSingerName());
            }
        }

        viewHolder.moreButton.setVisibility(View.VISIBLE);
        // A new listener is set on each bind so that a recycled button opens the menu for its
        // current position; it reads items when clicked, so it takes the track at that index at
        // click time.
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupMenu == null) {
                    popupMenu = new MusicMoreMenuDialog(activity);
                }

                popupMenu.bindTrack(position, items.get(position));
                // Menu callbacks are replaced on every click and read itemActionListener only when
                // they fire, so a listener set after the rows were drawn still receives them; with
                // none set, the action is dropped.
                popupMenu.setMenuListener(new MusicMoreMenuDialog.MusicMenuListener() {
                    @Override
                    public void onNextPlay(int position, PlayableTrack data) {
                        if (itemActionListener != null) {
                            itemActionListener.onNextPlay(position, data);
                        }
                    }

                    @Override
                    public void onDelete(int position, PlayableTrack data) {
                        if (itemActionListener != null) {
                            itemActionListener.onDelete(position, data);
                        }
                    }

                    @Override
                    public void onDownload(int position, PlayableTrack data) {
                        if (itemActionListener != null) {
                            itemActionListener.onDownload(position, data);
                        }
                    }

                    @Override
                    public void onRemove(int position, PlayableTrack data) {
                        if (itemActionListener != null) {
                            itemActionListener.onRemove(position, data);
                        }
                    }

                    @Override
                    public void onJoinPlaylist(int position, PlayableTrack data) {
                        if (itemActionListener != null) {
                            itemActionListener.onJoinPlaylist(position, data);
                        }
                    }
                });
                // Album and singer clicks are passed on the same way to albumActionListener.
                popupMenu.setAlbumListener(new MusicMoreMenuDialog.AlbumClickListener() {
                    @Override
                    public void onAlbumClick(KGAlbumDetail mAlbumDetail) {
                        if (albumActionListener != null) {
                            albumActionListener.onAlbumClick(mAlbumDetail);
                        }
                    }

                    @Override
                    public void onSingerClick(KGAlbumDetail mAlbumDetail) {
                        if (albumActionListener != null) {
                            albumActionListener.onSingerClick(mAlbumDetail);
                        }
                    }
                });
                popupMenu.show();
            }
        });

        // The label area is always hidden but keeps its space in the layout.
        viewHolder.labelLayout.setVisibility(View.INVISIBLE);

        return convertView;
    }


    public void setOnItemActionListener(MusicMoreMenuDialog.MusicMenuListener listener) {
        itemActionListener = listener;
    }

    public void setOnAlbumActionListener(MusicMoreMenuDialog.AlbumClickListener listener) {
        albumActionListener = listener;
    }


    /**
     * Stores the track that getView compares against and redraws all rows, so the old and the new
     * playing rows both update.
     */
    public void setPlayingSong(PlayableTrack playing) {
        playingSong = playing;
        notifyDataSetChanged();
    }


    /**
     * Holds the row's child views, looked up once per inflated view and stored in its tag.
     */
    class ViewHolder {
        /**
         * Song id of the row last bound into this holder.
         */
        long itemId;
        TextView title;
        TextView singer;
        ImageView moreButton, playingIcon;
        View labelLayout;
        ImageView labelIcon;
        TextView labelText;
        TextView vipIcon;
    }

}
