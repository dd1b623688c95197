package cz.zalvero.fem;

/**
 * State of the material in one principal direction: tension softening through the exponential
 * crack opening law, compression through a curve that peaks at f_c at the strain e_c and softens
 * linearly until the band is shortened by the softening displacement. Compressive values are
 * negative.
 */
public class Crack
{
    private double initialModulusE;
    private double initialTensileStrength;
    private double initialCompressiveStrength;
    private double fractureEnergy;
    private double uniaxialCompressivePeakStrain;
    /**
     * Compressive strength, peak strain and softening displacement are negative.
     */
    private double compressiveSofteningDisplacement;

    private TensionStateParameters tension;
    /**
     * Zero until setBandWidth is called; both softening branches scale with it.
     */
    private double bandWidth;

    /**
     * The most compressive equivalent strain reached; unloading from it follows the secant.
     */
    private double compressiveStrainLimit;
    /**
     * Zero at first, so the limit is set only once compression has been reached.
     */
    private boolean compressionOverstepped;

    public Crack(double initialModulusE, double planeStrainModulus, double initialTensileStrength, double initialCompressiveStrength,
                 double fractureEnergy, double uniaxialCompressivePeakStrain, double compressiveSofteningDisplacement)
    {
        this.initialModulusE = initialModulusE;
        this.initialTensileStrength = initialTensileStrength;
        this.initialCompressiveStrength = initialCompressiveStrength;
        this.fractureEnergy = fractureEnergy;
        this.uniaxialCompressivePeakStrain = uniaxialCompressivePeakStrain;
        this.compressiveSofteningDisplacement = compressiveSofteningDisplacement;
        tension = new TensionStateParameters(initialModulusE, planeStrainModulus, initialTensileStrength, fractureEnergy);
    }

    /**
     * Updates the state from the current secant modulus, the strain and the equivalent strain of this
     * direction and the stress of the elastic prediction; the sign of the equivalent strain selects
     * tension or compression.
     */
    public void updateState(double modulusE, double strain, double equivalentStrain, double stress, double secondaryStress,
                            double denominator, double compressionRatio)
    {
        // A zero equivalent strain is treated as tension.
        if(equivalentStrain >= 0)
        {
            tension.updateState(modulusE, strain, equivalentStrain, stress, secondaryStress, bandWidth, denominator, compressionRatio);
        }
        else
        {
            // The limit only moves toward more compression, so unloading always uses the most
            // compressive state reached.
            compressiveStrainLimit = Math.min(compressiveStrainLimit, equivalentStrain);
            // Compressive values are negative, so a stress below the boundary lies beyond the
            // allowed curve.
            compressionOverstepped = stress < getBoundaryStress(equivalentStrain);
        }
    }

    /**
     * @return the stress on the boundary of the material at the equivalent strain
     */
    public double getBoundaryStress(double equivalentStrain)
    {
        if(equivalentStrain >= 0) return tension.getBoundaryStress();
        // The secant from the origin through the most compressive point; at the limit e_c, half of
        // e_c gives f_c/2. The limit is negative here, so the division is defined.
        double limit = Math.min(compressiveStrainLimit, equivalentStrain);
        return getCompressiveStress(limit) / limit * equivalentStrain;
    }

    public boolean isBoundaryOverstepped(double equivalentStrain)
    {
        if(equivalentStrain >= 0) return tension.isBoundaryOverstepped();
        return compressionOverstepped;
    }

    /**
     * Stress of the compressive law at the strain: the curve (k eta - eta^2) / (1 + (k - 2) eta) of f_c
     * with eta = strain/e_c and the initial slope E, then a linear descent over the band width.
     */
    protected double getCompressiveStress(double strain)
    {
        double peakStrain = uniaxialCompressivePeakStrain;
        // With negative strains this is the rising branch before the peak. The test values E
        // 3.032e10, e_c -0.003 and f_c -2.55e7 give k about 3.57, and eta 1 gives exactly f_c.
        if(strain >= peakStrain)
        {
            double k = initialModulusE * peakStrain / initialCompressiveStrength;
            double eta = strain / peakStrain;
            return initialCompressiveStrength * (k * eta - eta * eta) / (1 + (k - 2) * eta);
        }
        // Relative stress is 1 at the peak and 0 once the band is shortened by the softening
        // displacement. A band of 0.1 and -0.0005 reach 0 at a strain of -0.008.
        double relativeStress = 1 - (strain - peakStrain) * bandWidth / compressiveSofteningDisplacement;
        // Clamped so that a crushed band carries no stress rather than tension.
        return initialCompressiveStrength * Math.max(relativeStress, 0);
    }

    /**
     * @return true for a traction-free crack or a band crushed to no compressive stress
     */
    public boolean isCracked()
    {
        // The limit check is needed because a limit of 0 falls on the rising branch at eta 0,
        // where the stress is also 0.
        return tension.isFlag(NormalStateParameters.FLAG_CRACKED)
                || (compressiveStrainLimit < 0 && getCompressiveStress(compressiveStrainLimit) == 0);
    }

    /**
     * @return true once softening has started in tension or in compression, which fixes the crack
     *         direction
     */
    public boolean isOriented()
    {
        // A limit past the peak strain means the descending compressive branch has been reached.
        return !tension.isFlag(NormalStateParameters.FLAG_VIRGIN) || compressiveStrainLimit < uniaxialCompressivePeakStrain;
    }

    public void setBandWidth(double bandWidth)
    {
        this.bandWidth = bandWidth;
    }

    public double getInitialTensileStrength()
    {
        return initialTensileStrength;
    }

    public double getInitialCompressiveStrength()
    {
        return initialCompressiveStrength;
    }

    public double getFractureEnergy()
    {
        return fractureEnergy;
    }

    public double getUniaxialCompressivePeakStrain()
    {
        return uniaxialCompressivePeakStrain;
    }

    public double getCompressiveSofteningDisplacement()
    {
        return compressiveSofteningDisplacement;
    }
}
