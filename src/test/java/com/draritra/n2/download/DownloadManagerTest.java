/*
 * Serves test files from a JDK HttpServer on a free loopback port and drives DownloadManager
 * against it. There are three routes: a full 64 KiB body, one that sends half and holds the rest
 * until the latch is released, and a 404. A listener records start, finish, error and stop events
 * with the task id, and each progress report as a whole percentage. The tests cover a full
 * download with duplicate and already-finished adds, the offset reported in the middle of a
 * transfer, and a failure that must send no finish broadcast. The latch is released in @After, so
 * a held handler can end before the server stops.
 */
package com.draritra.n2.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draritra.n2.download.db.model.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloading songs: a task fetches its file, reports progress and lands it at its save path. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The file is 64 KiB, which /half.mp3 sends as two halves of 32 KiB.
     */
    private static final int SIZE = 64 * 1024;
    private HttpServer server;
    private final List<String> events = new ArrayList<>();
    private final List<Long> progress = new ArrayList<>();
    /**
     * The second half of /half.mp3 is held back until this latch is counted down, and only stop
     * does that, so during the offset test the transfer stays at exactly SIZE / 2.
     */
    private final CountDownLatch rest = new CountDownLatch(1);

    @Before
    public void serveSong() throws Exception {
        // Port 0 asks for any free port, and url() reads back the one chosen; a backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/song.mp3", exchange -> {
            // The declared length is the full SIZE on /half.mp3 as well, so after the first half
            // the client still waits for more bytes.
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[SIZE]);
            }
        });
        server.createContext("/half.mp3", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[SIZE / 2]);
            // The flush sends the first half to the client before the handler blocks, so the
            // offset can reach SIZE / 2.
            out.flush();
            try { rest.await(); } catch (InterruptedException e) { }
            out.write(new byte[SIZE / 2]);
            out.close();
        });
        server.createContext("/gone.mp3", exchange -> {
            // A length of -1 sends no body, and close ends the exchange, so the client gets the
            // 404 straight away.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Any held /half.mp3 handler is released before stop(0), which does not wait for open
        // exchanges.
        rest.countDown();
        server.stop(0);
    }

    private DownloadManager manager() {
        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication());
        manager.setListener(new DownloadListener() {
            public void onTaskError(DownloadTask task) { events.add("error " + task.getTaskId()); }
            public void onTaskStart(DownloadTask task) { events.add("start " + task.getTaskId()); }
            public void onTaskSuccess(DownloadTask task) { events.add("finish " + task.getTaskId()); }
            public void onTaskStop(DownloadTask task, boolean supportBreakpoint) { events.add("stop " + task.getTaskId()); }
            // This is long integer division, so 32768 of 65536 gives 50 and the whole file gives
            // 100.
            public void onTaskProgress(DownloadTask task, boolean supportBreakpoint) { progress.add(task.getDownloadSize() * 100 / task.getFileSize()); }
        });
        return manager;
    }

    /**
     * This polls up to 1500 times at 10 ms each, about 15 s, and idles the main looper every time
     * so work posted there runs. On timeout it returns quietly and leaves the failure to the
     * assertions.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 1500 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void songIsDownloadedWithProgressToItsPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "music/song1.mp3");
        DownloadManager manager = manager();

        // addTask returns 1 for a new task, 0 for a key already queued and -1 when the target file
        // is already complete, as the three calls in this test show.
        assertEquals(1, manager.addTask("song1", url("/song.mp3"), "song1.mp3", target.getPath()));
        assertEquals("the same key is not queued twice", 0, manager.addTask("song1", url("/song.mp3"), "song1.mp3", target.getPath()));
        waitFor("finish song1");

        assertEquals("start song1", events.get(0));
        assertTrue(events.contains("finish song1"));
        assertEquals(SIZE, target.length());
        assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
        // A new manager with a new key still gets -1, so the refusal comes from the finished file
        // at that path, not from the key.
        assertEquals("a finished file is not fetched again", -1, manager().addTask("song2", url("/song.mp3"), "song1.mp3", target.getPath()));
    }

    @Test
    public void runningTaskReportsTheBytesItHasAsItsOffset() throws Exception {
        DownloadManager manager = manager();
        manager.addTask("half", url("/half.mp3"), "half.mp3", new File(RuntimeEnvironment.getApplication().getFilesDir(), "music/half.mp3").getPath());
        // The offset is polled for about 5 s, and since the server blocks after the first half, it
        // cannot rise past SIZE / 2.
        for (int i = 0; i < 500 && manager.getTaskInfo("half").getOffset() < SIZE / 2; i++) Thread.sleep(10);

        assertEquals(SIZE / 2, manager.getTaskInfo("half").getOffset());
    }

    @Test
    public void missingSongReportsAnError() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music/gone.mp3");

        assertEquals(1, manager().addTask("gone", url("/gone.mp3"), "gone.mp3", target.getPath()));
        waitFor("error gone");

        assertTrue(events.contains("error gone"));
        // A 404 must leave no file at the save path.
        assertTrue(!target.exists());
    }

    @Test
    public void failedSongIsNotAnnouncedAsDownloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Any broadcast on this action records "announced" in the same events list the listener
        // writes to.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) { events.add("announced"); }
        }, new IntentFilter("action.music.down.finish"));

        DownloadManager manager = manager();
        manager.addTask("gone", url("/gone.mp3"), "gone.mp3", new File(context.getFilesDir(), "music/gone.mp3").getPath());
        waitFor("error gone");
        // the worker's last step runs after the error notice: wait until it has ended
        Field field = DownloadManager.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(manager);
        // The wait lasts until no worker thread is active, so a broadcast sent at the end of the
        // worker would already be queued.
        for (int i = 0; i < 500 && executor.getActiveCount() > 0; i++) Thread.sleep(10);
        // Idling here delivers any queued local broadcast to the receiver before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(events.contains("announced"));
    }
}
