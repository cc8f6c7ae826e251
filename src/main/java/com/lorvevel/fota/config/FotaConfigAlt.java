/*
 * Public mutable FOTA settings holder with the same fields and defaults as FotaConfig, except that
 * timeoutSeconds starts at 70 rather than 50.
 */
package com.lorvevel.fota.config;

import com.lorvevel.fota.protocol.PartitionType2;

public class FotaConfigAlt {
    public PartitionType2 type = PartitionType2.Fota;
    public int windowSize = 4;
    public int maxRetries = 4;
    public boolean checksumEnabled = true;
    public boolean compressionEnabled = true;
    public boolean skipVerify = false;
    public int timeoutSeconds = 70;
    public int startOffset = 0;
}
