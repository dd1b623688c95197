/*
 * Bilinear function equal to 1 at (ksi, eta) = (-1, -1).
 */
package cz.zalvero.fem;

public class WallShapeFunctionN1 extends WallShapeFunction
{
  public double getValue(Point ksiEta)
  {
      return 0.25*(1-ksiEta.getEta())*(1-ksiEta.getKsi());
  }

}
