/*
 * Maps a tensile strain to a shear retention factor clamped to [0, 1]. With the fixed reference
 * strain of 0, fc is 5.335 and B is 10.835.
 */
package cz.zalvero.fem;

public class ShearRetentionFunction {
	
	public static double getValue(double strain) {
		double referenceStrain = 0.;
		double fc = 7 + 333.*(referenceStrain - 0.005);
		double B = 10 - 167.*(referenceStrain - 0.005);
		double nv = 1.;
		// Without tensile strain the whole shear stiffness is retained.
		double value = 1.;
		if (strain > 0) {
			// A strain of 0.001 gives -ln(1 / 5.335) / 10.835, about 0.155.
			value = - nv * Math.log(1000 * strain / fc) / B;
		}
		
		if (value > 1.) {
			value = 1.;
		} else if (value < 0.) {
			value = 0.;
		}
		return value;
	}
	
}
