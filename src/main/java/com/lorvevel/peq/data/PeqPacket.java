/*
 * Builds a wire packet by concatenating the type bytes, the length bytes and the payload, with
 * type and length each encoded by HexUtils.shortToBytes.
 */
package com.lorvevel.peq.data;

import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

public class PeqPacket {

    byte[] payload;
    byte typeBytes[];
    byte lengthBytes[];

    /**
     * The length is taken as given and is not checked against payload.length.
     */
    public PeqPacket(short type, short length, byte[] payload) {
        this.typeBytes = HexUtils.shortToBytes(type);
        this.lengthBytes = HexUtils.shortToBytes(length);
        this.payload = payload;
    }

    public byte[] toBytes() {
        List<Byte> bytes = new ArrayList<>();
        for (byte b : typeBytes) {
            bytes.add(b);
        }

        for (byte b : lengthBytes) {
            bytes.add(b);
        }

        for (byte b : payload) {
            bytes.add(b);
        }

        byte byteArr[] = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            byteArr[i] = bytes.get(i);
        }

        return byteArr;
    }

}
