package cz.zalvero.fem;

/**
 * Exponential crack opening law of concrete: the cohesive stress falls exponentially with the crack
 * width w and reaches zero at the critical width w_c. With x = w/w_c the relative cohesive stress is
 * (1 + (c1 x)^3) exp(-c2 x) - x (1 + c1^3) exp(-c2).
 */
public class ExponentialCrackOpeningFunction
{
    private static final double C1 = 3.0;
    /**
     * c1 and c2 of the relative law in the class comment.
     */
    private static final double C2 = 6.93;

    /**
     * The area under the relative law is 1/5.14, so the fracture energy is f_t w_c / 5.14.
     */
    private static final double CRITICAL_WIDTH_FACTOR = 5.14;

    public static double getCriticalCrackWidth(double fractureEnergy, double strength)
    {
        // G_F 57.93 and f_t 2.317e6 give w_c of about 1.285e-4.
        return CRITICAL_WIDTH_FACTOR * fractureEnergy / strength;
    }

    /**
     * @return sigma/f_t at the relative crack width x = w/w_c; 1 at 0 and 0 from 1 on
     */
    public static double getRelativeValueOfCohesiveStress(double relativeCrackWidth)
    {
        // The formula is already 0 at x = 1; larger widths are clamped to 0.
        if(relativeCrackWidth >= 1) return 0;
        double x = relativeCrackWidth;
        // At x = 0 this gives exactly 1.
        return (1 + Math.pow(C1 * x, 3)) * Math.exp(-C2 * x) - x * (1 + C1 * C1 * C1) * Math.exp(-C2);
    }

    /**
     * Finds the relative crack width x at which the crack opening and the elastic part of the band
     * give the band's elongation: x + f(x) * referencePeakStrain * bandWidth / criticalCrackWidth equals
     * the relative transformed crack width (strain * bandWidth / criticalCrackWidth).
     */
    public static double findRelativeCrackWidth(double relativeTransformedCrackWidth, double referencePeakStrain, double criticalCrackWidth, double bandWidth)
    {
        double elasticWidth = referencePeakStrain * bandWidth / criticalCrackWidth;
        // At x = 0 the left side equals elasticWidth, so a target no larger than that means the
        // crack is still closed.
        if(relativeTransformedCrackWidth <= elasticWidth) return 0;

        // The left side is below the target at 0 and not below it at the target itself.
        double low = 0;
        double high = relativeTransformedCrackWidth;
        // A fixed 100 halvings shrink the bracket below double resolution; there is no tolerance
        // test.
        for(int i=0; i<100; i++)
        {
            double x = 0.5 * (low + high);
            // Keeps low below the target and high at or above it.
            if(x + elasticWidth * getRelativeValueOfCohesiveStress(x) < relativeTransformedCrackWidth) low = x;
            else high = x;
        }
        return 0.5 * (low + high);
    }
}
