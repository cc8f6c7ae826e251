/*
 * Runs the firmware upgrade screen for an EC305 Bluetooth device and switches among four layouts
 * (version, update, success, error) by messages posted to a static handler. onCreate starts a
 * background copy of a bundled firmware file, then wires an OtaController to a
 * FotaBluetoothManager, and this activity forwards the manager's Bluetooth callbacks to the
 * controller. The controller reports status codes through onStatusChanged, and the stored status
 * decides whether back navigation may leave and whether a finished download is acted on. The
 * upgrade button checks battery levels, then message 16 shows the update layout and opens
 * Bluetooth after one second. Download results are checked against the MD5 from the upgrade info
 * on an IO thread.
 */
package com.draritra.n2.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.BaseDownloadActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.DeviceManager;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.fota.bluetooth.connection.BluetoothManager;
import com.draritra.n2.fota.bluetooth.connection.FotaBluetoothManager;
import com.draritra.n2.fota.bluetooth.connection.FotaListener;
import com.draritra.n2.model.UpgradeInfo;
import com.draritra.n2.utils.DeviceTypeUtils;
import com.draritra.n2.utils.LocaleUtils;
import com.draritra.n2.view.LoadingDialog;
import com.ota.sdk.core.OtaController;
import com.priderio.common.FileUtils;
import com.priderio.common.Logger;
import com.priderio.common.Md5Utils;
import com.priderio.common.OtaPathUtils;
import com.priderio.life.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class EC305OtaActivity extends BaseDownloadActivity implements OtaController.OtaListener, FotaListener {

    /**
     * Tag for the download callback logs only; the other log calls use the default tag or their
     * own.
     */
    private static String TAG = "EC305_OTA";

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
    @BindView(R.id.ota_success_new_version)
    TextView otaSuccessNewVersion;
    @BindView(R.id.ota_layout_success)
    ConstraintLayout otaLayoutSuccess;
    @BindView(R.id.ota_layout_error)
    ConstraintLayout otaLayoutError;
    @BindView(R.id.ota_update_title)
    TextView otaUpdateTitle;
    @BindView(R.id.ota_view_upgrade_btn)
    Button otaViewUpgradeBtn;
    @BindView(R.id.success_tips)
    TextView successTips;

    /**
     * Created in initViews; handler message 16 checks whether it is already showing.
     */
    private LoadingDialog progressDialog;

    /**
     * Gets Bluetooth events second-hand: onBluetoothReady, onReceive and onSend on this activity
     * pass them on.
     */
    private OtaController otaController;
    /**
     * Shared with the controller; the handler opens it one second after an upgrade starts.
     */
    private BluetoothManager bluetoothManager;

    /**
     * Last status from onStatusChanged, starting at 0. Codes 5 and 6 allow leaving the screen, and
     * only code 1 lets a finished download start the firmware check.
     */
    private int status = 0;
    /**
     * Compared with DownloadTask.getType() so that only upgrade downloads affect this screen.
     */
    private String upgradeTaskType = "upgrade";

    /**
     * Created during construction on the main thread, so its messages and delayed runnables run on
     * the UI thread.
     */
    private final OtaHandler handler = new OtaHandler(this);

    /**
     * Static and holding only a weak reference, so messages still queued do not keep a finished
     * activity alive.
     */
    public static class OtaHandler extends Handler {

        private final WeakReference<EC305OtaActivity> activityRef;

        OtaHandler(EC305OtaActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            final EC305OtaActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }

            try {
                // onDestroy also clears the queue, but this catches a message that is dispatched
                // once the activity is gone.
                if (activity.isDestroyed) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            // Message 16 starts the update and message 17 shows the error layout. Message 9 shows
            // one layout, chosen by the code in obj: 21 version, 22 update, 23 success, 24 error.
            // Any other message is ignored here.
            switch (message.what) {
                case 17: { // download or firmware error
                    // Routes the error display through message 9 so that one code path hides the
                    // other layouts.
                    obtainMessage(9, 24).sendToTarget();
                    break;
                }
                case 16: { // start the upgrade
                    if (activity.progressDialog != null
                            && !activity.progressDialog.isShowing()) {
                        obtainMessage(51).sendToTarget();
                    }
                    obtainMessage(9, 22).sendToTarget();
                    // Resets the progress text and bar on every start, so a second attempt does
                    // not show the old value.
                    activity.otaUpdateProText.setText("0%");
                    activity.otaUpdatePro.setProgress(0);

                    // Cleared again only in exitActivity.
                    N2Application.getInstance().setOtaMode(true);
                    Logger.debug("OWEN_OTA", "MSG_OTA_START");

                    DeviceManager.setMode(0);

                    // The 1000 ms delay runs on this same handler, so removeCallbacksAndMessages
                    // in onDestroy cancels an open that is still pending.
                    activity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("OWEN_OTA", "bluetoothManager.open()");
                            activity.bluetoothManager.open();
                        }
                    }, 1000);
                    break;
                }
                case 9: { // switch the visible layout
                    // obj must be an Integer, as autoboxed by obtainMessage(9, 21) and similar
                    // calls; any other type throws ClassCastException.
                    int layout = (int) message.obj;
                    // All four layouts are hidden first, so codes 21 to 24 leave exactly one
                    // visible and any other code leaves none.
                    activity.otaLayoutVersion.setVisibility(View.GONE);
                    activity.otaLayoutUpdate.setVisibility(View.GONE);
                    activity.otaLayoutSuccess.setVisibility(View.GONE);
                    activity.otaLayoutError.setVisibility(View.GONE);
                    switch (layout) {
                        case 21:
                            activity.otaLayoutVersion.setVisibility(View.VISIBLE);
                            break;
                        case 22:
                            activity.otaLayoutUpdate.setVisibility(View.VISIBLE);
                            break;
                        case 23:
                            activity.successTips.setVisibility(View.INVISIBLE);
                            activity.otaLayoutSuccess.setVisibility(View.VISIBLE);
                            break;
                        case 24:
                            activity.otaLayoutError.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Set in onDestroy and read by OtaHandler before it touches any view.
     */
    protected boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess6001spp_ota_activity);

        // Must run before initViews, which writes to the bound views.
        ButterKnife.bind(this);
        Logger.log("versionCode = " +
                DeviceManager.getDeviceInfo().getVersionCode());
        initViews();
        // Starts on its own thread and returns at once; the target path depends on the device
        // version code.
        copyFirmwareFromRaw();
        otaController = new OtaController();
        otaController.setOtaListener(this);
        bluetoothManager = new FotaBluetoothManager(DeviceManager.getDevice());
        ((FotaBluetoothManager) bluetoothManager).setEnabled(true);
        otaController.setBluetoothManager(bluetoothManager);
        // The listener is set after the controller holds the manager, so forwarded callbacks find
        // both objects in place.
        bluetoothManager.setListener(this);
    }

    @Override
    protected void onDestroy() {
        Logger.log("onDestroy");
        isDestroyed = true;
        // Drops queued layout messages and the delayed Bluetooth open before the views go away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBluetoothReady() {
        Logger.log("onBluetoothReady");
        otaController.onBluetoothReady();
    }

    @Override
    public void onReceive(byte[] data) {
        Logger.log("onReceive");
        otaController.onReceive(data);
    }

    @Override
    public void onSend(byte[] data) {
        Logger.log("onSend");
        // The controller's onSend takes no arguments, so the sent bytes are not passed on.
        otaController.onSend();
    }

    private void showProgress(int progress) {
        Logger.log("showProgress");

    }

    private void showOtaReady() {
        Logger.log("otaReady");
    }

    private void showOtaStart() {
        Logger.log("otaStart");
    }

    private void showOtaUpdating(int progress) {
        Logger.log("otaUpdating");
        showProgress(progress);
    }

    private void showUpgradePaused() {
        Logger.log("升级已暂停");
    }

    private void showUpgrading() {
        Logger.log("正在升级固件...");
    }

    private void showUpgradeComplete() {
        Logger.log("升级完成");
    }

    /**
     * Receives the error code as the progress argument of status 6 and maps codes 1, 2, 11, 4097,
     * 4099 and 4100 to fixed log texts; any other code gets a default text.
     */
    private void showUpgradeError(int error) {
        String errorStr;
        switch (error) {
            case 1:
                errorStr = "固件相同";
                break;
            case 2:
                errorStr = "Key不对应";
                break;
            case 11:
                errorStr = "CRC错误";
                break;
            case 4097:
                errorStr = "设备拒绝升级";
                break;
            case 4099:
                errorStr = "接收超时";
                break;
            case 4100:
                errorStr = "TWS已断开，停止升级";
                break;
            default:
                errorStr = "未知错误";
                break;
        }
        Logger.log(String.format(Locale.getDefault(), "升级出错: %s", errorStr));
    }

    @Override
    public void onStatusChanged(int status, int progress) {
        Logger.log("onStatusChanged");
        // Stored before the dispatch so the back key and the click handler see the newest code;
        // codes outside 0 to 6 are stored with no other action.
        this.status = status;
        switch (status) {
            case 0:
                showOtaReady();
                break;
            case 1:
                showOtaStart();
                break;
            case 2:
                showOtaUpdating(progress);
                break;
            case 3:
                showUpgradePaused();
                break;
            case 4:
                showUpgrading();
                break;
            case 5:
                showUpgradeComplete();
                break;
            case 6:
                showUpgradeError(progress);
                break;
        }
    }

    @Override
    public void onReceiveTwsInfo(boolean enable, boolean adv) {
        Logger.log("onReceiveTwsInfo");
    }

    @Override
    public void onReceiveVersion(int version) {
        // Splits the low 16 bits into four 4-bit fields, for example 0x1234 gives 1.2.3.4.
        String versionStr = String.format(Locale.getDefault(), "版本号：%d.%d.%d.%d",
                (version & 0xf000) >> 12, (version & 0x0f00) >> 8,
                (version & 0x00f0) >> 4, (version & 0x000f));
        Logger.log("onReceiveVersion");
    }

    @Override
    public void onReceiveChannel(boolean leftSide) {
        Logger.log("onReceiveChannel");
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, R.style.CustomDialog);

        // Sent through the queue, so the version layout appears after onCreate returns.
        handler.obtainMessage(9, 21).sendToTarget();
        String currVersion = DeviceManager.getDeviceInfo().getVersionName();
        otaVersionVersion.setText(String.format("%s%s",
                getString(R.string.ble_ota_curr_version), currVersion));

        refreshVersionInfo();
        otaUpdateTitle.setText(getString(R.string.ble_ota_updateing));
    }

    /**
     * Fills the new-version and success texts from the upgrade info, or a generic label when no
     * info exists.
     */
    protected void refreshVersionInfo() {
        if (getUpgradeInfo() != null) {
            int versionCode = getUpgradeInfo().getVersionCode();

            // Decodes a decimal version code; for example 10203 gives 10203/10000 = 1, 203/100 = 2
            // and 10203%100 = 3, which is "1.2.3".
            String versionName = (versionCode / 10000) + "." + (versionCode % 10000 / 100)
                    + "." + (versionCode % 100);
            otaVersionNewVersion.setText(String.format("%sV%s",
                    getString(R.string.ble_ota_update_version), versionName));
            otaSuccessNewVersion.setText(String.format("%sV%s",
                    getString(R.string.ble_ota_update_new_version), versionName));
            String language = N2Application.getInstance().getString(R.string.language);
            // Prefers the local description when the app language is local and that text exists,
            // then the default description, then a single space.
            if (LocaleUtils.isLocalLanguage()
                    && getUpgradeInfo().getLocalDescription() != null) {
                showVersionDesc(getUpgradeInfo().getLocalDescription());
            } else if (getUpgradeInfo().getDescription() != null) {
                showVersionDesc(getUpgradeInfo().getDescription());
            } else {
                otaVersionDesc.setText(" ");
            }

        } else {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), getString(R.string.new_version)));
            otaVersionDesc.setText(" ");
        }
    }

    public void showVersionDesc(String desc) {
        // Html.fromHtml treats raw newlines as whitespace, so they become <br /> to keep the line
        // breaks.
        String newDesc = desc.replace("\n", "<br />");

        Spanned spannedDesc;
        // The two-argument form exists from API 24; flag 0 is FROM_HTML_MODE_LEGACY, matching the
        // older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedDesc = Html.fromHtml(newDesc, 0);
        } else {
            spannedDesc = Html.fromHtml(newDesc);
        }

        otaVersionDesc.setText(spannedDesc);
        // Makes the links in the HTML description respond to taps.
        otaVersionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected UpgradeInfo getUpgradeInfo() {
        // Read again on each call, so it reflects whatever the application currently holds.
        return N2Application.getInstance().getUpgradeInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts, not auto-repeats. When status is 5 or 6 the activity
        // exits and the default back handling also runs; otherwise a hint is shown and returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (status == 6
                    || status == 5) {
                exitActivity();
                return super.onKeyDown(keyCode, event);
            } else {
                makeText(getString(R.string.ess6001t_ota_back));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ota_view_back_btn, R.id.ota_success_btn, R.id.ota_view_upgrade_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ota_view_back_btn:
                // Uses the same rule as the back key: leave only once status is 5 or 6.
                if (status == 6
                        || status == 5) {
                    exitActivity();
                } else {
                    makeText(getString(R.string.ess6001t_ota_back));
                }
                break;
            case R.id.ota_success_btn:
                exitActivity();
                break;
            case R.id.ota_view_upgrade_btn:
                checkBatteryAndStart();
                break;
            default:
                break;
        }
    }

    public void exitActivity() {
        // Reverses the OTA mode flag set by handler message 16 before the device is released and
        // the screen closes.
        N2Application.getInstance().setOtaMode(false);
        DeviceManager.release();
        finish();
    }

    public void checkBatteryAndStart() {
        // Battery levels arrive as "left#right". Integer.parseInt throws on any part that is not a
        // number.
        String[] zks = N2Application.getInstance().getBatteryLevels().split("#");

        int batteryLeft = 0, batteryRight = 0;
        if (zks.length > 0) {
            batteryLeft = Integer.parseInt(zks[0]);
        }
        if (zks.length > 1) {
            batteryRight = Integer.parseInt(zks[1]);
        }
        // A non-TWS device reading 0 for both sides falls back to the battery values in the device
        // info.
        if (!DeviceTypeUtils.isTwsDevice(N2Application.getInstance().getDeviceModel())
                && batteryRight == 0 && batteryLeft == 0) {
            batteryRight = DeviceManager.getDeviceInfo().rightBattery;
            batteryLeft = DeviceManager.getDeviceInfo().leftBattery;
        }
        // For "80#45" on a TWS device, right is below 50 and neither side is 0, so the low-charge
        // text appears. A TWS device with one side at 0 gets the TWS hint instead, while a non-TWS
        // device needs only one side at 50 or more.
        if (DeviceTypeUtils.isTwsDevice(N2Application.getInstance().getDeviceModel())) {
            if (batteryLeft >= 50 && batteryRight >= 50) {
                handler.obtainMessage(16).sendToTarget();
            } else if (batteryLeft != 0 && batteryRight != 0) {
                makeText(getString(R.string.bt_upgrade_low_charge), 0);
            } else {
                makeText(getString(R.string.e1022_ota_tws_err_hint), 0);
            }
        } else {
            if (batteryLeft >= 50 || batteryRight >= 50) {
                handler.obtainMessage(16).sendToTarget();
            } else {
                makeText(getString(R.string.bt_upgrade_low_charge), 0);
            }
        }
    }

    /**
     * When needsLocalFirmware is true the file sits in the firmware directory under the local
     * name; otherwise OtaPathUtils gives the full path. The choice is made again on each call.
     */
    private String getOtaFilePath() {
        if (needsLocalFirmware()) {
            return getOtaDirPath() + getOtaFileName();
        } else {
            return OtaPathUtils.getFirmwarePath(getApplicationContext());
        }
    }

    private String getOtaDirPath() {
        return OtaPathUtils.getFirmwareDir(getApplicationContext());
    }

    private String getOtaFileName() {
        if (needsLocalFirmware()) {
            return "EC305_Local.bin";
        } else {
            return "EC305.bin";
        }
    }

    private boolean needsLocalFirmware() {
        int versionCode = DeviceManager.getDeviceInfo().getVersionCode();
        Logger.log("OWEN_OTA", "versionCode: ------------------ " + versionCode);
        // True for every version code except 190.
        return versionCode != 190;
    }

    public void copyFirmwareFromRaw() {
        // Copies the raw resource ec305_190 to getOtaFilePath in 8192-byte chunks on a new thread;
        // try-with-resources closes both streams, and any exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.makeDirs(getOtaDirPath());
                    try (FileOutputStream fos = new FileOutputStream(new File(getOtaFilePath()));
                         InputStream is = N2Application.getInstance().getResources().openRawResource(R.raw.ec305_190)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask task) {
        super.onDownLoadTaskError(task);

        // Acts only while the application reports an upgrade download and the task is of the
        // upgrade type; it then shows the error layout through message 17.
        if (N2Application.getInstance().isUpgradeDownloading()) {
            if (task != null && upgradeTaskType.equals(task.getType())) {
                Logger.debug(TAG, "down err");
                handler.obtainMessage(17).sendToTarget();
            }
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        // A finished upgrade download is checked only while the controller status is 1.
        if (status == 1) {
            if (task != null && upgradeTaskType.equals(task.getType())) {
                Logger.debug(TAG, "onDownLoadTaskSuccess down success");
                startOtaTask(false);
            }
        }
    }

    private void startOtaTask(final boolean isSupportNewProtocol) {
        // subscribeOn runs checkFirmwareValid on an IO thread, and observeOn delivers onNext and
        // onError on the main thread, where makeText and the handler are used. A valid file only
        // logs, while an invalid one or an exception shows the error layout and a toast.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            checkFirmwareValid(emitter);
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean isValid) {
                if (isValid) {
                    Logger.log("start ota");
                } else {
                    handler.obtainMessage(17).sendToTarget();
                    makeText(getString(R.string.bluetooth_update_package_download_error));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                handler.obtainMessage(17).sendToTarget();
                makeText(getString(R.string.bluetooth_update_package_download_error));
            }
        });
    }

    /**
     * 检查固件
     */
    private void checkFirmwareValid(ObservableEmitter<Boolean> emitter) {
        // Emits exactly one result, then completes. An exception from hashing reaches onError
        // through Observable.create.
        boolean isValid = true;

        // 检查固件是否下载好，以及下载好的固件的MD5值和配置中的一阅匹配

        if (!FileUtils.exists(getOtaFilePath())
                || getUpgradeInfo() == null
                || getUpgradeInfo().getMd5() == null) {
            isValid = false;
        } else {
            // The file must exist, and upgrade info with an MD5 must be present. The computed
            // digest is matched against the configured value as given and in lower case, so an
            // upper-case configured MD5 still matches a lower-case digest.
            String remoteMd5 = Md5Utils.getMd5(FileUtils.getFile(getOtaFilePath()));

            String configMd5 = getUpgradeInfo().getMd5();

            if (!remoteMd5.equals(configMd5)
                    && !remoteMd5.equals(configMd5.toLowerCase())) {
                isValid = false;
            }
        }

        emitter.onNext(isValid);
        emitter.onComplete();
    }

}
