/*
 * Turns game mode on or off with command 4353 and a two-byte payload chosen from the enabled flag,
 * then tells the manager the resulting state. ShareModeStage uses the same command id, and only
 * the first payload byte tells the two requests apart.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;

// 0xA4: enable, 0xA5: disable
public class GameModeStage extends BaseCommand {
    boolean enabled;

    public GameModeStage(MmiManager manager, boolean enabled) {
        super(manager);
         // sentPackets is keyed by this name, so it must be set before send runs.
         name="SetGameMode";
        this.enabled = enabled;
        this.commandId =4353;
        this.packetType = (byte) 0x5B;

    }

    @Override
    public void send() {
        ByteArrayOutputStream bas = new ByteArrayOutputStream();

        if (enabled) {
            bas.write(0xA4);
            bas.write(0x00);
        } else {
            bas.write(0xA5);
            bas.write(0x00);
        }

        byte[] payload = bas.toByteArray();
        Packet s = new Packet((byte) 0x5A, commandId, payload);

        this.queue.offer(s);
        sentPackets.put(name,s);

    }

    @Override
    public void onResponse(int cmdId, byte[] eventpacket, byte status,int payloadOff) {
        logger.d(name,"MmiStageGetGameMode resp packet: "+ HexUtils.bytesToHex(eventpacket));
        if( cmdId!=commandId){
            return;
        }

        Packet s = sentPackets.get(name);
        if (status == (byte) 0x00) {
            this.manager.onGameModeChanged(enabled);
            s.setSendState(SendState.Success);
        }else{
            // On failure the manager is told the opposite of the requested state, and the packet
            // is marked Error rather than NotSend.
            this.manager.onGameModeChanged(!enabled);
            s.setSendState(SendState.Error);
        }


    }
}
