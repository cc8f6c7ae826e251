/*
 * Getters for sample format, sizes, counts and rates, and for start, end, duration and timestamp
 * values.
 */
package app.ble.device;

public interface TimingInfo {
    int getBitDepth();

    int getChannelCount();

    long getDuration();

    long getEndTime();

    int getFormat();

    int getFrameSize();

    int getSampleCount();

    int getSampleRate();

    long getStartTime();

    long getTimestamp();
}
