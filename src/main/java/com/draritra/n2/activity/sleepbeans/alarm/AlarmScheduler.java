/*
 * Turns the application's device list into exact AlarmManager alarms that broadcast to
 * MyAlarmReceiver, through one lazily built shared instance. rescheduleAll reads each record as an
 * alarm. The name part after "##" lists '#'-separated weekdays, or "null" for a one-time alarm.
 * The address gives "hour:minute", and the version becomes the millisecond. For each day, setAlarm
 * sets or cancels a PendingIntent whose request code comes from the trigger time, and the
 * serialized record travels with it.
 */
package com.draritra.n2.activity.sleepbeans.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;
import com.priderio.device.DeviceRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmScheduler {

    private static volatile AlarmScheduler instance;

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    private AlarmScheduler() {
    }
    public void rescheduleAll(boolean cancel) {
        Logger2.traceTagged("Tom_Clock-->DB==>","闹钟设置");
        // Iterates over a copy, so changes to the shared device list during the loop do not affect
        // it.
        List<DeviceRecord> alarms = new ArrayList<DeviceRecord>(N2Application.getInstance().deviceList);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));

        for (DeviceRecord device : alarms) {

            if (TextUtils.isEmpty(device.getName())) continue;

            // A name without "##" gives one part and is skipped. So does a name ending in "##",
            // since split drops trailing empty strings.
            String[] reads = device.getName().split("##");
            Logger2.traceTagged("Tom_Clock-->set repeat",device.getName());

            if( reads.length > 1)
            {
                String[] day = reads[1].split("#");
                for (String repeat : day) {
                    // Reset to now for each day, so shifts made for the previous day do not carry
                    // over.
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    if (repeat.equals("null")) {
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
                    } else {
                        // Entries other than "null" must be Calendar weekday numbers, from 1 for
                        // Sunday to 7 for Saturday.
                        calendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(repeat));
                    }
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(device.getAddress().split(":")[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(device.getAddress().split(":")[1]));
                    calendar.set(Calendar.SECOND, 0);
                    // The version becomes the millisecond, so records at the same minute with
                    // different versions get different trigger times and thus different request
                    // codes.
                    calendar.set(Calendar.MILLISECOND, device.getVersion());

                    // A past time is moved forward. For a weekday, the alarm at this week's passed
                    // time is cancelled first and the date then moves one week: Monday 07:00
                    // checked on Monday 09:00 becomes next Monday 07:00. A one-time alarm moves to
                    // the next day.
                    if (calendar.getTimeInMillis() <= new Date().getTime()) {
                        if (!repeat.equals("null"))
                        {
                            setAlarm(device, calendar, true);
                            calendar.add(Calendar.WEEK_OF_YEAR, 1);
                        }
                        else {
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                        }
                    }
                    Logger2.traceTagged("Tom_Clock->open ?","" + device.isPaired());
                    // The alarm is set only when the record is paired and cancel is false;
                    // otherwise the alarm for this time is cancelled.
                    setAlarm(device, calendar, !device.isPaired() || cancel);
                }
            }
        }
    }

    public void setAlarm(DeviceRecord device, Calendar calendar, boolean cancel) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        Logger2.traceTagged("Tom_Clock date", dateFormat.format(calendar.getTime()));

        Intent intent = new Intent(N2Application.getInstance(), MyAlarmReceiver.class);
        intent.putExtra("ring", device.getSerialNumber());
        try {
            // If serialization fails, the intent goes out without "clock", and the receiver's
            // catch then leaves the record unset.
            intent.putExtra("clock", serialize(device));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setAction("SLEEP_BEANS_CLOCK");
        Logger2.traceTagged("Tom_Clock-> id = ", "" + calendar.getTimeInMillis());
        // Extras are not part of PendingIntent matching, so a cancel hits an alarm only when the
        // same trigger time, and so the same truncated request code, is computed again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(N2Application.getInstance(), (int) calendar.getTimeInMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) N2Application.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (cancel) {
                Logger2.traceTagged("Tom_Clock-> set alarm", "alarm cancel");
                alarmManager.cancel(pendingIntent);
            } else {
                Logger2.traceTagged("Tom_Clock-> set alarm", "alarm create");
                // On ZTE devices from API 23 on, the alarm uses setExactAndAllowWhileIdle with the
                // non-waking RTC clock; elsewhere it uses setExact with RTC_WAKEUP.
                if (getBrand().equals("ZTE") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            }
        }
    }
    public String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Uses Java serialization, so the object must be Serializable or writeObject throws
     * NotSerializableException.
     */
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        return out.toByteArray();
    }

    /**
     * Reverses serialize; the caller casts the result to the expected type.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        return is.readObject();
    }
}
