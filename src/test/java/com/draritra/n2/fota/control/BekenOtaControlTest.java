package com.draritra.n2.fota.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.draritra.n2.fota.standin.StandInBekenHeadset;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The Beken OTA engine that the EO007 update screen drives, against a stand-in headset. */
@RunWith(RobolectricTestRunner.class)
public class BekenOtaControlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private StandInBekenHeadset headset;

    @After
    public void tearDown() {
        // The wrap test sets the sequence on getInstance before start calls getInstance again, so
        // both calls share one engine; destroying it here keeps that state out of the next test.
        BekenOtaControl.destroyInstance(context);
    }

    private BekenOtaControl start(int size, int slot) throws Exception {
        byte[] image = new byte[size];
        new Random(size).nextBytes(image);
        File file = tmp.newFile();
        Files.write(file.toPath(), image);
        final BekenOtaControl control = BekenOtaControl.getInstance(context);
        headset = new StandInBekenHeadset(slot, control::onDataRead);
        control.setListener(new BekenOtaControl.OtaCallback() {
            public void onStart() {
                events.add("start");
            }

            public void onProgress(double progress) {
            }

            public void onFail(String message) {
                events.add("fail");
            }

            public boolean writeData(byte[] data) {
                return headset.write(data);
            }

            public void onSuccess() {
                events.add("success");
            }
        });
        control.startUpdate(file);
        return control;
    }

    private void reconnectAfterReboot(BekenOtaControl control) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Bounded to ten seconds of wall time; each round idles the main looper so the engine's
        // posted work can run between checks.
        while (!headset.isRebooted() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Called even after a timeout, so a headset that never rebooted shows up as a missing
        // success event rather than a hang.
        control.onBluetoothConnectionChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageIsFlashedAndSucceedsWhenTheHeadsetIsBackAfterReboot() throws Exception {
        reconnectAfterReboot(start(3000, 3000));

        assertEquals("[start, success]", events.toString());
        // The temporary folder holds only the one image file, so listFiles()[0] is that image.
        assertArrayEquals(Files.readAllBytes(tmp.getRoot().listFiles()[0].toPath()), headset.getFirmware());
    }

    @Test
    public void frameSequenceThatWrapsPastByteRangeStillSucceeds() throws Exception {
        // the header goes out with sequence 127, so the engine's next sequence wraps to -128
        BekenOtaControl.getInstance(context).setFrameSeq((byte) 126);
        reconnectAfterReboot(start(3000, 3000));

        assertEquals("[start, success]", events.toString());
    }

    @Test
    public void fileWithoutRoomForAHeaderFailsWhenTheWatchdogRunsOut() throws Exception {
        start(32, 32);
        // Advances the looper clock by 21 seconds of virtual time without real waiting, so any
        // delayed fail callback within that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertTrue(events.contains("fail"));
        assertEquals(null, headset.getFirmware());
    }
}
