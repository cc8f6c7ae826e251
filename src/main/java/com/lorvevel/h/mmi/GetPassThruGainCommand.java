/*
 * Reads a pass-through gain. buildPacket queues a request whose payload is moduleId. onResponse
 * accepts a reply only when the event ID matches, byte 8 is zero, and bytes 6 and 7 give module
 * 0x07. It then reports the gain built from bytes 9 and 10.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class GetPassThruGainCommand extends BaseCommand {
    final short moduleId = (short) 0x0007;

    public GetPassThruGainCommand(MmiManager manager) {
        super(manager);
        commandId = 0x0901;
        category = 0x5b;
    }

    /**
     * buildPacket with Payload
     **/
    @Override
    public void buildPacket() {
        byte[] payload = HexUtils.shortToBytes(moduleId);
        Packet packet = new Packet((byte) 0x5A, commandId, payload);
        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        logger.d(name, "MmiStageGetPassThruGain resp packet: " + HexUtils.bytesToHex(bytes));

        Packet packet = packetMap.get(name);

        if (eventId != commandId) {
            return;
        }

        // A nonzero byte 8 leaves the packet NotSend and does not touch success or resultCode.
        if (bytes[8] != 0) {
            packet.setSendState(SendState.NotSend);
            return;
        }

        short module = HexUtils.bytePairToShort(bytes[7], bytes[6]);
        logger.d(name, "module id = " + module);

        // A reply for any other module returns without changing the packet state or success.
        if (module != 0x07) {
            return;
        }

        success = true;
        resultCode = 0;
        packet.setSendState(SendState.Success);

        short passThruGain = HexUtils.bytePairToShort(bytes[10], bytes[9]);
        listener.notifyPassThruGain(passThruGain);
    }
}
