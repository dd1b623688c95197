/*
 * Draws a material region as a filled polygon in its class colour, then outlines it in that colour
 * brightened twice.
 */
package cz.zalvero.spatidistapplication.visual;

/**
 * Class MaterialRegion.
 */
public class MaterialRegion extends Polygon2D
{
    /**
     * Method draw.
     * @param properties DrawingProperties
     * @see cz.zalvero.spatidistapplication.visual.VisualElement#draw(DrawingProperties)
     */
    public void draw(final DrawingProperties properties)
    {
        super.draw(properties);
        // Relies on Polygon2D.draw having built screenPolygon and set the fill colour first.
        properties.graphics.fillPolygon(screenPolygon);
        properties.graphics.setColor(properties.graphics.getColor().brighter().brighter());
        properties.graphics.drawPolygon(screenPolygon);
    }
}
