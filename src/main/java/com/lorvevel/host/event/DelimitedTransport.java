/*
 * Splits a byte stream into frames that end in CR LF or in 0xAA 0x44. feed appends its input to
 * the shared pending buffer and moves each complete frame, delimiter included, to the transmit
 * queue, leaving trailing bytes for the next call. feedFixed chunks data into the receive queue
 * the same way BypassTransport does, but returns false.
 */
package com.lorvevel.host.event;

import java.util.Arrays;

public class DelimitedTransport extends TransportBase {


    @Override
    public boolean feedFixed(byte[] data, int pktSize) {

        int totalLen = data.length;

        int count = totalLen / pktSize;
        int remain = totalLen % pktSize;

        int p = 0;
        for (int i=0; i<count; i++) {
            queueRx(Arrays.copyOfRange(data, p, p+pktSize));
            p += pktSize;
        }

        if (remain != 0) {
            queueRx(Arrays.copyOfRange(data, p, p+remain));
        }

        return false;
    }

    @Override
    public boolean feed(byte[] data) {

        int i, p;
        boolean found = false;

        for (i = 0; i < data.length; i++) {
            pending.add(data[i]);
        }

        // i is reused from here as the scan position; it goes back to 0 after each frame because
        // removing the frame shifts the next search to the new head.
        i = 0;

        while (pending.size() >= 2) {
            int c = 0;
            // Search for delimiter.
            if (i > 2000) {
                // not plausible
                logger.d(tag, "pattern not found, length=" + pending.size() + " > 2000");
                // Once the scan passes 2000 bytes without a delimiter, every pending byte is
                // discarded and the call returns false.
                pending.clear();
                return false;
            }
            if (i < (pending.size() - 1)) {
                // A packet ends with CR LF or with 0xAA 0x44.
                if ((pending.get(i) == 0x0D && pending.get(i + 1) == 0x0A) ||
                        (pending.get(i) == (byte)0xAA && pending.get(i + 1) == 0x44 )) {
                    // c is the frame length through the delimiter. For pending A B CR LF C, the
                    // match at i = 2 gives c = 4, which queues A B CR LF and leaves C pending.
                    c = i + 2;
                } else {
                    i++;
                    continue;
                }
            }

            // c stays 0 once i reaches the last pending byte, since a delimiter needs two bytes;
            // the unmatched tail waits for more input.
            if (c == 0) {
                // Nothing found.
                return found;
            }
            else{
                // Something found.
                byte event[] = new byte[c];

                for (p=0;p<c; p++)
                {
                    event[p] = pending.get(0);
                    pending.remove(0);
                }

                queueTx(event);
                found = true;
                i = 0;
            }
        }

        return found;
    }
}
