/*
 * Combines two byte arrays element by element, with an operation that cycles by position, and
 * picks every second byte of an input as a 16-byte key.
 */
package com.draritra.n2.fota.crypto;

public class KeyMixer {
    private byte[] key = new byte[16];

    /**
     * Chooses the operation by off % 6: sum, product, AND, OR, XOR, then sum of squares, each
     * truncated to a byte. For example, off 7 gives 7 % 6 = 1, the product. A negative off gives a
     * negative remainder, matches no case and returns 0.
     */
    private byte combine(int off, byte p, byte q) {
        int base = off % 6;
        switch (base) {
            case 0: {
                return (byte) (p + q);
            }
            case 1: {
                return (byte) (p * q);
            }
            case 2: {
                return (byte) (p & q);
            }
            case 3: {
                return (byte) (p | q);
            }
            case 4: {
                return (byte) (p ^ q);
            }
            case 5: {
                return (byte) (p * p + q * q);
            }
        }
        return 0;
    }

    public byte[] mix(byte[] s, byte[] t) {
        byte[] _s = s;
        byte[] _t = t;
        // The shorter input is copied into a zero-filled array of the longer length, so its
        // missing positions combine with 0; neither input array is modified.
        if (_s.length > _t.length) {
            _t = new byte[_s.length];
            System.arraycopy(t, 0, _t, 0, t.length);
        } else if (_s.length < _t.length) {
            _s = new byte[_t.length];
            System.arraycopy(s, 0, _s, 0, s.length);
        }
        byte[] mix = new byte[_s.length];
        for (int i = 0; i < _s.length; i++) {
            mix[i] = combine(i, _s[i], _t[i]);
        }
        return mix;
    }

    /**
     * Reads origin[0], origin[2], up to origin[30], so origin needs at least 31 bytes. The
     * returned array is the shared field, overwritten by the next call.
     */
    public byte[] deriveKey(byte[] origin) {
        for (int i = 0; i < 16; i++) {
            this.key[i] = origin[i << 1];
        }
        return key;
    }
}
