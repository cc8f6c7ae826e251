package com.lorvevel.mmi.stage2;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.mmi2.MmiMgr;
import com.lorvevel.util.HexUtils;

/**
 * MMI Stage to set Auto Power Off status and timeout
 */
public class SetAutoPowerOffStatusStage extends MmiBaseStage {

    boolean enabled;
    int timeout;
    short subCommand = 0x0001;

    /**
     * Creates a new SetAutoPowerOffStatusStage
     *
     * @param mmiMgr the MMI manager instance
     * @param enabled true to enable auto power off, false to disable
     * @param timeout the timeout value; its lower 16 bits are sent little-endian
     */
    public SetAutoPowerOffStatusStage(MmiMgr mmiMgr, boolean enabled, int timeout) {
        super(mmiMgr);
        this.name = "MmiStageSetAutoPowerOffStatus";
        this.enabled = enabled;
        this.timeout = timeout;
        // This write uses 0x2C82, while the matching read uses 0x2C83. Both use sub-command
        // 0x0001.
        this.commandId = 0x2C82;
        this.responseId = 0x5B; // 91
    }

    @Override
    public void buildRequest() {
        // Byte array: 2 bytes sub-command in little order [low byte first, high byte second], 2 bytes enabled, 2 bytes timeout in little order
        byte[] payload = new byte[6];
        payload[0] = (byte) (subCommand & 0xFF);
        payload[1] = (byte) ((subCommand >> 8) & 0xFF);
        // Enabled is sent as a two-byte flag, 01 00 or 00 00.
        if (enabled) {
            payload[2] = 0x01; // true
            payload[3] = 0x00;
        } else {
            payload[2] = 0x00; // false
            payload[3] = 0x00;
        }
        // Only the low 16 bits of timeout are sent, low byte first. E.g. 300 gives 2C 01, and
        // 65636 wraps to 100.
        payload[4] = (byte) (timeout & 0xFF);
        payload[5] = (byte) ((timeout >> 8) & 0xFF);
        // MSG IDX: 0x5A (90)
        Packet reqPacket = new Packet((byte) 0x5A, commandId, payload);
        packetQueue.offer(reqPacket);
        pendingPackets.put(name, reqPacket);
    }

    @Override
    public void onResponse(int commandId, byte[] rawData, byte rawLen, int parsedData) {
        logger.d(name, "resp packet: " + HexUtils.bytesToHex(rawData));
        Packet reqPacket = pendingPackets.get(name);
        // data: [status (byte 6)] [sub command (bytes 7-8)]
        if (commandId == this.commandId && rawData.length >= 9 && rawData[7] == (byte) (subCommand & 0xFF) && rawData[8] == (byte) ((subCommand >> 8) & 0xFF)) {
            // Byte 6 is the device status. A nonzero status sets Error and state -1 but leaves
            // success untouched.
            if (rawData[6] != 0) {
                logger.d(name, "status= " + HexUtils.byteToHex(rawData[6]));
                reqPacket.setSendState(SendState.Error);
                state = -1; // Error
            } else {
                reqPacket.setSendState(SendState.Success);
                // The status passed on is always 0 on this branch.
                callback.notifySetAutoPowerOffStatus(rawData[6]);
            }
        } else {
            // Invalid response
            reqPacket.setSendState(SendState.NotSend);
            success = false;//false means error
            state = -1; // Error
        }
    }
}
