package com.draritra.n2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import com.draritra.n2.ServiceHost;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.services.HeadsetRig;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.standin.StandInHeadset;
import com.priderio.device.ScanDeviceInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Test helper: the app's N2Service connects a headset of the given product type over its SPP link
 * (BeansControl), and the stand-in headset answers at the far end of Robolectric's RFCOMM socket.
 * The start-up queries the home screen sends after the handshake are sent the same way.
 */
final class HeadsetOnSpp {
    static final String ADDRESS = "00:11:22:33:44:66";
    final StandInHeadset headset = new StandInHeadset();
    final N2Service service;

    HeadsetOnSpp(int productType) throws Exception {
        this(productType, null);
    }

    /** farEnd, when given, serves the app's RFCOMM socket in place of the stand-in headset. */
    HeadsetOnSpp(int productType, Consumer<BluetoothSocket> farEnd) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setUuids(
                new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        ScanDeviceInfo info = new ScanDeviceInfo();
        info.setProductType(productType);
        info.setAddress(ADDRESS);
        info.setBluetoothDevice(adapter.getRemoteDevice(ADDRESS));
        N2Application.getInstance().setDeviceInfo(info);
        BluetoothClientControl.prepare(N2Application.getInstance());
        service = ServiceHost.bindN2Service();
        service.connectDevice();
        await(() -> service.getSppManager().getSocket() != null);
        BluetoothSocket socket = service.getSppManager().getSocket();
        if (farEnd == null) HeadsetRig.serve(headset, socket);
        else farEnd.accept(socket);
        await(HeadsetRig::linked);
    }

    /** Sends the queue of start-up queries, one at a time, each after the last one's answer. */
    void startUpQueries() throws Exception {
        CommandBuilder.enqueueCommands(N2Application.getInstance().getDeviceInfo());
        byte[] cmd;
        while ((cmd = CommandBuilder.getCommandQueue().poll()) != null) {
            send(cmd);
        }
    }

    /** Sends one command through the service and waits until the headset has answered it. */
    void send(byte[] cmd) throws Exception {
        int before = headset.received().size();
        service.sendCommand(cmd);
        await(() -> headset.received().size() > before);
        idle(200);
    }

    void close() throws Exception {
        service.getSppManager().disconnect();
        headset.disconnect();
        // Events the link posts as it drops are delivered before the test ends, or EventBus's
        // main-thread poster stays marked busy for the next test.
        idle(200);
        service.onDestroy();
        BluetoothClientControl.release(N2Application.getInstance());
    }

    static void idle(long millis) throws InterruptedException {
        // The clock moves a quarter as fast as real time, so the app's timeouts don't outrun the headset.
        for (long t = 0; t < millis; t += 5) {
            HeadsetRig.idle(5);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            idle(20);
        }
        if (!condition.call()) {
            throw new AssertionError("condition not reached");
        }
    }
}
