package com.priderio.playback;

import com.priderio.device.DeviceRecord;

/*
Callback interface through which the sleep player reports its playback state.
 */
public interface PlaybackController
{
    /**
     * SleepPlayer passes null here whenever it pauses or stops.
     */
    public void setListener(DeviceRecord deviceRecord);
    public void onCompletion();
    public void stop();
    public void start();
}
