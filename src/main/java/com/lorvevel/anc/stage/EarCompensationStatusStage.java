/*
 * Asks command 0x0e16 for a status block. When a reply has at least 18 bytes and byte 10 equals
 * statusCode, it reports bytes 15, 16 and 17 through resultSink.notifyDeviceStatus.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class EarCompensationStatusStage extends AncStage {
    private int earChannel = 0x02;
    /**
     * statusCode is sent as payload byte 3 and must come back at message byte 10 for a reply to
     * count.
     */
    private int statusCode = 0x02;

    public EarCompensationStatusStage(AncMgr controller) {
        super(controller);
        stageName = "AncStageGetEarCompensationStatus";
        commandCode = 0x0e16;
        responseType = 0x5d;
    }


    @Override
    public void buildPacket() {
        // Payload is six bytes: earChannel, 0x03, 0, statusCode, 0, 1.
        byte[] payload = new byte[]{(byte) earChannel, (byte) 0x03, 0, (byte) statusCode, 0, 1};
        Packet packet = new Packet((byte) 0x5a, commandCode, payload);

        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }


    @Override
    public void onResponse(int cmd, byte[] message, byte ret, int result) {
        logger.d(stageName, "resp packet: " + HexUtils.bytesToHex(message));
        Packet packet = packetMap.get(stageName);

        //check response command
        if (cmd != commandCode) {
            // Replies that fail any check return without touching the packet, done or resultCode,
            // so the stage is left as it was.
            return;
        }

        //check packet len
        if (message.length < 18) {
            return;
        }

        byte status = message[10];
        //check entry result
        if (status != statusCode) {
            return;
        }

        // Only a zero result reads the three status bytes; any other result marks the packet
        // NotSend and leaves done unchanged.
        if (ret == 0) {
            packet.setSendState(SendState.Success);
            done = true;
            resultCode = 0;
            byte ANCstatus = message[15];
            byte ENC0status = message[16];
            byte ENC1status = message[17];
            resultSink.notifyDeviceStatus(ANCstatus, ENC0status, ENC1status);

        } else {
            packet.setSendState(SendState.NotSend);
        }

    }


}
