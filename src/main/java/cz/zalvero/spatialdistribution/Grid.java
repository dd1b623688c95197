package cz.zalvero.spatialdistribution;

import java.util.Random;

/**
 * Grid model.
 *
 */
public abstract class Grid extends RandomDistributor {
    /**
     * Length of one side of the quadratic grid.
     */
    private double length;

    /**
     * Maximal noise of the grid.
     */
    private double noise;

    /**
     * Constructs a regular grid instance.
     *
     * @param length the length
     * @param noise the noise
     */
    public Grid(double length, double noise) {
        // This constructor uses an unseeded Random, so its results differ between runs; pass a
        // seeded generator for repeatable output.
        this(new Random(), length, noise);
    }

    /**
     * Constructs a regular grid instance.
     *
     * @param random a random number generator
     * @param length the length
     * @param noise the noise
     */
    public Grid(Random random, double length, double noise) {
        super(random);
        // Length and noise are only stored here; subclasses decide how they place the nodes.
        this.length = length;
        this.noise = noise;
    }

    /**
     * Returns the length of one side of the quadratic grid.
     *
     * @return the length of one side of the quadratic grid
     */
    public double getLength() {
        return length;
    }

    /**
     * Returns the maximal noise of the grid.
     *
     * @return the maximal noise of the grid
     */
    public double getNoise() {
        return noise;
    }
}
