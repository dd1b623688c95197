package cz.zalvero.spatialdistribution;

/**
 * Returns the local spacing for node generation at a point; the units follow the coordinates.
 */
public abstract class SizeFunction {

    /**
     * Gets the size at given point.
     *
     * @param x the X coordinate of the point.
     * @param y the Y coordinate of the point.
     * @return the size at the point.
     */
    public abstract double getSize(double x, double y);
}
