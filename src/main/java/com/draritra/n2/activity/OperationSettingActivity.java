/*
 * Shows and edits four tap operations of a connected device: left and right double tap, and left
 * and right triple tap. Once the service connects, the screen fills its four labels from the
 * shared state returned by BluetoothClientControl.getDeviceState(), sends a query for all settings
 * and sets the device image. Tapping a label opens an OperationSettingDialog; the chosen code is
 * written into that shared state, shown at once and sent to the device, and a reset button sends a
 * reset command. Replies arrive on the main thread as IntStringPair events through EventBus and
 * lead to toasts, a re-query or a UI refresh.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.analytics.DeviceImages;
import com.draritra.n2.model.IntStringPair;
import com.draritra.equalizer.view.OperationSettingDialog;
import com.priderio.life.R;
import com.priderio.life.bluetooth.command.BtInstruction;
import com.priderio.life.bluetooth.command.CommandType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The BtInstruction fields are used here as follows, each holding an index into operationNames:
 * minVolume for left double tap, maxVolume for right double tap, eqPreset for left triple tap and
 * rightTripleTapOperation for right triple tap.
 */
public class OperationSettingActivity extends BaseActivity.N2BaseActivity {
    private TextView resetBtn;
    private TextView doubleClickLTv;
    private TextView doubleClickRTv;
    private TextView tripleClickLTv;
    private TextView tripleClickRTv;

    private ImageView deviceImg;

    /**
     * Labels for the operation codes, indexed by the code stored on the device state.
     */
    private String[] operationNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the whole life
        // of the activity, including while it is paused.
        EventBus.getDefault().register(this);
        operationNames = getResources().getStringArray(R.array.operation_setting);
        setContentView(R.layout.operation_setting_activity);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // refreshUi first shows whatever state is cached now. querySetting then asks the device
        // for current values, and a code 24 reply to that query triggers a second refresh.
        refreshUi();
        querySetting();
        DeviceImages.setDeviceColorImage(deviceImg,getDeviceInfo());
    }


    private void resetSetting(){
        // The cached state is set to fixed values before the reset command goes out, so the labels
        // change at once without waiting for the device. If there is no state, only the command is
        // sent.
        BtInstruction instruction = BluetoothClientControl.getDeviceState();
        if(instruction!=null){
            instruction.minVolume=5;
            instruction.maxVolume=5;
            instruction.eqPreset=6;
            instruction.rightTripleTapOperation=6;
        }
        refreshUi();
        sendCmd(CommandBuilder.buildResetOperationSetting());

    }
    private void querySetting(){
        sendCmd(CommandBuilder.buildAllOperationSettingQuery());
    }
    private void sendOperationCmd(int type,int operation){
        sendCmd(CommandBuilder.setOperationSetting(type,operation));
    }
    // type: 1 left double tap, 2 right double tap, 3 left triple tap, 4 right triple tap
    private void showSettingDialog(int type,int position){
        // Any type other than 1, 2 or 3 falls through to the right triple tap title, so callers
        // pass 1 to 4. position is the code currently cached for that tap and is handed to the
        // dialog.
        OperationSettingDialog dialog=new OperationSettingDialog(this);
        if(type==1){
            dialog.bindContent(position,getString(R.string.left_double_tap),getDrawable(R.drawable.double_click_img));
        }else if(type==2){
            dialog.bindContent(position,getString(R.string.right_double_tap),getDrawable(R.drawable.double_click_img));
        }else if(type==3){
            dialog.bindContent(position,getString(R.string.left_triple_tap),getDrawable(R.drawable.triple_click_img));
        }else {
            dialog.bindContent(position,getString(R.string.right_triple_tap),getDrawable(R.drawable.triple_click_img));
        }
        // The listener captures type, so the selection is applied to the tap the dialog was opened
        // for.
        dialog.setListener(new OperationSettingDialog.OperationSelectListener() {
            @Override
            public void onOperationSelected(int operation) {
                applyOperation(type,operation);
            }
        });
        dialog.show();
    }
    /**
     * Updates the cached state and the matching label before sending, so the screen reflects the
     * choice without waiting for a reply. For example, type 3 with operation 2 stores 2 in
     * eqPreset, sets the left triple tap label to operationNames[2] and sends
     * setOperationSetting(3, 2). An unknown type changes nothing locally but is still sent.
     */
    private void applyOperation(int type,int operation){
        BtInstruction instruction=BluetoothClientControl.getDeviceState();
        switch (type){
            case 1:
                if(instruction!=null)
                    instruction.minVolume=operation;
                doubleClickLTv.setText(operationNames[operation]);
                break;
            case 2:
                if(instruction!=null)
                    instruction.maxVolume=operation;
                doubleClickRTv.setText(operationNames[operation]);
                break;
            case 3:
                if(instruction!=null)
                    instruction.eqPreset=operation;
                tripleClickLTv.setText(operationNames[operation]);
                break;
            case 4:
                if(instruction!=null)
                    instruction.rightTripleTapOperation=operation;
                tripleClickRTv.setText(operationNames[operation]);
                break;
            default:
                break;
        }
        sendOperationCmd(type,operation);
    }

    private void refreshUi(){
        BtInstruction instruction = BluetoothClientControl.getDeviceState();
        // Returns early when there is no device state yet or the views have not been looked up, so
        // event handlers can call it at any time.
        if (instruction == null||doubleClickLTv==null)
            return;
        // A zero battery on a side is treated as that side being absent: both of its labels show
        // the disconnect text and are disabled, so they no longer deliver clicks.
        if(instruction.leftBattery==0){
            doubleClickLTv.setText(R.string.battery_disconnect);
            doubleClickLTv.setEnabled(false);
            tripleClickLTv.setText(R.string.battery_disconnect);
            tripleClickLTv.setEnabled(false);
        }else {
            doubleClickLTv.setEnabled(true);
            tripleClickLTv.setEnabled(true);
            // Codes outside the label array are skipped and the label keeps its previous text; if
            // the array held three names, a stored code of 5 would leave the label unchanged.
            if(instruction.minVolume>=0&&instruction.minVolume<operationNames.length)
                doubleClickLTv.setText(operationNames[instruction.minVolume]);
            if(instruction.eqPreset>=0&&instruction.eqPreset<operationNames.length)
                tripleClickLTv.setText(operationNames[instruction.eqPreset]);

        }
        // The right side is handled the same way as the left, using maxVolume and
        // rightTripleTapOperation.
        if(instruction.rightBattery==0){
            doubleClickRTv.setText(R.string.battery_disconnect);
            doubleClickRTv.setEnabled(false);

            tripleClickRTv.setText(R.string.battery_disconnect);
            tripleClickRTv.setEnabled(false);
        }else {
            doubleClickRTv.setEnabled(true);
            tripleClickRTv.setEnabled(true);
            if(instruction.maxVolume>=0&&instruction.maxVolume<operationNames.length)
                doubleClickRTv.setText(operationNames[instruction.maxVolume]);
            if(instruction.rightTripleTapOperation>=0&&instruction.rightTripleTapOperation<operationNames.length)
                tripleClickRTv.setText(operationNames[instruction.rightTripleTapOperation]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onGetMessage(IntStringPair r) {
        // Replies are acted on only when their text matches the set or reset command names. Code
        // 100 just shows a toast, while code 99 shows a message and re-queries, and the answer to
        // that query refreshes the labels.
        if (r.code == 100){
            if(r.text.equals(CommandType.SET_OPERATION_SETTING.getUIName())||r.text.equals(CommandType.RESET_OPERATION_SETTING.getUIName())
                    )
                showToast(getString(R.string.reduction_activity_text));
        } else  if (r.code == 99) {
            if(r.text.equals(CommandType.SET_OPERATION_SETTING.getUIName())||r.text.equals(CommandType.RESET_OPERATION_SETTING.getUIName())
                    ){
                makeText(getString(R.string.reduction_activity_text_2));
                querySetting();
            }
        } else if(r.code== 24){
            // Code 24 refreshes the labels for either query name and also for the battery name,
            // since a side's battery decides whether its labels are enabled.
            if(r.text.equals(CommandType.GET_OPERATION_SETTING.getUIName())||r.text.equals(CommandType.GET_ALL_OPERATION_SETTING.getUIName())){
                refreshUi();
            }else if(r.text.equals(CommandType.GETBATTERY.getUIName())){
                refreshUi();
            }
        }
    }


    @Override
    protected void initListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read on each click. With no state, the four tap labels do nothing,
                // while reset still runs.
                BtInstruction instruction = BluetoothClientControl.getDeviceState();
                switch (v.getId()){
                    case R.id.reset_btn:
                        resetSetting();
                        break;

                    // Each label opens the dialog with its tap type and the code currently cached
                    // for it.
                    case R.id.double_click_l:
                        if(instruction!=null)
                            showSettingDialog(1,instruction.minVolume);
                        break;
                    case R.id.double_click_r:
                        if(instruction!=null)
                            showSettingDialog(2,instruction.maxVolume);
                        break;
                    case R.id.triple_click_l:
                        if(instruction!=null)
                            showSettingDialog(3,instruction.eqPreset);
                        break;
                    case R.id.triple_click_r:
                        if(instruction!=null)
                            showSettingDialog(4,instruction.rightTripleTapOperation);
                        break;
                    default:
                        break;
                }
            }
        };
        // All five views share this one listener, which switches on the view id.
        resetBtn.setOnClickListener(onClickListener);
        doubleClickLTv.setOnClickListener(onClickListener);
        doubleClickRTv.setOnClickListener(onClickListener);
        tripleClickLTv.setOnClickListener(onClickListener);
        tripleClickRTv.setOnClickListener(onClickListener);
    }

    @Override
    protected void findViewById() {
        // refreshUi reads a null doubleClickLTv as views not yet looked up, so these assignments
        // are what let it update the screen.
        resetBtn = findViewById(R.id.reset_btn);
        doubleClickLTv = findViewById(R.id.double_click_l);
        doubleClickRTv = findViewById(R.id.double_click_r);
        tripleClickLTv = findViewById(R.id.triple_click_l);
        tripleClickRTv = findViewById(R.id.triple_click_r);
        deviceImg = findViewById(R.id.device_img);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering further replies to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
