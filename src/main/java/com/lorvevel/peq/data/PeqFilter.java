/*
 * Models one PEQ filter band and converts it to and from an 18-byte record: enabled flag, filter
 * type, then frequency, gain, bandwidth and Q as integers scaled by 100. The numeric constructor
 * derives Q and encodes each value; the byte constructor decodes a record back to floats; toBytes
 * concatenates the stored byte arrays in that same order, so a parsed filter is re-emitted with
 * its original bytes.
 */
package com.lorvevel.peq.data;

import com.lorvevel.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for filter settings of a PEQ profile.
 */
public class PeqFilter {

    /**
     * Type is fixed at 0x02 unless read from data by the byte constructor.
     */
    private byte filterType = 0x02;
    private byte enabled = 0x01;
    private float frequency;
    private float bandwidth;
    private float gain;
    private float q;

    private byte frequencyBytes[];
    private byte gainBytes[];
    private byte bandwidthBytes[];
    private byte qBytes[];

    /**
     * @param frequency center frequency.
     * @param bandwidth bandwidth.
     * @param gain      gain.
     * @param enabled   flag.
     */
    public PeqFilter(float frequency, float bandwidth, float gain, byte enabled) {
        this.frequency = frequency;
        this.bandwidth = bandwidth;
        this.gain = gain;

        // Q is frequency over bandwidth: frequency 1000 with bandwidth 500 gives Q 2.0, encoded as
        // 200.
        q = frequency / bandwidth;
        this.enabled = enabled;
        this.filterType = 0x02;

        // Scaling by 100 and casting truncates toward zero, so gain -3.456 is sent as -345 and
        // decodes as -3.45.
        frequencyBytes = HexUtils.intToByteArray((int) (frequency * 100));
        gainBytes = HexUtils.intToByteArray((int) (this.gain * 100));
        bandwidthBytes = HexUtils.intToByteArray((int) (this.bandwidth * 100));
        qBytes = HexUtils.intToByteArray((int) (q * 100));
    }

    /**
     * @param data config data bytes.
     */
    public PeqFilter(byte[] data) {
        // Expects at least 18 bytes; each value is read as four bytes at offsets 2, 6, 10 and 14.
        this.enabled = data[0];
        this.filterType = data[1];

        frequencyBytes = new byte[4];
        System.arraycopy(data, 2, frequencyBytes, 0, 4);

        gainBytes = new byte[4];
        System.arraycopy(data, 6, gainBytes, 0, 4);

        bandwidthBytes = new byte[4];
        System.arraycopy(data, 10, bandwidthBytes, 0, 4);

        qBytes = new byte[4];
        System.arraycopy(data, 14, qBytes, 0, 4);

        frequency = (float) (HexUtils.bytesToInt(frequencyBytes) / 100.00);
        gain = (float) (HexUtils.bytesToInt(gainBytes) / 100.00);
        bandwidth = (float) (HexUtils.bytesToInt(bandwidthBytes) / 100.00);
        q = (float) (HexUtils.bytesToInt(qBytes) / 100.00);
    }

    /**
     * get the flag byte of current filter.
     *
     * @return enabled.
     */
    public boolean isEnabled() {
        // Any byte other than 0x01 counts as disabled.
        return enabled == 0x01;
    }

    public float getFrequency() {
        return frequency;
    }

    public float getGain() {
        return gain;
    }

    public float getBandwidth() {
        return bandwidth;
    }

    public float getQ() {
        return q;
    }

    public byte getFilterType() {
        return filterType;
    }

    public byte[] toBytes() {
        List<Byte> bytes = new ArrayList<>();
        bytes.add(enabled);
        bytes.add(filterType);

        for (byte b : frequencyBytes) {
            bytes.add(b);
        }

        for (byte b : gainBytes) {
            bytes.add(b);
        }

        for (byte b : bandwidthBytes) {
            bytes.add(b);
        }

        for (byte b : qBytes) {
            bytes.add(b);
        }

        byte byteArr[] = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            byteArr[i] = bytes.get(i);
        }

        return byteArr;
    }
}
