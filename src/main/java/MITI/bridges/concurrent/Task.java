package MITI.bridges.concurrent;

/**
 * A unit of work run by MIRThreadPoolManager: call does the work, isSuccessful tells how it went.
 */
public interface Task {
    /**
     * Runs on a pool thread; an exception it throws is logged by the manager and counted as done.
     */
    void call();

    boolean isSuccessful();
}
