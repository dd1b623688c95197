package cz.zalvero.graph;

/**
 * Root of graph elements; clone copies fields only.
 */
public abstract class GraphElement implements Cloneable {
	public Object clone() throws CloneNotSupportedException {
		GraphElement elem = null;
		elem = (GraphElement)super.clone();
		return elem;
	}
}
