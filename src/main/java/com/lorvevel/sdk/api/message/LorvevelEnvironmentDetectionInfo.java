/*
 * An environment detection reading set once in the constructor and read through getters only. It
 * holds a detection level, feed-forward and feedback gains, and stationary noise for the left and
 * right sides. The constructor turns a raw int level into EnvironmentDetectionLevel.
 */
package com.lorvevel.sdk.api.message;

import java.io.Serializable;

public class LorvevelEnvironmentDetectionInfo implements Serializable {

    /**
     * Each constant's value equals its ordinal, 0 to 4, and its name equals its constant name.
     */
    public enum EnvironmentDetectionLevel {

        DISABLE(0, "DISABLE"),
        LEVEL_1(1, "LEVEL_1"),
        LEVEL_2(2, "LEVEL_2"),
        LEVEL_3(3, "LEVEL_3"),
        LEVEL_4(4, "LEVEL_4");

        private int mValue;
        private String mName;

        private EnvironmentDetectionLevel(int value, String name) {
            mValue = value;
            mName = name;
        }

        public int getValue() {
            return mValue;
        }

        public String getName() {
            return mName;
        }
    }

    private EnvironmentDetectionLevel mLevel;

    private double mFFGain;
    private double mFBGain;

    private int mLeftStationaryNoise;
    private int mRightStationaryNoise;

    /**
     * Levels 1 to 4 map to LEVEL_1 to LEVEL_4. Any other int, such as 0, 5 or -1, becomes DISABLE,
     * so getLevel never returns null. The gains and noise values are stored without any check.
     */
    public LorvevelEnvironmentDetectionInfo(int level, double FFgain, double FBgain, int StationaryNoiseL, int StationaryNoiseR) {
        switch (level) {
            case 1:
                mLevel = EnvironmentDetectionLevel.LEVEL_1;
                break;
            case 2:
                mLevel = EnvironmentDetectionLevel.LEVEL_2;
                break;
            case 3:
                mLevel = EnvironmentDetectionLevel.LEVEL_3;
                break;
            case 4:
                mLevel = EnvironmentDetectionLevel.LEVEL_4;
                break;
            default:
                mLevel = EnvironmentDetectionLevel.DISABLE;
                break;
        }

        mFFGain = FFgain;
        mFBGain = FBgain;

        mLeftStationaryNoise = StationaryNoiseL;
        mRightStationaryNoise = StationaryNoiseR;
    }

    public EnvironmentDetectionLevel getLevel() {
        return mLevel;
    }

    public double getFFGain() {
        return mFFGain;
    }

    public double getFBGain() {
        return mFBGain;
    }

    public int getLeftStationaryNoise() {
        return mLeftStationaryNoise;
    }

    public int getRightStationaryNoise() {
        return mRightStationaryNoise;
    }
}
