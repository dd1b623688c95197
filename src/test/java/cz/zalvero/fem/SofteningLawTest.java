/*
 * Checks the softening laws piece by piece: the exponential crack opening law and its energy, the
 * bisection for the crack width, and Crack along elastic, softening and open tension and along
 * compressive peak, secant unloading and crushing. It also checks how lateral compression lowers
 * tensile strength, and the shear modulus of ShearStateParameters and of the material built at a
 * point of a test element.
 */
package cz.zalvero.fem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SofteningLawTest {

	/**
	 * E_C and W_D are negative because compressive strains and displacements are negative in
	 * Crack.
	 */
	static final double E = 3.032e10, MU = 0.2, F_T = 2.317e6, F_C = -2.55e7, G_F = 57.93, E_C = -0.003, W_D = -0.0005;

	static double relative(double x) {
		return ExponentialCrackOpeningFunction.getRelativeValueOfCohesiveStress(x);
	}

	@Test
	void exponentialLawFallsFromOneToZeroAtTheCriticalWidth() {
		assertEquals(1, relative(0), 1e-12);
		assertEquals(0, relative(1), 1e-12);
		// Exactly zero, from the early return for widths of 1 and more.
		assertEquals(0, relative(2));
		assertTrue(relative(0.1) > relative(0.2));
		// Midpoint rule with 10000 intervals over [0, 1]. Since w_c = 5.14 G_F / F_T, the product
		// equals G_F exactly when the integral is 1/5.14.
		double integral = 0;
		for (int i = 0; i < 10000; i++)
			integral += relative((i + 0.5) / 10000) / 10000;
		double criticalWidth = ExponentialCrackOpeningFunction.getCriticalCrackWidth(G_F, F_T);
		// the area under the law is the fracture energy
		assertEquals(G_F, integral * F_T * criticalWidth, 0.01 * G_F);
	}

	@Test
	void crackWidthMeetsTheBandStrain() {
		double width = 1e-4, peakStrain = F_T / E, band = 0.1;
		// peakStrain = 2.317e6 / 3.032e10 ≈ 7.64e-5, so elastic ≈ 7.64e-5 × 0.1 / 1e-4 ≈ 0.0764.
		double elastic = peakStrain * band / width;
		// At or below the elastic width the early return gives exactly 0.
		assertEquals(0, ExponentialCrackOpeningFunction.findRelativeCrackWidth(0.5 * elastic, peakStrain, width, band));
		double t = 0.3;
		double x = ExponentialCrackOpeningFunction.findRelativeCrackWidth(t, peakStrain, width, band);
		// After 100 bisection halvings the residual of the band equation is far below 1e-12.
		assertEquals(t, x + elastic * relative(x), 1e-12);
		// Beyond 1 the cohesive stress is 0, so x = 1.5 solves x + elastic × 0 = 1.5, and the
		// bisection closes in on the upper end.
		assertEquals(1.5, ExponentialCrackOpeningFunction.findRelativeCrackWidth(1.5, peakStrain, width, band), 1e-12);
	}

	static Crack crack() {
		// The plane strain modulus is passed as E / (1 - MU²).
		Crack crack = new Crack(E, E / (1 - MU * MU), F_T, F_C, G_F, E_C, W_D);
		crack.setBandWidth(0.1);
		return crack;
	}

	@Test
	void crackIsElasticThenSoftensThenOpens() {
		Crack crack = crack();
		double denominator = 1 - MU * MU;
		double strain = 0.5 * F_T / E;
		// At half the strength strain the state stays elastic, so the boundary stress is the
		// elastic E × strain.
		crack.updateState(E, strain, strain, E * strain, 0, denominator, 0);
		assertEquals(E * strain, crack.getBoundaryStress(strain));
		assertFalse(crack.isBoundaryOverstepped(strain) || crack.isOriented() || crack.isCracked());

		// Twice the strength strain oversteps the boundary and orients the crack, and the softened
		// stress lies between 0 and F_T.
		strain = 2 * F_T / E;
		crack.updateState(E, strain, strain, E * strain, 0, denominator, 0);
		assertTrue(crack.isBoundaryOverstepped(strain) && crack.isOriented());
		assertTrue(crack.getBoundaryStress(strain) < F_T && crack.getBoundaryStress(strain) > 0);
		assertFalse(crack.isCracked());

		// The band elongation 0.01 × 0.1 = 0.001 is several times the critical width 5.14 × 57.93
		// / 2.317e6 ≈ 1.29e-4.
		double secant = crack.getBoundaryStress(strain) / strain;
		strain = 0.01;
		crack.updateState(secant, strain, strain, secant * strain, 0, denominator, 0);
		assertTrue(crack.isCracked());
		assertEquals(0, crack.getBoundaryStress(strain));
	}

	@Test
	void lateralCompressionLowersTheTensileStrengthDownToAFifth() {
		// The coefficient is 1 at a negative ratio, 0.6 at 0.5 and 0.2 at 1.5, the lowest value
		// here.
		TensionStateParameters tension = new TensionStateParameters(E, E, F_T, G_F);
		assertEquals(1, tension.getEffectiveCoefficient(-0.5));
		assertEquals(0.6, tension.getEffectiveCoefficient(0.5), 1e-12);
		assertEquals(0.2, tension.getEffectiveCoefficient(1.5));

		Crack crack = crack();
		double strain = 0.8 * F_T / E;
		// Alone, 80 % of the strength strain would stay below the strength; the overstep comes
		// from the compression ratio 0.5.
		crack.updateState(E, strain, strain, E * strain, F_C, 1 - MU * MU, 0.5);
		assertTrue(crack.isBoundaryOverstepped(strain));
	}

	@Test
	void compressionPeaksAtTheStrainOfThePeakAndIsCrushedBeyondTheSofteningDisplacement() {
		Crack crack = crack();
		// With eta = 1 the curve gives f_c (k - 1)/(k - 1) = F_C. The limit equals the peak strain
		// without passing it, so the crack is not oriented. E × E_C ≈ -9.1e7 lies below F_C, hence
		// the overstep.
		crack.updateState(E, E_C, E_C, E * E_C, 0, 1, 0);
		assertEquals(F_C, crack.getBoundaryStress(E_C), 1e-6);
		assertTrue(crack.isBoundaryOverstepped(E_C));
		assertFalse(crack.isOriented());
		// unloading follows the secant
		assertEquals(F_C / 2, crack.getBoundaryStress(E_C / 2), 1e-6);

		// softening = -0.003 - 0.0025 = -0.0055; relative stress 1 - (-0.0025 × 0.1)/(-0.0005) =
		// 0.5, which gives F_C/2.
		double softening = E_C + 0.5 * W_D / 0.1;
		crack.updateState(E, softening, softening, E * softening, 0, 1, 0);
		assertEquals(F_C / 2, crack.getBoundaryStress(softening), 1e-6);
		assertTrue(crack.isOriented() && !crack.isCracked());

		// crushed = -0.013, relative stress 1 - 2 = -1, clipped to 0, so the band counts as
		// cracked.
		double crushed = E_C + 2 * W_D / 0.1;
		crack.updateState(E, crushed, crushed, E * crushed, 0, 1, 0);
		assertEquals(0, crack.getBoundaryStress(crushed), 0);
		assertTrue(crack.isCracked());
	}

	@Test
	void shearModulusIsRetainedWithoutTensionReducedByItAndLimitedByTheStrength() {
		double modulusG = Material.getModulusG(E, MU);
		ShearStateParameters shear = new ShearStateParameters(modulusG, F_T);
		// Zero strains keep the full modulus; the third value -1e-3 with the first flag set caps
		// the modulus so that it times 1e-3 equals F_T; the second flag set drops it to 0.
		shear.updateState(0, 0, 0, false, false);
		assertEquals(modulusG, shear.getModulus());
		shear.updateState(5e-5, -1e-5, 1e-5, false, false);
		assertTrue(shear.getModulus() < modulusG);
		shear.updateState(5e-5, -1e-5, -1e-3, true, false);
		assertEquals(F_T, shear.getModulus() * 1e-3, 1e-6);
		shear.updateState(5e-5, -1e-5, 1e-5, false, true);
		assertEquals(0, shear.getModulus());

		// the softening material passes its strains on
		WallElement element = QuadrilateralWallElementChecker.createTestingElement(new Node(0, 0), new Node(1, 0),
				new Node(1, 1), new Node(0, 1), 1);
		// Both right nodes move half the strength strain along x, and the material built at the
		// local centre must have a lowered shear modulus that is still above 0.
		element.getNode(1).setDisplacementX(0.5 * F_T / E);
		element.getNode(2).setDisplacementX(0.5 * F_T / E);
		SofteningMaterial material = (SofteningMaterial) element.createMaterialPoint(new Point(0, 0)).getMaterial();
		assertTrue(material.getModulusG() < modulusG && material.getModulusG() > 0);
	}
}
