/*
 * Relays the device-name write to the partner: sendPacket wraps the 0x03 0xF2 payload built by
 * SetDeviceNameStage in a 0x0A01 packet via wrapRelay, while the outer ids become 0x0D01 and
 * 0x005D.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.mmi.MmiStageManager;

public class SetDeviceNameRelayStage extends SetDeviceNameStage {

    public SetDeviceNameRelayStage(MmiStageManager stageManager, String deviceName) throws Exception {
        super(stageManager, deviceName);
        commandId = 0x0D01;
        respCommandId = 0x005D;
        relayCommandId = 0x0A01;
        relayRespCommandId = 0x005B;
        relay = true;
    }

    @Override
    public void sendPacket(byte[] packet) {
        Packet p = wrapRelay(new Packet((byte) 0x5A, relayCommandId, packet));
        sendQueue.offer(p);
        pendingPackets.put(name, p);
    }
}
