/*
 * Fills a template with material regions. generate scans the GUI's container for a Template and a
 * RegionGenerator. It has the generator's region distributor split the template domain, then
 * stamps each resulting region with the generator's material and size function. It then adds the
 * region to the template and rebuilds the visual model. The setters must be called on the stored
 * RegionGenerator beforehand, because generate reads its fields directly.
 */
package cz.zalvero.spatidistapplication.mesh;

import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.RegionDistributor;
import cz.zalvero.spatialdistribution.SizeFunction;
import cz.zalvero.spatialdistribution.Template;
import cz.zalvero.spatidistapplication.Container;
import cz.zalvero.spatidistapplication.gui.GUI;

public class RegionGenerator
{
    protected RegionDistributor regionDistributor;
    protected Material material;
    protected SizeFunction sizeFunction;

    public static void generate(final GUI gui) throws MissingRegionGeneratorException, MissingTemplateException
    {
        // Fetch necessary objects from the container.
        final Container container = gui.getContainer();
        Template templ = null;
        RegionGenerator regionGenerator = null;
        // When the container holds several templates or generators, the last one found wins.
        for (int i=0, n=container.getObjectCount(); i<n; i++)
        {
            final Object object = container.getObject(i);
            if (object instanceof Template)
                templ = (Template)object;
            else if (object instanceof RegionGenerator)
                regionGenerator = (RegionGenerator)object;
        }
        if (templ == null)
            throw new MissingTemplateException("The region generator needs a template.");
        if (regionGenerator == null)
            throw new MissingRegionGeneratorException("The region generator is missing.");

        // Generate regions.
        regionGenerator.regionDistributor.generate(templ.getDomain());

        // Create and insert regions.
        for (MaterialRegion region : regionGenerator.regionDistributor.assembleRegions())
        {
            // Every region receives the same material and size function objects, shared rather
            // than per region.
            region.setMaterial(regionGenerator.material);
            region.setSizeDistribution(regionGenerator.sizeFunction);
            templ.addMaterialRegion(region);
        }

        // Refresh visual.
        gui.createVisualModel();
        // Repaint comes after createVisualModel so the new regions appear in the rebuilt model.
        gui.repaint();
    }

    public void setRegionDistributor(final RegionDistributor regionDistributor)
    {
        this.regionDistributor = regionDistributor;
    }

    public void setMaterial(final Material material)
    {
        this.material = material;
    }

    public void setSizeDistribution(final SizeFunction sizeFunction)
    {
        this.sizeFunction = sizeFunction;
    }
}
