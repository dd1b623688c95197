package cz.zalvero.spatialdistribution;

import java.awt.geom.Rectangle2D;

/**
 * Circle model.
 *
 */
public class Circle {
    /** Count of segments of the region. */
    public static int REGION_SEGMENT_COUNT = 10;

    /** The x coordinate of the circle centre. */
    private double x;
    /** The y coordinate of the circle centre. */
    private double y;
    /** The radius of the circle. */
    private double radius;

    /**
     * Returns true if this circle and the other circle intersect.
     *
     * @param other the other circle
     * @return true if this circle and the other circle intersect
     */
    public boolean intersects(Circle other) {
        // Touching circles, where the distance equals the sum of the radii, count as intersecting.
        return distanceTo(other) <= (other.radius + radius);
    }

    /**
     * Returns the distance to the other circle.
     *
     * @param other the other circle
     * @return the distance to the other circle
     */
    public double distanceTo(Circle other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    /**
     * Returns the area of the circle with the radius assigned to this instance.
     *
     * @return the area of the circle
     */
    public double getArea() {
        return getArea(radius);
    }

    /**
     * Returns the area of the circle.
     *
     * @param r the radius of the circle
     * @return the area of the circle
     */
    public static double getArea(double r) {
        return Math.PI * r * r;
    }

    /**
     * Adds the points of a regular polygon approximating this circle to the region and closes it.
     *
     * @param region the region to be assembled
     */
    public void assembleRegion(Region region) {
        // Angular step of the polygon: with 10 segments each vertex is 36 degrees apart, starting
        // at angle 0 on the positive x side.
        double a = 2.0 * Math.PI / REGION_SEGMENT_COUNT;
        double angle;
        for (int i = 0; i < REGION_SEGMENT_COUNT; i++) {
            angle = i * a;
            region.addPoint(x + radius * Math.cos(angle), y + radius * Math.sin(angle));
        }
        // The polygon is inscribed in the circle, so its area is slightly below the circle's area.
        region.closePath();
    }

    /**
     * Returns the radius.
     *
     * @return the radius
     */
    public double getRadius() {
        return radius;
    }

    /**
     * Returns x coordinate.
     *
     * @return x coordinate
     */
    public double getX() {
        return x;
    }

    /**
     * Returns y coordinate.
     *
     * @return y coordinate
     */
    public double getY() {
        return y;
    }

    /**
     * Sets the radius.
     *
     * @param radius the radius
     */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Sets x coordinate.
     *
     * @param x x coordinate
     */
    public void setX(double x) {
        this.x = x;
    }

    /**
     * Sets y coordinate.
     *
     * @param y y coordinate
     */
    public void setY(double y) {
        this.y = y;
    }

    /**
     * Returns the bounds of this circle.
     *
     * @return the bounds of this circle
     */
    public Rectangle2D getBounds() {
        double x0 = x - radius;
        double y0 = y - radius;
        double d = 2.0 * radius;
        return new Rectangle2D.Double(x0, y0, d, d);
    }
}
