package cz.zalvero.fem;

/**
 * Derivatives of the four bilinear shape functions with respect to ksi and eta.
 */
public class WallLocalDerivativeMatrix extends AbstractLocalDerivativeMatrix
{

    public WallLocalDerivativeMatrix(Point ksiEta)
    {
        super(2,4);
        fillMatrix(ksiEta);
    }

    // todo - have to be overloaded, main feature of this matrix
    protected void fillMatrix(Point ksiEta)
    {
        clear();

        // get (ksi,eta) values
        double ksi = ksiEta.getKsi();
        double eta = ksiEta.getEta();

        // calculate partial variables
        double a = 0.25*(1-eta);
        double b = 0.25*(1+eta);
        double c = 0.25*(1-ksi);
        double d = 0.25*(1+ksi);

        // set individual values
        setValue(0, 0, -a  );
        setValue(0, 1,  a  );
        setValue(0, 2,  b  );
        setValue(0, 3, -b  );
        setValue(1, 0, -c  );
        setValue(1, 1, -d  );
        setValue(1, 2,  d  );
        setValue(1, 3,  c  );
    }

}
