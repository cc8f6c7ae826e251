/*
 * Runs an over-the-air firmware update for a pair of earbuds from one screen, from the update
 * click through download, checksum check, version query, optional scan and reconnect, then chunked
 * transfer. After the storage-permission and battery checks, the image is downloaded or reused,
 * verified by MD5, and the connected device is asked for both ears' versions. The version reply
 * decides between one DeviceOtaSession on the current address and a scan that reconnects and then
 * starts two sessions. Each session serves the device's chunk requests from an in-memory copy of
 * the image and posts progress and timeout messages to the shared handler. The handler merges the
 * left and right percentages, shows the result step, and coordinates sessions through the shared
 * sessions list, the static progress fields and the lock.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bt.callback.E1026OTACallback;

import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.model.OtaDeviceInfo;
import com.draritra.n2.n2_ble.bluetooth.ble.BluetoothScan;
import com.draritra.n2.utils.LanguageUtils;
import com.priderio.common.BleUuids;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.network.ApiRequests;
import com.priderio.network.UrlCallback;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class BleE1026OtaActivity extends BaseActivityCallback implements View.OnClickListener {
    public ImageView backButton;
    /**
     * Only SUCCESS and WAIT let the back key or back button leave the screen; every other value
     * blocks them.
     */
    private BleE1026OtaActivity.OtaState state = BleE1026OtaActivity.OtaState.WAIT;
    private LinearLayout checkVersionView;
    private RelativeLayout checkUpdateView;
    private LinearLayout updateOkView;
    private LinearLayout updateErrView;
    private TextView versionText;
    protected final String otaTag = "upgrade";
    private String taskId = "upgrade";
    /**
     * Set from the launch intent; while true, back presses only show a toast. showStep(1) clears
     * it once an update starts.
     */
    private boolean necessary;
    protected final String binFileName = "upgrade.bin";
    private List<View> stepViews;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView updateText;
    private RelativeLayout updateButton;
    private RelativeLayout successButtonView;
    private TextView newUpdateVersionText;
    private View titleHintView;
    /**
     * Static, set by onTargetFound and read by handler message 2022 to connect roughly two seconds
     * after the last scan match.
     */
    private static BluetoothDevice targetDevice;
    /**
     * Fires on the OTA connect broadcast after a scan-driven reconnect.
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sessions start only on the first broadcast while the list is still empty. The 5151
            // abort armed by decideUpgrade is cancelled here, so the 40 s or 60 s deadline covers
            // only the scan and reconnect stage.
            if (sessions.size() == 0) {
                handler.sendEmptyMessageDelayed(1029, 3000);
                handler.removeMessages(5151);
            }
        }
    };
    private String deviceMac = "";
    private TextView newVersionText;
    private TextView titleText;
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Both the Bluetooth-off and the disconnect branches do the same work: they cancel
            // both session timeouts and any queued failure, close the connection and show the
            // failure step at once.
            String state = intent.getStringExtra("received_data");
            if (null != state) {
                if ("BT_STATE_OFF".equals(state)) {
                    handler.removeMessages(199);
                    handler.removeMessages(1991);
                    handler.removeMessages(3);
                    for (DeviceOtaSession session : sessions) {
                        session.closeGatt();
                    }
                    // The earlier removeMessages(3) stops a second failure step from being queued
                    // on top of this one.
                    handler.sendEmptyMessage(3);
                } else if ("BT_DISCONNECTED".equals(state)) {
                    handler.removeMessages(199);
                    handler.removeMessages(1991);
                    handler.removeMessages(3);
                    for (DeviceOtaSession session : sessions) {
                        session.closeGatt();
                    }
                    handler.sendEmptyMessage(3);

                }
            }
        }
    };
    /**
     * All flow steps run here on the main thread as message codes. 199 and 1991 are the
     * per-session timeouts, and 200 and 2001 are the per-session progress reports. 3, 1999 and
     * 5151 lead to the failure step. 2034, 2033 and 2022 enter OTA mode, stop the scan and
     * connect. 1029 and 543 start the sessions.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 199:
                    onSessionTimeout(199);
                    break;
                case 200:
                    if(!singleEarMode){
                        lock.lock();
                        // Dual mode throttle. When a left report arrives while the stored left
                        // value is 95 and the right side is part-way, session 0 stops sending. Its
                        // next packet is held in pendingPacket until the right side reports 100.
                        if (rightProgress > 0 && rightProgress < 100 && leftProgress == 95) {
                            sessions.get(0).ready = false;
                        }
                        lock.unlock();
                    }
                    // Session 0, the current address, reports as index 0 (left). Session 1, the
                    // next address, reports as index 1 (right).
                    updateProgress(0, msg.arg1);
                    break;

                case 1991:
                    onSessionTimeout(1991);
                    break;

                case 2001:
                    if(!singleEarMode){
                        lock.lock();
                        // The right side finishing releases a held left session, which sends its
                        // stored packet or re-queries if none was stored.
                        if (msg.arg1 == 100 && !sessions.get(0).ready) {
                            sessions.get(0).ready = true;
                            sessions.get(0).resendPending();
                        }
                        lock.unlock();
                    }
                    updateProgress(1, msg.arg1);
                    break;
                case 3:
                    // Same visible result as abortOta, but this path leaves the BLE manager's OTA
                    // flag as it was.
                    state = BleE1026OtaActivity.OtaState.WAIT;
                    showStep(3);
                    N2Application.getInstance().setBound(false);
                    break;
                case 1999:
                    abortOta();
                    break;
                case 2022:
                    // Both must be set; otherwise the connect is skipped silently and the 5151
                    // abort eventually fires.
                    if (mService != null && targetDevice != null) {
                        mService.getBleManager().connect(targetDevice);
                    }
                    break;
                case 5151:
                    abortOta();
                    break;
                case 2033:
                    stopScan();
                    break;
                case 2034:
                    enterOtaMode();
                    break;
                case 1029:
                    // Always builds two sessions; singleEarMode decides which of them is queried.
                    startSessions(2);
                    break;
                case 543:
                    startSecondSession();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Guards the shared static progress values and the ready flag of session 0 between progress
     * handling and updateProgress.
     */
    private final Lock lock = new ReentrantLock();
    /**
     * Static, so the values outlive this instance. sendOtaQuery resets them to zero before each
     * run.
     */
    private static int leftProgress;
    private static int rightProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_ota_view);
        // Defaults to false when the extra is absent.
        necessary = getIntent().getBooleanExtra("isNecessary", false);

        // Clears the upgrade directory on every launch, before any download task is created.
        FileUtils.deleteFile(StoragePaths.getUpgradeDir(N2Application.getInstance()));
        // The timestamp makes the task id unique per launch, so download callbacks from earlier
        // screens do not match it.
        taskId = otaTag + System.currentTimeMillis();
        getDownLoadManager().removeTask(taskId);

        initViews();
        registerReceiver(connectReceiver, new IntentFilter(BleUuids.otaConnPackage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDownLoadManager().removeTask(taskId);
        unregisterReceiver(connectReceiver);
        // Drops every delayed step, including scans, connects and aborts, so none of them runs
        // against a finished activity.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(199);
        handler.removeMessages(1991);
        mService.getBleManager().setE1026_OTA(false);
        N2Application.getInstance().setBound(false);
        // Only the second session's connection is closed explicitly. closeGatt always closes the
        // next-device address, whichever session calls it.
        if (sessions.size() > 1) {
            sessions.get(1).closeGatt();
        }
    }

    /**
     * Binds the views and sets the version labels. The four step views are registered in a fixed
     * order whose index showStep uses: 0 check, 1 updating, 2 success, 3 error.
     */
    public void initViews() {
        backButton = (ImageView)this.findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(this);
        versionText = (TextView)this.findViewById(R.id.activity_ota_version);

        titleHintView = this.findViewById(R.id.activity_ble_ota_title_hint_view);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        if ("ja-jp".equals(this.getString(R.string.language)))
            titleText.setTextSize(16);
        newVersionText = (TextView)this.findViewById(R.id.activity_ota_new_version);
        updateText = (TextView)this.findViewById(R.id.activity_ota_update_text);
        updateButton = (RelativeLayout)this.findViewById(R.id.activity_ble_ota_update_but);
        this.updateButton.setOnClickListener(this);
        checkVersionView = (LinearLayout)this.findViewById(R.id.activity_ota_check_ota_version_view);
        checkVersionView.setVisibility(View.VISIBLE);
        versionText.setText(getString(R.string.ble_ota_curr_version) + N2Application.getInstance().getStateStore().getVersionName());
        checkUpdateView = (RelativeLayout)this.findViewById(R.id.activity_ota_check_ota_update_view);
        progressBar = (ProgressBar)this.findViewById(R.id.activity_ota_check_ota_update_pro);
        progressText = (TextView)this.findViewById(R.id.activity_ota_update_pro);
        updateOkView = (LinearLayout)this.findViewById(R.id.activity_ota_check_ota_update_ok_view);
        newUpdateVersionText = (TextView)this.findViewById(R.id.activity_ota_new_update_version);
        successButtonView = (RelativeLayout)this.findViewById(R.id.activity_ota_update_su_view);
        this.successButtonView.setOnClickListener(this);
        updateErrView = (LinearLayout)this.findViewById(R.id.activity_ota_check_ota_update_err_view);
        updateVersionViews();
        stepViews = new ArrayList<View>();
        stepViews.add(checkVersionView);
        stepViews.add(checkUpdateView);
        stepViews.add(updateOkView);
        stepViews.add(updateErrView);
        showStep(0);

    }

    /**
     * Fills the new-version labels and release notes from the cached version response. A
     * placeholder string is used when no response has been cached yet.
     */
    protected void updateVersionViews() {
        if (getVersionInfo() != null) {
            int appVersion = getVersionInfo().getVolumeLevel();
            // The integer packs three decimal parts. For example, 10203 gives 10203/10000=1,
            // 10203%10000/100=2 and 10203%100=3, so it shows "1.2.3".
            String showAppVersion = appVersion / 10000 + "." + appVersion % 10000 / 100 + "." + appVersion % 100;
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + showAppVersion);
            this.newUpdateVersionText.setText(getString(R.string.ble_ota_update_new_version) + "V" + showAppVersion);
            N2Application.getInstance().getString(R.string.language);
            // Non-Chinese locales take the notes from getVersion(); otherwise getDeviceName() is
            // used. The text field is cleared when the chosen field is null.
            if (LanguageUtils.isNotChinese() && getVersionInfo().getVersion() != null) {
                showReleaseNotes(getVersionInfo().getVersion());
                Log.d("NOTES---->", getVersionInfo().getVersion());
            } else if (getVersionInfo().getDeviceName() != null) {
                showReleaseNotes(getVersionInfo().getDeviceName());
            } else {
                updateText.setText("");
            }
        } else {
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + getString(R.string.new_version));
            updateText.setText("");
        }
    }

    public void showReleaseNotes(String versionMessage) {
        // HTML rendering ignores plain newlines, so each one becomes a line break tag before
        // parsing.
        versionMessage = versionMessage.replace("\n", "<br />");
        Spanned spanned = null;
        // API 24 and later need the overload with a mode flag; older releases only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(versionMessage, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(versionMessage);
        }
        updateText.setText(spanned);
        // Makes links inside the rendered notes respond to taps.
        updateText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows exactly one step view and hides the rest. Steps 3 and 2 also report a failed or a
     * successful result to analytics, so each call with those values counts once.
     */
    public void showStep(int step) {
        if (step == 3) {
            EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(), new String[]{"E1026", "failed"});
        } else if (step == 2) {
            EventTracker.Companion.getInstance().reportEventPairs(EventTracker.EventName.OtaResult.name(), new String[]{"E1026", "success"});
        }

        // Starting an update lifts the forced-update lock on the back key.
        if (step == 1) {
            necessary = false;
        }
        // The title bar is hidden on the first move away from step 0 and is not restored by later
        // calls.
        if (step != 0 && titleText.getVisibility() == View.VISIBLE) {
            titleText.setVisibility(View.GONE);
            titleHintView.setVisibility(View.GONE);
        }
        for (int index = 0; index < stepViews.size(); index++) {
            if (index == step) {
                if (stepViews.get(index).getVisibility() == View.GONE) {
                    stepViews.get(index).setVisibility(View.VISIBLE);
                }
            } else {
                if (stepViews.get(index).getVisibility() == View.VISIBLE) {
                    stepViews.get(index).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Routes the timeout code to its session: 199 goes to index 0 and 1991 to index 1.
     */
    public void onSessionTimeout(int what) {
        Logger2.debug("out", "out time" + what);
        if (what == 199) {
            sessions.get(0).onTimeout();
        } else if (what == 1991) {
            sessions.get(1).onTimeout();
        }
    }

    /**
     * Common failure path for download, network and device-side aborts. It shows the error step,
     * unbinds so later device data is ignored, and turns OTA mode off.
     */
    private void abortOta() {
        state = BleE1026OtaActivity.OtaState.WAIT;
        showStep(3);
        N2Application.getInstance().setBound(false);
        mService.getBleManager().setE1026_OTA(false);
        if (sessions.size() > 1) {
            sessions.get(1).closeGatt();
        }
    }

    /**
     * Stores the side's value, then in dual mode shows the integer average. For example, left 100
     * and right 99 give 199/2 = 99, so success needs both sides at 100.
     */
    public void updateProgress(int index, int progress) {
        lock.lock();
        if (index == 0) {
            leftProgress = progress;
        } else {
            rightProgress = progress;
        }
        if(!singleEarMode){
            progress = (leftProgress + rightProgress) / 2;
        }
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // Reached once the combined value is 100. It clears both timeouts and any queued failure
        // before showing success, so a late timeout cannot replace the success view.
        if (progress == 100) {
            state = BleE1026OtaActivity.OtaState.SUCCESS;
            N2Application.getInstance().setBound(false);
            handler.removeMessages(199);
            handler.removeMessages(1991);

            handler.removeMessages(3);
            showStep(2);
            mService.getBleManager().setE1026_OTA(false);
            if (sessions.size() > 1) {
                sessions.get(1).closeGatt();
            }

            stopOtaThread();

        }
        lock.unlock();
    }

    /**
     * Clears the list first, so indexes 0 and 1 always mean the current and next addresses. Each
     * session gets its own timeout and progress codes.
     */
    public void startSessions(int count) {
        sessions.clear();
        for (int each = 0; each < count; each++) {
            if (each == 0) {
                DeviceOtaSession enItem = new DeviceOtaSession(handler, mService.getBleManager().mCurrConnectDeviceAddress, 199, 200);
                sessions.add(enItem);
            } else if (each == 1) {
                DeviceOtaSession enItem = new DeviceOtaSession(handler, mService.getBleManager().mNextConnectDeviceAddress, 1991, 2001);
                sessions.add(enItem);
            }
        }
        if(singleEarMode){
            startSecondSession();
        }else{
            startFirstSession();
        }

    }

    /**
     * Queries the first device, then the second 500 ms later through message 543, so the two
     * queries are not sent together.
     */
    public void startFirstSession() {
        sessions.get(0).sendQuery();
        handler.sendEmptyMessageDelayed(543,500);
    }

    public void startSecondSession() {
        sessions.get(1).sendQuery();
    }

    /**
     * Sets the BLE manager's OTA flag before scanning for the device advertising in update mode.
     */
    public void enterOtaMode() {
        mService.getBleManager().setE1026_OTA(true);
        startScan();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key. Repeats from a held key are passed on without this
        // handling.
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            if (this.necessary) {
                this.makeText(this.getString(R.string.e1022_auto_version));
                return true;
            }
            // The press is consumed silently during download, transfer or other active states.
            if ((this.state != BleE1026OtaActivity.OtaState.SUCCESS) && (this.state != BleE1026OtaActivity.OtaState.WAIT)) {
                return true;
            }

            exitActivity();
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Needs the service; without it nothing happens and the flow stops here.
     */
    public void fetchDeviceAddress() {
        if (this.mService != null) {

            if (N2Application.getInstance().getStateStore().getDevice() != null) {
                this.deviceMac = N2Application.getInstance().getStateStore().getDevice().getAddress();
            } else if (N2Application.getInstance().getDeviceInfo() != null && N2Application.getInstance().getDeviceInfo().getScanResult() != null) {
                this.deviceMac = N2Application.getInstance().getDeviceInfo().getScanResult().getDevice().getAddress();
            }

            if (StringUtils.isNotEmpty(deviceMac)) {
                // Normalises the address, for example "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
                // A non-empty value is what enables scan-result handling.
                deviceMac = deviceMac.replace(":", "").toLowerCase();
            }
            this.state = BleE1026OtaActivity.OtaState.DfU;
            sendOtaQuery();
        }

    }


    /**
     * Unbinds, starts the audio check and closes the screen. Both back paths and the success
     * button end here.
     */
    public void exitActivity() {
        N2Application.getInstance().setBound(false);
        if (this.mService != null) {
            mService.isBluetoothEnabled();
        }
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            if (this.necessary) {
                this.makeText(this.getString(R.string.e1022_auto_version));
            } else if ((this.state == BleE1026OtaActivity.OtaState.SUCCESS) || (this.state == BleE1026OtaActivity.OtaState.WAIT)) {
                this.exitActivity();
            }
        } else if (view == this.successButtonView) {
            this.exitActivity();
        } else if (view == updateButton) {
            checkStoragePermission();
        }
    }
    /**
     * The update starts only once write-storage permission is held. A granted request re-enters
     * this method, which then passes the first check.
     */
    public void checkStoragePermission() {
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startUpdate();
        } else {
            if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == false) {
                boolean showRationaleWriteExternal = Nammu.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationaleWriteExternal) {
                    showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                } else {
                    Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            dissPermssionDialog();
                            checkStoragePermission();
                        }

                        @Override
                        public void permissionRefused() {
                            showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                        }
                    });
                }
            }
        }
    }

    /**
     * Entry point of the update button.
     */
    public void startUpdate() {

        if (this.mService != null) {
            // Shows the Bluetooth dialog but does not return, so the steps below still run.
            if (!mService.isBluetoothEnabled()) {
                this.showBlueDialog();
            }
            // Needs at least 50 on the stored battery level, unless a previous run in this screen
            // already succeeded.
            if(this.state != BleE1026OtaActivity.OtaState.SUCCESS){
                if(N2Application.getInstance().getStateStore().getBatteryLevel() < 50){
                    this.makeText(this.getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                    return;
                }
            }
            this.showStep(1);
            this.progressText.setText("0%");
            this.progressBar.setProgress(0);

            N2Application.getInstance().setBound(true);
            // A missing or empty image triggers a download. An existing one is checked first, with
            // a retry by download allowed, through the true argument.
            if (FileUtils.getFileSize(this.BIN_UPDATE_PATH) <= 0) {
                checkNetworkAndDownload();
            } else {
                this.verifyFirmwareAndUpdate(true);
            }
        } else {
            this.makeText(this.getString(R.string.ota_activity_err_hint));
        }
    }

    /**
     * 发送OTA指令获取设备OTA信息
     */
    public void sendOtaQuery() {
        // Resets the static progress shared with any earlier run before new reports can arrive.
        leftProgress = 0;
        rightProgress = 0;
        mService.setE1026OtaCallback(new E1026OTACallback() {
            @Override
            public void onDataReceived(String address, byte[] data) {
                LogHelper.logInfo("e1026-->" + Arrays.toString(data));
                // After success, failure or exit, unbinding turns every later packet into a no-op.
                if (!N2Application.getInstance().isBound()) {
                    return;
                }
                // A reply starting 0xAA 0x00 answers the version query sent below; anything else
                // goes to the sessions. Fewer than 12 bytes cannot hold both ears' fields and are
                // dropped.
                if (data.length > 1 && ((data[0] & 0xff) == 0xaa) && (data[1] == 0x00)) {
                    if (data.length < 12) {
                        return;
                    }
                    // Each version part is printed in hex. For example, bytes 0x01, 0x02, 0x03
                    // give "1.2.3", which is compared as a string with the decimal app version.
                    String version1_left = (Integer.toHexString(data[4] & 0xff) + "." + Integer.toHexString(data[5] & 0xff) + "." + Integer.toHexString(data[6] & 0xff));
                    int battery1_left = data[7] & 0xff;
                    String version2_right = (Integer.toHexString(data[8] & 0xff) + "." + Integer.toHexString(data[9] & 0xff) + "." + Integer.toHexString(data[10] & 0xff));
                    int battery2_right = data[11] & 0xff;
                    Logger2.debug("参数", "左耳," + "版本:" + version1_left + "电量:" + battery1_left + "右耳," + "版本:" + version2_right + "电量:" + battery2_right);
                    // Expects a cached version response; the app version is formatted the same way
                    // as in updateVersionViews.
                    int appVersion = getVersionInfo().getVolumeLevel();
                    String showAppVersion = appVersion / 10000 + "." + appVersion % 10000 / 100 + "." + appVersion % 100;
                    decideUpgrade(version1_left, version2_right, showAppVersion);
                } else {
                    dispatchOtaData(address, data);
                }
            }
        });
        // The write setup must come before the query is sent to the current device.
        mService.getBleManager().initWrite();
        mService.getBleManager().sendE1026Cmd(mService.getBleManager().mCurrConnectDeviceAddress, new byte[]{(byte) 0xAA, 0x00});
    }

    /**
     * Chooses between a scan with two sessions, a scan with only the second session, and an
     * immediate single session on the current address.
     */
    public void decideUpgrade(String version1_left, String version2_right, String showAppVersion) {
        if (needsDualUpgrade(version1_left, version2_right, showAppVersion)) {
            Logger2.debug("ota mode", "双耳");
            // Dual path: OTA mode starts after 3 s, and the screen aborts after 40 s unless the
            // connect broadcast cancels it first.
            handler.sendEmptyMessageDelayed(2034, 3000);
            handler.sendEmptyMessageDelayed(5151, 40000);
        } else if (isValidVersion(version2_right) && isValidVersion(version1_left)) {
            String currName = mService.getBleManager().mCurrConnectDeviceName;
            if(currName==null||"".equals(currName)){
                Logger2.debug("name", "name=null");
            }
            // For the two fixed device names, the left ear's version is checked; for every other
            // name, the right ear's version is checked.
            if("1MORE Stylish TWS L-Ⅰ".equals(currName)||"1MORE Stylish TWS L-I".equals(currName) ){
                // The side already on the app version is skipped. The other side is reached by
                // scanning, with a 60 s abort, and only session index 1 runs once it is found.
                if (version1_left.equals(showAppVersion) && isNonZeroVersion(version2_right)) {
                    Logger2.debug("ota mode", "单耳,左耳不用升级，搜索右耳升级rigth:" + version2_right + ",left:" + version1_left);
                    singleEarMode = true;
                    handler.sendEmptyMessageDelayed(2034, 3000);
                    handler.sendEmptyMessageDelayed(5151, 60000);
                }else{
                    // Otherwise the current device is updated directly, without a scan, through a
                    // single session at index 0.
                    DeviceOtaSession enItem = new DeviceOtaSession(handler, mService.getBleManager().mCurrConnectDeviceAddress, 199, 200);
                    sessions.add(enItem);
                    mService.getBleManager().setE1026_A_OTA(true);
                    singleEarMode = true;
                    sessions.get(0).sendQuery();
                }
            }else{
                if (version2_right.equals(showAppVersion) && isNonZeroVersion(version1_left)) {
                    Logger2.debug("ota mode", "单耳,右耳不用升级，搜索左耳升级rigth:" + version2_right + ",left:" + version1_left);
                    singleEarMode = true;
                    handler.sendEmptyMessageDelayed(2034, 3000);
                    handler.sendEmptyMessageDelayed(5151, 60000);
                }else{
                    Logger2.debug("ota mode", "单耳,右耳升级，左耳不升级rigth:" + version2_right + ",left:" + version1_left);
                    DeviceOtaSession enItem = new DeviceOtaSession(handler, mService.getBleManager().mCurrConnectDeviceAddress, 199, 200);
                    sessions.add(enItem);
                    mService.getBleManager().setE1026_A_OTA(true);
                    singleEarMode = true;
                    sessions.get(0).sendQuery();
                }
            }
        } else {
            // Reached when either version equals one of the excluded strings, and handled as a
            // direct single-session update.
            Logger2.debug("ota mode", "单耳，特殊版本rigth:" + version2_right + ",left:" + version1_left);
            DeviceOtaSession enItem = new DeviceOtaSession(handler, mService.getBleManager().mCurrConnectDeviceAddress, 199, 200);
            sessions.add(enItem);
            mService.getBleManager().setE1026_A_OTA(true);
            singleEarMode = true;
            sessions.get(0).sendQuery();
        }
    }

    /**
     * True only when both versions differ from the app version, neither is an excluded string and
     * neither is "0.0.0".
     */
    public boolean needsDualUpgrade(String version1_left, String version2_right, String showAppVersion) {
        return !version1_left.equals(showAppVersion) && !version2_right.equals(showAppVersion)
                && isValidVersion(version1_left) && isValidVersion(version2_right)
                && isNonZeroVersion(version1_left) && isNonZeroVersion(version2_right);
    }

    /**
     * False for the two listed strings; every other value counts as valid.
     */
    public boolean isValidVersion(String version) {
        return !"0.31.0".equals(version) && !"0.26.0".equals(version);
    }

    public boolean isNonZeroVersion(String version) {
        return !"0.0.0".equals(version);
    }

    /**
     * Routes session traffic by the address the data came from.
     */
    public void dispatchOtaData(String address, byte[] data) {
        LogHelper.logInfo("e1026--> address = "+address+ "data = "+Arrays.toString(data));
        LogHelper.logInfo("e1026--> enList.size() = "+ sessions.size());

        // With no session yet, a packet starting 0xAA 0x42 0x05 0xFF from the device starts a
        // single session on the current address. Other packets are dropped.
        if (sessions.size() == 0) {
            if (data.length > 4 ) {
                if ((data[0] & 0xff) == 0xaa && (data[1] & 0xff) == 0x42 && (data[2] & 0xff) == 0x05 && (data[3] & 0xff) == 0xff) {
                    DeviceOtaSession enItem = new DeviceOtaSession(handler, mService.getBleManager().mCurrConnectDeviceAddress, 199, 200);
                    sessions.add(enItem);
                    mService.getBleManager().setE1026_A_OTA(true);
                    singleEarMode = true;
                    sessions.get(0).sendQuery();
                }
            }
        } else {
            // Each session handles only packets from its own address, so both ears can run at
            // once.
            for (DeviceOtaSession session : sessions) {
                if (address.equals(session.address)) {
                    session.handleResponse(data);
                }
            }
        }
    }

    /**
     * Stops the BLE manager's worker thread; without the service or the manager this is a no-op.
     */
    public void stopOtaThread() {
        if (mService == null) return;
        if (mService.getBleManager() == null) return;
        mService.getBleManager().stopThread();
    }


    /**
     * Index 0 is the current address and index 1 the next one. The handler, receivers and sessions
     * all reach into it by index.
     */
    public List<DeviceOtaSession> sessions = new ArrayList<DeviceOtaSession>();


    /**
     * Created lazily; stopScan sets it to null so the next scan builds a fresh one.
     */
    private BluetoothScan scanner;

    private BluetoothScan getScanner() {
        if (scanner == null) {
            scanner = new BluetoothScan(this, new BluetoothScan.CallBack() {
                @Override
                public void onScanStart() {

                }

                @Override
                public void onScanStop() {

                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    handleScanResults(results);
                }

                @Override
                public void onBatchScanResults(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Scan matches count only after fetchDeviceAddress has set a non-empty
                    // address.
                    if (StringUtils.isNotEmpty(deviceMac)) {
                        // Only advertisements whose hex form contains the fixed marker are parsed.
                        // Their product model must equal the stored product type.
                        if (HexUtils.bytesToHex(scanRecord).contains("ffb002")) {
                            OtaDeviceInfo info = new OtaDeviceInfo();
                            ScanRecord record = parseScanRecord(scanRecord);
                            if (record == null) return;
                            if (info.parseScanResult(new ScanResult(device, record, rssi, 100L))) {
                                ScanDeviceInfo device_info = N2Application.getInstance().getDeviceInfo();
                                if (device_info != null && device_info.getProductType() == info.getProductModel()) {
                                    onTargetFound(device);
                                }
                            }
                        }
                    }
                }
            });
        }
        return scanner;
    }

    /**
     * Returns null when the reflective call fails, and the raw-record caller then skips that
     * device.
     */
    public ScanRecord parseScanRecord(byte[] scanRecord) {
        ScanRecord record = null;
        try {
            // ScanRecord.parseFromBytes is hidden, so it is called through reflection
            Class<?> ecl = ScanRecord.class.getClassLoader().loadClass("android.bluetooth.le.ScanRecord");
            Method method = ecl.getDeclaredMethod("parseFromBytes", byte[].class);
            record = (ScanRecord) method.invoke(ecl, scanRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Applies the same marker and product-type filter to batch results. It stops at the first
     * match in the batch.
     */
    private void handleScanResults(List<ScanResult> results) {
        if (StringUtils.isNotEmpty(deviceMac)) {
            for (int i = 0; i < results.size(); i++) {
                String name = results.get(i).getDevice().getName();
                if (name == null) {
                    // Falls back to the advertised name when the device has none; it is only used
                    // for logging.
                    name = results.get(i).getScanRecord().getDeviceName();
                }
                if (HexUtils.bytesToHex(results.get(i).getScanRecord().getBytes()).contains("ffb002")) {
                    OtaDeviceInfo info = new OtaDeviceInfo();
                    ScanResult result = results.get(i);
                    if (info.parseScanResult(results.get(i))) {
                        ScanDeviceInfo device_info = N2Application.getInstance().getDeviceInfo();
                        if (device_info != null && device_info.getProductType() == info.getProductModel()) {
                            onTargetFound(results.get(i).getDevice());
                            Logger2.debug("ota", "onBatchScanResults " + name + "   address = " + results.get(i).getDevice().getAddress() +
                                    "  type = " + results.get(i).getDevice().getType() + " rssi = " + results.get(i).getRssi());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Once set to true, it stays true for this instance. Progress is then not averaged, and only
     * the second session runs after a scan.
     */
    private boolean singleEarMode = false;
    /**
     * Several matches may arrive. Removing the queued messages first leaves one scan stop and one
     * connect, two seconds after the last match.
     */
    public void onTargetFound(BluetoothDevice device) {
        handler.removeMessages(2033);
        handler.sendEmptyMessage(2033);
        targetDevice = device;
        handler.removeMessages(2022);
        handler.sendEmptyMessageDelayed(2022, 2000);
    }


    /**
     * Posted to the handler so the scanner is only touched on the main thread; the reference is
     * dropped after stopping.
     */
    public void stopScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getScanner().stopScan();
                scanner = null;
            }
        });
    }

    /**
     * Posted to the handler and skipped once the activity is destroyed.
     */
    private void startScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                // If Bluetooth is off, the system enable prompt is shown under request code 876.
                // onActivityResult restarts the scan only when the user accepts.
                if (mService.getBleManager().getBluetoothAdapter().isEnabled()) {
                    getScanner().startScan();
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 876);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (876 == requestCode) {
            if (RESULT_OK == resultCode) {
                startScan();
            }
        }

    }


    /**
     * Without a network the flow aborts. Without a cached version response one is fetched first,
     * and a failed fetch also aborts.
     */
    private void checkNetworkAndDownload() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            handler.sendEmptyMessage(1999);
            return;
        }
        if (getVersionInfo() == null) {
            ApiRequests.checkDeviceVersion(0, new UrlCallback() {
                @Override
                public void onSuccess(String result) {
                    startDownload();
                }

                @Override
                public void onFailure() {
                    handler.sendEmptyMessage(1999);
                }
            });
        } else {
            startDownload();
        }
    }

    /**
     * Re-checks the version response because the fetch callback does not pass it on.
     */
    private void startDownload() {
        if (getVersionInfo() == null) {
            Logger2.debug("ota", "getCheckBtVersionRsp=null");
            handler.sendEmptyMessage(1999);
            return;
        }
        if (getDownLoadManager() != null) {
            // The DOWNLOAD state gates the task callbacks below, so they ignore progress from any
            // other stage.
            this.state = OtaState.DOWNLOAD;
            // The old image is removed before a new task writes to the same path.
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager().addTask(taskId, getVersionInfo().getAddress(), binFileName, BIN_UPDATE_PATH);
            this.state = OtaState.DOWNLOAD;
        }
    }

    /**
     * Returns the application's cached version check, which may be null.
     */
    protected DeviceConfig getVersionInfo() {
        return N2Application.getInstance().getCheckBtVersionRsp();
    }

    /**
     * Computes the file's MD5 off the main thread. With onetime true, a mismatch triggers one
     * download. The download's success path calls this again with false, where a mismatch aborts,
     * so the verify-and-download cycle stops after one download.
     */
    private void verifyFirmwareAndUpdate(boolean onetime) {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object doInBackground(Object[] params) {
                return getMD5FromFile(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                boolean md5Verify = (Boolean) o;
                if (md5Verify) {
                    fetchDeviceAddress();
                } else {
                    if (onetime)
                        checkNetworkAndDownload();
                    else {
                        handler.sendEmptyMessage(1999);
                        makeText(getString(R.string.bluetooth_update_package_download_error), Toast.LENGTH_SHORT);
                    }
                }
            }

            // False when the file, the version response or its checksum is absent. A match is
            // accepted against the stored value as given or lowercased.
            protected Boolean getMD5FromFile(Object... o) {
                boolean md5Matches = false;
                if (FileUtils.fileExists(BIN_UPDATE_PATH) && getVersionInfo() != null && getVersionInfo().getSerial() != null) {
                    String fileMd5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                    Logger2.traceTagged("ota", "getMD5FromFile md5 = " + fileMd5);
                    Logger2.traceTagged("ota", "getMd5 = " + getVersionInfo().getSerial());
                    if (fileMd5.equals(getVersionInfo().getSerial()) ||
                            fileMd5.equals(getVersionInfo().getSerial().toLowerCase())) {
                        md5Matches = true;
                    }
                }
                return md5Matches;
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }


    @Override
    protected void onDownLoadTaskStart(DownloadTask task) {
        super.onDownLoadTaskStart(task);
        // No action is taken for a start event, even for a matching task.
        if (state == OtaState.DOWNLOAD) {
            if (task != null && taskId.equals(task.getTaskId())) {
            }
        }
    }

    @Override
    protected void onDownLoadTaskProgress(DownloadTask task, boolean isSupportBreakpoint) {
        super.onDownLoadTaskProgress(task, isSupportBreakpoint);
        if (state == OtaState.DOWNLOAD) {
            if (task != null && taskId.equals(task.getTaskId())) {
                long downloadSize, fileSize;
                Logger2.traceTagged("ota", "onProgress getDownloadSize = " + task.getDownloadSize());
                Logger2.traceTagged("ota", "onProgress getFileSize = " + task.getFileSize());
                downloadSize = task.getDownloadSize();
                fileSize = task.getFileSize();
                long per = downloadSize * 100 / fileSize;
            }
        }
    }

    @Override
    protected void onDownLoadTaskError(final DownloadTask task) {
        super.onDownLoadTaskError(task);
        // Unlike the other task callbacks, this one is gated on the bound flag rather than the
        // state, so errors after unbinding are ignored.
        if (N2Application.getInstance().isBound()) {
            if (task != null && taskId.equals(task.getTaskId())) {
                Logger2.debug("ota", "down err");
                handler.sendEmptyMessage(1999);
            }
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        // The downloaded image is verified with no further retry.
        if (state == OtaState.DOWNLOAD) {
            if (task != null && taskId.equals(task.getTaskId())) {
                verifyFirmwareAndUpdate(false);
            }
        }
    }



    /**
     * States of the screen; the back handling treats every value other than WAIT and SUCCESS as
     * busy.
     */
    public enum OtaState {
        WAIT,
        DOWNLOAD,
        DfU,
        SCAN,
        BURN,
        SUCCESS
    }

    /**
     * Per-device transfer. It answers the device's requests with chunks of the image held in
     * memory, and reports progress and timeouts to the handler under its own codes.
     */
    public class DeviceOtaSession {
        private Handler handler;
        /**
         * Code this session posts for a timeout and the code it posts for progress, which the
         * handler maps to a side.
         */
        private int timeoutWhat = 0;
        private int successWhat = 0;
        public String address;
        /**
         * Used only while the image is loaded into firmwareData; it is then closed and set to
         * null.
         */
        private FileInputStream firmwareStream;
        private int firmwareOffset = 0;
        private int firmwareLength = 0;
        private byte[] firmwareData = null;
        /**
         * Last percentage posted, so a report is sent only when the value changes. Also tells the
         * 0x43 handling whether the transfer had started.
         */
        private int lastPercent = 0;
        /**
         * Counts consecutive timeouts; any response resets it.
         */
        private int retryCount = 0;
        /**
         * When false, outgoing packets are held instead of sent, so one side can be paused.
         */
        private boolean ready = true;
        /**
         * Only the latest held packet is kept; each new one overwrites it.
         */
        private byte[] pendingPacket;

        public DeviceOtaSession(Handler handler, String address, int timeoutWhat, int successWhat) {
            this.address = address;
            this.handler = handler;
            this.timeoutWhat = timeoutWhat;
            this.successWhat = successWhat;
            this.ready = true;
        }

        public void handleResponse(byte[] data) {
            // Any reply clears every pending timeout message for this session, including several
            // armed by earlier sends.
            handler.removeMessages(timeoutWhat);
            Logger2.debug("ota", HexUtils.bytesToHex(data));
            retryCount = 0;
            if (data == null || data.length < 2) {
                return;
            }
            switch (data[1]) {
                case 0x42: {
                    if (data.length < 4) {
                        break;
                    }
                    // A fourth byte of 0x02 asks for a chunk: byte 4 gives the length and bytes 5
                    // to 7 give a 24-bit offset.
                    if ((data[3] & 0xff) == 0x02) {
                        if (data.length < 8) {
                            break;
                        }
                        Log.i("sendlength:filelength", "0x02:" + parseUInt24(new byte[]{data[5], data[6], data[7]}) + ":" + firmwareLength);
                        String log = HexUtils.bytesToHex(data);
                        int length = (data[4] & 0xff);
                        // A zero length sends the 0xAA 0x43 packet, then the whole update aborts.
                        if (length == 0) {
                            sendPacket(new byte[]{(byte) 0xaa, 0x43});
                            handler.sendEmptyMessage(1999);
                        } else {
                            int offset = parseUInt24(new byte[]{data[5], data[6], data[7]});
                            // Offsets outside the image, or requests before the image is loaded,
                            // are ignored without sending anything.
                            if (offset < 0 || offset > firmwareLength || firmwareData == null) {
                                break;
                            }
                            this.firmwareOffset = offset;
                            if (firmwareLength != firmwareOffset) {
                                // The chunk is cut to what remains. For example, with 1000 bytes,
                                // offset 990 and length 20, 10 bytes are sent and the report is
                                // 990*100/1000 = 99.
                                if (firmwareLength - firmwareOffset < length) {
                                    length = firmwareLength - firmwareOffset;
                                }
                                int percent = this.firmwareOffset * 100 / this.firmwareLength;
                                if (lastPercent != percent) {
                                    lastPercent = percent;
                                    Message msg = new Message();
                                    msg.arg1 = lastPercent;
                                    msg.what = successWhat;
                                    handler.sendMessage(msg);
                                    Logger2.debug("pro", address + ":" + lastPercent);
                                }
                                // Packet layout: 0xAA, 0x42, the chunk length, then the image
                                // bytes from the offset.
                                byte[] cmd = new byte[length + 3];
                                cmd[0] = (byte) 0xaa;
                                cmd[1] = 0x42;
                                cmd[2] = (byte) length;
                                System.arraycopy(firmwareData, firmwareOffset, cmd, 3, length);
                                Logger2.debug("write", address);
                                sendPacket(cmd);
                            }
                        }

                        Log.d("read data", address + ":" + log);
                    } else if ((data[3] & 0xff) == 0x03) {
                        Message msg = new Message();
                        msg.arg1 = 100;
                        msg.what = successWhat;
                        handler.sendMessage(msg);
                    } else if ((data[3] & 0xff) == 0xff) {
                        sendPacket(new byte[]{(byte) 0xaa, 0x43});
                    }
                }
                break;
                case 0x43: {
                    if (data.length < 4) {
                        break;
                    }
                    // Handles 0x43 with 0x05 in byte 2. A 0x00 status re-queries if no progress
                    // was reported yet, and aborts if progress had started; 0xFF always aborts.
                    if ((data[2] & 0xff) == 0x05) {
                        if ((data[3] & 0xff) == 0x00) {
                            Logger2.debug("otam", HexUtils.bytesToHex(data));
                            if (lastPercent != 0) {
                                handler.sendEmptyMessage(1999);
                            } else {
                                sendQuery();
                            }
                            return;
                        } else if ((data[3] & 0xff) == 0xff) {
                            handler.sendEmptyMessage(1999);
                            return;
                        }
                    }
                    break;
                }
                case 0x41: {
                    // A 0x41 request with 0x01 in byte 3 is served like a chunk request, but
                    // without a progress report.
                    if (data.length >= 8 && data[3] == 0x01) {
                        int length = data[4] & 0xff;
                        int offset = parseUInt24(new byte[]{data[5], data[6], data[7]});
                        if (offset < 0 || offset > firmwareLength || firmwareData == null) {
                            break;
                        }
                        this.firmwareOffset = offset;
                        if (firmwareLength != firmwareOffset) {
                            if (firmwareLength - firmwareOffset < length) {
                                length = firmwareLength - firmwareOffset;
                            }
                            byte[] cmd = new byte[length + 3];
                            cmd[0] = (byte) 0xaa;
                            cmd[1] = (byte) 0x42;
                            cmd[2] = (byte) length;
                            System.arraycopy(firmwareData, firmwareOffset, cmd, 3, length);
                            sendPacket(cmd);

                        }
                    }
                }
                break;
                // On 0x40 the offset is reset and the whole image is loaded once; firmwareLength
                // stays non-zero afterwards. The device is then told the length.
                case 0x40: {
                    if (firmwareStream == null) {
                        try {
                            firmwareStream = new FileInputStream(BIN_UPDATE_PATH);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    firmwareOffset = 0;
                    // The image is read only while firmwareLength is zero, so later 0x40 replies
                    // reuse the loaded copy.
                    if (firmwareLength == 0) {
                        try {
                            firmwareLength = firmwareStream.available();
                            firmwareData = new byte[firmwareLength];
                            firmwareStream.read(firmwareData, 0, firmwareLength);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                firmwareStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Cleared so a later load would reopen the file.
                            firmwareStream = null;
                        }
                    }
                    // The length goes out as three big-endian bytes. For example, 70000 is
                    // 0x011170, sent as 0x01, 0x11, 0x70. Nothing is sent if the image is empty or
                    // could not be read.
                    if (firmwareLength != 0) {
                        byte[] filelength = toBytes(firmwareLength, 3);
                        sendPacket(new byte[]{(byte) 0xaa, 0x41, 0x03,
                                (byte) (0xFF & filelength[0]), (byte) (0xFF & filelength[1]), (byte) (0xFF & filelength[2])});
                    }
                }
                break;
            }
        }


        /**
         * Big-endian 24-bit value from the first three bytes. For example, 0x01, 0x00, 0x10 gives
         * 65536 + 0 + 16 = 65552.
         */
        public int parseUInt24(byte[] data) {
            return ((data[0] & 0xff) * 256 * 256) + ((data[1] & 0xff) * 256) + (data[2] & 0xff);
        }

        /**
         * Big-endian encoding of the lowest length bytes; higher bytes are dropped.
         */
        public byte[] toBytes(long value, int length) {
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[length - i - 1] = ((byte) (value >>> (i * 8)));
            }
            return bytes;
        }

        /**
         * Arms a timeout, then sends the query without a payload to this session's address.
         */
        public void sendQuery() {
            armTimeout();
            mService.getBleManager().sendE1026Cmd(address);
        }

        /**
         * Held packets are sent later by resendPending; a timeout is armed only when the packet is
         * actually sent.
         */
        public void sendPacket(byte[] cmd) {
            if (ready) {
                armTimeout();
                mService.getBleManager().sendE1026Cmd(address, cmd);
            } else {
                pendingPacket = cmd;
            }
        }

        /**
         * Sends the held packet, or re-queries the device when none is held.
         */
        public void resendPending() {
            if (pendingPacket != null && pendingPacket.length > 0) {
                sendPacket(pendingPacket);
            } else {
                sendQuery();
            }
        }


        /**
         * The first timeout in a row re-queries; the second gives up.
         */
        public void onTimeout() {
            retryCount++;
            Logger2.debug("ota", "outindex" + retryCount);
            if (retryCount < 2) {
                sendQuery();
            } else {
                giveUp();
            }
        }


        /**
         * Arms a 20-second timeout on this session's code; each call adds another queued message.
         */
        protected void armTimeout() {
            handler.sendEmptyMessageDelayed(timeoutWhat, 20000);
        }

        /**
         * Unbinds so late packets are ignored. It replaces any queued failure step with a single
         * one one second later.
         */
        private void giveUp() {
            Logger2.debug("ota", "out update view");
            handler.removeMessages(timeoutWhat);
            handler.removeMessages(3);
            N2Application.getInstance().setBound(false);
            if (sessions.size() > 1) {
                sessions.get(1).closeGatt();
            }
            handler.sendEmptyMessageDelayed(3, 1000);
        }

        /**
         * Closes the connection to the next-device address when one is set, then stops the BLE
         * manager's worker thread.
         */
        public void closeGatt() {
            LogHelper.logDebug("e1026--> ota close gatt");
            if (!"".equals(mService.getBleManager().mNextConnectDeviceAddress) && mService.getBleManager().mNextConnectDeviceAddress != null) {
                mService.getBleManager().close(mService.getBleManager().mNextConnectDeviceAddress);
            }
            mService.getBleManager().stopThread();
        }
    }
}
