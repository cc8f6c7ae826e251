package com.lorvevel.mmi.stage;

import com.lorvevel.keymap.KeyMapEntry;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

/**
 * Puts the key map just written to NV into use at once: the same entries go to the device's RAM
 * copy (0x0A0A). Status 0 answers success. SetMicStage does it for the partner.
 */
public class SetSpeakerStage extends SetKeyMapStage {
    public SetSpeakerStage(MmiStageManager stageManager) {
        super(stageManager);
        name = "MmiStageSetKeyMapToRam";
        commandId = 0x0A0A;
        respCommandId = 0x005B;
    }

    @Override
    public void sendRequest() {
        keyMapBytes = buildKeyMap(KeyMapEntry.rightKeyMaps);
        Packet p = new Packet((byte) 0x5A, 0x0A0A, keyMapBytes);
        if (relay) {
            p = wrapRelay(p);
        }
        sendQueue.offer(p);
        pendingPackets.put(name, p);
    }

    @Override
    public void onResponse(int packetId, byte[] data, byte status, int type) {
        pendingPackets.get(name).setSendState(status == 0 ? SendState.Success : SendState.NotSend);
    }
}
