/*
 * Tracks a current shear modulus that starts at its initial value. Each updateState recomputes it
 * from the normal strains and the crack and crush flags. It then lowers the modulus so that
 * modulus times shear strain does not exceed the strength.
 */
package cz.zalvero.fem;

public class ShearStateParameters {

	private double initialModulusG;
	private double initialShearStrength;
	
	private double modulusG;
	private double strength;

	public ShearStateParameters(double initialModulusG, double initialShearStrength) {
		this.initialModulusG = initialModulusG;
		this.initialShearStrength = initialShearStrength;
		modulusG = initialModulusG;
		strength = initialShearStrength;
	}
	
	public void updateState(
			double strainX, double strainY, double shearStrain,
			boolean cracked, boolean crushed)
	{
		double strain = Math.max(strainX, strainY);
		// Biaxial compression restores the full modulus, and crushing sets it to zero. An
		// uncracked state scales it by the retention factor of the larger normal strain. A cracked
		// state that is not crushed keeps the previous modulus.
		if (strainX < 0 && strainY < 0) {
			modulusG = initialModulusG;
		} else if (crushed) {
			modulusG = 0.;
		} else if (!cracked) {
			modulusG = initialModulusG * ShearRetentionFunction.getValue(strain);
		}
		double currentShearStress = Math.abs(modulusG * shearStrain);
		// Limits the shear stress to the strength.
		if (currentShearStress > strength) {
			// With a non-negative strength, a zero shear strain gives zero stress and never
			// reaches this division.
			modulusG = strength / Math.abs(shearStrain);
		}
	}
	
	public double getModulus() {
		return modulusG;
	}
}
