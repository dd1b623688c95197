package cz.zalvero.spatialdistribution;

/**
 * A region of the template filled by one material.
 */
public class MaterialRegion extends Region {

    /**
     * The material of this region.
     */
    private Material material;

    /**
     * Creates an empty region without size function and material.
     */
    public MaterialRegion() {
        // The size function and material stay null until they are set.
        super(null);
    }

    /**
     * Creates a region with the given size function and material.
     *
     * @param sizeDistribution size distribution of space.
     * @param material the material of the region.
     */
    public MaterialRegion(SizeFunction sizeDistribution, Material material) {
        super(sizeDistribution);
        // Stored as given, not copied.
        this.material = material;
    }

    /**
     * Gets the material of this region.
     *
     * @return the material.
     */
    public Material getMaterial() {
        return material;
    }

    /**
     * Sets the material of this region.
     *
     * @param material the material.
     */
    public void setMaterial(Material material) {
        this.material = material;
    }
}
