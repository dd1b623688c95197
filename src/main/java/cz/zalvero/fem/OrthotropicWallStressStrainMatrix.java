/*
 * Builds the plane-stress matrix of an orthotropic wall point from the material constants and
 * rotates it when the material angle is nonzero. updateMatrix casts both the element and the
 * point's material, so it throws ClassCastException for anything other than a WallElement with an
 * OrthotropicElasticMaterial.
 */
package cz.zalvero.fem;

public class OrthotropicWallStressStrainMatrix extends WallStressStrainMatrix {

	@Override
	protected void updateMatrix(AbstractElement element, MaterialPoint materialPoint) {
		WallElement wallElement = (WallElement) element;
		OrthotropicElasticMaterial orthotropicMaterial = (OrthotropicElasticMaterial) materialPoint.getMaterial();
		assembleMatrix(wallElement, orthotropicMaterial);
		// The order matters: assembleMatrix starts with clear() and refills every entry, so a
		// rotation done before it would be wiped out.
		transform(wallElement, orthotropicMaterial);
	}
	
	protected void transform(WallElement element, OrthotropicElasticMaterial orthotropicMaterial) {
		double angle = orthotropicMaterial.getAngle();
		if (angle != 0.) {
			replaceBy(getTransformed(angle));
		}
	}

	protected void assembleMatrix(WallElement element, OrthotropicElasticMaterial orthotropicMaterial) {
		clear();

		double E1 = orthotropicMaterial.getModulusE1();
		double E2 = orthotropicMaterial.getModulusE2();
		double mu12 = orthotropicMaterial.getRatioMu12();
		double mu21 = orthotropicMaterial.getRatioMu21();
		if (element.isMode(WallElement.PLANE_STRESS)) {
			// With mu12 = 0.2 and mu21 = 0.1, coeff is 1 / 0.98, about 1.0204. The shear term at
			// (2,2) is G, unscaled. A mode that is neither of the two checked ones leaves the
			// matrix cleared.
			double coeff = 1. / (1. - mu12*mu21);
			setValue(0, 0, coeff * E1);
			setValue(0, 1, coeff * E1 * mu21);
			setValue(1, 0, coeff * E2 * mu12);
			setValue(1, 1, coeff * E2);
			setValue(2, 2, orthotropicMaterial.getModulusG());
		} else if (element.isMode(WallElement.PLANE_STRAIN)) {
			throw new RuntimeException("Plane strain is not yet implemented.");
		}
	}

}
