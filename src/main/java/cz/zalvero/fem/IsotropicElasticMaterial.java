/*
 * Linear elastic material defined by E and mi, whose stress-strain matrix is built in
 * IsotropicWallStressStrainMatrix. It is not time dependent, so MaterialDispenser hands every
 * point the same instance.
 */
package cz.zalvero.fem;

public class IsotropicElasticMaterial extends Material {
    private double modulusE;
    private double ratioMu;

    public IsotropicElasticMaterial(double e, double mi) {
        modulusE = e;
        ratioMu = mi;
    }

    public double getModulusE() {
        return modulusE;
    }

    public double getRatioMi() {
        return ratioMu;
    }

    public String getFlagString() {
        return "not implemented";
    }

    public boolean isTimeDependent() {
        return false;
    }

    public AbstractStressStrainMatrix createWallStressStrainMatrix() {
        return new IsotropicWallStressStrainMatrix();
    }

    public Material createVirginCopy() {
        // Holds no state beyond E and mi, so a copy equals a freshly constructed material.
        return new IsotropicElasticMaterial(modulusE, ratioMu);
    }
}
