package com.lorvevel.sdk.api.message;

import java.io.Serializable;
import java.util.List;

/**
 * An EQ curve: its IIR bands and the sample rate(s) they are meant for.
 */
public class LorvevelEQPayload implements Serializable {
    private int index;
    private int sampleRate;
    private int[] allSampleRates;
    private int bandCount;
    private float leftGain;
    private float rightGain;
    private int calibration;
    private List<EQIDParam> iirParams;

    public LorvevelEQPayload() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int[] getAllSampleRates() {
        return allSampleRates;
    }

    public void setAllSampleRates(int[] allSampleRates) {
        this.allSampleRates = allSampleRates;
    }

    public int getBandCount() {
        return bandCount;
    }

    public void setBandCount(int bandCount) {
        this.bandCount = bandCount;
    }

    public float getLeftGain() {
        return leftGain;
    }

    public void setLeftGain(float leftGain) {
        this.leftGain = leftGain;
    }

    public void setRightGain(float rightGain) {
        this.rightGain = rightGain;
    }

    public void setCalibration(int calibration) {
        this.calibration = calibration;
    }

    public List<EQIDParam> getIirParams() {
        return iirParams;
    }

    public void setIirParams(List<EQIDParam> iirParams) {
        this.iirParams = iirParams;
    }

    /**
     * One band: filter type, centre frequency (Hz), gain (dB) and Q.
     */
    public static class EQIDParam implements Serializable {
        private int bandType;
        private float frequency;
        private float gainValue;
        private float qValue;

        public int getBandType() {
            return bandType;
        }

        public void setBandType(int bandType) {
            this.bandType = bandType;
        }

        public float getFrequency() {
            return frequency;
        }

        public void setFrequency(float frequency) {
            this.frequency = frequency;
        }

        public float getGainValue() {
            return gainValue;
        }

        public void setGainValue(float gainValue) {
            this.gainValue = gainValue;
        }

        public float getQValue() {
            return qValue;
        }

        public void setQValue(float qValue) {
            this.qValue = qValue;
        }
    }
}
