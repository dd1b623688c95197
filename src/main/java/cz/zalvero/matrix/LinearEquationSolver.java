/*
 * Gives linear solvers a common entry point: subclasses implement solve on a raw augmented array,
 * while solve(Matrix, Vector) checks the shapes, builds [A|b] and wraps the result. Subclasses
 * call checkSize and checkValue as shared guards, and calculateResiduals with the private timing
 * helpers measures duration and accuracy for a random system built in main.
 */
package cz.zalvero.matrix;

public abstract class LinearEquationSolver
{

//////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////

  /**
   * Solves the equation Ax = b for x.
   *
   * @param augmentedMatrix The augmented matrix [A|b] with n rows and m=n+k columns where k >= 1.
   * @return The vector x.
   *
   * @throws UnsolvableException If the system has no solution.
   */
  public abstract double[] solve(double[][] augmentedMatrix)
      throws UnsolvableException;

//////////////////////////////////////////////////////////////////////////////

  /**
   * Check the size of the given augmented matrix.
   * 
   * @param augmentedMatrix To be tested matrix.
   */
  public static void checkSize(double[][] augmentedMatrix)
  {
    int n = augmentedMatrix.length;
    // The column count is read from the first row, so at least one row is needed; for n=3 only m=4
    // passes, m=3 means no right side and m=5 too many.
    int m = augmentedMatrix[0].length;
    if (m < n+1)
      throw new IllegalArgumentException("Missing right side vector.");
    else
      if (m > n+1)
        throw new IllegalArgumentException("Exactly one right side vector needed.");
  }
  
//////////////////////////////////////////////////////////////////////////////

  public static void checkValue(double value) throws UnsolvableException
  {
    // A nonzero value divided by zero gives Infinity, while 0/0 gives NaN; both are reported as
    // unsolvable.
    if (Double.isInfinite(value))
      throw new UnsolvableException("Too small denominator, division gives Infinity.");

    if (Double.isNaN(value))
      throw new UnsolvableException("Result of division is not-a-number.");
  }
  
//////////////////////////////////////////////////////////////////////////////

  public Vector solve(Matrix A, Vector b) throws MatrixException
  {
    final int n = A.getRowCount();
    final int m = b.getRowCount();

    // The square check runs before the row comparison, so a non-square A raises
    // NoSquareMatrixException even when the sizes also differ.
    if (!A.isSquare()) throw new NoSquareMatrixException();
    if (n != m)
      throw new IllegalArgumentException("Right side vector has wrong size (number of rows="
          + m + "). Must be compatible with the left side matrix (number of rows=" + n + ").");

    double[] values;
    values = solve(Matrix.augment(A, b).getValues());

    return new Vector(values);
  }

//////////////////////////////////////////////////////////////////////////////

  public static Vector calculateResiduals(Matrix A, Vector b, Vector x)
      throws MatrixException
  {
    Matrix solution;
    // Computes b - A x as -(A x) + b, so each entry is how far the solution misses its equation.
    solution = Matrix.multiply(A, x);
    solution.multiply(-1);
    solution.add(b);

    return solution.toVector();
  }

//////////////////////////////////////////////////////////////////////////////

  private static void timeWatch(LinearEquationSolver solver, Matrix A, Vector b)
      throws UnsolvableException, MatrixException
  {
    long start, end;

    // Only the solve call is timed, in wall-clock milliseconds; the residual check after it is not
    // included.
    start = System.currentTimeMillis();
    Vector x = solver.solve(A, b);
    end = System.currentTimeMillis();

    System.out.println("solver: "
        + solver.getClass().getSimpleName()
        + ", duration: " + (end-start) + " ms");

    Vector res = calculateResiduals(A, b, x);
    System.out.println("\textremResidual: " + res.getExtremValue());
  }

//////////////////////////////////////////////////////////////////////////////

  private static void timeWatch(LinearEquationSolver solver,
      int n, boolean makeItSymmetric)
      throws UnsolvableException, MatrixException
  {
    Matrix A = new Matrix(n, n);
    Vector b = new Vector(n);
    A.random();
    b.random();

    if (makeItSymmetric) A.symmetrize();

    timeWatch(solver, A, b);
  }

//////////////////////////////////////////////////////////////////////////////

  public static void main(String[] args) throws Exception
  {
    // n=3000 gives a 3000 by 3001 augmented array.
    final int n = 3000;

    timeWatch(new GaussElimination(), n, false);
  }

}
