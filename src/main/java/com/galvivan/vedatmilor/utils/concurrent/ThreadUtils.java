/*
 * Detects the main thread by comparing loopers. runOnUiThread runs work inline on the main thread
 * and posts it to a main-looper Handler from any other thread.
 */
package com.galvivan.vedatmilor.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Tells the main thread and runs work on it. */
@Singleton
public class ThreadUtils {
    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            // On the main thread the work finishes before the call returns; when posted, it runs
            // later.
            runnable.run();
        } else {
            _handler.post(runnable);
        }
    }
}
