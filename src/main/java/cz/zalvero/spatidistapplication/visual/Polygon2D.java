/*
 * Draws a wrapped geometric polygon as an outline, caching its vertices in screen pixels in
 * screenPolygon. updateCoordinates rebuilds that cache from model coordinates through the drawing
 * panel and must run again after any zoom, pan or resize; draw builds it lazily only the first
 * time.
 */
package cz.zalvero.spatidistapplication.visual;

import java.awt.Polygon;

/**
 * Class Polygon2D.
 */
public class Polygon2D extends VisualElement
{
    /**
     * Null until the first updateCoordinates call; subclasses such as MaterialRegion draw from it.
     */
    protected Polygon screenPolygon;

    /**
     * Method draw.
     * @param properties DrawingProperties
     * @see cz.zalvero.spatidistapplication.visual.VisualElement#draw(DrawingProperties)
     */
    public void draw(final DrawingProperties properties)
    {
        super.draw(properties);
        // The lazy build covers drawing before any coordinate update; later view changes are not
        // picked up here.
        if (screenPolygon == null)
            updateCoordinates(properties);
        properties.graphics.drawPolygon(screenPolygon);
    }

    public void updateCoordinates(final DrawingProperties properties)
    {
        final cz.zalvero.geom.Polygon2D polygon2D = (cz.zalvero.geom.Polygon2D)object;

        final int n = polygon2D.getPointCount();
        final double[] x = new double[n];
        final double[] y = new double[n];
        // The arrays are sized to the point count so getCoords can fill one entry per vertex.
        polygon2D.getCoords(x, y);
        // A fresh Polygon replaces the old one, so repeated updates don't accumulate vertices.
        screenPolygon = new Polygon();
        for (int i=0; i<n; i++)
        {
            final double xi = x[i];
            final double yi = y[i];
            final int xxi = properties.drawingPanel.getScreenX(xi);
            final int yyi = properties.drawingPanel.getScreenY(yi);
            screenPolygon.addPoint(xxi, yyi);
        }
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
    }
}
