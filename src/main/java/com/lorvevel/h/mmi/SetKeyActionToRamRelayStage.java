/*
 * Sends the key-action list to the partner. The payload that buildKeyActions makes from
 * pendingEntries goes out as 2570, wrapped for relay with commandId 3329. Setting relay to true
 * makes buildKeyActions keep the opposite gesture parity from the one the direct stage keeps for
 * the same partner flag.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.h.keys.KeyAction;

public class SetKeyActionToRamRelayStage extends SetKeyActionToRamStage {
    public SetKeyActionToRamRelayStage( MmiManager manager) {
        super(manager);
        this.name="MmiStageSetKeyActionToRamRelay";

        this.commandId =3329;
        this.packetType = (byte) 0x5D;

        this.relayCommandId =2570;
        this.relayPacketType = (byte) 0x5B; // 91
        relay =true;
    }

    @Override
    public void send() {
        this.payload = buildKeyActions( KeyAction.pendingEntries);

        // The inner command is the literal 2570, which matches the cmdId that the inherited
        // onResponse accepts.
        Packet p = new Packet((byte) 0x5A, 2570,payload);
        p = wrapRelay(p);
        this.queue.offer(p);
        sentPackets.put(name, p);
    }
}
