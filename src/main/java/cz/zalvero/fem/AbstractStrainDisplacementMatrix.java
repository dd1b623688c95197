package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

/**
 * Base of the matrices that give the strain from the node displacements; filled from the global
 * derivative matrix of the shape functions when created.
 */
public abstract class AbstractStrainDisplacementMatrix extends Matrix {

	public AbstractStrainDisplacementMatrix(int rows, int cols, Matrix derivativeMatrix) {
		super(rows, cols);
		// Runs during construction, before subclass field initialisers, so overrides may use only
		// the argument.
		fillMatrix(derivativeMatrix);
	}

	/**
	 * Clears the matrix; subclasses then set the cells that the derivatives fill.
	 */
	protected void fillMatrix(Matrix derivativeMatrix) {
		// Overrides call this first so that unset cells stay zero.
		clear();
	}

}
