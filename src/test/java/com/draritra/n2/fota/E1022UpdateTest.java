package com.draritra.n2.fota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.draritra.n2.fota.standin.StandInSppUpdateHeadset;
import com.draritra.n2.n2_ble.bluetooth.ble.E1022UdfCallBack;
import com.draritra.n2.n2_ble.bluetooth.ble.E1026OtaUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The E1022 update screen's engine: a bud gets the image over its RFCOMM link and applies it. */
@RunWith(RobolectricTestRunner.class)
public class E1022UpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Addresses whose callback reported status 4; a concurrent set because the callback can add to
     * it while the polling loop in update reads it.
     */
    private final Set<String> done = ConcurrentHashMap.newKeySet();
    /** The bud hands each reply to the link in two writes, its first four bytes and the rest. */
    private boolean split;

    private byte[] update(String address, boolean isMain, File file) throws Exception {
        // isMain sets both the main flag and the last constructor argument, 880 for the main bud
        // and 881 otherwise.
        E1026OtaUtil bud = new E1026OtaUtil(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                file.getPath(), new E1022UdfCallBack() {
            public void notifyConnected(String address, boolean isMain) {
            }

            public void notifyDisconnected(String address, boolean isMain) {
            }

            public void notifyOtaStatus(String address, int status, boolean isMain) {
                if (status == 4) {
                    done.add(address);
                }
            }

            public void notifyUdfPro(String address, int progress, boolean isMain) {
            }
        }, isMain, isMain ? 880 : 881);
        bud.setAddress(address);
        assertTrue(bud.connect());
        // The socket is held in the private field mbsSocket and is read by reflection to reach its
        // shadow streams.
        Field socketField = E1026OtaUtil.class.getDeclaredField("mbsSocket");
        socketField.setAccessible(true);
        BluetoothSocket socket = (BluetoothSocket) socketField.get(bud);
        StandInSppUpdateHeadset headset = new StandInSppUpdateHeadset(4096);
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        headset.serve(shadowOf(socket).getOutputStreamSink(), !split ? toApp : new FilterOutputStream(toApp) {
            public void write(byte[] reply) throws IOException {
                // For a 10-byte reply this writes bytes 0 to 3, flushes, sleeps 50 ms and then
                // writes the other 6, so the reader sees the reply arrive in two pieces; Math.min
                // and Math.max keep a reply under four bytes whole, followed by an empty second
                // write.
                out.write(reply, 0, Math.min(4, reply.length));
                out.flush();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                out.write(reply, Math.min(4, reply.length), Math.max(0, reply.length - 4));
            }
        });
        // Polls up to 500 times at 20 ms, about ten seconds, without asserting; if status 4 never
        // comes, the array comparison in the caller fails instead.
        for (int i = 0; i < 500 && !done.contains(address); i++) {
            Thread.sleep(20);
        }
        bud.updateWrite();
        for (int i = 0; i < 500 && headset.getFirmware() == null; i++) {
            Thread.sleep(20);
        }
        bud.disconnect();
        // Returns null if no image arrived in time, which makes assertArrayEquals fail in the
        // caller.
        return headset.getFirmware();
    }

    @Test
    public void mainBudReceivesAndAppliesTheImage() throws Exception {
        mainBudGetsAnImage(900);
    }

    @Test
    public void repliesSplitAcrossReadsStillBringTheImage() throws Exception {
        split = true;
        mainBudGetsAnImage(901);
    }

    /** The main bud, sent a 900-byte image, holds it afterwards. */
    private void mainBudGetsAnImage(int seed) throws Exception {
        // Permission and adapter state are set before update runs connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        byte[] image = new byte[900];
        // The seed differs per test, 900 or 901, so each test sends its own reproducible image.
        new Random(seed).nextBytes(image);
        File file = tmp.newFile();
        Files.write(file.toPath(), image);

        assertArrayEquals(image, update("00:11:22:33:44:01", true, file));
    }
}
