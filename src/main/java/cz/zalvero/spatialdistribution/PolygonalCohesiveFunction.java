package cz.zalvero.spatialdistribution;

/**
 * Implements the polygonal shape of the dissipation function.
 */
public class PolygonalCohesiveFunction extends CohesiveFunction {

    /**
     * Array of Xs coordinates.
     */
    private double x[];

    /**
     * Array of Ys coordinates.
     */
    private double y[];

    /**
     * Creates a new polygonal dissipation function.
     *
     * @param xs the array of X coordinates.
     * @param ys the array of Y coordinates.
     */
    public PolygonalCohesiveFunction(double xs[], double ys[]) {
        // The length of xs sets the point count; ys must be at least as long, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int numberOfPoints = xs.length;
        x = new double[numberOfPoints];
        y = new double[numberOfPoints];
        for (int i = 0; i < numberOfPoints; i++) {
            // Copies the input values, so later changes to the caller's arrays do not affect this
            // function.
            x[i] = xs[i];
        }
        for (int i = 0; i < numberOfPoints; i++) {
            y[i] = ys[i];
        }
    }

    /**
     * Gets the number of points that compound the dissipation function.
     *
     * @return the number of segments.
     */
    @Override
    public int getSegmentCount() {
        // Returns the number of points, not the number of segments between them; the spring
        // function adds one spring point per value.
        return x.length;
    }

    /**
     * Gets the X coordinate of node at the given index.
     *
     * @param index index of the node.
     * @return the X coordinate.
     */
    @Override
    public double getX(int index) {
        return x[index];
    }

    /**
     * Gets the Y coordinate of node at the given index.
     *
     * @param index index of the node.
     * @return the Y coordinate.
     */
    @Override
    public double getY(int index) {
        return y[index];
    }

    // definition of bilinear functions
    public static PolygonalCohesiveFunction createBilinear1() {
        // Points are given after the origin and normalised so the curve ends at x = 1, y = 0; the
        // spring function rescales x by the numerical integral.
        double[] x = {2. / 9., 1.};
        double[] y = {1. / 3., 0.};
        return new PolygonalCohesiveFunction(x, y);
    }
    
    // definition of trilinear functions
    public static PolygonalCohesiveFunction createTrilinear3() {
        // Repeating x = 1.0 creates a vertical drop from 0.5 to 0 at the end.
        double[] x = {0.030, 1.000, 1.0};
        double[] y = {0.800, 0.500, 0.0};
        return new PolygonalCohesiveFunction(x, y);
    }
    
    public static PolygonalCohesiveFunction createTrilinear4() {
        // y rises above 1 in the middle, so forces there exceed the tensile strength force.
        double[] x = {0.020, 0.800, 1.};
        double[] y = {0.800, 1.300, 0.};
        return new PolygonalCohesiveFunction(x, y);
    }
    
    /**
     * Prints the integral of each predefined shape; the spring function divides by this integral,
     * so it must not be zero.
     */
    public static void main(String[] args) throws Exception {
        PolygonalCohesiveFunction psi1 = createBilinear1();
        double integral1 = psi1.getNumericalIntegral();
        System.out.println("integral=" + integral1);
        
        PolygonalCohesiveFunction psi3 = createTrilinear3();
        double integral3 = psi3.getNumericalIntegral();
        System.out.println("integral=" + integral3);
        
        PolygonalCohesiveFunction psi4 = createTrilinear4();
        double integral4 = psi4.getNumericalIntegral();
        System.out.println("integral=" + integral4);
    }
}
