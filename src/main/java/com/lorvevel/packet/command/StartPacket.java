/*
 * Payload-less packet with command byte 90 and id 3586.
 */
package com.lorvevel.packet.command;

import com.lorvevel.packet.Packet;

public class StartPacket extends Packet {

    public StartPacket() {
        super((byte)90, 3586, (byte[])null);
    }
}
