/*
 * Runs the spring network models through their mains in the working directory: three point
 * bending, wedge split, shrinkage and the bimaterial interface. It checks their files, the counts
 * of mass points and translational springs, the spring end indices and the boundary values of
 * chosen nodes. A missing or unknown model name must write nothing. The wedge split materials must
 * assemble spring functions. Mesher must reflect the outer grid nodes across the margin, reflect a
 * convex corner twice and mark the lone node in the narrow tab as fictive.
 */
package cz.zalvero.springnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.TriangulationDelaunay;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.PolygonalSpringFunction;
import cz.zalvero.spatialdistribution.Template;

/**
 * The specimen models run in the working directory, as their mains do.
 */
class SpringNetworkTest {

	/**
	 * Checks the files of a model and returns the rows of its mass points.
	 */
	static List<String[]> assertModel(String name) throws Exception {
		// The statistics, boundary and final pictures have fixed names, so each model run
		// overwrites the previous one's.
		for (String file : new String[] {name + ".model.fdk", name + ".settings.fdk", "springStatistics.txt",
				"boundary.txt", "final_triangulation.eps", "final_tesselation.eps", "final_composition.eps"})
			assertTrue(Files.size(Path.of(file)) > 0, file);
		List<String[]> massPoints = new ArrayList<String[]>();
		List<String[]> springs = new ArrayList<String[]>();
		List<String> lines = Files.readAllLines(Path.of(name + ".sfdk"));
		// The counts sit two lines below the >Model marker: mass points first, then translational
		// springs.
		String[] counts = lines.get(lines.indexOf(">Model") + 2).split("\t");
		for (String line : lines) {
			String[] columns = line.split("\t");
			// The second column tells rows apart: mp for a mass point, ts for a translational
			// spring.
			if (columns.length > 1 && columns[1].equals("mp"))
				massPoints.add(columns);
			else if (columns.length > 1 && columns[1].equals("ts"))
				springs.add(columns);
		}
		assertEquals(Integer.parseInt(counts[0]), massPoints.size());
		assertEquals(Integer.parseInt(counts[1]), springs.size());
		assertTrue(springs.size() > massPoints.size());
		for (String[] spring : springs)
			for (int column : new int[] {8, 9})
				assertTrue(Integer.parseInt(spring[column]) >= 0 && Integer.parseInt(spring[column]) < massPoints.size());
		return massPoints;
	}

	/** @return the mass point at the position: x, y, vx, vy, rx, ry, rvx, rvy */
	static String[] massPointAt(List<String[]> massPoints, double x, double y) {
		// Matches columns 8 and 9 against the position within 1e-9. The copy keeps the eight
		// columns from 8 on, so in the result index 2 is vx, 3 vy, 4 rx, 5 ry and 7 rvy.
		for (String[] massPoint : massPoints)
			if (Math.abs(Double.parseDouble(massPoint[8]) - x) < 1e-9 && Math.abs(Double.parseDouble(massPoint[9]) - y) < 1e-9)
				return Arrays.copyOfRange(massPoint, 8, 16);
		throw new AssertionError("No mass point at " + x + ", " + y);
	}

	@Test
	void threePointBendingHasItsSupportsAndLoadingNode() throws Exception {
		SpringNetwork.main(new String[] {"3pb", "0.01", "1"});
		List<String[]> massPoints = assertModel("threePointBending");
		// Both supports must have ry set to 1.
		assertEquals("1", massPointAt(massPoints, 0.32, -0.024)[5]);
		assertEquals("1", massPointAt(massPoints, 3.52, -0.024)[5]);
		String[] load = massPointAt(massPoints, 1.92, 0.664);
		// The loading node's vy to rvy must read -0.001, 1, 0, 0 and 1.
		assertEquals(Arrays.asList("-0.001", "1", "0", "0", "1"), Arrays.asList(load).subList(3, 8));
	}

	@Test
	void wedgeSplitPullsItsAnchorsApart() throws Exception {
		SpringNetwork.main(new String[] {"ws", "0.01"});
		List<String[]> massPoints = assertModel("wedgeSplit");
		// rx and ry must both be 1 at the node near (0.22, 0).
		assertEquals(Arrays.asList("1", "1"), Arrays.asList(massPointAt(massPoints, 0.22, 0.001)).subList(4, 6));
		// The left anchor lies 0.02 from x = 0.2 along a direction 5 degrees (π/36) off the
		// horizontal, so x ≈ 0.2 − 0.019924 = 0.180076. The right anchor mirrors it about x =
		// 0.22.
		double anchorX = 0.2 - 0.02 * Math.cos(Math.PI / 36);
		// The two anchors get vx of opposite signs, pulling them apart.
		assertEquals("-0.001", massPointAt(massPoints, anchorX, 0.54)[2]);
		assertEquals("0.001", massPointAt(massPoints, 0.44 - anchorX, 0.54)[2]);
	}

	@Test
	void shrinkageKeepsBothMeasuringNodes() throws Exception {
		SpringNetwork.main(new String[] {"shrink", "0.01"});
		List<String[]> massPoints = assertModel("shrinkage");
		// vy is "0.0" at the left measuring node and "0.001" at the right one, compared as text.
		assertEquals("0.0", massPointAt(massPoints, 0, 0.08)[3]);
		assertEquals("0.001", massPointAt(massPoints, 0.48, 0.08)[3]);
		assertTrue(Files.size(Path.of("circles.eps")) > 0);
	}

	@Test
	void bimaterialInterfaceSavesUnderItsOwnName() throws Exception {
		// Removing the wedge split output first means its absence afterwards shows the bimaterial
		// run wrote only under its own name.
		Files.deleteIfExists(Path.of("wedgeSplit.sfdk"));
		BimaterialInterface.main(new String[0]);
		assertModel("bimaterialInterface");
		assertFalse(Files.exists(Path.of("wedgeSplit.sfdk")));
	}

	@Test
	void withoutAKnownModelNothingIsWritten() throws Exception {
		File folder = new File(".").getAbsoluteFile();
		// The latest modification time in the working directory. The pause puts any later write
		// after this time.
		long before = Arrays.stream(folder.listFiles()).mapToLong(File::lastModified).max().orElse(0);
		Thread.sleep(10);
		SpringNetwork.main(new String[0]);
		// A call with no arguments and a call with an unknown model name must both return without
		// writing any file.
		SpringNetwork.main(new String[] {"beam"});
		assertEquals(before, Arrays.stream(folder.listFiles()).mapToLong(File::lastModified).max().orElse(0));
	}

	@Test
	void wedgeSplitMaterialsAssembleTheirSpringFunctions() {
		for (Material material : new Material[] {WedgeSplit.getConcrete(), WedgeSplit.getSteel(),
				WedgeSplit.getConcreteSteelInterface()}) {
			PolygonalSpringFunction function = new PolygonalSpringFunction();
			function.assemble(material, 0.01, 0.01, 1.);
			assertTrue(function.getSFDKString().startsWith("psf"));
		}
	}

	@Test
	void meshReflectsBoundaryAndCornerNodesAndSignsOrphans() throws Exception {
		// a unit square with a narrow tab on its top
		Polygon2D margin = new Polygon2D();
		double[][] points = {{0, 0}, {1, 0}, {1, 1}, {0.55, 1}, {0.55, 1.3}, {0.45, 1.3}, {0.45, 1}, {0, 1}};
		for (double[] point : points)
			margin.addPoint(point[0], point[1]);
		Template template = new Template(margin, Template.createDomain(margin, 0.2, Material.createSteel(0.1)));
		Mesher mesher = new Mesher(template);
		Random random = new Random(1);
		// A 5 by 5 grid inside the square, each node shifted by up to 0.04. Seed 1 keeps the
		// shifts repeatable.
		for (double x = 0.1; x < 1; x += 0.2)
			for (double y = 0.1; y < 1; y += 0.2)
				mesher.addNode(new Node(x + 0.04 * random.nextDouble(), y + 0.04 * random.nextDouble()));
		// Rows of outer nodes below the square, above it and above the tab. x within 0.1 of 0.5 is
		// skipped, where the tab rises.
		for (double x = -0.15; x < 1.2; x += 0.2)
			for (double y : new double[] {-0.15, 1.15, 1.45})
				if (Math.abs(x - 0.5) > 0.1)
					mesher.addNode(new Node(x + 0.04 * random.nextDouble(), y));
		// Outer columns left and right of the square.
		for (double y = 0.05; y < 1; y += 0.2) {
			mesher.addNode(new Node(-0.15, y + 0.04 * random.nextDouble()));
			mesher.addNode(new Node(1.15, y + 0.04 * random.nextDouble()));
		}
		Node orphan = new Node(0.5, 1.25);
		mesher.addNode(orphan);
		assertFalse(orphan.isFictive());

		mesher.mesh(true);
		// After meshing, the node in the tab must be marked fictive.
		assertTrue(orphan.isFictive());

		// the outer nodes of the grid, each reflected across its nearest side
		Node[] boundaryNodes = mesher.getBoundaryNodes();
		// A 5 by 5 grid has 25 − 9 = 16 nodes on its outer ring.
		assertEquals(16, boundaryNodes.length);
		List<Node> corners = Arrays.asList(mesher.getCornerNodes());
		for (int i = 0; i < 3; i++)
			assertTrue(corners.contains(mesher.getCornerNode(i)));
		TriangulationDelaunay triangulation = mesher.getTriangulation();
		for (Node node : boundaryNodes) {
			assertFalse(node.isFictive());
			// Corner nodes are skipped here, since a convex corner has two reflections, checked
			// below.
			if (corners.contains(node))
				continue;
			Line2D.Double line = new Line2D.Double();
			// ptDistSq fills line with the nearest side of the margin. The node's reflection
			// across that side must be present in the triangulation.
			margin.ptDistSq(node.getX(), node.getY(), line);
			Point2D reflection = new cz.zalvero.geom.Line2D(line).createReflection(node.getX(), node.getY());
			assertTrue(triangulation.has(reflection.getX(), reflection.getY()), node.toString());
		}
		// a convex corner gets both of its reflections
		Node corner = mesher.getCornerNode(0);
		// The test takes corner 0 to be the one beside the sides x = 0 and y = 0. Its reflections
		// across them are (−x, y) and (x, −y), and exactly two nodes must match.
		assertTrue(Arrays.stream(triangulation.getNodes()).filter(n -> n.distanceTo(-corner.getX(), corner.getY()) < 1e-12
				|| n.distanceTo(corner.getX(), -corner.getY()) < 1e-12).count() == 2);
	}
}
