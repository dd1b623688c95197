package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

/**
 * Base of the matrices that relate the stress to the strain at a material point.
 */
public abstract class AbstractStressStrainMatrix extends Matrix {

	public AbstractStressStrainMatrix(int rows, int cols) {
		// The cells are set by updateMatrix, not by this constructor.
		super(rows, cols);
	}

	/**
	 * Rebuilds the matrix from the state of the material point of the element.
	 */
	protected abstract void updateMatrix(AbstractElement element, MaterialPoint materialPoint);

	/**
	 * @return a new matrix rotated by the angle in radians; this one stays unchanged
	 */
	public abstract Matrix getTransformed(double angle);

}
