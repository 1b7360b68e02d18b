package MITI.bridges.bridgelib;

/**
 * A point of a diagram, in pixels.
 */
public class Point2D {
}
