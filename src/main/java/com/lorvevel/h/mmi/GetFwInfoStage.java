/*
 * Requests firmware information for a given role and passes the customer name and vendor to the
 * listener. buildRequest prefixes the payload with its length and hands the packet to sendPacket,
 * which a subclass overrides to wrap the packet for relaying. onResponse checks the length fields
 * of the reply before parseInfo splits the data block.
 */
package com.lorvevel.h.mmi;

import com.lorvevel.listener.MmiManager;
import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.role.Role;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GetFwInfoStage extends BaseCommand {
    /**
     * The role is only passed on to notifyFwInfo and plays no part in building the request.
     */
    protected Role role;
    /**
     * The default payload is one byte, so the data sent is 01 FF.
     */
    protected byte[] payload = new byte[]{(byte)0xFF};

    public GetFwInfoStage(MmiManager mmiManager, Role role) {
        super(mmiManager);
        tag = "00_GetFwInfo";
        commandId = 0x1C09;
        destination = 93;
        this.role = role;
    }

    @Override
    public void buildRequest() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The length is written as a single byte, so only its low 8 bits are kept.
        byteArrayOutputStream.write(payload.length);
        try {
            byteArrayOutputStream.write(payload);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] payload = byteArrayOutputStream.toByteArray();

        // payload: data length followed by the data bytes

        Packet packet = new Packet((byte) 90, 0x1C09);
        packet.setPayload(payload);
        // Going through sendPacket lets RelayFwInfoStage wrap the packet without repeating this
        // body.
        sendPacket(packet);

    }

    @Override
    protected void sendPacket(Packet packet) {
        stageQueue.offer(packet);
        pending.put(tag, packet);
    }

    @Override
    public void onResponse(int receivedCommandId, byte[] packet, byte type, int routing) {
        logger.d(tag, "resp status: " + type);

        Packet pendingPacket = pending.get(tag);
        // A nonzero type, a reply shorter than 10 bytes, or a length byte at index 9 larger than
        // the bytes after it each mark the packet NotSend and skip the listener.
        if (type != 0) {
            pendingPacket.setSendState(SendState.NotSend);
            return;
        }
        if (packet.length < 10) {
            pendingPacket.setSendState(SendState.NotSend);
            return;
        }
        byte ic = packet[7];
        // Masking keeps the length in 0..255. For example, a length byte of 0x31 needs at least 59
        // bytes in the reply.
        int len = packet[9] & 0xFF;
        if (packet.length - 10 < len) {
            pendingPacket.setSendState(SendState.NotSend);
            return;
        }
        byte[] data = new byte[len];
        System.arraycopy(packet, 10, data, 0, len);
        parseInfo(data);
        pendingPacket.setSendState(SendState.Success);
    }

    private void parseInfo(byte[] data) {
        String customerName = "";
        String customerVendor = "";


        // A block of at least 49 bytes is split into 6 date-code bytes, 3 version bytes, 20 name
        // bytes and 20 vendor bytes, at offsets 0, 6, 9 and 29.
        if (data.length >= 49) {
            byte[] dateCode = new byte[6];
            System.arraycopy(data, 0, dateCode, 0, 6);
            byte[] fwVersion = new byte[3];
            System.arraycopy(data, 6, fwVersion, 0, 3);
            byte[] name = new byte[20];
            System.arraycopy(data, 9, name, 0, 20);
            byte[] vendor = new byte[20];
            System.arraycopy(data, 29, vendor, 0, 20);

            // customer name
            customerName = HexUtils.hexStringToAscii(HexUtils.bytesToHex(name).replace(" ", ""));
            // customer vendor
            customerVendor = HexUtils.hexStringToAscii(HexUtils.bytesToHex(vendor).replace(" ", ""));
            // firmware version
            byte swVerMajor = fwVersion[0];
            byte swVerMinor = fwVersion[1];
            byte swVerSubMinor = fwVersion[2];

            // date code
            HexUtils.bytePairToInt(dateCode[3], dateCode[2]);
            HexUtils.bytePairToInt(dateCode[5], dateCode[4]);
        } else {
            // A shorter block is taken whole as the vendor text, and the name stays empty.
            customerVendor = HexUtils.hexStringToAscii(HexUtils.bytesToHex(data).replace(" ", ""));
        }

        // Both branches end with a single notifyFwInfo call.
        listener.notifyFwInfo(role, customerName, customerVendor);
    }
}
