/*
 * Tests the sleep alarm clocks against Robolectric's AlarmManager shadow, with the app service
 * bound at the start of each test and destroyed after it. Child screens started for result are
 * built from the intent their parent started, and their result is passed back with receiveResult;
 * that is how the add, name and repeat screens and the list exchange data here. Scheduling is read
 * back from the shadow's alarms. The clock is kept in deviceList, and the alarm's saved intent
 * carries it serialized under the extra clock, which AlarmScheduler.deserialize turns back into a
 * DeviceRecord.
 */
package com.draritra.n2.activity.sleepbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.activity.sleepbeans.alarm.AlarmScheduler;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.services.N2Service;
import com.priderio.device.DeviceRecord;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/**
 * A clock added on the add screen is set for its time and, when it goes off, opens the alarm screen;
 * the clock list shows the added clocks and a deleted one is no longer set.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    /**
     * Bound at the start of each test and destroyed by release after it.
     */
    private N2Service service;

    @After
    public void release() {
        service.onDestroy();
    }

    @Test
    public void addedClockIsScheduledAndRingsWithTheAlarmScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = ServiceHost.bindN2Service();
        AddNewClockActivity add = Robolectric.buildActivity(AddNewClockActivity.class).setup().get();

        // Finishing with the default values saves a clock and sets its alarm.
        add.findViewById(R.id.add_new_finish).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the new clock is set", alarm);
        // Cleared so that the next started activity read below is the one the alarm opened, not
        // one from setup.
        shadowOf(app).clearNextStartedActivities();
        // Sending the PendingIntent by hand fires the alarm, and the idle that follows runs what
        // its receiver posted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // With a screen of the app open the alarm screen comes up at once.
        assertEquals(MyAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedClocksAreListedAndADeletedOneIsCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = ServiceHost.bindN2Service();
        ClockMainActivity list = Robolectric.buildActivity(ClockMainActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            // each tap lets the main thread run before the next (the taps are debounced until it does)
            list.findViewById(R.id.clock_main_add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The add screen is built from the intent the list started for result, so its result
            // belongs to that request.
            AddNewClockActivity add = Robolectric.buildActivity(AddNewClockActivity.class,
                    shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
            add.findViewById(R.id.add_new_finish).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Hands the add screen's result code and data to the list, which is how the list
            // learns of the new clock.
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                    shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        RecyclerView rows = list.findViewById(R.id.clockList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());

        // Deletes the clock in the first row through its slide-out button.
        rows.getChildAt(0).findViewById(R.id.clock_delete_slide).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows.getAdapter().getItemCount());
        // After the delete, the first entry in deviceList is the kept clock, and its timestamp
        // identifies it.
        long kept = N2Application.getInstance().deviceList.get(0).getTimestamp();
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertFalse("the kept clock stays set", set.isEmpty());
        // Every alarm still set must hold the kept clock, so an alarm left for the deleted one
        // fails here.
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            byte[] clock = shadowOf(alarm.operation).getSavedIntent().getByteArrayExtra("clock");
            assertEquals("only the kept clock is set", kept, ((DeviceRecord) AlarmScheduler.deserialize(clock)).getTimestamp());
        }
    }

    @Test
    public void chosenNameAndRepeatDaysReturnToTheAddScreen() throws Exception {
        service = ServiceHost.bindN2Service();
        ActivityController<AddNewClockActivity> controller = Robolectric.buildActivity(AddNewClockActivity.class).setup();
        AddNewClockActivity add = controller.get();

        add.findViewById(R.id.name_base).performClick();
        KTClockNameActivity name = Robolectric.buildActivity(KTClockNameActivity.class,
                shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        ((EditText) name.findViewById(R.id.clockNameInput)).setText("  Wake up ");
        // Back returns the name as the result, the same way the user leaves the screen.
        name.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

        add.findViewById(R.id.repeat_base).performClick();
        KTClockRepeatActivity repeat = Robolectric.buildActivity(KTClockRepeatActivity.class,
                shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
        ((CheckBox) repeat.findViewById(R.id.repeatDay2)).setChecked(true);
        ((CheckBox) repeat.findViewById(R.id.repeatDay4)).setChecked(true);
        repeat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("2#4", shadowOf(repeat).getResultIntent().getStringExtra("repeat"));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());

        assertEquals("Wake up", ((TextView) add.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(add.getString(R.string.sleepbeans_monday) + "、" + add.getString(R.string.sleepbeans_wednesday),
                ((TextView) add.findViewById(R.id.repeat_tv)).getText().toString());
    }

    @Test
    public void repeatDayAlreadyPastThisWeekIsSetForNextWeek() throws Exception {
        service = ServiceHost.bindN2Service();
        DeviceRecord clock = new DeviceRecord();
        clock.setTimestamp(1L);
        clock.setPaired(true);
        clock.setSerialNumber("ring##Ring");
        // Midnight of the week's first day has always passed by now.
        clock.setAddress("00:00");
        clock.setName("day##" + Calendar.getInstance().getFirstDayOfWeek());
        N2Application.getInstance().deviceList.add(clock);

        // Schedules every clock in deviceList. A repeat day whose time has passed this week has to
        // move to the same day next week, so its trigger lies after now.
        AlarmScheduler.getInstance().rescheduleAll(false);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull("the repeat day is set", alarm);
        assertTrue("for next week", alarm.getTriggerAtMs() > System.currentTimeMillis());
    }
}
