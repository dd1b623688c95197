/*
 * Tracks a mouse drag as a rectangle between the start point (x0, y0) and the current point (x, y)
 * inherited from VisualElement, drawing it only while active. Mouse reads the offset through getDX
 * and getDY to pan the view.
 */
package cz.zalvero.spatidistapplication.visual;

/**
 * Class DraggingBox.
 */
public class DraggingBox extends VisualElement
{
    private boolean active;
    protected int x0;
    protected int y0;

    /**
     * Method draw.
     * @param properties DrawingProperties
     * @see cz.zalvero.spatidistapplication.visual.VisualElement#draw(DrawingProperties)
     */
    public void draw(final DrawingProperties properties)
    {
        super.draw(properties);
        // Min and abs normalise the corners so dragging up or left still gives a positive width
        // and height, e.g. start (50,40) to current (20,10) draws at (20,10) with size 30x30.
        if (active)
            properties.graphics.drawRect(Math.min(x, x0), Math.min(y, y0), Math.abs(x - x0), Math.abs(y - y0));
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
     * @see cz.zalvero.spatidistapplication.visual.VisualElement#assemble(VisualModel)
     */
    public void assemble(final VisualModel model)
    {
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * Offset from drag start to current point; positive when dragging right.
     */
    public int getDX()
    {
        return x - x0;
    }

    public int getDY()
    {
        return y - y0;
    }

    /**
     * Sets only the start corner; x and y keep their last values until drag is called.
     */
    public void activate(final int x0, final int y0)
    {
        this.x0 = x0;
        this.y0 = y0;
        active = true;
    }

    public void setActive(final boolean active)
    {
        this.active = active;
    }

    public void drag(final int x, final int y)
    {
        this.x = x;
        this.y = y;
    }
}
