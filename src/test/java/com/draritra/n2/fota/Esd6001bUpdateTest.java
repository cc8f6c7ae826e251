package com.draritra.n2.fota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.draritra.n2.fota.standin.StandInSppUpdateHeadset;
import com.draritra.n2.n2_ble.bluetooth.ble.ESD6001BCallback;
import com.draritra.n2.n2_ble.bluetooth.ble.ESD6001BUtil;
import com.draritra.n2.n2_ble.bluetooth.ble.OtaConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ESD6001B update the screen runs through ESD6001BUtil, over RFCOMM to a stand-in headset. */
@RunWith(RobolectricTestRunner.class)
public class Esd6001bUpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Copy-on-write because the callback can append while await reads the list from the test
     * thread.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private byte[] image;
    private ESD6001BUtil util;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private StandInSppUpdateHeadset start(int size, int slot) throws Exception {
        image = new byte[size];
        // Seeding with the size makes each image reproducible: size 1000 yields the same bytes on
        // every run.
        new Random(size).nextBytes(image);
        File file = tmp.newFile();
        Files.write(file.toPath(), image);
        util = new ESD6001BUtil(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                file.getPath(), new ESD6001BCallback() {
            public void notifyConnected(String address) {
            }

            public void notifyDisconnected(String address) {
            }

            public void notifyOtaStatus(String address, int status) {
                statuses.add(status);
            }

            public void notifyUdfPro(String address, int pro) {
            }
        }, 874);
        util.setAddress("00:11:22:33:44:66");
        assertTrue(util.connect());
        Field field = ESD6001BUtil.class.getDeclaredField("mbsSocket");
        field.setAccessible(true);
        BluetoothSocket socket = (BluetoothSocket) field.get(util);
        StandInSppUpdateHeadset headset = new StandInSppUpdateHeadset(slot);
        headset.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        return headset;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1500 rounds of 20 ms, about 30 seconds; the final assert re-evaluates the
        // condition so that a timeout fails the test.
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void imageIsSentInChunksAndAppliedOnTheHeadset() throws Exception {
        final StandInSppUpdateHeadset headset = start(1000, 4096);
        await(() -> statuses.contains(4));
        // Sending starts only after status 4 has been seen.
        util.updateWrite();
        await(() -> headset.getFirmware() != null);

        assertArrayEquals(image, headset.getFirmware());
        util.disconnect();
    }

    @Test
    public void imageLargerThanTheHeadsetSlotIsRefused() throws Exception {
        // 5000 bytes against a 4096-byte slot; the refusal is awaited without ever calling
        // updateWrite.
        StandInSppUpdateHeadset headset = start(5000, 4096);
        await(() -> statuses.contains(OtaConstants.ESD6001B_exceptionState));

        assertNull(headset.getFirmware());
        util.disconnect();
    }
}
