/*
 * Starts and stops a 3D audio feature on the device and shows three values from the shared device
 * state. The confirm button sends the opposite of the current isStarted value and writes the start
 * cache, but it does not redraw itself. EventBus results in onGetMessage call updateDataDisplay on
 * a data refresh and updateStartButton on success or failure. Both read audio3dStart from the
 * device state, so the button follows the device-reported flag rather than the tap.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.model.IntStringPair;
import com.priderio.common.Logger2;
import com.priderio.life.R;
import com.priderio.life.bluetooth.command.CommandType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Onemore3dAudioActivity extends N2BaseActivity {
    /**
     * Mirror of audio3dStart, reset in updateStartButton, where any nonzero value means started;
     * the click handler reads it to choose which command to send.
     */
    private boolean isStarted=false;//开始或者结束

    private Button confirmButton; // 确认按钮
    /**
     * These three texts are filled from the volume, balance and mode fields of the device state
     * respectively.
     */
    private TextView fanGunJiaoText;
    private TextView fuYangJiaoText;
    private TextView hangXiangJiaoText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3d_audio);
        initViews();
        // Registered after initViews, so the views exist when the first event is handled;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // 返回按钮
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 确认按钮
        confirmButton = findViewById(R.id.confirm_btn);

        // 初始化数据
        fanGunJiaoText= findViewById(R.id.fangunjiao);
        fuYangJiaoText= findViewById(R.id.fuyangjiao);
        hangXiangJiaoText= findViewById(R.id.hangxiangjiao);


        // 设置确认按钮点击事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When started it sends 0x00, and when stopped it sends 0x01, each time setting
                // the cache to the same value; isStarted itself changes only later, from the
                // device state.
                if(isStarted){
                    BluetoothClientControl.getDeviceState().audio3dStartCache=0;
                    sendCmd(CommandBuilder.set3dAudioStart((byte) 0x00));
                    Logger2.traceTagged("3dAudio", "set3dAudio 0x00 ");
                }
                else
                {
                    BluetoothClientControl.getDeviceState().audio3dStartCache=1;
                    sendCmd(CommandBuilder.set3dAudioStart((byte) 0x01));
                    Logger2.traceTagged("3dAudio", "set3dAudio 0x01 ");
                }
            }
        });

        // updateDataDisplay fills the values first; updateStartButton then runs anyway so that
        // isStarted and the button match the cached state at startup, zeroing the values if
        // stopped.
        updateDataDisplay();

        updateStartButton();
    }


    private void updateDataDisplay() {

        Logger2.traceTagged("3dAudio", "updateData d3AudioFanGunJiao  = " + (int) BluetoothClientControl.getDeviceState().volume);
        Logger2.traceTagged("3dAudio", "updateData d3AudioFuYangJiao  = " + (int) BluetoothClientControl.getDeviceState().balance);
        Logger2.traceTagged("3dAudio", "updateData d3AudioHangXiangJiao  = " + (int) BluetoothClientControl.getDeviceState().mode);
        fanGunJiaoText.setText( ""+(int) BluetoothClientControl.getDeviceState().volume);
        fuYangJiaoText.setText( ""+(int) BluetoothClientControl.getDeviceState().balance);
        hangXiangJiaoText.setText( ""+(int) BluetoothClientControl.getDeviceState().mode);

        // When audio3dStart and isStarted agree, the button is left unchanged; only a mismatch,
        // such as the device reporting 1 while isStarted is false, redraws it through
        // updateStartButton.
        if((BluetoothClientControl.getDeviceState().audio3dStart==0) && isStarted==false){
            return;
        }
        if((BluetoothClientControl.getDeviceState().audio3dStart!=0) && isStarted==true)
        {
            return;
        }



        updateStartButton();
    }

    private void updateStartButton() {

        if(BluetoothClientControl.getDeviceState().audio3dStart==0){
            isStarted=false;
        }
        else
        {
            isStarted=true;
        }


        if (isStarted) {
            confirmButton.setText(getString(R.string.stop));
            confirmButton.setTextColor(getColor(R.color.white_d3));
            confirmButton.setBackground(getDrawable(R.drawable.button_disenable_bg));
        } else {
            // While stopped, the three values show 0, overwriting what updateDataDisplay just
            // wrote when it reaches this on a mismatch.
            fanGunJiaoText.setText( "0");
            fuYangJiaoText.setText( "0");
            hangXiangJiaoText.setText("0");
            confirmButton.setText(getString(R.string.start));
            confirmButton.setTextColor(getColor(R.color.white));
            confirmButton.setBackground(getDrawable(R.drawable.button_enable_bg));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(IntStringPair intStringPair) {
        // Each branch acts only when the text matches the named command; other texts under these
        // codes are just logged.
        if (intStringPair.code == 24) {

            Logger2.trace("UI_DATA_REFRESH ---------- " + intStringPair.text);
            if (intStringPair.text.equals(CommandType.GET3DAUDIODATA.getUIName())) {
                Logger2.traceTagged("3dAudio", "updateData ---------- ");

                updateDataDisplay();
            }
        } else if (intStringPair.code == 100) {

            Logger2.trace("BT_CMD_SUCCESS ---------- " + intStringPair.text);
            if (intStringPair.text.equals(CommandType.SET3DAUDIOSTART.getUIName())) {
                updateStartButton();
                Logger2.traceTagged("3dAudio", "SET3DAUDIOSWITCH 成功 ");

            }
        } else if (intStringPair.code == 99) {

            Logger2.trace("BT_CMD_FAILED ---------- " + intStringPair.text);
            // After a failed set the button is redrawn from audio3dStart, which the tap did not
            // change, so it returns to the device's last reported state.
            if (intStringPair.text.equals(CommandType.SET3DAUDIOSTART.getUIName())) {
                makeText(getString(R.string.reduction_activity_text_2));
                Logger2.traceTagged("3dAudio", "SET3DAUDIOSWITCH 失败  isStarted = " + isStarted);
                updateStartButton();
            }
        }
    }
}
