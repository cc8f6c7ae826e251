/*
 * Mutable settings for an update, with defaults of four retries, verification on, erase not
 * skipped, a 20-second timeout and a battery threshold of 0; step stays null until it is set.
 */
package com.lorvevel.fota.data;

import com.lorvevel.d.model.ImageType;
import com.lorvevel.d.model.TwsFotaStep;

public class FotaOptions {
    public ImageType imageType = ImageType.Fota;
    public int retryCount = 4;
    public boolean verify = true;
    public boolean skipErase = false;
    public int timeoutSec = 20;
    public int maxSize = 200;
    public int batteryThreshold = 0;
    public TwsFotaStep step;
}
