package cz.zalvero.spatialdistribution;

/**
 * This class serves use in heterogenous regions as interfaces between regions.
 */
public class MaterialInterface extends Material {

    /**
     * Reference to the first neighbor material this interface of material.
     */
    private Material side1;

    /**
     * Reference to the second neighbor material this interface of material.
     */
    private Material side2;

    /**
     * Constructor for an empty interface.
     */
    public MaterialInterface() {
    }

    /**
     * Constructor for an interface.
     *
     * @param material an interface material.
     * @param side1 the first neighbor material.
     * @param side2 the second neighbor material.
     */
    public MaterialInterface(Material material, Material side1, Material side2) {
        // The interface takes its properties from a copy of the given material; the two sides are
        // only referenced.
        super(material);
        this.side1 = side1;
        this.side2 = side2;
    }

    /**
     * Sets new material of side1.
     *
     * @param material new material.
     */
    public void setMaterial1(Material material) {
        this.side1 = material;
    }

    /**
     * Sets new material of side2.
     *
     * @param material new material.
     */
    public void setMaterial2(Material material) {
        this.side2 = material;
    }

    /**
     * Tests if the material interface interferes given materials.
     *
     * @param material1 the first material tested.
     * @param material2 the second material tested.
     * @return true if the input regions match sides of the interface.
     */
    public boolean isInterfaceOf(Material material1, Material material2) {
        // Order-insensitive match using equals; material1 and material2 must not be null, or a
        // NullPointerException is thrown.
        return ((material1.equals(side1) && material2.equals(side2)) || (material1.equals(side2) && material2.equals(side1)));
    }
}
