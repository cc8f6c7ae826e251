/*
 * Lists tracks with a download button that shows only when the local file looks incomplete and no
 * download task for the track is running. A tap checks login, then the network; on a mobile
 * connection while the application reports it is not initialized, a bottom dialog asks for
 * confirmation before the task is queued with DownloadManager, and otherwise the task is queued at
 * once. Covers load through the same chain as in the music list: cached URL, local cover file,
 * image URL, then an asynchronous lookup that updateCover applies only to a visible row still
 * showing the same song. The row whose song URL equals the selected song's is drawn red.
 */
package com.draritra.n2.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.equalizer.view.BottomConfirmDialog;
import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.DownloadManager;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.CoverLoader;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.n2.utils.LoginChecker;
import com.draritra.n2.utils.MusicUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for SongDownload
 */
public class SongDownloadAdapter extends BaseAdapter {

    /**
     * Used for resources, toasts through makeText, and the login and network checks.
     */
    private BaseActivity.N2BaseActivity activity;
    private LayoutInflater inflater;
    private List<PlayableTrack> songs = new ArrayList<>();
    /**
     * Read by updateCover to find the visible row for a position.
     */
    private ListView listView;
    private PlayableTrack selectedSong;
    /**
     * Queried in getView for running tasks and used to queue new downloads.
     */
    private  DownloadManager downloadManager;

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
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
        final SongDownloadHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_play_list, parent, false);
            holder = new SongDownloadHolder();
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.music_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.music_name);
            holder.singerView = (TextView) convertView.findViewById(R.id.singer_name);
            holder.downloadButton = (ImageView) convertView.findViewById(R.id.download_btn);
            holder.favorButton = (ImageView) convertView.findViewById(R.id.favor_btn);
            holder.labelLayout = convertView.findViewById(R.id.lable_layout);
            holder.labelIcon = (ImageView) convertView.findViewById(R.id.lable_icon);
            holder.labelText = (TextView) convertView.findViewById(R.id.lable_text);
            convertView.setTag(holder);
        } else {
            holder = (SongDownloadHolder) convertView.getTag();
        }
        // Stored so that updateCover can tell whether this reused row now shows another track.
        holder.songId = songs.get(position).getSongId();
        holder.titleView.setText(songs.get(position).getSongName());
        holder.singerView.setText(songs.get(position).getSingerName());
        // Reset before loadCover so that a reused row never keeps the previous track's cover.
        holder.cover.setActualImageResource(R.drawable.default_cover);
        // Highlighted only when both song URLs are non-empty and equal.
        if (selectedSong != null && !StringUtils.isEmpty(selectedSong.getSongUrl()) &&  !StringUtils.isEmpty(songs
                .get(position).getSongUrl()) && selectedSong.getSongUrl().equals(songs.get(position).getSongUrl())) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
            holder.singerView.setTextColor(activity.getResources().getColor(R.color.textcolor_red));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.textcolor3));
            holder.singerView.setTextColor(activity.getResources().getColor(R.color.textcolor9));
        }
        loadCover(holder, position);
        // The subtitle is read as the local file path and the source id as the expected size:
        // 5000000 bytes with source id 5000000 hides the button, and any non-empty file with
        // source id 0 or less counts as complete; a size of 0 with source id 0 also hides it,
        // since the two are equal.
        long fileSize = FileUtils.getFileSize(songs.get(position).getSubtitle());
        long totalSize = songs.get(position).getSourceId();
        if (fileSize == totalSize || (fileSize > 0 && totalSize <= 0)) {
            holder.downloadButton.setVisibility(View.INVISIBLE);
        } else {
            // Tasks are keyed by MusicUtils' hash key, and a running task hides the button so the
            // row cannot queue the same track again.
            if (downloadManager != null && downloadManager.isTaskRunning(MusicUtils.getHashKey(songs.get
                    (position)))) {
                holder.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                // The listener is attached only in this branch; rows where the button is hidden
                // keep whatever listener they had before, on an invisible button.
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens on this tap unless the user is logged in.
                        if (!LoginChecker.isLoggedIn(activity)) {
                            return;
                        }
                        PlayableTrack song = songs.get(position);
                        downloadSong(song);
                        // Hidden right after the request, even while a confirmation dialog is
                        // still open; the next bind works out the visibility again.
                        holder.downloadButton.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }

        // This list never shows the favor button or the label.
        holder.favorButton.setVisibility(View.INVISIBLE);

        holder.labelLayout.setVisibility(View.INVISIBLE);
        return convertView;
    }
    class SongDownloadHolder {
        SimpleDraweeView cover;
        TextView titleView;
        TextView singerView;
        ImageView downloadButton;
        ImageView favorButton;
        long songId;
        View labelLayout;
        ImageView labelIcon;
        TextView labelText;
    }
    /**
     * Paints an asynchronously found cover only on a visible row still bound to the same song.
     */
    private void updateCover(final int position, Uri result) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        Logger2.traceTagged("tmk", "updateImageView--------------------------");
        Logger2.traceTagged("tmk", "updateImageView position = " + position);
        Logger2.traceTagged("tmk", "updateImageView result = " + result);
        if (position < start || position > end) {
            // out of screen
            return;
        }
        // Child indexes count from the first visible row: with first visible 4, position 6 is
        // child 2.
        final View item = listView.getChildAt(position - start);
        if (item == null) {
            return;
        }
        final SongDownloadHolder holder = (SongDownloadHolder) item.getTag();
        // A different songId means the row was reused for another track during the lookup.
        if (holder.songId != songs.get(position).getSongId()) {
            return;
        }
        if (result != null) {
            // A result equal to the track's cover path is a local file, loaded only when
            // non-empty; any other result is loaded as a URL.
            if (result.toString().equals(CoverLoader.getCoverPath(songs.get(position)))) {
                // load file cover
                if (FileUtils.getFileSize(result.toString()) > 0) {
                    FrescoUtils.loadUrlWithFallbackRes(holder.cover, CoverLoader.toFileUri(result.toString()), R.drawable.default_cover);
                }
                return;
            }
            FrescoUtils.loadUrlWithFallbackRes(holder.cover, result.toString(), R.drawable.default_cover);
        }
    }
    /**
     * Searches for the cover in a fixed order and stops at the first source that is found.
     */
    private void loadCover(SongDownloadHolder holder, final int position) {

        String cachedUrl = N2Application.getInstance().getStringByKey(songs.get(position).getIdKey());
        if (cachedUrl != null && !cachedUrl.isEmpty()) {
            // The cached value "default_cover" marks a track with no cover, so the default set in
            // getView stays.
            if (!"default_cover".equals(cachedUrl)) {
                // not default
                // cover
                FrescoUtils.loadUrlWithFallbackRes(holder.cover, cachedUrl, R.drawable.default_cover);
            }
            return;
        }

        String path = CoverLoader.getCoverPath(songs.get(position));
        if (FileUtils.getFileSize(path) > 0) {
            FrescoUtils.loadUrlWithFallbackRes(holder.cover, CoverLoader.toFileUri(path), R.drawable.default_cover);
            return;
        }
        if (songs.get(position).getImageUrl() != null && !songs.get(position).getImageUrl().isEmpty()) {
            FrescoUtils.loadUrlWithFallbackRes(holder.cover, songs.get(position).getImageUrl(), R.drawable.default_cover);
            return;
        } else if (FileUtils.getFileSize(songs.get(position).getSubtitle()) <= 0) {
            return;
        }
        // The callback carries the position rather than the holder, since the holder may be reused
        // before it runs.
        CoverLoader.loadSongCover(songs.get(position), new CoverLoader.CoverCallback() {
            @Override
            public void onResult(Uri result) {
                updateCover(position, result);
            }
        });

    }

    /**
     * With no network, the user gets a toast and nothing is queued.
     */
    private void downloadSong(PlayableTrack song) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.makeText(activity.getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }
        addToDownloadQueue(song, song.getSongUrl());
    }
    private void addToDownloadQueue(final PlayableTrack song, final
    String url) {

        // toast and network type check
        if (NetworkUtils.isMobileConnected(activity) && !N2Application
                .getInstance().isInitialized()) {
            // in 3G network
            BottomConfirmDialog verdictDialog = new
                    BottomConfirmDialog(activity);
            verdictDialog.showVerdict(activity.getString(R.string
                            .is_download_3g), null,
                    null);
            verdictDialog.setCallback(new BottomConfirmDialog.ResultCallback() {
                @Override
                public void onCallBack(boolean verdict) {
                    // Only a yes adds the task; a no adds nothing and shows no toast.
                    if (verdict) {
                        activity.makeText(activity.getString(R.string.add_download_list_success),
                                Toast.LENGTH_SHORT);

                        // The task is keyed by the track's hash key and saves the song URL under
                        // MusicUtils' local file name and path.
                        downloadManager.addTask(MusicUtils.getHashKey(song),
                                url, MusicUtils.getLocalFileName
                                        (song), MusicUtils.getSongLocalPath(activity,
                                        song));
                    }
                }
            });
            verdictDialog.show();
        } else {
            // The network is checked again here, since this branch covers every case other than
            // mobile-while-uninitialized.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                activity.makeText(activity.getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
                return;
            } else {
                activity.makeText(activity.getString(R.string.add_download_list_success),
                        Toast.LENGTH_SHORT);

            }
            // The task is queued only after the success toast, and never when the network check
            // above fails.
            downloadManager
                    .addTask(MusicUtils.getHashKey(song),
                            url, MusicUtils.getLocalFileName
                                    (song), MusicUtils.getSongLocalPath(activity,
                                    song));
        }
    }

}
