/*
 * Base class for graph elements that makes Object.clone public.
 */
package cz.zalvero.graph;

public abstract class GraphElement implements Cloneable {
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
