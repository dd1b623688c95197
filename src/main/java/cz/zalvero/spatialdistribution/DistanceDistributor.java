package cz.zalvero.spatialdistribution;

import cz.zalvero.graph.Node;

import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * This distributor generates nodes at random positions such that the distance to previously generated nodes
 * is greater than the size given by the size function of the relevant material region.
 *
 */
public class DistanceDistributor extends RandomDistributor {
    /** Constructs a new DistanceDistributor instance. */
    public DistanceDistributor() {
        super();
    }

    /**
     * Constructs a new DistanceDistributor instance with the given random number generator.
     *
     * @param random the random number generator
     */
    public DistanceDistributor(Random random) {
        super(random);
    }

    /**
     * Generates the spatial distribution of nodes. Nodes are generated one by one at random positions inside
     * material regions until no position is accepted within 1000 attempts.
     *
     * @param spatialDistribution the spatial distribution
     */
    @Override
    public void generateNodes(SpatialDistribution spatialDistribution) {
        System.out.println("Generating nodes...");

        // get template of nodes
        Template template = spatialDistribution.getTemplate();

        Rectangle2D rectangle2D = template.getDomain().getBounds2D();

        // generate random node
        Random random = getRandom();
        double x0 = rectangle2D.getX();
        double y0 = rectangle2D.getY();
        double w = rectangle2D.getWidth();
        double h = rectangle2D.getHeight();

        boolean accepted = true;
        double x;
        double y;
        double size;

        int acceptedCount = 0;

        MaterialRegion materialRegion;

        // Nodes are added until one full run of 1000 tries finds no position, so the final density
        // is set by the size function. Tries outside every material region still count toward the
        // 1000.
        boolean goon = accepted;
        while (goon) {
            accepted = false;

            // at most 1000 attempts per accepted node
            for (int i = 0; !accepted && i < 1000; i++) {
                // generate position
                x = x0 + w * random.nextDouble();
                y = y0 + h * random.nextDouble();

                // get material region
                materialRegion = template.getMaterialRegion(x, y);
                if (materialRegion == null) continue; // skip to generate position

                // get distance distribution
                size = materialRegion.getSizeDistribution().getSize(x, y);

                // check if node position is accepted
                accepted = isAcceptedPosition(spatialDistribution, x, y, size * size);

                // if accepted position, add node
                if (accepted) {
                    spatialDistribution.addNode(new Node(x, y));
                    acceptedCount++;
                }
            }
            goon = accepted;
        }

        System.out.println("\tAccepted count: " + acceptedCount);
    }

    /**
     * Returns true, if a node can be generated at the given position. The position is accepted, if its squared
     * distance to every node of the distribution is greater than the given limit.
     *
     * @param distribution the spatial distribution the verification is executed for
     * @param x the x position
     * @param y the y position
     * @param squaredLimit the squared distance limit in which the node is rejected
     * @return true if the node is accepted at the given position
     */
    protected boolean isAcceptedPosition(SpatialDistribution distribution, double x, double y, double squaredLimit) {
        boolean accepted = true;
        Node node;
        for (int i = 0; accepted && i < distribution.getNodeCount(); i++) {
            node = distribution.getNode(i);
            double dx = node.getX() - x;
            double dy = node.getY() - y;
            // The comparison is strict, so a node at exactly the size distance is rejected. Each
            // candidate is checked against every node, so the work grows quadratically with the
            // node count.
            accepted = (dx*dx+dy*dy) > squaredLimit;
        }
        return accepted;
    }
}
