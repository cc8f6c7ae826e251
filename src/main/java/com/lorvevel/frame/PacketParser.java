package com.lorvevel.frame;

import com.lorvevel.util.HexUtils;

import java.util.Arrays;

public class PacketParser {
    /** The RACE frame that carries a packet to or from the partner earbud. */
    public static final int RELAY_COMMAND_ID = 0x0D01;

    /** The device's answer to the relay frame itself, refusing it (no partner, link lost). */
    public static boolean isRefusedRelay(int raceId, int raceType, byte[] data) {
        return raceId == RELAY_COMMAND_ID && (byte) raceType == 0x5B && data.length > 6 && data[6] != 0;
    }

    /** Whether a relay frame carries the partner's answer with this command id and type. */
    public static boolean relayCarries(byte[] data, int commandId, byte type) {
        if (data.length < 14) {
            return false;
        }
        byte[] inner = getPayload(data);
        return getDataLength(inner) == commandId && getCommandByte(inner) == type;
    }

    /** Heard when the device leaves a command unanswered past the link's response timeout. */
    public interface OnLorvevelRespTimeoutListener {
        void OnRespTimeout();
    }

    /**
     * Skips the first eight bytes. Exactly eight bytes give an empty array, and fewer throw.
     */
    public static byte[] getPayload(byte[] data) {
        return Arrays.copyOfRange(data, 8, data.length);
    }

    public static byte getStatus(byte[] data) {
        return data[6];
    }

    /**
     * Types 2304 and 2305 read the status at index 8, all others at index 6.
     */
    public static byte getStatusForType(int type, byte[] data) {
        return (type != 2304 && type != 2305) ? data[6] : data[8];
    }

    public static byte getCommandByte(byte[] data) {
        return data[1];
    }

    /**
     * Input shorter than six bytes returns 0.
     */
    public static int getDataLength(byte[] data) {
        return data.length >= 6 ? HexUtils.bytePairToInt(data[5], data[4]) : 0;
    }
}
