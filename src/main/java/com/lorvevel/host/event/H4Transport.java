/*
 * Reassembles typed packets from a byte stream. feed appends input to the pending buffer and
 * dispatches on the first byte: 0x04 goes to parseHciEvent, 0x02 to parseAcl, and 0x05, 0x15 or
 * 0x07 to parseRace; any other byte is dropped. Each parser does one of three things: it moves one
 * complete packet to the transmit queue, it drops one byte it judges to be noise, or it leaves
 * pending untouched to wait for more input. feed tells the last case apart by comparing the buffer
 * size.
 */
package com.lorvevel.host.event;

import com.lorvevel.util.HexUtils;

import java.util.Arrays;

public class H4Transport extends TransportBase {

    public H4Transport()
    {
        // tag is a static field of TransportBase, so this assignment changes the log tag used by
        // every transport instance, not only this one.
        tag = "H4Transport";
    }

    /**
     * Chunks data like the other transports: 10 bytes with pktSize 4 queue chunks of 4, 4 and 2,
     * while pktSize 0 throws ArithmeticException at the division.
     */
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

        return true;
    }

    @Override
    public boolean feed(byte raw[]) {
        int i;
        boolean brv = false;

        for (i = 0; i < raw.length; i++) {
            pending.add(Byte.valueOf(raw[i]));
        }

        // Fewer than two bytes never start a parse, so a lone trailing byte stays pending until
        // the next call adds more.
        while (pending.size() >= 2) {
            int before = pending.size();
            if (pending.get(0) == 0x04) {
                if (parseHciEvent()) {
                    brv = true;
                } else if (pending.size() == before) {
                    // False with nothing removed means an incomplete packet; the remaining
                    // bytes wait for the next feed call. A dropped noise byte keeps parsing.
                    break;
                }
            } else if (pending.get(0) == 0x02) {
                if (parseAcl()) {
                    brv = true;
                } else if (pending.size() == before) {
                    break;
                }
            }
            else if (pending.get(0) == 0x05 || pending.get(0) == 0x15) {
                if (parseRace()) {
                    brv = true;
                } else if (pending.size() == before) {
                    break;
                }
            } else if (pending.get(0) == 0x07) {
                if (parseRace()) {
                    brv = true;
                } else if (pending.size() == before) {
                    break;
                }
            } else {
                // Any other leading byte cannot begin a packet, so it is discarded and the next
                // byte is tried as a header.
                pending.remove(0); // drop it.
            }
        }

        return brv;
    }

    /**
     * Returns true only after queueing a whole event; it returns false either after dropping byte
     * 0 as noise or with pending unchanged.
     */
    boolean parseHciEvent()
    {
        int i;
        int event_len;

        // drop noise?

        if (pending.size() > 1)
        {
            // Byte 1 must be 0xFF, 0x0E or 0x0F; any other value drops only the leading byte, so
            // parsing resyncs one byte later.
            if (pending.get(1) != (byte)0xFF &&
                    pending.get(1) != (byte)0x0E &&
                    pending.get(1) != (byte)0x0F)
            {
                logger.e(tag, "<<Noise?>> parsing_hci_event");
                pending.remove(0);
                return false;
            }
        }

        if (pending.size() < 3)
        {
            return false;
        }

        // The length byte is read unsigned; 04 0E 04 followed by four body bytes gives 4 + 3 = 7
        // bytes to copy.
        event_len = (((int)pending.get(2)) & 0xFF) + 3; // 3 for h4+evtcode+len

        if (pending.size() < event_len)
        {
            return false;       // wait for the rest of the event.
        }

        byte[] event = new byte[event_len];

        for(i=0; i<event_len; i++)
        {
            event[i] = (byte)pending.get(0);
            pending.remove(0);
        }

        queueTx(event);

        return true;
    }

    /**
     * Accepts a packet whose bytes 1 and 2 are 0x00 and 0x0F, followed by a two-byte body length
     * in bytes 3 and 4.
     */
    boolean parseAcl()
    {
        int i;
        int event_len;
        int body_len;

        // drop noise?

        if (pending.size() > 2)
        {
            // The header check runs only once three bytes are present; with exactly two, the
            // method reaches the size test, returns false with nothing removed, and feed waits.
            if(pending.get(1) != (byte)0x00
                    || pending.get(2) != (byte)0x0F)
            {
                logger.e(H4Transport.tag, "<<Noise?>> parsing_acl");
                pending.remove(0);
                return false;
            }
        }

        if (pending.size() < 5)
        {
            return false;
        }

        // Byte 4 is passed first to HexUtils.bytePairToInt; adding the five header bytes means a
        // body of 10 needs 15 pending bytes.
        body_len = HexUtils.bytePairToInt(pending.get(4), pending.get(3));

        event_len = body_len + 5; // 3 for h4+acl, 2 for len

        // An oversize length or a zero body counts as noise: one byte is dropped and feed rescans
        // from the next byte.
        if (event_len > 2000)
        {
            logger.e(H4Transport.tag, "<<Noise?>> ACL lenght > 2000");
            pending.remove(0);
            return false;
        }

        if (body_len == 0)
        {
            logger.e(H4Transport.tag, "<<Noise?>> ACL body_len == 0");
            pending.remove(0);
            return false;
        }

        if (pending.size() < event_len)
        {
            return false;       // wait for the rest of the packet.
        }


        byte[] event = new byte[event_len];
        for (i=0;i<event_len; i++)
        {
            event[i] = pending.get(0);
            pending.remove(0);
        }

        queueTx(event);

        return true;
    }

    /**
     * Unlike the other parsers, this one makes no check on byte 1; a frame is two header bytes, a
     * length in bytes 2 and 3 (byte 3 passed first to bytePairToInt), then the body.
     */
    boolean parseRace()
    {
        int i;
        int event_len;
        int body_len;

        if (pending.size() < 4)
        {
            return false;
        }

        body_len = HexUtils.bytePairToInt(pending.get(3), pending.get(2));

        event_len = body_len + 4; // 2 header bytes, 2 for len

        if (event_len > 2000)
        {
            logger.e(H4Transport.tag, "<<Noise?>> ACL lenght > 2000");
            pending.remove(0);
            return false;
        }

        // A total under 6 means a body under 2 bytes, which is rejected by dropping one byte, the
        // same as an oversize length.
        if (event_len < 6)
        {
            logger.e(H4Transport.tag, "<<Noise?>> RACE lenght < 6, wrong format");
            pending.remove(0);
            return false;
        }

        if (body_len == 0)
        {
            logger.e(H4Transport.tag, "<<Noise?>> RACE body_len == 0");
            pending.remove(0);
            return false;
        }

        if (pending.size() < event_len)
        {
            return false;       // wait for the rest of the packet.
        }

        byte[] event = new byte[event_len];
        for (i=0;i<event_len; i++)
        {
            event[i] = pending.get(0);
            pending.remove(0);
        }

        queueTx(event);

        return true;
    }

}
