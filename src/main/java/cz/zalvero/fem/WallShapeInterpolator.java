/*
 * Holds an indexed array of shape functions, filled through setFunction, and evaluates all of them
 * at a local point into a vector.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Vector;

public class WallShapeInterpolator extends ShapeInterpolator
{
    private WallShapeFunction[] shapeFunctions;

    public WallShapeInterpolator(int shapeFunctionCount)
    {
        // Every slot starts null, and getValueVector throws NullPointerException on any slot left
        // unset.
        this.shapeFunctions = new WallShapeFunction[shapeFunctionCount];
    }

    // basic
    
    public int getFunctionCount()
    {
        return shapeFunctions.length;
    }

    public WallShapeFunction getFunction(int index)
    {
        return shapeFunctions[index];
    }

    public void setFunction(int index, WallShapeFunction shapeFunction)
    {
        shapeFunctions[index] = shapeFunction;
    }

    // derived

    public Vector getValueVector(Point ksiEta)
    {
        int functionCount = getFunctionCount();
        Vector result = new Vector(functionCount); // unsafe, expect that shapeFunctions are not null

        for(int i=0; i<functionCount; i++)
        {
            WallShapeFunction shapeFunction = getFunction(i);
            // Entry i holds the value of function i, so entry order follows the slot order.
            result.setValue(i, shapeFunction.getValue(ksiEta));
        }

        return result;
    }

}
