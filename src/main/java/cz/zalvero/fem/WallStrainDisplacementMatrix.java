package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

/**
 * Builds the 3x8 strain-displacement matrix of a four-node wall element, two local displacement
 * columns (U, V) per node.
 */
public class WallStrainDisplacementMatrix extends AbstractStrainDisplacementMatrix {
	
	public WallStrainDisplacementMatrix(Matrix derivativeMatrix) {
		super(3, 8, derivativeMatrix);
	}

	/**
	 * Updates this matrix from the specified derivative matrix (the gradient matrix [b] of the shape function).
	 * @param derivativeMatrix the gradient matrix [b] of the shape function.
	 * 
	 */
	@Override
	protected void fillMatrix(Matrix derivativeMatrix) {
		// The base fill runs first; the loop then overwrites only the gradient cells, the rest
		// keep whatever the base left.
		super.fillMatrix(derivativeMatrix);
		// Fill the individual gradients to their intended places as follows...
		for (int row = 0; row < 4; row++) {
			int col1 = 2 * row + 0; // column of the first local coordinate (U)
			int col2 = 2 * row + 1; // column of the second local coordinate (V)

			// Fill the partial derivative
			// in the first row (first partial derivative per first local coordinate)
			setValue(0, col1, derivativeMatrix.getValue(0, row));
			// in the third row (the same partial derivative but per second local coordinate).
			setValue(2, col2, derivativeMatrix.getValue(0, row));

			// in the second row (second partial derivative per second local coordinate)
			setValue(1, col2, derivativeMatrix.getValue(1, row));
			// in the third row. The same partial derivative but per first local coordinate.
			setValue(2, col1, derivativeMatrix.getValue(1, row));
		}
	}

}
