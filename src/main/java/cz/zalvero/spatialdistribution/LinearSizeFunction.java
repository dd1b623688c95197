package cz.zalvero.spatialdistribution;

/**
 * A linear function distributed in an area and evaluating the distribution parameter (size).
 *
 */
public class LinearSizeFunction extends SizeFunction {
    /**
     * Array of coefficients of the linear function evolution. The array should have always of length three.
     * The value is computed as coefficients[0] + coefficients[1] * x + coefficients[2] * y.
     */
    protected double[] coefficients;

    /**
     * Constructs an default instance. Class extensions should call the setCoefficients method accordingly.
     */
    public LinearSizeFunction() {
    }

    /**
     * Constructs an instance with the given array of coefficients.
     *
     * @param coefficients array of coefficients of the linear function evolution
     * @see #setCoefficients(double[] coefficients)
     */
    public LinearSizeFunction(double[] coefficients) {
        // The coefficient count is checked through the setter, so this constructor rejects arrays
        // without exactly three values.
        setCoefficients(coefficients);
    }

    /**
     * Sets the coefficients of the linear function evolution. The given array is stored without copying.
     *
     * @param coefficients array of coefficients of the linear function evolution
     */
    public void setCoefficients(double[] coefficients) {
        // check size
        if (coefficients.length != 3) throw new IllegalArgumentException("Three coefficients required.");
        // The array is kept by reference, so later changes by the caller alter the function. A
        // null array throws NullPointerException on the length check.
        this.coefficients = coefficients;
    }

    /**
     * Returns the size at the given position.
     *
     * @param x the x position
     * @param y the y position
     * @return the size at the given position
     */
    @Override
    public double getSize(double x, double y) {
        // The size can become zero or negative when the coefficients allow it; no clamping is
        // done.
        return coefficients[0] + coefficients[1] * x + coefficients[2] * y;
    }

    public static void main(String[] args) throws Exception {
    }
}
