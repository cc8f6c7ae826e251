/*
 * Shows a scrolling grid of playlists for a parent item, filled page by page from one of three
 * sources. The parent item's singer value picks the source: a hot-special list from KuGouApi, a
 * signed keyword search for sleep playlists, or otherwise the app server through ApiRequests,
 * whose protobuf replies arrive in onHttpResponse. Every source appends to the same playlists list
 * and then creates the grid adapter or hands it the list again. A scroll listener asks for the
 * next page when the grid comes to rest on its last cell. The requestedPage, page and isMax fields
 * stop repeat server requests and stop paging once the server reports the end.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.message.HttpMessage.HttpResponse;
import com.draritra.message.action.AlbumMsgProto;
import com.draritra.message.action.AlbumSetMsgProto;
import com.draritra.message.action.StationMsgProto;
import com.draritra.message.action.StationSetMsgProto;
import com.draritra.n2.adapter.PlaylistGridAdapter;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.utils.GsonFactory;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.network.ApiRequests;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGSleepEntity;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistListActivity extends MusicBaseActivity {
    /**
     * Every source appends to this list, and the adapter is given this same list. Pages pile up in
     * it, and only onCreate clears it, just before the first hot or sleep load.
     */
    private final List<MediaItem> playlists = new ArrayList<>();
    private PlaylistGridAdapter adapter;
    private GridView gridView;
    private ImageView playIconView;
    private View retryView;
    /**
     * One-based page counters for the hot and sleep sources. The scroll listener bumps them before
     * each next-page load. The server source uses the zero-based page field declared further down
     * instead.
     */
    private int hotPage = 1;
    private int sleepPage = 1;
    /**
     * Parent item read in onCreate. Its singer value picks the data source, and its group id goes
     * to the adapter and is copied onto each server item.
     */
    private MediaItem playlist;
    /**
     * Sleep category name from the intent. It is used as the screen title and, after mapping, as
     * the search keyword.
     */
    private String keyword="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate runs.
        setActivityName(PlaylistListActivity.class);
        isMusicOrSports = 1;// 音乐页面
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_list);
        String playlistKey = getIntent().getStringExtra("playlist_key");
        keyword = getIntent().getStringExtra("kg_sleep_name_id");

        // The key is resolved through the application's item store. If nothing is stored under it,
        // playlist stays null, neither source branch matches and the server request is made.
        playlist = N2Application.getInstance().getItem(playlistKey);
        TextView titleBarTitle = findViewById(R.id.title_bar_title);
        if (playlist!=null)
        titleBarTitle.setText("歌单推荐");
        // A non-empty keyword replaces the recommendation title set just above.
        if (!TextUtils.isEmpty(keyword))
            titleBarTitle.setText(keyword);
        // The first matching branch starts page one of its source and returns, so only one source
        // feeds the grid.
        if (playlist!=null&&playlist.getSinger().equalsIgnoreCase("热门歌单")){
            playlists.clear();
            loadHotSpecials(hotPage,20);
            return;
        }
        if (playlist!=null&&playlist.getSinger().equalsIgnoreCase("睡眠音乐")){
            playlists.clear();
            loadSleepPlaylists(sleepPage,20);
            return;
        }
        // page is still 0 here, so requestPlaylistPage also shows the loading view.
        requestPlaylistPage(page);
    }

    /**
     * The parameter hotPage shadows the field of the same name, and i is the page size. Results
     * are appended to earlier pages with no duplicate check.
     */
    private void loadHotSpecials(int hotPage, int i) {
        showLoadingView();
        KuGouApi.getInstance().fetchHotSpecial(hotPage,i, new ApiCallback<KGHotSpecial>() {
            @Override
            public void onSuccess(final KGHotSpecial kgHotSpecial) {
                // The list, adapter and grid are changed on the UI thread, since Android views may
                // only be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i=0;i<kgHotSpecial.getData().getInfo().size();i++){
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.setHotSpecial(kgHotSpecial.getData().getInfo().get(i));
                            playlists.add(mediaItem);
                        }
                        hideLoadingView();
                        // The adapter is built on the first result, using the parent's group id.
                        // Later pages only pass the grown list back to it.
                        if (adapter==null){
                            adapter = new PlaylistGridAdapter(PlaylistListActivity.this,playlists,playlist.getGroupId());
                            gridView.setAdapter(adapter);
                        }
                        else{
                            adapter.setPlaylists(playlists);
                        }
                    }
                });
            }

            // On failure the loading view is hidden and a toast is shown. Items already loaded
            // stay in the list.
            @Override
            public void onError(String message, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                    }
                });
            }
        });

    }

    private void loadSleepPlaylists(int page, int pagesize) {
        showLoadingView();
        String userId = KuGouApi.getInstance().getUserId(N2Application.getInstance());
        String token = KuGouApi.getInstance().getToken2(N2Application.getInstance());
        String deviceId = N2Application.getInstance().getDeviceInfo().getDeviceId();
        // Without a user id, token or device id no request is made and the loading view is hidden
        // again.
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(token)||TextUtils.isEmpty(deviceId)){
            hideLoadingView();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", KuGouApi.getInstance().getUserId(N2Application.getInstance()));
        params.put("token", KuGouApi.getInstance().getToken2(N2Application.getInstance()));
        params.put("sn",N2Application.getInstance().getDeviceInfo().getDeviceId());
        // Two category names are mapped to shorter search terms, and any other keyword is sent
        // unchanged. For example, a keyword of "脑波放松" is searched as "脑波".
        String keywords = keyword;
        if (keyword.equals("睡前冥想")){
            keywords="冥想";
        }
        else  if (keyword.equals("脑波放松")){
            keywords="脑波";
        }
        params.put("keyword",keywords);
        // The numbers are turned into strings because the parameter map holds only strings, so
        // page 2 is sent as "2".
        params.put("page",page+"");
        params.put("pagesize",pagesize+"");
        // The map that signParams returns, not params, is what gets sent.
        Map<String, String> stringStringMap = LicenseManager.getInstance().signParams("search/special", params);

        KuGouApi.getInstance().callRxApiLog("search/special", stringStringMap, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                Logger2.warn("DEV_KG", response.toString());
                // The response object is turned into a string and parsed with Gson into the sleep
                // entity.
                KGSleepEntity gxAlbumSetEntity = GsonFactory.createGson().fromJson(response.toString(), KGSleepEntity.class);
                if (gxAlbumSetEntity.getData()==null){
                    return;
                }
                // When no lists come back, the loading view is hidden only if the response code is
                // 0.
                if (gxAlbumSetEntity.getData().getLists()==null){
                    if (gxAlbumSetEntity.getCode()==0){
                        hideLoadingView();
                    }
                    return;
                }
                // Items are appended on the callback's thread. Only the adapter update below is
                // posted to the UI thread.
                for (int i=0;i<gxAlbumSetEntity.getData().getLists().size();i++){
                    MediaItem entity = new MediaItem();
                    entity.setSleepList(gxAlbumSetEntity.getData().getLists().get(i));
                    playlists.add(entity);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        if (adapter==null){
                            adapter = new PlaylistGridAdapter(PlaylistListActivity.this,playlists,playlist.getGroupId());
                            gridView.setAdapter(adapter);
                        }
                        else{
                            adapter.setPlaylists(playlists);
                        }
                    }
                });

            }

            @Override
            public void onError(String message, int status) {
                // Errors are handled the same way as in the hot list: the message is logged, the
                // loading view is hidden and a toast is shown.
                Logger2.warn("DEV_KG", message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                    }
                });


            }
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Taps go to the adapter, which maps the grid position to its item.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.openPlaylist(position);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /**当不滚动时*/
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    /**判断是否滚动到底部*/
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // isMax is written only in onHttpResponse. In the hot and sleep modes it
                        // therefore stays false, and every stop at the bottom loads another page.
                        if (isMax) {
                            return;
                        } else {
                            // These are the same singer checks as in onCreate. The counter is
                            // raised before the call, so the first stop at the bottom in hot mode
                            // asks for page 2.
                            if (playlist!=null&&playlist.getSinger().equalsIgnoreCase("热门歌单")){
                                hotPage++;
                                loadHotSpecials(hotPage,20);
                                return;
                            }
                            if (playlist!=null&&playlist.getSinger().equalsIgnoreCase("睡眠音乐")){
                                sleepPage++;
                                loadSleepPlaylists(sleepPage,20);
                                return;
                            }
                            // page only grows after a non-empty server reply. A second stop at the
                            // bottom before that reply asks for the same page again, and the
                            // requestedPage check turns it away.
                            requestPlaylistPage(page);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        playIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMusicPlayerActivity();
            }
        });
        // Retry always asks the server source for the current page, whatever source this screen
        // uses.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPlaylistPage(page);
            }
        });
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        retryView = findViewById(R.id.no_network_click_retry);
        playIconView = (ImageView) findViewById(R.id.play_icon);
        gridView = (GridView) findViewById(R.id.playlist_list);
    }

    /**
     * Builds the adapter on first use, otherwise passes it the list again. It also shows the retry
     * view only while the list is empty.
     */
    private void refreshPlaylists() {
        if (adapter == null) {
            adapter = new PlaylistGridAdapter(this, playlists, playlist.getGroupId());
            gridView.setAdapter(adapter);
        } else {
            adapter.setPlaylists(playlists);
        }
        if (playlists != null && playlists.size() > 0) {
            retryView.setVisibility(View.INVISIBLE);
        } else {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The server page whose request is in flight, or -1 when none is. Every success branch and the
     * failure branch set it back to -1.
     */
    private int requestedPage = -1;
    private void requestPlaylistPage(int requestPage) {
        // When offline, a toast is shown and handler message 3 is sent. Pending copies are removed
        // first, so at most one is queued.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            return;
        }
        // The same page is turned away while its request is in flight. For example, a call with
        // page 0 while requestedPage is 0 only sends message 3.
        if (requestedPage == requestPage) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            return;
        }

        requestedPage = requestPage;
        // The loading view is shown only for page 0. Later pages load while the grid stays
        // visible.
        if (requestPage == 0) {
            showLoadingView();
        }
        Logger2.trace("getPlaylistSet page = " + requestPage);

        // The reply comes back later through onHttpResponse, with this activity as the listener.
        ApiRequests.loadMusicList(playlist,requestPage, 20, this);
    }
    /**
     * Set from the server's isMax flag. While true, the scroll listener asks for no more pages.
     */
    private boolean isMax=false;
    private int page = 0;

    @Override
    public void onHttpResponse(int requestCode, HttpResponse resp) {
        super.onHttpResponse(requestCode, resp);
        // Replies that arrive after the screen is destroyed are dropped, so destroyed views are
        // not touched.
        if (isDestroy) {
            return;
        }
        // For the two list codes, a failure clears requestedPage so the same page can be asked for
        // again. Refreshing then shows the retry view if nothing has loaded yet. Failures for any
        // other code are ignored.
        if (resp == null || resp.getResultCode() != 0) {
            if (requestCode == 1084|| requestCode == 1085) {
                Logger2.trace("getPlaylistSet failed");
                hideLoadingView();
                requestedPage = -1;
                makeText(getString(R.string.get_playlist_list_failed), Toast.LENGTH_SHORT);
                refreshPlaylists();
                return;
            }
            return;
        }

        switch (requestCode) {
            // 电台列表
            case 1084:
                // Station list reply. The body is parsed with protobuf, and a malformed body
                // throws InvalidProtocolBufferException.
                try {
                    hideLoadingView();
                    StationSetMsgProto.StationSetMsg stationSetMsg = StationSetMsgProto.StationSetMsg
                            .parseFrom(resp.getBody());
                    if (stationSetMsg==null || stationSetMsg.getTotal()<=playlists.size())
                        isMax = true;
                    if (stationSetMsg != null) {
                        Logger2.trace("getPlaylistSet isMax = " + stationSetMsg.getIsMax());
                        Logger2.trace("getPlaylistSet getTotal = " + stationSetMsg.getTotal());
                        // For a parsed message, the server's flag is what finally sets isMax.
                        isMax=stationSetMsg.getIsMax();
                        if (stationSetMsg.getStationSetList() != null && stationSetMsg.getStationSetList().size() > 0) {
                            for (int i = 0; i < stationSetMsg.getStationSetList().size(); i++) {
                                MediaItem element = new MediaItem();
                                // Each item takes the parent's group id and singer. putItem then
                                // adds it to the application store, the same store onCreate reads
                                // its parent item from with getItem.
                                element.setGroupId(playlist.getGroupId());
                                element.setSinger(playlist.getSinger());
                                element.setUrl(element.getUrl());
                                element.setStationMsg(stationSetMsg.getStationSetList().get(i));
                                playlists.add(element);
                                N2Application.getInstance().putItem(element);
                            }
                            // page goes up once per non-empty batch. For example, after the first
                            // batch page moves from 0 to 1, and the next stop at the bottom asks
                            // for page 1.
                            page++;
                        }
                    }
                    refreshPlaylists();
                    // Clearing requestedPage lets the next page be requested.
                    requestedPage = -1;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    // If parsing fails, the list is left unchanged and requestedPage is cleared so
                    // the page can be asked for again.
                    requestedPage = -1;
                }
                break;
            // 音乐歌单
            case 1085:
                // Album playlist reply. It is handled like the station list, except that each item
                // stores an album message.
                try {
                    hideLoadingView();
                    AlbumSetMsgProto.AlbumSetMsg albumSetMsg = AlbumSetMsgProto.AlbumSetMsg
                            .parseFrom(resp.getBody());
                    if (albumSetMsg==null||albumSetMsg.getTotal()<=playlists.size())
                        isMax=true;
                    if (albumSetMsg != null) {
                        Logger2.trace("getPlaylistSet albumSetMsg isMax = " + albumSetMsg.getIsMax());
                        Logger2.trace("getPlaylistSet albumSetMsg getTotal = " + albumSetMsg.getTotal());
                        isMax=albumSetMsg.getIsMax();
                        if (albumSetMsg.getAlbumSetList() != null && albumSetMsg.getAlbumSetList().size() > 0) {
                            for (int i = 0; i < albumSetMsg.getAlbumSetList().size(); i++) {
                                MediaItem element = new MediaItem();
                                element.setGroupId(playlist.getGroupId());
                                element.setSinger(playlist.getSinger());
                                element.setUrl(element.getUrl());
                                element.setAlbumMsg(albumSetMsg.getAlbumSetList().get(i));
                                playlists.add(element);
                                N2Application.getInstance().putItem(element);
                            }
                            page++;
                        }
                    }
                    refreshPlaylists();
                    requestedPage = -1;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                break;
            // A third request code whose reply is parsed as an album set and handled exactly like
            // 1085.
            case 1096:
                try {
                    hideLoadingView();
                    AlbumSetMsgProto.AlbumSetMsg albumSetMsg = AlbumSetMsgProto.AlbumSetMsg
                            .parseFrom(resp.getBody());
                    if (albumSetMsg==null||albumSetMsg.getTotal()<=playlists.size())
                        isMax=true;
                    if (albumSetMsg != null) {
                        Logger2.trace("getPlaylistSet albumSetMsg isMax = " + albumSetMsg.getIsMax());
                        Logger2.trace("getPlaylistSet albumSetMsg getTotal = " + albumSetMsg.getTotal());
                        isMax=albumSetMsg.getIsMax();
                        if (albumSetMsg.getAlbumSetList() != null && albumSetMsg.getAlbumSetList().size() > 0) {
                            for (int i = 0; i < albumSetMsg.getAlbumSetList().size(); i++) {
                                MediaItem element = new MediaItem();
                                element.setGroupId(playlist.getGroupId());
                                element.setSinger(playlist.getSinger());
                                element.setUrl(element.getUrl());
                                element.setAlbumMsg(albumSetMsg.getAlbumSetList().get(i));
                                playlists.add(element);
                                N2Application.getInstance().putItem(element);
                            }
                            page++;
                        }
                    }
                    refreshPlaylists();
                    requestedPage = -1;
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
