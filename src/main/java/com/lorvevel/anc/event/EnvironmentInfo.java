/*
 * Holds one parsed environment-detection reply, built by EnvironmentDetectionInfoStage and passed
 * to resultSink.notifyEnvironmentDetectionInfo; values are set only in the constructor, since
 * there are no setters.
 */
package com.lorvevel.anc.event;

public class EnvironmentInfo {
    private int type;
    /**
     * Gains arrive already divided by 100, so a raw reading of 250 is stored as 2.5.
     */
    private double leftGain;
    private double rightGain;
    private int leftStatus;
    private int rightStatus;

    public EnvironmentInfo(int type, double leftGain, double rightGain, int leftStatus, int rightStatus) {
        this.type = type;
        this.leftGain = leftGain;
        this.rightGain = rightGain;
        this.leftStatus = leftStatus;
        this.rightStatus = rightStatus;
    }

    public int getType(){
        return type;
    }
    public double getLeftGain(){
        return leftGain;
    }
    public double getRightGain(){
        return rightGain;
    }
    public int getLeftStatus(){
        return leftStatus;
    }
    public int getRightStatus(){
        return rightStatus;
    }
}
