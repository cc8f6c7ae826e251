/*
 * Lets the user edit the ten band gains of up to three stored custom EQ presets and pushes the
 * selected preset to the headset as a ten-band IIR payload through the Lorvevel PEQ control.
 * Presets are read from three preference slots into eqList, ordered by presetId. selectedIndex
 * picks the entry shown on the seek bars. Each committed change is saved back to its slot and sent
 * as a live update. The three preset buttons map onto list positions in a way that depends on how
 * many presets exist. Leaving after a live send triggers a final sync send behind a loading
 * dialog, and the device's PEQ_INFO reply then disconnects OTA and finishes the activity.
 */
package com.draritra.n2.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEQPayload;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.LorvevelSdk;
import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.EqualizerPreset;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.equalizer.view.CustomEQSeekBar;
import com.draritra.equalizer.view.NameInputDialogAlt;
import com.draritra.equalizer.view.LoadingDialog;
import com.priderio.common.Logger2;
import com.priderio.life.R;
import com.priderio.life.bluetooth.command.BtInstruction;
import com.priderio.life.bluetooth.command.CommandType;
import com.priderio.ota.OtaFacade;
import com.priderio.ota.OtaManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Custom equalizer screen for the EF906 model.
 *
 * <p>The user adjusts the per-band gain of up to three named presets; the resulting EQ
 * is sent to the headset through the Lorvevel SDK.</p>
 */
public class EF906CustomEQActivity extends N2BaseActivity {

    /**
     * Layout ids of the ten gain bars, index-aligned with frequencies and qValues; findViewById
     * fills seekBars from this array, so it must not hold more than ten ids.
     */
    private static final int[] progressIds = {R.id.progress_eq0, R.id.progress_eq1, R.id.progress_eq2, R.id.progress_eq3, R.id.progress_eq4, R.id.progress_eq5, R.id.progress_eq6, R.id.progress_eq7, R.id.progress_eq8, R.id.progress_eq9};
    /**
     * Labels under the bars; each shows its band's centre frequency rounded to an integer, e.g.
     * 3551.4 becomes "3551".
     */
    private static final int[] hzIds = {R.id.eq0_hz, R.id.eq1_hz, R.id.eq2_hz, R.id.eq3_hz, R.id.eq4_hz, R.id.eq5_hz, R.id.eq6_hz, R.id.eq7_hz, R.id.eq8_hz, R.id.eq9_hz};

    private TextView resetButton;

    private TextView minEqText, maxEqText;
    private TextView managerButton;
    /**
     * Set to true by a live (non-sync) send and to false by a sync send or by a sync send refused
     * for low battery. Back navigation reads it to decide whether a final sync send is needed, and
     * SetEqListener acts only while it is false.
     */
    private boolean sending;
    /**
     * Shown and hidden only through handler messages 51 and 52.
     */
    private LoadingDialog loadingDialog;
    private final CustomEQSeekBar[] seekBars = new CustomEQSeekBar[10];

    // Centre frequencies, Q values and filter types of the ten bands; only the gain of
    // each band is adjusted by the user.
    private float[] frequencies = {50, 180, 320, 3551.4f, 3902, 5032, 6243.14f, 13215.15f, 18115.81f, 19958.55f};
    private float[] qValues = {2.69f, 1.7f, 1f, 3.98f, .5f, 2.4f, 2.1f, 2.96f, 3.56f, 2.37f};
    /**
     * Only logged in updateFromDevice; buildEqParams sets band type 0 itself.
     */
    private int[] filterTypes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Stored presets ordered by presetId (0 to 2), at most three; loadEqList guarantees at least
     * one.
     */
    private final List<EqualizerPreset> eqList = new ArrayList<>();

    /**
     * Bars run from 0 to maxGain - minGain = 12, and progress = level - minGain, so levels -6..6
     * map to progress 0..12.
     */
    private short minGain = -6, maxGain = 6;
    /**
     * Position in eqList, not a presetId; persisted through AppPreferences. showAddDialog sets it
     * to -1 briefly so that selectPreset cannot skip its work.
     */
    private int selectedIndex = 1;
    private TextView[] presetButtons = new TextView[3];
    /**
     * Number of IIR parameters built per send; it also bounds reads of frequencies, qValues and
     * the preset's band levels.
     */
    private int bandCount = 10;

    private final EqHandler handler = new EqHandler(this);

    /**
     * Static, holding only a weak reference, so queued messages do not keep a destroyed activity
     * reachable. What 51 shows the loading dialog and 52 dismisses it.
     */
    public static class EqHandler extends Handler {
        private final WeakReference<EF906CustomEQActivity> activityRef;

        EqHandler(EF906CustomEQActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EF906CustomEQActivity activity = activityRef.get();
            // If the activity has been collected, activity is null and reading isDestroy throws;
            // the catch turns that into a silent return.
            try {
                if (activity.isDestroy) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            switch (msg.what) {
                case 51:
                    // 显示Loading窗口
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.show();
                    }
                    break;
                case 52:
                    // 隐藏Loading窗口
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityName(EqualizerActivity.class);
        super.onCreate(savedInstanceState);

        // Registered so onGetMessage receives IntStringPair events on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_custom_eq_layout);

        loadingDialog = new LoadingDialog(this, R.style.CustomDialog);

        // Must run before applyBandsToSeekBars and refreshPresetButtons, since both index eqList
        // with selectedIndex.
        loadEqList();
        applyBandsToSeekBars();

        refreshPresetButtons();
    }
    
    @Override
    protected void onStop() {
        Logger2.warn("EF906","onStop");
        super.onStop();
    }

    @Override
    public void onClickBackBtn(View view) {
        // After a live send, leaving is deferred: the loading dialog is shown and a sync send is
        // made, and SetEqListener finishes the activity once the device confirms.
        if (sending) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                handler.obtainMessage(51).sendToTarget();
            }
            sendEqCmd(true);
        } else {
            super.onClickBackBtn(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key triggers only one final send; returning true
        // consumes the key so the activity stays open until the reply arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (sending) {

                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    handler.obtainMessage(51).sendToTarget();
                }
                sendEqCmd(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (sending) {
                Logger2.warn("EF906","KEYCODE_VOLUME_Change");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered with OtaFacade in connectLorvevel and cleared in onDestroy; only the connected
     * callback does real work.
     */
    OtaManager.ConnectionStateListener connectionListener=new OtaManager.ConnectionStateListener(){

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected() {
            Logger2.warn("EF906","OnConnected");
            // On connect, the running EQ is read first; when that read completes, the current
            // preset is resent as a live update so the device matches the screen.
            LorvevelSdk.getInstance().getPeqControl().getRunningEQSetting(new LorvevelDeviceListener() {
                @Override
                public void onRead(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {
                    Logger2.warn("EF906","onRead");
                    sendEqCmd(false);
                }

                @Override
                public void onChanged(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {
                    Logger2.warn("EF906","onChanged");
                }
            });

        }

        @Override
        public void onDisconnecting() {

        }

        @Override
        public void onDisconnected() {
            Logger2.warn("EF906","OnDisconnected");

        }

        @Override
        public void onWaitingConnectable() {

        }
    };

    /**
     * Registers the connection listener, then connects using the stored device addresses. Any
     * exception from reading device info or from connecting schedules another attempt after 3
     * seconds.
     */
    private void connectLorvevel(){
        Logger2.warn("EF906","connectLorvevel");
        OtaFacade.getInstance(N2Application.getInstance()).setConnectionListener(connectionListener);
        try {
            String mac = N2Application.getInstance().getDeviceInfo().getAddress2();
            String ble = N2Application.getInstance().getDeviceInfo().getDisplayAddress();
            OtaFacade.getInstance(N2Application.getInstance()).connect(mac,ble);
        }catch (Exception e){
            // Retry after a delay until the device info is available
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.warn("EF906","connectLorvevel Again");
                    // Stops the retry chain once the activity is destroyed.
                    if (isDestroy) {
                        return;
                    }
                    connectLorvevel();
                }
            },3000);
        }
    }

    /**
     * Rebuilds eqList from slots 1, 2 and 3 in that order and skips empty slots, so a list
     * position can differ from its presetId. For example, with only slots 1 and 3 stored the list
     * is [id 0, id 2], and selectedIndex 1 refers to id 2.
     */
    private void loadEqList() {
        selectedIndex = 0;
        eqList.clear();
        EqualizerPreset eqInfo1 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo1());
        EqualizerPreset eqInfo2 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo2());
        EqualizerPreset eqInfo3 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo3());
        if (eqInfo1 != null){
            eqList.add(eqInfo1);
        }
        if (eqInfo2 != null){
            eqList.add(eqInfo2);
        }
        if (eqInfo3 != null){
            eqList.add(eqInfo3);
        }
        selectedIndex = AppPreferences.getCustomEqInfoSelected();
        // A stored selection beyond the list, e.g. 2 when only two presets load, is reset to 0 and
        // the reset is persisted.
        if (eqList.size() <= selectedIndex){
            selectedIndex = 0;
            AppPreferences.setCustomEqInfoSelected(0);
        }
        // Seed a single preset with all band levels at 0 when none is stored, so there is
        // always something valid to display and apply.
        if (eqList.size() == 0){
            selectedIndex = 0;
            EqualizerPreset eqInfo1_ = new EqualizerPreset();
            eqInfo1_.setPresetId(0);
            eqInfo1_.setPresetName(getString(R.string.major_eq_custom_eq1));
            Map<Integer, Integer> levelMap = new HashMap<>();
            for (int i = 0; i <  10 ; i++){
                levelMap.put(i, 0);
            }
            eqInfo1_.setBandLevels(levelMap);
            AppPreferences.setCustomEqInfo1(eqInfo1_.toJson());
            eqList.add(eqInfo1_);
        }
    }

    /**
     * Does nothing when index is already selected. Otherwise it persists the index, redraws the
     * buttons, reloads the bars and sends the preset live.
     */
    private void selectPreset(int index) {
        if (index != selectedIndex) {
            selectedIndex = index;
            AppPreferences.setCustomEqInfoSelected(index);
            refreshPresetButtons();
            applyBandsToSeekBars();
            sendEqCmd(false);
        }
    }

    /**
     * Layout rules: with fewer than three presets, button 0 is the add button. With one preset,
     * button 1 shows it. With two, button 1 shows eqList[1] and button 2 shows eqList[0]. With
     * three, button i shows eqList[2 - i]. The click handlers in initListener use the same
     * mapping.
     */
    private void refreshPresetButtons() {
        // Base states
        for (int i = 0; i < 3; i++) {
            presetButtons[i].setTextColor(getColor(R.color.black));
            presetButtons[i].setBackground(getDrawable(R.drawable.custom_eq_btn_bg));
        }

        if (eqList.size() < 3) {
            // Button 0 becomes the add button
            presetButtons[0].setText("");
            presetButtons[0].setBackground(getDrawable(R.drawable.custom_eq_add));
            if (eqList.size() == 1) {
                // Button 1 shows the only preset, button 2 is hidden
                presetButtons[1].setTextColor(getColor(R.color.white));
                presetButtons[1].setBackground(getDrawable(R.drawable.custom_eq_selected));
                presetButtons[1].setText(eqList.get(0).getPresetName());
                // Hidden with one preset; the two- and three-preset branches make it visible
                // again.
                presetButtons[2].setVisibility(View.INVISIBLE);
            } else if (eqList.size() == 2) {
                // Buttons 1 and 2 show the two presets
                presetButtons[2].setVisibility(View.VISIBLE);
                presetButtons[1].setText(eqList.get(1).getPresetName());
                presetButtons[2].setText(eqList.get(0).getPresetName());
                // With two presets, selection 0 is on button 2 and selection 1 is on button 1.
                if (selectedIndex == 0) {
                    presetButtons[2].setTextColor(getColor(R.color.white));
                    presetButtons[2].setBackground(getDrawable(R.drawable.custom_eq_selected));
                } else {
                    presetButtons[1].setTextColor(getColor(R.color.white));
                    presetButtons[1].setBackground(getDrawable(R.drawable.custom_eq_selected));
                }
            }
            return;
        }
         // Three presets: button i shows preset (size - 1 - i)
         presetButtons[2].setVisibility(View.VISIBLE);
         for (int i = 0; i < 3; i++) {
            presetButtons[i].setText(eqList.get((eqList.size() - 1 - i)).getPresetName() );
         }
         // Highlight the button showing the selected preset
         presetButtons[presetButtons.length- 1 - selectedIndex].setTextColor(getColor(R.color.white));
         presetButtons[presetButtons.length- 1 - selectedIndex].setBackground(getDrawable(R.drawable.custom_eq_selected));
    }

    /**
     * Picks the lowest free presetId as the new slot. With one preset, id 0 taken gives 1 and
     * otherwise 0. With two, ids {0,1} give 2, {0,2} give 1, and {1,2} leave the default 0. The
     * default name is numbered slot + 1, e.g. slot 2 gives "3".
     */
    private void showAddDialog() {
        if (eqList.size() >= 3) {
            return;
        }
        NameInputDialogAlt dialog = new NameInputDialogAlt(this, R.style.dialog);
        dialog.initViews(20);
        dialog.setItems(eqList);
        // Pick the free preset slot, which also numbers the default name
        int defaultIndex = 0;
        if (eqList.size() == 1) {
            defaultIndex = eqList.get(0).getPresetId() > 0 ? 0 : 1;
        }else{
            if (eqList.get(0).getPresetId() == 0 || eqList.get(1).getPresetId() == 0){
                if (1 == eqList.get(0).getPresetId() || 1 == eqList.get(1).getPresetId()){
                    defaultIndex = 2;
                }else{
                    defaultIndex = 1;
                }
            }
        }
        dialog.setText(String.format(getString(R.string.major_eq_custom_eq_name), defaultIndex + 1 + ""));
        dialog.setTitle(getString(R.string.major_eq_custom_eq_add));
        dialog.setHint(getString(R.string.major_eq_custom_eq_new_name));
        int finalDefaultIndex = defaultIndex;
        dialog.setListener(new NameInputDialogAlt.NameConfirmListenerAlt() {
            @Override
            public void onConfirm(String name) {
                EqualizerPreset eqInfo1 = new EqualizerPreset();
                eqInfo1.setPresetId(finalDefaultIndex);
                eqInfo1.setPresetName(name);
                Map<Integer, Integer> levelMap = new HashMap<>();
                for (int i = 0; i <  10 ; i++){
                    levelMap.put(i, 0);
                }
                eqInfo1.setBandLevels(levelMap);
                // Insert in slot order, the same order loadEqList rebuilds the list in.
                int insertPos = 0;
                while (insertPos < eqList.size() && eqList.get(insertPos).getPresetId() < finalDefaultIndex) {
                    insertPos++;
                }
                eqList.add(insertPos, eqInfo1);
                // Without -1, selectPreset would skip its work when insertPos equals the old
                // selection, and the bars and buttons would keep showing the previous preset.
                selectedIndex = -1;
                selectPreset(insertPos);
                refreshPresetButtons();
                applyBandsToSeekBars();
                // Writes the new preset to the slot for its presetId so that later loads of the
                // list find it.
                saveSelectedEq();
            }
        });
        dialog.show();
    }

    /**
     * Returns silently for an out-of-range selection. For each stored band it sets the bar range,
     * animates to level - minGain (e.g. level -3 to progress 3) and replaces the listener, so each
     * bar has one listener bound to the current selection.
     */
    private void applyBandsToSeekBars() {
        if (selectedIndex < 0 || selectedIndex >= eqList.size()){
            return;
        }
        for (int i = 0; i < (eqList.get(selectedIndex).getBandLevels().size()); i++) {
            if (seekBars.length > i) {
                seekBars[i].setMax(maxGain - minGain);
                int val = eqList.get(selectedIndex).getBandLevel(i) - minGain;

                seekBars[i].setOnSeekBarChangeListener(null);
                // Smoothly animate seekBars[i] to val
                animateSeekBar(i, val);
                seekBars[i].setTag(i);
                int finalI = i;
                seekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // While dragging, only the neighbouring bars' bounds follow; the level is
                        // stored only when the touch ends.
                        syncNeighbourBounds(finalI);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // If either earbud reports no battery, the change is refused, and
                        // reapplying the stored levels animates the bar back to its saved value.
                        if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
                            makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
                            applyBandsToSeekBars();
                            return;
                        }
                        if (eqList.size() > selectedIndex && selectedIndex >= 0){
                            // Converts progress back to a level, e.g. progress 9 gives 9 + (-6) =
                            // 3. The level is then saved to its slot and sent live.
                            eqList.get(selectedIndex).setBandLevel(finalI, seekBar.getProgress() + minGain);
                            saveSelectedEq();
                            sendEqCmd(false);
                        }

                    }
                });
            }
        }
    }

    /**
     * Chooses the preference slot by presetId rather than list position: id 0, 1 or 2 go to slots
     * 1, 2 or 3. selectedIndex must be valid when this is called.
     */
    private void saveSelectedEq(){
        int presetId = eqList.get(selectedIndex).getPresetId();
        if (presetId == 0) {
            AppPreferences.setCustomEqInfo1(eqList.get(selectedIndex).toJson());
        }else if (presetId == 1) {
            AppPreferences.setCustomEqInfo2(eqList.get(selectedIndex).toJson());
        }else if (presetId == 2) {
            AppPreferences.setCustomEqInfo3(eqList.get(selectedIndex).toJson());
        }
    }

    /**
     * Sets all ten bands of the selected preset to 0, then redraws, saves and sends live.
     */
    private void resetEq() {
        Map<Integer, Integer> levelMap = new HashMap<>();
        for (int i = 0; i <  10 ; i++){
            levelMap.put(i, 0);
        }
        eqList.get(selectedIndex).setBandLevels(levelMap);
        applyBandsToSeekBars();
        saveSelectedEq();
        sendEqCmd(false);
    }

    /**
     * sync false is a live update made while editing and sets sending to true. sync true is the
     * final send on leaving and clears sending, so the PEQ_INFO reply finishes the activity. If a
     * sync send is refused for low battery, the dialog is hidden and sending is cleared, so the
     * next back press leaves directly.
     */
    private void sendEqCmd(Boolean sync){
        if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
            makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
            if (sync) {
                sending = false;
                handler.obtainMessage(52).sendToTarget();
            }
            return ;
        }
        sending = !sync;
        Logger2.warn("EF906","sendEQCmd: " + sync);
        LorvevelEQPayload payload = new LorvevelEQPayload();
        payload.setSampleRate(44100);
        LinkedList<LorvevelEQPayload.EQIDParam> iirParams = buildEqParams();
        // The band count always equals the list length, which is bandCount (10).
        payload.setBandCount(iirParams.size());
        payload.setIirParams(iirParams);


        LorvevelSdk.getInstance().getPeqControl().setEQSetting(101, payload, sync, new SetEqListener());
    }

    /**
     * Ignores replies while sending is true, so only a reply to a sync send can disconnect OTA and
     * finish. A failed status only logs and shows a toast, and the activity stays open.
     */
    class SetEqListener implements LorvevelDeviceListener {
        @Override
        public void onChanged(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {
            Logger2.warn("EF906","SetEQSettingListener onChanged");

            if (lorvevelBaseMsg.getMsgID() == LorvevelMessageID.PEQ_INFO && !sending) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    handler.obtainMessage(52).sendToTarget();
                }

                if (lorvevelStatusCode == LorvevelStatusCode.STATUS_SUCCESS) {
                    OtaFacade.getInstance(N2Application.getInstance()).disconnect();
                    finish();
                } else {
                    Logger2.warn("EF906","PEQ_INFO save fail");
                    makeText(getString(R.string.reduction_activity_text_2));
                }
            }
        }

        @Override
        public void onRead(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {

        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onGetMessage(IntStringPair message) {
        LogHelper.logDebug("message.type = " + message.code);
        if (message.code == 100 || message.code == 99) {
            if (message.text.equals(CommandType.SET_CUSTOM_EQ.getUIName())) {
                if (message.code == 100) {
                    BtInstruction instruction = BluetoothClientControl.getDeviceState();
                    if (instruction == null || instruction.eq == 12) {
                        return;
                    }
                    sendCmd(CommandBuilder.buildDoubleClickQuery());

                } else {
                    makeText(getString(R.string.reduction_activity_text_2));
                }
            }
        }else if (message.code == 24) {
            if (message.text.equals(CommandType.GET_CUSTOM_EQ.getUIName())) {
                Logger2.trace("updateFC=========================================BT_CMD_SUCCESS ");
                updateFromDevice();
            }
        }
    }

    /**
     * Logs each device band with its local parameters, so deviceVals must not be longer than the
     * ten-entry arrays. It then selects the first stored preset whose levels equal the device's.
     * sync stays false, so every send made here is live.
     */
    private void updateFromDevice(){
        int[] deviceVals = BluetoothClientControl.getDeviceState().getLevelProgress();
        Boolean sync = false;
        for (int i = 0; i < deviceVals.length; i++) {
            Logger2.trace("updateFC------------------------i = " + i);
            Logger2.trace("updateFC=========================================type =" + filterTypes[i]);
            Logger2.trace("updateFC-----FC =" + frequencies[i]);
            Logger2.trace("updateFC-----Q =" + qValues[i]);
            Logger2.trace("updateFC-----vals =" + deviceVals[i]);
        }

        // Select the stored preset matching the device levels; otherwise resend the current one.
        boolean matched = false;
        for (int i = 0; i < eqList.size(); i++) {
            if (matchesEq(deviceVals, eqList.get(i))) {
                // The matching preset is resent unless the device's eq is 12. selectPreset sends
                // again only if the match is not already selected.
                if (BluetoothClientControl.getDeviceState().eq != 12) {
                    sendEqCmd(sync);
                }
                selectPreset(i);
                matched = true;
                break;
            }
        }
        if (!matched) {
            sendEqCmd(sync);
        }
    }

    /**
     * Requires exact element-wise equality and equal lengths. A null array or preset, or a length
     * mismatch, counts as no match.
     */
    private boolean matchesEq(int[] deviceVals, EqualizerPreset preset) {
        if (deviceVals == null || preset == null || deviceVals.length != preset.getBandLevels().size()){
            return false;
        }
        for (int i = 0; i < deviceVals.length; i++) {
            if (deviceVals[i] != preset.getBandLevel(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connectLorvevel();
    }

    /**
     * Runs from the bar's current progress to the target over 400 ms, e.g. 6 to 3, and updates the
     * neighbour bounds on every frame so they track the moving bar.
     */
    private void animateSeekBar(int index, int targetProgress) {
        // Animate seekBars[index] to targetProgress over 400ms
        ValueAnimator animator = ValueAnimator.ofInt(seekBars[index].getProgress(), targetProgress);
        animator.setDuration(400L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                seekBars[index].setProgress(animatedValue);
                syncNeighbourBounds(index);
            }
        });
        animator.start();
    }

    /**
     * Sends bar i's progress to bar i - 1 as its right bound and to bar i + 1 as its left bound;
     * the end bars have only one neighbour. Out-of-range indices are ignored.
     */
    private void syncNeighbourBounds(int i) {
        if (seekBars.length > i && i >= 0) {
            // Pass this progress to the previous bar as its right bound
            if (i > 0) {
                seekBars[i - 1].setRightProgress(seekBars[i].getProgress());
            }
            // Pass this progress to the next bar as its left bound
            if (seekBars.length - 1 > i) {
                seekBars[i + 1].setLeftProgress(seekBars[i].getProgress());
            }
        }
    }

    @Override
    protected void initListener() {
        presetButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });
        presetButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectClicked();
            }
        });
        presetButtons[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManagerClicked();
            }
        });

        managerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EF906CustomEQActivity.this, CustomEQManagerActivity.class);
                startActivityForResult(intent, 213);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEq();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.trace("onActivityResult requestCode = " + requestCode);
        Logger2.trace("onActivityResult resultCode = " + resultCode);
        if (requestCode == 213){
            if (resultCode == RESULT_OK) {
                loadEqList();
                applyBandsToSeekBars();
                refreshPresetButtons();
            }
        }
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        resetButton = findViewById(R.id.reset_btn);

        // btn1 to btn3 fill indices 0 to 2, which is the order refreshPresetButtons and
        // initListener rely on.
        presetButtons[2] = findViewById(R.id.btn3);
        presetButtons[1] = findViewById(R.id.btn2);
        presetButtons[0] = findViewById(R.id.btn1);
        managerButton = findViewById(R.id.manager_button);
        for (int i = 0; i < progressIds.length; i++) {
            seekBars[i] = findViewById(progressIds[i]);
            seekBars[i].setTag(i);
        }
        for (int i = 0; i < hzIds.length; i++) {
            TextView tv = findViewById(hzIds[i]);
            int hz = Math.round(frequencies[i]);
            tv.setText(Integer.toString(hz));
        }

        minEqText = findViewById(R.id.mineq);
        maxEqText = findViewById(R.id.maxeq);
    }

    /**
     * All three preset handlers refuse to act while either earbud reports no battery. Here, a free
     * slot opens the add dialog; with three presets, button 0 shows eqList[2], so that preset is
     * selected.
     */
    private void onAddClicked() {
        if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
            showToast(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
            return ;
        }
        if (eqList.size() < 3) {
            showAddDialog();
        } else {
            selectPreset(2);
        }
    }

    /**
     * Button 1 shows eqList[0] when there is one preset and eqList[1] otherwise, so this selects
     * the matching index.
     */
    private void onSelectClicked() {
        if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
            showToast(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
            return ;
        }
        if (eqList.size() == 1) {
            selectPreset(0);
        } else if (eqList.size() == 2) {
            selectPreset(1);
        } else if (eqList.size() >= 2) {
            selectPreset(1);
        }
    }

    /**
     * Button 2 is visible only with two or more presets, where it shows eqList[0].
     */
    private void onManagerClicked() {
        if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
            showToast(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
            return ;
        }
        if (eqList.size() > 1) {
            selectPreset(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and clears the OTA listener before the activity goes away, so later
        // connection callbacks no longer reach this instance.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        OtaFacade.getInstance(N2Application.getInstance()).setConnectionListener(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one peaking band per index with gain = level / 2 + per-band offset - 9. The division
     * is integer and truncates toward zero. For example, band 4 at level 3 gives 1 + (-14.71) - 9
     * = -22.71, and band 0 at level -3 gives -1 + 0 - 9 = -10.0.
     */
    private LinkedList<LorvevelEQPayload.EQIDParam> buildEqParams() {
        float[] eqGain = {0.0f, -1.4f, -3.0f, -4.5f, -14.71f, 7.82f, -8.2f ,-3.07f, 5.0f, 6.0f};
        LinkedList<LorvevelEQPayload.EQIDParam> iirParams = new LinkedList<>();
        for (int i = 0; i < (bandCount); i++) {
            LorvevelEQPayload.EQIDParam id = new LorvevelEQPayload.EQIDParam();
            Float fc = frequencies[i];
            Float g = (float) (eqList.get(selectedIndex).getBandLevel(i) / 2) + eqGain[i] - 9.0f;
            Float q = qValues[i];
            Logger2.trace( "EQIDParam: " + this.frequencies[i] + ", " + g + "," + q);

            if (i < (bandCount)) {
                id.setBandType(0);
                id.setFrequency(fc);
                id.setGainValue(g);
                id.setQValue(q);
            }
            iirParams.add(id);
        }
        return iirParams;
    }


}
