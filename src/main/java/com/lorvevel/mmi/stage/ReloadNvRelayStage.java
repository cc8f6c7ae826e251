/*
 * Asks the partner to reload one NV key: the two-byte key id goes into a 0x0A09 packet, wrapRelay
 * wraps it for the 0x0D01 relay command, and the result is queued and filed in pendingPackets
 * under the stage name.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class ReloadNvRelayStage extends MmiStageReloadNv {

    public ReloadNvRelayStage(MmiStageManager stageManager, short nvKeyId) {
        super(stageManager, nvKeyId);
        name = "MmiStageReloadNvRelay";
        this.nvKeyId = nvKeyId;
        commandId = 0x0D01;
        respCommandId = 0x005D;
        relayCommandId = 0x0A09;
        relayRespCommandId = 0x005B;
        relay = true;
    }

    @Override
    public void sendRequest() {
        byte[] nvkeyBytes = HexUtils.shortToBytes(nvKeyId);

        Packet packet = wrapRelay(new Packet((byte) 0x5A, relayCommandId, nvkeyBytes));

        sendQueue.offer(packet);
        pendingPackets.put(name, packet);
    }
}
