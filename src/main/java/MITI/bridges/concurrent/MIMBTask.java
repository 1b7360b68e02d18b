package MITI.bridges.concurrent;

/**
 * A task that runs a sub-bridge on a file.
 */
public class MIMBTask {
}
