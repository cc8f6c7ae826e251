/*
 * Lets the user pick an auto-play level of 0, 1 or 2 for the connected device, with the transport
 * and frame format chosen by product type. Device replies reach the screen by three paths: the
 * app-wide BleReduction callback, the ESS6001T callback, and local broadcasts for ESS3001T-style
 * and ES901 frames. Each path only posts a handler message, and the handler redraws from the level
 * held in BluetoothClientControl's device state, not from the reply bytes. Choosing a level writes
 * that cache before sending, so the next redraw shows the choice. ES901 notify frames also carry
 * battery levels, which are kept in shared preferences.
 */
package com.draritra.n2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.DeviceInfo;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.bluetooth.ble.CmdContent;
import com.draritra.n2.n2_ble.bluetooth.ble.ESS6001TCallBackData;
import com.draritra.n2.n2_ble.bluetooth.utility.BleReduction;
import com.draritra.n2.utils.FrameBuilder;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.util.Arrays;

/**
 * Level taps are dispatched by ButterKnife to onViewClicked.
 */
public class E1022AutoPlayActivity extends BaseActivity.N2BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.auto_level_0_img)
    ImageView autoLevel0Img;
    @BindView(R.id.auto_level_1_img)
    ImageView autoLevel1Img;
    @BindView(R.id.auto_level_2_img)
    ImageView autoLevel2Img;
    @BindView(R.id.auto_level_2)
    TextView autoLevel2;
    @BindView(R.id.auto_play_tips)
    TextView autoPlayTips;
    @BindView(R.id.auto_play_ess3001t_tips)
    TextView autoPlayEss3001tTips;

    /**
     * Level last chosen or drawn. An ES901 "on" confirmation saves it to preferences.
     */
    private int selectedLevel = 0;
    /**
     * Loaded from preferences in loadState and replaced by each 19-byte ES901 battery frame.
     */
    private int batteryLeft = 0;
    private int batteryRight = 0;
    /**
     * Gates all three level buttons. While it is false, every tap shows the version toast and
     * sends nothing.
     */
    private boolean levelSupported = false;
    /**
     * Set to true only for ES901 and ES901_EQ. It turns on the 2-second send guard and the delayed
     * msgPoll after each status reply.
     */
    private boolean pollingEnabled = false;

    /**
     * Handler message codes. msgTimeout is never handled for its own sake; its pending presence is
     * what blocks repeated ES901 sends.
     */
    private static int msgLevelRefresh = 98;
    private static int msgAutoOn = 97;
    private static int msgAutoOff = 96;
    private static int msgTimeout = 100;
    private static int msgPoll = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e1022_auto_play_activity_view);
        // Binding must come before loadState, which changes the visibility of bound views.
        ButterKnife.bind(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.ess3001t.data.autoplay.status");
        filter.addAction("action.ES901.data.notify");
        // The receiver is registered here and removed in onDestroy through the same mLBM.
        mLBM.registerReceiver(dataReceiver, filter);
        loadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLBM.unregisterReceiver(dataReceiver);
        // Clears the app-wide callback set in loadState so it no longer points at this finished
        // activity.
        N2Application.getInstance().setBleReduction(null);
    }

    /**
     * 获取设备状态
     */
    public void loadState() {
        batteryLeft = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_set_es901_bat_strleft", 0);
        batteryRight = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_set_es901_bat_strright", 0);
        // Draws the cached level at once, before any device reply arrives.
        handler.obtainMessage(msgLevelRefresh).sendToTarget();
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();
        DeviceInfo deviceInfo = N2Application.getInstance().getStateStore();
        if (scanDeviceInfo != null) {
            if (scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType()
                    || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                autoPlayEss3001tTips.setVisibility(View.VISIBLE);
                autoPlayTips.setVisibility(View.GONE);
            } else {
                autoPlayEss3001tTips.setVisibility(View.GONE);
                autoPlayTips.setVisibility(View.VISIBLE);
            }
            if (scanDeviceInfo.getProductType() == ProductType.ES901.getType() || scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType()) {
                pollingEnabled = true;
            }

            // The listed types get level 2 and level support whatever their firmware. Other types
            // hide level 2 and need a version code of at least 318: 318 passes, while 317 or no
            // state at all shows the toast. With no scan info, levelSupported stays false and no
            // view visibility is changed.
            if (scanDeviceInfo.getProductType() == ProductType.ES901.getType() || scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType()
                    || scanDeviceInfo.getProductType() == ProductType.ESS6001T.getType() || scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType()
                    || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType() || scanDeviceInfo.getProductType() == ProductType.EH902.getType()
                    || scanDeviceInfo.getProductType() == ProductType.ES303.getType() || scanDeviceInfo.getProductType() == ProductType .EC302.getType()
                    ||  scanDeviceInfo.getProductType() == ProductType.ES602.getType() ) {
                levelSupported = true;
                autoLevel2.setVisibility(View.VISIBLE);
            } else {
                autoLevel2.setVisibility(View.GONE);
                if (deviceInfo != null && deviceInfo.getVersionCode() >= 318) {
                    levelSupported = true;
                } else {
                    levelSupported = false;
                    Toast.makeText(E1022AutoPlayActivity.this, getString(R.string.e1022_auto_version), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The STA byte picks the meaning: 98 is an on/off status read from data[0], and 99 asks
        // for a redraw only when the payload is not empty.
        N2Application.getInstance().setBleReduction(new BleReduction() {
            @Override
            public void onBleReduction(byte STA, byte[] data) {
                if ((STA & 0xff) == 98) {
                    if (data[0] == 1) {
                        handler.sendEmptyMessage(msgAutoOn);
                    } else {
                        handler.sendEmptyMessage(msgAutoOff);
                    }
                } else if ((STA & 0xff) == 99) {
                    if (data.length > 0) {
                        handler.obtainMessage(msgLevelRefresh).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        // Each type family is sent its own state query. Types not named here, ES602 among them,
        // get no query on connection.
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();
        if (scanDeviceInfo != null) {
            if (scanDeviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                // In these frames byte 3 carries the command code (98 or 99) and byte 9 the
                // status, the same layout the ess3001t broadcast uses.
                mService.setEss6001tCallback(new ESS6001TCallBackData() {
                    @Override
                    public void ESS6001TBuffer(String uuid, byte[] data) {
                        if ((data[3] & 0xff) == 98) {
                            if ((data[9] & 0xff) == 1) {
                                handler.sendEmptyMessage(msgAutoOn);
                            } else {
                                handler.sendEmptyMessage(msgAutoOff);
                            }
                        } else if ((data[3] & 0xff) == 99) {
                            if (data.length > 9) {
                                handler.obtainMessage(msgLevelRefresh).sendToTarget();
                            }
                        }
                    }
                });
                mService.getSppUtil().write(CmdContent.getE1022AutoPlay());
            } else if (scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                mService.getSppManager().send(FrameBuilder.buildCmd99Frame());
            } else if (scanDeviceInfo.getProductType() == ProductType.EH902.getType()) {
                mService.getSppManager().send(CommandBuilder.buildAutoPlayQuery());
            } else if(scanDeviceInfo.getProductType() == ProductType.ES901.getType() ||scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType()
                    || scanDeviceInfo.getProductType() == ProductType.ES303.getType() || scanDeviceInfo.getProductType() == ProductType.EC302.getType() ){
                mService.getSppManager().send(FrameBuilder.buildCmd99FrameFlag1());
            }
        }
    }

    /**
     * Built with no Looper, so it runs on the thread that constructs the activity. Callbacks from
     * other threads only post messages to it, and all view changes happen here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On and off lead to the same redraw, since the message carries no level. With polling
            // on, msgPoll fires 2500 ms later.
            if (msg.what == msgAutoOn) {
                refreshLevelView();
                if(pollingEnabled) {
                    handler.sendEmptyMessageDelayed(msgPoll, 2500);
                }
            } else if (msg.what == msgAutoOff) {
                refreshLevelView();
                if(pollingEnabled) {
                    handler.sendEmptyMessageDelayed(msgPoll, 2500);
                }
            } else if (msg.what == msgLevelRefresh) {
                refreshLevelView();
            } else if (msg.what == msgTimeout) {
            } else if (msg.what == msgPoll) {
                // Clears any pending guard, so the next ES901 tap can send even if the 2-second
                // window has not ended.
                if (pollingEnabled) {
                    handler.removeMessages(msgTimeout);
                }
            }
        }
    };

    public void refreshLevelView() {
        // Reads the shared device state that setAutoPlayCache writes. Any value other than 0 or 1
        // shows the level 2 image; for example, 5 marks level 2.
        int level = BluetoothClientControl.getDeviceState().getAutoPlay();
        selectedLevel = level;
        autoLevel0Img.setVisibility(View.GONE);
        autoLevel1Img.setVisibility(View.GONE);
        autoLevel2Img.setVisibility(View.GONE);
        if (level == 0) {
            autoLevel0Img.setVisibility(View.VISIBLE);
        } else if (level == 1) {
            autoLevel1Img.setVisibility(View.VISIBLE);
        } else {
            autoLevel2Img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means auto-repeats from a held key are ignored and only the first
        // press closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Each case caches the level and then sends it by product type, trying the branches in order.
     * ES602, ES303, EC302 and EH902 all use CommandBuilder.setAutoPlay. A null device or an
     * unmatched type falls through to the BLE manager.
     */
    @OnClick({R.id.auto_level_0, R.id.auto_level_1, R.id.auto_level_2})
    public void onViewClicked(View view) {
        ScanDeviceInfo scanDeviceInfo = N2Application.getInstance().getDeviceInfo();
        switch (view.getId()) {
            case R.id.auto_level_0:
                if (levelSupported) {
                    BluetoothClientControl.getDeviceState().setAutoPlayCache(0);
                    selectedLevel = 0;
                    BluetoothClientControl.getDeviceState().setAutoPlayCache(0);
                    if (scanDeviceInfo != null && scanDeviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                        mService.getSppUtil().write(CmdContent.setE1022AutoPlay((byte) 0));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType())) {
                        mService.getSppManager().send(FrameBuilder.buildCmd98FrameWithArg((byte) 0));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ES602.getType() || scanDeviceInfo.getProductType() == ProductType.ES303.getType() || scanDeviceInfo.getProductType() == ProductType .EC302.getType())) {
                        mService.getSppManager().send(CommandBuilder.setAutoPlay((byte) 0));
                    } else if (scanDeviceInfo != null && scanDeviceInfo.getProductType() == ProductType.EH902.getType()) {
                        mService.getSppManager().send(CommandBuilder.setAutoPlay((byte) 0));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ES901.getType() || scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType())) {
                        // ES901 sends only when polling is on and no guard is pending. A second
                        // tap within 2 s is dropped, though the cache and selectedLevel have
                        // already changed.
                        if (pollingEnabled) {
                            if (!handler.hasMessages(msgTimeout)) {
                                handler.sendEmptyMessageDelayed(msgTimeout, 2000);
                                mService.getSppManager().send(FrameBuilder.buildCmd98Frame((byte) 0));
                            }
                        }
                    } else {
                        mService.getBleManager().setE1022AutoPlay((byte) 0);
                    }
                } else {
                    Toast.makeText(E1022AutoPlayActivity.this, getString(R.string.e1022_auto_version), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.auto_level_1:
                // Same flow as level 0, with 1 as the argument.
                if (levelSupported) {
                    BluetoothClientControl.getDeviceState().setAutoPlayCache(1);
                    selectedLevel = 1;
                    BluetoothClientControl.getDeviceState().setAutoPlayCache(1);
                    if (scanDeviceInfo != null && scanDeviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                        mService.getSppUtil().write(CmdContent.setE1022AutoPlay((byte) 1));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType())) {
                        mService.getSppManager().send(FrameBuilder.buildCmd98FrameWithArg((byte) 1));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ES602.getType() || scanDeviceInfo.getProductType() == ProductType.ES303.getType() || scanDeviceInfo.getProductType() == ProductType .EC302.getType() )) {
                        mService.getSppManager().send(CommandBuilder.setAutoPlay((byte) 1));
                    } else if (scanDeviceInfo != null && scanDeviceInfo.getProductType() == ProductType.EH902.getType()) {
                        mService.getSppManager().send(CommandBuilder.setAutoPlay((byte) 1));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ES901.getType() || scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType())) {
                        if (pollingEnabled) {
                            if (!handler.hasMessages(msgTimeout)) {
                                handler.sendEmptyMessageDelayed(msgTimeout, 2000);
                                mService.getSppManager().send(FrameBuilder.buildCmd98Frame((byte) 1));
                            }
                        }
                    } else {
                        mService.getBleManager().setE1022AutoPlay((byte) 1);
                    }
                } else {
                    Toast.makeText(E1022AutoPlayActivity.this, getString(R.string.e1022_auto_version), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.auto_level_2:
                // Same flow as level 0, with 2 as the argument.
                if (levelSupported) {
                    BluetoothClientControl.getDeviceState().setAutoPlayCache(2);
                    selectedLevel = 2;
                    BluetoothClientControl.getDeviceState().setAutoPlayCache(2);
                    if (scanDeviceInfo != null && scanDeviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                        mService.getSppUtil().write(CmdContent.setE1022AutoPlay((byte) 2));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ESS3001T.getType() || scanDeviceInfo.getProductType() == ProductType.ESS3001P.getType())) {
                        mService.getSppManager().send(FrameBuilder.buildCmd98FrameWithArg((byte) 2));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ES602.getType() || scanDeviceInfo.getProductType() == ProductType.ES303.getType() || scanDeviceInfo.getProductType() == ProductType .EC302.getType() )) {
                        mService.getSppManager().send(CommandBuilder.setAutoPlay((byte) 2));
                    } else if (scanDeviceInfo != null && scanDeviceInfo.getProductType() == ProductType.EH902.getType()) {
                        mService.getSppManager().send(CommandBuilder.setAutoPlay((byte) 2));
                    } else if (scanDeviceInfo != null && (scanDeviceInfo.getProductType() == ProductType.ES901.getType() || scanDeviceInfo.getProductType() == ProductType.ES901_EQ.getType())) {
                        if (pollingEnabled) {
                            if (!handler.hasMessages(msgTimeout)) {
                                handler.sendEmptyMessageDelayed(msgTimeout, 2000);
                                mService.getSppManager().send(FrameBuilder.buildCmd98Frame((byte) 2));
                            }
                        }
                    } else {
                        mService.getBleManager().setE1022AutoPlay((byte) 2);
                    }
                } else {
                    Toast.makeText(E1022AutoPlayActivity.this, getString(R.string.e1022_auto_version), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("action.ess3001t.data.autoplay.status")) {
                if (action != null) {
                    byte[] data = intent.getByteArrayExtra("autoData");
                    if (data == null) return;
                    Logger2.debug("SAM_OPERATE", Arrays.toString(data));
                    // Byte 3 is the command code: 98 carries the on/off flag in byte 9, and 99
                    // only asks for a redraw.
                    if ((data[3] & 0xff) == 98) {
                        if ((data[9] & 0xff) == 1) {
                            handler.sendEmptyMessage(msgAutoOn);
                        } else {
                            handler.sendEmptyMessage(msgAutoOff);
                        }
                    } else if ((data[3] & 0xff) == 99) {
                        handler.obtainMessage(msgLevelRefresh).sendToTarget();
                    }
                }
            } else if (action.equals("action.ES901.data.notify")) {
                byte[] packet = intent.getByteArrayExtra("data");
                if (packet == null) return;
                Logger2.debug("SAM_OPERATE", Arrays.toString(packet));
                // A battery frame must be exactly 19 bytes: left level at byte 13, right at 17 and
                // box at 18. It is published as "left#right", for example 80 and 75 give "80#75",
                // while the box level is only logged.
                if ((packet[3] & 0xff) == 0x4e && packet.length == 19) {
                    batteryLeft = packet[13] & 0xff;
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_bat_strleft", batteryLeft);
                    batteryRight = packet[17] & 0xff;
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_bat_strright", batteryRight);
                    int box = packet[18] & 0xff;
                    Logger2.debug("SAM", "左耳:电量:" + batteryLeft + "右耳:电量:" + batteryRight + "盒子电量:" + box);
                    N2Application.getInstance().setDeviceStatus(batteryLeft + "#" + batteryRight);
                } else if ((packet[3] & 0xff) == 0x62 && packet.length == 10) {
                    if ((packet[9] & 0xff) == 0x01) {
                        int level = selectedLevel;
                        SharedPrefs.getInstance().put(N2Application.getInstance(), "set_es901_auto_key", level);
                        handler.sendEmptyMessage(msgAutoOn);
                    } else {
                        handler.sendEmptyMessage(msgAutoOff);
                    }
                } else if ((packet[3] & 0xff) == 0x63 && packet.length == 10) {
                    handler.obtainMessage(msgLevelRefresh).sendToTarget();
                }
            }
        }
    };
}
