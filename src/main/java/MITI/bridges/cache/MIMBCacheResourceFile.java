package MITI.bridges.cache;

/**
 * One file kept in a bridge's cache.
 */
public class MIMBCacheResourceFile {
}
