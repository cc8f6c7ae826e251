/*
 * Holds device PEQ settings, each -1 until set, and serializes them in the order sample rate,
 * channel count, band count, flags, preamp using HexUtils.
 */
package com.lorvevel.peq.data;

import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

public class PeqSettings {

    private int sampleRate = -1;
    private int channelCount = -1;
    private int bandCount = -1;
    private short flags = -1;
    /**
     * Preamp is kept in hundredths, truncated toward zero: setPreamp(-3.456) stores -345 and
     * getPreamp returns -3.45; the unset value -1 reads back as -0.01.
     */
    private int preamp = -1;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getBandCount() {
        return bandCount;
    }

    public void setBandCount(int bandCount) {
        this.bandCount = bandCount;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public double getPreamp() {
        return preamp / 100.0;
    }

    public void setPreamp(double preamp) {
        this.preamp = (int) (preamp * 100);
    }

    public byte[] toBytes() {
        List<Byte> bytes = new ArrayList<>();

        for (byte b : HexUtils.intToBytes(sampleRate)) {
            bytes.add(b);
        }
        for (byte b : HexUtils.intToBytes(channelCount)) {
            bytes.add(b);
        }
        for (byte b : HexUtils.intToBytes(bandCount)) {
            bytes.add(b);
        }
        // Flags is a short, so it goes through shortToBytes while the other fields use intToBytes.
        for (byte b : HexUtils.shortToBytes(flags)) {
            bytes.add(b);
        }
        // The scaled integer is sent, not the double, so -3.45 is written as -345.
        for (byte b : HexUtils.intToBytes(preamp)) {
            bytes.add(b);
        }

        byte byteArr[] = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            byteArr[i] = bytes.get(i);
        }

        return byteArr;
    }
}
