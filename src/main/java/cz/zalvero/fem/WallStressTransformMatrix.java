/*
 * Fills the 3x3 stress transform from the base class angle, rebuilt on construction and on each
 * changed setAngle; here the factor 2 on c*s sits in the third column.
 */
package cz.zalvero.fem;

public class WallStressTransformMatrix extends WallTransformMatrix {

	public WallStressTransformMatrix(double angle) {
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
		setValue(0, 2, 2.0 * cs);
		setValue(1, 0, ss);
		setValue(1, 1, cc);
		setValue(1, 2, -2.0 * cs);
		// For any angle, this matrix equals the transpose of the strain transform at the negated
		// angle.
		setValue(2, 0, -cs);
		setValue(2, 1, cs);
		setValue(2, 2, cc - ss);
	}

}
