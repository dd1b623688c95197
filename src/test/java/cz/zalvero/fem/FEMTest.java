/*
 * Runs the fem programs that write tab-separated diagrams into the folder fem, reads them back and
 * checks their shape: peak force, near-linear rise, dissipated energy and final force. The last
 * test builds a linear wall model directly and compares it with the formula for a bar. The folder
 * has to exist before any program writes to it, so it is created once before all tests.
 */
package cz.zalvero.fem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cz.zalvero.matrix.Vector;

/**
 * The jobs of the fem package: the programs write their diagrams into the folder fem.
 */
class FEMTest {

	/**
	 * Expected peak forces are a strength times AREA, e.g. 2.317e6 × 0.1 = 231700 in tension and
	 * -2.55e7 × 0.1 = -2.55e6 in compression; compressive values are negative.
	 */
	static final double F_T = 2.317e6, F_C = -2.55e7, G_F = 57.93, AREA = 0.1;

	@BeforeAll
	static void createFolder() throws Exception {
		// This does not fail if the folder already exists, so repeated runs reuse it.
		Files.createDirectories(Path.of("fem"));
	}

	/** @return the displacement and the x (or y) force on the right edge of each row */
	static double[][] diagram(String name, int forceColumn) throws Exception {
		// Column 0 is the displacement, and the force is the sum of two columns two apart: with
		// forceColumn 3, columns 3 and 5 are added.
		List<double[]> rows = Files.readAllLines(Path.of("fem", name)).stream()
				.map(l -> l.split("\t")).map(c -> new double[] {Double.parseDouble(c[0]),
						Double.parseDouble(c[forceColumn]) + Double.parseDouble(c[forceColumn + 2])})
				.collect(Collectors.toList());
		return rows.toArray(new double[0][]);
	}

	/**
	 * Returns the row with the largest absolute force, so in compression it finds the most
	 * negative force; the strict comparison keeps the earliest row on ties.
	 */
	static int peak(double[][] rows) {
		int peak = 0;
		for (int i = 0; i < rows.length; i++)
			if (Math.abs(rows[i][1]) > Math.abs(rows[peak][1]))
				peak = i;
		return peak;
	}

	@Test
	void femMainRunsTheShearTestOfOneSofteningElement() throws Exception {
		FEM.main(new String[0]);
	}

	@Test
	void testingWallRisesPeaksAndSoftens() throws Exception {
		// The reaction is read from column 2 of diagram.txt, and that file is expected to hold
		// 5000 rows.
		FEM.testingWall(2, 1);
		List<String> lines = Files.readAllLines(Path.of("fem", "diagram.txt"));
		double[] reaction = lines.stream().mapToDouble(l -> Double.parseDouble(l.split("\t")[2])).toArray();
		assertEquals(5000, reaction.length);
		assertEquals(0, reaction[0], 1e-9);
		int peak = 0;
		for (int i = 0; i < reaction.length; i++)
			if (reaction[i] > reaction[peak])
				peak = i;
		// The peak must be positive and fall strictly between row 10 and row 4000, so the diagram
		// must rise first and must not peak at the very end.
		assertTrue(reaction[peak] > 0 && peak > 10 && peak < 4000);
		assertTrue(reaction[reaction.length - 1] < 0.5 * reaction[peak]);
	}

	@Test
	void tensionDiagramPeaksAtTheStrengthAndDissipatesTheFractureEnergy() throws Exception {
		QuadrilateralWallElementChecker.saveTensionDiagram(0.1);
		double[][] rows = diagram("tensionDiagram.txt", 3);
		int peak = peak(rows);
		// The tolerance is 1 % of 231700, i.e. 2317.
		assertEquals(F_T * AREA, rows[peak][1], 0.01 * F_T * AREA);
		// about linear up to the peak
		assertEquals(rows[peak][1] / rows[peak][0], rows[peak / 2][1] / rows[peak / 2][0], 0.02 * rows[peak][1] / rows[peak][0]);
		// Trapezoid rule over force against displacement; the area must match G_F × AREA = 5.793
		// within 2 %.
		double energy = 0;
		for (int i = 1; i < rows.length; i++)
			energy += 0.5 * (rows[i][1] + rows[i - 1][1]) * (rows[i][0] - rows[i - 1][0]);
		assertEquals(G_F * AREA, energy, 0.02 * G_F * AREA);
		assertEquals(0, rows[rows.length - 1][1]);
	}

	@Test
	void compressionDiagramPeaksAtTheStrengthAndSoftensToNothing() throws Exception {
		QuadrilateralWallElementChecker.saveCompressionDiagram(0.1);
		double[][] rows = diagram("compressionDiagram.txt", 3);
		int peak = peak(rows);
		// The tolerance is 1 % of 2.55e6, i.e. 25500; the expected value is negative.
		assertEquals(F_C * AREA, rows[peak][1], 0.01 * -F_C * AREA);
		// at the peak strain e_c = -0.003 of the 0.1 long element
		assertEquals(-0.0003, rows[peak][0], 0.00003);
		// This accepts a residual of up to 1 in force units, where the tension test demands an
		// exact zero.
		assertEquals(0, rows[rows.length - 1][1], 1);
	}

	@Test
	void shearDiagramRisesAndThenSoftens() throws Exception {
		QuadrilateralWallElementChecker.saveShearDiagram(0.1);
		double[][] rows = diagram("shearDiagram.txt", 4);
		int peak = peak(rows);
		// The force halfway to the peak must be positive, and the peak must not be the last row,
		// so some softening follows it.
		assertTrue(rows[peak / 2][1] > 0 && peak < rows.length - 1);
		assertTrue(rows[rows.length - 1][1] < 0.9 * rows[peak][1]);
	}

	@Test
	void cyclicDiagramCracksInTensionAndCarriesNothingAfterwards() throws Exception {
		QuadrilateralWallElementChecker.saveCyclicDiagram(0.1);
		double[][] rows = diagram("cyclicDiagram.txt", 3);
		// Both start at 0, so maximum is never negative and minimum never positive.
		double maximum = 0, minimum = 0;
		for (double[] row : rows) {
			maximum = Math.max(maximum, row[1]);
			minimum = Math.min(minimum, row[1]);
		}
		assertEquals(F_T * AREA, maximum, 0.01 * F_T * AREA);
		// The compressive force must exceed the tensile strength force in size.
		assertTrue(minimum < -F_T * AREA);
		assertEquals(0, rows[rows.length - 1][1]);
	}

	@Test
	void linearWallReactsAsABarInUniaxialTension() throws Exception {
		// Expected reaction E t h u / L = 30e9 × 0.2 × 1 × 1e-4 / 2 = 300000.
		double length = 2, height = 1, thickness = 0.2, modulusE = 30e9, u = 1e-4;
		Model model = new Model();
		RectangularWall wall = new RectangularWall(model, length, height, thickness,
				new IsotropicElasticMaterial(modulusE, 0.2), 4, 2);
		for (int j = 0; j <= 2; j++) {
			// The first flag holds every node of column 0, and the second flag holds only its
			// bottom node; column 4 gets only the first flag and a prescribed x displacement u.
			wall.getNode(0, j).setRestraints(true, j == 0);
			wall.getNode(4, j).setRestraints(true, false);
			wall.getNode(4, j).setDisplacementX(u);
		}
		model.initialize();
		model.step();

		double reaction = 0;
		for (int j = 0; j <= 2; j++)
			reaction += wall.getNode(4, j).getResultantX();
		assertEquals(modulusE * thickness * height * u / length, reaction, 1e-6 * reaction);
		// Node column 2 of 4 lies at x = 1, half of the length 2, so it moves u/2.
		assertEquals(u / 2, wall.getNode(2, 1).getDisplacementX(), 1e-12);
		// the free lateral contraction
		assertEquals(-0.2 * u / length * height, wall.getNode(4, 2).getDisplacementY(), 1e-12);
		// Element column 3 spans x from 1.5 to 2, so its centre at local (0, 0) lies at x = 1.75
		// and moves 1.75 / 2 × u = 7u/8.
		Vector centre = wall.getElement(3, 1).getDisplacementVector(new Point(0, 0));
		assertEquals(7 * u / 8, centre.getValue(0), 1e-12);
	}
}
