/*
 * Shows the user's collected songs from the KuGou API as a paged list, loading pages of 50 from
 * the highest page number downwards. reloadCollect clears the shared songs list, picks the
 * starting page and calls loadPage. loadPage fetches one page, appends tracks, then fetches
 * privilege data for just those tracks to set VIP and pay flags before sorting and refreshing the
 * adapter. After a reload, one extra preceding page is fetched, and each bottom scroll loads the
 * next lower page. The loading flag keeps these fetches one at a time, and a broadcast or onResume
 * can trigger reloads.
 */
package com.draritra.n2.fragment;

import android.content.BroadcastReceiver;
import com.draritra.n2.utils.MusicUtils;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.activity.SingerActivity;
import com.draritra.n2.adapter.CollectAdapter;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.catalog.StateHolder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.draritra.equalizer.view.RecyclerViewNoBugLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGAdvanceEntity;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGCollectionDetails;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGMusicPlayEntity;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicCollectFragment extends androidx.fragment.app.Fragment {

    /**
     * Set when a response has no data or no info list; blocks scroll paging until reloadCollect
     * clears it.
     */
    private boolean endReached = false;
    CollectAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id._collect_rv)
    RecyclerView CollectRv;
    @BindView(R.id._collect_none)
    LinearLayout CollectNone;
    private MusicMoreMenuDialog optionsDialog;
    private View rootView;
    /**
     * 1-based page number of the most recently requested page; it only decreases after
     * reloadCollect sets it.
     */
    private int currentPage = 1;
    /**
     * Raised by reloadCollect so the first successful page load also fetches the page before it,
     * once.
     */
    private boolean pageRollback = false;

    /**
     * Owned here and handed to the adapter by reference, so appends and sorts show up after
     * notifyDataSetChanged.
     */
    private final List<PlayableTrack> songs = new ArrayList<>();
    /**
     * Set by loadPage before a request and cleared by its callbacks; reloadCollect and the scroll
     * listener do nothing while it is set.
     */
    private boolean loading = false;

    public static MusicCollectFragment newInstance() {
        return new MusicCollectFragment();
    }

    /**
     * Reloads the whole list whenever the "kg.load.collect.count.get" action arrives through the
     * application's broadcast manager.
     */
    private final BroadcastReceiver collectCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("kg.load.collect.count.get")) {
                reloadCollect();
            }
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The inflated view is kept in a field and reused when the view is recreated, but binding
        // runs again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.music_fragment_item, container, false);
            rootView.setTag(1);
        }
        // Fills CollectRv and CollectNone through MusicCollectFragment_ViewBinding; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerViewNoBugLinearLayoutManager layoutManager =
                new RecyclerViewNoBugLinearLayoutManager(getActivity());
        CollectRv.setLayoutManager(layoutManager);

        // Returning true consumes the touch, so the list can't be scrolled while the parent
        // MusicFragment is refreshing; without that parent, or if the cast fails, touches pass
        // through.
        CollectRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(
                    View v, MotionEvent event
            ) {
                boolean isTop = false;
                try {
                    if (getParentFragment() != null) {
                        isTop = ((MusicFragment) getParentFragment()).musicRefresh.isRefreshing();
                    }
                } catch (Exception e) {
                    isTop = false;
                }
                return isTop;
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kg.load.collect.count.get");
        // Paired with the unregister call in onDestroy.
        N2Application.getInstance().getBroadcastManager().registerReceiver(collectCountReceiver, intentFilter);

        adapter = new CollectAdapter(getActivity(), songs);
        CollectRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        bindListeners();
    }

    /**
     * Does nothing while a page is loading, because appending a reloaded page during a pending
     * privilege callback would break its index arithmetic.
     */
    public void reloadCollect() {
        if (loading) {
            return;
        }
        endReached = false;
        songs.clear();
        adapter.notifyDataSetChanged();

        // With no handler, the fragment hands loading to loadFavoriteCollection and starts no
        // paging of its own.
        StateHolder stateHolder = BluetoothClientControl.getDeviceHandler();
        if (stateHolder == null) {
            KuGouApi.getInstance().loadFavoriteCollection();
            return;
        }
        // Pages hold 50 songs; loading starts at the last page and goes backwards.
        if (stateHolder.getValue() > 50) {
            // For example, a value of 120 gives (120 - 1) / 50 + 1 = 3. Any value up to 50 gives page 1.
            currentPage = (stateHolder.getValue() - 1) / 50 + 1;
        } else {
            currentPage = 1;
        }
        // Makes the first successful load step down one more page, so the initial list is not only
        // the possibly short last page.
        pageRollback = true;
        loadPage(currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        N2Application.getInstance().getBroadcastManager().unregisterReceiver(collectCountReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // While the floating view shows, the list gets a 48dp bottom margin so its last rows
            // stay clear of it.
            if (((MainActivity) getActivity()).isFloatViewShowing()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) CollectRv.getLayoutParams();
                params.setMargins(
                        0, 0, 0, DensityUtils.dip2px(getActivity(), 48f)
                );
                CollectRv.setLayoutParams(params);
            }
            // The flag is stored as the string "true" or "false"; it is reset before reloading so
            // that one request gives one reload.
            String freshCollect = (String) SharedPrefs.getInstance()
                    .get(getActivity(), "refresh_collect", "false");
            if (freshCollect.equals("true")) {
                SharedPrefs.getInstance()
                        .put(getActivity(), "refresh_collect", "false");
                N2Application.getInstance().cachedList.clear();
                reloadCollect();
            }
            // Marks the service's current track as playing in the adapter.
            if (((N2BaseActivity) getActivity()).mService != null) {
                addSong(
                        ((N2BaseActivity) getActivity()).mService.getCurrentMusic());
            }
        }

        // Runs on first display and again on each resume while the list is still empty.
        if (songs.size() == 0) {
            reloadCollect();
        }
    }

    /**
     * Only marks the track as playing in the adapter; it never adds it to songs. A null track, or
     * a call before the adapter exists, is ignored.
     */
    public void addSong(PlayableTrack trackItem) {
        if (trackItem != null && adapter != null) {
            adapter.setPlayingSong(trackItem);
        }
    }

    private void bindListeners() {
        if (CollectRv != null) {
            // When the list can't scroll further down and paging isn't finished or busy, the next
            // lower page is requested. For example, after a reload from page 3 and its rollback to
            // page 2, the first bottom scroll loads page 1 and the next one stops at 0.
            CollectRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(
                        RecyclerView recyclerView, int dx, int dy
                ) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!CollectRv.canScrollVertically(1) && !endReached && !loading) {
                        // The decrement comes before the check, so repeated bottom scrolls past
                        // page 1 keep lowering currentPage without loading anything.
                        currentPage--;
                        if (currentPage <= 0) {
                            return;
                        }
                        loadPage(currentPage);
                    }
                }
            });

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(
                        BaseQuickAdapter baseQuickAdapter, View view, int position
                ) {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).playMusicList(songs, AppPreferences.getRepeatType(), position);
                    }
                }
            });
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(
                    BaseQuickAdapter baseQuickAdapter, View view, final int position
            ) {
                if (getActivity() != null) {
                    // The dialog is created once and reused; its track and listeners are replaced
                    // on every open.
                    if (optionsDialog == null) {
                        optionsDialog = new MusicMoreMenuDialog(getActivity());
                    }
                    optionsDialog.bindTrack(position, songs.get(position));
                    optionsDialog.setMenuListener(new MusicMoreMenuDialog.MusicMenuListener() {
                        @Override
                        public void onRemove(
                                int position, PlayableTrack item
                        ) {
                        }

                        @Override
                        public void onDownload(
                                int position, PlayableTrack track
                        ) {
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).downloadSong(track);
                            }
                        }

                        @Override
                        public void onDelete(
                                int position, final PlayableTrack track
                        ) {
                            if (getActivity() != null) {
                                FileUtils.deleteFile(track.getSubtitle());
                            }
                        }

                        @Override
                        public void onNextPlay(int position, PlayableTrack track) {
                            // Needs the track's info for the hash and album id. The play URL is
                            // fetched first and stored on the track before it is queued to play
                            // next.
                            if (getActivity() != null && track.getInfo() != null) {
                                KuGouApi.getInstance().fetchPlayUrl(getActivity(), track.getInfo().getHash(), track.getInfo().getAlbum_id(), new ApiCallback<KGMusicPlayEntity>() {
                                    @Override
                                    public void onSuccess(final KGMusicPlayEntity enty) {
                                        track.setSongUrl(enty.getData());
                                        ((MainActivity) getActivity()).nextPlayMusic(track);
                                    }

                                    @Override
                                    public void onError(String message, int code) {
                                        ((N2BaseActivity) getActivity()).makeText(message);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onJoinPlaylist(
                                int position, PlayableTrack track
                        ) {
                            if (getActivity() instanceof N2BaseActivity) {
                                ((N2BaseActivity) getActivity()).addMusic(track);
                            }
                        }
                    });
                    optionsDialog.setAlbumListener(new MusicMoreMenuDialog.AlbumClickListener() {
                        @Override
                        public void onSingerClick(KGAlbumDetail albumBeen) {
                            // The singer screen gets an InfoBean built from the album's singer id
                            // and image, passed as the "ArtistMsg" extra.
                            Intent singerintent = new Intent(getActivity(), SingerActivity.class);
                            KGSinger.DataBean.InfoBean singerMsg = new KGSinger.DataBean.InfoBean();
                            singerMsg.setSingerid(albumBeen.getData().getSingerid());
                            singerMsg.setImgurl(albumBeen.getData().getImgurl());
                            singerintent.putExtra("ArtistMsg", singerMsg);
                            getActivity().startActivity(singerintent);
                        }

                        @Override
                        public void onAlbumClick(KGAlbumDetail oddBean) {
                            // The album screen reads the MediaItem back from the application by
                            // the key given in "playlist_key". The MediaItem carries the album
                            // name and image in its hot-special bean and the singer name in its
                            // url field.
                            MediaItem items = new MediaItem();
                            KGHotSpecial.DataBean.InfoBean subBean = new KGHotSpecial.DataBean.InfoBean();
                            subBean.setSpecialname(oddBean.getData().getAlbum_name());
                            subBean.setImgurl(oddBean.getData().getImgurl());
                            items.setHotSpecial(subBean);
                            items.setUrl(oddBean.getData().getSinger_name());
                            Intent subIntent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                            N2Application.getInstance().putItem(items);
                            if (items.getHotSpecial() != null) {
                                subIntent.putExtra("kg_album_id", oddBean.getData().getAlbumid());
                            }
                            subIntent.putExtra("playlist_key", items.getKey());
                            // SINGLE_TOP reuses an album screen already at the top of the stack
                            // instead of stacking another.
                            subIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(subIntent);
                        }
                    });
                    optionsDialog.show();
                }
            }
        });
    }

    /**
     * The parameter shadows the field; callbacks below use MusicCollectFragment.this.currentPage
     * to reach the field. Without a user id or token it returns before setting loading.
     */
    private void loadPage(int currentPage) {
        LogHelper.logInfo("**********page = " + currentPage);
        if (TextUtils.isEmpty(KuGouApi.getInstance().getUserId(N2Application.getInstance())) || TextUtils.isEmpty(KuGouApi.getInstance().getToken2(N2Application.getInstance()))) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        // Requests 50 songs of page currentPage from the collection whose id is stored under
        // "collect_id", defaulting to 1.
        KuGouApi.getInstance().fetchCollectionDetails((int) SharedPrefs.getInstance().get(N2Application.getInstance(), "collect_id", 1), 0, currentPage, 50, new ApiCallback<KGCollectionDetails>() {
            @Override
            public void onSuccess(final KGCollectionDetails oddBean) {
                if (getActivity() != null) {
                    // All list, adapter and view changes for the result are applied on the UI
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A zero count shows the empty view but doesn't return; the null
                                // checks below decide whether paging ends.
                                if (oddBean.getData() != null && oddBean.getData().getCount() == 0) {
                                    CollectNone.setVisibility(View.VISIBLE);
                                    loading = false;
                                }
                                if (oddBean.getData() == null || oddBean.getData().getInfo() == null) {
                                    endReached = true;
                                    loading = false;
                                    return;
                                }

                                int count = oddBean.getData().getInfo().size();
                                for (int index = 0; index < count; index++) {
                                    PlayableTrack cachedTrack = new PlayableTrack();
                                    KGCollectionDetails.DataBean.InfoBean dataBean = oddBean.getData().getInfo().get(index);
                                    // A filename without " - " is also the title.
                                    cachedTrack.setInfo(new KGHotSpecials.DataBean.InfoBean(dataBean.getFilesize(), dataBean.getBitrate(), dataBean.getFilename().split(" - ")[0].trim(),
                                            dataBean.getFilename(), dataBean.getHash(), MusicUtils.titleOf(dataBean.getFilename(), " - ").trim(), dataBean.getDuration(), dataBean.getAlbum_id() + "", ""));
                                    cachedTrack.setSongId(dataBean.getCollect_time());
                                    songs.add(cachedTrack);
                                }
                                // An empty page ends this load without setting endReached, so a
                                // later bottom scroll can still ask for the next lower page.
                                if (count == 0) {
                                    loading = false;
                                    return;
                                }

                                // Privileges are requested only for the entries just appended. For
                                // example, with 50 songs already loaded and 30 new ones, the
                                // sublist covers indices 50 to 79.
                                KuGouApi.getInstance().fetchResourcePrivilege(songs.subList(
                                        songs.size() - count, songs.size()), new ApiCallback<KGAdvanceEntity>() {
                                    @Override
                                    public void onSuccess(KGAdvanceEntity advanceEntity) {
                                        if (advanceEntity.getData() == null) {
                                            loading = false;
                                            return;
                                        }
                                        for (int m = 0; m < advanceEntity.getData().size(); m++) {
                                            KGAdvanceEntity.DataBean dataBean = advanceEntity.getData().get(m);
                                            // Maps result m back to songs.size() - count + m. This
                                            // relies on the response order matching the request
                                            // and on songs being unchanged since the append, which
                                            // the loading flag provides.
                                            KGHotSpecials.DataBean.InfoBean bean = songs.get(songs.size() - count + m).getInfo();
                                            bean.setVip(dataBean.getTrans_param().getMusicpack_advance() == 1);
                                            // Only the lowest privilege bit is kept as the bitrate
                                            // value, so it is 0 or 1.
                                            bean.setBitrate(dataBean.getPrivilege() & 1);
                                            // A track is marked pay when bit 0 is clear, bit 1 is
                                            // set and musicpack_advance is 0. For example,
                                            // privilege 10 (binary 1010) gives 10 & 1 = 0 and 10 &
                                            // 3 = 2, so it counts as pay if the advance value is
                                            // 0.
                                            if ((dataBean.getPrivilege() & 1) == 0 && (dataBean.getPrivilege() & 3) == 2 && dataBean.getTrans_param().getMusicpack_advance() == 0) {
                                                bean.setPay(true);
                                            } else {
                                                bean.setPay(false);
                                            }
                                        }

                                        // Sorts every loaded page together, newest collect time
                                        // first, so the order doesn't depend on which page arrived
                                        // first.
                                        Collections.sort(songs, (first, second) -> Long.compare(second.getSongId(), first.getSongId()));
                                        adapter.notifyDataSetChanged();
                                        loading = false;
                                        // Takes the one rollback step after a reload, only when a
                                        // lower page exists.
                                        if (MusicCollectFragment.this.currentPage > 1 && pageRollback) {
                                            pageRollback = false;
                                            MusicCollectFragment.this.currentPage--;
                                            loadPage(MusicCollectFragment.this.currentPage);
                                        }
                                    }

                                    @Override
                                    public void onError(String msg, int code) {
                                        loading = false;
                                    }
                                });
                            } catch (Exception ex) {
                                // Any failure while building the page is logged and clears loading
                                // so paging can continue.
                                Logger2.warn("LEO_CATCH", ex.getMessage());
                                loading = false;
                            }
                            // Runs right after the privilege request is sent, so the empty view
                            // reflects the appended tracks before flags and sorting arrive.
                            if (getActivity() != null && ((N2BaseActivity) getActivity()).mService != null) {
                                addSong(((N2BaseActivity) getActivity()).mService.getCurrentMusic());
                            }
                            if (songs.size() > 0) {
                                CollectNone.setVisibility(View.GONE);
                            } else {
                                CollectNone.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String errMsg, int result) {
                // Keeps songs already loaded and shows the empty view whenever a page request
                // fails.
                loading = false;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (CollectNone != null) {
                            CollectNone.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; rootView is kept for the next onCreateView.
        unbinder.unbind();
    }

}
