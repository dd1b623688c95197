/*
 * Ordered list of visual elements that draws and updates them in insertion order, so elements
 * added later paint over earlier ones.
 */
package cz.zalvero.spatidistapplication.visual;

import java.util.ArrayList;

/**
 * Class VisualModel contains the list of visual elements.
 */
public class VisualModel
{
    private ArrayList<VisualElement> elements = new ArrayList<VisualElement>();

    public void draw(final DrawingProperties properties)
    {
        for (VisualElement element : elements)
        {
            element.draw(properties);
        }
    }

    public void updateCoordinates(final DrawingProperties properties)
    {
        for (VisualElement element : elements)
        {
            // Recomputes every element's screen coordinates; draw does not do this itself.
            element.updateCoordinates(properties);
        }
    }

    public void add(final VisualElement element)
    {
        elements.add(element);
    }

    public int getElementCount()
    {
        return elements.size();
    }

    public VisualElement getElement(final int index)
    {
        return elements.get(index);
    }
}
