/*
 * Turns the feature on or off with a two-byte payload holding mode 0 and an enable flag. It raises
 * the manager's response timeout to 10000 ms while waiting. Once a matching 21-byte reply arrives,
 * it reports three bytes of it as adaptive status and restores the default timeout.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi.MmiStageManager;

public class MmiStageSetPassThru extends BaseStage {
    private int delayMs = 10000;
    /**
     * Reused on every sendRequest call, so each resend sends the same mode and enable bytes.
     */
    byte[] payload = new byte[2];
    protected byte mode, enable;

    public MmiStageSetPassThru(MmiStageManager mgr, boolean enable) {
        super(mgr);
        commandId = 0xE13;
        expectedRespType = 0x5D;
        mode = 0;

        this.enable = (enable) ? (byte) 0x01 : (byte) 0x00;
    }

    @Override
    public void sendRequest() {
        payload[0] = mode;
        payload[1] = enable;
        Packet request = new Packet((byte) 0x5A, commandId, payload);
        // The longer timeout is set before the packet is queued. It is restored only on the
        // success path at the end of onResponse; a rejected reply leaves it at 10000 ms.
        manager.setRspTimeout(delayMs);
        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }

    @Override
    public void onResponse(int command, byte[] data, byte ackOrStatus, int type) {
        logger.d(tag, "resp status: " + ackOrStatus);
        switch (command){
            case 0xE13:
                // Each check returns early without marking the packet: wrong type, a length other
                // than 21, or a non-zero byte 7.
                if (type != 0x5D) return;
                if(data.length != 21) return;
                if (data[7] != (byte)0x00) return;
                // Byte 0 is fixed at 0x01, and bytes 19 and 20 of the reply follow it. The
                // payloadId argument below is data[7], which is always 0 by this point.
                byte[] databoolean = {(byte) 0x01, data[19], data[20]};
                listenerMgr.notifyAncAdaptiveStatus(data[7], (byte) 0x00, databoolean, null);
                Packet pkt = pendingPackets.get(tag);
                pkt.setSendState(SendState.Success);
                isCompleted = true;
                retryCount = 0;
                this.manager.setRspTimeout(MmiStageManager.defaultRspTimeoutMs);
                break;
        }
    }
}
