package cz.zalvero.fem;

/**
 * Holds the state of a uniaxial material law: its moduli, strength history, boundary tracking and
 * a flag.
 */
public abstract class NormalStateParameters {
    /**
     * Initial modulus of elasticity of material [stress per strain].
     */
    private double initialModulus;

    /**
     * Initial uniaxial modulus of elasticity of material [stress per
     * strain]. Initial modulus E can differ from initial uniaxial modulus
     * E0 because of Poisson's effect. This is consequence of assumption
     * that material is isotropic.
     */
    private double initialUniaxialModulus;


    /**
     * Initial strength of material [stress].
     */
    private double initialStrength;


    /**
     * Residual strength (strength) of material [stress]. We can assume
     * that this strength is decreased in this iteration by increasing
     * strain and increased back as the strain is released.
     */
    private double strength;


    /**
     * Reference strength [stress] represents additional decrease of 
     * ultimate strength by some other type of load (i.e. variable thermal
     * load for resistance calculations). 
     */
    private double referenceStrength;
    
    
    /**
     * Previously achieved boundary stress level.
     */
    private double boundaryStress;
    
    
    /**
     * Previously overstepped stress boundary.
     */
    private boolean boundaryOverstepped;


    /**
     * Current state of chosen material law 
     * (FLAG_VIRGIN, FLAG_NONLINEAR, FLAG_SOFTENED, FLAG_CRACKED).
     */
    private int flag;

    // Possible flags of concrete material
    public final static int FLAG_VIRGIN = 0;
    /**
     * These values index flagString, so they must stay 0 to 3 and in the same order.
     */
    public final static int FLAG_NONLINEAR = 1;
    public final static int FLAG_SOFTENED = 2;
    public final static int FLAG_CRACKED = 3;
  
    
    //////////////////////////////////////////////////////////////////////////
    private static final String flagString[] = {"Virgin", "Nonlinear",
                                                "Softened", "Cracked"};

    ///////////////////////////////////////////////////////////////////////////
    //                         CONSTRUCTOR & DESTRUCTOR                      //
    ///////////////////////////////////////////////////////////////////////////
    public NormalStateParameters(double initialModulus,
                                 double initialUniaxialModulus,
                                 double initialStrength) {
        this.initialUniaxialModulus = initialUniaxialModulus;
        this.initialModulus = initialModulus;
        this.initialStrength = initialStrength;
        // Both the reference strength and the current strength start at the initial strength.
        this.referenceStrength = initialStrength;
        this.strength = initialStrength;
    }


    public abstract void updateState(double strain, double strainIncrement,
                                     double stress, double secantModulus,
                                     double tangentModulus,
                                     double reversalStrain,
                                     double reversalStress, double nonlocalStrain);


    public double getBoundaryStress() {
        return boundaryStress;
    }


    public boolean isBoundaryOverstepped() {
        return boundaryOverstepped;
    }


    public String getFlagString() {
        // A flag outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
        return flagString[getFlag()];
    }

    
    public void setBoundaryStress(double boundaryStress) {
        this.boundaryStress = boundaryStress;
    }


    public void setBoundaryOverstepped(boolean boundaryOverstepped) {
        this.boundaryOverstepped = boundaryOverstepped;
    }


    public int getFlag() {
        return flag;
    }


    public boolean isFlag(int flag) {
        return this.flag == flag;
    }


    public void setFlag(int flag) {
        // No range check is done; invalid values only fail later in getFlagString.
        this.flag = flag;
    }


    public double getInitialModulus() {
        return initialModulus;
    }


    public double getInitialUniaxialModulus() {
        return initialUniaxialModulus;
    }


    public double getStrength() {
        return strength;
    }
    
    
    /**
     * Sets the current strength only; the reference strength stays as it was.
     */
    public void setStrength(double residualStrength) {
        this.strength = residualStrength;
    }

    
    public double getInitialStrength() {
        return initialStrength;
    }
    
    
    public double getReferenceStrength() {
        return referenceStrength;
    }
    
    
    public void setReferenceStrength(double referenceStrength) {
        this.referenceStrength = referenceStrength;
        // Setting the reference strength also resets the current strength to it, discarding any
        // earlier softening.
        this.strength = referenceStrength;
    }
}
