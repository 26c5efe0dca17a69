/*
 * Runs onTick repeatedly on a java.util.Timer background thread, every period milliseconds after
 * an initial delay, until stop is called.
 */
package com.caldevan.device;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PeriodicTask {
    private long period;

    Timer timer = null;

    public PeriodicTask(long period) {
        this.period = period;
    }

    public long getPeriod() {
        return period;
    }

    protected abstract void onTick();

    public void start(long initDelay) {
        // Restarting cancels the old timer first, so one task never ticks from two timers; stop
        // does nothing when no timer is running.
        if (timer != null) stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTick();
            }
        }, initDelay, period);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
