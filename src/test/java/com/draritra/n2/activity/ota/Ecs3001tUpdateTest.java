/*
 * Updates an ECS3001T over SPP. OtaScreen serves a 3000-byte image and runs the check with no
 * profile, then the routed EH902UdfActivity opens and its update button is clicked. serveHeadset
 * reads the connector's private socket by reflection, waits for it to appear, and runs a daemon
 * thread. That thread reads the packets the app writes and collects their valid payloads in
 * received. The test waits for the done view and compares received with the image minus its last
 * four bytes.
 */
package com.draritra.n2.activity.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.draritra.n2.activity.EH902UdfActivity;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001TSppConnector;
import com.draritra.n2.device.ProductType;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.zip.CRC32;

/** ECS3001T: the router opens EH902UdfActivity, which sends the checked image over SPP. */
@RunWith(RobolectricTestRunner.class)
public class Ecs3001tUpdateTest {
    @Rule
    public StandInServer server = new StandInServer();

    /** The headset's end of the RFCOMM link: takes the packets, keeps the payloads whose CRC holds. */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @After
    public void release() {
        ECS3001TSppConnector.getConnector().disconnect();
        OtaScreen.release();
    }

    private void serveHeadset() throws Exception {
        // The socket field is private, so reflection reads it; the loop waits until the connector
        // has opened one.
        Field field = ECS3001TSppConnector.class.getDeclaredField("socket");
        field.setAccessible(true);
        OtaScreen.await(() -> {
            try {
                return field.get(ECS3001TSppConnector.getConnector()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Robolectric's shadow socket exposes what the app wrote as this stream, and reading it
        // plays the headset's side.
        final InputStream fromApp = shadowOf((BluetoothSocket) field.get(ECS3001TSppConnector.getConnector())).getOutputStreamSink();
        Thread headset = new Thread(() -> {
            DataInputStream in = new DataInputStream(fromApp);
            try {
                while (true) {
                    // Each packet is a 16-byte header followed by the payload. Byte 0 is the
                    // marker, bytes 4 and 5 give the length, and bytes 8 to 11 give the payload's
                    // CRC32, all little-endian.
                    byte[] header = new byte[16];
                    in.readFully(header);
                    // For example, header[4] = 0xB8 and header[5] = 0x0B give 0x0BB8 = 3000.
                    int length = (header[4] & 0xff) | (header[5] & 0xff) << 8;
                    long crc = (header[8] & 0xffL) | (header[9] & 0xffL) << 8 | (header[10] & 0xffL) << 16 | (header[11] & 0xffL) << 24;
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    CRC32 check = new CRC32();
                    check.update(payload);
                    // A packet is kept only when its marker is 0xbe and its CRC matches. Others
                    // are still read in full, so the next header starts in the right place.
                    if ((header[0] & 0xff) == 0xbe && check.getValue() == crc) {
                        synchronized (received) {
                            received.write(payload, 0, length);
                        }
                    }
                }
            } catch (Exception closed) {
                // the link is gone
            }
        }, "stand-in ECS3001T");
        // Daemon, so a thread still blocked on a read cannot keep the JVM alive.
        headset.setDaemon(true);
        headset.start();
    }

    @Test
    public void imageIsDownloadedCheckedAndSentOverSpp() throws Exception {
        int type = ProductType.ECS3001T.getType();
        byte[] image = OtaScreen.serve(server.server, type, 3000);
        OtaScreen.connectAndCheck(type, null);
        EH902UdfActivity screen = OtaScreen.open();

        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        // Called after the click, because the socket exists only once the update has started.
        serveHeadset();
        OtaScreen.await(() -> OtaScreen.shown(screen, R.id.activity_ota_check_ota_update_ok_view));

        assertEquals("100%", ((android.widget.TextView) screen.findViewById(R.id.activity_ota_update_pro)).getText().toString());
        synchronized (received) {
            // The kept payloads, joined in order, must equal the image without its final four
            // bytes.
            assertArrayEquals(Arrays.copyOf(image, image.length - 4), received.toByteArray());
        }
    }
}
