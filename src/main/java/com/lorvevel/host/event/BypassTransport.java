/*
 * Passes bytes through without parsing: feedFixed cuts data into pktSize chunks for the receive
 * queue, with any shorter remainder last, and feed queues each whole array for transmit.
 */
package com.lorvevel.host.event;

import java.util.Arrays;

public class BypassTransport extends TransportBase {

    @Override
    public boolean feedFixed(byte[] data, int pktSize) {
        int totalLen = data.length;

        int count = totalLen / pktSize;
        int remain = totalLen % pktSize;

        int p = 0;
        for (int i = 0; i < count; i++) {
            queueRx(Arrays.copyOfRange(data, p, p + pktSize));
            p += pktSize;
        }

        if (remain != 0) {
            queueRx(Arrays.copyOfRange(data, p, p + remain));
        }

        return true;
    }

    @Override
    public boolean feed(byte[] evt) {
        queueTx(evt);
        return true;
    }
}
