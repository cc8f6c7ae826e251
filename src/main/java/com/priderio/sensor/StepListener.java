package com.priderio.sensor;

/**
 * StepListeners can register themselves with the StepDetector
 * to be notified of steps.
 */
public interface StepListener {
    /**
     * Called on the sensor thread while StepDetector holds its lock, once per detected step.
     */
    public void onStep();
}
