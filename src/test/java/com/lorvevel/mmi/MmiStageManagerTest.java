package com.lorvevel.mmi;

import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.role.Role;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.MmiHeadset;

import org.junit.After;
import org.junit.Before;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AB155x MMI stack on an SPP link to the stand-in headset: find-me and ANC on go out
 * as their frames, the answers reach the MmiListener, and a refused request stops the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MmiStageManagerTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    final List<String> events = new CopyOnWriteArrayList<>();
    final MmiHeadset headset = new MmiHeadset();
    MmiStageManager mmi;

    @Before
    public void connect() throws Exception {
        BluetoothStandIn.enableBluetooth();
        final LorvevelLinkManager links = new LorvevelLinkManager(RuntimeEnvironment.getApplication());
        HashMap<String, HostConnectionListener> listeners = new HashMap<>();
        listeners.put("test", new HostConnectionListener() {
            public void onHostConnected() { links.initDevice(ADDRESS); }
            public void onHostDisconnected() { }
            public void onHostWaitingConnectable() { }
            public void onHostInitialized() { events.add("initialized"); }
            public void onHostError(int code) { }
        });
        SppLinkConfig config = new SppLinkConfig(ADDRESS);
        HostConnection host = links.connect(config, listeners);
        // answers 50 ms late, as over the radio: a refusal can't overtake the test's next request
        BluetoothStandIn.serveSpp(host, headset, 50);
        awaitEvent("initialized");
        mmi = new MmiStageManager(ADDRESS, host, config);
        // Stop-on-fail is what makes a refused stage drop the requests queued behind it in
        // refusedRequestStopsTheQueue.
        mmi.setStopOnFail(true);
        // The nanoTime suffix keeps the listener key unique per test; each call is recorded as its
        // name followed by Arrays.deepToString of its arguments.
        mmi.registerListener("test" + System.nanoTime(), (MmiListener) Proxy.newProxyInstance(
                MmiListener.class.getClassLoader(), new Class<?>[]{MmiListener.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        events.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                        return null;
                    }
                }));
    }

    @After
    public void destroy() {
        mmi.destroy();
    }

    private void awaitEvent(final String event) throws Exception {
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    @Test
    public void findMeAndAncOnReachTheDevice() throws Exception {
        mmi.enqueueFindMyBuds((byte) 1, (byte) 0, (byte) 2);
        mmi.enqueueAncOn((byte) 3, (byte) 0);
        awaitEvent("onStageResponse[SetPairStage]");
        assertArrayEquals(new byte[]{1, 0, 2}, headset.findMe);
        assertTrue(headset.ancOn);
        assertEquals(3, headset.ancLevel);
        assertTrue(events.contains("onStageResponse[FindMeStage]"));
    }

    @Test
    public void refusedRequestStopsTheQueue() throws Exception {
        // without a partner the relayed battery read is refused, and the local one never runs
        mmi.enqueueGetBattery(Role.PARTNER.getId());
        mmi.enqueueGetBattery(Role.AGENT.getId());
        awaitEvent("onStopped[SendByteStage]");
        Thread.sleep(300);
        // One relay frame and no local battery frame: the refusal wasn't retried and the agent
        // request never went out.
        assertEquals(1, headset.framesWithId(0x0D01));
        assertEquals(0, headset.framesWithId(0x0CD6));
    }

    @Test
    public void unansweredRelayTimesOutAndLaterRequestsRun() throws Exception {
        // the partner takes the relayed battery read and answers nothing
        MmiHeadset partner = new MmiHeadset();
        partner.silent = true;
        headset.partner = partner;
        mmi.enqueueGetBattery(Role.PARTNER.getId());
        // Unlike a refusal, the timeout doesn't stop later work: a request queued after it still
        // runs.
        awaitEvent("onStopped[SendByteStage]");
        mmi.enqueueGetBattery(Role.AGENT.getId());
        // The test never sets headset.battery, so 80 is the level MmiHeadset reports when left
        // alone.
        awaitEvent("onBattery[" + Role.AGENT.getId() + ", 80]");
    }
}
