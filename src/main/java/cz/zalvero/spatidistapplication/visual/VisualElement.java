/*
 * Base of the visual classes: each wraps one model object whose class has the same simple name,
 * keeps integer screen coordinates, and sets the graphics colour before a subclass draws.
 * Subclasses supply assemble, which adds child visuals to a model, and updateCoordinates, which
 * maps the model object to screen pixels. The colour comes from DrawingProperties by reflection,
 * with the selected colour overriding it while selected.
 */
package cz.zalvero.spatidistapplication.visual;

import java.awt.Color;
import java.lang.reflect.Field;

/**
 * Class VisualElement.
 */
public abstract class VisualElement
{
    /**
     * Model object stored by set; subclasses cast it to their own model type.
     */
    protected Object object;
    protected boolean selected;
    // Coordinates
    protected int x;
    protected int y;

    public abstract void assemble(VisualModel model) throws VisualizationException, ClassNotFoundException, InstantiationException, IllegalAccessException;
    public abstract void updateCoordinates(final DrawingProperties properties);

    public void draw(final DrawingProperties properties)
    {
        // Subclasses call this first so their fill and outline use the element's colour.
        properties.graphics.setColor(getCurrentColor(properties));
    }

    public Color getCurrentColor(final DrawingProperties properties)
    {
        if (selected)
            return properties.DRAWING_COLOR_SELECTED;
        return getColor(properties);
    }

    public Color getColor(final DrawingProperties properties)
    {
        final String simpleName = this.getClass().getSimpleName();
        try
        {
            // E.g. MaterialRegion looks up DRAWING_COLOR_MATERIAL_REGION.
            final String colorName = "DRAWING_COLOR" + DrawingProperties.getNameSuffix(simpleName).toUpperCase();
            final Class colorClass = properties.getClass();
            final Field field = colorClass.getField(colorName);
            return (Color)field.get(properties);
        }
        catch (Exception e)
        {
            // Any lookup or cast failure falls back to white after printing a warning, so a
            // missing field changes only the colour.
            System.out.println("VisualElement:Warning:Cannot find color constant for the class: " + simpleName);
            return Color.WHITE;
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void set(final Object object) throws VisualizationException
    {
        // The model object must be of another class with the same simple name as this visual class.
        final Class objectClass = object.getClass();
        final String objectName = objectClass.getSimpleName();
        final Class visualClass = this.getClass();
        final String visualName = visualClass.getSimpleName();
        // Rejects wrapping another visual element of the same class; only the simple name must
        // match, not the package.
        if (objectClass.equals(visualClass))
            throw new VisualizationException("Cannot add the object reference of the same class.");
        if (!objectName.equals(visualName))
            throw new VisualizationException("Cannot add object with different class name.");
        this.object = object;
    }
}
