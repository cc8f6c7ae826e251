/*
 * Sends a two-byte state value to the device; this class adds no reply handling of its own.
 */
package com.lorvevel.command.setup;

import com.lorvevel.fota.Session;
import com.lorvevel.fota.stage.BaseCommand;
import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.packet.Packet;

public class WriteStateRequest extends BaseCommand {

    private int stateValue;

    public WriteStateRequest(Session session,int stateValue) {
        super(session);
        tag = "00_WriteState";
        commandId = 0x1C06;
        responseCode = 0x5B;
        this.stateValue = stateValue;
        command = FotaCommand.WriteState;
    }


    @Override
    public void buildRequest() {
        // Low byte first: a state of 0x0102 gives the payload {0x02, 0x01}, and bits above the low
        // 16 are dropped.
        byte[] param = new byte[2];
        param[0] = (byte)(stateValue & 0xFF);
        param[1] = (byte)(stateValue >> 8 & 0xFF);
        Packet packet = new Packet((byte) 0x5A,commandId,param);
        outbox.offer(packet);
        sentPackets.put(tag,packet);
    }


}
