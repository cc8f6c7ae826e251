/*
 * Keeps a running count of steps reported through onStep and pushes the new total to each
 * registered observer after every increment.
 */
package com.priderio.sensor;

import java.util.ArrayList;

/**
 * Counts steps provided by StepDetector and passes the current
 * step count to its observers.
 */
public class StepCounter implements StepListener
{
    private final ArrayList<StepCountListener> observers = new ArrayList<>();
    private int count=0;
    public StepCounter()
    {
        notifyObservers();
    }

    @Override
    public void onStep()
    {
        count++;
        notifyObservers();
    }

    public interface StepCountListener
    {
        void onCountChanged(int onCountChanged);
    }

    public void addObserver(StepCountListener listener)
    {
        observers.add(listener);
    }

    /**
     * Observers added later see no earlier total until the next step; the constructor's call runs
     * while the list is still empty.
     */
    public void notifyObservers()
    {
        for (StepCountListener listener : observers)
            listener.onCountChanged(count);
    }
}
