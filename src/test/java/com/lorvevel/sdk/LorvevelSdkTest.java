package com.lorvevel.sdk;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.utils.ChipType;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceType;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.MmiHeadset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The app's entry: LorvevelSdk connects its connector to the stand-in headset over SPP or GATT,
 * reads the device type and chip name, picks the chip's device control, and a device request
 * goes out as its frame with the answer reaching the request's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LorvevelSdkTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * A copy-on-write list lets callbacks add entries while awaitEvent's contains() iterates it,
     * whichever threads they run on.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final MmiHeadset headset = new MmiHeadset();
    LorvevelSdk sdk;

    @Before
    public void init() {
        BluetoothStandIn.enableBluetooth();
        // Tests that need another chip overwrite this key before connect(); for example AB1552A
        // must select ChipType.AB155x.
        headset.nv.put(0x1002, "AB1562".getBytes());
        // The value 1 here, where PeqManagerTest puts 0; with it, the device type is expected to
        // be EARBUDS.
        headset.nv.put(0xF2B0, new byte[]{1});
        sdk = LorvevelSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication());
        sdk.getConnector().addConnectionListener(new LorvevelConnector.ConnectionListener() {
            public void onStatusChanged(int status) {
                events.add("status " + status);
            }
        });
    }

    @After
    public void destroy() {
        sdk.destroy();
    }

    private LorvevelDevice device(ConnectionProtocol protocol) {
        LorvevelDevice device = new LorvevelDevice();
        device.setTargetAddr(ADDRESS);
        device.setPreferredProtocol(protocol);
        return device;
    }

    /**
     * Connects, waits for the chip to be read (1012) and for the partner query that follows it to
     * be answered, so that a request of the test runs on its own.
     */
    private void connect(ConnectionProtocol protocol) throws Exception {
        sdk.getConnector().connect(device(protocol));
        if (protocol == ConnectionProtocol.PROTOCOL_BLE) {
            BluetoothStandIn.serveGatt(ADDRESS, headset);
        } else {
            BluetoothStandIn.serveSpp(sdk.getConnector().getConnectionManager().getHost(ADDRESS), headset);
        }
        awaitEvent("status 1012");
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                // Besides the headset having seen a frame with id 0x0D00, the SDK's static
                // runningFlow must be null, so that no earlier flow is still active when the
                // test's request starts.
                return headset.framesWithId(0x0D00) > 0 && LorvevelSdk.runningFlow == null;
            }
        });
    }

    private void awaitEvent(final String event) throws Exception {
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    private final LorvevelDeviceListener listener = new LorvevelDeviceListener() {
        public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            // msg may be null; then both the id and the content print as "null".
            Object content = msg == null ? null : msg.getMsgContent();
            if (content instanceof LorvevelBatteryInfo) {
                // A battery result becomes "level N" from the master level, so a success with 55
                // prints "read STATUS_SUCCESS BATTERY_STATUS level 55".
                content = "level " + ((LorvevelBatteryInfo) content).getMasterLevel();
            }
            events.add("read " + code + " " + (msg == null ? null : msg.getMsgID()) + " " + content);
        }

        // No test here changes a setting, so change results are dropped.
        public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        }
    };

    @Test
    public void connectsOverSppAndReadsBattery() throws Exception {
        connect(ConnectionProtocol.PROTOCOL_SPP);
        assertEquals(ChipType.AB1562, sdk.chipType);
        assertEquals(DeviceType.EARBUDS, sdk.getDeviceType());

        // Set after connect, so this value is what the next battery request gets back.
        headset.battery = 55;
        sdk.getDeviceControl().getBatteryInfo(listener);
        awaitEvent("read STATUS_SUCCESS BATTERY_STATUS level 55");
    }

    @Test
    public void otherChipNamePicksTheAb155xControl() throws Exception {
        headset.nv.put(0x1002, "AB1552A".getBytes());
        connect(ConnectionProtocol.PROTOCOL_SPP);
        assertEquals(ChipType.AB155x, sdk.chipType);

        headset.battery = 33;
        sdk.getDeviceControl().getBatteryInfo(listener);
        awaitEvent("read STATUS_SUCCESS BATTERY_STATUS level 33");
    }

    @Test
    public void ab1568ChipReadsBattery() throws Exception {
        headset.nv.put(0x1002, "AB1568".getBytes());
        connect(ConnectionProtocol.PROTOCOL_SPP);
        assertEquals(ChipType.AB1568, sdk.chipType);
        headset.battery = 21;
        sdk.getDeviceControl().getBatteryInfo(listener);
        awaitEvent("read STATUS_SUCCESS BATTERY_STATUS level 21");
    }

    @Test
    public void connectsOverGatt() throws Exception {
        connect(ConnectionProtocol.PROTOCOL_BLE);
        assertEquals(ChipType.AB1562, sdk.chipType);
    }

    @Test
    public void silentDeviceFailsTheRequestWithTimeout() throws Exception {
        connect(ConnectionProtocol.PROTOCOL_SPP);
        // From here on the headset answers nothing, so the battery request can only end through
        // the SDK's timeout, whose content is "TIMEOUT: GET_BATTERY_INFO".
        headset.silent = true;
        sdk.getDeviceControl().getBatteryInfo(listener);
        awaitEvent("read STATUS_TIMEOUT BATTERY_STATUS TIMEOUT: GET_BATTERY_INFO");
    }

    @Test
    public void disconnectReportsItsStatus() throws Exception {
        connect(ConnectionProtocol.PROTOCOL_SPP);
        sdk.getConnector().disconnect();
        // Both 1021 and 1022 must appear; awaitEvent checks only that each is present, not their
        // order.
        awaitEvent("status 1021");
        awaitEvent("status 1022");
    }
}
