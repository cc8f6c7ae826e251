/*
 * Edits up to three ten-band custom equalizer presets, stores each in one of three preference
 * slots, and sends the selected curve to the connected Bluetooth device. Presets live in
 * customEqs. A preset's list position (currentIndex) is separate from its presetId, and only the
 * presetId picks its storage slot. The seek bars show the selected preset; finishing a drag writes
 * the level back, saves it and sends a command built from the per-band filter type, center
 * frequency and quality tables. EventBus results for the set and get commands either query the
 * device further or pull the device's levels into a matching or the current preset.
 */
package com.draritra.n2.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.equalizer.view.CustomEQSeekBar;
import com.draritra.equalizer.view.NameInputDialogAlt;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.EqualizerPreset;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.utils.AppPreferences;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.common.Logger2;
import com.priderio.life.R;
import com.priderio.life.bluetooth.command.BtInstruction;
import com.priderio.life.bluetooth.command.CommandType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomEQActivity extends BaseActivity.N2BaseActivity {

    /**
     * Layout ids of the ten band seek bars, in band order; position i here is band i everywhere
     * else.
     */
    private static final int[] eqProgressIds = {
            R.id.progress_eq0, R.id.progress_eq1, R.id.progress_eq2, R.id.progress_eq3, R.id.progress_eq4,
            R.id.progress_eq5, R.id.progress_eq6, R.id.progress_eq7, R.id.progress_eq8, R.id.progress_eq9
    };
    private static final int[] eqHzIds = {
            R.id.eq0_hz, R.id.eq1_hz, R.id.eq2_hz, R.id.eq3_hz, R.id.eq4_hz,
            R.id.eq5_hz, R.id.eq6_hz, R.id.eq7_hz, R.id.eq8_hz, R.id.eq9_hz
    };

    private TextView resetButton;
    /**
     * Filled in findViewById in band order; refreshSeekBars and syncNeighborProgress index it by
     * band.
     */
    private final CustomEQSeekBar[] seekBars = new CustomEQSeekBar[10];
    /**
     * Default per-band tables; onCreate swaps all three for two device models, and every equalizer
     * command reads them together by band.
     */
    private int[] centerFrequencies = new int[]{69, 282, 682, 1234, 2013, 3107, 4641, 6794, 9815, 14053};
    private int[] qualities = new int[]{60, 70, 80, 90, 100, 140, 150, 200, 220, 200};
    private int[] filterTypes = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private final List<EqualizerPreset> customEqs = new ArrayList<>();
    /**
     * Band levels run from minGain to maxGain, so a bar's range is 0..12 and its progress is level
     * minus minGain, e.g. level 0 shows as 6.
     */
    private short minGain = -6;
    private short maxGain = 6;
    /**
     * Position in customEqs, not a presetId.
     */
    private int currentIndex = 1;
    /**
     * Buttons show presets in reverse list order, so button i holds customEqs[size-1-i] when all
     * three exist.
     */
    private TextView[] presetButtons = new TextView[3];
    private TextView managerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityName(EqualizerActivity.class);
        isMusicOrSports = 1;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // The tables are replaced before any command is built or any frequency label is filled, so
        // both use the device-specific values.
        if (DeviceUtils.isHc905(N2Application.getInstance().getDeviceInfo())) {
            centerFrequencies = new int[]{100, 229, 682, 1232, 2570, 3107, 4641, 6749, 9550, 14500};
            qualities = new int[]{80, 80, 80, 90, 140, 140, 150, 180, 110, 60};
            filterTypes = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 2};
        } else if (DeviceUtils.isHc306(N2Application.getInstance().getDeviceInfo())) {
            centerFrequencies = new int[]{100, 250, 1000, 1475, 2600, 3700, 5500, 6800, 9550, 13000};
            qualities = new int[]{40, 120, 100, 180, 140, 60, 100, 300, 100, 60};
            filterTypes = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 2};
        }
        setContentView(R.layout.activity_custom_eq_layout);
        loadCustomEqs();
        refreshSeekBars();
        refreshPresetButtons();
    }

    private void loadCustomEqs() {
        // Rebuilds the list from the three preference slots in slot order, skipping slots that
        // parse to null. With slots 2 and 3 filled, index 0 holds presetId 1.
        currentIndex = 0;
        customEqs.clear();
        EqualizerPreset info1 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo1());
        EqualizerPreset info2 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo2());
        EqualizerPreset info3 = EqualizerPreset.fromJson(AppPreferences.getCustomEqInfo3());
        if (info1 != null) {
            customEqs.add(info1);
        }
        if (info2 != null) {
            customEqs.add(info2);
        }
        if (info3 != null) {
            customEqs.add(info3);
        }
        currentIndex = AppPreferences.getCustomEqInfoSelected();
        // A saved selection past the end of the list, e.g. 2 with only two presets, falls back to
        // 0 and is stored again.
        if (customEqs.size() <= currentIndex) {
            currentIndex = 0;
            AppPreferences.setCustomEqInfoSelected(currentIndex);
        }
        // With no stored presets, a flat preset is created in slot 1, so the list is never empty
        // after loading.
        if (customEqs.size() == 0) {
            currentIndex = 0;
            EqualizerPreset defaultEq = new EqualizerPreset();
            defaultEq.setPresetId(0);
            defaultEq.setPresetName(getString(R.string.major_eq_custom_eq1));
            Map<Integer, Integer> defaultEffects = new HashMap<>();
            for (int i = 0; i < 10; i++) {
                defaultEffects.put(i, 0);
            }
            defaultEq.setBandLevels(defaultEffects);
            AppPreferences.setCustomEqInfo1(defaultEq.toJson());
            customEqs.add(defaultEq);
        }
    }

    private void selectPreset(int index) {
        // When a supported earbud reports either battery at or below zero, the switch is refused
        // and the bars are redrawn from the stored preset.
        if (DeviceUtils.isSupportedEarbud(getDeviceInfo())) {
            if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
                makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
                refreshSeekBars();
                return;
            }
        }
        // Reselecting the current preset does nothing, so no command is resent.
        if (index != currentIndex) {
            currentIndex = index;
            AppPreferences.setCustomEqInfoSelected(currentIndex);
            refreshPresetButtons();
            refreshSeekBars();
            sendEqToDevice();
        }
    }

    private void refreshPresetButtons() {
        // Every button is reset to the unselected look first, and then the selected one is
        // highlighted.
        for (int i = 0; i < 3; i++) {
            presetButtons[i].setTextColor(getColor(R.color.black));
            presetButtons[i].setBackground(getDrawable(R.drawable.custom_eq_btn_bg));
        }
        // With fewer than three presets, button 0 becomes the add button and the rest show the
        // presets in reverse order.
        if (customEqs.size() < 3) {
            presetButtons[0].setText("");
            presetButtons[0].setBackground(getDrawable(R.drawable.custom_eq_add));
            if (customEqs.size() == 1) {
                presetButtons[1].setTextColor(getColor(R.color.white));
                presetButtons[1].setBackground(getDrawable(R.drawable.custom_eq_selected));
                presetButtons[1].setText(customEqs.get(0).getPresetName());
                presetButtons[2].setVisibility(View.INVISIBLE);
            } else if (customEqs.size() == 2) {
                presetButtons[2].setVisibility(View.VISIBLE);
                presetButtons[1].setText(customEqs.get(1).getPresetName());
                presetButtons[2].setText(customEqs.get(0).getPresetName());
                if (currentIndex == 0) {
                    presetButtons[2].setTextColor(getColor(R.color.white));
                    presetButtons[2].setBackground(getDrawable(R.drawable.custom_eq_selected));
                } else {
                    presetButtons[1].setTextColor(getColor(R.color.white));
                    presetButtons[1].setBackground(getDrawable(R.drawable.custom_eq_selected));
                }
            }
        } else {
            presetButtons[2].setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                presetButtons[i].setText(customEqs.get(customEqs.size() - 1 - i).getPresetName());
            }
            // With three presets, button 2 - currentIndex is highlighted, e.g. currentIndex 0
            // lights button 2.
            presetButtons[(presetButtons.length - 1) - currentIndex].setTextColor(getColor(R.color.white));
            presetButtons[(presetButtons.length - 1) - currentIndex].setBackground(getDrawable(R.drawable.custom_eq_selected));
        }
    }

    private void showAddDialog() {
        if (DeviceUtils.isSupportedEarbud(getDeviceInfo())) {
            if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
                showToast(getString(R.string.major_eq_custom_eq_create_fail));
                return;
            }
        }
        if (customEqs.size() < 3) {
            NameInputDialogAlt dialogAlt = new NameInputDialogAlt(this, R.style.dialog);
            dialogAlt.initViews(20);
            dialogAlt.setItems(customEqs);
            // Picks the first presetId not already taken. For one preset: id 0 gives 1, otherwise
            // 0. For two: ids {0,2} give 1, {0,1} give 2, and {1,2} leave 0.
            int presetId = 0;
            if (customEqs.size() == 1) {
                if (customEqs.get(0).getPresetId() <= 0) {
                    presetId = 1;
                } else {
                    presetId = 0;
                }
            } else if (customEqs.get(0).getPresetId() == 0 || customEqs.get(1).getPresetId() == 0) {
                if (1 != customEqs.get(0).getPresetId() && 1 != customEqs.get(1).getPresetId()) {
                    presetId = 1;
                } else {
                    presetId = 2;
                }
            }
            // The suggested name uses presetId + 1, e.g. id 1 suggests number 2.
            dialogAlt.setText(String.format(getString(R.string.major_eq_custom_eq_name), "" + (presetId + 1)));
            dialogAlt.setTitle(getString(R.string.major_eq_custom_eq_add));
            dialogAlt.setHint(getString(R.string.major_eq_custom_eq_new_name));
            int finalPresetId = presetId;
            dialogAlt.setListener(new NameInputDialogAlt.NameConfirmListenerAlt() {
                @Override
                public void onConfirm(String name) {
                    EqualizerPreset effect = new EqualizerPreset();
                    effect.setPresetId(finalPresetId);
                    effect.setPresetName(name);
                    Map<Integer, Integer> defaultEffects = new HashMap<>();
                    for (int i = 0; i < 10; i++) {
                        defaultEffects.put(i, 0);
                    }
                    effect.setBandLevels(defaultEffects);
                    // The new flat preset is appended, selected by its list position, sent, and
                    // then saved to the slot chosen by finalPresetId.
                    customEqs.add(effect);
                    selectPreset(customEqs.size() - 1);
                    refreshPresetButtons();
                    refreshSeekBars();
                    saveCurrentEq();
                }
            });
            dialogAlt.show();
        }
    }

    private void refreshSeekBars() {
        // Only the first ten band levels get bars; any extra levels are ignored by the
        // seekBars.length check.
        if (currentIndex >= 0 && currentIndex < customEqs.size()) {
            EqualizerPreset eq = customEqs.get(currentIndex);
            for (int i = 0; i < eq.getBandLevels().size(); i++) {
                if (seekBars.length > i) {
                    seekBars[i].setMax(maxGain - minGain);
                    final int progress = eq.getBandLevel(i) - minGain;
                    final int band = i;
                    // The previous listener, which captured an older band value, is dropped so
                    // each bar keeps a single listener tied to this preset.
                    seekBars[i].setOnSeekBarChangeListener(null);
                    animateSeekBar(band, progress);
                    seekBars[i].setTag(band);
                    seekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if (DeviceUtils.isSupportedEarbud(getDeviceInfo())) {
                                if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
                                    makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
                                    refreshSeekBars();
                                    return;
                                }
                            }
                            // On release, progress is turned back into a level, e.g. progress 9
                            // becomes 9 + (-6) = 3, then saved and sent.
                            if (customEqs.size() > currentIndex && currentIndex >= 0) {
                                customEqs.get(currentIndex).setBandLevel(band, seekBar.getProgress() + minGain);
                                saveCurrentEq();
                                sendEqToDevice();
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Fires for drags and for animated progress, keeping the neighbours'
                            // drawn edges in step.
                            syncNeighborProgress(band);
                        }
                    });
                }
            }
        }
    }

    private void saveCurrentEq() {
        // Writes to the slot chosen by presetId 0, 1 or 2; any other id is not stored.
        int presetId = customEqs.get(currentIndex).getPresetId();
        if (presetId == 0) {
            AppPreferences.setCustomEqInfo1(customEqs.get(currentIndex).toJson());
        } else if (presetId == 1) {
            AppPreferences.setCustomEqInfo2(customEqs.get(currentIndex).toJson());
        } else if (presetId == 2) {
            AppPreferences.setCustomEqInfo3(customEqs.get(currentIndex).toJson());
        }
    }

    private void resetCurrentEq() {
        if (DeviceUtils.isSupportedEarbud(getDeviceInfo())) {
            if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
                makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
                refreshSeekBars();
                return;
            }
        }
        // Flattens all ten bands to 0, which moves each bar to progress 6, then saves and sends.
        Map<Integer, Integer> defaultEffects = new HashMap<>();
        for (int i = 0; i < 10; i++) {
            defaultEffects.put(i, 0);
        }
        customEqs.get(currentIndex).setBandLevels(defaultEffects);
        refreshSeekBars();
        saveCurrentEq();
        sendEqToDevice();
    }

    private void sendEqToDevice() {
        if (DeviceUtils.isSupportedEarbud(getDeviceInfo())) {
            if (BluetoothClientControl.getDeviceState().leftBattery <= 0 || BluetoothClientControl.getDeviceState().rightBattery <= 0) {
                makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
                refreshSeekBars();
                return;
            }
        }
        // The command combines the three per-band tables with the selected preset's levels.
        mService.getSppManager().send(CommandBuilder.buildEqualizerCommand(filterTypes, centerFrequencies, qualities, customEqs.get(currentIndex)));
    }

    /**
     * Delivered on the main thread, because the handlers change views and send commands.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onGetMessage(IntStringPair intStringPair) {
        LogHelper.logDebug("message.type = " + intStringPair.code);
        // For SET_CUSTOM_EQ, code 100 triggers a lock query unless the device type is 12, and
        // 99 shows a message; code 24 for GET_CUSTOM_EQ pulls the device levels.
        if (intStringPair.code == 100 || intStringPair.code == 99) {
            if (intStringPair.text.equals(CommandType.SET_CUSTOM_EQ.getUIName())) {
                if (intStringPair.code == 100) {
                    BtInstruction instruction = BluetoothClientControl.getDeviceState();
                    if (instruction != null && instruction.getDeviceType() != 12) {
                        sendCmd(CommandBuilder.buildDoubleClickQuery());
                    }
                } else {
                    makeText(getString(R.string.reduction_activity_text_2));
                }
            }
        } else if (intStringPair.code == 24) {
            if (intStringPair.text.equals(CommandType.GET_CUSTOM_EQ.getUIName())) {
                Logger2.trace("updateFC=========================================BT_CMD_SUCCESS ");
                syncFromDevice();
            }
        }
    }

    private void syncFromDevice() {
        // Device levels are compared with and copied into presets as levels, in the same units as
        // the band levels.
        int[] vals = BluetoothClientControl.getDeviceState().getLevelProgress();
        for (int i = 0; i < vals.length; i++) {
            Logger2.trace("updateFC------------------------i = " + i);
            Logger2.trace("updateFC=========================================type =" + filterTypes[i]);
            Logger2.trace("updateFC-----FC =" + centerFrequencies[i]);
            Logger2.trace("updateFC-----Q =" + qualities[i]);
            Logger2.trace("updateFC-----vals =" + vals[i]);
        }
        // If a stored preset matches the device curve exactly, it is selected. The send just
        // before that still uses the previous currentIndex; selectPreset sends the matching preset
        // only when it differs.
        for (int i = 0; i < customEqs.size(); i++) {
            if (isSameCurve(vals, customEqs.get(i))) {
                if (BluetoothClientControl.getDeviceState().getDeviceType() != 12) {
                    sendEqToDevice();
                }
                selectPreset(i);
                return;
            }
        }
        // With no match, the first ten device levels overwrite the current preset and are saved
        // without being resent.
        Map<Integer, Integer> defaultEffects = new HashMap<>();
        for (int i = 0; i < 10; i++) {
            defaultEffects.put(i, vals[i]);
        }
        customEqs.get(currentIndex).setBandLevels(defaultEffects);
        refreshSeekBars();
        saveCurrentEq();
    }

    private boolean isSameCurve(int[] vals, EqualizerPreset eq) {
        // True only when both inputs are non-null, the counts are equal and every band level
        // matches.
        boolean result = false;
        if (vals != null && eq != null) {
            if (vals.length == eq.getBandLevels().size()) {
                result = true;
                for (int i = 0; i < vals.length; i++) {
                    if (vals[i] != eq.getBandLevel(i)) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Once the service is available, the device is sent the center frequency table for its
        // bands.
        mService.getSppManager().send(CommandBuilder.buildEqBandsCommand(centerFrequencies));
    }

    private void animateSeekBar(final int index, int progress) {
        // Animates over 400 ms from the bar's current progress to the target, updating its
        // neighbours on every frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(seekBars[index].getProgress(), progress);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                seekBars[index].setProgress((int) animation.getAnimatedValue());
                syncNeighborProgress(index);
            }
        });
        valueAnimator.start();
    }

    /**
     * The bar on the left gets this bar's progress as its right edge and the bar on the right as
     * its left edge. The first and last bars have only one neighbour.
     */
    private void syncNeighborProgress(final int index) {
        if (seekBars.length > index && index >= 0) {
            if (index > 0) {
                seekBars[index - 1].setRightProgress(seekBars[index].getProgress());
            }
            if (seekBars.length - 1 > index) {
                seekBars[index + 1].setLeftProgress(seekBars[index].getProgress());
            }
        }
    }

    @Override
    protected void initListener() {
        presetButtons[0].setOnClickListener(v -> onFirstPresetClicked());
        presetButtons[1].setOnClickListener(v -> onSecondPresetClicked());
        presetButtons[2].setOnClickListener(v -> onThirdPresetClicked());
        managerButton.setOnClickListener(v -> {
            Intent intent = new Intent(CustomEQActivity.this, CustomEQManagerActivity.class);
            // Request code 213 is matched in onActivityResult to reload the presets after managing
            // them.
            startActivityForResult(intent, 213);
        });
        resetButton.setOnClickListener(v -> resetCurrentEq());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.trace("onActivityResult requestCode = " + requestCode);
        Logger2.trace("onActivityResult resultCode = " + resultCode);
        if (requestCode == 213) {
            if (resultCode == RESULT_OK) {
                // The manager may have renamed or removed presets, so the list, selection and
                // buttons are rebuilt from the stored slots.
                loadCustomEqs();
                refreshSeekBars();
                refreshPresetButtons();
            }
        }
    }

    private void onFirstPresetClicked() {
        // Button 0 adds a preset while fewer than three exist; otherwise it shows list index 2.
        if (customEqs.size() < 3) {
            showAddDialog();
        } else {
            selectPreset(2);
        }
    }

    private void onSecondPresetClicked() {
        // Button 1 shows list index 0 when there is one preset and list index 1 when there are two
        // or more.
        if (customEqs.size() == 1) {
            selectPreset(0);
        } else if (customEqs.size() >= 2) {
            selectPreset(1);
        }
    }

    private void onThirdPresetClicked() {
        // Button 2 is visible only with two or more presets and always shows list index 0.
        if (customEqs.size() > 1) {
            selectPreset(0);
        }
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        resetButton = findViewById(R.id.reset_btn);
        presetButtons[2] = findViewById(R.id.btn3);
        presetButtons[1] = findViewById(R.id.btn2);
        presetButtons[0] = findViewById(R.id.btn1);
        managerButton = findViewById(R.id.manager_button);
        for (int i = 0; i < eqProgressIds.length; i++) {
            seekBars[i] = findViewById(eqProgressIds[i]);
            // The tag records the band index of each bar; refreshSeekBars sets it again.
            seekBars[i].setTag(i);
        }
        for (int i = 0; i < eqHzIds.length; i++) {
            TextView hzText = findViewById(eqHzIds[i]);
            // Frequency labels show the center frequency table as it stands at this call.
            hzText.setText(Integer.toString(centerFrequencies[i]));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop once the screen is gone.
        EventBus.getDefault().unregister(this);
    }
}
