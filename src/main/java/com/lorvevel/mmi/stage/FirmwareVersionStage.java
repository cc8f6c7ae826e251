package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

/**
 * <p>
 * Stage to retrieve firmware version from the device.
 *
 */
public class FirmwareVersionStage extends BaseStage {

    private byte role = Role.AGENT.getId();

    /**
     * Constructor.
     */
    public FirmwareVersionStage(MmiStageManager manager, byte role) {
        super(manager);
        // The fixed stage name is the key for storing and fetching the pending request.
        this.stageName = "00_GetFwVersion";
        this.cmdId = 0x1C07;
        this.role = role;
        this.subCmdId = (short) 0x5D;
    }

    /**
     * Sends firmware version request packet.
     */
    @Override
    public void sendRequest() {
        // The request body is the single role byte passed to the constructor.
        byte[] param = new byte[]{role};
        Packet packet = new Packet((byte) 0x5A, cmdId, param);
        packetQueue.offer(packet);
        pendingPackets.put(stageName, packet);
    }

    /**
     * Handles response containing firmware version.
     *
     * @param command  Command ID of the response
     * @param packet Full packet received
     * @param status Status byte of the response
     * @param value  Length value of the response
     */
    @Override
    public void onResponse(int command, byte[] packet, byte status, int value) {
        logger.d(stageName, "resp status: " + status);
        Packet packetObj = pendingPackets.get(stageName);
        if (status != 0x00) {
            packetObj.setSendState(SendState.NotSend);
            return;
        }

        packetObj.setSendState(SendState.Success);

        // Offset 7 holds a role id, offset 8 the version length, and the text starts at offset 9,
        // so reading offset 8 needs at least 9 bytes.
        if (packet.length < 9) return;

        byte byte2 = packet[7];
        byte lenVer = packet[8];
        if (lenVer == 0x00) return;

        // Masking reads the length as unsigned (0 to 255); 0x80 becomes 128, not -128.
        int verLength = lenVer & 0xFF;
        // Responses holding fewer bytes than the declared length are dropped.
        if (packet.length - 9 < verLength) return;

        byte[] verBytes = new byte[verLength];
        System.arraycopy(packet, 9, verBytes, 0, verLength);

        // The role is taken from the response, not from this.role; any other role id stores
        // nothing.
        if (byte2 == Role.AGENT.getId()) {
            String left = HexUtils.bytesToPrintable(verBytes);
            listenerMgr.notifyFwVersion(Role.AGENT, left);
        } else if (byte2 == Role.PARTNER.getId()) {
            String right = HexUtils.bytesToPrintable(verBytes);
            listenerMgr.notifyFwVersion(Role.PARTNER, right);
        }
    }
}
