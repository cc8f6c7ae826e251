package com.lorvevel.fota3;

import android.os.Looper;

import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.role.Role;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FotaManagerTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private FotaManager connect(StandInHeadset headset, File file) throws Exception {
        LorvevelLinkManager links = new LorvevelLinkManager(RuntimeEnvironment.getApplication());
        HeadsetLink.open(links, headset);
        FotaManager flow = new FotaManager(links, new SppLinkConfig(HeadsetLink.ADDRESS));
        flow.setFilePath(file.getPath());
        flow.addListener(new FotaListener() {
            public void onStart() { events.add("transferred"); }
            public void onResponse(int progress, Role role) { }
            public void onStatus(FotaStatus2 status) { events.add("status " + status); }
            public void onFinish() { }
            public void onCancel() { events.add("committing"); }
            public void onPause() { }
            public void onResume() { }
            public void onAbort() { events.add("committed"); }
        });
        return flow;
    }

    private static byte[] image(File file) throws Exception {
        byte[] data = new byte[2 * 0x1000 + 300];
        new Random(3).nextBytes(data);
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
        File file = File.createTempFile("FotaPackage", ".bin");
        byte[] image = image(file);
        FotaManager flow = connect(headset, file);

        flow.start5(20, false, false, false, 4);
        assertEquals("transferred", next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        assertFalse(headset.committed);

        flow.startCommit(20);
        assertEquals("committing", next());
        for (int i = 0; i < 100 && !headset.committed; i++) {
            Thread.sleep(20);
        }
        assertEquals(0x0101, headset.fotaState);
    }

    @Test
    public void failedIntegrityCheckStopsTheUpdateWithItsError() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        headset.losePageAt = StandInHeadset.FOTA_START + 0x1200;
        File file = File.createTempFile("FotaPackage", ".bin");
        image(file);
        FotaManager flow = connect(headset, file);

        flow.start5(20, false, false, false, 4);
        assertEquals("status " + FotaStatus2.Device_Cancelled_FOTA_FAIL, next());
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }
}
