package cz.zalvero.spatialdistribution;

import cz.zalvero.geom.Polygon2D;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Contains a material template that represents macroscopically heterogeneous
 * two dimensional object. The template comprises information about contours and
 * materials with respect to appropriate regions.
 */
public class Template {

    // properties
    private Polygon2D margin;
    private ArrayList<MaterialRegion> regions;
    private ArrayList<MaterialInterface> interfaces;

    /**
     * Creates an empty material template.
     */
    public Template() {
        regions = new ArrayList<MaterialRegion>();
        interfaces = new ArrayList<MaterialInterface>();
    }

    /**
     * Creates a new material template.
     *
     * @param margin the margin (outer boundary) of template.
     * @param domain the only material region.
     */
    public Template(Polygon2D margin, MaterialRegion domain) throws IllegalArgumentException {
        // Material domain must contain its margin.
        if (!domain.contains(margin)) {
            throw new IllegalArgumentException("The margin must lie inside of the domain.");
        }
        this.regions = new ArrayList<MaterialRegion>();
        this.interfaces = new ArrayList<MaterialInterface>();
        this.margin = margin;
        // The domain must be the first region, because getDomain returns index 0.
        addMaterialRegion(domain);
    }

    /**
     * Creates a new domain.
     *
     * @param margin the margin of the domain.
     * @param distance the expand of the domain regarding the margin.
     * @param material material of the domain.
     * @return the domain.
     */
    public static MaterialRegion createDomain(Polygon2D margin, double distance, Material material) {
        return createDomain(margin, distance, material, new ConstantSizeFunction(distance));
    }

    /**
     * Creates a new domain for a heterogeneous material.
     *
     * @param margin the margin of the domain.
     * @param distance the expand of the domain regarding the margin.
     * @param material material of the domain.
     * @param distribution the distribution of grains.
     * @return the domain.
     */
    public static MaterialRegion createDomain(Polygon2D margin, double distance, Material material, SizeFunction distribution) {

        // Gets the rectangle bounds.
        Rectangle2D bounds = margin.getBounds2D();
        double x0 = bounds.getX();
        double y0 = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();

        // The bounds are expanded by twice the distance on every side.
        double x = x0 - 2 * distance;
        double y = y0 - 2 * distance;
        double xSize = width + 4 * distance;
        double ySize = height + 4 * distance;

        // Creates the domain containing some spare space for the template margin.
        // The rectangular domain is defined.
        MaterialRegion domain = new MaterialRegion(distribution, material);
        domain.addPoint(x, y);
        domain.addPoint(x + xSize, y);
        domain.addPoint(x + xSize, y + ySize);
        domain.addPoint(x, y + ySize);

        return domain;
    }

    /**
     * Returns the material domain of the material template.
     *
     * @return the domain.
     */
    public MaterialRegion getDomain() {
        // Throws if no region has been added, as with the empty constructor.
        return regions.get(0);
    }

    /**
     * Returns the margin (outer boundary) of the material template.
     *
     * @return the margin.
     */
    public Polygon2D getMargin() {
        return margin;
    }

    /**
     * Returns a number of material regions.
     *
     * @return number of material regions.
     */
    public int getMaterialRegionCount() {
        return regions.size();
    }

    /**
     * Returns ith material region.
     *
     * @return the material region.
     */
    public MaterialRegion getMaterialRegion(int i) {
        return regions.get(i);
    }

    /**
     * Returns a number of material interfaces.
     *
     * @return number of material interfaces.
     */
    public int getMaterialInterfaceCount() {
        return interfaces.size();
    }

    /**
     * Returns ith material interface.
     *
     * @return the material interface.
     */
    public MaterialInterface getMaterialInterface(int i) {
        return interfaces.get(i);
    }

    /**
     * Sets the margin (outer boundary) of the material template.
     *
     * @param margin the new margin.
     */
    public void setMargin(Polygon2D margin) {
        this.margin = margin;
    }

    /**
     * Adds a material region to the material template. It can corresponds e.g.
     * to the grain or cement paste.
     *
     * @param region the new material region.
     */
    public void addMaterialRegion(MaterialRegion region) {
        // Order matters: later regions take precedence in point lookup, so add inclusions after
        // the domain.
        this.regions.add(region);
    }

    /**
     * Adds a material interface to the material template. It can corresponds to
     * the pair grain-cement paste.
     *
     * @param interfaceMaterial the new material interface.
     */
    public void addMaterialInterface(MaterialInterface interfaceMaterial) {
        this.interfaces.add(interfaceMaterial);
    }

    /**
     * Gets material region given by the point location. It returns the last
     * inserted material region in the array of all regions.
     *
     * @param x the X coordinate of the point.
     * @param y the Y coordinate of the point.
     * @return the material region, or null if no region is found.
     */
    public MaterialRegion getMaterialRegion(double x, double y) {
        MaterialRegion region = null;
        // Searches from the newest region, so overlapping regions resolve to the one added last.
        for (int i = regions.size() - 1; i >= 0 && region == null; i--) {
            MaterialRegion ithRegion = regions.get(i);
            if (ithRegion.contains(x, y)) {
                region = ithRegion;
            }
        }
        return region;
    }

    /**
     * Gets the material given by its location. It returns the last inserted
     * material in the array of all material regions.
     *
     * @param x the X coordinate of the point.
     * @param y the Y coordinate of the point.
     * @return the material, or null if no material is found.
     */
    public Material getMaterial(double x, double y) {
        Material material = null;
        MaterialRegion region = getMaterialRegion(x, y);
        if (region != null) {
            material = region.getMaterial();
        }
        return material;
    }

    /**
     * Gets material that is a material itself, and a material interface between
     * couple of two given materials. It doesn't matter in what order
     * user enters the materials.
     *
     * @param material1 treated material.
     * @param material2 the adjacent of a material.
     * @return the material at the edge or the interface material, or null if either is null.
     */
    public Material getMaterial(Material material1, Material material2) {
        // Uses equals, which compares references unless Material overrides it; two identical but
        // separate materials count as different. A node outside every region gives no material.
        if (material1 == null || material2 == null) {
            return null;
        } else if (material1.equals(material2)) {
            return material1;
        } else {
            return getInterfaceMaterial(material1, material2);
        }
    }

    /**
     * Gets the interface material of two given materials.
     *
     * @param material1 the first material.
     * @param material2 the second material.
     * @return the interface material, or null if it doesn't exist.
     */
    public Material getInterfaceMaterial(Material material1, Material material2) {
        MaterialInterface materialInterface = null;
        // Returns the first matching interface; later duplicates are ignored.
        for (int i = 0; i < interfaces.size() && materialInterface == null; i++) {
            MaterialInterface ithInterface = interfaces.get(i);
            if (ithInterface.isInterfaceOf(material1, material2)) {
                materialInterface = ithInterface;
            }
        }
        return materialInterface;
    }

    /**
     * Testing method.
     */
    public static void main(String[] args) throws Exception {
    }
}
