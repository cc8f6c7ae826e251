package com.lorvevel.fota2;

import android.os.Looper;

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
public class FotaManager2Test {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** The app's path: the SDK connects to an AB1562 headset and its FOTA control runs this engine. */
    private LorvevelFOTAControl connect(StandInHeadset headset) throws Exception {
        LorvevelFOTAControl control = SdkHeadset.connect(headset, "AB1562").getFotaControl();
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

    private static byte[] image(File file) throws Exception {
        byte[] data = new byte[3 * 0x1000 + 700];
        new Random(7).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return data;
    }

    private static FotaSettings settings(File file) {
        FotaSettings settings = new FotaSettings(FotaSettings.FotaTypeEnum.Typical, FotaSettings.FotaTargetEnum.Single, null, file.getPath());
        settings.setBatteryLevelThrd(20);
        return settings;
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
        LorvevelFOTAControl control = connect(headset);
        File file = File.createTempFile("FotaPackage", ".bin");
        byte[] image = image(file);

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals("STATUS_REBOOT", next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        assertFalse(headset.committed);

        control.applyNewFirmware(20);
        for (int i = 0; i < 100 && !headset.committed; i++) {
            Thread.sleep(20);
        }
        assertTrue(headset.committed);
    }

    @Test
    public void failedIntegrityCheckStopsTheUpdateWithItsError() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        headset.losePageAt = StandInHeadset.FOTA_START + 0x1100;
        LorvevelFOTAControl control = connect(headset);
        File file = File.createTempFile("FotaPackage", ".bin");
        image(file);

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals("ERROR_STATUS", next());
        // the device was told to stop, and never reached the state that leads to the commit
        for (int i = 0; i < 100 && headset.framesWithId(0x1C03) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, headset.framesWithId(0x1C03));
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }
}
