/*
 * Checks the linear algebra classes. Determinants of 2 by 2 matrices must be right with and
 * without a row swap, in Matrix and in AugmentedGaussElimination. A matrix times its inverse must
 * give the identity. Conjugate gradients and Gauss elimination must agree on a symmetric system
 * with zero residual. The solver must reject non-square and singular matrices with their own
 * exceptions.
 */
package cz.zalvero.matrix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MatrixTest {

	@Test
	void determinantKeepsItsSignWithAndWithoutRowSwaps() throws Exception {
		// 3·2 − 1·1 = 5, and 48·54 − 48·52 = 2592 − 2496 = 96.
		assertEquals(5, new Matrix(2, 2, new double[] {3, 1, 1, 2}).determinant(), 1e-12);
		assertEquals(96, new Matrix(2, 2, new double[] {48, 48, 52, 54}).determinant(), 1e-9);
		// A zero in the first pivot forces a row swap, and the swap must flip the sign to give −1.
		assertEquals(-1, new Matrix(2, 2, new double[] {0, 1, 1, 0}).determinant(), 1e-12);
		AugmentedGaussElimination augmented = new AugmentedGaussElimination();
		// The left half is [[3,1],[1,2]] with the identity beside it. Forward elimination alone
		// must already yield the determinant 5.
		augmented.forward(new double[][] {{3, 1, 1, 0}, {1, 2, 0, 1}});
		assertEquals(5, augmented.getDeterminant(), 1e-12);
	}

	@Test
	void inverseTimesMatrixIsIdentity() throws Exception {
		// A symmetric matrix with a dominant diagonal, so it is invertible.
		Matrix a = new Matrix(3, 3, new double[] {4, 1, 2, 1, 5, 3, 2, 3, 6});
		Matrix product = Matrix.multiply(a, a.invert());
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(i == j ? 1 : 0, product.getValue(i, j), 1e-12);
	}

	@Test
	void iterativeAndDirectSolversFindTheSameRoots() throws Exception {
		// Symmetric and positive definite, as conjugate gradients requires.
		Matrix a = new Matrix(3, 3, new double[] {4, 1, 0, 1, 3, 1, 0, 1, 2});
		Vector b = new Vector(new double[] {1, 2, 3});
		double[] direct = new GaussElimination().solve(a, b).getArray();
		double[] iterative = new ConjugateGradients(1e-12, 10).solve(a, b).getArray();
		assertArrayEquals(direct, iterative, 1e-9);
		// The largest residual of the direct solution must be zero within 1e-12.
		assertEquals(0, LinearEquationSolver.calculateResiduals(a, b, new Vector(direct)).getExtremValue(), 1e-12);
		// the default tolerance 0 stops once the residual is exactly zero, also at the starting guess (2, 1)
		Matrix identity = new Matrix(2, 2);
		identity.identity();
		assertArrayEquals(new double[] {1, 2}, new ConjugateGradients().solve(identity, new Vector(new double[] {1, 2})).getArray());
		assertArrayEquals(new double[] {2, 1}, new ConjugateGradients().solve(identity, new Vector(new double[] {2, 1})).getArray());
	}

	@Test
	void solverRejectsNonSquareAndSingularSystems() {
		Vector b = new Vector(new double[] {1, 2});
		// Matrix(2, 3) is not square. In [[1,2],[2,4]] the second row is twice the first, so the
		// determinant is 1·4 − 2·2 = 0.
		assertThrows(NoSquareMatrixException.class, () -> new GaussElimination().solve(new Matrix(2, 3), b));
		assertThrows(UnsolvableException.class,
				() -> new GaussElimination().solve(new Matrix(2, 2, new double[] {1, 2, 2, 4}), b));
	}
}
