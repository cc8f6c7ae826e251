/*
 * Times a course session and reports it through local broadcasts. While the state is START, the
 * ticker adds wall-clock deltas to a millisecond total, derives whole elapsed seconds, broadcasts
 * progress once a minute and, when the course's priority value is reached, broadcasts completion
 * and calls complete(). Every state change goes through setState, which broadcasts it and restarts
 * the tick baseline. Playback is delegated to a lazily built MusicPlayer and, when set, a
 * SimplePlayer.
 */
package com.draritra.n2.player;

import android.content.Context;
import android.content.Intent;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.model.DownloadTask;
import com.draritra.n2.model.DownloadTask.TaskStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;

public class CoursePlayer {


    private long elapsedSeconds = 0;// seconds played so far
    private long lastElapsedSeconds = -1;// seconds played at the previous tick
    private final Context context;
    private TaskStatus state = TaskStatus.WAIT;
    private SimplePlayer listener;
    private DownloadTask course;

    public CoursePlayer(Context context) {
        this.context = context;
    }

    private long lastTickMillis = 0L;    // timestamp of last checkpoint
    private long accumulatedMillis = 0L;   // accumulated playing time
    private MusicPlayer notifier;


    public DownloadTask getCourse() {
        return course;
    }


    public TaskStatus getState() {
        return state;
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    public boolean isStarted() {
        return TaskStatus.START == state;
    }

    public boolean isPlaying() {
        return getNotifier().isPlaying();
    }

    private final Queue<Integer> pendingQueue = new LinkedList<>();
    private boolean paused = false;


    private final Set<Integer> pendingSet = new HashSet<>();


    /**
     * Stops the timer and both players, clears the pause flag and last index, then switches to
     * COMPLETE, so the state broadcast goes out before the progress one.
     */
    public void complete() {
        if (timer != null)
            timer.cancel();
        if (getNotifier() != null) {
            getNotifier().setPausedByTransientLoss(false);
            getNotifier().setPlaying(true);
            getNotifier().stop();
        }

        if(listener != null)
            listener.stop();


        paused = false;
        lastIndex = -1;
        setState(TaskStatus.COMPLETE);
        broadcastProgress();
    }

    /**
     * Creates the MusicPlayer on first use and marks it for course playback again on each call, so
     * every caller gets the same instance.
     */
    public MusicPlayer getNotifier() {
        if (notifier == null) {
            notifier = new MusicPlayer(context);

        }
        notifier.setCoursePlay(true);
        return notifier;

    }

    private void setState(TaskStatus state) {

        this.state = state;
        // Zeroing the checkpoint makes the next counted tick take a fresh baseline, so time spent
        // outside START is not added to the total.
        lastTickMillis = 0L;
        broadcastState();
    }




    private void broadcastState() {
        Intent intent = new Intent("action.course.player");
        intent.putExtra("what.course.state", state);
        if (course != null) {
            intent.putExtra("what.course.id", course.getTrackId());
        }
        N2Application.getInstance().sendLocalBroadcast(intent);
    }

    private void broadcastProgress() {
        if(course != null) {
            Intent intent = new Intent("action.course.player.notification");
            N2Application.getInstance().sendLocalBroadcast(intent);
        }

    }

    public void broadcastComplete() {
        Intent intent = new Intent("action.course.player.complete");
        N2Application.getInstance().sendLocalBroadcast(intent);
        broadcastProgress();
    }

    private Timer timer;

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            /**
             * Elapsed time in seconds
             */
            if (state != TaskStatus.START) return;
            // The first tick after a state change only sets the baseline, so it adds roughly zero.
            if (lastTickMillis <= 0L) {
                lastTickMillis = System.currentTimeMillis();
            }
            if (lastTickMillis > 0L) {
                lastElapsedSeconds = elapsedSeconds;
                long currentMillis = System.currentTimeMillis();
                accumulatedMillis += (currentMillis - lastTickMillis);
                lastTickMillis = currentMillis;
                // Integer division truncates, e.g. 61,900 ms gives 61 s.
                elapsedSeconds = accumulatedMillis / 1000L;
                // Fires at seconds 1, 61, 121 and so on; comparing with the previous tick stops
                // repeated ticks within the same second from sending it again.
                if (elapsedSeconds % 60L == 1L) {
                    if(lastElapsedSeconds != elapsedSeconds) {
                        broadcastProgress();
                    }

                }

                // The priority serves as the target length in seconds, and zero or less disables
                // auto-completion; with 600, the first tick at or past 600 s completes.
                if (elapsedSeconds >= course.getPriority() && course.getPriority() > 0) {
                    // course complete
                    broadcastComplete();
                    complete();

                }
            }
        }
    };



    private int lastIndex = -1;

    private Map<Integer, Long> pendingTimes = new HashMap<>();

    public void seekTo(long seek) {
        getNotifier().setBpmDuration(seek);
    }

    public void setProgress(long position) {
        getNotifier().setBpmPosition(position);
    }
}
