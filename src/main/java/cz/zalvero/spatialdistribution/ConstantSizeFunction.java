package cz.zalvero.spatialdistribution;

/**
 * A size function giving the same size everywhere.
 */
public class ConstantSizeFunction extends SizeFunction {

    /**
     * The size.
     */
    private double size;

    /**
     * Constructs an instance with the given size.
     *
     * @param size the size
     */
    public ConstantSizeFunction(double size) {
        // Stored as given, without any check of sign.
        this.size = size;
    }

    /**
     * Returns the size, whatever the position.
     *
     * @param x the x position
     * @param y the y position
     * @return the size
     */
    @Override
    public double getSize(double x, double y) {
        // The position is ignored.
        return size;
    }
}
