/*
 * Sets IR on or off with command 11280, sending the single byte 0x01 or 0x00, and expects an ack.
 * When payloadLen is zero, the manager receives the requested value as the current state;
 * otherwise it receives 0xFF.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.util.HexUtils;

public class IrSetOnOffStage    extends BaseCommand {

    byte onOff;
    public IrSetOnOffStage( MmiManager manager,boolean enabled) {
        super( manager);
         name="MmiStage_IR_SetOnOff";
        // The boolean becomes the one-byte payload, and the same byte is reported back on success.
        this.onOff = enabled? (byte) 0x01:(byte) 0x00;

        this.commandId = 11280;
        this.packetType = (byte) 0x5B;

        expectsAck = true;
    }

    @Override
    public void send() {

        byte[] payload = {this.onOff};
        Packet sp = new Packet((byte) 0x5A, commandId,payload);
        this.queue.offer(sp);
        sentPackets.put(name,sp);
    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        logger.d(name,"MmiStage_IR_SetOnOff resp packet: "+ HexUtils.bytesToHex(status));
        if( cmdId!=commandId){
            return;
        }


        Packet sp = sentPackets.get(name);
        if(payloadLen == 0){
            this.manager.onIrOnOff(onOff);

            sp.setSendState(SendState.Success);
        }else
        {

            // 0xFF lies outside the 0/1 range that send uses, so listeners can tell a failure
            // apart from a state.
            this.manager.onIrOnOff((byte) 0xFF);
            sp.setSendState(SendState.NotSend);
        }

    }
}
