/*
 * Builds a scrolling list of music sections for a fragment hosted inside a MusicFragment, loading
 * each section over the network in a fixed chain. loadData clears the shared items list. Then
 * loadSleepData (only for one product type), loadRecommend, loadRank, loadSingers, loadFm and
 * loadScenes each append a title row and a content row and start the next step from the UI thread,
 * ending in finishLoading, which appends a footer. The loading flag is set when a chain starts and
 * cleared by finishLoading or showError, and onResume checks it so it does not start a second
 * chain. Taps on title rows open section screens, and FM selections fetch songs and start playback
 * through the hosting activity.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import com.draritra.n2.utils.MusicUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.activity.MusicRadioActivity;
import com.draritra.n2.activity.MusicRankActivity;
import com.draritra.n2.activity.MusicSingerActivity;
import com.draritra.n2.activity.PlaylistListActivity;
import com.draritra.n2.adapter.KgHomeAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.GsonFactory;
import com.draritra.n2.utils.LoadingDialogs;
import com.google.gson.Gson;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.FMData;
import com.priderio.kugoo.kgentities.KGCategoryParent;
import com.priderio.kugoo.kgentities.KGFMEntities;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGRank;
import com.priderio.kugoo.kgentities.KGSinger;
import com.priderio.kugoo.kgentities.KuGouUserInfo;
import com.priderio.kugoo.kgentities.SleepEntity;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicKGItemFragment extends Fragment {
    @BindView(R.id.music_kg_item_rv)
    RecyclerView musicKgItemRv;
    /**
     * Kept across view recreation: onCreateView inflates only while this is null, so later calls
     * return the same view.
     */
    private View rootView;
    @BindView(R.id._music_none)
    LinearLayout MusicNone;
    /**
     * Replaced on every onCreateView and released in onDestroyView, which nulls both bound fields.
     */
    Unbinder unbinder;

    public static MusicKGItemFragment newInstance() {
        return new MusicKGItemFragment();
    }

    KgHomeAdapter adapter;
    /**
     * The adapter holds this same list object, so adding or clearing here and then calling
     * notifyDataSetChanged is how the screen updates; indexes here match adapter positions in
     * onItemClick.
     */
    private List<KgHomeAdapter.HomeItem> items = new ArrayList<>();
    /**
     * True from the start of a chain in loadData until finishLoading or showError clears it.
     */
    private boolean loading = false;
    /**
     * Recomputed from the stored "kg_user_info" JSON in loadRank and loadSingers; decides whether
     * the rank and singer sections are added.
     */
    private boolean is_vip = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag is set only on first inflation, and ButterKnife binds again against the same
        // view on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.music_fragment_kg_item, container, false);
            rootView.setTag(1);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        musicKgItemRv.setLayoutManager(mLayoutManager);
        // Consume list touches while the parent's refresh layout reports true
        musicKgItemRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the parent cast or lookup throws, the catch leaves this false and touches
                // reach the list normally.
                boolean hasNetBroken = false;
                try {
                    if (getParentFragment() != null){
                        MusicFragment musicFragment = (MusicFragment) getParentFragment();
                        hasNetBroken = musicFragment.musicRefresh.isRefreshing();
                    }
                } catch (Exception e) {
                    hasNetBroken = false;
                }
                return hasNetBroken;
            }
        });

        // The adapter is given the items list itself, not a copy.
        adapter = new KgHomeAdapter(getActivity(),items);
        musicKgItemRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setFmSelectListener(new KgHomeAdapter.FmSelectListener() {
            @Override
            public void onFmSelected(KGFMEntities.DataBean dataBean) {
                // The numeric fmtype is turned into a string by concatenation before being sent as
                // a request parameter.
                playFm(dataBean.getFmid(),dataBean.getFmtype()+"");
            }
        });
        adapter.setScrollListener(new KgHomeAdapter.ScrollListener() {
            @Override
            public void onScrollingChanged(boolean scrolling) {
                // While the list scrolls, the parent's refresh is locked, and it is unlocked again
                // when scrolling stops.
                if (getParentFragment() != null){
                    MusicFragment musicFragment = (MusicFragment) getParentFragment();
                    musicFragment.setRefreshLocked(scrolling);
                }

            }
        });
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (getActivity() == null){
                    return;
                }

                // Only four title strings lead anywhere; other title rows such as "分类", content
                // rows such as "rvRecommend" and the footer's empty title match no case and do
                // nothing.
                String title = items.get(position).getTitle();
                if (title == null){
                    return;
                }
                switch (title){
                    case "精选电台":
                        getActivity().startActivity(new Intent(getActivity(), MusicRadioActivity.class));
                        break;
                    case "热门歌手":
                        getActivity().startActivity(new Intent(getActivity(), MusicSingerActivity.class));
                        break;
                    case "排行榜":
                        getActivity().startActivity(new Intent(getActivity(), MusicRankActivity.class));
                        break;
                    case "歌单推荐":
                        // The MediaItem is stored in the application and only its key travels in
                        // the intent, so the playlist screen must look it up under "playlist_key".
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setSinger("热门歌单");
                        Intent intent = new Intent(getActivity(), PlaylistListActivity.class);
                        N2Application.getInstance().putItem(mediaItem);
                        intent.putExtra("playlist_key", mediaItem.getKey());
                        getActivity().startActivity(intent);
                        break;
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Without both a user id and a token2 nothing is loaded, and the refresh flag stays
        // untouched.
        if (TextUtils.isEmpty(KuGouApi.getInstance().getUserId(N2Application.getInstance())) || TextUtils.isEmpty(KuGouApi.getInstance().getToken2(N2Application.getInstance()))){
            return;
        }

        // Defaults to false when the preference was never written.
        boolean needRefresh = (boolean) SharedPrefs.getInstance().get(N2Application.getInstance(),"need_refresh_data",false);
        Log.e("LEO_REFRESH",""+needRefresh);
        // Reloads when another screen has set the flag or when the list is empty, as long as no
        // load is running. The flag is cleared first, so one request triggers only one reload.
        if (!loading && (needRefresh || items.size() == 0)){
            SharedPrefs.getInstance().put(N2Application.getInstance(),"need_refresh_data",false);
            loadData();
        }
    }

    /**
     * Sends a signed "getFmSong" request with the user id, token, device id, channel id and type,
     * and offset "-1". It then converts the returned songs to PlayableTracks and plays them from
     * index 0 with the stored repeat type.
     */
    private void playFm(String fmId,String fmType){
        List<PlayableTrack> list = new ArrayList<>();
        Map<String,String> map = new HashMap<>();
        map.put("userId",KuGouApi.getInstance().getUserId(N2Application.getInstance()));
        map.put("token",KuGouApi.getInstance().getToken2(N2Application.getInstance()));
        map.put("sn",N2Application.getInstance().getDeviceInfo().getDeviceId());
        map.put("fmid",fmId);
        map.put("fmtype",fmType);
        map.put("offset","-1");
        KuGouApi.getInstance().submitRequest("getFmSong",LicenseManager.getInstance().signParams("getFmSong",map), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // Response handling is posted with runOnUiThread because it touches the activity
                // and starts playback.
                Logger2.warn("LEO_ACTIVE", response.toString());
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FMData data = new Gson().fromJson(response.toString(),FMData.class);
                            // Only the first entry of the response's data list is used; a missing
                            // entry throws and ends in showError("Error").
                            List<FMData.DataBean.SongsBean> songsBeanList = data.getData().get(0).getSongs();
                            for (int i = 0; i < songsBeanList.size(); i++) {
                                PlayableTrack myTrack = new PlayableTrack();
                                // Size and time go through Integer.parseInt, so a non-numeric
                                // value throws NumberFormatException and lands in the catch. The
                                // name is split on "-": for "A-B" the first piece passed is "A",
                                // the full "A-B" is also passed, and MusicUtils.titleOf derives a
                                // further piece with "-".
                                KGHotSpecials.DataBean.InfoBean infoBean = new KGHotSpecials.DataBean.InfoBean(Integer.parseInt(songsBeanList.get(i).getSize()),songsBeanList.get(i).getBitrate(),songsBeanList.get(i).getName().split("-")[0],songsBeanList.get(i).getName(),songsBeanList.get(i).getHash(),MusicUtils.titleOf(songsBeanList.get(i).getName(), "-"),Integer.parseInt(songsBeanList.get(i).getTime()),songsBeanList.get(i).getAlbum_id(),"Radio");
                                myTrack.setInfo(infoBean);
                                list.add(myTrack);
                            }
                            // The list is stored under a new MediaItem's key only when it has
                            // tracks, but playMusicList is still called when it is empty.
                            if (list.size()>0){
                                MediaItem mediaItem = new MediaItem();
                                N2Application.getInstance().putListByKey(mediaItem.getKey(), list);
                            }
                            ((BaseActivity.N2BaseActivity) getActivity()).playMusicList(list, AppPreferences.getRepeatType(), 0);
                        } catch (Exception e) {
                            showError("Error");
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                // The server's message is shown through the activity; nothing else changes.
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity.N2BaseActivity)getActivity()).makeText(message,1000);
                    }
                });
            }
        });
    }

    /**
     * Applies the same login check as onResume and returns quietly, so a caller on a logged-out
     * state gets no dialog and no refresh stop.
     */
    public void loadData(){
        if (TextUtils.isEmpty(KuGouApi.getInstance().getUserId(N2Application.getInstance())) || TextUtils.isEmpty(KuGouApi.getInstance().getToken2(N2Application.getInstance()))){
            return;
        }

        // When offline, the current rows stay as they were; the user sees a toast and the
        // empty-state view, and the parent's refresh is ended.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            if (getActivity() != null){
                ((BaseActivity.N2BaseActivity) getActivity()).makeText(getString(R.string.please_check_the_network),0);
                MusicNone.setVisibility(View.VISIBLE);
            }
            stopRefresh();
            return;
        }
        LoadingDialogs.showLoading(getActivity());
        // On a dialog timeout only the refresh indicators are stopped; any request still running
        // will keep appending rows when it answers.
        LoadingDialogs.setListener(new LoadingDialogs.TimeoutListener() {
            @Override
            public void onTimeout() {
               stopRefresh();
            }
        });
        // Old sections are removed and shown as gone before the new chain starts, since every step
        // only appends.
        items.clear();
        adapter.notifyDataSetChanged();
        loading = true;
        // Sections are loaded one after another; each step starts the next
        ScanDeviceInfo curDeviceInfo = N2Application.getInstance().getDeviceInfo();
        // Only when device info exists and its product type equals EH601's type does the sleep
        // section come first; otherwise, including null device info, the chain starts at
        // loadRecommend.
        if (curDeviceInfo != null && curDeviceInfo.getProductType() == ProductType.EH601.getType()){
            loadSleepData();
        }else {
            loadRecommend();
        }
    }

    /**
     * Builds the sleep section from fixed titles and image addresses with no network call, then
     * continues the chain with loadRecommend.
     */
    private void loadSleepData() {
        List<SleepEntity> sleepEntityList = new ArrayList<>();
        String[] titles = {"睡前冥想","助眠纯音","亲子哄睡","胎教音乐","脑波放松","考前解压"};
        String[] images = {"http://c1.kgimg.com/custom/150/20200708/20200708114305197192.jpg",
                "http://c1.kgimg.com/custom/150/20200928/20200928013258657885.jpg",
                "http://imge.zaltatro.com/soft/collection/150/20200628/20200628143010890762.jpg",
                "http://c1.kgimg.com/custom/150/20201208/20201208114747303188.jpg",
                "http://c1.kgimg.com/custom/150/20200304/20200304195057414602.jpg",
                "http://c1.kgimg.com/custom/150/20201114/20201114195912373633.jpg"};

        try {
            // The first constructor argument is the row type given to the adapter; this code uses
            // 5 for each section title, 6 for each section's content row and 7 for the footer.
            KgHomeAdapter.HomeItem titleItem = new KgHomeAdapter.HomeItem(5,"睡眠音乐","");
            items.add(titleItem);
            KgHomeAdapter.HomeItem singerItem = new KgHomeAdapter.HomeItem(6,"rvSleeps","");
            // The loop bound of 6 matches the length of both arrays; a shorter array would throw
            // and end in showError("Error").
            for (int i = 0; i < 6; i++) {
                sleepEntityList.add(new SleepEntity(titles[i],images[i]));
            }
            singerItem.setSleepEntities(sleepEntityList);
            items.add(singerItem);
            adapter.notifyDataSetChanged();
            loadRecommend();
        } catch (Exception e) {
            showError("Error");
            e.printStackTrace();
        }
    }

    /**
     * Requests hot specials with arguments 1 and 6. On any error here or in a later step,
     * showError runs and the chain stops, so the later sections and the footer are not added.
     */
    private void loadRecommend(){
        KuGouApi.getInstance().fetchHotSpecial(1, 6, new ApiCallback<KGHotSpecial>() {
            @Override
            public void onSuccess(KGHotSpecial kgHotSpecial) {
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            KgHomeAdapter.HomeItem titleItem = new KgHomeAdapter.HomeItem(5,"歌单推荐","");
                            items.add(titleItem);
                            KgHomeAdapter.HomeItem hotItem = new KgHomeAdapter.HomeItem(6,"rvRecommend","");
                            hotItem.setHotSpecial(kgHotSpecial);
                            items.add(hotItem);
                            adapter.notifyDataSetChanged();
                            // The next step starts only after this section's rows are added, which
                            // keeps the sections in a fixed order.
                            loadRank();
                        } catch (Exception e) {
                            showError("Error");
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                showError(message);
            }
        });
    }

    /**
     * Fetches the ranks but adds the rank section only for VIP users; loadSingers runs in both
     * cases.
     */
    private void loadRank(){
        KuGouApi.getInstance().fetchRanks(new ApiCallback<KGRank>() {
            @Override
            public void onSuccess(KGRank kgRank) {
                if (getActivity() == null){
                    return;
                }
                is_vip = false;
                // Read and parsed before posting to the UI thread; is_vip becomes true only when
                // the stored data has is_vip equal to 1, and an empty preference leaves it false.
                String userInfo = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "kg_user_info","");
                if (!TextUtils.isEmpty(userInfo)){
                    KuGouUserInfo kuGouUserInfo = GsonFactory.createGson().fromJson(userInfo,KuGouUserInfo.class);
                    if (kuGouUserInfo.getData() != null && kuGouUserInfo.getData().getIs_vip() == 1){
                        is_vip = true;
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (is_vip){
                                KgHomeAdapter.HomeItem titleItem = new KgHomeAdapter.HomeItem(5,"排行榜","");
                                items.add(titleItem);
                                KgHomeAdapter.HomeItem rankItem = new KgHomeAdapter.HomeItem(6,"rvRank","");
                                rankItem.setRank(kgRank);
                                items.add(rankItem);
                                adapter.notifyDataSetChanged();
                            }
                            loadSingers();
                        } catch (Exception e) {
                            showError("Error");
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onError(String message, int code) {
                showError(message);
            }
        });
    }

    /**
     * Sends a signed "getSingerList" request for page 1 with a page size of 6. The device id falls
     * back to an empty string when no device info is set, and the user id and token are read with
     * the activity as context.
     */
    private void loadSingers(){
        Map<String,String> map = new HashMap<>();
        map.put("userId",KuGouApi.getInstance().getUserId(getActivity()));
        map.put("token",KuGouApi.getInstance().getToken2(getActivity()));
        map.put("sn",N2Application.getInstance().getDeviceInfo() != null ? N2Application.getInstance().getDeviceInfo().getDeviceId() : "");
        map.put("type","0");
        map.put("sort","1");
        map.put("sextype","0");
        map.put("showtype","1");
        map.put("musician","0");
        map.put("pagesize","6");
        map.put("page","1");
        // Recomputed here and not reused from loadRank, so the posted callback below reads the
        // value for this request.
        is_vip = false;
        String userInfo = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "kg_user_info","");
        if (!TextUtils.isEmpty(userInfo)){
            KuGouUserInfo kuGouUserInfo = GsonFactory.createGson().fromJson(userInfo,KuGouUserInfo.class);
            if (kuGouUserInfo.getData() != null && kuGouUserInfo.getData().getIs_vip() == 1){
                is_vip = true;
            }
        }
        KuGouApi.getInstance().submitRequest("getSingerList",LicenseManager.getInstance().signParams("getSingerList",map), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                Logger2.warn("LEO_ACTIVE", response.toString());
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (is_vip) {
                                // The raw response is parsed only for VIP users; a non-VIP
                                // response is ignored and the chain goes straight to loadFm.
                                KGSinger singer = new Gson().fromJson(response.toString(), KGSinger.class);
                                KgHomeAdapter.HomeItem titleItem = new KgHomeAdapter.HomeItem(5, "热门歌手", "");
                                items.add(titleItem);
                                KgHomeAdapter.HomeItem singerItem = new KgHomeAdapter.HomeItem(6, "rvSinger", "");
                                singerItem.setSinger(singer);
                                items.add(singerItem);
                                adapter.notifyDataSetChanged();
                            }
                            loadFm();
                        } catch (Exception e) {
                            showError("Error");
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                showError(message);
            }
        });

    }

    private void loadFm(){
        // Adds the FM section; selecting a channel inside it reaches playFm through the listener
        // set in onViewCreated.
        KuGouApi.getInstance().fetchRecommendFm(new ApiCallback<KGFMEntities>() {
            @Override
            public void onSuccess(KGFMEntities kgfmEntities) {
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This title is one of the four that onItemClick maps to a screen.
                            KgHomeAdapter.HomeItem titleItem = new KgHomeAdapter.HomeItem(5,"精选电台","");
                            items.add(titleItem);
                            KgHomeAdapter.HomeItem fmItem = new KgHomeAdapter.HomeItem(6,"rvFM","");
                            fmItem.setFmEntities(kgfmEntities);
                            items.add(fmItem);
                            adapter.notifyDataSetChanged();
                            loadScenes();
                        } catch (Exception e) {
                            showError("Error");
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                showError(message);
            }
        });
    }

    private void loadScenes(){
        // Last network step; its success is the only path to finishLoading.
        KuGouApi.getInstance().fetchCategories(new ApiCallback<KGCategoryParent>() {
            @Override
            public void onSuccess(KGCategoryParent kgCategoryParent) {
                if (getActivity() == null){
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // At most the first 6 categories are taken. The copy
                            // keeps the item from holding a view into the response's list.
                            List infoBeanList = new ArrayList<>(kgCategoryParent.getData().getInfo().subList(0,Math.min(6,kgCategoryParent.getData().getInfo().size())));
                            // With 10 categories the row holds the first 6 and with 3 it holds all
                            // 3; an empty list still adds both rows, while a null data or info
                            // object throws and ends in showError("Error").
                            KgHomeAdapter.HomeItem titleItem = new KgHomeAdapter.HomeItem(5,"分类","");
                            items.add(titleItem);
                            KgHomeAdapter.HomeItem sceneItem = new KgHomeAdapter.HomeItem(6,"rvScenes","");
                            sceneItem.setCategoryInfos(infoBeanList);
                            items.add(sceneItem);
                            adapter.notifyDataSetChanged();
                            finishLoading();
                        } catch (Exception e) {
                            showError("Error");
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message, int code) {
                showError(message);
            }
        });
    }
    /**
     * Appends the type 7 footer after all sections, ends both refresh indicators, hides the
     * empty-state view and clears loading so onResume may start another chain.
     */
    private void finishLoading(){
        Logger2.warn("LEO_REFRESH","end");
        KgHomeAdapter.HomeItem footer = new KgHomeAdapter.HomeItem(7,"","");
        items.add(footer);
        adapter.notifyDataSetChanged();
        stopRefresh();
        // MusicNone is null after onDestroyView unbinds, so the check keeps a late callback from
        // touching a released view.
        if (MusicNone != null) {
            MusicNone.setVisibility(View.GONE);
        }
        loading = false;
    }

    /**
     * Runs only while attached: it clears loading at once on the calling thread, then on the UI
     * thread it ends the refresh, shows the empty-state view and shows the message briefly.
     */
    private void showError(String message){
        if (getActivity() != null){
            loading = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRefresh();
                    if (MusicNone != null) {
                        MusicNone.setVisibility(View.VISIBLE);
                    }
                    if (getActivity() != null){
                        ((BaseActivity.N2BaseActivity) getActivity()).makeText(message,0);
                    }
                }
            });
        }
    }

    /**
     * Hides the loading dialog first, then stops the parent's pull-to-refresh; any exception, such
     * as a parent that is not a MusicFragment, is swallowed.
     */
    private void stopRefresh(){
        LoadingDialogs.hideLoading();
        try {
            if (getParentFragment() != null) {
                MusicFragment musicFragment = (MusicFragment) getParentFragment();
                if (musicFragment.musicRefresh != null) {
                    musicFragment.musicRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls musicKgItemRv and MusicNone while rootView is kept, which is why later
        // callbacks check MusicNone for null.
        unbinder.unbind();
    }
}
