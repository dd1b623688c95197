package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

/**
 * Base of the matrices that rotate stress or strain vectors.
 */
public abstract class AbstractTransformMatrix extends Matrix {

	public AbstractTransformMatrix(int rows, int cols) {
		// The subclass chooses the size and fills the rotation.
		super(rows, cols);
	}

}
