package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

/**
 * Base of the inverse of a jacobian, sized as the jacobian and filled from it when created.
 */
public abstract class AbstractInverseJacobian extends Matrix {

	public AbstractInverseJacobian(Matrix jacobian) {
		super(jacobian.getRowCount(), jacobian.getColumnCount());
		// Runs from the superclass constructor, before subclass fields are initialised, so
		// overrides may use only the jacobian.
		fillMatrix(jacobian);
	}

	/**
	 * Clears the matrix; subclasses then set the inverse.
	 */
	protected void fillMatrix(Matrix jacobian) {
		// Overrides call this first so that unset cells are zero.
		clear();
	}

}
