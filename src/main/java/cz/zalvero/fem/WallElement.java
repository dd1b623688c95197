/*
 * Abstract base for plane wall elements with a thickness, a plane stress or strain mode and two
 * degrees of freedom per node. initialize builds a polygon outline from the nodes and then has
 * subclasses compute circumference and area, which they store through the protected setters.
 * getBoundary returns null until initialize has run. Node forces are the stiffness matrix times
 * the node displacements, and displacements inside the element come from interpolating node values
 * with the shape functions.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;
import cz.zalvero.matrix.Vector;

public abstract class WallElement extends AbstractElement
{
    private double thickness;
    /**
     * Compared with PLANE_STRESS or PLANE_STRAIN through isMode; the constructor does not check
     * the value.
     */
    private int planeMode;

    private double circumference;
    private double area;

    public static final int PLANE_STRESS = 0;
    public static final int PLANE_STRAIN = 1;

    private WallElementBoundary boundary;

    public WallElement(MaterialDispenser materialDispenser, WallIntegrator integrator, WallShapeInterpolator interpolator, double thickness, int planeMode)
    {
        super(materialDispenser, integrator, interpolator);
        this.thickness = thickness;
        this.planeMode = planeMode;
    }

    protected void initialize()
    {
        // The outline is built after the base initialization and reads the element's nodes.
        super.initialize();

        // initialize boundary
        boundary = new WallElementBoundary(this);

        // initialize shape characteristics
        calculateCircumference();
        // Subclasses store their results through setArea and setCircumference.
        calculateArea();
    }

    protected abstract void calculateArea();
    protected abstract void calculateCircumference();

    public void printState()
    {
        super.printState();
        System.out.println("circumference="+getCircumference());
        System.out.println("area="+getArea());
    }

    public Vector getNodeForceVector()
    {
        Vector nodeDisplacementVector = getNodeDisplacementVector();
        // Element force vector f = K*u from the current node displacements.
        return Vector.multiply(getStiffnessMatrix(), nodeDisplacementVector);
    }

    /**
     * Multiplies the row of shape function values at (ksi, eta) by the node displacement matrix,
     * then transposes and flattens the result into a vector.
     */
    public Vector getDisplacementVector(Point ksiEta)
    {
        Vector shapeVector  = ((WallShapeInterpolator)getInterpolator()).getValueVector(ksiEta);
        Matrix shapeMatrix  = Matrix.transpose(shapeVector);
        Matrix displacementMatrix = getNodeDisplacementMatrix();
        Matrix result = Matrix.multiply(shapeMatrix,displacementMatrix);
        return Matrix.transpose(result).toVector();
    }

    // accessories

    public double getThickness()
    {
        return thickness;
    }

    public void setThickness(double thickness)
    {
        this.thickness = thickness;
    }

    public boolean isMode(int planeMode)
    {
        return this.planeMode == planeMode;
    }

    public WallElementBoundary getBoundary()
    {
        return boundary;
    }

    public double getCircumference()
    {
        return this.circumference;
    }

    public double getArea()
    {
        return this.area;
    }

    protected void setCircumference(double perimeter)
    {
        this.circumference = perimeter;
    }

    protected void setArea(double area)
    {
        this.area = area;
    }

    public int getDOF()
    {
        // Two degrees of freedom per node, so four nodes give 8.
        return getNodeCount()*2;
    }
}
