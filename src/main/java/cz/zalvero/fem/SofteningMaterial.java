/*
 * Models a softening plane material as an orthotropic elastic material whose moduli are rewritten
 * on every update. Each updateState call takes the total strain at a material point and resolves
 * strain and stress onto two axes. Until a crack is oriented these are the principal stress axes;
 * after that the stored angle is reused. The strains are turned into equivalent uniaxial strains,
 * two Crack objects and a ShearStateParameters object update from them, and their boundary
 * stresses become secant moduli E1, E2 and ratios mu12, mu21 plus G. The strain and stress fields
 * are scratch state filled by calculateOperativeValues, so it must run before they are read.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Vector;

public class SofteningMaterial extends OrthotropicElasticMaterial
{
    /**
     * Kept so that createVirginCopy can rebuild the material and the uncracked branch can restore
     * mu21 after a cracked phase zeroed it.
     */
    private double initialModulusE;
    private double initialRatioMu;

    /**
     * Skew factor reached at a 45 degree axis angle; at 0 or 90 degrees the factor is 1.
     */
    private static final double maxSkewFactor = 1.5;

    /**
     * crack1 works along axis 1 and crack2 along axis 2; both start from identical parameters.
     */
    private Crack crack1;
    private Crack crack2;
    private ShearStateParameters shear;

    /**
     * Values in the current crack or principal axes, written by calculateOperativeValues and
     * consumed later in the same updateState call.
     */
    private double strain1, strain2, shearStrain;
    private double stress1, stress2;
    private double equivalentStrain1, equivalentStrain2;

    /**
     * Latched to true once either crack reports orientation and never reset; from then on the axes
     * stop following the principal stresses.
     */
    private boolean oriented;

    public boolean printInfo = false;

    /**
     * The super call sets both moduli and both ratios to the same values, so the material starts
     * isotropic.
     */
    public SofteningMaterial(double initialModulusE, double initialRatioMu, double initialTensileStrength,
                             double initialCompressiveStrength, double fractureEnergy, double uniaxialCompressivePeakStrain, double compressiveSofteningDisplacement)
    {
        // initialization part
        super(initialModulusE, initialModulusE, initialRatioMu, initialRatioMu, Material.getModulusG(initialModulusE, initialRatioMu));
        this.initialModulusE  = initialModulusE;
        this.initialRatioMu   = initialRatioMu;

        // computation part
        double planeStrainModulus = initialModulusE / (1 - initialRatioMu * initialRatioMu);
        // Plane strain modulus E/(1-mu^2), e.g. E=30000 and mu=0.2 give 30000/0.96=31250.
        crack1 = new Crack(initialModulusE, planeStrainModulus, initialTensileStrength, initialCompressiveStrength, fractureEnergy, uniaxialCompressivePeakStrain, compressiveSofteningDisplacement);
        crack2 = new Crack(initialModulusE, planeStrainModulus, initialTensileStrength, initialCompressiveStrength, fractureEnergy, uniaxialCompressivePeakStrain, compressiveSofteningDisplacement);
        // Shear starts from the isotropic shear modulus and uses the tensile strength as its
        // strength.
        shear  = new ShearStateParameters(Material.getModulusG(initialModulusE, initialRatioMu), initialTensileStrength);
    }

    // -----------------------------------------------------------------------------------------------
    // Main update (time-dependent) method
    // -----------------------------------------------------------------------------------------------

    public void updateState(AbstractElement element, MaterialPoint point)
    {
        // The cast throws ClassCastException for any other element type; the wall element's
        // boundary outline is needed for the band widths.
        WallElement wallElement = (WallElement)element;

        Vector strainVector = point.getStrainVector(element);  // strain (calculated from displacements) is already the total one (not incremental)
        Vector stressVector = point.getStressVector(strainVector); // recalculate stress from final total strain

        if(printInfo) System.out.println("\n\n\n\nUPDATE OF SOFTENING MATERIAL");
        if(printInfo) System.out.println("strainVector="+strainVector);
        if(printInfo) System.out.println("stressVector="+stressVector);

        // at the very beginning of hardening crack is not oriented, main axes must be found yet

        calculateOperativeValues(wallElement, point, strainVector, stressVector);

        // These are the values left by the previous update, read before the cracks change
        // anything.
        double ratioMu12 = getRatioMu12();
        double ratioMu21 = getRatioMu21();
        double modulusE1 = getModulusE1();
        double modulusE2 = getModulusE2();

        // Calculate equivalent strains from operative (strain,stress) state

        double denominator = 1-ratioMu12*ratioMu21;
        // If mu12*mu21 equals 1 the denominator is zero and the inverse is infinite.
        double inverseDenominator = 1/denominator;
        
        // Inverts the biaxial elastic relation into uniaxial equivalents, e.g. strain1=1e-4,
        // strain2=0, mu12=mu21=0.2 gives 1/0.96=1.0417, so equivalentStrain1=1.0417e-4 and
        // equivalentStrain2=2.083e-5.
        equivalentStrain1 = inverseDenominator * (strain1+ratioMu21*strain2);
        equivalentStrain2 = inverseDenominator * (strain2+ratioMu12*strain1);

        if(printInfo) System.out.println("\tequivalentStrain=\t"+equivalentStrain1+"\t"+equivalentStrain2);

        // Calculate stress & equivalent strain on crack boundary and modulus E & mu for elastic state

        double l;

        // 1	stresses in crack direction
        // 2	crack direction
        // nu	in crack direction
        // nu12    = 0
        // nu21    = nu       (original value)
        // E1	   = Crack1
        // E2	   = Crack2

        crack1.updateState(modulusE1, strain1, equivalentStrain1, stress1, stress2, denominator, stress2/crack2.getInitialCompressiveStrength());
        // Each crack receives the other axis's stress divided by the other crack's initial
        // compressive strength as its compression ratio.
        crack2.updateState(modulusE2, strain2, equivalentStrain2, stress2, stress1, denominator, stress1/crack1.getInitialCompressiveStrength());

        boolean crack1Cracked = crack1.isCracked(); // status after elastic prediction (time dependency ends there)
        boolean crack2Cracked = crack2.isCracked();

        // Either crack being oriented now fixes the axes for all later calls.
        if(!oriented) oriented = crack1.isOriented() || crack2.isOriented();

        // Boundary stresses are evaluated at the equivalent strains, not at the raw axis strains.
        double boundaryStress1 = crack1.getBoundaryStress(equivalentStrain1);
        double boundaryStress2 = crack2.getBoundaryStress(equivalentStrain2);

        boolean boundaryOverstepped1 = crack1.isBoundaryOverstepped(equivalentStrain1);
        boolean boundaryOverstepped2 = crack2.isBoundaryOverstepped(equivalentStrain2);

        // Shear follows the cracks: it is kept once a crack opens and lost where the material is
        // crushed (no compressive stress left on its boundary).
        boolean crushed = (equivalentStrain1<0 && boundaryStress1==0) || (equivalentStrain2<0 && boundaryStress2==0);
        // Shear gets the cracks' current orientation directly, not the latched oriented field.
        shear.updateState(strain1, strain2, shearStrain, crack1.isOriented() || crack2.isOriented(), crushed);

        if(printInfo) System.out.println("\n\tBOUNDARY");
        if(printInfo) System.out.println("\tequivalentStrain=\t"+equivalentStrain1+"\t"+equivalentStrain2);
        if(printInfo) System.out.println("\tboundaryStress=\t"+boundaryStress1+"\t"+boundaryStress2);
        if(printInfo) System.out.println("\toverstepped=\t"+boundaryOverstepped1+"\t"+boundaryOverstepped2);

        // Set modulusses E[1,2] to (boundaryStress/strain[1,2]), i.e. secant modulus

        if(crack1Cracked && crack2Cracked)
        {
            // With both directions cracked, both moduli, mu12 and G drop to zero, while mu21 keeps
            // its last value.
            setModulusE1(0.0);
            setModulusE2(0.0);
            setRatioMu12(0.0);
            setModulusG(0.0);
        }

        else if(crack1Cracked)
        {
            // One cracked direction decouples the axes by zeroing both ratios; E2 changes only
            // when its boundary is overstepped, otherwise it keeps its previous value, and G is
            // left unchanged.
            setModulusE1(0.0);
            if(boundaryOverstepped2) setModulusE2(boundaryStress2/equivalentStrain2);
            setRatioMu12(0.0);
            setRatioMu21(0.0);
        }
        else if(crack2Cracked)
        {
            // Mirror of the case above with the roles of the two directions swapped.
            if(boundaryOverstepped1) setModulusE1(boundaryStress1/equivalentStrain1);
            setModulusE2(0.0);
            setRatioMu12(0.0);
            setRatioMu21(0.0);
        }
        else
        {
            if(ratioMu21!=initialRatioMu){ ratioMu21 = initialRatioMu; setRatioMu21(ratioMu21); } // if shear occured before, restore it now
            double newModulusE1 = modulusE1;
            double newModulusE2 = modulusE2;
            // A zero equivalent strain in either direction fails both this test and the
            // tension-tension test, so it falls into the mixed branch.
            if(equivalentStrain1<0 && equivalentStrain2<0) // compression-compression
            {
                // Both directions take the smaller secant, e.g. -20/-0.001=20000 and
                // -25/-0.0008=31250 give 20000 for each.
                newModulusE1 = Math.min(boundaryStress1/equivalentStrain1, boundaryStress2/equivalentStrain2); // secant modulus of boundary point
                newModulusE2 = newModulusE1;
            }
            else if(equivalentStrain1>0 && equivalentStrain2>0) // tension-tension
            {
                // transformation from crack axes directions
                if(boundaryOverstepped1 && boundaryOverstepped2)
                {
                    // Solves for both moduli so that both boundary stresses are reproduced under
                    // the current mu21 coupling.
                    l = ratioMu21*boundaryStress1 - boundaryStress2;
                    newModulusE1 = boundaryStress1*l / (strain1*l - strain2*ratioMu21*boundaryStress2);
                    newModulusE2 = -l/strain2;
                }
                else if(boundaryOverstepped1)
                {
                    // Only direction 1 is past its boundary, so E1 is solved while the old E2 is
                    // kept.
                    newModulusE1 = modulusE2*boundaryStress1 / (modulusE2*(strain1+strain2*ratioMu21)+ratioMu21*ratioMu21*boundaryStress1);
                }
            }
            else // other combination (tension-compression)
            {
                if(boundaryOverstepped1)
                {
                    newModulusE1 = modulusE2*boundaryStress1 / (modulusE2*(strain1+strain2*ratioMu21)+ratioMu21*ratioMu21*boundaryStress1);
                }
                else if(boundaryOverstepped2)
                {
                    // Uses the plane strain form 1-mu21^2 with coupled strain; before orientation
                    // E1 is also capped at this new E2.
                    newModulusE2 = boundaryStress2*(1-ratioMu21*ratioMu21)/(strain2 + ratioMu21*strain1);
                    if(newModulusE1 > newModulusE2 && !oriented) newModulusE1 = newModulusE2;
                }
            }

            // Keeps mu12/E1 equal to mu21/E2, so the compliance stays symmetric with the new
            // moduli.
            double newRatioMu12 = ratioMu21 * newModulusE1/newModulusE2;

            if(printInfo) System.out.println("\n\tMATERIAL PARAMETERS");
            if(printInfo) System.out.println("\toldModulusE=\t"+modulusE1+"\t"+modulusE2);
            if(printInfo) System.out.println("\tnewModulusE=\t"+newModulusE1+"\t"+newModulusE2);
            if(printInfo) System.out.println("\tnewRatioMu12=\t"+newRatioMu12);

            setModulusE1(newModulusE1);
            setModulusE2(newModulusE2);
            setRatioMu12(newRatioMu12);
            
            // G is applied only in this uncracked branch; the single-crack branches keep the
            // previous G.
            setModulusG(shear.getModulus()); // update of shear (based on actual strength)
        }
    }

    // -----------------------------------------------------------------------------------------------
    // Other service methods
    // -----------------------------------------------------------------------------------------------

    protected void calculateOperativeValues(WallElement element, MaterialPoint point, Vector strainVector, Vector stressVector)
    {
        // Before orientation the axes follow the principal stresses and the band widths are
        // recomputed on every call.
        if(!oriented)
        {
            Vector principalStressVector = point.getPrincipalStressVector(stressVector);
            if(printInfo) System.out.println("principalStressVector="+principalStressVector);
            double stressAngle = point.getPrincipalStressAngle(stressVector, principalStressVector); // principal (init) stress axes is parallel to crack axis!!!
            if(printInfo) System.out.println("\tstressAngle=\t"+stressAngle+"("+(stressAngle*180/Math.PI)+"deg)");

            setAngle(stressAngle);

            // SKEWNESS
            double skewAngle = Math.min(Math.abs(stressAngle), Math.PI/2-Math.abs(stressAngle)); // always acute angle
            // Grows linearly with the acute angle, e.g. 0 gives 1, pi/8 gives 1.25 and pi/4 gives
            // 1.5.
            double skewFactor = 1+(maxSkewFactor-1)*skewAngle/Math.PI*4;
            if(printInfo) System.out.println("\tskewAngle=\t"+skewAngle);
            if(printInfo) System.out.println("\tskewFactor=\t"+skewFactor);

            // Widths are the extents of the element outline along the rotated axes.
            Vector bandWidthVector = element.getBoundary().getBandWidthVector(stressAngle);
            double bandWidth1 = bandWidthVector.getValue(0);
            double bandWidth2 = bandWidthVector.getValue(1);
            if(printInfo) System.out.println("\tbandWidth=\t"+bandWidth1+","+bandWidth2);

            double skewedBandWidth1 = bandWidth1 * skewFactor;
            double skewedBandWidth2 = bandWidth2 * skewFactor;
            crack1.setBandWidth(skewedBandWidth1);
            crack2.setBandWidth(skewedBandWidth2);
            if(printInfo) System.out.println("\tskewedBandWidth=\t"+skewedBandWidth1+"\t"+skewedBandWidth2);

            // Stresses are taken directly as principal values, but the strains still need rotating
            // into the same axes.
            Vector transformedStrainVector = point.getStrainVector(strainVector, stressAngle);
            if(printInfo) System.out.println("transformedStrainVector="+transformedStrainVector);

            stress1 = principalStressVector.getValue(0);
            stress2 = principalStressVector.getValue(1);
            if(printInfo) System.out.println("stress(Principal)="+stress1+","+stress2);

            strain1 = transformedStrainVector.getValue(0);	// principal stress <-> crack directions
            strain2 = transformedStrainVector.getValue(1);	// principal stress <-> crack directions
            shearStrain = transformedStrainVector.getValue(2);
            if(printInfo) System.out.println("\tstrain=\t"+strain1+"\t"+strain2+"\t"+shearStrain);
        }
        else
        {
            // Once oriented, stress and strain are both rotated by the frozen angle; the band
            // widths keep the values set in the last unoriented call.
            Vector transformedStressVector = point.getStressVector(stressVector, getAngle());
            if(printInfo) System.out.println("transformedStressVector="+transformedStressVector);
            Vector transformedStrainVector = point.getStrainVector(strainVector, getAngle());
            if(printInfo) System.out.println("transformedStrainVector="+transformedStrainVector);

            stress1 = transformedStressVector.getValue(0);
            stress2 = transformedStressVector.getValue(1);
            if(printInfo) System.out.println("\tstress(Crack)=\t"+stress1+"\t"+stress2);

            strain1 = transformedStrainVector.getValue(0);
            strain2 = transformedStrainVector.getValue(1);
            shearStrain = transformedStrainVector.getValue(2);
            if(printInfo) System.out.println("\tstrain=\t"+strain1+"\t"+strain2+"\t"+shearStrain);
        }
    }

    public String toString(){ return super.toString(); }

    /**
     * Only the initial parameters are carried over, read back from crack1; crack and shear state,
     * angle, oriented and printInfo start fresh.
     */
    public Material createVirginCopy()
    {       
        // following parameters are required for copy of initial state of material, all other variables should be derived
        double initialModulusE = this.initialModulusE;
        double initialRatioMu = this.initialRatioMu;
        double initialTensileStrength = crack1.getInitialTensileStrength();
        double initialCompressiveStrength = crack1.getInitialCompressiveStrength();
        double fractureEnergy = crack1.getFractureEnergy();
        double uniaxialCompressivePeakStrain = crack1.getUniaxialCompressivePeakStrain();
        double compressiveSofteningDisplacement = crack1.getCompressiveSofteningDisplacement();

        return new SofteningMaterial(initialModulusE, initialRatioMu, initialTensileStrength,
                                     initialCompressiveStrength, fractureEnergy, uniaxialCompressivePeakStrain, compressiveSofteningDisplacement);
    }

    /**
     * Both cracks share one stored angle, so that angle is what is returned.
     */
    public double getPrimaryCrackAngle()
    {
        return getAngle(); // todo - take from two cracks ...

    }


    public String getFlagString()
    {
        return "not implemented";
    }

    public boolean isTimeDependent()
    {
        return true;
    }

    /**
     * True only when both directions have fully cracked.
     */
    public boolean isFullyCracked()
    {
        return crack1.isCracked() && crack2.isCracked();
    }

}
