/*
 * Two partition kinds: Fota has ordinal 0 and FileSystem has ordinal 1.
 */
package com.lorvevel.fota.protocol;

public enum PartitionType2 {
    Fota, FileSystem
}
