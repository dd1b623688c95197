package cz.zalvero.spatialdistribution;

/**
 * The constant cohesive function. The function should have value of 1 for strain 1.
 *
 */
public class ConstantCohesiveFunction extends CohesiveFunction {
    @Override
    public int getSegmentCount() {
        return 1;
    }

    @Override
    public double getX(int i) {
        // A single segment ending at (1, 1) holds the value 1 from strain 0 to 1, so the integral
        // is 1.
        if (i == 0) return 1.0;
        return 0.0;
    }

    @Override
    public double getY(int i) {
        if (i == 0) return 1.0;
        return 0.0;
    }
}
