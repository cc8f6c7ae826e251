package com.draritra.n2.activity.sleepbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.services.N2Service;
import com.priderio.life.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
