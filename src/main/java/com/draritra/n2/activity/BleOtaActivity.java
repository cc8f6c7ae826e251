/*
 * Drives a Bluetooth LE firmware update through a chain of stages tracked in state. Starting needs
 * storage permission and, when a connected service is present, a battery level of at least 50. The
 * package on disk is reused if its MD5 matches the package serial; otherwise it is downloaded and
 * checked again. A DFU command is then sent, and each connection-state broadcast received while
 * upgrading re-arms a two-second scan retry that looks for an advertiser whose name holds "ota"
 * and the remembered address. A match stops the scan and connects through LeConnector, whose
 * callbacks walk service discovery, MTU request and notification setup, and then pass
 * written-packet and received-data events to the inherited upgrade logic.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import bt.LeConnector;
import bt.callback.LeConnectCallback;

import com.draritra.n2.activity.BaseActivity.BaseOtaActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.n2_ble.bluetooth.ble.BluetoothLeScannerUtil;
import com.draritra.n2.n2_ble.bluetooth.profile.BleManager;
import com.draritra.equalizer.view.VerdictDialog;
import com.priderio.common.BleUuids;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.util.List;
import java.util.concurrent.Executors;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class BleOtaActivity extends BaseOtaActivity {
    private static final String TAG = "BleOta";
    /**
     * Requested MTU once services are found; the value actually granted arrives in callback a(int,
     * int) and replaces mtu, which getMtu returns.
     */
    private static final int DEFAULT_MTU = 512;
    /**
     * Used only as the delay in milliseconds before posting MSG_SERVICE_ERROR when the expected
     * service or write characteristic is absent.
     */
    private static final int CONNECT_TIME_OUT = 1000;
    /**
     * Percentage threshold: with a connected service, a reported level of 49 stops startUpgrade
     * and posts MSG_LOW_BATTERY, while 50 lets it continue.
     */
    private static final int BATTERY_LEVEL_MIN = 50;

    private static final int MSG_UPGRADE_SUCCESS = 6;
    private static final int MSG_ON_ERROR = 7;
    private static final int MSG_UPGRADE_ERROR = 100;
    private static final int MSG_LOW_BATTERY = 101;
    /**
     * This class's handleMessage has no case for this code, so only super.handleMessage sees it.
     */
    private static final int MSG_SERVICE_ERROR = 129;
    private static final int MSG_SCAN_STOP = 201;
    private static final int MSG_SCAN_RETRY = 202;
    /**
     * Request code matched in onActivityResult to restart scanning after the user turns Bluetooth
     * on.
     */
    private static final int REQUEST_ENABLE_BT = 124;

    /**
     * Stages in the order the upgrade moves through them; startUpgrade switches on the current
     * one, so a repeated start resumes from the stage reached instead of starting over.
     */
    public enum UpgradeState {
        WAIT, DOWNLOAD, DfU,SCAN, BURN, SUCCESS
    }

    private UpgradeState state = UpgradeState.WAIT;
    /**
     * Static, so it is shared by every instance of the activity; onCreate, onDestroy and
     * resetUpgrade clear it, and while it is true the connection-state receiver schedules scan
     * retries.
     */
    private static boolean upgrading;
    private BluetoothLeScannerUtil scannerUtil;
    private LeConnector connector;
    private VerdictDialog failDialog;
    /**
     * Set from the "isNecessary" extra; while true, back and the action button show a notice
     * instead of leaving, and startUpgrade clears it once the download stage begins.
     */
    private boolean necessary = false;

    /**
     * Holds the device address without colons and in lower case, e.g. AA:BB:CC:DD:EE:FF becomes
     * aabbccddeeff, so it can be searched for inside advertised names.
     */
    private String targetAddress = "";

    private String downloadTaskId = "upgrade";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityName(BleOtaActivity.class);
        necessary = getIntent().getBooleanExtra("isNecessary", false);
        upgrading = false;
        // Empties the upgrade storage directory each time the screen is created.
        FileUtils.deleteFile(StoragePaths.getUpgradeDir(N2Application.getInstance()));
        // Appending the current time gives each activity instance its own task id, so the download
        // callbacks below can ignore events for other tasks.
        downloadTaskId = "upgrade" + System.currentTimeMillis();
        getDownLoadManager().removeTask(downloadTaskId);

        // Registered here and unregistered in onDestroy; it listens only for
        // BleManager.CONN_STATE.
        registerReceiver(connStateReceiver,createConnStateFilter());

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the update is mandatory the button only shows a notice; otherwise it exits
                // only before the upgrade starts (WAIT) or after it succeeds, and does nothing in
                // the stages between.
                if (necessary) {
                    makeText(getString(R.string.e1022_auto_version));
                } else if(state == UpgradeState.SUCCESS || state == UpgradeState.WAIT ){
                    exitUpgrade();
                }

            }
        });

    }

    public IntentFilter createConnStateFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BleManager.CONN_STATE);
        return intentFilter;
    }

    @Override
    protected void initConnection() {
        super.initConnection();
        connector = new LeConnector();
        // The callback is attached right after the connector is created, so connection events
        // reach connectCallback.
        connector.a(connectCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Connector teardown runs only when the activity is really finishing, not when it is
        // merely paused behind another screen.
        if (isFinishing()) {
            if (connector != null){
                connector.b(this);
                connector.b();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; repeats fall through to the default
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (necessary) {
                makeText(getString(R.string.e1022_auto_version));
                return true;
            } else if (N2Application.getInstance().isBound()) {
                return true;
            }
            // exitUpgrade already calls finish before the default back handling runs.
            exitUpgrade();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        onRetry();
        unregisterReceiver(connStateReceiver);
        upgrading = false;
        // Removing the pending scan messages keeps a delayed retry or stop from firing after the
        // activity is destroyed.
        mHandler.removeMessages(MSG_SCAN_STOP);
        mHandler.removeMessages(MSG_SCAN_RETRY);
        getScannerUtil().release();
        stopScan();
        getDownLoadManager().removeTask(downloadTaskId);
        super.onDestroy();
    }


    @Override
    protected void onStartClick(View view) {
        checkStoragePermission();
    }

    /**
     * Starts the upgrade at once when write access to external storage is held; otherwise asks for
     * it and, on a grant, calls itself again, so the start passes through the same check. A
     * refusal, or a case where the system wants a rationale shown, ends at the permission hint
     * dialog.
     */
    public void checkStoragePermission(){
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startUpgrade();
        } else {
                if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                } else {
                    if (!Nammu.shouldShowRequestPermissionRationale(BleOtaActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Nammu.askForPermission(BleOtaActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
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
        }
    }


    public void startUpgrade() {
        // The battery check is skipped once the upgrade has succeeded, and also when mService is
        // null or not connected, in which case the upgrade proceeds unchecked.
        if (state != UpgradeState.SUCCESS && mService != null && mService.isConnected()) {
            if (N2Application.getInstance().getStateStore().getBatteryLevel() < BATTERY_LEVEL_MIN) {
                setLoading(false);
                makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                mHandler.sendEmptyMessage(MSG_LOW_BATTERY);
                return;
            }
        }
        // Marking the application bound is what makes onKeyDown swallow the back key from here on.
        N2Application.getInstance().setBound(true);
        setLoading(true);
        switch (state) {
            case WAIT:
            case DOWNLOAD:
                // Clearing necessary here lets the action button and back key work normally for
                // the rest of the session.
                necessary = false;
                setStep(1);
                hintText.setText(getString(R.string.ble_ota_update_ing));
                // A non-empty package already on disk is verified first; passing true means a
                // checksum mismatch falls back to a fresh download.
                if (FileUtils.getFileSize(BIN_UPDATE_PATH) > 0) {
                    verifyPackageFile(true);
                } else {
                    startDownloadIfOnline();
                }
                break;
            case DfU:
                upgrading = true;
                startDfu();
                break;
            case SCAN:
                // Removing before sending keeps exactly one scan retry queued, even if a delayed
                // one from the connection receiver is already pending.
                mHandler.removeMessages(MSG_SCAN_RETRY);
                mHandler.sendEmptyMessage(MSG_SCAN_RETRY);
                break;
            case BURN:
                startConnect();
                break;
            // Once the upgrade has succeeded, pressing start simply closes the screen.
            case SUCCESS:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void setStatusText(String text) {
        if (statusText != null && text != null) {
            statusText.setText(text);
        }
    }

    @Override
    protected void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progress <= 0) {
                if (progressBar.getVisibility() != View.INVISIBLE) {
                    progressBar.setProgress(0);
                }
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * The remembered address comes from the current device in the state store, falling back to the
     * device of the saved scan result, and is later matched against advertised names while
     * scanning. If mService is null, nothing is sent and state stays unchanged, though upgrading
     * is still set.
     */
    @Override
    protected void startDfu() {
        upgrading = true;
        setPhase(0);
        setLoading(true);
        if (mService != null) {

            if(N2Application.getInstance().getStateStore().getDevice() != null){
                targetAddress = N2Application.getInstance().getStateStore().getDevice().getAddress();
            }else if(N2Application.getInstance().getDeviceInfo() != null && N2Application.getInstance().getDeviceInfo().getScanResult() != null){
                targetAddress = N2Application.getInstance().getDeviceInfo().getScanResult().getDevice().getAddress();
            }
            if (StringUtils.isNotEmpty(targetAddress)){
                targetAddress = targetAddress.replace(":","").toLowerCase();
            }
            state = UpgradeState.DfU;
            // After the command, the flow continues only when a connection-state broadcast arrives
            // while upgrading is true.
            mService.getBleManager().sendN2DFUCmd();
            stopScan();
        }

    }

    @Override
    protected void connectDevice() {
        Logger2.trace("connect ----------------");
        if (isStopped) {
            return;
        }
        // A false result from connector.a here leads to connector.b() and an early return, without
        // resetting the write failure count or signalling connection start.
        if (!connector.a(this, bluetoothDevice)) {
            connector.b();
            return;
        }
        // Reset on each connection attempt so failures from an earlier connection do not carry
        // over; sendData increments it.
        writeFailCount = 0;
        onConnectStart();
    }

    @Override
    protected void disconnectDevice() {
        Logger2.trace("disconnect ----------------");
        if (connector != null) {
            connector.b();
        }
    }

    @Override
    protected int getMtu() {
        return mtu;
    }

    @Override
    protected boolean isBleUpgrade() {
        return true;
    }

    /**
     * Zeroes the retry counter and clears upgrading so a new attempt starts from scratch, then
     * shows the failure dialog through MSG_UPGRADE_ERROR.
     */
    private void resetUpgrade() {
        retryCount = 0;
        upgrading = false;
        setLoading(false);
        mHandler.sendEmptyMessage(MSG_UPGRADE_ERROR);
    }

    @Override
    protected void onUpgradeFailed() {
        super.onUpgradeFailed();
        resetUpgrade();
    }

    @Override
    protected void onUpgradeSuccess() {
        super.onUpgradeSuccess();
        upgrading = false;
        // SUCCESS makes the action button exit and makes startUpgrade finish the activity.
        state = UpgradeState.SUCCESS;
        setLoading(false);
    }

    // Back navigation is handled in onKeyDown.
    @Override
    public void onBackPressed() {
    }

    /**
     * Clears the bound flag first so onKeyDown stops swallowing the back key, then starts the
     * audio check and closes the screen.
     */
    public void exitUpgrade(){
        N2Application.getInstance().setBound(false);
        if (mService != null) {
            mService.isConnected();
        }
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    /**
     * Returns false without writing once isStopped is set; a failed write bumps writeFailCount,
     * which connectDevice resets, and a successful one clears writeFailed.
     */
    @Override
    protected boolean sendData(byte[] data) {
        if (isStopped) {
            return false;
        }
        if(connector.a(data)){
            writeFailed = false;
            return true;
        }

        writeFailCount++;
        logWithTag(TAG, "sendData mConnector.write(data) return false failCount = " + writeFailCount);
        return false;
    }
    
    /**
     * Runs after the MTU step, or directly when the MTU request is refused; a false result calls
     * connector.c() then connector.b() and ends the setup chain.
     */
    private void enableNotification(){
        if (isStopped){
            return;
        }
        if (!connector.a(BleUuids.uuidServiceOne, BleUuids.uuidCharWrite, BleUuids.uuidCharRead)){
            logWithTag(TAG,"enableCharacteristicNotification false ");
            connector.c();
            connector.b();
            return;
        }
        logWithTag(TAG,"enableCharacteristicNotification return true");
    }

    /**
     * A true result only means the request was accepted; the outcome arrives later in callback
     * a(int).
     */
    private void discoverServices(){
        if (isStopped){
            return;
        }
        if(!connector.a()){
            logWithTag(TAG,"discoverServices reture false so bad");
            connector.b();
        }else{
            logWithTag(TAG,"discoverServices reture true but we need to wait the callback");
        }
    }

    /**
     * Steps run as a chain: a(boolean) on connect triggers discoverServices, a(int) checks for the
     * service and write characteristic and requests the MTU, a(int, int) records the granted MTU
     * and enables notifications, and b(int) reports the notification result. Most steps return
     * early once isStopped is set.
     */
    private final LeConnectCallback connectCallback = new LeConnectCallback() {

        @Override
        public void a(int status) {
            logWithTag(TAG,"onServicesDiscovered " + status);
            if (isStopped){
                return;
            }
            // A missing service or characteristic posts MSG_SERVICE_ERROR after CONNECT_TIME_OUT
            // (1000 ms) instead of continuing.
            if (!connector.a(BleUuids.uuidServiceOne,BleUuids.uuidCharWrite)){
                logWithTag(TAG,"onServicesDiscovered error service");
                sendMessageDelayed(MSG_SERVICE_ERROR, CONNECT_TIME_OUT);
                return;
            }
            // When the MTU request is refused, notifications are enabled right away with the
            // current MTU; when it is accepted, enabling waits for a(int, int).
            if (!connector.a(DEFAULT_MTU)) {
                logWithTag(TAG,"requestMtu result false");
                enableNotification();
            }else{
                logWithTag(TAG,"requestMtu DEFAULT_MTU = " + DEFAULT_MTU) ;
            }
        }

        @Override
        public void b(int status) {
            if (isStopped){
                return;
            }
            // A successful status hands control to the base class through onConnectionLost(true);
            // any other status is only logged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onConnectionLost(true);
            }else{
                logWithTag(TAG,"onCharacteristicNotifyEnabled false status is "+status);
            }
        }

        @Override
        public void c(int status) {
            // After each successful write the base class is told the packet went out and
            // onRetryDelay(10L) is called; a failed status is only logged.
            if(status == BluetoothGatt.GATT_SUCCESS){
                onPacketWritten();
                onRetryDelay(10L);
            }
            else{
                logWithTag(TAG,"onWritten return false status is "+status);
            }
        }

        @Override
        public void a(int status, int mtu) {
            if (isStopped){
                return;
            }
            // The mtu field keeps its previous value on failure, but notifications are enabled
            // either way so the chain does not stall.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logWithTag(TAG,"onMtuChanged mtu = " + mtu);
                BleOtaActivity.this.mtu = mtu;
            }
            else{
                logWithTag(TAG,"onMtuChanged false status = "+status);
            }
            enableNotification();
        }

        @Override
        public void a(boolean connected) {
            if (isStopped){
                return;
            }
            // Connected and disconnected events are also broadcast locally through mLBM with fixed
            // action strings for any local receivers.
            if (connected) {
                logWithTag(TAG,"onConnectionStateChanged connected ready to discoverServices");
                discoverServices();
                mLBM.sendBroadcast(new Intent("com.priderio.app.smartheadset.android.ble.connected"));
            } else {
                mLBM.sendBroadcast(new Intent("com.priderio.app.smartheadset.android.ble.disconnect"));
                onConnectionLost(connected);
            }
        }

        @Override
        public void a(byte[] value) {
            onDataReceived(value);
        }
    };

    /**
     * Computes the package MD5 on a background thread and accepts it when the hex string equals
     * the package serial as given or lowercased; a missing file, package or serial counts as a
     * mismatch. On a match the DFU stage starts; on a mismatch it either downloads again or, when
     * needDownloadWhenFail is false, shows the download-error toast, so a freshly downloaded bad
     * file is not fetched in a loop.
     */
    private void verifyPackageFile(final boolean needDownloadWhenFail) {
        new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                setLoading(false);
            }


            @Override
            protected Boolean doInBackground(Object... params) {
                if (FileUtils.fileExists(BIN_UPDATE_PATH) && getUpgradePackage() != null && getUpgradePackage().getSerial() != null) {
                    String md5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                    Logger2.traceTagged(TAG, "getMD5FromFile md5 = " + md5);
                    Logger2.traceTagged(TAG, "getMd5 = " + getUpgradePackage().getSerial());
                    return md5.equals(getUpgradePackage().getSerial()) || md5.equals(getUpgradePackage().getSerial().toLowerCase());
                } else {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean correct) {
                if (correct) {
                    startDfu();
                } else if ((needDownloadWhenFail)) {
                    startDownloadIfOnline();
                } else {
                    setLoading(false);
                    makeText(getString(R.string.bluetooth_update_package_download_error), Toast.LENGTH_SHORT);
                }
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Needs both the download manager and the package description; if either is null nothing
     * happens and state is unchanged. Any old file at BIN_UPDATE_PATH is deleted first so the
     * download writes a fresh one.
     */
    private void startDownload() {
        if (getDownLoadManager() != null && getUpgradePackage() != null) {
            state = UpgradeState.DOWNLOAD;
            setLoading(true);
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager().addTask(downloadTaskId,getUpgradePackage().getAddress(), "upgrade.bin",BIN_UPDATE_PATH);
        }
    }

    private void startDownloadIfOnline() {
        // Without a network, the bound flag is cleared so the back key works again, and a network
        // hint is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setLoading(false);
            N2Application.getInstance().setBound(false);
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
        } else {
            startDownload();
        }
    }

    @Override
    protected void onDownLoadTaskStart(DownloadTask downloadTask) {
        super.onDownLoadTaskStart(downloadTask);

        // Events are acted on only in the DOWNLOAD stage and only for this instance's task id.
        if (state == UpgradeState.DOWNLOAD && downloadTask != null && downloadTaskId.equals(downloadTask.getTaskId())) {
            setLoading(true);
        }
    }

    @Override
    protected void onDownLoadTaskProgress(DownloadTask downloadTask, boolean isSupportBreakpoint) {
        super.onDownLoadTaskProgress(downloadTask, isSupportBreakpoint);

        if (state == UpgradeState.DOWNLOAD && downloadTask != null && downloadTaskId.equals(downloadTask.getTaskId())) {
            Logger2.traceTagged(TAG, "onProgress getDownloadSize = " + downloadTask.getDownloadSize());
            Logger2.traceTagged(TAG, "onProgress getFileSize = " + downloadTask.getFileSize());
            // Integer percentage: 512000 of 2048000 bytes gives 25; a file size of zero would
            // throw ArithmeticException.
            long downloadProgress = (downloadTask.getDownloadSize() * 100) / downloadTask.getFileSize();
        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask downloadTask) {
        super.onDownLoadTaskError(downloadTask);

        if (state == UpgradeState.DOWNLOAD && downloadTask != null && downloadTaskId.equals(downloadTask.getTaskId())) {
            setLoading(false);
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask downloadTask) {
        super.onDownLoadTaskSuccess(downloadTask);

        if (state == UpgradeState.DOWNLOAD && downloadTask != null && downloadTaskId.equals(downloadTask.getTaskId())) {
            // Passing false means a checksum mismatch after this download shows an error instead
            // of starting another download.
            verifyPackageFile(false);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after destruction are dropped once the base class has seen them.
        if (isDestroy) {
            return;
        }
        switch (msg.what) {
            case MSG_UPGRADE_SUCCESS:
                setStep(2);
                hintText.setText(getString(R.string.ble_ota_update_su));
                N2Application.getInstance().setBound(false);
                break;
            case MSG_ON_ERROR:
                hintText.setText(getString(R.string.fail_text_hint));
                setStep(3);
                N2Application.getInstance().setBound(false);
                break;
            case MSG_UPGRADE_ERROR:
                // The dialog is built once and reused; both buttons dismiss it and leave the
                // upgrade.
                if (failDialog == null){
                    failDialog = new VerdictDialog(this);
                    failDialog.showVerdict(getString(R.string.fail_text_hint), getString(R.string.cancel), getString(R.string.confirm));
                    failDialog.setCallback(new VerdictDialog.VerdictCallback() {
                        @Override
                        public void onFirstClick() {
                            failDialog.dismiss();
                            exitUpgrade();
                        }

                        @Override
                        public void onSecondClick() {
                            failDialog.dismiss();
                            exitUpgrade();
                        }
                    });
                }
                if (!failDialog.isShowing()){
                    failDialog.show();
                }
                break;
            case MSG_LOW_BATTERY:
                handleLowBattery(true);
                break;
            case MSG_SCAN_STOP:
                stopScan();
                break;
            case MSG_SCAN_RETRY:
                // Entering SCAN here means a repeated start resumes scanning rather than sending
                // the DFU command again.
                state = UpgradeState.SCAN;
                startScan();
                break;
        }
    }

    public void onScanStart(){
        setLoading(true);
    }

    @Override
    protected void onConnectStart() {
        super.onConnectStart();
    }

    @Override
    protected void onConnectEnd() {
        super.onConnectEnd();
    }

    /**
     * Called when the scanner stops: a device found by the scan moves the upgrade to BURN and
     * connects, otherwise the failure step is shown through MSG_ON_ERROR.
     */
    public void onScanStop(){
        if (bluetoothDevice != null){
            state = UpgradeState.BURN;
            startConnect();
        }
        else{
            setLoading(false);
            mHandler.sendEmptyMessage(MSG_ON_ERROR);
        }
    }

    public void stopScan(){
        getScannerUtil().stopBleScan();
    }
    private void startScan() {
        if (isDestroy) {
            return;
        }
        // With Bluetooth off, the user is asked to enable it; onActivityResult restarts the scan
        // only if they accept, otherwise scanning stays stopped.
        if (mService.getBleManager().getBluetoothAdapter().isEnabled()) {
            getScannerUtil().startBleScan();
        }else{
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_ENABLE_BT == requestCode && Activity.RESULT_OK == resultCode) {
            startScan();
        }
    }

    // The device in OTA mode advertises a name containing "ota" and its address.
    private void handleScanResults(List<ScanResult> results){
        // Once a device has been chosen, later batches are ignored, so only the first match is
        // kept.
        if (bluetoothDevice != null){
            return;
        }
        // With no remembered address nothing can match, and the batch is ignored.
        if (StringUtils.isNotEmpty(targetAddress)) {
            for (int i = 0; i < results.size(); i++) {
                String deviceName = results.get(i).getDevice().getName();
                if(deviceName == null){
                    // Falls back to the name in the scan record when the system has no name for
                    // the device.
                    deviceName = results.get(i).getScanRecord().getDeviceName();
                }

                if (!StringUtils.isNotEmpty(deviceName)){
                    continue;
                }
                deviceName = deviceName.toLowerCase();
                String macAddress = results.get(i).getDevice().getAddress().replace(":","").toLowerCase();

                if (!StringUtils.isNotEmpty(deviceName)){
                    continue;
                }

                // Example: with remembered address aabbccddeeff, the advertised name
                // N2_OTA_AABBCCDDEEFF lowercases to n2_ota_aabbccddeeff, which contains both "ota"
                // and the address. A name that carries the advertiser's own colonless address also
                // matches.
                if((deviceName.contains("ota") && (deviceName.contains(targetAddress) || deviceName.contains(macAddress)))){
                    bluetoothDevice = results.get(i).getDevice();
                    // Removing first keeps MSG_SCAN_STOP queued at most once even if several
                    // results match in quick succession, and stopScan then runs through the
                    // handler.
                    mHandler.removeMessages(MSG_SCAN_STOP);
                    mHandler.sendEmptyMessage(MSG_SCAN_STOP);
                    return;
                }
            }
        }
    }

    /**
     * Created lazily on first use and kept for the activity's lifetime; onDestroy calls release on
     * it.
     */
    private BluetoothLeScannerUtil getScannerUtil(){
        if (scannerUtil == null){
            scannerUtil = new BluetoothLeScannerUtil(this ,new BluetoothLeScannerUtil.CallBack() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    handleScanResults(results);
                }

                @Override
                public void onBatchScanResults(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (bluetoothDevice != null){
                        return;
                    }
                    if (!StringUtils.isNotEmpty(targetAddress)){
                        return;
                    }

                    if (!StringUtils.isNotEmpty(device.getName())){
                        return;
                    }

                    String deviceName = device.getName().toLowerCase();
                    String macAddress = device.getAddress().replace(":","").toLowerCase();

                    if (!StringUtils.isNotEmpty(deviceName)){
                        return;
                    }

                    if((deviceName.contains("ota") && (deviceName.contains(targetAddress) || deviceName.contains(macAddress)))){
                        bluetoothDevice = device;
                        mHandler.removeMessages(MSG_SCAN_STOP);
                        mHandler.sendEmptyMessage(MSG_SCAN_STOP);
                    }
                }

                @Override
                public void onScanStart() {
                    BleOtaActivity.this.onScanStart();
                }

                @Override
                public void onScanStop() {
                    BleOtaActivity.this.onScanStop();
                }
            });
        }
        return scannerUtil;
    }

    /**
     * Every broadcast while upgrading restarts a two-second timer, so a burst of connection-state
     * changes produces one scan retry 2000 ms after the last one.
     */
    public BroadcastReceiver connStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (upgrading){
                mHandler.removeMessages(MSG_SCAN_RETRY);
                mHandler.sendEmptyMessageDelayed(MSG_SCAN_RETRY,2000);
            }
        }
    };
}
