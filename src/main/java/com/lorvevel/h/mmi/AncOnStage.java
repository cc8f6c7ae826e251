/*
 * Sends the ANC-on request and passes the reply to either the pass-through callback or the ANC
 * callback, depending on the scenario given at construction. buildRequest stores the queued packet
 * in pending under the tag. onResponse then sets that packet's state from the reply's type byte.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

import java.io.ByteArrayOutputStream;

public class AncOnStage extends BaseCommand {

    private byte ancOnParam = 1;
    private byte ancMode;
    private byte ancModeScenario;
    /**
     * The only constructor sets this to true, so the mode byte is always written.
     */
    private boolean hasAncModeScenario = false;

    public AncOnStage(MmiManager mmiManager, byte ancModeScenario, byte ancMode) {
        super(mmiManager);

        hasAncModeScenario = true;
        this.ancModeScenario = ancModeScenario;
        this.ancMode = ancMode;

        commandId = 3590;
        destination = 91;
    }

    @Override
    public void buildRequest() {
        ByteArrayOutputStream byteArrayOutputStrea = new ByteArrayOutputStream();
        byteArrayOutputStrea.write(0);
        byteArrayOutputStrea.write(10);

        // With the flag set, the payload has five bytes: 0, 10, scenario, mode, then ancOnParam
        // (1). For example, scenario 9 with mode 2 gives 00 0A 09 02 01.
        byteArrayOutputStrea.write(ancModeScenario);
        if (hasAncModeScenario) {
            byteArrayOutputStrea.write(ancMode);
        }

        byteArrayOutputStrea.write(ancOnParam);

        byte[] payload = byteArrayOutputStrea.toByteArray();
        Packet packet = new Packet((byte) 90, commandId, payload);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }

    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {
        byte ancAction = packet[7];
        // Replies whose byte 7 is not 10 are ignored, and the pending packet's state is not
        // changed.
        if (ancAction != 10) {
            return;
        }
        logger.d(tag, "MmiStageAncOn resp status: " + type);
        // Scenarios 9, 10 and 11 report through notifyPassThruOn. Every other scenario reports
        // through notifyAncOn. Both pass the raw type byte.
        if (ancModeScenario == 9
            || ancModeScenario == 10
            || ancModeScenario == 11) {
            listener.notifyPassThruOn(type);
        } else {
            listener.notifyAncOn(type);
        }
        Packet pendingPacket = pending.get(tag);
        if (type == 0) {
            pendingPacket.setSendState(SendState.Success);
        } else {
            pendingPacket.setSendState(SendState.NotSend);
        }
    }
}
