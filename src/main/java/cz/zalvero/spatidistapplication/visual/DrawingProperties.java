/*
 * Holds the Graphics for the current paint, the panel and per-class drawing colours.
 * VisualElement.getColor finds a colour by reflection as DRAWING_COLOR plus the upper-cased name
 * suffix of the visual class, so a new visual class needs a matching public Color field here.
 */
package cz.zalvero.spatidistapplication.visual;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Class DrawingProperties.
 */
public class DrawingProperties
{
    public Graphics2D graphics;
    public DrawingPanel drawingPanel;

    public int DRAWING_SIZE_POINT = 5;
    public Color DRAWING_COLOR_POINT = Color.LIGHT_GRAY;
    public Color DRAWING_COLOR_SELECTED = Color.RED;
    public Color DRAWING_COLOR_BACKGROUND = Color.BLACK;
    public Color DRAWING_COLOR_TEMPLATE = Color.ORANGE;
    public Color DRAWING_COLOR_POLYGON2D = new Color(100, 100, 255);
    public Color DRAWING_COLOR_MATERIAL_REGION = new Color(100, 100, 100);
    public Color DRAWING_COLOR_DRAGGING_BOX = new Color(100, 100, 100);

    public static String getNameSuffix(final Object object)
    {
        return getNameSuffix(object.getClass());
    }

    public static String getNameSuffix(final Class aclass)
    {
        final String name = aclass.getSimpleName();
        return getNameSuffix(name);
    }

    public static String getNameSuffix(final String name)
    {
        String result = "";
        for (int i=0, n=name.length(); i<n; i++)
        {
            final char achar = name.charAt(i);
            // An underscore goes before each capital except in the final position, e.g. Polygon2D
            // gives _Polygon2D and MaterialRegion gives _Material_Region.
            if (Character.isUpperCase(achar) && i<n-1)
                result+="_";
            result += achar;
        }
        return result;
    }
}
