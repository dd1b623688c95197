package cz.zalvero.spatialdistribution;

/**
 * Distributor of filled spaces, i.e. random polygonal regions of grains, cement
 * paste, air etc.
 */
public abstract class RegionDistributor {

    /**
     * Generates filled space.
     *
     * @param space the space, which region will be filled.
     */
    public abstract void generate(Region space);

    /**
     * Assembles material regions. This method requires that the distribution of
     * spaces has been generated.
     *
     * @return the new material regions.
     */
    public abstract MaterialRegion[] assembleRegions();

}
