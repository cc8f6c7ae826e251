package com.draritra.n2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.view.View;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.Eo007Device;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.fota.BekenOtaActivity;
import com.draritra.n2.fota.standin.StandInBekenHeadset;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.utils.DeviceActivityRouter;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Random;

/**
 * The EO007 (Beken) update screen: the firmware check routes the headset to BekenOtaActivity, which
 * downloads and checks the image and sends it over the headset's SPP link; the slot answers on the
 * event bus, and after the reboot the screen shows its done state.
 */
@RunWith(RobolectricTestRunner.class)
public class BekenUpdateTest {
    @Rule
    public StandInServer server = new StandInServer();
    private HeadsetOnSpp rig;

    @After
    public void release() throws Exception {
        if (rig != null) rig.close();
    }

    @Test
    public void checkedImageIsFlashedAndTheScreenShowsDone() throws Exception {
        int type = ProductType.EO007.getType();
        byte[] image = new byte[3000];
        new Random(type).nextBytes(image);
        final OutputStream[] toApp = new OutputStream[1];
        StandInBekenHeadset beken = new StandInBekenHeadset(image.length, (result, data) -> {
            try {
                toApp[0].write(data);
                toApp[0].flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        rig = new HeadsetOnSpp(type, socket -> serve(socket, beken, toApp));
        // the headset as its name resolves it: the Beken model profile
        N2Application.getInstance().getDeviceInfo().setProductInfo(new Eo007Device());
        server.server.putFirmware(type, 20000, 0, image, "fixes", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        rig.service.checkFirmwareUpdate(10000);
        HeadsetOnSpp.await(() -> N2Application.getInstance().getFirmwareInfo() != null);
        // both earbuds' charge as the headset reports it
        N2Application.getInstance().setDeviceStatus("90#90");

        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass = (Class<? extends Activity>) DeviceActivityRouter.getOtaActivityClass();
        assertEquals(BekenOtaActivity.class, screenClass);
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        screen.findViewById(R.id.ota_view_upgrade_btn).performClick();
        for (int i = 0; i < 4000 && !beken.isRebooted(); i++) HeadsetOnSpp.idle(5);
        assertTrue("the headset got the reboot command", beken.isRebooted());
        // the headset restarts on its new image; the engine reports success once its wait for the link is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertArrayEquals(image, beken.getFirmware());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ota_layout_success).getVisibility());
    }

    /** The Beken slot at the far end of the app's RFCOMM socket: each frame is 4 header bytes and the length they give. */
    private static void serve(BluetoothSocket socket, StandInBekenHeadset beken, OutputStream[] toApp) {
        try {
            toApp[0] = HeadsetRig.oneFrameARead(socket);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread slot = new Thread(() -> {
            try {
                while (true) {
                    byte[] header = read(sink, new byte[4]);
                    byte[] frame = new byte[4 + ((header[2] & 0xff) | (header[3] & 0xff) << 8)];
                    System.arraycopy(header, 0, frame, 0, 4);
                    byte[] body = read(sink, new byte[frame.length - 4]);
                    System.arraycopy(body, 0, frame, 4, body.length);
                    beken.write(frame);
                }
            } catch (IOException | InterruptedException | UncheckedIOException e) {
                // the link is gone
            }
        }, "beken-slot");
        slot.setDaemon(true);
        slot.start();
    }

    /** The app's writes are not flushed: the sink is polled. */
    private static byte[] read(InputStream sink, byte[] into) throws IOException, InterruptedException {
        for (int n = 0; n < into.length; ) {
            if (sink.available() == 0) {
                Thread.sleep(1);
            } else {
                n += sink.read(into, n, into.length - n);
            }
        }
        return into;
    }
}
