package cz.zalvero.graph;

/**
 * Represents a node in a graph.
 */
public class Node extends GraphElement implements Cloneable, Comparable<Node> {
	
	/**
	 * Constructs a new node with specified coordinates.
	 * 
	 * @param x x-axis position
	 * @param y y-axis position
	 * @param fictive set <code>true</code> for nodes that lie outside
	 * the original coverage area 
	 */
	public Node(double x, double y, boolean fictive) {
		this.x = x;
		this.y = y;
		this.fictive = fictive;
	}
	
	/**
	 * Constructs a new node with specified coordinates.
	 * 
	 * @see #Node(double, double, boolean)
	 * @param x x-axis position
	 * @param y y-axis position
	 */
	public Node(double x, double y) {
		this(x, y, false);
	}
	
	/**
	 * Constructs a new node.
	 * 
	 * @see #Node(double, double, boolean)
	 */
	public Node() {
		this(0, 0, false);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String str = super.toString();
		str += "[x="+getX()+",y="+getY()+"]";
		return str;
	}
	
	/**
	 * Returns x-axis position.
	 * @return x
	 */
	public double getX() {
		return x;
	}
	
	/**
	 * Returns y-axis position.
	 * @return y
	 */
	public double getY() {
		return y;
	}
	
	
	public boolean isFictive() {
		return fictive;
	}
	
	/**
	 * Sets x-axis position.
	 * @param x 
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * Sets y-axis position.
	 * @param y 
	 */
	public void setY(double y) {
		this.y = y;
	}

	/**
	 * Sets node fictiveness.
	 * @param fictive set <code>true</code> for nodes that lie outside
	 * the original coverage area 
	 */
	public void setFictive(boolean fictive) {
		this.fictive = fictive;
	}
			
	/**
	 * Computes and returns distance between this node
	 * and node at position p.
	 * 
	 * @param x x-axis position
	 * @param y y-axis position
	 * @return distance
	 */
	public double distanceTo(double x, double y) {		
		return Math.sqrt(sqDistanceTo(x, y));
	}

	/**
	 * Computes and returns square distance of this node
	 * from node at position p.
	 * 
	 * @param px x-axis position
	 * @param py y-axis position 
	 * @return square distance
	 */
	public double sqDistanceTo(double px, double py) {
		double dx = x - px;
		double dy = y - py;
		// The squared distance avoids a square root when only comparing distances.
		return dx*dx + dy*dy;
	}	
	
	/**
	 * Computes and returns distance of this node
	 * from other node n.
	 * 
	 * @param n other node
	 * @return distance
	 */
	public double distanceTo(Node n) {
		return distanceTo(n.getX(), n.getY());
	}		

	/**
	 * Returns a clone of this node. However, the returned clone
	 * does not contain any references to adjacent nodes 
	 * and edges. Also it does not hold any reference at
	 * all from another object.
	 * 
	 * @return node clone
	 */
	public Object clone() {
		Node ret = null;
		try {
			ret = (Node) super.clone();
		} catch (CloneNotSupportedException e) { return null; }
		ret.x = x;
		ret.y = y;
		ret.fictive = fictive;
		return ret;
	}
	
    /**
     * Comparing nodes lexically, left-to-right top-to-bottom.
     */
	public int compareTo(Node arg0) {
		// Nodes with identical coordinates compare as 0.
		int sign = 0;
		if (this.x > arg0.x)
			sign = 1;
		else if (this.x < arg0.x)
			sign = -1;
		else if (this.y > arg0.y) 
			sign = 1;
		else if (this.y < arg0.y)
			sign = -1;
		return sign;
	}

	private double x;
	
	private double y;

	/** 
	 * Indicates nodes laying outside the original coverage area 
	 * (border nodes).
	 */
	private boolean fictive;
}
