package com.draritra.n2.utils;

/**
 * Whether the headset's music list is known to match the app's copy. N2Service marks it once the
 * device reports an empty list or the digest of the cached one.
 */
public class SyncState {
    private static boolean synced;

    public static void markSynced() {
        synced = true;
    }
}
