/*
 * Solves one linear system, given as an augmented array [A|b], by conjugate gradients. solve
 * allocates the shared arrays roots, residuals and directions, then calls the helpers in a fixed
 * order: initialization sets the first residual and direction, and each pass calls alpha, updates
 * roots, then calls residuals, scalar and directions. The helpers read those fields and only the
 * first n columns of the array, so they work only after solve has set them up.
 */
package cz.zalvero.matrix;

public class ConjugateGradients extends LinearEquationSolver
{
  private double tolerance;
  private double multiplier;
  double[] roots;
  double[] residuals;
  double[] directions;
  
//////////////////////////////////////////////////////////////////////////////

  public ConjugateGradients() { this(0, 1); }

  /**
   * A tolerance of 0, as in the no-argument constructor, stops early only when every residual is
   * exactly zero; multiplier scales the iteration cap.
   */
  public ConjugateGradients(double tolerance, double multiplier)
  {
    this.tolerance = tolerance;
    this.multiplier = multiplier;
  }

//////////////////////////////////////////////////////////////////////////////

  public double[] solve(double[][] augmentedMatrix) throws 
      UnsolvableException
  {
//  Check size of augmented matrix.
    checkSize(augmentedMatrix);

//  Initialization.
    int n = augmentedMatrix.length;
    int m = augmentedMatrix[0].length;
    roots = new double[n];
    residuals = new double[n];
    directions = new double[n];
    
    
    // Fixed starting guess (2, 1), or 2 for a single equation; the same for every system.
    roots[0] = 2.0;
    if (n > 1) roots[1] = 1.0;
    
    initialization(augmentedMatrix);
    double rsnn = scalar();
    // Iteration cap is n*multiplier rounded to nearest, for example n=2 with multiplier 1 gives 2;
    // a starting guess that already solves the system needs none.
    int maxCount = (int) (n * multiplier + 0.5);
    int j = 0;
    
    // A starting residual norm of zero skips the loop, and the starting guess is returned as the
    // answer.
    for ( ; j < maxCount && rsnn > 0; j++)
    {
//    Calculate factor alpha.
      double alphai = alpha(rsnn, augmentedMatrix);
      
//    Calculate roots.
      for (int i=0; i < n; i++)
        roots[i] += alphai * directions[i];
      
      double errmax = residuals(alphai, augmentedMatrix);
      if (errmax <= tolerance) break;
      
//    Calculate the conjugation coefficient sigma
      double rsnew = scalar();
      // sigma is the new squared residual norm divided by the old one, and it weights the previous
      // direction in the next one.
      double sigma = rsnew / rsnn;
      rsnn = rsnew;
      
      directions(sigma);
    }
    
    System.out.println("Number of iterations: " + j);
    
    return roots;
  }

  public void initialization(double[][] augmentedMatrix)
  {
    int n = augmentedMatrix.length;
    for (int i=0; i < n; i++)
    {
      // The starting residual is r = b - A x; for the example in main with guess (2, 1) this gives
      // (1 - 9, 2 - 5) = (-8, -3), which also becomes the first direction.
      residuals[i] = augmentedMatrix[i][n];
      for (int j=0; j < n; j++)
      {
        residuals[i] -= augmentedMatrix[i][j] * roots[j];
      }
      directions[i] = residuals[i];
    }
  }
  
  public double scalar()
  {
    int n = residuals.length;
    
    double scalar = 0;
    
    for (int i=0; i < n; i++)
    {
      scalar += residuals[i] * residuals[i];
    }
    
    return scalar;
  }
  
  public double alpha(double scalar, double[][] augmentedMatrix)
      throws UnsolvableException
  {
    int n = residuals.length;
    
    double den = 0;
    
    for (int i=0; i < n; i++)
    {
      for (int j=0; j < n; j++)
      {
        // Accumulates the quadratic form d^T A d; if it is zero, alpha becomes Infinity or NaN and
        // checkValue then throws.
        den += directions[j] * augmentedMatrix[i][j] * directions[i];
      }
    }
    
    double alpha = scalar / den;
    checkValue(alpha);
    return alpha;
  }
  
  public double residuals(double alpha, double[][] augmentedMatrix)
  {
    int n = residuals.length;
    double max = 0;
    for (int i=0; i < n; i++)
    {
      double sum = 0;
      for (int j=0; j < n; j++)
      {
        sum += augmentedMatrix[i][j] * directions[j];
      }
      // Updates r by subtracting alpha times A d rather than recomputing b - A x.
      residuals[i] -= alpha * sum;
      double abs = Math.abs(residuals[i]);
      if (abs > max) max = abs;
    }
    return max;
  }
  
  public void directions(double sigma)
  {
    int n = residuals.length;
    for (int i=0; i < n; i++)
    {
      directions[i] = residuals[i] + sigma * directions[i];
    }
  }
  
//////////////////////////////////////////////////////////////////////////////

  public static void main(String[] args) throws Exception
  {
    Matrix A = new Matrix(2, 2, new double[] {4, 1, 1, 3});
    Vector b = new Vector(new double[] {1, 2});
    
    new ConjugateGradients().solve(A, b);
  }

}
