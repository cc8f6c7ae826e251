/*
 * Sets the VA index with command 2561 and the payload 0xEA 0xF2 followed by the index.
 * DeviceNameStage uses the same command id with the prefix 0x03 0xF2 instead. onResponse reports
 * payloadLen to the manager under AGENT or PARTNER according to relay, and marks the packet
 * Success whatever payloadLen is.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;

public class VaIndexStage extends BaseCommand {
    protected byte vaIndex;

    public VaIndexStage(MmiManager manager,byte vaIndex) {
        super(manager);
        this.vaIndex =vaIndex;
        this.commandId = 2561;
        this.packetType = (byte) 0x5B;
    }

    @Override
    public void send() {
        byte[] payload = new byte[3];
        payload[0] = (byte) 0xEA;
        payload[1] = (byte) 0xF2;
        payload[2] = vaIndex;
        Packet sp = new Packet((byte) 0x5A, commandId, payload);

        this.queue.offer(sp);
        sentPackets.put(name, sp);

    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        logger.d(name,"MmiStageSetVaIndex "+(relay?"Relay":"")+" resp status: " + payloadLen);

        // payloadLen is handed over as the result value; neither it nor cmdId affects the send
        // state that follows.
        this.manager.onVaIndexSet((relay?Role.PARTNER:Role.AGENT).getId(),payloadLen);

        Packet sp = sentPackets.get(name);
        sp.setSendState(SendState.Success);

        success =true;
        resultCode=0;

    }
}
