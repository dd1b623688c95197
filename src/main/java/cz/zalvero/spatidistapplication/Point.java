package cz.zalvero.spatidistapplication;

/**
 * A point of a polygon in the XML file, given by its attributes x and y.
 */
public class Point {

	/**
	 * The coordinates.
	 */
	private double x, y;

	/**
	 * Creates a point at the origin.
	 */
	public Point() {
	}

	/**
	 * Coordinates are 0 until set.
	 */
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}
}
