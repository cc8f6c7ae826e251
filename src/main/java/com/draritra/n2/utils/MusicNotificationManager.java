/*
 * Posts and removes two status bar notifications: a music notification under id 123 and a
 * download-progress notification under id 321. The download notification fetches the task entity's
 * image through Fresco. It then builds or refreshes a custom RemoteViews layout with the title,
 * minutes, and that image or a default cover. showMusicNotification posts right away without a
 * picture. loadSongCover then picks a cover URI from the application's key store, the saved PNG
 * path, the track's image URL or CoverLoader. fetchCoverAndShow decodes that URI and caches a 150
 * by 150 bitmap in coverUrl and cachedCover, so later calls for the same URL reuse it. The
 * NotificationManager is obtained lazily on the first post, so the remove methods do nothing
 * before then.
 */
package com.draritra.n2.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.DownloadTask;
import com.draritra.n2.model.PlayableTrack;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.common.FileUtils;
import com.priderio.life.R;

public class MusicNotificationManager {

    /**
     * Process-wide instance. Only the context passed to the first getInstance call is kept; later
     * contexts are ignored.
     */
    private static MusicNotificationManager instance;
    private final Context context;
    private NotificationManager notificationManager;
    private Notification musicNotification;
    private Notification runningNotification;
    /**
     * API level parsed from the string field Build.VERSION.SDK. Notifications are posted only when
     * it is at least ICE_CREAM_SANDWICH_MR1.
     */
    private final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

    public MusicNotificationManager(Context context) {
        this.context = context;
    }

    public static MusicNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicNotificationManager(context);
        }
        return instance;
    }

    /**
     * Cancels the music notification and clears the cover cache, so the next showMusicNotification
     * fetches its cover again. If nothing has been posted yet, it returns early and leaves the
     * cache as it is.
     */
    public void removeMusicNotification() {
        Logger2.traceTagged("rroe", "RemoveMuiscNotification");
        if (null == notificationManager) {
            return;
        }
        if (null != notificationManager) {
            notificationManager.cancel(123);
        }
        coverUrl = "";
        cachedCover = null;
    }

    public void removeRunningNotification() {
        Logger2.traceTagged("rroe", "RemoveRunningNotification");
        if (null == notificationManager) {
            return;
        }
        if (null != notificationManager) {
            notificationManager.cancel(321);
        }
    }

    /**
     * Cancels both ids but, unlike removeMusicNotification, keeps the cached music cover.
     */
    public void removeAllNotifications() {
        Logger2.traceTagged("rroe", "RemoveAllNotification");
        if (null == notificationManager) {
            return;
        }
        if (null != notificationManager) {
            notificationManager.cancel(123);
            notificationManager.cancel(321);
        }
    }

    /**
     * Clears the music cover cache, then shows the download notification. With no entity it shows
     * at once without a picture. Otherwise it shows only when Fresco delivers a non-null bitmap
     * for the entity's image URL, on the main thread, so a failed fetch posts nothing.
     */
    public void showRunningNotification(final DownloadTask task, final long elapsed) {

        coverUrl = "";
        cachedCover = null;
        if (task.getEntity() == null) {
            showRunningNotification(task, elapsed, null);
            return;
        }

        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(task.getEntity().getImageUrl()), null)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null) {
                            showRunningNotification(task, elapsed, bitmap);
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Cancels and then re-posts id 321 with the rebuilt notification. Below ICE_CREAM_SANDWICH_MR1
     * nothing is shown.
     */
    public void showRunningNotification(final DownloadTask task, final long elapsed, Bitmap bitmap) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            updateRunningNotification(task, elapsed, bitmap);
            notificationManager.cancel(321);
            notificationManager.notify(321, runningNotification);
        }
    }


    /**
     * The notification object is built once and reused; later calls only swap in a newly bound
     * content view. Builder.build is used from JELLY_BEAN on, and getNotification below it.
     */
    private void updateRunningNotification(final DownloadTask task, final long elapsed, final Bitmap bitmap) {
        if (runningNotification == null) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setContent(buildRemoteViews(task, elapsed, bitmap))
                    .setSmallIcon(context.getApplicationInfo().icon);
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                runningNotification = builder.build();
            } else {
                runningNotification = builder.getNotification();
            }
        } else {
            runningNotification.contentView = buildRemoteViews(task, elapsed, bitmap);
        }
    }

    private RemoteViews buildRemoteViews(final DownloadTask task, final long elapsed, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.running_notification_layout);
        bindRemoteViews(remoteViews, task, elapsed, bitmap);
        return remoteViews;
    }

    private void bindRemoteViews(final RemoteViews remoteViews, final DownloadTask task, final long elapsed, Bitmap bitmap) {
        remoteViews.setTextViewText(R.id.content_title, task.getTitle());
        // Priority is divided by 60 like elapsed. Elapsed 125 with priority 300 shows 2 and 5,
        // each followed by the time_unit_m string and joined by " / ". Integer division truncates,
        // so values under 60 show 0.
        if (task.getPriority() > 0) {
            remoteViews.setTextViewText(R.id.content_info, elapsed/60 + N2Application.getInstance()
                    .getResources().getString(R.string.time_unit_m) + " / "
                    + task.getPriority()/60 + N2Application.getInstance().getResources()
                    .getString(R.string.time_unit_m));
        } else {
            remoteViews.setTextViewText(R.id.content_info, elapsed/60 + N2Application.getInstance().getResources().getString(R.string.time_unit_m));
        }

        // Without a bitmap the default cover is used. If that is null too, the image view keeps
        // whatever the layout defines.
        if (bitmap != null) {
            remoteViews.setBitmap(R.id.image, "setImageBitmap", bitmap);
        } else {
            bitmap = MediaArtworkUtils.getDefaultCover(N2Application.getInstance());
            if (bitmap != null) remoteViews.setBitmap(R.id.image, "setImageBitmap", bitmap);
        }
    }


    /**
     * Picks a cover URI, stores it as the track's fallback image URL, and hands off to
     * fetchCoverAndShow. A stored value under the id key is used only if it is not default_cover
     * and the audio file at the subtitle path is non-empty; otherwise nothing is fetched. With
     * nothing stored, it tries in order a non-empty PNG at the cover path, the track's image URL,
     * and then CoverLoader's background lookup when the audio file exists.
     */
    private void loadSongCover(final boolean ongoing, final PlayableTrack track, final boolean btnVisible) {
        if (track == null) {
            return;
        }
        String cachedCoverUri = N2Application.getInstance().getStringByKey(track.getIdKey());
        if (!StringUtils.isEmpty(cachedCoverUri)) {
            if (!"default_cover".equals(cachedCoverUri) && FileUtils.getFileSize(track.getSubtitle()) > 0) {
                track.setFallbackImageUrl(cachedCoverUri);
                fetchCoverAndShow(ongoing, track, btnVisible);
            } else {
                Logger2.traceTagged("jdoe", "notif loadSongCover default_cover");
            }
        } else {
            // first check path
            String expectedCover = CoverLoader.getCoverPath(track);
            long length = FileUtils.getFileSize(expectedCover);
            if (length > 0) {
                track.setFallbackImageUrl(CoverLoader.toFileUri(expectedCover));
                fetchCoverAndShow(ongoing, track, btnVisible);
            } else if (track.getImageUrl() != null && !track.getImageUrl().isEmpty()) {
                track.setFallbackImageUrl(track.getImageUrl());
                fetchCoverAndShow(ongoing, track, btnVisible);
            } else if (FileUtils.getFileSize(track.getSubtitle()) > 0) {
                CoverLoader.loadSongCover(track, new CoverLoader.CoverCallback() {
                    @Override
                    public void onResult(final Uri uri) {
                        // A URI whose text equals the plain cover path is used only if that file
                        // is non-empty, converted to a file URI. Any other URI is used as it is.
                        if (uri != null) {
                            if (uri.toString().equals(CoverLoader.getCoverPath(track))) {
                                if (FileUtils.getFileSize(uri.toString()) > 0) {
                                    track.setFallbackImageUrl(CoverLoader.toFileUri(uri.toString()));
                                    fetchCoverAndShow(ongoing, track, btnVisible);
                                }
                            } else {
                                track.setFallbackImageUrl(uri.toString());
                                fetchCoverAndShow(ongoing, track, btnVisible);
                            }
                        } else {
                            // With no cover found, only the default bitmap is cached; coverUrl is
                            // unchanged and nothing is re-posted.
                            cachedCover = MediaArtworkUtils.getDefaultCover(N2Application.getInstance());
                        }
                    }
                });
            }
        }
    }

    /**
     * Reuses cachedCover only when coverUrl is non-empty and equals the track's current fallback
     * image URL, and the bitmap is present and not recycled. Otherwise it posts the text at once
     * without a picture and starts the cover lookup, which posts again when a bitmap arrives.
     */
    public void showMusicNotification(final boolean ongoing, final PlayableTrack track, final boolean btnVisible) {
        if (track == null) {
            return;
        }
        if (!(coverUrl == null || coverUrl.isEmpty()
                || track.getFallbackImageUrl() == null
                || !coverUrl.equals(track.getFallbackImageUrl())
                || cachedCover == null
                || cachedCover.isRecycled())) {
            postMusicNotification(track.getSongName(), track.getSingerName(), ongoing, track, cachedCover, btnVisible);
        } else {
            postMusicNotification(track.getSongName(), track.getSingerName(), ongoing, track, null, btnVisible);
            loadSongCover(ongoing, track, btnVisible);
        }
    }

    /**
     * Music notification cache: the URL last decoded and its scaled bitmap.
     * removeMusicNotification and showRunningNotification both reset it.
     */
    private String coverUrl = "";
    private Bitmap cachedCover = null;

    /**
     * Uses the same cache test as showMusicNotification but skips the recycled check. On a miss it
     * posts without a picture, then Fresco decodes the fallback URL and the result runs on the
     * main thread.
     */
    private void fetchCoverAndShow(final boolean ongoing, final PlayableTrack track, final boolean btnVisible) {
        if (track == null) {
            return;
        }
        if (!StringUtils.isEmpty(coverUrl)
                && !StringUtils.isEmpty(track.getFallbackImageUrl())
                && coverUrl.equals(track.getFallbackImageUrl())
                && cachedCover != null) {
            postMusicNotification(track.getSongName(), track.getSingerName(), ongoing, track, cachedCover, btnVisible);
        } else {
            postMusicNotification(track.getSongName(), track.getSingerName(), ongoing, track, null, btnVisible);
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(track.getFallbackImageUrl()), null).subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null) {
                        MusicNotificationManager.this.coverUrl = track.getFallbackImageUrl();
                        // The bitmap is scaled with filtering to 150 by 150 and cached with the
                        // URL it came from, then the notification is posted again with it.
                        MusicNotificationManager.this.cachedCover = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        postMusicNotification(track.getSongName(), track.getSingerName(), ongoing, track, MusicNotificationManager.this.cachedCover, btnVisible);
                    }
                }
                // A failed fetch leaves the picture-less notification in place.
                @Override protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) { }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Gets the NotificationManager lazily, refreshes the music notification, and posts it under id
     * 123 at ICE_CREAM_SANDWICH_MR1 or later. Any exception here is printed rather than passed to
     * callers.
     */
    private void postMusicNotification(final String songName, final String singerName, final boolean ongoing, final PlayableTrack track,
                                       final Bitmap bitmap, final boolean btnVisible) {
        try {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                updateMusicNotificationEmpty(songName, singerName, ongoing, track, bitmap, btnVisible);
                notificationManager.notify(123, musicNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMusicNotificationEmpty(final String songName, final String singerName, final boolean ongoing,
                                              final PlayableTrack track, final Bitmap bitmap, final boolean btnVisible) {
    }

}
