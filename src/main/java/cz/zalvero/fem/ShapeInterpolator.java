/*
 * Abstract base type with no members, usable only as a common supertype.
 */
package cz.zalvero.fem;

public abstract class ShapeInterpolator {
	
}
