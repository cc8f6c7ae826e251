/*
 * Sets the pass-through gain: sendRequest sends a 0x0E06 packet, and onResponse accepts the reply
 * only when it echoes the request prefix, then reports the gain to listeners and settles the
 * pending packet's send state.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.util.HexUtils;

public class SetAncPassThruGainStage extends BaseStage {

    short gain = 0;

    public SetAncPassThruGainStage(MmiStageManager stageManager, short gain) {
        super(stageManager);
        this.gain = gain;
        commandId = 0x0E06;
        respCommandId = 0x005B;
    }

    @Override
    public void sendRequest() {
        // Payload is 0x00 0x0F followed by the two gain bytes at indices 2–3.
        byte[] packet = new byte[]{(byte) 0x00, (byte) 0x0f, 0, 0};

        System.arraycopy(HexUtils.shortToBytes(gain), 0, packet, 2, 2 );

        Packet p = new Packet((byte) 0x5A, commandId, packet);

        sendQueue.offer(p);
        pendingPackets.put(name, p);
    }

    @Override
    public void onResponse(int packetId, byte[] data, byte dir, int length) {
        logger.d(name, "MmiStageSetAncPassThruGain resp packet: " + HexUtils.bytesToHex(data));
        Packet pending = pendingPackets.get(name);
        boolean isNvkeyCorrect = false;
        // The reply echoes the payload from data[6]: the 0x00 0x0F prefix at 6–7 and the gain at
        // 8–9.
        if (packetId == commandId && data[6] == 0 && data[7] == 0xf) {
            short gain = HexUtils.bytePairToShort(data[9], data[8]);
            listenerMgr.notifyAncPassThruGainSet(gain);
            isNvkeyCorrect = true;
        }

        if (isNvkeyCorrect) {
            if (dir == 0) {
                pending.setSendState(SendState.Success);
            } else {
                pending.setSendState(SendState.NotSend);
            }
        } else {
            // A reply that fails the check sets resultCode to -1 and marks the packet NotSend.
            done = false;
            resultCode = -1;
            pending.setSendState(SendState.NotSend);
        }
    }

}
