/*
 * Turns accelerometer readings into step events. Each reading becomes one averaged value; a change
 * of direction between consecutive values marks a peak or valley, and a large, consistent swing
 * from the opposite extremum notifies every registered StepListener.
 */
package com.priderio.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.priderio.common.Logger2;

import java.util.ArrayList;

public class StepDetector implements SensorEventListener
{
    public StepDetector()
    {
        // scale factors applied to the raw sensor values
        float x_coefficient = 0.05098581f;
        float y_coefficient = 0.016666668f;
        filter_coeff[0] = -(x_coefficient * center);
        filter_coeff[1] = -(center * y_coefficient);
    }

    public void setLimit(float linit)
    {
        this.limit=linit;
    }
    /*
    Any class can add themselves as a step listener to be told when
    a step has been detected.
     */
    public void addListener(StepListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {

        Sensor sensor = event.sensor;
        synchronized (this)
        {
            if (sensor.getType() != Sensor.TYPE_ORIENTATION)
            {
                int j = (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ? 1 : 0;

                if (j == 1)
                {
                    float vSum = 0;
                    for (int i=0 ; i<3 ; i++)
                    {
                        // Each axis adds 240 - 4v, so the result is 240 minus four times the mean
                        // axis value. Example: axes 0, 0, 9.81 give 680.76 / 3 = 226.92; the prior
                        // value moves to last_filtered_sample first.
                        vSum += center+event.values[i]*filter_coeff[j];
                    }

                    last_filtered_sample=last_sample;

                    last_sample=vSum/3.0f;
                    process_sample();
                }
            }
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }


    private void process_sample()
    {

        {
            // Float.compare gives -1, 0 or 1. A turn is when this equals the negated previous
            // direction: rising then falling makes the earlier sample a peak (1), falling then
            // rising a valley (0); since 0 equals -0, a flat pair after a flat pair also counts as
            // a peak.
            float diff_filtered = Float.compare(last_sample, last_filtered_sample);
            // the direction reversed, so the previous sample was an extremum
            if (diff_filtered ==(-lastExtremumType))
            {
                int extremum_index = (diff_filtered>0)?0:1; // 0 is a valley, 1 is a peak

                peakBuffer[extremum_index][0] = last_filtered_sample;
                // amplitude between this extremum and the previous opposite one
                float peak2peak = Math.abs(peakBuffer[extremum_index][0] - peakBuffer[1-extremum_index][0]);

                // Swings at or below limit leave lastExtremumIndex unchanged; a large swing
                // failing the next test resets it to -1.
                if (peak2peak > limit)
                {
                    // Example: previous swing 30, current 25 passes, as 25 > 20 and 30 > 8.3.
                    // lastdiff starts at 0, so the first extremum never counts; no step follows
                    // one counted at the opposite extremum type.
                    if  ((peak2peak > lastdiff*2/3) && (lastdiff > peak2peak/3) &&(lastExtremumIndex!=1-extremum_index))
                    {
                        Logger2.info(TAG, "acme step ");

                        Logger2.traceTagged(TAG, "acme diff = "+peak2peak);
                        Logger2.traceTagged(TAG, "acme mLimit = "+limit);
                        for (StepListener listener : listeners)
                            listener.onStep();
                        lastExtremumIndex = extremum_index; // extremum type at which the last step was counted
                    }
                    else
                        lastExtremumIndex = -1;
                }
                lastdiff=peak2peak;
            }
            lastExtremumType=diff_filtered;
        }
    }

    private final static String TAG = "StepDetector";

    private static final int NUM_FILTERS = 2;
    private float limit = 10;
    private final float[] filter_coeff = new float[NUM_FILTERS];
    private float last_sample;
    private int lastExtremumIndex = -1;
    private float lastdiff;
    private float last_filtered_sample;


    private float center = 480*0.5f;
    private float lastExtremumType;
    private final float[][] peakBuffer = new float[2][6]; /*[0] is the valley, [1] is the peak*/
    private final ArrayList<StepListener> listeners = new ArrayList<>();

}
