/*
 * Runs the firmware update screen for a Bluetooth device over an SPP link. It shows version
 * information, checks the connection and battery, and downloads the update binary or reuses an
 * existing one; the binary's MD5 must match the device config's serial field. It then streams the
 * binary through SppESS6001TUtil and waits for the device to reconnect. otaState records the phase
 * (1 idle or failed, 2 succeeded, 3 downloading, 4 writing, 5 waiting for reconnect) and gates the
 * back button and download callbacks. Most view and state changes are posted as messages to
 * OtaHandler. Progress is split in two: the transfer fills 0–50% and the reconnect wait fills
 * 50–100%.
 */
package com.draritra.n2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.n2_ble.bluetooth.ble.ESS6001TCallBackOta;
import com.draritra.n2.n2_ble.bluetooth.ble.SppESS6001TUtil;
import com.draritra.n2.utils.LanguageUtils;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StoragePaths;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ESS6001TSPPOtaActivity extends BaseActivity.BaseActivityCore {

    /**
     * Message codes dispatched in OtaHandler.handleMessage; they only need to be distinct from one
     * another.
     */
    private static final int MSG_OTA_UPDATE_VIEW = 9;
    private static final int MSG_OTA_CHECK_UPDATE_CONDITION = 16;
    private static final int MSG_OTA_ERR = 17;
    private static final int MSG_OTA_WRITE_OUT_TIME = 48;
    private static final int MSG_OTA_UPDATE_PROGRESS = 49;
    private static final int MSG_OTA_WAIT_BT_RECONNECTED = 259;
    private static final int MSG_OTA_UPLOAD_TIME_OUT = 262;

    /**
     * Layout selectors carried in msg.obj of MSG_OTA_UPDATE_VIEW; each one picks the single layout
     * left visible.
     */
    private static final int UPDATE_VERSION = 21;
    private static final int UPDATE_RIGHT_NOW = 22;
    private static final int UPDATE_SUCCESS = 23;
    private static final int UPDATE_ERROR = 24;
    private static final int UPDATE_WAIT = 25;

    @BindView(R.id.ota_version_version)
    TextView otaVersionVersion;
    @BindView(R.id.ota_version_new_version)
    TextView otaVersionNewVersion;
    @BindView(R.id.ota_version_desc)
    TextView otaVersionDesc;
    @BindView(R.id.ota_layout_version)
    ConstraintLayout otaLayoutVersion;
    @BindView(R.id.ota_update_pro)
    ProgressBar otaUpdatePro;
    @BindView(R.id.ota_update_pro_text)
    TextView otaUpdateProText;
    @BindView(R.id.ota_layout_update)
    ConstraintLayout otaLayoutUpdate;
    @BindView(R.id.ota_wait_pro)
    ProgressBar otaWaitPro;
    @BindView(R.id.ota_wait_pro_text)
    TextView otaWaitProText;
    @BindView(R.id.ota_layout_wait)
    ConstraintLayout otaLayoutWait;
    @BindView(R.id.ota_success_new_version)
    TextView otaSuccessNewVersion;
    @BindView(R.id.ota_layout_success)
    ConstraintLayout otaLayoutSuccess;
    @BindView(R.id.ota_layout_error)
    ConstraintLayout otaLayoutError;
    @BindView(R.id.success_tips)
    TextView successTips;
    /**
     * Taken from mService on the first startOtaWrite and set back to null on error or destroy;
     * while it is non-null, startOtaWrite does not set up a second transfer.
     */
    private SppESS6001TUtil sppUtil; // ota 升级工具
    private BroadcastReceiver bluetoothOpenReceiver;
    private final String otaTag = "upgrade";
    /**
     * Replaced in startDownload by otaTag plus the current time in milliseconds, so download
     * callbacks carrying any other task id are ignored.
     */
    private String downloadTaskId = "upgrade";
    /**
     * 1 idle or after an error, 2 success, 3 downloading, 4 writing over SPP, 5 waiting for the
     * device to reconnect.
     */
    private int otaState = 1;  // ota 升级状态
    /**
     * Held while transfer callbacks post their messages and while updateProgress changes the
     * progress views.
     */
    private final Lock progressLock = new ReentrantLock();  // 进度锁
    private final ESS6001TSPPOtaActivity.OtaHandler handler = new ESS6001TSPPOtaActivity.OtaHandler(this);
    private String deviceAddress = "";
    /**
     * Read from the "isNecessary" extra; while it is true, both back paths only show a toast, and
     * it is cleared once the update layout is shown.
     */
    private boolean necessaryUpgrade = false; // true-强制升级
    private int progressValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess6001spp_ota_activity);
        ButterKnife.bind(this);
        necessaryUpgrade = getIntent().getBooleanExtra("isNecessary", false);
        // Acts only in state 5: it drops pending reconnect ticks, then posts the -1.1 marker that
        // the handler treats as "device reconnected".
        bluetoothOpenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("action.go.bluetooth.open") && otaState == 5) {
                    handler.removeMessages(MSG_OTA_WAIT_BT_RECONNECTED);
                    handler.obtainMessage(MSG_OTA_WAIT_BT_RECONNECTED, -1.1D).sendToTarget();
                }
            }
        };
        // Registered on mLBM here and unregistered in onDestroy.
        mLBM.registerReceiver(bluetoothOpenReceiver, new IntentFilter("action.go.bluetooth.open"));
        // Starts with a fresh task id before the version view is filled in.
        startDownload();
        initVersionView();
        N2Application.getInstance().setWearing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        N2Application.getInstance().setWearing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown: closes the SPP link, stops listening for the broadcast, cancels the 5-minute
        // timeout, and drops the download task.
        if (null != sppUtil) {
            sppUtil.disconnect();
            sppUtil = null;
        }
        mLBM.unregisterReceiver(bluetoothOpenReceiver);
        handler.removeCallbacks(timeoutRunnable);
        getDownLoadManager().removeTask(downloadTaskId);
        try {
            // Any exception here is swallowed so the global flags below are still reset.
            mService.getBleManager().setE1026_OTA(false);
        } catch (Exception ignore) {
        }
        N2Application.getInstance().setBound(false);
        N2Application.getInstance().setWearing(false);
    }

    /**
     * 删除之前下载的升级文件，并生成新的下载任务id
     */
    private void startDownload() {
        // Clears the upgrade directory, then forms a task id that is unique per call because it
        // includes the current time.
        FileUtils.deleteFile(StoragePaths.getUpgradeDir(getApplicationContext()));
        downloadTaskId = otaTag + System.currentTimeMillis();
        getDownLoadManager().removeTask(downloadTaskId);
    }

    /**
     * 初始化版本view
     */
    private void initVersionView() {
        // Shows the version layout first, then fills the current version from the device state and
        // the new version from the config.
        handler.obtainMessage(MSG_OTA_UPDATE_VIEW, UPDATE_VERSION).sendToTarget();
        String version = BluetoothClientControl.getDeviceState().getVersion();
        otaVersionVersion.setText(String.format("%s%s", getString(R.string.ble_ota_curr_version), version));
        showNewVersion();
    }

    protected DeviceConfig getLoginInfo() {
        return N2Application.getInstance().getDeviceConfig();
    }

    /**
     * 检查网络，网络可用时下载bin文件
     */
    private void checkNetworkAndDownload() {
        // With no network, shows a toast and posts MSG_OTA_ERR, which resets otaState to 1 and
        // shows the error layout.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
        } else {
            startBinDownload();
        }
    }

    /**
     * 开始下载bin文件
     */
    private void startBinDownload() {
        // 1.终止一下无意义的downloadBin
        if (getLoginInfo() == null) {
            // Without the device config there is no download source, so the flow ends in the error
            // state.
            Log.e("LEO_OTA_ERROR", "LOGIN INFO ==NULL");
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            return;
        }
        // 2.开始下载bin文件流程
        if (getDownLoadManager()!=null) {
            // Removes any old binary before queuing the download; state 3 is what lets
            // onDownLoadTaskSuccess act when the download finishes.
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager().addTask(downloadTaskId, getLoginInfo().getAddress(), "upgrade.bin", BIN_UPDATE_PATH);
            otaState = 3;
        }
    }

    /**
     * 升级文件完整性及完整性判断
     */
    private void verifyBinAndUpdate(final boolean isNetDownload) {
        // checkBinFile runs on the io scheduler and its result is delivered on the main thread. On
        // a failed check, isNetDownload decides between one fresh download (true) and a final
        // error (false). For example, a stale file fails with true, is downloaded again, and a
        // second failure then ends in the error path.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> checkBinFile(e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable view) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (result) {
                            startOtaUpdate();
                        } else {
                            if (isNetDownload) {
                                checkNetworkAndDownload();
                            } else {
                                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                                makeText(getString(R.string.bluetooth_update_package_download_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 验证bin文件
    private void checkBinFile(ObservableEmitter<Boolean> emitter) {
        // The hex MD5 of the file must equal the config's serial either as stored or lowercased; a
        // missing file or missing config or serial gives false.
        boolean fileExists = FileUtils.fileExists(BIN_UPDATE_PATH);
        boolean binOk = false;
        if (fileExists) {
            if (getLoginInfo() != null && getLoginInfo().getSerial() != null) {
                String BinMd5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                if (BinMd5.equals(getLoginInfo().getSerial()) || BinMd5.equals(getLoginInfo().getSerial().toLowerCase())) {
                    binOk = true;
                }
            }
        }
        emitter.onNext(binOk);
        emitter.onComplete();
    }

    /**
     * 显示升级内容
     */
    protected void showNewVersion() {
        if (getLoginInfo() != null) {
            int versionCode = getLoginInfo().getVolumeLevel();
            // Splits the packed code into major.minor.patch; for example 10203 gives
            // 10203/10000=1, 203/100=2 and 10203%100=3, so "1.2.3".
            String versionName = versionCode / 10000 + "." + versionCode % 10000 / 100 + "." + versionCode % 100;
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), versionName));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), versionName));
            String language = N2Application.getInstance().getString(R.string.language);
            // Non-Chinese locales prefer the config's version text and fall back to the device
            // name; Chinese uses only the device name. A single space is shown when neither is
            // available.
            if (LanguageUtils.isNotChinese()) {
                if (getLoginInfo().getVersion() != null) {
                    showUpdateDesc(getLoginInfo().getVersion());
                } else if (getLoginInfo().getDeviceName() != null) {
                    showUpdateDesc(getLoginInfo().getDeviceName());
                } else {
                    otaVersionDesc.setText(" ");
                }
            } else {
                if (getLoginInfo().getDeviceName() != null) {
                    showUpdateDesc(getLoginInfo().getDeviceName());
                } else {
                    otaVersionDesc.setText(" ");
                }
            }
        } else {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), getString(R.string.new_version)));
            otaVersionDesc.setText(" ");
        }
    }

    public void showUpdateDesc(String descText) {
        Spanned spanned;
        // Newlines become <br /> so the HTML parse keeps line breaks. API 24+ needs the flagged
        // fromHtml overload. LinkMovementMethod makes links in the text clickable.
        descText = descText.replace("\n", "<br />");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(descText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(descText);
        }
        otaVersionDesc.setText(spanned);
        otaVersionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * SPP  更新进度
     */
    public void updateProgress(int progress) {
        // Receives progress already halved by the handler, so 50 marks the end of the transfer. At
        // 50 it calls updateWrite and stores the device's display address under the jump key. It
        // also sets the wearing flag, clears bound and the OTA flag, and switches to the wait
        // layout.
        progressLock.lock();
        otaUpdatePro.setProgress(progress);
        otaUpdateProText.setText(String.format(getString(R.string.percent_format), progress));
        if (progress == 50) {
            if (sppUtil != null) {
                sppUtil.updateWrite();
            }
            ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
            if (deviceInfo != null) {
                SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_ess6001t_success_jump", deviceInfo.getDisplayAddress());
            }
            N2Application.getInstance().setWearing(true);
            N2Application.getInstance().setBound(false);
            mService.getBleManager().setE1026_OTA(false);
            handler.obtainMessage(MSG_OTA_UPDATE_VIEW, UPDATE_WAIT).sendToTarget();
        }
        progressLock.unlock();
    }

    public void startUpgrade() {
        checkUpgradeCondition();
    }

    /**
     * 开始升级检查一些条件，比如电量等
     */
    public void checkUpgradeCondition() {
        // A null service shows only a hint toast, and a disconnected service goes to the error
        // path.
        if (mService != null) {
            if (!mService.isConnected()) {
                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                return;
            }
            // The device status is split on "#" and the first two fields are battery values. For
            // example "80#40" shows the low-charge toast, while "0#90" has a zero field and shows
            // the other hint. The check is skipped when otaState is 2 or the status has fewer than
            // two fields.
            String[] deviceStatusArrays = N2Application.getInstance().getDeviceStatus().split("#");
            if (deviceStatusArrays.length > 1 && otaState != 2) {
                if (Integer.parseInt(deviceStatusArrays[0]) < 50 || Integer.parseInt(deviceStatusArrays[1]) < 50) {
                    if (Integer.parseInt(deviceStatusArrays[0]) != 0 && Integer.parseInt(deviceStatusArrays[1]) != 0) {
                        makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                    } else {
                        makeText(getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT);
                    }
                    return;
                }
            }
            // Passing the checks lets the handler show the update layout and start downloading or
            // verifying.
            handler.obtainMessage(MSG_OTA_CHECK_UPDATE_CONDITION).sendToTarget();
        } else {
            makeText(getString(R.string.ota_activity_err_hint));
        }
    }

    /**
     * 开始升级
     */
    public void startOtaUpdate() {
        if (mService != null) {
            // Uses the address from the state store's device, else the one from the scan result;
            // if neither exists, the previous value (initially empty) is kept.
            if (N2Application.getInstance().getStateStore().getDevice() != null) {
                deviceAddress = N2Application.getInstance().getStateStore().getDevice().getAddress();
            } else if (null != N2Application.getInstance().getDeviceInfo() && null != N2Application.getInstance().getDeviceInfo().getScanResult()) {
                deviceAddress = N2Application.getInstance().getDeviceInfo().getScanResult().getDevice().getAddress();
            }
            otaState = 4;
            Logger2.warn("LEO_OTA", "" + otaState);
            startOtaWrite(deviceAddress);
        }
    }

    /**
     * 开始实现SPP通道传输
     */
    public void startOtaWrite(String address) {
        // The setup runs only on the first call: it sets the file path and callbacks, then writes
        // a fixed two-byte command to the link.
        if (sppUtil == null) {
            sppUtil = mService.getSppUtil();
            sppUtil.setFilePath(BIN_UPDATE_PATH);
            sppUtil.setCallBackOta(new ESS6001TCallBackOta() {
                @Override
                public void UpdateProgress(String address, int progress) {
                    Logger2.warn("LEO_OTA", "PROGRESS---" + progress);
                    progressLock.lock();
                    handler.obtainMessage(MSG_OTA_UPDATE_PROGRESS, progress).sendToTarget();
                    progressLock.unlock();
                }

                @Override
                public void OtaStatus(String address, int status) {
                    progressLock.lock();
                    // A finish status is reported as raw 100, which shows as 50%; an error status
                    // goes to MSG_OTA_ERR; other statuses are ignored.
                    if (status == SppESS6001TUtil.STATES_OTA_FINISH) {
                        handler.obtainMessage(MSG_OTA_UPDATE_PROGRESS, 100).sendToTarget();
                    } else if (status == SppESS6001TUtil.STATES_OTA_ERROR) {
                        handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                        Logger2.warn("LEO_OTA", "OtaStatus");
                    }
                    progressLock.unlock();
                }
            });
            sppUtil.write(new byte[]{(byte) 0xAA, (byte) 0x40});
        }
    }

    /* 收到下载失败信息的回调 */
    @Override
    protected void onDownLoadTaskError(DownloadTask taskItem) {
        super.onDownLoadTaskError(taskItem);
        // Reacts only while bound, which MSG_OTA_CHECK_UPDATE_CONDITION sets, and only to this
        // screen's task id.
        if (N2Application.getInstance().isBound()) {
            if (taskItem == null) {
                return;
            }
            if (downloadTaskId.equals(taskItem.getTaskId())) {
                Logger2.warn("xjp", "down err");
                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            }
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        // Acts only in state 3 with a matching task id; it verifies with false so a bad hash here
        // is final rather than downloading again.
        if (otaState == 3) {
            if (task == null) return;
            if (downloadTaskId.equals(task.getTaskId())) {
                verifyBinAndUpdate(false);
            }
        }
    }

    public void exitOta() {
        // Clears both global flags and restarts the audio check before closing the screen.
        N2Application.getInstance().setBound(false);
        N2Application.getInstance().setWearing(false);
        BluetoothClientControl.startAudioCheck();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press. A required update blocks it. States 1 and 2 exit and
        // let the superclass handle the key too. Any other state shows a toast and consumes the
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Logger2.warn("LEO_OTA", "" + otaState);
            if (necessaryUpgrade) {
                makeText(getString(R.string.e1022_auto_version));
                return true;
            }
            if (otaState == 1 || otaState == 2) {
                exitOta();
                return super.onKeyDown(keyCode, event);
            } else if (otaState == 5) {
                makeText(getString(R.string.ess6001t_ota_back));
                return true;
            } else {
                makeText(getString(R.string.ess6001t_ota_back));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ota_view_back_btn, R.id.ota_view_upgrade_btn, R.id.ota_success_btn})
    public void onViewClicked(View view) {
        // The back button follows the same rules as the back key, the upgrade button runs the
        // condition checks, and the success button exits.
        switch (view.getId()) {
            case R.id.ota_view_back_btn: {
                if (necessaryUpgrade) {
                    makeText(getString(R.string.e1022_auto_version));
                    return;
                } else {
                    if (otaState == 1 || otaState == 2) {
                        exitOta();
                    } else if (otaState == 5) {
                        makeText(getString(R.string.ess6001t_ota_back));
                    } else {
                        makeText(getString(R.string.ess6001t_ota_back));
                    }
                }
                break;
            }
            case R.id.ota_view_upgrade_btn:
                startUpgrade();
                break;
            case R.id.ota_success_btn:
                exitOta();
                break;
        }
    }

    /**
     * Fires 5 minutes after the wait layout appears unless reconnection cancels it; it clears the
     * stored jump key and then takes the error path.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.traceTagged("LEO_OUT_OF_TIME", "执行超时处理！");
            SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_ess6001t_success_jump", "");
            handler.obtainMessage(MSG_OTA_UPLOAD_TIME_OUT).sendToTarget();
        }
    };

    /**
     * Holds the activity only weakly, so queued messages do not keep it alive.
     */
    public static class OtaHandler extends Handler {
        private final WeakReference<ESS6001TSPPOtaActivity> activityRef;

        OtaHandler(ESS6001TSPPOtaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity makes get() return null, so the isDestroy read throws and is
            // caught; messages are dropped once the activity is gone or destroyed.
            ESS6001TSPPOtaActivity activity = activityRef.get();
            try {
                if (activity.isDestroy)
                    return;
            } catch (Exception e) {
                return;
            }
            switch (msg.what) {
                case MSG_OTA_CHECK_UPDATE_CONDITION:
                    // The layout switch is queued as its own message, so it runs after this case
                    // ends. A missing or empty binary is downloaded; an existing one is verified
                    // first and may be downloaded again.
                    obtainMessage(MSG_OTA_UPDATE_VIEW, UPDATE_RIGHT_NOW).sendToTarget();
                    activity.otaUpdateProText.setText("0%");
                    activity.otaUpdatePro.setProgress(0);
                    N2Application.getInstance().setBound(true);
                    N2Application.getInstance().setWearing(false);
                    if (FileUtils.getFileSize(activity.BIN_UPDATE_PATH) <= 0) {
                        // 文件未下载或下载失败、重新下载
                        activity.checkNetworkAndDownload();
                    } else {
                        // 文件已经下载、校验完整性后、直接升级
                        activity.verifyBinAndUpdate(true);
                    }
                    break;
                case MSG_OTA_UPDATE_VIEW:
                    // Hides all five layouts, then shows only the one selected, so exactly one
                    // stays visible.
                    int viewType = (int) msg.obj;
                    activity.otaLayoutVersion.setVisibility(View.GONE);
                    activity.otaLayoutUpdate.setVisibility(View.GONE);
                    activity.otaLayoutSuccess.setVisibility(View.GONE);
                    activity.otaLayoutError.setVisibility(View.GONE);
                    activity.otaLayoutWait.setVisibility(View.GONE);
                    switch (viewType) {
                        case UPDATE_VERSION:
                            activity.otaLayoutVersion.setVisibility(View.VISIBLE);
                            break;
                        case UPDATE_RIGHT_NOW:
                            activity.otaLayoutUpdate.setVisibility(View.VISIBLE);
                            // Once the update has started, necessaryUpgrade no longer blocks
                            // leaving; the phase rules in the back handlers still apply.
                            activity.necessaryUpgrade = false;
                            break;
                        case UPDATE_WAIT:
                            // Enters state 5 and starts the 1-second wait ticks from 0. The
                            // timeout is removed before it is posted, so only one 5-minute timeout
                            // is ever pending.
                            activity.otaState = 5;
                            activity.otaLayoutWait.setVisibility(View.VISIBLE);
                            // 开始等待设备回连，并启动5分钟超时
                            obtainMessage(MSG_OTA_WAIT_BT_RECONNECTED, 0.0D).sendToTarget();
                            removeCallbacks(activity.timeoutRunnable);
                            postDelayed(activity.timeoutRunnable, 1000 * 60 * 5);
                            Logger2.traceTagged("LEO_OUT_OF_TIME", "等待5分钟超时处理！");
                            break;
                        case UPDATE_ERROR:
                            activity.otaLayoutError.setVisibility(View.VISIBLE);
                            break;
                        case UPDATE_SUCCESS:
                            EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(),
                                    new String[]{"ESS6001T", "success"});
                            activity.successTips.setVisibility(View.INVISIBLE);
                            activity.otaLayoutSuccess.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_OTA_ERR:
                    Logger2.warn("LEO_OTA", "MSG_OTA_ERR");
                    // Resets to state 1, clears the OTA and wearing flags, and drops the SPP link
                    // so the next attempt rebuilds it. It then shows the error layout and reports
                    // a failure event.
                    activity.otaState = 1;
                    activity.mService.getBleManager().setE1026_OTA(false);
                    N2Application.getInstance().setWearing(false);
                    if (activity.sppUtil != null) {
                        activity.sppUtil.disconnect();
                        activity.sppUtil = null;
                    }
                    obtainMessage(MSG_OTA_UPDATE_VIEW, UPDATE_ERROR).sendToTarget();
                    EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(),
                            new String[]{"ESS6001T", "failed"});
                    break;
                case MSG_OTA_UPDATE_PROGRESS:
                    int progress = (int) msg.obj;
                    // 传输进度只占总进度的前一半
                    progress = progress < 100 ? progress / 2 - 0 : 50;
                    activity.updateProgress(progress);
                    break;
                case MSG_OTA_WRITE_OUT_TIME:
                    // A write timeout is handed to the SPP helper when one exists; otherwise it is
                    // treated as an error.
                    if (activity.sppUtil != null) {
                        activity.sppUtil.TimeOutWrite();
                    } else {
                        Logger2.warn("LEO_OTA", "MSG_OTA_WRITE_OUT_TIME");
                        obtainMessage(MSG_OTA_ERR).sendToTarget();
                    }
                    break;
                case MSG_OTA_WAIT_BT_RECONNECTED: {
                    // msg.obj is a Double. -1.1 means the device reconnected; other values count
                    // up by 0.278 each second and are shown as value+50. For example 0 shows 50%,
                    // and tick 179 (49.762) shows 99%. Tick 180 (50.04) passes 50 and the bar caps
                    // at 100%.
                    double progressWait = (double) msg.obj;
                    if (progressWait > 50.0) {
                        activity.otaWaitPro.setProgress(100);
                        activity.otaWaitProText.setText(String.format(activity.getString(R.string.percent_format), 100));
                        activity.handler.removeMessages(MSG_OTA_WAIT_BT_RECONNECTED);
                    } else if (progressWait == -1.1) {
                        // On reconnection it cancels the timeout, stops the ticks, fills the bar,
                        // resets the flags, and moves to state 2 and the success layout.
                        removeCallbacks(activity.timeoutRunnable);
                        Logger2.traceTagged("LEO_OUT_OF_TIME", "回连成功，超时取消！");
                        // 走到这里意味着升级成功了
                        activity.otaWaitPro.setProgress(100);
                        activity.otaWaitProText.setText(String.format(activity.getString(R.string.percent_format), 100));
                        activity.handler.removeMessages(MSG_OTA_WAIT_BT_RECONNECTED);
                        N2Application.getInstance().setBound(false);
                        N2Application.getInstance().setWearing(false);
                        activity.otaState = 2;
                        activity.handler.obtainMessage(MSG_OTA_UPDATE_VIEW, UPDATE_SUCCESS).sendToTarget();
                    } else {
                        // The cast truncates, so 27.8 shows as 77%.
                        int intProgress = (int) progressWait + 50;
                        activity.otaWaitPro.setProgress(intProgress);
                        activity.otaWaitProText.setText(String.format(activity.getString(R.string.percent_format), intProgress));
                        Message message = new Message();
                        message.what = MSG_OTA_WAIT_BT_RECONNECTED;
                        message.obj = progressWait + 0.278;
                        activity.handler.sendMessageDelayed(message, 1000);
                    }
                    break;
                }
                case MSG_OTA_UPLOAD_TIME_OUT:
                    Logger2.traceTagged("LEO_OUT_OF_TIME", "5分钟已超时！");
                    // A timeout ends in the same path as any other error.
                    obtainMessage(MSG_OTA_ERR).sendToTarget();
                    break;
            }
        }
    }
}
