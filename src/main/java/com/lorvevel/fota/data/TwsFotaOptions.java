package com.lorvevel.fota.data;

import com.lorvevel.d.model.FotaStep;
import com.lorvevel.d.model.ImageType;

/**
 * Same defaults as FotaOptions, but step uses FotaStep; step starts null.
 */
public class TwsFotaOptions {

    public ImageType imageType = ImageType.Fota;
    public int retryCount = 4;
    public boolean verify = true;
    public boolean skipErase = false;
    public int timeoutSec = 20;
    public int maxSize = 200;
    public int batteryThreshold = 0;
    public FotaStep step;
    /** Set by the firmware-update screens; this engine paces its writes by its window and retry delay instead. */
    public int programInterval;
    public boolean enableNormalPowerMode;
    public boolean enableActiveFota;

}
