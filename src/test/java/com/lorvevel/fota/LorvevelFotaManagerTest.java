package com.lorvevel.fota;

import android.os.Looper;

import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.standin.HeadsetLink;
import com.lorvevel.standin.StandInHeadset;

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

@RunWith(RobolectricTestRunner.class)
public class LorvevelFotaManagerTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** An AB155x headset: it answers these FOTA commands with a response, not a notification. */
    private static StandInHeadset ab155x() {
        StandInHeadset headset = new StandInHeadset();
        headset.notified.removeAll(Arrays.asList(0x1C01, 0x1C03, 0x1C04, 0x1C06, 0x1C0A));
        return headset;
    }

    private LorvevelFotaManager connect(StandInHeadset headset, File file) throws Exception {
        LorvevelLinkManager links = new LorvevelLinkManager(RuntimeEnvironment.getApplication());
        HeadsetLink.open(links, headset);
        LorvevelFotaManager flow = new LorvevelFotaManager(HeadsetLink.ADDRESS, links, new SppLinkConfig(HeadsetLink.ADDRESS));
        flow.registerListener("LorvevelFotaManagerTest" + System.nanoTime(), new TransferListener() {
            public void onError(int stage, int error) { events.add("error " + FotaResult.values()[error]); }
            public void onProgress(int progress) { }
            public void onRoleChanged(int role, int percent) { }
            public void onStateChanged(boolean connected) { }
            public void onTransferCompleted() { events.add("transferred"); }
            public void onTransferEnd() { }
            public void onTransferReset() { }
        });
        flow.setFilePaths(file.getPath(), null);
        return flow;
    }

    private static byte[] image(File file) throws Exception {
        byte[] data = new byte[2 * 0x1000 + 500];
        new Random(5).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return data;
    }

    /** Runs the main looper (the engine posts its steps there) until an event or 10 s pass. */
    private String next() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String e = events.poll();
            if (e != null) {
                return e;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void imageIsErasedWrittenCheckedAndCommitted() throws Exception {
        StandInHeadset headset = ab155x();
        File file = File.createTempFile("FotaPackage", ".bin");
        byte[] image = image(file);
        LorvevelFotaManager flow = connect(headset, file);

        flow.start2(new SppLinkConfig(HeadsetLink.ADDRESS), 1, false, false, true);
        assertEquals("transferred", next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));

        flow.startCommitProcess(20);
        for (int i = 0; i < 100 && !headset.committed; i++) {
            Thread.sleep(20);
        }
        assertTrue(headset.committed);
    }

    @Test
    public void failedVerifyStopsTheUpdateWithItsError() throws Exception {
        StandInHeadset headset = ab155x();
        headset.losePageAt = StandInHeadset.FOTA_START + 0x0300;
        File file = File.createTempFile("FotaPackage", ".bin");
        image(file);
        LorvevelFotaManager flow = connect(headset, file);

        flow.start2(new SppLinkConfig(HeadsetLink.ADDRESS), 1, false, false, true);
        assertEquals("error " + FotaResult.DEVICE_CANCELLED_FOTA_FAIL, next());
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }
}
