package MITI.bridges.bridgelib;

import java.util.ArrayList;
import java.util.List;

/**
 * A point of a diagram, in pixels.
 */
public class Point2D {

    private int x;
    private int y;

    public Point2D(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * The line points of a presentation element as text: "x,y" pairs joined by ';'.
     */
    public static String encodeLinePoints(List points) {
        StringBuilder sb = new StringBuilder();
        for (Object o : points) {
            // Every element must be a Point2D; anything else throws ClassCastException.
            Point2D p = (Point2D) o;
            // The separator goes only between pairs: one point gives "3,4" and an empty list gives
            // "".
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(p.x).append(',').append(p.y);
        }
        return sb.toString();
    }

    /**
     * The points of a text made by encodeLinePoints; pairs that are not two numbers are skipped.
     */
    public static ArrayList<Point2D> decodeLinePoints(String text) {
        ArrayList<Point2D> points = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return points;
        }
        // For "1,2;a,3;4" only (1,2) is kept: "a" is not a number and "4" has no y. Extra parts,
        // as in "1,2,9", are ignored.
        for (String pair : text.split(";")) {
            String[] xy = pair.split(",");
            try {
                points.add(new Point2D(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // not a point
            }
        }
        return points;
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
