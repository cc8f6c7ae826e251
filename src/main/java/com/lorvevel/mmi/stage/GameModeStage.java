package com.lorvevel.mmi.stage;

import com.lorvevel.mmi.MmiStageManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.util.HexUtils;

/**
 * This stage is responsible for retrieving the current game mode status from the device.
 * It sends a command and parses the response to update the manager with the device's game mode status.
 *
 */
public class GameModeStage extends BaseStage {

    final short gameModeId = 0x6; // Game mode id
    public GameModeStage(MmiStageManager manager) {
        super(manager);
        cmdId = 0x0901;
        subCmdId = (short) 0x5B;
    }

    /**
     * Sends a request to the device to fetch the game mode status.
     * <p>
     * Constructs a packet with a specific parameter (0x0006) and enqueues it.
     */
    @Override
    public void sendRequest() {
        byte[] param = HexUtils.shortToBytes(gameModeId);
        Packet gameModePacket = new Packet((byte) 0x5A, cmdId, param);
        packetQueue.offer(gameModePacket);
        pendingPackets.put(stageName, gameModePacket);
    }

    @Override
    public void onResponse(int cmdId, byte[] data, byte status, int length) {
        logger.d(stageName, "MmiStageGetGameMode resp packet: " + HexUtils.bytesToHex(data));
        if (cmdId != this.cmdId) return;
        // Only the low byte at offset 6 is compared with the game mode id; offset 7 is not read.
        if (data.length < 10) return;
        if (data[8] != 0x00) return;
        if (data[6] != 0x06) return;
        byte gameMode = data[9]; // Extract the game mode status

        Packet getGameModePacket = pendingPackets.get(stageName);
        if (status == 0x00) {
            getGameModePacket.setSendState(SendState.Success);
        } else {
            getGameModePacket.setSendState(SendState.NotSend);
        }
        // The game mode byte is queued whatever the status byte holds.
        listenerMgr.notifyGameModeState(gameMode);
    }
}
