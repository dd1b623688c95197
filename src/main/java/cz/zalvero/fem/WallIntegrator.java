/*
 * Forms a wall element's stiffness matrix by summing B^T*D*B over the integration points, each
 * scaled by weight, thickness and absolute Jacobian determinant.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

public abstract class WallIntegrator extends NumericalIntegrator
{
    public Matrix integrateStiffnessMatrix(AbstractElement element)
    {
        WallElement wallElement = (WallElement)element;
        int elementDOF = wallElement.getDOF();
        double thickness = wallElement.getThickness();

        Matrix stiffness = new Matrix(elementDOF, elementDOF);
        for(int i=0; i<getPointCount(); i++)
        {
            IntegrationPoint gaussPoint = getPoint(i);

            // get integration point characteristics
            double weight = gaussPoint.getWeight();
            AbstractStrainDisplacementMatrix B = gaussPoint.getStrainDisplacementMatrix();
            AbstractStressStrainMatrix D = gaussPoint.getStressStrainMatrix();
            Matrix BT = Matrix.transpose(B);
            double detJ = gaussPoint.getJacobianDeterminant();

            // Each term is DOF by DOF; the absolute determinant keeps the sign positive whatever
            // the node ordering.
            Matrix P1 = Matrix.multiply(BT,D); // B^T * D
            Matrix addStiff = Matrix.multiply(P1,B); // B^T * D * B

            // *(weight * thickness * abs(detJ))
            addStiff.multiply(thickness*weight*Math.abs(detJ));
            stiffness.add( addStiff );
        }
        return stiffness;
    }
}
