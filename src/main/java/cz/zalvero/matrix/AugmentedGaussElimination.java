package cz.zalvero.matrix;

public class AugmentedGaussElimination
{
  /** The determinant of the matrix, available after forward elimination. */
  protected double determinant;
  /** The vector of main diagonal entries (pivots). */
  protected double[] pivots;

//////////////////////////////////////////////////////////////////////////////

  public double[][] solve(double[][] A) throws UnsolvableException
  {
    // Works in place: forward() overwrites A with the reduced matrix, so backward() must get that
    // same array.
    forward(A);
    return backward(A);
  }

//////////////////////////////////////////////////////////////////////////////

  public double[][] backward(double[][] A) throws UnsolvableException
  {
    final int n = A.length;
    final int m = A[0].length;
    final double[][] x = new double[n][m-n];

    // Every column j >= n is its own right side; k indexes the matching column of x, so x has m-n
    // columns.
    for (int j=n, k=0; j < m; j++, k++)
    {
      // The last row was never divided by its pivot in forward(), so it is divided here; every
      // other row already has a unit diagonal.
      double xnj = A[n-1][j] / A[n-1][n-1];
      LinearEquationSolver.checkValue(xnj);
      x[n-1][k] = xnj;

      for (int i=n-2; i >= 0; i--)
      {
        // Rows above the last have a diagonal of exactly 1 after forward(), so no division is
        // needed.
        double sum = A[i][j];
        for (int p=i+1; p < n; p++)
        {
          sum -= A[i][p] * x[p][k];
        }
        x[i][k] = sum;
      }
    }

    return x;
  }

//////////////////////////////////////////////////////////////////////////////

  public void forward(double[][] A) throws UnsolvableException
  {
    final int n = A.length;
    final int m = A[0].length;

    pivots = new double[n];
    // The last row is not normalized, so its factor is 1; the real last pivot stays on A[n-1][n-1]
    // for the determinant.
    pivots[n-1] = 1.0;  // artificial pivot
    // Each row swap flips the sign of the determinant.
    determinant = 1;

    if (n == 0) return;

    // The last row has no rows below it to eliminate, so it is left undivided; backward() divides
    // it.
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
      double pivot_new = A[pivot][i];
      if (pivot != i) determinant = -determinant;
      pivots[i] = pivot_new;  // save the new pivot to the pivots vector

      // Divide the pivot row by the pivot and swap it with row i,
      // starting from the diagonal.
      double value;
      for (int j=i; j < m; j++)
      {
        value = A[pivot][j] / pivot_new;
        LinearEquationSolver.checkValue(value);
        // The old row i goes to the pivot row's place while the divided pivot row moves to row i;
        // one pass both swaps and normalizes.
        A[pivot][j] = A[i][j];
        A[i][j] = value;
      }

      // Do standard elimination.
      for (int k=i+1; k < n; k++)
      {
        for (int j=i+1; j < m; j++)
        {
          // A[k][i] is never zeroed but is still read as the multiplier; columns at or left of i
          // below the diagonal keep stale values.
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
      // Each diagonal entry is 1 except the last, so the product is the pivots times A[n-1][n-1].
      determinant *= A[i][i] * pivots[i];
    }
  }

//////////////////////////////////////////////////////////////////////////////

  public double getDeterminant() {return determinant;}
  public double[] getPivots() {return pivots;}

//////////////////////////////////////////////////////////////////////////////

  public static void main(String[] args) throws Exception
  {

  }

}
