/*
 * Requests the firmware version for the given role. buildPacket puts a length byte in front of the
 * one-byte payload and queues the packet. onResponse sets that packet's state from the status. For
 * function ID 1 it copies the length-prefixed version bytes out of the response and hands them to
 * the listener as printable text, tagged with the role. Both methods reach the packet through
 * packetMap under this command's name, so buildPacket has to run first.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GetFwVersionCommand extends BaseCommand {

    private Role role;
    private byte[] payload;

    public GetFwVersionCommand(MmiManager manager, Role role) {
        super(manager);
        this.name = "00_GetFwVersion";
        this.commandId = 0x1c07;
        this.category = 0x5d;
        // This one-byte array becomes the whole payload; buildPacket sends it after a length byte,
        // so two bytes go out.
        byte[] gATTManagerServiceUUID = {(byte) 0xFF};
        this.role = role;
        this.payload = gATTManagerServiceUUID;
    }

    @Override
    public void buildPacket() {
        // Payload is the length byte followed by the payload bytes.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int payloadLength = payload.length;
        // ByteArrayOutputStream.write(int) keeps only the low eight bits; with the one-byte
        // payload this writes 1.
        bos.write((byte) payloadLength);
        // write(byte[]) is declared to throw IOException, so the catch is required even though
        // writing to a ByteArrayOutputStream does not fail this way.
        try {
            bos.write(this.payload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = bos.toByteArray();

        Packet packet = new Packet((byte) 0x5A, commandId);
        packet.setPayload(bytes);

        sendPacket(packet);
    }

    // Only queues the packet and records it under this command's name.
    @Override
    protected void sendPacket(Packet packet) {
        sendQueue.offer(packet);
        packetMap.put(name, packet);
    }

    @Override
    public void onResponse(int eventId, byte[] bytes, byte status, int category) {
        logger.d(name, "resp status: " + status);

        Packet packet = packetMap.get(name);

        // Any nonzero status leaves the packet NotSend and skips all parsing.
        if (status != 0) {
            packet.setSendState(SendState.NotSend);
            return;
        }

        packet.setSendState(SendState.Success);

        // function ID;
        byte funcID = bytes[2 + 5];

        // Only function ID 1, read from offset 7, carries a version: a reserved byte sits at 8,
        // the length at 9, and the version bytes start at 10.
        if (funcID == 1) {
            byte reserved = bytes[2 + 6];
            byte versionLength = bytes[2 + 7];
            // Refuses lengths that would run past the array. With a 15-byte response the limit is
            // 15 - 10 = 5, so length 5 copies offsets 10 to 14 and 6 is refused. Lengths above 127
            // read as negative bytes and are refused too.
            if (versionLength < 0 || versionLength > bytes.length - 10) {
                logger.d(name, "invalid version length: " + versionLength);
                return;
            }
            byte[] versionDateByte = new byte[versionLength];
            System.arraycopy(bytes, 10, versionDateByte, 0, versionLength);
            listener.notifyFwVersion(role, HexUtils.bytesToPrintable(versionDateByte));
        }
    }
}
