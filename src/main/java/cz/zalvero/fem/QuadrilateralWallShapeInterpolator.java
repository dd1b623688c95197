/*
 * Creates a wall interpolator with four slots and fills slots 0 to 3 with the shape functions N1
 * to N4, in that order.
 */
package cz.zalvero.fem;

public class QuadrilateralWallShapeInterpolator extends WallShapeInterpolator {

	public QuadrilateralWallShapeInterpolator() {
		super(4);
		setFunction(0, new WallShapeFunctionN1());
		setFunction(1, new WallShapeFunctionN2());
		setFunction(2, new WallShapeFunctionN3());
		setFunction(3, new WallShapeFunctionN4());
	}
	
}
