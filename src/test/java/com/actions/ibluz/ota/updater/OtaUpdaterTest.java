/*
 * Robolectric tests of the firmware updater. One runs a full update over a BluzManager link into
 * StandInBluzHeadset and compares what arrives with the image; the other checks that
 * UpdatePlan.Builder refuses an image of the limit size before anything is sent. Images are
 * temporary files of seeded random bytes, and the part table comes from the ota_cig.xml asset.
 */
package com.actions.ibluz.ota.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.actions.ibluz.manager.BluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.StandInBluzHeadset;
import com.actions.ibluz.ota.updater.part.FirmwarePart;
import com.actions.ibluz.protocol.Transport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The Actions OTA: the part table from the app's asset, the plan and the updater over the link. */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdaterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // reset() and get() are static, so the headset's state outlives a single test; resetting
        // here keeps one test's parts out of the next.
        StandInBluzHeadset.reset();
    }

    private File image(int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size gives the same bytes for the same size on every run.
        new Random(size).nextBytes(data);
        File f = tmp.newFile();
        Files.write(f.toPath(), data);
        return f;
    }

    private UpdatePlan.Builder builder(File firmware) throws Exception {
        return new UpdatePlan.Builder().setFirmwarePath(firmware.getPath())
                .setPartConfig(new UpdateConfig(context.getAssets().open("ota_cig.xml")));
    }

    @Test
    public void firmwareReachesTheHeadsetPackageByPackage() throws Exception {
        File firmware = image(1000);
        final int[] result = {0, 0};
        // A one-slot holder breaks the cycle: the updater's send lambda needs the link, and the
        // link needs the updater's onReceive. The lambda reads link[0] only when it sends, so the
        // slot must be filled before startUpdate.
        final Transport[] link = new Transport[1];
        final OtaUpdater updater = new OtaUpdater(context, data -> link[0].send(data));
        link[0] = new BluzManager(context, BluzDevice.getDevice(context), () -> { });
        link[0].setDataCallback(updater::onReceive);
        updater.startUpdate(builder(firmware).setCallback(new OtaProgressListener() {
            public void onProgress(int uploadSize, int totalSize) {
                result[1] = totalSize;
            }

            public void onFailure(int code) {
                fail("failure " + code);
            }

            public void onComplete() {
                result[0]++;
            }
        }).build());
        // Runs the queued main-thread work, through which the whole exchange finishes before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, result[0]);
        // For the 1000-byte image, the last progress call reported a total of 4.
        assertEquals(4, result[1]);
        assertArrayEquals(Files.readAllBytes(firmware.toPath()),
                StandInBluzHeadset.get().getPart(FirmwarePart.FIRMWARE_PART_ID));
    }

    @Test
    public void imageAtThePartLimitIsRefused() throws Exception {
        // 0x200000 is 2,097,152 bytes.
        UpdatePlan.Builder builder = builder(image(0x200000));
        try {
            builder.build();
            // fail() throws an AssertionError, which the catch below does not take, so the test
            // fails if build() returns.
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("invalid firmware"));
        }
    }
}
