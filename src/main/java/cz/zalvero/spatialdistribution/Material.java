package cz.zalvero.spatialdistribution;

/**
 * This class includes nonmechanical and mechanical properties of material.
 * Access to this properties is provided.
 */
public class Material {
    
    /**
    * Density of material in kg/m^3.
    */    
    private double density;
    
    /**
    * Thickness in [m].
    */
    private double thickness;
    
    /**
    * Young's modulus or modulus of elasticity [Pa] of the material acc. to Hook's law for linear elastic response.
    */
    private double modulusE;
    
    /**
    * Maximum tensile stress in the material another than [Pa] (SI default) is not recomended.
    * The unit must be the same to the E modulus unit.
    */
    private double tensileStrength;
    
    /**
    * Maximum compressive stress in the material.
    * The unit must be the same to the E modulus unit.
    */
    private double compressiveStrength;
    
    /**
    * Fracture energy in units [J/m^2].
    */
    private double fractureEnergy;

    /**
    * Defines softening law in fracture kinematics.
    */
    private CohesiveFunction cohesiveFunction;
    
    /**
    * The name of the material.
    */
    private String name;
    
    // constructors
    
    /**
     * Constructor for empty material.
     */    
    public Material() {
    }
    
    /**
     * Creates a new material.
     * @param density density of material in kg/m^3.
     * @param thickness in [m].
     * @param modulusE Young's modulus or modulus of elasticity [Pa] of the material acc. to Hook's law for linear elastic response.
     * @param tensileStrength maximum stress in the material another than [Pa] (SI default) is not recomended. The unit must be the same to the E modulus unit.
     * @param compressiveStrength regarding compressive stress in the material.
     * @param fractureEnergy in units [J/m^2] how much energy must dissipate per one broken square meter of material.
     * @param name the label that will be used for this material.
     */
    public Material(double density, double thickness, double modulusE, double tensileStrength, double compressiveStrength, double fractureEnergy, String name) {
        // Properties are stored as given with no range or sign check; compressive strength is
        // passed as a negative number by the factory methods below, and the cohesive function
        // stays null until set.
        this.density = density;
        this.thickness = thickness;
        this.modulusE = modulusE;
        this.tensileStrength = tensileStrength;
        this.compressiveStrength = compressiveStrength;
        this.fractureEnergy = fractureEnergy;
        this.name = name;
    }
    
    /**
     * Creates a new material.
     * @param material a material that will be copied.
     */
    public Material(Material material) {
        // Copies every field including the cohesive function reference, so the copy and the source
        // share the same cohesive function object.
        this.density = material.density;
        this.thickness = material.thickness;
        this.modulusE = material.modulusE;
        this.tensileStrength = material.tensileStrength;
        this.compressiveStrength = material.compressiveStrength;
        this.fractureEnergy = material.fractureEnergy;
        this.cohesiveFunction = material.cohesiveFunction;
        this.name = material.name;
    }
    
    // set functions
    
    /**
     * Sets a density of material.
     * @param density in kg/m^3.
     */    
    public void setDensity(double density) {
        this.density = density;
    }
    
    /**
     * Sets a tickness of material.
     * @param thickness in [m].
     */
    public void setThickness(double thickness) {
        this.thickness = thickness;
    }
    
    /**
     * Sets a Young's modulus or modulus of elasticity [Pa] of the material acc. to Hook's law for linear elastic response.
     * @param modulusE modulus of elasticil. Unit [Pa] is not needed.
     */
    public void setModulusE(double modulusE) {
        this.modulusE = modulusE;
    }
    
    /**
     * Sets a tensile strength of material.
     * @param tensileStrength maximum stress in the material another than [Pa] (SI default) is not recomended. The unit must be the same to the E modulus unit.
     */
    public void setTensileStrength(double tensileStrength) {
        this.tensileStrength = tensileStrength;
    }
    
    /**
     * Sets compressive strength of material. The compressive strength must have the same unit as modulus of elasticity.
     * @param compressiveStrength in units [Pa].
     */
    public void setCompressiveStrength(double compressiveStrength) {
        this.compressiveStrength = compressiveStrength;
    }
    
    /**
     * Sets a fracture energy of material.
     * @param fractureEnergy in units [J/m ^2] how much energy must dissipate per one broken square meter of material.
     */
    public void setFractureEnergy(double fractureEnergy) {
        this.fractureEnergy = fractureEnergy;
    }
    
    /**
     * Sets a fracture function of material.
     * @param cohesiveFunction function how much energy must dissipate per the tensile crack of unit length.
     */
    public void setCohesiveFunction(CohesiveFunction cohesiveFunction) {
        this.cohesiveFunction = cohesiveFunction;
    }


    /**
     * Sets a name of material.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    // get functions
    
    /**
     * Gets a density of material.
     * @return density of material in kg/m^3.
     */    
    public double getDensity() {
        return this.density;
    }
    
    /**
     * Gets a thickness of material.
     * @return thickness of material in [m].
     */
    public double getThickness() {
        return this.thickness;
    }
    
    /**
     * Gets a Young's modulus or modulus of elasticity [Pa] of the material.
     * @return modulus of elasticity (E) in unit consistent with the [Pa] unit.
     */
    public double getModulusE() {
        return this.modulusE;
    }
    /**
     * Gets a tensile strength of material.
     * @return maximum stress in the material another than [Pa] (SI default) is not recomended.
     */
    public double getTensileStrength() {
        return this.tensileStrength;
    }
    
    /**
     * Gets a compressive strength of material.
     * @return compressive strength of material in [Pa].
     */
    public double getCompressiveStrength() {
        return this.compressiveStrength;
    }
    
    /**
     * It computes an energy that finds out how much energy must dissipate per an generation of tensile crack along an edge.
     * @param edgeLength the length of an edge.
     * @return the energy in units [J].
     */
    public double getTensileDissipableEnergy(double edgeLength) {
        // Equals thickness * edgeLength * fractureEnergy; e.g. 0.08 m * 0.004 m * 129.3 J/m^2
        // gives about 0.0414 J.
        return this.getArea(edgeLength) * this.fractureEnergy;
    }

    /**
     * Gets a fracture energy of material.
     * @return fracture energy in units [J/m ^2] how much energy must dissipate per one broken square meter of material.
     */
    public double getFractureEnergy() {
        return this.fractureEnergy;
    }
    
    /**
     * Gets a stress softening law used in quasi-brittle fracture analysis.
     * @return function how much energy must dissipate per the tensile crack of unit length.
     */
    public CohesiveFunction getCohesiveFunction() {
        return this.cohesiveFunction;
    }

    /**
     * Gets the material name.
     * @return the name of a material.
     */
    public String getName() {
        return name;
    }    

    // analytical relations
    
    /**
     * It computes a cross-sectional area of an edge.
     * @param edgeLength the length of a edge.
     * @return the area in units [m2].
     */
    public double getArea(double edgeLength) {
        // Example: thickness 0.08 m and edge length 0.004 m give an area of 3.2e-4 m^2.
        return thickness * edgeLength;
    }
    
    /**
     * It computes the axial stiffness of an edge.
     * @param edgeLength the length of an edge.
     * @param nodeSpacing a spacing of nodes used for discretization.
     * @param elasticityRatio a ratio in order to overestimate stiffness.
     * @return the stiffness of edge in units [N/m].
     */
    public double getStiffness(double edgeLength, double nodeSpacing, double elasticityRatio) {
        // Computes A * E * ratio / nodeSpacing; a zero node spacing gives an infinite stiffness,
        // and the ratio scales it linearly.
        return getArea(edgeLength) * modulusE * elasticityRatio / nodeSpacing;
    }
    
    /**
     * It computes a displacement when the strength is achieved and the axial force
     * starts decreasing in softening. It is computed in according a linear elasticity.
     * @param edgeLength the length of an edge.
     * @param nodeSpacing a spacing of nodes used for discretization.
     * @return the displacement in units [m]
     */
    public double getCriticalDisplacement(double edgeLength, double nodeSpacing) {
        // The peak force A * tensileStrength over the stiffness A * E / nodeSpacing; the edge length
        // cancels, and the units give metres when strength and E share a unit.
        return tensileStrength * nodeSpacing / modulusE;
    }
    
    /**
     * It computes a displacement when the axial force becomes zero. 
     * It is computed according to the linear elasticity, 
     * i.e. the reaction force decreases lineary with respect of displacement.
     * The fracture energy (dissipable energy) must be equal to the triangular
     * area under the displacement with respect to displacement.
     * @return the displacement in units [m].
     */
    public double getZeroDisplacement() {
        // Rearranged from G = 0.5 * strength * w0 for a linear drop to zero; e.g. 2 * 100 / 5e6 =
        // 4e-5. A zero tensile strength gives infinity or NaN.
        return 2 * fractureEnergy / tensileStrength;
    }
 
    /**
     * It compues displacement when the edge on the compressive strength.
     * @param edgeLength the length of an edge.
     * @param nodeSpacing a spacing of nodes used for discretization.
     * @return the displacement in units [m]
     */
    public double getFlatDisplacement(double edgeLength, double nodeSpacing) {
        // The force A * compressiveStrength over the stiffness A * E / nodeSpacing; it keeps the
        // sign of the compressive strength, so the negative factory values give a negative
        // displacement.
        return compressiveStrength * nodeSpacing / modulusE;
    }

    /**
     * It computes a ratio as follows: ( (zero displacement) - (critical displacement) ) / (critical displacement).
     * @param edgeLength the length of the edge.
     * @param nodeSpacing the distance of nodes used for discretization of the edge.
     * @return the dimensionless coefficient of softening.
     */
    public double getSofteningCoefficient(double edgeLength, double nodeSpacing) {
        // If the critical displacement is zero, the division below yields infinity or NaN.
        double criticalDisplacement = getCriticalDisplacement(edgeLength, nodeSpacing);
        // Mixes a spacing-dependent critical displacement with the spacing-independent zero
        // displacement, so the ratio changes with node spacing.
        return (getZeroDisplacement() - criticalDisplacement) / criticalDisplacement;
    }
    
    // create some materials
    
    /**
     * Creates a grain of aggregate.
     * @param thickness in units [m]
     */
    public static Material createGrain(double thickness) {
        // Grain: the fracture energy is passed to the constructor and then set again with the same
        // value, so the second call changes nothing.
        double density = 2323.; // kg/m^3
        double modulusE = 50e9; // Pa
        double tensileStrength = 5.e6; // Pa
        // Compressive strengths are negative throughout, matching the compression side of the
        // spring function, which uses area * compressiveStrength as the negative force.
        double compressiveStrength = -100e6; // Pa
        double fractureEnergy = 100.; // J/m^2
        Material grain = new Material(density, thickness, modulusE, tensileStrength, compressiveStrength, fractureEnergy, "grain");
        PolygonalCohesiveFunction cohesiveFunction = PolygonalCohesiveFunction.createBilinear1();
        grain.setFractureEnergy(fractureEnergy);
        grain.setCohesiveFunction(cohesiveFunction);
        return grain;
    }
    
    /**
     * Creates cement paste with lower stiffness and strength than the grain, but with the same
     * bilinear cohesive function.
     */
    public static Material createCementPaste(double thickness) {
        double density = 2000.; // kg/m^3
        double modulusE = 30e9; // Pa
        double tensileStrength = 1.e6; // Pa
        double compressiveStrength = -10e6; // Pa
        double fractureEnergy = 100.; // J/m^2
        Material cementPaste = new Material(density, thickness, modulusE, tensileStrength, compressiveStrength, fractureEnergy, "cementPaste");
        PolygonalCohesiveFunction cohesiveFunction = PolygonalCohesiveFunction.createBilinear1();
        cementPaste.setFractureEnergy(fractureEnergy);
        cementPaste.setCohesiveFunction(cohesiveFunction);
        return cementPaste;	
    }
    
    /**
     * Steel uses a constant cohesive function instead of a polygonal one.
     */
    public static Material createSteel(double thickness) {
        double density = 7850.; // kg/m^3
        double modulusE = 200.e9; // Pa
        double tensileStrength = 235.e6; // Pa
        double compressiveStrength = -235.e6; // Pa
        double fractureEnergy = 1000.; // J/m^2
        Material steel = new Material(density, thickness, modulusE, tensileStrength, compressiveStrength, fractureEnergy, "steel");
        ConstantCohesiveFunction cohesiveFunction = new ConstantCohesiveFunction();
        steel.setCohesiveFunction(cohesiveFunction);
        return steel;
    }
    

    
    // concretes with different kinematic functions
   
    protected static Material createConcrete(double thickness) {
        double density = 2400.; // kg/m^3
        double modulusE = 44.5e9;   // Pa
        double tensileStrength = 5.171e6; // Pa (f_{ct})
        // -100e7 Pa is -1e9 Pa; this value is kept as it stands.
        double compressiveStrength = -100e7; // Pa
        double fractureEnergy = 0.; // J/m^2
        return new Material(density, thickness, modulusE, tensileStrength, compressiveStrength, fractureEnergy, "concrete");
    }
    
    /**
     * Each concrete variant pairs its own fracture energy with its own softening shape, so change
     * the two together.
     */
    public static Material createConcreteBilinear1(double thickness) {
        Material concrete = createConcrete(thickness);
        PolygonalCohesiveFunction cohesiveFunction = PolygonalCohesiveFunction.createBilinear1();
        double fractureEnergy = 129.3;
        concrete.setFractureEnergy(fractureEnergy);
        concrete.setCohesiveFunction(cohesiveFunction);
        return concrete;    
    }

    public static Material createConcreteTrilinear3(double thickness) {
        Material concrete = createConcrete(thickness);
        PolygonalCohesiveFunction cohesiveFunction = PolygonalCohesiveFunction.createTrilinear3();
        double fractureEnergy = 680.;
        concrete.setFractureEnergy(fractureEnergy);
        concrete.setCohesiveFunction(cohesiveFunction);
        return concrete;    	
    }
    
    public static Material createConcreteTrilinear4(double thickness) {
        Material concrete = createConcrete(thickness);
        PolygonalCohesiveFunction cohesiveFunction = PolygonalCohesiveFunction.createTrilinear4();
        double fractureEnergy = 1500.1;
        concrete.setFractureEnergy(fractureEnergy);
        concrete.setCohesiveFunction(cohesiveFunction);
        return concrete;    	
    }    

    /**
     * Prints the spring-function line for bilinear concrete, with the prism length equal to the
     * spring length and a stiffness ratio of 1.
     */
    public static void main(String[] args) throws Exception {
        double thickness = 0.08; // m
        double segmentLength = 0.004;
        double vca = 1.;

        PolygonalSpringFunction springFunction = new PolygonalSpringFunction();
        springFunction.assemble(createConcreteBilinear1(thickness), segmentLength, segmentLength, vca);

        System.out.println(springFunction.getSFDKString());
    }
 
}
