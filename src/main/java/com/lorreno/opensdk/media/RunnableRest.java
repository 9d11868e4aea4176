package com.lorreno.opensdk.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The player's task queues: the tasks of one key (a play window's "{handle}PlayWindow") run one
 * after another on that key's thread. A task learns through getBreakPoint whether a stop (kind
 * STRAGET_STOP) or an uninit (kind 0) was queued on its key after it, and then gives up.
 */
public abstract class RunnableRest implements Runnable {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final Map<String, ExecutorService> QUEUES = new ConcurrentHashMap<>();
    private static final Map<String, Long> STOPPED_AT = new ConcurrentHashMap<>();
    private static final ThreadLocal<String> CURRENT_KEY = new ThreadLocal<>();

    /** The sequence number this task was queued under, handed to run(long). */
    private volatile long queuedAt = -1;

    public abstract void run(long breakPointTime);

    @Override
    public void run() {
        run(queuedAt < 0 ? SEQUENCE.get() : queuedAt);
    }

    /**
     * Queues task on key's thread. kind 0 (uninit) and 2 (stop) break the tasks queued before;
     * delay is in milliseconds.
     */
    public static void addTask(final Runnable task, final String key, int kind, final int delay) {
        final long seq = SEQUENCE.incrementAndGet();
        if (task instanceof RunnableRest) {
            ((RunnableRest) task).queuedAt = seq;
        }
        if (kind == 0 || kind == 2) {
            STOPPED_AT.put(key, seq);
        }
        ExecutorService queue = QUEUES.computeIfAbsent(key, k -> {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "LCOpenSDK-" + k);
                t.setDaemon(true);
                return t;
            });
            executor.allowCoreThreadTimeOut(true);
            return executor;
        });
        queue.execute(() -> {
            CURRENT_KEY.set(key);
            try {
                if (delay > 0) {
                    Thread.sleep(delay);
                }
                task.run();
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            } finally {
                CURRENT_KEY.remove();
            }
        });
    }

    /** True when a stop or uninit was queued on the running task's key after breakPointTime. */
    public static boolean getBreakPoint(long breakPointTime) {
        String key = CURRENT_KEY.get();
        if (key == null) {
            return false;
        }
        Long stoppedAt = STOPPED_AT.get(key);
        return stoppedAt != null && stoppedAt > breakPointTime;
    }
}
