/*
 * Checks ES901 update wiring in three independent tests: the route from a linked headset to each
 * bud's update service, the teardown of one bud service, and a ScanDeviceInfo round trip through
 * Parcel. The route test builds a HeadsetRig and serves SPP on BluetoothConnection's socket. It
 * creates both bud services up front so the screen's bindService calls reach them, opens the
 * routed screen, and then answers each bud's connector socket as it appears. Private fields are
 * reached by reflection throughout. release tears down whatever the test that ran created and
 * skips fields left null.
 */
package com.draritra.n2.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.activity.ecs3001t_ota.ECS3001TSppConnector;
import com.draritra.n2.activity.es901_ota.BluetoothConnection;
import com.draritra.n2.activity.es901_ota.ES901BaseOtaActivity;
import com.draritra.n2.activity.es901_ota.ES901RigthOtaService;
import com.draritra.n2.activity.es901_ota.OtaService;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.services.HeadsetRig;
import com.priderio.life.R;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * ES901: the routed screen downloads and checks the image, asks the buds for their addresses over the headset's
 * SPP link and links each bud's update service to its bud (right, then left): each sends its bud the resume check.
 * The transfer that should follow can't run: the services' file-info, version and CRC frames are empty in the
 * first commit, and every other answer is read as a version report (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRfcommSockets.class)
public class Es901UpdateTest {
    @Rule
    public StandInServer server = new StandInServer();
    private HeadsetRig rig;
    private ActivityController<MainActivity> main;
    private OtaService left;
    private ES901RigthOtaService right;

    @After
    public void release() throws Exception {
        // The services were built with Robolectric.buildService rather than bound by the system,
        // so they are destroyed by hand here.
        if (left != null) left.onDestroy();
        if (right != null) right.onDestroy();
        // The shared connector is the one served as the left bud below. The right service holds
        // its own connector in a private field, and both are disconnected.
        ECS3001TSppConnector.getConnector().disconnect();
        if (right != null) connector(right).disconnect();
        if (rig != null) rig.release(main);
    }

    @Test
    public void eachBudIsLinkedForItsUpdate() throws Exception {
        int type = ProductType.ES901.getType();
        rig = new HeadsetRig(type);
        // These are the two six-byte bud addresses the headset reports. Index 0 is served as the
        // left bud and index 1 as the right bud further down.
        rig.headset.buds = new byte[][]{{0x0A, 0x11, 0x22, 0x33, 0x44, 0x01}, {0x0A, 0x11, 0x22, 0x33, 0x44, 0x02}};
        rig.connectHeadset().holdLink();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Field socket = BluetoothConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        // BluetoothConnection's private socket is set only after MainActivity starts linking, so
        // the test waits for it before serving SPP on that socket.
        HeadsetRig.await(() -> socket.get(BluetoothConnection.getInstance()) != null);
        rig.serveSpp((BluetoothSocket) socket.get(BluetoothConnection.getInstance()));
        HeadsetRig.await(HeadsetRig::linked);
        N2Application.getInstance().setDeviceStatus("80#80");
        byte[] image = UpdateScreen.offer(server.server, type, 3000);
        left = bindable(OtaService.class);
        right = bindable(ES901RigthOtaService.class);

        // the router takes a resolved profile's own screen (Es901Profile names EC302OtaClass): this is the headset
        // known by its type alone, as UpdateScreen.connect has it
        N2Application.getInstance().getDeviceInfo().setProductInfo(null);
        Activity screen = UpdateScreen.open();
        assertEquals(ES901BaseOtaActivity.class, screen.getClass());
        screen.findViewById(R.id.activity_ble_ota_update_but).performClick();
        // addresses at once, the right bud's service 3 s later, the left one's 5 s later
        HeadsetRig.await(() -> socket(connector(right)) != null);
        // Side 1 answers the right service's own connector, and side 0 answers the shared
        // connector, which matches the address order set above.
        serveBud(1, socket(connector(right)));
        HeadsetRig.await(() -> socket(ECS3001TSppConnector.getConnector()) != null);
        serveBud(0, socket(ECS3001TSppConnector.getConnector()));
        // resumeChecks counts one entry per side, and both must be above zero, meaning each
        // service sent its bud the resume check.
        HeadsetRig.await(() -> rig.headset.resumeChecks[0] > 0 && rig.headset.resumeChecks[1] > 0);

        // The downloaded image must be on disk at the screen's BIN_UPDATE_PATH, byte for byte.
        assertArrayEquals(image, Files.readAllBytes(Paths.get(((BaseActivity.BaseActivityCallback) screen).BIN_UPDATE_PATH)));
    }

    @Test
    public void aDestroyedBudServiceEndsItsThreadAndLeavesTheLink() throws Exception {
        // The service is created and then destroyed at once. Its work thread must end, and it must
        // drop out of the shared connector's callbacks list.
        OtaService service = Robolectric.buildService(OtaService.class).create().destroy().get();
        Field thread = OtaService.class.getDeclaredField("workThread");
        Field callbacks = ECS3001TSppConnector.class.getDeclaredField("callbacks");
        thread.setAccessible(true);
        callbacks.setAccessible(true);
        ((Thread) thread.get(service)).join(2000);

        assertFalse(((Thread) thread.get(service)).isAlive());
        assertFalse(((List<?>) callbacks.get(ECS3001TSppConnector.getConnector())).contains(service));
    }

    @Test
    public void budFoundByTheScanKeepsItsScanResultAndNameThroughAParcel() {
        BluetoothDevice bud = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("0A:11:22:33:44:01");
        shadowOf(bud).setName("ES901L");
        // A 32-byte record: the advertising bytes are copied to its start and the rest stays zero
        // before parseFromBytes reads it.
        byte[] record = new byte[32];
        byte[] ads = {0x02, 0x01, 0x06, 0x0A, (byte) 0xFF, (byte) 0xB0, 0x02, 0x1C, 0x0A, 0x11, 0x22, 0x33, 0x44, 0x01, 0x11, 0x09};
        System.arraycopy(ads, 0, record, 0, ads.length);
        ScanResult scan = new ScanResult(bud, ScanRecord.parseFromBytes(record), -50, 1L);
        ScanDeviceInfo info = new ScanDeviceInfo();
        // parseLeScanResult must accept this result, because the parcel checks below depend on
        // what it stored.
        assertTrue(info.parseLeScanResult(scan));

        // The info is written and read back, then the copy is written again, so the second parcel
        // shows exactly what the copy carries.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ScanDeviceInfo copy = ScanDeviceInfo.CREATOR.createFromParcel(parcel);
        Parcel next = Parcel.obtain();
        copy.writeToParcel(next, 0);
        next.setDataPosition(0);
        // Fields are read back in their write order. One leading parcelable is read and discarded,
        // and the next one must be the ScanResult.
        next.readParcelable(null);

        ScanResult carried = next.readParcelable(ScanResult.class.getClassLoader());
        // After two trips through a parcel, the device and the full record bytes are unchanged,
        // and getName2 still returns the shadow device's name.
        assertEquals(bud, carried.getDevice());
        assertArrayEquals(record, carried.getScanRecord().getBytes());
        assertEquals("ES901L", copy.getName2());
    }

    /** Android creates a service on its first bindService; Robolectric doesn't: the screen's bind reaches this one. */
    private static <T extends Service> T bindable(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        T service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(app, type).setPackage(app.getPackageName());
        // The binder from onBind is registered for this exact intent, with its explicit component
        // and the app's package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                service.onBind(intent));
        return service;
    }

    private void serveBud(int side, BluetoothSocket link) throws Exception {
        // The bud is answered on the socket's shadow streams: the sink receives what the app
        // writes, and the feeder supplies what the app reads.
        rig.headset.serveBudUpdate(side, shadowOf(link).getOutputStreamSink(), shadowOf(link).getInputStreamFeeder());
    }

    private static ECS3001TSppConnector connector(ES901RigthOtaService service) throws Exception {
        // The right service keeps its connector in a private field of its own, separate from the
        // shared getConnector() instance.
        Field field = ES901RigthOtaService.class.getDeclaredField("connector");
        field.setAccessible(true);
        return (ECS3001TSppConnector) field.get(service);
    }

    private static BluetoothSocket socket(ECS3001TSppConnector connector) throws Exception {
        // This stays null until the connector opens its socket, which is what the await calls
        // above poll for.
        Field field = ECS3001TSppConnector.class.getDeclaredField("socket");
        field.setAccessible(true);
        return (BluetoothSocket) field.get(connector);
    }
}
