/*
 * Payload-less packet with command byte 90 and id 3328.
 */
package com.lorvevel.frame;

import com.lorvevel.packet.Packet;

public class InfoPacket extends Packet {
    public InfoPacket() {
        super((byte) 90, 3328);
    }
}
