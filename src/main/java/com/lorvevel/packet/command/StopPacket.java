/*
 * Payload-less packet with command byte 90 and id 3585.
 */
package com.lorvevel.packet.command;

import com.lorvevel.packet.Packet;

public class StopPacket extends Packet {

    public StopPacket() {
        super((byte)90, 3585, (byte[])null);
    }
}
