package cz.zalvero.matrix;

public class GaussElimination extends LinearEquationSolver
{
  /** The determinant of the matrix, available after forward elimination. */
  protected double determinant;
  /** The vector of main diagonal entries (pivots). */
  protected double[] pivots;

//////////////////////////////////////////////////////////////////////////////

  public double[] solve(double[][] A) throws UnsolvableException
  {
    checkSize(A);
    forward(A);
    // forward() changes A in place; backward() reads the reduced matrix it leaves behind.
    return backward(A);
  }

//////////////////////////////////////////////////////////////////////////////

  public double[] backward(double[][] A) throws UnsolvableException
  {
    final int n = A.length;
    final int m = A[0].length;
    final double[] x = new double[n];

    // Only the last row still carries its real pivot on the diagonal; it is divided here and
    // checked for Infinity or NaN.
    double xn = A[n-1][m-1] / A[n-1][n-1];
    checkValue(xn);
    x[n-1] = xn;

    for (int i=n-2; i >= 0; i--)
    {
      // Column m-1 holds the reduced right side; checkSize has made sure it is the only one.
      double sum = A[i][m-1];
      for (int p=i+1; p < n; p++)
      {
        sum -= A[i][p] * x[p];
      }
      x[i] = sum;
    }

    return x;
  }

//////////////////////////////////////////////////////////////////////////////

  public void forward(double[][] A) throws UnsolvableException
  {
    final int n = A.length;
    final int m = A[0].length;

    pivots = new double[n];
    // The last row is not normalized, so its entry here is 1; its real pivot stays in A[n-1][n-1].
    pivots[n-1] = 1.0;  // artificial pivot
    // Each row swap flips the sign of the determinant.
    determinant = 1;

    if (n == 0) return;

    for (int i=0; i < n-1; i++)  // stop before the last row (see pivots)
    {
      // Partial pivoting.
      double abs;
      double max = Math.abs(A[i][i]);
      int pivot = i;
      for (int k=i+1; k < n; k++)
      {
        abs = Math.abs(A[k][i]);
        if (max < abs)
        {
          max = abs;
          pivot = k;
        }
      }
      // Taking the largest magnitude keeps the multipliers at most 1; a zero column gives 0/0,
      // which is NaN, and checkValue throws.
      double pivot_new = A[pivot][i];
      if (pivot != i) determinant = -determinant;
      pivots[i] = pivot_new;  // save the new pivot to the pivots vector

      // Divide the pivot row by the pivot and swap it with row i,
      // starting from the diagonal.
      double value;
      for (int j=i; j < m; j++)
      {
        value = A[pivot][j] / pivot_new;
        checkValue(value);
        // The swap and the division happen in one pass: row i gets the divided pivot row, and the
        // pivot row gets the old row i.
        A[pivot][j] = A[i][j];
        A[i][j] = value;
      }

      // Do standard elimination.
      for (int k=i+1; k < n; k++)
      {
        for (int j=i+1; j < m; j++)
        {
          // A[k][i] is read as the multiplier but never cleared; backward() only reads entries at
          // or right of the diagonal.
          A[k][j] -= A[i][j] * A[k][i];
        }
      }
    }
    
    calculateDeterminant(A);
  }
  
//////////////////////////////////////////////////////////////////////////////

  protected void calculateDeterminant(double[][] A)
  {
    final int n = A.length;
    // The sign was set by the row swaps in forward().
    for (int i=0; i < n; i++)
    {
      determinant *= A[i][i] * pivots[i];
    }
  }

//////////////////////////////////////////////////////////////////////////////

  public double getDeterminant() {return determinant;}
  public double[] getPivots() {return pivots;}

}
