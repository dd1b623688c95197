package cz.zalvero.spatialdistribution;

/**
 * The linear cohesive function. The function decreases linearly from 1.0 at zero
 * strain to 0 at 2.0 strain.
 *
 */
public class LinearCohesiveFunction extends CohesiveFunction {
    @Override
    public int getSegmentCount() {
        return 1;
    }

    @Override
    public double getX(int i) {
        // A single segment falling from (0, 1) to (2, 0); the trapezoid integral is 1.
        if (i == 0) return 2.0;
        return 0.0;
    }

    @Override
    public double getY(int i) {
        if (i == 0) return 0.0;
        return 0.0;
    }
}
