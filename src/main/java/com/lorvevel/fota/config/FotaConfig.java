/*
 * Holds mutable FOTA settings as public fields with defaults: Fota partition, window size and
 * retries of 4, and a 50-second timeout.
 */
package com.lorvevel.fota.config;

import com.lorvevel.fota.protocol.PartitionType2;

public class FotaConfig {
    public PartitionType2 type = PartitionType2.Fota;
    public int windowSize = 4;
    public int maxRetries = 4;
    public boolean checksumEnabled = true;
    public boolean compressionEnabled = true;
    public boolean skipVerify = false;
    public int timeoutSeconds = 50;
    public int startOffset = 0;
}
