/*
 * Runs a firmware update for a connected headset. The screen shows the current and offered
 * versions and gets the update image, downloading it when none is stored, then checks its MD5
 * against the serial field of the device config. It then connects a LorvevelLink to a device found
 * through a connected audio profile and runs a single-device FOTA through LorvevelRaceOtaMgr.
 * Link, FOTA and download callbacks only post numeric codes to the handler, which runs the steps
 * with delays: query info, start FOTA, commit, complete. Progress from the programming stage is
 * capped at 99, so 100 and the success panel come only from the completion step. The state field
 * and the application's bound flag gate back navigation, download callbacks and timeout handling.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priderio.android.lib.fota.LorvevelRaceOtaMgr;
import com.priderio.android.lib.fota.OnLorvevelFotaStatusClientAppListener;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.fota.data.TwsFotaOptions;
import com.priderio.android.lib.transport.LorvevelLink;
import com.lorvevel.frame.PacketParser.OnLorvevelRespTimeoutListener;
import com.priderio.android.lib.transport.connection.OnLorvevelConnStateListener;
import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.utils.LanguageUtils;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Screen for the update flow; members it uses but does not declare, such as mService, makeText,
 * getDownLoadManager, inBackground, BIN_UPDATE_PATH and the download callbacks, are inherited from
 * BaseActivityCallback.
 */
public class E1004UdfActivity extends BaseActivityCallback implements View.OnClickListener {
    /**
     * Filled lazily from the service's BLE manager in connectDevice; onDestroy uses it to close
     * the profile proxy.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so every case below runs on the UI thread even when the message was posted from a library
     * callback.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Marks the update failed and shows the failure panel like failUpdate, but leaves
                // the link connected.
                case 3:
                    state = UpgradeState.WAIT;
                    updateView(3);
                    N2Application.getInstance().setBound(false);
                    break;
                // Progress report; arg1 is a percentage from 0 to 100, and 100 completes the
                // update inside updateProgress.
                case 200:
                    Logger2.warn("msg_main_ota_pro", "" + message.arg1);
                    updateProgress(0, message.arg1);
                    break;
                // Posted three seconds after the device reports the Commit step; the null check
                // covers a manager that was never built.
                case 589:
                    if (otaManager != null) {
                        otaManager.startSingleCommit();
                    }
                    break;
                // Posted two seconds after the first StartFota step; the threshold is set just
                // before starting, one below the 50 percent minimum that startFirmwareUpdate
                // checks.
                case 599:
                    fotaSettings.batteryThreshold = 49;
                    otaManager.startSingleFota(BIN_UPDATE_PATH, fotaSettings);
                    break;
                // Posted two seconds after FotaComplete; it turns into a 200 message with 100 as
                // its value.
                case 699:
                    sendCompleteProgress();
                    break;
                // connection did not come up in time
                case 930:
                    failUpdate();
                    break;
                // General error code, posted by failed downloads, a missing adapter or profile, a
                // bad checksum and library error notices.
                case 1999:
                    failUpdate();
                    Logger2.warn("err", "MSG_OTA_ERR");
                    break;
                // Same path as 200; the type argument does not change what updateProgress does.
                case 2001:
                    updateProgress(1, message.arg1);
                    break;
                // Disconnects, connection timeouts and response timeouts all arrive here;
                // handleOtaTimeout ignores them once progress has reached 99.
                case 5624:
                    handleOtaTimeout();
                    break;
                // Posted two seconds after the link connects, to start the FOTA exchange with the
                // device.
                case 5923:
                    otaManager.querySingleFotaInfo();
                    break;
                default:
                    break;
            }
        }
    };
    public ImageView backButton;
    private TextView updateText;
    private TextView versionText;
    private TextView titleText;
    private View titleHintView;
    private ProgressBar progressBar;
    private TextView updateProgressText;
    private TextView newUpdateVersionText;
    /**
     * Panels indexed by the argument of updateView: 0 version check, 1 update in progress, 2
     * update done, 3 update failed; the order they are added in sets these numbers.
     */
    private List<View> views;
    /**
     * Back navigation is allowed only in WAIT or SUCCESS; DOWNLOAD gates the download callbacks
     * and DfU is set when the link connection starts.
     */
    private UpgradeState state = UpgradeState.WAIT;
    private RelativeLayout checkUpdateView;

    private RelativeLayout updateSuccessView;
    private LinearLayout updateErrView;
    private LinearLayout checkVersionView;
    private LinearLayout updateOkView;
    private TextView newVersionText;

    private RelativeLayout updateButton;
    /**
     * Replaced in onCreate by the prefix plus the current time in milliseconds, so download
     * callbacks for tasks added by other screens or instances fail the tag checks; the task is
     * removed in onDestroy.
     */
    private String downloadTag = "upgrade";
    /**
     * Serialises updateProgress and handleOtaTimeout, which both read or write progress.
     */
    private final Lock lock = new ReentrantLock();
    protected final String upgradeTag = "upgrade";
    protected final String upgradeFileName = "upgrade.bin";
    /**
     * Static, so one value is shared by every instance of this screen and outlives it;
     * startConnecting resets it to 0 before each attempt.
     */
    private static int progress = 0;

    private String deviceAddress = "";
    /**
     * True when the intent asked for a forced update; while set, back presses only show a hint,
     * and updateView(1) clears it.
     */
    private boolean necessary;

    private LorvevelLink link = null;

    private LorvevelRaceOtaMgr otaManager = null;

    /**
     * FOTA options shared by initViews, which sets the interval and power flags, and the 599 step,
     * which adds the battery threshold before starting.
     */
    private TwsFotaOptions fotaSettings = new TwsFotaOptions();
    /**
     * Previous single-device step, used so a repeated StartFota notice schedules the start only
     * once.
     */
    private FotaStep lastAction = null;
    private String connectedAddress = "";
    /**
     * Profile proxy from the last onServiceConnected, with its profile id in proxyProfile; both
     * are needed to close it.
     */
    private BluetoothProfile profileProxy;
    private int proxyProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Deletes any stored upgrade directory first, so the first update attempt on this screen
        // does not reuse an older image.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_ota_view);
        necessary = getIntent().getBooleanExtra("isNecessary", false);
        FileUtils.deleteFile(StoragePaths.getUpgradeDir(N2Application.getInstance()));
        downloadTag = upgradeTag + System.currentTimeMillis();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDownLoadManager().removeTask(downloadTag);
        // Passing null removes every pending callback and message, so no delayed step such as 930
        // or 5923 runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(199);
        handler.removeMessages(1991);
        handler.removeMessages(930);
        N2Application.getInstance().setBound(false);
        // The proxy exists only if connectDevice got an adapter and the profile service connected.
        if (profileProxy != null) {
            bluetoothAdapter.closeProfileProxy(proxyProfile, profileProxy);
        }
        if (link != null) {
            link.disconnect();
            link = null;
        }
    }

    public void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        versionText = findViewById(R.id.activity_ota_version);
        titleHintView = findViewById(R.id.activity_ble_ota_title_hint_view);
        titleText = findViewById(R.id.title_bar_title);
        // The Japanese title is shrunk to 16 before any layout work, so it fits the title bar.
        if ("ja-jp".equals(getString(R.string.language))) {
            titleText.setTextSize(16);
        }
        newVersionText = findViewById(R.id.activity_ota_new_version);
        updateText = findViewById(R.id.activity_ota_update_text);
        updateButton = findViewById(R.id.activity_ble_ota_update_but);
        updateButton.setOnClickListener(this);
        checkVersionView = findViewById(R.id.activity_ota_check_ota_version_view);
        checkVersionView.setVisibility(View.VISIBLE);
        versionText.setText(getString(R.string.ble_ota_curr_version) +
                N2Application.getInstance().getStateStore().getFirmwareVersion());
        checkUpdateView = findViewById(R.id.activity_ota_check_ota_update_view);
        progressBar = findViewById(R.id.activity_ota_check_ota_update_pro);
        updateProgressText = findViewById(R.id.activity_ota_update_pro);
        updateOkView = findViewById(R.id.activity_ota_check_ota_update_ok_view);
        newUpdateVersionText = findViewById(R.id.activity_ota_new_update_version);
        updateSuccessView = findViewById(R.id.activity_ota_update_su_view);
        updateSuccessView.setOnClickListener(this);
        updateErrView = findViewById(R.id.activity_ota_check_ota_update_err_view);
        refreshVersionInfo();
        views = new ArrayList<>();
        views.add(checkVersionView);
        views.add(checkUpdateView);
        views.add(updateOkView);
        views.add(updateErrView);
        // Shows the version-check panel; code 0 neither reports an event nor hides the title.
        updateView(0);
        link = new LorvevelLink(this);
        // Thirty seconds without a response fires respTimeoutListener, which is routed to
        // handleOtaTimeout.
        link.setResponseTimeout(30 * 1000);
        // The listeners must be registered before connect is called, or the first OnConnected
        // would be missed and 930 would fail the update after 15 seconds.
        link.registerOnConnStateListener("xjp", connStateListener);
        link.registerOnRespTimeoutListener("xjp", respTimeoutListener);
        otaManager = new LorvevelRaceOtaMgr(link);
        otaManager.registerListener("xjp", fotaStatusListener);
        // Long-packet mode sends commands in groups of three with a 200 ms delay between groups,
        // as set on the next two lines.
        otaManager.enableLongPacketMode(true);
        otaManager.setLongPacketCmdCount(3);
        otaManager.setLongPacketCmdDelay(200);
        fotaSettings.programInterval = 200;
        fotaSettings.enableNormalPowerMode = true;
        fotaSettings.enableActiveFota = true;
    }

    public void connectDevice() {
        // The adapter is fetched only once; if the service or its BLE manager is not ready yet,
        // the next call tries again.
        if (bluetoothAdapter == null && mService != null && mService.getBleManager() != null) {
            bluetoothAdapter = mService.getBleManager().getBluetoothAdapter();
        }
        if (bluetoothAdapter == null) {
            handler.sendEmptyMessage(1999);
            return;
        }
        int a2dpState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int healthState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        // holds the id of a connected profile; it is passed on as the profile below
        int flag = BluetoothProfile.A2DP;
        // A2DP is preferred, then HEADSET, then HEALTH; for example, with A2DP disconnected and
        // the headset profile connected, the HEADSET proxy is requested.
        if (a2dpState != BluetoothProfile.STATE_CONNECTED) {
            if (headsetState == BluetoothProfile.STATE_CONNECTED) {
                flag = BluetoothProfile.HEADSET;
            } else if (healthState == BluetoothProfile.STATE_CONNECTED) {
                flag = BluetoothProfile.HEALTH;
            } else {
                flag = -1;
            }
        }
        if (flag != -1) {
            bluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // Every device on the proxy is passed to link.connect in turn, so with several
                    // devices connectedAddress ends as the last one.
                    List<BluetoothDevice> mDevices = proxy.getConnectedDevices();
                    if (mDevices != null && mDevices.size() > 0) {
                        for (BluetoothDevice device : mDevices) {
                            connectedAddress = device.getAddress();
                            link.connect(connectedAddress);
                        }
                    }
                    // kept for a reconnect; the one it replaces is closed, the last at destroy
                    if (profileProxy != null && profileProxy != proxy) {
                        bluetoothAdapter.closeProfileProxy(proxyProfile, profileProxy);
                    }
                    proxyProfile = profile;
                    profileProxy = proxy;
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, flag);
        } else {
            // No profile is connected, so there is no device address to open the link to.
            handler.sendEmptyMessage(1999);
        }
    }

    protected void refreshVersionInfo() {
        if (getUpdateInfo() != null) {
            // encoded as major * 10000 + minor * 100 + patch
            int versionLevel = getUpdateInfo().getVolumeLevel();
            // For example, a level of 10203 gives 10203 / 10000 = 1, 203 / 100 = 2 and 10203 % 100
            // = 3, shown as V1.2.3.
            String version = versionLevel / 10000 + "." + versionLevel % 10000 / 100 + "." + versionLevel % 100;
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + version);
            newUpdateVersionText.setText(getString(R.string.ble_ota_update_new_version) + "V" + version);
            String language = N2Application.getInstance().getString(R.string.language);
            // Outside Chinese locales the text held in the version field is shown as release
            // notes, otherwise the text in the device name field; with neither, the notes area is
            // cleared.
            if (LanguageUtils.isNotChinese() && getUpdateInfo().getVersion() != null) {
                this.showReleaseNotes(getUpdateInfo().getVersion());
            } else if (getUpdateInfo().getDeviceName() != null) {
                this.showReleaseNotes(getUpdateInfo().getDeviceName());
            } else {
                updateText.setText("");
            }
        } else {
            // Without a device config the screen shows a generic new-version label and no notes.
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + getString(R.string.new_version));
            updateText.setText("");
        }
    }

    public void showReleaseNotes(String releaseNotes) {
        // HTML ignores plain line breaks, so each newline becomes a br tag before parsing to keep
        // the line layout.
        releaseNotes = releaseNotes.replace("\n", "<br />");
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Flag 0 is the legacy HTML mode, the same parsing as the one-argument call used below
            // Android N.
            spanned = Html.fromHtml(releaseNotes, 0);
        } else {
            spanned = Html.fromHtml(releaseNotes);
        }
        updateText.setText(spanned);
        // Without a movement method the links in the parsed notes would be shown but could not be
        // tapped.
        updateText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows only the panel at index viewName and hides the other three, reporting an OtaResult
     * event for 2 (success) and 3 (failure); any code other than 0 also hides the title and its
     * hint for good.
     */
    public void updateView(int viewName) {
        if (viewName == 3) {
            EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(),
                    new String[]{"E1004", "failed"});
        } else if (viewName == 2) {
            EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(),
                    new String[]{"E1004", "success",});
        }
        Logger2.warn("updateView", viewName + "");
        if (viewName == 1) {
            // Once the update view appears the forced-update hint stops, but back is still blocked
            // until the state is WAIT or SUCCESS.
            necessary = false;
        }
        if (viewName != 0 && titleText.getVisibility() == View.VISIBLE) {
            titleText.setVisibility(View.GONE);
            titleHintView.setVisibility(View.GONE);
        }
        // Visibility is changed only when it differs, and only between VISIBLE and GONE; a panel
        // set to INVISIBLE elsewhere would stay as it is.
        for (int i = 0; i < views.size(); i++) {
            if (i == viewName) {
                if (views.get(i).getVisibility() == View.GONE) {
                    views.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                if (views.get(i).getVisibility() == View.VISIBLE) {
                    views.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Moves to the failure panel and drops the link; prepareDfu needs a non-null link, so after
     * this a new attempt on the same screen reaches the download step but does not connect.
     */
    private void failUpdate() {
        state = UpgradeState.WAIT;
        updateView(3);
        N2Application.getInstance().setBound(false);
        if (link != null) {
            link.disconnect();
            link = null;
        }
    }

    /**
     * Disconnect and timeout events are failures only while progress is under 99; after the
     * programming stage has reported 99 they are ignored. When it does fail, the bound flag is set
     * back to true after failUpdate cleared it.
     */
    public void handleOtaTimeout() {
        lock.lock();
        if (progress < 99) {
            failUpdate();
            N2Application.getInstance().setBound(true);
        }
        lock.unlock();
    }

    public void updateProgress(int type, int value) {
        lock.lock();
        // Also written by sendProgress just before posting, so both paths leave the same value
        // here.
        progress = value;
        Logger2.warn("main_ota_pro", value + "");
        Logger2.warn("uu" + "main_ota_pro", value + "");
        progressBar.setProgress(value);
        updateProgressText.setText(value + "%");
        // The int value is widened for the compare, so only exactly 100 completes; the programming
        // stage never reaches it because its progress is capped at 99.
        if (value == 100.0) {
            handler.sendEmptyMessageDelayed(547, 2000);
            state = UpgradeState.SUCCESS;
            N2Application.getInstance().setBound(false);
            // Drops pending failure messages so a queued code 3 cannot switch the success panel to
            // the failure panel.
            handler.removeMessages(199);
            handler.removeMessages(1991);
            handler.removeMessages(3);
            updateView(2);
        }
        lock.unlock();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; while downloading or upgrading the press is
        // consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (necessary) {
                makeText(getString(R.string.e1022_auto_version));
            } else {
                if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                    exitActivity();
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void prepareDfu() {
        // Needs the service and the link; if either is missing, the state stays as it is and
        // nothing connects.
        if (mService != null && link != null) {
            if (N2Application.getInstance().getStateStore().getDevice() != null) {
                deviceAddress = N2Application.getInstance().getStateStore().getDevice().getAddress();
            } else if (N2Application.getInstance().getDeviceInfo() != null && N2Application.getInstance().getDeviceInfo().getScanResult() != null) {
                deviceAddress = N2Application.getInstance().getDeviceInfo().getScanResult().getDevice().getAddress();
            }
            if (StringUtils.isNotEmpty(deviceAddress)) {
                // The stored address is turned from a colon-separated form into lowercase hex
                // digits only; an empty address is left empty.
                deviceAddress = deviceAddress.replace(":", "");
                deviceAddress = deviceAddress.toLowerCase();
            }
            state = UpgradeState.DfU;
            startConnecting();
        }
    }

    public void exitActivity() {
        N2Application.getInstance().setBound(false);
        if (mService != null) {
            mService.isBluetoothEnabled();
        }
        // Leaving the screen clears the bound flag and restarts the app's audio check before
        // finishing.
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (necessary) {
                makeText(getString(R.string.e1022_auto_version));
            } else {
                // Same rule as the back key: leaving is blocked during download and upgrade.
                if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                    exitActivity();
                }
            }
        } else if (v == updateSuccessView) {
            exitActivity();
        } else if (v == updateButton) {
            checkStoragePermission();
        }
    }

    public void checkStoragePermission() {
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startFirmwareUpdate();
        } else {
            if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The system dialog is shown only when no rationale is needed; otherwise the app's
                // own hint dialog explains the permission instead.
                if (!Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            dissPermssionDialog();
                            // Runs the check again, which now passes and starts the update.
                            checkStoragePermission();
                        }

                        @Override
                        public void permissionRefused() {
                            showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                        }
                    });
                } else {
                    showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                }
            }
        }
    }

    public void startFirmwareUpdate() {
        if (mService != null) {
            // A disabled adapter only shows the Bluetooth dialog; the method does not return here,
            // so the update flow goes on.
            if (!mService.isBluetoothEnabled()) {
                showBlueDialog();
            }
        } else {
            makeText(getString(R.string.ota_activity_err_hint));
            return;
        }
        // For example, a battery level of 49 stops the update with a toast, while 50 passes; after
        // a success the check is skipped.
        if (state != UpgradeState.SUCCESS && N2Application.getInstance().getStateStore().getBatteryLevel() < 50) {
            makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
            return;
        }
        updateView(1);
        updateProgressText.setText("0%");
        progressBar.setProgress(0);
        // Set before the download starts because onDownLoadTaskError reacts only while this flag
        // is true.
        N2Application.getInstance().setBound(true);
        // An empty or missing image is downloaded; a stored one is checked first and downloaded
        // again if its checksum does not match.
        if (FileUtils.getFileSize(BIN_UPDATE_PATH) <= 0) {
            checkNetworkAndDownload();
        } else {
            verifyDownloadedFile(true);
        }
    }

    public void startConnecting() {
        progress = 0;
        // Gives the link 15 seconds to connect; OnConnected cancels this message, otherwise 930
        // fails the update.
        handler.sendEmptyMessageDelayed(930, 15000L);
        connectDevice();
    }

    public void sendProgress(int pro) {
        LogHelper.logInfo("LEO_OTA_ERROR sendPro(INT PRO)");
        // Equal values are dropped, so the handler gets only changes; the check is against the
        // shared static progress.
        if (progress != pro) {
            progress = pro;
            Message message = new Message();
            message.arg1 = pro;
            message.what = 200;
            handler.sendMessage(message);
        }
    }

    public void sendCompleteProgress() {
        LogHelper.logInfo("LEO_OTA_ERROR sendPro()");
        // Sent even if progress already holds 100, because updateProgress must run to show the
        // success panel.
        Message message = new Message();
        message.arg1 = 100;
        message.what = 200;
        handler.sendMessage(message);
    }

    private void checkNetworkAndDownload() {
        // Code 1999 moves the screen to the failure panel after the network toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            handler.sendEmptyMessage(1999);
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        if (getUpdateInfo() != null) {
            if (getDownLoadManager() != null) {
                state = UpgradeState.DOWNLOAD;
                // Removes any older image before adding the task, so the checksum check after
                // success reads only the new file.
                FileUtils.deleteFile(BIN_UPDATE_PATH);
                getDownLoadManager().addTask(downloadTag, getUpdateInfo().getAddress(), upgradeFileName, BIN_UPDATE_PATH);
                state = UpgradeState.DOWNLOAD;
            }
        } else {
            handler.sendEmptyMessage(1999);
        }
    }

    protected DeviceConfig getUpdateInfo() {
        return N2Application.getInstance().getDeviceConfig();
    }

    /**
     * redownload is true when checking an image that was already stored and false right after a
     * download; a fresh download that fails the check ends in an error rather than downloading
     * again.
     */
    private void verifyDownloadedFile(boolean redownload) {
        AsyncTask<Object, Object, Boolean> asyncTask = new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Object[] params) {
                boolean check = FileUtils.fileExists(BIN_UPDATE_PATH);
                // Fails when the file is missing or there is no device config or serial to compare
                // with.
                if (check && getUpdateInfo() != null && getUpdateInfo().getSerial() != null) {
                    String imageMd5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                    Logger2.traceTagged("xjp", "getMD5FromFile md5 = " + imageMd5);
                    Logger2.traceTagged("xjp", "getMd5 = " + getUpdateInfo().getSerial());
                    // The MD5 hex is compared both with the serial as stored and in lower case, so
                    // an expected value in upper case still matches.
                    return imageMd5.equals(getUpdateInfo().getSerial()) || imageMd5.equals(getUpdateInfo().getSerial().toLowerCase());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean canUpload) {
                if (canUpload) {
                    prepareDfu();
                } else {
                    if (redownload) {
                        checkNetworkAndDownload();
                    } else {
                        handler.sendEmptyMessage(1999);
                        makeText(getString(R.string.bluetooth_update_package_download_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        };
        // Each call creates a new cached thread pool for this single task.
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDownLoadTaskStart(DownloadTask task) {
        super.onDownLoadTaskStart(task);
        if (state != UpgradeState.DOWNLOAD) {
            return;
        }
        // Ignores tasks whose tag is not this screen's download tag.
        if (task != null && !downloadTag.equals(task.getTag())) {
            return;
        }
    }

    @Override
    protected void onDownLoadTaskProgress(DownloadTask task, boolean isSupportBreakpoint) {
        super.onDownLoadTaskProgress(task, isSupportBreakpoint);
        // Reacts only to this screen's task while it is downloading; the percentage is download
        // size times 100 over file size, for example 512 of 2048 bytes gives 25.
        if (state == UpgradeState.DOWNLOAD && task != null && downloadTag.equals(task.getTag())) {
            Logger2.traceTagged("xjp", "onProgress getDownloadSize = " + task.getDownloadSize());
            Logger2.traceTagged("xjp", "onProgress getFileSize = " + task.getFileSize());
            final long progress = task.getDownloadSize() * 100L / task.getFileSize();
            if (inBackground) {
                return;
            }
        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask task) {
        super.onDownLoadTaskError(task);
        // Errors are shown only while the bound flag set by startFirmwareUpdate is true and the
        // task is this screen's.
        if (N2Application.getInstance().isBound() && task != null && downloadTag.equals(task.getTag())) {
            Logger2.warn("xjp", "down err");
            handler.sendEmptyMessage(1999);
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        // A finished download is checked only if the state is still DOWNLOAD, so a download
        // finishing after a reset to WAIT is not used.
        if (state != UpgradeState.DOWNLOAD) {
            return;
        }
        if (task != null && downloadTag.equals(task.getTag())) {
            // Checked with redownload false, so a bad checksum now fails instead of starting
            // another download.
            verifyDownloadedFile(false);
        }
    }

    public enum UpgradeState {
        WAIT,              //等待状态
        DOWNLOAD,         //固件下载状态
        DfU,              //固件升级状态
        SCAN,
        BURN,
        SUCCESS            //升级成功
    }

    /**
     * Fires after the 30 second response timeout set on the link.
     */
    private OnLorvevelRespTimeoutListener respTimeoutListener = new OnLorvevelRespTimeoutListener() {
        @Override
        public void OnRespTimeout() {
            handler.sendEmptyMessage(5624);
        }
    };

    private OnLorvevelConnStateListener connStateListener = new OnLorvevelConnStateListener() {
        @Override
        public void OnConnecting() {

        }

        @Override
        public void OnConnected(String devAddr) {
            // Cancels the 15 second connect timeout and, two seconds later, asks the device for
            // its FOTA info, which starts the step notices below.
            handler.removeMessages(930);
            handler.sendEmptyMessageDelayed(5923, 2000);
        }

        @Override
        public void OnDisconnected() {
            // Both a disconnect and a connect timeout go through handleOtaTimeout, so they are
            // failures only below 99 percent.
            handler.sendEmptyMessage(5624);
        }

        @Override
        public void OnConnectionTimeout() {
            handler.sendEmptyMessage(5624);
        }

        @Override
        public void OnDisConnecting() {

        }

        @Override
        public void OnUnexpectedDisconnected() {

        }
    };

    private OnLorvevelFotaStatusClientAppListener fotaStatusListener = new OnLorvevelFotaStatusClientAppListener() {
        @Override
        public void notifyError(String message) {
            // Any error reported by the FOTA library fails the update at once, whatever the
            // progress.
            handler.sendEmptyMessage(1999);
        }

        @Override
        public void notifyClientExistence(boolean isExistence) {
            Logger2.warn("notifyClientExistence", "notifyClientExistence");
        }

        @Override
        public void onAvailableDualActionUpdated(TwsFotaStep availvalebl) {
            Logger2.warn("onAvailabld", "onAvailableDualActionUpdated");
        }

        @Override
        public void onAvailableSingleActionUpdated(FotaStep single) {
            LogHelper.logInfo("onAvailableSingleActionUpdated = " + single.name());
            // Completion returns before lastAction is set, so lastAction keeps the step before
            // FotaComplete.
            if (FotaStep.FotaComplete == single) {
                handler.sendEmptyMessageDelayed(699, 2000);
                return;
            } else {
                if (FotaStep.StartFota == single) {

                    // A repeated StartFota notice does not schedule a second start while the
                    // previous notice was also StartFota.
                    if (FotaStep.StartFota != lastAction) {
                        handler.sendEmptyMessageDelayed(599, 2000);
                    }
                }

                if (FotaStep.Commit == single) {
                    // Commit is sent three seconds after the step is reported; it runs once per
                    // Commit notice.
                    handler.sendEmptyMessageDelayed(589, 3000);
                }
            }

            lastAction = single;
        }

        @Override
        public void onDualFotaInfoUpdated(FotaProgress fotaInfo) {
            Logger2.warn("onDualFotaInfoUpdated", "onDualFotaInfoUpdated");
        }

        @Override
        public void onSingleFotaInfoUpdated(FotaInfo2 fotaInfo) {
            Logger2.warn("onSingleFotaInfoUpdated", "onSingleFotaInfoUpdated");
        }

        @Override
        public void onProgressUpdated(String stageName, int stageIndex, int stageCount, int progress, int total) {
            LogHelper.logInfo("LEO_OTA_ERROR onProgressUpdated" + stageName + "pro = " + progress);
            // Only the programming stage moves the bar; other stages are only logged.
            if ("FotaStage_12_ProgramDiffFotaStorage".equals(stageName)) {
                // For example, progress 512 of total 1024 gives 50; a full 1024 of 1024 gives 100,
                // which is cut to 99 so the bar reaches 100 only at completion.
                int pro = progress * 100 / total;
                Logger2.warn("pro", pro + "");
                if (pro > 99) {
                    pro = 99;
                }
                sendProgress(pro);
            }
            Logger2.warn("UPDATE PRO", String.format("%s(%d/%d)", stageName, progress, total));
        }

        @Override
        public void onModelNameReceived(String modelName) {
            Logger2.warn("onModelNameReceived", "onModelNameReceived");
        }

        @Override
        public void onBatteryStatusReceived(byte batteryStatus, int BootAddressType) {
            Logger2.warn("onBatteryStatusReceived", "onBatteryStatusReceived");
        }

        @Override
        public void onVersionReceived(byte linkType, String version) {
            Logger2.warn("onVersionReceived", "onVersionReceived");
        }

        @Override
        public void onAgentChannelReceived(boolean isAvailable) {
            Logger2.warn("onAgentChannelReceived", "onAgentChannelReceived");
        }

        @Override
        public void notifyAppListenerDisconencted() {
            // A listener disconnect is handled like a link disconnect: a failure only below 99
            // percent.
            handler.sendEmptyMessage(5624);
        }

        @Override
        public void notifyStatus(String status) {
        }

        @Override
        public void notifyCompleted(String tag) {
        }

        @Override
        public void notifyInterrupted(String reason) {
        }

        @Override
        public void notifyStateEnum(String tag) {
        }

        @Override
        public void notifyBatterLevelLow() {
        }
    };

}
