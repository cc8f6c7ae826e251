/*
 * Counts steps and turns them into distance, calorie and cadence figures that go out as local
 * broadcasts. Construction registers two sources: accelerometer readings pass through StepDetector
 * and StepCounter to stepListener, and the step detector sensor feeds sensorListener. The counting
 * flag decides which of the two may add to steps, and stopped blocks both. updateStats works on
 * the steps added since its previous call, so how often a caller invokes it sets the window for
 * every figure. stop() sets stopped and unregisters both listeners.
 */
package com.draritra.n2.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.draritra.n2.application.N2Application;
import com.priderio.common.Logger2;
import com.priderio.sensor.StepCounter;
import com.priderio.sensor.StepDetector;

public class Pedometer {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor stepDetectorSensor;
    private StepDetector motionDetector;
    private boolean counting = false;
    // Steps measured
    private int steps = 0;
    /**
     * Unlike steps, sensorListener adds to this total whatever the value of counting.
     */
    private int sensorSteps = 0;
    private boolean stopped = false;

    /**
     * Adds one step per callback while counting is false and not stopped; val is ignored, so each
     * callback counts as exactly one step.
     */
    private final StepCounter.StepCountListener stepListener = new StepCounter.StepCountListener() {


        @Override
        public void onCountChanged(int val) {
            if (!counting && !stopped) {
                setSteps(steps + 1);
                sensorSteps += 1;
            }
        }
    };

    /**
     * distance and calories are longs, so each += truncates the fractional part of the updated
     * total.
     */
    private long calories;
    private long distance;
    private int lastSteps = 0;

    public Pedometer() {

        init();
    }

    /**
     * Example: 10 new steps select divisor 2.2, giving a stride of 170/2.2/100, about 0.773 m.
     * distance grows by about 7.7, truncated. Calorie factor 1.0 gives 10 × 0.773 × 60, about 463.
     */
    public void updateStats() {
        int stepsChanged = (steps - lastSteps);
        lastSteps = steps;
        float length = 1.1f;
        float stepFreq = 0;
        // Stride divisor by number of steps since the last update
        if (stepsChanged <= 5) {
            stepFreq = (float) 4.0;
        } else if (stepsChanged <= 7) {
            stepFreq = (float) 3.0;
        } else if (stepsChanged <= 9) {
            stepFreq = (float) 2.6;
        } else if (stepsChanged <= 12) {
            stepFreq = (float) 2.2;
        } else if (stepsChanged <= 15) {
            stepFreq = (float) 1.5;
        } else if ((stepsChanged) <= 19) {
            stepFreq = (float) 1.2;
        } else {
            stepFreq = length;
        }
        // Stride in metres is 170 divided by the divisor, then by 100: divisor 4.0 gives 0.425 and
        // divisor 1.1 about 1.545. The result is then held within 0.3 to 1.8.
        float stepLength = (float) (170 / stepFreq);
        stepLength /= 100f;
        Logger2.trace("Pedometer stride = " + stepLength);
        if (stepLength < 0.3f) {
            stepLength = 0.3f;
        }
        if (stepLength > 1.8f) {
            stepLength = 1.8f;
        }
        distance += (stepsChanged * stepLength);
        // Calorie factor by pace
        if (stepsChanged > 9) {
            if (stepsChanged <= 12) {
                length = 1.0f;
            } else {
                length = 0.92f;
            }
        }
        calories += (long) (length * stepsChanged * stepLength * 60f);

        long tempStep = steps;
        long tempCalorie = calories;
        long tempJourney = distance;
        // Cadence is the per-call step delta multiplied by 12.
        int tempBpm = stepsChanged * 12;
        Logger2.trace("Pedometer mStepValue = " + tempStep + "  calorie = " + tempCalorie + "  journey = " + tempJourney + "   bpm = " + tempBpm);
        broadcastSteps(steps, calories, distance);
        broadcastBpm(tempBpm);
    }

    private void broadcastBpm(int bpm) {
        // Sent only once the total step count is positive, whereas broadcastSteps is sent on every
        // updateStats call.
        if (steps > 0) {
            Intent bpmIntent = new Intent("com.priderio.app.smartheadset.android.bpm.changed.event");
            bpmIntent.putExtra("bpm", bpm);
            N2Application.getInstance().sendLocalBroadcast(bpmIntent);
        }
    }

    public void broadcastSteps(long step, long calorie, long journey) {
        Intent stepsIntent = new Intent("com.priderio.app.smartheadset.android.step.changed.event");
        stepsIntent.putExtra("calorie", calorie);
        stepsIntent.putExtra("journey", journey);
        stepsIntent.putExtra("step", step);
        N2Application.getInstance().sendLocalBroadcast(stepsIntent);
    }

    /**
     * Totals are kept. Both listeners also check stopped, so callbacks that arrive after this add
     * nothing.
     */
    public void stop() {
        Logger2.trace("Pedometer stop");
        stopped = true;
        unregisterSensors();
    }

    /**
     * The accelerometer feeds motionDetector, motionDetector feeds stepCounter, and stepCounter
     * reports to stepListener. The step detector sensor goes straight to sensorListener.
     * getDefaultSensor returns null on devices without that sensor.
     */
    private void init() {
        sensorManager = (SensorManager) N2Application.getInstance().getSystemService(Context.SENSOR_SERVICE);
        motionDetector = new StepDetector();
        motionDetector.setLimit(15f);
        StepCounter stepCounter = new StepCounter();

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        stepCounter.addObserver(stepListener);
        motionDetector.addListener(stepCounter);
        sensorManager.registerListener(motionDetector, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(sensorListener, stepDetectorSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            // Step detector events carry 1.0 per detected step, so delta is normally 1; an event
            // without values yields -1.
            int delta = (event.values.length > 0) ? (int) event.values[0] : -1;
            if (sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            } else if (sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                if (!stopped) {
                    if (counting) {
                        setSteps(steps + delta);
                    }
                    sensorSteps += delta;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Clears counting along with removing both listeners.
     */
    private void unregisterSensors() {
        sensorManager.unregisterListener(motionDetector);
        counting = false;
        sensorManager.unregisterListener(sensorListener, stepDetectorSensor);
    }

    private void setSteps(int count) {

        steps = count;

    }
}
