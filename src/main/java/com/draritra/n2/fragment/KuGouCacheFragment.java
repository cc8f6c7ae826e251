/*
 * Shows a list of tracks in one of two modes chosen by a boolean argument: local music files found
 * on the device (cache mode), or tracks read from the app database as play history. Each onResume
 * reloads the chosen source on an io thread and replaces the contents of the shared songs list on
 * the main thread, and the CollectAdapter shows that list. Tapping a row passes the whole list and
 * its index to the host activity for playback. Tapping a row's child view opens a
 * MusicMoreMenuDialog, whose callbacks play the track next, delete, download, remove, add it to a
 * playlist, or open singer and album screens. Throughout, the host activity is cast to
 * KuGouInfoActivity.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.activity.SingerActivity;
import com.draritra.n2.activity.kugou_music.KuGouInfoActivity;
import com.draritra.n2.adapter.CollectAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.n2.utils.LocalMusicUtils;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderio.common.FileUtils;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.MusicCacheManager;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGMusicPlayEntity;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.life.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KuGouCacheFragment extends Fragment {
    @BindView(R.id._cache_rv)
    RecyclerView CacheRv;
    Unbinder unbinder;

    /**
     * Passed to the CollectAdapter when the view is created and then edited in place (cleared,
     * refilled, rows removed); each edit is followed by notifyDataSetChanged so the rows match the
     * list.
     */
    public final List<PlayableTrack> songs = new ArrayList<>();
    CollectAdapter adapter;
    // true 显示已缓存的音乐，false 显示播放历史
    private boolean cacheMode;

    @BindView(R.id.recent_play_none)
    LinearLayout recentPlayNone;
    @BindView(R.id._cache_none_text)
    TextView CacheNoneText;

    private View rootView;
    private MusicMoreMenuDialog songMenu;

    /**
     * The mode is stored under the key "data". onCreateView reads it back with a default of true,
     * so a bundle without that key gives cache mode. A fragment created with no arguments at all
     * keeps the field default of false.
     */
    public static KuGouCacheFragment newInstance(boolean cacheMode) {
        KuGouCacheFragment fragment = new KuGouCacheFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("data", cacheMode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field and reused when the view is created again, so the
        // layout is inflated once per fragment instance. Binding is still redone on every call
        // because onDestroyView unbinds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.music_cache_fragment, container, false);
            rootView.setTag(1);
        }
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cacheMode = bundle.getBoolean("data", true);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built on every onViewCreated over the same songs list, so the listeners
        // must be attached again to that new adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        CacheRv.setLayoutManager(linearLayoutManager);
        adapter = new CollectAdapter(getActivity(), songs);
        CacheRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setListeners();
    }

    public void onResume() {
        super.onResume();
        refresh(true);
    }


    /**
     * Picks the loader from cacheMode. showLoading only decides whether the dialog is shown; each
     * loader hides it when its result arrives in onNext.
     */
    public void refresh( boolean showLoading ) {
        if (cacheMode) {
            loadCacheSongs(showLoading);
        } else {
            loadPlayHistory(showLoading);
        }
    }

    private void setListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() != null) {
                    // Playback receives the full current list, the repeat type from preferences
                    // and the tapped index, so it starts at that row.
                    LoadingDialogs.showLoading(getActivity());
                    ( (KuGouInfoActivity) getActivity() ).playMusicList(songs, AppPreferences.getRepeatType(), position);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (getActivity() == null ) {
                    return;
                }

                // The dialog is created once and reused. Its menu and album listeners are set
                // again on each tap, before show, and the callbacks receive the position and track
                // back from the dialog.
                if (songMenu == null) {
                    songMenu = new MusicMoreMenuDialog(getActivity());
                }

                // cacheMode is passed as the string "true" or "false".
                songMenu.showActions(position, songs.get(position), cacheMode + "");

                songMenu.setMenuListener(new MusicMoreMenuDialog.MusicMenuListener() {
                    @Override
                    public void onNextPlay(int position, final PlayableTrack track) {
                        // A track without info has no hash or album id, so no play URL can be
                        // requested for it.
                        if (getActivity() == null || track.getInfo() == null) {
                            return;
                        }

                        // The play URL is looked up by hash and album id. On success it is stored
                        // on the track before the track is queued to play next. On error the
                        // message text is shown.
                        KuGouApi.getInstance().fetchPlayUrl(getActivity(), track.getInfo().getHash(), track.getInfo().getAlbum_id(), new ApiCallback<KGMusicPlayEntity>() {
                            @Override
                            public void onSuccess(KGMusicPlayEntity entity) {
                                track.setSongUrl(entity.getData());
                                ((KuGouInfoActivity)(getActivity())).nextPlayMusic(track);
                            }

                            @Override
                            public void onError(String str, int status) {
                                ((BaseActivity.N2BaseActivity) getActivity()).makeText(str);
                            }
                        });

                    }

                    @Override
                    public void onDelete(int position, PlayableTrack track) {
                        if (getActivity() != null) {
                            // The track's subtitle is used as the path of the file to delete. The
                            // row is then removed by the position the dialog reported.
                            FileUtils.deleteFile(track.getSubtitle());
                            songs.remove(position);
                            adapter.notifyDataSetChanged();
                        }

                        // Once the last row is gone, the empty view is shown. The play-all bar is
                        // hidden only in cache mode.
                        if (songs.size() == 0) {
                            recentPlayNone.setVisibility(View.VISIBLE);
                            if (cacheMode) {
                                ( (KuGouInfoActivity) getActivity() ).showPlayAllBar(false);
                                CacheNoneText.setText("没有缓存记录哦！～");
                            } else {
                                CacheNoneText.setText("没有播放记录哦！～");
                            }
                        }

                        if (getActivity() != null) {
                            ( (KuGouInfoActivity) getActivity() ).setPlayAllCount(songs.size());
                        }
                    }

                    @Override
                    public void onDownload(int position, PlayableTrack track) {
                        if (getActivity() != null) {
                            // A track that is already cached only produces a toast. Any other
                            // track is handed to the activity to download.
                            if (MusicCacheManager.getInstance().isSongCached(getContext(), track)){
                                ( (KuGouInfoActivity) getActivity() ).makeText("已缓存！", Toast.LENGTH_SHORT);
                                return;
                            }

                            ((KuGouInfoActivity)getActivity()).downloadSong(track);
                        }
                    }

                    @Override
                    public void onRemove(int position, PlayableTrack track) {
                        if (getActivity() != null) {
                            // Deletes the track's database entry, which is the source that
                            // loadPlayHistory reads, rather than a file. Then it drops the row.
                            N2Application.getInstance().getDbHelper().deleteMusicFiles(track);
                            songs.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onJoinPlaylist(int position, PlayableTrack track) {
                        if (getActivity() != null) {
                            ((KuGouInfoActivity)getActivity()).addMusic( track );
                        }

                    }
                });

                songMenu.setAlbumListener( new MusicMoreMenuDialog.AlbumClickListener() {
                    @Override
                    public void onSingerClick( KGAlbumDetail album ) {
                        // The singer screen gets a bean that carries only the singer id and image
                        // URL from the album detail, under the extra "ArtistMsg".
                        Intent intent = new Intent( getActivity(), SingerActivity.class);
                        KGSinger.DataBean.InfoBean singer = new KGSinger.DataBean.InfoBean();
                        singer.setSingerid( album.getData().getSingerid() );
                        singer.setImgurl( album.getData().getImgurl() );
                        intent.putExtra( "ArtistMsg", singer );
                        getActivity().startActivity( intent );
                    }

                    @Override
                    public void onAlbumClick( KGAlbumDetail album ) {
                        // The album screen gets its data in two ways: a MediaItem registered with
                        // the application and found by "playlist_key", and the album id as
                        // "kg_album_id". The singer name is stored in the item's url field.
                        MediaItem mediaItem = new MediaItem();
                        KGHotSpecial.DataBean.InfoBean albumInfo = new KGHotSpecial.DataBean.InfoBean();
                        albumInfo.setSpecialname( album.getData().getAlbum_name() );
                        albumInfo.setImgurl( album.getData().getImgurl() );
                        mediaItem.setHotSpecial(albumInfo);
                        mediaItem.setUrl( album.getData().getSinger_name() );
                        Intent intent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                        N2Application.getInstance().putItem(mediaItem);
                        if (mediaItem.getHotSpecial() != null) {
                            intent.putExtra("kg_album_id", album.getData().getAlbumid());
                        }
                        intent.putExtra("playlist_key", mediaItem.getKey());
                        intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
                        startActivity(intent);
                    }
                });

                songMenu.show();

            }
        });
    }

    // 已缓存音乐的列表
    private void loadCacheSongs( final boolean showLoading) {
        if (showLoading) {
            LoadingDialogs.showLoading(getActivity());
        }
        // subscribeOn moves the file scan and the cache lookups onto an io thread wherever it
        // appears in the chain. observeOn delivers onNext on the main thread, so this order of the
        // two operators does not change where each part runs.
        Observable.create(new ObservableOnSubscribe<List<PlayableTrack>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PlayableTrack>> emitter) {
                Log.d("TAG_LEO", "subscribe");
                List<PlayableTrack> playableTracks = LocalMusicUtils.listMusicFiles( getContext());

                KGHotSpecials.DataBean.InfoBean infoBean = null;

                PlayableTrack cachedTrack = null;
                // For each track that has info, the album id is copied from the cache store's
                // entry with the same hash. onNextPlay needs that id to fetch a play URL. A track
                // with no info or no matching entry keeps the album id it had.
                for (int i = 0, len = playableTracks.size(); i < len; i++) {
                    infoBean = playableTracks.get(i).getInfo();
                    if (infoBean != null) {
                        cachedTrack = com.draritra.equalizer.storage.MusicCacheManager.getInstance(getActivity()).loadMusic(infoBean.getHash());    // hash
                        if (cachedTrack != null && cachedTrack.getInfo() != null) {
                            infoBean.setAlbum_id(cachedTrack.getInfo().getAlbum_id());
                        }
                    }
                }
                emitter.onNext(playableTracks);
                emitter.onComplete();
                Log.d("TAG_LEO", "emitter");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<PlayableTrack>>() {
            @Override
            public void onNext(List<PlayableTrack> trackList) {
                LoadingDialogs.hideLoading();
                // The list is emptied and the adapter notified before the refill, so the new
                // result replaces the old contents completely.
                songs.clear();
                adapter.notifyDataSetChanged();

                songs.addAll( trackList );
                adapter.notifyDataSetChanged();

                // Any exception in this block, for example from a detached or different host
                // activity, is caught and ignored. The list itself has already been refilled
                // above.
                try {
                    // 这里显示的是缓存的数量，是由下面外层页面来设置
                    if (getActivity() != null) {
                        ( (KuGouInfoActivity) getActivity() ).setPlayAllCount(songs.size());
                    }

                    if (songs.size() == 0) {
                        recentPlayNone.setVisibility(View.VISIBLE);
                        CacheNoneText.setText("没有缓存记录哦！～");
                        ( (KuGouInfoActivity) getActivity() ).showPlayAllBar(false);
                    } else {
                        recentPlayNone.setVisibility(View.GONE);
                        // 只有在缓存页面才会刷新底部的全部悬浮按钮
                        ViewPager viewPager = (ViewPager) ( (KuGouInfoActivity) getActivity() ).findViewById(R.id._kugou_info_cache_vp);
                        // Page index 0 of the host's ViewPager is the only case in which the bar
                        // is shown here.
                        if (viewPager.getCurrentItem() == 0) {
                            ( (KuGouInfoActivity) getActivity() ).showPlayAllBar(true);
                        }
                    }
                }
                catch (Exception e) {}
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            // Errors from the scan reach this empty handler, so the list keeps its previous
            // contents.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void loadPlayHistory(final boolean showLoading) {
        if (showLoading) {
            LoadingDialogs.showLoading(getActivity());
        }
        Observable.create(new ObservableOnSubscribe<List<PlayableTrack>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PlayableTrack>> emitter) {
                Log.d("TAG_LEO", "subscribe");
                List<PlayableTrack> playableTracks = new ArrayList<>();
                List<PlayableTrack> dbPlayableTracks = N2Application.getInstance().getDbHelper().getAllMusic();
                // The database list is walked from the last entry back to the first, and the first
                // 200 visited are kept. For example, with 250 records, indices 249 down to 50 are
                // kept. At index 49 the count becomes 201, so indices 49 to 0 are deleted from the
                // database.
                int playHistoryMaxCount = 200;
                int count = 0;
                for (int i = dbPlayableTracks.size() - 1; i >= 0; i--) {
                    if (++count > playHistoryMaxCount) {
                        N2Application.getInstance().getDbHelper().deleteMusicFiles(dbPlayableTracks.get(i));
                    } else {
                        playableTracks.add( dbPlayableTracks.get(i) );
                    }
                }

                for (int i = 0, len = playableTracks.size(); i < len; i++) {
                    // Every kept history track is marked playing = true before it is handed to the
                    // adapter.
                    playableTracks.get(i).playing = true;
                }
                emitter.onNext(playableTracks);
                emitter.onComplete();
                Log.d("TAG_LEO", "emitter");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<PlayableTrack>>() {
            @Override
            public void onNext(List<PlayableTrack> trackList) {
                LoadingDialogs.hideLoading();
                songs.clear();
                adapter.notifyDataSetChanged();

                songs.addAll( trackList );
                adapter.notifyDataSetChanged();

                // Guards against the view having been unbound in onDestroyView before the
                // background result arrived.
                if (recentPlayNone == null) {
                    return;
                }
                if (songs.size() == 0) {
                    recentPlayNone.setVisibility(View.VISIBLE);
                    CacheNoneText.setText("没有播放记录哦！～");
                }
                else {
                    recentPlayNone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Does not add to the list. It only tells the adapter which track is playing, and it does
     * nothing for null or before onViewCreated has created the adapter.
     */
    public void addSong( PlayableTrack playableTrack ) {
        if (playableTrack != null && adapter != null) {
            adapter.setPlayingSong( playableTrack );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared. rootView stays in the fragment and is reused by
        // the next onCreateView.
        unbinder.unbind();
    }
}
