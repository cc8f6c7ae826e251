package com.draritra.n2.activity.es901_ota;

/**
 * Sizes of the OTA data packets. A packet is one opcode byte and its payload; the image is sent in
 * CRC blocks of about one percent of the image each, in whole 256-byte pages.
 */
public class DataPacket {
    public static final int PAGE = 256;
    private static final int BLOCKS = 100;

    /**
     * Payload per packet: what fits in the link's packet size after the opcode byte.
     */
    public static int calculateChunkSize(int imageSize, int maxPacketSize, boolean ackMode, int position) {
        return Math.max(1, Math.min(maxPacketSize - 1, imageSize));
    }

    /**
     * Bytes per CRC block: one percent of the image, rounded up to whole pages.
     */
    public static int calculateTotalPackets(int imageSize, boolean ackMode, int position) {
        int pages = ((imageSize + BLOCKS - 1) / BLOCKS + PAGE - 1) / PAGE;
        return Math.max(1, pages) * PAGE;
    }

    public static int packetPayload(int imageSize) {
        return PAGE;
    }

    public static int packetTotalCount(int imageSize) {
        return (imageSize + PAGE - 1) / PAGE;
    }

    /**
     * At most one CRC block per percent, and never more blocks than packets.
     */
    public static int crcCount(int imageSize) {
        return Math.max(1, Math.min(BLOCKS, packetTotalCount(imageSize)));
    }
}
