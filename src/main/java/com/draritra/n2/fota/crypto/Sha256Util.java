/*
 * Returns the SHA-256 digest of msg as 32 bytes; if SHA-256 is unavailable, the stack trace is
 * printed and an empty array is returned instead.
 */
package com.draritra.n2.fota.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Util {
    public static byte[] hash(byte[] msg) {
        byte[] md = new byte[0];
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(msg);
            md = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md;
    }
}
