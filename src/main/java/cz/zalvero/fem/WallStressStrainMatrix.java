/*
 * Abstract 3x3 stress-strain matrix whose values come from subclasses; getTransformed rotates it
 * by an angle using the strain transform.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

public abstract class WallStressStrainMatrix extends AbstractStressStrainMatrix {
	
	public WallStressStrainMatrix() {
		super(3, 3);
	}

	@Override
	public Matrix getTransformed(double angle) {
		WallStrainTransformMatrix transform = new WallStrainTransformMatrix(angle);
		Matrix transformT = Matrix.transpose(transform);
		// [transform]^T * [strainStress] * [transform]
		Matrix exp = Matrix.multiply(transformT, this);
		Matrix result = Matrix.multiply(exp, transform);
		return result;
	}

}
