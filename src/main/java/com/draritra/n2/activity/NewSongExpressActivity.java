/*
 * Shows a song list that can be played from any song or all at once, filled either from a daily
 * recommendation passed in the starting intent or from paged network requests. findViewById reads
 * the intent extras, turns the recommendation into PlayableTracks and pushes them through
 * refreshSongList into a single MusicListAdapter. loadPage asks for a page by station id or from
 * the recommend list, and onHttpResponse parses the reply, appends new songs and advances
 * currentPage. Handler message 3 refreshes the adapter and ends the list's load-more state; it is
 * queued after each response and each refused request. markPlayingSong keeps the adapter's
 * highlight on the service's current song once both service and adapter exist.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.HttpMessage;
import com.draritra.message.action.StationMsgProto;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.MusicListAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.MusicUtils;
import com.draritra.equalizer.view.DynamicListView;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.network.ApiRequests;
import com.priderio.kugoo.kgentities.KGDailyRecommend;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.life.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewSongExpressActivity extends MusicBaseActivity {
    private MusicListAdapter adapter;
    private KGDailyRecommend dailyRecommend;
    private DynamicListView listView;
    private View multipleChoiceLayout;
    private View noNetworkRetryView;
    private ImageView playAllIcon;
    /**
     * Looked up from the playlist_key extra and may be null; then the title, the shared list and
     * the multiple-choice screen are all skipped.
     */
    private MediaItem playlist;
    private ImageView playIconView = null;
    private final List<PlayableTrack> songs = new ArrayList<>();
    /**
     * Page of the request in flight, or -1 when none is. loadPage will not resend the same page
     * while it is set, and each response clears it.
     */
    private int pendingPage = -1;

    /**
     * loadPage sends it as the page size, and onHttpResponse counts whole pages by it.
     */
    private final int pageSize = 20;
    /**
     * Count of pages accepted so far. The retry view reloads this page, and onHttpResponse uses it
     * to drop replies for pages the list already covers.
     */
    private int currentPage = 0;
    /**
     * Empty or null sends requests to the recommend list instead of a station.
     */
    private String stationId = "";
    private TextView selectedCountText = null;

    @Override
    public void onCreate(Bundle bundle) {
        setActivityName(NewSongExpressActivity.class);
        this.isMusicOrSports = 1;
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_song_express);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        markPlayingSong();
    }

    // Tells the adapter which song the service is currently playing.
    private void markPlayingSong() {
        // The service may connect before or after the adapter is built, so both callers must
        // tolerate either being missing.
        if (this.mService == null || this.mService.getCurrentMusic() == null || this.adapter == null) {
            return;
        }
        this.adapter.setSelectedSong(this.mService.getCurrentMusic());
    }

    @Override
    protected void initListener() {
        super.initListener();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Positions count header views, so clicks on a header are ignored and the rest are
                // shifted; with one header, position 3 plays song index 2.
                if (i < NewSongExpressActivity.this.listView.getHeaderViewsCount()) {
                    return;
                }
                NewSongExpressActivity.this.playMusicList(NewSongExpressActivity.this.songs, AppPreferences.getRepeatType(), i - NewSongExpressActivity.this.listView.getHeaderViewsCount());
            }
        });
        this.multipleChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NewSongExpressActivity.this.playlist != null) {
                    Intent intent = new Intent(NewSongExpressActivity.this, PlaylistMultipleChoiceActivity.class);
                    intent.putExtra("playlist_key", NewSongExpressActivity.this.playlist.getKey());
                    NewSongExpressActivity.this.startActivity(intent);
                }
            }
        });
        this.playAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the whole loaded list from its first song, using the repeat mode saved in
                // preferences.
                NewSongExpressActivity.this.playMusicList(NewSongExpressActivity.this.songs, AppPreferences.getRepeatType(), 0);
            }
        });
        this.playIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewSongExpressActivity.this.startMusicPlayerActivity();
            }
        });
        this.noNetworkRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the first page not yet accepted, since currentPage counts accepted
                // pages.
                NewSongExpressActivity.this.loadPage(NewSongExpressActivity.this.currentPage);
            }
        });
        setUpMoreListener();
    }

    private void setUpMoreListener() {
        // This more-listener does no loading itself. It stays attached only until stopPaging
        // removes it.
        this.listView.setDoMoreWhenBottom(false);
        this.listView.setOnMoreListener(new DynamicListView.OnMoreListener() {
            @Override
            public boolean onMore(DynamicListView dynamicListView, boolean z) {
                return true;
            }
        });
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        this.noNetworkRetryView = findViewById(R.id.no_network_click_retry);
        findViewById(R.id.album_play_all_layout);
        this.playAllIcon = (ImageView) findViewById(R.id.album_play_all_icon);
        this.selectedCountText = (TextView) findViewById(R.id.selected_count);
        TextView textView = (TextView) findViewById(R.id.title_bar_title);
        this.multipleChoiceLayout = findViewById(R.id.multiple_choice_layout);
        // The multiple-choice entry starts hidden and takes no space.
        this.multipleChoiceLayout.setVisibility(View.GONE);
        this.playIconView = (ImageView) findViewById(R.id.play_icon);
        this.listView = (DynamicListView) findViewById(R.id.listview);
        this.stationId = getIntent().getStringExtra("key_station_id");
        // The same key is later passed to the multiple-choice screen and used to publish the
        // loaded songs in the application.
        this.playlist = N2Application.getInstance().getItem(getIntent().getStringExtra("playlist_key"));
        Serializable serializableExtra = getIntent().getSerializableExtra("kg_daily_recommened_id");
        if (serializableExtra != null) {
            this.dailyRecommend = (KGDailyRecommend) serializableExtra;
        }
        if (this.playlist != null) {
            textView.setText(this.playlist.getSinger());
            showTotalCount(this.playlist.getType());
        }
        // Builds the adapter on the still-empty list before any songs arrive; passing true keeps
        // the retry view untouched while loading is shown.
        refreshSongList(true);
        showLoadingView();
        // Without a recommendation nothing is loaded here, so the loading view stays up and the
        // list stays empty.
        if (this.dailyRecommend != null) {
            for (int i = 0; i < this.dailyRecommend.getData().getInfo().size(); i++) {
                PlayableTrack playableTrack = new PlayableTrack();
                KGDailyRecommend.DataBean.InfoBean infoBean = this.dailyRecommend.getData().getInfo().get(i);
                KGHotSpecials.DataBean.InfoBean trackInfo;
                // Splits the file name on hyphens and uses only the first two trimmed parts: "A -
                // B" gives "A" and "B", "A" alone gives "A" and "", and "A - B - C" drops "C".
                String[] nameParts = infoBean.getFilename().split("-");
                trackInfo = new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(), infoBean.getBitrate(), nameParts[0].trim(), infoBean.getExtname(), infoBean.getHash(), nameParts.length > 1 ? nameParts[1].trim() : "", infoBean.getDuration(), "" + infoBean.getAlbum_id(), infoBean.getImgurl());
                playableTrack.setInfo(trackInfo);
                this.songs.add(playableTrack);
            }
            if (this.songs.size() > 0) {
                // Publishes the list under the playlist's key so it can be found by that key
                // elsewhere in the application.
                if (this.playlist != null) N2Application.getInstance().putListByKey(this.playlist.getKey(), this.songs);
                showTotalCount(this.songs.size());
            }
            hideLoadingView();
            // Passing false here lets the retry view appear if the recommendation held no songs.
            refreshSongList(false);
        }
    }

    private void showTotalCount(int total) {
        this.selectedCountText.setText("/" + total);
    }

    private void refreshSongList(boolean initial) {
        // The adapter and its menu listener are made once; later calls only hand it the current
        // song list.
        if (this.adapter == null) {
            this.adapter = new MusicListAdapter(this, true);
            this.adapter.setSongs(this.songs);
            this.adapter.setListener(new MusicMoreMenuDialog.MusicMenuListener() {
                @Override
                public void onNextPlay(int i, PlayableTrack playableTrack) {
                    NewSongExpressActivity.this.nextPlayMusic(playableTrack);
                }

                @Override
                public void onRemove(int i, PlayableTrack playableTrack) {
                }

                @Override
                public void onDownload(int i, PlayableTrack playableTrack) {
                    NewSongExpressActivity.this.downloadSong(playableTrack);
                }

                @Override
                public void onDelete(int i, PlayableTrack playableTrack) {
                    // Uses the track's subtitle as the path of the file to delete.
                    FileUtils.deleteFile(playableTrack.getSubtitle());
                }

                @Override
                public void onJoinPlaylist(int i, PlayableTrack playableTrack) {
                    NewSongExpressActivity.this.addMusic(playableTrack);
                }
            });
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.setSongs(this.songs);
        }
        markPlayingSong();
        // The first call happens before loading finishes, when an empty list does not yet mean a
        // failure.
        if (initial) {
            return;
        }
        // INVISIBLE rather than GONE keeps the retry view's space in the layout when songs are
        // present.
        if (this.songs == null || this.songs.size() <= 0) {
            this.noNetworkRetryView.setVisibility(View.VISIBLE);
        } else {
            this.noNetworkRetryView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Replies can arrive after the screen is destroyed or before the list exists, so messages
        // are then dropped.
        if (this.isDestroy || this.listView == null) {
            return;
        }
        switch (message.what) {
            case 2:
                this.adapter.notifyDataSetChanged();
                this.listView.onRefreshComplete();
                break;
            case 3:
                this.adapter.notifyDataSetChanged();
                // Ends the list's load-more state so it can ask for more again.
                this.listView.onMoreComplete();
                break;
        }
    }

    // Stops paging once every song has been loaded.
    private void stopPaging() {
        // Removing before sending leaves at most one pending message 3, so the adapter refreshes
        // once however many times this runs.
        this.mHandler.removeMessages(3);
        this.mHandler.sendEmptyMessage(3);
        if (this.listView != null) {
            // Without a more-listener the list makes no further load-more callbacks.
            this.listView.setOnMoreListener(null);
        }
    }

    private void loadPage(int page) {
        // Offline, no request is made, but the load-more state is still ended so the list does not
        // stay stuck waiting.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            this.mHandler.removeMessages(3);
            this.mHandler.sendEmptyMessage(3);
        } else if (this.pendingPage == page) {
            this.mHandler.removeMessages(3);
            this.mHandler.sendEmptyMessage(3);
        } else {
            this.pendingPage = page;
            // Only the first page covers the screen with the loading view; later pages rely on the
            // list's own load-more state.
            if (page == 0) {
                showLoadingView();
            }
            if (!"".equals(this.stationId) && this.stationId != null) {
                // Long.parseLong throws NumberFormatException if the station id is not numeric.
                ApiRequests.getStationInfo(Long.parseLong(this.stationId), page, this.pageSize, null, this);
            } else {
                ApiRequests.getRecommendList(page, this.pageSize, null, this);
            }
        }
    }

    @Override
    public void onHttpResponse(int i, HttpMessage.HttpResponse httpResponse) {
        super.onHttpResponse(i, httpResponse);
        if (this.isDestroy) {
            return;
        }
        // Both response codes are handled by the same steps, including the same page bookkeeping.
        if (i == 1088) {
            hideLoadingView();
            // Queued before parsing so the list leaves its load-more state even when the reply
            // fails to parse.
            this.mHandler.removeMessages(3);
            this.mHandler.sendEmptyMessage(3);
            if (httpResponse != null && httpResponse.getCode() == 0) {
                try {
                    StationMsgProto.StationMsg stationMsg = StationMsgProto.StationMsg.parseFrom(httpResponse.getData());
                    Logger2.trace("stationMsg getTotal = " + stationMsg.getTotal());
                    Logger2.trace("stationMsg currPage = " + this.currentPage);
                    Logger2.trace("stationMsg pageSize = " + this.pageSize);
                    showTotalCount(stationMsg.getTotal());
                    // Compared before this page is appended: with a total of 40 and 40 songs
                    // loaded, paging stops, but with 20 loaded it continues and this page is still
                    // added.
                    if (stationMsg == null || stationMsg.getTotal() <= this.songs.size()) {
                        stopPaging();
                    }
                    // Drops replies for pages already covered by the list. With 45 songs loaded
                    // from the recommendation and currentPage 0, 45 / 20 = 2 exceeds 0, so the
                    // reply is ignored; with 20 songs and currentPage 1, 1 <= 1, so it is
                    // accepted.
                    if (stationMsg != null && this.songs.size() / this.pageSize <= this.currentPage) {
                        this.currentPage++;
                        List pageSongs = MusicUtils.toSongList(getApplicationContext(), stationMsg.getSongInfoList());
                        Logger2.trace("stationMsg list.size() = " + pageSongs.size());
                        if (pageSongs != null && pageSongs.size() > 0) {
                            this.songs.addAll(pageSongs);
                            if (this.playlist != null) N2Application.getInstance().putListByKey(this.playlist.getKey(), this.songs);
                        }
                        // Runs even for an empty page, so the retry view appears when nothing has
                        // been loaded at all.
                        refreshSongList(false);
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                // Cleared even after a parse failure, so the same page can be requested again.
                this.pendingPage = -1;
            } else {
                // A failed or missing response clears the pending page and lets refreshSongList
                // show the retry view if the list is still empty.
                this.pendingPage = -1;
                makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                refreshSongList(false);
            }
        } else if (i == 1086) {
            hideLoadingView();
            this.mHandler.removeMessages(3);
            this.mHandler.sendEmptyMessage(3);
            if (httpResponse != null && httpResponse.getCode() == 0) {
                try {
                    StationMsgProto.StationMsg stationMsg = StationMsgProto.StationMsg.parseFrom(httpResponse.getData());
                    Logger2.trace("stationMsg getTotal = " + stationMsg.getTotal());
                    Logger2.trace("stationMsg currPage = " + this.currentPage);
                    Logger2.trace("stationMsg pageSize = " + this.pageSize);
                    showTotalCount(stationMsg.getTotal());
                    if (stationMsg == null || stationMsg.getTotal() <= this.songs.size()) {
                        stopPaging();
                    }
                    if (stationMsg != null && this.songs.size() / this.pageSize <= this.currentPage) {
                        this.currentPage++;
                        List pageSongs = MusicUtils.toSongList(getApplicationContext(), stationMsg.getSongInfoList());
                        Logger2.trace("stationMsg list.size() = " + pageSongs.size());
                        if (pageSongs != null && pageSongs.size() > 0) {
                            this.songs.addAll(pageSongs);
                            if (this.playlist != null) N2Application.getInstance().putListByKey(this.playlist.getKey(), this.songs);
                        }
                        refreshSongList(false);
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                this.pendingPage = -1;
            } else {
                this.pendingPage = -1;
                makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                refreshSongList(false);
            }
        }
    }

    @Override
    protected void handMusicPlayerMsg(Intent intent) {
        super.handMusicPlayerMsg(intent);
        String stringExtra = intent.getStringExtra("status");
        // Only the do_play status moves the highlight, so other player messages leave it
        // unchanged.
        if (stringExtra != null && stringExtra.equals("do_play")) {
            markPlayingSong();
        }
    }
}
