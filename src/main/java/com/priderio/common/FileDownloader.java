/*
 * Downloads a URL into a file with OkHttp on a background thread and reports failure, percent
 * progress and the saved path to one listener. The OkHttp callback never calls the listener
 * directly. It posts Message objects to a Handler, which picks the listener method, so callbacks
 * run on the Handler's thread. The listener is shared state: each download call replaces it, and
 * the Handler reads whichever listener is current when a message arrives. A file already at least
 * as long as the server's reported length counts as complete; a shorter one is deleted and fetched
 * again from the start.
 */
package com.priderio.common;

import android.os.Handler;
import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {

    public interface DownloadListener {
        void onFailure();

        void onProgress(int progress);

        void onSuccess(String filePath);
    }

    private static FileDownloader instance;
    private final OkHttpClient client;

    /**
     * Lazily creates the single instance without locking. The Handler field is built along with
     * it, so it binds to the looper of the thread making the first call, and that thread must have
     * a looper.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    DownloadListener listener;
    /**
     * Message codes: 0 calls onFailure, 1 calls onProgress with an Integer percent in obj, and 2
     * calls onSuccess with the absolute file path in obj. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listener.onFailure();
                    break;
                case 1:
                    listener.onProgress((int) msg.obj);
                    break;
                case 2:
                    listener.onSuccess((String) msg.obj);
                    break;
            }
        }
    };

    private FileDownloader() {
        client = new OkHttpClient();
    }

    /**
     * Returns at once; the request runs on OkHttp's dispatcher and every outcome comes back
     * through the Handler.
     */
    public void download(final String fileUrl, final String targetDir, final String fileName, final DownloadListener listener) {
        this.listener = listener;
        Request request = new Request.Builder().url(fileUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buffer = new byte[2048];
                // 创建目录
                String dir;
                try {
                    dir = ensureDirectory(targetDir);
                } catch (IOException e) {
                    // The response is closed here because the try block below, whose finally
                    // closes the body stream, has not been entered yet.
                    response.close();
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                    return;
                }
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // The body stream is opened before the status check so the finally block also
                    // closes it on this error path.
                    if (!response.isSuccessful()) {
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and the completion
                    // check below then never applies.
                    long length = response.body().contentLength();
                    // 创建文件
                    File file = new File(dir, fileName);
                    //上次下载了一部分
                    long lastDownloadLength = 0;
                    // Example: with a reported length of 5000, an existing 5000-byte file reports
                    // success without reading the body. A 3000-byte file is deleted and all 5000
                    // bytes are fetched again, because the request always asks for the whole body.
                    if (file.exists()) {
                        lastDownloadLength = file.length();
                    }
                    //下载完成
                    if (length >= 0 && lastDownloadLength >= length) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = file.getAbsolutePath();
                        handler.sendMessage(message);
                        return;
                    }
                    //删除不完整的文件,重新下载
                    if (lastDownloadLength > 0) {
                        file.delete();
                        file.createNewFile();
                    }
                    // Opened without append, so writing starts at offset zero.
                    fos = new FileOutputStream(file);
                    long currentLength = 0;
                    int ch = 0;
                    while ((ch = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, ch);
                        currentLength += ch;
                        Message message = Message.obtain();
                        message.what = 1;
                        // Percent of the reported length, e.g. 1024 of 4096 bytes gives 25. One
                        // message is posted per read of up to 2048 bytes.
                        message.obj = (int) (currentLength * 1.0f / length * 100);
                        handler.sendMessage(message);
                    }
                    fos.flush();
                    //下载完成
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = file.getAbsolutePath();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    //删除文件
                    File file = new File(dir, fileName);
                    // A failure while writing removes the file, so no partial file is left behind
                    // that the length check above could later accept as complete.
                    if (file.exists()) {
                        file.delete();
                    }
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                } finally {
                    // Each stream is closed in its own try, so a failing close on one still lets
                    // the other close; close errors are ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {

                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {

                    }
                }
            }
        });
    }

    /**
     * Creates the directory tree and returns its absolute path. mkdirs returns false when the
     * directory already exists, and createNewFile then finds the path taken and returns false. An
     * IOException from createNewFile is turned into a failure report by the caller.
     */
    private String ensureDirectory(String targetDir) throws IOException {
        // 创建目录
        File dir = new File(targetDir);
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        return dir.getAbsolutePath();
    }
}
