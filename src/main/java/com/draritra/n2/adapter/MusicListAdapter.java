/*
 * Feeds a ListView of tracks, showing title, singer and cover for each row, and draws the row
 * whose song URL equals the selected track's in red with a playing icon. Tracks that carry an info
 * object take their title, filename and a sized image URL from it. Other tracks go through
 * loadCover, which tries a cached URL, then a cover file on disk, then the track's image URL, and
 * finally an asynchronous CoverLoader lookup. updateCover paints that lookup's result only if the
 * row is still on screen and still shows the same song, using the ListView that getView records
 * from its parent. The more-menu dialog passes each of its actions on to the listener given to
 * setListener.
 */
package com.draritra.n2.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.CoverLoader;
import com.draritra.n2.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.FileUtils;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for MusicList
 */
public class MusicListAdapter extends BaseAdapter {

    /**
     * Supplies resources for the row colors and the context for each more-menu dialog.
     */
    private final Activity activity;
    private final LayoutInflater inflater;
    /**
     * The adapter's own list: setSongs copies into it, so later changes to the caller's list are
     * not seen here.
     */
    private final List<PlayableTrack> songs = new ArrayList<>();
    /**
     * Taken from getView's parent; it stays null until the first row is built, and updateCover
     * does nothing until then.
     */
    private ListView listView;
    /**
     * Matched against rows by song URL, not by object identity.
     */
    private PlayableTrack selectedSong;
    /**
     * May be null; each forwarded menu callback checks it before calling.
     */
    private MusicMoreMenuDialog.MusicMenuListener listener;

    public MusicListAdapter(Activity activity, boolean isDownloadItem) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Null or empty input leaves the adapter empty, and the view is notified in every case.
     */
    public void setSongs(List<PlayableTrack> songs) {
        this.songs.clear();
        if (songs != null && songs.size() > 0) {
            this.songs.addAll(songs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of reaching the list.
        if (songs != null && songs.size() > position) {
            return songs.get(position);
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
        // Row views are reused through the holder kept in the view's tag, so every field that
        // varies by track must be set again on each bind.
        final MusicListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_music_playlist, parent, false);
            holder = new MusicListHolder();
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.music_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.music_name);
            holder.singerView = (TextView) convertView.findViewById(R.id.singer_name);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.more_btn);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.icon_music_playing);
            holder.labelLayout = convertView.findViewById(R.id.lable_layout);
            holder.labelIcon = (ImageView) convertView.findViewById(R.id.lable_icon);
            holder.labelText = (TextView) convertView.findViewById(R.id.lable_text);
            convertView.setTag(holder);
        } else {
            holder = (MusicListHolder) convertView.getTag();
        }
        // Kept so that the asynchronous cover callback can map a position back to a visible child
        // view.
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        }
        // Highlighted only when both URLs are non-empty and equal, so a track with an empty URL is
        // never highlighted, even when it is the selected object itself.
        if (selectedSong != null && !StringUtils.isEmpty(selectedSong.getSongUrl()) && !StringUtils
                .isEmpty(songs.get(position).getSongUrl()) && selectedSong.getSongUrl().equals(songs.get(position).getSongUrl())) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
            holder.singerView.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
        } else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.textcolor3));
            holder.singerView.setTextColor(activity.getResources().getColor(R.color.textcolor9));
        }
        // This branch sets no songId, so a recycled row keeps what the other branch last set
        // for it.
        if (songs.get(position).getInfo() != null) {
            holder.titleView.setText(songs.get(position).getInfo().getRemark());
            holder.singerView.setText(songs.get(position).getInfo().getFilename());
            String url = songs.get(position).getInfo().getImgurl();
            // The image URL holds a "{size}" placeholder, filled with 480; for example
            // ".../{size}/a.jpg" becomes ".../480/a.jpg".
            String newUrl =  url.replace("{size}","480");
            FrescoUtils.loadUrlWithFallbackRes(holder.cover, newUrl, R.drawable.default_cover);
        } else {
            // Stored so that updateCover can tell whether this reused row now shows a different
            // song.
            holder.songId = songs.get(position).getSongId();
            holder.titleView.setText(songs.get(position).getSongName());
            holder.singerView.setText(songs.get(position).getSingerName());
            // Reset before loading so that a reused row does not keep the previous track's cover
            // while the new one loads.
            holder.cover.setActualImageResource(R.drawable.default_cover);
            loadCover(holder, position);
            holder.labelLayout.setVisibility(View.INVISIBLE);

            // item右侧的menu
            holder.moreButton.setVisibility(View.INVISIBLE);
            // The track is looked up by index when the button is clicked, not when the row is
            // bound.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicMoreMenuDialog menuDialog = new MusicMoreMenuDialog(activity);
                    menuDialog.bindTrack(position, songs.get(position));
                    menuDialog.setMenuListener(new MusicMoreMenuDialog.MusicMenuListener() {

                        @Override
                        public void onNextPlay(int position, PlayableTrack song) {
                            if(listener != null){
                                listener.onNextPlay(position,song);
                            }
                        }

                        @Override
                        public void onDelete(int position, PlayableTrack song) {
                            if(listener != null){
                                listener.onDelete(position,song);
                            }
                        }

                        @Override
                        public void onDownload(int position, PlayableTrack song) {
                            if(listener != null){
                                listener.onDownload(position,song);
                            }
                        }

                        @Override
                        public void onRemove(int position, PlayableTrack song) {
                            if(listener != null){
                                listener.onRemove(position,song);
                            }
                        }

                        @Override
                        public void onJoinPlaylist(int position, PlayableTrack song) {
                            if(listener != null){
                                listener.onJoinPlaylist(position,song);
                            }
                        }
                    });
                    menuDialog.show();
                }
            });
        }
        return convertView;
    }

    /**
     * Applies an asynchronously found cover to the row at position, but only if that row is
     * visible and still bound to the same song.
     */
    private void updateCover(final int position, Uri result) {
        if (listView == null) {
            return;
        }
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        // Rows that are off screen are left alone; they run loadCover again when they are bound.
        if (position < start || position > end) {
            // out of screen
            return;
        }
        // Child indexes count from the first visible row: with first visible 10, position 12 is
        // child 2.
        final View item = listView.getChildAt(position - start);
        if (item == null) {
            return;
        }
        final MusicListHolder holder = (MusicListHolder) item.getTag();
        // A different songId means the row has been reused for another track since the lookup
        // began; a null result has nothing to show.
        if (holder.songId != songs.get(position).getSongId() || result == null) {
            return;
        }
        // A result equal to the track's cover path is a local file and is loaded as a file URI
        // only when that file is non-empty; any other result is loaded as a URL.
        if (result.toString().equals(CoverLoader.getCoverPath(songs.get(position)))) {
            // load file cover
            if (FileUtils.getFileSize(result.toString()) > 0) {
                FrescoUtils.loadUrlWithFallbackRes(holder.cover, CoverLoader.toFileUri(result.toString()), R.drawable
                        .default_cover);
            }
        } else {
            FrescoUtils.loadUrlWithFallbackRes(holder.cover, result.toString(), R.drawable.default_cover);
        }

    }

    public void setListener(MusicMoreMenuDialog.MusicMenuListener listener) {
        this.listener = listener;
    }


    /**
     * Passing null clears the highlight from every row.
     */
    public void setSelectedSong(PlayableTrack selectedSong) {
        this.selectedSong = selectedSong;
        notifyDataSetChanged();

    }

    /**
     * Caches a row's views plus the songId that the row was last bound to.
     */
    class MusicListHolder {
        SimpleDraweeView cover;
        TextView titleView;
        TextView singerView;
        ImageView moreButton;
        ImageView playingIcon;
        long songId;
        View labelLayout;
        ImageView labelIcon;
        TextView labelText;

    }

    private void loadCover(MusicListHolder holder, final int position) {

        // The cache is keyed by the track's idKey; the value "default_cover" marks a track with no
        // cover, so the default image set in getView stays and the search stops.
        String cachedUrl = N2Application.getInstance().getStringByKey(songs.get(position).getIdKey());
        if (cachedUrl != null && !cachedUrl.isEmpty()) {
            if (!"default_cover".equals(cachedUrl)) {
                // not default cover
                FrescoUtils.loadUrlWithFallbackRes(holder.cover, cachedUrl, R.drawable.default_cover);
            }
            return;
        }

        // Next comes a cover file already saved on disk, loaded only when it is non-empty.
        String path = CoverLoader.getCoverPath(songs.get(position));
        if (FileUtils.getFileSize(path) > 0) {
            FrescoUtils.loadUrlWithFallbackRes(holder.cover, CoverLoader.toFileUri(path), R.drawable.default_cover);
            return;
        }
        // Then the track's own image URL; without one, the async lookup runs only when the file at
        // the subtitle path is non-empty.
        if (songs.get(position).getImageUrl() != null && !songs.get(position).getImageUrl().isEmpty()) {
            FrescoUtils.loadUrlWithFallbackRes(holder.cover, songs.get(position).getImageUrl(), R.drawable
                    .default_cover);
            return;
        } else if (FileUtils.getFileSize(songs.get(position).getSubtitle()) <= 0) {
            return;
        }
        // The callback carries the position rather than the holder, because by the time it runs
        // the holder may belong to another track.
        CoverLoader.loadSongCover(songs.get(position), new CoverLoader.CoverCallback() {
            @Override
            public void onResult(Uri result) {
                updateCover(position, result);
            }
        });
    }

}
