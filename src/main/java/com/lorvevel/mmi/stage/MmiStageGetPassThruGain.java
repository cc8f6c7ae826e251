/*
 * Queries the gain for module 7 and reports it to listeners. sendRequest sends the module id as a
 * two-byte parameter. onResponse accepts only a 0x901 response whose byte 8 is zero and whose
 * echoed module id matches.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class MmiStageGetPassThruGain extends BaseStage {
    final short moduleId = 7;

    public MmiStageGetPassThruGain(MmiStageManager mgr) {
        super(mgr);
        tag = "MmiStageGetPassThruGain";
        commandId = 0x901;
        expectedRespType = 0x5B;
    }

    @Override
    public void sendRequest() {
        byte[] param = HexUtils.shortToBytes(moduleId);
        Packet request = new Packet((byte) 0x5A, commandId, param);
        packetQueue.offer(request);
        pendingPackets.put(tag, request);
    }

    @Override
    public void onResponse(int command, byte[] data, byte ackOrStatus, int type) {
        // The switch handles only 0x901; a response with any other command is logged and otherwise
        // ignored.
        logger.d(tag, "resp packet: " + HexUtils.bytesToHex(data));
        switch (command){
            case 0x901:
                if(data[8] == 0){
                    short moduleId = HexUtils.bytePairToShort(data[7], data[6]);
                    logger.d(tag, "module id = " + moduleId);
                    // A reply for another module, for example id 5, is dropped without changing
                    // the packet state.
                    if(moduleId == this.moduleId) {
                        // The gain is read from bytes 10 and 9.
                        short value = HexUtils.bytePairToShort(data[10], data[9]);
                        Packet pkt = pendingPackets.get(tag);
                        if (ackOrStatus == (byte) 0x00) {
                            pkt.setSendState(SendState.Success);
                            isCompleted = true;
                            retryCount = 0;
                        } else {
                            pkt.setSendState(SendState.NotSend);
                        }
                        // Listeners get the gain even when ackOrStatus is non-zero. In that case
                        // the packet is marked NotSend and the stage stays incomplete.
                        listenerMgr.notifyPassThruGain(value);
                    }
                }
                break;
        }
    }
}
