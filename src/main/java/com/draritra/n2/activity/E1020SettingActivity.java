/*
 * Shows and changes a headset's LED light mode and its game sound switch over the service's BLE
 * manager. Once the service connects it asks for both states, and replies 91 and 93 copy the
 * device's values into ledMode and gameSoundOn and then repaint the views. Taps and toggle changes
 * repaint first and then send set commands. A set reply (90 or 92) whose first byte is 0 shows a
 * failure toast and asks for the state again so the view can match the device. The views looked up
 * in findViewById must be assigned before initListener runs, because the listeners and
 * updateLedMode use them directly.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.analytics.DeviceImages;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.Logger2;
import com.priderio.life.R;

/**
 * E1020耳机设置界面
 */
public class E1020SettingActivity extends BaseActivity.N2BaseActivity {


    /**
     * The four frames work as one radio group for LED modes 1, 2, 3 and 0, and updateLedMode
     * paints at most one of them red.
     */
    private FrameLayout normalBtn;
    private FrameLayout heartbeatBtn;
    private FrameLayout breathBtn;
    private FrameLayout lightModeCloseBtn;

    /**
     * Each checkbox pairs with the frame of the same name and is checked only when that frame is
     * red.
     */
    private CheckBox normalCb;
    private CheckBox heartbeatCb;
    private CheckBox breathCb;
    private CheckBox lightModeCloseCb;
    /**
     * Last mode known to be on the device, taken from a 91 reply or from the last mode sent.
     * Because it starts at 1, tapping the normal frame before any reply sends nothing.
     */
    private int ledMode = 1;
    private ToggleButton gameSoundToggle;
    /**
     * Holds the device's last known game sound state. The toggle listener compares against it to
     * tell a user's change apart from a change made by setChecked.
     */
    private boolean gameSoundOn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityName(E1020SettingActivity.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e1020_setting);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (mService != null) {
            // One loading view covers both queries, and whichever reply comes first hides it.
            showLoadingView();
            mService.getBleManager().sendGetLEDStateCmd();
            mService.getBleManager().sendGetGameSoundStateCmd();
        }
    }

    @Override
    public void onN2CmdResponse(long cmd, byte[] data) {
        super.onN2CmdResponse(cmd, data);
        if (cmd == 91L) {
            hideLoadingView();
            // The mask turns the signed byte into 0..255, so byte -1 becomes 255; updateLedMode
            // matches no case for that value and leaves all four modes unselected.
            int mode = 0xff & data[0];
            ledMode = mode;
            updateLedMode(mode);
        } else if (cmd == 90L) {
            int state = 0xff & data[0];
            hideLoadingView();
            // A state of 0 counts as failure. The view and ledMode already show the requested
            // mode, so a fresh query is sent and its 91 reply overwrites both with the device's
            // real mode.
            if (state == 0) {
                makeText(getString(R.string.send_failed));
                if (mService != null) {
                    mService.getBleManager().sendGetLEDStateCmd();
                }
            }
        } else if (cmd == 93L) {
            hideLoadingView();
            // Any nonzero byte counts as on.
            boolean isSoundOn = (0xff & data[0]) == 0 ? false : true;
            gameSoundOn = isSoundOn;
            updateGameSoundToggle();
        }else if(cmd == 92L){
            int state = 0xff & data[0];
            hideLoadingView();
            if (state == 0) {
                makeText(getString(R.string.send_failed));
                if (mService != null) {
                    mService.getBleManager().sendGetGameSoundStateCmd();
                }
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from the current mode means an unknown view id changes nothing and
                // sends nothing.
                int toSetMode = ledMode;
                switch (v.getId()) {
                    case R.id.normal_btn:
                        toSetMode = 1;
                        break;
                    case R.id.heartbeat_btn:
                        toSetMode = 2;
                        break;
                    case R.id.breath_btn:
                        toSetMode = 3;
                        break;
                    case R.id.light_mode_close_btn:
                        toSetMode = 0;
                        break;
                }
                // The view is repainted even when mService is null, but ledMode changes only when
                // the command is really sent, so a later tap on the same frame can still try
                // again.
                updateLedMode(toSetMode);
                if (toSetMode != ledMode && mService != null) {
                    ledMode = toSetMode;
                    mService.getBleManager().sendSetLEDStateCmd(toSetMode);
                }
            }
        };
        normalBtn.setOnClickListener(listener);
        heartbeatBtn.setOnClickListener(listener);
        breathBtn.setOnClickListener(listener);
        lightModeCloseBtn.setOnClickListener(listener);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gameSoundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // updateGameSoundToggle calls setChecked, which also fires this listener. A reply
                // sets gameSoundOn first, so isChecked then equals it and no command is echoed
                // back. With no service, gameSoundOn keeps its value and the toggle is flipped
                // back.
                if(gameSoundOn != isChecked ){
                    if (mService != null) {
                        gameSoundOn = isChecked;
                        mService.getBleManager().sendSetGameSoundStateCmd(isChecked);
                    }
                    updateGameSoundToggle();
                }
            }
        });
    }

    /**
     * Every mode is reset to grey and unchecked before the chosen one is marked, so a mode outside
     * 0..3 leaves all four unselected.
     */
    private void updateLedMode(int mode) {
        normalBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_gray_bg));
        heartbeatBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_gray_bg));
        breathBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_gray_bg));
        lightModeCloseBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_gray_bg));

        normalCb.setChecked(false);
        heartbeatCb.setChecked(false);
        breathCb.setChecked(false);
        lightModeCloseCb.setChecked(false);
        switch (mode) {
            case 1:
                normalBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_red_bg));
                normalCb.setChecked(true);
                break;
            case 2:
                heartbeatBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_red_bg));
                heartbeatCb.setChecked(true);
                break;
            case 3:
                breathBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_red_bg));
                breathCb.setChecked(true);
                break;
            case 0:
                lightModeCloseBtn.setBackground(getResources().getDrawable(R.drawable.light_mode_red_bg));
                lightModeCloseCb.setChecked(true);
                break;
        }
    }

    private  void updateGameSoundToggle(){
        Logger2.trace("updateGameSoundState "+gameSoundToggle);
        if(gameSoundToggle!=null){
            // setChecked is called only when the states differ, which keeps the change listener
            // from firing for nothing.
            if(gameSoundToggle.isChecked() !=gameSoundOn){
                if (gameSoundOn) {
                    gameSoundToggle.setChecked(true);
                } else {
                    gameSoundToggle.setChecked(false);
                }
            }
        }
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        SimpleDraweeView head_img = findViewById(R.id.headset_img);
        TextView deviceName = findViewById(R.id.device_name);
        ToggleButton virtualChannelToggle = findViewById(R.id.virtual_channel_toggle);
        normalBtn = findViewById(R.id.normal_btn);
        heartbeatBtn = findViewById(R.id.heartbeat_btn);
        breathBtn = findViewById(R.id.breath_btn);
        lightModeCloseBtn = findViewById(R.id.light_mode_close_btn);
        normalCb = findViewById(R.id.normal_cb);
        heartbeatCb = findViewById(R.id.heartbeat_cb);
        breathCb = findViewById(R.id.breath_cb);
        lightModeCloseCb = findViewById(R.id.light_mode_close_cb);
        gameSoundToggle = findViewById(R.id.game_sound_toggle);

        // The device name is set only when a current device type is known; otherwise the layout's
        // own text stays.
        DeviceTypeMsgProto.DeviceTypeMsg currentDeviceType = N2Application.getInstance().getCurrentDeviceType();
        if (currentDeviceType != null) {
            deviceName.setText(currentDeviceType.getDeviceName());
        }
        DeviceImages.setDefaultImage(head_img, N2Application.getInstance().getDeviceInfo());
    }

}
