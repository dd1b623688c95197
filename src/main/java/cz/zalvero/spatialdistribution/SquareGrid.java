package cz.zalvero.spatialdistribution;

import cz.zalvero.graph.Node;

import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * Spatial distribution of nodes for a square grid.
 */
public class SquareGrid extends Grid {

    /**
     * Creates a new Grid.
     * @param length the approximate space between points.
     * @param amplitude the amplitude of a shake, from 0 to 1.
     */
    public SquareGrid(double length, double amplitude) {
        super(length, amplitude);
    }

    public SquareGrid(Random random, double length, double amplitude) {
        super(random, length, amplitude);
    }

    /**
     * Generates nodes in the spatial distribution that is initially empty.
     * Nodes are generated over the bounds of the material domain region.
     * @param spatialDistribution the spatial distribution we deal with.
     */
    @Override
    public void generateNodes(SpatialDistribution spatialDistribution) {
        Template template = spatialDistribution.getTemplate();
        Rectangle2D rectangle = template.getDomain().getBounds2D();

        double length = getLength();
        double amplitude = getNoise();
        Random random = getRandom();

        double x1 = rectangle.getX();
        double y1 = rectangle.getY();
        double width = rectangle.getWidth();
        double height = rectangle.getHeight();

        // Computes node counts in the both directions.
        int rowCount = (int) (width / length);
        int columnCount = (int) (height / length);

        // Computes the offset of the both X left corner and Y left corner corners.
        double xOffset = 0.5 * (width - length * rowCount);
        double yOffset = 0.5 * (height - length * columnCount);

        // Generates all nodes inside of the rectangle.
        double y = y1 + yOffset;
        for (int i = 0; i < columnCount + 1; i++) {
            double x = x1 + xOffset;
            for (int j = 0; j < rowCount + 1; j++) {
                // Variations from a regular grid (noise).
                double noiseX = length * amplitude * (random.nextDouble() - 0.5);
                double noiseY = length * amplitude * (random.nextDouble() - 0.5);
                // Nodes cover the domain bounds, not just the margin; those outside the margin
                // become fictive.
                spatialDistribution.addNode(new Node(x + noiseX, y + noiseY));

                x += length;
            }
            y += length;
        }
    }
}
