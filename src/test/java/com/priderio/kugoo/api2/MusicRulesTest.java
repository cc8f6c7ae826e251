/*
 * Checks two rules under Robolectric. LicenseManager.signParams adds a sign only once a licence is
 * stored under kg_license. MusicCacheManager.convertFile encrypts a song file in place at most
 * once and decrypts it back byte for byte. The licence test writes the licence straight into
 * SharedPrefs and blanks it again at its end.
 */
package com.priderio.kugoo.api2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.priderio.common.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** The rules the music jobs rest on: how requests to the open API are signed, and how cached songs are kept. */
@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built fresh on each call, so the unsigned and signed calls start from the same two keys; a
     * TreeMap keeps the keys sorted.
     */
    private static Map<String, String> params() {
        Map<String, String> params = new TreeMap<>();
        params.put("userId", "u1");
        params.put("hash", "h1");
        return params;
    }

    @Test
    public void requestsAreSignedOnlyWithAGrantedLicence() throws Exception {
        // With no licence stored, the result still carries a channelId, empty here, and no sign
        // key.
        Map<String, String> unsigned = LicenseManager.getInstance().signParams("getRealPath", params());
        assertEquals("", unsigned.get("channelId"));
        assertFalse(unsigned.containsKey("sign"));

        // the test's own setup: a licence as the licence server would have granted it
        SharedPrefs.getInstance().put(app, "kg_license", "{\"channelId\":\"c1\",\"deviceSecret\":\"s3cret\"}");
        Map<String, String> signed = LicenseManager.getInstance().signParams("getRealPath", params());
        // The expected sign is MD5 over the method name, then each parameter as &key=value in
        // sorted key order (channelId, hash, userId), then the device secret appended with no
        // separator; %032x pads the digest to 32 hex digits, and the comparison ignores case.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest("getRealPath&channelId=c1&hash=h1&userId=u1s3cret".getBytes(StandardCharsets.UTF_8));
        assertEquals("c1", signed.get("channelId"));
        assertTrue(String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(signed.get("sign")));
        // Blanks the licence so that no licence is left stored.
        SharedPrefs.getInstance().put(app, "kg_license", "");
    }

    @Test
    public void cachedSongIsEncryptedOnceAndDecryptsToTheOriginal() throws Exception {
        File song = new File(app.getCacheDir(), "song.mp3");
        byte[] original = "ID3 a song's bytes".getBytes(StandardCharsets.US_ASCII);
        Files.write(song.toPath(), original);
        MusicCacheManager cache = MusicCacheManager.getInstance();

        assertTrue(cache.convertFile(song, true));
        byte[] encrypted = Files.readAllBytes(song.toPath());
        assertFalse(encrypted[0] == 'I' && encrypted[1] == 'D');
        assertTrue(cache.convertFile(song, true)); // already encrypted: left as it is
        assertArrayEquals(encrypted, Files.readAllBytes(song.toPath()));

        // Decrypting once returns the exact original bytes.
        assertTrue(cache.convertFile(song, false));
        assertArrayEquals(original, Files.readAllBytes(song.toPath()));
    }
}
