/*
 * Enumerates FOTA phase values; UNKNOWN is declared last, so its ordinal is 8.
 */
package com.lorvevel.fota.protocol;

public enum FotaPhase {
    RestartFota,
    NeedToUpdateReconnectNvKey,
    StartFota,
    RestoreOldFileSystem,
    RestoreNewFileSystem,
    RestartNvKeyUpdate,
    Commit,
    FotaComplete,
    UNKNOWN
}
