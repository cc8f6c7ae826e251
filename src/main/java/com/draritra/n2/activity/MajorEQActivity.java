/*
 * Shows three EQ modes (Sound ID, preset EQ, custom EQ) and marks the one the connected device
 * reports. onCreate hides buttons and markers by device model, and for EF606 or EF906 it opens the
 * custom or preset screen right away. updateSelected sets the marker from
 * BluetoothClientControl.getDeviceState(). It runs on restart, on service connection and when an
 * EventBus message reports an EQ answer. Restart and service connection also send a double-click
 * query through sendCmd. The default EventBus registration in onCreate is paired with the
 * unregister in onDestroy.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.soundid.SoundIdMainActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.common.Logger2;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;
import com.priderio.life.bluetooth.command.BtInstruction;
import com.priderio.life.bluetooth.command.CommandType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MajorEQActivity extends N2BaseActivity {

    /**
     * Each mode has a button and a separate marker view; setSelected shows at most one marker at a
     * time.
     */
    private View     soundIdButton;
    private View     soundIdSelected;
    private View     presetEqButton;
    private View     presetEqSelected;
    private View     customEqButton;
    private View     customEqSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_major_eq);

        // Registration must happen before any query is sent, or the EQ answer delivered to
        // onGetMessage would be missed.
        EventBus.getDefault().register(this);

        soundIdButton = findViewById(R.id.sound_id_btn);
        soundIdSelected = findViewById(R.id.sound_id_selected);
        presetEqButton = findViewById(R.id.preset_eq_btn);
        presetEqSelected = findViewById(R.id.preset_eq_selected);
        customEqButton = findViewById(R.id.custom_eq_btn);
        customEqSelected = findViewById(R.id.custom_eq_selected);

        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        // These six models get no Sound ID option, so both its button and its marker are removed
        // from the layout.
        if (DeviceUtils.isHc905(deviceInfo) || DeviceUtils.isHc306(deviceInfo) || DeviceUtils.isEs903(deviceInfo)|| DeviceUtils.isEc305(deviceInfo) || DeviceUtils.isEf606(deviceInfo) || DeviceUtils.isEf906(deviceInfo)) {
            soundIdButton.setVisibility(View.GONE);
            soundIdSelected.setVisibility(View.GONE);
        }

        // For EF606 the Sound ID and preset options are gone, leaving only the custom button.
        // CustomEQActivity is opened on top of this screen at once.
        if (DeviceUtils.isEf606(deviceInfo)) {
            presetEqButton.setVisibility(View.GONE);
            presetEqSelected.setVisibility(View.GONE);
            customEqSelected.setVisibility(View.GONE);
            startActivity(new Intent(MajorEQActivity.this, CustomEQActivity.class));
        }

        // For EF906 only the preset button stays visible, and PresetEQActivity is opened on top of
        // this screen at once.
        if (DeviceUtils.isEf906(deviceInfo)) {
            presetEqSelected.setVisibility(View.GONE);
            customEqButton.setVisibility(View.GONE);
            customEqSelected.setVisibility(View.GONE);
            startActivity(new Intent(MajorEQActivity.this, PresetEQActivity.class));
        }

        soundIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound ID opens only when hasValidDeviceConfig() is true; otherwise makeText
                // shows the need_in_tws message and nothing is started.
                if(DeviceUtils.hasValidDeviceConfig()){
                    startActivity(new Intent(MajorEQActivity.this, SoundIdMainActivity.class));
                }else{
                    makeText(getString(R.string.need_in_tws));
                }
            }
        });

        presetEqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MajorEQActivity.this, PresetEQActivity.class));
            }
        });

        customEqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model is read again at click time, not taken from onCreate, and it picks
                // which custom EQ screen opens.
                if (DeviceUtils.isEf906(N2Application.getInstance().getDeviceInfo())) {
                    startActivity(new Intent(MajorEQActivity.this, EF906CustomEQActivity.class));
                } else {
                    startActivity(new Intent(MajorEQActivity.this, CustomEQActivity.class));
                }

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the front redraws the marker from the last stored device state, then asks
        // the device again.
        updateSelected();
        sendCmd(CommandBuilder.buildDoubleClickQuery());
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        
        // Same refresh as onRestart, run once the service is available for sendCmd.
        updateSelected();
        sendCmd(CommandBuilder.buildDoubleClickQuery());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(IntStringPair message) {
        // Only code 24 is handled. Its text names which command was answered.
        switch (message.code) {
            case 24: {
                BtInstruction instruction = BluetoothClientControl.getDeviceState();
                // A Sound ID switch answer is only logged and leaves the marker unchanged.
                if(message.text.equals(CommandType.GETSOUNDIDSWITCH.getUIName())){
                    Logger2.trace("MajorEQActivity  onGetMessage  soundIdSwitch = "+instruction.soundIdSwitch);
                }else if(message.text.equals(CommandType.GETEQ.getUIName())){
                    Logger2.trace("MajorEQActivity  onGetMessage  eq = "+instruction.eq);
                    // An EQ answer redraws the marker from the stored device state.
                    updateSelected();
                }
            }
            break;
            default:
                break;
        }
    }

    private void updateSelected() {
        BtInstruction instruction = BluetoothClientControl.getDeviceState();
        // With no device state yet, the markers are left as they are.
        if(instruction!=null){
            Logger2.trace("MajorEQActivity updateSelected  soundIdSwitch = "+instruction.soundIdSwitch);
            Logger2.trace("MajorEQActivity updateSelected  received.eq = "+instruction.eq);

            // eq 0..11 are presets, 12 is the custom EQ, 13 is Sound ID
            if (instruction.eq >= 0 && instruction.eq < 12) {
                // Example: eq 5 gives type 1, the preset marker; eq 13 gives type 0; eq 12 gives
                // type 2. A value such as 14 or -1 matches no branch and keeps the current marker.
                setSelected(1);
            } else if (instruction.eq == 13) {
                setSelected(0);
            } else if (instruction.eq == 12) {
                setSelected(2);
            }
        }
    }

    private void setSelected(int type) {
        Logger2.trace("MajorEQActivity   setSelected = " + type);
        // All three markers are cleared first, so after the switch at most one is visible.
        soundIdSelected.setVisibility(View.INVISIBLE);
        presetEqSelected.setVisibility(View.INVISIBLE);
        customEqSelected.setVisibility(View.INVISIBLE);
        switch (type) {
            case 0:
                soundIdSelected.setVisibility(View.VISIBLE);
                break;
            case 1:
                // EF906 hid this marker in onCreate, and it has to stay hidden there.
                if (!DeviceUtils.isEf906(N2Application.getInstance().getDeviceInfo())) {
                    presetEqSelected.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // EF606 follows the same rule for its custom marker, which onCreate hid and which
                // must stay hidden.
                if (!DeviceUtils.isEf606(N2Application.getInstance().getDeviceInfo())) {
                    customEqSelected.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
