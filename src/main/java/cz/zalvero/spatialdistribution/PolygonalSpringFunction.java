package cz.zalvero.spatialdistribution;

/**
 * Assembles the spring function made of polygonal segments.
 */
public class PolygonalSpringFunction {

    /**
     * Numeric value of the extreme displacement used as the first displacement
     * coordinate of the spring function.
     */
    public double EXTREM_DISPLACEMENT_VALUE = 1.e100;

    /**
     * The array of the normalized displacements.
     */
    private double u[];

    /**
     * The array of the normalized forces.
     */
    private double f[];

    /**
     * Assembles the spring function and saves it to inner members.
     *
     * @param material the type of material we deal with.
     * @param prismLength length of prism spaces.
     * @param springLength length of springs used for existing geometry (node
     * spacing).
     * @param elasticRatio the ratio of stiffness to estimate stiffness of
     * dissipative elements with respect to the elastic elements.
     */
    public void assemble(Material material, double prismLength, double springLength, double elasticRatio) {

        // Gets basic properties of the material.
        CohesiveFunction cohesiveFunction = material.getCohesiveFunction();
        // Uses prismLength for the area and energy, but springLength only as the divisor in the
        // stiffness.
        double area = material.getArea(prismLength);
        double compressiveStrength = material.getCompressiveStrength();
        double tensileStrength = material.getTensileStrength();
        double fractureEnergy = material.getTensileDissipableEnergy(prismLength);

        // Computes the stiffness of springs and corresponding compliance.
        double stiffness = material.getStiffness(prismLength, springLength, elasticRatio);
        double compliance = 1. / stiffness;

        // Computes aditional quantities for displacement and force coordinates.
        double fPositive = area * tensileStrength;
        double fNegative = area * compressiveStrength;
        // d is the energy divided by the peak force, a length; e.g. energy 0.0414 J over 3.2e-4
        // m^2 * 5.171e6 Pa = 1655 N gives about 2.5e-5 m.
        double d = fractureEnergy / fPositive;

        // Gets some peoperties of the cohesive function.
        int segmentCount = cohesiveFunction.getSegmentCount();
        // Dividing by the integral scales x so that the area under the softening curve equals the
        // dissipable energy.
        double integral = cohesiveFunction.getNumericalIntegral();

        // Assembles force extremes regarding elastic deformation and computes respective displacements.
        int firstIndex = 4;
        int pointCount = segmentCount + firstIndex;
        u = new double[pointCount];
        f = new double[pointCount];
        // The huge negative displacement holds the compressive force constant for any compression.
        u[0] = -EXTREM_DISPLACEMENT_VALUE;
        f[0] = fNegative;
        u[1] = fNegative * compliance;
        f[1] = fNegative;
        u[2] = 0.;
        f[2] = 0.;
        u[3] = fPositive * compliance;
        f[3] = fPositive;

        // Generates displacements.
        // The normalized displacements corresponding to every cohesive function node (x,y).
        for (int i = 0; i < segmentCount; i++) {
            u[i + firstIndex] = cohesiveFunction.getX(i) * d / integral;
        }

        // Generates normalized forces.
        for (int i = 0; i < segmentCount; i++) {
            f[i + firstIndex] = cohesiveFunction.getY(i) * fPositive;
        }

        // Modifies displacements according to the free distance for normalized forces.
        for (int i = firstIndex; i < pointCount; i++) {
            // Adds the elastic part f/k so that each softening point includes the spring's elastic
            // stretch at that force.
            u[i] = u[i] + compliance * f[i];
        }
    }

    

    /**
     * Gets coords of displacements in format for file.
     */
    public String getUCoords() {
        // Builds the string by repeated concatenation; this is quadratic but the arrays are short.
        // Throws if assemble was not called.
        String data = "";
        for (int i = 0; i < u.length; i++) {
            data += String.valueOf(u[i]);
            if (i < u.length - 1) {
                data += ',';
            }
        }
        return data;
    }

    /**
     * Gets coords of forces in format for file.
     */
    public String getFCoords() {
        String data = "";
        for (int i = 0; i < f.length; i++) {
            data += String.valueOf(f[i]);
            if (i < f.length - 1) {
                data += ',';
            }
        }
        return data;
    }

    /**
     * Gives the line with labels of SDFK Object file.
     */
    public String getSFDKLabelString() {
        String output = "";
        output += "id" + "\t";
        output += "stiffness" + "\t";
        output += "relative" + "\t";
        output += "xs" + "\t";
        output += "ys" + "\t";
        output += "elastic";
        return output;
    }

    /**
     * Gives the line with spring function.
     */
    public String getSFDKString() {
        // Columns match getSFDKLabelString: id, stiffness, relative, xs, ys, elastic.
        String output = "";
        output += "psf";
        output += "\t1"; // stiffness
        output += "\t0"; // relative
        output += "\t" + getUCoords();
        output += "\t" + getFCoords();
        output += "\t0"; // elastic
        return output;
    }

    public static void main(String[] args) throws Exception {
    }
}
