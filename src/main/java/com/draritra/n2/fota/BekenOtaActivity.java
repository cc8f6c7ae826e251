/*
 * Runs the headset firmware update screen. A tap on the upgrade button checks a device status
 * string, and then the step counter moves through five stages: fetch the version config if it is
 * missing, download the package, check its MD5, confirm the Bluetooth link, and hand the file to
 * BekenOtaControl. Download results come in through the base activity's callbacks, and the MD5
 * check runs on an IO thread. The transfer reports back through otaListener, which sends each
 * outgoing chunk over the service's SPP manager, while incoming bytes reach the control from the
 * event bus. Screen changes are queued as OtaHandler messages, and the shared step and state
 * fields decide which callbacks act and whether back is allowed.
 */
package com.draritra.n2.fota;

import android.bluetooth.BluetoothProfile;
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
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.fota.control.BekenOtaControl;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.relay.DataListener;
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

public class BekenOtaActivity extends BaseActivityCallback
{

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
     * Prefix for the download task tag.
     */
    private final String otaType = "upgrade";
    private String savedFilePath;
    private int versionCode;
    /**
     * initTaskTag replaces this with the prefix plus the current time in milliseconds, so download
     * callbacks for any other task fail the tag comparison and are ignored.
     */
    private String taskTag ="upgrade";
    private final Lock fileLock = new ReentrantLock();
    /**
     * 1 after an error or at start, 2 after a finished transfer, 3 while downloading, 4 once the
     * transfer is handed to the control. Back navigation is allowed only at 1 or 2, and download
     * callbacks only act at 3.
     */
    private int state = 1;
    private LoadingDialog upgradeDialog;
    /**
     * The handler keeps only a weak reference to the activity, so queued messages do not keep a
     * closed screen alive.
     */
    private final OtaHandler handler = new OtaHandler(this);

    private String deviceAddress = "";
    /**
     * Filled from the intent extra. While true, both the back key and the back button are refused,
     * and the update view clears it once the transfer screen shows.
     */
    private boolean isNecessary = false;
    private boolean hasNewVersion = false;

    /**
     * Position in the upgrade sequence. Each stage sets the next value before calling nextStep, so
     * startUpdate moves 0 to 1, the MD5 check moves it to 2, connect raises it to 3, startFota
     * sets 4 and a finished transfer sets 5.
     */
    private int step = 0;

    /**
     * Dispatches on the current step. Step 4 falls to the default and does nothing, so a call
     * during the transfer has no effect.
     */
    private void nextStep()
    {
        Logger2.traceTagged("LEO_OTA", "nextStep ------------------ " + step);
        switch (step)
        {
            case 0: //下载升级文件
                startUpdate();
                break;

            case 1://下载完成，校验升级文件
                prepareUpdate(false);
                break;

            case 2://检测device是否成功连接
                connect();
                break;

            case 3://准备升级，进最后一步
                startFota();
                break;

            case 5:
                connect();
                break;

            default:

                break;
        }

    }

    /**
     * Every frame published on the application event bus is passed to the control on channel 0. It
     * is registered in onCreate and removed in onDestroy, so frames stop once the screen is gone.
     */
    DataListener dataListener = new DataListener()
    {
        @Override
        public void onData(byte[] data)
        {
            BekenOtaControl.getInstance(BekenOtaActivity.this).onDataRead(0, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess6001spp_ota_activity);
        // Binding must come before initViews, because initViews writes to the bound view fields
        // and would find them null otherwise.
        ButterKnife.bind(this);

        // The listener is set before any transfer can start, so progress, failure and outgoing
        // writes from the control always have a target.
        BekenOtaControl.getInstance(BekenOtaActivity.this).setListener(otaListener);
        isNecessary = getIntent().getBooleanExtra("isNecessary", false);
        versionCode = BluetoothClientControl.getDeviceState().getVersionCode();
        Logger2.warn("EO007", "versionCode = " + versionCode);
        initViews();

        initTaskTag();
        N2Application.getInstance().getEventBus().addListener(dataListener);
    }

    /**
     * Link changes are relayed to the control so it can react to a drop in the middle of a
     * transfer.
     */
    @Override
    public void onClassBluetoothConnected()
    {
        super.onClassBluetoothConnected();
        BekenOtaControl.getInstance(BekenOtaActivity.this).onBluetoothConnectionChanged(true);
    }

    @Override
    public void onClassBluetoothDisconnect()
    {
        super.onClassBluetoothDisconnect();
        BekenOtaControl.getInstance(BekenOtaActivity.this).onBluetoothConnectionChanged(false);

    }

    @Override
    public void onBleConnected()
    {
        super.onBleConnected();
    }

    /**
     * startFota and connect do nothing without mService, so the automatic start waits for the
     * service. The simulated tap goes through onViewClicked and therefore through checkBattery.
     */
    @Override
    protected void onServiceConnected()
    {
        super.onServiceConnected();
        if (hasNewVersion)
        {
            otaViewUpgradeBtn.performClick();
        }
    }

    /**
     * Any existing task under the new tag is removed so a fresh download starts clean.
     */
    private void initTaskTag()
    {
        taskTag = otaType + System.currentTimeMillis();
        getDownLoadManager().removeTask(taskTag);
    }




    private void initViews()
    {
        upgradeDialog = new LoadingDialog(this, R.style.CustomDialog);
        // The version layout switch is queued, so it takes effect after the texts below are
        // filled.
        handler.obtainMessage(OtaHandler.MSG_OTA_SHOW_VIEW, OtaHandler.MSG_OTA_VERSION_VIEW).sendToTarget();
        String  device_version = BluetoothClientControl.getDeviceState().getVersion();
        otaVersionVersion.setText(String.format("%s%s", getString(R.string.ble_ota_curr_version), device_version));
        if (hasNewVersion)
        {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), device_version ));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), device_version ));
        }
        updateVersionInfo();
        otaUpdateTitle.setText(getString(R.string.ble_ota_updateing));
    }

    /**
     * Fills the new-version labels from the device config. When there is no config and no new
     * version, a generic label is shown instead.
     */
    protected void updateVersionInfo()
    {

        if ( null != getUpgradeInfo())
        {
            int code = getUpgradeInfo().getVolumeLevel();
            // Example: code 10203 gives 10203 / 10000 = 1, 203 / 100 = 2 and 3, so the text is
            // "1.2.3". The parts are not zero-padded, so 10003 becomes "1.0.3".
            String newVersionName = code / 10000 + "." + code % 10000 / 100 + "." + code % 100;
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), newVersionName));
            otaSuccessNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_new_version), newVersionName));
            N2Application.getInstance().getString(R.string.language);
            // Outside a Chinese locale, the getVersion text is used if present. Otherwise
            // getDeviceName is used, and if that is missing too, a single space clears the label.
            if (LanguageUtils.isNotChinese()&& null != getUpgradeInfo().getVersion())
            {
                setVersionDesc(getUpgradeInfo().getVersion());
            }
            else
            {
                if (getUpgradeInfo().getDeviceName() != null)
                {
                    setVersionDesc(getUpgradeInfo().getDeviceName());
                }
                else
                {
                    otaVersionDesc.setText(" ");
                }
            }
        }
        else  if (!hasNewVersion)
        {
            otaVersionNewVersion.setText(String.format("%sV%s", getString(R.string.ble_ota_update_version), getString(R.string.new_version)));
            otaVersionDesc.setText(" ");
        }
    }



    public void setVersionDesc(String strs) {
        // Html.fromHtml collapses plain newlines, so they are turned into break tags first. From
        // API 24 the mode flag is passed, and older versions use the one-argument form.
        strs = strs.replace("\n", "<br />");
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(strs, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(strs);
        }
        otaVersionDesc.setText(spanned);
        // The movement method makes links in the description clickable.
        otaVersionDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Splits the status on "#" and starts only when the string has at most one part or both of the
     * first two numbers are at least 50. For example, "80#60" starts, "80#40" shows the low-charge
     * hint, and "80#0" shows the other hint because one number is zero.
     */
    public void checkBattery()
    {
        String deviceStatus = N2Application.getInstance().getDeviceStatus();
        String[] deviceStatuses = deviceStatus.split("#");
        if (deviceStatuses.length <= 1
                || Integer.parseInt(deviceStatuses[0]) >= 50 && Integer.parseInt(deviceStatuses[1]) >= 50 )
        {
            handler.obtainMessage(OtaHandler.MSG_OTA_START).sendToTarget();
        }
        else
        {
            if (Integer.parseInt(deviceStatuses[0]) != 0 && Integer.parseInt(deviceStatuses[1]) != 0)
            {
                makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
            }
            else
            {
                makeText(getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT);
            }

        }
    }

    /**
     * Needs both the service and a connected link; if either is missing, it returns without
     * changing step, so nothing advances. The file handed to the control is built from the same
     * directory and name that savedFilePath gets when it is empty.
     */
    public void startFota()
    {

        Log.e("LEO_OTA","startFOTA");
        if (TextUtils.isEmpty(savedFilePath))
        {
            savedFilePath = new File(getDownloadDir(), getPackageFileName()).toString();
        }
        if (mService != null)
        {
            N2Application.getInstance().setBound(true);
            // State 4 blocks back navigation until onSuccess or an error resets it.
            state = 4;
            Logger2.warn("LEO_OTA", state+"");

            if (isConnected())
            {
                step = 4;
                BekenOtaControl.getInstance(BekenOtaActivity.this).startUpdate(new File(getDownloadDir(), getPackageFileName()));
            }

        }
    }

    /**
     * Ends the screen when the link is not connected. When it is connected, it calls nextStep,
     * which with step at 3 runs startFota.
     */
    private void connect()
    {
        Logger2.warn("LEO_OTA", "connect ");

        if (mService != null)
        {
            if (N2Application.getInstance().getDeviceInfo() != null)
            {
                deviceAddress = N2Application.getInstance().getDeviceInfo().getAddress2();
                N2Application.getInstance().refreshBluetoothState();
            }

            // Raising step to 3 sends the next nextStep to startFota, and values above 3 are left
            // unchanged.
            if(step <=3) step=3;

            if(BluetoothClientControl.getConnection() ==BluetoothProfile.STATE_CONNECTED)
            {
                Logger2.warn("LEO_OTA", "connect nextStep");
                nextStep();
            }
            else
            {
                makeText(getString(R.string.disconnected));
                finish();
            }

        }
    }

    private boolean isConnected()
    {
        return (BluetoothClientControl.getConnection() ==BluetoothProfile.STATE_CONNECTED);
    }



    // 升级完成
    private void onUpdateFinished()
    {
        // State 2 lets back and the success button close the screen, and the bound flag set in
        // startFota is cleared here.
        state = 2;
        handler.obtainMessage(OtaHandler.MSG_OTA_SHOW_VIEW, OtaHandler.MSG_OTA_SUCCESS_VIEW).sendToTarget();
        N2Application.getInstance().setBound(false);
    }


    private void updateProgress(int progress)
    {
        otaUpdatePro.setProgress(progress);
        // The percentage text and the bar get the same integer value.
        otaUpdateProText.setText(String.format(getString(R.string.percent_format), progress));
    }

    BekenOtaControl.OtaCallback otaListener = new BekenOtaControl.OtaCallback()
    {
        @Override
        public void onProgress(double progress)
        {
            // The cast truncates, so 99.9 is shown as 99.
            updateProgress((int) progress);
        }

        @Override
        public void onFail(String msg)
        {
            handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
        }

        @Override
        public void onSuccess()
        {
            // 传输升级bin文件完成
            if (step == 4)
            {
                // Acts only when startFota has set step 4. Moving to 5 makes a repeated onSuccess
                // do nothing.
                step = 5;
                onUpdateFinished();
            }
        }

        @Override
        public boolean writeData(byte[] byteData)
        {
            // Returning false tells the control that the write could not be sent.
            if(mService == null) return false;
            // The headset's link is N2Service's SPP link, whose frames come back on the event bus.
            return mService.getSppManager().send(byteData);
        }

        @Override
        public void onStart()
        {

        }
    };

    @Override
    protected void onDestroy()
    {
        // The bound flag is cleared even if the update was interrupted. The listener is removed
        // before the control is destroyed so no frame reaches a released instance.
        N2Application.getInstance().setBound(false);
        N2Application.getInstance().getEventBus().removeListener(dataListener);
        BekenOtaControl.destroyInstance(this);
        super.onDestroy();

    }


    /**
     * Runs every screen change on the main looper and looks the activity up through a weak
     * reference for each message. MSG_OTA_SHOW_VIEW carries the target view code in obj.
     */
    public static class OtaHandler extends Handler
    {

        private static final int MSG_OTA_START = 0x10;
        private static final int MSG_OTA_ERR = 0x11;
        private static final int MSG_OTA_SETPRO = 0x31;
        private static final int MSG_OTA_WRITE_OUT_TIME = 0x30;
        private static final int MSG_OTA_VERSION_VIEW = 21;
        private static final int MSG_OTA_UPDATE_VIEW = 22;
        private static final int MSG_OTA_SUCCESS_VIEW = 23;
        private static final int MSG_OTA_ERROR_VIEW = 24;
        private static final int MSG_OTA_SHOW_VIEW = 9;
        private static final int MSG_OTA_DISMISS_DIALOG = 0x34;
        private static final int MSG_OTA_SHOW_DIALOG = 0x33;
        private final WeakReference<BekenOtaActivity> activityRef;

        OtaHandler(BekenOtaActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            BekenOtaActivity activity;
            try
            {
                activity = activityRef.get();
                // If the reference was cleared, activity is null and reading isDestroy throws; the
                // catch turns that into a silent return, as it does for a destroyed activity.
                if (activity.isDestroy)
                {
                    return;
                }
            }
            catch (Exception e)
            {
                return;
            }
            switch (msg.what)
            {

                // Queues the dialog and the switch to the update layout and resets the progress to
                // 0. It then calls nextStep right away, so the download stage begins before the
                // queued view messages are handled.
                case MSG_OTA_START:
                    if (null != activity.upgradeDialog)
                    {
                        if (!activity.upgradeDialog.isShowing())
                        {
                            obtainMessage(OtaHandler.MSG_OTA_SHOW_DIALOG).sendToTarget();
                        }
                    }

                    obtainMessage(MSG_OTA_SHOW_VIEW, MSG_OTA_UPDATE_VIEW).sendToTarget();
                    activity.otaUpdateProText.setText("0%");
                    activity.otaUpdatePro.setProgress(0);
                    Logger2.warn("LEO_OTA", "MSG_OTA_START");
                    activity.nextStep();
                    break;
                case MSG_OTA_SETPRO:
                    // obj must be an Integer, or the unboxing cast throws.
                    activity.updateProgress((Integer) msg.obj);
                    break;
                case MSG_OTA_WRITE_OUT_TIME:
                {
                    Logger2.warn("LEO_OTA", "MSG_OTA_WRITE_OUT_TIME");
                    // A write timeout is handled through the same error path.
                    obtainMessage(MSG_OTA_ERR).sendToTarget();
                    break;
                }
                case MSG_OTA_SHOW_VIEW:
                {
                    int view = (int) msg.obj;
                    // All four layouts are hidden first, so exactly one is visible afterwards, or
                    // none for an unknown code.
                    activity.otaLayoutVersion.setVisibility(View.GONE);
                    activity.otaLayoutUpdate.setVisibility(View.GONE);
                    activity.otaLayoutSuccess.setVisibility(View.GONE);
                    activity.otaLayoutError.setVisibility(View.GONE);
                    switch (view)
                    {
                        case MSG_OTA_VERSION_VIEW:
                            activity.otaLayoutVersion.setVisibility(View.VISIBLE);
                            break;
                        case MSG_OTA_UPDATE_VIEW:
                            activity.otaLayoutUpdate.setVisibility(View.VISIBLE);
                            // From now on the back key and back button depend only on state.
                            activity.isNecessary = false;
                            break;
                        case MSG_OTA_SUCCESS_VIEW:
                            // INVISIBLE hides the tips but keeps their space in the layout.
                            activity.successTips.setVisibility(View.INVISIBLE);
                            activity.otaLayoutSuccess.setVisibility(View.VISIBLE);
                            break;
                        case MSG_OTA_ERROR_VIEW:
                            activity.otaLayoutError.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case MSG_OTA_ERR:
                {

                    if (null != activity.upgradeDialog)
                    {
                        if (activity.upgradeDialog.isShowing())
                        {
                            obtainMessage(MSG_OTA_DISMISS_DIALOG).sendToTarget();
                        }
                    }
                    Logger2.warn("LEO_OTA", "MSG_OTA_ERR");
                    // Going back to state 1 makes back navigation allowed again and stops download
                    // callbacks from acting.
                    activity.state = 1;
                    N2Application.getInstance().setBound(false);
                    obtainMessage(MSG_OTA_SHOW_VIEW, MSG_OTA_ERROR_VIEW).sendToTarget();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Clears the bound flag and the disconnect counter and restarts the audio check before
     * closing, so the rest of the app resumes normal handling.
     */
    public void finishOta()
    {
        Logger2.warn("LEO_OTA", "toFinish ");

        N2Application.getInstance().setBound(false);
        N2Application.getInstance().setBleDisconnectCount(0);
        BluetoothClientControl.startAudioCheck();
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event of a press is handled, so holding the key does not repeat the
        // toast.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            Logger2.warn("LEO_OTA", state+"");
            // 要求必须升级暂时屏蔽返回键
            if (isNecessary)
            {
                // Returning true consumes the key, so the screen stays open.
                makeText(getString(R.string.e1022_auto_version));
                return true;
            }
            if (state == 1 || state == 2)
            {
                finishOta();
                // finishOta has already called finish; the superclass call then handles the key as
                // usual.
                return super.onKeyDown(keyCode, event);
            }
            else
            {
                // 升级中不能退出；
                makeText(getString(R.string.ess6001t_ota_back));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(
            {R.id.ota_view_back_btn,  R.id.ota_success_btn, R.id.ota_view_upgrade_btn
            })
    public void onViewClicked(View view)
    {
        // The back button follows the same rules as the back key. The success button always closes
        // the screen.
        switch (view.getId())
        {
            case R.id.ota_view_upgrade_btn:
                checkBattery();
                break;
            case R.id.ota_view_back_btn:
                if (isNecessary)
                {
                    makeText(getString(R.string.e1022_auto_version));
                    return;
                }
                if (state == 1 || state == 2)
                {
                    finishOta();
                }
                else
                {
                    // 升级中不能退出；
                    makeText(getString(R.string.ess6001t_ota_back));
                    return;
                }
                break;
            case R.id.ota_success_btn:
            {
                finishOta();
            }
            break;
            default:

        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask mTask)
    {
        super.onDownLoadTaskError(mTask);
        // Errors count only while downloading (state 3) or while the bound flag is set, and
        // only when the tag is this task's.
        if (state == 3 || N2Application.getInstance().isBound())
        {
            if ( mTask != null && taskTag.equals(mTask.getTag()))
            {
                Logger2.warn("EO007", "down err");
                handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
            }
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask mTask)
    {
        super.onDownLoadTaskSuccess(mTask);
        // Acts only while downloading and only for this screen's tag, so other downloads do not
        // trigger the unzip.
        if (state == 3 && mTask != null && taskTag.equals(mTask.getTag()))
        {
            Logger2.warn("EO007", "onDownLoadTaskSuccess down success");
            try
            {
                // The archive path is joined by string concatenation with the directory. On finish
                // the package path is recorded and the MD5 check runs; on error, or if unzip
                // throws, the path is cleared and the error view is shown.
                ZipUtils.getInstance().unzip(getDownloadDir() + mTask.getFileName(), getDownloadDir(), new ZipUtils.ZipListener()
                {
                    @Override
                    public void onProgress(int progress)
                    {
                        Logger2.warn("EO007", "onDownLoadTaskSuccess Zip progress" + progress);
                    }

                    @Override
                    public void onError(String error)
                    {
                        Logger2.warn("EO007", error);
                        savedFilePath = "";
                        handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
                    }

                    @Override
                    public void onFinish()
                    {
                        savedFilePath = new File(getDownloadDir(), getPackageFileName()).toString();
                        prepareUpdate(false);
                    }
                });
            }
            catch (Exception e)
            {
                Logger2.warn("EO007", e.getMessage() == null ? "zip error" : e.getMessage());
                e.printStackTrace();
                savedFilePath = "";
                handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
            }

        }
    }

    /**
     * Sets step 1 before any download work, so the next stage after the download is the MD5 check.
     * With no network it fails at once.
     */
    private void startUpdate()
    {
        step = 1;
        if (isTestMode())
        {
            savedFilePath = new File(getDownloadDir(), getPackageFileName()).toString();
            nextStep();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
            return;
        }

        if( getUpgradeInfo() == null)
        {
            // With no config yet, the server is asked first, and startDownload reads the config
            // again after the reply.
            ApiRequests.checkDeviceVersion(0, new UrlCallback() {
                @Override
                public void onSuccess(String response) {
                    startDownload();
                }

                @Override
                public void onFailure() {
                    handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
                }
            });
        }
        else
        {
            startDownload();
        }
    }

    protected DeviceConfig getUpgradeInfo()
    {
        return  N2Application.getInstance().getDeviceConfig() ;
    }

    /**
     * Fails when the config is still missing. Otherwise it deletes the old package so a stale file
     * cannot pass the MD5 check, then queues the download under this screen's tag.
     */
    private void startDownload()
    {
        if( getUpgradeInfo() == null)
        {
            handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
            return;
        }
        if (getDownLoadManager() != null)
        {
            state = 3;
            FileUtils.deleteFile(getPackagePath());
            String filename = getPackageFileName() ;
            getDownLoadManager().addTask(taskTag,
                                               getUpgradeInfo().getAddress(),
                                               filename,
                                               getPackagePath());
            state = 3;
        }
    }

    /**
     * A match moves to step 2 and so to connect. A mismatch either restarts the download when
     * isRetry is set or shows the error view with a toast.
     */
    private void prepareUpdate(boolean isRetry)
    {
        if (isTestMode())
        {
            step = 2;
            nextStep();
            return;
        }
        // subscribeOn puts the hashing on an IO thread, and observeOn brings the result back to
        // the main thread where nextStep and the toasts run.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
        {
            checkPackageMd5(emitter);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>()
                {
                    @Override
                    public void onSubscribe(Disposable disposable)
                    {

                    }

                    @Override
                    public void onNext(Boolean result)
                    {
                        if (result)
                        {
                            step = 2;
                            nextStep();
                        }
                        else
                        {
                            if (isRetry)
                            {
                                startUpdate();
                            }
                            else
                            {
                                handler.obtainMessage(OtaHandler.MSG_OTA_ERR).sendToTarget();
                                makeText(getString(R.string.bluetooth_update_package_download_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });

    }



    private void checkPackageMd5(ObservableEmitter<Boolean> emitter)
    {
        boolean result = false;
        // The result stays false when the package file, the config or its serial is missing.
        if (FileUtils.fileExists(getPackagePath()) && getUpgradeInfo() != null&& getUpgradeInfo().getSerial() != null)
        {
            String currentMD5String = HexUtils.bytesToHex(FileUtils.computeMd5(getPackagePath()));
            // The check accepts the hex digest if it equals either the serial as stored or its
            // lowercase form.
            result = currentMD5String.equals(getUpgradeInfo().getSerial()) || currentMD5String.equals(getUpgradeInfo().getSerial().toLowerCase());
        }
        // Exactly one value is emitted, followed by completion.
        emitter.onNext(result);
        emitter.onComplete();

    }

    /**
     * The same path is checked by MD5, deleted before a download and given to the download manager
     * as the destination.
     */
    private String getPackagePath()
    {
        if (isTestMode())
        {
            return getDownloadDir() + getPackageFileName();
        }
        return StoragePaths.getEo007BinPath(getApplicationContext());
    }

    private String getDownloadDir()
    {
        return StoragePaths.getEo007Dir(getApplicationContext());
    }

    private String getPackageFileName()
    {
        String filename;
        if (isTestMode())
        {
            filename = "EO007_FotaPackage.bin";
        }
        else
        {
            filename = "EO007.bin";
        }
        return filename;
    }

    private boolean isTestMode()
    {
        return false;
    }

}
