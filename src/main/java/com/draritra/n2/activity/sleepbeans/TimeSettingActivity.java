/*
 * Lets the user pick a sleep countdown of 30 to 150 minutes in 30-minute steps and sends it to the
 * device through BeansControl. The choice is held as a count of 15-minute units. Nothing is sent
 * until onServiceConnected has supplied the controller. The device's reply arrives as a local
 * broadcast, and only a success reply saves the countdown and the unit count to shared preferences
 * and closes the screen with RESULT_OK.
 */
package com.draritra.n2.activity.sleepbeans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.spp.BeansControl;
import com.draritra.n2.utils.FrameBuilder;
import com.draritra.equalizer.view.WheelPicker;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSettingActivity extends BaseActivity.N2BaseActivity {
    @BindView(R.id.time_set_toolbar)
    Toolbar timeSetToolbar;
    @BindView(R.id.beans_settime_picker)
    WheelPicker beansSettimePicker;

    /**
     * Counts 15-minute units, not a picker index: 30 minutes is 2 and 150 is 10. The default of 2
     * matches the stored default.
     */
    private int selectedPosition = 2;
    /**
     * Null until onServiceConnected runs, so a tap before then sends nothing.
     */
    private BeansControl beansControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleepbeans_time_set_activity);
        ButterKnife.bind(this);
        setSupportActionBar(timeSetToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // Registered here and unregistered in onDestroy, so replies are heard only while this
        // screen exists.
        mLBM.registerReceiver(dataReceiver, new IntentFilter("action.spp.data.eh601"));

        setupPicker();
    }

    /**
     * Byte 3 must be 0x68 for this handler to act, and byte 9 carries the result, with 0x01
     * meaning success. Other frames are ignored, and a failure only shows a message and keeps the
     * screen open.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("action.spp.data.eh601")) {
                    byte[] data = intent.getByteArrayExtra("data");
                    if (data != null && data.length > 3) {
                        if ((data[3] & 0xff) == 0x68) {
                            // Byte 9 is read next, so shorter frames are dropped.
                            if (data.length < 10) return;
                            if ((data[9] & 0xff) == 0x01) {
                                makeText(getString(R.string.sleepbeans_time_set_success));
                                // The cast applies before the multiplication, so the product is a
                                // long: 4 units give 4 × 15 × 60 × 1000 = 3,600,000 ms.
                                SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_saved_count_down",
                                        (long) selectedPosition * 15 * 60 * 1000);
                                SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_saved_count_down_position",
                                        selectedPosition);
                                finishWithResult();
                            } else {
                                makeText(getString(R.string.sleepbeans_time_set_failed));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * No result data is returned; the caller only learns RESULT_OK.
     */
    private void finishWithResult() {
        Intent data = null;
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLBM.unregisterReceiver(dataReceiver);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (mService != null) {
            beansControl = mService.getSppManager();
        }
    }

    private void setupPicker() {
        List<Integer> list = new ArrayList<>();
        // Picker values are 30, 60, 90, 120 and 150 minutes.
        for (int i = 1; i <= 5; i++) {
            list.add(30 * i);
        }

        beansSettimePicker.setDataList(list);
        beansSettimePicker.setTextColor(getResources().getColor(R.color.black));
        beansSettimePicker.setSelectedItemTextColor(getResources().getColor(R.color.red));
        beansSettimePicker.setCurtainColor(0);
        beansSettimePicker.setCurtainBorderColor(getResources().getColor(R.color.color_3f000000));
        beansSettimePicker.setShowCurtain(false);
        beansSettimePicker.setShowCurtainBorder(true);

        int position = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_saved_count_down_position", 2);
        // Turns the saved unit count into a picker index: 2 → 0, 4 → 1, 10 → 4. selectedPosition
        // takes the saved count too, so pressing the button without scrolling resends the saved
        // value.
        int casePos = position / 2 - 1;
        beansSettimePicker.setCurrentPosition(casePos);
        selectedPosition = position;

        beansSettimePicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelChanged(Integer selectedValue, int position) {

                Logger2.traceTagged("TOM_PICKER", "" + selectedValue);
                // Converts minutes to 15-minute units, for example 90 / 15 = 6.
                selectedPosition = selectedValue / 15;
            }
        });
    }

    @OnClick(R.id.beans_set_time_btn)
    public void onViewClicked() {
        if (beansControl != null) {
            // The unit count, at most 10, fits in the byte the frame builder takes.
            beansControl.send(FrameBuilder.buildCmd104Frame((byte) selectedPosition));
        }
    }

}
