package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

public class WallInverseJacobian extends AbstractInverseJacobian
{

    public WallInverseJacobian(Matrix jacobian)
    {
        super(jacobian);
    }

    protected void fillMatrix(Matrix jacobian)
    {
        super.fillMatrix(jacobian);

        // this is not really good law, but it is probably only way to perform inversion of (2,2) matrix in more or less straightforward way
        // jacobian values
        double j00 = jacobian.getValue(0,0);
        double j01 = jacobian.getValue(0,1);
        double j10 = jacobian.getValue(1,0);
        double j11 = jacobian.getValue(1,1);

        // Explicit 2x2 inverse: swap the diagonal, negate the off-diagonal, divide by the
        // determinant.
        double det = j00*j11 - j01*j10;
        // Near-singular mappings from degenerate elements throw instead of producing infinities.
        if(Math.abs(det)<1e-99)
        {
            throw new RuntimeException("Cannot find inverse Jacobian, too small denominator.");
        }

        setValue(0,0,j11/det);
        setValue(0,1,-j01/det);
        setValue(1,0,-j10/det);
        setValue(1,1,j00/det);
    }

}
