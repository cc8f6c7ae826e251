/*
 * Asks the device to reload the given NV ID. buildPacket sends nvId as a two-byte payload.
 * onResponse passes the status to the listener, tagged PARTNER when relay is set and AGENT
 * otherwise, and then sets the packet state.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

public class ReloadNvCommand extends BaseCommand {
    protected short nvId;

    public ReloadNvCommand(MmiManager manager, short nvId) {
        super(manager);
        name = "MmiStageReloadNv";
        this.nvId = nvId;
        commandId = 0x0A09;
        category = 0x5b;
    }

    @Override
    public void buildPacket() {
        byte[] nvIdByte = HexUtils.shortToBytes(nvId);
        Packet packet = new Packet((byte) 0x5A, commandId, nvIdByte);
        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        logger.d(name, "MmiStageReloadNv " + (relay? "Relay" : "") +
                " resp status: " + status);

        Packet packet = packetMap.get(name);
        // The listener receives the status whether it reports success or failure.
        listener.notifyReloadNv((relay ? Role.PARTNER : Role.AGENT).getId(), status);

        // A zero status marks success; any other status leaves the packet NotSend and keeps
        // success and resultCode as they were.
        if (status == 0) {
            packet.setSendState(SendState.Success);
            success = true;
            resultCode = 0;
        } else {
            packet.setSendState(SendState.NotSend);
        }
    }
}
