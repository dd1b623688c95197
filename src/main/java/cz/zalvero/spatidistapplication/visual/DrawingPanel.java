/*
 * Swing panel that draws the GUI's visual model and converts between model coordinates and screen
 * pixels. ratio is model units per pixel and (shiftX, shiftY) is the model point shown at the
 * panel centre. The model y axis points up, so screen y is negated. Mouse feeds wheel and drag
 * events into zoom and pan, and each of these changes, like a resize, calls gui.updateVisual
 * before repainting.
 */
package cz.zalvero.spatidistapplication.visual;

import cz.zalvero.spatidistapplication.gui.GUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

/**
 * Class DrawingPanel.
 */
public class DrawingPanel extends JPanel implements ComponentListener
{
    private GUI gui;
    private Mouse mouse;
    /**
     * Model units per pixel; larger values zoom out.
     */
    protected double ratio = 0.01;
    protected double shiftX = 0;
    protected double shiftY = 0;

    /**
     * Constructor DrawingPanel.
     * @param gui GUI
     */
    public DrawingPanel(final GUI gui)
    {
        this.gui = gui;

        this.mouse = new Mouse(this);
        addComponentListener(this);
        addMouseListener(mouse);
        addMouseWheelListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * Method paintComponent.
     * @param g Graphics
     * @see javax.swing.JComponent#paintComponent(Graphics)
     */
    public void paintComponent(final Graphics g)
    {
        super.paintComponent(g);

        final Graphics2D gg = (Graphics2D)g;
        gg.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final DrawingProperties properties = gui.getDrawingProperties();
        // The shared DrawingProperties carries this frame's Graphics to every element's draw call.
        properties.graphics = gg;

        setBackground(properties.DRAWING_COLOR_BACKGROUND);
        draw(properties);
    }

    public void draw(final DrawingProperties properties)
    {
        final VisualModel model = gui.getVisualModel();
        if (model != null)
        {
            model.draw(properties);
        }
        // Draw dragging box.
        mouse.getDraggingBox().draw(properties);
    }

    public void zoom(final double d)
    {
        // Multiplicative, so a wheel notch one way then the other (10/9 then 9/10) returns to the
        // original scale.
        ratio = ratio * d;
        updateAndRepaint();
    }

    public void pan(final int x, final int y)
    {
        // Screen offsets are scaled to model units; x is subtracted so the content follows the
        // cursor, and y is added because screen y grows downward. E.g. with ratio 0.01, a
        // 100-pixel drag right moves shiftX by -1.
        shiftX -= ratio * x;
        shiftY += ratio * y;
        updateAndRepaint();
    }

    public void updateAndRepaint()
    {
        // updateVisual runs first so element screen coordinates match the new ratio and shift
        // before the repaint, which is requested within 100 ms.
        gui.updateVisual();
        repaint(100);
    }

    public int getScreenX(final double x)
    {
        // Example: ratio 0.01, shiftX 2, width 800: model x 3 maps to (3-2)/0.01 + 400 = 500.
        return (int)((x - shiftX) / ratio) + getWidth() / 2;
    }

    public int getScreenY(final double y)
    {
        return (int)(-(y - shiftY) / ratio) + getHeight() / 2;
    }

    public int getScreenSize(final double size)
    {
        return (int)(size / ratio);
    }

    public double getX(int x)
    {
        // Inverse of getScreenX apart from its integer truncation.
        return ratio * (x - getWidth() / 2) + shiftX;
    }

    public double getY(int y)
    {
        return - ratio * (y - getHeight() / 2) + shiftY;
    }

    public double getX0()
    {
        // Model x of the panel's left edge.
        return shiftX - getSizeX() / 2;
    }

    public double getY0()
    {
        // Model y of the panel's bottom edge.
        return shiftY - getSizeY() / 2;
    }

    public double getSizeX()
    {
        return ratio * getWidth();
    }

    public double getSizeY()
    {
        return ratio * getHeight();
    }

    /*** ComponentListener implementation. ***********************************************************/
    /**
     * Method componentHidden.
     * @param e ComponentEvent
     * @see ComponentListener#componentHidden(ComponentEvent)
     */
    public void componentHidden(final ComponentEvent e)
    {
    }

    /**
     * Method componentResized.
     * @param e ComponentEvent
     * @see ComponentListener#componentResized(ComponentEvent)
     */
    public void componentResized(final ComponentEvent e)
    {
        updateAndRepaint();
    }

    /**
     * Method componentMoved.
     * @param e ComponentEvent
     * @see ComponentListener#componentMoved(ComponentEvent)
     */
    public void componentMoved(final ComponentEvent e)
    {
    }

    /**
     * Method componentShown.
     * @param e ComponentEvent
     * @see ComponentListener#componentShown(ComponentEvent)
     */
    public void componentShown(final ComponentEvent e)
    {
    }
}
