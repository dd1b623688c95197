package cz.zalvero.graph;

/**
 * An edge which may be swappable.
 */
public class SwappableEdge extends Edge implements Cloneable {
	
	/**
	 * Graph's two dimensional edge representation. It links two
	 * nodes together and keeps two links to cells on it's left
	 * and right side.
	 * 
	 * @see cz.zalvero.graph.AbstractCell
	 * @see cz.zalvero.graph.Node
	 */    
	public SwappableEdge(Edge edge) {
		super(edge);
	}

	/**
	 * Graph's two dimensional edge representation. It links two
	 * nodes together and keeps two links to cells on it's left
	 * and right side.
	 * 
	 * @see cz.zalvero.graph.AbstractCell
	 * @see cz.zalvero.graph.Node
	 */    
	public SwappableEdge(Node node1, Node node2) {
		super(node1, node2);
	}
    
    /** 
     * If <CODE>true</CODE> this edge can be swapped
     * (by physical flip). 
     */
    public boolean isSwappable() {
        // This is false unless a subclass or other code in the package sets it, since no
        // constructor shown here assigns it.
        return swappable;
    }

	/**
	 * Returns a clone of this edge. However, the returned clone
	 * does not contain any references to adjacent cells. Also it
	 * does not hold any reference at all from another object.
	 * 
	 * @return clone of this edge
	 */
	public Object clone() {
		SwappableEdge ret = (SwappableEdge) super.clone();
		// The flag is copied explicitly next to the superclass clone, so the clone keeps the same
		// swappability.
		ret.swappable = swappable;
		return ret;
	}
    
	/** 
	 * If <CODE>true</CODE> this edge can be swapped (by a 
	 * physical flip). 
	 */
	private boolean swappable; 

}
