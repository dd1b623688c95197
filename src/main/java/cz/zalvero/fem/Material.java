package cz.zalvero.fem;

public abstract class Material {
    /**
     * Creates stress strain matrix appropriate for this type of material.
     */
    public abstract AbstractStressStrainMatrix createWallStressStrainMatrix();

    /**
     * Stateless materials keep this no-op default.
     */
    public void updateState(AbstractElement el, MaterialPoint mp) {
    }


    /**
     * Must return a new material in its initial state with the same parameters; time-dependent
     * materials rely on it for one copy per point.
     */
    public abstract Material createVirginCopy();


    public static double getModulusG(double e, double mi) {
        // Shear modulus G = E / (2(1 + mi)). For example, E = 30320e6 and mi = 0.2 give about
        // 12633e6.
        return 0.5 * e / (1 + mi);
    }

    public abstract String getFlagString();

    public abstract boolean isTimeDependent();
}
