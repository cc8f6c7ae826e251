/*
 * Song search results: setResults takes the first reply, and the scroll listener pulls further
 * pages of 50 through loadPage for the saved keyword. Both paths turn hits into PlayableTracks
 * appended to songs, then request privileges for just that batch; the privilege callbacks or
 * showWithoutPrivileges refresh the screen through updateAdapter. page, total and loading are
 * shared by the scroll listener, setResults and the reply handlers, and loading allows one page
 * request at a time. Tap and playAll hand the whole songs list to the hosting SearchActivity,
 * which the casts require. playingSong is stored so that an adapter created later still receives
 * it.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import com.draritra.n2.utils.MusicUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draritra.equalizer.view.DynamicListView;
import com.draritra.equalizer.view.MusicMoreMenuDialog;
import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.SearchActivity;
import com.draritra.n2.activity.SingerActivity;
import com.draritra.n2.adapter.LocalPlaylistAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.FileUtils;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.kgentities.KGAdvanceEntity;
import com.priderio.kugoo.kgentities.KGAlbumDetail;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGSearchSongs;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Song tab of search results. Each hit becomes a PlayableTrack, and a batch is shown once its
 * resource privileges have been fetched and set as VIP, pay and bitrate flags, or without the
 * flags, with the error told, when the fetch fails.
 */
public class SongResultFragment extends Fragment {
    private TextView countText;
    private DynamicListView listView;
    private View nullView;

    /**
     * Null until the first batch reaches updateAdapter; setPlayingSong checks for this.
     */
    private LocalPlaylistAdapter adapter;
    /**
     * Kept even while no adapter exists, so that updateAdapter can pass it on when it builds one.
     */
    private PlayableTrack playingSong;
    private String keyword;
    /**
     * The list given both to the adapter and to playback; a row's position is its index here.
     */
    private final List<PlayableTrack> songs = new ArrayList<>();
    /**
     * 1-based page last requested: reset by setResults, incremented by the scroll listener, and
     * stepped back when a page request fails.
     */
    private int page = 1;
    /**
     * Server total from the first reply; paging stops once songs holds this many.
     */
    private int total = 0;
    /**
     * True while a page request is open; the scroll listener starts nothing while it is set.
     */
    private boolean loading = false;

    public SongResultFragment() {
    }

    private void initViews(ViewGroup viewGroup, View view) {
        countText = view.findViewById(R.id.list_count_text);
        listView = view.findViewById(R.id.listview);
        nullView = view.findViewById(R.id.list_null_layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole result list is handed over with the tapped index as the start, using
                // the saved repeat type.
                if (getActivity() != null) {
                    ((SearchActivity) getActivity()).playMusicList(songs, AppPreferences.getRepeatType(), position);
                }
            }
        });
        setScrollListener();
    }

    public static SongResultFragment newInstance() {
        SongResultFragment fragment = new SongResultFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song_result, container, false);
        initViews(container, rootView);
        // The tag marks this root view as the song results: 1 for singers, 2 for albums.
        rootView.setTag(0);
        return rootView;
    }

    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Being scrolled to the top never triggers paging.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = listView.getChildAt(0);
                    if (firstVisibleItemView != null) {
                        int top = firstVisibleItemView.getTop();
                    }
                } else {
                    // Example: total 200, 50 songs held, rows 44 to 49 visible: 44 + 6 == 50, so
                    // the end is on screen and page 2 may be requested.
                    if (!loading && songs.size() < total && firstVisibleItem + visibleItemCount == totalItemCount) {
                        View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
                        // The last row has to end exactly at the list's bottom edge, so a partly
                        // shown row starts no load.
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
                            // Set before the request so the scroll callbacks that keep arriving
                            // meanwhile skip this branch.
                            loading = true;
                            page++;
                            loadPage(page);
                        }
                    }
                }
            }
        });
    }


    /**
     * Replies with status other than 1, an error code other than 0, or no data are ignored
     * entirely. An empty hit list only shows the empty view. Otherwise songs is cleared and
     * rebuilt from this reply before the privilege request.
     */
    public void setResults(KGSearchSongs bean, String keyword) {
        if (bean.getStatus() != 1 || bean.getError_code() != 0) return;
        if (bean.getData() == null) {
            return;
        }
        this.keyword = keyword;
        page = 1;
        total = bean.getData().getTotal();
        if (bean.getData().getInfo().size() <= 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            songs.clear();
            int size = bean.getData().getInfo().size();
            // The try covers parsing too: a parse error ends the call before any privilege request.
            try {
                for (int i = 0; i < size; i++) {
                    PlayableTrack playableTrack = new PlayableTrack();
                    KGSearchSongs.DataBean.InfoBean infoBean = bean.getData().getInfo().get(i);
                    // The file name is split at the first hyphen: the part before it is trimmed,
                    // and the rest starts one character after it. Example: "Abc - Xyz" gives "Abc"
                    // and " Xyz". With no hyphen, "Xyz" gives "Xyz" and an empty rest, since
                    // min(4, 3) caps the start at the end. The album id goes in as its string
                    // form.
                    KGHotSpecials.DataBean.InfoBean trackInfo = new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(), infoBean.getBitrate(), infoBean.getFilename().split("-")[0].trim(), infoBean.getExtname(), infoBean.getHash(), infoBean.getFilename().substring(Math.min(infoBean.getFilename().split("-")[0].length() + 1, infoBean.getFilename().length())), infoBean.getDuration(), infoBean.getAlbum_id() + "", "");
                    playableTrack.setInfo(trackInfo);
                    songs.add(playableTrack);
                }
                if (size == 0) {
                    return;
                }
                // The batch is the last size entries, copied so that songs changed before the
                // reply (a next page, a new search) does not move it. Reply entry i is applied to
                // the i-th track of that batch.
                final List<PlayableTrack> batch = new ArrayList<>(songs.subList(songs.size() - size, songs.size()));
                KuGouApi.getInstance().fetchResourcePrivilege(batch, new ApiCallback<KGAdvanceEntity>() {
                    @Override
                    public void onSuccess(final KGAdvanceEntity entity) {
                        if (entity.getData() == null) {
                            return;
                        }
                        // The loop follows the reply's length, so a reply shorter than the batch
                        // leaves the remaining tracks without flags.
                        for (int i = 0; i < entity.getData().size(); i++) {
                            KGAdvanceEntity.DataBean dataBean = entity.getData().get(i);
                            KGHotSpecials.DataBean.InfoBean infoBean =  batch.get(i).getInfo();
                            // VIP only when the music pack value is exactly 1.
                            infoBean.setVip(dataBean.getTrans_param().getMusicpack_advance() == 1);
                            // The search bitrate is replaced by privilege bit 0: privilege 5
                            // (binary 101) gives 1, and 6 (binary 110) gives 0.
                            infoBean.setBitrate(dataBean.getPrivilege() &  1);
                            // Paid when privilege bit 0 is clear, bit 1 is set and no music pack applies
                            if (((dataBean.getPrivilege() & 0x00000001) == 0) && (dataBean.getPrivilege() & 0x00000003) == 0x00000002  && dataBean.getTrans_param().getMusicpack_advance() == 0   ) {
                                // Example: privilege 6 with music pack 0 gives 6 & 1 == 0 and 6 &
                                // 3 == 2, so the track is paid; privilege 3 gives 3 & 1 == 1, so
                                // it is not.
                                infoBean.setPay(true);
                            }else {
                                infoBean.setPay(false);
                            }

                        }
                        // The list only changes on screen after the flags are set, not when the
                        // tracks are built.
                        nullView.setVisibility(View.INVISIBLE);
                        updateAdapter();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        showWithoutPrivileges(msg);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows the loading dialog and requests 50 songs of the given page. On the UI thread, it
     * appends the hits to songs and then requests privileges for just those tracks. Nothing runs
     * when the fragment has no activity.
     */
    private void loadPage(int page) {
        LoadingDialogs.showLoading(getActivity());
        KuGouApi.getInstance().searchSongs(keyword, page, 50, new ApiCallback<KGSearchSongs>() {
            @Override
            public void onSuccess(final KGSearchSongs result) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogs.hideLoading();
                            loading = false;
                            // A reply without data only hides the dialog and clears loading.
                            if (result.getData() == null) return;
                            int size = result.getData().getInfo().size();
                            for (int i = 0; i < size; i++) {
                                PlayableTrack playableTrack = new PlayableTrack();
                                KGSearchSongs.DataBean.InfoBean infoBean = result.getData().getInfo().get(i);
                                // Built the same way as in setResults, except that the title part
                                // comes from MusicUtils.titleOf on the file name, trimmed.
                                KGHotSpecials.DataBean.InfoBean trackInfo = new KGHotSpecials.DataBean.InfoBean(infoBean.getFilesize(), infoBean.getBitrate(), infoBean.getFilename().split("-")[0].trim(), infoBean.getExtname(), infoBean.getHash(), MusicUtils.titleOf(infoBean.getFilename(), "-").trim(), infoBean.getDuration(), infoBean.getAlbum_id() + "", "");
                                playableTrack.setInfo(trackInfo);
                                songs.add(playableTrack);
                            }
                            // A page with no hits adds nothing and starts no privilege request.
                            if (size == 0) {
                                return;
                            }
                            try {
                                // The batch is this page's tracks: the last size entries of songs
                                // after the append.
                                final List<PlayableTrack> batch = new ArrayList<>(songs.subList(songs.size() - size, songs.size()));
                                KuGouApi.getInstance().fetchResourcePrivilege(batch, new ApiCallback<KGAdvanceEntity>() {
                                    @Override
                                    public void onSuccess(final KGAdvanceEntity entity) {
                                        if (entity.getData() == null) {
                                            return;
                                        }
                                        for (int i = 0; i < entity.getData().size(); i++) {
                                            KGAdvanceEntity.DataBean dataBean = entity.getData().get(i);
                                            KGHotSpecials.DataBean.InfoBean infoBean =  batch.get(i).getInfo();
                                            infoBean.setVip(dataBean.getTrans_param().getMusicpack_advance() == 1);
                                            infoBean.setBitrate(dataBean.getPrivilege() &  1);
                                            // Same paid rule and flags as in setResults.
                                            if (((dataBean.getPrivilege() & 0x00000001) == 0) && (dataBean.getPrivilege() & 0x00000003) == 0x00000002  && dataBean.getTrans_param().getMusicpack_advance() == 0   ) {
                                                infoBean.setPay(true);
                                            }else {
                                                infoBean.setPay(false);
                                            }
                                        }
                                        // As in setResults, the new page reaches the screen only
                                        // here or in showWithoutPrivileges.
                                        nullView.setVisibility(View.INVISIBLE);
                                        updateAdapter();
                                    }

                                    @Override
                                    public void onError(String msg, int code) {
                                        showWithoutPrivileges(msg);
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogs.hideLoading();
                            // Uses the parameter, so a failed page 4 sets the field back to 3 and
                            // the next qualifying scroll asks for 4 again.
                            SongResultFragment.this.page = page - 1;
                            loading = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Plays the whole current list from its first track; the fragment must be hosted by
     * SearchActivity for the cast to succeed.
     */
    public void playAll() {
        ((SearchActivity) getActivity()).playMusicList(songs, AppPreferences.getRepeatType(), 0);
    }

    /** A batch whose privilege lookup failed is listed without the flags, and the error told. */
    private void showWithoutPrivileges(String msg) {
        nullView.setVisibility(View.INVISIBLE);
        updateAdapter();
        if (getActivity() != null) {
            ((SearchActivity) getActivity()).makeText(msg);
        }
    }

    /**
     * Builds the adapter once, with its listeners and the current playing song; later calls only
     * hand it the list again. The count shows the server's total in red. A reply that comes
     * after the fragment was detached changes nothing on screen.
     */
    private void updateAdapter() {
        if (!isAdded()) return;
        if (adapter == null) {
            adapter = new LocalPlaylistAdapter(((SearchActivity) getActivity()), true, true);
            adapter.setListView(listView);
            adapter.setItems(songs);
            adapter.setPlayingSong(playingSong);
            // Menu actions are forwarded to SearchActivity only while the fragment is attached.
            adapter.setOnItemActionListener(new MusicMoreMenuDialog.MusicMenuListener() {
                @Override
                public void onNextPlay(int position, PlayableTrack data) {
                    if (getActivity() != null) {
                        ((SearchActivity) getActivity()).nextPlayMusic(data);
                    }
                }

                @Override
                public void onDownload(int position, PlayableTrack data) {
                    if (getActivity() != null) {
                        ((SearchActivity) getActivity()).downloadSong(data);
                    }
                }

                @Override
                public void onDelete(int position, PlayableTrack data) {
                    // The track's subtitle is used as the path of the file to delete.
                    String filePath = data.getSubtitle();
                    FileUtils.deleteFile(filePath);
                }

                @Override
                public void onJoinPlaylist(int position, PlayableTrack data) {
                    if (getActivity() != null) {
                        ((SearchActivity) getActivity()).addMusic(data);
                    }
                }

                @Override
                public void onRemove(int position, PlayableTrack data) {

                }
            });
            // The singer and album actions turn the album detail from the menu into the extras the
            // singer and album screens expect.
            adapter.setOnAlbumActionListener(new MusicMoreMenuDialog.AlbumClickListener() {
                @Override
                public void onSingerClick(KGAlbumDetail bean) {
                    Intent intent = new Intent(getActivity(), SingerActivity.class);
                    KGSinger.DataBean.InfoBean artistMsg = new KGSinger.DataBean.InfoBean();
                    artistMsg.setSingerid(bean.getData().getSingerid());
                    artistMsg.setImgurl(bean.getData().getImgurl());
                    // Same "ArtistMsg" key that the singer tab fills with protobuf bytes; here it
                    // carries a singer info object.
                    intent.putExtra("ArtistMsg", artistMsg);
                    startActivity(intent);
                }

                @Override
                public void onAlbumClick(KGAlbumDetail bean) {
                    // Same MediaItem hand-off as a tap in the album tab: the item goes into the
                    // application store, and the screen receives the album id and the item's key.
                    MediaItem mediaItem = new MediaItem();
                    KGHotSpecial.DataBean.InfoBean hotSpecial = new KGHotSpecial.DataBean.InfoBean();
                    hotSpecial.setSpecialname(bean.getData().getAlbum_name());
                    hotSpecial.setImgurl(bean.getData().getImgurl());
                    mediaItem.setHotSpecial(hotSpecial);
                    mediaItem.setUrl(bean.getData().getSinger_name());
                    Intent intent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                    N2Application.getInstance().putItem(mediaItem);
                    if (mediaItem.getHotSpecial() != null) {
                        intent.putExtra("kg_album_id", bean.getData().getAlbumid());
                    }
                    intent.putExtra("playlist_key", mediaItem.getKey());
                    // setFlags replaces any flags already on the intent, leaving NEW_TASK as the
                    // only one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(songs);
        }

        // Example: total 88 gives "88"; the red span covers the first place those two digits occur
        // in the formatted count text.
        String size = String.valueOf(total);
        String countString = String.format(getString(R.string.song_search_num_text), size);
        SpannableString spannableString = new SpannableString(countString);
        int start = countString.indexOf(size);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(colorSpan, start, start + size.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(spannableString);
    }

    /**
     * Stores the song for the next adapter build and passes it on at once if the adapter already
     * exists.
     */
    public void setPlayingSong(PlayableTrack playingSong) {
        this.playingSong = playingSong;
        if(adapter != null){
            adapter.setPlayingSong(playingSong);
        }
    }
}
