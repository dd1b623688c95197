/*
 * Checks the EPS writer and the main methods that draw pictures. A Delaunay triangulation of 30
 * seeded random nodes is saved with Saver.saveToEPS, and its header and drawing operators are
 * counted. The mains of TriangulationDelaunay, Optimization and JunctionGraph run in the working
 * directory, and their files are checked for stroke lines. A Cell and a Triangle are checked for
 * area, convexity, containment and circumcircle.
 */
package cz.zalvero.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaverTest {

	/**
	 * Counts the lines that end in the given PostScript operator. Here " stroke" counts drawn
	 * edges and " fill" counts filled cells.
	 */
	static long count(List<String> lines, String operator) {
		return lines.stream().filter(l -> l.endsWith(operator)).count();
	}

	@Test
	void delaunayTriangulationSavedToEPSDrawsEachEdgeAndCellInItsBoundingBox(@TempDir Path dir) throws Exception {
		TriangulationDelaunay triangulation = new TriangulationDelaunay(-1, -1, 3, 3);
		// Seed 3 gives the same 30 nodes on every run, so the edge and cell counts are repeatable.
		Random random = new Random(3);
		for (int i = 0; i < 30; i++) {
			triangulation.addNode(new Node(random.nextDouble(), random.nextDouble()));
		}
		Path file = dir.resolve("triangulation.eps");
		Saver.saveToEPS(file.toString(), triangulation, 0.002, Color.BLACK, true, 160);

		List<String> lines = Files.readAllLines(file);
		assertEquals("%!PS-Adobe-3.0 EPSF-3.0", lines.get(0));
		// the bounds of the fictive nodes, 3 x 3, fill the 500 points of the longer side
		assertEquals("%%BoundingBox: 0 0 500 500", lines.get(1));
		// Each edge must be drawn with exactly one stroke and each cell with exactly one fill.
		assertEquals(triangulation.getEdgeCount(), count(lines, " stroke"));
		assertEquals(triangulation.getCellCount(), count(lines, " fill"));
	}

	@Test
	void triangulationDelaunayMainWritesTriangulationAndTessellation() throws Exception {
		// The main writes into the working directory, not into a temporary one, so the relative
		// paths below read its own output.
		TriangulationDelaunay.main(new String[0]);
		for (String name : new String[] {"triangulation.txt", "tessellation.txt"}) {
			assertTrue(Files.size(Path.of(name)) > 0, name);
		}
		for (String name : new String[] {"triangulation.eps", "tessellation.eps", "composition.eps"}) {
			assertTrue(count(Files.readAllLines(Path.of(name)), " stroke") > 0, name);
		}
	}

	@Test
	void optimizationMainWritesItsFourMeshes() throws Exception {
		cz.zalvero.graph.optimization.Optimization.main(new String[0]);
		for (String name : new String[] {"initial.eps", "triangulation.eps", "merged.eps", "quadrilateral.eps"}) {
			assertTrue(count(Files.readAllLines(Path.of(name)), " stroke") > 0, name);
		}
	}

	@Test
	void junctionGraphMainDrawsItsGraph() throws Exception {
		JunctionGraph.main(new String[0]);
		assertTrue(count(Files.readAllLines(Path.of("graph.eps")), " stroke") > 0);
	}

	@Test
	void cellAndTriangleProperties() throws Exception {
		Cell cell = new Cell(null);
		cell.addNode(new Node(-1, -1));
		cell.addNode(new Node(1, -1));
		cell.addNode(new Node(0, 0));
		cell.addNode(new Node(-1, 1));
		// The four nodes form an arrow with a notch at (0, 0). The shoelace cross terms are 2, 0,
		// 0 and 2, and half their sum is 2. The inner node makes the cell non-convex: (0.5, 0)
		// lies in the notch, while (-0.5, 0) lies inside.
		assertEquals(2.0, cell.getArea(), 1e-12);
		assertTrue(!cell.isConvex());
		assertTrue(cell.contains(new Node(-0.5, 0)));
		assertTrue(!cell.contains(new Node(0.5, 0)));

		Node a = new Node(0, 0), b = new Node(1, 2), c = new Node(0, 5);
		Triangle triangle = new Triangle(a, b, c, null, null, null);
		Node center = triangle.getCircumcircleCenter();
		// For a, b and c the circumcentre works out to (-2.5, 2.5) with radius about 3.54, so it
		// must be equally far from all three nodes.
		assertEquals(center.distanceTo(a), center.distanceTo(b), 1e-9);
		assertEquals(center.distanceTo(a), center.distanceTo(c), 1e-9);
		assertTrue(triangle.contains(new Node(0.5, 1.1)));
		// (10, 10) is about 14.6 from that centre, well outside the radius.
		assertTrue(!triangle.circumcircleContains(new Node(10, 10)));
	}
}
