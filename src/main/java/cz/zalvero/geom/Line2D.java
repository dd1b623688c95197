package cz.zalvero.geom;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The class is extended version of {@link java.awt.geom.Line2D.Double}.
 */
public class Line2D extends java.awt.geom.Line2D.Double {
	
	/** The constructor */
	public Line2D() {
		super();
	}
	
	/** The constructor */
	public Line2D(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}
	
	/** The constructor */
	public Line2D(Point2D p1, Point2D p2) {
		super(p1, p2);
	}
	
	/** The constructor */
	public Line2D(java.awt.geom.Line2D line) {
		super(line.getP1(), line.getP2());
	}
	
	/**
	 * Calculates the angle of the line.
	 * @param dx the x coordinate difference between points of the line
	 * @param dy the y coordinate difference between points of the line
	 * @param sin the value of sinus 
	 */
	public static double calculateAngle(double dx, double dy, double sin) {
		// C1 | C4    X >= 0
		if (dx >= 0) {
			return Math.asin(sin);
		// C2         X < 0   Y >= 0
		} else if (dy >= 0) {
			return Math.PI - Math.asin(sin);
		// C3         X < 0   Y < 0
		} else {
			return -Math.PI - Math.asin(sin);
		}
	}

	/**
	 * Calculates the angle of the line.
	 * @param dx the x coordinate difference between points of the line
	 * @param dy the y coordinate difference between points of the line
	 */
	public static double calculateAngle(double dx, double dy) {
		// A zero-length line gives h = 0, so the sine and the angle become NaN.
		double h = Math.sqrt(dx*dx + dy*dy);
		double sin = dy / h;
		return calculateAngle(dx, dy, sin);
	}

	/**
	 * Calculates the angle of the line.
	 * @param x1 the first point x
	 * @param y1 the first point y
	 * @param x2 the second point x
	 * @param y2 the second point y
	 */
	public static double calculateAngle(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		return calculateAngle(dx, dy);
	}

	//-------------------------------------------------------------------------

	public String toString() {
		String s = super.toString();
		s += "[x1="+getX1()+",y1="+getY1()+",x2="+getX2()+",y2="+getY2()+"]";
		return s;
	}
	
	/**
	 * @return the united bounds of both lines 
	 */
	public Rectangle2D createUnitedBounds(java.awt.geom.Line2D line) {
		return getBounds2D().createUnion(line.getBounds2D());
	}
	
	/**
	 * Tests if the specified line intersects the interior of this line extended to the united bounds of both lines.
	 * @param line is the specified line to compare
	 * @return <code>true</code> if the specified line intersects the extended line; <code>false</code> otherwise.
	 * @see #intersectsLine(java.awt.geom.Line2D)
	 */
	public boolean extendedIntersects(java.awt.geom.Line2D line) {
		Rectangle2D bounds = createUnitedBounds(line);
		// Extend this line to the rectangle bounds
		Line2D thisEx = (Line2D) clone();
		thisEx.maximalize(bounds);
		return thisEx.intersectsLine(line);
	}

	private static double determinant(double a, double b, double c, double d) {
		return (a * d - b * c);
	}

	/**
	 * Creates the intersection point of the specified two lines.
	 * @param x1 the x coordinate of the first point of the first line
	 * @param y1 the y coordinate of the first point of the first line
	 * @param x2 the x coordinate of the second point of the first line
	 * @param y2 the y coordinate of the second point of the first line
	 * @param x3 the x coordinate of the first point of the second line
	 * @param y3 the y coordinate of the first point of the second line
	 * @param x4 the x coordinate of the second point of the second line
	 * @param y4 the y coordinate of the second point of the second line
	 * @return the intersection point of the specified two lines; <code>null</code> if there is no intersection.
	 */
	public static Point2D createIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		Point2D.Double point = null;
		// Check intersection
		if (linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4)) {
			// Intersection by Cramer's rule; the denominator is zero only for parallel lines, which
			// linesIntersect has already ruled out unless the segments are collinear and overlap,
			// in which case the point is NaN or infinite.
			double det1 = determinant(x1, y1, x2, y2);
			double det2 = determinant(x3, y3, x4, y4);
			double denominator = determinant(x1 - x2, y1 - y2, x3 - x4, y3 - y4);
			double px = determinant(det1, x1 - x2, det2, x3 - x4) / denominator;
			double py = determinant(det1, y1 - y2, det2, y3 - y4) / denominator;
			point = new Point2D.Double(px, py);
		}
		return point;
	}

	/**
	 * Creates the intersection point of this line and the specified second line.
	 * @param x3 the x coordinate of the first point of the second line
	 * @param y3 the y coordinate of the first point of the second line
	 * @param x4 the x coordinate of the second point of the second line
	 * @param y4 the y coordinate of the second point of the second line
	 * @return the intersection point of the specified two lines; <code>null</code> if there is no intersection.
	 */
	public Point2D createIntersection(double x3, double y3, double x4, double y4) {
		return createIntersection(getX1(), getY1(), getX2(), getY2(), x3, y3, x4, y4);
	}

	/**
	 * Creates the intersection point of this line and the specified second line.
	 * @param line the specified second line
	 * @return the intersection point of the specified two lines; <code>null</code> if there is no intersection.
	 */
	public Point2D createIntersection(java.awt.geom.Line2D line) {
		return createIntersection(line.getX1(), line.getY1(), line.getX2(), line.getY2());
	}
	
	/**
	 * Creates the reflection point of the point by a line
	 * @param x1 the x coordinate of the first point of the line
	 * @param y1 the y coordinate of the first point of the line
	 * @param x2 the x coordinate of the second point of the line
	 * @param y2 the y coordinate of the second point of the line
	 * @param x the specified point x
	 * @param y the specified point y
	 * @return the reflection point by a line; <code>null</code> if the line has zero length.
	 */
	public static Point2D createReflection(double x1, double y1, double x2, double y2, double x, double y) {
		Point2D.Double point = null;
		// Check the line has a nonzero length
		double dx = (x2 - x1);
		double dy = (y2 - y1);
		double dd = Math.hypot(dx, dy);
		if (dd > 0) {
			double s = dy / dd;
			double c = dx / dd;
			// t is the distance from point 1 along the unit direction to the foot of the
			// perpendicular; the mirror image is 2 * foot - point.
			double t = (x - x1) * c + (y - y1) * s;
			// Example: line (0,0)-(1,0) and point (2,3) give t = 2, foot (2,0), reflection (2,-3).
			double xr = -x + 2 * x1 + 2 * c * t;
			double yr = -y + 2 * y1 + 2 * s * t;
			point = new Point2D.Double(xr, yr);
		}
		return point;
	}

	/**
	 * Creates the reflection point of the point by this line
	 * @param x the specified point x
	 * @param y the specified point y
	 * @return the reflection point by this line.
	 */
	public Point2D createReflection(double x, double y) {
		return createReflection(getX1(), getY1(), getX2(), getY2(), x, y);
	}

	/**
	 * Creates the reflection point of the point by this line
	 * @param pt the specified point
	 * @return the reflection point by this line.
	 */
	public Point2D createReflection(Point2D pt) {
		return createReflection(pt.getX(), pt.getY());
	}
	
	//-------------------------------------------------------------------------

	public static Point2D createProjection(double x1, double y1, double x2, double y2, double x, double y) {
		Point2D.Double point = null;
		// Check the line has a nonzero length
		double dx = (x2 - x1);
		double dy = (y2 - y1);
		double dd = Math.hypot(dx, dy);
		if (dd > 0) {
			double s = dy / dd;
			double c = dx / dd;
			double t = (x - x1) * c + (y - y1) * s;
			// Example: line (0,0)-(1,0) and point (2,3) give (2,0).
			double xr = x1 + c * t;
			double yr = y1 + s * t;
			point = new Point2D.Double(xr, yr);
		}
		return point;
	}

	/**
	 * Creates the projection point of the point by this line
	 * @param x the specified point x
	 * @param y the specified point y
	 * @return the projection point by this line.
	 */
	public Point2D createProjection(double x, double y) {
		return createProjection(getX1(), getY1(), getX2(), getY2(), x, y);
	}

	/**
	 * Creates the projection point of the point by this line
	 * @param pt the specified point
	 * @return the projection point by this line.
	 */
	public Point2D createProjection(Point2D pt) {
		return createProjection(pt.getX(), pt.getY());
	}

	//-------------------------------------------------------------------------
	
	/**
	 * Returns an indicator of where the specified line is located with respect to this line.
	 * @param line the specified line
	 * @return an integer that indicates the position of the specified line with respect this line.
	 * <ul>
	 * 	<li>If the first end point has the indicator -1 and the second +1, the return value will be 3.</li>
	 * 	<li>If the first end point has the indicator +1 and the second -1, the return value will be -3.</li>
	 * 	<li>Otherwise the return value is the sum of the indicators of both end points.</li>
	 * </ul>
	 * @see #relativeCCW(java.awt.geom.Point2D)
	 */
	public int relativeCCWSeg(java.awt.geom.Line2D line) {
		int ccw1 = relativeCCW(line.getP1());
		int ccw2 = relativeCCW(line.getP2());
		// The -1/+1 and +1/-1 pairs would sum to 0 like two collinear points, so they map to 3 and
		// -3 to show the segment crosses this line.
		if (ccw1 == -1 && ccw2 == +1) {
			return 3;
		} else if (ccw1 == +1 && ccw2 == -1) {
			return -3;
		} else {
			return ccw1 + ccw2;
		}
	}
	
	//-------------------------------------------------------------------------
	
	/**
	 * @return the slope of this line (K in linear equation k * x + q)
	 */
	public double getK() {
		// Vertical lines divide by zero and give an infinite or NaN slope, and then getQ and getY
		// are not finite either.
		return getDY() / getDX();
	}
	
	/**
	 * @return the intercept with the y axis of the line (Q in linear equation k * x + q)
	 */
	public double getQ() {
		return getY1() - getK()*getX1();
	}
	
	/**
	 * @param x the x coordinate
	 * @return the y coordinate of this line extended at the specified x
	 */
	public double getY(double x) {
		return getK() * x + getQ();
	}
	
	//-------------------------------------------------------------------------
	
	/**
	 * The x coordinate difference between points of this line
	 */
	public double getDX() {
		return this.getX2() - this.getX1();
	}
	
	/**
	 * The y coordinate difference between points of this line
	 */
	public double getDY() {
		return this.getY2() - this.getY1();
	}
	
	//-------------------------------------------------------------------------
	
	/**
	 * @return true if this line is horizontal.
	 */
	public boolean isHorizontal() {
		// Exact comparison: a line off by rounding error is neither horizontal nor vertical.
		return this.getDY() == 0;
	}
	
	/**
	 * @return true if this line is vertical.
	 */
	public boolean isVertical() {
		return this.getDX() == 0;
	}

	//-------------------------------------------------------------------------

	/**
	 * Calculates the length of the line.
	 * @param x1 the first point x
	 * @param y1 the first point y
	 * @param x2 the second point x
	 * @param y2 the second point y
	 */
	public static double calculateLength(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		return Math.hypot(dx, dy);
	}

	/**
	 * @param x1 the first point x
	 * @param y1 the first point y
	 * @param x2 the second point x
	 * @param y2 the second point y
	 * @return the sinus of the line.
	 */
	public static double calculateSinus(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double h = Math.hypot(dx, dy);
		// Zero-length lines give NaN here and in calculateCosinus.
		return dy / h;
	}

	/**
	 * @param x1 the first point x
	 * @param y1 the first point y
	 * @param x2 the second point x
	 * @param y2 the second point y
	 * @return the cosinus of the line.
	 */
	public static double calculateCosinus(double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double h = Math.hypot(dx, dy);
		return dx / h;
	}

	/**
	 * @return the sinus of this line.
	 */
	public double calculateSinus() {
		return calculateSinus(getX1(), getY1(), getX2(), getY2());
	}

	/**
	 * @return the cosinus of this line.
	 */
	public double calculateCosinus() {
		return calculateCosinus(getX1(), getY1(), getX2(), getY2());
	}

	/**
	 * @return the angle of this line.
	 */
	public double calculateAngle() {
		return calculateAngle(getX1(), getY1(), getX2(), getY2());
	}

	/**
	 * @return the length of this line
	 */
	public double calculateLength() {
		return calculateLength(getX1(), getY1(), getX2(), getY2());
	}

	//-------------------------------------------------------------------------

	/**
	 * Maximalize this line to the specified bounds.
	 * A more horizontal line is extended over the whole width of the bounds,
	 * a more vertical line over the whole height; the direction of the line is kept.
	 * @param rect is the specified rectangle bounds.
	 */
	public void maximalize(Rectangle2D rect) {
		double dx = getDX();
		double dy = getDY();
		// More horizontal line
		if (Math.abs(dx) > Math.abs(dy)) {
			boolean ascending = getX2() > getX1(); // orientation of this line along the x axis
			double ratio = dy / dx; // ratio of the slope of this line
			double intercept = getY1() - ratio * getX1(); // intercept with the y axis of this line
			// Ends on the left and right edges of the rect; the y values may fall outside it.
			double left   = rect.getX();
			double right  = left + rect.getWidth();
			double aLeft  = ratio * left + intercept;
			double aRight = ratio * right + intercept;
			
			// Keep the orientation of the line
			if (ascending) {
				setLine(left, aLeft, right, aRight);
			} else {
				setLine(right, aRight, left, aLeft);
			}
			
		// More vertical line
		} else {
			boolean ascending = getY2() > getY1(); // orientation of this line along the y axis
			double ratio = dx / dy; // inverse ratio of the slope of this line
			double intercept = getX1() - ratio * getY1(); // intercept with the x axis of this line
			// With a negative height, top lies below bottom, and the orientation check still uses
			// the original y order.
			double bottom  = rect.getY();
			double top     = bottom + rect.getHeight();
			double aBottom = ratio * bottom + intercept;
			double aTop    = ratio * top + intercept;
			
			// Keep the orientation of the line
			if (ascending) {
				setLine(aBottom, bottom, aTop, top);
			} else {
				setLine(aTop, top, aBottom, bottom);
			}
		}
	}

	//-------------------------------------------------------------------------
	
	public static void main(String[] args) {
		
		Line2D line2 = new Line2D(1,1, 3,2);
		Rectangle2D.Double rect = new Rectangle2D.Double(0,0,1,-2);
		line2.maximalize(rect);
		System.out.println(line2);
		System.out.println(rect);
		System.out.println("intersectsBounds: " + line2.intersects(rect));
		
		Line2D lineSeg = new Line2D(-1, -1, -2, 1);
		System.out.println("extendedIntersects: " + line2.extendedIntersects(lineSeg));
		System.out.println("relativeCCWSeg: " + line2.relativeCCWSeg(lineSeg));
		Point2D intersectionPoint = line2.createIntersection(lineSeg);
		System.out.println("intersectionPoint: " + intersectionPoint);
		double x = -2.5;
		double y = 0.0;
		Point2D reflection = createReflection(-1, -1, -2, 1, x, y);
		Point2D projection = createProjection(-1, -1, -2, 1, x, y);
		System.out.println("reflection: " + reflection);
		System.out.println("projection: " + projection);

		System.out.println("lineSeg=" + lineSeg);
		System.out.println("length=" + lineSeg.calculateLength());
		System.out.println("sinus=" + lineSeg.calculateSinus());
		System.out.println("cosinus=" + lineSeg.calculateCosinus());
		System.out.println("angle=" + lineSeg.calculateAngle());
	}
	
}
