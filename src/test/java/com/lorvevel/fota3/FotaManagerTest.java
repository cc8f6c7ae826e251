package com.lorvevel.fota3;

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
public class FotaManagerTest {
    private final SdkFota fota = new SdkFota();

    @After
    public void release() {
        LorvevelSdk.getInstance().destroy();
    }

    private static FotaSettings settings(File file) {
        FotaSettings settings = new FotaSettings(FotaSettings.FotaTypeEnum.Typical, FotaSettings.FotaTargetEnum.Single, file.getPath(), null);
        settings.setBatteryLevelThrd(20);
        return settings;
    }

    @Test
    public void imageIsErasedWrittenCheckedAndCommitted() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        File file = File.createTempFile("FotaPackage", ".bin");
        // 2 * 0x1000 + 300 = 8492 bytes: two full 0x1000-byte blocks and a 300-byte tail.
        byte[] image = SdkFota.image(file, 2 * 0x1000 + 300, 3);
        LorvevelFOTAControl control = fota.connect(headset, "AB1568");

        assertTrue(control.startDataTransfer(settings(file), null));
        assertEquals("STATUS_REBOOT", fota.next());
        assertEquals(0x0211, headset.fotaState);
        assertArrayEquals(image, Arrays.copyOfRange(headset.flash, 0, image.length));
        assertFalse(headset.committed);

        control.applyNewFirmware(20);
        for (int i = 0; i < 500 && !headset.committed; i++) {
            Thread.sleep(20);
        }
        // This test judges the commit by fotaState rather than committed; if committed never turns
        // true the loop still ends after 500 rounds of 20 ms.
        assertEquals(0x0101, headset.fotaState);
    }

    @Test
    public void failedIntegrityCheckStopsTheUpdateWithItsError() throws Exception {
        StandInHeadset headset = new StandInHeadset();
        // 0x1200 past FOTA_START is 512 bytes into the second 0x1000 block.
        headset.losePageAt = StandInHeadset.FOTA_START + 0x1200;
        File file = File.createTempFile("FotaPackage", ".bin");
        SdkFota.image(file, 2 * 0x1000 + 300, 3);
        LorvevelFOTAControl control = fota.connect(headset, "AB1568");

        assertTrue(control.startDataTransfer(settings(file), null));
        // Here the ordinal comes from this package's FotaStatus2, not FotaResult, and is mapped
        // onto FotaStatus, so both enums have to keep the same order.
        assertEquals(FotaStatus.getEnum(FotaStatus2.Device_Cancelled_FOTA_FAIL.ordinal()).toString(), fota.next());
        assertEquals(0xFFFF, headset.fotaState);
        assertFalse(headset.committed);
    }
}
