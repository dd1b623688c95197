package cz.zalvero.graph;

/**
 * Node pair connected with edge, both of which can allow (on the edge's left
 * and right side) or not allow passage through separator edge.
 * 
 * The edge's direction determines on which side passage is allowed.
 */
public class SeparableEdge extends SwappableEdge implements Cloneable {
	
	public SeparableEdge(Edge edge) {
		super(edge);
	}

	public SeparableEdge(Node node1, Node node2) {
		super(node1, node2);
	}

	/**
	 * Both sides default to not separated; subclasses override these checks to block passage.
	 */
	public boolean isSeparatedOnLeft() {
		return false;
	}
	
	public boolean isSeparatedOnRight() {
		return false;
	}
	
	/**
	 * Node1 pairs with the left side and node2 with the right, matching how JunctionGraph assigns
	 * cells to an edge's nodes.
	 */
	public boolean isSeparatedFrom(Node node) {
		return node.equals(getNode1()) && isSeparatedOnLeft()
		|| node.equals(getNode2()) && isSeparatedOnRight();
	}
	
	/**
	 * Returns a clone of this edge. However, the returned clone
	 * does not contain any references to adjacent cells. Also it
	 * does not hold any reference at all from another object.
	 * 
	 * @return clone of this edge
	 */
	public Object clone() {
		return super.clone();
	}
	
}
