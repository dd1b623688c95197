/*
 * Fills the 3x3 strain transform from the angle held by the base class, which calls updateMatrix
 * on construction and again whenever setAngle changes the angle.
 */
package cz.zalvero.fem;

public class WallStrainTransformMatrix extends WallTransformMatrix {

	public WallStrainTransformMatrix(double angle) {
		super(angle);
	}

	@Override
	protected void updateMatrix() {
		double a = getAngle();
		// Calculate cos and sin of the angle
		double c = Math.cos(a);
		double s = Math.sin(a);
		// Calculate elements
		double cc = c * c;
		double ss = s * s;
		double cs = c * s;
		// Fill matrix
		setValue(0, 0, cc);
		setValue(0, 1, ss);
		setValue(0, 2, cs);
		setValue(1, 0, ss);
		setValue(1, 1, cc);
		setValue(1, 2, -cs);
		// The third (shear) row carries the factor 2 on c*s; angle 0 gives c=1 and s=0, so the
		// matrix is the identity.
		setValue(2, 0, -2.0 * cs);
		setValue(2, 1, 2.0 * cs);
		setValue(2, 2, cc - ss);
	}

}
