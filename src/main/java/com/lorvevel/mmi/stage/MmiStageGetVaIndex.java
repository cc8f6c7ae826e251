/*
 * Reads the one-byte value stored under key 0xF2EA and reports it with the role byte of the agent,
 * or of the partner when relay is set. sendRequest sends the key followed by the two-byte value
 * 100. The relay subclass inherits onResponse.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class MmiStageGetVaIndex extends BaseStage {
    private final short keyId = (short) 0xF2EA;

    public MmiStageGetVaIndex(MmiStageManager mgr) {
        super(mgr);
        commandId = 0xA00;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        byte[] keyIndex = HexUtils.shortToBytes(keyId);
        byte[] profileMask = HexUtils.shortToBytes((short) 100);
        byte[] param = {keyIndex[0], keyIndex[1], profileMask[0], profileMask[1]};
        // The literal 0xA00 is used here instead of commandId. The relay subclass changes
        // commandId but overrides this method.
        Packet request = new Packet((byte) 0x5A, 0xA00, param);
        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }

    @Override
    public void onResponse(int command, byte[] data, byte ackOrStatus, int type) {
        logger.d(tag, "MmiStageGetVaIndex " + (relay?"Relay":"") + " resp packet: " + HexUtils.bytesToHex(data));
        switch (command){
            // The switch tests the literal 0xA00 rather than commandId, so it matches the same
            // value in the relay subclass, whose commandId is 0xD01.
            case 0xA00:
                short nvkeyLength = HexUtils.bytePairToShort(data[7], data[6]);
                // Accepted when the length field is 0 or the whole response is 9 bytes. Any other
                // shape leaves the packet state and isCompleted unchanged.
                if(nvkeyLength == 0 || data.length == 9) {
                    logger.d(tag, "MmiStageGetVaIndex " + (relay?"Relay":"") + " nvkeyLength: " + nvkeyLength);
                    // A length of 1 reports byte 8. Every other accepted case, including length 0,
                    // reports -1, and isSuccess is true in both.
                    if (nvkeyLength == 1) {
                        byte value = data[8];
                        listenerMgr.notifyVaIndex((relay ? Role.PARTNER : Role.AGENT).getId(), true, value);
                    } else {
                        listenerMgr.notifyVaIndex((relay ? Role.PARTNER : Role.AGENT).getId(), true, (byte) -1);
                    }

                    Packet pkt = pendingPackets.get(tag);
                    pkt.setSendState(SendState.Success);
                    isCompleted = true;
                    retryCount = 0;
                }
                break;
        }
    }
}
