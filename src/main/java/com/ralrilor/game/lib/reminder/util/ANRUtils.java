/*
 * Runs submitted tasks one at a time on a single background thread, shared through a lazily
 * created singleton.
 */
package com.ralrilor.game.lib.reminder.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ANRUtils {
    private static ANRUtils anrUtil;
    /**
     * Holds at most 20 waiting tasks; when the queue is full, DiscardPolicy silently drops new
     * ones.
     */
    public final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1,
            100L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(20),
            new ThreadPoolExecutor.DiscardPolicy());

    public static ANRUtils getInstance() {
        if (anrUtil == null) {
            synchronized (ANRUtils.class) {
                if (anrUtil == null) {
                    anrUtil = new ANRUtils();
                }
            }
        }
        return anrUtil;
    }

    private ANRUtils() {
    }

    public void execute(Runnable runnable) {
        // The wrapper catches any Throwable, so a failing task cannot end the worker thread; a
        // null runnable is skipped.
        threadPoolExecutor.execute(() -> {
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
