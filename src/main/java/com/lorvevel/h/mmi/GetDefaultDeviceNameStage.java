/*
 * Reads the default device name. The request carries a command code and a maximum size of 100, and
 * the length-prefixed bytes of the reply become a printable string for the listener. Subclasses
 * reuse onResponse, where the relay flag decides whether the name is reported for the partner or
 * for the agent.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.util.Arrays;

public class GetDefaultDeviceNameStage extends BaseCommand {
    /**
     * Protected so the relay subclass builds the same request from it.
     */
    protected short commandCode = -3582;

    public GetDefaultDeviceNameStage(MmiManager mmiManager) {
        super(mmiManager);
        commandId = 2560;
        destination = 91;
    }

    @Override
    public void buildRequest() {
        byte[] commandBytes = HexUtils.shortToBytes(commandCode);
        byte[] sizeBytes = HexUtils.shortToBytes((short)100);

        // The payload is the two bytes of commandCode followed by the two bytes of 100, each in
        // shortToBytes order.
        byte[] payload = new byte[4];
        payload[0] = commandBytes[0];
        payload[1] = commandBytes[1];
        payload[2] = sizeBytes[0];
        payload[3] = sizeBytes[1];

        Packet packet = new Packet((byte) 90, 2560, payload);
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }

    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {
        logger.d(tag, "GetDefaultDeviceName " + (relay ? "Relay" : "") + " resp packet: " + HexUtils.bytesToHex(packet));

        // This compares against 2560, not commandId, so it still matches after the relay subclass
        // changes commandId to 3329.
        if (receivedCommandId != 2560) {
            return;
        }
        if (packet.length < 8) {
            return;
        }

        Packet pendingPacket = pending.get(tag);
        // Bytes 6 and 7 give the name length, and bytes 8 onward hold the name. If the length runs
        // past the end, copyOfRange pads the copy with zeros.
        short length = HexUtils.bytePairToShort(packet[7], packet[6]);
        logger.d(tag, "GetDefaultDeviceName " + (relay ? "Relay" : "") + " resp length: " + length);
        String deviceName = "";
        if (length != 0) {
            byte[] data = Arrays.copyOfRange(packet, 8, length + 8);
            deviceName = HexUtils.bytesToPrintable(data);
        }
        // The second and third flags are both true here, while the user-name stage passes false as
        // the third.
        listener.notifyDeviceName((relay ? Role.PARTNER : Role.AGENT).getId(), true, true, deviceName);
        pendingPacket.setSendState(SendState.Success);
        this.resultCode = 0;
    }
}
