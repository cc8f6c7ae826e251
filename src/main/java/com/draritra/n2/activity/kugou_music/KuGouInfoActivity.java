/*
 * Shows the music account screen: avatar, nickname and VIP badge, a horizontal row of membership
 * entries, and two song pages (local cache and recently played) under tabs. onCreate builds the
 * membership list from the LicenseManager expiry range, or a one-year span from today, plus any
 * cached code entries. It then posts message 1, whose handler drops entries whose secret is
 * already in the application-wide activatedVipList and picks a scrolling or fixed layout manager.
 * Tapping an entry that has a secret activates it through LicenseManager and reports it through
 * ApiRequests.useVipCode, which records it and reposts message 1. onResume refetches the user
 * info; a local broadcast receiver adds the playing song to both pages and refreshes the local
 * page when a download finishes.
 */
package com.draritra.n2.activity.kugou_music;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.activity.BatchManagementActivity;
import com.draritra.n2.activity.CoolCodeExChangeClass;
import com.draritra.n2.adapter.KuGouVipAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fragment.KuGouCacheFragment;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.GsonFactory;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.network.ApiRequests;
import com.priderio.network.ResponseListener;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.kugoo.kgentities.KuGouUserInfo;
import com.priderio.kugoo.kgentities.UserVipMsgEntity;
import com.priderio.life.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KuGouInfoActivity extends MusicBaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so an
     * older instance being destroyed after a newer one was created leaves the newer reference in
     * place.
     */
    public static KuGouInfoActivity instance = null;
    @BindView(R.id._kugou_info_icon)
    ImageView KugouInfoIcon;
    @BindView(R.id._kugou_info_name)
    TextView KugouInfoName;
    @BindView(R.id._kugou_info_svip_icon)
    ImageView KugouInfoSvipIcon;
    @BindView(R.id.kugou_svip_info_rv)
    RecyclerView kugouSvipInfoRv;
    @BindView(R.id._kugou_info_cache_tab)
    TabLayout KugouInfoCacheTab;
    @BindView(R.id._kugou_info_cache_vp)
    ViewPager KugouInfoCacheVp;
    @BindView(R.id.cache_play_all_tv)
    TextView cachePlayAllTv;
    @BindView(R.id.cache_all_parent)
    ConstraintLayout cacheAllParent;

    private KuGouVipAdapter vipAdapter;
    private KuGouCacheFragment recentCacheFragment;//最近播放
    private KuGouCacheFragment localCacheFragment;//本地
    /**
     * Page order is local cache at index 0 and recently played at 1; the tab titles and the page-0
     * check in onPageSelected rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index 0 is the music-member range row built in onCreate; loadUserInfo inserts the VIP row at
     * index 1, and code entries with secrets follow.
     */
    private List<UserVipMsgEntity> vipList = new ArrayList<>();
    /**
     * Pattern of four-digit year, two-digit month and two-digit day joined by dots, matching the
     * dot style the expiry strings are converted to.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kugou_info_activity);
        ButterKnife.bind(this);
        instance = this;
        // Registered on mLBM before any page exists and unregistered in onDestroy; onReceive uses
        // the lazy fragment getters, so it works whichever event arrives first.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.music.player");
        filter.addAction("action.music.down.finish");
        mLBM.registerReceiver(playerReceiver, filter);

        // Creates both fragments and the pager before any song is added, so later addSong calls
        // reach the same fragment instances the pager shows.
        setUpCachePages();
        // Shows the last cached user response at once. isLicense is false here, so only the name,
        // avatar and badge are filled; the membership row comes later from fetchUserInfo.
        String s = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "kg_user_info", "");
        loadUserInfo(s, false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        kugouSvipInfoRv.setLayoutManager(layoutManager1);
        vipAdapter = new KuGouVipAdapter(this, vipList);
        kugouSvipInfoRv.setAdapter(vipAdapter);

        // With at least two strings, the first two are taken as start and end and each dash
        // becomes a dot, so "1-2" and "3-4" give the label "音乐会员#1.2-3.4"; extra entries are
        // ignored.
        List<String> expireRanges = LicenseManager.getInstance().getExpireRanges();
        if (expireRanges.size() > 1) {
            UserVipMsgEntity itemRv = new UserVipMsgEntity();
            String time = String.format("%s-%s", expireRanges.get(0).replaceAll("-", "."), expireRanges.get(1).replaceAll("-", "."));
            itemRv.setBetweenTime("音乐会员#" + time);
            vipList.add(itemRv);
        } else {
            // Without a usable range, the row spans from today to the same day one year later,
            // computed by Calendar.add on a local Calendar that hides the static field inside this
            // block.
            String currentTime = dateFormat.format(new Date());
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.YEAR, 1);
            Date time = instance.getTime();
            String afterTime = dateFormat.format(time);
            UserVipMsgEntity itemRv = new UserVipMsgEntity();
            String time1 = String.format("%s-%s", currentTime, afterTime);
            itemRv.setBetweenTime("音乐会员#" + time1);
            vipList.add(itemRv);
        }
        // Cached code entries go after the range row; any of them already activated are removed
        // when message 1 is handled.
        List<UserVipMsgEntity> cacheVipList = LicenseManager.getInstance().getCachedVipList();
        if (cacheVipList.size() > 0) {
            vipList.addAll(cacheVipList);
        }
        // Message code 1 is the one handleMessage treats as "filter activated codes and reset the
        // layout manager"; it is posted only after vipList is fully built.
        mHandler.obtainMessage(1).sendToTarget();

        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserVipMsgEntity entity = vipList.get(position);
                //点击激活会员码
                if (TextUtils.isEmpty(entity.getSecret())) {
                    return;
                }
                Logger2.warn("LEO_SVIP", "activate vip code");
                LicenseManager.getInstance().activateCode(N2Application.getInstance(), entity.getSecret(), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // "0" means a new activation, so the user info is refetched too; "200102"
                        // is treated as already activated and still goes through activateSvip so
                        // the entry is recorded and hidden; any other value is shown to the user
                        // as the message.
                        if (data.equals("0")) {
                            //激活成功
                            activateSvip(entity);
                            fetchUserInfo();
                            makeText("Svip激活成功！");
                        } else if (data.equals("200102")) {
                            //激活过了
                            activateSvip(entity);
                            makeText("已激活，请勿重复激活！");
                        } else {
                            makeText(data);
                        }
                    }

                    @Override
                    public void onError(String s, int i) {
                        makeText(s);
                    }
                });
            }
        });

    }

    /**
     * Reports the code to the server; only a successful HTTP response adds the entity to the
     * application-wide activatedVipList and reposts message 1, so the row disappears only after
     * the server accepts it. An error response is only logged and shown.
     */
    private void activateSvip(UserVipMsgEntity entity) {
        ApiRequests.useVipCode(entity.getSecret(), new ResponseListener() {
            @Override
            public void onResponse(ErrorMessage.ErrorResponse errorResponse) {
                Logger2.traceTagged("LEO_SVIP", errorResponse.getMessage() + "");
                makeText(errorResponse.getMessage());
            }

            @Override
            public void onResponse(HttpMessage.HttpResponse response) {
                Logger2.traceTagged("LEO_SVIP", response.getBody() + "");
                N2Application.getInstance().activatedVipList.add(entity);
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // A removal shifts later items left, so i is decremented to recheck the same index;
            // for [A, B, C] where B's secret is activated, B is removed at i=1, i drops to 0 and
            // then returns to 1, where C now sits. The break stops after the first match.
            for (int i = 0; i < vipList.size(); i++) {
                UserVipMsgEntity vip = vipList.get(i);
                if (!TextUtils.isEmpty(vip.getSecret())) {
                    for (int j = 0; j < N2Application.getInstance().activatedVipList.size(); j++) {
                        UserVipMsgEntity data = N2Application.getInstance().activatedVipList.get(j);
                        if (!TextUtils.isEmpty(data.getSecret())) {
                            if (vip.getSecret().equals(data.getSecret())) {
                                vipList.remove(vip);
                                i--;
                                break;
                            }
                        }
                    }
                }
            }
            vipAdapter.notifyDataSetChanged();

            LinearLayoutManager layoutManager;
            // More than two rows allow horizontal scrolling; with two or fewer, scrolling is
            // switched off.
            if (vipList.size() > 2) {
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return true;//可滑动
                    }
                };
            } else {
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
            }

            // A new layout manager replaces the previous one each time the list changes, so the
            // scroll rule follows the current row count.
            kugouSvipInfoRv.setLayoutManager(layoutManager);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPlayerViews();
        // Refetches on every resume, so changes made on other screens show when the user returns
        // here.
        fetchUserInfo();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        refreshPlayerViews();
        if (mService != null) {
            // The Handler uses the looper of the thread calling onServiceConnected; after 200 ms
            // the service's current track is passed to both pages. mService is checked once,
            // before the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecentCacheFragment().addSong(mService.getCurrentMusic());
                    getLocalCacheFragment().addSong(mService.getCurrentMusic());
                }
            }, 200);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver no longer runs after the
        // activity is gone.
        mLBM.unregisterReceiver(playerReceiver);
        if (instance == this) {
            instance = null;
        }
    }

    public void setPlayAllCount(int count) {
        // With a count of 5 the label reads "播放全部（5）".
        cachePlayAllTv.setText(String.format("播放全部（%d）", count));
    }

    public void showPlayAllBar(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        cacheAllParent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Parses the JSON with Gson and skips empty input, which happens on a first run or after a
     * failed fetch cleared the cache. isLicense is true only for fresh server data, and only then
     * is a VIP row inserted into vipList.
     */
    private void loadUserInfo(String s, boolean isLicense) {

        if (!TextUtils.isEmpty(s)) {
            Gson gson = GsonFactory.createGson();
            KuGouUserInfo bean = gson.fromJson(s, KuGouUserInfo.class);
            if (bean.getData() != null) {
                //是否是vip用户
                if (isLicense && bean.getData().getIs_vip() == 1) {
                    UserVipMsgEntity itemRv = new UserVipMsgEntity();
                    // Keeps the first ten characters of each time and turns dashes into dots, so
                    // "1111-22-33 44:55" becomes "1111.22.33".
                    itemRv.setBetweenTime("酷狗豪华VIP会员#" + String.format("%s-%s", bean.getData().getVip_begin_time().substring(0, 10).replaceAll("-", "."), bean.getData().getVip_end_time().substring(0, 10).replaceAll("-", ".")));
                    // Index 1 is always valid here because onCreate always adds the range row
                    // first.
                    vipList.add(1, itemRv);
                    if (vipList.size() > 2) {
                        // The row that was at index 1 now sits at 2; if it has no secret, as a VIP
                        // row from an earlier fetch would not, it is dropped, so each resume
                        // replaces the row instead of adding another.
                        if (TextUtils.isEmpty(vipList.get(2).getSecret())) {
                            vipList.remove(2);
                        }
                    }
                    vipAdapter.notifyDataSetChanged();
                    LinearLayoutManager layoutManager;
                    if (vipList.size() > 2) {
                        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                            @Override
                            public boolean canScrollHorizontally() {
                                return true;//可滑动
                            }
                        };
                    } else {
                        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                            @Override
                            public boolean canScrollHorizontally() {
                                return false;
                            }
                        };
                    }

                    kugouSvipInfoRv.setLayoutManager(layoutManager);
                }

                // The badge follows is_vip whatever isLicense is, so cached data sets it before
                // the fetch completes.
                if (bean.getData().getIs_vip() == 1) {
                    KugouInfoSvipIcon.setVisibility(View.VISIBLE);
                } else {
                    KugouInfoSvipIcon.setVisibility(View.GONE);
                }
                KugouInfoName.setText(bean.getData().getNickname());
                if (!TextUtils.isEmpty(bean.getData().getPic())) {
                    // The fetch callback can arrive after the activity is destroyed, and the image
                    // load is skipped in that case.
                    if (!isDestroy) {
                        // Crops to the view first, then rounds the corners with a 20 dp radius
                        // converted to pixels for this screen.
                        Glide.with(this).load(bean.getData().getPic()).transform(new CenterCrop(), new RoundedCornersTransformation(this, DensityUtils.dp2px(this, 20f))).into(KugouInfoIcon);
                    }else {
                        Logger2.warn("LEO_ERROR","destory");
                    }
                }

            }
        }

    }

    private void setUpCachePages() {
        fragments.clear();
        fragments.add(getLocalCacheFragment());
        fragments.add(getRecentCacheFragment());
        // Pages come from the fragments list, so its size sets the page count (two here).
        KugouInfoCacheVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        KugouInfoCacheVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

                // The play-all bar appears only on the local page, and only when it has songs.
                showPlayAllBar(i == 0 && (getLocalCacheFragment().songs.size() > 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // setupWithViewPager rebuilds the tabs from the adapter, so the titles have to be set
        // after this call.
        KugouInfoCacheTab.setupWithViewPager(KugouInfoCacheVp);
        KugouInfoCacheTab.getTabAt(0).setText("我的缓存");
        KugouInfoCacheTab.getTabAt(1).setText("最近播放");
        KugouInfoCacheTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab drops its custom view and goes back to the TabLayout's own
                // styling; an unselected tab gets a 12-size text view with the same title.
                tab.setCustomView(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView view = (TextView) LayoutInflater.from(KuGouInfoActivity.this).inflate(R.layout.text_cache_view, null);
                view.setTextSize(12);
                view.setText(tab.getText());
                tab.setCustomView(view);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab 0 starts selected and no unselect event has fired yet, so tab 1 is given its smaller
        // unselected view by hand.
        TabLayout.Tab tabAt = KugouInfoCacheTab.getTabAt(1);
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.text_cache_view, null);
        view.setTextSize(12);
        view.setText(tabAt.getText());
        tabAt.setCustomView(view);
    }

    private void fetchUserInfo() {
        String userId = KuGouApi.getInstance().getUserId(N2Application.getInstance());
        String token = KuGouApi.getInstance().getToken2(N2Application.getInstance());
        String sn = N2Application.getInstance().getDeviceInfo().getDeviceId();
        // Without a user id, token and device id no request is sent, and the cached info shown in
        // onCreate stays as it is.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(sn)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sn", N2Application.getInstance().getDeviceInfo().getDeviceId());
        map.put("userId", KuGouApi.getInstance().getUserId(N2Application.getInstance()));
        map.put("token", KuGouApi.getInstance().getToken2(N2Application.getInstance()));
        // LicenseManager.signParams signs the sn, userId and token map for the "getUserInfo" call.
        KuGouApi.getInstance().callRxApi("getUserInfo", LicenseManager.getInstance().signParams("getUserInfo", map), new ApiCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                // The raw response is cached for the next onCreate before the screen is updated;
                // on error the cache is emptied, so stale info is not shown again.
                SharedPrefs.getInstance().put(N2Application.getInstance(), "kg_user_info", data.toString());
                loadUserInfo(data.toString(), true);
            }

            @Override
            public void onError(String s, int i) {
                SharedPrefs.getInstance().put(N2Application.getInstance(), "kg_user_info", "");
            }
        });
    }

    /**
     * Lazy getters keep one instance per page, shared by the pager, the receiver and the click
     * handlers; true marks the local page and false the recent one.
     */
    private KuGouCacheFragment getLocalCacheFragment() {
        if (localCacheFragment == null) {
            localCacheFragment = KuGouCacheFragment.newInstance(true);
        }
        return localCacheFragment;
    }

    private KuGouCacheFragment getRecentCacheFragment() {

        if (recentCacheFragment == null) {
            recentCacheFragment = KuGouCacheFragment.newInstance(false);
        }
        return recentCacheFragment;
    }

    @OnClick({R.id.coolcode_exchange_btn, R.id.kugou_info_title_back, R.id._kugou_info_top, R.id._kugou_info_shop_icon, R.id._kugou_info_setting_icon, R.id.cache_play_all_tv, R.id.cache_play_all_img, R.id.cache_all_manage})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.cache_play_all_tv:
            case R.id.cache_play_all_img: {

                LoadingDialogs.showLoading(this);
                // Starts the local cache list from its first song, using the repeat mode saved in
                // AppPreferences.
                if (getLocalCacheFragment().songs.size() > 0) {
                    playMusicList(getLocalCacheFragment().songs, AppPreferences
                            .getRepeatType(), 0);
                }
                break;
            }
            case R.id.cache_all_manage: {
                // The local song list is handed over through the application object before the
                // batch screen opens with "from" set to "local".
                N2Application.getInstance().setCachedList(getLocalCacheFragment().songs);

                Intent intent = new Intent(this, BatchManagementActivity.class);
                intent.putExtra("from", "local");
                startActivity(intent);
                break;
            }
            case R.id._kugou_info_setting_icon: {

                break;
            }
            case R.id._kugou_info_shop_icon: {

                break;
            }
            case R.id._kugou_info_top: {
                startActivity(new Intent(this, KuGouVIPInfoActivity.class));
                break;
            }
            case R.id.kugou_info_title_back: {
                finish();
                break;
            }
            case R.id.coolcode_exchange_btn:
                startActivity(new Intent(this, CoolCodeExChangeClass.class));
                break;
        }

    }

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with no action is ignored.
            if (action != null) {
                switch (action) {
                    case "action.music.player": {
                        String status = intent.getStringExtra("status");
                        // Only the "do_play" status adds the current song to both pages, and only
                        // while the service is bound.
                        if (status != null && "do_play".equals(status)) {
                            if (mService != null) {
                                getRecentCacheFragment().addSong(mService.getCurrentMusic());
                                getLocalCacheFragment().addSong(mService.getCurrentMusic());
                            }

                        }
                        break;
                    }

                    case "action.music.down.finish":
                        // A finished download changes only the local cache, so only that page
                        // refreshes.
                        getLocalCacheFragment().refresh(false);

                        break;
                }
            }

        }
    };
}
