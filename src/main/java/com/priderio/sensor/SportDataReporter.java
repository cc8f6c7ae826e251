/*
 * Collects step and heart-rate samples and republishes them as in-process local broadcasts.
 * onStepSample replaces the step total, queues the heart-rate value and broadcasts the step data
 * at once. A Timer posts a tick every 200 ms to a Handler, and every 25 ticks, about five seconds,
 * flushBpm either asks the Pedometer to update its stats or averages the queued heart-rate values
 * into one broadcast, depending on whether the application reports a sports headset. Sampling
 * begins when the object is built and ends for good with stop.
 */
package com.priderio.sensor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.utils.Pedometer;
import com.priderio.common.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SportDataReporter {
    private int lastStep = -1;
    private int lastCalorie = -1;
    private int lastJourney = -1;
    private int pendingCount = 0;
    private boolean started;

    private int heartRateMin = -1;
    private Pedometer helper;
    protected final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcaster;
    private long lastReportTime = 0;

    public SportDataReporter(N2Service service, Handler handler)
    {
        this.broadcaster = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(service);
        started = true;
        reset();
    }

    public Pedometer getHelper() {
        if(helper == null){
            helper = new Pedometer();
        }
        return this.helper;
    }

    private void reset()
    {
        pendingCount = 0;
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread building the reporter,
     * so that thread needs a Looper; a cleared weak reference turns ticks into no-ops.
     */
    private static class TickHandler extends Handler {
        int ticks = 0;
        private final WeakReference<SportDataReporter> reporterRef;

        public TickHandler(SportDataReporter reporter) {
            reporterRef = new WeakReference<>(reporter);
        }

        @Override
        public void handleMessage(Message message) {
            SportDataReporter reporter = reporterRef.get();
            if(reporter == null) {
                return;
            }

            // message 1 is the timer tick
            if (message.what == 1) {
                ticks++;

                // Five 200 ms ticks make one second; tickCounter counts seconds, and on every
                // fifth, such as 5 and 10, flushBpm runs.
                if (ticks >= 5) {
                    ticks = 0;
                    reporter.tickCounter++;
                    if (reporter.tickCounter % 5 == 0)
                        reporter.flushBpm();
                }
            }
        }
    }
    private int tickCounter = 0;

    private class SamplingTimer {
        private final TickHandler handler;
        private final Timer timer;
        private final int period;
        private TimerTask task;
        private boolean stopRequested = false;

        public SamplingTimer() {
            // Ticks start 200 ms after construction, on the Timer's background thread, which only
            // posts message 1.
            period = 200;
            handler = new TickHandler(SportDataReporter.this);
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // Read under the same lock requestStop takes; the first run after a stop
                    // request cancels the Timer without posting.
                    synchronized (SamplingTimer.this) {
                        if (stopRequested) {
                            timer.cancel();
                            return;
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
            };
            timer.schedule(task, period, period);
        }

        public synchronized void requestStop()
        {
            if (this.task != null) {
                stopRequested = true;
            }
        }
    }
    private final SamplingTimer sampler = new SamplingTimer();
    private final List<Long> bpmSamples = new ArrayList<>();
    private void flushBpm() {
        if (!N2Application.getInstance().isN2SportsHeadset()) {
           getHelper().updateStats();
        } else {
            // Only positive samples count, with integer division. Example: samples 80, 0 and 91
            // give sum 171 over 2, so 85 is sent; with no positive sample, 0 is sent.
            if (stepCount > 0 && bpmSamples.size() > 0) {
                int num = 0;
                int sum = 0;
                for (int i = 0; i < bpmSamples.size(); i++) {
                    if (bpmSamples.get(i) > 0) {
                        sum += bpmSamples.get(i);
                        num++;
                    }
                }
                sendBpmBroadcast(num > 1 ? sum / num : sum);
            }
        }
    }

    private int bpmCounter = 0;

    private void sendBpmBroadcast(int bpm) {
        if (stepCount > 0) {
            // Clearing only after a broadcast starts the next window empty; while stepCount is 0,
            // nothing is sent and samples are kept.
            bpmSamples.clear();
            Logger2.trace("sendBPMBroadcast bpm = " + bpm);
            Intent localIntent = new Intent("com.priderio.app.smartheadset.android.bpm.changed.event");
            localIntent.putExtra("bpm", bpm);
            this.broadcaster.sendBroadcast(localIntent);
        }
    }
    private boolean heartRateEnabled = true;

    public void sendStepBroadcast(long currentSteps, long currentCalorie, long journey) {
        Intent localIntent2 = new Intent("com.priderio.app.smartheadset.android.step.changed.event");
        localIntent2.putExtra("calorie", currentCalorie);
        localIntent2.putExtra("journey", journey);
        localIntent2.putExtra("step", currentSteps);
        this.broadcaster.sendBroadcast(localIntent2);
    }
    private boolean paused  = false;

    private long stepCount = 0;

    public void onStepSample(long currentSteps, long bpmSample, long calorie, long journey) {
        stepCount = currentSteps;
        bpmSamples.add(bpmSample);
        sendStepBroadcast(currentSteps, calorie, journey);
    }



    public void stop() {
        // A second stop does nothing.
        if (!started)
            return;
        if (!N2Application.getInstance().isN2SportsHeadset()) {
            getHelper().stop();
        }
        // requestStop only sets a flag; the Timer is cancelled on its next run, up to 200 ms
        // later, and ticks already posted may still run flushBpm.
        sampler.requestStop();
        started = false;
    }


}
