/*
 * Models one protocol frame and serializes it as follows: the first byte is the caller's flag ORed
 * with flags, then the type byte, a two-byte little-endian length, a two-byte little-endian
 * command id, and the payload. The length counts the id bytes plus the payload. Subclasses fix the
 * type and id in their constructors and build the payload before calling setPayload. A static
 * encrypted switch, shared by all instances, picks the flag that toBytes uses. Each instance also
 * carries a completion flag, a retry counter, a state value, and address and data arrays that
 * subclasses fill.
 */
package com.lorvevel.protocol.command;

import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

public class FotaCommand {

    /**
     * Static, so a single setting governs every instance, and toBytes reads it anew on each call.
     */
    private static boolean encrypted;
    public static void setEncrypted(boolean encrypted) {
        FotaCommand.encrypted = encrypted;
    }
    public static boolean isEncrypted() {
        return encrypted;
    }

    /**
     * The caller's flag is ORed into these low bits, so flag 0x10 gives a first byte of 0x15.
     */
    protected byte flags = 0x05;
    private byte type;
    private int length;
    private byte[] lengthBytes = new byte[2];
    private int commandId;
    private byte[] idBytes = new byte[2];
    private byte[] payload;
    private volatile boolean completed;
    private int retryCount;

    protected byte[] address = new byte[4];
    protected byte[] data = new byte[4];

    /**
     * Casting 0x00FF to byte yields 0xFF, which is -1 as a signed byte.
     */
    protected byte lastStatus = (byte) 0x00FF;
    protected int state = 0;

    public FotaCommand(byte type, int commandId, byte[] payload) {
        this.type = type;
        this.commandId = commandId;
        // Little-endian order, so id 0x1C06 becomes {0x06, 0x1C}; bits above the low 16 are
        // dropped.
        this.idBytes =
                new byte[]{(byte) (commandId & 0xFF), (byte) ((commandId >> 8) & 0xFF)};
        setPayload(payload);
    }

    public FotaCommand(byte type, int commandId) {
        this(type, commandId, null);
    }


    /**
     * The length is the two id bytes plus the payload length; the four header bytes before the id
     * are not counted. A null payload gives a length of 2. A 10-byte payload gives 12, stored as
     * {0x0C, 0x00}. Only the low 16 bits are kept.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.length = idBytes.length;
        if (payload != null) {
            this.length += payload.length;
            this.payload = payload;
        }
        this.lengthBytes[0] = (byte) (this.length & 0xFF);
        this.lengthBytes[1] = (byte) ((this.length >> 8) & 0xFF);
    }

    /**
     * Encrypted mode sets bit 0x10 in the first byte. Otherwise the byte is the plain flags value.
     */
    public byte[] toBytes() {
        if (encrypted) {
            return toBytesWithFlag((byte) 0x10);
        }else {
            return toBytesWithFlag((byte) 0x00);
        }
    }

    /**
     * Example: id 0x1C06 with payload {0xAA} and flag 0x00 gives 05 5A 03 00 06 1C AA.
     */
    public byte[] toBytesWithFlag(byte flag) {
        List<Byte> message = new ArrayList<>();

        message.add((byte) (flag | this.flags));
        message.add(this.type);
        message.add(this.lengthBytes[0]);
        message.add(this.lengthBytes[1]);
        message.add(this.idBytes[0]);
        message.add(this.idBytes[1]);
        if (this.payload != null) {
            for (byte b : this.payload) {
                message.add(b);
            }
        }
        Byte[] messageBytes = message.toArray(new Byte[message.size()]);
        byte[] result = new byte[messageBytes.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = messageBytes[i];
        }
        return result;
    }

    /**
     * completed is volatile and also guarded here, so a flag set on one thread is seen by pollers
     * on another.
     */
    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized void markCompleted() {
        this.completed = true;
    }

    public void incrementRetry() {
        retryCount++;
    }

    /**
     * True once incrementRetry has run three times; nothing in this class resets the count.
     */
    public boolean isRetryExhausted() {
        return retryCount >= 3;
    }

    public byte[] getAddress() {
        return address;
    }

    /**
     * Keeps the caller's array reference, so later writes to that array show through getAddress.
     */
    public void setAddress(byte[] address) {
        this.address = address;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String toHexString() {
        return HexUtils.bytesToHex(toBytes());
    }

    /**
     * Checks only the type byte. Every subclass constructor here passes 0x5A, so those commands
     * always report true.
     */
    public boolean isHeaderValid() {
        return type == 0x5A;
    }

    public int getCommandId() {
        return commandId;
    }

    public byte[] getIdBytes() {
        return idBytes;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
