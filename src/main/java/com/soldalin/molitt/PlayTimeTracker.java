/*
 * Counts play seconds in a process-wide singleton: a Timer task adds one per tick to the total, to
 * the recorded count once it is positive, and to the paused count while paused, all under the
 * instance lock that getTimes also takes.
 */
package com.soldalin.molitt;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc: 游戏计时类
 */
public class PlayTimeTracker {
    private Timer timer;

    /**
     * Both -1 and 0 keep this counter still; it advances only after setRecordedSeconds gives a
     * positive value, e.g. 5 becomes 8 after three ticks.
     */
    private long recordedSeconds = -1;

    private long totalSeconds = 0;

    private long pausedSeconds = 0;

    private boolean paused;

    private PlayTimeTracker() {
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PlayTimeTracker instance;

    public static PlayTimeTracker getInstance(){
        if(instance == null){
            synchronized (PlayTimeTracker.class){
                if(instance == null){
                    instance = new PlayTimeTracker();
                }
            }
        }
        return instance;
    }

    public synchronized long[] getTimes() {
        // The snapshot is ordered recorded, total, paused.
        return new long[]{recordedSeconds,totalSeconds,pausedSeconds};
    }

    public synchronized void startTimer() {
        timer = new Timer();
        // With a delay of 0 and a period of 1000 ms, the first tick runs at once, so totalSeconds
        // is 1 right after start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (PlayTimeTracker.this) {
                    totalSeconds++;
                    if (recordedSeconds > 0) {
                        recordedSeconds++;
                    }
                    if(paused){
                        pausedSeconds++;
                    }
                }
            }
        },0, 1000);
    }

    public void stopTimer(Activity activity) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public synchronized void pauseTracking(Activity activity) {
        paused = true;
    }

    public synchronized void resumeTracking(Activity activity) {
        paused = false;
    }

    public synchronized void setRecordedSeconds(long recordedSeconds) {
        this.recordedSeconds = recordedSeconds;
    }

}
