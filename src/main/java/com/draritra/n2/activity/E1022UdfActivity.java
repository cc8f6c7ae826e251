/*
 * Runs a firmware update of a pair of earbuds over BLE from one screen. The update button leads
 * through a storage permission check, a battery and version query to the connected device, a
 * firmware download or reuse of an existing file, an MD5 check, and a second query whose reply
 * gives both earbud addresses. One E1026OtaUtil is then started for each side. Most steps report
 * back by posting a message to the one Handler built in the instance initializer, which switches
 * pages, starts the next step or records progress. The state and necessary fields and the two
 * static progress counters are shared by these steps, and the lock serialises progress handling
 * from the updater callbacks.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

import bt.callback.E1026Callback;

import com.draritra.n2.activity.BaseActivity.BaseActivityCallback;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.analytics.EventTracker.EventName;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.bluetooth.ble.E1022UdfCallBack;
import com.draritra.n2.n2_ble.bluetooth.ble.E1026OtaUtil;
import com.draritra.n2.utils.LanguageUtils;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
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
 * mService, BIN_UPDATE_PATH, getDownLoadManager, makeText, the dialog helpers and the download
 * callbacks overridden below are not declared here, so they come from BaseActivityCallback.
 */
public class E1022UdfActivity extends BaseActivityCallback implements View.OnClickListener {

    //固件下载任务及文件名的前缀
    protected final String upgradeName = "upgrade";
    /**
     * onCreate replaces this with the prefix plus the current time in milliseconds, so each screen
     * instance gets its own download task id. The download callbacks compare task ids against it,
     * so a task from an earlier instance is not taken for this one's.
     */
    private String downloadTag = "upgrade";
    /**
     * Static, so these two counters are shared by every instance of this screen.
     * readDeviceVersions sets both to 0 before a transfer, and updateProgress averages them to get
     * the bar value.
     */
    private static int mainProgress = 0;
    private static  int subProgress = 0;

    //要传输的文件名称
    protected final String binFileName = upgradeName+".bin";
    //要传输到的设备的地址

    private String deviceAddress = "";

    //用于显示的界面
    private LinearLayout checkVersionView;
    private LinearLayout updateOkView;

    private LinearLayout updateErrView;
    private RelativeLayout checkUpdateView;

    private RelativeLayout updateSuccessView;

    private RelativeLayout updateButton;
    //固件信息界面

    private TextView titleBarTitle;
    //当前固件版本，最新版本
    private TextView versionText,newVersionText,updateText,progressText,newUpdateVersionText;
    //升级进度条
    private ProgressBar progressBar;
    private View titleHintView;


    /**
     * Built in the instance initializer. On a Bluetooth off or disconnected broadcast it posts
     * MSG_HIDE_DIALOG, which shows the failure page.
     */
    private BroadcastReceiver stateReceiver;

    /**
     * Holds the four pages in a fixed order: checkVersionView, checkUpdateView, updateOkView,
     * updateErrView. showPage indexes 0 to 3 therefore mean version check, progress, success and
     * failure.
     */
    private List<View> stateViews;


    /**
     * The back key and back button close the screen only in WAIT and SUCCESS. DOWNLOAD is set
     * while the firmware file downloads, and DfU once the device query for the transfer begins.
     */
    public enum UpgradeState {WAIT, DOWNLOAD, DfU, SCAN, BURN, SUCCESS}

    //同步锁
    private final Lock lock = new ReentrantLock();


    //升级状态
    private UpgradeState state = UpgradeState.WAIT;

    //返回键，退出程序按钮
    public ImageView backButton;
    //消息处理Handler
    public Handler handler;

    //是否为强制升级
    private boolean necessary = false;


    public List<E1026OtaUtil> otaUtils = new ArrayList<E1026OtaUtil>();
    /**
     * Updater for the earbud chosen as main, created by startOta and set back to null when it is
     * disconnected. The handler checks it for null first, and a null main updater at its delayed
     * connect or its timeout leads to the failure path.
     */
    private E1026OtaUtil mainOtaUtil;
    /**
     * Updater for the other earbud. Unlike the main one, a null value at its delayed connect is
     * simply skipped.
     */
    private E1026OtaUtil subOtaUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_ota_view);
        // When the caller marks the update as required, back is refused until showPage(1) clears
        // this flag as the transfer starts.
        necessary = getIntent().getBooleanExtra("isNecessary", false);
        // Each entry to the screen starts with the contents of the upgrade directory deleted.
        FileUtils.deleteFile(StoragePaths.getUpgradeDir(E1022UdfActivity.this.getApplicationContext()));
        downloadTag = upgradeName+System.currentTimeMillis();
        //清除本地任务数据
        getDownLoadManager().removeTask(downloadTag);
        // Must follow setContentView, because it looks up views in that layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDownLoadManager().removeTask(downloadTag);
        handler.removeMessages(MSG_HIDE_DIALOG);
        handler.removeMessages(MSG_TIME_OUT);
        handler.removeMessages(MSG_RECONNECT);
        // removeCallbacksAndMessages(null) also drops the delayed connect runnables from startOta
        // and any pending OTA end, timeout and reconnect messages, so no queued handler work runs
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Leaves the service's E1026 OTA mode and clears the bound flag. readDeviceVersions'
        // callback and onDownLoadTaskError check that flag before acting.
        mService.getBleManager().setE1026_OTA(false);
        N2Application.getInstance().setBound(false);
        if (mainOtaUtil != null) {
            mainOtaUtil.disconnect();
            mainOtaUtil = null;
        }
        if (subOtaUtil != null) {
            subOtaUtil.disconnect();
            subOtaUtil = null;
        }
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        //返回按钮和监听器
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        //版本相关数据
        versionText = (TextView) this.findViewById(R.id.activity_ota_version);
        titleHintView = (View) this.findViewById(R.id.activity_ble_ota_title_hint_view);
        titleBarTitle = (TextView) this.findViewById(R.id.title_bar_title);
        // Japanese text gets a smaller title size. The language is read from the resource string
        // named language.
        if("ja-jp".equals(getString(R.string.language))){
            titleBarTitle.setTextSize(16);
        }
        newVersionText = (TextView) this.findViewById(R.id.activity_ota_new_version);

        updateText = (TextView) this.findViewById(R.id.activity_ota_update_text);

        updateButton = (RelativeLayout) this.findViewById(R.id.activity_ble_ota_update_but);
        updateButton.setOnClickListener(this);
        checkVersionView = (LinearLayout) this.findViewById(R.id.activity_ota_check_ota_version_view);
        checkVersionView.setVisibility(View.VISIBLE);
        // The current version comes from the state store. The new version and the change log are
        // filled in by updateVersionInfo.
        versionText.setText(getString(R.string.ble_ota_curr_version)+N2Application.getInstance().getStateStore().getVersionName());

        checkUpdateView = (RelativeLayout) this.findViewById(R.id.activity_ota_check_ota_update_view);

        progressBar = (ProgressBar) this.findViewById(R.id.activity_ota_check_ota_update_pro);

        progressText = (TextView) this.findViewById(R.id.activity_ota_update_pro);

        updateOkView=(LinearLayout) this.findViewById(R.id.activity_ota_check_ota_update_ok_view);

        newUpdateVersionText = (TextView) this.findViewById(R.id.activity_ota_new_update_version);

        updateSuccessView = (RelativeLayout) this.findViewById(R.id.activity_ota_update_su_view);
        updateSuccessView.setOnClickListener(this);

        updateErrView=(LinearLayout) this.findViewById(R.id.activity_ota_check_ota_update_err_view);
        updateVersionInfo();
        stateViews = new ArrayList<View>();

        stateViews.add(checkVersionView);
        stateViews.add(checkUpdateView);
        stateViews.add(updateOkView);
        stateViews.add(updateErrView);
        // Starts on page 0, the version view. That is the only page on which the title stays
        // visible.
        showPage(0);

    }

    /**
     * 更新固件信息界面的信息
     */
    protected void updateVersionInfo() {

        // getVolumeLevel holds the new version packed as decimal digits. For example, 20315 gives
        // 20315/10000 = 2, 315/100 = 3 and 20315%100 = 15, shown as V2.3.15.
        if (getUpgradeInfo() != null) {
            int newVerInt = getUpgradeInfo().getVolumeLevel();
            String newBand =  (newVerInt/10000)+"."+(newVerInt%10000)/100+"."+(newVerInt%100);

            ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();
            // The E1022_EN product type gets (THX) appended to the shown version.
            if (scanDeviceInfo != null && scanDeviceInfo.getProductType() == ProductType.E1022_EN.getType())
                newBand += "(THX)";

            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + newBand);
            newUpdateVersionText.setText(getString(R.string.ble_ota_update_new_version) + "V" + newBand);
            String language = N2Application.getInstance().getString(R.string.language);
            // Outside Chinese locales the change log comes from getVersion, otherwise from
            // getDeviceName. A null getVersion falls through to the getDeviceName branch, and if
            // that is null too a blank is shown.
            if (LanguageUtils.isNotChinese()  && getUpgradeInfo().getVersion() != null) {
                showChangeLog(getUpgradeInfo().getVersion());
            } else {
                if (getUpgradeInfo().getDeviceName() != null) {
                    showChangeLog(getUpgradeInfo().getDeviceName());
                }else {
                    updateText.setText(" ");
                }
            }
        } else {
            // Without config a generic new version label is shown and the change log is left
            // blank.
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + getString(R.string.new_version));
            updateText.setText(" ");
        }
    }

    public void showChangeLog(String updataInfo) {
        // Line breaks become <br /> so the HTML parser keeps them. On Android N and later the
        // legacy flag gives the same parsing as the older one-argument call.
        String newUpdataInfo = updataInfo.replace("\n", "<br />");
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(newUpdataInfo, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(newUpdataInfo);
        updateText.setText(spanned);
        // LinkMovementMethod makes links in the change log tappable.
        updateText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 切换单个界面（对应 checkVersionView，checkUpdateView，updateOkView，updateErrView）进行显示，其他的隐藏
     * 主要是方便升级过程中整个界面的切换
     *
     * @param show 显示的界面对应的索引参数
     */
    public void showPage(int show) {
        // Pages 3 and 2 also report a failed or successful OTA result to the event tracker, so
        // each switch to those pages counts as one report.
        if (show==3){
            EventTracker.Companion.getInstance().reportEventPairs(EventName.OtaResult.name(),new String[]{"E1022","failed"});
        }else if (show==2){
            EventTracker.Companion.getInstance().reportEventPairs(EventName.OtaResult.name(),new String[]{"E1022","success"});
        }
        if (show == 1) {
            // Page 1 means the transfer is running, so a required update no longer blocks back.
            // From here on, the state field alone decides whether back works.
            necessary = false;
        }
        // Any page other than 0 hides the title and its hint, and nothing in this class shows them
        // again.
        if (show != 0 && titleBarTitle.getVisibility() == View.VISIBLE) {
            titleBarTitle.setVisibility(View.GONE);
            titleHintView.setVisibility(View.GONE);
        }
        // Visibility is written only when it changes between VISIBLE and GONE. A view that is
        // INVISIBLE is not touched.
        for (int i = 0; i < stateViews.size(); i++) {
            if (i == show) {
                if (stateViews.get(i).getVisibility() == View.GONE) {
                    stateViews.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                if (stateViews.get(i).getVisibility() == View.VISIBLE) {
                    stateViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Shared failure path for MSG_OTA_ERR and for a missing updater. It shows the failure page and
     * sets state to WAIT so back works again. It also disconnects and drops both updaters, so a
     * new attempt makes fresh ones in startOta.
     */
    public void handleOtaError(){
        resetOtaState();
        if (mainOtaUtil != null) {
            mainOtaUtil.disconnect();
            mainOtaUtil=null;
        }
        if (subOtaUtil != null) {
            subOtaUtil.disconnect();
            subOtaUtil=null;
        }

        Logger2.warn("err","MSG_OTA_ERR");
    }

    //升级中断，显示升级失败界面
    public static final int MSG_HIDE_DIALOG = 3;
    //耳机电量低，不能升级
    public static final int MSG_BURN_SUCCESS = 256;
    //版本信息读取成功，开始升级
    public static final int MSG_VERSION_SUCCESS = 267;
    //左右耳状态异常，不能升级
    public static final int MSG_LOW_MACHINE_ERROR=265;
    //升级错误
    public static final int MSG_OTA_ERR = 1999;
    /**
     * These message ids are handled by the handler in the instance initializer. The PRO messages
     * carry a percent in arg1. The TIME_OUT ids are given to each E1026OtaUtil together with the
     * handler.
     */
    public static final int MSG_TIME_OUT = 199;
    public static final int MSG_RECONNECT = 1991;
    private static final int MSG_RECONNECT_NORMAL = 983;
    private static final int MSG_MAIN_OTA_PRO = 200;
    private static final int MSG_UMAIN_OTA_PRO = 2001;
    private static final int MSG_MAIN_OTA_END = 548;
    private static final int MSG_UMAIN_OTA_END = 547;
    private static final int MSG_MAIN_OTA_TIME_OUT = 874;
    private static final int MSG_UMAIN_OTA_TIME_OUT = 875;
    private static final int MSG_NOTIFY_OTA_START = 1029;


    /**
     * 重置升级状态并显示升级失败界面
     */
    private void resetOtaState() {
        // Sets WAIT so back can leave again, then shows page 3, which also reports a failed
        // result, and leaves the service's OTA mode.
        state=UpgradeState.WAIT;
        showPage(3);
        N2Application.getInstance().setBound(false);
        mService.getBleManager().setE1026_OTA(false);
    }

    /**
     * Index 0 records the main side and any other index the other side. The bar shows their
     * integer average: main 80 and sub 40 give 60, and 100 with 99 gives 99. The finish branch
     * therefore runs only when both sides reach 100.
     */
    public void updateProgress(int index,int progress){
        // The lock covers the record, average and write so updates for the two sides do not
        // interleave. It is reentrant.
        lock.lock();
        if (index==0){
            mainProgress=progress;
            Logger2.warn("main_ota_pro",""+progress);
        }else{
            subProgress = progress;
            Logger2.warn("umain_ota_pro",""+progress);

        }
        int mainProgress = ((this.mainProgress + this.subProgress)/2);

        Logger2.warn("uumain_ota_pro",""+mainProgress);

        progressBar.setProgress(mainProgress);
        progressText.setText(mainProgress + "%");
        // At 100 each updater gets updateWrite, and an END message is queued to disconnect it 2
        // seconds later.
        if (mainProgress==100){
            if(subOtaUtil!=null){
                subOtaUtil.updateWrite();
                handler.sendEmptyMessageDelayed(MSG_UMAIN_OTA_END, 2000);
            }
            if(mainOtaUtil!=null){
                mainOtaUtil.updateWrite();
                handler.sendEmptyMessageDelayed(MSG_MAIN_OTA_END, 2000);
            }
            state = UpgradeState.SUCCESS;
            N2Application.getInstance().setBound(false);
            // Pending timeout, reconnect and hide messages are removed so a late one cannot switch
            // the finished screen to the failure page.
            handler.removeMessages(MSG_TIME_OUT);
            handler.removeMessages(MSG_RECONNECT);
            handler.removeMessages(MSG_HIDE_DIALOG);
            showPage(2);
            mService.getBleManager().setE1026_OTA(false);
        }
        lock.unlock();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled. A required update shows a hint and swallows it,
        // WAIT and SUCCESS exit, and any other state swallows it so a running update is not left.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (necessary) {
                makeText(getString(R.string.e1022_auto_version));
                return true;
            }
            if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                exitActivity();
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 启动DFU升级
     */
    public void startDfuUpgrade() {
        // Reached only after the firmware file passes the MD5 check, and does nothing without
        // mService. The address comes from the state store's device, else from the scan result. It
        // is stored without colons in lower case, so AA:BB:CC:DD:EE:FF becomes aabbccddeeff.
        if (mService != null) {
            if(N2Application.getInstance().getStateStore().getDevice() != null){
                deviceAddress = N2Application.getInstance().getStateStore().getDevice().getAddress();
            }
            else if (N2Application.getInstance().getDeviceInfo() != null && N2Application.getInstance().getDeviceInfo().getScanResult() != null){
                deviceAddress = N2Application.getInstance().getDeviceInfo().getScanResult().getDevice().getAddress();
            }

            if (StringUtils.isNotEmpty(deviceAddress)){
                deviceAddress = deviceAddress.replace(":","").toLowerCase();
            }

            // State is set to DfU before the second device query is sent.
            state = UpgradeState.DfU;
            readDeviceVersions();
        }
    }

    /**
     * 退出DFU升级界面
     */
    public void exitActivity() {
        // Clears the bound flag before leaving, so a late reply from the device is dropped by
        // readDeviceVersions' callback. It then restarts the audio check and finishes the screen.
        N2Application.getInstance().setBound(false);
        if(mService!=null) {
            mService.isBluetoothEnabled();
        }
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The back button follows the same rules as the back key. The success page closes the
        // screen, and the update button starts the whole flow with the permission check.
        if (v == backButton) {
            if (necessary) {
                makeText(getString(R.string.e1022_auto_version));
                return;
            }
            if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                exitActivity();
            }
        } else if (v == updateSuccessView) {
            exitActivity();
        } else if (v == updateButton) {
            checkStoragePermission();
        }

    }

    //检查蓝牙和电量，满足条件后读取耳机版本信息
    public void checkDeviceAndStart() {
        // With Bluetooth disabled the dialog is shown, and the battery check below still runs
        // afterwards. Without mService only an error hint is shown.
        if (mService != null) {
            if (!mService.isBluetoothEnabled()) {
                showBlueDialog();
            }

            // The battery level from the state store must be at least 50 unless the state is
            // already SUCCESS. readVersionInfo then asks the earbuds for their own levels.
            if (state != UpgradeState.SUCCESS && N2Application.getInstance().getStateStore().getBatteryLevel() < 50) {
                makeText(getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT);
            } else {
                readVersionInfo();

            }
        }else{
            makeText(getString(R.string.ota_activity_err_hint));

        }
    }

    /**
     * Also entered again from permissionGranted, which then goes on to checkDeviceAndStart.
     */
    public void checkStoragePermission() {
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkDeviceAndStart();
        } else {
            if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after "don't ask again". In that case the system prompt is asked for, and a refusal
                // shows the app's own hint dialog.
                if (Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // When a rationale is due, the app's hint dialog is shown rather than the
                    // system prompt.
                    showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                } else {
                    Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void permissionGranted() {

                            // Closes any hint dialog before checking again.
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
     * Eligibility check only: it installs a reply callback and sends the query command to the
     * currently connected device. A reply whose first four bytes do not equal the fixed header
     * values checked below counts as an OTA error.
     */
    public void readVersionInfo() {
        mService.setE1026Callback(new E1026Callback() {
            @Override
            public void onDataReceived(String tag, byte[] data) {
                if ((data[0] & 0xff) == 170 && data[1] == 0 && (data[2] &0xff) == 22 && (data[3] &0xff) == 4) {
                    byte lasty_rsp = data[4];
                    // Integer.toHexString drops leading zeros, so version bytes 1, 2 and 16 read
                    // as 1.2.10. Bytes 8 and 18 are taken as the left and right battery levels.
                    String leftVersion = Integer.toHexString(data[5] & 0xff) + "." + Integer.toHexString(data[6] & 0xff) + "." + Integer.toHexString(data[7] & 0xff);
                    int leftBattery = data[8] & 0xff;
                    String leftemac1 = formatHexByte(Integer.toHexString(data[9] & 0xff));
                    String leftemac2 = formatHexByte(Integer.toHexString(data[10] & 0xff));
                    String leftemac3 = formatHexByte(Integer.toHexString(data[11] & 0xff));
                    String left_emac4 = formatHexByte(Integer.toHexString(data[12] & 0xff));
                    String left_emac5 = formatHexByte(Integer.toHexString(data[13] & 0xff));
                    String left_emac6 = formatHexByte(Integer.toHexString(data[14] & 0xff));
                    String rightversion = Integer.toHexString(data[15] & 0xff) + "." + Integer.toHexString(data[16] & 0xff) + "." + Integer.toHexString(data[17] & 0xff);
                    int right_battery = data[18] & 0xff;
                    String right_emac1 = formatHexByte(Integer.toHexString(data[19] & 0xff));
                    String right_emac2 = formatHexByte(Integer.toHexString(data[20] & 0xff));
                    String right_emac3 = formatHexByte(Integer.toHexString(data[21] & 0xff));
                    String right_emac4 = formatHexByte(Integer.toHexString(data[22] & 0xff));
                    String right_emac5 = formatHexByte(Integer.toHexString(data[23] & 0xff));
                    String right_emac6 = formatHexByte(Integer.toHexString(data[24] & 0xff));
                    // Both levels at least 50 and neither version 0.0.0 lets the update start.
                    // Otherwise a side between 1 and 49 gives the low charge toast, for example
                    // left 80 and right 30. Anything else, such as a side reporting 0 or a 0.0.0
                    // version at full charge, gives the TWS error toast.
                    if((leftBattery>=50&&right_battery>=50)&&(!"0.0.0".equals(rightversion)&&!"0.0.0".equals(leftVersion))){
                        handler.sendEmptyMessage(MSG_VERSION_SUCCESS);
                    }else if((leftBattery>0&&leftBattery<50)||(right_battery>0&&right_battery<50)){
                        handler.sendEmptyMessage(MSG_BURN_SUCCESS);
                    }else{
                        handler.sendEmptyMessage(MSG_LOW_MACHINE_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_OTA_ERR);
                }

            }
        });
        mService.getBleManager().getVersionE1026Cmd(mService.getBleManager().mCurrConnectDeviceAddress, new byte[]{(byte) 0xAA, (byte)0});
    }

    /**
     * Second query, sent once the firmware is verified. Its callback replaces the one from
     * readVersionInfo. Both progress counters are reset first so the new transfer starts from 0%.
     */
    public void readDeviceVersions() {
        mainProgress=0;
        subProgress = 0;
        mService.setE1026Callback(new E1026Callback() {
            @Override
            public void onDataReceived(String tag, byte[] data) {
                // Replies are ignored unless the bound flag is set. MSG_VERSION_SUCCESS sets it,
                // and the failure and exit paths clear it.
                if (!N2Application.getInstance().isBound()) {
                    return;
                }
                // A reply cancels the 6-second resend queued at the end of this method.
                handler.removeMessages(MSG_RECONNECT_NORMAL);
                // Read before the link drops: the service clears the check result on the disconnect.
                DeviceConfig upgradeInfo = getUpgradeInfo();
                //断开连接
                mService.getBleManager().disconnect();
                if ((data[0] & 0xff) == 170 && data[1] == 0 && (data[2] &0xff) == 22 && (data[3] &0xff) == 4) {
                    int lasty_rsp = data[4]&0xff;
                    String leftVersion = Integer.toHexString(data[5] & 0xff) + "." + Integer.toHexString(data[6] & 0xff) + "." + Integer.toHexString(data[7] & 0xff);
                    int leftBattery = data[8] & 0xff;
                    String leftemac1 = formatHexByte(Integer.toHexString(data[9] & 0xff));
                    String leftemac2 = formatHexByte(Integer.toHexString(data[10] & 0xff));
                    String leftemac3 = formatHexByte(Integer.toHexString(data[11] & 0xff));
                    String left_emac4 = formatHexByte(Integer.toHexString(data[12] & 0xff));
                    String left_emac5 = formatHexByte(Integer.toHexString(data[13] & 0xff));
                    String left_emac6 = formatHexByte(Integer.toHexString(data[14] & 0xff));
                    // formatHexByte pads each byte to two digits, so the six bytes form an address
                    // such as 0A:1B:2C:3D:4E:5F.
                    String left_addr = leftemac1 + ":" + leftemac2 + ":" + leftemac3 + ":" + left_emac4 + ":" + left_emac5
                            + ":" + left_emac6;
                    String rightversion = Integer.toHexString(data[15] & 0xff) + "." + Integer.toHexString(data[16] & 0xff) + "." + Integer.toHexString(data[17] & 0xff);
                    int right_battery = data[18] & 0xff;
                    String right_emac1 = formatHexByte(Integer.toHexString(data[19] & 0xff));
                    String right_emac2 = formatHexByte(Integer.toHexString(data[20] & 0xff));
                    String right_emac3 = formatHexByte(Integer.toHexString(data[21] & 0xff));
                    String right_emac4 = formatHexByte(Integer.toHexString(data[22] & 0xff));
                    String right_emac5 = formatHexByte(Integer.toHexString(data[23] & 0xff));
                    String right_emac6 = formatHexByte(Integer.toHexString(data[24] & 0xff));
                    String right_addr = right_emac1 + ":" + right_emac2 + ":" + right_emac3 + ":" + right_emac4 + ":" + right_emac5
                            + ":" + right_emac6;

                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("version", "左耳,版本:" + leftVersion + "电量:"+leftBattery+"\n MAC: " + left_addr
                            + "\n右耳,版本:" + rightversion + "电量:"+right_battery+"\nMAC: " + right_addr);

                    message.setData(bundle);
                    // 把消息放进消息队列
                    message.what = 2000;
                    handler.sendMessage(message);


                    int newVer = upgradeInfo.getVolumeLevel();
                    int newVerA = newVer / 10000;
                    int newVerB = newVer % 10000 / 100;
                    int newVerC = newVer % 100;
                    // Byte 4 decides which side the main updater takes. A value of 0 gives it the
                    // left address and the right to the other updater, and any other value does
                    // the reverse.
                    if (lasty_rsp == 0) {
                        //主耳
                        startOta(left_addr, true);
                        //副耳
                        startOta(right_addr, false);
                    } else {
                        //主耳
                        startOta(right_addr, true);
                        //副耳
                        startOta(left_addr, false);
                    }

                } else {
                    handler.sendEmptyMessage(MSG_OTA_ERR);
                }

            }
        });
        // If no reply arrives within 6 seconds, MSG_RECONNECT_NORMAL sends the query once more
        // through requestVersionInfo. That message is not queued again after that.
        handler.sendEmptyMessageDelayed(MSG_RECONNECT_NORMAL, 6000);
        mService.getBleManager().getVersionE1026Cmd(mService.getBleManager().mCurrConnectDeviceAddress, new byte[]{(byte) 0xAA, (byte) 0});

    }

    /**
     * 请求版本信息
     *
     */
    public void requestVersionInfo() {
        // Resends the query without installing a callback, so the callback already set by
        // readDeviceVersions handles the reply. Returns quietly without a service or BLE manager.
        if (mService == null) {
            return;
        }
        if (mService.getBleManager() == null) {
            return;
        }
        mService.getBleManager().getVersionE1026Cmd(mService.getBleManager().mCurrConnectDeviceAddress, new byte[]{(byte) 0xAA, (byte) 0});
        
    }
    
    /**
     * Pads one-digit hex to two digits and upper-cases it: a gives 0A and 1f gives 1F. Longer
     * input is only upper-cased.
     */
    public String formatHexByte(String value) {
        if (value.length() == 1) {
            value = "0" + value;
        }
        return value.toUpperCase();
    }


    /**
     * The first flag selects the main updater slot, which is passed to E1026OtaUtil along with the
     * handler and that slot's timeout id. The handler answers that id with retransmissionWrite. A
     * slot that already holds an updater is left alone, so a repeated reply does not start a
     * second transfer for the same side.
     */
    public void startOta(String addr, boolean first) {
        if (first) {
            if (mainOtaUtil == null) {
                mainOtaUtil = new E1026OtaUtil(this,handler, BIN_UPDATE_PATH, new E1022UdfCallBack() {
                    @Override
                    public void notifyConnected(String tag, boolean success) {

                    }

                    @Override
                    public void notifyDisconnected(String tag, boolean success) {

                    }

                    @Override
                    public void notifyUdfPro(String tag, int progress, boolean success) {
                        // Progress and status callbacks take the same lock as updateProgress
                        // before posting to the handler.
                        lock.lock();
                        notifyProgress(success, progress);
                        lock.unlock();
                    }

                    @Override
                    public void notifyOtaStatus(String tag, int broadcastStatus, boolean success) {
                        lock.lock();
                        // Status 4 goes to the finished path and 88 to the error path, and other
                        // values are ignored.
                        if (broadcastStatus == 4) {
                            notifyOtaFinished(success);
                        }else if (broadcastStatus == 88) {
                            notifyOtaError(success);
                        }
                        lock.unlock();
                    }
                },true,MSG_MAIN_OTA_TIME_OUT);
                mainOtaUtil.setAddress(addr);
                // The main updater connects after 3 seconds. If it has been dropped by then, the
                // failure path runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mainOtaUtil != null) {
                            mainOtaUtil.connect();
                        } else {
                            handleOtaError();
                        }
                    }
                }, 3000);
            }
        } else {
            if (subOtaUtil == null) {
                subOtaUtil = new E1026OtaUtil(this,handler, BIN_UPDATE_PATH, new E1022UdfCallBack() {
                    @Override
                    public void notifyConnected(String tag, boolean success) {

                    }

                    @Override
                    public void notifyDisconnected(String tag, boolean success) {

                    }

                    @Override
                    public void notifyUdfPro(String tag, int progress, boolean success) {
                        lock.lock();
                        notifyProgress(success, progress);
                        lock.unlock();
                    }

                    @Override
                    public void notifyOtaStatus(String tag, int broadcastStatus, boolean success) {
                        lock.lock();
                        if (broadcastStatus == 4) {
                            // For this updater, status 4 posts 100 through notifyProgress instead
                            // of notifyOtaFinished.
                            notifyProgress(success, 100);
                        } else if (broadcastStatus == 88) {
                            notifyOtaError(success);
                        }
                        lock.unlock();

                    }
                },false,MSG_UMAIN_OTA_TIME_OUT);
                subOtaUtil.setAddress(addr);
                // The other updater connects 2 seconds after the main one. If it is gone by then,
                // nothing happens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (subOtaUtil != null) {
                            subOtaUtil.connect();
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * The boolean picks the counter, the main one when true. A message is posted only when the
     * value changes, so a repeated percentage causes no redraw. The counter is written here, and
     * updateProgress writes it again on the handler thread.
     */
    public void notifyProgress(boolean main, int pro) {
        if (main) {
            if (mainProgress != pro) {
                mainProgress = pro;
                Message message = new Message();
                message.arg1 = pro;
                message.what = MSG_MAIN_OTA_PRO;
                handler.sendMessage(message);
            }
        } else {
            if (subProgress != pro) {
                subProgress = pro;
                Message message = new Message();
                message.arg1 = pro;
                message.what = MSG_UMAIN_OTA_PRO;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Posts 100% for the chosen side without the change check, so updateProgress runs even when
     * that counter already reads 100.
     */
    public void notifyOtaFinished(boolean main) {
        if (main) {
            Message message = new Message();
            message.arg1 = 100;
            message.what = MSG_MAIN_OTA_PRO;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.arg1 = 100;
            message.what = MSG_UMAIN_OTA_PRO;
            handler.sendMessage(message);
        }

    }


    /**
     * An error is posted only while that side's counter is below 100, so an error status after
     * that side has reached 100 is ignored.
     */
    public void notifyOtaError(boolean main) {
        if (main) {
            if (mainProgress != 100) {
                Message msg = new Message();
                msg.what = MSG_OTA_ERR;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        } else {
            if (subProgress != 100) {
                Message msg = new Message();
                msg.what = MSG_OTA_ERR;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * check if network is available then start download
     */
    private void checkNetworkAndDownload() {
        // With no network a toast is shown and the flow goes straight to the failure path. The
        // download is queued only when a connection is present.
        if (!NetworkUtils.isNetworkAvailable(E1022UdfActivity.this)) {
            makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
            handler.sendEmptyMessage(MSG_OTA_ERR);
            return;
        }
        downloadFirmware();
    }



    /**
     * download firmware
     */
    private void downloadFirmware() {
        // Without config there is no address or checksum, so the flow fails at once. Otherwise any
        // old file at BIN_UPDATE_PATH is deleted, and a task under downloadTag fetches the
        // config's address into that path. The outcome comes back through onDownLoadTaskSuccess or
        // onDownLoadTaskError.
        if (getUpgradeInfo() == null){
            Logger2.warn("ota_check","getCheckBtVersionRsp=null");
            handler.sendEmptyMessage(MSG_OTA_ERR);
            return;
        }
        if (getDownLoadManager()!=null) {
            state = UpgradeState.DOWNLOAD;
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager().addTask(downloadTag, getUpgradeInfo().getAddress(),binFileName,BIN_UPDATE_PATH);
            state = UpgradeState.DOWNLOAD;
        }
    }


    /**
     * get the firmware upgrade info
     *
     * @return upgrade info, or null
     */
    protected DeviceConfig getUpgradeInfo() {
        // Read from the application on every call rather than cached here.
        return N2Application.getInstance().getDeviceConfig();
    }



    /**
     * 主要是校验md5看下载的文件是否正确
     */
    private void verifyFirmware(final boolean shouldReDownload) {
        // Computes the file's MD5 on a pool thread and acts on the result on the UI thread.
        // shouldReDownload is true when an existing file is reused, so a mismatch triggers one
        // fresh download. After a download it is false, so a mismatch ends in the failure path and
        // a toast instead of another download.
        new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                return verifyMd5(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                handleResult(result);
            }

            protected Boolean verifyMd5(Object... params) {
                if (FileUtils.fileExists(BIN_UPDATE_PATH)) {
                    if (getUpgradeInfo() != null && getUpgradeInfo().getSerial() != null) {
                        String orignedMD5 = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                        Logger2.traceTagged("ota_check", "getMD5FromFile md5 = " + orignedMD5);
                        Logger2.traceTagged("ota_check", "getMd5 = " + getUpgradeInfo().getSerial());
                        // The hex digest must equal the config's serial either as given or in
                        // lower case. A missing file or serial counts as a mismatch.
                        return orignedMD5.equals(getUpgradeInfo().getSerial()) || orignedMD5.equals(getUpgradeInfo().getSerial().toLowerCase());
                    }
                }
                return false;
            }

            protected void handleResult(Boolean result) {
                if (result) {
                    startDfuUpgrade();
                } else {
                    if (shouldReDownload) {
                        checkNetworkAndDownload();
                    } else {
                        handler.sendEmptyMessage(MSG_OTA_ERR);
                        makeText(getString(R.string.bluetooth_update_package_download_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onDownLoadTaskStart(DownloadTask task) {
        super.onDownLoadTaskStart(task);
        // Download events are acted on only for this screen's task id while state is DOWNLOAD.
        if (state == UpgradeState.DOWNLOAD && task != null && downloadTag.equals(task.getTaskId())) {
        }
    }

    @Override
    protected void onDownLoadTaskProgress(DownloadTask task, boolean isSupportBreakpoint) {
        super.onDownLoadTaskProgress(task, isSupportBreakpoint);
        if (state == UpgradeState.DOWNLOAD && task != null && downloadTag.equals(task.getTaskId())) {
            Logger2.traceTagged("ota_check","onProgress getDownloadSize = " +task.getDownloadSize());
            Logger2.traceTagged("ota_check","onProgress getFileSize = "+task.getFileSize());
            long percent = task.getDownloadSize()* 100 / task.getFileSize();
            if (!isSupportBreakpoint) {
            }
        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask task) {
        super.onDownLoadTaskError(task);
        // Ignored once the bound flag is cleared, so an error after a failure or exit does not run
        // the failure path again. Unlike the other download callbacks, it does not require the
        // DOWNLOAD state.
        if (!N2Application.getInstance().isBound()) {
            return;
        }
        if (task != null && downloadTag.equals(task.getTaskId())) {
            Logger2.warn("ota_check","down err");
            handler.sendEmptyMessage(MSG_OTA_ERR);
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        if (state == UpgradeState.DOWNLOAD && task != null && downloadTag.equals(task.getTaskId())) {
            // A finished download is checked with shouldReDownload false, so a bad file fails
            // instead of downloading again.
            verifyFirmware(false);
        }
    }


    {
        // Instance initializer: it runs during construction, before onCreate, so handler and
        // stateReceiver exist before any code posts to them. The no-argument Handler uses the
        // looper of the thread that builds the activity.
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("received_data");
                if (data != null) {
                    // Bluetooth turning off and disconnection are handled alike. Pending timeout,
                    // reconnect and hide messages are dropped and a single hide message is posted,
                    // so repeated broadcasts leave only one queued.
                    if ("BT_STATE_OFF".equals(data)) {
                        handler.removeMessages(MSG_TIME_OUT);
                        handler.removeMessages(MSG_RECONNECT);
                        handler.removeMessages(MSG_HIDE_DIALOG);
                        handler.sendEmptyMessage(MSG_HIDE_DIALOG);
                    } else if ("BT_DISCONNECTED".equals(data)) {
                        handler.removeMessages(MSG_TIME_OUT);
                        handler.removeMessages(MSG_RECONNECT);
                        handler.removeMessages(MSG_HIDE_DIALOG);
                        handler.sendEmptyMessage(MSG_HIDE_DIALOG);
                    }
                }
            }
        };

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NOTIFY_OTA_START:
                        Log.i("E1026 ota","start ota");
                        break;
                    case MSG_RECONNECT_NORMAL:
                        requestVersionInfo();
                        break;
                    // Both earbuds passed the checks. The progress page is shown at 0%, and the
                    // bound flag is set so later replies and download errors are acted on. A file
                    // size of 0 or less leads to a download, while a present file is verified
                    // first.
                    case MSG_VERSION_SUCCESS:
                        showPage(1);
                        progressText.setText("0%");
                        progressBar.setProgress(0);

                        N2Application.getInstance().setBound(true);
                        long fileSize = FileUtils.getFileSize(BIN_UPDATE_PATH);
                        if (fileSize <= 0) {
                            checkNetworkAndDownload();
                        } else {
                            verifyFirmware(true);
                        }
                        break;
                    case MSG_LOW_MACHINE_ERROR:
                        Toast.makeText(E1022UdfActivity.this, getString(R.string.e1022_ota_tws_err_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_BURN_SUCCESS:
                        Toast.makeText(E1022UdfActivity.this, getString(R.string.bt_upgrade_low_charge), Toast.LENGTH_SHORT).show();
                        break;
                    // Shows the failure page and resets state, but unlike MSG_OTA_ERR it leaves
                    // the updaters connected.
                    case MSG_HIDE_DIALOG:
                        state = UpgradeState.WAIT;
                        showPage(3);
                        N2Application.getInstance().setBound(false);
                        break;
                    case MSG_OTA_ERR:
                        handleOtaError();
                        break;
                    case MSG_MAIN_OTA_PRO:

                        Logger2.warn("msg_main_ota_pro",msg.arg1+"");
                        // The main progress message feeds index 0, and MSG_UMAIN_OTA_PRO below
                        // feeds index 1.
                        updateProgress(0,msg.arg1);
                        break;
                    case MSG_UMAIN_OTA_PRO:
                        updateProgress(1,msg.arg1);
                        break;
                    // A send timeout from an updater makes that updater resend. If the updater is
                    // already gone, the whole update fails.
                    case MSG_MAIN_OTA_TIME_OUT:
                        Logger2.warn("out_time","MSG_MAIN_OTA_SEND_OUT_TIME");
                        if (mainOtaUtil!=null){
                            mainOtaUtil.retransmissionWrite();
                        }else{

                            Logger2.warn("ota_err","mainUpdate=null");
                            handleOtaError();
                        }
                        break;
                    case MSG_UMAIN_OTA_TIME_OUT:
                        Logger2.warn("out_time","MSG_UMAIN_OTA_SEND_OUT_TIME");
                        if (subOtaUtil!=null){
                            subOtaUtil.retransmissionWrite();
                        }else{
                            Logger2.warn("ota_err","umainUpdate=null");
                            handleOtaError();
                        }

                        break;
                    // Queued 2 seconds after both sides reach 100%. Each END message disconnects
                    // and drops its updater.
                    case MSG_MAIN_OTA_END:
                        if(mainOtaUtil!=null) {
                            mainOtaUtil.disconnect();
                            mainOtaUtil=null;
                        }
                        break;
                    case MSG_UMAIN_OTA_END:
                        if(subOtaUtil!=null) {
                            subOtaUtil.disconnect();
                            subOtaUtil=null;
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }


}
