package cz.zalvero.spatialdistribution;

/**
 * An abstract class that provides a spatial distribution of points. The
 * coordinates of the new points are added into the given spatial distribution.
 */
public abstract class PointDistributor {
    /**
     * Implementations add nodes through SpatialDistribution.addNode, which marks nodes outside the
     * margin as fictive.
     */
    public abstract void generateNodes(SpatialDistribution spatialDistribution);
}
