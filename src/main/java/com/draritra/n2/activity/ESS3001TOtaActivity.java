/*
 * Runs a firmware or file-system upgrade for a pair of earbuds. The screen shows the current and
 * new version, checks storage permission and battery levels, and then downloads, unzips and
 * MD5-checks the upgrade package. Next it connects an OTA link and starts a dual update when the
 * device reports the matching action. Listener callbacks arrive on other threads and post messages
 * to OtaHandler, which switches pages, shows progress and handles errors on the main thread.
 * Shared fields such as state, fotaStage, dualAction, dualReset and the three package paths carry
 * the flow between these steps.
 */
package com.draritra.n2.activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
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

import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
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
import com.priderio.common.SharedPrefs;
import com.priderio.common.StoragePaths;
import com.priderio.common.ZipUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.UrlCallback;
import com.priderio.android.lib.fota.Lorvevel153xMceRaceOtaMgr;
import com.priderio.android.lib.fota.OnLorvevelFotaStatusClientAppListener;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.fota.data.FotaOptions;
import com.lorvevel.d.model.ImageType;
import com.priderio.android.lib.transport.LorvevelLink;
import com.lorvevel.frame.PacketParser.OnLorvevelRespTimeoutListener;
import com.priderio.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.priderio.life.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Gets mService, isDestroy, makeText and the download manager from its base class; the upgrade
 * flow needs mService to be non-null before it can start.
 */
public class ESS3001TOtaActivity extends BaseActivityCallback {

    @BindView(R.id.ota_layout_version)
    ConstraintLayout otaLayoutVersion;
    @BindView(R.id.ota_layout_update)
    ConstraintLayout otaLayoutUpdate;
    @BindView(R.id.ota_layout_success)
    ConstraintLayout otaLayoutSuccess;
    @BindView(R.id.ota_layout_error)
    ConstraintLayout otaLayoutError;

    @BindView(R.id.ota_version_desc)
    TextView otaVersionDesc;
    @BindView(R.id.ota_version_new_version)
    TextView otaVersionNewVersion;
    @BindView(R.id.ota_success_new_version)
    TextView otaSuccessNewVersion;
    @BindView(R.id.ota_update_pro_text)
    TextView otaUpdateProText;
    @BindView(R.id.ota_update_pro)
    ProgressBar otaUpdatePro;
    @BindView(R.id.ota_version_version)
    TextView otaVersionVersion;
    @BindView(R.id.ota_update_title)
    TextView otaUpdateTitle;
    @BindView(R.id.ota_view_upgrade_btn)
    Button otaViewUpgradeBtn;

    @BindView(R.id.tv_tips_success)
    TextView successTips;

    /**
     * Holds one of the State values and gates back navigation: leaving is allowed only in S_IDLE
     * or S_UPDATE_SUCCESS. Download callbacks act only in S_DOWNLOADING.
     */
    private int state = State.S_IDLE;
    /**
     * Set from the partner fields of dual FOTA info and read by startFota to pick which package
     * path is passed first.
     */
    private boolean channelSwapped;

    /**
     * Created in initVersionViews; it is shown and hidden only through MSG_SHOW_WAIT_DIALOG and
     * MSG_HIDE_WAIT_DIALOG, so every change runs on the handler.
     */
    private LoadingDialog waitDialog;



    /**
     * Plain int codes for the upgrade lifecycle, compared with == against the state field.
     */
    static private class State {
        static final int S_IDLE = 1;
        static final int S_UPDATE_SUCCESS = 2;
        static final int S_DOWNLOADING = 3;
        static final int S_UPDATING = 4;
    }

    private static final String TAG_OTA = "SAM_ESS6001T_OTA";

    // handler messages
    private static final int MSG_CHNAGE_PAGE = 9;
    private static final int MSG_OTA_START = 16;
    private static final int MSG_OTA_ERR = 17;
    private static final int MSG_WRITE_OUT_TIME = 48;
    private static final int MSG_PROGRESS = 49;
    private static final int MSG_START_FOTA_DUAL = 50;
    private static final int MSG_SHOW_WAIT_DIALOG = 51;
    private static final int MSG_HIDE_WAIT_DIALOG = 52;

    // pages
    private static final int PAGE_VERSION = 21;
    private static final int PAGE_UPDATE = 22;
    private static final int PAGE_SUCCESS = 23;
    private static final int PAGE_ERROR = 24;



    /**
     * Empty or null means not yet resolved; startFota refuses to run unless all three paths are
     * non-empty.
     */
    private String leftPackagePath;
    private String rightPackagePath;
    private String fileSystemPath;
    /**
     * Target file for the downloaded zip; the same path is size-checked in MSG_OTA_START and
     * MD5-checked in verifyPackage.
     */
    private final String downloadDir = StoragePaths.getEss3001tZipPath(N2Application.getInstance());


    private final String taskTag = "upgrade";
    /**
     * Replaced with a timestamped id in prepareDownloadTask; download callbacks compare task ids
     * against it so that other downloads are ignored.
     */
    private String downloadTaskId = taskTag;

    /**
     * Held for the whole of updateProgress, so the success branch and the progress-bar branch
     * never interleave.
     */
    private final Lock stateLock = new ReentrantLock();

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive.
     */
    private final OtaHandler handler = new OtaHandler(this);


    // =================== FOTA ===================
    private Lorvevel153xMceRaceOtaMgr otaManager = null;
    /**
     * Reused for every start; startFota overwrites its threshold, image type and step before each
     * call.
     */
    private FotaOptions dualSettings = new FotaOptions();
    private LorvevelLink link = null;


    // =================== STATUS ===================
    private boolean fotaRunning = false;       // FOTA has started or not
    private String deviceAddress = "";
    /**
     * Name of the last TwsFotaStep reported by the device, or empty after a connect or disconnect.
     * MSG_START_FOTA_DUAL uses it to choose between the file-system and firmware update.
     */
    private String dualAction = "";
    /**
     * Set once the status text contains FotaStageDualReset. While set, no new start is scheduled,
     * no wait dialog is shown on disconnect, and the next dual info update posts 100%.
     */
    private boolean dualReset = false;

    // =================== FOTA stage ===================
    private int fotaStage = -1;     // 0..3, selects the progress range
    /**
     * While true, both back paths only show a hint; it is cleared when the update page is shown.
     */
    private boolean necessary = false;


    /**
     * When true, the screen shows the current version as the new one and starts the upgrade as
     * soon as the service connects.
     */
    private boolean fileSystemUpdate = false;

    private int pendingCount = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess6001spp_ota_activity);
        ButterKnife.bind(this);
        // Both flags come from the launching intent and default to false when the extra is absent.
        necessary = getIntent().getBooleanExtra("isNecessary", false);
        fileSystemUpdate = getIntent().getBooleanExtra("isFileSystemUpd", false);


        // The version page is queued first; the old upgrade directory is then cleared and a fresh
        // task id is made before any download can start.
        initVersionViews();
        prepareDownloadTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the reset flag each time the screen comes back, so a reset seen earlier does not
        // block a new start.
        dualReset = false;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // A file-system update skips the manual tap; the click goes through the same permission
        // and battery checks as a user tap.
        if (fileSystemUpdate) {
            otaViewUpgradeBtn.performClick();
        }
    }


    // OTA link and manager setup
    private void setupOtaLink() {
        // Builds a new link and manager on every prepareFotaConnection call, and registers the
        // three listeners under one key before any connect.
        link = new LorvevelLink(this);
        link.registerOnConnStateListener("ESS3001T", connStateListener);
        link.registerOnRespTimeoutListener("ESS3001T", respTimeoutListener);
        otaManager = new Lorvevel153xMceRaceOtaMgr(link);
        otaManager.registerListener("ESS3001T", fotaStatusListener);
    }

    // listeners
    private final OnLorvevelConnStateListener connStateListener = new OnLorvevelConnStateListener() {
        @Override
        public void OnConnecting() { }

        @Override
        public void OnConnected(String addr) {
            // Each new connection clears the last action and the running flag, then asks the
            // device for dual FOTA info; the reply drives onAvailableDualActionUpdated.
            dualAction = "";
            fotaRunning = false;
            otaManager.queryDualFotaInfo();
        }

        @Override
        public void OnDisconnected() {
            // Resetting dualAction and fotaRunning here lets a later reconnect schedule a fresh
            // start.
            dualAction = "";
            fotaRunning = false;
            // The wait dialog appears only while the call-active flag is set (from
            // prepareFotaConnection until an error or exit) and no dual reset is in progress.
            if (N2Application.getInstance().isCallActiveState() && !dualReset) {
                if (waitDialog != null && !waitDialog.isShowing()) {
                    handler.obtainMessage(MSG_SHOW_WAIT_DIALOG).sendToTarget();
                }
            }
        }

        @Override
        public void OnConnectionTimeout() {
        }

        @Override
        public void OnDisConnecting() {
        }

        @Override
        public void OnUnexpectedDisconnected() {
        }
    };

    private OnLorvevelRespTimeoutListener respTimeoutListener = new OnLorvevelRespTimeoutListener() {
        @Override
        public void OnRespTimeout() {
            Logger2.warn(TAG_OTA,"Timeout. FW not responding.");
        }
    };


    /**
     * Receives the manager's callbacks; the ones that do work update dualAction, dualReset,
     * fotaStage and channelSwapped or post handler messages.
     */
    private OnLorvevelFotaStatusClientAppListener fotaStatusListener = new OnLorvevelFotaStatusClientAppListener() {
        @Override
        public void notifyBatterLevelLow() {
            Logger2.warn(TAG_OTA,"Battery level is low, not allowed for FOTA");
        }

        @Override
        public void notifyClientExistence(boolean b) {
            Logger2.warn(TAG_OTA,"notifyClientExistence: \n" + b);
        }

        @Override
        public void notifyWarning(String s) {
            Logger2.warn(TAG_OTA,"notifyWarning\n" + s);
        }

        @Override
        public void notifyCompleted(String s) {
            Logger2.warn(TAG_OTA,"notifyCompleted\n" + s);
            // Queries again only when no action has been reported since the last connect or
            // disconnect reset dualAction to empty.
            if (TextUtils.isEmpty(dualAction)) {
                otaManager.queryDualFotaInfo(40);
            }

        }

        @Override
        public void notifyError(String s) {
            Logger2.warn(TAG_OTA,"notifyError\n" + s);
            // Any manager error cancels the dual update, drops the link and moves to the error
            // page through MSG_OTA_ERR.
            otaManager.cancelDualFota();
            link.disconnect();
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
        }

        @Override
        public void notifyInterrupted(String s) {
            Logger2.warn(TAG_OTA,"notifyInterrupted\n" + s);
        }

        @Override
        public void notifyStateEnum(String s) {
            Logger2.warn(TAG_OTA,"notifyStateEnum\n" + s);
        }

        @Override
        public void notifyStatus(String status) {
            Logger2.warn(TAG_OTA,"notifyStatus\n" + status);
            // A substring match on the status text; it is the only place that sets dualReset to
            // true.
            if (status.contains("FotaStageDualReset")) {
                dualReset = true;
            }
        }

        @Override
        public void onAvailableDualActionUpdated(TwsFotaStep dualActionEnum) {
            // Stored before the guards below, so a later MSG_START_FOTA_DUAL sees the newest
            // action even if this call returns early.
            dualAction = dualActionEnum.name();
            if (TwsFotaStep.StartFota == dualActionEnum) {
                Logger2.warn(TAG_OTA,"notifyStartFota");
            }

            if (TwsFotaStep.RestoreNewFileSystem == dualActionEnum) {
                Logger2.warn(TAG_OTA,"RestoreNewFileSystem");
            }

            if (TwsFotaStep.TwsCommit == dualActionEnum) {
                Logger2.warn(TAG_OTA,"TwsCommit");
            }



            // No start is scheduled once the success page is visible, while an update is already
            // running, or during a dual reset.
            if (otaLayoutSuccess.isShown()) {
                return;
            }

            if (fotaRunning) {
                return;
            }
            if (dualReset) {
                return;
            }
            // Removing the pending message first folds a burst of action updates into a single
            // start, 1000 ms after the last one.
            handler.removeMessages(MSG_START_FOTA_DUAL);
            handler.sendEmptyMessageDelayed(MSG_START_FOTA_DUAL, 1000);
        }

        @Override
        public void onAvailableSingleActionUpdated(FotaStep singleActionEnum) {

        }

        @Override
        public void onSingleFotaInfoUpdated(FotaInfo2 singleFotaInfo) {

        }

        @Override
        public void onDualFotaInfoUpdated(FotaProgress dualFotaInfo) {


            // Runs on the UI thread, so fotaStage and channelSwapped are written on the same
            // thread as the handler that reads them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // During a dual reset the info is not parsed: 100 is posted after 500 ms.
                    // Since onProgressUpdated caps its values at 99, this is the only path that
                    // reaches the success branch of updateProgress.
                    if (dualReset) {
                        Message message = new Message();
                        message.what = MSG_PROGRESS;
                        message.obj = 100;
                        handler.sendMessageDelayed(message, 500);
                        return;
                    }

                    Logger2.warn(TAG_OTA, dualFotaInfo.toString());

                    // Side 1 with partner reason 2 sets the flag, and side 2 with partner reason 1
                    // clears it; any other pair leaves it unchanged.
                    if (dualFotaInfo.side == 1 && dualFotaInfo.partnerStopReason == 2) {
                        channelSwapped = true;
                    } else if (dualFotaInfo.side == 2 && dualFotaInfo.partnerStopReason == 1) {
                        channelSwapped = false;
                    }

                    // LOGS
                    String leftFotaState = dualFotaInfo.agentFotaState;
                    String rightFotaState = dualFotaInfo.partnerFotaState;


                    Logger2.traceTagged(TAG_OTA, "*******************************");
                    Logger2.traceTagged(TAG_OTA, "*******************************");
                    Logger2.traceTagged(TAG_OTA, "*******************************");
                    Logger2.warn(TAG_OTA + "-Stage", leftFotaState.trim() + "\n" + rightFotaState.trim());

                    // Both states starting with "01" select stage 2 and exactly one selects stage
                    // 1; otherwise stage 0. For example, "01..." and "00..." give stage 1.
                    if (leftFotaState.trim().startsWith("01") && rightFotaState.trim().startsWith("01")) {
                        fotaStage = 2;
                    } else if (leftFotaState.trim().startsWith("01") || rightFotaState.startsWith("01")) {
                        fotaStage = 1;
                    } else {
                        fotaStage = 0;
                    }
                }
            });
        }


        @Override
        public void onProgressUpdated(String name, int completedCount, int totalCount, int currentIndex, int totalNumber) {


            Logger2.traceTagged("SAM_STAGE", "current_stage" + name + "\ncompleted_stage_count" + completedCount + "\ntotal_stage_count" + totalCount + "\n");
            Logger2.warn("SAM_ESS3001T_OTA","onProgressUpdated" + name + "(" + currentIndex + "/" + totalNumber + ")");

            // Only progress totals above 300 count as real transfer progress; they also dismiss
            // the wait dialog. Because totalNumber is over 300, the divisors below are at least 10
            // and never zero.
            if (totalNumber > 300) {
                if (waitDialog != null && waitDialog.isShowing()) {
                    handler.obtainMessage(MSG_HIDE_WAIT_DIALOG).sendToTarget();
                }

                try {
                    int percent;
                    // Stages 0 and 1 each span 30 points and stages 2 and 3 span 20. The fotaStage
                    // value of -1, left from before any info arrives, uses the raw index.
                    switch (fotaStage) {
                        case 0:
                        case 1:

                            // With totalNumber 600 and currentIndex 300: 600 / 30 = 20, and 300 /
                            // 20 = 15, so stage 0 shows 15%.
                            percent = currentIndex / (totalNumber / 30);

                            break;
                        case 2:
                        case 3:

                            // With totalNumber 600 and currentIndex 300: 600 / 20 = 30, and 300 /
                            // 30 = 10, which becomes 70% after the stage-2 offset below.
                            percent = currentIndex / (totalNumber / 20);
                            break;
                        default:

                            // Stage -1 shows currentIndex itself, limited to 99 by the cap below.
                            percent = currentIndex / 1;
                            break;

                    }

                    // Offsets place the stages at 0-30, 30-60, 60-80 and 80 upward; each of the
                    // first three is clamped at its upper edge.
                    if (fotaStage == 0) {
                        if (percent > 30) {
                            percent = 30;
                        }
                    } else if (fotaStage == 1) {
                        percent = percent + 30;
                        if (percent > 60) {
                            percent = 60;
                        }
                    } else if (fotaStage == 2) {
                        percent = percent + 60;
                        if (percent > 80) {
                            percent = 80;
                        }
                    } else if (fotaStage == 3) {
                        percent = percent + 80;
                    }

                    Logger2.traceTagged("SAM_PROGRESS***", fotaStage + "");
                    Logger2.traceTagged("SAM_PROGRESS***", percent + "");

                    // The shown value stops at 99, so reaching 100 is left to the dual-reset path.
                    if (percent > 99) {
                        percent = 99;
                    }

                    // The last index of stage 0 moves to stage 1 and of stage 2 to stage 3. For
                    // example, index 600 of 600 in stage 0 gives 30% and then stage 1; stages 1
                    // and 3 are not advanced here.
                    if (currentIndex == totalNumber && (fotaStage == 0 || fotaStage == 2)) {
                        fotaStage++;
                    }


                    // Boxed as an Integer in msg.obj; MSG_PROGRESS unboxes it on the main thread.
                    handler.obtainMessage(MSG_PROGRESS, percent).sendToTarget();
                } catch (Exception e) {
                    Logger2.debug("SAM_STATUS", e.getMessage());
                }

            } else {

                // For small totals the wait dialog is shown only in even stages; with the initial
                // -1, Java gives -1 % 2 == -1, so nothing is shown.
                if (waitDialog != null && !waitDialog.isShowing() && fotaStage % 2 == 0) {
                    handler.obtainMessage(MSG_SHOW_WAIT_DIALOG).sendToTarget();
                }
            }
        }
    };



    private void prepareDownloadTask() {
        // Removes files left from an earlier run so stale packages are not reused, then builds a
        // unique id such as "upgrade" plus the current milliseconds.
        FileUtils.deleteFile(StoragePaths.getEss3001tUpgradeDir(getApplicationContext()));
        downloadTaskId = taskTag + System.currentTimeMillis();

        getDownLoadManager().removeTask(downloadTaskId);
    }

    private void initVersionViews() {
        // Made before any message can ask to show it; until then the show and hide handlers skip a
        // null dialog.
        waitDialog = new LoadingDialog(this, R.style.CustomDialog);

        handler.obtainMessage(MSG_CHNAGE_PAGE, PAGE_VERSION).sendToTarget();


        // The current version text comes from the connected device state and is shown as-is after
        // the label.
        String version = BluetoothClientControl.getDeviceState().getVersion();
        otaVersionVersion.setText(String.format("%s%s", getString(R.string.ble_ota_curr_version), version));

        // For a file-system update the firmware version stays the same, so both "new version"
        // labels repeat the current one unless updateVersionInfo finds a config.
        if (fileSystemUpdate) {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), version));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), version));
        }

        // Runs after the file-system defaults so that a downloaded config can replace them.
        updateVersionInfo();
        otaUpdateTitle.setText(getString(R.string.ble_ota_updateing));
    }

    protected void updateVersionInfo() {
        String version;
        // Reads the cached device config; when it is null and this is a firmware update, a generic
        // "new version" label is shown instead.
        DeviceConfig deviceConfig = getUpgradeInfo();
        if (deviceConfig != null) {
            int tempVersion = deviceConfig.getVolumeLevel();


            // Splits the packed integer into three parts: 10203 gives 10203 / 10000 = 1, 203 / 100
            // = 2 and 3, that is "1.2.3", shown as "V1.2.3".
            version = tempVersion / 10000 + "." + tempVersion % 10000 / 100 + "." + tempVersion % 100;
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), version));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), version));

            String language = N2Application.getInstance().getString(R.string.language);
            // Non-Chinese locales use getVersion as the HTML description; otherwise, or when that
            // is null, getDeviceName is used; if both are unavailable a single space is shown.
            if (LanguageUtils.isNotChinese() && getUpgradeInfo().getVersion() != null) {
                setDescriptionHtml(getUpgradeInfo().getVersion());
            } else if (getUpgradeInfo().getDeviceName() != null) {
                setDescriptionHtml(getUpgradeInfo().getDeviceName());
            } else {
                otaVersionDesc.setText(" ");
            }

        } else if (!fileSystemUpdate) {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), getString(R.string.new_version)));
            otaVersionDesc.setText(" ");
        }
    }




    public void setDescriptionHtml(String text) {
        // HTML ignores raw newlines, so they become <br /> tags before parsing.
        text = text.replace("\n", "<br />");
        Spanned spanned;
        // API 24 and later use the flag-taking overload; older releases only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }

        otaVersionDesc.setText(spanned);
        // Lets links inside the description text respond to taps.
        otaVersionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.ota_view_back_btn, R.id.ota_view_upgrade_btn, R.id.ota_success_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ota_view_back_btn:
                // A required upgrade blocks leaving from this button whatever the state is.
                if (necessary) {
                    makeText(getString(R.string.e1022_auto_version));
                    break;
                }

                // Leaving is allowed only before an upgrade starts or after it succeeds; during
                // download or update only a hint is shown.
                if (state == State.S_IDLE || state == State.S_UPDATE_SUCCESS) {
                    exitUpgrade();
                } else {
                    makeText(getString(R.string.ess6001t_ota_back));
                }
                break;
            case R.id.ota_view_upgrade_btn:
                // The upgrade button and the automatic click in onServiceConnected both enter
                // here.
                checkPermissionAndUpgrade();
                break;
            case R.id.ota_success_btn:
                exitUpgrade();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the storage permission, then the batteries, before starting the upgrade.
     */
    public void checkPermissionAndUpgrade() {
        // With the write permission granted the flow goes to the battery check; otherwise it
        // either shows the rationale dialog or asks for the permission.
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkBatteryAndStart();
        } else {
            if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When a rationale is due, the custom dialog is shown and no system request is
                // made.
                if (Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                    return;
                }

                // On grant the method calls itself again, so the permission is rechecked and the
                // battery check runs.
                Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        dissPermssionDialog();
                        checkPermissionAndUpgrade();
                    }

                    @Override
                    public void permissionRefused() {
                        showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                    }
                });
            }
        }
    }

    /**
     * Starts the upgrade only if the earbud batteries are charged to at least 50%.
     */
    public void checkBatteryAndStart() {
        // Needs the bound service from the base class; without it only an error hint is shown.
        if (mService == null) {
            makeText(getString(R.string.ota_activity_err_hint));
            return;
        }

        // The service is prepared before the battery levels are read.
        mService.prepareOta();
        // The status string is split on "#"; the first field is read as the right level and the
        // second as the left, and a missing field stays 0.
        String[] strBatteryInfo = N2Application.getInstance().getDeviceStatus().split("#");

        int bat_r = 0;
        if (strBatteryInfo.length > 0) {
            bat_r = Integer.parseInt(strBatteryInfo[0]);
        }

        int bat_l = 0;
        if (strBatteryInfo.length > 1) {
            bat_l = Integer.parseInt(strBatteryInfo[1]);
        }

        // For other devices, when both parsed levels are 0 the levels from the client device state
        // are used instead.
        if (!DeviceUtils.isSupportedEarbud(N2Application.getInstance().getDeviceInfo()) && bat_l == 0 && bat_r == 0) {
            bat_l = BluetoothClientControl.getDeviceState().leftBattery;
            bat_r = BluetoothClientControl.getDeviceState().rightBattery;
        }


        // Supported earbuds need both sides at 50 or more; if either side reads 0, a different
        // hint is shown than for a low charge.
        if (DeviceUtils.isSupportedEarbud(N2Application.getInstance().getDeviceInfo())) {
            if (bat_r < 50 || bat_l < 50) {
                if (bat_r == 0 || bat_l == 0) {
                    makeText(getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT);
                } else {
                    makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                }
                return;
            }
        } else {
            // Other devices are refused only when both levels are below 50, so one side at 50 or
            // more is enough.
            if (bat_r < 50 && bat_l < 50) {
                makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                return;
            }
        }


        // Starting through the handler makes the page switch and package checks run on the main
        // thread.
        handler.obtainMessage(MSG_OTA_START).sendToTarget();
    }


    // Resolves the package paths and connects to the device.
    public void prepareFotaConnection() {
        try {
            // Paths are filled only when one is missing, all under the upgrade directory with
            // fixed file names. If building them throws, all three are emptied so that startFota
            // reports a package error.
            if (TextUtils.isEmpty(leftPackagePath) || TextUtils.isEmpty(rightPackagePath) || TextUtils.isEmpty(fileSystemPath)) {
                leftPackagePath = (new File(StoragePaths.getEss3001tUpgradeDir(getApplicationContext()), "L_FotaPackage.bin")).toString();
                rightPackagePath = (new File(StoragePaths.getEss3001tUpgradeDir(getApplicationContext()), "R_FotaPackage.bin")).toString();
                fileSystemPath = (new File(StoragePaths.getEss3001tUpgradeDir(getApplicationContext()), "FileSystem.bin")).toString();
            }
        } catch (Exception e) {
            // Emptying every path keeps startFota from using a partial set.
            leftPackagePath = "";
            rightPackagePath = "";
            fileSystemPath = "";

        }


        // Without the service the method returns before the state or the call flag is changed.
        if (mService == null) {
            return;
        }

        if (N2Application.getInstance().getDeviceInfo() != null) {
            deviceAddress = N2Application.getInstance().getDeviceInfo().getAddress2();
        }

        // The call-active flag drives the wait dialog on disconnect and the download error check;
        // MSG_OTA_ERR, onDestroy and exitUpgrade clear it.
        N2Application.getInstance().setCallActive(true);
        state = State.S_UPDATING;

        Logger2.warn("SAM_OTA", state + "");

        // The link is built before the address check, so onDestroy can disconnect it even when the
        // address is missing.
        setupOtaLink();

        // An empty address, including when no device info exists, ends in the error page.
        if (TextUtils.isEmpty(deviceAddress)) {
            makeText(getString(R.string.fail_text_hint));
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            return;
        }


        // Connects off the main thread; the connected callback then queries dual info, which leads
        // to MSG_START_FOTA_DUAL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                link.connect(deviceAddress);

            }
        }).start();
    }


    private void startFota(boolean isFileSystem) {
        // Set before the path check, so onAvailableDualActionUpdated stops scheduling starts even
        // if this attempt fails.
        fotaRunning = true;
        Log.e("SAM_TEST", "startFOta");
        // All three paths must be present even though each mode uses only some of them.
        if (TextUtils.isEmpty(leftPackagePath) || TextUtils.isEmpty(rightPackagePath) || TextUtils.isEmpty(fileSystemPath)) {
            makeText(getString(R.string.bluetooth_update_package_download_error));
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            return;
        }

        try {

            if (isFileSystem) {
                Log.e("SAM_TEST", fileSystemPath);
                // The threshold is fixed at 40 for both modes.
                dualSettings.batteryThreshold = Integer.parseInt("40");
                dualSettings.imageType = ImageType.FileSystem;
                dualSettings.step = TwsFotaStep.RestoreNewFileSystem;
                // The file-system image is the same file for both sides, so the same path is
                // passed twice.
                otaManager.startDualFota(fileSystemPath, fileSystemPath, dualSettings);
            } else {
                Log.e("SAM_TEST", leftPackagePath + "\n" + rightPackagePath);
                dualSettings.batteryThreshold = Integer.parseInt("40");
                dualSettings.imageType = ImageType.Fota;
                dualSettings.step = TwsFotaStep.StartFota;
                // The left package goes first when channelSwapped is set and the right package
                // first otherwise.
                if (channelSwapped) {

                    otaManager.startDualFota(leftPackagePath, rightPackagePath, dualSettings);
                } else {

                    otaManager.startDualFota(rightPackagePath, leftPackagePath, dualSettings);
                }

            }

        } catch (Exception e) {
            makeText(e.getMessage());
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
        }
    }


    /**
     * Shows the progress; at 100 marks the upgrade as successful and shows the success page.
     *
     * @param progress
     */
    public void updateProgress(int progress) {
        Logger2.traceTagged("SAM_PROGRESS", progress + "");
        // Runs on the main thread through MSG_PROGRESS and holds the lock across both branches.
        stateLock.lock();
        // Only the dual-reset path posts 100; every value from onProgressUpdated is capped at 99.
        if (progress == 100) {
            // On success the stored stage preference is reset to an empty string and the link is
            // dropped before the success page is queued.
            SharedPrefs.getInstance().put(N2Application.getInstance(), "ess3001_ota_stage", "");
            state = State.S_UPDATE_SUCCESS;
            link.disconnect();
            handler.obtainMessage(MSG_CHNAGE_PAGE, PAGE_SUCCESS).sendToTarget();


            if (mService != null) {
                mService.onOtaFinished();
            }

        } else {
            // Values below 100 only move the bar and the percent text.
            otaUpdatePro.setProgress(progress);
            otaUpdateProText.setText(String.format(getString(R.string.percent_format), progress));
        }
        stateLock.unlock();
    }


    private void verifyPackageAsync(final boolean redownload) {
        // The MD5 check runs on an I/O thread and the result is delivered on the main thread. When
        // redownload is true, a failed check starts a new download; when false, it goes to the
        // error page, so a freshly downloaded package is checked only once.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> verifyPackage(e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean valid) {
                        // A valid package goes straight on to connecting the link.
                        if (valid) {
                            prepareFotaConnection();
                        } else {
                            // The first check, from MSG_OTA_START, allows one download; the check
                            // after unzip passes false, so the flow cannot loop.
                            if (redownload) {
                                checkNetworkAndPrepare();
                            } else {
                                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                                makeText(getString(R.string.bluetooth_update_package_download_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown during verification ends on the error page.
                        handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void verifyPackage(ObservableEmitter<Boolean> e) {
        boolean pass = false;
        // The check fails unless the zip file exists and the config has a serial; the hex MD5 of
        // the zip is compared with that serial.
        if (FileUtils.fileExists(downloadDir) && getUpgradeInfo() != null && getUpgradeInfo().getSerial() != null) {
            byte[] fileMd5 = FileUtils.computeMd5(downloadDir);
            String upgradeZipMd5 = HexUtils.bytesToHex(fileMd5);

            // The serial is accepted either as stored or lowercased.
            if (upgradeZipMd5.equals(getUpgradeInfo().getSerial()) ||
                    upgradeZipMd5.equals(getUpgradeInfo().getSerial().toLowerCase())) {
                pass = true;
            }
        }

        // Emits exactly one result and then completes, so onNext runs once per check.
        e.onNext(pass);
        e.onComplete();
    }

    @Override
    protected void onDestroy() {
        // Clears the call flag and disconnects the link only if one was built.
        N2Application.getInstance().setCallActive(false);
        if (link != null) {
            link.disconnect();
        }

        super.onDestroy();

    }

    public void exitUpgrade() {
        // Clears the call flag, resets the disconnect count to 0 and starts the audio check before
        // closing.
        N2Application.getInstance().setCallActive(false);
        N2Application.getInstance().setBleDisconnectCount(0);
        BluetoothClientControl.startAudioCheck();
        finish();
    }


    /**
     * Static, so it holds no hidden reference to the activity, and each message first checks that
     * the activity still exists.
     */
    public static class OtaHandler extends Handler {
        private final WeakReference<ESS3001TOtaActivity> activityRef;

        OtaHandler(ESS3001TOtaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the reference has been cleared, reading isDestroy on null throws and the catch
            // drops the message.
            ESS3001TOtaActivity activity = activityRef.get();
            try {
                if (activity.isDestroy) return;
            } catch (Exception e) {
                return;
            }

            switch (msg.what) {
                // Every failure path ends here: the dialog is hidden, the state returns to idle,
                // the call flag is cleared, the error page is shown and a failure event is
                // reported.
                case MSG_OTA_ERR:
                    if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
                        obtainMessage(MSG_HIDE_WAIT_DIALOG).sendToTarget();
                    }
                    Logger2.warn("SAM_OTA", "MSG_OTA_ERR");
                    activity.state = State.S_IDLE;
                    N2Application.getInstance().setCallActive(false);
                    obtainMessage(MSG_CHNAGE_PAGE, PAGE_ERROR).sendToTarget();

                    EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(), new String[]{"ESS3001T", "failed"});
                    break;
                // If there is no zip file or it is empty, a download starts; otherwise the
                // existing file is verified, with one redownload allowed when the check fails.
                case MSG_OTA_START:
                    if (activity.waitDialog != null && !activity.waitDialog.isShowing()) {
                        obtainMessage(MSG_SHOW_WAIT_DIALOG).sendToTarget();
                    }



                    obtainMessage(MSG_CHNAGE_PAGE, PAGE_UPDATE).sendToTarget();
                    activity.otaUpdateProText.setText("0%");
                    activity.otaUpdatePro.setProgress(0);

                    // A size of 0 or less counts as no usable file.
                    if (FileUtils.getFileSize(activity.downloadDir) <= 0) {
                        activity.checkNetworkAndPrepare();
                    } else {
                        activity.verifyPackageAsync(true);
                    }
                    break;
                // A write timeout is handled the same way as any other error.
                case MSG_WRITE_OUT_TIME:
                    Logger2.warn("SAM_OTA", "MSG_OTA_WRITE_OUT_TIME");
                    obtainMessage(MSG_OTA_ERR).sendToTarget();
                    break;
                // msg.obj holds the boxed Integer posted with MSG_PROGRESS.
                case MSG_PROGRESS:
                    int progress = (int) msg.obj;
                    activity.updateProgress(progress);
                    break;
                // All four layouts are hidden first, so exactly one is visible after a known page
                // code.
                case MSG_CHNAGE_PAGE:
                    int PAGE;
                    PAGE = (int) msg.obj;
                    activity.otaLayoutVersion.setVisibility(View.GONE);
                    activity.otaLayoutUpdate.setVisibility(View.GONE);
                    activity.otaLayoutSuccess.setVisibility(View.GONE);
                    activity.otaLayoutError.setVisibility(View.GONE);
                    // An unknown page code leaves every layout hidden.
                    switch (PAGE) {
                        case PAGE_ERROR:
                            activity.otaLayoutError.setVisibility(View.VISIBLE);
                            break;
                        case PAGE_SUCCESS:
                            EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(), new String[]{"ESS3001T", "success"});
                            activity.successTips.setVisibility(View.INVISIBLE);
                            activity.otaLayoutSuccess.setVisibility(View.VISIBLE);
                            break;
                        case PAGE_UPDATE:
                            activity.otaLayoutUpdate.setVisibility(View.VISIBLE);
                            // Showing the update page clears the required flag; back is then
                            // limited only by the state.
                            activity.necessary = false;
                            break;
                        case PAGE_VERSION:
                            activity.otaLayoutVersion.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                // Starts the file-system or firmware update according to the last reported action;
                // any other action, such as TwsCommit, starts nothing.
                case MSG_START_FOTA_DUAL:
                    if (activity.dualAction.equals(TwsFotaStep.RestoreNewFileSystem.name())) {
                        activity.startFota(true);
                    } else if (activity.dualAction.equals(TwsFotaStep.StartFota.name())) {
                        activity.startFota(false);
                    }
                    break;
                // Both dialog messages skip a null dialog, so they are harmless before
                // initVersionViews.
                case MSG_SHOW_WAIT_DIALOG:
                    Log.e("SAM_DDD", "MSG_SHOW_WAIT_DIALOG");
                    Log.e("SAM_DDD", (activity.waitDialog != null) ? "NOT NULL" : "NULL");
                    if (activity.waitDialog != null) {
                        activity.waitDialog.show();
                    }
                    break;
                case MSG_HIDE_WAIT_DIALOG:
                    Log.e("SAM_DDD", "MSG_HIDE_WAIT_DIALOG");
                    Log.e("SAM_DDD", (activity.waitDialog != null) ? "NOT NULL" : "NULL");
                    if (activity.waitDialog != null) {
                        activity.waitDialog.dismiss();
                    }
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press of back, not repeats, using the same rules as the on-screen
        // back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Logger2.warn("SAM_OTA", state + "");
            if (necessary) {
                makeText(getString(R.string.e1022_auto_version));
                return true;
            }

            if (state == State.S_IDLE || state == State.S_UPDATE_SUCCESS) {
                exitUpgrade();
                // After exitUpgrade has called finish, the key is still passed to the base class.
                return super.onKeyDown(keyCode, event);
            }

            makeText(getString(R.string.ess6001t_ota_back));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDownLoadTaskError(DownloadTask task) {
        super.onDownLoadTaskError(task);

        // An error counts only for this flow's task id and only while downloading, bound or
        // call-active; failures of other tasks are ignored.
        if ((state == State.S_DOWNLOADING || N2Application.getInstance().isBound() || N2Application.getInstance().isCallActiveState()) && task != null && downloadTaskId.equals(task.getTaskId())) {
            Logger2.warn("ESS3001T", "down err");
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
        }
    }


    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        // Acts only on this flow's task while in the downloading state, which downloadZip sets
        // before adding the task.
        if (state == State.S_DOWNLOADING && task != null && downloadTaskId.equals(task.getTaskId())) {
            Logger2.warn("SAM_ESS3001T", "down success");

            try {

                // The file name is appended directly to the directory string, with no separator
                // added here.
                String savePath = StoragePaths.getEss3001tUpgradeDir(getApplicationContext()) + task.getFileName();
                ZipUtils.getInstance().unzip(savePath,
                        StoragePaths.getEss3001tUpgradeDir(getApplicationContext()), new ZipUtils.ZipListener() {
                            @Override
                            public void onProgress(int progress) {
                                Logger2.warn("SAM_ESS3001T", "Zip progress" + progress);
                            }

                            @Override
                            public void onError(String errMsg) {
                                Logger2.warn("ESS3001T", errMsg);
                                leftPackagePath = "";
                                rightPackagePath = "";
                                fileSystemPath = "";
                                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                            }

                            @Override
                            public void onFinish() {

                                // The three paths are built after unzipping finishes, then the
                                // package is verified once without a redownload.
                                leftPackagePath = (new File(StoragePaths.getEss3001tUpgradeDir(getApplicationContext()), "L_FotaPackage.bin")).toString();
                                rightPackagePath = (new File(StoragePaths.getEss3001tUpgradeDir(getApplicationContext()), "R_FotaPackage.bin")).toString();
                                fileSystemPath = (new File(StoragePaths.getEss3001tUpgradeDir(getApplicationContext()), "FileSystem.bin")).toString();
                                Logger2.warn("SAM_ESS3001T", "Zip success");
                                // A failed check here goes straight to the error page because
                                // redownload is false.
                                verifyPackageAsync(false);
                            }
                        });

            } catch (Exception e) {
                Logger2.warn("SAM_ESS3001T", null == e.getMessage() ? "zip error" : e.getMessage());
                e.printStackTrace();
                leftPackagePath = "";
                rightPackagePath = "";
                fileSystemPath = "";
                handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            }
        }
    }



    private void checkNetworkAndPrepare() {
        // With no network, a toast is shown and the error message is posted.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            handler.sendEmptyMessage(MSG_OTA_ERR);
        } else {
            // With no cached config, the version check runs first; downloadZip checks the config
            // again and fails if it is still null.
            if (getUpgradeInfo() == null) {
                ApiRequests.checkDeviceVersion(0, new UrlCallback() {
                    @Override
                    public void onFailure() {
                        handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
                    }

                    @Override
                    public void onSuccess(String url) {
                        // The returned url is not used; downloadZip reads the address from the
                        // config.
                        downloadZip();
                    }
                });
            } else {
                downloadZip();
            }
        }
    }


    protected DeviceConfig getUpgradeInfo() {
        // Reads the application's cached config each time, so values set after onCreate are seen.
        return N2Application.getInstance().getDeviceConfig();
    }


    private void downloadZip() {
        // Needs a config to get the download address; without one the flow ends on the error page.
        if (getUpgradeInfo() == null) {
            handler.obtainMessage(MSG_OTA_ERR).sendToTarget();
            return;
        }

        if (getDownLoadManager() != null) {
            // The state is set before the task is added, so the download callbacks pass their
            // state check; any older zip at the target path is deleted first.
            state = State.S_DOWNLOADING;
            FileUtils.deleteFile(downloadDir);
            getDownLoadManager().addTask(downloadTaskId, getUpgradeInfo().getAddress(), "ESS3001T.zip", downloadDir);
            state = State.S_DOWNLOADING;
        }
    }


}
