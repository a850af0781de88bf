package com.daltevex.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers for executors.
 */
public class ConcurrentUtils {

    private ConcurrentUtils() {
    }

    /**
     * Returns an executor with up to the given maximum number of daemon threads named after the
     * given name. Tasks wait in an unbounded queue, which never fills, so the pool starts a thread
     * for each task until it has the maximum number; when the core number is below the maximum,
     * idle threads end after a minute.
     */
    public static ExecutorService newFixedThreadPool(final String name, int corePoolSize, int maximumPoolSize) {
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, Math.max(1, maximumPoolSize), 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        executor.allowCoreThreadTimeOut(corePoolSize < executor.getMaximumPoolSize());
        executor.setCorePoolSize(executor.getMaximumPoolSize());
        return executor;
    }
}
