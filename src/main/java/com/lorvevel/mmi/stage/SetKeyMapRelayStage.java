/*
 * Sends the key-map payload to the partner with the same 0xE7 0xF2 prefix and rightKeyMaps source
 * as SetKeyMapStage, but relay is set in the constructor, so buildKeyMap inverts its gesture-id
 * parity test, and the packet goes through wrapRelay under 0x0D01.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.keymap.KeyMapEntry;

public class SetKeyMapRelayStage extends SetKeyMapStage {
    public SetKeyMapRelayStage(MmiStageManager stageManager) {
        super(stageManager);

        name = "MmiStageSetKeyMapRelay";
        commandId = 0x0D01;
        respCommandId = 0x005D;
        relayCommandId = 0x0A01;
        relayRespCommandId = 0x005B;
        relay = true;
    }

    @Override
    public void sendRequest() {
        keyMapBytes = buildKeyMap(KeyMapEntry.rightKeyMaps);
        byte[] packet = new byte[keyMapBytes.length + 2];
        packet[0] = (byte) 0xE7;
        packet[1] = (byte) 0xF2;

        System.arraycopy(keyMapBytes, 0, packet, 2, keyMapBytes.length);

        Packet p = wrapRelay(new Packet((byte) 0x5A, relayCommandId, packet));

        sendQueue.offer(p);
        pendingPackets.put(name, p);
    }
}
