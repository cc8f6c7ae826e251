/*
 * Relay variant of MmiStageGetVaIndex. It sets relay, the 0xD01/0x5D expectation and an alternate
 * 0xA00/0x5B pair. It sends the same 4-byte key-and-mask payload wrapped by wrap. The inherited
 * onResponse then reports the value with the partner role byte.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class MmiStageGetVaIndexRelay extends MmiStageGetVaIndex {

    public MmiStageGetVaIndexRelay(MmiStageManager mgr) {
        super(mgr);
        commandId = 0xD01;
        expectedRespType = 0x5D;
        altCommandId = 0xA00;
        altRespType = 0x5B;
        relay = true;
    }

    @Override
    public void sendRequest() {
        byte[] keyId = HexUtils.shortToBytes((short) 0xF2EA);
        byte[] profileMask = HexUtils.shortToBytes((short) 100);
        byte[] payload = {keyId[0], keyId[1], profileMask[0], profileMask[1]};
        Packet request = wrap(new Packet((byte) 0x5A, 0xA00, payload));

        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }
}
