/*
 * Hosts the music screen: a tab pager with a collection page and a list page, a rotating banner
 * pager above them, and pull-to-refresh. Banners come from a network request whose protobuf
 * response is turned into views in bannerViews. setupBannerPager rebinds the pager, and
 * MusicHandler advances it every 3 seconds through message 4097. Refresh is enabled only while the
 * app bar is fully expanded, no banner touch is active and the externally set refreshLocked flag
 * is clear. On resume, a user with an id and token gets a secret request whose dialog, when
 * confirmed, activates the secret and registers it through a VIP-code request.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.BannerMsgProto;
import com.draritra.message.action.GetAppBannerRespProto;
import com.draritra.n2.activity.AlbumDetailsTActivity;
import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.activity.CoolCodeExChangeClass;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.activity.SearchActivity;
import com.draritra.n2.adapter.ViewListPagerAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.utils.FrescoUtils;
import com.draritra.equalizer.view.IndicatorView;
import com.draritra.equalizer.view.MusicSvipDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.KGHotSpecial;
import com.priderio.kugoo.kgentities.UserVipMsgEntity;
import com.priderio.life.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MusicFragment extends Fragment {
    @BindView(R.id._music_tab)
    TabLayout MusicTab;
    @BindView(R.id._music_vp)
    ViewPager MusicVp;
    @BindView(R.id.vp_banner)
    ViewPager vpBanner;
    @BindView(R.id.idv_banner)
    IndicatorView idvBanner;
    @BindView(R.id.music_refresh)
    SwipeRefreshLayout musicRefresh;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    /**
     * Holds the binding made in onCreateView; onDestroyView unbinds it, which nulls the bound view
     * fields, so the handler and showBanners check vpBanner for null before using it.
     */
    Unbinder unbinder;
    /**
     * Child pages are created once, lazily by getKgItemFragment and getCollectFragment, and reused
     * across view recreation, so refreshData and updateCollectList reach the same instances the
     * pager shows.
     */
    private MusicKGItemFragment kgItemFragment;
    private MusicCollectFragment collectFragment;
    /**
     * Kept across onCreateView calls so only the first call inflates and later calls return the
     * same view tree.
     */
    private View rootView;

    private ViewListPagerAdapter bannerAdapter;
    /**
     * Target page of the next tick; recomputed from the pager's current item on every tick, so its
     * value between ticks is not relied on.
     */
    private int bannerIndex;
    /**
     * Set by setRefreshLocked; while true, app bar offset changes keep pull-to-refresh disabled.
     */
    private boolean refreshLocked = false ;
    /**
     * Backing list for the tab pager adapter; setupTabs refills it with the collection page at 0
     * and the list page at 1, matching the tab labels set afterwards.
     */
    private List<Fragment> pages = new ArrayList<>();

    /**
     * Created with the fragment rather than the view; it holds the fragment only weakly, and
     * onPause removes its pending ticks.
     */
    private final MusicHandler handler = new MusicHandler(this);
    /**
     * Views shown by the banner pager; setupBannerPager adds a placeholder when it is empty, and
     * onResume uses its size to choose between restarting rotation and reloading.
     */
    private final List<View> bannerViews = new ArrayList<>();

    /**
     * True from a banner ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL. It pauses
     * auto-advance and blocks pull-to-refresh.
     */
    private boolean bannerTouched = false;

    /**
     * Kept in a field so onDestroyView removes the same instance setupListeners added.
     */
    private final AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> offsetListener =
            (appBarLayout, verticalOffset) -> updateRefreshEnabled(appBarLayout, verticalOffset);
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only on the first call; a recreated view reuses the cached tree, which is
        // rebound below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.music_fragment, container, false);
            rootView.setTag(1);
        }
        // Binding runs on every call, including with the cached root, because onDestroyView
        // unbinds and clears the fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupTabs also calls loadBanners, which needs the bound banner views; the refresh and
        // app bar listeners are attached afterwards.
        setupTabs();
        setupListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner rotation while the fragment is not in the foreground; onResume restarts it.
        handler.removeMessages(4097);
    }

    @Override
    public void onResume() {
        super.onResume();
        // More than one view means several banners are loaded, so only the tick is restarted; with
        // one view (the placeholder or a single banner) banners are requested again.
        if (bannerViews.size() > 1) {
            // Removing before sending keeps repeated resumes from queuing duplicate ticks.
            handler.removeMessages(4097);
            handler.sendEmptyMessageDelayed(4097, 3000L);
        } else {
            loadBanners();
        }
        Logger2.warn("ZED_SVIP","ONRESUME");
        String dfid = KuGouApi.getInstance().getUserId(getActivity());
        String token = KuGouApi.getInstance().getToken2(getActivity());
        // The secret request and dialog run only when both the id and the token are non-empty;
        // otherwise resume does nothing more.
        if (!TextUtils.isEmpty(dfid) && !TextUtils.isEmpty(token)) {
            LicenseManager.getInstance().requestSecret(new ApiCallback<String>() {
                @Override
                public void onSuccess(String secret) {
                    // A new dialog is created for each successful secret request, so this can
                    // happen on every resume while the user is logged in.
                    MusicSvipDialog svipDialog = MusicSvipDialog.create();
                    svipDialog.setListener(new MusicSvipDialog.MusicSvipListener() {
                        @Override
                        public void onResult(boolean result) {
                            // Only a positive result with a non-empty secret goes on to
                            // activation; a negative result or an empty secret ends silently.
                            if (result) {
                                if (TextUtils.isEmpty(secret)) {
                                    return;
                                }
                                Logger2.warn("ZED_SVIP", "secret received");
                                LicenseManager.getInstance().activate(N2Application.getInstance(), secret, new ApiCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        // The string "0" from activate counts as success; any
                                        // other string is shown to the user as the message.
                                        if (s.equals("0")) {
                                            UserVipMsgEntity entity = new UserVipMsgEntity();
                                            entity.setSecret(secret);
                                            // Registers the secret through the VIP-code request,
                                            // whose own listener reports errors.
                                            activateSvip(entity);
                                            if (getActivity() != null){
                                                ((MainActivity) getActivity()).makeText("Svip激活成功！");
                                            }
                                        } else {
                                            if (getActivity() != null){
                                                ((MainActivity) getActivity()).makeText(s);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String s, int i) {
                                        if (getActivity() != null){
                                            ((MainActivity) getActivity()).makeText(s);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    svipDialog.show(getActivity());
                }

                @Override
                public void onError(String s, int i) {
                    // Error code 120 shows no message; any other code is shown while the fragment
                    // is still attached.
                    if (getActivity() != null && i!= 120){
                        ((BaseActivity.N2BaseActivity)getActivity()).makeText(s);
                    }
                }
            });
        }
    }

    /**
     * Sends the secret as a VIP code. An error response is shown as a message, while any HTTP
     * response adds the entity to the application's vipEntities list whatever its code, which is
     * only logged.
     */
    private void activateSvip(UserVipMsgEntity entity){
        ApiRequests.useVipCode(entity.getSecret(), new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse response) {
                Logger2.traceTagged("ZED_SVIP",""+response.getErrorMsg());
                if (getActivity() != null){
                    ((MainActivity) getActivity()).makeText(response.getErrorMsg());
                }
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                Logger2.traceTagged("ZED_SVIP",""+response.getCode());
                N2Application.getInstance().vipEntities.add(entity);

            }
        },null);
    }

    private void setupListeners() {
        musicRefresh.setColorSchemeResources(R.color.black);
        // The spinner scales in and comes to rest 300 pixels down.
        musicRefresh.setProgressViewEndTarget(true, 300);
        musicRefresh.setOnRefreshListener(this::refreshData);

        // This listener is what re-evaluates whether refresh is allowed as the app bar collapses
        // and expands.
        appbarLayout.addOnOffsetChangedListener(offsetListener);
    }

    private void refreshData() {
        loadBanners();
        // Uses the lazily created instance, so the page the pager holds is the one reloaded.
        getKgItemFragment().loadData();
        KuGouApi.getInstance().loadFavoriteCollection();
    }

    // Pull-to-refresh only works when the app bar is fully expanded and neither the banner nor the list holds the gesture
    private void updateRefreshEnabled(AppBarLayout appBarLayout, int verticalOffset) {
        // Any negative offset means the app bar is partly collapsed, so refresh is off whatever
        // the flags say; an offset of -1 already disables it.
        if (verticalOffset < 0) {
            musicRefresh.setEnabled(false);
            return;
        }

        if (bannerTouched || refreshLocked) {
            musicRefresh.setEnabled(false);
        } else {
            musicRefresh.setEnabled(true);
        }
    }

    /**
     * Called from outside this class. It sets the enabled state from the flag alone, without
     * checking the app bar offset or a banner touch; the next offset change re-applies all
     * conditions.
     */
    public void setRefreshLocked(boolean refreshLocked){
        Logger2.warn("ZED_RV",""+refreshLocked);
        this.refreshLocked = refreshLocked;
        if (refreshLocked){
            musicRefresh.setEnabled(false);
        }else {
            musicRefresh.setEnabled(true);
        }
    }

    /**
     * 设置Fragment容器
     */
    private void setupTabs() {
        // Clearing first keeps the list at exactly two entries when the view is recreated and
        // setupTabs runs again.
        pages.clear();
        pages.add(getCollectFragment());
        pages.add(getKgItemFragment());

        // Uses the child fragment manager so the pages are nested in this fragment; getItem
        // returns the cached instances instead of new ones.
        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };

        MusicVp.setAdapter(pagerAdapter);
        // A limit of 2 with two pages keeps both pages alive whichever is shown.
        MusicVp.setOffscreenPageLimit(2);
        MusicTab.setupWithViewPager(MusicVp);
        // Labels are set after setupWithViewPager has created one tab per page; requireNonNull
        // throws if the pager has fewer than two pages.
        Objects.requireNonNull(MusicTab.getTabAt(0)).setText("收藏");
        Objects.requireNonNull(MusicTab.getTabAt(1)).setText("酷狗音乐");
        // The selected tab gets a bold 18sp custom text view with its label; unselecting removes
        // the custom view so the default tab text returns.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.text_view, null);
                view.setTextSize(18);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setText(tab.getText());
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        MusicTab.addOnTabSelectedListener(tabSelectedListener);
        // Opens on the second page; the listener is already registered, so this selection gives
        // that tab the bold custom view.
        MusicVp.setCurrentItem(1, true);
        // setupBannerPager inside loadBanners shows the placeholder at once, before any response
        // arrives.
        loadBanners();
    }

    /**
     * Lazy getter: creates the page on first use and returns the same instance afterwards.
     */
    private MusicKGItemFragment getKgItemFragment() {
        if (kgItemFragment == null) {
            kgItemFragment = MusicKGItemFragment.newInstance();
        }
        return kgItemFragment;
    }

    private MusicCollectFragment getCollectFragment() {
        if (collectFragment == null) {
            collectFragment = MusicCollectFragment.newInstance();
        }
        return collectFragment;
    }

    /**
     * Adds the service's current track to the collection page; does nothing while detached or
     * before the activity's service is set.
     */
    public void updateCollectList() {
        if (getActivity() != null && ((MainActivity) getActivity()).mService != null) {
            getCollectFragment().addSong(((MainActivity) getActivity()).mService.getCurrentMusic());
        }
    }

    /**
     * Reloads the collection page by calling its onResume directly, under the same
     * attached-and-service condition.
     */
    public void reloadCollect() {
        if (getActivity() != null && ((MainActivity) getActivity()).mService != null) {
            getCollectFragment().onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before unbinding, while the bound fields are still non-null.
        appbarLayout.removeOnOffsetChangedListener(offsetListener);
        MusicTab.removeOnTabSelectedListener(tabSelectedListener);
        unbinder.unbind();
    }

    @OnClick(R.id._music_search)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * setupBannerPager runs first so the placeholder or existing banners stay visible while the
     * request is pending. An error response and an unparsable body both leave the current banners
     * unchanged.
     */
    private void loadBanners() {
        setupBannerPager();
        ApiRequests.getDeviceEqualizer(new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse response) {
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                try {
                    GetAppBannerRespProto.GetAppBannerResp bannerResp = GetAppBannerRespProto.GetAppBannerResp.parseFrom(response.getData());
                    showBanners(bannerResp.getBannerMsgList());
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }, (BaseActivity.N2BaseActivity) getActivity());
    }

    private void showBanners(List<BannerMsgProto.BannerMsg> banners) {
        // A missing or empty list, a detached fragment or unbound views keep the existing views.
        // Only a non-empty list replaces them, which also drops the placeholder.
        if (banners != null && banners.size() > 0 && getActivity() != null && vpBanner != null) {
            // Clearing drops the placeholder and any earlier banners, leaving exactly one view per
            // banner.
            bannerViews.clear();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < banners.size(); i++) {
                View bannerItem = inflater.inflate(R.layout.banner_item, null, false);
                // Banners without an image URL keep the layout's default image.
                if (!StringUtils.isEmpty(banners.get(i).getImageUrl())) {
                    SimpleDraweeView iv_banner_item = bannerItem.findViewById(R.id.iv_banner_item);
                    Logger2.trace("Banner getImageUrl = " + banners.get(i).getImageUrl());
                    FrescoUtils.loadUrlWithDefaultCover(iv_banner_item, banners.get(i).getImageUrl());
                }
                // Effectively final copy of the loop index for use in the click listener.
                int index = i;
                bannerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BannerMsgProto.BannerMsg msg = banners.get(index);
                        // The banner type picks the action: 0 opens a screen for id 15 or else a
                        // URL through a chooser, 1 a song list by id, 2 song ids as JSON, 3 the
                        // same ids as a comma-separated string. Any other type does nothing.
                        switch (msg.getType()) {
                            case 0 :
                                if (msg.getId() == 15){
                                    startActivity(new Intent(getActivity(), CoolCodeExChangeClass.class));
                                }else {
                                    // A banner with an empty URL ignores the click.
                                    if (!StringUtils.isNotEmpty(msg.getUrl())) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri contentUrl = Uri.parse(msg.getUrl());
                                    intent.setData(contentUrl);
                                    startActivity(Intent.createChooser(intent, ""));
                                }
                                break;
                            case 1 :
                                MediaItem mediaItem = new MediaItem();
                                KGHotSpecial.DataBean.InfoBean infoBean = new KGHotSpecial.DataBean.InfoBean();
                                infoBean.setSpecialname(msg.getTitle());
                                infoBean.setImgurl(msg.getBgImageUrl());
                                mediaItem.setHotSpecial(infoBean);
                                mediaItem.setUrl(msg.getDescription());
                                mediaItem.setImageUrl(msg.getBgImageUrl());
                                // The item is stored in the application, and only its key travels
                                // in the intent, as playlist_key.
                                N2Application.getInstance().putItem(mediaItem);

                                Intent specialIntent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                                if (mediaItem.getHotSpecial() != null) {
                                    specialIntent.putExtra("kg_special_custom_id", msg.getSongListId());
                                }
                                specialIntent.putExtra("playlist_key", mediaItem.getKey());
                                Logger2.warn("ZED_KG-->",msg.getSongListId());
                                specialIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(specialIntent);

                                break;
                            case 2 :
                                // Gson serializes this string list as a JSON array for
                                // kg_custom_data_id; ids a and b become ["a","b"].
                                ProtocolStringList strings = msg.getSongIdSetList();
                                MediaItem item = new MediaItem();
                                KGHotSpecial.DataBean.InfoBean special = new KGHotSpecial.DataBean.InfoBean();
                                special.setSpecialname(msg.getTitle());
                                special.setImgurl(msg.getBgImageUrl());
                                item.setHotSpecial(special);
                                item.setUrl(msg.getDescription());
                                item.setImageUrl(msg.getBgImageUrl());
                                N2Application.getInstance().putItem(item);

                                Intent customIntent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                                customIntent.putExtra("kg_custom_id", "custom");
                                customIntent.putExtra("kg_custom_data_id", new Gson().toJson(strings));
                                customIntent.putExtra("playlist_key", item.getKey());
                                customIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(customIntent);
                                break;
                            case 3 :
                                MediaItem customItem = new MediaItem();
                                customItem.setName(msg.getTitle());
                                customItem.setImageUrl(msg.getBgImageUrl());
                                N2Application.getInstance().putItem(customItem);

                                List<String> songs = new ArrayList<>();
                                songs.addAll(msg.getSongIdSetList());

                                // Joins the ids with commas and no trailing comma; ids "a", "b",
                                // "c" give "a,b,c", and an empty list gives an empty string.
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < songs.size(); i++) {
                                    sb.append(songs.get(i));
                                    if (i < songs.size() - 1) {
                                        sb.append(",");
                                    }
                                }
                                Intent selfCustomIntent = new Intent(getActivity(), AlbumDetailsTActivity.class);
                                Log.d("ZED_BANNER", "click banner size" + sb.toString());
                                selfCustomIntent.putExtra("kg_self_songs_id", sb.toString().trim());
                                selfCustomIntent.putExtra("kg_self_songs_desc", msg.getDescription());
                                selfCustomIntent.putExtra("playlist_key", customItem.getKey());

                                selfCustomIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                startActivity(selfCustomIntent);
                                break;
                        }
                    }
                });
                bannerViews.add(bannerItem);
            }
            // Rebinding with the new list also resets the indicator and restarts the tick.
            setupBannerPager();
        }

    }

    private void setupBannerPager() {
        // Show a placeholder banner until real banners are loaded
        if (bannerViews.size() == 0) {
            View bannerItem = LayoutInflater.from(getActivity()).inflate(R.layout.banner_item, null, false);
            SimpleDraweeView iv_banner_item = bannerItem.findViewById(R.id.iv_banner_item);
            iv_banner_item.setActualImageResource(R.drawable.banner_empty);
            bannerViews.add(bannerItem);
        }

        // After the placeholder step the list is never empty, so this block always runs; each call
        // creates a new adapter instead of updating the old one.
        if (bannerViews.size() > 0) {
            bannerAdapter = new ViewListPagerAdapter(bannerViews);
            vpBanner.setAdapter(bannerAdapter);
            // The indicator is bound with the current page count and the pager it follows.
            idvBanner.bindViewPager(bannerViews.size(), vpBanner);
            vpBanner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    // Every touch event cancels the pending tick; only UP or CANCEL schedules a
                    // new one 3 seconds later, so rotation waits until the finger lifts.
                    handler.removeMessages(4097);
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // The tick reads this flag, and updateRefreshEnabled reads it on the
                            // next app bar offset change.
                            bannerTouched = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            bannerTouched = false;
                            handler.sendEmptyMessageDelayed(4097, 3000L);
                            break;
                    }
                    // Returning false leaves the event to the pager, so swiping still works.
                    return false;
                }
            });
            // Leaves a single pending tick after each rebind.
            handler.removeMessages(4097);
            handler.sendEmptyMessageDelayed(4097, 3000L);
        }
    }

    // Advances the banner pager every 3 seconds while it is not being touched
    private static class MusicHandler extends Handler {
        /**
         * Holds the fragment weakly so a queued message does not keep it reachable; once the
         * reference is cleared, the message does nothing.
         */
        private final WeakReference<MusicFragment> fragmentRef;

        MusicHandler(MusicFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MusicFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 4097:
                    // No advance while touched, after unbind or before any adapter exists. The
                    // tick is not rescheduled in these cases, so the touch UP handler or onResume
                    // must restart it.
                    if (fragment.bannerTouched || fragment.vpBanner == null
                            || fragment.bannerAdapter == null) {
                        break;
                    }

                    fragment.bannerIndex = fragment.vpBanner.getCurrentItem();
                    // Wraps to the first page: with 3 banners, current item 2 gives (2 + 1) % 3 =
                    // 0. With one view, (0 + 1) % 1 = 0, so the pager stays put but the tick keeps
                    // running.
                    fragment.bannerIndex = (fragment.bannerIndex + 1)
                            % fragment.bannerAdapter.getCount();
                    fragment.vpBanner.setCurrentItem(fragment.bannerIndex, true);

                    // Removing first keeps at most one tick queued.
                    removeMessages(4097);
                    sendEmptyMessageDelayed(4097, 3000L);
                    break;
                default:
                    break;
            }
        }
    }
}
