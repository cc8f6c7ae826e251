package com.priderio.android.lib.fota;

import android.os.Looper;

import com.lorvevel.d.model.FotaInfo2;
import com.lorvevel.d.model.FotaProgress;
import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.TwsFotaStep;
import com.lorvevel.fota.data.TwsFotaOptions;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.HeadsetLink;
import com.lorvevel.standin.StandInHeadset;
import com.priderio.android.lib.transport.LorvevelLink;
import com.priderio.android.lib.transport.connection.OnLorvevelConnStateListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A firmware image goes through LorvevelRaceOtaMgr (the E1004 screen's calls) to the stand-in headset. */
@RunWith(RobolectricTestRunner.class)
public class LorvevelRaceOtaMgrTest {
    private static final String ADDR = HeadsetLink.ADDRESS;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Percentage from the last program-stage progress report, -1 until one arrives; 100 means that
     * report had progress equal to total.
     */
    private int lastProgress = -1;
    /**
     * Set by connect() and released in tearDown, so every test must call connect.
     */
    private LorvevelLink link;

    @After
    public void tearDown() {
        // stops the host's RX thread, whose polling would move the clock of the tests that follow
        link.getLinkManager().releaseAllResources();
    }

    private LorvevelRaceOtaMgr connect(StandInHeadset headset) throws Exception {
        BluetoothStandIn.enableBluetooth();
        link = new LorvevelLink(RuntimeEnvironment.getApplication());
        link.registerOnConnStateListener("test", new OnLorvevelConnStateListener() {
            public void OnConnecting() { }
            public void OnConnected(String address) { events.add("connected"); }
            public void OnDisConnecting() { }
            public void OnDisconnected() { }
            public void OnConnectionTimeout() { }
            public void OnUnexpectedDisconnected() { }
        });
        LorvevelRaceOtaMgr ota = new LorvevelRaceOtaMgr(link);
        ota.registerListener("test", new OnLorvevelFotaStatusClientAppListener() {
            public void onAvailableDualActionUpdated(TwsFotaStep action) { }
            public void onAvailableSingleActionUpdated(FotaStep action) { events.add("action " + action); }
            public void onDualFotaInfoUpdated(FotaProgress info) { }
            public void onSingleFotaInfoUpdated(FotaInfo2 info) { }
            public void onProgressUpdated(String stage, int done, int count, int progress, int total) {
                // Only this stage counts; for example progress 3 of total 4 gives 3*100/4 = 75, in
                // int arithmetic, so fractions round down.
                if ("FotaStage_12_ProgramDiffFotaStorage".equals(stage)) {
                    lastProgress = progress * 100 / total;
                }
            }
            public void notifyClientExistence(boolean exists) { }
            public void notifyStatus(String status) { }
            public void notifyCompleted(String stage) { events.add(stage); }
            public void notifyInterrupted(String reason) { }
            public void notifyError(String message) { events.add("error"); }
            public void notifyStateEnum(String state) { }
            public void notifyBatterLevelLow() { }
        });
        link.connect(ADDR);
        BluetoothStandIn.serveSpp(link.getLinkManager().getHost(ADDR), headset);
        assertEquals("connected", next("connected"));
        return ota;
    }

    private static byte[] image(File file) throws Exception {
        // Three full 0x1000-byte blocks plus 700 bytes, 12988 in all, so the last block is
        // partial; seed 11 makes the image the same on every run.
        byte[] data = new byte[3 * 0x1000 + 700];
        new Random(11).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return data;
    }

    /** Runs the main looper until an event starting with one of the prefixes comes, at most 10 s of its clock (half real time). */
    private String next(String... prefixes) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Drains every queued event and drops those that match no prefix, so an older event
            // cannot satisfy a later call.
            for (String e = events.poll(); e != null; e = events.poll()) {
                for (String p : prefixes) {
                    if (e.startsWith(p)) {
                        return e;
                    }
                }
            }
            Thread.sleep(20);
        }
        // null after 1000 rounds of 10 ms looper time, so the caller's assertEquals fails with
        // null instead of hanging.
        return null;
    }

    @Test
    public void imageIsWrittenWithProgressThenCommitted() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        LorvevelRaceOtaMgr ota = connect(headset);
        File file = File.createTempFile("upgrade", ".bin");
        byte[] image = image(file);

        ota.querySingleFotaInfo();
        // The query must offer StartFota before the update may start.
        assertEquals("action StartFota", next("action", "error"));
        ota.startSingleFota(file.getPath(), new TwsFotaOptions());
        assertEquals("action Commit", next("action", "error"));
        // By the time Commit is offered, the program stage's progress must have reached its total.
        assertEquals(100, lastProgress);
        // The flash from offset 0 must equal the image; bytes past the image's length are not
        // compared.
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        // Writing the image alone must leave the headset uncommitted; it is expected to be set
        // only after startSingleCommit.
        assertFalse(headset.committed);

        ota.startSingleCommit();
        assertEquals("Completed:CommitCommand", next("Completed:Commit", "error"));
        assertTrue(headset.committed);
    }

    @Test
    public void lostPageStopsTheUpdateWithAnError() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        // The lost page is set 0x1100 past FOTA_START; the expected result is an error instead of
        // the Commit action, with nothing committed.
        headset.losePageAt = StandInHeadset.FOTA_START + 0x1100;
        LorvevelRaceOtaMgr ota = connect(headset);
        File file = File.createTempFile("upgrade", ".bin");
        image(file);

        ota.querySingleFotaInfo();
        assertEquals("action StartFota", next("action", "error"));
        ota.startSingleFota(file.getPath(), new TwsFotaOptions());
        // "action" stays among the prefixes, so a Commit offered despite the lost page would be
        // returned here and fail the equality.
        assertEquals("error", next("action", "error"));
        assertFalse(headset.committed);
    }
}
