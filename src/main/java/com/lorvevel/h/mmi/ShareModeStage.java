/*
 * Switches share mode with command 4353, the same id as GameModeStage. The payload is 0xB6 0x00 to
 * enable and 0xB5 0x00 to disable. The flag at status[6] is passed to the manager on every
 * matching response, and only a zero flag marks the packet Success.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;

public class ShareModeStage extends BaseCommand {

    boolean shareMode;

    public ShareModeStage( MmiManager manager,boolean shareMode) {
        super(manager);
        this.name = "MmiStageSetShareMode";
        this.shareMode = shareMode;
        this.commandId = 4353;
        this.packetType = (byte) 0x5B;
    }

    @Override
    public void send() {

        ByteArrayOutputStream bas = new ByteArrayOutputStream();

        if (shareMode) {
            bas.write(0xB6);
            bas.write(0x00);
        } else {
            bas.write(0xB5);
            bas.write(0x00);
        }

        byte[] payload = bas.toByteArray();

        Packet s = new Packet((byte) 0x5A,commandId, payload);

        this.queue.offer(s);
        sentPackets.put(name,s);
    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        logger.d(name,"resp packet: " + HexUtils.bytesToHex(status));

        if(cmdId!=commandId){
            return;
        }

        Packet p = sentPackets.get(name);

        // The flag is read from index 6, so a matching response must be at least 7 bytes long.
        byte flag =status[6];
        if( flag==(byte) 0x00){

            this.manager.onShareModeSet(flag);
            p.setSendState(SendState.Success);
        }else{
            this.manager.onShareModeSet(flag);
        }
    }
}
