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
     * Returns an executor with the given core and maximum number of daemon threads named after
     * the given name; idle threads above the core number end after a minute. Tasks wait in an
     * unbounded queue.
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
        return new ThreadPoolExecutor(corePoolSize, Math.max(1, maximumPoolSize), 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
    }
}
