/*
 * Provides the base activities that the app's screens extend. N2BaseActivity registers a monitor
 * with N2Application. The monitor's onEvent runs under a lock and turns application broadcasts
 * (network, Bluetooth, headset commands, HTTP proto responses, download progress, login errors,
 * music) into empty hooks that subclasses override. N2BaseActivity also binds N2Service from
 * setContentView and wraps server requests, toasts, loading views and permission prompts.
 * MusicBaseActivity adds a static receiver for music actions, a floating player kept fresh by
 * message 991 on the WeakHandler, and queueing of track downloads. BaseOtaActivity sends a
 * firmware image over a link that subclasses supply, as start, data and end frames paced by
 * handler messages and headset acknowledgements.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.draritra.message.ClientActionOuterClass;
import com.draritra.message.ErrorMessage;
import com.draritra.message.HttpMessage;
import com.draritra.message.action.AlbumMsgProto;
import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.message.action.GetConfigDeviceSetRespProto;
import com.draritra.message.action.LoginRespProto;
import com.draritra.message.action.SongMsgProto;
import com.draritra.message.action.StationMsgProto;
import com.draritra.n2.activity.kugou_music.PlayerActivity;
import com.draritra.n2.activity.kugou_music.WebViewActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.DownloadListener;
import com.draritra.n2.download.DownloadManager;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.LoadingDialogs;
import com.draritra.n2.utils.Marker;
import com.draritra.n2.utils.MusicNotificationManager;
import com.draritra.n2.utils.MusicNotifier;
import com.draritra.n2.utils.MusicUtils;
import com.draritra.equalizer.view.BottomConfirmDialog;
import com.draritra.equalizer.view.MusicVipDialog;
import com.draritra.equalizer.view.ToastFragment;
import com.draritra.equalizer.view.VerdictDialog;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.priderio.common.AppUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.kugoo.api.ApiCallback;
import com.priderio.kugoo.api2.KuGouApi;
import com.priderio.kugoo.api2.MusicCacheManager;
import com.priderio.kugoo.kgentities.KGHotSpecials;
import com.priderio.kugoo.kgentities.KGMusicPlayEntity;
import com.priderio.life.R;
import com.priderio.life.config.ServerConfig;
import com.priderio.life.network.ServerRequester;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;
import com.draritra.n2.activity.BatchManagementActivity;
import com.draritra.n2.download.DownloadRequest;
import com.draritra.n2.model.MediaItem;
import com.draritra.n2.player.MusicPlayer;
import com.draritra.n2.utils.AnimationFactory;
import com.draritra.n2.utils.GsonFactory;
import com.draritra.n2.utils.LocalMusicUtils;
import com.draritra.n2.utils.LoginChecker;
import com.draritra.n2.utils.ReductionSettings;
import com.draritra.equalizer.view.FloatingPlayerView;
import com.priderio.common.FileUtils;
import com.priderio.kugoo.kgentities.KuGouUserInfo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Holds the screens' base classes: every screen extends one of the classes nested here.
 */
public final class BaseActivity {

    /**
     * Private, so the holder is never instantiated; only its nested types are used.
     */
    private BaseActivity() {
    }

    /** A screen that shows short messages for its fragments. */
    public interface ToastHost {
        /**
         * N2BaseActivity implements this by showing msg through ToastFragment, and there the
         * duration argument is not used.
         */
        void makeText(String msg, int duration);
    }

/**
 * Every screen-level event arrives here through the monitor field, which is handed to
 * N2Application in onCreate and onResume and removed in onDestroy. Subclasses react by overriding
 * the empty on... hooks rather than registering receivers themselves. Handler messages go through
 * mHandler, a WeakHandler that stops delivering once isDestroy is set.
 */
public static class N2BaseActivity extends AppCompatActivity implements Marker,ServerRequester.ServerListener,ToastHost {
    /**
     * Message codes that the LogErr branch of the monitor posts to mHandler: 401 after a Bluetooth
     * drop, 402 for an invalid login and 400 for a session conflict. They are static but not
     * final, so any code that reassigns them changes what handleMessage matches.
     */
    public static int BLE_DIS_ERR = 401;
    public static int LOGIN_INVALID_LOGIN_ERR_VALUE = 402;
    public static int LOGIN_SESSION_CONFLICT_ERR_VALUE = 400;
    protected final String TAG = "xjp";
    /**
     * Message codes shared with subclasses through mHandler. MusicBaseActivity.handleMessage
     * treats 0 as its refresh loop and 1 as a progress tick. A new code must therefore avoid these
     * values as well as 15, 21, 400, 401, 402 and 991, which are already taken in this document.
     */
    protected final static int MSG_WATH_UPDATE_DOWNLOAD_PROGRESS = 0;
    protected final static int MSG_WATH_UPDATE_DOWNLOAD_BTN = 1;
    protected final static int MSG_WHAT_DONE_REFRESH = 2;
    protected final static int MSG_WHAT_DONE_MORE = 3;
    /**
     * Optional listener that is told of each download event just before the matching
     * onDownLoadTask hook runs. It is cleared in onDestroy so a finished screen is not called
     * back.
     */
    protected DownloadListener mDownLoadListener;

    /**
     * True from onServiceConnected until onServiceDisconnected or onDestroy. onDestroy unbinds
     * only while it is set, because unbindService on a connection that is not bound throws
     * IllegalArgumentException.
     */
    protected boolean mBound = false;
    protected N2Application mApplication;
    protected LocalBroadcastManager mLBM;
    /**
     * Null until the binding completes and again after onDestroy. addMusic, inPlaying,
     * nextPlayMusic and the float-view actions dereference it, so they must only run after
     * onServiceConnected.
     */
    public N2Service mService;
    /**
     * Created in onCreate and nulled in onDestroy. doSendRequest and downloadImg create it again
     * lazily if a request comes in while it is null.
     */
    private ServerRequester okHttpClient;
    /**
     * True between onPause and onResume; MusicBaseActivity uses it to suppress toasts for a screen
     * that is not in front.
     */
    public boolean inBackground = false;
    /**
     * Set in onDestroy and cleared in onCreate and onResume. WeakHandler, handleMessage, the toast
     * methods and both setContentView overloads check it, so no UI work starts on a destroyed
     * screen.
     */
    protected boolean isDestroy = false;
    protected Toolbar mToolbarTb;
    private Toast mToast;
    private View layoutToast;
    /**
     * Built in the field initializer, so it uses the looper of the thread that constructs the
     * activity, which is the main thread. Delayed messages therefore run on the UI thread.
     */
    public WeakHandler mHandler = new WeakHandler(this);
    protected final boolean setStatusBar = true;
    protected int isMusicOrSports = 0;//1:音乐  -1：运动  0：未选择
    /**
     * Posted by showLoadingView; handleMessage answers it by calling hideLoadingView, so an inline
     * spinner never stays up longer than the timeout.
     */
    protected final static int MSG_LOADING_TIMEOUT = 15;
    protected static final int MUSICE_PAGE = 1;
    protected static final int SPORTS_PAGE = -1;
    private View loadingView;
    private ImageView loadingImageView;
    protected final static int MSG_UPDATE_MORE_TAG_VIEW = 16;
    protected final static int MSG_WATH_UPDATE_SEEKBAR = 5;
    protected final static int MSG_UPDATE_PLAY_ICON = 19;
    public VerdictDialog mVerdictDialog;
    private VerdictDialog blueDisDialog;
    /**
     * Shared by monitor.onEvent and setActivityName, so an event is never handled while the
     * current-address record is being written, and the reverse.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Set by playMusicList from the chosen track. The callbacks of the play-URL fetch read
     * musicDetail later, so a second playMusicList call before the first fetch returns changes
     * what that callback logs.
     */
    public KGHotSpecials.DataBean.InfoBean musicDetail;
    public SongMsgProto.SongMsg playSongMsg;

    /**
     * Receives every application event while registered. The ReceiverEvent value picks a branch,
     * and the Intent carries the action and extras for that branch.
     */
    N2Application.ReceiverMonitor monitor = new N2Application.ReceiverMonitor(){
        @Override
        public void onEvent(N2Application.ReceiverEvent event,Intent intent) {
            // Every return inside the try below still releases the lock through the finally block,
            // so an early exit cannot leave the lock held.
            lock.lock();
            try {
            String action;
            switch (event) {
                // Network availability counts as up only when the NetworkInfo extra is present and
                // reports isAvailable. A missing extra therefore reaches onNetWorkChanged as
                // false.
                case systemInfoReceiver:
                    action = intent.getAction();
                    if(action == null){
                        break;
                    }
                    if(action.equals("action.network.info.changed")){
                        NetworkInfo info =  intent.getParcelableExtra("network_info");
                        if(info != null && info.isAvailable()){
                            onNetWorkChanged(true);
                        }else {
                            onNetWorkChanged(false);
                        }
                    }
                    break;
                // Unlike the branch above, the raw NetworkInfo is passed on, so netWorkInfoChanged
                // overrides must accept null.
                case NetReceiver:
                    action = intent.getAction();
                    if(StringUtils.isEmpty(action)){
                        return;
                    }
                    if(action.equals("action.network.info.changed")){
                        NetworkInfo networkInfo =  intent.getParcelableExtra("network_info");
                        netWorkInfoChanged(networkInfo);
                    }
                    break;
                case BluetoothReceiver:
                    action = intent.getAction();
                    // The application's Bluetooth state is refreshed for every Bluetooth event,
                    // even one with no action. This happens before any hook runs, so the hooks
                    // read the updated state.
                    N2Application.getInstance().refreshBluetoothState();
                    if(action != null){
                        if(action.equals("com.priderio.app.smartheadset.android.class_bt_connected")){
                            BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            onClassBluetoothConnected();
                        }else if(action.equals("com.priderio.app.smartheadset.android.ble.connected")){
                            // After a BLE link comes up, the current song's cover is pushed again
                            // through the service, but only when the service is already bound.
                            onBleConnected();
                            if(mService != null){
                                mService.updateSongCover(mService.getCurrentMusic());
                            }
                        }
                    }
                    break;
                case CmdReceiver:
                    action = intent.getAction();
                    if(action == null){
                        break;
                    }
                    // Each headset command broadcast maps to one hook. Step events default every
                    // missing extra to 0, and responses default CMD to -1 with DATA possibly null.
                    switch (action){
                        case "com.draritra.action.BAT_INFO":
                            N2BaseActivity.this.onN2BatInfo();
                            break;
                        case "com.draritra.action.DEV_INFO":
                            N2BaseActivity.this.onN2DevInfo();
                            break;
                        case "com.priderio.app.n2.bluetooth.onDescriptorWrite":
                            N2BaseActivity.this.onN2DescriptorWrite();
                            break;
                        case "com.priderio.app.smartheadset.android.step.changed.event":
                            long step = intent.getLongExtra("step",0);
                            long calorie = intent.getLongExtra("calorie",0);
                            long journey = intent.getLongExtra("journey",0);
                            int bpm = intent.getIntExtra("bpm",0);
                            onN2StepsChanged(step,calorie,journey,bpm);
                            break;
                        case "com.priderio.app.n2.bluetooth.onresponse":
                            long CMD = intent.getLongExtra("CMD",-1);
                            byte[] DATA = intent.getByteArrayExtra("DATA");
                            Logger2.warn("cmd","BLUETOOTH_ON_RESPONSE:"+CMD);
                            // Commands outside this listed set are checked again by their low
                            // byte. Those whose low byte is one of six sub-commands go to the
                            // application's reduction handler, when one is set. For example, CMD
                            // 0x163 is not in the list, its low byte is 0x63, so
                            // updateE1022AutoPlay runs first and then onBleReduction receives
                            // (byte) 0x163, which is 0x63.
                            if(CMD != 0x3A && CMD != 0x39 && CMD != 0x3B && CMD != 0x38 && CMD != 0x03 && CMD != 0x3F && CMD !=0x48 && CMD != 0x4D && CMD != 0x40 && CMD != 0x0A && CMD != 0x51 && CMD != 0x3E){
                                long subCmd = 0xff & CMD ;
                                if(subCmd == 0x5E || subCmd ==0x5F || subCmd== 0x63 || subCmd == 0x62 || subCmd == 0x60 || subCmd == 0x61){
                                    if(subCmd == 0x63){
                                        updateE1022AutoPlay(DATA);
                                    }
                                    Logger2.warn("cmd","cmd_reduction");
                                    if (N2Application.getInstance().getBleReduction()!=null) {
                                        N2Application.getInstance().getBleReduction()
                                                .onBleReduction((byte) CMD,DATA);
                                    }
                                }
                            }
                            // button events end here and are not passed to onN2CmdResponse
                            if((0xff & CMD) == 0x55 ){
                                Logger2.warn("cmd","onBtSingleRedBtn");
                                if (N2Application.getInstance().isBound()) return;
                                if(N2Application.getInstance().isOverseas) return;
                                break;
                            }
                            if(CMD == 0x56 ){
                                if(N2Application.getInstance().isOverseas) return;
                                break;
                            }

                            // This command is also handed, with its raw bytes, to the service's
                            // ECS3001T callback. That happens only when the connected device's
                            // product type is one of the three ECS3001T variants and the callback
                            // exists. The command still reaches onN2CmdResponse afterwards.
                            if(CMD == 0x4E ){
                                ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                                if(deviceInfo!=null) {
                                    if((deviceInfo.getProductType() == ProductType.ECS3001T.getType() || deviceInfo.getProductType() == ProductType.ECS3001T_EN.getType() || deviceInfo.getProductType() == ProductType.ECS3001T_ZTE.getType()) &&
                                            mService!=null && mService.getEcs3001tCallback() != null){
                                        mService.getEcs3001tCallback().ECS3001TCallbackBuffer(DATA);
                                    }
                                }
                            }
                            // Every response that got past the two early exits above ends here,
                            // including CMD -1 when the extra was missing.
                            N2BaseActivity.this.onN2CmdResponse(CMD,DATA);
                            break;
                        case "com.priderio.app.smartheadset.android.n2.heartrate":
                            onN2HeartRateChanged();
                            break;
                        default:
                            break;
                    }
                    break;
                case protoResponseReceiver:
                    action = intent.getAction();
                    if(action == null){
                        break;
                    }
                    if (action.equals("http.proto.response")){
                        // A missing or unparsable body is reported as a null response, so
                        // onHttpResponse and every override must handle null.
                        final int actCode = intent.getIntExtra("request_act_code",-1);
                        byte[] protoBytes = intent.getByteArrayExtra("proto_response");
                        HttpMessage.HttpResponse response = null;
                        if(protoBytes != null){
                            try {
                                response = HttpMessage.HttpResponse.parseFrom(protoBytes);
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                        }
                        onHttpResponse(actCode,response);
                    }
                    break;
                case DownLoadTaskListenerReceiver:
                    String downLoadServiceAction = intent.getAction();
                    if(StringUtils.isEmpty(downLoadServiceAction)){
                        return;
                    }
                    // Download events without the serialized task are dropped entirely, so neither
                    // the listener nor the hooks see them.
                    DownloadTask downLoadSqlInfo = (DownloadTask) intent.getSerializableExtra("SQLDownLoadInfo");
                    if(downLoadSqlInfo == null){
                        return;
                    }
                    switch (downLoadServiceAction){
                        case "download.task.Listener.onStart":
                            if(mDownLoadListener != null ){
                                mDownLoadListener.onTaskStart(downLoadSqlInfo);
                            }
                            onDownLoadTaskStart(downLoadSqlInfo);
                            break;
                        case "download.task.Listener.onProgress":
                            // A missing extra counts as supporting resume (true), both here and
                            // for stop events.
                            boolean progressSupportBreakpoint = intent.getBooleanExtra("isSupportBreakpoint",true);
                            if(mDownLoadListener != null ){
                                mDownLoadListener.onTaskProgress(downLoadSqlInfo,progressSupportBreakpoint);
                            }
                            onDownLoadTaskProgress(downLoadSqlInfo,progressSupportBreakpoint);
                            break;
                        case "download.task.Listener.onSuccess":
                            String savePath = downLoadSqlInfo.getSavePath();
                            // A finished file saved under the primary storage path bumps the
                            // application's retry counter and sends "update.down.count". One saved
                            // under the first storage path sends "update.run.music.down" instead.
                            // Both use a global sendBroadcast, not the local manager.
                            final String bePath = AppUtils.getPrimaryStoragePath(mApplication);
                            final String mPathStr = AppUtils.getFirstStoragePath();
                            // The primary-storage check comes first, so a path that contains both
                            // prefixes only produces the count broadcast.
                            if(savePath != null && bePath != null && savePath.contains(bePath)){
                                int i = N2Application.getInstance().getRetryCount();
                                N2Application.getInstance().setRetryCount(++i);
                                Intent countIntent = new Intent("update.down.count");
                                countIntent.putExtra("savepath",savePath);
                                getApplicationContext().sendBroadcast(countIntent);
                            }else if(savePath != null && mPathStr != null && savePath.contains(mPathStr)){
                                Intent musicDownIntent = new Intent("update.run.music.down");
                                musicDownIntent.putExtra("savepath",savePath);
                                getApplicationContext().sendBroadcast(musicDownIntent);
                            }
                            if(mDownLoadListener != null ){
                                mDownLoadListener.onTaskSuccess(downLoadSqlInfo);
                            }

                            onDownLoadTaskSuccess(downLoadSqlInfo);
                            break;
                        case "download.task.Listener.onStop":
                            boolean stopSupportBreakpoint = intent.getBooleanExtra("isSupportBreakpoint",true);
                            if(mDownLoadListener != null ){
                                mDownLoadListener.onTaskStop(downLoadSqlInfo,stopSupportBreakpoint);
                            }
                            onDownLoadTaskStop(downLoadSqlInfo,stopSupportBreakpoint);
                            break;
                        case "download.task.Listener.onError":
                            if(mDownLoadListener != null ){
                                mDownLoadListener.onTaskError(downLoadSqlInfo);
                            }
                            onDownLoadTaskError(downLoadSqlInfo);
                    }
                    break;
                // Answers the local broadcast that onServerResponse sends after a code-1010 login,
                // so silenceLoginSuccess runs once that login is stored.
                case SilenceLoginReceiver:
                    action = intent.getAction();
                    if(StringUtils.isEmpty(action)){
                        return;
                    }
                    if(action.equals("action.silence.login.success")){
                        silenceLoginSuccess();
                    }
                    break;
                case BluetoothState:
                    Logger2.warn("tatddd",intent.getAction().toString().trim());
                    break;
                case LogErr:
                    int code =  intent.getIntExtra("code",0);
                    // Codes 70 and 32 act only while the application is marked connecting. That
                    // flag is cleared before posting, so a repeated error does not post a second
                    // message until a new login sets it again.
                    if(code == 70 || code == 32)
                    {
                        if(N2Application.getInstance().isConnecting()) {
                            N2Application.getInstance().setConnecting(false);
                            Logger2.warn("err","err code="+code);
                            Logger2.warn("err","err msg="+intent.getStringExtra("msg"));
                            if (code == 70)
                            {
                                // The server's text travels in msg.obj, and handleMessage passes
                                // it to toErrLoginActivity. A missing "msg" extra leaves obj null.
                                Message message = new Message();
                                message.what = LOGIN_SESSION_CONFLICT_ERR_VALUE;
                                message.obj = intent.getStringExtra("msg");
                                mHandler.sendMessage(message);
                            } else if (code == 32)//无效的登陆
                            {
                                Message message = new Message();
                                message.what = LOGIN_INVALID_LOGIN_ERR_VALUE;
                                message.obj = intent.getStringExtra("msg");
                                mHandler.sendMessage(message);
                            }
                        }
                    }else if(code == 1){//蓝牙断开
                        if(N2Application.getInstance().isConnecting()){
                            if(N2Application.getInstance().isBound()){
                                break;
                            }
                            mHandler.sendEmptyMessage(BLE_DIS_ERR);
                        }
                    }
                    break;
                // Only "action.music.player" goes on to handMusicPlayerMsg. Other music actions
                // are just logged.
                case MusicReceiver:
                    String musicAction = intent.getAction();
                    if(musicAction != null) {
                        Logger2.warn("LEO_ADAPTER",musicAction);
                        if(musicAction.equals("action.music.player")){
                            handMusicPlayerMsg(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
            } finally {
                lock.unlock();
            }

        }
    };

    /**
     * Returns the application singleton rather than the platform's context. Everything in this
     * class that calls getApplicationContext, including the N2Application cast in onCreate,
     * depends on that.
     */
    @Override
    public Context getApplicationContext() {
        return N2Application.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the system recreates this activity with saved state, it does not restore it.
        // Instead it starts N2BaseActivity with FLAG_ACTIVITY_CLEAR_TASK and kills its own
        // process.
        if(savedInstanceState != null){
            Intent intent = new Intent(N2Application.getInstance(),N2BaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        Nammu.init(getApplicationContext());
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before any content is set,
        // which is why it comes ahead of super.onCreate and setContentView.
        requestWindowFeature(1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        mApplication = (N2Application) this.getApplicationContext();
        mLBM = LocalBroadcastManager.getInstance(this);
        super.onCreate(savedInstanceState);

        // 0x00400000 is Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT. A launch that only brings an
        // existing task forward finishes at once, before the monitor is registered or the
        // requester is built.
        if ((getIntent().getFlags() & 0x00400000) != 0) {
            finish();
            return;
        }
        // Registers this activity's monitor so application broadcast events reach onEvent; onResume
        // registers it again when the screen comes back to the front. onDestroy clears it while it is
        // still the registered one.
        N2Application.setMonitor(monitor);
        isDestroy = false;
        // Each screen gets its own requester, with this activity as the ServerListener, so
        // responses come back to onServerResponse here.
        okHttpClient = new ServerRequester(this);
    }



    /**
     * Walks every app task and keeps the top activity of the last one in the list. Below API 23 it
     * returns "" because getTaskInfo().topActivity is only read from M on. Any failure also leaves
     * the result "".
     */
    public String getTopPackage() {
        List<ActivityManager.AppTask> appTask = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks();
        String className = "";
        try {
            for (ActivityManager.AppTask appTask1 : appTask) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.d("TAG", "查找topActivity: " + appTask1.getTaskInfo().topActivity );
                    className = appTask1.getTaskInfo().topActivity.getClassName();
                }
            }
        } catch (Exception e) {

        }

        return className;
    }

    /**
     * Starting the activity that is already on top of the task is skipped, so a double tap does
     * not stack two copies. Intents without a component throw inside the try and are started
     * normally.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            if (intent.getComponent().getClassName().equals(getTopPackage())){
                Log.d("TAG", "已位于栈顶，不执行start"  );
                return;
            }
        } catch (Exception e) {

        }

        // Passes through the two-argument form so the isStarted gate below applies to every start
        // from this class.
        startActivity(intent,0);
    }

    /**
     * Starts nothing until the application reports isStarted. The flag argument is not read.
     */
    public void startActivity(Intent intent, int flag) {
        if(N2Application.getInstance().isStarted){
            super.startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen in the application each time it becomes visible; getActivityName and
        // isTopActivity read that record back.
        N2Application.getInstance().saveCurrentAddress();
    }

    public String getName(){
        return this.getClass().getName();
    }

    public void setActivityName(Class clazz){
        lock.lock();
        // The class name is written under the same lock the monitor uses, so onEvent never sees it
        // half-set. A null class leaves the record unchanged.
        if(clazz != null) N2Application.getInstance().setCurrentAddress(clazz.getName());
        lock.unlock();
    }

    protected  String getActivityName(){
        return N2Application.getInstance().getCurrentAddress();
    }

    /**
     * Routes a proto HTTP response by its action code to one hook. Code 1020 is also handed to the
     * application's dispatchMessage after its hook runs. Codes without a case are ignored.
     */
    public void onHttpResponse(final int actCode, final HttpMessage.HttpResponse response) {
        Logger2.traceTagged("xjp","onHttpResponse ActCode = " + actCode);
        switch (actCode) {
            case 1021:
                onUpdateUserDataResponse(response);
                break;
            case 1020:
                onGetUserDataResponse(response);
                Logger2.traceTagged("xjp","onHttpResponse ActCode = finish_base");

                N2Application.getInstance().dispatchMessage(response);
                break;
            case 1000:
                onLoginResponse(response);
                break;
            case 1010:
                onSilenceLoginResponse(response);
                break;
            default:
                break;
        }
    }

    public void onLoginResponse(HttpMessage.HttpResponse response){

    }
    public void onSilenceLoginResponse(HttpMessage.HttpResponse response){

    }
    public void onUpdateUserDataResponse(HttpMessage.HttpResponse response){

    }

    public void onGetUserDataResponse(HttpMessage.HttpResponse response){

    }

    protected void silenceLoginSuccess(){

    }

    /**
     * Binding with BIND_AUTO_CREATE starts N2Service if needed. The result arrives later in
     * mConnection, so mService is still null right after this returns. setContentView calls this
     * on every content change.
     */
    public void bindN2Service() {
        Intent intent = new Intent(this, N2Service.class);
        intent.setPackage(getPackageName());
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    protected final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast works only for a service running in this process, whose binder is a
            // LocalBinder.
            N2Service.LocalBinder binder = (N2Service.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            N2BaseActivity.this.onServiceConnected();
            ServiceConnectionMode();
            // The application keeps the same service reference, so code without an activity can
            // reach it. The hooks above run before it is set.
            N2Application.getInstance().service = mService;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the bound flag is cleared here; mService keeps its old value until onDestroy.
            mBound = false;
        }

    };

    public void ServiceConnectionMode(){

    }

    protected void onServiceConnected(){

    }
    @Override
    public void finish() {
        // Any global loading dialog is closed before the screen goes, so it does not outlive the
        // activity.
        LoadingDialogs.hideLoading();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        if (mBound) {
            // Unbinding happens before super.onDestroy, while the connection is still valid.
            unbindService(mConnection);
            mBound = false;
        }
        super.onDestroy();
        mDownLoadListener = null;
        okHttpClient = null;
        // The monitor is cleared while it is still the one the application holds, then nulled.
        // Events that are already queued therefore find no handler on this screen.
        N2Application.clearMonitor(monitor);
        monitor = null;
        mService = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen's monitor again, so events go to whichever screen resumed last.
        N2Application.setMonitor(monitor);
        inBackground = false;
        isDestroy = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
    }

    protected void initListener() {

    }

    public void onBleConnected(){

    }

    public void onBleDisconnect(){

    }

    public void onClassBluetoothConnected(){

    }

    public void onClassBluetoothDisconnect(){

    }
    protected void onCmdReceiver(){

    }
    public void onNetWorkChanged(boolean isAvailable){

    }
    public void onN2StepsChanged(long steps,long calorie,long journey,int bpm){

    }
    public void onN2DevInfo(){

    }

    public void onN2BatInfo(){

    }

    public void onN2HeartRateChanged(){

    }

    public void onN2CmdResponse(long cmd, byte[] data){

    }

    protected void updateE1022AutoPlay(byte[] data){

    }

    protected void netWorkInfoChanged(NetworkInfo info){

    }

    protected void handMusicPlayerMsg(Intent intent){

    }

    protected void onDownLoadTaskError(DownloadTask task){

    }

    protected void onDownLoadTaskProgress(DownloadTask task, boolean isSupportBreakpoint){

    }

    protected void onDownLoadTaskStart(DownloadTask task){

    }

    protected void onDownLoadTaskStop(DownloadTask task, boolean isSupportBreakpoint){

    }

    protected void onDownLoadTaskSuccess(DownloadTask task){

    }

    protected void doServiceConnected(){

    }

    protected void doServiceDisconnected(){

    }

    /**
     * Looks up the optional inline loading view. Layouts without these ids leave the fields null,
     * and showLoadingView then falls back to LoadingDialogs.
     */
    protected void findViewById(){
        loadingView = findViewById(R.id.loading_view);
        loadingImageView = (ImageView) findViewById(R.id.loading_img_view);
    }

    /**
     * Order matters. View binding comes first, then the destroyed check, view lookup, toolbar,
     * status bar, listeners and finally the service binding, so the listeners and
     * onServiceConnected can rely on the views. The layout must contain R.id.toolbar, because
     * initToolbar uses it without a null check.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initButterKnife();
        if(isDestroy)return;
        findViewById();
        initToolbar();
        setStatusBarDark();
        initListener();
        bindN2Service();
    }

    /**
     * The view form skips view lookup and initListener, so the inline loading view stays null and
     * the loading dialog is used.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if(isDestroy)return;
        initToolbar();
        setStatusBarDark();
        bindN2Service();
    }


    /**
     * Same test as isSupportStep and isN2SportsHeadset: all three return the application's
     * sports-headset flag.
     */
    public boolean isSportsHeadphones(){
       return  N2Application.getInstance().isN2SportsHeadset();
    }
    public boolean isSupportStep(){
       return  N2Application.getInstance().isN2SportsHeadset();
    }

    public void onClickBackBtn(View v) {
        finish();
    }

    /**
     * Posted to the handler so it can be called from any thread; the dialog itself is built on the
     * main thread.
     */
    public void showCheckPermssionDialog(final String permission) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                permssionDialog(permission);
            }
        });
    }

    public void dissPermssionDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dissPermssion();
            }
        });
    }

    public void dissPermssion() {
        if (mVerdictDialog!=null){
            if (mVerdictDialog.isShowing()){
                mVerdictDialog.dismiss();
            }
        }
    }

    /**
     * One dialog is created and kept, so later calls only change its text. Its second button opens
     * this app's system settings page.
     */
    public void permssionDialog(String permission){
        if(mVerdictDialog==null) {
            mVerdictDialog = new VerdictDialog(this);
            mVerdictDialog.setCallback(new VerdictDialog.VerdictCallback() {
                @Override
                public void onFirstClick() {

                }

                @Override
                public void onSecondClick() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }
        mVerdictDialog.showVerdict(permission,getString(R.string.cancel),getString(R.string.confirm));
        mVerdictDialog.show();
    }
    /**
     * Returns true only when storage write is already granted. With a rationale, the settings
     * dialog is shown. Otherwise the permission is requested: a refusal shows that dialog, and on
     * grant the dialog closes and the check runs again. A pending request returns false.
     */
    protected boolean checkExternalPermissions(int requestCode) {
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;

        } else {
            if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                    return false;
                }else{
                    // requestCode is captured by the callback, so a grant runs the same check
                    // again with the same code. That second run returns true, but the value is
                    // dropped.
                    Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            dissPermssionDialog();
                            checkExternalPermissions(requestCode);
                        }

                        @Override
                        public void permissionRefused() {
                            showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                        }
                    });
                }
            }
        }
        return false;
    }

    protected DownloadManager getDownLoadManager() {
        return N2Application.getInstance().getDownloadManager();
    }

    public void onPermissionGranted(int requestCode){

    }

    /**
     * Queues the track in the service and reports success without checking the result. mService
     * must already be bound.
     */
    public void addMusic(PlayableTrack track) {
        mService.addSong(track);
        makeText(getString(R.string.add_to_playlist_success), 0);
    }

    /**
     * Only asks when on mobile data, the application's mobile-play switch is off and the track is
     * not cached. On confirm it stores the choice, turns the switch on and calls playMusicList
     * again, which now gets past this check. It returns true whenever the dialog is shown, so the
     * caller stops.
     */
    private boolean isNotWifi(final PlayableTrack track, final List<PlayableTrack> trackMsgs, final int page,final int postion){
        if(NetworkUtils.isMobileConnected(this) && !N2Application.getInstance().isEnabled()
                && !MusicCacheManager.getInstance().isSongCached(getApplicationContext(),track)){
            final BottomConfirmDialog dialog = new BottomConfirmDialog(this);
            dialog.showVerdict(this.getString(R.string.is_play_3g),null,null);
            dialog.setConfirmText(getString(R.string.play_continue));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setCallback((confirm)->{
                if(confirm){
                    AppPreferences.set3GPlay(true);
                    N2Application.getInstance().setEnabled(true);
                    playMusicList(trackMsgs, page, postion);
                    dialog.dismiss();
                }

            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * True only when the player has a current song and a playlist of the same length as trackMsgs,
     * the track has a URL, and the track is found in that playlist by isListMusicContain.
     */
    private boolean inPlaying(PlayableTrack track,List<PlayableTrack> trackMsgs){
        if(mService.getMusicPlayer() == null){
            return false;
        }
        if(StringUtils.isEmpty(track.getSongUrl())){
            return false;
        }
        if(mService.getMusicPlayer().getPlaylist() == null){
            return false;
        }

        if(mService.getMusicPlayer().getCurrentSong() == null){
            return false;
        }
        if(mService.getMusicPlayer().getPlaylist().size() != trackMsgs.size()){
            return false;
        }
        return isListMusicContain(mService.getMusicPlayer().getPlaylist(),track) >= 0;
    }

    public void playMusicList(final List<PlayableTrack> trackMsgs, final int page, final int postion) {
        Log.e("playMusic", "playMusic");
        // Bad input ends quietly: a null or empty list, an unbound service, or a position outside
        // 0..size-1.
        if(trackMsgs == null || mService == null || trackMsgs.size() <= 0 || trackMsgs.size() <= postion || postion < 0){
            return;
        }
        final PlayableTrack track = trackMsgs.get(postion);
        musicDetail = track.getInfo();

        // Offline play is allowed only for tracks whose extname is ".self" and that are cached.
        // Their URL is then replaced by the local download path, for example the download dir
        // followed by the separator and the local file name.
        if(!NetworkUtils.isNetworkAvailable(this)){
            if (musicDetail == null || !musicDetail.getExtname().equals(".self")){
                makeText(getString(R.string.please_check_the_network), 0);
                return;
            }
            if(MusicCacheManager.getInstance().isSongCached(getApplicationContext(),track)){
                String path = StoragePaths.getDownloadDir(mApplication) + File.separator + MusicUtils.getLocalFileName(track);
                track.setSongUrl(path);
            }else{
                makeText(getString(R.string.please_check_the_network), 0);
                return;
            }
        }
        // When musicDetail is null and the network is up, nothing past this line plays.
        playSongMsg = track.getSongMsg();
        if (musicDetail!=null) {
            // Paid tracks only show a message; isNotWifi is checked after this, so paid tracks
            // never prompt about mobile data.
            if (musicDetail.isPay()){
                makeText("该歌曲需要单独购买，请到酷狗中购买！", 0);
            } else {
                Logger2.warn("LEO_BUG_REQUEST",musicDetail.getHash());
                if(isNotWifi(track,trackMsgs,page,postion)){
                    return;
                }
                // This branch needs the track already in the player's playlist and a playlist of
                // the same length as the new list; the other branch handles every other case.
                if (mService.getMusicPlayer()!=null && StringUtils.isNotEmpty(track.getSongUrl())
                        && mService.getMusicPlayer().getPlaylist()!=null && mService.getMusicPlayer().getCurrentSong()!=null
                        && isListMusicContain(mService.getMusicPlayer().getPlaylist(),track) >= 0 && trackMsgs.size() == mService.getMusicPlayer().getPlaylist().size()){
                    // songUrl can hold one of these two code values instead of an address. One
                    // shows a message, the other opens the VIP dialog. Both return without
                    // playing.
                    if (track.getSongUrl().equals("200102") || track.getSongUrl().equals("200103")){
                        if (track.getSongUrl().equals("200103")){
                            makeText("哎呀，暂无版权，你可以听听其他歌曲！", 0);
                            return;
                        }
                        if (track.getSongUrl().equals("200102")){
                            MusicVipDialog vipDialog = MusicVipDialog.create();
                            vipDialog.setListener(new MusicVipDialog.MusicVipListener() {
                                @Override
                                public void onResult(boolean vip) {
                                    if (vip){
                                        Intent intent = new Intent(N2BaseActivity.this, WebViewActivity.class);
                                        intent.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                                        startActivity(intent);
                                    }
                                }
                            });
                            vipDialog.show(this);
                        }
                        return;
                    }
                    // When the same track (same URL, hash and remark) is already playing from a
                    // same-length playlist, only the player screen opens. Otherwise the list is
                    // handed to the service first.
                    if(track != null && mService.getCurrentMusic() != null && StringUtils.isNotEmpty(track.getSongUrl()) && StringUtils.isNotEmpty(mService.getCurrentMusic().getSongUrl())
                    && mService.getCurrentMusic().getSongUrl().equals(track.getSongUrl()) && mService.getCurrentMusic().getInfo().getHash().equals(track.getInfo().getHash())
                    && mService.getCurrentMusic().getInfo().getRemark().equals(track.getInfo().getRemark()) && mService.getMusicPlayer().getPlaylist().size() == trackMsgs.size() && mService.isPlaying()){
                        startMusicPlayerActivity();
                    }else{
                        mService.playMusicList(trackMsgs,page,postion);
                        startMusicPlayerActivity();
                    }
                } else {
                    if(musicDetail != null){
                        // A known URL plays at once. A null URL is fetched first, with the loading
                        // dialog up until the callback runs.
                        if(track.getSongUrl() != null){
                            if(mService.getCurrentMusic() != null && StringUtils.isNotEmpty(track.getSongUrl()) && StringUtils.isNotEmpty(mService.getCurrentMusic().getSongUrl())
                                    && mService.getCurrentMusic().getSongUrl().equals(track.getSongUrl()) && mService.getMusicPlayer().getPlaylist().size() == trackMsgs.size()
                                    && mService.isPlaying()){
                                startMusicPlayerActivity();
                            }else{
                                mService.playMusicList(trackMsgs,page,postion);
                                startMusicPlayerActivity();
                            }
                        }else{
                            LoadingDialogs.showLoading(this);
                            KuGouApi.getInstance().fetchPlayUrl(N2BaseActivity.this,musicDetail.getHash(),musicDetail.getAlbum_id(),new ApiCallback<KGMusicPlayEntity>() {
                                @Override
                                public void onSuccess(KGMusicPlayEntity kgMusicPlayEntity) {
                                    Logger2.warn("LEO_BUG_REQUEST",musicDetail.getFilename());
                                    hideLoadingView();
                                    // Code 0 means the fetched data is the playable URL, which is
                                    // stored in the track before the same playing-or-restart
                                    // choice as above.
                                    if(kgMusicPlayEntity.getCode() == 0){
                                        track.setSongUrl(kgMusicPlayEntity.getData());
                                        if (mService.getCurrentMusic() != null && StringUtils.isNotEmpty(track.getSongUrl()) && StringUtils.isNotEmpty(mService.getCurrentMusic().getSongUrl())
                                                && mService.getCurrentMusic().getSongUrl().equals(track.getSongUrl()) && mService.getMusicPlayer().getPlaylist().size() == trackMsgs.size()
                                                && mService.isPlaying()){
                                            startMusicPlayerActivity();
                                        }else{
                                            mService.playMusicList(trackMsgs,page,postion);
                                            startMusicPlayerActivity();
                                        }
                                    }else{
                                        // Fetch failures repeat the two code values used above in
                                        // songUrl, and any other code is shown as code plus
                                        // message.
                                        if(kgMusicPlayEntity.getCode() == 200103){
                                            makeText("哎呀，暂无版权，你可以听听其他歌曲！", 0);
                                            Logger2.warn("LEO_BUG_REQUEST","错误码："+kgMusicPlayEntity.getCode() + "\n错误信息："+kgMusicPlayEntity.getMsg());
                                        }else if (kgMusicPlayEntity.getCode() == 200102){
                                            MusicVipDialog vipDialog = MusicVipDialog.create();
                                            vipDialog.setListener(new MusicVipDialog.MusicVipListener() {
                                                @Override
                                                public void onResult(boolean vip) {
                                                    if (vip){
                                                        Intent intent = new Intent(N2BaseActivity.this, WebViewActivity.class);
                                                        intent.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            vipDialog.show(N2BaseActivity.this);
                                            Logger2.warn("LEO_BUG_REQUEST","错误码："+kgMusicPlayEntity.getCode() + "\n错误信息："+kgMusicPlayEntity.getMsg());
                                        } else {
                                            makeText(kgMusicPlayEntity.getCode()+ kgMusicPlayEntity.getMsg(), 0);
                                        }

                                    }
                                }

                                @Override
                                public void onError(String msg, int code) {
                                    hideLoadingView();
                                    makeText(msg, 0);
                                }
                            });
                        }
                    }
                }
            }
        }


    }

    /**
     * Two tracks match when their ids are equal and positive, or when song name plus singer name
     * match as one string. Because && binds tighter, the id test needs track2's id above 0. For
     * example, ids 7 and 7 match, and ids 0 and 0 match only by name.
     */
    public boolean isCheckMusic(PlayableTrack track1,PlayableTrack track2){
        return  track1.getSongId() == track2.getSongId()
                && track2.getSongId() > 0 || (track2.getSongName() + track2.getSingerName()).equals(track1.getSongName() + track1.getSingerName());
    }

    /**
     * Returns the index of the first entry that matches by the same rule as isCheckMusic, or -1.
     */
    public int isListMusicContain(List<PlayableTrack> msgs, PlayableTrack track2){
        int i = 0;
        for (;i<msgs.size();i++){
            PlayableTrack track1 = msgs.get(i);
            if (track1.getSongId() == track2.getSongId() && track2.getSongId()>0
                    || (track2.getSongName() + track2.getSingerName()).equals(track1.getSongName() + track1.getSingerName())){
                return i;
            }
        }
        return -1;
    }

    protected void startMusicPlayerActivity() {
        Intent intent = new Intent(N2BaseActivity.this, PlayerActivity.class);
        // SINGLE_TOP reuses a PlayerActivity that is already on top. The overridden startActivity
        // also skips it when it is the top of the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The track goes right after the current song rather than at the end; null or an unbound
     * service does nothing.
     */
    public void nextPlayMusic(final PlayableTrack track) {
        if(track != null && mService != null){
            mService.getMusicPlayer().insertAfterCurrent(track);
            makeText(N2BaseActivity.this.getString(R.string.add_to_playlist_success), 0);
        }
    }

    public void nextPlayMusic(final List<PlayableTrack> trackMsgs) {
        if(trackMsgs != null && trackMsgs.size() > 0 && mService != null){
            mService.getMusicPlayer().insertAllAfterCurrent(trackMsgs);
            makeText(N2BaseActivity.this.getString(R.string.add_to_playlist_success), 0);
        }
    }
    /**
     * Adds each track one by one and shows a single message at the end. An empty list still shows
     * it.
     */
    public void addMusic(List<PlayableTrack> trackMsgs) {
        for (PlayableTrack track : trackMsgs) {
            mService.addSong(track);
        }
        makeText(getString(R.string.add_to_playlist_success), 0);
    }

    protected boolean isN2SportsHeadset(){
       return  N2Application.getInstance().isN2SportsHeadset();
    }



    /**
     * 设置状态栏为深色（黑色）
     */
    protected void setStatusBarDark() {
        // From API 21 the status bar is drawn transparent over the content with a stable
        // fullscreen layout. From API 23 the light-status-bar flag also asks for dark icons. The
        // StatusBarUtil call then sets the final color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.tranparent_white));
        } else {
            // Below API 21 only the translucent-status flag is added to the window attributes.
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // Both vendor calls run on every device and quietly return false where their window flags
        // are absent.
        MIUISetStatusBarLightMode(getWindow(), true);
        FlymeSetStatusBarLightMode(getWindow(), true);

    }

    protected void initToolbar() {
        mToolbarTb = (Toolbar) findViewById(R.id.toolbar);
        // Clears the title and makes the toolbar background fully transparent before it becomes
        // the action bar; the action bar title is also hidden.
        mToolbarTb.setTitle("");
        mToolbarTb.getBackground().setAlpha(0);
        setSupportActionBar(mToolbarTb);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 设置状态栏字体图标为深色（MIUI）
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        // Looks up a vendor window-params class and its dark-mode flag by reflection, then calls
        // setExtraFlags on the window. Any missing class, field or method ends in the catch and
        // returns false.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask. (flag, flag) sets the bit and (0, flag)
                // clears it, leaving other bits alone.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Reads two hidden fields of WindowManager.LayoutParams by reflection, turns the dark-icon
        // bit on or off in the vendor flags, and writes the params back. Devices without the
        // fields return false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Setting ORs the bit in and clearing ANDs with its inverse. For example,
                    // flags 0b100 with bit 0b010 become 0b110, and back to 0b100 when cleared.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * Base message handling runs before any subclass switch. Only the loading timeout and the two
     * login-error codes are acted on here; other codes pass through unchanged.
     */
    public void handleMessage(Message msg) {
        if (isDestroy) {
            return;
        }
        if (msg.what == MSG_LOADING_TIMEOUT) {
            hideLoadingView();
        } else if (msg.what == LOGIN_SESSION_CONFLICT_ERR_VALUE) {
            // msg.obj is the server text the monitor stored, and toErrLoginActivity receives it as
            // a string.
            toErrLoginActivity(msg.obj.toString());
        } else if (msg.what == LOGIN_INVALID_LOGIN_ERR_VALUE) {
            toErrLoginActivity(msg.obj.toString());
        }
    }
    public void toErrLoginActivity(String err){

    }

    public void LogErrHandler(final ErrorMessage.ErrorResponse err) {
        err.getMsg().toString().trim();
        if (err.getCode() != 70) {
            err.getCode();
        }
    }

    /**
     * Holds the activity weakly, so delayed messages do not keep a finished screen in memory.
     * Messages are dropped once the activity is collected or destroyed.
     */
    public static class WeakHandler extends Handler {

        private final WeakReference<N2BaseActivity> mActivity;

        public WeakHandler(N2BaseActivity activity) {
            mActivity = new WeakReference<N2BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            N2BaseActivity activity = mActivity.get();
            if (activity == null || activity.isDestroy) {
                return;
            }
            activity.handleMessage(msg);
        }
    }

    /**
     * Order matters: playback stops, the notification is hidden, then the stored Bluetooth address
     * is cleared. That key, the account id plus "ble_adress_record", is built before resetSession
     * runs. Downloads and notifications stop next, then the session is reset and the screen
     * closes.
     */
    public void logoutAndResetSession() {
        if (mService != null) {
            mService.stopAll();
            mService.stopMusic();
        }
        MusicNotifier.getInstance().hideMusicNotification();
        SharedPrefs.getInstance().put(N2Application.getInstance(), N2Application.getInstance().getAccountId() + "ble_adress_record", "");
        getDownLoadManager().stopAll();
        MusicNotificationManager.getInstance(N2Application.getInstance()).removeAllNotifications();
        N2Application.getInstance().resetSession();
        finish();
    }

    /**
     * Shows the settings dialog when a rationale is due, otherwise asks. A grant closes any
     * permission dialog and a refusal shows it.
     */
    public void checkContactPermission(){
        if (Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)){
            showCheckPermssionDialog(getString(R.string.permission_read_contacts_hint));
        }else{
            Nammu.askForPermission(this, Manifest.permission.READ_CONTACTS, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    dissPermssionDialog();
                }

                @Override
                public void permissionRefused() {
                    showCheckPermssionDialog(getString(R.string.permission_read_contacts_hint));
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Nammu needs every result to route to the callbacks given in askForPermission; without
        // this call those callbacks never fire.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void initButterKnife(){

    }

    /**
     * Reads the album passed in the launching intent under "album_msg". It returns null when the
     * extra is absent or the bytes do not parse.
     */
    protected AlbumMsgProto.AlbumMsg getAlbumMsg(){
        try {
           byte[] protoBytes = getIntent().getByteArrayExtra("album_msg");
           if(protoBytes != null){
               return AlbumMsgProto.AlbumMsg.parseFrom(protoBytes);
           }
       } catch (InvalidProtocolBufferException e) {
           e.printStackTrace();
       }
       return null;
    }

    /**
     * Same as getAlbumMsg for the "Station_msg" extra.
     */
    protected StationMsgProto.StationMsg getStationMsg(){
        try {
            byte[] protoBytes = getIntent().getByteArrayExtra("Station_msg");
            if(protoBytes != null){
                return StationMsgProto.StationMsg.parseFrom(protoBytes);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void exit(){
        finish();
    }

    /**
     * If showing fails, a looper is prepared when the thread has none and the toast is tried
     * again. Looper.loop then blocks this thread until its looper quits.
     */
    public void makeText(final String msg){
        try{
          makeText(msg, Toast.LENGTH_SHORT);
        } catch (Exception e){
            if(Looper.myLooper() == null){
                Looper.prepare();
            }
            makeText(msg, Toast.LENGTH_SHORT);
            Looper.loop();
        }
    }

    /**
     * All three showToast forms inflate the custom layout once and reuse it. They cancel the
     * previous toast first, so only the latest message shows. Null, empty or destroyed-screen
     * calls do nothing.
     */
    public void showToast(String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        if(isDestroy){
            return;
        }
        if (layoutToast == null) {
            LayoutInflater inflate = getLayoutInflater();
            layoutToast = inflate.inflate(R.layout.custome_toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root), false);
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(this);
        TextView text = (TextView) layoutToast.findViewById(R.id.toast_text);
        text.setText(msg);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layoutToast);
        mToast.show();
    }

    /**
     * Same as showToast(String) but with the caller's duration.
     */
    public void showToast(String msg, int duration) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        if(isDestroy){
            return;
        }
        if (layoutToast == null) {
            LayoutInflater inflate = getLayoutInflater();
            layoutToast = inflate.inflate(R.layout.custome_toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root), false);
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(this);
        TextView text = (TextView) layoutToast.findViewById(R.id.toast_text);
        text.setText(msg);
        mToast.setDuration(duration);
        mToast.setView(layoutToast);
        mToast.show();
    }

    /**
     * Same again, with the gravity applied at offset 0, 0.
     */
    public void showToast(String msg, int duration, int gravity) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        if(isDestroy){
            return;
        }
        if (layoutToast == null) {
            LayoutInflater inflate = getLayoutInflater();
            layoutToast = inflate.inflate(R.layout.custome_toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root), false);
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(this);
        TextView text = (TextView) layoutToast.findViewById(R.id.toast_text);
        text.setText(msg);
        mToast.setDuration(duration);
        mToast.setGravity(gravity, 0, 0);
        mToast.setView(layoutToast);
        mToast.show();
    }

    /**
     * Every makeText call in this document ends here. The message goes into a ToastFragment, and
     * duration is not passed to it.
     */
    public void makeText(final String msg, int duration){

        if (msg == null || msg.isEmpty()) {
            return;
        }

        if(isDestroy){
            return;
        }
        ToastFragment toastFragment = ToastFragment.newInstance(msg);
        toastFragment.show(this);
    }

    /**
     * True when the top activity's class name contains the given text, or when the application's
     * stored address matches it. Empty input, or no ActivityManager, gives false.
     */
    protected boolean isTopActivity(final String activity){
        if(StringUtils.isEmpty(activity)){
            return false;
        }
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if(manager == null){
            return false;
        }
        final ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        if(cn.getClassName().contains(activity)){
            return true;
        }
        if(N2Application.getInstance().isSameAddress(activity)){
            return true;
        }
        if(cn.getClassName().contains(activity)){
            return true;
        }
        return false;
    }



    protected void showLoadingView(){
        if((loadingView == null || loadingImageView == null)){
            LoadingDialogs.showLoading(this);
            return;
        }
        // Any earlier timeout is removed before a new 20-second one (20 * 1000 ms) is posted, so
        // repeated calls extend the spinner rather than cutting it short.
        mHandler.removeMessages(MSG_LOADING_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT,20 * 1000);
        // The animation starts only when the view was hidden, so a second call does not restart
        // it.
        if(loadingView != null && loadingView.getVisibility() != View.VISIBLE){
            loadingView.setVisibility(View.VISIBLE);
            loadingImageView.setImageResource(R.drawable.loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loading);
            animationDrawable.setBounds(new Rect(0, 0, animationDrawable.getIntrinsicWidth(), animationDrawable.getIntrinsicHeight()));
            loadingImageView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    /**
     * Same as showLoadingView() but with the caller's timeout in milliseconds.
     */
    protected void showLoadingView(long timeOut){
        if((loadingView == null || loadingImageView == null)){
            LoadingDialogs.showLoading(this);
            return;
        }
        mHandler.removeMessages(MSG_LOADING_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT,timeOut);
        if(loadingView != null && loadingView.getVisibility() != View.VISIBLE){
            loadingView.setVisibility(View.VISIBLE);
            loadingImageView.setImageResource(R.drawable.loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loading);
            animationDrawable.setBounds(new Rect(0, 0, animationDrawable.getIntrinsicWidth(), animationDrawable.getIntrinsicHeight()));
            loadingImageView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    protected void hideLoadingView(){
        // When the inline view is absent or already hidden, the global loading dialog is closed
        // instead. This is how dialogs opened by doSendRequest or playMusicList get closed.
        if(loadingView == null || loadingImageView == null || loadingView.getVisibility() != View.VISIBLE){
            LoadingDialogs.hideLoading();
            return;
        }
        loadingView.setVisibility(View.INVISIBLE);
        loadingImageView.setImageResource(android.R.color.transparent);
    }

    /**
     * The three checkPermission forms hand one permission, two permissions or an array straight to
     * Nammu with the caller's callback.
     */
    public void checkPermission(String permission,PermissionCallback callback){
        Nammu.askForPermission(this,permission,callback);
    }

    public void checkPermission(String permission,String permission2,PermissionCallback callback){
        Nammu.askForPermission(this,new String[]{permission,permission2},callback);
    }

    public void checkPermission(String[] permissions,PermissionCallback callback){
        Nammu.askForPermission(this,permissions,callback);
    }

    public void getOverlayPermission(){
        // One brand gets the app details page and the others, from API 23, get the overlay
        // permission page. Below 23 on other brands nothing opens.
        if(DeviceUtils.getBrand().equalsIgnoreCase("vivo")){
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.getPackageName()));
            // NEW_TASK is needed because the intent is started from the application context rather
            // than from this activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            N2Application.getInstance().startActivity(localIntent);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Intent localIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            N2Application.getInstance().startActivity(localIntent);
        }
    }

    /**
     * Sends the action with no body.
     */
    protected void doSendRequest(ClientActionOuterClass.ClientAction action, boolean showLoading){
        doSendRequest(action, null, showLoading);
    }

    /**
     * Offline, it shows a message and sends nothing. Otherwise the optional loading dialog opens,
     * and the result comes back through onServerResponse or onServerExceptionResponse, both of
     * which close it.
     */
    protected void doSendRequest(ClientActionOuterClass.ClientAction action, ByteString body, boolean showLoading){
        if(!NetworkUtils.isNetworkAvailable(this)){
            makeText(getString(R.string.please_check_the_network), 0);
            return;
        }
        if(showLoading){
            LoadingDialogs.showLoading(this);
        }
        LogHelper.logDebug("http request code = " + action.getNumber());
        if(okHttpClient == null){
            okHttpClient = new ServerRequester(this);
        }
        okHttpClient.sendRequest(action, body);
    }

    /**
     * Builds the update-check URL from the default environment's OTA URL, the connected device
     * type and version. For example, type 5 and version 12 give the prefix followed by
     * "5&version=12".
     */
    protected void doSendRequest(String body, boolean showLoading){
        if(!NetworkUtils.isNetworkAvailable(this)){
            makeText(getString(R.string.please_check_the_network), 0);
            return;
        }
        if(showLoading){
            LoadingDialogs.showLoading(this);
        }
        int deviceType = BluetoothClientControl.getDeviceState().getDeviceType();
        int version = BluetoothClientControl.getDeviceState().getVersionCode();
        String url = ServerConfig.Environment.getDefault().getOtaUrl() + deviceType + "&version=" + version;
        if(okHttpClient == null){
            okHttpClient = new ServerRequester(this);
        }
        okHttpClient.sendOtaRequest(url, body);
    }

    /**
     * Offline, it shows a message and downloads nothing. Otherwise the image at url is saved to
     * savePath through the same requester.
     */
    protected void downloadImg(String url, String savePath){
        if(!NetworkUtils.isNetworkAvailable(this)){
            makeText(getString(R.string.please_check_the_network), 0);
            return;
        }
        if(okHttpClient == null){
            okHttpClient = new ServerRequester(this);
        }
        okHttpClient.downloadImage(mApplication, url, savePath);
    }

    @Override
    public void onServerResponse(int code, ByteString data) {
        // Loading is closed for every response before any parsing, so a parse failure cannot leave
        // it open.
        hideLoadingView();
        LogHelper.logDebug("http response code = " + code);
        // Codes 1000 and 1010 are both login responses and share this path. A body that does not
        // parse returns at once, so doServerResponse is not called for it.
        if(code == 1000 || code == 1010){
            LoginRespProto.LoginResp resp;
            try {
                resp = LoginRespProto.LoginResp.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return;
            }
            if(resp != null){
                Logger2.traceTagged("LEO_LL", "login response received");
                // The whole response is kept in Base64 under "localData" in shared prefs, next to
                // the session key that is set on the application and in AppPreferences.
                String localData = Base64.encodeToString(resp.toByteArray(), Base64.DEFAULT);
                SharedPrefs.getInstance().put(N2Application.getInstance(), "localData", localData);
                String sessionKey = resp.getSessionKey();
                N2Application.getInstance().setLoginResp(resp);
                // Marks the session as connecting and forces the Bluetooth client to connected
                // before onLoginSuccess runs, so the LogErr and refreshFloatView checks see a live
                // session.
                N2Application.getInstance().setConnecting(true);
                BluetoothClientControl.setForceConnected(true);
                N2Application.getInstance().setSessionKey(sessionKey);
                AppPreferences.setSessionKey(sessionKey);
                N2Application.getInstance().onLoginSuccess();
                // Only the silent login (1010) broadcasts "action.silence.login.success", which
                // comes back through the monitor as silenceLoginSuccess.
                if(code == 1010){
                    N2Application.getInstance().sendLocalBroadcast(new Intent("action.silence.login.success"));
                }
                try {
                    // Each device type's texts and image URLs are saved under a key plus the type
                    // number; for type 3 the name goes under "DeviceName3". The two module values
                    // are saved as strings.
                    List<DeviceTypeMsgProto.DeviceTypeMsg> deviceTypeMsgList = resp.getDeviceTypeMsgList();
                    for (int i = 0; i < deviceTypeMsgList.size(); i++) {
                        DeviceTypeMsgProto.DeviceTypeMsg msg = deviceTypeMsgList.get(i);
                        AppPreferences.saveString("DeviceDesc" + msg.getDeviceType(), msg.getDeviceDesc());
                        AppPreferences.saveString("DeviceName" + msg.getDeviceType(), msg.getDeviceName());
                        AppPreferences.saveString("GuideImageUrl" + msg.getDeviceType(), msg.getGuideImageUrl());
                        AppPreferences.saveString("ImageUrl" + msg.getDeviceType(), msg.getImageUrl());
                        AppPreferences.saveString("OpImageUrl" + msg.getDeviceType(), msg.getOpImageUrl());
                        AppPreferences.saveString("music_module" + msg.getDeviceType(), "" + msg.getMusicModule());
                        AppPreferences.saveString("sport_module" + msg.getDeviceType(), "" + msg.getSportModule());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(code == 1690){
            GetConfigDeviceSetRespProto.GetConfigDeviceSetResp resp;
            try {
                // The 1690 response updates name and operation image per type and stores each type
                // message in DeviceConfigStore. A parse failure returns before the config is saved
                // or doServerResponse runs.
                resp = GetConfigDeviceSetRespProto.GetConfigDeviceSetResp.parseFrom(data);
                List<DeviceTypeMsgProto.DeviceTypeMsg> deviceTypeMsgList = resp.getDeviceTypeMsgList();
                for (int i = 0; i < deviceTypeMsgList.size(); i++) {
                    DeviceTypeMsgProto.DeviceTypeMsg msg = deviceTypeMsgList.get(i);
                    AppPreferences.saveString("DeviceName" + msg.getDeviceType(), msg.getDeviceName());
                    AppPreferences.saveString("OpImageUrl" + msg.getDeviceType(), msg.getOpImageUrl());
                    DeviceConfigStore.Companion.getInstance().saveDeviceTypeMsg(N2Application.getInstance(), msg);
                    Logger2.trace("SPUtil put : " + msg.getDeviceDesc());
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return;
            }
            // The whole config is also saved in Base64 before onGetConfigDevices applies it to the
            // connected device.
            String config = Base64.encodeToString(resp.toByteArray(), Base64.DEFAULT);
            Logger2.trace(config);
            DeviceConfigStore.Companion.getInstance().saveConfigDevices(N2Application.getInstance(), config);
            onGetConfigDevices();
        }
        // Subclasses see every successfully parsed response here after the shared handling above,
        // including codes this class ignores.
        doServerResponse(code, data);
    }

    /**
     * A connected device with a known product type but no type message gets one from the stored
     * config. Event 26 is posted only when one is found. A device with no product type asks the
     * Bluetooth client to refresh its status instead.
     */
    public void onGetConfigDevices(){
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if(deviceInfo != null && deviceInfo.getProductType() > 0){
            if(deviceInfo != null && deviceInfo.getDeviceTypeMsg() == null){
                DeviceTypeMsgProto.DeviceTypeMsg msg = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgForDevice(N2Application.getInstance(), deviceInfo.getBluetoothDevice());
                if(msg != null){
                    deviceInfo.setDeviceTypeMsg(msg);
                    BluetoothClientControl.postEvent(IntStringPair.create(26, ""));
                }
            }
        }else{
            BluetoothClientControl.deviceStatusRefresh();
        }
    }

    /**
     * The plain-text form also closes loading before the subclass hook.
     */
    @Override
    public void onServerResponse(String response) {
        hideLoadingView();
        doServerResponse(response);
    }

    @Override
    public void onServerExceptionResponse(int code, int errCode, String msg) {
        hideLoadingView();
        doServerExceptionResponse(code, errCode, msg);
    }

    /**
     * The text-only error is shown to the user here, while the coded form above leaves that to the
     * subclass.
     */
    @Override
    public void onServerExceptionResponse(String msg) {
        hideLoadingView();
        makeText(msg, 0);
        doServerExceptionResponse(msg);
    }

    /**
     * Commands sent while the service is unbound are dropped without notice.
     */
    public void sendCmd(byte[] cmd){
        if(mService != null){
            mService.sendCommand(cmd);
        }
    }

    public ScanDeviceInfo getDeviceInfo(){
        return N2Application.getInstance().getDeviceInfo();
    }

    private void toScanBleActivity(){

    }

    protected void doServerExceptionResponse(int code, int errCode, String msg){

    }

    protected void doServerExceptionResponse(String msg){

    }

    protected void doServerResponse(int code, ByteString data){

    }

    protected void doServerResponse(String response){

    }

    public void showBTDialog(){


    }
    public void onN2DescriptorWrite(){

    }
    public void onBluetoothClose(){

    }

    protected void  onBtSingleRedBtn(byte[]DATA){

    }
    protected void  onBtDoubleRedBtn(byte[]DATA){

    }

    public void showBlueDialog() {
    }

    public void toActivity() {
    }

}

/**
 * Adds a shared music receiver, the floating player and track download queueing on top of
 * N2BaseActivity. Its handleMessage answers codes 0, 1, 21 and 991 after the base handling.
 */
public static class MusicBaseActivity extends N2BaseActivity {

    /**
     * Total size of the last list passed to calculateDownloadProgress, in whole MiB.
     */
    protected long cacheSizeMb;

    /**
     * Starts at WAIT. setPlayState(START) keeps the message-0 refresh loop in handleMessage
     * running every second.
     */
    protected N2Application.TaskStatus playState = N2Application.TaskStatus.WAIT;
    protected List<PlayableTrack> playlist = new ArrayList<>();

    /**
     * 底部的条
     */
    private View bottomBar;
    private TextView titleView;
    private TextView durationView;
    private ImageView playIcon;
    private AnimationDrawable iconAnimation;
    private AnimationFactory animationHelper;

    /**
     * Static, so one receiver serves every instance of this class and its subclasses. While it is
     * non-null, onCreate and registerSharedMusicReceiver skip registration. As an inner class, it acts on
     * the activity that created it.
     */
    private static MusicActionReceiver musicReceiver;
    /**
     * Created only after refreshFloatView's connection checks pass, and set to null when hidden or
     * in onDestroy.
     */
    private FloatingPlayerView floatView;
    /**
     * Not read anywhere in the code shown here.
     */
    private final byte playerType=2;

    /**
     * Being a non-static inner class, it posts to and shows dialogs on the activity that created
     * it, even when a later screen triggers the broadcast.
     */
    private class MusicActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "kg.song.bar.upd":
                        Logger2.debug("DEV_TIME","ACTION_KG_SONG_BAR_UPD");
                        // Bursts of bar updates collapse into one float refresh 100 ms after the
                        // last one, because each event removes the pending 991 first.
                        mHandler.removeMessages(991);
                        mHandler.sendEmptyMessageDelayed(991,100);
                        break;
                    case "kg.song.vip":
                        // The dialog is shown only while the owning activity is alive. NEW_TASK on
                        // the purchase page intent lets it start even though it runs from a
                        // receiver callback.
                        if(!isDestroyed()) {
                        MusicVipDialog musicVipDialog = MusicVipDialog.create();
                        musicVipDialog.setListener(new MusicVipDialog.MusicVipListener() {
                            @Override
                            public void onResult(boolean isVip) {
                                if (isVip) {
                                    Intent intent1 = new Intent(MusicBaseActivity.this, WebViewActivity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                                    MusicBaseActivity.this.startActivity(intent1);
                                }
                            }
                        });
                        musicVipDialog.show(MusicBaseActivity.this);
                        }
                        break;
                    case "kg.load.collect.finish":
                        stationList();
                        break;
                    // Routed through the handler as message 21, which shows the purchase message
                    // on the UI thread.
                    case "action.music.no.permission":
                        mHandler.obtainMessage(21).sendToTarget();
                        break;
                    case "action.intent.self.no.local":
                        makeText(getString(R.string.please_check_the_network));
                        break;
                }
            }
        }
    }

    /**
     * Registers five actions, one more than onCreate, but only when no shared receiver exists yet.
     * Once onCreate has created one, this call does nothing.
     */
    protected void registerSharedMusicReceiver() {
        if (isReceiverUnregistered()) {
            mLBM = LocalBroadcastManager.getInstance(this);
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("kg.load.collect.finish");
            iFilter.addAction("kg.song.vip");
            iFilter.addAction("kg.song.bar.upd");
            iFilter.addAction("action.music.no.permission");
            iFilter.addAction("action.intent.self.no.local");
            mLBM.registerReceiver(getMusicReceiver(), iFilter);
        }
    }

    /**
     * Creates the shared receiver on first use, so every later caller gets the same instance.
     */
    public MusicActionReceiver getMusicReceiver() {
        if (musicReceiver == null) {
            musicReceiver = new MusicActionReceiver();
            Logger2.debug("DEV_REGISTER", "+1");
        }
        return musicReceiver;
    }

    public boolean isReceiverUnregistered() {
        return musicReceiver == null;
    }

    /**
     * Only drops the static reference and announces the release locally. Unregistering is left to
     * the caller, which onDestroy does first.
     */
    public void releaseSharedMusicReceiver() {
        if (musicReceiver != null) {
            musicReceiver = null;
            Logger2.debug("DEV_REGISTER", "-1");
            mLBM.sendBroadcast(new Intent("action.music.receiver.unregister"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four actions only; "action.intent.self.no.local" is received only after
        // registerSharedMusicReceiver.
        if (isReceiverUnregistered()) {
            mLBM = LocalBroadcastManager.getInstance(this);
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("kg.load.collect.finish");
            iFilter.addAction("kg.song.vip");
            iFilter.addAction("kg.song.bar.upd");
            iFilter.addAction("action.music.no.permission");
            mLBM.registerReceiver(getMusicReceiver(), iFilter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "booleanAnim" value of -1 means the float view is shown with its first-time animation;
        // any other value shows it without.
        if (ReductionSettings.getIntSetting("booleanAnim",-1) == -1) {
            refreshFloatView(true);
        } else {
            refreshFloatView(false);
        }
    }


    /**
     * The float view is hidden before the shared receiver is unregistered and released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (floatView != null) {
            floatView.hide();
            floatView = null;
        }
        // Order matters: the receiver must be unregistered before releaseSharedMusicReceiver nulls the
        // field. Because the receiver is shared, this removes it for every instance.
        if (mLBM != null) {
            mLBM.unregisterReceiver(musicReceiver);
            releaseSharedMusicReceiver();
        }
    }


    /**
     * Runs the same float-view refresh as onResume once mService exists, since refreshFloatView
     * needs the service for its actions.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (ReductionSettings.getIntSetting("booleanAnim",-1) == -1) {
            refreshFloatView(true);
        } else {
            refreshFloatView(false);
        }
    }

    /**
     * Shows the float view with the first-time flag, subject to the same connection checks.
     */
    public void showFloatView() {
        refreshFloatView(true);
    }

    /**
     * Hidden views are dropped, so the next refresh builds a new one.
     */
    public void hideFloatView() {
        if (null != floatView) {
            Logger2.debug("DEV_float", "hide");
            floatView.hide();
            floatView = null;
        }
    }

    public boolean isFloatViewShowing() {
        if (floatView == null) {
            return false;
        }
        return floatView.isShowing();
    }

    /**
     * Returns early unless the application reports connecting and headset ready and
     * getConnection() returns 2. The view is created only once, but the click listener is set
     * again on every call. A 991 refresh follows 100 ms later.
     */
    private void refreshFloatView(boolean isFirst) {
        if (!N2Application.getInstance().isConnecting() || !N2Application.getInstance().isHeadsetReady()) {
            return;
        }
        if(BluetoothClientControl.getConnection()!=2){
            return;
        }

        if (floatView == null) {
            floatView = new FloatingPlayerView(this);
            floatView.show(isFirst);
        }
        stationList();

        // Action 0 toggles nothing. It only adds the current song to favorites once. Action 1
        // plays or pauses. Action 2 opens the player screen with a slide-up transition.
        floatView.setOnBtnClicked(new FloatingPlayerView.PlayerActionListener() {
            @Override
            public void onAction(int actionType) {
                switch (actionType) {
                    case 0:
                        final PlayableTrack track = mService.getCurrentMusic();
                        if (track == null || track.getInfo() == null) {
                            return;
                        }
                        // Any exception while reading the extension is ignored and collecting
                        // goes ahead.
                        try {
                            if (track.getInfo().getExtname().equals("local")) {
                                makeText(getString(R.string.can_not_collect_local_songs), 0);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // An already collected song is never removed here; the user only gets a
                        // message.
                        if (floatView.isCollected()) {
                            makeText("您需要到酷狗App中取消收藏！", 0);
                            return;
                        } else {
                            KuGouApi.getInstance().collectSong(track.getInfo().getFilename(), track.getInfo().getHash(), new ApiCallback<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The API callback may come off the main thread, so the view,
                                    // the favorite list and the broadcast are updated on the UI
                                    // thread. mService then redraws the cover with the new state.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            floatView.setcollect(true);
                                            makeText(getResources().getString(R.string.favorite_song_success), 0);
                                            KuGouApi.getInstance().loadFavoriteCollection();
                                            N2Application.getInstance().favoriteSongs.add(track);

                                            mLBM.sendBroadcast(new Intent("msg_what_update_collect"));
                                            mService.updateSongCover(track);
                                        }
                                    });
                                }

                                @Override
                                public void onError(final String message, int code) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            makeText(message, 0);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 1:
                        recyclerView();
                        break;
                    case 2:
                        Intent intent = new Intent(MusicBaseActivity.this, PlayerActivity.class);
                        MusicBaseActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                        break;
                }
            }
        });
        // A first float refresh follows 100 ms later, and the 991 loop in handleMessage keeps it
        // going.
        mHandler.removeMessages(991);
        mHandler.sendEmptyMessageDelayed(991, 100);
    }

    /**
     * 更新悬浮球数据
     * @param song
     */
    protected void updateFloatSong(PlayableTrack song) {
        if (floatView != null) {
            try {
                // With no song, the view shows placeholder text, no progress, no cover and a
                // non-VIP state.
                if(song==null){
                    floatView.setPlayIcon(false);
                    floatView.setSinger("");
                    floatView.setSongs("ACME MUSIC");
                    floatView.setprogress(0);
                    floatView.setAlbumIcon("");
                    floatView.setIsVip(false);
                }else {
                    if(mService.isPlaying()){
                        floatView.setPlayIcon(true);
                    }else{
                        floatView.setPlayIcon(false);
                    }

                    floatView.setSinger(song.getInfo().getFilename());
                    floatView.setSongs(song.getInfo().getRemark());
                    // duration here holds the current position and current holds the total length.
                    // A position of 0 also refreshes the collected flag.
                    long duration = mService.getCurrentPosition();
                    if(duration==0){
                        stationList();
                    }
                    long current = mService.getDuration();
                    if (current == 0) {
                        floatView.setprogress(0);
                    } else {
                        // Progress is in hundredths of a percent. For example, position 30,000 ms
                        // of 240,000 ms gives 30,000 * 10,000 / 240,000 = 1250. A zero length
                        // shows 0, which avoids dividing by zero.
                        floatView.setprogress((int) (duration * 10000 / current));
                    }
                    floatView.setAlbumIcon(mService.coverUrl);
                    floatView.setIsVip(song.getInfo().isVip());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Toggles playback and asks for a float refresh 100 ms later, so the play icon follows.
     */
    private void recyclerView() {
        if(mService!=null) {
            if (mService.isPlaying()) {
                mService.pauseMusic();
            } else {
                mService.resumeMusic();
            }
            mHandler.removeMessages(991);
            mHandler.sendEmptyMessageDelayed(991, 100);
        }
    }


    /**
     * Marks the song as collected when any collected entry has the same hash, or a filename equal
     * to filename, " - ", remark and ".mp3". For example, "A" and "B" match "A - B.mp3". The flag
     * is cleared first, so a song that is no longer collected shows unmarked.
     */
    private void stationList() {
        if(mService==null||mService.getCurrentMusic()==null||mService.getCurrentMusic().getInfo()==null) return;
        if(floatView==null) return;
        floatView.setcollect(false);
        int size = N2Application.getInstance().collectedSongs.size();
        String name = mService.getCurrentMusic().getInfo().getFilename() + " - " + mService.getCurrentMusic().getInfo().getRemark()+".mp3";
        for (int i = 0; i < size; i++) {
            if (N2Application.getInstance().collectedSongs.get(i).getHash().equals(mService.getCurrentMusic().getInfo().getHash()) || name.equals(N2Application.getInstance().collectedSongs.get(i).getFilename())) {
                floatView.setcollect(true);
                break;
            }
        }
    }

    private void clearOldCache() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Runs at most once per clock hour. The stored hour is compared with the current one and
        // replaced, so several 991 ticks in the same hour do nothing. For example, stored 9 and
        // now 10 runs it once and stores 10.
        if (hour != (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "check_cache_hour", 0)) {
            Logger2.debug("DEV_TIME", "clear");
            SharedPrefs.getInstance().put(N2Application.getInstance(), "check_cache_hour", hour);
            long dataTime;
            // Files are kept 4 hours in debug builds and 7 days otherwise. 7 * 24 * 60 * 60 * 1000
            // is 604,800,000 ms, which still fits in an int.
            if (N2Application.getInstance().isDebug()) {
                dataTime = 4 * 60 * 60 * 1000;
            } else {
                dataTime = 7 * 24 * 60 * 60 * 1000;
            }
            List<PlayableTrack> list = LocalMusicUtils.listMusicFiles(getApplicationContext());
            for (int i = 0, size = list.size(); i < size; i++) {
                PlayableTrack playableTrack = list.get(i);
                Date d = new Date();
                long now = d.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Logger2.debug("DEV_TIME_MODIFY_now", sdf.format(d));

                // getCategoryId is used as the file time in milliseconds and getSubtitle as its
                // path. A file is deleted once now minus that time reaches the limit.
                long fileTime = playableTrack.getCategoryId();
                d.setTime(fileTime);
                Logger2.debug("DEV_TIME_MODIFY_file", sdf.format(d));

                long between = now - fileTime;
                Logger2.debug("DEV_TIME_MODIFY_between", between + "");
                if (between >= dataTime) {
                    Logger2.debug("DEV_TIME_MODIFY_DELETE", playableTrack.getSubtitle());
                    LocalMusicUtils.deleteFile(playableTrack.getSubtitle());
                    // The deleted track is also removed from the equalizer package's cache index,
                    // so that index matches the files on disk.
                    com.draritra.equalizer.storage.MusicCacheManager.getInstance(N2Application.getInstance()).removeMusic(playableTrack);
                }
            }
            // After the age sweep, the API cache is trimmed once per run.
            com.priderio.kugoo.api2.MusicCacheManager.getInstance().trimCache(getApplicationContext());
        }
    }

    /**
     * 刷新播放状态底部悬浮框（形动态等）等
     */
    protected void refreshPlayerViews() {
        // The bottom bar is scheduled to hide when there is no song, the service reports "stop",
        // or the player is in STOP. Otherwise its text and icon are updated and the next tick is
        // scheduled.
        if (mService == null || mService.getCurrentMusic() == null) {
            scheduleStop();
            return;
        }
        if(mService.getPlayerState().equals("stop")){
            scheduleStop();
            return;
        }

        if (mService.getMusicPlayer().getPlayState() == MusicPlayer.PlayState.STOP) {
            scheduleStop();
        } else {
            // Screens without the bottom bar views stop here before any view is touched.
            if (titleView == null)
                return;
            titleView.setText("" + mService.getCurrentMusic().getSongName());
            durationView.setText("-" + mService.getCurrentMusic().getSingerName());
            if (mService.isPlaying()) {
                playIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.music_icon_pause));
                if (iconAnimation != null) {
                    iconAnimation.start();
                }
            } else {
                playIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.music_icon_play));
                if (iconAnimation != null) {
                    iconAnimation.stop();
                }
            }
            scheduleRefresh();
        }
    }

    /**
     * 形动
     * @return
     */
    private AnimationFactory getAnimationHelper() {
        if (animationHelper == null) {
            animationHelper = new AnimationFactory();
        }
        return animationHelper;
    }

    /**
     * 延时刷新
     */
    public void scheduleRefresh() {
        // Both scheduled codes are removed first, so only one of hide (0) or tick (1) is pending,
        // 200 ms out.
        if (uiHandler != null) {
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    /**
     * 延时隐藏底部条
     */
    public void scheduleStop() {
        if (uiHandler != null) {
            uiHandler.removeMessages(1);
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * A separate handler from mHandler. It is bound to the constructing thread's looper and is not
     * cleared in onDestroy.
     */
    final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message mesg) {
            switch (mesg.what) {
                case 0:
                    hideBottomBar();
                    break;
                case 1:
                    onTimerTick();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    private void onTimerTick() {

    }

    /**
     * 隐藏底部条
     */
    private void hideBottomBar() {
        // Slides the bar down and then hides it, only when it is visible.
        if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
            if (getAnimationHelper() != null) {
                bottomBar.startAnimation(getAnimationHelper().getDownSlide());
            }
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handMusicPlayerMsg(Intent rMsg) {
        super.handMusicPlayerMsg(rMsg);
        String status = rMsg.getStringExtra("status");
        Logger2.debug("DEV_ADAPTER", "222222222222222222"+status);
        // status must be present, because switching on a null String throws NullPointerException.
        // "do_play" is forwarded as a local broadcast, and any status not listed refreshes the
        // bottom bar.
        switch (status) {
            case "null_url":
                if (!inBackground) {
                    makeText(getString(
                            R.string.music_url_null), 0);
                }
                break;
            case "do_play":
                mLBM.sendBroadcast(new Intent("action.msg.update.music"));
                break;
            case "3g_play":
                if (!inBackground) {
                    makeText(getString(
                            R.string.is_3g_play), 0);
                }
                break;
            default:
                refreshPlayerViews();
                break;
        }
    }

    /**
     * Same parsing as the base version for the "Station_msg" extra.
     */
    @Override
    protected StationMsgProto.StationMsg getStationMsg() {
        try {
            byte[] msgbyte = getIntent().getByteArrayExtra("Station_msg");
            if (msgbyte != null) {
                return StationMsgProto.StationMsg.parseFrom(msgbyte);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles loading timeouts and login errors first, then this switch runs
        // for the same message.
        super.handleMessage(msg);
        switch (msg.what) {
            // While playState is START this message posts itself again every second, so the
            // refresh loop runs until the state changes.
            case 0:
                refreshUi();
                if (playState == N2Application.TaskStatus.START) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 1000);

                }
                break;

            case 1:
                onProgressTick();
                break;
            case 21:
                makeText("该歌曲需要单独购买，请到酷狗中购买！");
                break;
            // The current song, or the placeholder, is drawn, then the cache sweep gets its
            // chance.
            case 991:
                if (mService != null && mService.getCurrentMusic() != null) {
                    updateFloatSong(mService.getCurrentMusic());
                } else {
                    updateFloatSong(null);
                }
                clearOldCache();
                mHandler.removeMessages(991);
                // The next refresh is 1 s away while a song plays and 60 s otherwise. Removing the
                // pending 991 first keeps a single loop running.
                if (mService != null && mService.isPlaying() && mService.getCurrentMusic() != null) {
                    mHandler.sendEmptyMessageDelayed(991, 1000);
                } else {
                    mHandler.sendEmptyMessageDelayed(991, 60000);
                }
                break;
        }
    }


    /**
     * Each refresh tick ends in onRefreshHook, which subclasses override.
     */
    protected void refreshUi() {
        onRefreshHook();
    }

    /**
     * Called on each progress tick
     */
    protected void onProgressTick() {

    }

    /**
     * Called when the UI refreshes
     */
    protected void onRefreshHook() {

    }

    /**
     * Returns progress in tenths of a percent over the whole list. For example, two tracks of 2
     * MiB each (4,194,304 bytes) with 1,048,576 bytes done give 1,048,576 * 1000 / 4,194,304 =
     * 250, and cacheSizeMb becomes 4.
     */
    protected long calculateDownloadProgress(List<PlayableTrack> tl) {
        if (tl == null || tl.size() <= 0 || getDownLoadManager() == null) { // 容错
            return 0;
        }

        long total = 0L;
        long complet = 0L;
        for (int i = 0; i < tl.size(); i++) {
            DownloadRequest dr = getDownLoadManager().getTaskInfo(
                    MusicUtils.getHashKey(tl.get(i)));
            // getSourceId is taken as the track's size in bytes.
            total += tl.get(i).getSourceId();
            // A queued task reports its offset; otherwise the file already on disk counts as done.
            complet += dr != null ? dr.getOffset() :
                    FileUtils.getFileSize(
                            MusicUtils.getSongLocalPath(
                                    mApplication, tl.get(i)));
        }

        // No known sizes count as complete (1000), and cacheSizeMb is left unchanged.
        if (total <= 0L) {
            return 1000L;
        }

        cacheSizeMb = total / 1024 / 1024;
        return complet * 1000 / total;
    }

    /**
     * True only when the stored user info parses, the user's is_vip is not 1, and at least one
     * track is marked VIP. Missing info or any parse error gives false.
     */
    private boolean containsVipSong(List<PlayableTrack> songs) {
        boolean result = false;
        try {
            String user_data = (String) SharedPrefs.getInstance().get(N2Application.getInstance(), "kg_user_info", "");
            if (!TextUtils.isEmpty(user_data)) {
                KuGouUserInfo userInfo = GsonFactory.createGson().fromJson(user_data, KuGouUserInfo.class);
                if (userInfo.getData() != null) {
                    if (userInfo.getData().getIs_vip() != 1) {
                        boolean isContainsVip = false;
                        for (int i = 0; i < songs.size(); i++) {
                            PlayableTrack track = songs.get(i);
                            if (track != null && track.getInfo() != null) {
                                if (track.getInfo().isVip()) {
                                    isContainsVip = true;
                                }
                            }
                        }
                        result = isContainsVip;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 下载歌曲列表
     *
     * @param songs 列表
     */
    public void downloadSongs(final List<PlayableTrack> songs, MediaItem mediaItem) {

        // A user who is not logged in gets nothing queued.
        if (!LoginChecker.isLoggedIn(this)) {
            return;
        }

        // 容错
        if (songs == null || songs.size() <= 0) {
            return;
        }

        // On mobile data while the application is not initialized, queueing waits for the user's
        // confirmation. The confirmed path then runs the same steps as the else branch below.
        if (NetworkUtils.isMobileConnected(this) && !N2Application.getInstance().isInitialized()) {
            final BottomConfirmDialog confirmDialog = new BottomConfirmDialog(this);
            confirmDialog.showVerdict(getString(R.string.is_download_3g), null, null);
            confirmDialog.setCallback(new BottomConfirmDialog.ResultCallback() {
                @Override
                public void onCallBack(boolean result) {
                    if (result) {

                        // Each song's local path is collected when non-empty.
                        List<String> queue = new ArrayList<>();

                        if (containsVipSong(songs)) { // 有vip歌曲
                            makeText(getString(R.string.add_download_list_success_other), 0);
                        } else {
                            makeText(getString(R.string.add_download_list_success), 0);
                        }
                        for (int i = 0; i < songs.size(); i++) {
                            String url = addToDownload(songs.get(i), false);
                            if (StringUtils.isNotEmpty(url)) {
                                queue.add(url);
                            }
                        }

                        // START begins both refresh loops: message 0 every second and one progress
                        // tick, each first sent 100 ms out.
                        setPlayState(N2Application.TaskStatus.START);
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0, 100);
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 100);
                    }
                }
            });
            confirmDialog.show();


        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                makeText(getString(R.string.please_check_the_network), 0);
                return;
            }
            List<String> queue = new ArrayList<>();
            if (containsVipSong(songs)) {
                makeText(getString(R.string.add_download_list_success_other), 0);
            } else {
                makeText(getString(R.string.add_download_list_success), 0);
            }
            for (int i = 0; i < songs.size(); i++) {
                String url = addToDownload(songs.get(i), false);
                if (StringUtils.isNotEmpty(url)) {
                    queue.add(url);
                }
            }

            setPlayState(N2Application.TaskStatus.START);
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 100);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Also posts a progress tick 100 ms later so the new state shows.
     */
    protected void setPlayState(N2Application.TaskStatus playState) {
        this.playState = playState;
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Returns the track's local path whenever a manager and a track exist, even if nothing is
     * queued. Calling it for a track that is already queued removes that task instead, so repeated
     * calls toggle it.
     */
    public String addToDownload(final PlayableTrack track, final boolean singleTrack) {
        String addTo = "";
        if (getDownLoadManager() == null || track == null) {
            return addTo;
        }

        addTo = MusicUtils.getSongLocalPath(mApplication, track);

        String hashKey = MusicUtils.getHashKey(track);
        // Tasks are keyed by the track's hash key, the same key calculateDownloadProgress looks
        // up.
        if (getDownLoadManager().getTaskNames().contains(hashKey)) {
            getDownLoadManager().removeTask(hashKey);
            if (singleTrack) {
                makeText(getString(R.string.add_download_list_success), 0);
            }
        } else {
            if (track.getInfo() != null) {
                // ".self" tracks with a URL are queued at once from their own address. Other
                // tracks fetch a URL first and are queued from the callback.
                if (track.getInfo().getExtname().equals(".self")) {//如果是本地的歌曲，那么直接填充路径下载
                    if (!TextUtils.isEmpty(track.getSongUrl())) {
                        makeText(getString(R.string.add_download_list_success), 0);

                        PlayableTrack cacheTrack = track;
                        com.draritra.equalizer.storage.MusicCacheManager.getInstance(
                                MusicBaseActivity.this).saveMusic(cacheTrack);

                        getDownLoadManager().addTask(
                                MusicUtils.getHashKey(track), track.getSongUrl(),
                                MusicUtils.getLocalFileName(track),
                                MusicUtils.getSongLocalPath(mApplication, track));
                    }
                } else {
                    // The fetch result is handled on the UI thread. Only code 0 queues a task; the
                    // two other listed codes speak up only for single-track requests.
                    KuGouApi.getInstance().fetchPlayUrl(this, track.getInfo().getHash(), track.getInfo().getAlbum_id(), new ApiCallback<KGMusicPlayEntity>() {
                        @Override
                        public void onSuccess(final KGMusicPlayEntity result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getCode() == 0) {
                                        if (singleTrack) {
                                            makeText(getString(R.string.add_download_list_success), 0);
                                        }
                                        com.draritra.equalizer.storage.MusicCacheManager.getInstance(
                                                MusicBaseActivity.this).saveMusic(track);
                                        getDownLoadManager().addTask(MusicUtils.getHashKey(track),
                                                result.getData(),
                                                MusicUtils.getLocalFileName(track),
                                                MusicUtils.getSongLocalPath(mApplication, track));
                                    } else if (result.getCode() == 200102) { // 下载vip歌曲的错误码
                                        if (singleTrack) {
                                            MusicVipDialog musicVipDialog = MusicVipDialog.create();
                                            musicVipDialog.setListener(new MusicVipDialog.MusicVipListener() {
                                                @Override
                                                public void onResult(boolean isVip) {
                                                    if (isVip) { // 跳转会员购买H5网页
                                                        Intent intent = new Intent(MusicBaseActivity.this, WebViewActivity.class);
                                                        intent.putExtra("url", "http://m.zaltatro.com/vip/v3/vip.html");
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            musicVipDialog.show(MusicBaseActivity.this);
                                        }
                                    } else if (result.getCode() == 200103) {
                                        if (singleTrack) {
                                            makeText("哎呀，暂无版权，你可以试试缓存其他歌曲！", 0);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final String message, int code) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    makeText(message, 0);
                                }
                            });
                        }
                    });
                }
            }
        }
        return addTo;
    }

    /**
     * Same login and mobile-data gating as downloadSongs for one track, with addToDownload in
     * single-track mode so its own messages and dialogs show.
     */
    public void downloadSong(final PlayableTrack track) {
        if (track == null) {
            return;
        }

        if (!LoginChecker.isLoggedIn(this)) {
            return;
        }

        if (NetworkUtils.isMobileConnected(this) && !N2Application.getInstance().isInitialized()) {
            final BottomConfirmDialog confirmDialog = new BottomConfirmDialog(this);
            confirmDialog.showVerdict(getString(R.string.is_download_3g), null, null);
            confirmDialog.setCallback(new BottomConfirmDialog.ResultCallback() {
                @Override
                public void onCallBack(boolean result) {
                    if (result) {
                        addToDownload(track, true);
                    }
                }
            });
            confirmDialog.show();
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                makeText(getString(R.string.please_check_the_network), 0);
                return;
            }
            addToDownload(track, true);
        }
    }


    /**
     * The list travels through the application rather than the intent, and the result comes back
     * with request code 101.
     */
    public void openBatchManagement(List<PlayableTrack> list) {
        N2Application.getInstance().setCachedList(list);
        startActivityForResult(new Intent(this, BatchManagementActivity.class), 101);
    }
}

/**
 * onReceive does nothing. INIT_ACTION and CLOSE_ACTION are public action names that other code can
 * send or filter on.
 */
public static class BaseActivityBroadcastReceiver extends BroadcastReceiver {

    public static String INIT_ACTION = "BASE_ACITVITY_BROADCASET_RECTIVER_INIT";
    public static String CLOSE_ACTION ="BASE_ACITVITY_BROADCASET_RECTIVER_CLOSE";
    public static String TAG ="BaseActivityBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}

    /** Base of the screens with a title bar: the toolbar that N2BaseActivity sets up. */
    public static class BaseTitleActivity extends N2BaseActivity {
    }

    /** Base of the firmware update screens that follow their download through the task hooks. */
    public static class BaseActivityCallback extends N2BaseActivity {
        /** Where the firmware image is downloaded to and read from. */
        public String BIN_UPDATE_PATH;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The path is set after super.onCreate, which may have finished the screen already; it
            // is set even then.
            BIN_UPDATE_PATH = StoragePaths.getUpgradeBinPath(this);
        }
    }

    /** Base of the firmware update screens that keep their own link to the headset. */
    public static class BaseActivityCore extends N2BaseActivity {
        /** Where the firmware image is downloaded to and read from. */
        public String BIN_UPDATE_PATH;

        /**
         * Same path setup as BaseActivityCallback.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BIN_UPDATE_PATH = StoragePaths.getUpgradeBinPath(this);
        }
    }

    /** Base of the firmware update screens that fetch their image first. */
    public static class BaseDownloadActivity extends N2BaseActivity {
    }

    /**
     * Base of the firmware update screens that drive their own BLE link to the headset. Once the
     * link is ready (onConnectionLost(true)) the image at BIN_UPDATE_PATH goes over it in frames:
     * start [1, length], data [2, offset, bytes] one write at a time, end [3, CRC32]; the headset
     * answers start and end with [command, 0] when it takes them, any other status fails.
     */
    public abstract static class BaseOtaActivity extends N2BaseActivity {
        /**
         * Codes 6 and 7 are posted to mHandler when the update ends, and the switch in
         * handleMessage below does not act on them. 129 and 301 to 303 drive the transfer.
         */
        private static final int MSG_UPGRADE_SUCCESS = 6;
        private static final int MSG_ON_ERROR = 7;
        private static final int MSG_SERVICE_ERROR = 129;
        private static final int MSG_SEND_NEXT = 301;
        private static final int MSG_CONNECT_TIMEOUT = 302;
        private static final int MSG_RECONNECT = 303;
        /**
         * A connection attempt that does not reach onConnectEnd within 15 s counts as a lost link.
         */
        private static final int CONNECT_TIMEOUT_MS = 15000;
        /**
         * A lost link is retried this many times, each after 1 s, before the update fails.
         */
        private static final int MAX_RETRY = 3;
        /**
         * The update fails once writeFailCount reaches this when a write is refused.
         */
        private static final int MAX_WRITE_FAIL = 5;
        /**
         * First byte of each frame. The headset's answers use the same value in their first byte.
         */
        private static final byte CMD_START = 1;
        private static final byte CMD_DATA = 2;
        private static final byte CMD_END = 3;
        /**
         * The phase decides which answer onDataReceived accepts and whether nextFrame builds data
         * or the end frame.
         */
        private static final int PHASE_IDLE = 0;
        private static final int PHASE_START = 1;
        private static final int PHASE_DATA = 2;
        private static final int PHASE_END = 3;
        private static final int PHASE_DONE = 4;

        /** Where the firmware image is downloaded to and read from. */
        public String BIN_UPDATE_PATH;
        protected View actionButton;
        protected TextView hintText;
        protected TextView statusText;
        protected ProgressBar progressBar;
        /** The headset in update mode that the image goes to. */
        protected BluetoothDevice bluetoothDevice;
        protected boolean isStopped;
        protected int retryCount;
        protected int writeFailCount;
        protected boolean writeFailed;
        /**
         * Default BLE MTU. In BLE mode a data frame is mtu - 3 bytes, so 23 gives 20-byte frames
         * with 15 bytes of image.
         */
        protected int mtu = 23;
        private final List<View> stepViews = new ArrayList<>();
        private int phase = PHASE_IDLE;
        /**
         * The whole image, read once when the link is ready.
         */
        private byte[] image;
        /**
         * Bytes of image confirmed written, which is also the offset field of the next data frame.
         */
        private int offset;
        /**
         * The frame handed to the link and not yet confirmed written. A refused frame stays here
         * and is sent again.
         */
        private byte[] pending;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BIN_UPDATE_PATH = StoragePaths.getUpgradeBinPath(this);
            // setContentView runs the base chain, including toolbar setup and the service binding,
            // so this layout must contain R.id.toolbar.
            setContentView(R.layout.activity_ble_ota_view);
            actionButton = findViewById(R.id.back_btn);
            hintText = (TextView) findViewById(R.id.title_bar_title);
            statusText = (TextView) findViewById(R.id.activity_ota_update_pro);
            progressBar = (ProgressBar) findViewById(R.id.activity_ota_check_ota_update_pro);
            findViewById(R.id.activity_ble_ota_update_but).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartClick(v);
                }
            });
            // The order here gives setStep its numbers: 0 version, 1 updating, 2 done, 3 failed.
            stepViews.add(findViewById(R.id.activity_ota_check_ota_version_view));
            stepViews.add(findViewById(R.id.activity_ota_check_ota_update_view));
            stepViews.add(findViewById(R.id.activity_ota_check_ota_update_ok_view));
            stepViews.add(findViewById(R.id.activity_ota_check_ota_update_err_view));
            setStep(0);
            // Resets both failure counters once per screen. Later attempts started by startConnect
            // keep counting from where they were.
            initConnection();
        }

        protected void initConnection() {
            retryCount = 0;
            writeFailCount = 0;
        }

        protected void onStartClick(View view) {
        }

        /** Shows one step: 0 version, 1 updating, 2 done, 3 failed. */
        protected void setStep(int step) {
            for (int i = 0; i < stepViews.size(); i++) {
                stepViews.get(i).setVisibility(i == step ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Going back to IDLE also drops the offset and any pending frame, so a new attempt starts
         * from byte 0.
         */
        protected void setPhase(int phase) {
            this.phase = phase;
            if (phase == PHASE_IDLE) {
                offset = 0;
                pending = null;
            }
        }

        /**
         * Uses the inline loading view when the layout has one, otherwise the global dialog.
         */
        protected void setLoading(boolean loading) {
            if (loading) {
                showLoadingView();
            } else {
                hideLoadingView();
            }
        }

        protected void setStatusText(String text) {
            statusText.setText(text);
        }

        protected void updateProgress(int progress) {
            progressBar.setProgress(progress);
        }

        /**
         * Returns to the version step and shows the low-charge text, or clears it.
         */
        protected void handleLowBattery(boolean low) {
            setStep(0);
            setStatusText(low ? getString(R.string.bt_upgrade_low_charge) : "");
        }

        protected void logWithTag(String tag, String message) {
            Logger2.debug(tag, message);
        }

        /** The firmware package the server offered: its url and md5. */
        protected DeviceConfig getUpgradePackage() {
            // Returns whatever version-check response the application currently holds, or null.
            return N2Application.getInstance().getCheckBtVersionRsp();
        }

        protected void sendMessageDelayed(int what, int delayMillis) {
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }

        /**
         * Same as startConnect; nothing else is prepared here.
         */
        protected void startDfu() {
            startConnect();
        }

        /**
         * Subclasses open the link and report back through onConnectStart, onConnectionLost and
         * onDataReceived.
         */
        protected abstract void connectDevice();

        /**
         * Called from onRetry and on timeout; subclasses close the link here.
         */
        protected abstract void disconnectDevice();

        /** Hands one frame to the link; false when the link refuses it. */
        protected abstract boolean sendData(byte[] data);

        protected int getMtu() {
            return mtu;
        }

        /**
         * False uses fixed 20-byte frames; true sizes frames from getMtu.
         */
        protected boolean isBleUpgrade() {
            return false;
        }

        /**
         * Does nothing without a target device. Otherwise it clears the stop flag and any
         * half-sent state before connecting.
         */
        protected void startConnect() {
            if (bluetoothDevice == null) {
                return;
            }
            isStopped = false;
            setPhase(PHASE_IDLE);
            connectDevice();
        }

        /**
         * Subclasses call this as a connection attempt begins; it starts the 15 s timeout.
         */
        protected void onConnectStart() {
            mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
        }

        protected void onConnectEnd() {
            mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        }

        /** true: the link is ready and the image goes out; false: the link dropped. */
        protected void onConnectionLost(boolean ready) {
            // The timeout is cancelled both when the link comes up and when it drops.
            onConnectEnd();
            if (ready) {
                // An unreadable or empty image fails the update before any frame is sent.
                image = readImage();
                if (image == null || image.length == 0) {
                    onUpgradeFailed();
                    return;
                }
                setPhase(PHASE_START);
                // The start frame carries the image length big-endian. For example, 40 bytes give
                // [1, 0, 0, 0, 40].
                pending = new byte[]{CMD_START, (byte) (image.length >> 24), (byte) (image.length >> 16),
                        (byte) (image.length >> 8), (byte) image.length};
                sendPending();
            } else if (!isStopped && phase != PHASE_DONE && !mHandler.hasMessages(MSG_RECONNECT)) {
                setPhase(PHASE_IDLE);
                // The post-increment allows three reconnects. With retryCount at 0, 1 and 2 a
                // reconnect is posted; at 3 the update fails.
                if (retryCount++ < MAX_RETRY) {
                    mHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 1000);
                } else {
                    onUpgradeFailed();
                }
            }
        }

        /** The last frame handed to the link went out. */
        protected void onPacketWritten() {
            // Subclasses call this when the link reports the write done. It only clears pending;
            // the next frame goes out when MSG_SEND_NEXT arrives, for example through
            // onRetryDelay.
            if (pending == null) {
                return;
            }
            if (pending[0] == CMD_DATA) {
                // A data frame adds its payload length, the frame minus its 5 header bytes, to
                // offset.
                offset += pending.length - 5;
                // For example, a 40-byte image after one 15-byte payload gives 15 * 100 / 40 =
                // 37%. The long math keeps offset * 100 from overflowing on large images.
                int progress = (int) (offset * 100L / image.length);
                updateProgress(progress);
                setStatusText(progress + "%");
            }
            pending = null;
        }

        /** Sends the next frame (or the refused one again) after the delay. */
        protected void onRetryDelay(long delayMillis) {
            // Replaces any pending send, so only one MSG_SEND_NEXT is queued at a time.
            mHandler.removeMessages(MSG_SEND_NEXT);
            mHandler.sendEmptyMessageDelayed(MSG_SEND_NEXT, delayMillis);
        }

        protected void onDataReceived(byte[] value) {
            if (isStopped || value == null || value.length < 2) {
                return;
            }
            // Any non-zero status in the second byte fails the update, whatever command it
            // answers.
            if (value[1] != 0) {
                logWithTag(TAG, "headset refused command " + value[0] + " status " + value[1]);
                onUpgradeFailed();
            } else if (value[0] == CMD_START && phase == PHASE_START) {
                setPhase(PHASE_DATA);
                onRetryDelay(0);
            } else if (value[0] == CMD_END && phase == PHASE_END) {
                onUpgradeSuccess();
            }
        }

        /** Stops the transfer and drops the link; startConnect begins it again. */
        protected void onRetry() {
            // Setting isStopped first means a link-lost callback raised by disconnectDevice cannot
            // schedule a reconnect.
            isStopped = true;
            mHandler.removeMessages(MSG_SEND_NEXT);
            mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
            mHandler.removeMessages(MSG_RECONNECT);
            setPhase(PHASE_IDLE);
            disconnectDevice();
        }

        protected void onUpgradeSuccess() {
            // onRetry stops and disconnects first; DONE is set after it so later link-lost reports
            // are ignored.
            onRetry();
            setPhase(PHASE_DONE);
            updateProgress(100);
            mHandler.sendEmptyMessage(MSG_UPGRADE_SUCCESS);
        }

        /**
         * Stops and disconnects, then posts MSG_ON_ERROR; retryCount is not reset here.
         */
        protected void onUpgradeFailed() {
            onRetry();
            mHandler.sendEmptyMessage(MSG_ON_ERROR);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handling runs first, and a destroyed screen ignores the rest.
            super.handleMessage(msg);
            if (isDestroy) {
                return;
            }
            switch (msg.what) {
                case MSG_SEND_NEXT:
                    // A refused frame is still pending, so it is sent again; otherwise the next
                    // one is built.
                    if (pending == null) {
                        pending = nextFrame();
                    }
                    sendPending();
                    break;
                // A timeout or service error closes the link and goes through the same reconnect
                // rules as a drop.
                case MSG_CONNECT_TIMEOUT:
                case MSG_SERVICE_ERROR:
                    disconnectDevice();
                    onConnectionLost(false);
                    break;
                case MSG_RECONNECT:
                    startConnect();
                    break;
            }
        }

        /**
         * Outside the DATA phase there is nothing to build, so MSG_SEND_NEXT then sends nothing.
         */
        private byte[] nextFrame() {
            if (phase != PHASE_DATA) {
                return null;
            }
            // After the last byte the phase moves to END and the frame carries the CRC32 of the
            // whole image, big-endian in four bytes.
            if (offset >= image.length) {
                setPhase(PHASE_END);
                CRC32 crc = new CRC32();
                crc.update(image);
                long value = crc.getValue();
                return new byte[]{CMD_END, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
            }
            // Payload is the frame size minus the 5-byte header, capped by what is left. For
            // example, 20-byte frames carry 15 bytes, so a 40-byte image goes as 15, 15 and 10.
            int size = Math.min((isBleUpgrade() ? getMtu() - 3 : 20) - 5, image.length - offset);
            byte[] frame = new byte[5 + size];
            frame[0] = CMD_DATA;
            frame[1] = (byte) (offset >> 24);
            frame[2] = (byte) (offset >> 16);
            frame[3] = (byte) (offset >> 8);
            frame[4] = (byte) offset;
            // Header: command byte, then the offset big-endian in four bytes, then the payload.
            System.arraycopy(image, offset, frame, 5, size);
            return frame;
        }

        private void sendPending() {
            if (isStopped || pending == null) {
                return;
            }
            // sendData returning false marks the frame refused; it stays pending for the retry.
            writeFailed = !sendData(pending);
            if (writeFailed) {
                // Refused frames are tried again every 100 ms until writeFailCount reaches
                // MAX_WRITE_FAIL, and then the update fails.
                if (writeFailCount >= MAX_WRITE_FAIL) {
                    onUpgradeFailed();
                } else {
                    onRetryDelay(100);
                }
            }
        }

        private byte[] readImage() {
            try (RandomAccessFile file = new RandomAccessFile(BIN_UPDATE_PATH, "r")) {
                // The whole file is read into memory; the length is cast to int for the array
                // size.
                byte[] data = new byte[(int) file.length()];
                file.readFully(data);
                return data;
            } catch (IOException e) {
                logWithTag(TAG, "read image " + e.getMessage());
                return null;
            }
        }
    }
}
