/*
 * Handles the alarm broadcast that AlarmScheduler sets. When the "ring" extra is present, it
 * rebuilds the DeviceRecord from the "clock" bytes and restarts the alarm player with the media
 * named before the first "##" in ring. It then makes that record the current device. Next it shows
 * the alarm screen, passing the "clock" bytes on either way. From API 26 on, while the app is not
 * started, it does so through a full-screen notification; otherwise it starts MyAlarmActivity
 * directly.
 */
package com.draritra.n2.activity.sleepbeans.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.draritra.n2.activity.sleepbeans.MyAlarmActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.utils.MusicNotifier;
import com.priderio.common.Logger2;
import com.priderio.device.DeviceRecord;
import com.priderio.life.R;

public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        Logger2.traceTagged("Tom_Clock", "onclock......................");

        // Holds the record's serial number from setAlarm. Without it no sound is loaded, but the
        // alarm screen still opens.
        String ring = data.getStringExtra("ring");
        if (ring != null) {

            DeviceRecord deviceRecord = null;
            // A missing or unreadable "clock" extra is caught here and leaves deviceRecord null,
            // so the sound still plays but the current device is not changed.
            try {
                deviceRecord = (DeviceRecord) AlarmScheduler.deserialize(data.getByteArrayExtra("clock"));
                handleClock(deviceRecord);
            } catch (Exception e) {
                Logger2.traceTagged("Tom_Clock-->exception",e.getMessage());
                e.printStackTrace();
            }

            // Pause and stop end any earlier sound before the new media is loaded.
            N2Application.getInstance().getAlarmPlayer().pause();
            N2Application.getInstance().getAlarmPlayer().stop();
            // A ring without "##" is used whole.
            String type = ring.split("##")[0];
            N2Application.getInstance().getAlarmPlayer().loadMedia(type, true);

            if (deviceRecord !=null)
                N2Application.getInstance().setCurrentDevice(deviceRecord);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !N2Application.getInstance().isStarted) {
            Intent notificationIntent = new Intent(context, MyAlarmActivity.class);
            notificationIntent.putExtra("clock", data.getByteArrayExtra("clock"));
            PendingIntent contentIntent = PendingIntent.getActivity(N2Application.getInstance(), 2000, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // The fixed notification id 10 means a later alarm replaces an earlier notification
            // still shown. setOngoing keeps it from being swiped away, and setAutoCancel removes
            // it when tapped.
            Notification notification = new NotificationCompat.Builder(N2Application.getInstance(), MusicNotifier.getInstance().createClockChannel(N2Application.getInstance()))
                    .setSmallIcon(R.drawable.music_notify_logo)
                    .setContentTitle((CharSequence) context.getString(R.string.sleepbeans_notification_clock_title))
                    .setContentText((CharSequence) context.getString(R.string.sleepbeans_notification_clock_desc))
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setPriority(1)
                    .setCategory("alarm")
                    .setContentIntent(contentIntent)
                    .setFullScreenIntent(contentIntent, true)
                    .build();

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.notify(10, notification);
            }
        } else {
            Intent intent = new Intent(context, MyAlarmActivity.class);
            intent.putExtra("clock", data.getByteArrayExtra("clock"));
            // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void handleClock(DeviceRecord deviceRecord) {
    }

}
