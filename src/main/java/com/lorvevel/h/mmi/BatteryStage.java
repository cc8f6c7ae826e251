/*
 * Queries battery status with command 3286 and a single zero byte. On a response whose payloadLen
 * is zero, it passes status[8] to the manager, tagged with roleId. roleId is AGENT here;
 * BatteryRelayStage sets it to PARTNER and changes only how the request is sent.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.role.Role;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.listener.MmiManager;

public class BatteryStage extends BaseCommand {

    /**
     * The role the reported status belongs to; subclasses set it after calling super.
     */
    protected byte roleId;
    private byte unusedValue = 0;

    public BatteryStage(MmiManager manager) {
        super( manager);
        this.name = "GetBattery";
        this.commandId = 3286;
        this.roleId=Role.AGENT.getId();
        this.packetType = (byte) 0x5D;
    }

    @Override
    public void send() {


        byte[] payload = {0};

        Packet p = new Packet((byte) 0x5A, commandId,payload);

        this.queue.offer(p);
        sentPackets.put(name, p);
    }

    @Override
    public void onResponse(int cmdId, byte[] status, byte payloadLen,int payloadOff) {
        logger.d(name, "resp status: " + payloadLen);

        Packet sp = sentPackets.get(name);

        // A response that arrives with no recorded packet under name is ignored, and success and
        // resultCode stay unchanged.
        if(sp==null){
            return;
        }
       else if (payloadLen == 0x00) {
            // The battery status byte sits at offset 8 of the response.
            byte batteryStatus = status[8];
             logger.d(name, String.format("agentOrClient: %d, batteryStatus: %d",roleId, batteryStatus));

            success =true;
            resultCode=0;

            sp.setSendState(SendState.Success);

            this.manager.onBatteryStatus(roleId,batteryStatus);
        } else {
            sp.setSendState(SendState.NotSend);
        }

    }
}
