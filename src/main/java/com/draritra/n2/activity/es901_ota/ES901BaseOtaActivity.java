/*
 * Runs a firmware update for a pair of earbuds, or for one of them, from one screen. It binds one
 * update service per side, reuses or downloads the update package, learns each side's Bluetooth
 * address, and gives each service its device. Control runs through messageHandler. A button click
 * passes the storage, location and battery checks; then 1204 checks or fetches the package, 1214
 * resolves addresses, 1216 and 1217 connect left and right, 1211 and 1212 carry progress, and the
 * failure codes reset the screen. State is shared through fields here and through flags on
 * N2Application, and the bindings and receiver set up in onCreate are released in onDestroy.
 */
package com.draritra.n2.activity.es901_ota;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PersistableBundle;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001THelper;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001TBtHelper;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.utils.FrameBuilder;
import com.draritra.n2.utils.LanguageUtils;
import com.draritra.n2.utils.LoadingDialogs;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.SharedPrefs;
import com.priderio.network.ApiRequests;
import com.priderio.network.UrlCallback;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Owns the two service bindings, the address-reply receiver and the progress timeout; stopOta and
 * unbindAll release them when the screen is destroyed.
 */
public class ES901BaseOtaActivity extends BaseActivityCallback implements View.OnClickListener {
    private static String TAG = "OTA_activity";
    /**
     * Set in leftServiceConnection once the bind completes and nulled when the service
     * disconnects, so callers check it before use.
     */
    private OtaService leftService;
    /**
     * Stays null in single-side mode, because bindServices never binds the right service then.
     */
    private ES901RigthOtaService rightService;
    private BluetoothDevice leftDevice;
    private BluetoothDevice rightDevice;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Phases of a run; back handling lets the user leave only in WAIT or SUCCESS and swallows the
     * back key in the others.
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
     * Starts in WAIT, becomes DOWNLOAD while the package is fetched and SUCCESS at 100 percent,
     * and returns to WAIT through resetUpdateState on any failure.
     */
    private OtaState state = OtaState.WAIT;
    public ImageView backButton;
    private TextView versionView, titleView, newVersionView, updateTextView;
    private RelativeLayout updateButton, updateCheckLayout, updateSuccessButton, updateFailButton;
    private LinearLayout checkVersionLayout, updateOkLayout, updateErrLayout;
    private View titleHintView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView newUpdateVersionView;
    /**
     * Pages in the index order used by showPage: 0 version check, 1 progress, 2 success, 3 error.
     */
    private List<View> statusViews;

    protected final String binFileName = "upgrade.bin";
    protected final String binDirName = "upgrade";

    /**
     * Task id handed to the download manager; the download callbacks ignore tasks with any other
     * id.
     */
    private String downloadTaskName = "upgrade";

    /**
     * Taken from the launching intent; while true, the back button and back key only show a hint.
     * showPage(1) clears it once the update starts.
     */
    private boolean isNecessary = false;

    private int progress = 0;
    /**
     * Latest per-side percentages from messages 1211 and 1212; updateProgress combines them into
     * progress.
     */
    private int leftProgress = 0, rightProgress = 0;

    /**
     * True while a bind is held, so unbindAll only unbinds what was actually bound.
     */
    private boolean leftBound = false, rightBound = false;
    /**
     * Addresses passed by the launcher as extras "left" and "right"; either may be null or empty.
     */
    private String leftMac = "", rightMac = "";
    /**
     * Addresses actually used to connect, filled from the intent extras or from the earbuds'
     * 22-byte address reply.
     */
    private String leftAddress = "";
    private String rightAddress = "";
    /**
     * Starts at -1 so the first progress report always counts as a change and arms the timeout.
     */
    private int lastProgress = -1;

    /**
     * 0 when the update button started the run, 1 when the retry button on the failure page did;
     * startDeviceUpgrade queries the earbuds for addresses only when it is 0.
     */
    private int retryMode = 0;
    /**
     * 0 updates both sides and averages their progress, 1 updates only the left side.
     */
    private int deviceMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftMac = this.getIntent().getStringExtra("left");
        rightMac = this.getIntent().getStringExtra("right");
        // deviceMode becomes 1 only when exactly one extra is the empty string and the other is
        // not. A null extra passes the not-empty test, so left "AA:..." with right absent gives 0
        // through the third clause.
        if ((rightMac == null && leftMac == null) || ("".equals(leftMac) && "".equals(rightMac)) || (!"".equals(leftMac) && !"".equals(rightMac))) {
            deviceMode = 0;
        } else {
            deviceMode = 1;
        }
        isNecessary = this.getIntent().getBooleanExtra("isNecessary", false);
        // Runs on every creation, before views and services exist: points both sides' file
        // preferences at the shared package path and clears their config flags.
        resetPreferences();
        this.setContentView(R.layout.activity_ble_ota_view);
        initViews();
        bindServices();
        // This reduces to "at least one extra is not the empty string", and a null extra counts as
        // not empty. So only two empty extras skip the version request, and it is sent only when
        // no config is cached yet.
        if (((!"".equals(leftMac) && !"".equals(rightMac)) && (leftMac != null && rightMac != null)) || (!"".equals(leftMac) || !"".equals(rightMac))) {
            if (getUpgradeInfo() == null) {
                checkVersion();
            }
        }
    }

    /**
     * True when at least one extra is not "" and at least one is non-null. Two absent extras give
     * false, and startUpdate then applies the battery check.
     */
    public boolean hasDeviceAddress() {
        if ((!"".equals(rightMac) || !"".equals(leftMac)) && (leftMac != null || rightMac != null)) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the version request in a loading dialog. On success it re-reads the cached config
     * through refreshVersionInfo, and shows a toast if there is still none.
     */
    private void checkVersion() {
        LoadingDialogs.showLoading(ES901BaseOtaActivity.this);
        ApiRequests.checkDeviceVersion(0, new UrlCallback() {
            @Override
            public void onFailure() {
                LoadingDialogs.hideLoading();
                Logger2.warn(TAG, "getversion fail");
            }

            @Override
            public void onSuccess(String result) {
                LoadingDialogs.hideLoading();
                if (N2Application.getInstance().getDeviceConfig() != null) {
                    refreshVersionInfo();
                } else {
                    Logger2.warn(TAG, "onSuccess==null");
                    ES901BaseOtaActivity.this.makeText(getString(R.string.update_status_no));
                }
            }
        });
    }

    /**
     * The left service is always bound; the right one only in dual mode. The receiver for the
     * address reply is registered here as well, so it is in place before startDeviceUpgrade asks
     * for addresses.
     */
    public void bindServices() {
        Intent leftGaiaIntent = new Intent(this, OtaService.class);
        leftGaiaIntent.setPackage(getPackageName());
        leftBound = bindService(leftGaiaIntent, leftServiceConnection, Context.BIND_AUTO_CREATE);

        // 单耳升级时不绑定右耳服务
        if (deviceMode != 1) {
            Logger2.warn(TAG, "initService ES901RigthOtaService");
            Intent rightGaiaIntent = new Intent(this, ES901RigthOtaService.class);
            rightGaiaIntent.setPackage(getPackageName());
            rightBound = bindService(rightGaiaIntent, rightServiceConnection, Context.BIND_AUTO_CREATE);
        }
        registerDataReceiver();
    }

    /**
     * Called from leftServiceConnection as soon as the bind completes; does nothing while the
     * service is unbound.
     */
    public void resumeLeftService() {
        if (leftService != null) {
            leftService.tryResume();
        }
    }

    /**
     * Counterpart for the right side, called from rightServiceConnection.
     */
    public void resumeRightService() {
        if (rightService != null) {
            rightService.resumeOrStartOta();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除消息
        stopOta();
        // Runs after stopOta, so the services are reset while they are still bound.
        unbindAll();
    }

    /**
     * Used on every failure path and on destroy. It clears the global connected flag, cancels the
     * 1584 timeout and resets whichever services are present, but leaves the bindings in place.
     */
    public void stopOta() {
        N2Application.getInstance().setDeviceConnected(false);
        messageHandler.removeMessages(1584);
        if (leftService != null) {
            leftService.resetAfterDisconnect();
        }
        if (rightService != null) {
            rightService.resetOtaSession();
        }
    }

    /**
     * Each bound flag is cleared before unbinding, so a second call does not unbind the same
     * connection again.
     */
    public void unbindAll() {
        if (leftService != null) {
            leftService.resetAfterDisconnect();
        }
        if (leftBound) {
            leftBound = false;
            unbindService(leftServiceConnection);
        }
        if (rightService != null) {
            rightService.resetOtaSession();
        }
        if (rightBound) {
            rightBound = false;
            unbindService(rightServiceConnection);
        }
        unregisterDataReceiver();
    }

    @Override
    public void onClick(View view) {
        // Mirrors onKeyDown: while a device is connected or the update is mandatory, only a hint
        // is shown. Otherwise the screen closes only from WAIT or SUCCESS, and the busy phases
        // ignore the click.
        if (view == backButton) {
            if (N2Application.getInstance().isDeviceConnected() || isNecessary) {
                makeText(getString(R.string.ess6001t_ota_back));
            } else {
                if (state == OtaState.SUCCESS || state == OtaState.WAIT) {
                    exitUpdate();
                }
            }
        } else if (view == updateSuccessButton) {
            exitUpdate();
        } else if (view == updateButton) {
            // Fresh start: proceed false keeps the battery check, and retryMode 0 lets
            // startDeviceUpgrade query the addresses.
            retryMode = 0;
            checkStoragePermission(false);
        } else if (view == updateFailButton) {
            // Retry from the failure page: proceed true skips the battery check, and retryMode 1
            // reuses the addresses already learned.
            retryMode = 1;
            checkStoragePermission(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (N2Application.getInstance().isDeviceConnected() || isNecessary) {
                makeText(getString(R.string.ess6001t_ota_back));
                return true;
            } else {
                if (state == OtaState.SUCCESS || state == OtaState.WAIT) {
                    exitUpdate();
                    return super.onKeyDown(keyCode, event);
                } else if (state == OtaState.SCAN || state == OtaState.DfU || state == OtaState.DOWNLOAD || state == OtaState.BURN) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {

        backButton = (ImageView) this.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        versionView = (TextView) this.findViewById(R.id.activity_ota_version);
        titleHintView = this.findViewById(R.id.activity_ble_ota_title_hint_view);

        titleView = (TextView) this.findViewById(R.id.title_bar_title);
        // Japanese title text gets a smaller size.
        if ("ja-jp".equals(getString(R.string.language))) {
            titleView.setTextSize(16);
        }

        newVersionView = (TextView) this.findViewById(R.id.activity_ota_new_version);
        updateTextView = (TextView) this.findViewById(R.id.activity_ota_update_text);

        updateButton = (RelativeLayout) this.findViewById(R.id.activity_ble_ota_update_but);
        updateButton.setOnClickListener(this);

        checkVersionLayout = (LinearLayout) this.findViewById(R.id.activity_ota_check_ota_version_view);
        checkVersionLayout.setVisibility(View.VISIBLE);

        ScanDeviceInfo scanInfo = N2Application.getInstance().getDeviceInfo();
        if (scanInfo != null) {
            // For these product types the current version comes from the live device state; all
            // other cases use the stored version name.
            if (scanInfo.getProductType() == ProductType.ES901.getType() || scanInfo.getProductType() == ProductType.ES901_EQ.getType()) {
                String deviceVersion = BluetoothClientControl.getDeviceState().getVersion();
                versionView.setText(String.format("%s%s", getString(R.string.ble_ota_curr_version), deviceVersion));
            } else {
                versionView.setText(getString(R.string.ble_ota_curr_version) + N2Application.getInstance().getStateStore().getVersionName());
            }
        } else {
            versionView.setText(getString(R.string.ble_ota_curr_version) + N2Application.getInstance().getStateStore().getVersionName());
        }

        updateCheckLayout = (RelativeLayout) this.findViewById(R.id.activity_ota_check_ota_update_view);
        progressBar = (ProgressBar) this.findViewById(R.id.activity_ota_check_ota_update_pro);
        progressText = (TextView) this.findViewById(R.id.activity_ota_update_pro);

        updateOkLayout = (LinearLayout) this.findViewById(R.id.activity_ota_check_ota_update_ok_view);
        newUpdateVersionView = (TextView) this.findViewById(R.id.activity_ota_new_update_version);
        updateSuccessButton = (RelativeLayout) this.findViewById(R.id.activity_ota_update_su_view);
        updateSuccessButton.setOnClickListener(this);

        updateFailButton = (RelativeLayout) this.findViewById(R.id.activity_ble_ota_fail_update);
        updateFailButton.setOnClickListener(this);
        updateFailButton.setVisibility(View.VISIBLE);

        updateErrLayout = (LinearLayout) this.findViewById(R.id.activity_ota_check_ota_update_err_view);

        // Needs newVersionView, newUpdateVersionView and updateTextView, so it runs after they are
        // looked up.
        refreshVersionInfo();

        statusViews = new ArrayList<>();
        statusViews.add(checkVersionLayout);
        statusViews.add(updateCheckLayout);
        statusViews.add(updateOkLayout);
        statusViews.add(updateErrLayout);
        // Starts on page 0, the version check page.
        showPage(0);
    }

    /**
     * First link of the chain that leads to checkLocationPermission and then startUpdate. Without
     * the permission and with no rationale due, the system prompt is shown, and a grant re-enters
     * this method. A refusal, or a rationale being due, shows the explanation dialog and stops the
     * chain. proceed is passed through unchanged.
     */
    public void checkStoragePermission(final boolean proceed) {
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkLocationPermission(proceed);
        } else if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!Nammu.shouldShowRequestPermissionRationale(ES901BaseOtaActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Nammu.askForPermission(ES901BaseOtaActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        dissPermssionDialog();
                        checkStoragePermission(proceed);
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

    /**
     * 每次升级前都询问定位权限
     */
    public void checkLocationPermission(final boolean proceed) {
        // Same pattern as the storage check; a grant re-enters here and then reaches startUpdate.
        if (Nammu.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startUpdate(proceed);
        } else if (!Nammu.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {//申请定位权限
            if (!Nammu.shouldShowRequestPermissionRationale(ES901BaseOtaActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Nammu.askForPermission(ES901BaseOtaActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        dissPermssionDialog();
                        checkLocationPermission(proceed);
                    }

                    @Override
                    public void permissionRefused() {
                        showCheckPermssionDialog(getString(R.string.permission_access_coarse_location_hint));
                    }
                });
            } else {
                showCheckPermssionDialog(getString(R.string.permission_access_coarse_location_hint));
            }
        }
    }

    /**
     * Gate before the flow. With no address from the intent and proceed false, the main service
     * must exist and both sides need at least 50 percent charge, unless the state is already
     * SUCCESS.
     */
    public void startUpdate(boolean proceed) {
        if ((!hasDeviceAddress()) && !proceed) {
            if (mService == null) {
                makeText(getString(R.string.ota_activity_err_hint));
                return;
            }
            // Levels default to 0 from preferences. A device status such as "80#45" overrides them
            // with left 80 and right 45, and 45 < 50 stops the run with a toast.
            int rightBatteryLevel = (int) SharedPrefs.getInstance().get(ES901BaseOtaActivity.this, "sp_set_es901_bat_strright", 0);
            int leftBatteryLevel = (int) SharedPrefs.getInstance().get(ES901BaseOtaActivity.this, "sp_set_es901_bat_strleft", 0);
            String[] batter = N2Application.getInstance().getDeviceStatus().split("#");
            if (batter.length > 1) {
                leftBatteryLevel = Integer.parseInt(batter[0]);
                rightBatteryLevel = Integer.parseInt(batter[1]);
            }
            if (state != OtaState.SUCCESS) {
                if (rightBatteryLevel < 50 || leftBatteryLevel < 50) {
                    makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        // Marks the device busy before posting 1204; while this flag is set, back presses only
        // show the hint.
        N2Application.getInstance().setDeviceConnected(true);
        startUpdateFlow();
    }

    /**
     * Created with the thread that builds the activity, so messages are handled there one at a
     * time and in order. Delayed posts (3, 5 and 15 seconds, and the 30-second timeout) schedule
     * the later steps.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1204: // 开始升级：校验或下载升级包
                    showPage(1);
                    progressText.setText("0%");
                    progressBar.setProgress(0);
                    N2Application.getInstance().setBound(true);
                    // An existing package is first checked against the expected MD5 with proceed
                    // true, so a mismatch falls back to a fresh download. With no file on disk,
                    // the run goes straight to the network check.
                    if (FileUtils.getFileSize(BIN_UPDATE_PATH) > 0) {
                        verifyDownloadedFile(true);
                    } else {
                        checkNetworkAndDownload();
                    }
                    break;
                case 1211: // 左耳进度
                    // Both sides' progress updates take the same lock, so each recomputation sees
                    // one consistent pair.
                    lock.lock();
                    // msg.obj must be an Integer percentage, or the cast throws.
                    leftProgress = (int) msg.obj;
                    updateProgress();
                    lock.unlock();
                    break;
                case 1212: // 右耳进度
                    lock.lock();
                    rightProgress = (int) msg.obj;
                    updateProgress();
                    lock.unlock();
                    break;
                case 1208: // 左耳升级失败
                    // Left failure, right failure, timeout and general error all end the same way:
                    // error page, flags cleared, both services reset.
                    resetUpdateState();
                    stopOta();
                    break;
                // Connects the left side; each failed precondition turns into left failure 1208.
                case 1216: // 连接左耳
                    if (leftService != null) {
                        if (leftAddress == null || "".equals(leftAddress)) {
                            Logger2.warn(TAG, "left address=null,MSG_FIGTH_UPDATE_FAIL");
                            messageHandler.sendEmptyMessage(1208);
                            return;
                        }
                        try {
                            // Addresses are looked up in upper case.
                            leftDevice = ECS3001TBtHelper.getRemoteDevice(ES901BaseOtaActivity.this, leftAddress.toUpperCase());
                            if (leftDevice == null) {
                                Logger2.warn(TAG, "left device=null,MSG_FIGTH_UPDATE_FAIL");
                                messageHandler.sendEmptyMessage(1208);
                                return;
                            }
                            // Unpauses the service, gives it the device and this handler, then
                            // starts its connection.
                            leftService.setPaused(false);
                            leftService.setBluetoothDevice(leftDevice);
                            leftService.setCallbackHandler(messageHandler);
                            leftService.retryConnectIfNotReady();
                            Logger2.warn(TAG, "left connectDevice");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.warn(TAG, "left exception");
                            messageHandler.sendEmptyMessage(1208);
                        }
                    } else {
                        Logger2.warn(TAG, "left service=null,MSG_FIGTH_UPDATE_FAIL");
                        messageHandler.sendEmptyMessage(1208);
                    }
                    break;
                case 1209: // 右耳升级失败
                    resetUpdateState();
                    stopOta();
                    break;
                // Connects the right side; each failed precondition turns into right failure 1209.
                case 1217: // 连接右耳
                    if (rightService != null) {
                        if (rightAddress == null || "".equals(rightAddress)) {
                            Logger2.warn(TAG, "address=null,MSG_FIGTH_UPDATE_FAIL");
                            messageHandler.sendEmptyMessage(1209);
                            return;
                        }
                        try {
                            rightDevice = ECS3001TBtHelper.getRemoteDevice(ES901BaseOtaActivity.this, rightAddress.toUpperCase());
                            if (rightDevice == null) {
                                Logger2.warn(TAG, "device=null,MSG_FIGTH_UPDATE_FAIL");
                                messageHandler.sendEmptyMessage(1209);
                                return;
                            }
                            // Same sequence as for the left side, through the right service's own
                            // methods.
                            rightService.setCancelled(false);
                            rightService.setDevice(rightDevice);
                            rightService.setUiHandler(messageHandler);
                            rightService.reconnectIfActive();
                            Logger2.warn(TAG, "connectDevice");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.warn(TAG, "exception,MSG_FIGTH_UPDATE_FAIL");
                            messageHandler.sendEmptyMessage(1209);
                        }
                    } else {
                        Logger2.warn(TAG, "service=null,MSG_FIGTH_UPDATE_FAIL");
                        messageHandler.sendEmptyMessage(1209);
                    }
                    break;
                // Fires when progress has not changed for MSG_TIMEOUT_MILLIS; updateProgress
                // re-arms it on every change.
                case 1584: // 进度超时
                    resetUpdateState();
                    stopOta();
                    break;
                // Posted 4 seconds after the package passes its MD5 check.
                case 1214: // 升级包就绪，获取耳机地址
                    Logger2.warn(TAG, "ES901Constant.MSG_GET_BT_MAC");
                    startDeviceUpgrade();
                    break;
                case 1213: // 升级出错
                    resetUpdateState();
                    stopOta();
                    break;
                // Fires when the earbuds do not send their addresses within 15 seconds of the
                // request frame.
                case 1215: // 等待耳机地址超时
                    cancelTimeout();
                    resetUpdateState();
                    stopOta();
                    break;
            }
        }

    };

    public void startUpdateFlow() {
        messageHandler.sendEmptyMessage(1204);
    }

    /**
     * Chooses which sides to connect, from the intent extras first and then from addresses learned
     * earlier. Dual branches connect right after 3 seconds and left after 5. Single-side branches
     * release the right service and drop the main BLE and classic links before connecting left
     * after 3 seconds.
     */
    public void startDeviceUpgrade() {
        N2Application.getInstance().setDeviceConnected(true);
        // Both extras present: they are used as given.
        if (!"".equals(rightMac) && !"".equals(leftMac) && leftMac != null && rightMac != null) {
            leftAddress = leftMac;
            rightAddress = rightMac;
            Logger2.warn("地址", "双耳中途升级，left:" + leftAddress + "right:" + rightAddress);
            messageHandler.sendEmptyMessageDelayed(1217, 3000);
            messageHandler.sendEmptyMessageDelayed(1216, 5000);
        } else if (leftMac != null && !"".equals(leftMac) && deviceMode == 1) {
            leftAddress = leftMac;
            Logger2.warn("地址", "单耳升级，left:" + leftAddress);
            // Resets and unbinds the right service, so only the left session runs.
            if (rightService != null) {
                rightService.resetOtaSession();
                if (rightBound) {
                    rightBound = false;
                    unbindService(rightServiceConnection);
                }
            }
            mService.getBleManager().disconnect();
            mService.getBleManager().disconnectClassBt();
            messageHandler.sendEmptyMessageDelayed(1216, 3000);
        } else if ("".equals(rightAddress) && "".equals(leftAddress) && retryMode == 0) {
            Logger2.warn("地址", "双耳正常升级，left:" + leftAddress + "right:" + rightAddress);
            messageHandler.sendEmptyMessageDelayed(1215, 15000);
            if (mService.getBleManager() != null) {
                mService.getSppManager().send(FrameBuilder.buildCmd1Frame());
            }
        } else if (!"".equals(rightAddress) && !"".equals(leftAddress) && leftAddress != null && rightAddress != null) {
            Logger2.warn("地址", "固件恢复双耳正常升级，left:" + leftAddress + "right:" + rightAddress);
            messageHandler.sendEmptyMessageDelayed(1217, 3000);
            messageHandler.sendEmptyMessageDelayed(1216, 5000);
        } else if (!"".equals(leftAddress) && leftAddress != null) {
            if (rightService != null) {
                rightService.resetOtaSession();
                if (rightBound) {
                    rightBound = false;
                    unbindService(rightServiceConnection);
                }
            }
            Logger2.warn("地址", "固件恢复单耳正常升级，left:" + leftAddress + "right:" + rightAddress);
            mService.getBleManager().disconnect();
            mService.getBleManager().disconnectClassBt();
            messageHandler.sendEmptyMessageDelayed(1216, 3000);
        } else {
            Logger2.warn(TAG, "MSG_UPDATE_ERR");
            messageHandler.sendEmptyMessage(1213);
        }
    }

    /**
     * 消息广播
     */
    public BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only frames of exactly 22 bytes count as the address reply; anything else is ignored
            // and leaves the 15-second timeout running.
            if ("action.ES901.data.notify".equals(intent.getAction().toString())) {
                byte[] data = intent.getByteArrayExtra("data");
                if (data != null) {
                    if (data.length == 22) {
                        messageHandler.removeMessages(1215);
                        // Byte 9 is a status flag. At 1, bytes 10 to 15 hold the left address and
                        // bytes 16 to 21 the right, each as two hex digits: a byte of -86 masks to
                        // 0xAA, prints "aa" and is upper-cased to "AA". Any other value fails the
                        // run.
                        if (data[9] == 1) {
                            leftAddress = String.format("%02x", data[10] & 0x000000ff) + ":" + String.format("%02x", data[11] & 0x000000ff)
                                    + ":" + String.format("%02x", data[12] & 0x000000ff) + ":" + String.format("%02x", data[13] & 0x000000ff)
                                    + ":" + String.format("%02x", data[14] & 0x000000ff) + ":" + String.format("%02x", data[15] & 0x000000ff);
                            leftAddress = leftAddress.toUpperCase();
                            rightAddress = String.format("%02x", data[16] & 0x000000ff) + ":" + String.format("%02x", data[17] & 0x000000ff)
                                    + ":" + String.format("%02x", data[18] & 0x000000ff) + ":" + String.format("%02x", data[19] & 0x000000ff)
                                    + ":" + String.format("%02x", data[20] & 0x000000ff) + ":" + String.format("%02x", data[21] & 0x000000ff);
                            rightAddress = rightAddress.toUpperCase();
                            Logger2.warn("地址", "left:" + leftAddress + "right:" + rightAddress);
                            // Same 3- and 5-second spacing as the dual branches of
                            // startDeviceUpgrade, followed by dropping the main BLE link.
                            messageHandler.sendEmptyMessageDelayed(1217, 3000);
                            messageHandler.sendEmptyMessageDelayed(1216, 5000);
                            mService.getBleManager().disconnect();
                        } else {
                            resetUpdateState();
                            stopOta();
                        }
                    }
                }
            }
        }
    };

    /**
     * Guards leftProgress, rightProgress and the derived progress in the 1211 and 1212 cases.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Creates the LocalBroadcastManager on first use; called from bindServices once per creation.
     */
    public void registerDataReceiver() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.ES901.data.notify");
        localBroadcastManager.registerReceiver(dataReceiver, filter);
    }

    public void unregisterDataReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(dataReceiver);
        }
    }

    public void cancelTimeout() {
        messageHandler.removeMessages(1215);
    }

    /**
     * Shared failure step: error page, bound and connected flags cleared, timeout cancelled and
     * the OTA flag on the main BLE manager turned off. It leaves the services alone; most callers
     * run stopOta right after.
     */
    public void resetUpdateState() {
        state = OtaState.WAIT;
        showPage(3);
        N2Application.getInstance().setBound(false);
        N2Application.getInstance().setDeviceConnected(false);
        messageHandler.removeMessages(1584);
        if (mService != null) {
            mService.getBleManager().setE1026_OTA(false);
        }
    }

    /**
     * If progress stays unchanged this long, message 1584 fails the run.
     */
    private static final long MSG_TIMEOUT_MILLIS = 30 * 1000;

    /**
     * In dual mode the shown value is the integer average, so left 60 and right 45 give 52, and
     * both sides must reach 100 because 100 and 99 give 99. Single mode shows only the left value.
     */
    public void updateProgress() {
        // 双耳取平均值
        if (deviceMode == 0) {
            progress = (leftProgress + rightProgress) / 2;
        } else {
            progress = leftProgress;
        }
        // Only a change re-arms the timeout, so repeating the same percentage still lets it
        // expire.
        if (progress != lastProgress) {
            lastProgress = progress;
            messageHandler.removeMessages(1584);
            messageHandler.sendEmptyMessageDelayed(1584, MSG_TIMEOUT_MILLIS);
        }
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // Success: flags cleared, timeout cancelled, success page shown and the OTA flag turned
        // off.
        if (progress == 100) {
            state = OtaState.SUCCESS;
            N2Application.getInstance().setBound(false);
            N2Application.getInstance().setDeviceConnected(false);
            messageHandler.removeMessages(1584);
            showPage(2);
            mService.getBleManager().setE1026_OTA(false);
        }
    }


    /**
     * Restarts the audio check before closing the screen.
     */
    public void exitUpdate() {
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState,
                                       PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both sides point every file key at BIN_UPDATE_PATH, so the same package is used for either
     * side; every config flag is reset to false.
     */
    public void resetPreferences() {
        ECS3001THelper.putPreference(this, "left_ota_file", BIN_UPDATE_PATH);
        ECS3001THelper.putPreference(this, "left_ota_file_daul_left", BIN_UPDATE_PATH);
        ECS3001THelper.putPreference(this, "left_ota_file_daul_right", BIN_UPDATE_PATH);

        ECS3001THelper.putPreference(this, "left_ota_config_clear_user_data", false);
        ECS3001THelper.putPreference(this, "left_ota_config_update_bt_address", false);
        ECS3001THelper.putPreference(this, "left_ota_config_update_bt_name", false);
        ECS3001THelper.putPreference(this, "left_ota_config_update_ble_address", false);
        ECS3001THelper.putPreference(this, "left_ota_config_update_ble_name", false);

        ECS3001THelper.putPreference(this, "right_ota_file", BIN_UPDATE_PATH);
        ECS3001THelper.putPreference(this, "right_ota_file_daul_left", BIN_UPDATE_PATH);
        ECS3001THelper.putPreference(this, "right_ota_file_daul_right", BIN_UPDATE_PATH);

        ECS3001THelper.putPreference(this, "right_ota_config_clear_user_data", false);
        ECS3001THelper.putPreference(this, "right_ota_config_update_bt_address", false);
        ECS3001THelper.putPreference(this, "right_ota_config_update_bt_name", false);
        ECS3001THelper.putPreference(this, "right_ota_config_update_ble_address", false);
        ECS3001THelper.putPreference(this, "right_ota_config_update_ble_name", false);
    }


    /**
     * The integer from getVolumeLevel splits into three decimal fields: 10203 gives 10203/10000 =
     * 1, then 203/100 = 2, then 3, shown as V1.2.3. Non-Chinese locales show the notes from
     * getVersion and fall back to getDeviceName; with neither, the text is blank.
     */
    protected void refreshVersionInfo() {
        if (getUpgradeInfo() != null) {
            int versionId = getUpgradeInfo().getVolumeLevel();
            String version = versionId / 10000 + "." + versionId % 10000 / 100 + "." + versionId % 100;
            newVersionView.setText(getString(R.string.ble_ota_update_version) + "V" + version);
            newUpdateVersionView.setText(getString(R.string.ble_ota_update_new_version) + "V" + version);

            String locateLang = N2Application.getInstance().getString(R.string.language);
            if (LanguageUtils.isNotChinese() && getUpgradeInfo().getVersion() != null) {
                showReleaseNotes(getUpgradeInfo().getVersion());
            } else {
                if (getUpgradeInfo().getDeviceName() != null) {
                    showReleaseNotes(getUpgradeInfo().getDeviceName());
                } else {
                    updateTextView.setText(" ");
                }
            }
        } else {
            newVersionView.setText(getString(R.string.ble_ota_update_version) + "V" + getString(R.string.new_version));
            updateTextView.setText(" ");
        }
    }

    /**
     * Newlines become <br /> so they survive HTML parsing; the single-argument fromHtml is used
     * below API 24.
     */
    public void showReleaseNotes(String log)
    {
        log = log.replace("\n", "<br />");
        Spanned spanned;
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            spanned = Html.fromHtml(log, Html.FROM_HTML_MODE_LEGACY);
        }else{
            spanned = Html.fromHtml(log);
        }
        updateTextView.setText(spanned);
        // Makes links clickable
        updateTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows only the view at index page. Any page past the first also hides the title and its
     * hint, and the progress page clears isNecessary.
     */
    public void showPage(int page) {
        if (page == 1) {
            isNecessary = false;
        }
        if (page != 0) {
            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.setVisibility(View.GONE);
                titleHintView.setVisibility(View.GONE);
            }
        }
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

    public ServiceConnection leftServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own LocalBinder, which requires the service to
            // run in this process.
            OtaService.LocalBinder binder = (OtaService.LocalBinder) service;
            leftService = binder.getService();
            leftBound = true;
            resumeLeftService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            leftService = null;
        }
    };

    public ServiceConnection rightServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ES901RigthOtaService.LocalBinder binder = (ES901RigthOtaService.LocalBinder) service;
            rightService = binder.getService();
            rightBound = true;
            resumeRightService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            rightService = null;
        }
    };

    /**
     * Without a network the run fails at once through 1213, after a toast.
     */
    private void checkNetworkAndDownload() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            messageHandler.sendEmptyMessage(1213);
        } else {
            startDownload();
        }
    }

    /**
     * Without a config there is no download URL, so the screen goes to the error page. Any old
     * file at BIN_UPDATE_PATH is deleted before the task is queued under downloadTaskName.
     */
    private void startDownload() {
        if (getUpgradeInfo() == null) {
            Logger2.warn(TAG, "getCheckBtVersionRsp()==null");
            resetUpdateState();
            return;
        }
        if (getDownLoadManager() != null) {
            state = OtaState.DOWNLOAD;
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager().addTask(downloadTaskName, getUpgradeInfo().getAddress(), binFileName, BIN_UPDATE_PATH);
            state = OtaState.DOWNLOAD;
        }
    }

    /**
     * Read from the application on each call; null until a config has been stored there.
     */
    protected DeviceConfig getUpgradeInfo() {
        return N2Application.getInstance().getDeviceConfig();
    }

    /**
     * Computes the MD5 off the main thread and handles the result back on it. proceed decides what
     * a mismatch does: true downloads again, false reports error 1213 with a toast.
     */
    private void verifyDownloadedFile(final boolean proceed) {
        (new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                return checkFileMd5(params);
            }

            @Override
            protected void onPostExecute(Boolean isNewVersion) {
                handleResult(isNewVersion);
            }

            protected Boolean checkFileMd5(Object... params) {
                if (FileUtils.fileExists(BIN_UPDATE_PATH) && getUpgradeInfo() != null && getUpgradeInfo().getSerial() != null) {
                    String md5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                    Logger2.traceTagged("jdoe", "getMD5FromFile md5 = " + md5);
                    Logger2.traceTagged("jdoe", "getMd5 = " + getUpgradeInfo().getSerial());
                    // Accepts the expected value as given or lower-cased, since the case of the
                    // hex string may differ from it.
                    return (md5.equals(getUpgradeInfo().getSerial()) || md5.equals(getUpgradeInfo().getSerial().toLowerCase()) ? true : false);
                }
                return false;
            }

            protected void handleResult(Boolean isMd5ChekSuccess) {
                if (isMd5ChekSuccess) {
                    // Address resolution starts 4 seconds after a match.
                    messageHandler.sendEmptyMessageDelayed(1214, 4000);
                } else {
                    if (proceed) {
                        checkNetworkAndDownload();
                    } else {
                        messageHandler.sendEmptyMessage(1213);
                        makeText(getString(R.string.bluetooth_update_package_download_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        }).executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDownLoadTaskStart(DownloadTask downloadTask) {
        super.onDownLoadTaskStart(downloadTask);
        if (state == OtaState.DOWNLOAD && downloadTask != null && downloadTaskName.equals(downloadTask.getTaskId())) ;
    }

    @Override
    protected void onDownLoadTaskProgress(DownloadTask downloadTask, boolean isSupportBreakpoint) {
        super.onDownLoadTaskProgress(downloadTask, isSupportBreakpoint);
        if (state == OtaState.DOWNLOAD && downloadTask != null && downloadTaskName.equals(downloadTask.getTaskId())) {
            Logger2.traceTagged("jdoe", "onProgress getDownloadSize = " + downloadTask.getDownloadSize());
            Logger2.traceTagged("jdoe", "onProgress getFileSize = " + downloadTask.getFileSize());
            long downloadProgress = (downloadTask.getDownloadSize() * 100) / downloadTask.getFileSize();
            if (!inBackground) {
            }
        }
    }

    /**
     * Acts only while a run is active: isBound is set by 1204 and cleared on reset or success.
     */
    @Override
    protected void onDownLoadTaskError(DownloadTask downloadTask) {
        super.onDownLoadTaskError(downloadTask);
        if (N2Application.getInstance().isBound()) {
            if (downloadTask != null && downloadTaskName.equals(downloadTask.getTaskId())) {
                Logger2.warn(TAG, "down err");
                messageHandler.sendEmptyMessage(1213);
            }
        }
    }

    /**
     * A finished download is verified with proceed false, so a second mismatch ends the run
     * instead of downloading again.
     */
    @Override
    protected void onDownLoadTaskSuccess(DownloadTask downloadTask) {
        super.onDownLoadTaskSuccess(downloadTask);
        if (state == OtaState.DOWNLOAD && downloadTask != null && downloadTaskName.equals(downloadTask.getTaskId())) {
            verifyDownloadedFile(false);
        }
    }

}
