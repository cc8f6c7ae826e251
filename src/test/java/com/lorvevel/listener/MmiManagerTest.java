package com.lorvevel.listener;

import com.lorvevel.h.keys.KeyAction;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.SppLinkConfig;
import com.lorvevel.host.link.HostConnection;
import com.lorvevel.host.link.HostConnectionListener;
import com.lorvevel.role.Role;
import com.lorvevel.standin.BluetoothStandIn;
import com.lorvevel.standin.MmiHeadset;
import com.lorvevel.util.gesture.GestureInfo;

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
 * The AB1562 MMI stack on an SPP link to the stand-in headset: each request goes out as its frame
 * and the device's answer reaches the MmiListener; a silent device and a refused request end in
 * onError.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class MmiManagerTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Listener callbacks add to this list while awaitEvent polls it, so a copy-on-write list lets
     * adds and reads overlap without locking.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /** Puts line noise and a frame cut short before every reply, or one stray byte before the next. */
    final MmiHeadset headset = new MmiHeadset() {
        @Override
        public List<byte[]> respond(byte[] frame) {
            List<byte[]> replies = super.respond(frame);
            if (noisy && !replies.isEmpty()) {
                // Inserted at index 0 so the noise reaches the link before the real reply; skipped
                // when there is no reply, so a silent device stays silent.
                replies.add(0, new byte[]{0x33, 0x00, 0x7F, 0x05, 0x5B, 0x01, 0x00});
            }
            // One-shot: the flag is cleared on first use, so only the first reply ever gets the
            // extra byte.
            if (strayByte && !replies.isEmpty()) {
                strayByte = false;
                silent = true; // a resend gets no answer: only this reply can arrive
                // One byte longer than the reply: the stray byte takes index 0 and the reply is
                // copied in from index 1.
                byte[] withStray = new byte[replies.get(0).length + 1];
                withStray[0] = 0x04; // an HCI event type byte, then the reply in the same chunk
                System.arraycopy(replies.get(0), 0, withStray, 1, withStray.length - 1);
                replies.set(0, withStray);
            }
            return replies;
        }
    };
    /**
     * Volatile because tests set these flags while respond reads them as frames arrive.
     */
    volatile boolean noisy = false;
    volatile boolean strayByte = false;
    MmiManager mmi;
    int defaultTimeout;
    /**
     * Set by the proxy listener when onKeyActions fires, then read by keyMapSetIsReadBack.
     */
    volatile List<GestureInfo> keyMap;

    @Before
    public void connect() throws Exception {
        defaultTimeout = MmiManager.DEFAULT_TIMEOUT_MS;
        // DEFAULT_TIMEOUT_MS is static, so it is saved, shortened to 500 ms for quick timeout
        // tests, and put back in restore(); otherwise later tests would inherit the short value.
        MmiManager.DEFAULT_TIMEOUT_MS = 500;
        BluetoothStandIn.enableBluetooth();
        final LorvevelLinkManager links = new LorvevelLinkManager(RuntimeEnvironment.getApplication());
        HashMap<String, HostConnectionListener> listeners = new HashMap<>();
        listeners.put("test", new HostConnectionListener() {
            // Connecting alone is not enough: initDevice starts from the connected callback, and
            // only the later onHostInitialized lets setup continue.
            public void onHostConnected() { links.initDevice(ADDRESS); }
            public void onHostDisconnected() { events.add("disconnected"); }
            public void onHostWaitingConnectable() { }
            public void onHostInitialized() { events.add("initialized"); }
            public void onHostError(int code) { }
        });
        SppLinkConfig config = new SppLinkConfig(ADDRESS);
        HostConnection host = links.connect(config, listeners);
        BluetoothStandIn.serveSpp(host, headset);
        awaitEvent("initialized");
        mmi = new MmiManager(ADDRESS, host, config);
        mmi.setStopOnFail(true);
        // The nanoTime suffix gives each test's listener its own key. The proxy turns every
        // MmiListener call into its name plus Arrays.deepToString of its arguments, so onBattery
        // with 0 and 42 becomes onBattery[0, 42], while a call without arguments records the bare
        // name.
        mmi.registerCallback("test" + System.nanoTime(), (MmiListener) Proxy.newProxyInstance(
                MmiListener.class.getClassLoader(), new Class<?>[]{MmiListener.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("onKeyActions")) {
                            // The third argument of onKeyActions carries the gesture list read
                            // from the device.
                            keyMap = (List<GestureInfo>) args[2];
                        }
                        events.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
                        return null;
                    }
                }));
    }

    @After
    public void restore() {
        MmiManager.DEFAULT_TIMEOUT_MS = defaultTimeout;
        mmi.destroy();
    }

    /**
     * Matches whole event strings exactly, so the argument text must agree character for
     * character.
     */
    private void awaitEvent(final String event) throws Exception {
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    @Test
    public void firmwareVersionReachesListener() throws Exception {
        headset.firmwareVersion = "2.4.1";
        mmi.requestFwVersion(Role.AGENT);
        awaitEvent("onFwVersion[0, 2.4.1]");
    }

    @Test
    public void findMeReachesDevice() throws Exception {
        mmi.findMe((byte) 1, (byte) 0, (byte) 1);
        awaitEvent("onRespSuccess[FindMeStage]");
        assertArrayEquals(new byte[]{1, 0, 1}, headset.findMe);
    }

    @Test
    public void keyMapSetIsReadBack() throws Exception {
        // pendingEntries is static on KeyAction, so it is cleared first to keep an earlier test's
        // gestures out of this write.
        KeyAction.pendingEntries.clear();
        KeyAction.pendingEntries.add(new GestureInfo(1, 3));
        KeyAction.pendingEntries.add(new GestureInfo(3, 6));
        // Gesture 1 maps to action 3 and gesture 3 to action 6; the read below must give back the
        // same pairs.
        mmi.setKeyActionsToRam(true, false);
        awaitEvent("onRespSuccess[MmiStageSetKeyActionToRam]");

        mmi.getKeyActions(true, false);
        awaitEvent("onRespSuccess[MmiStageGetKeyActionFromRam]");
        HashMap<Integer, Integer> actions = new HashMap<>();
        for (GestureInfo g : keyMap) {
            actions.put(g.getGestureId(), g.getActionId());
        }
        assertEquals(Integer.valueOf(3), actions.get(1));
        assertEquals(Integer.valueOf(6), actions.get(3));
    }

    @Test
    public void keyActionsOfNeitherBudLeaveTheNextRequestWorking() throws Exception {
        // Asking for neither bud must not leave a request hanging: the battery read that follows
        // still has to succeed.
        mmi.getKeyActions(false, false);
        headset.battery = 42;
        mmi.setBattery(Role.AGENT.getId());
        awaitEvent("onRespSuccess[GetBattery]");
    }

    @Test
    public void noiseBeforeAReplyIsDropped() throws Exception {
        noisy = true;
        headset.battery = 42;
        mmi.setBattery(Role.AGENT.getId());
        awaitEvent("onBattery[0, 42]");
        awaitEvent("onRespSuccess[GetBattery]");
    }

    @Test
    public void aStrayByteInTheReplysChunkIsDropped() throws Exception {
        strayByte = true;
        headset.battery = 42;
        mmi.setBattery(Role.AGENT.getId());
        awaitEvent("onBattery[0, 42]");
    }

    @Test
    public void bluetoothOffDropsTheLinkAndThePendingRequest() throws Exception {
        headset.silent = true;
        mmi.setBattery(Role.AGENT.getId());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE,
                                android.bluetooth.BluetoothAdapter.STATE_OFF));
        awaitEvent("disconnected");
        // the request was dropped with the link: no timeout, retry or error follows
        Thread.sleep(3 * MmiManager.DEFAULT_TIMEOUT_MS);
        assertEquals(1, headset.framesWithId(0x0CD6));
        assertTrue(!events.contains("onError[GetBattery]"));
    }

    @Test
    public void refusedRelayToAbsentPartnerEndsInError() throws Exception {
        mmi.setBattery(Role.PARTNER.getId());
        awaitEvent("onError[GetBatteryRelay]");
        // the relay frame and its two retries, none reaching a partner
        assertEquals(3, headset.framesWithId(0x0D01));
        assertEquals(0, headset.framesWithId(0x0CD6));
    }

    @Test
    public void silentDeviceEndsInTimeoutAndError() throws Exception {
        headset.silent = true;
        mmi.setBattery(Role.AGENT.getId());
        // With the 500 ms timeout and two retries this takes about 1.5 seconds.
        awaitEvent("onError[GetBattery]");
        assertTrue(events.contains("onResponseTimeout"));
        // the request and its two retries
        assertEquals(3, headset.framesWithId(0x0CD6));
    }
}
