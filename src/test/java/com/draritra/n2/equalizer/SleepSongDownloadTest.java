/*
 * Runs DownloadViewModel against an in-process HTTP server on the loopback interface. The server's
 * handler echoes each request path back as the body, answering 404 for paths under /gone and 200
 * for all others. Each test builds a one-track list, calls downloadSongs, then polls the view
 * model's status LiveData while draining Robolectric's main looper so posted values arrive. The
 * first test then looks the stored files up by track id, and the other two expect the status
 * "false" for a missing file or a stopped server.
 */
package com.draritra.n2.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draritra.n2.model.TrackInfo;
import com.priderio.common.StoragePaths;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** An online sleep song is fetched once into the song cache and found there by its id. */
@RunWith(RobolectricTestRunner.class)
public class SleepSongDownloadTest {
    /**
     * Created fresh before each test and stopped after it; binding to port 0 lets the system pick
     * a free port, which each test reads back to build its URLs.
     */
    private HttpServer songHost;

    @Before
    public void startSongHost() throws Exception {
        songHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        songHost.createContext("/", exchange -> {
            // Echoing the path lets the assertions tell which URL produced which cached file; a
            // request for /rain7.mp3 answers with exactly the bytes of that string.
            byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            // A 404 still carries the echoed path as its body, so the failure test only passes if
            // the status code alone is enough to reject the song.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/gone") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        songHost.start();
    }

    @After
    public void stopSongHost() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        songHost.stop(0);
    }

    @Test
    public void sleepSongIsCachedAndFoundByItsId() throws Exception {
        String host = "http://127.0.0.1:" + songHost.getAddress().getPort();
        DownloadViewModel songs = new DownloadViewModel(RuntimeEnvironment.getApplication());
        TrackInfo rain = new TrackInfo(1, 7, "Rain", "", host + "/cover7.jpg", host + "/rain7.mp3", false, false, false, false);

        songs.downloadSongs(Collections.singletonList(rain));
        // Up to 200 rounds of 25 ms, about five seconds; each round idles the main looper so
        // values posted to the status LiveData are delivered before the next check.
        for (int i = 0; i < 200 && !"true".equals(songs.getStatus().getValue()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the five-second budget ran out before the status became "true".
        assertEquals("true", songs.getStatus().getValue());

        songs.loadFilesById(7);
        // loadFilesById(7) is expected to fill the files LiveData with both files of track 7, its
        // cover stored as 7.jpg and its audio as 7.mp3.
        File[] files = songs.getFiles().getValue().getFiles();
        // File sorts by path name, so two files named after id 7 in one folder come out as 7.jpg
        // then 7.mp3, because 'j' precedes 'm'; this fixes the indexes used below.
        Arrays.sort(files);
        assertEquals("7.jpg", files[0].getName());
        assertEquals("/cover7.jpg", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("7.mp3", files[1].getName());
        assertEquals("/rain7.mp3", new String(Files.readAllBytes(files[1].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void songMissingOnTheHostEndsTheDownloadWithFailureAndNoFile() throws Exception {
        String host = "http://127.0.0.1:" + songHost.getAddress().getPort();
        DownloadViewModel songs = new DownloadViewModel(RuntimeEnvironment.getApplication());
        TrackInfo rain = new TrackInfo(1, 9, "Rain", "", host + "/cover9.jpg", host + "/gone9.mp3", false, false, false, false);

        songs.downloadSongs(Collections.singletonList(rain));
        // Waits only while the status is still the empty string, so any outcome ends the loop
        // early and the assertion below tells success from failure.
        for (int i = 0; i < 200 && "".equals(songs.getStatus().getValue()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("false", songs.getStatus().getValue());
        // No 9.mp3 may be left in the sleep-song directory, so a failed fetch must not leave a
        // partial song behind.
        assertFalse(new File(StoragePaths.getSleepSongsDir(RuntimeEnvironment.getApplication()), "9.mp3").exists());
    }

    @Test
    public void unreachableSongHostEndsTheDownloadWithFailure() throws Exception {
        String host = "http://127.0.0.1:" + songHost.getAddress().getPort();
        // The port is read before the server stops, so the URLs point at a closed port and every
        // connection fails.
        songHost.stop(0);
        DownloadViewModel songs = new DownloadViewModel(RuntimeEnvironment.getApplication());
        TrackInfo rain = new TrackInfo(1, 8, "Rain", "", host + "/cover8.jpg", host + "/rain8.mp3", false, false, false, false);

        songs.downloadSongs(Collections.singletonList(rain));
        for (int i = 0; i < 200 && "".equals(songs.getStatus().getValue()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("false", songs.getStatus().getValue());
    }
}
