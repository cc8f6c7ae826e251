/*
 * Owns the single DownloadManager that the app shares through a static field, and turns its task
 * events into local broadcasts. Whichever runs first of getManager, onCreate or onStartCommand
 * builds the manager, using the application or the service as context. onDestroy pauses every task
 * and drops the manager, so the next call builds a fresh one, which reloads the saved tasks from
 * the database. On Android 8 and later each start command puts the service in the foreground for a
 * moment with a silent notification.
 */
package com.draritra.n2.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.model.DownloadTask;
import com.priderio.life.R;

public class DownLoadService extends Service {
    /**
     * Static, so it outlives any one service instance and is shared with callers of getManager;
     * null until first built and again after onDestroy.
     */
    private static DownloadManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    public static DownloadManager getManager() {
        if (manager == null) {
            manager = newManager(N2Application.getInstance());
        }
        return manager;
    }

    /**
     * A manager whose task events go out as the local broadcasts "download.task.Listener.*" that
     * the screens and N2Service receive, with the task under "SQLDownLoadInfo".
     */
    private static DownloadManager newManager(Context context) {
        DownloadManager downloadManager = new DownloadManager(context);
        downloadManager.setListener(new DownloadListener() {
            @Override
            public void onTaskError(DownloadTask task) {
                send("download.task.Listener.onError", task, true);
            }

            @Override
            public void onTaskStart(DownloadTask task) {
                send("download.task.Listener.onStart", task, true);
            }

            @Override
            public void onTaskSuccess(DownloadTask task) {
                send("download.task.Listener.onSuccess", task, true);
            }

            @Override
            public void onTaskStop(DownloadTask task, boolean supportBreakpoint) {
                send("download.task.Listener.onStop", task, supportBreakpoint);
            }

            @Override
            public void onTaskProgress(DownloadTask task, boolean supportBreakpoint) {
                send("download.task.Listener.onProgress", task, supportBreakpoint);
            }
        });
        return downloadManager;
    }

    /**
     * Error, start and success always pass true for isSupportBreakpoint; only stop and progress
     * forward the task's real value.
     */
    private static void send(String action, DownloadTask task, boolean supportBreakpoint) {
        Intent intent = new Intent(action);
        intent.putExtra("SQLDownLoadInfo", task);
        intent.putExtra("isSupportBreakpoint", supportBreakpoint);
        N2Application.getInstance().sendLocalBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (manager == null) {
            manager = newManager(DownLoadService.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses every task before the reference is cleared, so a later getManager creates a new
        // manager rather than reusing this one.
        manager.stopAll();
        manager = null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (manager == null) {
            manager = newManager(DownLoadService.this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent notificationIntent = new Intent(N2Application.getInstance(), MainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle("Acme Player")
                    .setContentText("Acme Player")
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setSmallIcon(R.drawable.icon_logo)
                    .setAutoCancel(true);
            // The channel has minimum importance, no lights, no badge and secret lockscreen
            // visibility, so the notification makes no sound and stays off the lock screen.
            String channelId = "0x1002";
            NotificationChannel channel = new NotificationChannel(channelId, "DownLoadService", NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            builder.setChannelId(channelId);
            // Entering the foreground and leaving it straight away with STOP_FOREGROUND_REMOVE
            // takes the notification down again, so it is shown only for an instant.
            startForeground(124, builder.build());
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        // After the system kills the process, START_STICKY has it recreate the service and call
        // this method again, possibly with a null intent; the intent is never read here, so
        // nothing depends on it.
        return START_STICKY;
    }
}
