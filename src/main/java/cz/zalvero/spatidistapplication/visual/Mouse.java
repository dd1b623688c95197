/*
 * Turns mouse input on a DrawingPanel into zoom and pan. The wheel scales the view, and a drag is
 * recorded in a DraggingBox and applied as a single pan when the button is released.
 */
package cz.zalvero.spatidistapplication.visual;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Class Mouse.
 */
public class Mouse extends MouseAdapter
{
    private DrawingPanel panel;
    private DraggingBox box;

    /**
     * Constructor Mouse.
     * @param panel DrawingPanel
     */
    public Mouse(final DrawingPanel panel)
    {
        this.panel = panel;
        this.box = new DraggingBox();
    }

    /**
     * Method mouseWheelMoved.
     * @param e MouseWheelEvent
     * @see java.awt.event.MouseWheelListener#mouseWheelMoved(MouseWheelEvent)
     */
    public void mouseWheelMoved(final MouseWheelEvent e)
    {
        final int clicks = e.getWheelRotation();
        final int absClicks = Math.abs(clicks);
        // Positive rotation (toward the user) multiplies ratio by (10/9)^n, zooming out; e.g. 2
        // notches gives about 1.235. Zero rotation takes the else branch with factor 1.
        if (clicks > 0)
            panel.zoom(Math.pow(10.0/9.0, absClicks));
        else
            panel.zoom(Math.pow(9.0/10.0, absClicks));
    }

    /**
     * Method mouseReleased.
     * @param e MouseEvent
     * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
     */
    public void mouseReleased(final MouseEvent e)
    {
        // A release with no drag before it leaves the view unchanged.
        if (box.isActive())
        {
            panel.pan(box.getDX(), box.getDY());
            box.setActive(false);
        }
    }

    /**
     * Method mouseDragged.
     * @param e MouseEvent
     * @see java.awt.event.MouseMotionListener#mouseDragged(MouseEvent)
     */
    public void mouseDragged(final MouseEvent e)
    {
        // The first drag event only records the start point; later events move the current corner
        // and repaint.
        if (!box.isActive())
        {
            box.activate(e.getX(), e.getY());
        }
        else
        {
            box.drag(e.getX(), e.getY());
            panel.repaint(100);
        }
    }

    public DraggingBox getDraggingBox()
    {
        return box;
    }
}
