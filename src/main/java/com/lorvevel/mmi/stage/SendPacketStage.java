package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

/**
 * Sends an app-built frame as it is (its type, id and payload) and reports the answer of the
 * given response type to listeners as the custom-command response.
 */
public class SendPacketStage extends BaseStage {
    private final byte commandType;
    private final byte[] payload;

    public SendPacketStage(MmiStageManager manager, byte[] packet, byte respType) {
        super(manager);
        commandId = HexUtils.bytePairToInt(packet[5], packet[4]);
        commandType = packet[1];
        expectedRespType = respType;
        payload = new byte[packet.length - 6];
        System.arraycopy(packet, 6, payload, 0, payload.length);
    }

    @Override
    public void sendRequest() {
        Packet p = new Packet(commandType, commandId, payload);
        packetQueue.offer(p);
        pendingPackets.put(stageName, p);
    }

    @Override
    public void onResponse(int command, byte[] data, byte status, int type) {
        pendingPackets.get(stageName).setSendState(SendState.Success);
        listenerMgr.notifyCustomResponse(data);
    }
}
