/*
 * Holds what an element needs at one (ksi, eta) location: the material, the geometry derived from
 * the element's node coordinates, and a stress-strain matrix created by that material. initialize
 * must run before any strain or stress query, because it fills the Jacobian, its inverse, the
 * global derivatives and the strain-displacement matrix. Stresses and strains are 3-vectors with
 * two normal components and shear at index 2. Helpers turn them into principal values, principal
 * angles and rotated vectors.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;
import cz.zalvero.matrix.UnsolvableException;
import cz.zalvero.matrix.Vector;

public class MaterialPoint extends Point {
    private Material material;
    private WallLocalDerivativeMatrix localDerivativeMatrix;
    private Matrix jacobian;
    private Matrix inverseJacobian;
    private Matrix globalDerivativeMatrix;
    private WallStrainDisplacementMatrix strainDisplacementMatrix;
    private double jacobianDeterminant;
    private AbstractStressStrainMatrix stressStrainMatrix;


    /**
     * Creates a new instance of MaterialPoint
     */
    public MaterialPoint(double ksi, double eta, Material material) {
        super(ksi, eta);

        this.material = material;
    }


    public MaterialPoint(Point p, Material material) {
        this(p.getKsi(), p.getEta(), material);
    }


    protected void initialize(AbstractElement el) {
        calculateConstants(el);

        // The matrix type is chosen by the material. For the isotropic material its values are
        // computed in updateMatrix, which updateState calls.
        setStressStrainMatrix(material.createWallStressStrainMatrix());
    }


    protected void calculateConstants(AbstractElement el) {
        // Jacobian matrix and determinant
        localDerivativeMatrix = new WallLocalDerivativeMatrix(this);
        // J is the matrix of shape-function derivatives in ksi and eta multiplied by the element's
        // node coordinate matrix.
        jacobian = Matrix.multiply(localDerivativeMatrix, el.
                getCoordinatesMatrix());
        try {
            jacobianDeterminant = jacobian.determinant();
        } catch (UnsolvableException e) {
            // A singular or unsolvable Jacobian ends the computation with an unchecked exception
            // that keeps only this message.
            throw new RuntimeException("Cannot calculate determinant.");
        }

        inverseJacobian = new WallInverseJacobian(jacobian);

        // Global derivative matrix
        globalDerivativeMatrix = Matrix.multiply(inverseJacobian, localDerivativeMatrix);

        // Strain-displacement matrix
        strainDisplacementMatrix = new WallStrainDisplacementMatrix(
                globalDerivativeMatrix);
    }


    protected void updateState(AbstractElement el) {
        // Stress-strain matrix and material state are updated twice in a row.
        stressStrainMatrix.updateMatrix(el,
                this);
        // Because of this order, the second matrix update sees the state written by the first
        // material update, and the last material update sees that rebuilt matrix.
        material.updateState(el, this);
        stressStrainMatrix.updateMatrix(el, this);
        material.updateState(el, this);
    }

    ///////////////////////////////////////////////////////////////////////////
    //                    Local stress and strain vector                     //
    ///////////////////////////////////////////////////////////////////////////
    public Vector getStressVector(Vector strain) {
        // Computes sigma = D * epsilon with the current stress-strain matrix, so the result
        // changes after each updateState.
        return Matrix.multiply(getStressStrainMatrix(), strain);
    }


    public Vector getStrainVector(AbstractElement el) {
        Vector disp = el.getNodeDisplacementVector();
        // Computes epsilon = B * u from the element's current node displacements, so strains
        // follow every displacement update made by Model.
        return Matrix.multiply(strainDisplacementMatrix, disp);
    }

    ///////////////////////////////////////////////////////////////////////////
    //                          Principal stress vector                      //
    ///////////////////////////////////////////////////////////////////////////
    public Vector getPrincipalStressVector(Vector stress) {
        final double a = stress.getValue(0);
        final double b = stress.getValue(1);
        // Mohr circle with centre (a+b)/2 and radius c. For example, sx=4, sy=0, t=1.5 gives
        // c=hypot(2, 1.5)=2.5, so s1=4.5 and s2=-0.5. Because c is never negative, s1 >= s2.
        final double c = Math.hypot(0.5 * (a - b), stress.getValue(2));
        final double s1 = 0.5 * (a + b) + c;
        final double s2 = 0.5 * (a + b) - c;

        Vector ps = new Vector(3);
        ps.setValue(0, s1);
        ps.setValue(1, s2);
        ps.setValue(2, 0);
        return ps;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                          Principal stress angle                       //
    ///////////////////////////////////////////////////////////////////////////
    public double getPrincipalStressAngle(Vector stress) {
        final double sx = stress.getValue(0);
        final double sy = stress.getValue(1);
        final double t = stress.getValue(2);

        double a = sx - sy;
        double angle = 0.25 * Math.PI; // sx == sy

        // When sx and sy differ by at most 1e-9, pi/4 is returned whatever the shear. Otherwise
        // the result lies in (-pi/2, pi/2].
        if (Math.abs(a) > 0.000000001) {
            angle = 0.5 * Math.atan(2 * t / a);
            if (a < 0)
                angle = angle + Math.PI / 2;
            if (angle > Math.PI / 2)
                angle = angle - Math.PI;
        }

        return angle;
    }

    public double getPrincipalStressAngle(Vector stress, Vector newStress) {
        double sxold = stress.getValue(0);
        double syold = stress.getValue(1);

        double sxnew = newStress.getValue(0);

        double t = stress.getValue(2);

        double angle = 0;

        // When the new angle is used to calculate x stress component
        // constrained to plane stress condition it should have new value
        // approaching zero.

        if (Math.abs(t) > 0.000000001) {
            // Uses the old shear t. For example, sxold=2, sxnew=3, t=1 gives atan(1)=pi/4.
            angle = Math.atan((sxnew - sxold) / t);
        } else if (sxold < syold) {
            // With no shear, the angle is 0, or pi/2 when the old y stress exceeds the old x
            // stress. syold is only used here.
            angle = Math.PI / 2;
        }

        return angle;
    }


    public Vector getStressVector(Vector stress, double ang) {
        Matrix t = new WallStressTransformMatrix(ang);
        return Vector.multiply(t, stress);
    }


    ///////////////////////////////////////////////////////////////////////////
    //                      Principal strain vector                          //
    ///////////////////////////////////////////////////////////////////////////
    public Vector getPrincipalStrainVector(Vector strain) {
        final double a = strain.getValue(0);
        final double b = strain.getValue(1);
        // Index 2 holds engineering shear g, so the full difference a - b is used where the stress
        // version halves it. For example, ex=4, ey=0, g=3 gives c=5, e1=4.5 and e2=-0.5.
        final double c = Math.hypot(a - b, strain.getValue(2));
        final double s1 = 0.5 * (a + b + c);
        final double s2 = 0.5 * (a + b - c);

        Vector ps = new Vector(3);
        ps.setValue(0, s1);
        ps.setValue(1, s2);
        ps.setValue(2, 0);
        return ps;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                      Principal strain angle                           //
    ///////////////////////////////////////////////////////////////////////////
    public double getPrincipalStrainAngle(Vector strain) {
        final double ex = strain.getValue(0);
        final double ey = strain.getValue(1);
        final double g = strain.getValue(2);

        double a = ex - ey;
        double angle = 0.25 * Math.PI; // ex == ey

        if (Math.abs(a) > 0.000000001) {
            // The result is g/a rather than 2t/a because g is already twice the tensor shear.
            // Range and branches match getPrincipalStressAngle.
            angle = 0.5 * Math.atan(g / a);
            if (a < 0)
                angle = angle + Math.PI / 2;
            if (angle > Math.PI / 2)
                angle = angle - Math.PI;
        }

        return angle;
    }


    public double getPrincipalStrainAngle(Vector strain, Vector newStrain) {
        double exold = strain.getValue(0);
        double eyold = strain.getValue(1);

        double exnew = newStrain.getValue(0);

        double g = strain.getValue(2);

        double angle = 0;

        // When the new angle is used to calculate x strain component
        // constrained to plane strain condition it should have new value
        // approaching zero.

        if (Math.abs(g) > 0.000000001) {
            // This is the strain form of the stress version: the x change is doubled against
            // engineering shear g. For example, exold=0, exnew=0.5, g=1 gives atan(1)=pi/4.
            angle = Math.atan(2 * (exnew - exold) / g);
        } else if (exold < eyold) {
            angle = Math.PI / 2;
        }

        return angle;
    }


    public Vector getStrainVector(Vector strain, double ang) {
        Matrix t = new WallStrainTransformMatrix(ang);
        return Vector.multiply(t, strain);
    }


    public Material getMaterial() {
        return material;
    }


    public void setStressStrainMatrix(AbstractStressStrainMatrix matrix) {
        stressStrainMatrix = matrix;
    }


    public AbstractStressStrainMatrix getStressStrainMatrix() {
        return stressStrainMatrix;
    }


    public AbstractLocalDerivativeMatrix getLocalDerivativeMatrix() {
        return localDerivativeMatrix;
    }


    public Matrix getGlobalDerivativeMatrix() {
        return globalDerivativeMatrix;
    }


    public Matrix getJacobian() {
        return jacobian;
    }


    public Matrix getInverseJacobian() {
        return inverseJacobian;
    }


    public AbstractStrainDisplacementMatrix getStrainDisplacementMatrix() {
        return strainDisplacementMatrix;
    }


    public double getJacobianDeterminant() {
        return jacobianDeterminant;
    }
}
