package com.lorvevel.fota2;

import com.lorvevel.d.model.FotaStep;
import com.lorvevel.fota.data.TwsFotaOptions;
import com.lorvevel.role.Role;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.standin.HeadsetLink;
import com.lorvevel.standin.SdkFota;
import com.lorvevel.standin.SdkHeadset;
import com.lorvevel.standin.StandInHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FotaManager2Test {
    private final SdkFota fota = new SdkFota();

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
    }

    private static FotaSettings settings(File file) {
        // Unlike the fota and fota3 tests, the image path is the fourth constructor argument with
        // null in the third; the battery threshold is 20.
        FotaSettings settings = new FotaSettings(FotaSettings.FotaTypeEnum.Typical, FotaSettings.FotaTargetEnum.Single, null, file.getPath());
        settings.setBatteryLevelThrd(20);
        return settings;
    }

    @Test
    public void imageIsErasedWrittenCheckedAndCommitted() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        LorvevelFOTAControl control = fota.connect(headset, "AB1562");
        File file = File.createTempFile("FotaPackage", ".bin");
        // 3 * 0x1000 + 700 = 12988 bytes: three full 0x1000-byte blocks plus a 700-byte tail.
        byte[] image = SdkFota.image(file, 3 * 0x1000 + 700, 7);

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals("STATUS_REBOOT", fota.next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        // At this point the image is only written; committing has to wait for applyNewFirmware
        // below.
        assertFalse(headset.committed);

        control.applyNewFirmware(20);
        // Polls every 20 ms for at most 500 rounds, about 10 seconds, because the commit happens
        // after applyNewFirmware returns.
        for (int i = 0; i < 500 && !headset.committed; i++) {
            Thread.sleep(20);
        }
        assertTrue(headset.committed);
    }

    @Test
    public void failedIntegrityCheckStopsTheUpdateWithItsError() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        // 0x1100 bytes past FOTA_START falls in the second 0x1000 block, so the first block goes
        // through before the loss.
        headset.losePageAt = StandInHeadset.FOTA_START + 0x1100;
        LorvevelFOTAControl control = fota.connect(headset, "AB1562");
        File file = File.createTempFile("FotaPackage", ".bin");
        SdkFota.image(file, 3 * 0x1000 + 700, 7);

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals("ERROR_STATUS", fota.next());
        // the device was told to stop, and never reached the state that leads to the commit
        for (int i = 0; i < 500 && headset.framesWithId(0x1C03) == 0; i++) {
            Thread.sleep(20);
        }
        // Exactly one stop frame: the failure must not make the engine send the stop a second
        // time.
        assertEquals(1, headset.framesWithId(0x1C03));
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }

    @Test
    public void missingNvrFileWritesNothing() throws Exception {
        LorvevelSdk sdk = SdkHeadset.connect(new StandInHeadset(), "AB1562");
        // The manager is built on the SDK's connection manager instead of being reached through
        // the FOTA control, so its own methods can be called and overridden directly.
        FotaManager manager = new FotaManager(HeadsetLink.ADDRESS, sdk.getConnector().getConnectionManager());
        File missing = new File(System.getProperty("java.io.tmpdir"), "NoSuchNvr.bin");

        // A path that doesn't exist must give 0 here rather than an error.
        assertEquals(0, manager.startUpdateSingleNvr(missing.getPath(), Role.AGENT.getId()));
    }

    @Test
    public void unreadableImageStopsTheUpdateWithAnError() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        LorvevelSdk sdk = SdkHeadset.connect(headset, "AB1562");
        // The overridden getAgentInputStream hands the manager a stream whose first read throws,
        // so the failure comes from reading the image rather than from the file on disk.
        FotaManager manager = new FotaManager(HeadsetLink.ADDRESS, sdk.getConnector().getConnectionManager()) {
            @Override
            public InputStream getAgentInputStream() {
                return new InputStream() {
                    public int read() throws IOException {
                        throw new IOException("read error");
                    }
                };
            }
        };
        fota.listen(sdk.getFotaControl()); // its engine passes the run's errors on
        File file = File.createTempFile("FotaPackage", ".bin");
        SdkFota.image(file, 0x1000, 7);
        TwsFotaOptions options = new TwsFotaOptions();
        options.step = FotaStep.StartFota;

        // startSingleFota returns true once the run starts; the read failure only shows up later,
        // as the EXCEPTION status.
        assertTrue(manager.startSingleFota(file.getPath(), options, Role.AGENT.getId()));
        assertEquals("EXCEPTION", fota.next());
        // the device was told to stop
        for (int i = 0; i < 500 && headset.framesWithId(0x1C03) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, headset.framesWithId(0x1C03));
    }
}
