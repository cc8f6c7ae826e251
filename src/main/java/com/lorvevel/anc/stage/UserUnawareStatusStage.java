/*
 * Queries the user-unaware setting by sending type 2 with value 2 on command 0x0e17, and reports
 * the register result and flag through resultSink.notifyUserUnawareStatus.
 */
package com.lorvevel.anc.stage;

import com.lorvevel.anc.AncMgr;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

public class UserUnawareStatusStage extends AncStage {
    private int unawareType = 0x02;
    private int unawareValue = 0x02;

    public UserUnawareStatusStage(AncMgr controller) {
        super(controller);
        stageName = "AncStageGetUserUnawareStatus";
        commandCode = 0x0e17;
        responseType = 0x5b;
    }


    @Override
    public void buildPacket() {
        byte[] payload = new byte[]{(byte) unawareType, (byte) unawareValue};
        Packet packet = new Packet((byte) 0x5a, commandCode, payload);

        sendQueue.offer(packet);
        packetMap.put(stageName, packet);
    }


    @Override
    public void onResponse(int cmd, byte[] message, byte result, int status) {
        logger.d(stageName, "resp packet: " + HexUtils.bytesToHex(message));
        // Replies failing the command, 9-byte length or byte-7 type check return without changing
        // the packet, done or resultCode.
        Packet packet = packetMap.get(stageName);

        //check response command
        if (cmd != commandCode) {
            return;
        }

        //check packet len
        if (message.length < 9) {
            return;
        }

        byte entry = message[7];
        //check entry result
        if (entry != unawareType) {
            return;
        }

        // The result byte is never read, so any reply passing the checks counts as success.
        packet.setSendState(SendState.Success);
        done = true;
        resultCode = 0;

        // Byte 6 is reported as the register result and byte 8 as the flag.
        byte registerResult = message[6];
        byte flag = message[8];
        resultSink.notifyUserUnawareStatus(registerResult, flag);

    }
}
