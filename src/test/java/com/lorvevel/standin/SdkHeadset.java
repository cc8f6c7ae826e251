package com.lorvevel.standin;

import com.lorvevel.sdk.LorvevelConnector;
import com.lorvevel.sdk.LorvevelSdk;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test helper: connects the app's entry, LorvevelSdk, over SPP to a StandInHeadset that reports
 * the given chip name (earbuds unless key 0xF2B0 says otherwise), and waits until the chip is read (status 1012) so its controls are usable.
 * Release the link with LorvevelSdk.getInstance().destroy() in @After.
 */
public final class SdkHeadset {
    private SdkHeadset() {
    }

    public static LorvevelSdk connect(StandInHeadset headset, String chip) throws Exception {
        return connect(headset, chip, 0);
    }

    /**
     * With answers delayed by replyDelayMs: a flow that queues several stages holds the SDK's flow
     * lock while it waits for the stage lock, and the receive thread, holding the stage lock, waits
     * for the flow lock to report the flow's end; a headset that answers before the flow has queued
     * its last stage locks the two (3 s, then the flow queue stalls). A real link answers later.
     */
    public static LorvevelSdk connect(StandInHeadset headset, String chip, int replyDelayMs) throws Exception {
        BluetoothStandIn.enableBluetooth();
        headset.nv.put(0x1002, chip.getBytes());
        headset.nv.putIfAbsent(0xF2B0, new byte[]{1});
        final LorvevelSdk sdk = LorvevelSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication());
        final boolean[] ready = new boolean[1];
        sdk.getConnector().addConnectionListener(new LorvevelConnector.ConnectionListener() {
            public void onStatusChanged(int status) {
                ready[0] |= status == 1012;
            }
        });
        LorvevelDevice device = new LorvevelDevice();
        device.setTargetAddr(HeadsetLink.ADDRESS);
        device.setPreferredProtocol(ConnectionProtocol.PROTOCOL_SPP);
        sdk.getConnector().connect(device);
        BluetoothStandIn.serveSpp(sdk.getConnector().getConnectionManager().getHost(HeadsetLink.ADDRESS), headset,
                replyDelayMs);
        BluetoothStandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ready[0];
            }
        });
        return sdk;
    }
}
