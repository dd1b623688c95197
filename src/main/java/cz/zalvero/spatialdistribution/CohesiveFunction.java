package cz.zalvero.spatialdistribution;

/**
 * The cohesive function.
 *
 */
public abstract class CohesiveFunction {
    /**
     * Returns the count of segments.
     *
     * @return the count of segments
     */
    public abstract int getSegmentCount();

    /**
     * Returns x coordinate of the given segment.
     *
     * @param i the index of the segment
     * @return x coordinate of the given segment.
     */
    public abstract double getX(int i);

    /**
     * Returns y coordinate of the given segment.
     *
     * @param i the index of the segment
     * @return y coordinate of the given segment.
     */
    public abstract double getY(int i);

    /**
     * Calculates a numerical integral of the function specified by s values along strain axis x.
     * @return a numerical integral of the function
     */
    public double getNumericalIntegral() {
        double integral = 0;
        double x = 0;
        double y = 1; // initial
        double x0;
        double y0;
        int c = getSegmentCount();
        for (int i = 0; i < c; i++) {
            x0 = x;
            y0 = y;
            x = getX(i);
            y = getY(i);
            // Trapezoid rule over segment end points. The curve starts at (0, 1) because the first
            // previous point is fixed there, e.g. the linear function gives 0.5·(1+0)·2 = 1.
            integral += 0.5 * (y0 + y) * (x - x0);
        }
        return integral;
    }

    public static void main(String[] args) throws Exception {
        double v = new LinearCohesiveFunction().getNumericalIntegral();
        System.out.println("integral=" + v);
    }
}
