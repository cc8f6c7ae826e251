/*
 * Runs the app's main screen: a three-page ViewPager (home, music, mine) plus the logic that keeps
 * the music tab, device binding and Bluetooth reconnection in step with the headset's state.
 * onCreate wires the status observer, the EventBus subscription, the local broadcast receiver, the
 * click listeners, the silent login and the pager, in that order. onDestroy releases the receiver
 * and the subscription. Bluetooth and account events arrive as IntStringPair codes in
 * onGetMessage, and several are deferred through mHandler, whose what-codes 769 and 770 are
 * handled in handleMessage. The "click"/"unclick" tags that selectTab puts on the title views
 * record the selected page, and onResume, onServiceConnected and openSettingsIfClicked read them
 * back. onResume re-checks music eligibility on every return and, when connected, validates the
 * KuGouApi session against LicenseManager.
 */
package com.draritra.n2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.draritra.message.ClientActionOuterClass;
import com.draritra.message.action.BindDeviceReqProto;
import com.draritra.n2.activity.BaseActivity.MusicBaseActivity;
import com.draritra.n2.activity.kugou_music.KuGouLoginActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.equalizer.StatusViewModel;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.fragment.HomeFragment;
import com.draritra.n2.fragment.MineFragment;
import com.draritra.n2.fragment.MusicFragment;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.equalizer.view.MusicTipsDialog;
import com.bluetooth.util.SystemBluetoothManager;
import com.google.protobuf.ByteString;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StringUtils;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.DeviceEffectiveness;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.LicenseManager;
import com.priderio.life.R;
import com.priderio.life.binding.MainBinding;
import com.priderio.life.bluetooth.command.CommandType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mService, mLBM and mHandler are not declared here, so they come from MusicBaseActivity; each use
 * below guards against a null mService or mLBM where the code checks for it.
 */
public class MainActivity extends MusicBaseActivity  {

    MainBinding binding;
    /**
     * Assigned in onCreate to the most recently created instance, so code outside the activity can
     * reach it statically.
     */
    public static MainActivity instance;
    private MineFragment mineFragment;
    private MusicFragment musicFragment;
    private HomeFragment homeFragment;
    /**
     * The list order fixes the pager indexes used everywhere else: 0 is home, 1 is music and 2 is
     * mine, matching selectTab and the tab click handlers.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Set when the music tab is tapped before login is ready. onResume consumes it once login
     * becomes ready and opens KuGouLoginActivity exactly once.
     */
    private boolean kugouLoginPending = false;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityName(MainActivity.class);
        super.onCreate(savedInstanceState);
        instance = this;
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        // The observer fires on every status change, but handleDataSyncState acts only on the
        // "shakeHands" value.
        new ViewModelProvider(this).get(StatusViewModel.class).getStatus().observe(this, s -> handleDataSyncState(s));
        BluetoothClientControl.prepare(N2Application.getInstance());
        // Registration comes after the binding is inflated because sticky IntStringPair events are
        // delivered during register(), and their handlers touch binding views.
        EventBus.getDefault().register(this);
        registerBroadcastReceiver();
        bindClickListeners();
        silentLoginIfPossible();
        recyclerView();
    }

    private void registerBroadcastReceiver() {
        // When mLBM is null no receiver is registered, and the unregister paths below skip it the
        // same way.
        if (mLBM != null) {
            IntentFilter intentFilter = new IntentFilter();
            // This action lets another component detach the receiver through
            // unregisterMusicReceiver.
            intentFilter.addAction("action.music.receiver.unregister");
            intentFilter.addAction("action.music.player");
            intentFilter.addAction("msg_what_update_collect");
            mLBM.registerReceiver(receiver, intentFilter);
        }
    }

    private void unregisterMusicReceiver() {
        if (mLBM != null) {
            mLBM.unregisterReceiver(receiver);
        }
    }

    /**
     * Only "shakeHands" continues. It always saves device info, but sends the bind request only
     * when login is ready. For example, "shakeHands" before login saves the info and stops, while
     * null or any other string does nothing.
     */
    private void handleDataSyncState(String state) {
        LogHelper.logDebug("DataSyncViewModel observer = " + state);
        if (state == null || !"shakeHands".equals(state)) {
            return;
        }
        BluetoothClientControl.saveDeviceInfo();
        if (!BluetoothClientControl.isLoginReady()) {
            return;
        }
        sendBindDeviceRequest();
    }

    private void recyclerView() {
        // Clearing first keeps repeated calls from duplicating pages; the lazy getters return the
        // same fragment instances each time.
        fragments.clear();
        fragments.add(getHomeFragment());
        fragments.add(getMusicFragment());
        fragments.add(getMineFragment());
        // Behavior 1 is FragmentPagerAdapter's resume-only-current mode, so only the visible page
        // reaches the resumed state.
        binding.mainViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }


            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        binding.mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic setCurrentItem calls both route through selectTab, so
                // tags and colors follow the page however it changes.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 is at least pages minus one, so all three fragments stay attached while
        // swiping.
        binding.mainViewPager.setOffscreenPageLimit(3);
        binding.mainViewPager.setCurrentItem(0);
    }

    /**
     * Sticky delivery means the last IntStringPair posted before registration still arrives. MAIN
     * mode keeps the view updates and mHandler posts on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(IntStringPair message) {
        LogHelper.logDebug("main received event = " + message.code);
        // Each code chooses one action: 20 runs the pairing check, 19 drops the link, 18 refreshes
        // device status, 12 connects after 400 ms, 2 opens the float view after 1000 ms, 0 handles
        // a disconnect, 16 binds, 23 logs out, 24 refreshes music visibility on battery replies,
        // and 27 fetches the device config.
        if (message.code == 20) {
            getAnimationHelper();
        } else if (message.code == 19) {
            // No disconnect is attempted while the service is busy with other work.
            if (BluetoothClientControl.isServiceBusy())
                return;
            if (mService == null) {
                return;
            }
            mService.disconnectDevice();
            mService.closeSpp();
        } else if (message.code == 18) {
            // This device family waits 1500 ms, a non-empty text waits 1000 ms, and anything else
            // refreshes at once. The two helper methods have identical bodies, so only the delay
            // differs.
            if (DeviceUtils.isEf906(N2Application.getInstance().getDeviceInfo())) {
                mHandler.postDelayed(() -> reconnectWhenBusy(), 1500);
                return;
            }
            if (message.text != null && !message.text.isEmpty()) {
                mHandler.postDelayed(() -> {
                    reconnectWhenHasDevices();
                }, 1000);
                return;
            }
            BluetoothClientControl.deviceStatusRefresh();

        } else if (message.code == 12) {
            LogHelper.logDebug("CONNECT SPP ");
            mHandler.postDelayed(this::connectSpp, 400);
        } else if (message.code == 2) {
            mHandler.postDelayed(this::openSettingsIfClicked, 1000);
        } else if (message.code == 0) {
            if (mService == null) {
                return;
            }
            // The steps below run only for a genuine drop, not one caused by a reconnect in
            // progress or by a deliberate disconnect before connecting.
            LogHelper.logInfo("MAIN 蓝牙断开连接！");
            if (BluetoothClientControl.isServiceBusy())
                return;
            if (BluetoothClientControl.isDisForConnect() ||
                    BluetoothClientControl.reconnecting)
                return;
            mService.closeSpp();
            // Clearing this lets onResume refresh the license passport again after the next
            // connection.
            N2Application.getInstance().passportUpdated = false;
            makeText(getString(R.string.bluetooth_dis_text));
            stationList();
            // After 3 s, handleMessage may post code 12 to reconnect supported device families.
            mHandler.sendEmptyMessageDelayed(769, 3000);
        } else if (message.code == 16) {
            // A bind request needs a logged-in account and is skipped when the device already
            // counts as connected.
            if (!BluetoothClientControl.isLoginReady()) {
                return;
            }
            if (BluetoothClientControl.isDeviceConnected())
                return;
            sendBindDeviceRequest();
        } else if (message.code == 23) {
            // The logout path is skipped for overseas builds. Otherwise it drops an active link,
            // clears the session key and restarts in a fresh task at the login screen.
            if (N2Application.getInstance().isOverseas)
                return;
            if (BluetoothClientControl.getConnection() == 2) {
                mService.disconnectDevice();
                mService.closeSpp();
            }
            N2Application.getInstance().setConnecting(false);
            AppPreferences.setSessionKey("");
            Intent intent = new Intent(MainActivity.this, NumberLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (message.code == 24) {
            // Only a reply whose text matches the battery command's UI name re-evaluates the music
            // tab.
            if (message.text.equals(CommandType.GETBATTERY.getUIName())) {
                onTimerTick();
            }
        } else if (message.code == 27) {
            // The config set is requested only when no config devices have been stored yet, so
            // repeated events don't refetch it.
            if (StringUtils.isEmpty(DeviceConfigStore.Companion.getInstance()
                    .loadConfigDevices(N2Application.getInstance()))) {
                doSendRequest(ClientActionOuterClass.ClientAction.ACTION_GET_CONFIG_DEVICE_SET, false);
            }
        }
    }

    private static void reconnectWhenBusy() {
        BluetoothClientControl.deviceStatusRefresh();
    }

    private static void reconnectWhenHasDevices() {
        BluetoothClientControl.deviceStatusRefresh();
    }

    /**
     * This does nothing until the service is bound, so an early code 12 is dropped rather than
     * queued.
     */
    private void connectSpp() {
        if (mService != null) {
            LogHelper.logDebug("CONNECT SPP OR BLE");
            BluetoothClientControl.startReconnect(mService);
        }
    }


    /**
     * The float view opens only if the music tab is still the selected page when the delayed call
     * fires.
     */
    private void openSettingsIfClicked() {
        if (binding.mainTitleMusic.getTag() != null
                && binding.mainTitleMusic.getTag().equals("click")) {
            showFloatView();
        }
    }

    /**
     * The MyBurnMainActivity check must come before the MainActivity suffix check because that
     * name also ends with "MainActivity". If this activity is on top, only the page changes to
     * home. Otherwise CLEAR_TOP brings an existing MainActivity forward and closes the activities
     * above it.
     */
    private void stationList() {
        String cur_top = getTopPackage();
        if (cur_top.endsWith("MyBurnMainActivity")) {
            return;
        }
        if (!N2Application.getInstance().isStarted) {
            return;
        }
        if (cur_top.endsWith("MainActivity")) {
            binding.mainViewPager.setCurrentItem(0);
            return;
        }
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Returns true when login is ready. Otherwise it starts NumberLoginActivity and returns false
     * so the caller stops.
     */
    private boolean clearOldCache() {
        if (!BluetoothClientControl.isLoginReady()) {
            Intent intent = new Intent(this, NumberLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }



    /**
     * The color chooser opens only for devices with extended features that the system reports as
     * connected, and only when no color is stored. The empty default passed to loadDeviceColor is
     * what marks "no color".
     */
    private void showColorChooserIfNeeded(ScanDeviceInfo deviceInfo) {
        if (!DeviceUtils.hasExtendedFeatures(deviceInfo)) {
            return;
        }
        if (deviceInfo == null || deviceInfo.getBluetoothDevice() == null
                || !SystemBluetoothManager.getInstance().isDeviceConnected(deviceInfo.getBluetoothDevice())) {
            return;
        }
        LogHelper.logInfo("color get = " + DeviceConfigStore.Companion.getInstance()
                .loadDeviceColor(deviceInfo, ""));
        if (DeviceConfigStore.Companion.getInstance().loadDeviceColor(deviceInfo, "")
                .equals("")) {
            startActivity(new Intent(this, ChooseDeviceColorClass.class));
        }

    }

    /**
     * Runs the pairing check. With a known product type it requires a system-level connection and
     * Bluetooth readiness. A saved id with at least three '#'-separated parts, for example
     * "a#b#c", counts as cached and goes straight to the SPP connect through code 12.
     * Legacy-compat devices also post 12 and skip the BLE scan unless they are special products.
     * All other devices start a BLE scan.
     */
    private void getAnimationHelper() {
        LogHelper.logInfo("DevicePair-------------------------");
        BluetoothClientControl.instance.resetDeviceInfo();
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo != null && deviceInfo.getProductType() > 0) {
            binding.btNoConnectView.setVisibility(View.GONE);
            boolean isConnected = SystemBluetoothManager.getInstance().hasConnectedDevices();
            if (!isConnected) {
                LogHelper.logInfo("DevicePair isConnected false");
                return;
            }
            if (!BluetoothClientControl.isBluetoothReady()) { // 檢測藍芽是否打開 和 更多權限
                LogHelper.logInfo("DevicePair getAllPermission false");
                return;
            }
            onTimerTick();
            BluetoothClientControl.setConnection(6);
            String savedDeviceId = DeviceConfigStore.Companion.getInstance().getSavedDeviceId();
            // split("#") on an id without '#' gives one element, so only ids with at least two
            // separators take the direct SPP route.
            if (savedDeviceId.split("#").length >= 3) {
                LogHelper.logDebug("DevicePair 连接SPP,不搜索BLE广播");
                showColorChooserIfNeeded(N2Application.getInstance().getDeviceInfo());
                onTimerTick();
                BluetoothClientControl.postEvent(IntStringPair.create(12, ""));
                return;
            } else {
                LogHelper.logInfo("DevicePair cached false");
            }
            if (DeviceUtils.needsLegacyCompat(N2Application.getInstance().getDeviceInfo())) {
                showColorChooserIfNeeded(N2Application.getInstance().getDeviceInfo());
                BluetoothClientControl.postEvent(IntStringPair.create(12, ""));
                if (!N2Application.getInstance().getDeviceInfo().isSpecialProduct()) {
                    LogHelper.logDebug("DevicePair 连接SPP,不搜索BLE广播");
                    return;
                }
            }
            if (BluetoothClientControl.getDeviceManager() != null) {
                BluetoothClientControl.getDeviceManager().startScan();
            }
        } else {
            LogHelper.logInfo("DevicePair getAvailableBluetoothDevice = null");
            // Without device info, the no-connect view is hidden only when the cached connection
            // key has the same three-part shape.
            String cachedConnectionInfo = DeviceConfigStore.Companion.getInstance().getSavedConnectionKey(N2Application.getInstance());
            if (cachedConnectionInfo.split("#").length >= 3) {
                onTimerTick();
                binding.btNoConnectView.setVisibility(View.GONE);
            } else {
                binding.btNoConnectView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Handles the actions registered in registerBroadcastReceiver: the music-player action
     * refreshes the collect list, the collect update reloads it, and the unregister action
     * detaches this receiver.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "action.music.player":
                        getMusicFragment().updateCollectList();
                        break;
                    case "msg_what_update_collect":
                        getMusicFragment().reloadCollect();
                        break;
                    case "action.music.receiver.unregister":
                        unregisterMusicReceiver();
                        break;
                }
            }

        }
    };

    /**
     * 769 arrives 3 s after a disconnect; for the listed device families it posts code 12 to
     * reconnect, but only when the stored Ess3001p-connected flag is set. 770 arrives 5 s after
     * each onResume; it starts the audio check and posts code 25 when the link is connected and
     * the device type is 0.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 769) {
            ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
            if (DeviceUtils.isEss3001Family(deviceInfo) ||
                    DeviceUtils.isEs303(deviceInfo) ||
                    DeviceUtils.isEc302(deviceInfo) ||
                    DeviceUtils.isEf906(deviceInfo) ||
                    DeviceUtils.isHc306(deviceInfo) ||
                    DeviceUtils.isHc905(deviceInfo)
            ) {
                LogHelper.logDebug("TO CONNECT 3001 -> " + DeviceConfigStore.Companion.getInstance().isEss3001pConnected());
                if (DeviceConfigStore.Companion.getInstance().isEss3001pConnected()) {
                    BluetoothClientControl.postEvent(IntStringPair.create(12, ""));
                }
            }
        } else if (msg.what == 770) {
            LogHelper.logDebug("check bt connection");
            BluetoothClientControl.startAudioCheck();
            if (BluetoothClientControl.getConnection() == 2) {
                if (BluetoothClientControl.getDeviceState().getDeviceType() == 0) {
                    BluetoothClientControl.postEvent(IntStringPair.create(25, ""));
                }
            }
        }
    }




    /**
     * Handles re-delivery when an intent's "from" extra is "notify" or "popup". A popup acts only
     * with a bound service, known device info, a non-overseas build and a connected link; it then
     * offers the color chooser and posts code 16 to bind.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.traceTagged("LEO_ASSIST", "onNewIntent");
        String extra = intent.getStringExtra("from");
        if (TextUtils.isEmpty(extra))
            return;
        if (extra.equals("notify")) {
            startMusicPlayerActivity();
        } else if (extra.equals("popup")) {
            if (mService == null)
                return;
            ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
            if (deviceInfo == null)
                return;
            if (N2Application.getInstance().isOverseas)
                return;
            if (BluetoothClientControl.getConnection() != 2)
                return;
            showColorChooserIfNeeded(deviceInfo);
            BluetoothClientControl.postEvent(IntStringPair.create(16, ""));
        }
    }


    /**
     * Decides whether the music tab shows. Missing login, a disabled music module or an
     * effectiveness state of 1 hide it. State -1 asks DeviceEffectiveness asynchronously, and any
     * other state shows it. In the callback, error code 0 still shows the tab, while code 1013
     * hides it and also shows MusicTipsDialog.
     */
    private void onTimerTick() {
        if (!BluetoothClientControl.isLoginReady()) {
            refreshFloatView(false);
            return;
        }
        if (!DeviceUtils.isMusicModuleEnabled()) {
            refreshFloatView(false);
            return;
        }
        int effective = DeviceEffectiveness.INSTANCE.getState(getDeviceInfo());
        if (effective == 1) {
            refreshFloatView(false);
            return;
        }
        LogHelper.logInfo("******************");
        if (effective == -1) {
            DeviceEffectiveness.INSTANCE.queryState(getDeviceInfo(), new DeviceEffectiveness.EffectiveCallback() {
                @Override
                public void onResult(boolean isEffective) {
                    MainActivity.this.refreshFloatView(isEffective);
                }

                @Override
                public void onErrorCode(int code) {
                    if (code == 0) {
                        refreshFloatView(true);
                    } else {
                        refreshFloatView(false);
                        if (code == 1013) {
                            MusicTipsDialog.create().show(MainActivity.this);
                        }
                    }
                }
            });
        } else {
            refreshFloatView(true);
        }
    }

    /**
     * The music and mine title views are always shown or hidden together by this flag.
     */
    private void refreshFloatView(boolean musicEnabled) {
        binding.mainTitleMusic.setVisibility(musicEnabled ? View.VISIBLE : View.GONE);
        binding.mainTitleMine.setVisibility(!musicEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true when either the KuGouApi user id or token is empty, which the callers treat as
     * "music account not logged in".
     */
    private boolean hideBottomBar() {
        return TextUtils.isEmpty(KuGouApi.getInstance().getUserId(this)) ||
                TextUtils.isEmpty(KuGouApi.getInstance().getToken2(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActivityName(MainActivity.class);
        // Removing a pending 770 first keeps quick pause/resume cycles from stacking several audio
        // checks.
        mHandler.removeMessages(770);
        mHandler.sendEmptyMessageDelayed(770, 5000);
        // The float view stays open only when the music tab is the selected page; a null tag, as
        // before any page change, also hides it.
        if (binding.mainTitleMusic.getTag() != null) {
            if (!binding.mainTitleMusic.getTag().equals("click")) {
                hideFloatView();
            }
        } else {
            hideFloatView();
        }
        onTimerTick();
        ScanDeviceInfo info = N2Application.getInstance().getDeviceInfo();
        if (info == null) {
            return;
        }
        showColorChooserIfNeeded(info);
        // The kg_login flag is consumed once: it is reset, the collect refresh is requested, the
        // device is marked active under the key accountId + "deviced_actived" + deviceId, and the
        // music tab is re-entered by simulating a click.
        if (SharedPrefs.getInstance().get(this, "kg_login", "false").equals("true")) {
            SharedPrefs.getInstance().put(this, "kg_login", "false");
            // 刷新收藏
            SharedPrefs.getInstance().put(this, "refresh_collect", "true");
            if (info.getDeviceId() != null) {
                SharedPrefs.getInstance().put(this,
                        N2Application.getInstance().getAccountId()
                                + "deviced_actived" + info.getDeviceId(),
                        "true");
            }

            if (binding.mainTitleMusic.getVisibility() == View.VISIBLE) {
                binding.mainTitleMusic.performClick();
            }
        }

        // The session checks below run only while the link is connected and login is ready; every
        // other case falls back to the home page.
        if (BluetoothClientControl.getConnection() == 2
                && BluetoothClientControl.isLoginReady()) {
            if (binding.mainTitleMusic.getVisibility() == View.GONE) {
                binding.mainViewPager.setCurrentItem(0);
                return;
            }
            if (hideBottomBar()) {
                // If the mine tab is selected while logged in, the user stays there instead of
                // being moved to home.
                if (binding.mainTitleMine.getTag() != null
                        && binding.mainTitleMine.getTag().equals("click")) {
                    if (BluetoothClientControl.isLoginReady()) {
                        return;
                    }
                }

                if (kugouLoginPending) {
                    if (BluetoothClientControl.isLoginReady()) {
                        kugouLoginPending = false;
                        Intent intent = new Intent(MainActivity.this,
                                KuGouLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                        return;
                    }
                }

                LogHelper.logDebug("酷狗未登录");
                binding.mainViewPager.setCurrentItem(0);
            } else {
                LogHelper.logDebug("酷狗已登录");
                String isActive = (String) SharedPrefs.getInstance().get(this,
                        N2Application.getInstance().getAccountId()
                                + "deviced_actived" + N2Application.getInstance().getDeviceInfo().getDeviceId(),
                        "false");

                // The address is normalized to the license list's form, for example
                // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff", the same way sendBindDeviceRequest
                // builds its MAC field.
                String address = info.getDisplayAddress().toLowerCase().replace(":", "");

                // A device missing from the license list and never marked active loses its stored
                // KuGouApi credentials, so the music tab requires a fresh login.
                if (LicenseManager.getInstance().findActiveDevice(address) == null &&
                        isActive.equals("false")) {
                    LogHelper.logDebug("新耳机，没有在绑定列表， 而且没有去登陆");
                    KuGouApi.getInstance().setToken(this, "");
                    KuGouApi.getInstance().setUserId(this, "");
                    binding.mainViewPager.setCurrentItem(0);
                    return;
                } else {
                    LogHelper.logDebug("已绑定");
                }

                // The passport is refreshed only once per connection; the disconnect branch of
                // onGetMessage resets this flag.
                if (N2Application.getInstance().passportUpdated) {
                    return;
                }
                LogHelper.logDebug("update");
                N2Application.getInstance().passportUpdated = true;
                String secret;
                // A device marked active locally but absent from the license list reaches this
                // point with a null lookup. The catch turns that case into a null secret, which
                // ends the method.
                try {
                    secret = LicenseManager.getInstance().findActiveDevice(address).getDeviceSecret();
                } catch (Exception e) {
                    secret = null;
                }
                if (secret == null) {
                    return;
                }
                // On success the token is refreshed. On error the credentials are cleared and the
                // pager returns home, which forces a new login on the next tap.
                LicenseManager.getInstance().updatePassport(this, secret,
                        String.valueOf(N2Application.getInstance().getAccountId()),
                        N2Application.getInstance().getDeviceInfo().getDeviceId(),
                        new ApiCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Logger2.warn("LEO_LOGIN", data);
                                KuGouApi.getInstance().refreshToken();
                            }

                            @Override
                            public void onError(String err, int code) {
                                KuGouApi.getInstance().setToken(MainActivity.this, "");
                                KuGouApi.getInstance().setUserId(MainActivity.this, "");
                                binding.mainViewPager.setCurrentItem(0);
                            }
                        });
            }
        } else {
            binding.mainViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // The float view is hidden once the service is bound if the music tab is hidden or not
        // selected, matching the state onResume set up.
        if (binding.mainTitleMusic.getVisibility() == View.GONE) {
            hideFloatView();
        }
        if (binding.mainTitleMusic.getTag() != null
                && binding.mainTitleMusic.getTag().equals("unclick")) {
            hideFloatView();
        }
    }

    /**
     * Updates the tab tags, the float view and the title colors for the selected page.
     *
     * @param index the current tab page index
     */
    private void selectTab(int index) {
        // The tags set here are read later by onResume, openSettingsIfClicked and
        // onServiceConnected to tell which page is active.
        switch (index) {
            case 0:
                binding.mainTitleMusic.setTag("unclick");
                binding.mainTitleMine.setTag("unclick");
                hideFloatView();
                break;
            case 1:
                binding.mainTitleMusic.setTag("click");
                binding.mainTitleMine.setTag("unclick");
                showFloatView();
                break;
            case 2:
                binding.mainTitleMusic.setTag("unclick");
                binding.mainTitleMine.setTag("click");
                hideFloatView();
                break;
            default:
                break;
        }
        int selectColor = getColor(R.color.textcolor_red);
        int unSelectColor = getColor(R.color.color_9a9a9a);
        binding.mainTitleHome.setTextColor(index == 0 ? selectColor : unSelectColor);
        binding.mainTitleMusic.setTextColor(index == 1 ? selectColor : unSelectColor);
        binding.mainTitleMine.setTextColor(index == 2 ? selectColor : unSelectColor);
    }

    /**
     * logs in silently when a session key is stored
     */
    private void silentLoginIfPossible() {
        // An empty or null session key skips the silent login, so first-time users go through the
        // login screens instead.
        if (!TextUtils.isEmpty(N2Application.getInstance().getSessionKey())) {
            doSendRequest(ClientActionOuterClass.ClientAction.ACTION_SILENCE_LOGIN, true);
        }
    }

    /**
     * bind device request
     */
    private void sendBindDeviceRequest() {
        // Only non-empty fields are set, so missing values keep their protobuf defaults. The MAC
        // is lower-cased with colons removed, and the device id is sent as the signature.
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        BindDeviceReqProto.BindDeviceReq.Builder builder = BindDeviceReqProto.BindDeviceReq.newBuilder();
        if (StringUtils.isNotEmpty(deviceInfo.getDisplayAddress())) {
            builder.setMacAddress(deviceInfo.getDisplayAddress().toLowerCase().replace(":", ""));
        }
        if (StringUtils.isNotEmpty(deviceInfo.getDeviceId())) {
            builder.setSignature(deviceInfo.getDeviceId());
        }
        builder.setDeviceType(deviceInfo.getProductType());
        BindDeviceReqProto.BindDeviceReq req = builder.build();
        // The request is serialized to bytes and sent as the payload of the bind-device action.
        ByteString data = req.toByteString();
        doSendRequest(ClientActionOuterClass.ClientAction.ACTION_BIND_DEVICE, data, false);
    }

    /**
     * The three fragment getters create their fragment lazily and cache it, so the pager and the
     * receiver share the same instances.
     */
    private MineFragment getMineFragment() {
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        return mineFragment;
    }

    private MusicFragment getMusicFragment() {
        if (musicFragment == null) {
            musicFragment = new MusicFragment();
        }
        return musicFragment;
    }

    private HomeFragment getHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the task to the background instead of finishing, so the activity, its
        // fragments and the service binding stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.traceTagged("LEO_ASSIST", "onDestroy");
        if (mService != null) {
            // Flags the service to stop once it is unbound, instead of keeping it running after
            // this activity goes away.
            mService.stopOnUnbind = true;
        }
        if (mLBM != null) {
            mLBM.unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the connection state to a result: 2 passes, 0 and 5 show the disconnected text, and any
     * other value shows the connecting text. Only 2 returns true.
     */
    private boolean checkBluetoothConnected() {
        int connection = BluetoothClientControl.getConnection();
        switch (connection) {
            case 2:
                return true;
            case 0:
            case 5:
                makeText(getString(R.string.bluetooth_dis_text));
                return false;
            default:
                makeText(getString(R.string.bluetooth_status_connecting) + "...");
                return false;
        }
    }

    private void openOneMoreFunction(View view) {
        Intent intent = new Intent(this, OneMoreFunctionActivity.class);
        startActivity(intent);
    }

    /**
     * bind the button click listeners
     */
    private void bindClickListeners() {
        // The settings and contact buttons are looked up with findViewById instead of the binding.
        binding.mainTitleFunction.setOnClickListener(this::openOneMoreFunction);
        binding.mainTitleHome.setOnClickListener(this::onMainTabClicked);
        binding.mainTitleMusic.setOnClickListener(this::onKugouTabClicked);
        binding.mainTitleMine.setOnClickListener(this::onDeviceTabClicked);
        findViewById(R.id.onemore_setting_btn).setOnClickListener(this::openSettings);
        findViewById(R.id.onemore_contact_btn).setOnClickListener(this::onContactClicked);
    }

    private void onMainTabClicked(View view) {
        binding.mainViewPager.setCurrentItem(0);
    }

    /**
     * The checks run in a fixed order: the link must be connected, then login ready (otherwise
     * kugouLoginPending lets onResume continue after login), then KuGouApi credentials (otherwise
     * the login screen opens for result 0x9002). Only after all three does the pager move to the
     * music page.
     */
    private void onKugouTabClicked(View view) {
        if (!checkBluetoothConnected()) {
            return;
        }
        if (!clearOldCache()) {
            kugouLoginPending = true;
            return;
        }
        if (TextUtils.isEmpty(KuGouApi.getInstance().getUserId(MainActivity.this)) ||
                TextUtils.isEmpty(KuGouApi.getInstance().getToken2(MainActivity.this))) {
            Intent kugouIntent = new Intent(MainActivity.this,
                    KuGouLoginActivity.class);
            startActivityForResult(kugouIntent, 0x9002);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            return;
        }
        binding.mainViewPager.setCurrentItem(1);
    }

    /**
     * This follows the same connection and login checks as the music tab but sets no pending flag
     * and needs no KuGouApi credentials.
     */
    private void onDeviceTabClicked(View view) {
        if (!checkBluetoothConnected()) {
            return;
        }
        if (!clearOldCache()) {
            return;
        }
        binding.mainViewPager.setCurrentItem(2);
    }

    /**
     * This opens the same screen as openOneMoreFunction but tags the launch with "from" =
     * "no_connect".
     */
    private void openSettings(View view) {
        Intent intent = new Intent(this, OneMoreFunctionActivity.class);
        intent.putExtra("from", "no_connect");
        startActivity(intent);
    }

    private void onContactClicked(View view) {
        // Without a network only a toast is shown, so the chat page is never opened offline.
        if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            return;
        }
        openCustomerServiceChat();
    }

    /**
     * Picks the chat page by the language string resource, compared case-insensitively; any
     * unmatched language falls back to the English page. The click is reported with the chosen
     * address before the chooser opens.
     */
    private void openCustomerServiceChat() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri;
        if (getString(R.string.language).equalsIgnoreCase("zh-hk")) {
            uri = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID&echatTag=app&lan=zh-TW");
        } else if (getString(R.string.language).equalsIgnoreCase("zh-cn")) {
            uri = Uri.parse("https://www.echatsoft.com/visitor/pc/chat.html?companyId=YOUR_CN_COMPANY_ID&echatTag=zh");
        } else if (getString(R.string.language).equalsIgnoreCase("de-de")) {
            uri = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID&echatTag=app&lan=de");
        } else if (getString(R.string.language).equalsIgnoreCase("ru-ru")) {
            uri = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID&echatTag=app&lan=ru");
        } else if (getString(R.string.language).equalsIgnoreCase("ja-jp")) {
            uri = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID&echatTag=app&lan=ja");
        } else if (getString(R.string.language).equalsIgnoreCase("ko-kr")) {
            uri = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID&echatTag=app&lan=ko");
        } else {
            uri = Uri.parse("https://www.echatsoft.com/visitor/mobile/chat.html?companyId=YOUR_COMPANY_ID&echatTag=app&lan=en"); // 不支援的其他語言
        }
        intent.setData(uri);
        EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.ClickContactCustomerService.name(), uri.toString(), "");
        startActivity(Intent.createChooser(intent, ""));
    }
}
