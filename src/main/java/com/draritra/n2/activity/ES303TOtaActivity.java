/*
 * Runs a Bluetooth firmware update screen from the version prompt through download, check,
 * transfer and result. The flow is a small state machine: nextStep reads otaStep and calls the
 * matching stage, and each stage either advances otaStep and calls nextStep itself or waits for an
 * OtaManager callback (connection or FOTA status) that calls it. The stages are: fetch firmware
 * info, download and unzip, verify the MD5, connect, request DFU, then stream the main binary and,
 * for a file-system upgrade, a second binary. Errors, progress and page switches are posted as
 * messages to OtaHandler, which also resets otaState. otaState decides whether the back button may
 * leave. The application lock flag is set while a transfer runs and cleared on error, success,
 * finish and destroy.
 */
package com.draritra.n2.activity;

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

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ES303TOtaActivity extends BaseActivityCallback {

    /**
     * Message codes handled by OtaHandler. Any message with an unlisted code falls into its
     * default branch and is ignored.
     */
    public static final int MSG_OTA_ERR = 17;
    public static final int MSG_OTA_START = 16;
    public static final String OTA_TAG = "LEO_OTA";
    /**
     * Stage values for otaStep. nextStep has no case for AFTER_CONNECTED, AFTER_SYSTEM_CONNECTED
     * or FINISH, so a call made during a transfer or after it does nothing.
     */
    public static final int OTA_STEP_DEFAULT = 0;
    public static final int OTA_STEP_VERSION_QUERY = 1;
    public static final int OTA_STEP_OTA_BEFORE_CONNECT = 2;
    public static final int OTA_STEP_OTA_BEFORE_CONNECTED = 3;
    public static final int OTA_STEP_OTA_AFTER_CONNECTED = 4;
    public static final int OTA_STEP_OTA_AFTER_FOTA = 5;
    public static final int OTA_STEP_OTA_BEFORE_SYSTEM_CONNECTED = 6;
    public static final int OTA_STEP_OTA_AFTER_SYSTEM_CONNECTED = 7;
    public static final int OTA_STEP_FINISH = 9;

    //主线程通信
    public static final int MSG_VIEW_CHANGE = 9;
    public static final int MSG_OTA_WRITE_OUT_TIME = 48;
    public static final int MSG_PROGRESS = 49;
    public static final int MSG_SHOW_DIALOG = 51;
    public static final int MSG_FOTA_START_DELAY = 50;
    public static final int MSG_SYSTEM_OTA_START_DELAY = 53;
    public static final int MSG_VIEW_RESET = 52;

    //页面类型
    private static final int VIEW_VERSION = 21;
    private static final int VIEW_UPDATE = 22;
    private static final int VIEW_SUCCESS = 23;
    private static final int VIEW_ERROR = 24;

    //OTA状态
    private static final int OTA_STATE_INIT = 1;//初始化状态
    private static final int OTA_STATE_INIT_UPDATE = 3;//下载中
    private static final int OTA_STATE_UPDATING = 4;//更新中
    private static final int OTA_STATE_SUCCESSED = 2;
    private final String upgradeTag = "upgrade";
    private final Lock stateLock = new ReentrantLock();
    //升级进度UI
    private LoadingDialog progressDialog;
    //下载任务ID
    private String downloadTaskId = upgradeTag;
    /**
     * Only INIT and SUCCESSED let the back button or back view close the screen. INIT_UPDATE
     * (downloading) and UPDATING (transferring) block it.
     */
    private int otaState = OTA_STATE_INIT;

    /**
     * Handler's no-argument constructor binds it to the Looper of the constructing thread. For an
     * activity created by the framework, that is the main thread, so every handled message touches
     * views on the UI thread.
     */
    public ES303TOtaActivity() {
        otaHandler = new OtaHandler(this);
    }

    @BindView(R.id.ota_layout_version)
    ConstraintLayout otaLayoutVersion;
    @BindView(R.id.ota_version_desc)
    TextView otaVersionDesc;
    @BindView(R.id.ota_version_version)
    TextView otaVersionVersion;
    @BindView(R.id.ota_version_new_version)
    TextView otaVersionNewVersion;
    @BindView(R.id.ota_layout_update)
    ConstraintLayout otaLayoutUpdate;
    @BindView(R.id.ota_layout_success)
    ConstraintLayout otaLayoutSuccess;
    @BindView(R.id.ota_layout_error)
    ConstraintLayout otaLayoutError;
    @BindView(R.id.ota_update_pro)
    ProgressBar otaUpdatePro;
    @BindView(R.id.ota_update_title)
    TextView otaUpdateTitle;
    @BindView(R.id.ota_update_pro_text)
    TextView otaUpdateProText;
    @BindView(R.id.ota_success_new_version)
    TextView otaSuccessNewVersion;
    @BindView(R.id.success_tips)
    TextView successTips;
    @BindView(R.id.ota_view_upgrade_btn)
    Button otaViewUpgradeBtn;
    private String otaAddress = "";
    private boolean isNecessary = false;

    /**
     * All page switches, progress updates and error resets go through this handler, so callers on
     * other threads can post to it instead of changing views directly.
     */
    private final OtaHandler otaHandler;
    private boolean isFileSystemUpd= false;
    private String fileSystemBinFileName;

    private String leftFotaBinFileName;
    private String rightFotaBinFileName;
    private int versionCode;
    /**
     * Current stage of the update. MSG_OTA_ERR does not reset it, so a later MSG_OTA_START resumes
     * nextStep from the stage that was reached.
     */
    private int otaStep = OTA_STEP_DEFAULT;

    /**
     * Dispatches on otaStep. Callers set otaStep before calling, for example verifyAndProceed sets
     * BEFORE_CONNECT so this call runs connectDevice.
     */
    private void nextStep() {
        Logger2.traceTagged(OTA_TAG, "nextStep ------------------ " + otaStep);
        switch (otaStep) {
            case OTA_STEP_DEFAULT:
                checkNetworkAndFetch();
                break;
            case OTA_STEP_VERSION_QUERY:
                verifyAndProceed(false);
                break;
            case OTA_STEP_OTA_BEFORE_CONNECT:
                connectDevice();
                break;
            case OTA_STEP_OTA_BEFORE_CONNECTED:
                startFota();
                break;
            case OTA_STEP_OTA_AFTER_FOTA:
                connectDevice();
                break;
            case OTA_STEP_OTA_BEFORE_SYSTEM_CONNECTED:
                startSystemFileOta();
                break;
        }
    }

    /**
     * 初始化页面UI
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess6001spp_ota_activity);
        ButterKnife.bind(this);
        // isNecessary blocks leaving the screen until the update page is shown, where OtaHandler
        // clears it. isFileSystemUpd adds the second, file-system transfer after the main one
        // succeeds.
        isNecessary = getIntent().getBooleanExtra("isNecessary", false);
        //固件升级 isFileSystemUpd
        isFileSystemUpd = getIntent().getBooleanExtra("isFileSystemUpd", isFileSystemUpd);

        LorvevelLogger.getInstance().setLogLevel(6);
        // The device version code is read once here and only logged.
        versionCode = BluetoothClientControl.getDeviceState().getVersionCode();
        Logger2.warn("ES303", "versionCode = " + versionCode);
        initViews();
        // initViews must run after ButterKnife.bind, because it writes to the bound views.
        startDownload();

    }

    /**
     * Listeners can only be attached once the service exists. For a file-system upgrade, the
     * simulated click on the upgrade button starts the battery check and the flow without user
     * input.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        registerListeners();
        if (isFileSystemUpd)
            otaViewUpgradeBtn.performClick();
    }

    /**
     * Connection events drive nextStep and FOTA events drive success, failure and progress.
     * Without this registration, the flow stalls after a connect or a transfer request.
     */
    private void registerListeners() {
        if (mService != null) {
            mService.getOtaFacade().setConnectionListener(connectionListener);
            mService.getOtaFacade().setFotaListener(fotaStatusListener);
        }
    }

    /**
     * Declared static and holding the activity through a WeakReference, so queued messages do not
     * keep a destroyed activity reachable.
     */
    public static class OtaHandler extends Handler {
        private final WeakReference<ES303TOtaActivity> activityRef;

        OtaHandler(ES303TOtaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ES303TOtaActivity activity = activityRef.get();
            try {
                // If the reference has been cleared, activity is null and reading isDestroy
                // throws. The catch turns that into a silent drop of the message, as it does for a
                // destroyed activity.
                if (activity.isDestroy) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            switch (msg.what) {
                // A write timeout is handled exactly like any other failure, by re-posting it as
                // MSG_OTA_ERR.
                case MSG_OTA_WRITE_OUT_TIME:
                    Logger2.warn(OTA_TAG, "MSG_OTA_WRITE_OUT_TIME");
                    this.obtainMessage(MSG_OTA_ERR).sendToTarget();
                    break;
                case MSG_PROGRESS:
                    activity.updateProgress((int) msg.obj);
                    break;
                case MSG_OTA_ERR:
                    // Posts MSG_VIEW_RESET only when the dialog is showing, so dismiss is not
                    // called on a hidden dialog.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        this.obtainMessage(MSG_VIEW_RESET).sendToTarget();
                    }
                    Logger2.warn(OTA_TAG, "MSG_OTA_ERR");
                    // Returning to INIT lets the user leave the screen again. Clearing the
                    // application lock ends the in-progress flag set by startFota or
                    // startSystemFileOta.
                    activity.otaState = OTA_STATE_INIT;
                    N2Application.getInstance().setLocked(false);
                    this.obtainMessage(MSG_VIEW_CHANGE, VIEW_ERROR).sendToTarget();
                    break;
                // Entered from checkBatteryAndUpgrade. The progress bar is reset to 0 before
                // nextStep so a retry does not show the previous run's percentage.
                case MSG_OTA_START:
                    if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                        this.obtainMessage(MSG_SHOW_DIALOG).sendToTarget();
                    }
                    this.obtainMessage(MSG_VIEW_CHANGE, VIEW_UPDATE).sendToTarget();
                    activity.otaUpdateProText.setText("0%");
                    activity.otaUpdatePro.setProgress(0);
                    Logger2.warn(OTA_TAG, "MSG_OTA_START");
                    activity.nextStep();
                    break;
                // Sent one second after requestDfu by startFota. The false argument selects the
                // main firmware file rather than the file-system file.
                case MSG_FOTA_START_DELAY:
                    Logger2.warn(OTA_TAG, "MSG_FOTA_START_DELAY");
                    activity.startFotaFile(false);
                    break;
                // msg.obj must be one of the VIEW_ constants boxed as an Integer. All four pages
                // are hidden first so exactly one is visible afterwards.
                case MSG_VIEW_CHANGE:
                    int type = (int) msg.obj;
                    //隐藏所有页面
                    activity.otaLayoutVersion.setVisibility(View.GONE);
                    activity.otaLayoutUpdate.setVisibility(View.GONE);
                    activity.otaLayoutSuccess.setVisibility(View.GONE);
                    activity.otaLayoutError.setVisibility(View.GONE);
                    switch (type) {
                        case VIEW_VERSION:
                            activity.otaLayoutVersion.setVisibility(View.VISIBLE);
                            break;
                        case VIEW_UPDATE:
                            activity.otaLayoutUpdate.setVisibility(View.VISIBLE);
                            // Once the update page is shown, back handling falls through to the
                            // otaState check instead of the forced-update message.
                            activity.isNecessary = false;
                            break;
                        case VIEW_SUCCESS:
                            // INVISIBLE hides the tip while keeping its space in the layout.
                            activity.successTips.setVisibility(View.INVISIBLE);
                            activity.otaLayoutSuccess.setVisibility(View.VISIBLE);
                            break;
                        case VIEW_ERROR:
                            activity.otaLayoutError.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case MSG_SYSTEM_OTA_START_DELAY:
                    Logger2.warn(OTA_TAG, "MSG_SYSTEM_OTA_START_DELAY");
                    activity.startFotaFile(true);
                    break;
                // Assumes progressDialog is non-null, which initViews guarantees because it
                // creates the dialog in onCreate.
                case MSG_VIEW_RESET:
                    activity.progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the new-version label and release notes from the cached DeviceConfig. When no config
     * exists and this is not a file-system upgrade, a generic new-version label is shown. For a
     * file-system upgrade the labels set by initViews are kept.
     */
    protected void updateVersionInfo() {
        if (getFirmwareInfo() != null) {
            int code = getFirmwareInfo().getVolumeLevel();
            // Splits an integer code into three fields. For example, 10203 gives 10203/10000 = 1,
            // (10203%10000)/100 = 2 and 10203%100 = 3, which is shown as V1.2.3.
            String version = (code / (10000)) + "." + (code % 10000) / 100 + "." + (code % 100);
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), version));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), version));
            N2Application.getInstance().getString(R.string.language);
            // Non-Chinese locales show the getVersion text and others show the getDeviceName text.
            // Whichever is chosen must be non-null, because showDescription dereferences it.
            if (LanguageUtils.isNotChinese() && getFirmwareInfo().getVersion() != null) {
                showDescription(getFirmwareInfo().getVersion());
            } else if (getFirmwareInfo().getDeviceName() != null) {
                showDescription(getFirmwareInfo().getDeviceName());
            } else {
                otaVersionDesc.setText(" ");
            }
        } else if (!isFileSystemUpd) {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), getString(R.string.new_version)));
            otaVersionDesc.setText(" ");
        }
    }

    /**
     * Renders the release notes as HTML so links and formatting display and links can be tapped.
     * describe must not be null.
     */
    public void showDescription(String describe) {
        // Html.fromHtml collapses raw newlines, so they are turned into <br /> tags first to keep
        // the line breaks.
        String htmlDesc = describe.replace("\n", "<br />");
        Spanned spanned;
        // The flags overload exists only from API 24. Older releases use the single-argument form,
        // which behaves like FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(htmlDesc, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(htmlDesc);

        }
        otaVersionDesc.setText(spanned);
        otaVersionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Parses the status string as left#right battery levels and starts the update only if they are
     * high enough. For example, "80#45" gives left 80 and right 45.
     */
    public void checkBatteryAndUpgrade() {
        String deviceStatus = N2Application.getInstance().getDeviceStatus();
        String levels[] = deviceStatus.split("#");
        int leftBattery = 0;
        int rightBattery = 0;
        if (levels.length > 0) {
            leftBattery = Integer.parseInt(levels[0]);
        }
        if (levels.length > 1) {
            rightBattery = Integer.parseInt(levels[1]);
        }
        // For devices that are not supported earbuds, two zero readings from the status string are
        // replaced by the levels cached in BluetoothClientControl.
        if (!DeviceUtils.isSupportedEarbud(N2Application.getInstance().getDeviceInfo()) && rightBattery == 0 && leftBattery == 0) {
            rightBattery = BluetoothClientControl.getDeviceState().rightBattery;
            leftBattery = BluetoothClientControl.getDeviceState().leftBattery;
        }
        // Supported earbuds need both sides at 50 or above. With 80 and 45 the check fails, and
        // since neither side is 0 the low-charge toast is shown. A 0 on either side shows the
        // earbud-specific hint instead.
        if (DeviceUtils.isSupportedEarbud(N2Application.getInstance().getDeviceInfo())) {
            if (leftBattery < 50 || rightBattery < 50) {
                if (leftBattery == 0 || rightBattery == 0) {
                    makeText(getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT);
                } else {
                    makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                }
            } else {
                otaHandler.obtainMessage(MSG_OTA_START).sendToTarget();
            }
        } else {
            // Other devices are blocked only when both levels are under 50. With 80 and 45 the
            // update starts.
            if (leftBattery < 50 && rightBattery < 50) {
                makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
            } else {
                otaHandler.obtainMessage(MSG_OTA_START).sendToTarget();
            }
        }
    }

    /**
     * Called by nextStep in stage BEFORE_CONNECTED. When the OTA link is up, it moves to
     * AFTER_CONNECTED, asks the device to enter DFU, and starts the transfer one second later
     * through MSG_FOTA_START_DELAY.
     */
    public void startFota() {
        Log.e(OTA_TAG, "startFOTA");
        // Both names fall back to the same downloaded main binary when either is empty.
        if (TextUtils.isEmpty(leftFotaBinFileName) || TextUtils.isEmpty(rightFotaBinFileName)) {
            leftFotaBinFileName = new File(getDownloadDir(), getFotaFileName()).toString();
            rightFotaBinFileName = new File(getDownloadDir(), getFotaFileName()).toString();
        }
        if (mService != null) {
            // The lock and UPDATING state are set before the connection check, so they are set
            // even if the link is down and nothing else happens here.
            N2Application.getInstance().setLocked(true);
            otaState = OTA_STATE_UPDATING;
            Logger2.warn(OTA_TAG, otaState + "");
            if (mService.getOtaFacade().isConnected()) {
                otaStep = OTA_STEP_OTA_AFTER_CONNECTED;
                mService.getOtaFacade().requestDfu();
                // Removing a pending start first ensures repeated calls leave only one delayed
                // transfer queued.
                otaHandler.removeMessages(MSG_FOTA_START_DELAY);
                otaHandler.sendEmptyMessageDelayed(MSG_FOTA_START_DELAY, 1000);
            }
        }
    }

    /**
     * The file-system counterpart of startFota. It is reached after the main transfer succeeds,
     * and it schedules MSG_SYSTEM_OTA_START_DELAY so startFotaFile(true) sends
     * fileSystemBinFileName.
     */
    public void startSystemFileOta() {
        Log.e(OTA_TAG, "startSystemFileOTA");
        // This default applies only when the field is empty. onFinish of the unzip normally sets
        // FileSystem.bin first.
        if (TextUtils.isEmpty(fileSystemBinFileName)) {
            fileSystemBinFileName = new File(getDownloadDir(), "ES303_System.bin").toString();
        }
        if (mService != null) {
            N2Application.getInstance().setLocked(true);
            otaState = OTA_STATE_UPDATING;
            Logger2.warn(OTA_TAG, otaState + "");
            if (mService.getOtaFacade().isConnected()) {
                otaStep = OTA_STEP_OTA_AFTER_SYSTEM_CONNECTED;
                mService.getOtaFacade().requestDfu();
                otaHandler.removeMessages(MSG_SYSTEM_OTA_START_DELAY);
                otaHandler.sendEmptyMessageDelayed(MSG_SYSTEM_OTA_START_DELAY, 1000);
            }
        }
    }

    /**
     * Advances otaStep to the next pre-transfer stage, then either continues at once when already
     * connected or starts a connect and waits for onConnected to call nextStep.
     */
    private void connectDevice() {
        Logger2.warn(OTA_TAG, "connect ");
        if (mService != null) {
            String peerAddress = null;
            if (N2Application.getInstance().getDeviceInfo() != null) {
                // Without device info, otaAddress keeps its previous value (initially empty) and
                // the peer address stays null.
                this.otaAddress = N2Application.getInstance().getDeviceInfo().getAddress2();
                peerAddress = N2Application.getInstance().getDeviceInfo().getDisplayAddress();
            }
            // Stages 0 to 3 become BEFORE_CONNECTED, which leads to startFota. AFTER_FOTA becomes
            // BEFORE_SYSTEM_CONNECTED, which leads to startSystemFileOta. Other stages are left
            // unchanged.
            if (otaStep <= OTA_STEP_OTA_BEFORE_CONNECTED) {
                otaStep = OTA_STEP_OTA_BEFORE_CONNECTED;
            } else if (otaStep == OTA_STEP_OTA_AFTER_FOTA) {
                otaStep = OTA_STEP_OTA_BEFORE_SYSTEM_CONNECTED;
            }
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final variables.
            String finalPeerAddress = peerAddress;
            if (mService.getOtaFacade().isConnected()) {
                Logger2.warn(OTA_TAG, "connect nextStep");
                nextStep();
            } else {
                // connect is run on a separate thread, so it does not block the UI thread.
                // Completion arrives through connectionListener.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.warn(OTA_TAG, "connect otaAddress = " + otaAddress);
                        mService.getOtaFacade().connect(otaAddress, finalPeerAddress);
                    }
                }).start();
            }
        }
    }

    /**
     * Drops the OTA link if it is up, then restarts the audio check in BluetoothClientControl.
     */
    private void disconnectDevice() {
        if (mService != null) {
            if (mService.getOtaFacade().isConnected()) {
                mService.getOtaFacade().disconnect();
            }
            BluetoothClientControl.startAudioCheck();
        }
    }

    /**
     * Starts streaming one binary to the device: the file-system file when isSystemFile is true,
     * otherwise the left file name. The right file name is checked but never sent.
     */
    private void startFotaFile(boolean isSystemFile) {
        Log.e(OTA_TAG, "startFOta  fileSystem = " + isSystemFile);
        // All three names must be non-empty for either kind of transfer. The unzip error path
        // clears all three, so a failed unzip always ends here with an error.
        if (TextUtils.isEmpty(leftFotaBinFileName)|| TextUtils.isEmpty(rightFotaBinFileName)||TextUtils.isEmpty(fileSystemBinFileName)) {
            makeText(getString(R.string.bluetooth_update_package_download_error));
            otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
        } else {
            try {
                Logger2.warn("ES303", "startFOta mLeftFotaBinFileName = " + leftFotaBinFileName);
                if (isSystemFile) {
                    mService.getOtaFacade().startDataTransfer(fileSystemBinFileName);
                } else {
                    mService.getOtaFacade().startDataTransfer(leftFotaBinFileName);
                }
            } catch (Exception e) {
                // Any exception from starting the transfer is shown as a toast with its message
                // and converted to the standard error path.
                makeText(e.getMessage());
                otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            }
        }
    }

    /**
     * SUCCESSED lets the user leave the screen. The lock is cleared and the OTA link closed,
     * because no further stage follows.
     */
    private void showUpdateSuccess() {
        otaState = OTA_STATE_SUCCESSED;
        otaHandler.obtainMessage(MSG_VIEW_CHANGE, VIEW_SUCCESS).sendToTarget();
        N2Application.getInstance().setLocked(false);
        disconnectDevice();
    }

    /**
     * Creates the progress dialog, which OtaHandler later needs for MSG_VIEW_RESET. It also queues
     * the version page and fills the version labels.
     */
    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.CustomDialog);
        otaHandler.obtainMessage(MSG_VIEW_CHANGE, VIEW_VERSION).sendToTarget();
        String version = BluetoothClientControl.getDeviceState().getVersion();
        otaVersionVersion.setText(String.format("%s%s", getString(R.string.ble_ota_curr_version), version));
        //固件升级 OTA
        if (isFileSystemUpd) {
            // For a file-system upgrade, both new-version labels show the current version.
            // updateVersionInfo below overwrites them when firmware info is cached.
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), version));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), version));
        }
        updateVersionInfo();
        otaUpdateTitle.setText(getString(R.string.ble_ota_updateing));

    }

    /**
     * progress is a percentage from 0 to 100, already scaled by fotaStatusListener for two-stage
     * upgrades.
     */
    private void updateProgress(int progress) {
        otaUpdatePro.setProgress(progress);
        otaUpdateProText.setText(String.format(getString(R.string.percent_format), progress));
    }

    @Override
    protected void onDestroy() {
        // Clears the lock and removes the OTA listeners before super.onDestroy, so callbacks no
        // longer reach this activity.
        N2Application.getInstance().setLocked(false);
        if (mService != null && mService.getOtaFacade() != null) {

            mService.getOtaFacade().removeListeners();
        }
        super.onDestroy();

    }

    /**
     * Appending the current time in milliseconds gives each screen instance its own task id. The
     * download callbacks compare against it to ignore other tasks.
     */
    private void startDownload() {
        //任务生成
        downloadTaskId = upgradeTag + System.currentTimeMillis();
        getDownLoadManager().removeTask(downloadTaskId);
    }

    /**
     * Common exit used by the success button, the back button and the back key. It clears the
     * lock, resets the disconnect counter and restarts the audio check before closing.
     */
    public void finishOta() {
        Logger2.warn(OTA_TAG, "toFinish ");
        N2Application.getInstance().setLocked(false);
        N2Application.getInstance().setBleDisconnectCount(0);
        BluetoothClientControl.startAudioCheck();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here. Auto-repeats go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Logger2.warn(OTA_TAG, otaState + "");
            // A forced update blocks leaving until the update page clears isNecessary. After that,
            // leaving is blocked only while otaState is INIT_UPDATE or UPDATING.
            if (isNecessary) {
                makeText(getString(R.string.e1022_auto_version));
                return true;
            } else if (otaState != OTA_STATE_INIT && otaState != OTA_STATE_SUCCESSED) {
                makeText(getString(R.string.ess6001t_ota_back));
                return true;
            } else {
                finishOta();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back view follows the same rules as the back key. The upgrade button always goes through
     * the battery check before anything starts.
     */
    @OnClick({R.id.ota_success_btn, R.id.ota_view_back_btn, R.id.ota_view_upgrade_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ota_success_btn:
                finishOta();
                break;
            case R.id.ota_view_back_btn:
                if (isNecessary) {
                    makeText(getString(R.string.e1022_auto_version));
                    return;
                }
                if (otaState != OTA_STATE_INIT && otaState != OTA_STATE_SUCCESSED) {
                    makeText(getString(R.string.ess6001t_ota_back));
                } else {
                    finishOta();
                }
                break;
            case R.id.ota_view_upgrade_btn:
                checkBatteryAndUpgrade();
                break;
        }
    }

    /**
     * 下载出错
     *
     * @param task
     */
    @Override
    protected void onDownLoadTaskError(DownloadTask task) {
        // Reports failure only for this screen's own task id. It acts while downloading, or at any
        // state when the application reports it is bound.
        super.onDownLoadTaskError(task);
        if (otaState == OTA_STATE_INIT_UPDATE || N2Application.getInstance().isBound()) {
            if (task != null && downloadTaskId.equals(task.getTaskId())) {
                Logger2.warn("ES303", "down err");
                otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            }
        }

    }

    /**
     * 下载成功，开始升级
     *
     * @param task
     */
    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        // Acts only while downloading and only for this screen's own task id. The package is then
        // unzipped in the download directory and checked before connecting.
        if (otaState == OTA_STATE_INIT_UPDATE) {
            if (task != null && downloadTaskId.equals(task.getTaskId())) {
                Logger2.warn("ES303", "onDownLoadTaskSuccess down success");
                try {//解压缩接口
                    ZipUtils.getInstance().unzip(getDownloadDir() + task.getFileName(), getDownloadDir(), new ZipUtils.ZipListener() {
                        @Override
                        public void onProgress(int progress) {
                            Logger2.warn("ES303", "onDownLoadTaskSuccess Zip progress" + progress);
                        }

                        @Override
                        public void onError(String msg) {
                            Logger2.warn("ES303", msg);
                            // Clearing all file names makes any later startFotaFile call refuse to
                            // transfer.
                            leftFotaBinFileName = "";
                            rightFotaBinFileName = "";
                            fileSystemBinFileName = "";
                            otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                        }

                        @Override
                        public void onFinish() {
                            // The main binary name is fixed and does not come from the archive.
                            // FileSystem.bin is the expected second entry.
                            leftFotaBinFileName = new File(getDownloadDir(), getFotaFileName()).toString();
                            rightFotaBinFileName = new File(getDownloadDir(), getFotaFileName()).toString();
                            fileSystemBinFileName = new File(getDownloadDir(), "FileSystem.bin").toString();
                            Logger2.warn("ES303", "onDownLoadTaskSuccess Zip success");
                            // false means an MD5 mismatch ends in an error instead of a
                            // re-download.
                            verifyAndProceed(false);
                        }
                    });
                } catch (Exception e) {
                    Logger2.warn("ES303", e.getMessage() == null ? "zip error" : e.getMessage());
                    e.printStackTrace();
                    // An exception thrown by unzip itself gets the same handling as its onError
                    // callback.
                    leftFotaBinFileName = "";
                    rightFotaBinFileName = "";
                    fileSystemBinFileName = "";
                    otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                }

            }
        }

    }

    /**
     * Stage DEFAULT. The step is set to VERSION_QUERY first, so the next nextStep call runs
     * verifyAndProceed. Without a network, it fails immediately with a toast.
     */
    private void checkNetworkAndFetch() {
        otaStep = OTA_STEP_VERSION_QUERY;
        if (isTestMode()) {
            leftFotaBinFileName = new File(getDownloadDir(), getFotaFileName()).toString();
            rightFotaBinFileName = new File(getDownloadDir(), getFotaFileName()).toString();
            fileSystemBinFileName= new File(getDownloadDir(), getFotaFileName()).toString();
            nextStep();
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
                otaHandler.sendEmptyMessage(MSG_OTA_ERR);
            } else {
                // When no firmware info is cached, a version query is made first. Its result
                // string is not used here; downloadFirmware re-reads the cached info and fails if
                // it is still missing.
                if (getFirmwareInfo() == null) {
                    ApiRequests.checkDeviceVersion(0, new UrlCallback() {
                        @Override
                        public void onSuccess(String result) {
                            downloadFirmware();
                        }

                        @Override
                        public void onFailure() {
                            otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                        }
                    });
                } else {
                    downloadFirmware();
                }
            }
        }
    }

    /**
     * The firmware metadata used here is read from the application-wide cache: version code,
     * notes, download address and expected MD5 (getSerial).
     */
    protected DeviceConfig getFirmwareInfo() {
        return N2Application.getInstance().getFirmwareInfo();
    }

    /**
     * Queues the package download under downloadTaskId. The result arrives in
     * onDownLoadTaskSuccess or onDownLoadTaskError. If the download manager is null, nothing is
     * queued and no message is posted.
     */
    private void downloadFirmware() {
        if (getFirmwareInfo() == null) {
            otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
        } else {
            if (getDownLoadManager() != null) {
                otaState = OTA_STATE_INIT_UPDATE;

                // The old package is deleted first so a stale file cannot pass the MD5 check if
                // the download fails.
                FileUtils.deleteFile(getFotaFilePath());


                String fileName = getFotaFileName();
                getDownLoadManager().addTask(downloadTaskId, getFirmwareInfo().getAddress(), fileName, getFotaFilePath());
                otaState = OTA_STATE_INIT_UPDATE;
            }
        }
    }

    /**
     * Checks the package MD5 off the UI thread. A match moves to BEFORE_CONNECT and connects. A
     * mismatch either re-fetches (allowRetry) or posts an error with a toast.
     */
    private void verifyAndProceed(boolean allowRetry) {

        if (isTestMode()) {
            otaStep = OTA_STEP_OTA_BEFORE_CONNECT;
            nextStep();
        } else {
            // subscribeOn(io) runs checkPackageFile on a background thread. observeOn(mainThread)
            // delivers the result to onNext on the UI thread.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                checkPackageFile(emitter);
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean result) {
                    if (result) {
                        otaStep = OTA_STEP_OTA_BEFORE_CONNECT;
                        nextStep();
                    } else if (allowRetry) {
                        // Restarts from checkNetworkAndFetch, which deletes and downloads the
                        // package again.
                        checkNetworkAndFetch();
                    } else {
                        otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                        makeText(getString(R.string.bluetooth_update_package_download_error));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Emits a single Boolean and completes. The result is true only when the package file exists,
     * a serial is cached, and the hex MD5 equals the serial as given or in lower case.
     */
    private void checkPackageFile(ObservableEmitter<Boolean> emitter) {
        boolean fileValid = false;
        if (FileUtils.fileExists(getFotaFilePath())) {
            if (getFirmwareInfo() != null && getFirmwareInfo().getSerial() != null) {
                String fileMd5 = HexUtils.bytesToHex(FileUtils.computeMd5(getFotaFilePath()));
                fileValid = fileMd5.equals(getFirmwareInfo().getSerial()) || fileMd5.equals(getFirmwareInfo().getSerial().toLowerCase());
            }
        }
        emitter.onNext(fileValid);
        emitter.onComplete();
    }

    private String getFotaFilePath() {
        if (isTestMode()) {
            return getDownloadDir() + getFotaFileName();
        } else {
            return StoragePaths.getEs303BinPath(getApplicationContext());
        }
    }

    private String getDownloadDir() {
        return StoragePaths.getEs303Dir(getApplicationContext());
    }

    private String getFotaFileName() {
        if (isTestMode()) {
            return "ES303_FotaPackage.bin";
        } else {
            return "ES303.bin";
        }
    }

    private boolean isTestMode() {
        return false;
    }


    /**
     * FOTA events from OtaManager. onSucceed advances from the main transfer to the file-system
     * transfer or to success, onFailed posts an error, and onProgress scales progress into one 0
     * to 100 bar.
     */
    private OtaManager.FotaStatusListener fotaStatusListener = new OtaManager.FotaStatusListener() {

        @Override
        public void onFotaStarted() {
            Logger2.warn(OTA_TAG, "FOTAStatusListener STARTED  ");
            //FOTA started;
        }

        @Override
        public void onReboot() {
            Logger2.warn(OTA_TAG, "FOTAStatusListener REBOOT  ");
            //Ready to reboot FOTA;
        }

        @Override
        public void onSucceed() {
            //FOTA succeeded;
            Logger2.warn(OTA_TAG, "FOTAStatusListener SUCCEED  ");
            // After the main transfer, a file-system upgrade continues through nextStep, which
            // calls connectDevice for stage AFTER_FOTA. Otherwise the update is complete.
            if (otaStep == OTA_STEP_OTA_AFTER_CONNECTED) {
                otaStep = OTA_STEP_OTA_AFTER_FOTA;
                if (isFileSystemUpd) {
                    nextStep();
                } else {
                    showUpdateSuccess();
                }
            } else if (otaStep == OTA_STEP_OTA_AFTER_SYSTEM_CONNECTED) {
                // The second transfer ends the flow. 100 is posted so the bar is full even if the
                // last progress event was lower.
                otaStep = OTA_STEP_FINISH;
                otaHandler.obtainMessage(MSG_PROGRESS, 100).sendToTarget();
                showUpdateSuccess();
            }
        }

        @Override
        public void onBatteryLow() {
            Logger2.warn(OTA_TAG, "FOTAStatusListener BATTERY_LOW  ");
            //Battery low;
        }

        @Override
        public void onCancelled() {
            Logger2.warn(OTA_TAG, "FOTAStatusListener CANCELLED  ");
            //FOTA cancelled;
        }

        @Override
        public void onReadyToUpdateFilesystem() {
            Logger2.warn(OTA_TAG, "FOTAStatusListener READY_TO_UPDATE_FILESYSTEM  ");
        }

        // Any failure reported by the library resets the screen to the error page through
        // MSG_OTA_ERR.
        @Override
        public void onFailed() {
            Logger2.warn(OTA_TAG, "FOTAStatusListener FAILED");
            //FOTA failed;
            otaHandler.obtainMessage(MSG_OTA_ERR).sendToTarget();
        }

        @Override
        public void onProgress(int progress) {
            //Update the FOTA progress;
            if (isFileSystemUpd){
                // For a two-stage upgrade, each stage fills half the bar. For example, a reported
                // 60 shows 30 during the main transfer and 50 + 30 = 80 during the file-system
                // transfer. Progress in other stages is dropped.
                if (otaStep == OTA_STEP_OTA_AFTER_CONNECTED) {
                    otaHandler.obtainMessage(MSG_PROGRESS, progress / 2).sendToTarget();
                } else if (otaStep == OTA_STEP_OTA_AFTER_SYSTEM_CONNECTED) {
                    otaHandler.obtainMessage(MSG_PROGRESS, 50 + progress / 2).sendToTarget();
                }
            }else {
                otaHandler.obtainMessage(MSG_PROGRESS, progress).sendToTarget();
            }
        }
    };


    /**
     * Connection events from OtaManager. Only onConnected advances the flow, by running nextStep
     * for the stage set in connectDevice.
     */
    OtaManager.ConnectionStateListener connectionListener = new OtaManager.ConnectionStateListener() {
        @Override
        public void onConnected() {
            Logger2.warn(OTA_TAG, "OnConnected");
            nextStep();
        }

        @Override
        public void onDisconnected() {
            // A disconnect while the application lock is set (a transfer in progress) posts
            // MSG_SHOW_DIALOG when the dialog is not already showing.
            if (N2Application.getInstance().isLocked()) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    otaHandler.obtainMessage(MSG_SHOW_DIALOG).sendToTarget();
                }
            }
        }
        @Override
        public void onConnecting() {
        }

        @Override
        public void onWaitingConnectable() {
        }
        @Override
        public void onDisconnecting() {
        }
    };
}
