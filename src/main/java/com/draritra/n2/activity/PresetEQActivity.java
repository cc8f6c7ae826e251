/*
 * Shows a grid of preset equalizer names and sends the chosen preset's index to the connected
 * device. onCreate registers for EventBus messages, fills presetBands with the twelve preset
 * arrays, picks the name array for the device model, and populateItems builds one grid cell per
 * name, marking the device's current EQ index as selected. A tap on a cell checks the earbud
 * status, sends the set-EQ command, records the index locally and makes rootView visible, then
 * restyles the old and new cells and draws the new preset's curve. The device's reply arrives as
 * an IntStringPair on the main thread, shows a message and hides rootView again.
 */
package com.draritra.n2.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.IntStringPair;
import com.draritra.n2.model.SelectableItem;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.equalizer.view.CurveView;
import com.priderio.life.R;
import com.priderio.life.bluetooth.command.CommandType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PresetEQActivity extends N2BaseActivity {

    /**
     * Twelve arrays of ten values each; initPresetBands adds them in order, so preset index i
     * draws PRESET_(i+1) through curveView.setData.
     */
    public final static int[] PRESET_1 = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
    public final static int[] PRESET_2 = {1, 3, 5, 6, 6, 6, 6, 6, 6, 6};
    public final static int[] PRESET_3 = {12, 7, 6, 6, 6, 6, 6, 6, 6, 6};
    public final static int[] PRESET_4 = {12, 6, 8, 6, 8, 9, 9, 8, 7, 6};
    public final static int[] PRESET_5 = {11, 8, 6, 7, 6, 6, 6, 7, 8, 9};
    public final static int[] PRESET_6 = {1, 6, 9, 11, 11, 11, 10, 6, 6, 6};
    public final static int[] PRESET_7 = {12, 6, 7, 10, 9, 7, 6, 5, 5, 5};
    public final static int[] PRESET_8 = {12, 6, 4, 12, 9, 7, 6, 6, 9, 10};
    public final static int[] PRESET_9 = {11, 7, 4, 7, 8, 8, 7, 6, 7, 9};
    public final static int[] PRESET_10 = {1, 5, 8, 8, 6, 4, 3, 6, 8, 6};
    public final static int[] PRESET_11 = {4, 6, 8, 8, 9, 8, 6, 4, 4, 6};
    public final static int[] PRESET_12 = {2, 6, 9, 11, 11, 10, 9, 7, 6, 6};

    private final List<SelectableItem> presetItems = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>(); // 视图缓存
    /**
     * Indexed like presetNames; a name at index 12 or above has no curve, and the range check in
     * updateItemStyle skips drawing for it.
     */
    private final List<int[]> presetBands = new ArrayList<>();
    /**
     * -1 means no cell is selected.
     */
    private int selectedIndex = -1;
    public static String[] presetNames;
    private LayoutInflater inflater;
    private TextView selectedText;
    private GridLayout eqGrid;
    private CurveView curveView;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preset_eq_activity);
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
        });
        selectedText = findViewById(R.id.selected_txt);
        eqGrid = findViewById(R.id.eq_list);
        curveView = findViewById(R.id.curve_view);
        rootView = findViewById(R.id.root);
        EventBus.getDefault().register(this);
        initPresetBands();
        // eq_content is the default; legacy-control models and headset models both use
        // preset_eq_content.
        presetNames = getResources().getStringArray(R.array.eq_content);
        if (DeviceUtils.hasLegacyControls(getDeviceInfo())) {
            presetNames = getResources().getStringArray(R.array.preset_eq_content);
        } else if (DeviceUtils.isHeadsetModel(getDeviceInfo())) {
            presetNames = getResources().getStringArray(R.array.preset_eq_content);
        }
        inflater = LayoutInflater.from(this);
        populateItems();
    }


    private void populateItems() {
        // If the device's stored EQ index matches no name position, no cell starts selected and
        // selectedIndex stays -1.
        int gameModeIndex = BluetoothClientControl.getDeviceState().getEq();
        for (int i = 0; i < presetNames.length; i++) {
            SelectableItem item;
            if (gameModeIndex == i) {
                selectedIndex = gameModeIndex;
                item = new SelectableItem(presetNames[i], true);
            } else {
                item = new SelectableItem(presetNames[i]);
            }
            presetItems.add(item);
            View itemView = inflater.inflate(R.layout.preset_eq_item_view, eqGrid, false);
            View background = itemView.findViewById(R.id.background);
            TextView nameText = itemView.findViewById(R.id.eq_name);
            nameText.setText(item.getName());
            // The index is copied to a final local so each cell's click listener sends its own
            // position.
            final int position = i;
            updateItemStyle(background, nameText, item.getSelected());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyPreset(position);
                }
            });
            eqGrid.addView(itemView);
            // itemViews holds cells in the same order as presetItems, so applyPreset can find a
            // cell by index.
            itemViews.add(itemView);
        }
    }

    private void applyPreset(int position) {
        // For a supported earbud whose status has at least two '#'-separated fields, the change is
        // refused when either of the first two numbers is 0 or less; for example "0#3" shows the
        // message and returns, while "2#3" goes on.
        String status = N2Application.getInstance().getDeviceStatus();
        String[] sourceStr = status.split("#");
        if (sourceStr.length > 1 && DeviceUtils.isSupportedEarbud(getDeviceInfo())) {
            if (Integer.parseInt(sourceStr[0]) <= 0 || Integer.parseInt(sourceStr[1]) <= 0) {
                makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text), Toast.LENGTH_SHORT);
                return;
            }
        }
        // Without a service nothing is sent and the grid stays as it is.
        if (mService == null) {
            return;
        }
        // Passing false makes rootView visible and gives it a click listener that only logs, so
        // taps on it are consumed until the device replies.
        setOverlayVisible(false);
        // The preset index is sent as a single byte.
        mService.getSppManager().send(CommandBuilder.setEq((byte) position));
        EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SetEqName.name(), position + "", "");
        // The local device state takes the new index at once, before any reply from the device.
        BluetoothClientControl.getDeviceState().setEq(position);

        // presetItems is rebuilt with every item unselected, so the next step restyles the old
        // cell as unselected.
        clearSelectionState();

        // 取消原选中项
        if (selectedIndex >= 0 && selectedIndex < presetItems.size()) {
            presetItems.get(selectedIndex).setSelected(false);
            View itemView = itemViews.get(selectedIndex);
            TextView nameView = itemView.findViewById(R.id.eq_name);
            View background = itemView.findViewById(R.id.background);
            nameView.setText(presetItems.get(selectedIndex).getName());
            updateItemStyle(background, nameView, presetItems.get(selectedIndex).getSelected());

        }

        // 更新新项
        presetItems.get(position).setSelected(true);
        // selectedIndex must change before updateItemStyle, which reads it to choose the curve and
        // the log text.
        this.selectedIndex = position;
        View itemView = itemViews.get(position);
        TextView nameText = itemView.findViewById(R.id.eq_name);
        View background = itemView.findViewById(R.id.background);
        nameText.setText(presetItems.get(selectedIndex).getName());
        updateItemStyle(background, nameText, presetItems.get(selectedIndex).getSelected());

    }

    /**
     * A selected cell draws presetBands[selectedIndex] on the curve, copies its text into
     * selectedText and gets the selected background and white text; an unselected cell only gets
     * the default background and text color.
     */
    private void updateItemStyle(View background, TextView nameText, boolean selected) {
        if (selected) {
            LogHelper.logDebug("userd = " + presetItems.get(selectedIndex).getName());
            if (selectedIndex >= 0 && selectedIndex < presetBands.size()) {
                curveView.setData(presetBands.get(selectedIndex));
            }
            selectedText.setVisibility(View.VISIBLE);
            selectedText.setText(nameText.getText());
            background.setBackground(getDrawable(R.drawable.preset_eq_item_selected));
            nameText.setTextColor(getColor(R.color.white));
        } else {
            background.setBackground(getDrawable(R.drawable.preset_eq_item_bg));
            nameText.setTextColor(getColor(R.color.txt_color_f1f1));
        }
    }

    private void clearSelectionState() {
        presetItems.clear();
        for (String name : presetNames) {
            SelectableItem item = new SelectableItem(name);
            presetItems.add(item);
        }
    }

    private void setOverlayVisible(boolean visible) {
        // The flag works inverted on rootView: true hides it and drops its click listener, false
        // shows it.
        rootView.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            rootView.setOnClickListener(null);
        } else {
            rootView.setOnClickListener(v -> {
                LogHelper.logDebug("binding.root.setOnClick");
            });
        }

    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onGetMessage(IntStringPair message) {
        LogHelper.logDebug("message.type = " + message.code);
        // 设备对设置EQ命令的回应
        if (message.code == 100 || message.code == 99) {
            if (message.text.equals(CommandType.SETEQ.getUIName())) {
                if (message.code == 100) {
                    makeText(getString(R.string.reduction_activity_text));
                } else {
                    makeText(getString(R.string.reduction_activity_text_2));
                }
                setOverlayVisible(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initPresetBands() {
        // The order of these adds fixes which array each preset index draws.
        presetBands.clear();
        presetBands.add(PresetEQActivity.PRESET_1);
        presetBands.add(PresetEQActivity.PRESET_2);
        presetBands.add(PresetEQActivity.PRESET_3);
        presetBands.add(PresetEQActivity.PRESET_4);
        presetBands.add(PresetEQActivity.PRESET_5);
        presetBands.add(PresetEQActivity.PRESET_6);
        presetBands.add(PresetEQActivity.PRESET_7);
        presetBands.add(PresetEQActivity.PRESET_8);
        presetBands.add(PresetEQActivity.PRESET_9);
        presetBands.add(PresetEQActivity.PRESET_10);
        presetBands.add(PresetEQActivity.PRESET_11);
        presetBands.add(PresetEQActivity.PRESET_12);
    }
}
