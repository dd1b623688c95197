/*
 * Tracks the tension state of one crack direction. While stress stays below the tensile strength,
 * reduced by lateral compression, the state remains elastic. Beyond that it softens along an
 * exponential crack-opening law driven by equivalent strain and band width. Once the crack width
 * passes the critical width, strength and boundary stress are set to zero and the state is frozen.
 * Flags, strength and boundary values come from NormalStateParameters.
 */
package cz.zalvero.fem;

public class TensionStateParameters extends NormalStateParameters
{
    /**
     * Fixed input; crackWidth and criticalCrackWidth are recomputed on each softening call, and
     * referencePeakStrain holds the equivalent strain at which softening began.
     */
    private double fractureEnergy;
    private double crackWidth;
    private double criticalCrackWidth;
    private double referencePeakStrain;

    public boolean printInfo = false;

    public TensionStateParameters(double initialModulus, double initialUniaxialModulus, double initialStrength, double fractureEnergy)
    {
        super(initialModulus, initialUniaxialModulus, initialStrength);
        this.fractureEnergy = fractureEnergy;
    }

    /**
     * Nothing changes once FLAG_CRACKED (end of softening) is set.
     */
    public void updateState(double modulus, double strain, double equivalentStrain, double stress, double secondaryStress, double bandWidth, double contractionCoefficient, double compressionRatio)
    {
        if(printInfo) System.out.println("\n"+this+"--BEGIN-->"+getFlagString());
        if(printInfo) System.out.println("INPUTS");
        if(printInfo) System.out.println("\tequivalentStrain(tension)=\t"+equivalentStrain);
        if(printInfo) System.out.println("\tstress=\t"+stress);
        if(printInfo) System.out.println("\tsecondaryStress=\t"+secondaryStress);
        if(printInfo) System.out.println("\tbandWidth=\t"+bandWidth);
        if(printInfo) System.out.println("\tcontractionCoef=\t"+contractionCoefficient);
        if(printInfo) System.out.println("\tcompressionRatio=\t"+compressionRatio);
        if(printInfo) System.out.println("CALCULATIONS");

        // FLAG_CRACKED marks a fully opened crack; after it the state is frozen at zero strength.
        if(!isFlag(FLAG_CRACKED)) // end softening
        {
            // Current strength; the softening branch only ever lowers it.
            double strength = getStrength();
            double coefficient = getEffectiveCoefficient(compressionRatio);
            double effectiveStrength = coefficient*strength;

            if(printInfo) System.out.println("\tstrength(tension)=\t"+strength);
            if(printInfo) System.out.println("\teffectiveCoefficient=\t"+coefficient);
            if(printInfo) System.out.println("\teffectiveStrength=\t"+effectiveStrength);

            // A stress exactly equal to the effective strength still counts as elastic.
            if(stress <= effectiveStrength) // elastic loading
            {
                setBoundaryStress(stress); 			// pure elast.
                setBoundaryOverstepped(false);

                if(isFlag(FLAG_VIRGIN))
                {
                    // While virgin, this extrapolates the current stress with slope modulus out to
                    // the equivalent strain
                    // initialStrength/(initialUniaxialModulus*contractionCoefficient), so the
                    // reference strength tracks the latest elastic state.
                    setReferenceStrength( modulus*(getInitialStrength()/getInitialUniaxialModulus()/contractionCoefficient-equivalentStrain) + stress);	// for fast rebirth of softening
                }
            }
            else // softening
            {
                // The peak strain is recorded on a softening call made while FLAG_VIRGIN is still
                // set.
                if(isFlag(FLAG_VIRGIN))
                {
                    // introduce strength in tension
                    setFlag(FLAG_SOFTENED); this.referencePeakStrain = equivalentStrain;
                }

                // find relative transformed crack width corresponding to back equivalent strain value
                double referenceStrength = getReferenceStrength(); // strength on start of softening (for critical width)
                // The critical width uses the compression-scaled reference strength, so lateral
                // compression changes the critical width.
                double effectiveRefStrength = coefficient*referenceStrength;

                criticalCrackWidth = ExponentialCrackOpeningFunction.getCriticalCrackWidth(fractureEnergy, effectiveRefStrength);
                if(printInfo) System.out.println("\tcriticalCrackWidth=\t"+criticalCrackWidth);
                if(printInfo) System.out.println("\treferencePeakStrain=\t"+this.referencePeakStrain);

                // Equivalent strain times band width gives an opening displacement, made relative
                // to the critical width.
                double relativeTransformedCrackWidth = equivalentStrain*bandWidth/criticalCrackWidth;
                double relativeCrackWidth = ExponentialCrackOpeningFunction.findRelativeCrackWidth(relativeTransformedCrackWidth, this.referencePeakStrain, criticalCrackWidth, bandWidth);
                if(printInfo) System.out.println("\trelativeTransformedCrackWidth=\t"+relativeTransformedCrackWidth);
                if(printInfo) System.out.println("\trelativeCrackWidth=\t"+relativeCrackWidth);

                crackWidth = relativeCrackWidth*criticalCrackWidth;
                if(printInfo) System.out.println("\tcrackWidth=\t"+crackWidth);

                // Past the critical width the crack is fully open; strength and boundary stress
                // become zero and later calls skip all work.
                if(crackWidth>criticalCrackWidth)
                {
                    setFlag(FLAG_CRACKED);		// end softening
                    setStrength(0.0);
                    setBoundaryStress(0.0);
                    setBoundaryOverstepped(true);
                }
                else // softening
                {
                    double relativeCohesiveStress = ExponentialCrackOpeningFunction.getRelativeValueOfCohesiveStress(relativeCrackWidth);
                    double newStrength = relativeCohesiveStress*referenceStrength;
                    double newEffectiveStrength = relativeCohesiveStress*effectiveRefStrength;

                    if(printInfo) System.out.println("\trelativeCohesiveStress=\t"+relativeCohesiveStress);
                    if(printInfo) System.out.println("\toldStrength=\t"+strength);
                    if(printInfo) System.out.println("\tnewStrength=\t"+newStrength);
                    if(printInfo) System.out.println("\tnewEffectiveStrength=\t"+newEffectiveStrength);

                    // Strength never rises again, but the boundary stress always follows the
                    // scaled cohesive value.
                    if(strength>newStrength) setStrength(newStrength);
                    setBoundaryStress(newEffectiveStrength);

                    setBoundaryOverstepped(true);
                }
            }
        }
        if(printInfo) System.out.println(this+"<--END---"+getFlagString());
    }

    public double getFractureEnergy()
    {
        return fractureEnergy;
    }

    public double getCrackWidth()
    {
        return crackWidth;
    }

    protected double getEffectiveCoefficient(double compressionRatio)
    {
        // Clamped to [0.2, 1], e.g. ratio 0.5 gives 0.6, ratio 1.5 gives 0.2, and a negative ratio
        // gives 1.
        double coefficient = 1-0.8*compressionRatio;
        if(coefficient<0.2) coefficient = 0.2;	// limitations
        else if(coefficient>1) coefficient = 1;

        return coefficient;
    }

}
