/*
 * Shows one ranking list as a scrollable, playable song list with a header, a play-all action,
 * multiple choice and a download-all button with a progress ring. onCreate resolves the list's
 * MediaItem from N2Application by the "playlist_key" extra, then loadRankPage fetches 50-track
 * pages from KuGouApi, enriches each page with privilege flags and appends it to the shared
 * songList. A second path, requestSongList, asks ApiRequests for 20-item pages; its answers arrive
 * in onHttpResponse as message 1086 or 1087 and are appended to the same songList. Every load ends
 * by posting handler message 3, which refreshes the adapter and ends the list's "load more" state.
 */
package com.draritra.n2.activity;

import com.bumptech.glide.Glide;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.HttpMessage;
import com.draritra.message.action.GetAlbumItemsRespProto;
import com.draritra.message.action.StationMsgProto;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.PlaylistAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.MusicUtils;
import com.draritra.n2.view.MeasureCircleProgressBar;
import com.draritra.equalizer.view.DynamicListView;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.draritra.equalizer.view.VerdictDialog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.network.ApiRequests;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGAdvanceEntity;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGRankDetail;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Most work runs on network callback threads and is marshalled back with runOnUiThread. The base
 * class supplies mService, mHandler, mLBM, playState and the lifecycle hooks overridden here.
 */
public class AlbumDetailsActivity extends MusicBaseActivity {
    /**
     * The item resolved from N2Application in onCreate. Its getRank() data drives the KuGou
     * requests, and its key names the cached song list and the multiple-choice screen's input.
     */
    private MediaItem playlist;
    private TextView titleBarTitle;
    private ImageView albumIcon;
    private TextView albumTimeText;
    private TextView albumNameText;
    private RelativeLayout headerBackLayout;
    private TextView musicCountText;
    private DynamicListView listView;
    private View listNullView;
    private PlaylistAdapter adapter;
    /**
     * Page size for requestSongList and for the page check in onHttpResponse. loadRankPage asks
     * for 50 per page instead.
     */
    private final int pageSize = 20;
    /**
     * Count of ApiRequests pages appended so far. It is advanced only in onHttpResponse and is
     * reused as the next page to ask for on retry or reconnect.
     */
    private int currentPage = 0;
    /**
     * The one list that both loading paths append to. The adapter, the download actions and the
     * application cache all read it.
     */
    private final List<PlayableTrack> songList = new ArrayList();
    private View noNetworkRetryView;
    private ImageView playIconView;
    private LinearLayout rootLayout;
    private View downloadContent;
    private TextView selectedCountText;
    private View multipleChoiceLayout;
    private MeasureCircleProgressBar downloadProgress;
    private View downloadButton;
    /**
     * KuGou page index: it starts at 1 and onMore increases it before each further loadRankPage
     * call.
     */
    private int pageNumber = 1;
    /**
     * Page currently in flight through requestSongList, or -1 when none is. It stops a second
     * identical request until onHttpResponse resets it.
     */
    private int requestingPage = -1;

    /**
     * Local broadcast receiver for "action.msg.update.music". When the service and its player
     * playlist exist, it swaps the adapter's data to that playlist.
     */
    private final BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mService != null && mService.getMusicPlayer().getPlaylist() != null) {
                if (adapter != null){
                    adapter.setSongs(mService.getMusicPlayer().getPlaylist());
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These two assignments come before super.onCreate, so they are already in place while the
        // base class creates itself.
        setActivityName(AlbumDetailsActivity.class);
        isMusicOrSports = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        // The receiver is registered before the null-playlist early return, so onDestroy always
        // has a registration to remove.
        mLBM.registerReceiver(playbackReceiver, new IntentFilter("action.msg.update.music"));
        Intent intent = getIntent();
        String playlistKey = intent.getStringExtra("playlist_key");
        playlist = N2Application.getInstance().getItem(playlistKey);

        // With no cached item under the key, the activity stays open but shows no data and starts
        // no request.
        if (playlist == null) {
            return;
        }

        String songTitle = playlist.getName();
        if (songTitle != null) {
            albumNameText.setText(songTitle);
        }
        Calendar instance = Calendar.getInstance();
        // The header date is today's date in the GMT+8 zone, shown as year, month and day with the
        // Chinese unit characters. Calendar.MONTH is zero-based, hence the +1.
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        albumTimeText.setText(instance.get(Calendar.YEAR)+"年"+(instance.get(Calendar.MONTH )+1)+"月"+instance.get(Calendar.DATE)+"日");


        validateTitle(playlist.getImageUrl());
        musicCountText.setText("内容来源：酷狗音乐");
        // The rank image URL holds a "{size}" placeholder that is replaced with 480 before Glide
        // loads it.
        Glide.with(this).load(playlist.getRank().getImgurl().replace("{size}", "480")).into(albumIcon);
        albumNameText.setText(playlist.getRank().getRankname());
        // Creating the adapter with init=true attaches an empty list without clearing songList and
        // without touching the empty or no-network views, since no request has finished yet.
        refreshSongList(true);
        loadRankPage(playlist.getRank().getRankid(),playlist.getRank().getRanktype(), pageNumber);

    }

    /**
     * Loads one page of a KuGou ranking and appends its tracks to songList. A second request then
     * fetches privilege data for exactly those new tracks. Each outcome ends with handler message
     * 3 so the list's "more" footer is completed.
     */
    private void loadRankPage(int id,int type,int page) {
        showLoadingView();
        KuGouApi.getInstance().fetchRankDetail(id, type, page, 50, new ApiCallback<KGRankDetail>() {
            @Override
            public void onSuccess(final KGRankDetail data) {

                // Each filename is split on the first "-": the trimmed left part becomes one field
                // and the rest becomes another. For "A - B", the left part is "A" and substring(3)
                // gives " B". Math.min keeps a name with no dash in range: "ABC" gives
                // substring(3), which is empty.
                for (int i = 0; i < data.getData().getInfo().size(); i++) {
                    PlayableTrack track = new PlayableTrack();
                    KGRankDetail.DataBean.InfoBean infoBean = data.getData().getInfo().get(i);
                    track.setInfo(new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(),
                            infoBean.getBitrate(), infoBean.getFilename().split("-")[0].trim(),
                            infoBean.getExtname(), infoBean.getHash(),
                            infoBean.getFilename().substring(Math.min(infoBean.getFilename().split("-")[0].length() + 1, infoBean.getFilename().length())),
                            infoBean.getDuration(), infoBean.getAlbum_id() +"",""));
                    songList.add(track);
                }

                // size is the count of tracks just appended. The privilege request and its index
                // math below address only the last size entries of songList.
                int size = data.getData().getInfo().size();
                // An empty page means there is nothing more to show, so only the loading view and
                // the "more" state are closed.
                if (size == 0) {
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                            mHandler.removeMessages(3);
                            mHandler.sendEmptyMessage(3);
                        }
                    });
                    return;
                }

                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        // Total is the server's overall track count, shown as "/total" in the
                        // selected-count text.
                        setMusicCount(data.getData().getTotal());
                    }
                });

                try{
                    // subList is a view over the newly appended tail of songList, so the privilege
                    // request receives exactly this page's tracks in order.
                    KuGouApi.getInstance().fetchResourcePrivilege(songList.subList(songList.size()-size,songList.size()), new ApiCallback<KGAdvanceEntity>() {
                        @Override
                        public void onSuccess(KGAdvanceEntity dataP) {
                            if (dataP.getData()==null)return;
                            for (int i = 0; i < dataP.getData().size(); i++) {
                                KGAdvanceEntity.DataBean dataBean = dataP.getData().get(i);

                                // Privilege entries are matched to tracks by position. Entry i
                                // maps to songList index size()-size+i, which assumes songList has
                                // not grown since this page was appended.
                                PlayableTrack track = songList.get(songList.size()-size+i);
                                KGHotSpecials.DataBean.InfoBean info = track.getInfo();
                                info.setVip ( dataBean.getTrans_param().getMusicpack_advance()==1);
                                int nsup_tag = dataBean.getPrivilege() & 1;
                                info.setBitrate(nsup_tag);
                                // A track is marked pay-only when privilege bit 0 is clear, bit 1
                                // is set and the music pack flag is 0. For example, privilege 2 or
                                // 10 with music pack 0 sets pay; privilege 3 does not.
                                if ((dataBean.getPrivilege() & 1) == 0 && (dataBean.getPrivilege() & 3) == 2
                                        && dataBean.getTrans_param().getMusicpack_advance() == 0) {
                                    info.setPay(true);
                                } else {
                                    info.setPay(false);
                                }
                            }
                            runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    if (songList.size() >0) {
                                        // The grown list is stored in the application under the
                                        // playlist key, where the multiple-choice screen started
                                        // with the same key can look it up.
                                        N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                    }
                                    hideLoadingView();
                                    mHandler.removeMessages(3);
                                    mHandler.sendEmptyMessage(3);
                                    // init=false rebinds songList to the adapter and updates the
                                    // empty and no-network views to match the new size.
                                    refreshSongList(false);
                                }
                            });
                        }

                        @Override
                        public void onError(String error, int errorType) {
                            runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingView();
                                    mHandler.removeMessages(3);
                                    mHandler.sendEmptyMessage(3);
                                }
                            });
                        }
                    });
                }catch (Exception e){}

            }

            @Override
            public void onError(String error, int errorType) {
                // A failed page request only closes the loading states and shows a toast.
                // pageNumber has already been increased by onMore, so a later "more" asks for the
                // next page rather than the failed one.
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        mHandler.removeMessages(3);
                        mHandler.sendEmptyMessage(3);
                        makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // While the floating player view is shown, a 48dp bottom margin keeps the list from
        // sitting under it.
        if (isFloatViewShowing()) {
            ViewGroup.MarginLayoutParams rootLayoutLp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            rootLayoutLp.setMargins(0, 0, 0, DensityUtils.dip2px(this, 48.0F));
            rootLayout.setLayoutParams(rootLayoutLp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLBM.unregisterReceiver(playbackReceiver);
    }

    private void validateTitle(String title) {
        if (isDestroy) {
            return;
        }
        if (title != null) {
            if (title.isEmpty()) {
                return;
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed as the starting index into the adapter's current
                // songs. Those may be the player's playlist if a broadcast replaced them.
                playMusicList(adapter.getSongs(), AppPreferences.getRepeatType(), position);
            }
        });

        multipleChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multiple choice opens only when there are songs. It passes just the playlist
                // key; the other screen reads the list stored under that key.
                if (playlist != null && adapter != null) {
                    if (adapter.getSongs().size() > 0) {
                        Intent intent = new Intent(AlbumDetailsActivity.this, PlaylistMultipleChoiceActivity.class);
                        intent.putExtra("playlist_key", playlist.getKey());
                        startActivity(intent);
                    }
                }
            }
        });

        playIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMusicPlayerActivity();
            }
        });
        noNetworkRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry uses the ApiRequests path with the current page count, not the KuGou rank
                // path.
                requestSongList(currentPage);
            }
        });
        setUpMoreListener();
    }


    @Override
    protected void findViewById() {
        super.findViewById();
        noNetworkRetryView = findViewById(R.id.no_network_click_retry);
        listView = findViewById(R.id.listview);
        rootLayout = findViewById(R.id.albuma_root);
        listNullView = findViewById(R.id.list_null);
        titleBarTitle = findViewById(R.id.title_bar_title);
        // Header title views are bound and filled here. onCreate later overwrites albumNameText
        // with the rank name.
        titleBarTitle.setText(R.string.album_details_text);

        albumIcon = findViewById(R.id.album_icon);
        albumTimeText = findViewById(R.id.album_time);
        albumNameText = findViewById(R.id.album_name);
        headerBackLayout = findViewById(R.id.header_album_playlist_back);
        musicCountText = findViewById(R.id.music_count);
        downloadContent = findViewById(R.id.download_content);
        downloadButton = findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDownloadAll();
            }
        });
        downloadProgress = findViewById(R.id.download_progress);
        // The ring's range is 0–1000, the same scale onRefreshHook tests against for completion.
        downloadProgress.setMaxProgress(1000);
        playIconView = findViewById(R.id.play_icon);
        findViewById(R.id.album_play_all_layout);
        ImageView playAllIcon = findViewById(R.id.album_play_all_icon);
        TextView playAllText = findViewById(R.id.album_play_all);
        playAllText.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (adapter.getSongs().size() > 0) {
                        playMusicList(adapter.getSongs(), AppPreferences.getRepeatType(), 0);
                    }
                }
            }
        } );
        selectedCountText = findViewById(R.id.selected_count);
        multipleChoiceLayout = findViewById(R.id.multiple_choice_layout);
        playAllIcon.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (adapter.getSongs().size() > 0) {
                        playMusicList(adapter.getSongs(), AppPreferences.getRepeatType(), 0);
                    }
                }
            }
        } );
    }

    /**
     * Shown as "/n" after the selected-count text, where n is a total track count from either
     * loading path.
     */
    private void setMusicCount(int size){
        selectedCountText.setText("/"+size);
    }

    /**
     * Creates and wires the adapter on first use, or rebinds songList on later calls. It then
     * posts handler message 0 after 100 ms, removing any pending one so repeated calls coalesce.
     * With init=false it also picks which placeholder is visible: none if songs exist, the empty
     * view if online, or the retry view if offline.
     */
    private void refreshSongList(boolean init) {
        if (adapter == null) {
            // Clearing happens only when the adapter is first built outside of init. This is a
            // path onCreate never takes, since it always builds the adapter with init=true.
            if (!init) {
                songList.clear();
            }
            adapter = new PlaylistAdapter(this);
            adapter.setSongs(songList);
            adapter.setActionListener(new MusicMoreMenuDialog.MusicMenuListener() {
                @Override
                public void onNextPlay(int position, PlayableTrack song) {
                    nextPlayMusic(song);
                }

                @Override
                public void onJoinPlaylist(int position, PlayableTrack song) {
                    addMusic(song);
                }

                @Override
                public void onRemove(int position, PlayableTrack song) {

                }

                @Override
                public void onDownload(int position, PlayableTrack song) {
                    downloadSong(song);
                }

                @Override
                public void onDelete( int position, PlayableTrack song ) {
                    FileUtils.deleteFile(song.getSubtitle());
                }
            });
            adapter.setAlbumListener(new MusicMoreMenuDialog.AlbumClickListener() {
                @Override
                public void onSingerClick(KGAlbumDetail data) {
                    // Opens the singer screen with a KGSinger info bean built from just the id and
                    // image URL in the album details.
                    Intent intent = new Intent(AlbumDetailsActivity.this, SingerActivity.class);
                    KGSinger.DataBean.InfoBean singer = new KGSinger.DataBean.InfoBean();
                    singer.setSingerid(data.getData().getSingerid());
                    singer.setImgurl(data.getData().getImgurl());
                    intent.putExtra("ArtistMsg", singer);
                    startActivity(intent);
                }

                @Override
                public void onAlbumClick(KGAlbumDetail data) {

                    // Builds a MediaItem for the clicked album and stores it in N2Application. The
                    // next screen receives only its key plus the KuGou album id, and resolves the
                    // item by that key.
                    MediaItem albumMediaItem = new MediaItem();

                    KGHotSpecial.DataBean.InfoBean albumMsg = new KGHotSpecial.DataBean.InfoBean();
                    albumMsg.setSpecialname(data.getData().getAlbum_name());
                    albumMsg.setImgurl(data.getData().getImgurl());
                    albumMediaItem.setHotSpecial(albumMsg);
                    albumMediaItem.setUrl(data.getData().getSinger_name());

                    Intent sintent = new Intent(AlbumDetailsActivity.this, AlbumDetailsTActivity.class);
                    N2Application.getInstance().putItem(albumMediaItem);
                    Intent intent = sintent;
                    if (albumMediaItem.getHotSpecial() != null) {
                        intent.putExtra("kg_album_id", data.getData().getAlbumid());
                    }
                    intent.putExtra("playlist_key", albumMediaItem.getKey());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            });
            listView.setAdapter(adapter);
        } else {
            adapter.setSongs(songList);
        }
        if (mService != null) {
            if (adapter != null) {
                adapter.setSongs(songList);
            }
        }
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 100);

        if (!init) {
            if (songList != null && songList.size() > 0) {
                listNullView.setVisibility(View.INVISIBLE);
                noNetworkRetryView.setVisibility(View.INVISIBLE);
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    listNullView.setVisibility(View.VISIBLE);
                    noNetworkRetryView.setVisibility(View.INVISIBLE);
                } else {
                    noNetworkRetryView.setVisibility(View.VISIBLE);
                    listNullView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void setUpMoreListener() {
        // Each onMore callback fetches the next KuGou rank page, using the same rank id and type
        // as onCreate.
        listView.setDoMoreWhenBottom(false);
        listView.setOnMoreListener(new DynamicListView.OnMoreListener() {
            @Override
            public boolean onMore(DynamicListView listView, boolean isBottom) {
                pageNumber++;
                loadRankPage(playlist.getRank().getRankid(),playlist.getRank().getRanktype(), pageNumber);
                return false;
            }
        });
    }
    /**
     * Download-all needs a network connection, at least one song and a download manager. Only the
     * dialog's second (confirm) button starts the download.
     */
    public void confirmDownloadAll() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }
        if (songList != null && songList.size() > 0 && getDownLoadManager() != null) {
            VerdictDialog verdictDialog = new VerdictDialog(this);
            verdictDialog.showVerdict(getString(R.string.confirm_download_all_music), getString(R.string.cancel), getString(R.string.confirm));
            verdictDialog.setCallback(new VerdictDialog.VerdictCallback() {
                @Override
                public void onFirstClick() {
                }

                @Override
                public void onSecondClick() {
                    downloadAll();
                }
            });
            verdictDialog.show();
        }
    }

    private void downloadAll() {
        downloadSongs(songList, playlist);
    }

    /**
     * Completes the current "more" state and removes the list's more listener, so no further pages
     * are requested by scrolling.
     */
    private void stopPaging() {
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessage(3);
        if (listView != null) {
            listView.setOnMoreListener(null);
        }
    }

    /**
     * Requests one page through ApiRequests with this activity as the response listener. A page
     * already in flight is not requested again. Offline or duplicate calls only close the "more"
     * footer via message 3.
     */
    private void requestSongList(int requestPage) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            return;
        }

        if (requestingPage == requestPage) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            return;
        }
        requestingPage = requestPage;
        // Only the first page hides the empty view and shows the full loading view. Later pages
        // rely on the list footer instead.
        if (requestPage == 0) {
            listNullView.setVisibility(View.INVISIBLE);
            showLoadingView();
        }
        Logger2.traceTagged("dev", "getSongList requestPage = " + requestingPage);
        ApiRequests.loadPlayableContent(playlist, requestPage, pageSize, this);
    }

    @Override
    public void onHttpResponse(int httpMessageNumber, HttpMessage.HttpResponse httpResponse) {
        super.onHttpResponse(httpMessageNumber, httpResponse);
        if (isDestroy) {
            return;
        }
        // Only result code 0 is parsed. A non-zero code for 1086 or 1087 closes the loading
        // states, refreshes the placeholders and shows a failure toast, while a null response is
        // ignored.
        if (httpResponse != null && httpResponse.getResultCode() == 0) {
            switch (httpMessageNumber) {
                // Station response: paging stops once the known total is reached. For example,
                // total 45 with 40 loaded and 5 new songs gives 45 <= 45, so stopPaging runs.
                case 1086: {
                    hideLoadingView();
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessage(3);
                    try {
                        StationMsgProto.StationMsg stationMsg = StationMsgProto.StationMsg.parseFrom(httpResponse.getBody());
                        if (stationMsg != null) {
                            if (stationMsg.getTotal() <= songList.size() + stationMsg.getSongInfoCount()) {
                                stopPaging();
                            }
                        } else {
                            stopPaging();
                        }
                        if (stationMsg != null) {
                            // Only items in group 13 with a type of 0 or less keep the station
                            // message on the playlist object.
                            if (playlist.getGroupId() == 13 && playlist.getType() <= 0) {
                                playlist.setStationMsg(stationMsg);
                                validateTitle(playlist.getImageUrl());
                            }

                            // only append when the loaded pages still match the list size
                            if (songList.size() / (pageSize) <= currentPage) {
                                // Example: with 40 songs and pageSize 20, 40/20 = 2 <= currentPage
                                // 2, so the page is appended and currentPage becomes 3.
                                currentPage += 1;
                                List<PlayableTrack> list = MusicUtils.toSongList(mApplication, stationMsg.getSongInfoList());

                                Logger2.trace("onHttpResponse stationMsg list.size() = " + list.size());
                                if (list != null && list.size() > 0) {
                                    songList.addAll(list);
                                    N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                }

                                setMusicCount(stationMsg.getTotal());
                                refreshSongList(false);
                            }
                        } else {
                            Logger2.trace("onHttpResponse stationMsg == null");
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    // Cleared after parsing, even on a parse error, so the same page can be
                    // requested again.
                    requestingPage = -1;
                }
                break;
                // Album items response: paging always stops after it. The album's total is stored
                // in the playlist's type field, cached again in the application, and then shown as
                // the count.
                case 1087: {
                    hideLoadingView();
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessage(3);
                    try {
                        GetAlbumItemsRespProto.GetAlbumItemsResp albumItemsResp = GetAlbumItemsRespProto.GetAlbumItemsResp.parseFrom(httpResponse.getBody());
                        stopPaging();
                        if (albumItemsResp != null) {
                            playlist.setType(albumItemsResp.getTotal());
                            N2Application.getInstance().putItem(playlist);

                            setMusicCount(playlist.getType());

                            // only append when the loaded pages still match the list size
                            if (songList.size() / (pageSize) <= currentPage) {
                                currentPage += 1;
                                List<PlayableTrack> list = MusicUtils.toSongList(mApplication, albumItemsResp.getSongInfoList());
                                if (list != null && list.size() > 0) {
                                    songList.addAll(list);
                                }
                                N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                refreshSongList(false);
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    requestingPage = -1;
                }
                break;
            }
        } else if (httpResponse != null && httpResponse.getResultCode() != 0) {
            switch (httpMessageNumber) {
                case 1086:
                case 1087: {
                    hideLoadingView();
                    requestingPage = -1;
                    if (isDestroy) {
                        return;
                    }
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessage(3);
                    refreshSongList(false);
                    makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    }

    /**
     * Returns 0 with no adapter. Otherwise it returns the base class's progress for the adapter's
     * songs, compared against the 1000 maximum set on the ring.
     */
    private long getDownloadProgress() {
        if (adapter == null) {
            return 0;
        }
        return calculateDownloadProgress(adapter.getSongs());
    }

    @Override
    protected void onProgressTick() {
        Logger2.trace("updateDownloadBtnText mDownloadState = " + playState);
        // Only visibility changes here. The WAIT and FAILED states show the download button, START
        // shows the ring, and COMPLETE hides the ring.
        switch (playState) {
            case WAIT:
                downloadButton.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.INVISIBLE);
                break;
            case START: {
                downloadProgress.setVisibility(View.VISIBLE);
            }
            break;
            case COMPLETE:
                downloadProgress.setVisibility(View.INVISIBLE);
                break;
            case FAILED:
                downloadButton.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onRefreshHook() {
        long progress = getDownloadProgress();
        Logger2.trace("updateRunBtnView mDownlaodProgress = " + progress);
        // The ring is shown and updated only while a download is neither waiting nor complete.
        if (playState != N2Application.TaskStatus.WAIT && playState != N2Application.TaskStatus.COMPLETE) {
            if (downloadProgress.getVisibility() != View.VISIBLE) {
                downloadProgress.setVisibility(View.VISIBLE);
            }
            downloadProgress.setProgress((int) progress);
        }
        // Reaching 1000 marks the download complete and resets the ring. A later value below 1000
        // in COMPLETE means the list's download state regressed, so the state drops back to WAIT.
        if (progress >= 1000) {
            downloadProgress.setProgress(0);
            downloadProgress.setVisibility(View.INVISIBLE);
            setPlayState(N2Application.TaskStatus.COMPLETE);
        } else {
            if (playState == N2Application.TaskStatus.COMPLETE) {
                setPlayState(N2Application.TaskStatus.WAIT);
                downloadProgress.setProgress(0);
                downloadProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void setPlayState(N2Application.TaskStatus state) {
        super.setPlayState(state);
        // Each state change is also stored in the application under the key MusicUtils builds for
        // -1, not under this playlist's own key.
        N2Application.getInstance().putTaskState(MusicUtils.getPlaylistKey(-1), state);
    }

    @Override
    protected void refreshUi() {
        super.refreshUi();
        Logger2.trace("updateDownloadProgress");
        onRefreshHook();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (isDestroy) {
            return;
        }
        if (listView != null) {
            // Message 3 is what every load path sends to finish "load more"; message 2 finishes a
            // pull refresh. Both first redraw the adapter.
            switch (msg.what) {
                case 2:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    }
                    break;
                case 3:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        listView.onMoreComplete();
                    }
                    break;
            }
        }
    }

    @Override
    protected void netWorkInfoChanged(NetworkInfo info) {
        // A re-request happens only when the network is available and connected, the application
        // reports it is connecting, and the list is still empty.
        if (info != null) {
            if (info.isAvailable()) {
                if (info.isConnected()) {
                    if (N2Application.getInstance().isConnecting()) {
                        if (adapter == null || adapter.getSongs() == null || adapter.getSongs().size() <= 0) {
                            requestSongList(currentPage);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same empty-list condition as the network callback: after a silent login, the current page is
     * requested again only if nothing has loaded yet.
     */
    @Override
    protected void silenceLoginSuccess() {
        if (N2Application.getInstance().isConnecting()) {
            if (adapter == null || adapter.getSongs() == null || adapter.getSongs().size() <= 0) {
                requestSongList(currentPage);
            }
        }
    }

    @Override
    protected void handMusicPlayerMsg(Intent data) {
        super.handMusicPlayerMsg(data);
        String action = data.getStringExtra("status");
        // On a "do_play" status, the adapter shows the service player's playlist, matching what
        // the local broadcast receiver does.
        if (action != null && action.equals("do_play") && mService != null ) {
            if ( mService.getMusicPlayer().getPlaylist() != null ){

            if (adapter != null) {
                adapter.setSongs(mService.getMusicPlayer().getPlaylist());
            }
            }
        }
    }

}
