/*
 * Static helpers for running work. execute hands a runnable to a process-wide pool with one thread
 * per available processor. startTimer runs a single runnable every 2000 ms, starting immediately,
 * until stopTimer cancels it.
 */
package org.opencv.admin.task;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    private static ExecutorService executor = Executors.newFixedThreadPool(cpuCount);

    static Timer timer = null;
    static final long PERIOD_MS = 2000;

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Timer startTimer(final Runnable runnable) {
        // Only one timer exists at a time; a second call returns the running timer and ignores the
        // runnable it was given.
        if (timer != null)
            return timer;
        else {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runnable.run();
                }
            };
            timer.scheduleAtFixedRate(timerTask, 0, PERIOD_MS);
        }

        return timer;
    }


    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so that the next startTimer schedules a new timer.
            timer = null;
        }
    }

}
