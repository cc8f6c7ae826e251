/*
 * Drives the music playback notification. showMusicNotification stores a shown flag and starts
 * N2Service with the play state, collect state, track and image URL packed in a Bundle;
 * buildMusicNotification turns those same four values into a Notification. The notification has a
 * small and a big RemoteViews layout whose buttons send broadcasts to NotifyReceiver. Album art
 * arrives later through Glide, which writes the bitmap into each layout and reposts the
 * notification. On Android O and later a channel must exist before the builder is created, so
 * buildMusicNotification registers it first.
 */
package com.draritra.n2.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.NotificationTarget;

import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.PlayableTrack;
import com.draritra.n2.receiver.NotifyReceiver;
import com.draritra.n2.services.N2Service;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.life.R;

import java.util.Objects;

/**
 * Has no instance fields, so the one instance serves only as an access point for the methods
 * below.
 */
public class MusicNotifier {
    /**
     * volatile is what makes the double-checked locking below sound: without it another thread
     * could see a reference to a partly constructed object.
     */
    private static volatile MusicNotifier instance = null;

    public static MusicNotifier getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check, under
        // the lock, stops two threads that both passed the outer check from each creating an
        // instance.
        if (instance == null) {
            synchronized (MusicNotifier.class) {
                if (instance == null) {
                    instance = new MusicNotifier();
                }
            }
        }

        return instance;
    }

    private MusicNotifier() {

    }

    /**
     * Writes the string "true" under "music_notify_show" before starting the service. The four
     * arguments travel in a Bundle under "isPlay", "isCollect", "music" and "url", with the track
     * stored as a Serializable.
     */
    public void showMusicNotification(boolean playStatus, boolean collectStatus, PlayableTrack track, String imaUrl) {
        Logger2.debug("MUSIC_NOTIFY", "showMusicNotification");
        SharedPrefs.getInstance().put(N2Application.getInstance(), "music_notify_show", "true");
        Intent startService = new Intent(N2Application.getInstance(), N2Service.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPlay", playStatus);
        bundle.putBoolean("isCollect", collectStatus);
        bundle.putSerializable("music", track);
        bundle.putString("url", imaUrl);
        startService.putExtra("bundle", bundle);
        // From Android O a background app must use startForegroundService, and the started service
        // then has to call startForeground promptly or the system stops it. Older versions use
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            N2Application.getInstance().startForegroundService(startService);
        } else {
            N2Application.getInstance().startService(startService);
        }
    }

    /**
     * Returns a built Notification; this method itself posts nothing. When imaUrl is non-empty,
     * the Glide targets post the notification under id 16 once each image loads. Without a track
     * it builds a placeholder with inert buttons.
     */
    public Notification buildMusicNotification(boolean playStatus, boolean collectStatus, PlayableTrack track, String imaUrl) {
        PendingIntent contentIntent;
        // Tapping the notification opens MainActivity. The "from" extra is "n" when there is no
        // track and "notify" when there is one.
        Intent intent = new Intent(N2Application.getInstance(), MainActivity.class);
        intent.putExtra("from", "n");
        contentIntent = PendingIntent.getActivity(N2Application.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Same cancel-and-recreate as in the track branch below, so the PendingIntent carries this
        // intent's current extras.
        if (track == null) {
            contentIntent.cancel();
            contentIntent = PendingIntent.getActivity(N2Application.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        androidx.core.app.NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // createMusicChannel returns null only below O, so requireNonNull cannot fail inside
            // this branch.
            builder = new androidx.core.app.NotificationCompat.Builder(N2Application.getInstance(), Objects.requireNonNull(createMusicChannel(N2Application.getInstance())));
        } else {
            builder = new androidx.core.app.NotificationCompat.Builder(N2Application.getInstance());
        }
        // The small layout becomes the collapsed view and the big one the expanded view. Every
        // control is set on both so the two stay in step.
        RemoteViews smallRemoteViews = new RemoteViews(N2Application.getInstance().getPackageName(), R.layout.music_remote_view);
        RemoteViews bigRemoteViews = new RemoteViews(N2Application.getInstance().getPackageName(), R.layout.big_music_remote_view);
        Notification notification;
        if (track != null) {
            // getActivity with the same request code and an equal intent returns the existing
            // PendingIntent, and its extras stay as first created because no update flag is
            // passed. Cancelling first makes the new one carry "from"="notify".
            contentIntent.cancel();
            intent.putExtra("from", "notify");
            contentIntent = PendingIntent.getActivity(N2Application.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            if (track.getInfo() != null) {
                // An extname of "zzn" leaves the collect button without a click handler and stores
                // "true" under "self_song_play_zzn_now"; any other extname wires the button and
                // stores "false". A null getInfo() leaves the flag as it was.
                if (!track.getInfo().getExtname().equals("zzn")) {
                    Intent collectIntent = new Intent(N2Application.getInstance(), NotifyReceiver.class);
                    collectIntent.putExtra("collect", "true");
                    // Request codes 102 to 105 keep the four broadcasts apart. PendingIntent
                    // matching ignores extras, so with one shared code these intents to
                    // NotifyReceiver would resolve to the same PendingIntent.
                    PendingIntent collectPending = PendingIntent.getBroadcast(N2Application.getInstance(), 105, collectIntent, PendingIntent.FLAG_IMMUTABLE);
                    bigRemoteViews.setOnClickPendingIntent(R.id.notify_collect_icon, collectPending);
                    smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_collect_icon, collectPending);

                    SharedPrefs.getInstance().put(N2Application.getInstance(), "self_song_play_zzn_now", "false");
                } else {
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "self_song_play_zzn_now", "true");
                }
            }

            // Last, next and play/pause are wired for every non-null track, whatever getInfo()
            // returns.
            Intent lastIntent = new Intent(N2Application.getInstance(), NotifyReceiver.class);
            lastIntent.putExtra("last", "true");
            PendingIntent lastPending = PendingIntent.getBroadcast(N2Application.getInstance(), 102, lastIntent, PendingIntent.FLAG_IMMUTABLE);
            bigRemoteViews.setOnClickPendingIntent(R.id.notify_last_icon, lastPending);
            smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_last_icon, lastPending);

            Intent nextIntent = new Intent(N2Application.getInstance(), NotifyReceiver.class);
            nextIntent.putExtra("next", "true");
            PendingIntent nextPending = PendingIntent.getBroadcast(N2Application.getInstance(), 103, nextIntent, PendingIntent.FLAG_IMMUTABLE);
            bigRemoteViews.setOnClickPendingIntent(R.id.notify_next_icon, nextPending);
            smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_next_icon, nextPending);

            Intent playIntent = new Intent(N2Application.getInstance(), NotifyReceiver.class);
            playIntent.putExtra("play", "true");
            PendingIntent playPending = PendingIntent.getBroadcast(N2Application.getInstance(), 104, playIntent, PendingIntent.FLAG_IMMUTABLE);
            bigRemoteViews.setOnClickPendingIntent(R.id.notify_play_pause_icon, playPending);
            smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_play_pause_icon, playPending);
            try {
                // playStatus true shows the play drawable and false shows the pause drawable, on
                // both layouts.
                if (playStatus) {
                    bigRemoteViews.setImageViewResource(R.id.notify_play_pause_icon, R.drawable.music_notify_icon_play);
                    smallRemoteViews.setImageViewResource(R.id.notify_small_play_pause_icon, R.drawable.music_notify_icon_play);
                } else {
                    bigRemoteViews.setImageViewResource(R.id.notify_play_pause_icon, R.drawable.music_notify_icon_pause);
                    smallRemoteViews.setImageViewResource(R.id.notify_small_play_pause_icon, R.drawable.music_notify_icon_pause);
                }

                // An exception anywhere in this block stops the remaining view updates, but the
                // builder setup and build below still run.
                if (track.getInfo().isVip()) {
                    bigRemoteViews.setViewVisibility(R.id.notify_vip_icon, View.VISIBLE);
                    smallRemoteViews.setViewVisibility(R.id.notify_small_vip_icon, View.VISIBLE);
                } else {
                    bigRemoteViews.setViewVisibility(R.id.notify_vip_icon, View.GONE);
                    smallRemoteViews.setViewVisibility(R.id.notify_small_vip_icon, View.GONE);
                }
                if (collectStatus) {
                    bigRemoteViews.setImageViewResource(R.id.notify_collect_icon, R.drawable.music_notify_icon_collect);
                    smallRemoteViews.setImageViewResource(R.id.notify_small_collect_icon, R.drawable.music_notify_icon_collect);
                } else {
                    bigRemoteViews.setImageViewResource(R.id.notify_collect_icon, R.drawable.music_notify_icon_uncollect);
                    smallRemoteViews.setImageViewResource(R.id.notify_small_collect_icon, R.drawable.music_notify_icon_uncollect);
                }

                // The big layout shows the remark as the song name and the filename as the singer,
                // both trimmed. The small layout joins them untrimmed with a tab-dash-tab
                // separator, so "Song" and "Artist" give "Song\t-\tArtist".
                bigRemoteViews.setTextViewText(R.id.notify_song_name, track.getInfo().getRemark().trim());
                bigRemoteViews.setTextViewText(R.id.notify_singer_name, track.getInfo().getFilename().trim());
                smallRemoteViews.setTextViewText(R.id.notify_small_song_name_singer_name, track.getInfo().getRemark() + "\t-\t" + track.getInfo().getFilename());
            } catch (Exception e) {

            }
            // Ongoing and not auto-cancel: the user cannot swipe it away, and tapping it does not
            // remove it.
            builder.setSmallIcon(R.drawable.music_notify_logo)
                    .setContentIntent(contentIntent)
                    .setColor(Color.WHITE)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setBadgeIconType(2);
            // Only non-overseas builds get the custom layouts and the large icon. Overseas builds
            // show a stock notification titled "Melody Player".
            if (!N2Application.getInstance().isOverseas) {
                builder.setLargeIcon(BitmapFactory.decodeResource(N2Application.getInstance().getResources(), R.drawable.music_notify_logo))
                        .setCustomContentView(smallRemoteViews)
                        .setCustomBigContentView(bigRemoteViews);
            } else {
                builder.setContentTitle("Melody Player");
            }
            // Built before album art is requested, because each NotificationTarget needs the
            // finished Notification to repost once its bitmap arrives.
            notification = builder.build();
            // TextUtils.isEmpty treats null like "", so a missing URL takes the default-image
            // branch instead of reaching loadAlbumArt.
            if (!TextUtils.isEmpty(imaUrl)) {
                loadAlbumArt(imaUrl, createAlbumIconTarget(bigRemoteViews, notification));
                loadAlbumArt(imaUrl, createSmallAlbumIconTarget(smallRemoteViews, notification));
            } else {
                bigRemoteViews.setImageViewResource(R.id.notify_album_icon, R.drawable.music_play_img_default);
                smallRemoteViews.setImageViewResource(R.id.notify_small_album_icon, R.drawable.music_play_img_default);
            }

        } else {
            // With no track, the views show a "Melody Player" placeholder: default art, the
            // uncollected and pause icons, and hidden VIP marks.
            bigRemoteViews.setImageViewResource(R.id.notify_album_icon, R.drawable.music_play_img_default);
            smallRemoteViews.setImageViewResource(R.id.notify_small_album_icon, R.drawable.music_play_img_default);
            smallRemoteViews.setTextViewText(R.id.notify_small_song_name_singer_name, "Melody Player");
            bigRemoteViews.setTextViewText(R.id.notify_song_name, "Melody Player");
            bigRemoteViews.setTextViewText(R.id.notify_singer_name, "");
            bigRemoteViews.setImageViewResource(R.id.notify_collect_icon, R.drawable.music_notify_icon_uncollect);
            smallRemoteViews.setImageViewResource(R.id.notify_small_collect_icon, R.drawable.music_notify_icon_uncollect);
            bigRemoteViews.setImageViewResource(R.id.notify_play_pause_icon, R.drawable.music_notify_icon_pause);
            smallRemoteViews.setImageViewResource(R.id.notify_small_play_pause_icon, R.drawable.music_notify_icon_pause);
            bigRemoteViews.setViewVisibility(R.id.notify_vip_icon, View.GONE);
            smallRemoteViews.setViewVisibility(R.id.notify_small_vip_icon, View.GONE);
            // Sets null click handlers on all four buttons, so without a track tapping them does
            // nothing.
            clearButtonClicks(smallRemoteViews, bigRemoteViews);
            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.music_notify_logo)
                    .setColor(Color.WHITE)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setBadgeIconType(2);
            if (!N2Application.getInstance().isOverseas) {
                builder.setLargeIcon(BitmapFactory.decodeResource(N2Application.getInstance().getResources(), R.drawable.music_notify_logo))
                        .setCustomContentView(smallRemoteViews)
                        .setCustomBigContentView(bigRemoteViews);
            } else {
                builder.setContentTitle("Melody Player");
            }
            notification = builder.build();
        }
        return notification;
    }


    /**
     * Puts the cleared values straight on the intent rather than in a Bundle. Overseas builds
     * return before any service is started.
     */
    public void hideMusicNotification() {
        Logger2.debug("MUSIC_NOTIFY", "hideMusicNotification");
        Intent startService = new Intent(N2Application.getInstance(), N2Service.class);
        startService.putExtra("isPlay", false);
        startService.putExtra("isCollect", false);
        startService.putExtra("url", "");
        if (N2Application.getInstance().isOverseas) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            N2Application.getInstance().startForegroundService(startService);
        } else {
            N2Application.getInstance().startService(startService);
        }
    }


    private void clearButtonClicks(RemoteViews smallRemoteViews, RemoteViews bigRemoteViews) {
        bigRemoteViews.setOnClickPendingIntent(R.id.notify_play_pause_icon, null);
        smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_play_pause_icon, null);
        bigRemoteViews.setOnClickPendingIntent(R.id.notify_collect_icon, null);
        smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_collect_icon, null);
        bigRemoteViews.setOnClickPendingIntent(R.id.notify_last_icon, null);
        smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_last_icon, null);
        bigRemoteViews.setOnClickPendingIntent(R.id.notify_next_icon, null);
        smallRemoteViews.setOnClickPendingIntent(R.id.notify_small_next_icon, null);
    }

    /**
     * Glide's NotificationTarget writes the loaded bitmap into notify_album_icon of the big
     * layout, then calls notify with id 16 and this Notification; the small variant below does the
     * same for notify_small_album_icon.
     */
    public NotificationTarget createAlbumIconTarget(RemoteViews bigRemoteViews, Notification notification) {
        return new NotificationTarget(N2Application.getInstance(), R.id.notify_album_icon, bigRemoteViews, notification, 16);
    }

    public NotificationTarget createSmallAlbumIconTarget(RemoteViews smallRemoteViews, Notification notification) {
        return new NotificationTarget(N2Application.getInstance(), R.id.notify_small_album_icon, smallRemoteViews, notification, 16);
    }

    /**
     * "localmusic_zzn_img" is matched literally and loads a bundled drawable instead of a URL.
     * Both branches apply the same transforms with 16dp corners, converted to pixels for the
     * screen density. They differ only in the source and in the drawable passed to placeholder(...).
     */
    public void loadAlbumArt(String url, NotificationTarget target) {

        // buildMusicNotification calls this only after TextUtils.isEmpty(imaUrl) is false, so url
        // is non-null on that path.
        if (url.equals("localmusic_zzn_img")) {
            Glide.with(N2Application.getInstance())
                    .asBitmap()
                    .load(R.drawable.localmusic_zzn_img)
                    .transform(
                            new BitmapTransformation[]{
                                    new CenterCrop(),
                                    new RoundedCornersTransformation(N2Application.getInstance(), DensityUtils.dpToPx(N2Application.getInstance(), 16.0F))
                            }).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.localmusic_zzn_img)
                    .into(target);
        } else {
            // Memory and disk caches are both bypassed, so each call fetches and decodes the image
            // again.
            Glide.with(N2Application.getInstance())
                    .asBitmap()
                    .load(url)
                    .transform(
                            new BitmapTransformation[]{
                                    new CenterCrop(),
                                    new RoundedCornersTransformation(N2Application.getInstance(), DensityUtils.dpToPx(N2Application.getInstance(), 16.0F))
                            }).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.music_play_img_default)
                    .into(target);
        }

    }

    /**
     * Registers channel "0x101" and returns its id on O and later, or null below O. Registering an
     * id that already exists does not change its importance. The channel is high importance but
     * has sound and vibration turned off and is fully visible on the lock screen.
     */
    public String createMusicChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "0x101";
            String name = "Melody Player";
            String description = "Melody Player";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
            return id;
        }

        return null;
    }

    /**
     * Same pattern as createMusicChannel for channel "0x102", with name and description taken from
     * string resources.
     */
    public String createClockChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "0x102";
            String name = context.getString(R.string.sleepbeans_notification_clock_title);
            String description = context.getString(R.string.sleepbeans_notification_clock_tips);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
            return id;
        }

        return null;
    }

    /**
     * Cancels only the notification posted with id 10.
     */
    public void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.cancel(10);
        }

    }

}
