/*
 * Builds a closed polygon through an element's nodes in node order and measures its width along
 * rotated axes, which serve as crack band widths.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Vector;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class WallElementBoundary extends Path2D.Double
{
    public WallElementBoundary(WallElement element)
    {
        initialize(element);
    }

    protected void initialize(WallElement element)
    {
        int nodeCount = element.getNodeCount();
        for(int i=0; i<nodeCount; i++)
        {
            Node node = element.getNode(i);
            double x = node.getX();
            double y = node.getY();

            // The first node starts the path and each later node adds a straight edge; closePath
            // joins the last node back to the first.
            if(i==0)
            {
                moveTo(x, y);
            }
            else
            {
                lineTo(x, y);
            }
        }
        closePath();
    }

    public Vector getBandWidthVector(double angle)
    {
        AffineTransform ax = new AffineTransform();
        // The bounding box of the rotated outline gives the extents along the rotated axes, e.g. a
        // unit square gives 1 and 1 at angle 0, and about 1.414 each at pi/4.
        ax.rotate(-angle); // !!! different sign than stress
        Path2D.Double path = new Path2D.Double(this, ax);
        Rectangle2D bounds = path.getBounds2D();
        Vector bandWidth = new Vector(2);
        bandWidth.setValue(0, bounds.getWidth());
        bandWidth.setValue(1, bounds.getHeight());

        return bandWidth;
    }

}
