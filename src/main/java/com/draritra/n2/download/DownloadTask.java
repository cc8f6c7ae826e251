/*
 * Runs one HTTP download on a shared executor and reports each stage to keyed listeners. start()
 * queues a DownloadThread that streams the response into a temporary file under the storage
 * directory, then moves it to the item's save path; pause() and delete() halt that thread. The
 * worker never calls listeners itself: it posts integer codes to a Handler, whose notify methods
 * run on the Looper thread that built the task. Progress lives in totalSize and downloadedSize,
 * which both threads touch, and reaches the DownloadDao row only through saveProgress, so only in
 * resumable mode.
 */
package com.draritra.n2.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.download.db.DownloadDao;
import com.draritra.n2.download.db.DownloadPaths;
import com.priderio.common.AppUtils;
import com.priderio.common.Logger2;
import com.priderio.kugoo.api2.MusicCacheManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadTask {
    /**
     * Message codes 0 to 4 posted by the worker and matched in the Handler; they must stay
     * distinct.
     */
    private final int msgStart;
    private final int msgCancel;
    private final int msgProgress;
    private final int msgError;
    private final int msgFinish;
    private Context context;
    private final DownloadDao downloadDao;
    /**
     * enable resume Thread support.
     */
    private boolean resumable = false;
    /**
     * the id of the user whose saved row this task owns.
     */
    private final String userId;
    /**
     * the Task database entity instance.
     */
    private final com.draritra.n2.download.db.model.DownloadTask item;
    /**
     * Expected byte count; 0 or less means unknown, and then no percentage is reported.
     */
    private long totalSize;
    private long downloadedSize;
    /**
     * Attempts used by the current worker; start() resets it to 0, while halt() and every final
     * outcome set it to maxRetries to end the worker's loop.
     */
    private int retryCount = 0;
    private final int maxRetries;
    private DownloadThread downloadThread;
    private final ThreadPoolExecutor executor;
    private final HashMap<String, DownloadListener> listeners;
    /**
     * True from start() until the worker ends, pause() is called or the download gives up.
     */
    private boolean running = false;
    final Handler handler;

    public interface CompletionListener {
        void onComplete(String itemId);
    }

    /**
     * Called after every listener has been told of a success, with the task id.
     */
    private CompletionListener completionListener;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be constructed on
     * a thread that has one. saveAtOnce stores the item at once, but only when resumable.
     */
    public DownloadTask(Context context, com.draritra.n2.download.db.model.DownloadTask item, ThreadPoolExecutor executor, String userId, boolean resumable, boolean saveAtOnce) {
        this.msgStart = 0;
        this.msgCancel = 1;
        this.msgProgress = 2;
        this.msgError = 3;
        this.msgFinish = 4;
        this.resumable = false;
        this.retryCount = 0;
        this.maxRetries = 3;
        this.running = false;
        // Turns the worker's codes into listener callbacks, run on the Looper of the constructing
        // thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Any other code is ignored.
                if (message.what == msgStart) {
                    notifyStart();
                } else if (message.what == msgCancel) {
                    notifyCancel();
                } else if (message.what == msgProgress) {
                    notifyProgress();
                } else if (message.what == msgError) {
                    notifyError();
                } else if (message.what == msgFinish) {
                    notifyFinish();
                }
            }
        };
        this.resumable = resumable;
        this.executor = executor;
        this.userId = userId;
        this.context = context;
        // Seeds progress from the stored row, so a saved task reports its last known sizes before
        // it starts.
        this.totalSize = item.getFileSize();
        this.downloadedSize = item.getDownloadSize();
        this.downloadDao = new DownloadDao(context);
        this.listeners = new HashMap<>();
        this.item = item;
        if (saveAtOnce) {
            saveProgress();
        }
    }

    private final String getStorageDir(Context context) {
        return DownloadPaths.getBaseDir(context);
    }

    public String getName() {
        return this.item.getTaskId();
    }

    /**
     * Does nothing while a worker exists. The retry counter must go back to 0 here, because a
     * halted or finished run leaves it at maxRetries and the new worker's loop would exit at once.
     * The start message is posted before the worker is queued.
     */
    public void start() {
        if (this.downloadThread == null) {
            this.retryCount = 0;
            this.running = true;
            this.handler.sendEmptyMessage(msgStart);
            this.downloadThread = new DownloadThread();
            this.executor.execute(this.downloadThread);
        }
    }

    /**
     * Halts the worker, which posts the cancel message, and removes it from the executor queue if
     * it has not begun; clearing downloadThread lets start() run again.
     */
    public void pause() {
        if (this.downloadThread != null) {
            this.running = false;
            this.downloadThread.halt();
            this.executor.remove(this.downloadThread);
            this.downloadThread = null;
        }
    }

    /**
     * A null listener removes the key; putting an existing key replaces the earlier listener.
     */
    public void addListener(String listenerKey, DownloadListener listener) {
        if (listener == null) {
            removeListener(listenerKey);
        } else {
            this.listeners.put(listenerKey, listener);
        }
    }

    public void removeListener(String listenerKey) {
        if (this.listeners.containsKey(listenerKey)) {
            this.listeners.remove(listenerKey);
        }
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * Halts any worker, then removes the user's saved row and the temporary file; a file already
     * at the save path is left in place.
     */
    public void delete() {
        if (this.downloadThread != null) {
            this.downloadThread.halt();
            this.downloadThread = null;
        }
        this.downloadDao.deleteTask(this.userId, this.item.getTaskId());
        // Same temporary path as in renameTempFile, run and prepareFile: storage dir, "/(", file
        // key, ")", file name; all four must agree.
        File file = new File(getStorageDir(this.context) + "/(" + DownloadPaths.buildFileKey(this.item.getTaskId()) + ")" + this.item.getFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Copies the live byte count into the item before returning it, so every listener callback
     * sees current progress.
     */
    public com.draritra.n2.download.db.model.DownloadTask getItem() {
        this.item.setDownloadSize(this.downloadedSize);
        return this.item;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    /**
     * True when the storage directory already exists or mkdirs created it; false when creation
     * fails or throws.
     */
    private boolean ensureStorageDir() {
        boolean ready = false;
        try {
            File storageDir = new File(getStorageDir(this.context));
            if (!storageDir.exists()) {
                if (storageDir.mkdirs()) {
                    ready = true;
                }
            } else {
                ready = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    /**
     * In non-resumable mode this does nothing, so such tasks leave no progress row behind.
     */
    private void saveProgress() {
        if (this.resumable) {
            this.item.setDownloadSize(this.downloadedSize);
            this.downloadDao.saveTask(this.item);
        }
    }

    private void notifyStart() {
        if (!this.listeners.isEmpty()) {
            for (DownloadListener listener : this.listeners.values()) {
                listener.onTaskStart(getItem());
            }
        }
    }

    private void notifyProgress() {
        if (!this.listeners.isEmpty()) {
            for (DownloadListener listener : this.listeners.values()) {
                listener.onTaskProgress(getItem(), this.resumable);
            }
        }
    }

    /**
     * A non-resumable stop discards progress before listeners see the item, so they get a size of
     * 0.
     */
    private void notifyCancel() {
        if (!this.resumable) {
            this.downloadedSize = 0;
        }
        if (!this.listeners.isEmpty()) {
            for (DownloadListener listener : this.listeners.values()) {
                listener.onTaskStop(getItem(), this.resumable);
            }
        }
    }

    private void notifyError() {
        if (!this.listeners.isEmpty()) {
            for (DownloadListener listener : this.listeners.values()) {
                listener.onTaskError(getItem());
            }
        }
    }

    private void notifyFinish() {
        Logger2.info("LEO_TASK", "finish");
        if (!this.listeners.isEmpty()) {
            for (DownloadListener listener : this.listeners.values()) {
                listener.onTaskSuccess(getItem());
            }
        }
        if (this.completionListener != null) {
            this.completionListener.onComplete(this.item.getTaskId());
        }
    }

    /**
     * Replaces any file already at the save path with the temporary file and returns
     * File.renameTo's result. The save path must contain "/": for "/sdcard/Music/a.mp3" the parent
     * is "/sdcard/Music", created if missing; without a slash substring throws.
     */
    public boolean renameTempFile() {
        File targetFile = new File(this.item.getSavePath());
        if (targetFile.exists()) {
            targetFile.delete();
        }
        File tempFile = new File(getStorageDir(this.context) + "/(" + DownloadPaths.buildFileKey(this.item.getTaskId()) + ")" + this.item.getFileName());
        String dir = this.item.getSavePath();
        String parentPath = dir.substring(0, dir.lastIndexOf("/"));
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return tempFile.renameTo(targetFile);
    }

    /**
     * One worker per start(); its fields are used by the worker thread alone, except active, which
     * halt() writes.
     */
    class DownloadThread extends Thread {
        private URL url;
        private RandomAccessFile file;
        private HttpURLConnection connection;
        private InputStream input;
        /**
         * Last percent posted; starting at -1 makes the first written chunk post a progress
         * message.
         */
        private int lastPercent = -1;
        /**
         * Volatile because halt() clears it from another thread; the read loop checks it after
         * each read.
         */
        private volatile boolean active = true;
        /**
         * Set only after a successful rename; the finally block uses it to announce completion.
         */
        private boolean finished = false;

        public DownloadThread() {
        }

        @Override
        public void run() {
            // Each pass is one attempt. Only an exception in resumable mode while still active
            // leaves retryCount below maxRetries, which opens a new connection; every other
            // outcome sets it to maxRetries. With maxRetries 3, a resumable task tries at most
            // three times.
            while (DownloadTask.this.retryCount < maxRetries) {
                try {
                    // nothing left to download
                    if (DownloadTask.this.downloadedSize == DownloadTask.this.totalSize && DownloadTask.this.totalSize > 0) {
                        // Reports 100% and exits without renaming, finishing or touching the
                        // database row.
                        DownloadTask.this.running = false;
                        Message message = new Message();
                        message.what = msgProgress;
                        message.arg1 = 100;
                        DownloadTask.this.handler.sendMessage(message);
                        DownloadTask.this.retryCount = maxRetries;
                        DownloadTask.this.downloadThread = null;
                        return;
                    }
                    this.url = new URL(DownloadTask.this.item.getUrl());
                    this.connection = (HttpURLConnection) this.url.openConnection();
                    // Connecting fails after 5 s and a read after 10 s without data; either throws
                    // into the retry handling below.
                    this.connection.setConnectTimeout(5000);
                    this.connection.setReadTimeout(10000);
                    this.connection.setRequestMethod("GET");
                    this.connection.setDoInput(true);
                    // With a known size the attempt restarts at byte 0: progress is zeroed and
                    // saved, and prepareFile opens the file with its pointer at 0, so earlier
                    // bytes are overwritten. The request carries no Range header.
                    if (DownloadTask.this.totalSize < 1) {
                        prepareFile();
                    } else {
                        DownloadTask.this.totalSize = DownloadTask.this.item.getFileSize();
                        DownloadTask.this.downloadedSize = 0;
                        DownloadTask.this.saveProgress();
                        prepareFile();
                    }
                    this.input = this.connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    // Reads up to 4096 bytes at a time; a halt is noticed only once a read
                    // returns, so a stalled read waits out the 10 s timeout.
                    while (true) {
                        int read = this.input.read(buffer);
                        if (read == -1 || !this.active) {
                            break;
                        }
                        this.file.write(buffer, 0, read);
                        DownloadTask.this.downloadedSize += read;
                        if (DownloadTask.this.totalSize > 0) {
                            // Multiplies before dividing in long: 2,500,000 of 10,000,000 bytes
                            // gives 250,000,000 / 10,000,000 = 25. A message is posted only when
                            // this rises, so at most one per percent step for the worker's
                            // lifetime.
                            int percent = (int) ((DownloadTask.this.downloadedSize * 100) / DownloadTask.this.totalSize);
                            if (percent > this.lastPercent) {
                                this.lastPercent = percent;
                                DownloadTask.this.handler.sendEmptyMessage(msgProgress);
                            }
                        }
                    }
                    Logger2.info("deo", "downfilesize" + DownloadTask.this.downloadedSize + ";fileSize" + DownloadTask.this.totalSize);
                    // When the size stays unknown (0), this never matches. Unless halted, the loop
                    // then ends with an error notice.
                    if (DownloadTask.this.downloadedSize == DownloadTask.this.totalSize) {
                        if (DownloadTask.this.renameTempFile()) {
                            this.finished = true;
                            DownloadTask.this.handler.sendEmptyMessage(msgFinish);
                        } else {
                            // A failed move removes the temp file only while the target still
                            // exists, and reports an error. Either way the database row is deleted.
                            if (new File(DownloadTask.this.item.getSavePath()).exists()) {
                                new File(DownloadTask.this.getStorageDir(DownloadTask.this.context) + "/(" + DownloadPaths.buildFileKey(DownloadTask.this.item.getTaskId()) + ")" + DownloadTask.this.item.getFileName()).delete();
                            }
                            DownloadTask.this.handler.sendEmptyMessage(msgError);
                        }
                        DownloadTask.this.downloadDao.deleteTask(DownloadTask.this.userId, DownloadTask.this.item.getTaskId());
                        DownloadTask.this.downloadThread = null;
                        DownloadTask.this.running = false;
                    } else if (this.active) {
                        DownloadTask.this.downloadThread = null;
                        DownloadTask.this.running = false;
                        DownloadTask.this.handler.sendEmptyMessage(msgError);
                    }
                    // An attempt that reached this point, whether it succeeded or not, is never
                    // retried.
                    DownloadTask.this.retryCount = maxRetries;
                } catch (Exception e) {
                    // An exception after halt() ends the loop quietly; the cancel was already
                    // posted.
                    if (!this.active) {
                        DownloadTask.this.retryCount = maxRetries;
                    } else if (DownloadTask.this.resumable) {
                        DownloadTask.this.retryCount++;
                        // Last attempt used: progress is saved if the size is known, the worker
                        // leaves the queue and the error is reported once.
                        if (DownloadTask.this.retryCount >= maxRetries) {
                            if (DownloadTask.this.totalSize > 0) {
                                DownloadTask.this.saveProgress();
                            }
                            DownloadTask.this.executor.remove(DownloadTask.this.downloadThread);
                            DownloadTask.this.downloadThread = null;
                            DownloadTask.this.running = false;
                            DownloadTask.this.handler.sendEmptyMessage(msgError);
                        }
                    } else {
                        // A non-resumable failure gives up at once and discards the byte count.
                        DownloadTask.this.downloadedSize = 0;
                        DownloadTask.this.retryCount = maxRetries;
                        DownloadTask.this.running = false;
                        DownloadTask.this.downloadThread = null;
                        DownloadTask.this.handler.sendEmptyMessage(msgError);
                    }
                    e.printStackTrace();
                } finally {
                    // Each close is guarded separately so one failure still lets the others run;
                    // this happens after every attempt, retries included.
                    try {
                        if (this.connection != null) {
                            this.connection.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (this.input != null) {
                            this.input.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (this.file != null) {
                            this.file.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both branches broadcast only after a completed move. Non-cacheable items
                    // just broadcast; cacheable ones are first handed to MusicCacheManager, which
                    // deletes the file if convertFile returns false and trims the cache otherwise.
                    if (this.finished && !DownloadTask.this.item.isCacheable()) {
                        N2Application.getInstance().sendLocalBroadcast(new Intent("action.music.down.finish"));
                    } else if (this.finished) {
                        try {
                            Logger2.info("LEO_DOWNLOAD", "finish--" + DownloadTask.this.item.getFileName());
                            // Here the file is getDir itself, falling back to the app download
                            // directory joined with the file name when getDir is null.
                            File downloadedFile = DownloadTask.this.item.getSavePath() != null ? new File(DownloadTask.this.item.getSavePath()) : new File(DownloadPaths.getDownloadDir(DownloadTask.this.context), DownloadTask.this.item.getFileName());
                            if (!MusicCacheManager.getInstance().convertFile(downloadedFile, true)) {
                                downloadedFile.delete();
                            } else {
                                MusicCacheManager.getInstance().trimCache(DownloadTask.this.context);
                            }
                            N2Application.getInstance().sendLocalBroadcast(new Intent("action.music.down.finish"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Called from pause() or delete() on another thread. Setting retryCount to maxRetries
         * blocks a new attempt, and clearing active stops the read loop after its next read.
         * Progress is saved only when a size is known, and the cancel is posted at once, before
         * the worker has actually stopped.
         */
        public void halt() {
            this.active = false;
            DownloadTask.this.retryCount = maxRetries;
            if (DownloadTask.this.totalSize > 0) {
                DownloadTask.this.saveProgress();
            }
            DownloadTask.this.handler.sendEmptyMessage(msgCancel);
        }

        /**
         * getContentLength gives -1 when the server sends no length, and a size carried over from
         * the item is then kept. A known size preallocates the file with setLength and is stored
         * on the item; "rwd" makes each write reach storage synchronously. The row is saved only
         * while still active, so nothing is saved here after a halt.
         */
        private void prepareFile() throws IOException {
            long length = this.connection.getContentLength();
            DownloadTask.this.ensureStorageDir();
            this.file = new RandomAccessFile(DownloadTask.this.getStorageDir(DownloadTask.this.context) + "/(" + DownloadPaths.buildFileKey(DownloadTask.this.item.getTaskId()) + ")" + DownloadTask.this.item.getFileName(), "rwd");
            if (length > 0) {
                DownloadTask.this.totalSize = length;
            }
            if (DownloadTask.this.totalSize > 0) {
                this.file.setLength(DownloadTask.this.totalSize);
                DownloadTask.this.item.setFileSize(DownloadTask.this.totalSize);
                if (this.active) {
                    DownloadTask.this.saveProgress();
                }
            }
        }
    }
}
