/*
 * Reads one value stored under key 0xF2EA. buildPacket sends the key followed by an access length
 * of 100. onResponse reports the value and whether it was found, tagged PARTNER when relay is set
 * and AGENT otherwise.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

public class GetVaIndexCommand extends BaseCommand {
    /**
     * The relay subclass repeats this key as a literal rather than reading this private field.
     */
    private final short nvKey =  (short) 0xF2EA;

    public GetVaIndexCommand(MmiManager manager) {
        super(manager);
        commandId = 0x0A00;
        category = 0x5b;
    }

    @Override
    public void buildPacket() {
        byte[] nvKeyByte = HexUtils.shortToBytes(nvKey);
        byte[] accessLength = HexUtils.shortToBytes((short) 100);
        // The payload is the two key bytes followed by the two length bytes, each pair in the
        // order shortToBytes returns.
        byte[] payloadBuffer = new byte[4];
        payloadBuffer[0] = nvKeyByte[0];
        payloadBuffer[1] = nvKeyByte[1];
        payloadBuffer[2] = accessLength[0];
        payloadBuffer[3] = accessLength[1];

        Packet packet = new Packet((byte) 0x5A, commandId, payloadBuffer);
        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        logger.d(name, "MmiStageGetVaIndex " + (relay? "Relay" : "") +
                " resp packet: " + HexUtils.bytesToHex(bytes));

        if (eventId != 0x0A00) {
            return;
        }

        // Bytes 6 and 7 hold the length of the returned data.
        short nvkeyLength = HexUtils.bytePairToShort(bytes[7], bytes[6]);
        // Only a zero length or a 9-byte response (a value byte at offset 8) is handled. Any other
        // response leaves the packet state, success and resultCode untouched.
        if (nvkeyLength == 0 || bytes.length == 9) {
            logger.d(name, "MmiStageGetVaIndex " + (relay? "Relay" : "") +
                    " nvkeyLength: " + nvkeyLength);
            byte value = (byte) 0xFF;
            // Only length 1 delivers bytes[8] as found. Any other length, for example 0, or 2 in a
            // 9-byte response, reports not found with 0xFF.
            if (nvkeyLength == 1) {
                value = bytes[8];
                listener.notifyVaIndex((relay ? Role.PARTNER : Role.AGENT).getId(), true, value);
            } else {
                listener.notifyVaIndex((relay ? Role.PARTNER : Role.AGENT).getId(), false, value);
            }

            Packet packet = packetMap.get(name);
            packet.setSendState(SendState.Success);
            success = true;
            resultCode = 0;
        }
    }
}
