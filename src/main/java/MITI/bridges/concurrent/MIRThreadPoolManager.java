package MITI.bridges.concurrent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

/**
 * Runs batches of tasks on a fixed number of worker threads, named after the pool, and waits for
 * each batch. The threads are kept between batches (so a session a thread bound stays its own) and
 * end when idle. A task that throws counts as done; its own isSuccessful tells the caller.
 */
public class MIRThreadPoolManager {
    private final String name;
    private final MIRLogger logger;
    private final ThreadPoolExecutor pool;
    private boolean displayProgress = true;

    public MIRThreadPoolManager(String name, int threads, MIRLogger logger) {
        this.name = name;
        this.logger = logger;
        AtomicInteger count = new AtomicInteger();
        // A thread count below 1 would make ThreadPoolExecutor throw, so at least one thread is
        // kept. The unbounded queue holds tasks beyond the thread count, so submit never rejects.
        pool = new ThreadPoolExecutor(Math.max(1, threads), Math.max(1, threads), 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive after the caller returns.
            t.setDaemon(true);
            return t;
        });
        // Idle threads, core ones included, end after 10 seconds.
        pool.allowCoreThreadTimeOut(true);
    }

    public void setDisplayProgress(boolean displayProgress) {
        this.displayProgress = displayProgress;
    }

    /**
     * The number of worker threads an option value asks for: a positive number as given, else
     * the number of processors (or 1 when singleThreadDefault is set).
     */
    public static int computeWorkerThreadsCount(String value, boolean singleThreadDefault) {
        try {
            // Null becomes "" and fails to parse. For example, " 4 " gives 4, while "0", "-2" and
            // "abc" give the default.
            int n = Integer.parseInt(value == null ? "" : value.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // not a number: the default below
        }
        return singleThreadDefault ? 1 : Runtime.getRuntime().availableProcessors();
    }

    public void invokeTasks(Collection<Task> tasks) {
        if (tasks.isEmpty()) {
            return;
        }
        List<Future<?>> futures = new ArrayList<>();
        for (Task task : tasks) {
            futures.add(pool.submit(task::call));
        }
        int done = 0;
        // Waits in submission order, so one slow early task holds back the progress count even
        // when later tasks have finished.
        for (Future<?> f : futures) {
            try {
                // A task's exception arrives wrapped in ExecutionException; it is logged at debug
                // level and the task still counts as done.
                f.get();
            } catch (Exception e) {
                BLIB.DBG_DEBUG.log(logger, e, name + ": " + e);
            }
            done++;
            if (displayProgress) {
                BLIB.STS_TASKS_PROGRESS.log(logger, name, done, futures.size());
            }
        }
    }
}
