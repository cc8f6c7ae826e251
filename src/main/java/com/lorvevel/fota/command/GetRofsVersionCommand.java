/*
 * Sends a fixed query built from a short followed by two ints, all encoded with HexUtils. It
 * collects reply bytes from offset 7 up to the first 0 or -1 byte as the version and hands them to
 * the manager. It always resets the retry count and reports success, whatever status the device
 * returned. A non-zero status gives an empty version.
 */
package com.lorvevel.fota.command;

import com.lorvevel.packet.Packet;
import com.lorvevel.packet.SendState;
import com.lorvevel.fota2.FotaManager;
import com.lorvevel.fota.command.BaseCommand;
import com.lorvevel.d.model.Opcode;
import com.lorvevel.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

public class GetRofsVersionCommand extends BaseCommand {
    /**
     * Written to the payload in the order startArg, midArg, endArg.
     */
    private final short startArg = (short) -256;
    private final int midArg = 0;
    private final int endArg = 256;

    public GetRofsVersionCommand(FotaManager manager) {
        super(manager);
        tag = "00_GetRofsVersion";
        packetId = 7426;
        commandId = 91;
        opcode = Opcode.GetRofsVersion;
    }

    @Override
    public void prepare() {
        try {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            payload.write(HexUtils.shortToBytes(startArg));
            payload.write(HexUtils.intToBytes(midArg));
            payload.write(HexUtils.intToBytes(endArg));
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
            // everything written.
            payload.close();
            byte[] data = payload.toByteArray();
            Packet p = new Packet((byte) 90, 7426);
            p.setPayload(data);
            enqueue(p);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    protected void enqueue(Packet ap) {
        this.queue.offer(ap);
        this.packets.put(tag, ap);
    }

    @Override
    public SendState handleResponse(int agentId, byte[] data, byte status, int payloadLen) {
        logger.d(tag, "resp status: " + status);
        LinkedList<Byte> buf = new LinkedList<Byte>();
        // A non-zero status skips the scan, so applyVersion receives an empty array.
        if (status == 0) {
            for (int i = 7; i < data.length; i++) {
                // Both 0 and -1 end the version. For example, bytes from index 7 of 1, 2, 3, 0, 9
                // yield {1, 2, 3}; the scan also stops at the end of the reply.
                if (data[i] == 0 || data[i] == -1)
                    break;
                buf.add(data[i]);
            }
        }
        this.retryCount = 0;
        byte[] rofsVerInfo = toByteArray(buf.toArray());
        applyVersion(rofsVerInfo);
        // Success is reported regardless of the status the device sent.
        return toSendState((byte) 0);
    }

    protected void applyVersion(byte[] info) {
        manager.onAgentFsVersion(info);
    }

    /**
     * Unboxes each element as a Byte. If an exception occurs, it is logged and the array is
     * returned as far as it was filled, or null if bs itself was null.
     */
    protected byte[] toByteArray(Object[] bs) {
        byte[] result = null;
        try {
            result = new byte[bs.length];
            for (int i = 0; i < bs.length; i++) {
                result[i] = (Byte) bs[i];
            }
        } catch (Exception e) {
            logger.e(e);
        }
        return result;
    }
}
