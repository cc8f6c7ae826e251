/*
 * Shows the alarm screen: the alarm's model name, the current date and the time, with a stop
 * button and a snooze button. AlarmScheduler deserializes the alarm record from the "clock" extra,
 * and when that yields nothing the application's current device is used instead. Stop halts the
 * application-wide alarm player and finishes. Snooze reschedules the alarm ten minutes ahead and
 * then clicks stop after 10 ms, through message 145 on a weak-reference handler. onDestroy halts
 * the player again and drops any pending 145 message.
 */
package com.draritra.n2.activity.sleepbeans;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.sleepbeans.alarm.AlarmScheduler;
import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;
import com.priderio.device.DeviceRecord;
import com.priderio.life.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyAlarmActivity extends AppCompatActivity {
    @BindView(R.id.clock_name)
    TextView clockName;
    @BindView(R.id.stop_clock)
     Button stopClock;
    @BindView(R.id.later_clock)
     Button laterClock;
    @BindView(R.id.clock_time)
     TextView clockTime;
    @BindView(R.id.clock_date)
    TextView clockDate;
    /**
     * Holds the activity only through a weak reference, so a queued message does not keep the
     * screen reachable.
     */
    private MyAlarmActivity.AlarmHandler clockHandler;

    DeviceRecord alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_alarm_clock_layout);
        ButterKnife.bind(this);

        clockHandler = new MyAlarmActivity.AlarmHandler(this);
        // Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        weekNames = new String[]{"",getString(R.string.sleepbeans_sunday),getString(R.string.sleepbeans_monday),getString(R.string.sleepbeans_tuesday),getString(R.string.sleepbeans_wednesday),getString(R.string.sleepbeans_thursday),getString(R.string.sleepbeans_friday),getString(R.string.sleepbeans_saturday)};
        // Zero-based to match Calendar.MONTH, which gives 0 for January and 11 for December.
        monthNames = new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"};
        Logger2.traceTagged("Kai_Clock-->onCreate", "onCreate");
        try {
            // A missing extra or a failed deserialization leaves alarm null, and refreshClock then
            // falls back to the current device.
            alarm = (DeviceRecord) AlarmScheduler.deserialize(getIntent().getByteArrayExtra("clock"));
        } catch (Exception e) {
            alarm = null;
        }
        refreshClock();
    }

    private void refreshClock() {
        if(alarm==null && N2Application.getInstance().getCurrentDevice()!=null){
            alarm = N2Application.getInstance().getCurrentDevice();
        }
        if (alarm != null) {
            clockName.setText(alarm.getModel());
            // The snooze button is shown only for an enabled alarm; with no alarm at all its
            // visibility is left unchanged.
            laterClock.setVisibility(alarm.isEnabled() ? View.VISIBLE : View.GONE);
        }
        updateDateTime();
    }
    private String[] weekNames;
    private String[] monthNames;
    private void updateDateTime() {
        String lang = getString(R.string.language);
        // English and Japanese show weekday, month name and day: a Friday with Calendar.MONTH 4
        // and day 15 gives the Friday label followed by ",May 15". Other languages build a
        // month/day pattern from localized suffixes and append the weekday.
        if (lang.equals("en-us") || lang.equals("ja-jp")) {

            int month = Calendar.getInstance().get(Calendar.MONTH);
            int daily = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

            clockDate.setText(String.format("%s,%s %d", weekNames[weekDay], monthNames[month], daily));

        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM" + getString(R.string.sleepbeans_clock_month) + "dd" + getString(R.string.sleepbeans_clock_day), Locale.getDefault());
            clockDate.setText(String.format("%s %s", sdf.format(new Date()), weekNames[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)]));
        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        clockTime.setText(timeFormat.format(new Date()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The new intent is stored, but an alarm already shown is not replaced by it.
        if (alarm != null) return;
        Logger2.traceTagged("Kai_Clock-->onNewIntent", "onNewIntent" + "--." + intent.getByteArrayExtra("clock"));
        try {
            alarm = (DeviceRecord) AlarmScheduler.deserialize(getIntent().getByteArrayExtra("clock"));
        } catch (Exception e) {
            alarm = null;
        }
        refreshClock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        N2Application.getInstance().getAlarmPlayer().pause();
        N2Application.getInstance().getAlarmPlayer().stop();
        // Drops a pending auto-stop so it is not handled after the screen is destroyed.
        clockHandler.removeMessages(145);
    }


    @OnClick({R.id.stop_clock, R.id.later_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stop_clock:
                clockHandler.removeMessages(145);
                N2Application.getInstance().getAlarmPlayer().pause();
                N2Application.getInstance().getAlarmPlayer().stop();
                finish();
                break;
            case R.id.later_clock:
                if (alarm == null){
                    return;
                }
                // Snooze: reschedule ten minutes from now, then close the alarm screen
                Calendar calendar = Calendar.getInstance();
                // Calendar is lenient by default, so minute 55 plus 10 rolls over to minute 5 of
                // the next hour; seconds are zeroed.
                calendar.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE) + 10);
                calendar.set(Calendar.SECOND, 0);
                AlarmScheduler.getInstance().setAlarm(alarm, calendar, false);
                // After 10 ms the handler clicks stop, which halts the player and finishes the
                // screen.
                clockHandler.sendEmptyMessageDelayed(145, 10);
                break;
        }
    }

    private static class AlarmHandler extends Handler {

        private final WeakReference<MyAlarmActivity> activityRef;

        AlarmHandler(MyAlarmActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyAlarmActivity activity = activityRef.get();
            // Message 145 is the only one handled; it clicks the stop button in code.
            if (msg.what == 145) {
                activity.stopClock.performClick();
            }
        }
    }
}
