package cz.zalvero.spatialdistribution;

import cz.zalvero.geom.Polygon2D;

/**
 * It assigns polygonal region and provides size distribution of space. It is
 * usually used for template creation i.e. generation of random grains.
 */
public class Region extends Polygon2D {

    /**
     * The distribution of size.
     */
    private SizeFunction sizeDistribution;

    /**
     * Creates a new Region with assigned filling.
     *
     * @param sizeDistribution size distribution of space.
     */
    public Region(SizeFunction sizeDistribution) {
        // May be null; nothing here checks it.
        this.sizeDistribution = sizeDistribution;
    }

    /**
     * Gets the size distribution of this space.
     *
     * @return the size distribution.
     */
    public SizeFunction getSizeDistribution() {
        return sizeDistribution;
    }
    
    /**
     * Sets space size distribution.
     * @param sizeDistribution the size distribution.
     */
    public void setSizeDistribution(SizeFunction sizeDistribution) {
        this.sizeDistribution = sizeDistribution;
    }    
    
    /**
     * Sets space size distribution.
     * @param sizeDistribution the size distribution.
     */
    public void setSizeFunction(SizeFunction sizeDistribution) {
        this.sizeDistribution = sizeDistribution;
    }        
}
