/*
 * Checks the geometry classes on small hand-computed cases: line projection, reflection, length
 * and angle, polygon append and convex hull, polygon union with and without overlap, and planes
 * from three points or from coefficients.
 */
package cz.zalvero.geom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class GeometryTest {

	@Test
	void lineProjectsReflectsAndMeasures() {
		Line2D line = new Line2D(0, 0, 2, 2);
		// Projecting (2, 0) onto the diagonal through (0, 0) and (2, 2) gives (1, 1), and
		// reflecting it gives (0, 2).
		assertEquals(0, new Point2D.Double(1, 1).distance(line.createProjection(2, 0)), 1e-12);
		Point2D reflection = line.createReflection(2, 0);
		assertEquals(0, reflection.getX(), 1e-12);
		assertEquals(2, reflection.getY(), 1e-12);
		assertEquals(Math.sqrt(8), line.calculateLength(), 1e-12);
		assertEquals(Math.PI / 4, line.calculateAngle(), 1e-12);
	}

	@Test
	void appendedPolygonsWrapToTheirConvexHull() {
		Polygon2D p1 = new Polygon2D();
		p1.addPoint(0, 0);
		p1.addPoint(1, -1);
		p1.addPoint(1, 1);
		Polygon2D p2 = new Polygon2D();
		p2.addPoint(2, 0);
		p2.addPoint(3, -1);
		p2.addPoint(3, 1);
		Polygon2D appended = new Polygon2D(p1);
		appended.append(p2, true);
		assertEquals(6, appended.getPointCount());

		// The inner vertex (2, 0) drops out; the hull starts at the leftmost point and runs
		// counter-clockwise with y up.
		Polygon2D hull = appended.wrap();
		double[] x = new double[hull.getPointCount()];
		double[] y = new double[hull.getPointCount()];
		hull.getCoords(x, y);
		assertArrayEquals(new double[] {0, 1, 3, 3, 1}, x);
		assertArrayEquals(new double[] {0, -1, -1, 1, 1}, y);
		// no vertex of a segment is a corner
		assertEquals(0, polygon(0, 0, 1, 1).wrap().getPointCount());
	}

	/**
	 * Coordinates come in x, y pairs, so an odd count would index past the end.
	 */
	static Polygon2D polygon(double... coordinates) {
		Polygon2D polygon = new Polygon2D();
		for (int i = 0; i < coordinates.length; i += 2)
			polygon.addPoint(coordinates[i], coordinates[i + 1]);
		return polygon;
	}

	@Test
	void unionCoversBothPolygons() {
		Polygon2D left = polygon(0, 0, 1, -1, 1, 1);
		Polygon2D right = polygon(2, 0, 3, -1, 3, 1);
		Polygon2D disjoint = Polygon2D.union(left, right);
		// The point 1.5 lies in the gap between the triangles.
		assertTrue(disjoint.contains(0.8, 0) && disjoint.contains(2.8, 0) && !disjoint.contains(1.5, 0));
		// two closed triangles
		assertEquals(8, disjoint.getPointCount());

		Polygon2D overlapping = Polygon2D.union(polygon(0, 0, 2, 0, 2, 2, 0, 2), polygon(1, 1, 3, 1, 3, 3, 1, 3));
		// Two 2 × 2 squares overlap in a 1 × 1 square: 4 + 4 - 1 = 7. The absolute value ignores
		// the orientation sign.
		assertEquals(7, Math.abs(overlapping.getArea()), 1e-12);
		// (2.5, 0.5) lies in the notch outside both squares.
		assertTrue(overlapping.contains(0.5, 0.5) && overlapping.contains(2.5, 2.5) && !overlapping.contains(2.5, 0.5));
	}

	@Test
	void planeGoesThroughItsThreePoints() {
		Plane plane = new Plane(new double[] {1, -6, 0}, new double[] {-4, 2, -2}, new double[] {-2, 4, 1});
		assertEquals(0, plane.getZ(1, -6), 1e-9);
		assertEquals(-2, plane.getZ(-4, 2), 1e-9);
		assertEquals(1, plane.getZ(-2, 4), 1e-9);
		// This fits a x + b y + c z + d = 0: 0.1 + 0.4 + 3z + 4 = 0 gives z = -1.5.
		assertEquals(-1.5, new Plane(new double[] {1, 2, 3}, 4).getZ(0.1, 0.2), 1e-12);
	}
}
