/*
 * Draws a model point as a filled circle of DRAWING_SIZE_POINT pixels centred on its screen
 * position, which updateCoordinates computes from the wrapped point's model coordinates.
 */
package cz.zalvero.spatidistapplication.visual;

/**
 * Class Point represents an object Point in visual model.
 */
public class Point extends VisualElement
{
    public void draw(final DrawingProperties properties)
    {
        super.draw(properties);
        final int size = properties.DRAWING_SIZE_POINT;
        final int size2 = properties.DRAWING_SIZE_POINT/2;
        // Offsetting by half the size centres the oval; e.g. size 5 gives an offset of 2.
        properties.graphics.fillOval(x - size2, y - size2, size, size);
        System.out.println("jo");
    }

    @Override
    public void updateCoordinates(final DrawingProperties properties)
    {
        final cz.zalvero.spatidistapplication.Point pointObject = (cz.zalvero.spatidistapplication.Point)object;
        x = properties.drawingPanel.getScreenX(pointObject.getX());
        y = properties.drawingPanel.getScreenY(pointObject.getY());
    }

    @Override
    public void assemble(VisualModel model)
    {
    }
}
