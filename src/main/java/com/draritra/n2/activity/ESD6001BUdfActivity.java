/*
 * Runs a firmware update for a Bluetooth device from one screen. Tapping update checks storage
 * permission, battery and Bluetooth. The image is then downloaded if it is absent, and its MD5 is
 * compared with the device config's serial value. The address of a connected A2DP, headset or
 * health device is passed to ESD6001BUtil, which writes the image. Progress, completion and
 * failures come back from the utility's callback and from helper methods as Handler messages, so
 * view changes happen inside handleMessage. The state field and the static progress value decide
 * whether back navigation, download callbacks and error reports take effect, and showPage switches
 * among four status panels indexed 0 to 3.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.n2_ble.bluetooth.ble.ESD6001BCallback;
import com.draritra.n2.n2_ble.bluetooth.ble.ESD6001BUtil;
import com.draritra.n2.utils.LanguageUtils;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class ESD6001BUdfActivity extends BaseActivityCallback implements View.OnClickListener {
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Starts at WAIT. startDownload moves it to DOWNLOAD, message 2263 moves it to DfU and
     * reaching 100 percent moves it to SUCCESS; each failure path sets it back to WAIT.
     */
    private UpgradeState state = UpgradeState.WAIT;
    protected final String taskName = "upgrade";
    protected final String fileName = "upgrade.bin";
    private String taskId = "upgrade";
    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to 0. Once it
     * equals 100, sendError stops reporting failures.
     */
    private static int progress = 0;

    // Dispatches OTA progress, error, timeout and device messages
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 3 puts the screen in the failed state, like resetState but without clearing
                // the BLE manager's OTA flag; updateProgress removes pending code 3 messages once
                // the update succeeds.
                case 3:
                    state = UpgradeState.WAIT;
                    showPage(3);
                    N2Application.getInstance().setBound(false);
                    break;
                // Code 200 carries a percentage in arg1 and is posted by setUpgradeProgress and
                // sendFullProgress.
                case 200:
                    Logger2.warn("msg_main_ota_pro", "" + msg.arg1);
                    updateProgress(0, msg.arg1);
                    break;
                case 256:
                    Toast.makeText(ESD6001BUdfActivity.this,
                            ESD6001BUdfActivity.this.getString(R.string.bt_upgrade_low_charge),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 265:
                    Toast.makeText(ESD6001BUdfActivity.this,
                            ESD6001BUdfActivity.this.getString(R.string.e1022_ota_tws_err_hint),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Code 267 is posted by requestStart. It shows the progress panel at 0 percent and
                // marks the app bound, which onDownLoadTaskError relies on. A file size of 0 or
                // less starts a download; otherwise the existing file is verified with checkNeed
                // true, so a mismatch starts a fresh download instead of failing.
                case 267:
                    showPage(1);
                    progressText.setText("0%");
                    progressBar.setProgress(0);
                    N2Application.getInstance().setBound(true);
                    if (FileUtils.getFileSize(BIN_UPDATE_PATH) <= 0L) {
                        checkNetworkAndDownload();
                    } else {
                        verifyPackage(true);
                    }
                    break;
                case 874:
                    // send timeout reported by ESD6001BUtil
                    Logger2.warn("out_time", "MSG_MAIN_OTA_SEND_OUT_TIME");
                    // A send timeout with a live utility triggers a retransmit; without one it is
                    // treated as a failure.
                    if (otaUtil != null) {
                        otaUtil.retransmissionWrite();
                    } else {
                        Logger2.warn("ota_err", "mainUpdate=null");
                        onOtaError();
                    }
                    break;
                case 1029:
                    Log.i("E1026 ota", "start ota");
                    break;
                // Code 1999 is the common failure path, posted by network, download, verification,
                // device lookup and device status errors.
                case 1999:
                    onOtaError();
                    break;
                case 2001:
                    // Code 2001 feeds the same progress display; updateProgress ignores the type
                    // argument.
                    updateProgress(1, msg.arg1);
                    break;
                // One 2263 message arrives for each connected device. startUpgrade only acts while
                // otaUtil is null, so only the first address is used.
                case 2263:
                    String mac = msg.getData().getString("mac");
                    state = UpgradeState.DfU;
                    startUpgrade(mac);
                    break;
            }
        }
    };

    /**
     * Serializes the utility callbacks with updateProgress. It is reentrant, so updateProgress can
     * still take it if it runs inside a locked callback.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * The list order defines the page numbers used by showPage: 0 version check, 1 updating, 2
     * success, 3 error.
     */
    private List<View> statusViews;
    public ImageView backButton;
    private TextView titleText, versionText, newVersionText, updateText,
            progressText, newUpdateVersionText;
    private View titleHintView;
    private RelativeLayout checkUpdateView, updateButton, updateSuccessView;
    private LinearLayout checkVersionView, updateOkView, updateErrView;
    private ProgressBar progressBar;

    /**
     * While true, back navigation is refused with a hint; showPage(1) clears it once the update
     * begins.
     */
    private boolean isNecessary = false;
    private ESD6001BUtil otaUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_ota_view);
        isNecessary = getIntent().getBooleanExtra("isNecessary", false);
        // Clears the upgrade directory on each launch.
        FileUtils.deleteFile(StoragePaths.getUpgradeDir(getApplicationContext()));
        // The timestamp makes the task id unique for this screen, so download callbacks for other
        // tasks fail the id checks and are ignored.
        taskId = taskName + System.currentTimeMillis();
        // The value is static, so a finished earlier session would otherwise leave it at 100 and
        // suppress sendError.
        progress = 0;
        getDownLoadManager().removeTask(taskId);
        initViews();
    }

    public void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        versionText = findViewById(R.id.activity_ota_version);
        titleHintView = findViewById(R.id.activity_ble_ota_title_hint_view);
        titleText = findViewById(R.id.title_bar_title);
        if("ja-jp".equals(getString(R.string.language))){
            titleText.setTextSize(16);
        }
        newVersionText = findViewById(R.id.activity_ota_new_version);
        updateText = findViewById(R.id.activity_ota_update_text);
        updateButton = findViewById(R.id.activity_ble_ota_update_but);
        updateButton.setOnClickListener(this);
        checkVersionView = findViewById(R.id.activity_ota_check_ota_version_view);
        checkVersionView.setVisibility(View.VISIBLE);
        versionText.setText(getString(R.string.ble_ota_curr_version) + N2Application.getInstance()
                .getStateStore().getFirmwareVersion());

        checkUpdateView = findViewById(R.id.activity_ota_check_ota_update_view);
        progressBar = findViewById(R.id.activity_ota_check_ota_update_pro);
        progressText = findViewById(R.id.activity_ota_update_pro);
        updateOkView = findViewById(R.id.activity_ota_check_ota_update_ok_view);
        newUpdateVersionText = findViewById(R.id.activity_ota_new_update_version);
        updateSuccessView = findViewById(R.id.activity_ota_update_su_view);
        updateSuccessView.setOnClickListener(this);
        updateErrView = findViewById(R.id.activity_ota_check_ota_update_err_view);

        // Runs before statusViews exists; it only sets text, so this order is fine, but showPage
        // must not be called earlier.
        updateVersionInfo();

        statusViews = new ArrayList<>();
        statusViews.add(checkVersionView);
        statusViews.add(checkUpdateView);
        statusViews.add(updateOkView);
        statusViews.add(updateErrView);

        showPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting here and nulling the field makes a pending delayed connect, if it still
        // ran, report an error instead of connecting.
        if (otaUtil != null) {
            otaUtil.disconnect();
            otaUtil = null;
        }
        getDownLoadManager().removeTask(taskId);
        handler.removeMessages(3);
        // Drops every pending message and Runnable, including the delayed connect from
        // startUpgrade, so none reach views after destroy.
        handler.removeCallbacksAndMessages(null);
        mService.getBleManager().setE1026_OTA(false);
        N2Application.getInstance().setBound(false);
    }

    /**
     * Builds the version text and description from the device config, falling back to generic text
     * when the config is null.
     */
    protected void updateVersionInfo() {
        if (getUpgradeInfo() != null) {
            int version = getUpgradeInfo().getVolumeLevel();
            // The integer packs two decimal digits per part. For example, 10203 gives 10203/10000
            // = 1, (10203 % 10000)/100 = 2 and 10203 % 100 = 3, which shows as "1.2.3".
            String v = (version / 10000) + "." + ((version % 10000) / 100) + "."
                    + (version % 100);
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + v);
            newUpdateVersionText.setText(getString(R.string.ble_ota_update_new_version) + "V"
                    + v);
            N2Application.getInstance().getString(R.string.language);
            // For Chinese locales (isNotChinese false) the description comes from getDeviceName.
            // Other locales prefer getVersion and fall back to getDeviceName.
            if (!LanguageUtils.isNotChinese()) {
                if (getUpgradeInfo().getDeviceName() != null) {
                    showUpdateDesc(getUpgradeInfo().getDeviceName());
                } else {
                    // A single space keeps the text view non-empty when there is no description.
                    updateText.setText(" ");
                }
            } else {
                if (getUpgradeInfo().getVersion() != null) {
                    showUpdateDesc(getUpgradeInfo().getVersion());
                } else if (getUpgradeInfo().getDeviceName() != null) {
                    showUpdateDesc(getUpgradeInfo().getDeviceName());
                } else {
                    updateText.setText(" ");
                }
            }
        } else {
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V"
                    + getString(R.string.new_version));
            updateText.setText(" ");
        }
    }

    /**
     * Newlines become <br /> because HTML parsing collapses plain newlines. LinkMovementMethod
     * makes any links in the description clickable.
     */
    public void showUpdateDesc(String desc) {
        desc = desc.replace("\n", "<br />");
        Spanned htmlMessage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//做个适配，防止一直弃用
            htmlMessage = Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlMessage = Html.fromHtml(desc);
        }
        updateText.setText(htmlMessage);
        updateText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showPage(int page) {
        // Pages 3 and 2 also send a failed or success OtaResult analytics event, tagged with this
        // device model.
        if (page == 3) {
            EventTracker.Companion.getInstance()
                    .reportEventPairs(EventTracker.EventName.OtaResult.name(),
                            new String[]{"ESD6001B", "failed"});

        } else if (page == 2) {
            EventTracker.Companion.getInstance()
                    .reportEventPairs(EventTracker.EventName.OtaResult.name(),
                            new String[]{"ESD6001B", "success"});
        }
        if (page == 1) {
            isNecessary = false;
        }
        // The title and hint are hidden for every page but 0 and are never shown again on this
        // screen.
        if (page != 0 && titleText.getVisibility() == View.VISIBLE) {
            titleText.setVisibility(View.GONE);
            titleHintView.setVisibility(View.GONE);
        }
        // Only the view at index page becomes visible. A page outside 0 to 3 hides all four, and
        // visibility is only written when it would change.
        for (int i = 0; i < statusViews.size(); i++) {
            if (i == page) {
                if (statusViews.get(i).getVisibility() == View.GONE) {
                    statusViews.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                if (statusViews.get(i).getVisibility() == View.VISIBLE) {
                    statusViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * resetState shows the error panel first. Dropping otaUtil lets a later startUpgrade build a
     * fresh utility, because startUpgrade does nothing while one exists.
     */
    public void onOtaError() {
        resetState();
        if (otaUtil != null) {
            otaUtil.disconnect();
            otaUtil = null;
        }
        Logger2.warn("err", "MSG_OTA_ERR");
    }

    private void resetState() {
        state = UpgradeState.WAIT;
        showPage(3);
        N2Application.getInstance().setBound(false);
        mService.getBleManager().setE1026_OTA(false);
    }


    /**
     * Called from the handler for codes 200 and 2001. The percentage goes into the shared static
     * progress, so sendError sees it.
     */
    public void updateProgress(int type, int value) {
        lock.lock();
        progress = value;
        Logger2.warn("ota_pro", value + "");
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // Only an exact 100 finishes the update. The utility gets updateWrite, state becomes
        // SUCCESS, pending code 3 failures are removed and the success panel appears. For example,
        // status 0x04 leads to sendFullProgress, then code 200 with 100, then this branch, and a
        // later status 0x58 is then ignored by sendError.
        if ((progress) == 100) {
            if (otaUtil != null) {
                otaUtil.updateWrite();
                handler.sendEmptyMessageDelayed(547, 2000);
            }
            state = UpgradeState.SUCCESS;
            N2Application.getInstance().setBound(false);
            handler.removeMessages(3);
            showPage(2);
            mService.getBleManager().setE1026_OTA(false);
        }
        lock.unlock();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first key event is handled here; repeated events (repeat count above 0)
                // fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    if (isNecessary) {
                        makeText(getString(R.string.e1022_auto_version));
                    } else {
                        // Back only leaves in WAIT or SUCCESS. During DOWNLOAD or DfU the press is
                        // consumed and the screen stays open.
                        if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                            exitPage();
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                    return true;

                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the bound flag and starts the audio check before finishing, on every exit path.
     */
    public void exitPage() {
        N2Application.getInstance().setBound(false);

        if (mService != null) {
            mService.isBluetoothEnabled();
        }
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (isNecessary) {
                makeText(getString(R.string.e1022_auto_version));
            } else {
                // Mirrors the back-key rules: a required update blocks leaving, and leaving only
                // works in WAIT or SUCCESS.
                if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                    exitPage();
                }
            }
        } else if (v == updateSuccessView) {
            exitPage();
        } else if (v == updateButton) {
            // The update button starts the chain checkPermissionAndScan, then
            // checkBluetoothAndStart, requestStart and message 267.
            checkPermissionAndScan();
        }
    }


    public void checkBluetoothAndStart() {

        if (mService != null) {
            // When Bluetooth is off a dialog is shown, but the method still goes on to the battery
            // check and requestStart.
            if (!mService.isBluetoothEnabled()) {
                showBlueDialog();
            }
            // The battery must be at least 50 unless the state is already SUCCESS. For example, 49
            // shows the low-charge toast and stops, while 50 continues.
            if (state != UpgradeState.SUCCESS && N2Application.getInstance().getStateStore()
                    .getBatteryLevel() < 50) {
                makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                return;
            }
            requestStart();
        } else {
            makeText(getString(R.string.ota_activity_err_hint));
        }
    }

    public void connectConnectedDevice() {

        // The adapter is taken lazily from the BLE manager. If it is still null, the update fails
        // with code 1999.
        if (bluetoothAdapter == null) {
            if (mService != null && mService.getBleManager() != null) {//使用获取原本的adapter
                bluetoothAdapter = mService.getBleManager().getBluetoothAdapter();
            }
        }
        if (bluetoothAdapter == null) {
            handler.sendEmptyMessage(1999);
            return;
        }
        int a2dp_state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset_state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health_state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        // This local int shadows the UpgradeState field, so assignments here never change the
        // screen state.
        int state = -1;
        // Profiles are checked in a fixed priority: A2DP, then headset, then health. The first
        // connected one picks the proxy profile.
        if (a2dp_state == BluetoothAdapter.STATE_CONNECTED) {
            state = BluetoothProfile.A2DP;
        } else if (headset_state == BluetoothAdapter.STATE_CONNECTED) {
            state = BluetoothProfile.HEADSET;
        } else if (health_state == BluetoothAdapter.STATE_CONNECTED) {
            state = BluetoothProfile.HEALTH;
        }
        if (state != -1) {
            bluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    List<BluetoothDevice> devices = proxy.getConnectedDevices();
                    if (devices != null && devices.size() > 0) {
                        for (BluetoothDevice b : devices
                        ) {
                            Logger2.warn("device", b.getAddress());
                            Message message = new Message();
                            Bundle data = new Bundle();
                            data.putString("mac", b.getAddress());
                            message.setData(data);
                            message.what = 2263;
                            handler.sendMessage(message);
                        }
                    } else {
                        Toast.makeText(ESD6001BUdfActivity.this,
                                ESD6001BUdfActivity.this.getString(R.string.no_device_scanned_text),
                                Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(1999);
                    }
                    // The proxy is closed once the device list has been read, whether or not
                    // devices were found.
                    bluetoothAdapter.closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {

                }
            }, state);
        } else {
            Toast.makeText(ESD6001BUdfActivity.this,
                    ESD6001BUdfActivity.this.getString(R.string.no_device_scanned_text),
                    Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(1999);
        }

    }


    public void checkPermissionAndScan() {
        // Needs write access to external storage, where the image is stored.
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkBluetoothAndStart();
        } else if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // If a rationale should be shown, only the explanatory dialog appears and no request
            // is made on this call.
            if (Nammu.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                return;
            }
            Nammu.askForPermission(ESD6001BUdfActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            dissPermssionDialog();
                            // Re-enters the method, which now passes the permission check and
                            // continues to checkBluetoothAndStart.
                            checkPermissionAndScan();
                        }

                        @Override
                        public void permissionRefused() {
                            showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                        }
                    });
        }
    }

    public void requestStart() {
        // Goes through the handler so that all the start-up view work runs in handleMessage under
        // code 267.
        handler.sendEmptyMessage(267);
    }

    public void startUpgrade(String addr) {
        if (otaUtil == null) {
            // The last argument, 874, is the message code the utility uses for send timeouts,
            // handled in handleMessage.
            otaUtil = new ESD6001BUtil(this, handler, BIN_UPDATE_PATH, new ESD6001BCallback() {
                @Override
                public void notifyUdfPro(String addr, int pro) {
                    // Callbacks may arrive off the handler thread. The lock keeps them from
                    // overlapping updateProgress while they touch the shared progress value.
                    lock.lock();
                    setUpgradeProgress(pro);
                    lock.unlock();
                }

                @Override
                public void notifyOtaStatus(String addr, int status) {
                    lock.lock();
                    // Only two statuses are acted on: 0x04 forces 100 percent and 0x58 reports
                    // failure. All others are ignored.
                    if (status == 0x04) {
                        sendFullProgress();
                    } else if (status == 0x58) {
                        sendError();
                    }
                    lock.unlock();
                }

                @Override
                public void notifyConnected(String addr) {
                }

                @Override
                public void notifyDisconnected(String addr) {
                }
            }, 874);
            otaUtil.setAddress(addr);
            // Connecting waits 3 seconds. If otaUtil was cleared by an error in the meantime, the
            // failure path runs instead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (otaUtil != null) {
                        otaUtil.connect();
                    } else {
                        onOtaError();
                    }

                }
            }, 3000);

        }
    }


    /**
     * The parameter shadows the static field, so this.progress reads and writes the shared static
     * value. A message is only posted when the value changes, so repeated equal percentages are
     * dropped.
     */
    public void setUpgradeProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            Message msg = new Message();
            msg.arg1 = progress;
            msg.what = 200;
            handler.sendMessage(msg);
        }

    }

    /**
     * Posts 100 whatever percentage the device last reported, which finishes the update through
     * updateProgress.
     */
    public void sendFullProgress() {
        Message msg = new Message();
        msg.arg1 = 100;
        msg.what = 200;
        handler.sendMessage(msg);

    }

    public void sendError() {
        // A failure reported after progress reached 100 is ignored, so a late error status cannot
        // replace the success panel.
        if (progress != 100) {
            Message msg = new Message();
            msg.what = 1999;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }

    }

    private void checkNetworkAndDownload() {
        // Without a network, the update fails at once through code 1999.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            handler.sendEmptyMessage(1999);
            return;
        }
        startDownload();
    }


    private void startDownload() {
        // A null device config means there is no download URL, so the update fails.
        if (getUpgradeInfo() == null) {
            handler.sendEmptyMessage(1999);
            return;
        }
        if (getDownLoadManager() != null) {
            state = UpgradeState.DOWNLOAD;
            // Any earlier file is deleted before the task is added, so verifyPackage only ever
            // checks the new download. The download URL is the config's getAddress value.
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager()
                    .addTask(taskId, getUpgradeInfo().getAddress(), fileName,
                            BIN_UPDATE_PATH);
            state = UpgradeState.DOWNLOAD;
        }
    }


    /**
     * Reads the config from the application on every call, so changes made elsewhere are seen.
     */
    protected DeviceConfig getUpgradeInfo() {
        return N2Application.getInstance().getDeviceConfig();
    }


    /**
     * With checkNeed true, a mismatch starts a new download. With false, used after a download, a
     * mismatch is reported as an error, which avoids an endless download loop.
     */
    private void verifyPackage(final boolean checkNeed) {
        new AsyncTask<Object, Void, Boolean>() {
            protected void onPreExecute() {

            }

            @Override
            protected Boolean doInBackground(Object... params) {
                return checkPackage(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onResult(result);
            }

            protected Boolean checkPackage(Object... params) {
                // A missing file, missing config or missing serial counts as a failed check.
                if (!FileUtils.fileExists(BIN_UPDATE_PATH)
                        || getUpgradeInfo() == null || getUpgradeInfo().getSerial() == null) {
                    return false;
                }
                String mDMD5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                Logger2.traceTagged("xjp", "getMD5FromFile md5 = " + mDMD5);
                Logger2.traceTagged("xjp", "getMd5 = " + getUpgradeInfo().getSerial());

                // The hex digest matches if it equals the serial as given or in lower case.
                if (mDMD5.equals(getUpgradeInfo().getSerial())
                        || mDMD5.equals(getUpgradeInfo().getSerial().toLowerCase())) {
                    return true;
                }
                return false;
            }

            protected void onResult(Boolean result) {
                // onPostExecute runs on the UI thread, so connectConnectedDevice starts from there
                // once the file is verified.
                if (result) {
                    connectConnectedDevice();
                } else {
                    if (checkNeed) {
                        checkNetworkAndDownload();
                    } else {
                        handler.sendEmptyMessage(1999);
                        makeText(getString(R.string.bluetooth_update_package_download_error),
                                Toast.LENGTH_SHORT);
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDownLoadTaskStart(DownloadTask task) {
        super.onDownLoadTaskStart(task);
        if (state == UpgradeState.DOWNLOAD) {
            if (task != null && taskId
                    .equals(task.getTaskId())) {
            }
        }

    }

    @Override
    protected void onDownLoadTaskProgress(DownloadTask task, boolean isSupportBreakpoint) {
        super.onDownLoadTaskProgress(task, isSupportBreakpoint);
        if (state == UpgradeState.DOWNLOAD) {
            if (task != null && taskId
                    .equals(task.getTaskId())) {
                Logger2.traceTagged("xjp", "onProgress getDownloadSize = " + task.getDownloadSize());
                Logger2.traceTagged("xjp", "onProgress getFileSize = " + task.getFileSize());
                // Integer percentage of bytes received. For example, 512 of 2048 bytes gives 51200
                // / 2048 = 25.
                long percent = (task.getDownloadSize() * 100) / task.getFileSize();
            }


        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask task) {
        super.onDownLoadTaskError(task);
        // Gated on the bound flag set by code 267 rather than on state, and only for this screen's
        // task id.
        if (N2Application.getInstance().isBound()) {
            if (task != null && taskId
                    .equals(task.getTaskId())) {
                Logger2.warn("xjp", "down err");
                handler.sendEmptyMessage(1999);
            }
        }

    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        if (state == UpgradeState.DOWNLOAD) {
            if (task != null && taskId
                    .equals(task.getTaskId())) {
                // Verifies with checkNeed false, so a bad download ends in an error instead of
                // another download.
                verifyPackage(false);
            }
        }

    }


    public enum UpgradeState {
        WAIT,
        DOWNLOAD,
        DfU,
        SCAN,
        BURN,
        SUCCESS
    }

}
