/*
 * Runs a firmware update of a connected Bluetooth device from a screen with four layouts: version
 * info, progress, success and error. After a battery check, nextStep walks otaStep through a fixed
 * sequence: download the package, check its MD5 against the device config, connect the OTA link,
 * request DFU, transfer the file, then wait for the success callback. Download and OTA callbacks
 * either call the next step directly or post messages to OtaHandler, which performs every layout
 * switch, progress update and loading-dialog change on the main thread. otaState (1 idle or
 * failed, 2 done, 3 downloading, 4 transferring) decides whether the user may leave. The app-wide
 * lock is set for the transfer and cleared on success, error, exit and destroy.
 */
package com.draritra.n2.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevel.liblogger.LorvevelLogger;
import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.LanguageUtils;
import com.draritra.equalizer.view.LoadingDialog;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.ZipUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.UrlCallback;
import com.priderio.ota.OtaManager;
import com.priderio.life.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EF906OtaActivity extends BaseActivityCallback {

    /**
     * Prefix for download task ids; downloadTaskId equals it until startUpgradeDownload appends a
     * timestamp.
     */
    private final String upgradeKey = "upgrade";
    private String downloadTaskId = upgradeKey;
    private final Lock lock = new ReentrantLock();

    @BindView(R.id.ota_layout_update) ConstraintLayout otaLayoutUpdate;
    @BindView(R.id.ota_update_title) TextView otaUpdateTitle;
    @BindView(R.id.ota_update_pro_text) TextView otaUpdateProText;

    @BindView(R.id.ota_layout_version) ConstraintLayout otaLayoutVersion;
    @BindView(R.id.ota_version_version) TextView otaVersionVersion;
    @BindView(R.id.ota_version_new_version) TextView otaVersionNewVersion;
    @BindView(R.id.ota_version_desc) TextView otaVersionDesc;
    @BindView(R.id.ota_success_new_version) TextView otaSuccessNewVersion;

    @BindView(R.id.ota_layout_success) ConstraintLayout otaLayoutSuccess;
    @BindView(R.id.ota_layout_error) ConstraintLayout otaLayoutError;

    @BindView(R.id.ota_update_pro) ProgressBar otaUpdatePro;

    @BindView(R.id.ota_view_upgrade_btn) Button otaViewUpgradeBtn;

    @BindView(R.id.success_tips) TextView successTips;

    /**
     * 1 at start and after any error, 2 after success, 3 while the package downloads, 4 once DFU
     * is requested; only 1 and 2 let the back key or back button leave the screen.
     */
    private int otaState = 1;
    private LoadingDialog progressDialog;
    /**
     * Created with the activity on the main thread, so every message below is handled there.
     */
    private final OtaHandler handler = new OtaHandler(this);
    /**
     * When true, leaving the screen is refused; read from the launching intent and cleared once
     * the update layout is shown.
     */
    private boolean isNecessary;
    /**
     * Message codes for OtaHandler; the handler also uses the bare numbers 49 (progress), 51 (show
     * loading dialog) and 52 (dismiss it).
     */
    private static final int MSG_OTA_START = 16;
    private static final int MSG_OTA_ERR = 17;
    private static final int MSG_UI_CONTROL = 9;

    private static final int MSG_SYSTEM_OTA_START_DELAY = 53;
    /**
     * Handled by turning it into MSG_OTA_ERR.
     */
    private static final int MSG_OTA_WRITE_OUT_TIME = 48;

    /**
     * Posted one second after requestDfu to begin the file transfer.
     */
    private static final int MSG_DELAY_START_FOTA = 50;

    // Layouts selectable through MSG_UI_CONTROL
    private static final int LAYOUT_VERSION = 21;
    private static final int LAYOUT_UPDATE = 22;
    private static final int LAYOUT_SUCCESS = 23;
    private static final int LAYOUT_ERROR = 24;

    private int versionCode;
    /**
     * Address handed to the OTA connect call; it stays empty if the app has no device info when
     * connectDevice runs.
     */
    private String otaAddress = "";

    /**
     * fotaFileName and fotaFilePath always receive the same full path; both are emptied after a
     * failed unzip, and startFota rebuilds them when either is empty.
     */
    private String fotaFileName;
    private String fotaFilePath;

    /**
     * Drives nextStep: 0 fetch package, 1 verify, 2 connect, 3 request DFU, 4 transferring, 5
     * succeeded.
     */
    private int otaStep = 0;
    private boolean isFotaRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess6001spp_ota_activity);

        ButterKnife.bind(this);

        // Defaults to false, so a plain launch lets the user leave while no transfer is running.
        isNecessary = getIntent().getBooleanExtra("isNecessary", false);
        versionCode = BluetoothClientControl.getDeviceState().getVersionCode();
        Logger2.warn("EF906", "versionCode = " + versionCode);
        LorvevelLogger.getInstance().setLogLevel(6);
        initViews();
        // Only prepares the task id; no download starts until the user taps upgrade and nextStep
        // reaches prepareUpgrade.
        startUpgradeDownload();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Listeners can only be attached once the service is bound; onDestroy removes them again.
        registerListeners();
    }

    private void registerListeners() {
        if (mService != null) {
            mService.getOtaFacade().setConnectionListener(connectionListener);
            mService.getOtaFacade().setFotaListener(fotaStatusListener);
        }
    }

    /**
     * Creates a fresh download task id and registers it with the download manager.
     */
    private void startUpgradeDownload() {
        // The current millisecond count makes the id unique per screen, so onDownLoadTaskSuccess
        // and onDownLoadTaskError react only to this screen's own download.
        downloadTaskId = upgradeKey + System.currentTimeMillis();
        // Drops any task already under this id; the task itself is added later by downloadFota.
        getDownLoadManager().removeTask(downloadTaskId);
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.CustomDialog);

        // Sent through the handler, so the version layout becomes visible on a later pass of the
        // main loop rather than inside onCreate.
        handler.obtainMessage(MSG_UI_CONTROL, LAYOUT_VERSION).sendToTarget();
        String fWVersion = BluetoothClientControl.getDeviceState().getVersion();
        otaVersionVersion.setText(String.format("%s%s", getString(R.string.ble_ota_curr_version), fWVersion));
        showVersionInfo();
        otaUpdateTitle.setText(getString(R.string.ble_ota_updateing));

    }

    protected void showVersionInfo() {
        if (getUpgradeInfo() != null) {
            int volumeLevel = getUpgradeInfo().getVolumeLevel();
            // Splits the packed number into three parts, e.g. 10203 gives 10203/10000 = 1, 203/100
            // = 2 and 10203%100 = 3, shown as V1.2.3.
            String versionStr = volumeLevel / 10000 + "." + (volumeLevel % 10000) / 100 + "." + volumeLevel % 100;
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), versionStr));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), versionStr));
            String language = N2Application.getInstance().getString(R.string.language);
            // Non-Chinese languages prefer getVersion() as the description and fall back to
            // getDeviceName(); Chinese uses only getDeviceName().
            if (LanguageUtils.isNotChinese()) {
                if (getUpgradeInfo().getVersion() != null) {
                    showDescription(getUpgradeInfo().getVersion());
                } else if (getUpgradeInfo().getDeviceName() != null) {
                    showDescription(getUpgradeInfo().getDeviceName());
                } else {
                    otaVersionDesc.setText(" ");
                }
            } else {
                if (getUpgradeInfo().getDeviceName() != null) {
                    showDescription(getUpgradeInfo().getDeviceName());
                } else {
                    otaVersionDesc.setText(" ");
                }
            }
        } else {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), getString(R.string.new_version)));
            otaVersionDesc.setText(" ");

        }
    }

    public void showDescription(String description) {
        // HTML collapses plain newlines, so they are turned into line breaks before parsing.
        String des = description.replace("\n", "<br />");
        // The flags overload exists from API 24; 0 asks for the legacy parsing mode.
        Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(des, 0) : Html.fromHtml(des);
        otaVersionDesc.setText(spanned); //如果设置文本中包含了 http 或 tel 等链接，
        otaVersionDesc.setMovementMethod(LinkMovementMethod.getInstance()); //给你想添加的文本视图加载这行代码。
    }

    public void startUpgrade() {
        int leftPower = 0;
        int rightPower = 0;
        String statusStr = N2Application.getInstance().getDeviceStatus();
        // The status string holds left and right battery levels separated by '#', e.g. "80#45"
        // gives left 80, right 45; a part that is not a number throws NumberFormatException.
        String[] split = statusStr.split("#");
        if (split.length > 0) {
            leftPower = Integer.parseInt(split[0]);
        }
        if (split.length > 1) {
            rightPower = Integer.parseInt(split[1]);
        }
        // For non-earbud devices, a status of 0 on both sides falls back to the battery levels
        // from the Bluetooth device state.
        if (!DeviceUtils.isSupportedEarbud(N2Application.getInstance().getDeviceInfo()) && rightPower == 0 && leftPower == 0) {
            rightPower = BluetoothClientControl.getDeviceState().rightBattery;
            leftPower = BluetoothClientControl.getDeviceState().leftBattery;
        }
        // With "80#45" an earbud device is refused because the right side is below 50, while any
        // other device type proceeds because the left side is at least 50.
        if (DeviceUtils.isSupportedEarbud(N2Application.getInstance().getDeviceInfo())) {
            // TWS耳机：双耳中任一耳电量 < 50 或电量未知时，禁止升级
            if (leftPower < 50 || rightPower < 50) {
                // 低于 50%，提示充电，并禁止升级
                if (leftPower == 0 || rightPower == 0) {
                    makeText(getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT);
                } else {
                    makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                }
                return;
            }
        } else {
            // 单耳 / 耳机盒：仅在双侧电量均 < 50% 时阻止升级
            if (leftPower < 50 && rightPower < 50) {
                makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                return;
            }
        }

        requestAudioFocus();
        // 51 shows the loading dialog; MSG_OTA_START, queued right after, dismisses it again,
        // switches to the progress layout and calls nextStep.
        handler.obtainMessage(51).sendToTarget();
        handler.obtainMessage(MSG_OTA_START).sendToTarget();
    }

    public void startFota() {
        Log.e("LEO_OTA", "startFOTA");
        // Rebuilds the package path when an unzip failure cleared it or verification was skipped.
        if (TextUtils.isEmpty(fotaFileName) || TextUtils.isEmpty(fotaFilePath)) {
            fotaFileName = new File(getFotaDirectory(), getFotaFileName()).toString();
            fotaFilePath = new File(getFotaDirectory(), getFotaFileName()).toString();
        }
        if (mService != null) {
            // Locks the app for the transfer; every end path (success, error, exit, destroy)
            // unlocks it again.
            N2Application.getInstance().setLocked(true);
            otaState = 4;
            Logger2.warn("LEO_OTA", "" + otaState);
            // Only a live OTA link gets the DFU request; otherwise state 4 is set but no transfer
            // is scheduled here.
            if (mService.getOtaFacade().isConnected()) {
                otaStep = 4;
                mService.getOtaFacade().requestDfu();
                // Dropping any pending start first means two quick calls still lead to a single
                // transfer, one second after the last request.
                handler.removeMessages(MSG_DELAY_START_FOTA);
                handler.sendEmptyMessageDelayed(MSG_DELAY_START_FOTA, 1000);
            }
        }
    }

    private void requestAudioFocus() {
        N2Application.getInstance();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is only requested while music plays, so playback pauses during the update; the
        // empty listener ignores focus changes and onDestroy gives focus back.
        if (audioManager.isMusicActive()) {
            Log.e("LEO_OTA", "isMusicActive");
            boolean result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            Log.e("LEO_OTA", "result=" + result);
        }
    }

    private void connectDevice() {
        Logger2.warn("LEO_OTA", "connect ");
        if (mService != null) {
            String address = null;
            if (N2Application.getInstance().getDeviceInfo() != null) {
                // getAddress2 goes to the OTA connect call as its first argument, the display
                // address as its second.
                otaAddress = N2Application.getInstance().getDeviceInfo().getAddress2();
                address = N2Application.getInstance().getDeviceInfo().getDisplayAddress();
            }
            // Moves the step to 3 so the next nextStep call requests DFU, without rolling back a
            // later step.
            if (otaStep <= 3) {
                otaStep = 3;
            }
            // An existing link goes straight to startFota; otherwise
            // connectionListener.onConnected continues the flow three seconds after the link is
            // up.
            if (mService.getOtaFacade().isConnected()) {
                Logger2.warn("LEO_OTA", "connect nextStep");
                nextStep();
            } else {
                final String finalAddress = address;
                // The connect call runs on its own thread to keep it off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.warn("LEO_OTA", "connect otaAddress = " + otaAddress);
                        mService.getOtaFacade().connect(otaAddress, finalAddress);
                    }
                }).start();
            }
        }
    }

    private void disconnectDevice() {
        if (mService != null) {
            if (mService.getOtaFacade().isConnected()) {
                mService.getOtaFacade().disconnect();
            }
            // Runs even when no link was open.
            BluetoothClientControl.startAudioCheck();
        }
    }

    /**
     * isSystem is only logged; the transfer is the same either way.
     */
    private void startFotaUpdate(boolean isSystem) {
        Log.e("LEO_OTA", "startFOta  fileSystem = " + isSystem);
        if (!TextUtils.isEmpty(fotaFileName) && !TextUtils.isEmpty(fotaFilePath)) {
            try {
                Logger2.warn("EF906", "startFOta mLeftFotaBinFileName = " + fotaFileName);
                // Progress and the outcome arrive later through fotaStatusListener; a synchronous
                // exception shows its message and ends in the error layout.
                mService.getOtaFacade().startDataTransfer(fotaFileName);
            } catch (Exception e) {
                makeText(e.getMessage());
                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            }
        } else {
            makeText(getString(R.string.bluetooth_update_package_download_error));
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();

        }
    }

    private void onUpdateSuccess() {
        // State 2 lets back and the back button leave again.
        otaState = 2;
        handler.obtainMessage(MSG_UI_CONTROL, LAYOUT_SUCCESS).sendToTarget();
        handler.obtainMessage(52).sendToTarget();
        N2Application.getInstance().setLocked(false);
        // Closes the OTA link and restarts the audio check once the device reports success.
        disconnectDevice();
    }


    private void updateProgress(int progress) {
        String proStr = String.format(getString(R.string.percent_format), progress);
        otaUpdatePro.setProgress(progress);
        otaUpdateProText.setText(proStr);
    }

    @Override
    protected void onDestroy() {
        Logger2.warn("LEO_OTA", "onDestroy ");
        // Unlocks even if the screen is closed mid-transfer, so the app is not left locked.
        N2Application.getInstance().setLocked(false);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        if (mService != null && mService.getOtaFacade() != null) {
            // Stops OTA callbacks from reaching this destroyed screen.
            mService.getOtaFacade().removeListeners();
            Logger2.warn("LEO_OTA", "removeAllListener ");
        }
        super.onDestroy();
    }

    public void exitActivity() {
        Logger2.warn("LEO_OTA", "toFinish ");
        N2Application.getInstance().setLocked(false);
        // Resets the app's BLE disconnect counter before leaving.
        N2Application.getInstance().setBleDisconnectCount(0);
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats of a held key go straight to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Logger2.warn("LEO_OTA", "" + otaState);
            if (isNecessary) {
                makeText(getString(R.string.e1022_auto_version));
                return true;
            } else if (otaState != 1 && otaState != 2) {
                makeText(getString(R.string.ess6001t_ota_back));
                return true;

            } else {
                exitActivity();
                // The default back handling runs as well after exitActivity has already called
                // finish.
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ota_view_back_btn, R.id.ota_success_btn, R.id.ota_view_upgrade_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ota_view_back_btn:
                // Same leave rules as the back key: a required update or a running download or
                // transfer keeps the user on the screen.
                if (isNecessary) {
                    makeText(getString(R.string.e1022_auto_version));
                    break;
                } else if (otaState != 1 && otaState != 2) {
                    makeText(getString(R.string.ess6001t_ota_back));
                    break;
                } else {
                    exitActivity();
                    break;
                }
            case R.id.ota_success_btn:
                exitActivity();
                break;
            case R.id.ota_view_upgrade_btn:
                startUpgrade();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask downloadTask) {
        super.onDownLoadTaskError(downloadTask);
        // Errors count while downloading or while the app reports being bound, but only for this
        // screen's own task id.
        if (otaState == 3 || N2Application.getInstance().isBound()) {
            if (downloadTask != null && downloadTaskId.equals(downloadTask.getTaskId())) {
                Logger2.warn("EF906", "down err");
                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            }
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask downloadTask) {
        super.onDownLoadTaskSuccess(downloadTask);
        // Success is only acted on in state 3, which downloadFota sets just before adding the
        // task.
        if (otaState == 3 && downloadTask != null && downloadTaskId.equals(downloadTask.getTaskId())) {
            Logger2.warn("EF906", "onDownLoadTaskSuccess down success");
            try {
                // Extracts the downloaded archive into the EF906 directory; the callbacks below
                // decide how the flow continues.
                ZipUtils.getInstance().unzip(getFotaDirectory() + downloadTask.getFileName(), getFotaDirectory(), new ZipUtils.ZipListener() {
                    @Override
                    public void onProgress(int progress) {
                        Logger2.warn("EF906", "onDownLoadTaskSuccess Zip progress" + progress);
                    }

                    @Override
                    public void onError(String msg) {
                        Logger2.warn("EF906", msg);
                        fotaFileName = "";
                        fotaFilePath = "";
                        handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                    }

                    @Override
                    public void onFinish() {
                        // Points both names at the extracted package file before verifying it.
                        fotaFileName = new File(getFotaDirectory(), (getFotaFileName())).toString();
                        fotaFilePath = new File(getFotaDirectory(), (getFotaFileName())).toString();
                        Logger2.warn("EF906", "onDownLoadTaskSuccess Zip success");
                        // false means a failed MD5 check shows the error layout instead of
                        // downloading again.
                        verifyFotaFile(false);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown by the unzip call itself take the same path as onError.
                Logger2.warn("EF906", e.getMessage() == null ? "zip error" : e.getMessage());
                e.printStackTrace();
                fotaFileName = "";
                fotaFilePath = "";
                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            }
        }
    }

    private void prepareUpgrade() {
        // Step 1 means a later nextStep verifies the package; the download path instead calls
        // verifyFotaFile from onDownLoadTaskSuccess.
        otaStep = 1;
        // isFileSystemUpdate returns false, so the download branch is the one taken.
        if (isFileSystemUpdate()) {
            fotaFileName = new File(getFotaDirectory(), (getFotaFileName())).toString();
            fotaFilePath = new File(getFotaDirectory(), (getFotaFileName())).toString();
            nextStep();
        } else {
            // Without a network the flow ends in the error layout before any request is made.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
                handler.sendEmptyMessage(MSG_OTA_ERR);
                return;
            }
            // 从版本接口获取系统固件
            if (getUpgradeInfo() == null) {
                // With no device config yet, it is fetched first; downloadFota checks again and
                // fails if the config is still missing.
                ApiRequests.checkDeviceVersion(0, new UrlCallback() {
                    @Override
                    public void onSuccess(String json) {
                        downloadFota();
                    }

                    @Override
                    public void onFailure() {
                        handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                    }
                });

            } else {
                downloadFota();
            }
        }
    }

    protected DeviceConfig getUpgradeInfo() {
        return N2Application.getInstance().getDeviceConfig();
    }

    private void downloadFota() {
        // The download URL comes from the config, so no config means no download.
        if (getUpgradeInfo() == null) {
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            return;
        }
        if (getDownLoadManager() != null) {
            // Set before the task is added so onDownLoadTaskSuccess accepts the result even if it
            // arrives at once.
            otaState = 3;
            // Deleting the previous file first keeps a stale package from passing the MD5 check.
            FileUtils.deleteFile(getFotaFilePath());
            String fileName = getFotaFileName();
            // The task id ties the result back to this screen in the download callbacks.
            getDownLoadManager().addTask(downloadTaskId, getUpgradeInfo().getAddress(), fileName, getFotaFilePath());
            otaState = 3;

        }
    }

    private void verifyFotaFile(boolean retry) {
        if (isFileSystemUpdate()) {
            otaStep = 2;
            nextStep();
        } else {
            // The MD5 is computed on an io thread and the result handled on the main thread, where
            // nextStep and the handler messages run.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> checkFileMd5(emitter))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                            // A match advances to step 2, so nextStep connects the device.
                            if (aBoolean) {
                                otaStep = 2;
                                nextStep();
                            } else {
                                // retry true would fetch the package again; the callers in this
                                // class pass false.
                                if (retry) {
                                    prepareUpgrade();
                                } else {
                                    handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                                    makeText(getString(R.string.bluetooth_update_package_download_error));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    /**
     * Emits exactly one value and completes, so the observer in verifyFotaFile always gets a
     * result; a missing file or missing serial yields false.
     */
    private void checkFileMd5(ObservableEmitter<Boolean> emitter) {
        boolean result = false;
        if (FileUtils.fileExists(getFotaFilePath())) {
            // The device config's serial holds the expected MD5 as hex; a match with it as given
            // or with its lowercase form counts, e.g. a serial in uppercase hex still matches a
            // lowercase digest.
            if (getUpgradeInfo() != null && getUpgradeInfo().getSerial() != null) {
                // 获取升级文件的MD5
                String fileMd5 = HexUtils.bytesToHex(FileUtils.computeMd5(getFotaFilePath()));
                // 比较大小写，避免误判
                if (fileMd5.equals(getUpgradeInfo().getSerial()) || fileMd5.equals(getUpgradeInfo().getSerial().toLowerCase())) {
                    result = true;
                }
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    private String getFotaFilePath() {
        String path = "";
        // With isFileSystemUpdate false this returns the EF906 bin path from StoragePaths, which
        // is both the download target and the file checked by MD5.
        if (isFileSystemUpdate()) {
            path = getFotaDirectory() + getFotaFileName();
        } else {
            path = StoragePaths.getEf906BinPath(getApplicationContext());
        }
        return path;

    }

    private String getFotaDirectory() {
        return StoragePaths.getEf906Dir(getApplicationContext());
    }

    /**
     * With isFileSystemUpdate false the name is EF906.bin.
     */
    private String getFotaFileName() {
        String name = "";
        if (isFileSystemUpdate()) {
            name = "EF906_FotaPackage.bin";
        } else {
            name = "EF906.bin";
        }
        return name;
    }

    private boolean isFileSystemUpdate() {
        // Constant false selects the download, unzip and MD5 path in every method that asks.
        return false;
    }

    /**
     * Static with a weak reference, so delayed messages such as the 20-second error do not keep a
     * finished activity in memory.
     */
    public static class OtaHandler extends Handler {

        private final WeakReference<EF906OtaActivity> activityRef;

        OtaHandler(EF906OtaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EF906OtaActivity activity = activityRef.get();
            try {
                // If the activity has been collected, this dereference throws
                // NullPointerException, which is caught so the message is dropped.
                if (activity.isDestroy) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            switch (msg.what) {
                case MSG_UI_CONTROL:
                    // obj must be an Integer layout code; all four layouts are hidden first so
                    // exactly one shows.
                    int layout = (int) msg.obj;
                    activity.otaLayoutVersion.setVisibility(View.GONE);
                    activity.otaLayoutUpdate.setVisibility(View.GONE);
                    activity.otaLayoutSuccess.setVisibility(View.GONE);
                    activity.otaLayoutError.setVisibility(View.GONE);

                    switch (layout) {
                        case LAYOUT_VERSION:
                            activity.otaLayoutVersion.setVisibility(View.VISIBLE);
                            break;
                        case LAYOUT_UPDATE:
                            activity.otaLayoutUpdate.setVisibility(View.VISIBLE);
                            // Once the progress layout is shown, only otaState decides whether
                            // leaving is allowed.
                            activity.isNecessary = false;
                            break;
                        case LAYOUT_SUCCESS:
                            // INVISIBLE hides the tip but keeps its space in the layout.
                            activity.successTips.setVisibility(View.INVISIBLE);
                            activity.otaLayoutSuccess.setVisibility(View.VISIBLE);
                            break;
                        case LAYOUT_ERROR:
                            activity.otaLayoutError.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_OTA_ERR:
                    // Dismisses any loading dialog first, e.g. the one shown by onFailed or
                    // onDisconnected.
                    obtainMessage(52).sendToTarget();
                    Logger2.warn("LEO_OTA", "MSG_OTA_ERR");
                    // Back to state 1 so the user may leave; otaStep is left as it is, so starting
                    // again resumes from the step reached.
                    activity.otaState = 1;
                    N2Application.getInstance().setLocked(false);
                    obtainMessage(MSG_UI_CONTROL, LAYOUT_ERROR).sendToTarget();
                    break;
                case MSG_OTA_START:
                    // Dismisses the dialog shown by message 51 in startUpgrade.
                    obtainMessage(52).sendToTarget();
                    obtainMessage(MSG_UI_CONTROL, LAYOUT_UPDATE).sendToTarget();
                    activity.otaUpdateProText.setText("0%");
                    activity.otaUpdatePro.setProgress(0);
                    Logger2.warn("LEO_OTA", "MSG_OTA_START");
                    // Starts or resumes the step sequence at the current otaStep.
                    activity.nextStep();
                    break;

                case MSG_OTA_WRITE_OUT_TIME:
                    Logger2.warn("LEO_OTA", "MSG_OTA_WRITE_OUT_TIME");
                    obtainMessage(MSG_OTA_ERR).sendToTarget();
                    break;

                case MSG_SYSTEM_OTA_START_DELAY:
                    Logger2.warn("LEO_OTA", "MSG_SYSTEM_OTA_START_DELAY");
                    break;
                case MSG_DELAY_START_FOTA:
                    Logger2.warn("LEO_OTA", "MSG_FOTA_START_DELAY");
                    // Runs one second after requestDfu so the device can enter DFU mode first.
                    activity.startFotaUpdate(false);
                    break;
                case 49:
                    // Progress values from fotaStatusListener arrive here so the bar is updated on
                    // the main thread.
                    activity.updateProgress((int) msg.obj);
                    break;
                case 51:
                    // The isShowing checks make repeated show or dismiss messages harmless.
                    if (activity.progressDialog != null && !activity.progressDialog.isShowing())
                        activity.progressDialog.show();
                    break;
                case 52:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    OtaManager.ConnectionStateListener connectionListener = new OtaManager.ConnectionStateListener() {
        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnected() {
            Logger2.warn("LEO_OTA", "OnConnected");
            // Waits three seconds after the link is up, then runs nextStep; at step 3 that
            // requests DFU, while at step 4 or 5 nextStep does nothing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextStep();
                }
            }, 3000);
        }

        @Override
        public void onDisconnecting() {
        }

        @Override
        public void onDisconnected() {
            // A disconnect while the app is locked, i.e. during the transfer, shows the loading
            // dialog.
            if (N2Application.getInstance().isLocked()) {
                handler.obtainMessage(51).sendToTarget();
            }
        }

        @Override
        public void onWaitingConnectable() {
        }
    };
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    private OtaManager.FotaStatusListener fotaStatusListener = new OtaManager.FotaStatusListener() {
        @Override
        public void onFotaStarted() {
            Logger2.warn("LEO_OTA", "FOTAStatusListener STARTED  ");
        }

        @Override
        public void onReboot() {
            Logger2.warn("LEO_OTA", "FOTAStatusListener REBOOT  ");
        }

        @Override
        public void onSucceed() {
            Logger2.warn("LEO_OTA", "FOTAStatusListener SUCCEED  ");
            // Only a success at step 4 counts; moving to 5 makes any repeated success callback a
            // no-op.
            if (otaStep == 4) {
                otaStep = 5;
                onUpdateSuccess();
            }
        }

        @Override
        public void onBatteryLow() {
            Logger2.warn("LEO_OTA", "FOTAStatusListener BATTERY_LOW  ");
        }

        @Override
        public void onCancelled() {
            Logger2.warn("LEO_OTA", "FOTAStatusListener CANCELLED  ");
        }

        @Override
        public void onReadyToUpdateFilesystem() {
            Logger2.warn("LEO_OTA", "FOTAStatusListener READY_TO_UPDATE_FILESYSTEM  ");
        }

        @Override
        public void onFailed() {
            Logger2.warn("LEO_OTA", "FOTAStatusListener FAILED");
            // Shows the loading dialog and waits 20 seconds before the error layout; MSG_OTA_ERR
            // then dismisses the dialog again.
            handler.obtainMessage(51).sendToTarget();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                }
            }, 20 * 1000);
        }

        @Override
        public void onProgress(int progress) {
            // Called off the screen's own flow; the value is boxed into the message for case 49.
            handler.obtainMessage(49, progress).sendToTarget();
        }

    };

    private void nextStep() {
        Logger2.traceTagged("LEO_OTA", "nextStep ------------------ " + otaStep);
        // Each case either advances otaStep itself or waits for a callback that does; step 4 waits
        // for fotaStatusListener, and 5 or any other value does nothing.
        switch (otaStep) {
            case 0:
                prepareUpgrade();
                break;
            case 1:
                verifyFotaFile(false);
                break;
            case 2:
                connectDevice();
                break;
            case 3:
                startFota();
                break;
            case 4:
                break;
            default:
                break;
        }
    }

}
