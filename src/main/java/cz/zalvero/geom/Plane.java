/*
 * Represents a plane by a normal n and offset d with n·p + d = 0. The three-point constructor
 * takes the cross product of two edge vectors as the normal and then scales n and d to unit
 * length. The normal-and-offset constructor keeps the given values unscaled. getZ solves the
 * equation for z at a given x and y.
 */
package cz.zalvero.geom;

import javax.vecmath.Point3d;

/**
 * A plane in 3D space given by its normal vector n and the coefficient d (n . x + d = 0).
 */
public class Plane {
	protected double n[];
	protected double d;

	public Plane() {
	}

	public Plane(double p1[], double p2[], double p3[]) {
		if (p1.length != 3) {
			throw new IllegalArgumentException("The first point has not three coordinates.");
		}
		if (p2.length != 3) {
			throw new IllegalArgumentException("The second point has not three coordinates.");
		}
		if (p3.length != 3) {
			throw new IllegalArgumentException("The third point has not three coordinates.");
		}
		// Edge vectors from p1 to p2 and from p1 to p3; the normal's direction follows the order
		// of the points.
		double v1[] = new double[3];
		v1[0] = p2[0] - p1[0];
		v1[1] = p2[1] - p1[1];
		v1[2] = p2[2] - p1[2];
		double v2[] = new double[3];
		v2[0] = p3[0] - p1[0];
		v2[1] = p3[1] - p1[1];
		v2[2] = p3[2] - p1[2];
		n = new double[3];
		n[0] = v1[1] * v2[2] - v2[1] * v1[2];
		n[1] = -v1[0] * v2[2] + v2[0] * v1[2];
		n[2] = v1[0] * v2[1] - v2[0] * v1[1];
		// d makes p1 satisfy the equation; since n is perpendicular to both edges, p2 and p3
		// satisfy it too.
		d = -(n[0] * p1[0] + n[1] * p1[1] + n[2] * p1[2]);
		normalize();
	}

	public Plane(Point3d p1, Point3d p2, Point3d p3) {
		this(new double[] { p1.getX(), p1.getY(), p1.getZ() }, new double[] { p2.getX(), p2.getY(), p2.getZ() },
				new double[] { p3.getX(), p3.getY(), p3.getZ() });
	}

	public Plane(double normal[], double offset) {
		if (normal.length != 3)
			throw new IllegalArgumentException("The normal vector has not three components.");
		this.n = new double[] { normal[0], normal[1], normal[2] };
		this.d = offset;
	}

	/**
	 * Dividing d along with n leaves the plane unchanged; collinear points give length 0 and NaN
	 * values.
	 */
	public void normalize() {
		double length = Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
		n[0] /= length;
		n[1] /= length;
		n[2] /= length;
		d /= length;
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Example from main: normal (1,2,3), d 4 at (0.1, 0.2) gives (-4 - 0.1 - 0.4) / 3 = -1.5; a
	 * plane with n[2] = 0 gives an infinite or NaN result.
	 */
	public double getZ(double x, double y) {
		return (-d - n[0] * x - n[1] * y) / n[2];
	}

	public static void main(String args[]) throws Exception {
		double p1[] = { 1.0, -6.0, 0.0 };
		double p2[] = { -4.0, 2.0, -2.0 };
		double p3[] = { -2.0, 4.0, 1.0 };
		Plane pl = new Plane(p1, p2, p3);
		System.out.println(pl.getZ(1.0, -6.0) + " ... 0");
		System.out.println(pl.getZ(-4.0, 2.0) + " ... -2");
		System.out.println(pl.getZ(-2.0, 4.0) + " ... 1");
		double normal[] = { 1.0, 2.0, 3.0 };
		pl = new Plane(normal, 4.0);
		System.out.println(pl.getZ(0.1, 0.2) + " ... -1.5");
	}
}
