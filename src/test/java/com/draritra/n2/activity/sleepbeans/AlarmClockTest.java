package com.draritra.n2.activity.sleepbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.services.N2Service;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** A clock added on the add screen is set for its time and, when it goes off, opens the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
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

        add.findViewById(R.id.add_new_finish).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the new clock is set", alarm);
        shadowOf(app).clearNextStartedActivities();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // With a screen of the app open the alarm screen comes up at once.
        assertEquals(MyAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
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
}
