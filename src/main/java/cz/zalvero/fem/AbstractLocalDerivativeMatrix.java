package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

/**
 * Base of the matrices of shape function derivatives in local coordinates; subclasses fill them.
 */
public abstract class AbstractLocalDerivativeMatrix extends Matrix {

	public AbstractLocalDerivativeMatrix(int rows, int cols) {
		// The subclass chooses the size and fills the cells.
		super(rows, cols);
	}

}
