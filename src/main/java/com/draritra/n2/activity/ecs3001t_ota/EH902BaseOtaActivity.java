/*
 * Runs a headset firmware update from one screen. It checks the server version, makes sure the
 * local image matches the server's MD5 (downloading it otherwise), then finds the headset, cuts
 * the image into packets and streams them over a link that the subclass opens and writes. state
 * moves from idle to connecting, sending and done, and failures return to idle through
 * resetUpdateState. Timers, sends and link callbacks all go through one main-looper handler, and
 * the subclass moves the update on through onConnecting, onWritten and otaNextDelayed.
 */
package com.draritra.n2.activity.ecs3001t_ota;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.activity.es901_ota.OtaService;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.NetworkUtils;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;
import com.priderio.network.ApiRequests;
import com.priderio.network.UrlCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Firmware update of one headset over a link the subclass owns (SPP for EH902 and the profiles
 * that share its screen). The image is checked against the server's MD5 and downloaded if needed,
 * the subclass connects, and the image goes out in packets of a 16 byte header and up to 256
 * bytes: each one after the headset's 0x8B answer (ack mode), or paced by the subclass from
 * onWritten. A 0x84 answer carries the result; without ack the last written packet ends the update.
 */
public abstract class EH902BaseOtaActivity extends BaseActivityCallback implements View.OnClickListener {

    /**
     * Request code handed to pickDevice when no headset can be found.
     */
    protected static final int REQUEST_PICK_DEVICE = 1;
    /**
     * Message codes of otaHandler; MSG_TIMEOUT is removed and sent again by armTimeout, which
     * restarts the 30 second window.
     */
    private static final int MSG_OTA_NEXT = 1;
    private static final int MSG_TIMEOUT = 2;
    private static final int MSG_VERIFIED = 3;
    private static final int MSG_DISCONNECT = 4;
    /**
     * The count goes up before the check, so the fourth failed send in a row ends the update.
     */
    private static final int MAX_SEND_FAIL = 3;
    private static final long TIMEOUT_MILLIS = 30 * 1000;
    /**
     * A full packet is 16 + 256 = 272 bytes; smaller when the link allows less.
     */
    private static final int HEADER_SIZE = 16;
    private static final int MAX_PAYLOAD = 256;

    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_OTA_ING = 2;
    private static final int STATE_DONE = 3;

    protected BluetoothDevice mDevice;
    /**
     * Once set, handler messages and posted link callbacks do nothing.
     */
    protected volatile boolean mExit;
    /** Largest write the link takes; 0 or less while unknown. */
    protected int mMtu;
    /** Lowest battery level at which the update may start. */
    protected int aboveBattery = 50;
    /**
     * Reset when the link connects and after each written packet, so it counts only consecutive
     * failures.
     */
    protected int sendMsgFailCount;

    private volatile int state = STATE_IDLE;
    /**
     * Packets ready to send, built by loadFile; null outside an update.
     */
    private byte[][] mOtaData;
    /**
     * Index of the next packet; only onWritten moves it, so a packet is sent again until the
     * subclass reports it written.
     */
    private int mPacketIndex;
    /**
     * Task id of this screen's download, used to match the download callbacks.
     */
    private final String downloadTaskName = "upgrade";
    private boolean downloading;
    /**
     * When true, back is refused until an update has been started.
     */
    private boolean isNecessary;

    private TextView versionView, newVersionView, infoView, progressText;
    private ProgressBar progressBar;
    private View backButton, updateButton, updateSuccessButton, updateFailButton;
    private final List<View> pages = new ArrayList<>();

    /**
     * Runs on the main thread, so state and packet sends are touched by a single thread.
     */
    private final Handler otaHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mExit) {
                return;
            }
            switch (msg.what) {
                case MSG_OTA_NEXT:
                    otaNext();
                    break;
                case MSG_TIMEOUT:
                    onOtaFailed(R.string.ota_time_out);
                    break;
                case MSG_VERIFIED:
                    connectTarget();
                    break;
                case MSG_DISCONNECT:
                    disconnect();
                    break;
            }
        }
    };

    protected abstract void pickDevice(int mRequestCode);

    protected abstract String loadLastDeviceName();

    protected abstract String loadLastDeviceAddress();

    protected abstract void connect();

    protected abstract void disconnect();

    /**
     * Returning false makes otaNext retry after 40 ms.
     */
    protected abstract boolean sendData(byte[] data);

    protected abstract boolean isBle();

    /** The largest packet for the given gap between packets, in milliseconds. */
    protected abstract int getMtu(int gapMs);

    protected abstract String getActivityName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the launching intent.
        isNecessary = getIntent().getBooleanExtra("isNecessary", false);
        setContentView(R.layout.activity_ble_ota_view);
        initViews();
        initConfig();
        // The server is asked only when no config is loaded; checkVersion shows the result once it
        // arrives.
        if (getUpgradeInfo() == null) {
            checkVersion();
        }
    }

    /** Called once the views are set up, before anything is sent. */
    protected void initConfig() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set here already so posted link callbacks arriving before onDestroy are ignored.
        if (isFinishing()) {
            mExit = true;
        }
    }

    @Override
    protected void onDestroy() {
        mExit = true;
        // Drops pending sends and timeouts, cancels the download and clears the bound flag.
        otaHandler.removeCallbacksAndMessages(null);
        getDownLoadManager().removeTask(downloadTaskName);
        N2Application.getInstance().setBound(false);
        super.onDestroy();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        versionView = findViewById(R.id.activity_ota_version);
        newVersionView = findViewById(R.id.activity_ota_new_version);
        infoView = findViewById(R.id.activity_ota_update_text);
        updateButton = findViewById(R.id.activity_ble_ota_update_but);
        progressBar = findViewById(R.id.activity_ota_check_ota_update_pro);
        progressText = findViewById(R.id.activity_ota_update_pro);
        updateSuccessButton = findViewById(R.id.activity_ota_update_su_view);
        updateFailButton = findViewById(R.id.activity_ble_ota_fail_update);
        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        updateSuccessButton.setOnClickListener(this);
        updateFailButton.setOnClickListener(this);
        pages.add(findViewById(R.id.activity_ota_check_ota_version_view));
        pages.add(findViewById(R.id.activity_ota_check_ota_update_view));
        pages.add(findViewById(R.id.activity_ota_check_ota_update_ok_view));
        pages.add(findViewById(R.id.activity_ota_check_ota_update_err_view));
        versionView.setText(getString(R.string.ble_ota_curr_version) + N2Application.getInstance().getStateStore().getVersionName());
        refreshVersionInfo();
        showPage(0);
    }

    private void refreshVersionInfo() {
        if (getUpgradeInfo() != null) {
            int versionId = getUpgradeInfo().getVolumeLevel();
            // The id packs the version in decimal: 10203 gives 10203 / 10000 = 1, 203 / 100 = 2,
            // 3, shown as V1.2.3.
            newVersionView.setText(getString(R.string.ble_ota_update_version) + "V" + versionId / 10000 + "." + versionId % 10000 / 100 + "." + versionId % 100);
        } else {
            newVersionView.setText(getString(R.string.ble_ota_update_version) + "V" + getString(R.string.new_version));
        }
    }

    /**
     * Pages by index: 0 version check, 1 progress, 2 success, 3 error, in the order initViews adds
     * them.
     */
    private void showPage(int page) {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }

    private void checkVersion() {
        LoadingDialogs.showLoading(this);
        ApiRequests.checkDeviceVersion(0, new UrlCallback() {
            @Override
            public void onFailure() {
                LoadingDialogs.hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                LoadingDialogs.hideLoading();
                // The config is read again since the request may have filled it in.
                if (getUpgradeInfo() != null) {
                    refreshVersionInfo();
                } else {
                    makeText(getString(R.string.update_status_no));
                }
            }
        });
    }

    protected DeviceConfig getUpgradeInfo() {
        return N2Application.getInstance().getDeviceConfig();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            // Leaves only when idle, not downloading and the update isn't required.
            if (state == STATE_IDLE && !downloading && !isNecessary) {
                exitUpdate();
            } else {
                makeText(getString(R.string.ess6001t_ota_back));
            }
        } else if (view == updateSuccessButton) {
            exitUpdate();
        } else if (view == updateButton || view == updateFailButton) {
            // The retry button of the error page takes the same path as the update button.
            checkStoragePermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Same rules as the back button; the key is consumed while leaving is blocked.
            if (state == STATE_CONNECTING || state == STATE_OTA_ING || downloading || isNecessary) {
                makeText(getString(R.string.ess6001t_ota_back));
                return true;
            }
            exitUpdate();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitUpdate() {
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    private void checkStoragePermission() {
        // Granted leads to startUpdate; a refusal or a case needing rationale only shows the
        // permission dialog.
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startUpdate();
        } else if (!Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
        } else {
            showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
        }
    }

    private void startUpdate() {
        // After success the update button closes the screen instead of starting again.
        if (state == STATE_DONE) {
            exitUpdate();
            return;
        }
        // Repeated clicks during an update or download are ignored.
        if (state != STATE_IDLE || downloading) {
            return;
        }
        if (N2Application.getInstance().getStateStore().getBatteryLevel() < aboveBattery) {
            makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
            return;
        }
        // From here, leaving is governed by state and downloading, not by the required flag.
        isNecessary = false;
        N2Application.getInstance().setBound(true);
        showPage(1);
        onProgress(0);
        // An image already on disk is checked first, and a mismatch downloads it again.
        if (FileUtils.getFileSize(BIN_UPDATE_PATH) > 0) {
            verifyDownloadedFile(true);
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            resetUpdateState();
        } else if (getUpgradeInfo() == null) {
            makeText(getString(R.string.update_status_no));
            resetUpdateState();
        } else {
            downloading = true;
            // The old image is removed before the download writes to the same path.
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager().addTask(downloadTaskName, getUpgradeInfo().getAddress(), "upgrade.bin", BIN_UPDATE_PATH);
        }
    }

    private void verifyDownloadedFile(final boolean downloadWhenFail) {
        // With downloadWhenFail true, a bad file on disk leads to one download; after a download
        // it is false, so a second mismatch ends in an error instead of a loop.
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // Fails when the file, the config or the expected MD5 is missing; the hex MD5 is
                // compared with the config's serial field, ignoring case.
                if (FileUtils.fileExists(BIN_UPDATE_PATH) && getUpgradeInfo() != null && getUpgradeInfo().getSerial() != null) {
                    String md5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                    return md5.equalsIgnoreCase(getUpgradeInfo().getSerial());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean correct) {
                if (correct) {
                    // Sent through the handler so it is dropped if the screen has exited.
                    otaHandler.sendEmptyMessage(MSG_VERIFIED);
                } else if (downloadWhenFail) {
                    startDownload();
                } else {
                    makeText(getString(R.string.bluetooth_update_package_download_error), Toast.LENGTH_SHORT);
                    resetUpdateState();
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask downloadTask) {
        super.onDownLoadTaskError(downloadTask);
        // Only this screen's download counts, and only while it is waiting for one.
        if (downloading && downloadTask != null && downloadTaskName.equals(downloadTask.getTaskId())) {
            downloading = false;
            makeText(getString(R.string.bluetooth_update_package_download_error), Toast.LENGTH_SHORT);
            resetUpdateState();
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask downloadTask) {
        super.onDownLoadTaskSuccess(downloadTask);
        if (downloading && downloadTask != null && downloadTaskName.equals(downloadTask.getTaskId())) {
            downloading = false;
            verifyDownloadedFile(false);
        }
    }

    /** The connected headset, else the one last updated; the choice is kept for next time. */
    private void connectTarget() {
        ScanDeviceInfo info = getDeviceInfo();
        // Takes the raw address of the current device; for BLE the scanned device's address
        // instead; without either, the address stored last time.
        String address = info != null ? info.getRawAddress() : null;
        if (isBle() && info != null && info.getScanResult() != null) {
            address = info.getScanResult().getDevice().getAddress();
        }
        if (TextUtils.isEmpty(address)) {
            address = loadLastDeviceAddress();
        }
        mDevice = ECS3001TBtHelper.getRemoteDevice(this, address);
        // With no device, the user is asked to pick one and the update returns to idle.
        if (mDevice == null) {
            pickDevice(REQUEST_PICK_DEVICE);
            makeText(getString(R.string.ota_activity_err_hint));
            resetUpdateState();
            return;
        }
        String name = info != null && info.getName2() != null ? info.getName2() : loadLastDeviceName();
        ECS3001THelper.putPreference(this, "spp_ota_device_name", name);
        ECS3001THelper.putPreference(this, "spp_ota_device_addr", mDevice.getAddress());
        // The image is cut before connecting, so a bad file fails without opening the link.
        if (!loadFile()) {
            onOtaFailed(R.string.load_file_failed);
            return;
        }
        Log.i(getActivityName(), "connect " + mDevice.getAddress() + " packets " + mOtaData.length);
        // The 30 second timer also covers connecting.
        armTimeout();
        connect();
    }

    /** Cuts the image (less its 4 byte trailing CRC) into packets with a 16 byte header each. */
    private boolean loadFile() {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(BIN_UPDATE_PATH);
            // available() is taken as the file size; the last 4 bytes are never read into a
            // packet.
            int imageSize = stream.available() - 4;
            // The gap is 1 ms in ack mode and 100 ms otherwise; with a link size of 200, the
            // payload is min(256, 200 - 16) = 184.
            int payloadMax = Math.min(MAX_PAYLOAD, getMtu(isAckMode() ? 1 : 100) - HEADER_SIZE);
            // An empty image or a link too small for the header fails the load.
            if (imageSize <= 0 || payloadMax <= 0) {
                return false;
            }
            // Rounds up: 1000 bytes at 256 each gives 4 packets of 256, 256, 256 and 232.
            int packetCount = (imageSize + payloadMax - 1) / payloadMax;
            byte[][] data = new byte[packetCount][];
            int offset = 0;
            for (int i = 0; i < packetCount; i++) {
                int payload = Math.min(payloadMax, imageSize - offset);
                byte[] packet = new byte[payload + HEADER_SIZE];
                // A short read fails the whole load.
                if (stream.read(packet, HEADER_SIZE, payload) != payload) {
                    return false;
                }
                // The CRC covers the payload only; writeHeader then fills the first 16 bytes with
                // the packet count, length, CRC and index.
                long crc = ArrayUtil.crc32(packet, HEADER_SIZE, payload);
                OtaService.writeHeader(packet, packetCount, payload, crc, i);
                data[i] = packet;
                offset += payload;
            }
            mOtaData = data;
            mPacketIndex = 0;
            return true;
        } catch (IOException e) {
            Log.w(getActivityName(), "loadFile " + e.getMessage());
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** New firmware, or old firmware with its ack switched on, answers every packet. */
    private boolean isAckMode() {
        // The defaults, old firmware with ack off, give no ack mode; the Boolean casts rely on the
        // Boolean defaults choosing the stored type.
        boolean isOld = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "key_firmware_type", true);
        boolean ackEnable = (Boolean) ECS3001THelper.getPreference(getApplicationContext(), "key_ack_enable", false);
        return !isOld || ackEnable;
    }

    protected void onConnecting() {
        state = STATE_CONNECTING;
        updateInfo(R.string.connecting_device);
    }

    /** Called on the link's thread. */
    public void onConnectionStateChanged(final boolean isConnected) {
        // Posted so link events are handled on the main thread, in order with sends and timeouts.
        otaHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mExit) {
                    return;
                }
                if (isConnected) {
                    // A connect counts only while connecting; a late one after a failure is
                    // ignored.
                    if (state == STATE_CONNECTING) {
                        updateInfo(R.string.connected);
                        state = STATE_OTA_ING;
                        sendMsgFailCount = 0;
                        updateInfo(R.string.ota_ing);
                        // The first packet goes out at once; later ones follow acks or the
                        // subclass's pacing.
                        otaNextDelayed(0L);
                    }
                } else if (state == STATE_CONNECTING || state == STATE_OTA_ING) {
                    onOtaFailed(R.string.disconnected);
                }
            }
        });
    }

    /** Called on the link's thread with each buffer the headset sends. */
    public void onReceive(final byte[] buffer) {
        otaHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mExit || state != STATE_OTA_ING || buffer == null || buffer.length == 0) {
                    return;
                }
                int cmd = buffer[0] & 0xff;
                // A single 0x8B byte acknowledges a packet: the timer restarts and the next packet
                // goes out.
                if (cmd == 0x8b && buffer.length == 1) {
                    armTimeout();
                    otaNextDelayed(0L);
                } else if (cmd == 0x84 && buffer.length >= 2) {
                    if ((buffer[1] & 0xff) == 1) {
                        onOtaSuccess();
                    } else {
                        onOtaFailed(R.string.fail_text_hint);
                    }
                }
            }
        });
    }

    protected void otaNextDelayed(long delay) {
        // Pending sends are removed first, so only one is queued at a time.
        otaHandler.removeMessages(MSG_OTA_NEXT);
        otaHandler.sendEmptyMessageDelayed(MSG_OTA_NEXT, delay);
    }

    private void otaNext() {
        // Stops once the last packet is out or the update has left the sending state.
        if (state != STATE_OTA_ING || mOtaData == null || mPacketIndex >= mOtaData.length) {
            return;
        }
        if (!sendData(mOtaData[mPacketIndex])) {
            if (++sendMsgFailCount > MAX_SEND_FAIL) {
                onOtaFailed(R.string.fail_text_hint);
            } else {
                otaNextDelayed(40L);
            }
        }
    }

    /** One packet went out; without ack the last one ends the update. */
    protected void onWritten() {
        sendMsgFailCount = 0;
        mPacketIndex++;
        armTimeout();
        // With 3 of 4 packets written, progress is 3 * 100 / 4 = 75.
        onProgress(mPacketIndex * 100 / mOtaData.length);
        // In ack mode completion waits for the 0x84 answer instead.
        if (mPacketIndex == mOtaData.length && !isAckMode()) {
            onOtaSuccess();
        }
    }

    private void onProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    protected void updateInfo(int resId) {
        Log.i(getActivityName(), getString(resId));
        infoView.setText(resId);
    }

    private void armTimeout() {
        otaHandler.removeMessages(MSG_TIMEOUT);
        otaHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MILLIS);
    }

    private void onOtaSuccess() {
        otaHandler.removeMessages(MSG_TIMEOUT);
        otaHandler.removeMessages(MSG_OTA_NEXT);
        state = STATE_DONE;
        mOtaData = null;
        onProgress(100);
        updateInfo(R.string.ble_ota_update_su);
        N2Application.getInstance().setBound(false);
        showPage(2);
        // The link is closed 200 ms later through the handler, so nothing runs if the screen has
        // exited.
        otaHandler.sendEmptyMessageDelayed(MSG_DISCONNECT, 200L);
    }

    private void onOtaFailed(int resId) {
        updateInfo(resId);
        // State is idle before disconnect, so the disconnected callback it causes is ignored
        // instead of failing again.
        resetUpdateState();
        disconnect();
    }

    private void resetUpdateState() {
        otaHandler.removeMessages(MSG_TIMEOUT);
        otaHandler.removeMessages(MSG_OTA_NEXT);
        state = STATE_IDLE;
        mOtaData = null;
        downloading = false;
        N2Application.getInstance().setBound(false);
        // Also shown for download and network failures, where the retry button starts over.
        showPage(3);
    }
}
