/*
 * Turns game mode on or off with a two-byte 0x1101 request, then tells listeners the resulting
 * state from the reply's result byte.
 */
package com.lorvevel.mmi.stage;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi.MmiStageManager;

import java.io.ByteArrayOutputStream;

public class SetGameModeStage extends BaseStage {

    boolean enabled;
    public SetGameModeStage(MmiStageManager stageManager, boolean enabled) {
        super(stageManager);
        this.enabled = enabled;
        this.commandId = 0x1101;
        this.respCommandId = 0x005B;
    }

    @Override
    public void sendRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 0xA4 0x00 enables and 0xA5 0x00 disables.
        if(enabled){
            out.write((byte)0xA4);
            out.write((byte)0x00);
        }  else {
            out.write((byte)0xA5);
            out.write((byte)0x00);
        }
        byte[] packet = out.toByteArray();

        Packet p = new Packet((byte) 0x5A, commandId, packet);

        sendQueue.offer(p);
        pendingPackets.put(name, p);
    }

    @Override
    public void onResponse(int packetId, byte[] data, byte dir, int length) {
        // Result byte is data[6]; zero marks the packet Success and reports the requested state,
        // while any other value reports the opposite state and leaves the packet's send state as
        // it was.
        byte result = data[6];
        logger.d(name, "MmiStageSetGameMode resp status: " + dir);
        Packet pending = pendingPackets.get(name);
        if (result == 0) {
            listenerMgr.notifyGameModeChanged(enabled);
            pending.setSendState(SendState.Success);
        } else {
            listenerMgr.notifyGameModeChanged(!enabled);
        }
    }
}
