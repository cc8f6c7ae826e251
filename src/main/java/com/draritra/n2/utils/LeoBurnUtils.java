/*
 * Singleton that runs a timed noise-playback session: a BurnNoiseThread plays at the current level
 * while a 333 ms Timer posts messages to a Handler, and every third message takes one second off
 * remainingSeconds. BurnSchedule thresholds decide the level and the stream volume, and reaching a
 * threshold restarts playback at the new level. Audio focus changes stop the session and, when the
 * earlier loss happened during playback, restart it. Progress, state and completion go out through
 * the KeyboardCallback. Remaining time comes from BurnManager at construction and is saved there
 * on every player stop and every 900 messages. syncBurnLevel must set a level first, because start
 * and resume do nothing while burnLevel is negative.
 */
package com.draritra.n2.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.draritra.n2.activity.burn.audio.BurnNoiseThread;
import com.draritra.n2.activity.burn.audio.BurnSchedule;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.keyboard.KeyboardCallback;
import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class LeoBurnUtils {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LeoBurnUtils instance = null;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private String TAG = "LeoBurnUtils";
    /**
     * Written by start, stop, resume and complete; the focus listener reads it to decide whether a
     * later focus gain should resume.
     */
    public boolean isPlaying = false;

    /**
     * Stays -1 until syncBurnLevel or a threshold sets it, and while it is negative startBurning
     * and resumeBurning do nothing.
     */
    private int burnLevel = -1;// 当前播放等级
    private long remainingSeconds = -1;// 剩余时间（秒）

    /**
     * Default session length of 120 h, used only when no saved time exists: 120 * 3600 = 432000 s.
     * The handler later overwrites these three fields with the breakdown of the remaining time.
     */
    private int hours = 120;
    private int minutes = 0;
    private int seconds = 0;
    private KeyboardCallback progressListener;
    private Context context;
    private BurnPlayer player = new BurnPlayer();
    private CountTimer timer = new CountTimer();
    private Visualizer.OnDataCaptureListener captureListener;

    /**
     * Snapshot taken on each start or resume, which correctTimeDrift compares with wall-clock
     * time; 0 means no snapshot.
     */
    private long lastRemainingSeconds = 0;// 记录上次更新剩余时间
    private long lastTickTime = 0;// 记录上次更新剩余时间的时刻
    
    private LeoBurnUtils(Context context) {
        // Only the application context is kept, because the singleton outlives any activity that
        // passes itself in.
        this.context = context.getApplicationContext();//防止内存泄露

        // Runs before the AudioManager is fetched, because it depends only on BurnManager's stored
        // record.
        loadRemainingSeconds();

        // 获取AudioManager引用
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 初始化AudioManager.OnAudioFocusChangeListener
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            // 失去焦点时是否正在播放
            boolean isPausedByFocusLossTransient = false;

            @Override
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // 表示暂时失去焦点，比如来电
                    isPausedByFocusLossTransient = isPlaying;
                    // stopBurning keeps audio focus, so the listener stays registered and receives
                    // the later gain.
                    stopBurning();
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // 重新获得焦点后恢复播放
                    if (isPausedByFocusLossTransient) {
                        isPausedByFocusLossTransient = false;
                        // resumeBurning requests focus again through playLevel before it starts a
                        // new player thread.
                        resumeBurning();
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // 失去焦点，停止播放
                    isPausedByFocusLossTransient = isPlaying;
                    stopBurning();
                }
            }
        };
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument, and the CountTimer's Handler binds to the looper of the thread that
     * made that first call.
     */
    public static LeoBurnUtils getInstance(Context ctx) {
        if (instance == null) {
            synchronized (LeoBurnUtils.class) {
                if (instance == null) {
                    instance = new LeoBurnUtils(ctx);
                }
            }
        }
        return instance;
    }

    public void setProgressListener(KeyboardCallback listener) {
        progressListener = listener;
    }

    /**
     * Fetches the AudioManager again if it is missing, and treats a missing manager as a failed
     * request. Only AUDIOFOCUS_REQUEST_GRANTED returns true.
     */
    private boolean requestAudioFocus() {
        if (audioManager == null) {
            // 获取AudioManager引用
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        int audioFocusResult = audioManager != null ?
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                : AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        return audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 剩余时间到达阶段边界时，重新计算等级、重启播放并调整音量
     */
    private void refreshBurnLevel() {
        // level is only a flag for whether remainingSeconds sits exactly on one of the three
        // thresholds. The stored level comes from getDisplayMode, not from this value.
        int level = -1;
        if (remainingSeconds == BurnSchedule.firstThreshold)
            level = 3;
        else if (remainingSeconds == BurnSchedule.secondThreshold)
            level = 2;
        else if (remainingSeconds == BurnSchedule.thirdThreshold)
            level = 1;

        if (level >= 0) {
            burnLevel = BurnSchedule.getInstance(context).getDisplayMode(remainingSeconds);
            // A stop followed by a resume replaces the player thread with one at the new level.
            // Listeners get onClosed and then onResult.
            stopBurning();
            resumeBurning();

            // The volume steps only at threshold crossings, which is the only place this class
            // calls adjustVolume.
            adjustVolume();
        }
    }

    private void updateBurnLevel() {
        int level = BurnSchedule.getInstance(context).getDisplayMode(remainingSeconds);
        // Restarts playback only when the display mode really changed, so repeated calls at the
        // same level keep the current thread.
        if (burnLevel != level) {
            burnLevel = level;
            // 等级变化时重启播放
            stopBurning();
            resumeBurning();
        }

    }

    public void syncBurnLevel() {
        burnLevel = BurnSchedule.getInstance(context).getDisplayMode(remainingSeconds);
        // After taking the level from the current remaining time, asks BurnManager to refresh its
        // record.
        BurnManager.getInstance(N2Application.getInstance()).refreshRecord();
    }

    public int getBurnLevel() {
        return burnLevel;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    public void loadRemainingSeconds() {
        remainingSeconds = BurnManager.getInstance(N2Application.getInstance()).getRecord().getBurnInfo().getBurnTime();
        // A negative stored time means nothing was saved, so the session starts from the default
        // h/m/s total.
        if (remainingSeconds < 0){
            remainingSeconds = hours * 3600 + minutes * 60 + seconds;
            Logger2.traceTagged("LEO_tag","leo--time=="+remainingSeconds);
        }

    }

    public void startBurning() {
        if (burnLevel >= 0) {
            // On a focus failure the timer is paused and a toast is shown. onStateChanged(true)
            // fires in both cases.
            if (player.startPlayer(burnLevel)) {
                isPlaying = true;
                timer.start();
            } else {
                isPlaying = false;
                timer.pause();
                Toast.makeText(context, "获取音频焦点失败，请重新尝试", Toast.LENGTH_SHORT).show();
            }
            if (progressListener != null)
                progressListener.onStateChanged(true);
        }
    }

    public void stopBurning() {

        // 停止播放
        isPlaying = false;

        // stopPlayer also saves progress through BurnManager.
        player.stopPlayer();
        // Pause, not stop: the TimerTask stays scheduled and parks itself until resume. The
        // timestamps are cleared, so drift correction waits for the next snapshot.
        timer.pause();

        if (progressListener != null)
            progressListener.onClosed();
    }

    public void resumeBurning() {
        if (burnLevel >= 0) {
            // Goes through a new focus request and a new thread. On failure the timer stays paused
            // and no toast is shown, but onResult(true) still fires.
            if (player.playLevel(burnLevel)) {
                isPlaying = true;
                timer.resume();
            }
            if (progressListener != null)
                progressListener.onResult(true);
        }
    }

    private void completeBurning() {
        Log.d("ender", "BurningUtil completePlayAudio ");
        isPlaying = false;
        // release saves the record before the timer task is cancelled and focus is abandoned, so
        // the final value is kept.
        player.release();

        // 停止计时
        timer.stop();

        if (audioManager != null)
            audioManager.abandonAudioFocus(focusListener);

        if (progressListener != null)
            progressListener.onCancel();
        Toast.makeText(context, N2Application.getInstance().getString(R.string.burn_completed),
                Toast.LENGTH_SHORT).show();
    }

    //-------------------------------------------------------
    private static class BurnHandler extends Handler {
        /**
         * Weak reference so that queued messages do not hold the outer instance alive.
         */
        private WeakReference<LeoBurnUtils> outer;
        /**
         * Counts 333 ms messages; three of them make one counted second.
         */
        int tickCount = 0;
        /**
         * 900 messages at about 333 ms each is roughly 300 s, so the record is saved about every
         * five minutes of playback.
         */
        int persistCounter = 0;

        BurnHandler(LeoBurnUtils outerInstance) {
            //使用弱引用避免Handler内存泄露
            this.outer = new WeakReference<>(outerInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            LeoBurnUtils outerInstance = outer.get();
            if (outerInstance == null)
                return;

            if (msg != null && msg.what == 1) {
                // Messages arriving with no time left complete the session instead of ticking.
                if (outerInstance.remainingSeconds > 0) {
                    tickCount++;
                    if (++persistCounter >= 3 * 300) {
                        persistCounter = 0;
                        // 每900次计时保存一次
                        BurnManager.getInstance(N2Application.getInstance()).saveCurrent();
                    }
                    // 每3次计时减少1秒
                    if (tickCount >= 3) {
                        tickCount = 0;
                        outerInstance.remainingSeconds--;
                        if (outerInstance.remainingSeconds < 0)
                            outerInstance.remainingSeconds = 0;
                        // 需要更新剩余时间的界面
                        if (outerInstance.progressListener != null)
                            outerInstance.progressListener.onProgress(outerInstance.remainingSeconds);
                        if (outerInstance.remainingSeconds > 0) {
                            // Example: 3725 s gives hours 1, minutes (3725 - 3600) / 60 = 2, and
                            // seconds 5.
                            outerInstance.hours = (int) (outerInstance.remainingSeconds / 3600);
                            outerInstance.minutes = (int) ((outerInstance.remainingSeconds - outerInstance.hours * 3600) / 60);
                            outerInstance.seconds = (int) (outerInstance.remainingSeconds - (outerInstance.hours * 3600) - (outerInstance.minutes * 60));
                            // Drift correction runs twice a minute, when the seconds part is 29 or
                            // 59.
                            if (outerInstance.seconds == 29 || outerInstance.seconds == 59) {
                                outerInstance.correctTimeDrift();
                            }
                        }
                        // refreshBurnLevel acts only when the time lands exactly on a threshold.
                        outerInstance.refreshBurnLevel();

                        // Inside the span where getLevel reports 3, apart from firstThreshold
                        // itself (refreshBurnLevel already handles it), updateBurnLevel follows
                        // changes in getDisplayMode.
                        if (BurnSchedule.getInstance(outerInstance.context)
                                .getLevel(outerInstance.remainingSeconds) == 3
                                && outerInstance.remainingSeconds != BurnSchedule.firstThreshold) {
                            outerInstance.updateBurnLevel();
                        }
                    }
                } else {
                    if (outerInstance.remainingSeconds < 0)
                        outerInstance.remainingSeconds = 0;
                    // 数字界面归零
                    outerInstance.completeBurning();

                    if (outerInstance.progressListener != null)
                        outerInstance.progressListener.onProgress(outerInstance.remainingSeconds);
                }
            }
        }
    }//end BurnHandler

    private class CountTimer {
        /**
         * 333 ms gives about three messages per second, which is the tickCount divisor of 3.
         */
        private final int tickInterval = 333;
        private BurnHandler handler;
        /**
         * One Timer for the singleton's lifetime; stop only cancels the task, and start schedules
         * a new one on the same Timer.
         */
        private Timer timer;
        private TimerTask task;// 计时实例
        private boolean paused = false;

        private CountTimer() {
            handler = new BurnHandler(LeoBurnUtils.this);
            //实例化定时器
            timer = new Timer();
        }

        /**
         * Creates and schedules a task only when none exists; with a live task it behaves as
         * resume.
         */
        private void start() {
            paused = false;
            // 开始计时
            if (task == null) {
                Log.d(TAG, "startCount mTimerTask == null");
                task = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // While paused, the timer thread spins in 10 ms sleeps and posts
                            // nothing, so the counted time freezes. schedule uses fixed delay, so
                            // missed periods are not replayed afterwards.
                            while (paused) {
                                Thread.sleep(10);
                            }
                            // Keeps at most one tick in the queue. A tick dropped because the main
                            // thread was slow is lost as counted time, and correctTimeDrift later
                            // measures that loss against the wall clock.
                            handler.removeMessages(1);//没来得及处理就不要扔新的进队列
                            //发送空消息
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // First message after one interval, then every 333 ms after the previous run.
                timer.schedule(task, tickInterval, tickInterval);
                // 记录启动信息
                recordTimestamps();
            } else
                resume();// 继续计时
        }

        /**
         * Falls back to start when no task exists. start with an existing task calls back here,
         * and each path ends because start creates the task when it is null.
         */
        private void resume() {
            Log.d(TAG, "resumeCount isPause = " + paused);
            // 继续计时
            if (task != null) {
                paused = false;
                // 记录继续信息
                recordTimestamps();
            } else
                start();
        }

        private void pause() {
            // The flag only matters while a task exists, but the timestamps are cleared either
            // way.
            if (task != null)
                paused = true;
            // 清除时间戳
            resetTimestamps();
        }

        private void stop() {
            // Removes any queued tick first, so a stale message cannot run after completion.
            handler.removeMessages(1);
            if (task != null) {
                task.cancel();
                // Cleared so the next start builds a fresh task; a cancelled TimerTask cannot be
                // scheduled again.
                task = null;
            }
            // 清除时间戳
            resetTimestamps();
        }
    }//end CountTimer

    private class BurnPlayer {
        private BurnNoiseThread player;

        private BurnPlayer() {
            // The field is still null here, so an idle thread is created; stopPlayer can then call
            // requestStop on it before any real start.
            if (player == null) {
                player = new BurnNoiseThread();
            }
        }

        private boolean startPlayer(int noiseLevel) {
            // 新建线程类，必须停掉原有播放线程
            // 先获取音频焦点
            boolean focusGranted = requestAudioFocus();
            // Without focus the current thread is left as it is and false is returned.
            if (focusGranted) {
                if (player != null) {
                    // The old thread is asked to stop and the record is saved before the
                    // replacement starts.
                    stopPlayer();
                    player = null;
                }
                player = new BurnNoiseThread(noiseLevel);
                // The listener is attached before start, so the new thread has it from its first
                // run.
                attachCaptureListener(captureListener);
                player.start();
            }
            return focusGranted;
        }

        private void stopPlayer() {
            if (player != null) {
                player.requestStop();
                BurnManager.getInstance(N2Application.getInstance()).saveCurrent();
            }
        }

        /**
         * Same as startPlayer, including the focus request and the new thread.
         */
        private boolean playLevel(int noiseLevel) {
            return startPlayer(noiseLevel);
        }

        private void release() {
            stopPlayer();
        }

        private void attachCaptureListener(Visualizer.OnDataCaptureListener listener) {
            if (player != null)
                player.setVisualizerListener(listener);
        }
    }

    private void resetTimestamps() {
        lastRemainingSeconds = 0;
        lastTickTime = 0;
    }

    private void recordTimestamps() {
        // 记录启动信息
        lastRemainingSeconds = remainingSeconds;
        lastTickTime = System.currentTimeMillis();
    }

    //计数的秒数与实际经过的秒数相差不足10秒（且实际经过20秒到12小时之间）时，将剩余时长修正1秒
    private void correctTimeDrift() {
        // 没有记录时刻，不需要修正
        if (lastTickTime == 0 || lastRemainingSeconds == 0)
            return;

        long deltaMillis = System.currentTimeMillis() - lastTickTime;//延迟毫秒
        // Integer division truncates, so 60999 ms counts as 60 s.
        long delta = deltaMillis / 1000;//延迟秒
        long deltaCounter = lastRemainingSeconds - remainingSeconds;//计数秒

        // 没有误差
        if (delta == deltaCounter)
            return;

        // 太少或太大误差，不需要修正
        if (delta <= 20 || delta >= 43200 || Math.abs(delta - deltaCounter) >= 10) {
            return;
        }

        if (delta > deltaCounter) {
            remainingSeconds--;
        } else {
            remainingSeconds++;
        }
    }
    /**
     * Example with a stream maximum of 15: level 0 gives 3, level 1 gives 5, level 2 gives 15*7/15
     * = 7, and level 3 gives 9. A negative level is treated as 0, a level above 3 leaves the
     * volume unchanged, and flags 0 show no volume UI.
     */
    public void adjustVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) N2Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        int maxAudio = 0;
        if (audioManager!=null){
            maxAudio =  audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        if (maxAudio > 0) {
            int level = BurnSchedule.getInstance(context).getLevel(getRemainingSeconds());
            if (level < 0)
                level = 0;

            if (level == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxAudio / 5, 0);// 1/5
            } else if (level == 1) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxAudio / 3, 0);// 1/3
            } else if (level == 2) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxAudio * 7 / 15, 0);// 7/15
            } else if (level == 3) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxAudio * 3 / 5, 0);// 3/5
            }
        }
        Log.d("BURN_LOG","REFRESH_VALUE");
    }
}
