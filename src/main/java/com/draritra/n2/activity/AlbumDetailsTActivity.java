/*
 * Shows the song list for one source picked by intent extras, such as a special, an album, a
 * collection, a custom list, an FM channel, a banner set or a station, and manages download-all
 * for it. Each loader turns its response into PlayableTrack entries and appends them to the shared
 * songList. Loaders store the list in N2Application under the playlist key and rebind
 * PlaylistAdapter through refreshSongList. Special and album pages chain the next page after each
 * privilege lookup, and autoPaging blocks manual "load more" while that chain runs; handler
 * message 3 closes the list's more-loading state. Download-all scans local media, uses each
 * track's playing flag as an "on device" mark, and offers to download the rest; a broadcast
 * receiver and the refresh hooks keep the download button and progress bar in step.
 */
package com.draritra.n2.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.GetAlbumItemsRespProto;
import com.draritra.message.action.GetSelfSongInfoSetRespProto;
import com.draritra.message.action.SongInfoMsgProto;
import com.draritra.message.action.StationMsgProto;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.adapter.PlaylistAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.BlurPostprocessor;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.n2.utils.GsonFactory;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.n2.utils.LocalMusicUtils;
import com.draritra.n2.utils.MusicUtils;
import com.draritra.n2.view.MeasureCircleProgressBar;
import com.draritra.equalizer.view.DynamicListView;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.draritra.equalizer.view.VerdictDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.FMData;
import com.priderio.kugoo.kgentities.KGAdvanceEntity;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGAlbumSongs;
import com.priderio.kugoo.kgentities.KGCollection;
import com.priderio.kugoo.kgentities.KGCollectionDetails;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.kugoo.kgentities.KGSongDetail;
import com.priderio.kugoo.kgentities.KGSpecialSongs;
import com.priderio.life.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Album Details Activity Activity
 */

public class AlbumDetailsTActivity extends MusicBaseActivity {

    /**
     * Root whose bottom margin onServiceConnected adjusts while the floating view is shown.
     */
    private LinearLayout rootLayout;
    private SimpleDraweeView smallCoverImage;
    /**
     * Large cover that receives the blurred image from showCover; the small cover gets the rounded
     * copy.
     */
    private SimpleDraweeView coverImage;
    /**
     * Bound to the music_count view but used for a source line; banner lists replace its text with
     * the intent's description.
     */
    private TextView sourceText;
    private View noNetworkRetryView;
    private View listNullView;
    private DynamicListView songListView;
    private PlaylistAdapter songAdapter;
    private TextView albumNameText;
    private View downloadContentView;
    private TextView downloadBtnText;
    private View downloadBtn;
    private View downloadedView;
    private View multipleChoiceLayout;
    private TextView selectedCountText;
    private MeasureCircleProgressBar downloadProgressBar;
    private ImageView playIconView;
    /**
     * MediaItem looked up by the playlist_key extra; its key is also where songList is stored in
     * N2Application, and its type, group id and station message steer onHttpResponse.
     */
    private MediaItem playlist;
    /**
     * Page size for station requests and album song requests, and the divisor in onHttpResponse's
     * page check.
     */
    private final int pageSize = 20;
    /**
     * Number of station pages appended so far; loadSongList requests this value as the next page
     * and onHttpResponse increments it after appending.
     */
    private int stationPage = 0;
    /**
     * One list, handed to the adapter and to N2Application.putListByKey, that every loader appends
     * to and that the download marking walks. Being final, the adapter keeps pointing at the same
     * object across reloads.
     */
    private final List<PlayableTrack> songList = new ArrayList<>();

    /**
     * The source ids below come from intent extras; onCreate uses the first one that is set, in
     * the order of its if-chain.
     */
    private int specialId = 0;
    private int albumId = 0;
    private int collectionId; //收藏id
    private String fmId = "";
    private String specialCustomId = "";
    private String selfSongsId = "";
    private String customId = "";
    private int fmType = -1;
    /**
     * Page for special, album and custom special requests; it starts at 1, onMore and the
     * automatic chains increment it, and onNewIntent resets it.
     */
    private int albumPage = 1; //默认从第一页开始
    /**
     * True while a special or album page and its privilege lookup are in flight. onMore then only
     * closes the more-loading state instead of requesting another page. It is written from API
     * callbacks and read in onMore.
     */
    private volatile boolean autoPaging;

    /**
     * Local broadcast receiver for action.msg.update.music; marks the service's current track as
     * playing in the adapter. Each null check covers an unbound service, no current track, or an
     * adapter not yet created.
     */
    private final BroadcastReceiver songUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mService != null) {
                if (mService.getCurrentMusic() != null) {
                    if (songAdapter != null) {
                        songAdapter.setPlayingSong(mService.getCurrentMusic());
                    }
                }
            }
        }
    };

    /**
     * Index into the id list of the sequential fetchSongDetails chain; loadCustomSongs resets it
     * to 0.
     */
    private int requestIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(AlbumDetailsActivity.class);
        isMusicOrSports = 1; //表示音乐
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details_t);
        // Registered with the local broadcast manager here and unregistered in onDestroy.
        mLBM.registerReceiver(songUpdateReceiver, new IntentFilter("action.msg.update.music"));
        specialId = getIntent().getIntExtra("kg_special_id", 0);
        albumId = getIntent().getIntExtra("kg_album_id", 0);
        collectionId = getIntent().getIntExtra("kg_collection_id", 0);
        customId = getIntent().getStringExtra("kg_custom_id");
        specialCustomId = getIntent().getStringExtra("kg_special_custom_id");
        selfSongsId = getIntent().getStringExtra("kg_self_songs_id");
        fmId = getIntent().getStringExtra("kg_fm_id");
        fmType = getIntent().getIntExtra("kg_fm_type", -1);
        // The playlist is passed as a key into N2Application instead of as an extra; without a
        // stored item the activity stays empty and no loader runs.
        String playlistKey = getIntent().getStringExtra("playlist_key");
        playlist = N2Application.getInstance().getItem(playlistKey);
        if (playlist == null) {
            return;
        }

        Logger2.warn("MAX_KG-->", specialId + "");

        String title = "";
        // Album-style sources take the title from the hot special or else the sleep list; any
        // other source uses the playlist's own name. A null title leaves the view's text as it
        // was.
        if (specialId > 0 || albumId > 0 || collectionId > 0 || fmType > -1
                || !TextUtils.isEmpty(specialCustomId)) {    //专辑
            if (playlist.getHotSpecial() != null) {
                title = playlist.getHotSpecial().getSpecialname();
            } else if (playlist.getSleepList() != null) {
                title = playlist.getSleepList().getSpecialname();
            }
        } else {
            title = playlist.getName();
        }
        if (title != null) {
            albumNameText.setText(title);
        }


        String imageUrl = "";
        if (specialId > 0 || albumId > 0 || collectionId > 0 || fmType > -1
                || !TextUtils.isEmpty(specialCustomId)) {    //专辑
            if (playlist.getHotSpecial() != null) {
                imageUrl = playlist.getHotSpecial().getImgurl();
                // The hot special's image url carries a {size} placeholder, filled with 480 before
                // loading.
                imageUrl = imageUrl.replace("{size}", "480");
            } else if (playlist.getSleepList() != null) {
                imageUrl = playlist.getSleepList().getImg();
            }
        } else {
            imageUrl = playlist.getImageUrl();
        }

        showCover(imageUrl);


        sourceText.setText("内容来源：酷狗音乐");
        // Creates the adapter before any data arrives; passing true keeps songList as it is and
        // skips the empty-view and retry-view toggling.
        refreshSongList(true);

        // Dispatch order matters when several extras are set: special, album, collection, custom
        // special, FM (needs both kg_fm_id and kg_fm_type above -1), custom ids, banner songs,
        // then the station or album request. For example kg_album_id 5 together with kg_fm_id
        // loads the album only.
        if (specialId > 0) { //专辑内容
            loadSpecialSongs(specialId, albumPage, 50);
        } else if (albumId > 0) { //专辑内容
            loadAlbumSongs(albumId, albumPage, 50);
        } else if (collectionId > 0) {
            // The collection loader needs the serialized collection bean for its type and count;
            // without it nothing is requested.
            Serializable bean = getIntent().getSerializableExtra("kg_collection_bean_id");
            if (bean != null) {
                loadCollectionSongs((KGCollection.DataBean.InfoBean) bean);
            }
        } else if (!TextUtils.isEmpty(specialCustomId)) {
            loadCustomSpecialSongs(specialCustomId, albumPage);
        } else if (!TextUtils.isEmpty(fmId) && fmType > -1) {
            loadFmSongs(fmId, fmType + "");
        } else if (!TextUtils.isEmpty(customId)) {
            String customDataId = getIntent().getStringExtra("kg_custom_data_id");
            if (!TextUtils.isEmpty(customDataId)) {
                // kg_custom_data_id holds a JSON array of string ids, parsed with a Gson TypeToken
                // into a List<String>.
                List<String> customIds = new Gson().fromJson(customDataId, new TypeToken<List<String>>() {
                }.getType());
                Logger2.warn("MAX_CUSTOM", customIds.toString());
                loadCustomSongs(customIds);
            }
        } else if (!TextUtils.isEmpty(selfSongsId)) {
            // Spaces are stripped from the banner id string before it is sent.
            selfSongsId = selfSongsId.replace(" ", "");
            Log.d("MAX_BANNER", "click banner jump _data" + selfSongsId);

            sourceText.setText(getIntent().getStringExtra("kg_self_songs_desc"));
            // Banner lists hide the multiple-choice entry.
            multipleChoiceLayout.setVisibility(View.INVISIBLE);
            loadBannerSongs(selfSongsId);
        } else {
            loadSongList(stationPage);
        }
    }

    /**
     * Only reacts when the new intent carries kg_album_id above 0, as sent by onAlbumClick. It
     * updates the title and cover, then drops the old tracks and reloads from page 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        albumId = intent.getIntExtra("kg_album_id", 0);
        Logger2.warn("MAX_ALBUM", albumId + "");
        if (albumId > 0) {
            // Any failure reading the hot special, such as a null special or image url, is
            // swallowed so the reload below still runs.
            try {
                String playlistKey = intent.getStringExtra("playlist_key");
                MediaItem mediaItem = N2Application.getInstance().getItem(playlistKey);
                if (mediaItem == null) {
                    return;
                }
                String albumName = mediaItem.getHotSpecial().getSpecialname();
                albumNameText.setText(albumName);
                String imageUrl = mediaItem.getHotSpecial().getImgurl();
                imageUrl = imageUrl.replace("{size}", "480");
                showCover(imageUrl);
            } catch (Exception e) {
            }
            songList.clear();
            albumPage = 1;
            loadAlbumSongs(albumId, albumPage, 50);
        }
    }

    /**
     * While the floating view is showing, the root gets a 48dp bottom margin.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (isFloatViewShowing()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 48.0F));
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fetches a banner song set as protobuf. Each SongInfoMsg becomes a track whose InfoBean takes
     * the first album image and first singer name, or "" when those lists are empty, and whose
     * song url is set directly. Error responses are only logged.
     */
    private void loadBannerSongs(String params) {
        ApiRequests.getSelfSongInfoSet(params, new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse error) {
                Log.d("MAX_BANNER", error.getMessage());
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                GetSelfSongInfoSetRespProto.GetSelfSongInfoSetResp parseResp;
                try {
                    parseResp = GetSelfSongInfoSetRespProto.GetSelfSongInfoSetResp.parseFrom(response.getBody());
                    List<SongInfoMsgProto.SongInfoMsg> songInfoMsgList = parseResp.getSongInfoMsgList();
                    for (int i = 0; i < parseResp.getSongInfoMsgList().size(); i++) {
                        Log.d("MAX_BANNER", parseResp.getSongInfoMsgList().get(i).toString());
                        SongInfoMsgProto.SongInfoMsg songInfoMsg = songInfoMsgList.get(i);
                        PlayableTrack track = new PlayableTrack();
                        String albumImgUrl = songInfoMsg.getAlbumMsgList().size() > 0 ? songInfoMsg.getAlbumMsgList().get(0).getImageUrl() : "";
                        String singerName = songInfoMsg.getSingerMsgList().size() > 0 ? songInfoMsg.getSingerMsgList().get(0).getName() : "";
                        // The id with a "_self" suffix goes in the slot other loaders fill with
                        // the track hash.
                        KGHotSpecials.DataBean.InfoBean infoBean = new KGHotSpecials.DataBean.InfoBean(10000, 0, singerName, ".self", songInfoMsg.getId() + "_self", songInfoMsg.getName(), 10000, "", albumImgUrl);
                        infoBean.setLyricUrl(songInfoMsg.getLyricUrl());
                        track.setInfo(infoBean);
                        track.setSongUrl(songInfoMsg.getSongUrl());
                        songList.add(track);
                    }

                    // Two runnables are queued in order, so the count is shown before the list is
                    // stored and rebound.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSongCount(songList.size());
                        }
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result is not written to N2Application, so an earlier list
                            // under the same key stays.
                            if (songList.size() > 0) {
                                N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                            }
                            hideLoadingView();
                            mHandler.removeMessages(3);
                            mHandler.sendEmptyMessage(3);
                            refreshSongList(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Starts a one-at-a-time detail request chain over the ids. The ids must be non-empty, because
     * the first request reads index 0.
     */
    private void loadCustomSongs(List<String> ids) {
        requestIndex = 0;
        showLoadingView();
        List<KGSongDetail> kgSongDetails = new ArrayList<>();
        fetchSongDetails(ids, kgSongDetails);
    }

    /**
     * Requests the detail for ids[requestIndex]. Each success stores the detail, with its intro
     * set to the requested id, and advances the index. Then it either requests the next id or,
     * after the last one, builds tracks for all collected details. Example: ids [a, b, c] make
     * three calls, and the third success sets requestIndex to 3, which equals the size, so three
     * tracks are added. A response with null data returns without advancing, which ends the chain.
     */
    private void fetchSongDetails(final List<String> ids, final List<KGSongDetail> kgSongDetails) {
        KuGouApi.getInstance().fetchSongDetail(ids.get(requestIndex), new ApiCallback<KGSongDetail>() {
            @Override
            public void onSuccess(KGSongDetail data) {
                if (data.getData() == null) {
                    return;
                }
                data.getData().setIntro(ids.get(requestIndex));
                kgSongDetails.add(data);
                requestIndex++;
                if (requestIndex == ids.size()) {
                    for (int i = 0; i < kgSongDetails.size(); i++) {
                        PlayableTrack track = new PlayableTrack();
                        // The requested id, kept in intro, fills the hash slot and choric_singer
                        // fills the next slot before it; album and image stay "".
                        KGHotSpecials.DataBean.InfoBean infoBean = new KGHotSpecials.DataBean.InfoBean(kgSongDetails.get(i).getData().getFilesize(), 0, kgSongDetails.get(i).getData().getSinger_name(),
                                kgSongDetails.get(i).getData().getChoric_singer()
                                , kgSongDetails.get(i).getData().getIntro(), kgSongDetails.get(i).getData().getSong_name(), kgSongDetails.get(i).getData().getDuration(), "", "");
                        track.setInfo(infoBean);
                        songList.add(track);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (songList.size() > 0) {
                                N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                            }
                            hideLoadingView();
                            mHandler.removeMessages(3);
                            mHandler.sendEmptyMessage(3);
                            showSongCount(songList.size());
                            refreshSongList(false);
                        }
                    });
                } else {
                    fetchSongDetails(ids, kgSongDetails);
                }
            }

            // The error message is shown on the UI thread and the chain stops at the failing id.
            @Override
            public void onError(final String message, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        makeText(message);
                        hideLoadingView();
                    }
                });
                hideLoadingView();
            }
        });
    }

    /**
     * Loads one page of a hot special and chains further pages by itself. Tracks are built on the
     * UI thread, the new slice is sent to fetchResourcePrivilege, and VIP, bitrate and pay flags
     * are set from the result. The list is stored and rebound, and the next page is requested
     * while the list is shorter than the server total.
     */
    private void loadSpecialSongs(final int specialId, int page, int size) {
        // Set before the request so onMore cannot start a second page while this one and its
        // privilege lookup are pending.
        autoPaging = true;
        showLoadingView();
        KuGouApi.getInstance().fetchHotSpecials(specialId, page, size, new ApiCallback<KGHotSpecials>() {
            @Override
            public void onSuccess(final KGHotSpecials data) {
                if (data.getData() == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // The InfoBean objects from the response are reused as the tracks' info and
                // rewritten in place; the filename keeps only the part before the first '-'.
                for (int i = 0; i < data.getData().getInfo().size(); i++) {
                    PlayableTrack track = new PlayableTrack();
                    KGHotSpecials.DataBean.InfoBean infoBean = data.getData().getInfo().get(i);
                    String fileName = infoBean.getFilename();
                    infoBean.setFilename(fileName.split("-")[0].trim());
                    // Splits "Singer - Title" at the first '-'. The filename keeps the trimmed
                    // part before it, and the remark keeps everything after the dash, including
                    // the leading space: "A - B" gives filename "A" and remark " B". A filename
                    // with no '-' keeps the whole name as the remark.
                    infoBean.setRemark(fileName.contains("-") ? fileName.substring(fileName.indexOf("-") + 1) : fileName);
                    track.setInfo(infoBean);
                    songList.add(track);
                }
                // Bounds of the slice just appended: with 50 tracks already present and 50 new
                // ones, startIndex is 50 and endIndex is 100.
                int startIndex = songList.size() - data.getData().getInfo().size();
                int endIndex = songList.size();
                int size = data.getData().getInfo().size();
                // An empty page ends the chain; the more-loading state is closed and autoPaging
                // cleared.
                if (size == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                            mHandler.removeMessages(3);
                            mHandler.sendEmptyMessage(3);
                            autoPaging = false;
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    try {
                        KuGouApi.getInstance().fetchResourcePrivilege(songList.subList(startIndex, endIndex), new ApiCallback<KGAdvanceEntity>() {
                            @Override
                            public void onSuccess(KGAdvanceEntity entity) {
                                if (entity.getData() == null) {
                                    return;
                                }
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    KGAdvanceEntity.DataBean dataBean = entity.getData().get(i);

                                    // Entry i of the privilege result maps to position size -
                                    // newCount + i. This holds only if songList has not changed
                                    // since the page was appended, which autoPaging guards.
                                    KGHotSpecials.DataBean.InfoBean infoBean = songList.get(songList.size() - size + i).getInfo();
                                    // musicpack_advance == 1 marks the track as VIP.
                                    infoBean.setVip(dataBean.getTrans_param().getMusicpack_advance() == 1);

                                    // The stored bitrate is bit 0 of the privilege value, so it is
                                    // 0 or 1.
                                    infoBean.setBitrate(dataBean.getPrivilege() & 1);

                                    // Pay needs bit 0 clear, bit 1 set and musicpack_advance 0.
                                    // Privilege 2 or 6 gives pay true, 3 gives false, and 0 gives
                                    // false.
                                    if ((dataBean.getPrivilege() & 1) == 0 && (dataBean.getPrivilege() & 3) == 2 && dataBean.getTrans_param().getMusicpack_advance() == 0) {
                                        infoBean.setPay(true);
                                    } else {
                                        infoBean.setPay(false);
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For sleep lists the VIP tracks are dropped. The loop
                                        // runs from the end so that removing one does not shift
                                        // the next index to check.
                                        if (playlist.getSleepList() != null) {
                                            for (int i = songList.size() - 1; i >= 0; i--) {
                                                if (songList.get(i).getInfo().isVip()) {
                                                    songList.remove(i);
                                                }
                                            }
                                        }
                                        if (songList.size() > 0) {
                                            N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                            showSongCount(songList.size());
                                        }
                                        hideLoadingView();
                                        mHandler.removeMessages(3);
                                        mHandler.sendEmptyMessage(3);
                                        refreshSongList(false);

                                        autoPaging = false;
                                        // Chaining compares the current list size with the server
                                        // total. With total 120 and pages of 50: 50 < 120 loads
                                        // page 2, 100 < 120 loads page 3, and at 120 the chain
                                        // stops.
                                        if (songList.size() < data.getData().getTotal()) {
                                            albumPage++;
                                            loadSpecialSongs(specialId, albumPage, 50);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String message, int code) {
                                autoPaging = false;
                            }
                        });
                    } catch (Exception e) {

                    }
                }
                    }
                });
            }

            // A failed special request clears autoPaging and closes the loading and more-loading
            // states.
            @Override
            public void onError(String message, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoPaging = false;
                        hideLoadingView();
                        mHandler.removeMessages(3);
                        mHandler.sendEmptyMessage(3);
                    }
                });
            }
        });
    }

    /**
     * Fetches one page of a custom special through a signed POST, with pageNum from the caller and
     * a fixed page size of 200. Each entry becomes a track with the singer and title split from
     * the filename and the album id kept as text.
     */
    private void loadCustomSpecialSongs(String customSpecialId, int page) {
        showLoadingView();

        Map<String, String> params = new HashMap<>();

        params.put("specialid", customSpecialId);
        params.put("pageNum", page + "");
        params.put("pageSize", "200");

        KuGouApi.getInstance().callRxApiPost("getSpecialSong", LicenseManager.getInstance().signParams("getSpecialSong", params), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The callback gives an untyped object; its toString is parsed as JSON into
                // KGSpecialSongs.
                KGSpecialSongs kgSpecialSongs = GsonFactory.createGson().fromJson(data.toString(), KGSpecialSongs.class);
                if (kgSpecialSongs.getData() == null) {
                    return;
                }
                for (int i = 0; i < kgSpecialSongs.getData().size(); i++) {
                    PlayableTrack track = new PlayableTrack();
                    KGSpecialSongs.DataBean dataBean = kgSpecialSongs.getData().get(i);
                    // "A - B" gives singer "A" and title "B". Without a dash, the whole filename is
                    // the title.
                    track.setInfo(new KGHotSpecials.DataBean.InfoBean(dataBean.getFilesize(), 0,
                            dataBean.getFilename().split("-")[0].trim(), dataBean.getExtname(), dataBean.getHash(),
                            MusicUtils.titleOf(dataBean.getFilename(), "-").trim(), dataBean.getDuration(), dataBean.getAlbumid() + "", ""));
                    songList.add(track);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here the count is the number of tracks held, not a server total.
                        showSongCount(songList.size());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (songList.size() > 0) {
                            N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                        }
                        hideLoadingView();
                        mHandler.removeMessages(3);
                        mHandler.sendEmptyMessage(3);
                        refreshSongList(false);
                    }
                });
            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    /**
     * Loads one album page and chains further pages the same way as loadSpecialSongs: build the
     * tracks, look up privileges for the new slice, store, rebind, and continue while the list is
     * shorter than the total. Every track records this albumId as its album.
     */
    private void loadAlbumSongs(final int albumId, int page, int size) {
        autoPaging = true;
        showLoadingView();
        KuGouApi.getInstance().fetchAlbumSongs(albumId, page, pageSize, new ApiCallback<KGAlbumSongs>() {
            @Override
            public void onSuccess(final KGAlbumSongs data) {
                if (data.getData() == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Unlike the special loader, new InfoBean objects are built, with the singer from
                // the part before the first '-' and the title from MusicUtils.titleOf.
                for (int i = 0; i < data.getData().getInfo().size(); i++) {
                    PlayableTrack track = new PlayableTrack();
                    KGAlbumSongs.DataBean.InfoBean infoBean = data.getData().getInfo().get(i);
                    track.setInfo(new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(), infoBean.getBitrate(),
                            infoBean.getFilename().split("-")[0].trim(), infoBean.getExtname(), infoBean.getHash(),
                            MusicUtils.titleOf(infoBean.getFilename(), "-").trim(), infoBean.getDuration(), albumId + "", ""));
                    songList.add(track);
                }
                int startIndex = songList.size() - data.getData().getInfo().size();
                int endIndex = songList.size();
                int size = data.getData().getInfo().size();
                if (size == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                            mHandler.removeMessages(3);
                            mHandler.sendEmptyMessage(3);
                            autoPaging = false;
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The album loader shows the server's total rather than the number
                            // loaded so far.
                            showSongCount(data.getData().getTotal());
                        }
                    });
                    try {
                        KuGouApi.getInstance().fetchResourcePrivilege(songList.subList(startIndex, endIndex), new ApiCallback<KGAdvanceEntity>() {
                            @Override
                            public void onSuccess(KGAdvanceEntity entity) {
                                if (entity.getData() == null) {
                                    return;
                                }
                                for (int i = 0; i < entity.getData().size(); i++) {
                                    KGAdvanceEntity.DataBean dataBean = entity.getData().get(i);

                                    // Same index mapping as in the special loader: entry i belongs
                                    // to songList position size - newCount + i.
                                    KGHotSpecials.DataBean.InfoBean infoBean = songList.get(songList.size() - size + i).getInfo();
                                    infoBean.setVip(dataBean.getTrans_param().getMusicpack_advance() == 1);

                                    infoBean.setBitrate(dataBean.getPrivilege() & 1);

                                    if ((dataBean.getPrivilege() & 1) == 0 && (dataBean.getPrivilege() & 3) == 2 && dataBean.getTrans_param().getMusicpack_advance() == 0) {
                                        infoBean.setPay(true);
                                    } else {
                                        infoBean.setPay(false);
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (songList.size() > 0) {
                                            N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                        }
                                        hideLoadingView();
                                        mHandler.removeMessages(3);
                                        mHandler.sendEmptyMessage(3);
                                        refreshSongList(false);

                                        autoPaging = false;
                                        // The next page is requested from inside the UI runnable,
                                        // so the following page starts only after this one is
                                        // stored and shown.
                                        if (songList.size() < data.getData().getTotal()) {
                                            albumPage++;
                                            loadAlbumSongs(albumId, albumPage, 50);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String message, int code) {
                                autoPaging = false;
                            }
                        });
                    } catch (Exception e) {

                    }
                }
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                autoPaging = false;
            }
        });
    }

    /**
     * Fetches the whole collection in one request, page 1 with the bean's count as the size;
     * onMore never pages collections. The raw filename fills the extname slot and ".mp3" is
     * removed from the title.
     */
    private void loadCollectionSongs(KGCollection.DataBean.InfoBean bean) {
        KuGouApi.getInstance().fetchCollectionDetails(collectionId, bean.getType(), 1, bean.getCount(), new ApiCallback<KGCollectionDetails>() {
            @Override
            public void onSuccess(KGCollectionDetails data) {
                for (int i = 0; i < data.getData().getInfo().size(); i++) {
                    PlayableTrack track = new PlayableTrack();
                    KGCollectionDetails.DataBean.InfoBean infoBean = data.getData().getInfo().get(i);
                    track.setInfo(new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(), infoBean.getBitrate(),
                            infoBean.getFilename().split("-")[0], infoBean.getFilename(), infoBean.getHash(),
                            MusicUtils.titleOf(infoBean.getFilename(), "-").replace(".mp3", ""), infoBean.getDuration(), "", ""));
                    songList.add(track);
                }
                // An empty collection skips the privilege lookup and only closes the list states.
                int size = data.getData().getInfo().size();
                if (size == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                            mHandler.removeMessages(3);
                            mHandler.sendEmptyMessage(3);
                        }
                    });

                } else {
                    try {
                        // The privilege lookup covers the slice just added, the last size entries
                        // of songList.
                        KuGouApi.getInstance().fetchResourcePrivilege(songList.subList(songList.size() - size, songList.size()), new ApiCallback<KGAdvanceEntity>() {
                            @Override
                            public void onSuccess(KGAdvanceEntity data) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    KGAdvanceEntity.DataBean dataBean = data.getData().get(i);
                                    // Index mapping as in the other loaders: result entry i
                                    // updates songList position size - newCount + i.
                                    KGHotSpecials.DataBean.InfoBean infoBean = songList.get(songList.size() - size + i).getInfo();
                                    infoBean.setVip(dataBean.getTrans_param().getMusicpack_advance() == 1);
                                    infoBean.setBitrate(dataBean.getPrivilege() & 1);

                                    if ((dataBean.getPrivilege() & 1) == 0 && (dataBean.getPrivilege() & 3) == 2 && dataBean.getTrans_param().getMusicpack_advance() == 0) {
                                        infoBean.setPay(true);
                                    } else {
                                        infoBean.setPay(false);
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (songList.size() > 0) {
                                            N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                        }
                                        hideLoadingView();
                                        mHandler.removeMessages(3);
                                        mHandler.sendEmptyMessage(3);

                                        showSongCount(songList.size());
                                        refreshSongList(false);
                                    }
                                });
                            }

                            @Override
                            public void onError(String message, int code) {

                            }
                        });
                    } catch (Exception e) {

                    }
                }

            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    /**
     * Requests songs of an FM channel with the user id, token, device id, channel id and type, and
     * offset "-1", all signed. Only the first entry of the response's data array is read for
     * songs.
     */
    private void loadFmSongs(String fmId, final String fmType) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", KuGouApi.getInstance().getUserId(this));
        params.put("token", KuGouApi.getInstance().getToken2(this));
        params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
        params.put("fmid", fmId);
        params.put("fmtype", fmType);
        params.put("offset", "-1");

        KuGouApi.getInstance().callRxApi("getFmSong", LicenseManager.getInstance().signParams("getFmSong", params), new ApiCallback<Object>() {
            @Override
            public void onSuccess(final Object data) {
                Logger2.warn("MAX_ACTIVE", data.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and track building run on the UI thread, and the list update is
                        // queued behind them with a second runOnUiThread.
                        FMData fmData = new Gson().fromJson(data.toString(), FMData.class);
                        List<FMData.DataBean.SongsBean> songs = fmData.getData().get(0).getSongs();
                        for (int i = 0; i < songs.size(); i++) {
                            PlayableTrack track = new PlayableTrack();
                            // Size and time arrive as strings and are parsed with
                            // Integer.parseInt, so a non-numeric value throws a
                            // NumberFormatException. A name without '-' is also the title.
                            track.setInfo(new KGHotSpecials.DataBean.InfoBean(Integer.parseInt(songs.get(i).getSize()), songs.get(i).getBitrate(),
                                    songs.get(i).getName().split("-")[0], songs.get(i).getName(), songs.get(i).getHash(),
                                    MusicUtils.titleOf(songs.get(i).getName(), "-"), Integer.parseInt(songs.get(i).getTime()), songs.get(i).getAlbum_id(), ""));
                            songList.add(track);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (songList.size() > 0) {
                                    N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                }
                                hideLoadingView();
                                mHandler.removeMessages(3);
                                mHandler.sendEmptyMessage(3);

                                showSongCount(songList.size());
                                refreshSongList(false);
                            }
                        });
                    }
                });

            }

            @Override
            public void onError(final String message, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures only show the message for 1000 ms; the loading view is not
                        // changed here.
                        makeText(message, 1000);
                    }
                });
            }
        });
    }

    // Blurred large background plus a rounded small cover; falls back to the default cover
    private void showCover(String coverUrl) {
        // Nothing is loaded once the activity is marked destroyed.
        if (isDestroy) {
            return;
        }
        // With no url, only the small cover gets the default drawable; the large blurred cover
        // keeps whatever it had.
        if (coverUrl == null || coverUrl.isEmpty()) {
            Glide.with(N2Application.getInstance()).asBitmap().load(Integer.valueOf(R.drawable.album_default_cover))
                    .transform(new CenterCrop(), new RoundedCornersTransformation(N2Application.getInstance(), DensityUtils.dp2px(N2Application.getInstance(), 16.0F))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.album_default_cover)
                    .placeholder(R.drawable.shape_my_placeholder_rect_bg).into(smallCoverImage);
        } else {
            // The large view gets a blurred Fresco image with the default cover as fallback. The
            // small view gets Glide's center-cropped, 16dp rounded copy with no memory or disk
            // cache.
            FrescoUtils.setPostprocessedUrl(coverImage, new BlurPostprocessor(), coverUrl, R.drawable.album_default_cover);
            Glide.with(N2Application.getInstance()).asBitmap().load(coverUrl)
                    .transform(new CenterCrop(), new RoundedCornersTransformation(N2Application.getInstance(), DensityUtils.dp2px(N2Application.getInstance(), 16.0F))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.album_default_cover)
                    .placeholder(R.drawable.shape_my_placeholder_rect_bg).into(smallCoverImage);
        }
    }

    /**
     * Sets up click handling for the list, the multiple-choice entry, the play icon and the retry
     * view, then installs the paging listener.
     */
    @Override
    protected void initListener() {
        super.initListener();
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are not songs. With one header, a click on position 3 plays the
                // adapter's list from index 2.
                if (position < songListView.getHeaderViewsCount()) {
                    return;
                }
                playMusicList(songAdapter.getSongs(), AppPreferences.getRepeatType(), position - songListView.getHeaderViewsCount());

            }
        });
        // Opens the multiple-choice screen for this playlist's key, only when the adapter holds at
        // least one song.
        multipleChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlist != null) {
                    if (songAdapter != null) {
                        if (songAdapter.getSongs().size() > 0) {
                            Intent intent = new Intent(AlbumDetailsTActivity.this, PlaylistMultipleChoiceActivity.class);
                            intent.putExtra("playlist_key", playlist.getKey());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        playIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMusicPlayerActivity();
            }
        });
        noNetworkRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through loadSongList, which has its own network check and
                // duplicate-page guard.
                loadSongList(stationPage);
            }
        });
        setUpMoreListener();
    }

    /**
     * Binds views and wires the download and play-all buttons, then registers the download-count
     * receiver.
     */
    @Override
    protected void findViewById() {
        super.findViewById();
        noNetworkRetryView = findViewById(R.id.no_network_click_retry);
        songListView = (DynamicListView) findViewById(R.id.listview);
        listNullView = findViewById(R.id.list_null);
        coverImage = (SimpleDraweeView) findViewById(R.id.image);
        smallCoverImage = (SimpleDraweeView) findViewById(R.id.image_small);
        albumNameText = (TextView) findViewById(R.id.album_name);
        rootLayout = (LinearLayout) findViewById(R.id.albumt_root);
        sourceText = (TextView) findViewById(R.id.music_count);

        downloadContentView = findViewById(R.id.download_content);
        downloadBtn = findViewById(R.id.download_btn);
        downloadBtnText = (TextView) findViewById(R.id.download_btn_text);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDownloadAll();
            }
        });
        downloadedView = (View) findViewById(R.id.downloaded);

        downloadProgressBar = (MeasureCircleProgressBar) findViewById(R.id.download_progress);
        // Progress is on a 0 to 1000 scale, matching onRefreshHook, which treats 1000 as complete.
        downloadProgressBar.setMaxProgress(1000);


        playIconView = (ImageView) findViewById(R.id.play_icon);
        multipleChoiceLayout = findViewById(R.id.multiple_choice_layout);
        findViewById(R.id.album_play_all_layout);
        ImageView playBtn = (ImageView) findViewById(R.id.album_play_all_icon);
        selectedCountText = (TextView) findViewById(R.id.selected_count);
        // The play-all icon and text both start the adapter's list at index 0 with the saved
        // repeat type, and do nothing for an empty list.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songAdapter != null) {
                    if (songAdapter.getSongs().size() > 0) {
                        playMusicList(songAdapter.getSongs(), AppPreferences.getRepeatType(), 0);
                    }
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.album_play_all);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songAdapter != null) {
                    if (songAdapter.getSongs().size() > 0) {
                        playMusicList(songAdapter.getSongs(), AppPreferences.getRepeatType(), 0);
                    }
                }
            }
        });


        // Registered as a global receiver here and unregistered in onDestroy.
        registerReceiver(downloadCountReceiver, new IntentFilter("update.down.count"));

    }


    /**
     * Writes the total after a slash, so 37 shows as "/37".
     */
    private void showSongCount(int total) {
        selectedCountText.setText("/" + total);
    }

    /**
     * On the first call it creates the adapter, wires its menu and album callbacks and binds it to
     * the list view. Later calls only hand songList to the adapter again. With keepList false it
     * clears songList first, on the first call only, and then toggles the empty or retry view from
     * the list size and network state.
     */
    private void refreshSongList(boolean keepList) {
        if (songAdapter == null) {
            if (!keepList) {
                songList.clear();
            }
            songAdapter = new PlaylistAdapter(this);
            songAdapter.setSongs(this.songList);
            songAdapter.setActionListener(new MusicMoreMenuDialog.MusicMenuListener() {
                @Override
                public void onNextPlay(int position, PlayableTrack info) {
                    nextPlayMusic(info);
                }

                @Override
                public void onDownload(int position, PlayableTrack info) {
                    downloadSong(info);
                }

                @Override
                public void onDelete(int position, PlayableTrack info) {
                    // Delete removes the file at the path the track keeps as its subtitle.
                    FileUtils.deleteFile(info.getSubtitle());
                }

                @Override
                public void onRemove(int position, PlayableTrack info) {

                }

                @Override
                public void onJoinPlaylist(int position, PlayableTrack info) {
                    addMusic(info);
                }
            });
            // Singer taps open SingerActivity with a minimal singer bean; album taps open this
            // activity for that album with a new MediaItem stored under its key.
            songAdapter.setAlbumListener(new MusicMoreMenuDialog.AlbumClickListener() {
                @Override
                public void onSingerClick(KGAlbumDetail sign) {
                    Intent intent = new Intent(AlbumDetailsTActivity.this, SingerActivity.class);
                    KGSinger.DataBean.InfoBean infoBean = new KGSinger.DataBean.InfoBean();
                    infoBean.setSingerid(sign.getData().getSingerid());
                    infoBean.setImgurl(sign.getData().getImgurl());
                    intent.putExtra("ArtistMsg", infoBean);
                    startActivity(intent);
                }

                @Override
                public void onAlbumClick(KGAlbumDetail album) {
                    MediaItem mediaItem = new MediaItem();
                    KGHotSpecial.DataBean.InfoBean infoBean = new KGHotSpecial.DataBean.InfoBean();
                    infoBean.setSpecialname(album.getData().getAlbum_name());
                    infoBean.setImgurl(album.getData().getImgurl());
                    mediaItem.setHotSpecial(infoBean);
                    mediaItem.setUrl(album.getData().getSinger_name());
                    Intent intent = new Intent(AlbumDetailsTActivity.this, AlbumDetailsTActivity.class);
                    N2Application.getInstance().putItem(mediaItem);
                    if (mediaItem.getHotSpecial() != null) {
                        intent.putExtra("kg_album_id", album.getData().getAlbumid());
                    }
                    intent.putExtra("playlist_key", mediaItem.getKey());
                    // Started with FLAG_ACTIVITY_NEW_TASK; when the intent reaches an existing
                    // instance, onNewIntent reloads the album.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            songListView.setAdapter(songAdapter);
            songAdapter.notifyDataSetChanged();
        } else {
            songAdapter.setSongs(songList);
        }
        // Marks the service's current track as playing once the list is rebound.
        if (mService != null) {
            if (songAdapter != null) {
                songAdapter.setPlayingSong(mService.getCurrentMusic());
            }
        }
        // Pending what=0 messages are removed before one is sent 100 ms later, so refreshes in
        // quick succession collapse into one.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 100);
        // With a non-empty list both hint views are hidden; an empty list shows the empty view
        // when the network is up, otherwise the retry view.
        if (!keepList) {
            if (songList != null && songList.size() > 0) {
                listNullView.setVisibility(View.INVISIBLE);
                noNetworkRetryView.setVisibility(View.INVISIBLE);
            } else if (NetworkUtils.isNetworkAvailable(this)) {
                listNullView.setVisibility(View.VISIBLE);
                noNetworkRetryView.setVisibility(View.INVISIBLE);
            } else {
                noNetworkRetryView.setVisibility(View.VISIBLE);
                listNullView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Decides what a "load more" from the list does for each source. Every path returns false, and
     * every path except collections closes the more-loading state, directly or through a loader.
     */
    private void setUpMoreListener() {
        songListView.setDoMoreWhenBottom(false);
        songListView.setOnMoreListener(new DynamicListView.OnMoreListener() {
            @Override
            public boolean onMore(DynamicListView listView, boolean bottomReached) {
                // While a special or album chain runs, another request is not started; only the
                // more-loading state is closed.
                if ((specialId > 0 || albumId > 0) && autoPaging) {
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessage(3);
                    return false;
                }
                // Special, album and custom special sources advance albumPage and load the next
                // page.
                if (specialId > 0) {
                    albumPage++;
                    loadSpecialSongs(specialId, albumPage, 50);
                    return false;
                } else if (albumId > 0) {
                    albumPage++;
                    loadAlbumSongs(albumId, albumPage, 50);
                    return false;
                } else if (!TextUtils.isEmpty(specialCustomId)) {
                    albumPage++;
                    loadCustomSpecialSongs(specialCustomId, albumPage);
                    return false;
                }
                // Banner lists have no further pages; the more-loading state is closed after one
                // second.
                if (!TextUtils.isEmpty(selfSongsId)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                            mHandler.removeMessages(3);
                            mHandler.sendEmptyMessage(3);
                        }
                    }, 1000);
                    return false;
                }
                // Collections are loaded in full, so nothing is requested and no completion
                // message is sent.
                if (collectionId > 0) {
                    return false;
                }


                // Remaining sources page through the station request.
                loadNextPage();
                return false;
            }
        });
    }

    /**
     * Entry point of download-all. It needs a network and storage write permission. When
     * permission is granted it runs itself again; when it is refused and the system will not ask
     * again, a hint dialog is shown.
     */
    public void confirmDownloadAll() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        } else if (!Nammu.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    dissPermssionDialog();
                    confirmDownloadAll();
                }

                @Override
                public void permissionRefused() {
                    if (Nammu.notShowRequestPermissionDialog(AlbumDetailsTActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        showCheckPermssionDialog(getString(R.string.permission_white_external_hint));
                    }
                }
            });
            return;
        }
        // With both checks passed, local files are scanned to find tracks already on the device.
        scanLocalSongs();


    }

    /**
     * Scans MediaStore on a fresh cached thread pool, then on the UI thread marks tracks found
     * locally and either offers download-all or reports that all tracks are present.
     */
    private void scanLocalSongs() {
        new AsyncTask<Object, ArrayList<PlayableTrack>, ArrayList<PlayableTrack>>() {


            @Override
            protected ArrayList<PlayableTrack> doInBackground(Object... params) {
                ArrayList<PlayableTrack> songMessages = LocalMusicUtils.scanMediaStore(AlbumDetailsTActivity.this);
                return songMessages;
            }

            @Override
            protected void onPreExecute() {
                LoadingDialogs.showLoading(AlbumDetailsTActivity.this);
            }

            @Override
            protected void onPostExecute(ArrayList<PlayableTrack> songInfos) {

                markDownloaded(songInfos);

            }

            protected void markDownloaded(ArrayList<PlayableTrack> songInfos) {
                if (TextUtils.isEmpty(songList + "")) {
                    return;
                }
                int downloadNum = 0;
                for (int j = 0; j < songList.size(); j++) {
                    PlayableTrack track = songList.get(j);
                    if (track == null) {
                        continue;
                    }
                    if (track.getInfo() == null) {
                        continue;
                    }
                    // Remarks and local song names are compared with commas, slashes and spaces
                    // removed from both, so " Hello, World" and "HelloWorld" match.
                    String needdownloadName = track.getInfo().getRemark().replace(",", "").replace("/", "").replace(" ", "");
                    for (int i = 0; i < songInfos.size(); i++) {
                        PlayableTrack localTrack = songInfos.get(i);
                        String downloadname = localTrack.getSongName().replace(",", "").replace("/", "").replace(" ", "");
                        if (needdownloadName.equals(downloadname)) {
                            // The playing flag is reused here as the "already on device" mark that
                            // allSongsDownloaded() checks.
                            songList.get(j).playing = true;
                            downloadNum++;
                            break;
                        }
                    }
                }
                hideLoadingView();
                // The confirm dialog appears only when some tracks are unmatched and a download
                // manager exists; its second button downloads the whole list.
                if (downloadNum != songList.size()) {
                    if (getDownLoadManager() != null) {
                        VerdictDialog verdictDialog = new VerdictDialog(AlbumDetailsTActivity.this);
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
                } else {
                    makeText(getString(R.string.all_music_is_download), Toast.LENGTH_SHORT);
                    return;
                }

            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Passes the whole songList and the playlist to the base class's download.
     */
    private void downloadAll() {
        downloadSongs(songList, playlist);
    }


    /**
     * Closes the more-loading state and removes the more listener, so the list view asks for no
     * further pages.
     */
    private void stopPaging() {
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessage(3);
        if (songListView != null) {
            songListView.setOnMoreListener(null);
        }
    }

    /**
     * Next station page is the current stationPage, the count of pages appended so far.
     */
    private void loadNextPage() {
        loadSongList(stationPage);
    }

    /**
     * Requests a station or album page; the response arrives in onHttpResponse through this
     * activity as listener. A request for the page already pending only closes the more-loading
     * state. Example: two fast "load more" calls with stationPage 1 send one request, because the
     * second sees lastRequestedPage 1.
     */
    private void loadSongList(int nextPage) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            return;
        }
        if (lastRequestedPage == nextPage) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            return;
        }
        lastRequestedPage = nextPage;
        // The loading view is shown only for the first page; later pages rely on the list's own
        // more-loading state.
        if (lastRequestedPage == 0) {
            listNullView.setVisibility(View.INVISIBLE);
            showLoadingView();
        }
        Logger2.traceTagged("kmz", "getSongList requestPage = " + lastRequestedPage);
        ApiRequests.loadPlayableContent(playlist, nextPage, pageSize, this);
    }

    /**
     * Page of the pending request, or -1 when none is pending; onHttpResponse resets it after each
     * 1086 or 1087 response.
     */
    private int lastRequestedPage = -1;

    /**
     * Handles station responses (1086) and album item responses (1087) from loadSongList. Success
     * parses the protobuf, updates paging and appends the page; a non-zero code shows a failure
     * toast and rebinds the list.
     */
    @Override
    public void onHttpResponse(int requestCode, HttpMessage.HttpResponse response) {
        super.onHttpResponse(requestCode, response);
        if (isDestroy) {
            return;
        }
        if (response != null) {
            if (response.getCode() == 0) {
                if (requestCode == 1086) {
                    hideLoadingView();
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessage(3);
                    try {
                        StationMsgProto.StationMsg stationMsg = StationMsgProto.StationMsg.parseFrom(response.getBody());
                        if (stationMsg != null) {
                            // Paging stops once the tracks held plus this page reach the total.
                            // Example: total 45, 40 held and 5 in the page gives 45 <= 45, so the
                            // more listener is removed.
                            if (stationMsg.getTotal() <= (songList.size() + stationMsg.getSongInfoCount())) {
                                stopPaging();
                            }
                        } else {
                            stopPaging();
                        }
                        if (stationMsg != null) {
                            // For group 13 with a non-positive type, the station message is kept
                            // on the playlist and the cover is reloaded from it.
                            if (playlist.getGroupId() == 13 && playlist.getType() <= 0) {
                                playlist.setStationMsg(stationMsg);
                                showCover(playlist.getImageUrl());
                            }
                            // Only append when this page has not been added yet
                            if ((songList.size() / pageSize) <= stationPage) {
                                stationPage++;
                                List<PlayableTrack> list = MusicUtils.toSongList(mApplication, stationMsg.getSongInfoList());
                                Logger2.trace("onHttpResponse stationMsg list.size() = " + list.size());
                                if (list != null && list.size() > 0) {
                                    songList.addAll(list);
                                    N2Application.getInstance().putListByKey(playlist.getKey(), songList);
                                }
                                showSongCount(stationMsg.getTotal());
                                refreshSongList(false);
                            }
                        } else {
                            Logger2.trace("onHttpResponse stationMsg == null");
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    // Cleared whether parsing succeeded or not, so the next request for this page
                    // is not treated as a duplicate.
                    lastRequestedPage = -1;
                } else if (requestCode == 1087) {
                    hideLoadingView();
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessage(3);
                    try {
                        GetAlbumItemsRespProto.GetAlbumItemsResp albumResp = GetAlbumItemsRespProto.GetAlbumItemsResp.parseFrom(response.getBody());
                        // Album items come in one response, so paging is stopped at once.
                        stopPaging();
                        if (albumResp != null) {
                            // The album's total is stored in the playlist's type field, saved back
                            // to N2Application and shown as the count.
                            playlist.setType(albumResp.getTotal());
                            N2Application.getInstance().putItem(playlist);
                            showSongCount(playlist.getType());
                            if ((songList.size() / pageSize) <= stationPage) {
                                stationPage++;
                                List<PlayableTrack> list = MusicUtils.toSongList(mApplication, albumResp.getSongInfoList());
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
                    lastRequestedPage = -1;
                }
            } else if (response != null && response.getCode() != 0) {
                if (requestCode == 1086 || requestCode == 1087) {
                    hideLoadingView();
                    lastRequestedPage = -1;
                    if (isDestroy) {
                        return;
                    }
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessage(3);
                    refreshSongList(false);
                    makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                }
            }
        }

    }


    /**
     * Progress on the 0 to 1000 scale, computed by the base class from the adapter's songs; 0
     * while there is no adapter.
     */
    private long getDownloadProgress() {
        if (songAdapter == null) {
            return 0;
        }
        List<PlayableTrack> list = songAdapter.getSongs();
        return calculateDownloadProgress(list);
    }


    /**
     * True when every track has its playing flag set, which the download marking uses as "on
     * device"; an empty list gives true.
     */
    public boolean allSongsDownloaded() {
        for (PlayableTrack playableTrack : songList) {
            if (!playableTrack.playing) {
                return false;
            }

        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both receivers registered in findViewById and onCreate are released here.
        unregisterReceiver(downloadCountReceiver);
        mLBM.unregisterReceiver(songUpdateReceiver);

    }

    /**
     * Receives each finished download's save path. It marks the first track whose subtitle
     * followed by "mp3" equals that path, refreshes the list, and switches the button to the
     * downloaded view once every track is marked.
     */
    public BroadcastReceiver downloadCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentResult = intent.getStringExtra("savepath");
            if (songList != null) {
                for (int i = 0; i < songList.size(); i++) {
                    String songName = songList.get(i).getSubtitle() + "mp3";
                    if (songName.equals(intentResult)) {
                        songList.get(i).playing = true;
                        break;
                    }
                }
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
                if (allSongsDownloaded()) {
                    downloadBtnText.setVisibility(View.INVISIBLE);
                    downloadBtnText.setText(getString(R.string.downloaded));
                    downloadBtn.setVisibility(View.INVISIBLE);
                    downloadProgressBar.setVisibility(View.INVISIBLE);
                    downloadedView.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * Rescans local media on each progress tick and marks tracks whose subtitle plus "mp3" equals
     * a local track's subtitle. It then sets playState to COMPLETE when all tracks matched and
     * WAIT otherwise, and shows the download button to match.
     */
    private void refreshDownloadState() {

        new AsyncTask<Object, ArrayList<PlayableTrack>, ArrayList<PlayableTrack>>() {

            @Override
            protected ArrayList<PlayableTrack> doInBackground(Object... params) {
                ArrayList<PlayableTrack> songMessages = LocalMusicUtils.scanMediaStore(AlbumDetailsTActivity.this);
                return songMessages;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(ArrayList<PlayableTrack> songInfos) {

                markDownloaded(songInfos);

            }

            protected void markDownloaded(ArrayList<PlayableTrack> songInfos) {
                if (songList != null) {
                    int downloadNum = 0;
                    for (int i = 0; i < songList.size(); i++) {
                        PlayableTrack track = songList.get(i);
                        for (int j = 0; j < songInfos.size(); j++) {
                            String needdownloadName = track.getSubtitle() + "mp3";
                            String downloadname = songInfos.get(j).getSubtitle();
                            if (needdownloadName.equals(downloadname)) {
                                songList.get(i).playing = true;
                                downloadNum++;
                                break;
                            }
                        }
                    }

                    // Ten tracks with ten matches give COMPLETE; an empty list also gives
                    // COMPLETE, since 0 >= 0.
                    if (downloadNum >= songList.size()) {
                        playState = N2Application.TaskStatus.COMPLETE;
                    } else {
                        playState = N2Application.TaskStatus.WAIT;
                    }

                    // The adapter is refreshed only when at least one track matched.
                    if (downloadNum != 0) {
                        if (songAdapter != null) {
                            songAdapter.notifyDataSetChanged();
                        }
                    }
                    Logger2.trace("updateDownloadBtnText mDownloadState = " + String.valueOf(playState));
                    switch (playState) {
                        case WAIT:
                            downloadBtnText.setText(getString(R.string.download));
                            downloadBtnText.setVisibility(View.VISIBLE);
                            downloadBtn.setVisibility(View.VISIBLE);
                            downloadProgressBar.setVisibility(View.INVISIBLE);
                            downloadedView.setVisibility(View.INVISIBLE);
                            break;
                        case START:
                            downloadBtnText.setText(getString(R.string.downlaoding));
                            downloadBtnText.setVisibility(View.VISIBLE);
                            downloadBtn.setVisibility(View.INVISIBLE);
                            downloadProgressBar.setVisibility(View.VISIBLE);
                            downloadedView.setVisibility(View.INVISIBLE);
                            break;
                        case COMPLETE:
                            downloadBtnText.setVisibility(View.INVISIBLE);
                            downloadBtnText.setText(getString(R.string.downloaded));
                            downloadBtn.setVisibility(View.INVISIBLE);
                            downloadProgressBar.setVisibility(View.INVISIBLE);
                            downloadedView.setVisibility(View.VISIBLE);
                            break;
                        case FAILED:
                            downloadBtnText.setText(getString(R.string.download));
                            downloadBtnText.setVisibility(View.VISIBLE);
                            downloadBtn.setVisibility(View.VISIBLE);
                            downloadProgressBar.setVisibility(View.INVISIBLE);
                            downloadedView.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }


    /**
     * Each progress tick rechecks the download state against local media.
     */
    @Override
    protected void onProgressTick() {
        refreshDownloadState();
    }

    /**
     * Updates the progress bar and the "downloaded / total MB" text while a download runs, and
     * moves playState between COMPLETE and WAIT from the progress value.
     */
    @Override
    protected void onRefreshHook() {
        long currentDownloadProgress = getDownloadProgress();
        Logger2.trace("updateRunBtnView mDownlaodProgress = " + currentDownloadProgress);

        if (playState == N2Application.TaskStatus.WAIT || playState == N2Application.TaskStatus.COMPLETE) {

        } else {
            // on processing
            // check progress visibility
            if (downloadProgressBar.getVisibility() != View.VISIBLE) {
                downloadProgressBar.setVisibility(View.VISIBLE);
            }
            if (cacheSizeMb > 0) {
                // Progress is in thousandths of the cache size: with cacheSizeMb 80 and progress
                // 250, the text reads "20MB/80MB".
                long downloadedCacheSize = (cacheSizeMb * currentDownloadProgress) / 1000;
                downloadBtnText.setText(downloadedCacheSize + "MB" + "/" + cacheSizeMb + "MB");
            } else {
                downloadBtnText.setText(getString(R.string.downlaoding));
            }
            downloadProgressBar.setProgress((int) currentDownloadProgress);
            downloadedView.setVisibility(View.INVISIBLE);
        }

        // Progress of 1000 or more means done and hides the bar; falling below 1000 while COMPLETE
        // returns the state to WAIT.
        if (currentDownloadProgress >= 1000) {
            downloadProgressBar.setProgress(0);
            downloadProgressBar.setVisibility(View.INVISIBLE);
            setPlayState(N2Application.TaskStatus.COMPLETE);
        } else {
            if (playState == N2Application.TaskStatus.COMPLETE) {
                setPlayState(N2Application.TaskStatus.WAIT);
                downloadProgressBar.setProgress(0);
                downloadProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    protected void setPlayState(N2Application.TaskStatus state) {
        // Besides the base state, the status is stored in N2Application under
        // MusicUtils.getPlaylistKey(-1).
        super.setPlayState(state);
        N2Application.getInstance().putTaskState(MusicUtils.getPlaylistKey(-1), state);
    }

    @Override
    protected void refreshUi() {
        // After the base refresh, the download progress view is updated.
        super.refreshUi();
        Logger2.trace("updateDownloadProgress");
        onRefreshHook();
    }


    /**
     * What 3 ends the list's more-loading state and what 2 ends its pull refresh, each after
     * refreshing the adapter; other codes get no extra handling here.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (isDestroy) {
            return;
        }
        if (songListView != null) {
            switch (msg.what) {
                case 3:
                    if (songAdapter != null) {
                        songAdapter.notifyDataSetChanged();
                        songListView.onMoreComplete();
                    }
                    break;
                case 2:
                    if (songAdapter != null) {
                        songAdapter.notifyDataSetChanged();
                        songListView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * When the network comes back and N2Application reports it is connecting, an empty list is
     * loaded again through loadSongList.
     */
    @Override
    protected void netWorkInfoChanged(NetworkInfo info) {
        if (info != null
                && info.isAvailable()
                && info.isConnected()
                && N2Application.getInstance().isConnecting()) {

            if (songAdapter == null || songAdapter.getSongs() == null
                    || songAdapter.getSongs().size() <= 0) {
                loadSongList(stationPage);
            }

        }
    }


    /**
     * After a silent login, an empty list is loaded again under the same condition as on a network
     * change.
     */
    @Override
    protected void silenceLoginSuccess() {
        if (N2Application.getInstance().isConnecting()) {
            if (songAdapter == null || songAdapter.getSongs() == null || songAdapter.getSongs().size() <= 0) {
                loadSongList(stationPage);
            }
        }
    }

    /**
     * A "do_play" status from the player marks the service's current track as playing in the
     * adapter.
     */
    @Override
    protected void handMusicPlayerMsg(Intent intent) {
        super.handMusicPlayerMsg(intent);
        Logger2.warn("MAX_ADAPTER", "11111111111111");
        String status = intent.getStringExtra("status");
        if (status != null && status.equals("do_play")) {
            if (mService != null) {
                if (mService.getCurrentMusic() != null) {
                    if (songAdapter != null) {
                        songAdapter.setPlayingSong(mService.getCurrentMusic());
                    }
                }
            }
        }
    }

}
