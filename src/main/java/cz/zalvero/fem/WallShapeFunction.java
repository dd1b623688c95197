/*
 * Scalar shape function of local (ksi, eta) coordinates.
 */
package cz.zalvero.fem;

public abstract class WallShapeFunction
{
  public abstract double getValue(Point ksiEta);
}
