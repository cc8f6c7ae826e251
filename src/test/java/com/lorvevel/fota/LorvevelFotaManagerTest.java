package com.lorvevel.fota;

import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.utils.FotaStatus;
import com.lorvevel.standin.SdkFota;
import com.lorvevel.standin.StandInHeadset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LorvevelFotaManagerTest {
    private final SdkFota fota = new SdkFota();

    /** An AB155x headset: it answers these FOTA commands with a response, not a notification. */
    private static StandInHeadset ab155x() {
        StandInHeadset headset = new StandInHeadset();
        headset.notified.removeAll(Arrays.asList(0x1C01, 0x1C03, 0x1C04, 0x1C06, 0x1C0A));
        return headset;
    }

    @After
    public void release() {
        // The SDK is reached through getInstance, so it is torn down after every test to keep one
        // test's connection from carrying into the next.
        LorvevelSdk.getInstance().destroy();
    }

    private static FotaSettings settings(File file) {
        // The image path goes in the third constructor argument with null in the fourth, and the
        // battery threshold is 1 here where the other FOTA tests use 20.
        FotaSettings settings = new FotaSettings(FotaSettings.FotaTypeEnum.Typical, FotaSettings.FotaTargetEnum.Single, file.getPath(), null);
        settings.setBatteryLevelThrd(1);
        return settings;
    }

    @Test
    public void imageIsErasedWrittenCheckedAndCommitted() throws Exception {
        StandInHeadset headset = ab155x();
        File file = File.createTempFile("FotaPackage", ".bin");
        // 2 * 0x1000 + 500 = 8692 bytes: two full 0x1000-byte blocks and a partial third, so the
        // transfer has to handle an uneven tail.
        byte[] image = SdkFota.image(file, 2 * 0x1000 + 500, 5);
        LorvevelFOTAControl control = fota.connect(headset, "AB1552A");

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals("STATUS_REBOOT", fota.next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));

        control.applyNewFirmware(20);
        // The commit comes after applyNewFirmware returns, so this polls every 20 ms for at most
        // 500 rounds, about 10 seconds.
        for (int i = 0; i < 500 && !headset.committed; i++) {
            Thread.sleep(20);
        }
        assertTrue(headset.committed);
    }

    @Test
    public void failedVerifyStopsTheUpdateWithItsError() throws Exception {
        StandInHeadset headset = ab155x();
        // 0x0300 bytes past FOTA_START lies inside the first 0x1000 block of the 8692-byte image,
        // so the loss is hit early in the transfer.
        headset.losePageAt = StandInHeadset.FOTA_START + 0x0300;
        File file = File.createTempFile("FotaPackage", ".bin");
        SdkFota.image(file, 2 * 0x1000 + 500, 5);
        LorvevelFOTAControl control = fota.connect(headset, "AB1552A");

        assertTrue(control.startDataTransfer(settings(file), null));
        // The expected text maps FotaResult's ordinal onto FotaStatus, so this check depends on
        // both enums keeping the same order.
        assertEquals(FotaStatus.getEnum(FotaResult.DEVICE_CANCELLED_FOTA_FAIL.ordinal()).toString(), fota.next());
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }

    @Test
    public void refusedVerifyStopsTheUpdateWithItsError() throws Exception {
        // Overriding answer needs an anonymous subclass, which ab155x() can't return, so its
        // removeAll is repeated below.
        StandInHeadset headset = new StandInHeadset() {
            @Override
            protected byte[] answer(int id, byte[] p) {
                return id == 0x0431 ? new byte[]{1} : super.answer(id, p);
            }
        };
        headset.notified.removeAll(Arrays.asList(0x1C01, 0x1C03, 0x1C04, 0x1C06, 0x1C0A));
        File file = File.createTempFile("FotaPackage", ".bin");
        SdkFota.image(file, 2 * 0x1000 + 500, 5);
        LorvevelFOTAControl control = fota.connect(headset, "AB1552A");

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals(FotaStatus.getEnum(FotaResult.DEVICE_CANCELLED_FOTA_FAIL.ordinal()).toString(), fota.next());
        assertFalse(headset.committed);
    }
}
