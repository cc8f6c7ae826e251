/*
 * Runs app update and lyric downloads as an IntentService: onHandleIntent dispatches on the intent
 * action to downloadApk or downloadLyric, which fetch the URL through a Retrofit DownloadApi and
 * write the body to the given path on an RxJava IO thread. Both share one static OkHttpClient
 * whose network interceptor wraps every response in a ProgressResponseBody, so writing the file is
 * what drives progress reports. Progress goes to a notification while the app is inactive, and to
 * the static progressCallback while it is active. A finished APK is then opened with the system
 * installer, and a finished lyric file is announced by a local broadcast.
 */
package com.draritra.n2.utils.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;
import com.priderio.common.StoragePaths;
import com.priderio.life.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyIntentService extends IntentService {

    /**
     * Actions handled by onHandleIntent; both carry a "downloadUrl" extra plus a destination path
     * extra ("apkPath" or "lyricPath").
     */
    public static final String ACTION_DOWNLOAD = "intentservice.action.download";
    public static final String ACTION_LYRIC = "intentservice.action.lyric.download";

    /**
     * One fixed id, so showing, updating and cancelling all act on the same notification.
     */
    private int notificationId = 10000;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Last percentage passed to updateProgress, used to skip redundant notification updates.
     */
    private int lastProgress = 0;

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unrecognised action does nothing.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                // The notification is built before the download starts, so the builder and manager
                // exist when the first progress report arrives.
                showDownloadNotification();
                String downLoadUrl = intent.getStringExtra("downloadUrl");
                String apkPath = intent.getStringExtra("apkPath");
                startApkDownload(downLoadUrl, apkPath);

            } else if (ACTION_LYRIC.equals(action)) {
                String downloadUrl = intent.getStringExtra("downloadUrl");
                String lyricPath = intent.getStringExtra("lyricPath");
                downloadLyric(N2Application.getInstance(),downloadUrl,lyricPath);
            }

        }
    }


    /**
     * 下载歌词
     */
    public static void enqueueLyricDownload(Context context, String downloadUrl, String mlyricPath) {
        // A null or empty URL starts no service; the lyric path is passed on unchecked.
        if (!TextUtils.isEmpty(downloadUrl)) {
            Logger2.traceTagged("LEO",downloadUrl);
            Intent intent = new Intent(context, MyIntentService.class);
            intent.setAction(ACTION_LYRIC);
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("lyricPath", mlyricPath);
            context.startService(intent);
        }
    }


    /**
     * 显示下载通知栏
     */
    public void showDownloadNotification() {
        // While the app is active no notification is shown; progress then goes to progressCallback
        // instead, as the interceptor decides.
        if (N2Application.getInstance().isAppActive) {
            return;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Android O and later need the notification to belong to a channel, so one is created
        // before the builder; creating an existing channel again is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "1MORE MUSIC Service";
            String channelName = "1MORE MUSIC";
            NotificationChannel channels = new NotificationChannel(channelId, channelName
                    , NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channels);
            notificationBuilder = new Notification.Builder(this, channelId);
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        notificationBuilder.setSmallIcon(R.drawable.icon_logo)//设置通知图标
                .setAutoCancel(true)  //设置再后端点击后是否继续显示
                .setContentTitle("正在下载") //设置标题
                .setProgress(100, 0, false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    /**
     * 更新展示进度
     *
     * @param progress 进度值 0-100
     */
    public void updateProgress(long progress) {

        // Same active-app check as in showDownloadNotification, so the notification is only
        // touched when it was meant to exist.
        if (N2Application.getInstance().isAppActive) {
            return;
        }
        // Any failure, such as a null builder because the notification was never shown, is
        // swallowed, so progress reporting cannot interrupt the download.
        try {
            // Only an increase posts a new notification; with lastProgress 40, a report of 40 is
            // skipped and a report of 41 posts "41%".
            if (lastProgress < (int) progress) {
                notificationBuilder.setContentText(progress + "%");
                notificationBuilder.setProgress(100, (int) progress, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
            // Stored even when it did not increase, so the next comparison is always against the
            // latest report.
            this.lastProgress = (int) progress;
        } catch (Exception e) {
        }

    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
         // The manager is null if the notification was never shown; the resulting exception is
         // ignored.
         try {
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
        }

    }


    private void startApkDownload(String downLoadUrl, String apkPath) {
        downloadApk(this, downLoadUrl, apkPath);

    }



    private <T> T createApi(Class<T> clazz) {
        return new Retrofit.Builder()
                .client(getHttpClient())
                .baseUrl("https://www.baidu.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(clazz);
    }

    public OkHttpClient getHttpClient() {
        // Built lazily once and cached statically; onDestroy clears it, so the next call builds a
        // new one.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    //超时时间
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    //拦截器,监听下载进度
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            // As a network interceptor it sees the raw response and swaps its body
                            // for a ProgressResponseBody. The listener fires as saveToFile reads
                            // the body, not when the response arrives.
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                                @Override
                                public void onProgress(long bytesRead, long contentLength, boolean done) {
                                    Logger2.traceTagged("LEO %s %s", "onProgress: " +
                                            "total ----> " + contentLength
                                            + " done ---->"
                                            + bytesRead);

                                    // Percent is bytesRead * 100 / contentLength; for example,
                                    // 512000 of 1024000 bytes gives 50.
                                    if (N2Application.getInstance().isAppActive) {
                                        if (progressCallback != null) {
                                            progressCallback.onProgress((int) (bytesRead * 100 / contentLength));
                                        }
                                    } else {
                                        updateProgress(bytesRead * 100 / contentLength);

                                        // Once every expected byte has been read, the notification
                                        // is removed.
                                        if (contentLength == bytesRead) {
                                            cancelNotification();
                                        }

                                    }
                                }

                            }))
                                    .build();
                        }
                    })
                    .build();
        }
        return httpClient;
    }

    public void downloadApk(final Context context, String downLoadUrl, String apkPath) {
        Logger2.traceTagged("LEO", downLoadUrl);
        DownloadApi downloadApi = createApi(DownloadApi.class);
        // The response body is mapped to its source, and the file is written on an IO thread.
        // onHandleIntent therefore returns before the download finishes.
        downloadApi.downloadFile(downLoadUrl)
                .map(new Function<ResponseBody, BufferedSource>() {
                    @Override
                    public BufferedSource apply(ResponseBody responseBody) {
                        return responseBody.source();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BufferedSource>() {
                    @Override

                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BufferedSource source) {
                        try {
                            // Writing the file is what pulls the bytes through the network and
                            // triggers the progress listener.
                            saveToFile(source, new File(apkPath));
                        } catch (IOException e) {
                            // An IO failure only sets a flag; the stream still completes, so
                            // onComplete must check it before installing.
                            failed = true;
                            cancelNotification();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On a network error, onComplete is not called, so no install is
                        // attempted.
                        cancelNotification();
                    }

                    // State kept per subscription, because each download creates its own anonymous
                    // observer.
                    private boolean failed;

                    @Override
                    public void onComplete() {
                        if (!failed) {
                            installApk(context);
                        }
                    }
                });
    }

    public void downloadLyric(final Context context, String downLoadUrl, String lyricPath) {
        Logger2.traceTagged("LEO", downLoadUrl);
        DownloadApi downloadApi = createApi(DownloadApi.class);
        downloadApi.downloadFile(downLoadUrl)
                .map(new Function<ResponseBody, BufferedSource>() {
                    @Override
                    public BufferedSource apply(ResponseBody responseBody) {
                        return responseBody.source();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BufferedSource>() {
                    @Override

                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BufferedSource source) {
                        try {
                            // The same streaming write as for the APK, but no notification is
                            // involved.
                            saveToFile(source, new File(lyricPath));
                        } catch (IOException e) {
                            failed = true;
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    private boolean failed;

                    @Override
                    public void onComplete() {
                        // A failed write skips the broadcast, so listeners only hear about a
                        // complete lyric file.
                        if (failed) {
                            return;
                        }
                        Intent i = new Intent("action.intent.lyric_downed");
                        N2Application.getInstance().getLocalBroadcastManager().sendBroadcast(i);

                    }
                });
    }



    private static void saveToFile(BufferedSource source, File file) throws IOException {
        // Missing parent directories are created first, so writing to a new path succeeds.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An older file at the same path is removed, so the result holds only the new download.
        if (file.exists()) {
            file.delete();
        }

        // The nested finally blocks close the sink and then the source, even when writeAll throws.
        try {
            BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));
            try {
                bufferedSink.writeAll(source);
            } finally {
                bufferedSink.close();
            }
        } finally {
            source.close();
        }
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context) {
        // Opens the installer for the APK at a fixed path under StoragePaths.ROOT_DIR_PLAIN, not
        // for the apkPath used by downloadApk. Every exception is swallowed, so a missing file or
        // provider silently shows no install screen.
        try {
            //最后一步在安装
            String apkPath = StoragePaths.ROOT_DIR_PLAIN + "/" + "appUpdate" + "/1MORE_MUSIC.apk";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context here can be a service rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("name", "");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //兼容7.0
            Uri uri;
            String packageName= N2Application.getInstance().getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                Logger2.traceTagged("LEO",""+packageName);
                 uri = FileProvider.getUriForFile(N2Application.getInstance(), packageName+".provider"
                        , new File(apkPath));//通过FileProvider创建一个content类型的Uri
            } else {
                uri = Uri.fromFile(new File(apkPath));
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Static, so the one interceptor built in getHttpClient stays bound to the service instance
     * that created it.
     */
    private static OkHttpClient httpClient;
    /**
     * Receives whole-number percentages while the app is active; it is only called when non-null.
     */
    private static ProgressCallback progressCallback;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the client forces the next service instance to build its own interceptor.
        httpClient = null;
        System.out.println("onDestory____MyIntentService");
    }

    /**
     * Receiver of download percent, 0 to 100, used instead of the notification while the app is
     * active.
     */
    public interface ProgressCallback {
        void onProgress(int progress);
    }

}
