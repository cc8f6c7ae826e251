package com.draritra.n2.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.ParcelUuid;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.bluetooth.util.SystemBluetoothManager;
import com.draritra.n2.ServiceHost;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.standin.StandInHeadset;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Test helper: a phone whose system Bluetooth has the stand-in headset connected (headset and A2DP
 * profiles, as after pairing), the headset's type known from the server's device list, and the
 * app's N2Service running. Once the app opens its RFCOMM socket, the stand-in answers on it.
 */
public final class HeadsetRig {
    public static final String ADDRESS = "00:11:22:33:44:55";
    private static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";
    public final StandInHeadset headset = new StandInHeadset();
    public final BluetoothDevice device;
    public final N2Service service;
    private BluetoothHeadset hfp;
    private BluetoothA2dp a2dp;
    private BluetoothSocket blocked;

    public HeadsetRig(int productType) throws Exception {
        this(productType, "Stand-in Buds");
    }

    public HeadsetRig(int productType, String name) throws Exception {
        headset.name = name;
        Application app = RuntimeEnvironment.getApplication();
        // the app's singletons outlive a test in this JVM: start from a fresh process state
        // (their hand-offs to the main thread must reach this test's main looper)
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        BluetoothClientControl.release(app);
        Field manager = SystemBluetoothManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(headset.name);
        shadowOf(device).setUuids(new ParcelUuid[]{ParcelUuid.fromString(SPP)});
        DeviceConfigStore.Companion.getInstance().saveDeviceTypeMsg(app, DeviceTypeMsgProto.DeviceTypeMsg.newBuilder()
                .setDeviceType(productType).setDeviceName(headset.name).setDeviceDesc(headset.name).build());
        service = ServiceHost.bindN2Service();
    }

    /** The headset connects to the phone (call and media profiles) and becomes its media output. */
    public HeadsetRig connectHeadset() throws Exception {
        // each link gets its own profile objects: closing the last ones must not drop these
        hfp = Shadow.newInstanceOf(BluetoothHeadset.class);
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, hfp);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(hfp).addConnectedDevice(device);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        // media plays on the headset (a hidden call of the platform)
        BluetoothA2dp.class.getMethod("setActiveDevice", BluetoothDevice.class).invoke(a2dp, device);
        adapterReports(BluetoothAdapter.STATE_CONNECTED);
        return this;
    }

    private void adapterReports(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle(100);
    }

    /** The headset connects, the user opens the app, and the app links to the headset. */
    public ActivityController<MainActivity> openHome() throws Exception {
        connectHeadset().holdLink();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        serveSpp();
        try {
            await(HeadsetRig::linked);
        } catch (AssertionError e) {
            throw new AssertionError("no link: state " + BluetoothClientControl.getConnection() + ", socket connected "
                    + service.getSppManager().getSocket().isConnected() + ", frames " + headset.received().size());
        }
        return main;
    }

    /**
     * A phone's RFCOMM connect returns once the headset takes the link: here, once the stand-in serves it
     * (serveSpp). A connect that returned at once would report the link before the app marks it as connecting.
     */
    public HeadsetRig holdLink() throws IOException {
        blocked = device.createRfcommSocketToServiceRecord(UUID.fromString(SPP));
        shadowOf(blocked).blockConnect();
        return this;
    }

    /** The app takes the link as connected: it has written the state and, just after, made the link's device state. */
    public static boolean linked() {
        return BluetoothClientControl.getConnection() == 2
                && BluetoothClientControl.getDeviceState() == BluetoothClientControl.getDeviceState();
    }

    /** Taps the view on the screen and opens the screen it starts, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> tapOpen(Activity screen, int viewId) throws Exception {
        screen.findViewById(viewId).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf(screen).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle(100);
        return controller;
    }

    /** Closes the given screens (null ones skipped) in order, then ends the link and the service. */
    public void release(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            if (screen != null) screen.pause().stop().destroy();
        }
        release();
    }

    /** Ends the link and the service, as when the process goes. */
    public void release() {
        service.closeSpp();
        service.onDestroy();
        BluetoothClientControl.release(RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();
        served = null;
    }

    /** Waits for the app's RFCOMM socket and serves the stand-in on it. */
    public void serveSpp() throws Exception {
        await(() -> service.getSppManager().getSocket() != null);
        serveSpp(service.getSppManager().getSocket());
    }

    /** Serves the stand-in on the app's given RFCOMM socket; a held connect on it returns. */
    public void serveSpp(BluetoothSocket socket) throws IOException {
        serve(headset, socket);
        if (socket == blocked) {
            blocked = null;
            shadowOf(socket).unblockConnect();
        }
    }

    /** The link the stand-in serves now: the app's side, and whether the stand-in waits for a frame. */
    private static volatile Served served;

    private static final class Served {
        final InputStream sink;
        volatile boolean waiting;

        Served(InputStream sink) {
            this.sink = sink;
        }
    }

    /**
     * Serves the stand-in on the app's RFCOMM socket. From then on the looper's clock (idle) moves only once the
     * stand-in has answered every frame the app wrote, as a headset answers well within the app's timeouts.
     */
    public static void serve(StandInHeadset headset, BluetoothSocket socket) throws IOException {
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        final Served link = new Served(sink);
        served = link;
        // The app's writes are not flushed: poll rather than block on the pipe.
        InputStream polled = new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    while (sink.available() == 0) {
                        link.waiting = true;
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    return -1;
                }
                link.waiting = false;
                int b = sink.read();
                synchronized (sink) {
                    sink.notifyAll();
                }
                return b;
            }
        };
        headset.serve(polled, oneFrameARead(socket));
    }

    /**
     * The app's side of the link as a headset's radio delivers it: BeansControl takes one read as one
     * frame, so each answer is handed on once the app has read the one before (a busy machine would
     * otherwise join two answers in one read).
     */
    public static OutputStream oneFrameARead(BluetoothSocket socket) throws IOException {
        final OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        final InputStream appSide = socket.getInputStream();
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                feeder.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                feeder.write(b, off, len);
            }

            @Override
            public void flush() throws IOException {
                feeder.flush();
                try {
                    for (int i = 0; i < 5000 && appSide.available() > 0; i++) {
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public void close() throws IOException {
                feeder.close();
            }
        };
    }

    public static void idle(long millis) {
        Served link = served;
        try {
            for (int i = 0; link != null && i < 2500 && !(link.waiting && link.sink.available() == 0); i++) {
                Thread.sleep(2);
            }
        } catch (IOException | InterruptedException e) {
            served = null; // the link is gone
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, at most 10 s of its clock, which moves a quarter as
     * fast as real time and waits for the stand-in's answers, so the app's timeouts don't outrun the headset's
     * thread on a busy machine.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (condition.call()) {
                return;
            }
            idle(5);
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
