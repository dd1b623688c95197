package cz.zalvero.fem;

public class IsotropicWallStressStrainMatrix extends WallStressStrainMatrix {
    /**
     * Rebuilds the 3x3 stress-strain matrix from E and mi for plane stress or plane strain, as the
     * element's mode selects.
     */
    protected void updateMatrix(AbstractElement el, MaterialPoint mp) {
        WallElement wel = (WallElement) el;
        IsotropicElasticMaterial mat = (IsotropicElasticMaterial) mp.getMaterial();
        double e = mat.getModulusE();
        double mi = mat.getRatioMi();
        double f = 0;

        // Clearing first matters because only the nonzero terms are set below. With any other
        // mode, f stays 0 and the matrix ends up all zeros.
        clear();

        if (wel.isMode(WallElement.PLANE_STRESS)) //          e
        {                                     // f = ---------
            f = e / (1 - mi * mi);              //     1 - mi^2
            setValue(0, 0, 1);                //           1     mi
            setValue(0, 1, mi);               // [S] = f * mi    1
            setValue(1, 0, mi);               //
            setValue(1, 1, 1);                //               0.5 * (1 - mi)
            setValue(2, 2, 0.5 * (1 - mi));   //
        } else if (wel.isMode(WallElement.PLANE_STRAIN)) //    e
        {                                      // f = ---------------------
            // The divisor is zero at mi = 0.5, where plane strain becomes incompressible.
            f = e / (1 + mi) / (1 - 2 * mi);     //         (1 + mi)(1 - 2mi)
            setValue(0, 0, 1 - mi);            //             1 - mi     mi
            setValue(0, 1, mi);                // [S] = f *   mi              1 - mi
            setValue(1, 0, mi);                //
            setValue(1, 1, 1 - mi);            //                   0.5 * (1 - 2mi)
            setValue(2, 2, 0.5 * (1 - 2 * mi)); //
        }

        multiply(f);
    }
}
