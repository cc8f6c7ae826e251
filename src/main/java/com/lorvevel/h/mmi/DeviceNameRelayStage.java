/*
 * Sets the device name on the partner. It sends the payload DeviceNameStage builds as command 2561
 * and wraps it with wrapRelay, with commandId set to 3329. Because only sendPacket is overridden,
 * the payload layout and the 30-byte name check stay in the parent.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.listener.MmiManager;

public class DeviceNameRelayStage extends DeviceNameStage {

    public DeviceNameRelayStage(MmiManager manager, String deviceName) throws Exception {
        super(manager, deviceName);

        this.commandId =3329;
        this.packetType = (byte) 0x5D;

        this.relayCommandId =2561;
        this.relayPacketType = (byte) 0x5B; // 91
        relay =true;
    }

    @Override
    public void sendPacket(byte[] payload) {
        Packet p = new Packet((byte) 0x5A, relayCommandId, payload);

        p = wrapRelay(p);
        this.queue.offer(p);
        sentPackets.put(name, p);
    }
}
