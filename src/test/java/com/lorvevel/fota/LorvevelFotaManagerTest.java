package com.lorvevel.fota;

import android.os.Looper;

import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.utils.FotaStatus;
import com.lorvevel.standin.SdkHeadset;
import com.lorvevel.standin.StandInHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** The app's path: the SDK connects to an AB155x headset and its FOTA control runs this engine. */
    private LorvevelFOTAControl connect(StandInHeadset headset) throws Exception {
        LorvevelFOTAControl control = SdkHeadset.connect(headset, "AB1552A").getFotaControl();
        control.registerOTAStatusListener(new LorvevelFOTAControl.LorvevelFOTAStatusListener() {
            public void onFotaStatusChanged(FotaStatus status) {
                if (status != FotaStatus.STATUS_STARTED) {
                    events.add(status.toString());
                }
            }
            public void onFotaProgressChanged(int progress) { }
        });
        return control;
    }

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
    }

    private static FotaSettings settings(File file) {
        FotaSettings settings = new FotaSettings(FotaSettings.FotaTypeEnum.Typical, FotaSettings.FotaTargetEnum.Single, file.getPath(), null);
        settings.setBatteryLevelThrd(1);
        return settings;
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
        LorvevelFOTAControl control = connect(headset);

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals("STATUS_REBOOT", next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));

        control.applyNewFirmware(20);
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
        LorvevelFOTAControl control = connect(headset);

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals(FotaStatus.getEnum(FotaResult.DEVICE_CANCELLED_FOTA_FAIL.ordinal()).toString(), next());
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }
}
