/*
 * Relays the user-name request to the partner. buildRequest builds the parent's four-byte payload,
 * wraps it for relay, then queues and tracks the wrapper. Replies go through the inherited
 * onResponse, which reports under the partner role because relay is true.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.util.HexUtils;

public class RelayUserDeviceNameStage extends GetUserDeviceNameStage {

    public RelayUserDeviceNameStage(MmiManager mmiManager) {
        super(mmiManager);
        // commandId and destination address the relay. relayCommandId 2560 matches the inner
        // request and the id the inherited onResponse checks.
        commandId = 3329;
        destination = 93;

        relayCommandId = 2560;
        relayDestination = 91;

        relay = true;
    }

    @Override
    public void buildRequest() {
        byte[] commandBytes = HexUtils.shortToBytes(commandCode);
        byte[] sizeBytes = HexUtils.shortToBytes((short)100);

        byte[] payload = new byte[4];
        payload[0] = commandBytes[0];
        payload[1] = commandBytes[1];
        payload[2] = sizeBytes[0];
        payload[3] = sizeBytes[1];

        Packet packet = new Packet((byte) 90, 2560, payload);
        packet = wrapForRelay(packet);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }
}
