package cz.zalvero.spatialdistribution;

import java.util.Random;

/**
 * A point distributor that places its nodes with a random number generator.
 */
public abstract class RandomDistributor extends PointDistributor {

    /**
     * The random number generator.
     */
    private Random random;

    /**
     * Constructs an instance with an unseeded random number generator.
     */
    public RandomDistributor() {
        // Seeded differently on each run, so placements differ; pass a seeded Random to repeat
        // them.
        this(new Random());
    }

    /**
     * Constructs an instance with the given random number generator.
     *
     * @param random the random number generator
     */
    public RandomDistributor(Random random) {
        // This same instance is used for every draw.
        this.random = random;
    }

    /**
     * Returns the random number generator.
     *
     * @return the random number generator
     */
    public Random getRandom() {
        return random;
    }
}
