package com.lorvevel.mmi2;

import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.MmiHeadset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AB1568 MMI stack on an SPP link to the stand-in headset: a setting written by one stage is
 * read back by the next, and each answer reaches the MmiListener.
 */
@RunWith(RobolectricTestRunner.class)
public class MmiMgrTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    final List<String> events = new CopyOnWriteArrayList<>();
    final MmiHeadset headset = new MmiHeadset();

    private void awaitEvent(final String event) throws Exception {
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    @Test
    public void touchSettingIsWrittenAndReadBack() throws Exception {
        MmiMgr mmi = connect();
        mmi.setRetryEnabled(true);
        // The read is queued right behind the write, so it only sees the new value if the stages
        // run in order.
        mmi.queueSetIr(true);
        mmi.queueGetSettings();
        awaitEvent("onStageResponse[MmiStageGetTouchEnableStatus]");
        // settings.get(0) holds the payload the write stage sent: a single byte 1 for touch on.
        assertArrayEquals(new byte[]{1}, headset.settings.get(0));
        // the write answers with its status, the read with the value written
        awaitEvent("onTouchOnOff[1]");
    }

    @Test
    public void touchEnabledIsReportedOn() throws Exception {
        MmiMgr mmi = connect();
        mmi.queueSetIr(true);
        awaitEvent("onStageResponse[MmiStageSetTouchEnableStatus]");
        // events.toString() is the failure message, so a missing onTouchOnOff shows every call
        // that was recorded.
        assertTrue(events.toString(), events.contains("onTouchOnOff[1]"));
    }

    private MmiMgr connect() throws Exception {
        BluetoothStandIn.enableBluetooth();
        final LorvevelLinkManager links = new LorvevelLinkManager(RuntimeEnvironment.getApplication());
        HashMap<String, HostConnectionListener> listeners = new HashMap<>();
        listeners.put("test", new HostConnectionListener() {
            // initDevice starts from the connected callback; its onHostInitialized is what
            // connect() waits on.
            public void onHostConnected() { links.initDevice(ADDRESS); }
            public void onHostDisconnected() { }
            public void onHostWaitingConnectable() { }
            public void onHostInitialized() { events.add("initialized"); }
            public void onHostError(int code) { }
        });
        SppLinkConfig config = new SppLinkConfig(ADDRESS);
        HostConnection host = links.connect(config, listeners);
        BluetoothStandIn.serveSpp(host, headset);
        awaitEvent("initialized");
        MmiMgr mmi = new MmiMgr(ADDRESS, host, config);
        // Every call becomes its name plus Arrays.deepToString of its arguments, so onTouchOnOff
        // with 1 is recorded as onTouchOnOff[1].
        mmi.addListener("test", (MmiListener) Proxy.newProxyInstance(
                MmiListener.class.getClassLoader(), new Class<?>[]{MmiListener.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        events.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                        return null;
                    }
                }));
        return mmi;
    }
}
