package cz.zalvero.spatialdistribution;

import cz.zalvero.graph.Node;

import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * Spatial distribution of nodes for a triangle grid.
 */
public class TriangleGrid extends Grid {

    /**
     * Creates a new Grid.
     *
     * @param length the approximate space between points.
     * @param noise the noise of a shake, from 0 to 1.
     */
    public TriangleGrid(double length, double noise) {
        super(length, noise);
    }

    public TriangleGrid(Random random, double length, double noise) {
        super(random, length, noise);
    }

    /**
     * Generates nodes in the spatial distribution that is initially empty.
     * Nodes are generated over the bounds of the material domain region.
     *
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

        // Computes node spacing in X in Y directions.
        double sqrtOf3 = Math.sqrt(3.);
        double xSpacing = length;
        // The row height is sqrt(3)/2 * length, which makes the triangles equilateral; e.g. length
        // 0.01 gives 0.00866.
        double ySpacing = length * sqrtOf3 * 0.5;

        // Computes node counts in the both directions.
        int rowCount = (int) (width / xSpacing);
        int columnCount = (int) (height / ySpacing);

        // Computes the offset of the both X left corner and Y left corner corners.
        double xOffset = 0.5 * (width - xSpacing * rowCount);
        double yOffset = 0.5 * (height - ySpacing * columnCount);

        // Generates all nodes inside of the rectangle.
        double y = y1 + yOffset;
        int shift = 0;
        for (int i = 0; i < columnCount + 1; i++) {
            double x = x1 + xOffset;
            for (int j = 0; j < rowCount + 1; j++) {
                // Variations from a regular grid (noise).
                double noiseX = xSpacing * amplitude * (random.nextDouble() - 0.5);
                double noiseY = ySpacing * amplitude * (random.nextDouble() - 0.5);

                // Computes right X coordinate with regard to shift
                Node newNode = new Node(x + noiseX + shift * 0.5 * xSpacing, y + noiseY);
                spatialDistribution.addNode(newNode);

                // Moves to the next point
                x += xSpacing;
            }
            // Computes the new shift
            shift = 1 - shift; // one shift in two lines
            // Moves to the next line
            y += ySpacing;
        }
    }
}
