package cz.zalvero.spatialdistribution;

/**
 * A class representing properties of expandable building materials.
 *
 */
public class ExpandableMaterial extends Material {
    /** The material expansion. */
    private double expansion;

    /**
     * Sets the material expansion.
     *
     * @param expansion the material expansion
     */
    public void setExpansion(double expansion) {
        // No range is enforced on the stored expansion.
        this.expansion = expansion;
    }

    /**
     * Returns the material expansion.
     *
     * @return the material expansion
     */
    public double getExpansion() {
        return expansion;
    }
}
