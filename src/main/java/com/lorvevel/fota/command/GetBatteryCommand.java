/*
 * Sends a one-byte battery query and reads byte 8 of the reply as unsigned. It compares that level
 * with the threshold from the manager's dual configuration and records the level in batteryStats.
 * Below the threshold the command turns TWS off on the manager and marks itself disconnected with
 * a BATTERY_LOW result. It also replaces the status with that result's ordinal; otherwise TWS is
 * turned on.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.protocol.relay.BatteryPacket;
import com.lorvevel.d.model.FotaResult;
import com.lorvevel.d.model.Opcode;

public class GetBatteryCommand extends BaseCommand {
    protected byte agentId;

    public GetBatteryCommand(FotaManager manager) {
        super(manager);
        tag = "00_GetBattery";
        agentId = Role.AGENT.getId();
        packetId = 3286;
        commandId = 93;
        opcode = Opcode.GetBatery;
    }

    @Override
    public void prepare() {
        byte[] payload = new byte[]{(byte) 0x00};
        enqueue(new BatteryPacket(payload));
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        // A reply shorter than 9 bytes has no level byte. The device status is mapped straight
        // through, and neither TWS nor batteryStats is touched.
        if (data.length < 9) {
            return toSendState(status);
        }
        int batteryLevel = data[8];
        logger.d(tag, String.format("target battery threshold: %d", manager.getDualConfig().batteryThreshold));
        logger.d(tag, String.format("agentOrClient: %d, battery level: %d", this.agentId, batteryLevel));
        batteryStats.record(this.agentId, batteryLevel & 0xFF);
        // The mask matters here. A raw byte of -56 reads as 200, so it passes a threshold of 30
        // rather than failing it.
        if ((batteryLevel & 0xFF) < manager.getDualConfig().batteryThreshold) {
            logger.d(tag, "battery level is lower than threshold");
            // toSendState then receives the ordinal of BATTERY_LOW instead of the device's own
            // status.
            status = (byte) FotaResult.BATTERY_LOW.ordinal();
            manager.setTwsEnabled(false);
            disconnected = true;
            result = FotaResult.BATTERY_LOW;
        } else {
            manager.setTwsEnabled(true);
        }
        return toSendState(status);
    }
}
