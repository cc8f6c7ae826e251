package com.lorvevel.fota2;

import android.os.Looper;

import com.lorvevel.d.model.FotaResult;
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
public class FotaManager2Test {
    private static final String ADDR = HeadsetLink.ADDRESS;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private FotaManager2 connect(StandInHeadset headset) throws Exception {
        LorvevelLinkManager links = new LorvevelLinkManager(RuntimeEnvironment.getApplication());
        HeadsetLink.open(links, headset);
        FotaManager2 flow = new FotaManager2(ADDR, links, new SppLinkConfig(ADDR));
        flow.setCallback("FotaManager2Test" + System.nanoTime(), new FotaExListener() {
            public void onTransferCompleted() { events.add("transferred"); }
            public void onError(int role, int progress) { }
            public void onActive(boolean response) { }
            public void onCompleted() { }
            public void onErrorCode(int stage, int error) { events.add("error " + FotaResult.fromInt(error)); }
            public void onRebooted() { }
        });
        return flow;
    }

    private static byte[] image(File file) throws Exception {
        byte[] data = new byte[3 * 0x1000 + 700];
        new Random(7).nextBytes(data);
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
        StandInHeadset headset = new StandInHeadset();
        FotaManager2 flow = connect(headset);
        File file = File.createTempFile("FotaPackage", ".bin");
        byte[] image = image(file);

        flow.setFilePath(file.getPath(), null);
        flow.start4(new SppLinkConfig(ADDR), 20, false, false, true);
        assertEquals("transferred", next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        assertFalse(headset.committed);

        flow.startCommitProcess(20);
        for (int i = 0; i < 100 && !headset.committed; i++) {
            Thread.sleep(20);
        }
        assertTrue(headset.committed);
    }

    @Test
    public void failedIntegrityCheckStopsTheUpdateWithItsError() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        headset.losePageAt = StandInHeadset.FOTA_START + 0x1100;
        FotaManager2 flow = connect(headset);
        File file = File.createTempFile("FotaPackage", ".bin");
        image(file);

        flow.setFilePath(file.getPath(), null);
        flow.start4(new SppLinkConfig(ADDR), 20, false, false, true);
        assertEquals("error " + FotaResult.ERROR_STATUS, next());
        // the device was told to stop, and never reached the state that leads to the commit
        for (int i = 0; i < 100 && headset.framesWithId(0x1C03) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, headset.framesWithId(0x1C03));
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }
}
