/*
 * Builds a relayed 0xA00 read like MmiStageGetVaIndexRelay, with the same command and
 * response-type settings, but for key 0xF2E7. It takes its response handling from KeyMapStage
 * rather than from MmiStageGetVaIndex.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class MmiStageGetVaIndexRelayAlt extends KeyMapStage {

    public MmiStageGetVaIndexRelayAlt(MmiStageManager mgr) {
        super(mgr);
        commandId = 0xD01;
        expectedRespType = 0x5D;
        altCommandId = 0xA00;
        altRespType = 0x5B;
        relay = true;
    }

    @Override
    public void sendRequest() {
        byte[] keyId = HexUtils.shortToBytes((short) 0xF2E7);
        byte[] profileMask = HexUtils.shortToBytes((short) 100);
        byte[] payload = {keyId[0], keyId[1], profileMask[0], profileMask[1]};
        Packet request = wrap(new Packet((byte) 0x5A, 0xA00, payload));

        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }
}
