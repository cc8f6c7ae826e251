/*
 * Keeps one process-wide set of motion totals and a log string in static fields, so every caller
 * reads and writes the same values without creating an instance. Each int counter has a getter, a
 * setter that overwrites it and an add method that accumulates onto it. The log text only has a
 * getter and a setter.
 */
package com.draritra.n2.n2_ble.bluetooth.DataInterface;

public class MotionData {
    private static int totalSteps;
    private static int totalDistance;
    private static int totalCalories;
    private static int totalActiveTime;
    private static int totalFrameCount;
    private static int syncFrameCount;
    /**
     * Stays null until setLogData is called, while the int totals start at 0.
     */
    private static String logData;

    public static int getTotalSteps() {
        return totalSteps;
    }

    public static void setTotalSteps(int steps) {
        totalSteps = steps;
    }

    /**
     * Adds to the stored value rather than replacing it. For example, a total of 100 followed by
     * addTotalSteps(25) gives 125. A negative argument lowers the total, and int arithmetic wraps
     * past Integer.MAX_VALUE.
     */
    public static void addTotalSteps(int more_steps) {
        totalSteps += more_steps;
    }

    public static int getTotalDistance() {
        return totalDistance;
    }

    public static void setTotalDistance(int distance) {
        totalDistance = distance;
    }

    public static void addTotalDistance(int distance) {
        totalDistance += distance;
    }

    public static int getTotalCalories() {
        return totalCalories;
    }

    public static void setTotalCalories(int calories) {
        totalCalories = calories;
    }

    public static void addTotalCalories(int calories) {
        totalCalories += calories;
    }

    public static int getTotalActiveTime() {
        return totalActiveTime;
    }

    public static void setTotalActiveTime(int active_time) {
        totalActiveTime = active_time;
    }

    public static void addTotalActiveTime(int active_time) {
        totalActiveTime += active_time;
    }

    public static int getTotalFrameCount() {
        return totalFrameCount;
    }

    /**
     * Calling this with 0 resets the counter before later addTotalFrameCount calls accumulate onto
     * it again.
     */
    public static void setTotalFrameCount(int frame_count) {
        totalFrameCount = frame_count;
    }

    public static void addTotalFrameCount(int frame_count) {
        totalFrameCount += frame_count;
    }

    public static int getSyncFrameCount() {
        return syncFrameCount;
    }

    public static void setSyncFrameCount(int frame_count) {
        syncFrameCount = frame_count;
    }

    public static void addSyncFrameCount(int frame_count) {
        syncFrameCount += frame_count;
    }

    public static String getLogData() {
        return logData;
    }

    public static void setLogData(String log_data) {
        logData = log_data;
    }
}
