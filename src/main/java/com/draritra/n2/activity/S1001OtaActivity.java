/*
 * Screen that downloads a firmware package, checks its MD5 digest against the device config, and
 * then streams it to the connected Bluetooth device through an OTA updater. The user starts the
 * upgrade from a button; storage permission is checked, then the package is downloaded or reused.
 * After the digest matches, the Bluetooth device listener fires and the code builds the protocol
 * handler, the OTA updater and the update plan, in that order. Callbacks from the download
 * manager, the updater and Bluetooth broadcasts all reach the UI through messageHandler. The
 * shared state field decides whether back navigation is allowed and whether a disconnect counts as
 * a failure.
 */
package com.draritra.n2.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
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

import com.actions.ibluz.manager.BluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.ota.updater.OtaDataSender;
import com.actions.ibluz.ota.updater.OtaProgressListener;
import com.actions.ibluz.ota.updater.OtaUpdater;
import com.actions.ibluz.ota.updater.UpdateConfig;
import com.actions.ibluz.ota.updater.UpdatePlan;
import com.actions.ibluz.protocol.ProtocolMessages;
import com.actions.ibluz.protocol.Transport;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.draritra.n2.model.DeviceConfig;
import com.draritra.n2.utils.LanguageUtils;
import com.draritra.equalizer.view.VerdictDialog;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.common.StoragePaths;
import com.priderio.common.StringUtils;
import com.priderio.life.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class S1001OtaActivity extends BaseActivity.BaseActivityCore implements View.OnClickListener {

    /**
     * Phases of the upgrade; WAIT and SUCCESS are the only phases in which back navigation exits
     * and a Bluetooth disconnect broadcast is ignored.
     */
    public static enum UpgradeState {
        WAIT,
        DOWNLOAD,
        DfU,
        SCAN,
        BURN,
        SUCCESS
    }

    protected final String upgradeTag = "upgrade";
    /**
     * Replaced in onCreate with this prefix plus the current time in milliseconds, so download
     * callbacks for tasks from other screens can be filtered out by id.
     */
    private String downloadTaskId = upgradeTag;
    protected final String otaFileName = upgradeTag + ".ota";

    private TextView versionText;
    private TextView newVersionText;
    private TextView updateText;
    private RelativeLayout updateButton, checkUpdateView;
    private LinearLayout checkVersionView;
    private View titleHintView;
    private LinearLayout updateOkView, updateErrView;
    private RelativeLayout updateConfirmView;
    private ProgressBar progressBar;
    private TextView titleText;
    private TextView progressText;
    private TextView updateNewVersionText;
    private List<View> viewList;
    private VerdictDialog lowChargeDialog;
    public ImageView backButton;
    /**
     * Starts in WAIT; set to DOWNLOAD by startDownload, DfU by startUpgrade, SUCCESS by the
     * updater's onComplete, and back to WAIT on a failure message.
     */
    private UpgradeState state = UpgradeState.WAIT;
    UpdateConfig updatePartConfig = null;
    private BluzDevice bluzManager = null;
    private Transport bluzHandler = null;
    private OtaUpdater otaManager;
    private String deviceAddress = "";
    /**
     * Matches the low-charge case of messageHandler.
     */
    private int lowChargeMsgCode = 1020;
    /**
     * Matches the handler case that shows the error panel and schedules release.
     */
    public int completeMsgCode = 100;
    private boolean necessaryUpgrade = false;
    /**
     * Each entry is added to the update plan in startOta as an extra part, with the byte key as
     * the part id.
     */
    private HashMap<Byte, String> extraParams =  new HashMap<Byte, String>();
    public int otaStep = 0;
    public int packetIndex = 0;
    public int packetCount = 0;
    public byte[] packetData = null;
    public int packetOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIN_UPDATE_PATH is the local file that downloads write to and that startOta hands to the
        // update plan.
        BIN_UPDATE_PATH = StoragePaths.getUpgradeOtaPath(getApplicationContext());
        setContentView(R.layout.activity_ble_ota_view);
        necessaryUpgrade = getIntent().getBooleanExtra("isNecessary", false);
        // Clears the upgrade directory, so leftover files from an earlier session are removed
        // before any size or digest check.
        FileUtils.deleteFile(StoragePaths.getUpgradeDir(getApplicationContext()));
        downloadTaskId = upgradeTag + System.currentTimeMillis();
        // Removes any task already registered under the new id before the screen can start one.
        getDownLoadManager().removeTask(downloadTaskId);
        initViews();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(btStateReceiver, buildStateFilter());
    }

    public BluzDevice initBluzManager() {
        // Marks the app as upgrading before the device object exists; exitUpgrade and the failure
        // and completion messages clear this flag.
        N2Application.getInstance().setUpgrading(true);
        if(bluzManager == null) {
            bluzManager = BluzDevice.getDevice(this);
        }
        return bluzManager;
    }

    public IntentFilter buildStateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.priderio.app.smartheadset.android.bt.disconnect");
        filter.addAction("com.priderio.app.smartheadset.android.bt.off");
        return filter;
    }

    /**
     * Both registered actions are treated the same way: any Bluetooth drop during DOWNLOAD or DfU
     * is reported as a failure.
     */
    public BroadcastReceiver btStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (state != UpgradeState.SUCCESS && state != UpgradeState.WAIT) {
                messageHandler.sendEmptyMessage(199);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDownLoadManager().removeTask(downloadTaskId);
        unregisterReceiver(btStateReceiver);
        Log.i("xjp", "releaseOta");
        // release nulls each object it frees, so running it here after a scheduled release has
        // already run does nothing more.
        release();
    }

    public void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.activity_ota_version);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        // Japanese titles get a smaller text size to fit the title bar.
        if ("ja-jp".equals(getString(R.string.language))) {//update if Japanese
            titleText.setTextSize(16);
        }
        newVersionText = (TextView) findViewById(R.id.activity_ota_new_version);
        updateText = (TextView) findViewById(R.id.activity_ota_update_text);

        updateButton = (RelativeLayout) findViewById(R.id.activity_ble_ota_update_but);
        updateButton.setOnClickListener(this);

        checkVersionView = (LinearLayout) findViewById(R.id.activity_ota_check_ota_version_view);
        checkVersionView.setVisibility(View.VISIBLE);
        titleHintView = findViewById(R.id.activity_ble_ota_title_hint_view);
        versionText.setText(getString(R.string.ble_ota_curr_version) + N2Application.getInstance().getStateStore().getVersionName());

        checkUpdateView = (RelativeLayout) findViewById(R.id.activity_ota_check_ota_update_view);
        progressBar = (ProgressBar) findViewById(R.id.activity_ota_check_ota_update_pro);
        progressText = (TextView) findViewById(R.id.activity_ota_update_pro);

        updateOkView = (LinearLayout) findViewById(R.id.activity_ota_check_ota_update_ok_view);
        updateNewVersionText = (TextView) findViewById(R.id.activity_ota_new_update_version);
        updateConfirmView = (RelativeLayout) findViewById(R.id.activity_ota_update_su_view);
        updateConfirmView.setOnClickListener(this);
        updateErrView = (LinearLayout) findViewById(R.id.activity_ota_check_ota_update_err_view);
        // Must run after updateNewVersionText and updateText are looked up, because it writes to
        // both.
        updateVersionViews();

        // The order of this list fixes the panel indices used by showPanel: 0 version check, 1
        // progress, 2 success, 3 error.
        viewList = new ArrayList<>();
        viewList.add(checkVersionView);
        viewList.add(checkUpdateView);
        viewList.add(updateOkView);
        viewList.add(updateErrView);

        showPanel(0);
    }

    protected void updateVersionViews() {
        if (getFirmwareInfo() != null) {
            int version = getFirmwareInfo().getVolumeLevel();
            // The packed integer is split into three decimal fields, e.g. 10203 becomes
            // 10203/10000 = 1, 10203%10000/100 = 2, 10203%100 = 3, giving "1.2.3".
            String versionName = version / 10000 + "." + version % 10000 / 100 + "." + version % 100;
            newVersionText.setText(getString(R.string.ble_ota_update_version) + "V" + versionName);
            updateNewVersionText.setText(getString(R.string.ble_ota_update_new_version) + "V" + versionName);

            String language = N2Application.getInstance().getString(R.string.language);
            // Non-Chinese locales use the config's version text as release notes, while other
            // locales (or a missing version text) fall back to the device name field.
            if (LanguageUtils.isNotChinese() && getFirmwareInfo().getVersion() != null) {
                showUpgradeNotes(getFirmwareInfo().getVersion());
            } else if (getFirmwareInfo().getDeviceName() != null) {
                showUpgradeNotes(getFirmwareInfo().getDeviceName());
            } else {
                updateText.setText("");
            }
        } else {
            newVersionText.setText(getString(R.string.ble_ota_update_version));
            updateText.setText("");
        }
    }

    public void showUpgradeNotes(String text) {
        // Newlines are turned into HTML breaks because Html.fromHtml collapses plain line breaks.
        text = text.replace("\n", "<br />");
        Spanned spanned = null;
        // The flag-taking fromHtml overload exists only from Android N on; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(text);
        }
        updateText.setText(spanned);
        // Lets links inside the release notes be tapped.
        updateText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows only the panel at index num and hides the rest; visibility is changed only when it
     * differs, so repeated calls leave views untouched.
     */
    public void showPanel(int num) {
        if (num == 1) {
            // Entering the progress panel clears the forced-upgrade flag, so from then on back
            // handling depends only on state.
            necessaryUpgrade = false;
        }
        // Any panel other than the first hides the title and its hint; nothing here shows them
        // again.
        if (num != 0 && titleText.getVisibility() == View.VISIBLE) {
            titleText.setVisibility(View.GONE);
            titleHintView.setVisibility(View.GONE);
        }
        for (int i = 0; i < viewList.size(); i++) {
            if (i == num) {
                if (viewList.get(i).getVisibility() == View.GONE) {
                    viewList.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                if (viewList.get(i).getVisibility() == View.VISIBLE) {
                    viewList.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs release on the main looper two seconds after a success or failure message.
     */
    public void scheduleRelease() {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                release();
            }
        }, 2000);
    }


    /**
     * Teardown goes from the top layer down: stop updater polling, detach options and disconnect
     * the protocol handler, then detach the connection listener and release the device.
     */
    public void release() {
        if (otaManager != null) {
            otaManager.stopPolling();
            otaManager = null;
        }
        if (bluzHandler != null) {
            bluzHandler.setOptions((ProtocolMessages.OptionListener) null);
            bluzHandler.disconnect();
            bluzHandler = null;
        }
        if (bluzManager != null) {
            bluzManager.setOnConnectionListener(null);
            bluzManager.release();
            bluzManager = null;
        }
    }

    /**
     * Created on the main thread with no looper argument, so it is bound to the main looper and
     * lets updater, download and broadcast callbacks update views there.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // Case 100 and case 199 both show the error panel (index 3); only 199 also
                    // resets state to WAIT, which unlocks back navigation.
                    showPanel(3);
                    N2Application.getInstance().setUpgrading(false);
                    scheduleRelease();
                    break;
                }
                case 199: {
                    state = UpgradeState.WAIT;
                    showPanel(3);
                    N2Application.getInstance().setUpgrading(false);
                    scheduleRelease();
                    break;
                }
                case 200: {
                    progressBar.setProgress(msg.arg1);
                    progressText.setText(msg.arg1 + "%");
                    break;
                }
                case 201: {
                    // Success: shows panel 2, tells the updater to resume, and frees the Bluetooth
                    // objects shortly after.
                    showPanel(2);
                    N2Application.getInstance().setUpgrading(false);
                    if (otaManager!= null) {
                        otaManager.resumeUpdate();
                    }
                    scheduleRelease();
                    break;
                }
                case 1020: {
                    // The dialog is built once and reused; both buttons dismiss it and close the
                    // screen.
                    if (lowChargeDialog == null) {
                        lowChargeDialog = new VerdictDialog(S1001OtaActivity.this);
                        lowChargeDialog.showVerdict(getString(R.string.bt_upgrade_low_charge), getString(R.string.cancel), getString(R.string.confirm));
                        lowChargeDialog.setCallback(new VerdictDialog.VerdictCallback() {
                            @Override
                            public void onFirstClick() {
                                lowChargeDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onSecondClick() {
                                lowChargeDialog.dismiss();
                                finish();
                            }
                        });
                    }
                    if (!lowChargeDialog.isShowing()) {
                        lowChargeDialog.show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key events from holding the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A forced upgrade blocks exit until showPanel(1) clears the flag; during an active
            // phase the key is consumed silently.
            if (necessaryUpgrade) {
                makeText(getString(R.string.e1022_auto_version));
                return true;
            } else if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                exitUpgrade();
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public void startUpgrade() {
        // Does nothing unless mService is set; the device address is taken from the stored device
        // first, then from the last scan result.
        if (mService != null) {
            if (N2Application.getInstance().getStateStore().getDevice() != null)
                deviceAddress = N2Application.getInstance().getStateStore().getDevice().getAddress();
            else if (N2Application.getInstance().getDeviceInfo() != null
                    && N2Application.getInstance().getDeviceInfo().getScanResult() != null) {
                deviceAddress = N2Application.getInstance().getDeviceInfo().getScanResult().getDevice().getAddress();
            }
            if (StringUtils.isNotEmpty(deviceAddress)) {
                // Colons are removed and letters lowered, e.g. "AA:BB:CC:DD:EE:FF" becomes
                // "aabbccddeeff".
                deviceAddress = deviceAddress.replace(":", "").toLowerCase();
            }
            state = UpgradeState.DfU;
            // Only binds the connection listener; the transfer itself starts from onConnected.
            connectAndStart();
        }
    }


    protected void bindBluzListener() {
        bluzManager.setOnConnectionListener(bluzListener);
    }

    /**
     * onConnected builds the OTA chain only when no handler exists, and onDisconnected drops the
     * handler so a later connection can rebuild it.
     */
    private BluzDevice.OnConnectionListener bluzListener = new BluzDevice.OnConnectionListener() {
        @Override
        public void onConnected(BluetoothDevice dev) {
            if (bluzHandler != null) {
                return;
            }
            onBluzDeviceChanged();
        }

        @Override
        public void onDisconnected(BluetoothDevice dev) {
            if (bluzHandler == null) {
                return;
            }
            bluzHandler.disconnect();
            bluzHandler = null;
        }
    };


    /**
     * Order matters: initOtaManager sets a data callback on bluzHandler, so initBluzHandler must
     * run first, and startOta needs otaManager to exist.
     */
    public void onBluzDeviceChanged() {
        Log.i("xjp", "setBluzDeviceChanged");
        initBluzHandler();
        initOtaManager();
        startOta();
    }

    public void startOta(){
        UpdatePlan.Builder builder = new UpdatePlan.Builder();
        try {
            // The firmware path is set only when it is non-empty.
            if (BIN_UPDATE_PATH != null && BIN_UPDATE_PATH.length() > 0)
                builder.setFirmwarePath(BIN_UPDATE_PATH);
            if (extraParams != null && extraParams.size() > 0) {
                Set<Map.Entry<Byte, String>> entrySet = extraParams.entrySet();
                for (Map.Entry<Byte, String> entry : entrySet) {
                    builder.addPart(entry.getKey().byteValue(), entry.getValue());
                }
            }
            builder.setCallback(new OtaProgressListener() {
                @Override
                public void onProgress(int uploadSize, int totalSize) {
                    // Progress is posted only for totals above 100 bytes; e.g. 512000 of 1024000
                    // sent gives 512000*100/1024000 = 50, shown as "50%".
                    if (totalSize > 100) {
                        int percent = (uploadSize * 100) / (totalSize);
                        Message msg = new Message();
                        msg.arg1 = percent;
                        msg.what = 200;
                        messageHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int ret) {
                    Log.e("err", "" + ret);
                    // Codes 153 and 3 only show a toast; for code 2 the current update is
                    // cancelled and startOta builds a fresh plan; other codes are only logged.
                    switch (ret) {
                        case 153:
                            Toast.makeText(S1001OtaActivity.this,
                                    R.string.ota_error_unknown,
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(S1001OtaActivity.this,
                                    R.string.ota_error_version_name_illegal,
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            // restart the update from scratch
                            if (otaManager != null) {
                                otaManager.cancelUpdate();
                            }
                            startOta();
                            break;
                    }
                }

                @Override
                public void onComplete() {
                    // The handler posts the success panel; state becomes SUCCESS so back
                    // navigation and disconnect broadcasts no longer count as failures.
                    messageHandler.sendEmptyMessage(201);
                    state = UpgradeState.SUCCESS;
                }
            });

            InputStream inputStream = null;
            try {
                // The part layout is read from an asset each time startOta runs; the stream is
                // closed in finally whether parsing succeeds or throws.
                inputStream = getResources().getAssets().open("ota_cig.xml");
                if (inputStream == null) {
                    Toast.makeText(this, "inputStream==null", Toast.LENGTH_SHORT).show();
                }
                updatePartConfig = new UpdateConfig(inputStream);
                if (updatePartConfig == null) {
                    Toast.makeText(this, "mUpdatePartConfig==null", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If loading failed, updatePartConfig keeps whatever value it had before, which is
            // null on the first run.
            builder.setPartConfig(updatePartConfig);
            UpdatePlan plan = builder.build();
            plan.getDefaultPartName();
            plan.getDefaultPartDesc();
            otaManager.startUpdate(plan);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            // Any exception from building or starting the plan shows its message and suspends the
            // updater.
            otaManager.suspendUpdate();
        }
    }

    /**
     * Built once: outgoing updater bytes go to the protocol handler when one exists, and bytes the
     * handler receives are passed to otaManager.onReceive.
     */
    public void initOtaManager() {
        if(otaManager == null) {
            otaManager = new OtaUpdater(this, new OtaDataSender() {
                @Override
                public void send(byte[] data) {
                    if (bluzHandler != null) {
                        bluzHandler.send(data);
                    }
                }
            });
            bluzHandler.setDataCallback(new ProtocolMessages.DataCallback() {
                @Override
                public void onData(byte[] data) {
                    otaManager.onReceive(data);
                }
            });
        }
    }

    /**
     * With no device object the handler stays null; otherwise the listeners are set up only after
     * the BluzManager reports it is ready.
     */
    private void initBluzHandler() {
        if (bluzManager == null) {
            bluzHandler = null;
            return;
        }
        bluzHandler = new BluzManager(this, bluzManager, new ProtocolMessages.CompleteListener() {
            @Override
            public void onDone() {
                Log.i("xjp", "BluzManager onReady: ");
                // The handler may have been cleared by release or a disconnect before the ready
                // callback arrives, so the callback stops here.
                if (bluzHandler == null) {
                    return;
                }
                bluzHandler.connect();
                bluzHandler.setEnabled(true);
                bluzHandler.setResultListener(new ProtocolMessages.ResultListener() {
                    @Override
                    public void onProgress(int p) {
                        Toast.makeText(S1001OtaActivity.this, p + "%", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResult(int flags, int err, ProtocolMessages.Extra e) {
                        Log.v("xjp", "onDialog show");
                    }

                    @Override
                    public void onComplete() {
                        Log.v("xjp", "onCancel");
                    }
                });
                bluzHandler.setFlags(new ProtocolMessages.FlagListener() {
                    @Override
                    public void setRead(boolean enabled) {
                    }
                    @Override
                    public void setWrite(boolean enabled) {
                    }
                    @Override
                    public void setNotify(boolean enabled) {
                    }
                    @Override
                    public void setIndicate(boolean enabled) {
                    }
                });
                bluzHandler.setOptions(new ProtocolMessages.OptionListener() {

                    @Override
                    public void clearOptionFlag(int mode, boolean isOn) {
                        Log.e("pro", "" + mode);
                    }

                    @Override
                    public void clearOption(int mode) {
                        Log.v("xjp", "onModeChanged = " + mode);
                    }

                    @Override
                    public void setOption(int mode) {
                    }

                    @Override
                    public void setOptionFlag(int mode, boolean isOn) {
                    }

                });
            }
        });
    }

    public String bytesToHex(byte[] data) {
        byte[] bytes = data;
        String str = "";
        int length = bytes.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            // Masking with 255 keeps negative bytes from printing as sign-extended values, and no
            // zero padding is added: {0x0A, 0xFF} gives "a ff ".
            str = str + Integer.toHexString(bytes[index] & 255) + " ";
            index++;
        }
        return str;
    }

    /**
     * Reuses an existing device object; initBluzManager also sets the upgrading flag.
     */
    public void connectAndStart() {
        N2Application.getInstance().setUpgrading(true);
        if (bluzManager == null) {
            bluzManager = initBluzManager();
        }
        bindBluzListener();
    }

    /**
     * Frees the Bluetooth objects, clears the upgrading flag, starts the audio check and closes
     * the screen.
     */
    public void exitUpgrade() {
        release();
        N2Application.getInstance().setUpgrading(false);
        if (mService != null) {
            mService.isConnected();
        }
        BluetoothClientControl.startAudioCheck();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Same rules as the back key, except a blocked press is not reported as consumed.
        if (v == backButton) {
            if (necessaryUpgrade) {
                makeText(getString(R.string.e1022_auto_version));
            } else if (state == UpgradeState.SUCCESS || state == UpgradeState.WAIT) {
                exitUpgrade();
            }
        } else if (v == updateConfirmView) {
            exitUpgrade();
        } else if (v == updateButton) {
            // Without firmware info there is nothing to install, so the screen closes.
            if (getFirmwareInfo() == null) {
                exitUpgrade();
                return;
            }
            checkStoragePermission();
        }
    }

    public void checkStoragePermission() {
        // When permission is missing, a rationale dialog is shown instead of asking again if the
        // system suggests it; after a grant the check runs again and reaches beginUpgrade.
        if (Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            beginUpgrade();
        } else {
            if (!Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Nammu.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showCheckPermssionDialog(getString(R.string.permission_read_external_hint));
                    return;
                }
                Nammu.askForPermission(S1001OtaActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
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

    public void beginUpgrade() {
        showPanel(1);
        progressText.setText("0%");
        progressBar.setProgress(0);
        N2Application.getInstance().setUpgrading(true);
        // A missing or empty package is downloaded; an existing one is first checked with
        // verifyPackage(true), which re-downloads on a mismatch.
        if (FileUtils.getFileSize(BIN_UPDATE_PATH) <= 0) {
            checkNetworkAndDownload();
        } else {
            verifyPackage(true);
        }
    }


    private void checkNetworkAndDownload() {
        // Without network the upgrade stops here with a toast, leaving the progress panel visible
        // and state unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            makeText(getString(R.string.please_check_the_network), 0);
            return;
        }
        startDownload();
    }

    private void startDownload() {
        if (getDownLoadManager() != null) {
            state = UpgradeState.DOWNLOAD;
            // The old file is deleted so the download writes a fresh copy at the path that
            // verifyPackage will check.
            FileUtils.deleteFile(BIN_UPDATE_PATH);
            getDownLoadManager().addTask(downloadTaskId, getFirmwareInfo().getAddress(), otaFileName, BIN_UPDATE_PATH);
            state = UpgradeState.DOWNLOAD;
        }
    }

    protected DeviceConfig getFirmwareInfo() {
        return N2Application.getInstance().getDeviceConfig();
    }

    /**
     * needGoOn is true for a package already on disk (a mismatch triggers a download) and false
     * after a download (a mismatch reports failure).
     */
    private void verifyPackage(final boolean needGoOn) {
        new AsyncTask<Object, Void, Boolean>() {
            protected void onPreExecute() {
            }

            protected Boolean doInBackground(Object... params) {
                boolean result = false;
                boolean exist = FileUtils.fileExists(BIN_UPDATE_PATH);
                // A missing file, config or expected digest counts as a mismatch.
                if (!exist || getFirmwareInfo() == null || getFirmwareInfo().getSerial() == null) {
                    return false;
                }

                String getMD5FromFile = HexUtils.bytesToHex(FileUtils.computeMd5(BIN_UPDATE_PATH));
                Logger2.traceTagged("xjp", "getMD5FromFile md5 = " + getMD5FromFile);
                Logger2.traceTagged("xjp", "getMd5 = " + getFirmwareInfo().getSerial());
                // The file's digest is compared with the config's serial value both as given and
                // lowercased, so an uppercase expected value also matches.
                if (getMD5FromFile.equals(getFirmwareInfo().getSerial()) || getMD5FromFile.equals(getFirmwareInfo().getSerial().toLowerCase())) {
                    result = true;
                }
                return result;
            }

            protected void onPostExecute(Boolean result) {
                if (result) {
                    startUpgrade();
                } else {
                    if (needGoOn) {
                        checkNetworkAndDownload();
                    } else {
                        messageHandler.sendEmptyMessage(199);
                        makeText(getString(R.string.bluetooth_update_package_download_error), 0);
                    }
                }

            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }


    @Override
    protected void onDownLoadTaskStart(DownloadTask task) {
        super.onDownLoadTaskStart(task);
        // Download callbacks act only while downloading and only for this screen's task id.
        if (state == UpgradeState.DOWNLOAD && task != null) {
            if (!downloadTaskId.equals(task.getTaskId())) {
                return;
            }
        }
    }

    @Override
    protected void onDownLoadTaskProgress(DownloadTask task, boolean isSupportBreakpoint) {
        super.onDownLoadTaskProgress(task, isSupportBreakpoint);
        if (state == UpgradeState.DOWNLOAD && task != null) {
            if (!downloadTaskId.equals(task.getTaskId())) {
                return;
            }
            Logger2.traceTagged("xjp", "onProgress getDownloadSize = " + task.getDownloadSize());
            Logger2.traceTagged("xjp", "onProgress getFileSize = " + task.getFileSize());
            if (task.getFileSize() > 0) {
                // Percent of the file received, e.g. 300 of 1200 bytes gives 25.
                long progress = task.getDownloadSize() * 100L / task.getFileSize();
            }
            boolean inBackground = this.inBackground;
        }
    }

    @Override
    protected void onDownLoadTaskError(DownloadTask task) {
        super.onDownLoadTaskError(task);
        if (state == UpgradeState.DOWNLOAD && task != null) {
            if (!downloadTaskId.equals(task.getTaskId())) {
                return;
            }
            // A failed download shows the error panel and resets state to WAIT.
            messageHandler.sendEmptyMessage(199);
        }
    }

    @Override
    protected void onDownLoadTaskSuccess(DownloadTask task) {
        super.onDownLoadTaskSuccess(task);
        if (state == UpgradeState.DOWNLOAD && task != null) {
            if (!downloadTaskId.equals(task.getTaskId())) {
                return;
            }
            // Passing false means a digest mismatch after a fresh download ends in the error panel
            // instead of another download.
            verifyPackage(false);
        }
    }
}
