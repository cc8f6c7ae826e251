package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

/**
 * This stage requests the current Active Noise Cancellation (ANC) status and level
 * from the device.
 *
 */
public class AncStatusStage extends BaseStage {

    /**
     * Sent as the two-byte request parameter, and a response is accepted only when offsets 6 and 7
     * read back as this same id.
     */
    final short moduleId = 5; // Module ID for ANC
    /** Construct the stage with the manager and command constants. */
    public AncStatusStage(MmiStageManager manager) {
        super(manager);
        cmdId = 0x0901;
        subCmdId = (short) 0x5B;
    }

    /**
     * Sends the request packet for the ANC status.
     * <p>
     * The packet contains a module ID indicating ANC (0x0005) and is enqueued
     * for transmission.
     */
    @Override
    public void sendRequest() {
        byte[] ancParam = HexUtils.shortToBytes(moduleId); // 0x0005 represents the ANC module
        Packet ancGetStatusPacket = new Packet((byte) 0x5A, cmdId, ancParam);
        packetQueue.offer(ancGetStatusPacket);
        pendingPackets.put(stageName, ancGetStatusPacket);
    }

    /**
     * Handles the response from the device.
     * <p>
     * Validates the received response by checking the command ID, module ID,
     * and status byte. If valid, it extracts the ANC state and parameter and
     * updates the {@link MmiStageManager} with this information.
     *
     * @param cmdId The command ID of the response packet.
     * @param data The raw byte array of the response packet.
     * @param status The status byte from the packet.
     * @param length The length of the packet's value field.
     */
    @Override
    public void onResponse(int cmdId, byte[] data, byte status, int length) {
        logger.d(stageName, "MmiStageGetAncStatus resp packet: " + HexUtils.bytesToHex(data));
        if (cmdId != this.cmdId) return;

        // Only responses with a zero byte at offset 8 are handled; any other value returns early
        // and leaves the pending packet's send state unchanged.
        if (data[8] != 0x00) return;
        short id = HexUtils.bytePairToShort(data[7], data[6]);
        logger.d(stageName, "module id = " + id);
        if (id != moduleId) return;
        Packet getGameModePacket = pendingPackets.get(stageName);
        // Only the send state and the finished flag depend on the status; the ANC state below is
        // reported in both cases.
        if (status == 0x00) {
            getGameModePacket.setSendState(SendState.Success);
            finished = true;
            failCount = 0;
        } else {
            getGameModePacket.setSendState(SendState.NotSend);
        }
        byte ancOn = data[9];
        // A 12-byte response carries a two-byte parameter at offsets 10 and 11; any other length
        // reports 100 as the parameter.
        if (data.length == 12) {
            short ancParam = HexUtils.bytePairToShort(data[11], data[10]);
            listenerMgr.notifyAncStatus(ancOn, ancParam);
        } else {
            listenerMgr.notifyAncStatus(ancOn, (short) 100);
        }
    }
}
