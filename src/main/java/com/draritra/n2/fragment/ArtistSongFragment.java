/*
 * Lists a singer's songs, fetched page by page from a signed "getSingerSong" call on the API
 * client. setSingerInfo clears the list, resets the page and loads page 1 if the view and activity
 * exist; otherwise onActivityCreated starts that load. Each response is parsed with Gson on the UI
 * thread and turned into PlayableTrack entries appended to the shared songs list. A privilege
 * lookup for just that page's tracks then sets VIP and pay flags and builds or refreshes the
 * adapter. A Handler that holds the fragment weakly ends the list's load-more state and hides the
 * spinner after a 15 s timeout. The host activity is cast to SingerActivity and to
 * BaseActivity.ToastHost.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draritra.message.action.ArtistMsgProto;
import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.activity.PlaylistMultipleChoiceActivity;
import com.draritra.n2.activity.SingerActivity;
import com.draritra.n2.adapter.LocalPlaylistAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.equalizer.view.DynamicListView;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.google.gson.Gson;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.KGAdvanceEntity;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.kugoo.kgentities.KGSingerSongs;
import com.priderio.life.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌手单曲列表
 */
public class ArtistSongFragment extends Fragment {

    /**
     * Holds the fragment only through a WeakReference, so a pending delayed timeout message does
     * not keep a destroyed fragment reachable.
     */
    private final ArtistSongFragment.ArtistSongHandler handler = new ArtistSongFragment.ArtistSongHandler(this);
    private TextView countText, selectedCountText;
    private View playAllLayout;
    private DynamicListView listView;
    private View loadingView;
    private ImageView loadingImage;
    private View nullLayout;
    private boolean loading = false;
    /**
     * Accumulates tracks across pages and is only cleared by setSingerInfo. The same list instance
     * is given to the adapter, to playMusicList and to the application store, so appends are seen
     * by all of them.
     */
    private final List<PlayableTrack> songs = new ArrayList<>();
    /**
     * Stays -1 until setSingerInfo runs. onActivityCreated only starts a load when this is 0 or
     * greater, so an unset position never triggers the deferred load.
     */
    private int selectedPosition = -1;
    private LocalPlaylistAdapter adapter;
    private ArtistMsgProto.ArtistMsg artistMsg;
    private KGSinger.DataBean.InfoBean singerInfo;
    private PlayableTrack currentSong;

    public ArtistSongFragment() {
    }

    public static ArtistSongFragment newInstance() {
        return new ArtistSongFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_artist_song_list, container, false);
        initViews(container, rootView);

        rootView.setTag(0);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where setSingerInfo ran before the view was inflated or the activity was
        // attached. In that case it stored the singer and position but skipped the load, so the
        // first page is fetched here.
        if (requestState == 0 && loadingView != null) {
            if (selectedPosition >= 0) {
                loadPage(page);
            }
        }
    }

    private void initViews(ViewGroup container, View rootView) {
        View playAllBtn = rootView.findViewById(R.id.album_play_all_btn);
        playAllLayout = rootView.findViewById(R.id.album_play_all_layout);
        View addBtn = rootView.findViewById(R.id.multiple_choice_layout);
        countText = (TextView) rootView.findViewById(R.id.list_count_text);
        selectedCountText = (TextView) rootView.findViewById(R.id.selected_count);
        countText.setVisibility(View.GONE);
        loadingView = rootView.findViewById(R.id.loading_view);
        loadingImage = (ImageView) rootView.findViewById(R.id.loading_img_view);
        rootView.findViewById(R.id.list_count_divider).setVisibility(View.GONE);
        listView = (DynamicListView) rootView.findViewById(R.id.listview);
        nullLayout = rootView.findViewById(R.id.list_null_layout);
        // Plays the whole accumulated list and passes the clicked position as the start index into
        // songs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    ((SingerActivity) getActivity()).playMusicList(songs, AppPreferences.getRepeatType(), position);
                }
            }
        });

        // Starts playback of the accumulated list at index 0, in the current repeat mode.
        playAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((SingerActivity) getActivity()).playMusicList(songs, AppPreferences.getRepeatType(), 0);
                }
            }
        });
        addBtn.setVisibility(View.GONE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Publishes a type 8 MediaItem and the current songs in the application store
                // under the item's key. PlaylistMultipleChoiceActivity receives only that key in
                // the "playlist_key" extra and looks the data up there.
                if (artistMsg != null) {
                    MediaItem playlistMediaItem = new MediaItem();
                    playlistMediaItem.setArtistMsg(artistMsg);
                    playlistMediaItem.setType(8);
                    playlistMediaItem.setName(artistMsg.getName());
                    N2Application.getInstance().putItem(playlistMediaItem);
                    N2Application.getInstance().putListByKey(playlistMediaItem.getKey(), songs);

                    Intent intent = new Intent(getActivity(), PlaylistMultipleChoiceActivity.class);
                    intent.putExtra("playlist_key", playlistMediaItem.getKey());
                    startActivity(intent);
                }
            }
        });
        setupLoadMore();

    }

    private final int pageSize = 30;
    private int page = 1;

    /**
     * Each more-request from the list bumps the page and loads it. The REFRESH_ADAPTER message
     * later calls onMoreComplete to end that request.
     */
    private void setupLoadMore() {
        if (listView != null) {
            listView.setDoMoreWhenBottom(false);
            listView.setOnMoreListener(new DynamicListView.OnMoreListener() {
                @Override
                public boolean onMore(DynamicListView listView, boolean last) {
                    loadNextPage();
                    return false;
                }
            });
        }
    }

    /**
     * Arms the 15 s timeout through showLoading, then sends user id, token, device id, singer id,
     * sort type 2, page size 50 and the page number, signed for "getSingerSong". For example, page
     * 3 sends "page" = "3". singerInfo must already be set by setSingerInfo, because its id is
     * read here.
     */
    private void loadPage(int page) {
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("userId", KuGouApi.getInstance().getUserId(getActivity()));
        params.put("token", KuGouApi.getInstance().getToken2(getActivity()));
        params.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
        params.put("singerid", singerInfo.getSingerid() + "");
        params.put("sorttype", "2");
        params.put("pagesize", "50");
        params.put("page", page + "");

        KuGouApi.getInstance().callRxApi("getSingerSong", LicenseManager.getInstance().signParams("getSingerSong", params), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Logger2.warn("LEO_ACTIVE", result.toString());
                if (getActivity() != null) {
                    // Parsing and list changes are posted to the UI thread, so songs and the views
                    // are only touched there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KGSingerSongs kgSingerSongs = new Gson().fromJson(result.toString(), KGSingerSongs.class);
                            if (kgSingerSongs != null && kgSingerSongs.getData() != null && kgSingerSongs.getData().getInfo() != null) {
                                // size is the count of tracks this page adds. Later steps use it
                                // to find exactly those tracks at the end of songs.
                                int size = kgSingerSongs.getData().getInfo().size();
                                for (int i = 0; i < kgSingerSongs.getData().getInfo().size(); i++) {
                                    PlayableTrack listBean = new PlayableTrack();
                                    KGSingerSongs.DataBean.InfoBean infoBean = kgSingerSongs.getData().getInfo().get(i);
                                    // The file name is split on "-": the first trimmed piece is
                                    // passed third and the second piece sixth to the info
                                    // constructor. "A - B" gives "A" and "B", "A - B - C" drops
                                    // "C", and "Solo" with no dash gives "Solo" for both.
                                    String[] nameParts = infoBean.getFilename().split("-");
                                    listBean.setInfo(new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(), infoBean.getBitrate(), nameParts[0].trim(), infoBean.getExtname(), infoBean.getHash(), nameParts.length > 1 ? nameParts[1].trim() : infoBean.getFilename().trim(), infoBean.getDuration(), infoBean.getAlbum_id() + "", ""));
                                    songs.add(listBean);
                                }
                                // An empty page hides the spinner, asks for a refresh and returns
                                // before the privilege lookup and the song count update. Because
                                // this already runs on the UI thread, the inner runOnUiThread runs
                                // at once.
                                if (size == 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            handler.removeMessages(ArtistSongFragment.ArtistSongHandler.REFRESH_ADAPTER);
                                            handler.sendEmptyMessage(ArtistSongFragment.ArtistSongHandler.REFRESH_ADAPTER);

                                        }
                                    });
                                    return;
                                }
                                try {
                                    // Copies the last size entries, which are this page's tracks.
                                    // For example, with 50 songs before and a 50-track page, that
                                    // is subList(50, 100). The copy keeps later appends to songs
                                    // from affecting the list handed to the lookup.
                                    final List<PlayableTrack> pageSongs = new ArrayList<>(songs.subList(songs.size() - size, songs.size()));
                                    KuGouApi.getInstance().fetchResourcePrivilege(pageSongs, new ApiCallback<KGAdvanceEntity>() {
                                        @Override
                                        public void onSuccess(KGAdvanceEntity kgAdvanceEntity) {
                                            // With no data the callback returns without refreshing
                                            // or hiding the spinner. The 15 s timeout message then
                                            // hides it.
                                            if (kgAdvanceEntity.getData() == null) {
                                                return;
                                            }
                                            for (int i = 0; i < kgAdvanceEntity.getData().size(); i++) {
                                                KGAdvanceEntity.DataBean dataBean = kgAdvanceEntity.getData().get(i);
                                                Logger2.warn("LEO_VIP__advance", dataBean.getSingername() + dataBean.getTrans_param().getMusicpack_advance());
                                                // Response entry i is matched to the i-th song of
                                                // this page by position. This assumes the same order
                                                // and count.
                                                KGHotSpecials.DataBean.InfoBean infoBean = pageSongs.get(i).getInfo();
                                                Logger2.warn("LEO_VIP__list", infoBean.getFilename());
                                                // VIP is set only when musicpack_advance is 1. The
                                                // bitrate field takes just the lowest privilege bit,
                                                // so it is 0 or 1.
                                                infoBean.setVip(dataBean.getTrans_param().getMusicpack_advance() == 1);
                                                infoBean.setBitrate(dataBean.getPrivilege() & 1);
                                                Logger2.warn("LEO_VIP__Privilege", dataBean.getPrivilege() + "");
                                                Logger2.warn("LEO_VIP__Privilege", (dataBean.getPrivilege() & 1) + "");

                                                // A track is marked pay when the low two privilege
                                                // bits are binary 10 and musicpack_advance is 0.
                                                // Privilege 2 or 10 gives pay = true, and privilege
                                                // 3 (bit 0 set) or 1 gives false.
                                                if ((dataBean.getPrivilege() & 1) == 0 && (dataBean.getPrivilege() & 3) == 2 && dataBean.getTrans_param().getMusicpack_advance() == 0) {
                                                    infoBean.setPay(true);
                                                } else {
                                                    infoBean.setPay(false);
                                                }
                                            }
                                            // The adapter is first created here or when the lookup
                                            // fails. Until a privilege response arrives, the
                                            // REFRESH_ADAPTER messages find no adapter and the list
                                            // stays empty.
                                            refreshAdapter();
                                            hideLoading();
                                        }

                                        @Override
                                        public void onError(String msg, int code) {
                                            // On a failed lookup the tracks are still shown,
                                            // without VIP or pay flags, and the error text is
                                            // shown as a toast.
                                            refreshAdapter();
                                            hideLoading();
                                            showToast(msg, 0);
                                        }
                                    });
                                } catch (Exception e) {
                                }
                                // On later pages the adapter already exists, so this makes it show
                                // the appended tracks at once and ends the list's load-more state.
                                handler.removeMessages(ArtistSongFragment.ArtistSongHandler.REFRESH_ADAPTER);
                                handler.sendEmptyMessage(ArtistSongFragment.ArtistSongHandler.REFRESH_ADAPTER);
                                // Reports the server's total song count to the host, not the
                                // number loaded so far.
                                if (getActivity() != null) {
                                    ((SingerActivity) getActivity()).setSongCount(kgSingerSongs.getData().getTotal());
                                }


                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String message, int code) {
                // A failed song request only shows a toast. The spinner stays until the timeout
                // message hides it.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(message, 0);
                        }
                    });
                }
            }
        });

    }

    /**
     * Pre-increments the page, so after page 1 this requests page 2, and page keeps the last
     * requested number.
     */
    private void loadNextPage() {
        loadPage(++page);
    }

    /**
     * The host activity must implement BaseActivity.ToastHost, because it is cast without a check.
     */
    public void showToast(String msg, int duration) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity.ToastHost) getActivity()).makeText(msg, duration);
    }

    /**
     * Resets songs and the page before storing the new singer, so tracks of different singers
     * never mix. It loads right away only when the view exists and the fragment is attached;
     * otherwise onActivityCreated does it.
     */
    public void setSingerInfo(KGSinger.DataBean.InfoBean artistMsg, int position) {
        songs.clear();
        page = 1;
        this.singerInfo = artistMsg;
        selectedPosition = position;
        if (requestState == 0) {
            if (loadingView != null) {
                if (getActivity() != null) {
                    loadPage(page);
                }
            }
        }
    }

    /**
     * The first call creates the adapter, binds it to the songs list and sets its menu listeners.
     * Later calls only hand the same list over again. Each call shows either the empty layout or
     * the play-all bar, depending on the item count.
     */
    private void refreshAdapter() {
        if (getActivity() == null) {
            return;
        }

        if (adapter == null) {
            adapter = new LocalPlaylistAdapter((SingerActivity) getActivity(), true, true);
            adapter.setListView(listView);
            adapter.setItems(songs);
            adapter.setPlayingSong(currentSong);
            adapter.setOnItemActionListener(new MusicMoreMenuDialog.MusicMenuListener() {
                @Override
                public void onNextPlay(int position, PlayableTrack item) {
                    if (getActivity() != null) {
                        ((SingerActivity) getActivity()).nextPlayMusic(item);
                    }
                }

                @Override
                public void onDownload(int position, PlayableTrack item) {
                    if (getActivity() != null) {
                        ((SingerActivity) getActivity()).downloadSong(item);
                    }
                }

                @Override
                public void onDelete(int position, PlayableTrack item) {
                    // Deletes the file whose path is stored in the track's subtitle.
                    FileUtils.deleteFile(item.getSubtitle());
                }

                @Override
                public void onRemove(int position, PlayableTrack song) {

                }

                @Override
                public void onJoinPlaylist(int position, PlayableTrack item) {
                    ((SingerActivity) getActivity()).addMusic(item);
                }
            });

            adapter.setOnAlbumActionListener(new MusicMoreMenuDialog.AlbumClickListener() {


                // Opens a new SingerActivity for the album's singer. The "ArtistMsg" extra carries
                // only the singer id and image URL.
                @Override
                public void onSingerClick(KGAlbumDetail info) {

                    Intent intent = new Intent(getActivity(), SingerActivity.class);
                    KGSinger.DataBean.InfoBean singerInfo = new KGSinger.DataBean.InfoBean();
                    singerInfo.setSingerid(info.getData().getSingerid());
                    singerInfo.setImgurl(info.getData().getImgurl());
                    intent.putExtra("ArtistMsg", singerInfo);
                    startActivity(intent);
                }

                @Override
                public void onAlbumClick(KGAlbumDetail info) {

                    // Builds a MediaItem from the album name and image, with the singer name
                    // stored as its URL, and puts it in the application store. The album activity
                    // receives its key and the album id.
                    MediaItem playlistMediaItem = new MediaItem();
                    KGHotSpecial.DataBean.InfoBean hotSpecial = new KGHotSpecial.DataBean.InfoBean();
                    hotSpecial.setSpecialname(info.getData().getAlbum_name());
                    hotSpecial.setImgurl(info.getData().getImgurl());
                    playlistMediaItem.setHotSpecial(hotSpecial);
                    playlistMediaItem.setUrl(info.getData().getSinger_name());
                    Intent intent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                    N2Application.getInstance().putItem(playlistMediaItem);
                    if (playlistMediaItem.getHotSpecial() != null) {
                        intent.putExtra("kg_album_id", info.getData().getAlbumid());
                    }
                    intent.putExtra("playlist_key", playlistMediaItem.getKey());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItems(songs);
        }
        if (adapter.getCount() > 0) {
            nullLayout.setVisibility(View.INVISIBLE);
            playAllLayout.setVisibility(View.VISIBLE);
        } else {
            nullLayout.setVisibility(View.VISIBLE);
            playAllLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Each call removes and re-arms the 15 s timeout, so the timeout counts from the latest
     * request. The animation is only started when the loading view was not already visible.
     */
    private void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (handler != null) {
            handler.removeMessages(ArtistSongFragment.ArtistSongHandler.REQUEST_TIMEOUT);
            handler.sendEmptyMessageDelayed(ArtistSongFragment.ArtistSongHandler.REQUEST_TIMEOUT, 15000);
        }
        loading = true;
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(R.drawable.loading);
            // The drawable is cast to AnimationDrawable, so R.drawable.loading must be a frame
            // animation. It is started explicitly because setting it does not start it.
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loading);
            animationDrawable.setBounds(new Rect(0, 0, animationDrawable.getIntrinsicWidth(), animationDrawable.getIntrinsicHeight()));
            loadingImage.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    private int requestState = 0;

    /**
     * Swaps in a transparent image so the loading animation no longer shows. A later timeout
     * message just calls this again with no further effect.
     */
    private void hideLoading() {
        if (getActivity() == null) {
            return;
        }
        Logger2.trace("hideLoadingView");
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
            loadingImage.setImageResource(android.R.color.transparent);
        }
        loading = false;
    }

    /**
     * The song is stored so an adapter created later also marks it as playing.
     */
    public void setCurrentSong(PlayableTrack song) {
        this.currentSong = song;
        if (adapter != null) {
            adapter.setPlayingSong(currentSong);
        }
    }

    private int lastRequest = -1;

    private static class ArtistSongHandler extends Handler {
        public static final int REFRESH_ADAPTER = 3;
        public static final int REQUEST_TIMEOUT = 6;
        private final WeakReference<ArtistSongFragment> activityRef;

        public ArtistSongHandler(ArtistSongFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArtistSongFragment activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {

                    // onMoreComplete ends the list's load-more state once an appended page has
                    // been shown.
                    case REFRESH_ADAPTER: {
                        if (activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                            activity.listView.onMoreComplete();
                        }
                        break;
                    }
                    // Hides the spinner 15 s after the latest request even when no response has
                    // arrived.
                    case REQUEST_TIMEOUT:
                        activity.hideLoading();
                        break;
                }
            }
        }
    }
}
