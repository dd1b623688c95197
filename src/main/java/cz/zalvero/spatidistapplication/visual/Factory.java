package cz.zalvero.spatidistapplication.visual;

import cz.zalvero.spatidistapplication.Container;

/**
 * Class Factory is a static class used to create visual models from instances of spatial distribution classes.
 */
public class Factory
{
    /**
     * Constructor Factory.
     */
    private Factory()
    {}

    /**
     * Method create.
     * @param container Container
     * @return VisualModel
     * @throws VisualizationException VisualizationException
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws InstantiationException InstantiationException
     * @throws IllegalAccessException IllegalAccessException
     */
    public static VisualModel create(final Container container) throws VisualizationException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        final VisualModel model = new VisualModel();
        final int n = container.getObjectCount();
        for (int i=0; i<n; i++)
        {
            final Object object = container.getObject(i);
            // Only templates seed the model; their regions and margin are added through
            // Template.assemble.
            if (object instanceof cz.zalvero.spatialdistribution.Template)
            {
                assembleVisual(object, model);
            }
        }
        return model;
    }

    public static void assembleVisual(final Object object, final VisualModel model) throws VisualizationException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        final VisualElement visualObject = createVisual(object);
        // assemble runs before add, so the children enter the list, and are drawn, before their
        // parent.
        visualObject.assemble(model);
        model.add(visualObject);
    }

    /**
     * Method createVisual.
     * @param mainObject Object
     * @return VisualElement
     * @throws VisualizationException VisualizationException
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws IllegalAccessException IllegalAccessException
     * @throws InstantiationException InstantiationException
     */
    public static VisualElement createVisual(final Object mainObject) throws VisualizationException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        final Class mainClass = mainObject.getClass();
        final String mainObjectName = mainClass.getSimpleName();
        // The visual class must have the model's simple name in this package, e.g.
        // spatialdistribution.Template becomes visual.Template. It needs a public no-argument
        // constructor, and a missing class throws ClassNotFoundException.
        final Object obj = Class.forName("cz.zalvero.spatidistapplication.visual." + mainObjectName).newInstance();
        if (obj instanceof VisualElement)
        {
            final VisualElement result = (VisualElement)obj;
            // set() rejects objects of the same class or with a different simple name.
            result.set(mainObject);
            return result;
        }
        else
            throw new VisualizationException("Instance of the class '" + mainClass.getName() + "' cannot be visualized because its representation in the package visual is not child of the class VisualElement.");
    }
}
