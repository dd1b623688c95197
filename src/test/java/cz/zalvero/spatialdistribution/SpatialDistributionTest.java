/*
 * Tests the spatial distribution classes. Grains placed by CircleDistributor in a unit square must
 * have bounding-box centres inside it, must not overlap, and must each be drawn with one arc.
 * SpatialDistribution must give an edge no material once a node lies outside every region. The
 * mains of CircleDistributor and QuadraticSizeFunction must write their pictures. The cohesive
 * function integrals must match the trapezoid rule. The spring function of concrete must match the
 * material's strengths, displacements and fracture energy.
 */
package cz.zalvero.spatialdistribution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.Node;

class SpatialDistributionTest {

	/**
	 * Corners go counter-clockwise: (0,0), (1,0), (1,1), (0,1).
	 */
	static Polygon2D unitSquare() {
		Polygon2D square = new Polygon2D();
		square.addPoint(0, 0);
		square.addPoint(1, 0);
		square.addPoint(1, 1);
		square.addPoint(0, 1);
		return square;
	}

	@Test
	void circleDistributorPlacesSeparateGrainsInsideTheDomainAndDrawsEach(@TempDir Path dir) throws Exception {
		Polygon2D square = unitSquare();
		MaterialRegion domain = new MaterialRegion(new ConstantSizeFunction(0.01), new Material());
		domain.append(square, false);
		// Seed 5 makes the grain layout, and so the counts checked below, repeatable.
		CircleDistributor distributor = new CircleDistributor(0.05, 0.2, 4, new Random(5));
		distributor.generate(domain);

		MaterialRegion[] grains = distributor.assembleRegions();
		assertTrue(grains.length > 10);
		for (int i = 0; i < grains.length; i++) {
			Rectangle2D bounds = grains[i].getBounds2D();
			// Only the centre of each grain's bounding box is tested against the square, not the
			// whole grain.
			assertTrue(square.contains(bounds.getCenterX(), bounds.getCenterY()));
			for (int j = 0; j < i; j++) {
				// Each pair of grains is intersected as java.awt.geom.Area shapes. Any shared area
				// fails the test.
				Area overlap = new Area(grains[i]);
				overlap.intersect(new Area(grains[j]));
				assertTrue(overlap.isEmpty());
			}
		}

		Path file = dir.resolve("circles.eps");
		distributor.saveToEPS(file.toString());
		List<String> lines = Files.readAllLines(file);
		// Each grain must be drawn with exactly one arc operator, and the file must end with the
		// EPS end marker.
		assertEquals(grains.length, lines.stream().filter(l -> l.contains(" arc ")).count());
		assertEquals("%%EOF", lines.get(lines.size() - 1));
	}

	@Test
	void edgeWithANodeOutsideEveryRegionHasNoMaterial() {
		Polygon2D square = unitSquare();
		Material concrete = Material.createConcreteBilinear1(0.08);
		SpatialDistribution distribution = new SpatialDistribution(new Template(square, Template.createDomain(square, 0.1, concrete)));
		Node inside = new Node(0.5, 0.5);
		assertSame(concrete, distribution.getMaterial(new Edge(inside, new Node(0.6, 0.5))));
		// (5, 5) lies outside the unit square, so no material is returned, even though the other
		// node is inside.
		assertNull(distribution.getMaterial(new Edge(new Node(5, 5), inside)));
	}

	@Test
	void circleDistributorMainWritesCircles() throws Exception {
		CircleDistributor.main(new String[0]);
		assertTrue(Files.readAllLines(Path.of("circles.eps")).stream().anyMatch(l -> l.contains(" arc ")));
	}

	@Test
	void quadraticSizeFunctionMainMeshesAGradedSpecimen() throws Exception {
		QuadraticSizeFunction.main(new String[0]);
		assertTrue(Files.size(Path.of("mesh.txt")) > 0);
		for (String name : new String[] {"triangulatedMesh.eps", "quadrilateralMesh.eps"})
			assertTrue(Files.readAllLines(Path.of(name)).stream().anyMatch(l -> l.endsWith(" stroke")), name);
	}

	@Test
	void cohesiveFunctionIntegralsFollowTheTrapezoidRule() {
		// A single linear branch must integrate to exactly 1.
		assertEquals(1.0, new LinearCohesiveFunction().getNumericalIntegral(), 1e-12);
		PolygonalCohesiveFunction bilinear = PolygonalCohesiveFunction.createBilinear1();
		double integral = 0, x = 0, y = 1;
		// Integrates the polyline from (0, 1) through each vertex with trapezoids. Each step adds
		// the mean height times the width; a step from (0, 1) to (0.5, 0.5), for example, adds
		// 0.75 · 0.5 = 0.375.
		for (int i = 0; i < bilinear.getSegmentCount(); i++) {
			integral += 0.5 * (y + bilinear.getY(i)) * (bilinear.getX(i) - x);
			x = bilinear.getX(i);
			y = bilinear.getY(i);
		}
		assertEquals(integral, bilinear.getNumericalIntegral(), 1e-12);
		// The last vertex lies at zero height.
		assertEquals(0, y, 1e-12);
	}

	@Test
	void springFunctionOfConcreteDissipatesItsFractureEnergy() {
		double length = 0.004;
		Material concrete = Material.createConcreteBilinear1(0.08);
		PolygonalSpringFunction function = new PolygonalSpringFunction();
		function.assemble(concrete, length, length, 1.);
		// The SFDK string is tab-separated. Column 0 is the function tag, and columns 3 and 4 hold
		// comma-separated displacements u and forces f at matching indices.
		String[] columns = function.getSFDKString().split("\t");
		assertEquals("psf", columns[0]);
		double[] u = Arrays.stream(columns[3].split(",")).mapToDouble(Double::parseDouble).toArray();
		double[] f = Arrays.stream(columns[4].split(",")).mapToDouble(Double::parseDouble).toArray();
		double compliance = 1. / concrete.getStiffness(length, length, 1.);

		// f[0] must be the compressive force over the area, and the branch must pass through the
		// origin at index 2.
		assertEquals(concrete.getArea(length) * concrete.getCompressiveStrength(), f[0], 1e-6);
		assertEquals(0, u[2]);
		assertEquals(concrete.getArea(length) * concrete.getTensileStrength(), f[3], 1e-6);
		// f[3] is the tensile force, reached elastically, so u[3] must equal f[3] times the
		// compliance.
		assertEquals(f[3] * compliance, u[3], 1e-15);
		// the edge length cancels in the displacements of the elastic part
		assertEquals(u[3], concrete.getCriticalDisplacement(length / 2, length), 1e-15);
		assertEquals(u[1], concrete.getFlatDisplacement(length / 2, length), 1e-15);
		// the area under the softening branch without its elastic part
		double energy = 0;
		for (int i = 3; i < u.length - 1; i++) {
			// Subtracting f times the compliance removes the elastic displacement and leaves the
			// crack opening w. Trapezoids of f over w then add up the dissipated energy.
			double w0 = u[i] - f[i] * compliance;
			double w1 = u[i + 1] - f[i + 1] * compliance;
			energy += 0.5 * (f[i] + f[i + 1]) * (w1 - w0);
		}
		// The tolerance is relative: one part in a billion of the energy.
		assertEquals(concrete.getTensileDissipableEnergy(length), energy, 1e-9 * energy);
	}
}
