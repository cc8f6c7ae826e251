/*
 * Asks which side the device is on and passes the result to the manager through setAudioChannel.
 * The fixed two-byte request goes through buildPacket and is tracked in pending under
 * "00_GetAudioChannel". Every reply marks it Success and sets resultCode 0.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;

public class GetAudioChannelStage extends BaseCommand {

    private byte agentId = Role.AGENT.getId();

    public GetAudioChannelStage(MmiManager mMmiManager) {
        super(mMmiManager);

        tag = "00_GetAudioChannel";
        agentId = Role.AGENT.getId();
        commandId = 2560;
        destination = 91;
    }

    @Override
    public void buildRequest() {
        byte[] payload = new byte[2];
        payload[0] = (byte) 0xb5;
        payload[1] = (byte) 0xf2;

        Packet packet = buildPacket(payload);

        stageQueue.offer(packet);
        pending.put(tag, packet);
    }


    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {
        logger.d(tag, "resp status: " + type);

        Packet pendingPacket = pending.get(tag);
        // Replies shorter than 13 bytes, or with a nonzero byte 8, end here without calling
        // setAudioChannel.
        if ((packet.length < 13) || packet[8] != 0) {
            pendingPacket.setSendState(SendState.Success);
            resultCode = 0;
            return;
        }
        byte ear = packet[9];
        // A byte 9 of 2 sets partnerFlag to true, and any other value sets it to false.
        if (ear == 0x02) {
            partnerFlag = true;
        } else {
            partnerFlag = false;
        }

        mMmiManager.setAudioChannel(partnerFlag);

        pendingPacket.setSendState(SendState.Success);
        this.resultCode = 0;
    }
}
