/*
 * Switches a mode on or off. buildPacket sends state then enabled as a two-byte payload and raises
 * the manager timeout to 10000 ms. onResponse accepts only event 0x0E13 in category 0x5d with a
 * zero byte 7. On acceptance it passes bytes 19 and 20 to the listener and restores the default
 * timeout.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;

public class SetModeCommand extends BaseCommand {
    private int timeout = 10000;
    /**
     * The same buffer is reused and rewritten on every buildPacket call.
     */
    byte[] payloadBuffer = new byte[2];
    protected byte state;
    protected byte enabled;

    public SetModeCommand(MmiManager manager, boolean isEnabled) {
        super(manager);
        commandId = 0x0E13;
        category = 0x5d;
        state = 0;
        enabled = isEnabled? (byte)0x01: 0x00;
    }
    @Override
    public void buildPacket() {
        payloadBuffer[0] = state;
        payloadBuffer[1] = enabled;


        Packet packet = new Packet((byte) 0x5A, commandId, payloadBuffer);
        // The timeout goes back to MmiManager.DEFAULT_TIMEOUT_MS only on an accepted response;
        // every other path leaves it at 10000.
        manager.setTimeoutMs(timeout);
        sendQueue.offer(packet);
        packetMap.put(name, packet);

    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        logger.d(name, "resp status: " + status);

        Packet packet = packetMap.get(name);

        if (eventId == 0x0E13 && category == 0x5d) {

                // Byte 7 carries the result, and zero means success.
                if (bytes[6 + 1] == 0) {
                    // temp holds function ID 1 followed by the bytes at offsets 19 and 20.
                    byte[] temp = new byte[3];
                    // function ID
                    temp[0] = 0x01;
                    // version
                    temp[1] = bytes[6 + 13];
                    temp[2] = bytes[6 + 14];

                    listener.notifyAncAdaptiveStatus(bytes[6 + 1], (byte) 0, temp, null);

                    packet.setSendState(SendState.Success);
                    success = true;
                    resultCode = 0;

                    manager.setTimeoutMs(MmiManager.DEFAULT_TIMEOUT_MS);
                    return;
                }

        }

        // Reached for a different event ID, a different category, or a nonzero result byte.
        success = false;
        resultCode = -1;
        packet.setSendState(SendState.NotSend);
    }
}
