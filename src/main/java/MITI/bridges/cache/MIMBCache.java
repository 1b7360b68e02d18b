package MITI.bridges.cache;

/**
 * The cache of a bridge's downloaded files and imported models.
 */
public class MIMBCache {
}
