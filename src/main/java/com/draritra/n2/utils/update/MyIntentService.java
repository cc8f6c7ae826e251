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

import j.ac;
import j.ad;
import j.u;
import j.x;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import k.d_2;
import k.e_2;
import k.l_2;

import l.a.a.h_2;
import l.n;

public class MyIntentService extends IntentService {

    public static final String ACTION_DOWNLOAD = "intentservice.action.download";
    public static final String ACTION_LYRIC = "intentservice.action.lyric.download";

    private int notificationId = 10000;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private int lastProgress = 0;

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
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
        if (N2Application.getInstance().isAppActive) {
            return;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) {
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

        if (N2Application.getInstance().isAppActive) {
            return;
        }
        try {
            if (lastProgress < (int) progress) {
                notificationBuilder.setContentText(progress + "%");
                notificationBuilder.setProgress(100, (int) progress, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
            this.lastProgress = (int) progress;
        } catch (Exception e) {
        }

    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
         try {
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
        }

    }


    private void startApkDownload(String downLoadUrl, String apkPath) {
        downloadApk(this, downLoadUrl, apkPath);

    }



    private <T> T createApi(Class<T> clazz) {
        return new n.a_2()
                .a(getHttpClient())
                .a("https://www.baidu.com/")
                .a(l.b.a.a_2.a())
                .a(h_2.a())
                .a()
                .a(clazz);
    }

    public x getHttpClient() {
        if (httpClient == null) {
            httpClient = new x.a_2()
                    //超时时间
                    .a(10L, TimeUnit.SECONDS)
                    .b(30L, TimeUnit.SECONDS)
                    .c(30L, TimeUnit.SECONDS)
                    .a(20000L, TimeUnit.MILLISECONDS)
                    //拦截器,监听下载进度
                    .b(new u() {
                        @Override
                        public ac a(u.a_2 chain) throws IOException {
                            ac originalResponse = chain.a(chain.a());
                            return originalResponse.h().a(new ProgressResponseBody(originalResponse.g(), new ProgressListener() {
                                @Override
                                public void onProgress(long bytesRead, long contentLength, boolean done) {
                                    Logger2.traceTagged("LEO %s %s", "onProgress: " +
                                            "total ----> " + contentLength
                                            + " done ---->"
                                            + bytesRead);

                                    if (N2Application.getInstance().isAppActive) {
                                        if (progressCallback != null) {
                                            progressCallback.onProgress((int) (bytesRead * 100 / contentLength));
                                        }
                                    } else {
                                        updateProgress(bytesRead * 100 / contentLength);

                                        if (contentLength == bytesRead) {
                                            cancelNotification();
                                        }

                                    }
                                }

                            }))
                                    .a();
                        }
                    })
                    .a();
        }
        return httpClient;
    }

    public void downloadApk(final Context context, String downLoadUrl, String apkPath) {
        Logger2.traceTagged("LEO", downLoadUrl);
        DownloadApi downloadApi = createApi(DownloadApi.class);
        downloadApi.downloadFile(downLoadUrl)
                .b(new h.a.d.e_2<ad, e_2>() {
                    @Override
                    public e_2 a(ad responseBody) {
                        return responseBody.c();
                    }
                })
                .b(h.a.h.a_2.b())
                .a(h.a.h.a_2.b())
                .a(new h.a.n<e_2>() {
                    @Override

                    public void a(h.a.b.b_2 d) {
                    }

                    @Override
                    public void a(e_2 source) {
                        try {
                            saveToFile(source, new File(apkPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void a(Throwable e) {
                    }

                    @Override
                    public void a() {
                        installApk(context);
                    }
                });
    }

    public void downloadLyric(final Context context, String downLoadUrl, String lyricPath) {
        Logger2.traceTagged("LEO", downLoadUrl);
        DownloadApi downloadApi = createApi(DownloadApi.class);
        downloadApi.downloadFile(downLoadUrl)
                .b(new h.a.d.e_2<ad, e_2>() {
                    @Override
                    public e_2 a(ad responseBody) {
                        return responseBody.c();
                    }
                })
                .b(h.a.h.a_2.b())
                .a(h.a.h.a_2.b())
                .a(new h.a.n<e_2>() {
                    @Override

                    public void a(h.a.b.b_2 d) {
                    }

                    @Override
                    public void a(e_2 source) {
                        try {
                            saveToFile(source, new File(lyricPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void a(Throwable e) {


                    }

                    @Override
                    public void a() {
                        Intent i = new Intent("action.intent.lyric_downed");
                        N2Application.getInstance().getLocalBroadcastManager().a(i);

                    }
                });
    }



    private static void saveToFile(e_2 source, File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }

        d_2 bufferedSink = l_2.a(l_2.b(file));
        bufferedSink.a(source);
        bufferedSink.close();
        source.close();
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context) {
        try {
            //最后一步在安装
            String apkPath = StoragePaths.ROOT_DIR_PLAIN + "/" + "appUpdate" + "/1MORE_MUSIC.apk";
            Intent intent = new Intent(Intent.ACTION_VIEW);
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

    private static x httpClient;
    private static ProgressCallback progressCallback;


    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestory____MyIntentService");
    }

    public interface ProgressCallback {
        void onProgress(int progress);
    }

}
