package com.draritra.n2.application;

import android.text.TextUtils;
import android.util.Log;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draritra.equalizer.storage.CollectionMusicRepository;
import com.draritra.equalizer.storage.LatelyMusicRepository;
import com.draritra.equalizer.storage.MusicListManager;
import com.draritra.equalizer.storage.MotionUploadManager;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.download.DownLoadService;
import com.draritra.n2.download.DownloadManager;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.model.DeviceInfo;
import com.draritra.n2.n2_ble.entity.N2MusicList;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.model.TrackInfo;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.GetUserDataRespProto;
import com.draritra.message.action.GetUserStationSetRespProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.n2.model.UserProfile;
import com.draritra.n2.n2_ble.bluetooth.utility.BleReduction;
import com.draritra.n2.relay.DataRelay;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.download.DownloadManager;
import com.draritra.n2.n2_ble.entity.N2MusicList;
import com.draritra.message.HttpMessage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.priderio.device.DeviceRecord;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.kgentities.KGCollectionDetails;
import com.priderio.kugoo.kgentities.UserVipMsgEntity;
import com.umeng.commonsdk.UMConfigure;

import com.priderio.life.R;
import com.priderio.sleep.SleepPlayer;
import com.zalnoria.soundid.sdk.SoundIdApiContext;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The application: one instance shared by every screen, service and helper. It holds the state
 * that outlives a screen (session, device link flags, cached lists), forwards the app's local
 * broadcasts to the screen that registered a {@link ReceiverMonitor}, and sets up the image
 * pipeline and the analytics SDK.
 */
public class N2Application extends Application {

    public static N2Application instance;

    /** State of a queued play or download task. */
    public enum TaskStatus {WAIT, START, COMPLETE, FAILED}

    /** The broadcast groups that the receiver hub forwards to the open screen. */
    public enum ReceiverEvent {
        systemInfoReceiver, NetReceiver, BluetoothReceiver, CmdReceiver, protoResponseReceiver,
        DownLoadTaskListenerReceiver, SilenceLoginReceiver, BluetoothState, LogErr, MusicReceiver
    }

    /** The open screen's handler for the broadcasts of the hub. */
    public interface ReceiverMonitor {
        void onEvent(ReceiverEvent event, Intent intent);
    }

    /** Told of the user data the server sends while a login screen waits for it. */
    public interface MessageCallback {
        void onMessage(HttpMessage.HttpResponse httpResponse);
    }

    private static ReceiverMonitor monitor;

    public boolean isOverseas;
    /** Set once the first screen is created; until then (a receiver woke the process) screen changes are dropped. */
    public boolean isStarted;
    /** The bound N2Service, set by the screens when they bind it; null before. */
    public N2Service service;
    public boolean appVisible;
    public boolean isAppActive;
    public boolean autoShowGuide = true;
    public boolean openedFromPopup;
    public boolean passportUpdated;
    public boolean skipForward = true;
    public boolean playForward = true;
    public int maxRetries;

    /** The user's favourites as the music service last sent them; read under both names. */
    public final List<KGCollectionDetails.DataBean.InfoBean> collectionSongs = new ArrayList<>();
    public final List<KGCollectionDetails.DataBean.InfoBean> collectedSongs = collectionSongs;
    /** Tracks collected since the favourites were last loaded; read under all three names. */
    public final List<PlayableTrack> playableSongs = new ArrayList<>();
    public final List<PlayableTrack> favoriteSongs = playableSongs;
    public final List<PlayableTrack> collectedTracks = playableSongs;
    /** Tracks kept on the phone for offline play. */
    public final List<PlayableTrack> cachedList = new ArrayList<>();
    public final List<UserVipMsgEntity> vipEntities = new ArrayList<>();
    public final List<UserVipMsgEntity> activatedVipList = new ArrayList<>();
    /** Sleep sounds of the earbuds' alarm. */
    public final List<TrackInfo> alarmList = new ArrayList<>();
    /** Alarm records of the sleep earbuds. */
    public final List<DeviceRecord> deviceList = new ArrayList<>();

    private LocalBroadcastManager localBroadcastManager;
    private final DataRelay eventBus = new DataRelay();
    private String currentAddress = "";
    private String lastStarted = "";
    private int areaCodeIndex;
    private UserProfile userData;
    private LoginRespProto.LoginResp loginResponse;
    private String bindingId;
    private GetUserStationSetRespProto.GetUserStationSetResp userStationSet;
    private MessageCallback messageCallback;
    private boolean connecting;
    private boolean waitingResponse;
    private boolean dialogShown;
    private boolean online;
    private boolean bound;
    private boolean locked;
    private boolean wearing;
    private boolean callActive;
    private boolean reconnecting;
    private boolean deviceConnected;
    private boolean upgrading;
    private boolean otaMode;
    private boolean syncDone;
    private boolean musicPlaying;
    private int bleDisconnectCount;
    private int retryCount;
    private long heartRate = -1L;
    private long userTimestamp;
    private String deviceStatus = "0#0";
    private BleReduction bleReduction;
    private DeviceConfig deviceConfig;
    private ScanDeviceInfo deviceInfo;
    private final DeviceInfo stateStore = new DeviceInfo();
    private N2MusicList musicListInfo;
    private MotionUploadManager syncManager;
    private Locale locale;
    private final Map<String, String> stringCache = new HashMap<>();
    private final Map<String, Integer> intCache = new HashMap<>();
    private final Map<String, List<PlayableTrack>> listCache = new HashMap<>();
    private final Map<String, TaskStatus> taskStates = new HashMap<>();
    private final Map<String, Object> itemCache = new HashMap<>();
    private LatelyMusicRepository latelyMusic;
    private CollectionMusicRepository playlistStore;

    public static N2Application getInstance() {
        return instance;
    }

    public static N2Application getAppContext() {
        return instance;
    }

    /** The screen in front registers here; null unregisters it. */
    public static void setMonitor(ReceiverMonitor receiverMonitor) {
        monitor = receiverMonitor;
    }

    /** Unregisters a screen's monitor unless a newer screen has registered its own since. */
    public static void clearMonitor(ReceiverMonitor receiverMonitor) {
        if (monitor == receiverMonitor) {
            monitor = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locale = getResources().getConfiguration().locale;
        isOverseas = !Locale.CHINESE.getLanguage().equals(locale.getLanguage());
        Fresco.initialize(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerHub();
        registerActivityLifecycleCallbacks(new VisibilityTracker());
    }

    /** The hub's receivers; the local broadcast manager outlives an application object. */
    private static final List<BroadcastReceiver> hubReceivers = new ArrayList<>();

    private void registerHub() {
        for (BroadcastReceiver receiver : hubReceivers) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        hubReceivers.clear();
        hub(ReceiverEvent.systemInfoReceiver, "action.network.info.changed");
        hub(ReceiverEvent.NetReceiver, "action.network.info.changed");
        hub(ReceiverEvent.BluetoothReceiver, "com.priderio.app.smartheadset.android.class_bt_connected",
                "com.priderio.app.smartheadset.android.class_bt_disconnect",
                "com.priderio.app.smartheadset.android.ble.connected",
                "com.priderio.app.smartheadset.android.ble.disconnect");
        hub(ReceiverEvent.CmdReceiver, "com.draritra.action.BAT_INFO", "com.draritra.action.DEV_INFO",
                "com.priderio.app.n2.bluetooth.onDescriptorWrite",
                "com.priderio.app.smartheadset.android.step.changed.event",
                "com.priderio.app.n2.bluetooth.onresponse",
                "com.priderio.app.smartheadset.android.n2.heartrate");
        hub(ReceiverEvent.protoResponseReceiver, "http.proto.response");
        hub(ReceiverEvent.DownLoadTaskListenerReceiver, "download.task.Listener.onStart",
                "download.task.Listener.onProgress", "download.task.Listener.onSuccess",
                "download.task.Listener.onStop", "download.task.Listener.onError");
        hub(ReceiverEvent.SilenceLoginReceiver, "action.silence.login.success");
        hub(ReceiverEvent.BluetoothState, "com.priderio.app.smartheadset.android.bt.STATE_OFF",
                "com.priderio.app.smartheadset.android.bt.off",
                "com.priderio.app.smartheadset.android.bt.disconnect");
        hub(ReceiverEvent.LogErr, "MsgCodeProto.MsgCode.VALUDE_ERR");
        hub(ReceiverEvent.MusicReceiver, "action.music.player");
    }

    private void hub(final ReceiverEvent event, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ReceiverMonitor current = monitor;
                if (current != null) {
                    current.onEvent(event, intent);
                }
            }
        };
        hubReceivers.add(receiver);
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /** Counts started screens to tell whether the app is in front. */
    private class VisibilityTracker implements ActivityLifecycleCallbacks {
        private int started;

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A screen exists: the program has started, and screen changes may go ahead.
            isStarted = true;
        }
        @Override public void onActivityStarted(Activity activity) {
            started++;
            lastStarted = activity.getClass().getName();
            onVisibilityChanged(true);
        }
        @Override public void onActivityResumed(Activity activity) {
            isAppActive = true;
        }
        @Override public void onActivityPaused(Activity activity) {
            isAppActive = false;
        }
        @Override public void onActivityStopped(Activity activity) {
            if (--started <= 0) {
                started = 0;
                onVisibilityChanged(false);
            }
        }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    // ---- flags of the build and of the app ----

    public boolean isDebug() {
        return (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isPreview() {
        return isDebug();
    }

    public boolean isTestMode() {
        return isDebug();
    }

    public void onVisibilityChanged(boolean visible) {
        appVisible = visible;
    }

    public void setOnVisibilityChanged(boolean visible) {
        onVisibilityChanged(visible);
    }

    /** True when the configuration carries another locale than the one the app last showed. */
    public boolean isLanguageChanged(Configuration newConfig) {
        Locale newLocale = newConfig.locale;
        boolean changed = newLocale != null && !newLocale.equals(locale);
        if (changed) {
            locale = newLocale;
        }
        return changed;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void killApp() {
        isStarted = false;
        Process.killProcess(Process.myPid());
    }

    /** Drops the session and starts the app anew from its launcher. */
    public void logoutAndRestart() {
        resetSession();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /** Mobile data allowed for downloads: the setting AppPreferences keeps. */
    public boolean isInitialized() {
        return AppPreferences.is3GDownloadEnabled();
    }

    public void setInitialized(boolean enabled) {
        AppPreferences.set3GDownload(enabled);
    }

    /** Mobile data allowed for playback: the setting AppPreferences keeps. */
    public boolean isEnabled() {
        return AppPreferences.is3GPlayEnabled();
    }

    public void setEnabled(boolean enabled) {
        AppPreferences.set3GPlay(enabled);
    }

    // ---- the screen in front ----

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress == null ? "" : currentAddress;
    }

    /** Keeps the name of the screen that was started last. */
    public void saveCurrentAddress() {
        setCurrentAddress(lastStarted);
    }

    public boolean isSameAddress(String name) {
        return name != null && !currentAddress.isEmpty() && currentAddress.contains(name);
    }

    public int getAreaCodeIndex() {
        return areaCodeIndex;
    }

    public void setAreaCodeIndex(int index) {
        areaCodeIndex = index;
    }

    // ---- messaging ----

    public void sendLocalBroadcast(Intent intent) {
        getLocalBroadcastManager().sendBroadcast(intent);
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        return localBroadcastManager;
    }

    public LocalBroadcastManager getBroadcastManager() {
        return getLocalBroadcastManager();
    }

    /** The app's own bus for raw data read from a headset. */
    public DataRelay getEventBus() {
        return eventBus;
    }

    /** Turns on the analytics SDK once the user has agreed; it reads its key from the manifest. */
    public void initUmengAnalytics() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    // ---- session ----

    /** The one stored key that AppPreferences also writes (login) and drops (the server's refusal). */
    public String getSessionKey() {
        return AppPreferences.getSessionKey();
    }

    public void setSessionKey(String sessionKey) {
        AppPreferences.setSessionKey(sessionKey);
    }

    /** The signed-in account (its phone number, else its e-mail); empty when signed out. */
    public String getAccountId() {
        if (TextUtils.isEmpty(getSessionKey())) return "";
        String phone = AppPreferences.getLoginPhone();
        return TextUtils.isEmpty(phone) ? AppPreferences.getLoginEmail() : phone;
    }

    public UserProfile getUserData() {
        return userData;
    }

    /** The user's data from the server's reply to 1020. */
    public void applyUserData(GetUserDataRespProto.GetUserDataResp resp) {
        if (userData == null) userData = new UserProfile();
        userData.setUserData(resp);
    }

    /** The last login reply (1000/1010). */
    public void setLoginResponse(LoginRespProto.LoginResp resp) {
        loginResponse = resp;
    }

    public LoginRespProto.LoginResp getLoginResponse() {
        return loginResponse;
    }

    /** The text the server gives with a newer app version (1500). */
    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    /** The user's stations from the server's reply to 1060. */
    public void setUserStationSet(GetUserStationSetRespProto.GetUserStationSetResp resp) {
        userStationSet = resp;
    }

    public void setLoginResp(LoginRespProto.LoginResp loginResponse) {
        setLoginResponse(loginResponse);
    }

    /** A new account is signed in: the lists of the one before go. */
    public void onLoginSuccess() {
        clearLists();
    }

    /** The screen that waits for the user data registers here. */
    public void setConnectionState(MessageCallback callback) {
        messageCallback = callback;
    }

    public void clearConnectionState() {
        messageCallback = null;
    }

    /** Hands the user data response to the screen that waits for it. */
    public void dispatchMessage(HttpMessage.HttpResponse response) {
        MessageCallback callback = messageCallback;
        if (callback != null) {
            callback.onMessage(response);
        }
    }

    public void resetSession() {
        userData = null;
        loginResponse = null;
        connecting = false;
        BluetoothClientControl.setForceConnected(false);
        AppPreferences.setSessionKey("");
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void setWaitingResponse(boolean waitingResponse) {
        this.waitingResponse = waitingResponse;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    // ---- headset link ----

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isWearing() {
        return wearing;
    }

    public void setWearing(boolean wearing) {
        this.wearing = wearing;
    }

    public boolean isCallActiveState() {
        return callActive;
    }

    public void setCallActive(boolean callActive) {
        this.callActive = callActive;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public boolean isHeadsetReady() {
        return deviceConnected || bound;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void incrementBleDisconnectCount() {
        bleDisconnectCount++;
    }

    public void setBleDisconnectCount(int count) {
        bleDisconnectCount = count;
    }

    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    public void setDeviceConnected(boolean deviceConnected) {
        this.deviceConnected = deviceConnected;
    }

    /** Battery levels of the two buds as "left#right". */
    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getBatteryLevels() {
        return deviceStatus;
    }

    public long getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(long heartRate) {
        this.heartRate = heartRate;
    }

    public void setUserTimestamp(long userTimestamp) {
        this.userTimestamp = userTimestamp;
    }

    public BleReduction getBleReduction() {
        return bleReduction;
    }

    public void setBleReduction(BleReduction bleReduction) {
        this.bleReduction = bleReduction;
    }

    /** The connected (or last chosen) headset, null when there is none. */
    public ScanDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public ScanDeviceInfo getScanDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(ScanDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** What the connected headset last reported (device, versions, battery). */
    public DeviceInfo getStateStore() {
        return stateStore;
    }

    /** The song list held on the headset, as last synchronised; null before the first sync. */
    public N2MusicList getMusicListInfo() {
        return musicListInfo;
    }

    public void setMusicListInfo(N2MusicList musicListInfo) {
        this.musicListInfo = musicListInfo;
    }

    /** The server's description of the connected headset's model, null when unknown. */
    public DeviceTypeMsgProto.DeviceTypeMsg getCurrentDeviceType() {
        return deviceInfo == null ? null : deviceInfo.getDeviceTypeMsg();
    }

    /** The app's download queue, the one DownLoadService runs. */
    public DownloadManager getDownloadManager() {
        return DownLoadService.getManager();
    }

    public void resumeDownloads() {
        getDownloadManager().resumeAll();
    }

    public void pauseDownloads() {
        getDownloadManager().stopAll();
    }

    /** The workouts recorded from the headset, kept until the server has them. */
    public synchronized MotionUploadManager getSyncManager() {
        if (syncManager == null) {
            syncManager = new MotionUploadManager(this);
        }
        return syncManager;
    }

    /** The legacy N2 sports headset (steps and heart rate over BLE) is the connected one. */
    public boolean isN2SportsHeadset() {
        return deviceInfo != null && deviceInfo.getProductType() == ProductType.N2_PRODUCT.getType();
    }

    /** The firmware check result of the connected headset, null when there is none. */
    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    /** The firmware check result is also read under these names. */
    public DeviceConfig getUserSettings() {
        return deviceConfig;
    }

    public void setUserSettings(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public DeviceConfig getCheckBtVersionRsp() {
        return deviceConfig;
    }

    public DeviceConfig getFirmwareInfo() {
        return deviceConfig;
    }

    public boolean isUpgradeDownloading() {
        return upgrading;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    public void setOtaMode(boolean otaMode) {
        this.otaMode = otaMode;
    }

    public void setSyncDone(boolean syncDone) {
        this.syncDone = syncDone;
    }

    public void refreshBluetoothState() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            deviceConnected = false;
        }
    }

    // ---- music ----

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    public void setMusicPlaying(boolean musicPlaying) {
        this.musicPlaying = musicPlaying;
    }

    public String getStringByKey(String key) {
        return stringCache.get(key);
    }

    public void putStringByKey(String key, String value) {
        stringCache.put(key, value);
    }

    public String getStringById(long id) {
        return stringCache.get(String.valueOf(id));
    }

    public int getIntValue(String key) {
        Integer value = intCache.get(key);
        return value == null ? 0 : value;
    }


    public List<PlayableTrack> getListByKey(String key) {
        return listCache.get(key);
    }

    public void putListByKey(String key, List<PlayableTrack> list) {
        listCache.put(key, list);
    }

    /** The songs played lately, newest kept once each. */
    public synchronized LatelyMusicRepository getDbHelper() {
        if (latelyMusic == null) {
            latelyMusic = new LatelyMusicRepository(this);
        }
        return latelyMusic;
    }

    /** The play queue as it was last saved (list -1321), read back at the next start. */
    public synchronized CollectionMusicRepository getPlaylistManager() {
        if (playlistStore == null) {
            playlistStore = new CollectionMusicRepository(this);
        }
        return playlistStore;
    }

    /** Parks a media item under its key; screens pass only the key and read it back with getItem. */
    public void putItem(MediaItem item) {
        itemCache.put(item.getKey(), item);
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(String key) {
        return (T) itemCache.get(key);
    }

    public List<PlayableTrack> getCachedList() {
        return cachedList;
    }

    public void setCachedList(List<PlayableTrack> list) {
        cachedList.clear();
        if (list != null) {
            cachedList.addAll(list);
        }
    }

    /** Forgets the lists of the account that was signed in. */
    public void clearLists() {
        collectionSongs.clear();
        playableSongs.clear();
        cachedList.clear();
        listCache.clear();
        vipEntities.clear();
        activatedVipList.clear();
    }

    public void putTaskState(String key, TaskStatus state) {
        taskStates.put(key, state);
    }

    public void putMediaItem(MediaItem item) {
        putItem(item);
    }

    public void putPlaylist(MediaItem item) {
        putItem(item);
    }

    public void savePlaylist(MediaItem item) {
        putItem(item);
    }

    public void putSongs(String key, List<PlayableTrack> songs) {
        putListByKey(key, songs);
    }

    // ---- sleep, alarm and SoundID ----

    private SleepPlayer alarmPlayer;
    /** The alarm clock that is ringing, or the track the sleep player plays; null when it stops. */
    private DeviceRecord currentDevice;

    /** The SoundID SDK context; the SDK allows one per process. */
    public SoundIdApiContext getSoundIdContext() {
        SoundIdApiContext soundIdContext = SoundIdApiContext.getInstance();
        if (soundIdContext == null) {
            soundIdContext = new SoundIdApiContext.Builder().context(this).apiKey(getString(R.string.soundid_api_key)).build();
        }
        return soundIdContext;
    }

    public SleepPlayer getAlarmPlayer() {
        if (alarmPlayer == null) {
            alarmPlayer = new SleepPlayer(this);
        }
        return alarmPlayer;
    }

    public DeviceRecord getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(DeviceRecord device) {
        currentDevice = device;
    }

    public void setDeviceRecord(DeviceRecord record) {
        currentDevice = record;
    }

    public void dispatchMessage(DeviceRecord record) {
        currentDevice = record;
    }

    private MusicListManager musicDao;
    private final E1026DataReceiver e1026DataReceiver = data -> Log.d("E1026", Arrays.toString(data));

    /** The E1026 update characteristic's data; the running update gets it through its own callback. */
    public interface E1026DataReceiver {
        void onDataReceived(byte[] data);
    }

    public E1026DataReceiver getE1026DataReceiver() {
        return e1026DataReceiver;
    }

    /** The headset's song list as last stored on the phone. */
    public synchronized MusicListManager getMusicDao() {
        if (musicDao == null) musicDao = new MusicListManager(this);
        return musicDao;
    }
}
