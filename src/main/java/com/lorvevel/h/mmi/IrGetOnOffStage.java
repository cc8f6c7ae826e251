/*
 * Reads the IR on/off state with command 11281 and an empty payload. A response of exactly 7 bytes
 * carries the flag at index 6, which is passed to the manager with success set; any other response
 * marks the packet NotSend with resultCode -1.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;
import com.lorvevel.util.HexUtils;

public class IrGetOnOffStage  extends BaseCommand {

    public IrGetOnOffStage( MmiManager manager ) {
        super( manager);
         name="MmiStage_IR_GetOnOff";

        this.commandId = 11281;
        this.packetType = (byte) 0x5B;
    }

    @Override
    public void send() {
        Packet sp = new Packet((byte) 0x5A, commandId);
        this.queue.offer(sp);

        sentPackets.put(name,sp );
    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        logger.d(name,"MmiStage_IR_GetOnOff resp packet: "+ HexUtils.bytesToHex(status));
        Packet sp = sentPackets.get(name);

        // Any other length, longer or shorter, counts as failure, and cmdId is not checked.
        if (status.length != 7) {
            success = false;
            resultCode = -1;

            sp.setSendState(SendState.NotSend);

        } else {
           sp.setSendState(SendState.Success);
           success=true;
           resultCode=0;

           byte onOff = status[6];
           this.manager.onIrOnOff(onOff);
        }


    }
}
