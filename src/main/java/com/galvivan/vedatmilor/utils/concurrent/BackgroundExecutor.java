package com.galvivan.vedatmilor.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/** A small pool of threads for work off the UI thread. */
@Singleton
public class BackgroundExecutor implements Executor {
    private final ExecutorService _pool = Executors.newFixedThreadPool(2);

    @Inject
    public BackgroundExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        _pool.execute(command);
    }
}
