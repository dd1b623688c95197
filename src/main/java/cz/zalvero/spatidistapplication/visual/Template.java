package cz.zalvero.spatidistapplication.visual;

/**
 * Class Template.
 */
public class Template extends VisualElement
{
    /**
     * Method draw.
     * @param properties DrawingProperties
     * @see cz.zalvero.spatidistapplication.visual.VisualElement#draw(DrawingProperties)
     */
    public void draw(DrawingProperties properties)
    {
        // Only sets the colour; the template shows up through its regions and margin.
        super.draw(properties);
    }

    /**
     * Method updateCoordinates.
     * @param properties DrawingProperties
     * @see cz.zalvero.spatidistapplication.visual.VisualElement#updateCoordinates(DrawingProperties)
     */
    public void updateCoordinates(final DrawingProperties properties)
    {
    }

    /**
     * Method assemble.
     * @param model VisualModel
     * @throws VisualizationException VisualizationException
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws InstantiationException InstantiationException
     * @throws IllegalAccessException IllegalAccessException
     * @see cz.zalvero.spatidistapplication.visual.VisualElement#assemble(VisualModel)
     */
    public void assemble(VisualModel model) throws VisualizationException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        final cz.zalvero.spatialdistribution.Template template = (cz.zalvero.spatialdistribution.Template)object;
        // Each material region gets its own visual element from the same factory, which recurses
        // into its assemble.
        for (int i=0, n=template.getMaterialRegionCount(); i<n; i++)
        {
            final cz.zalvero.spatialdistribution.MaterialRegion materialRegion = template.getMaterialRegion(i);
            Factory.assembleVisual(materialRegion, model);
        }

        // The margin is added after the regions, so it is drawn over them. Its class also needs a
        // visual class with the same name.
        final Object margin = template.getMargin();
        Factory.assembleVisual(margin, model);
    }
}
