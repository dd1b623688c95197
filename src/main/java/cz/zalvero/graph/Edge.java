/*
 * Models a line segment between two nodes that also records the cell on its left and on its right.
 * Endpoint tests use equals, except exchange, which compares identity. Side-based queries return
 * null or false until the sides are filled in by the setters or by the graph's
 * createSideReferences. Copying and cloning share nodes and cells rather than duplicating them.
 */
package cz.zalvero.graph;

public class Edge extends GraphElement implements Cloneable {

	private Node node1;
	private Node node2;
	/**
	 * Null until set; one null side makes the edge a boundary, and two make it an orphan.
	 */
	private AbstractCell leftCell;
	private AbstractCell rightCell;
	
	// Copy constructor.
	public Edge(Edge edge) {
		// Copies references only, so the new edge shares nodes and side cells with the given one.
		this.node1 = edge.node1;
		this.node2 = edge.node2;
		this.leftCell = edge.leftCell;
		this.rightCell = edge.rightCell;
	}
	
	public Edge(Node node1, Node node2) {
		this.node1 = node1;
		this.node2 = node2;
		this.leftCell = null;
		this.rightCell = null;
	}
	
	public Node getNode1() {
		return this.node1;
	}
	
	public Node getNode2() {
		return this.node2;
	}
	
	public AbstractCell getLeftCell() {
		return this.leftCell;
	}
	
	public AbstractCell getRightCell() {
		return this.rightCell;
	}
	
	// Return other of given nodes.
	public Node getNodeDualTo(Node node) {
		if(node.equals(this.node1)) return this.node2;
		if(node.equals(this.node2)) return this.node1;
		return null;
	}
	
	// Return other cell of given cell. 
	public AbstractCell getCellDualTo(AbstractCell cell) {
		// Returns null when the given cell is neither side; the argument itself must not be null.
		if(cell.equals(this.leftCell)) return this.rightCell;
		if(cell.equals(this.rightCell)) return this.leftCell;
		return null;
	}
	
	// Return if edge is fictive.
	public boolean isFictive() {
		return node1.isFictive() || node2.isFictive();
	}
	
	// Return if both edge nodes are fictive.
	public boolean isEntirelyFictive() {
		return node1.isFictive() && node2.isFictive();
	}
	
	// Return if edge has only one side.
	public boolean isBoundary() {
		return this.leftCell == null || this.rightCell == null;
	}
	
	public boolean isOrphan() {
		return this.leftCell == null && this.rightCell == null;
	}
	
	// Return if edge is real boundary on free side.
	// Return false if edge has both real or both fictive cells.
	public boolean isRealBoundary() {
		// A missing side returns false before any fictive test, so both side cells must be set.
		if(isBoundary()) return false;
		return
			leftCell.isFictive() && !rightCell.isFictive() ||
			!leftCell.isFictive() && rightCell.isFictive();
	}
	
	public boolean connect(Node node3, Node node4) {
		// Order-independent: (a, b) and (b, a) both match.
		return
			(node3.equals(this.node1) && node4.equals(this.node2)) ||
			(node4.equals(this.node1) && node3.equals(this.node2));		
	}
	
	// Return if edge has node.
	public boolean has(Node node) {
		return node1.equals(node) || node2.equals(node);
	}
	
	public void setCells(AbstractCell leftCell, AbstractCell rightCell) {
		setLeftCell(leftCell);
		setRightCell(rightCell);
	}

	public void setLeftCell(AbstractCell leftCell) {
		this.leftCell = leftCell;
	}
	
	public void setRightCell(AbstractCell rightCell) {
		this.rightCell = rightCell;
	}
	
	public void replaceCell(AbstractCell historicCell, AbstractCell currentCell) {
		// Left is checked first; if historicCell is on neither side, nothing changes.
		if(historicCell.equals(this.leftCell)) {
			this.leftCell = currentCell;
		} else if(historicCell.equals(this.rightCell)) {
			this.rightCell = currentCell;
		}
	}
	
	public void removeFictiveCells() {
		// The null checks are needed because isFictive is called on the cell.
		if(this.leftCell != null) {
			if(this.leftCell.isFictive()) this.leftCell = null;
		}
		if(this.rightCell != null) {
			if(this.rightCell.isFictive()) this.rightCell = null;
		}
	}
	
	// Return left cell for given node.
	public AbstractCell getLeftCell(Node node) {
		// Seen from node: starting at node1 keeps the stored sides, while any other node, even one
		// that is not an endpoint, swaps them.
		if(node.equals(this.node1)) {
			return getLeftCell();
		} else {
			return getRightCell();
		}
	}
	
	// Return right cell for given node.
	public AbstractCell getRightCell(Node node) {
		if(node.equals(this.node1)) {
			return getRightCell();
		} else {
			return getLeftCell();
		}
	}
	
	public boolean hasBothCells() {
		return this.leftCell != null && this.rightCell != null;
	}
	
	// Replace given node.
	public void exchange(Node replacedNode, Node newNode) {
		// Compares identity, not equals, so an equal but distinct node object is rejected with
		// IllegalArgumentException.
		if(this.node1 == replacedNode) {
			this.node1 = newNode;
		} else if(this.node2 == replacedNode) {
			this.node2 = newNode;
		} else {
			throw new IllegalArgumentException("Given node is not edge node.");
		}
	}
	
	// Return node on left side.
	public Node getLeftNode(Node toNode) {
		boolean toNodeOnLeftSide = onLeftSide(toNode);
		if(toNodeOnLeftSide) return node2;
		else return node1;
	}
	
	// Return node shared with another edge.
	public static Node getSharedNode(Edge e1, Edge e2) {
		Node node1 = e1.getNode1();
		Node node2 = e1.getNode2();
		Node node3 = e2.getNode1();
		Node node4 = e2.getNode2();
		Node sharedNode = null;
		// Pairs are tried in order, so edges sharing both ends report e1's node1; returns null
		// when they share no node.
		if(
			node1.equals(node3)) sharedNode = node1;
		else if(node1.equals(node4)) sharedNode = node1;
		else if(node2.equals(node3)) sharedNode = node2;
		else if(node2.equals(node4)) sharedNode = node2;
		return sharedNode;
	}
	
	// Return if given node is on left side.
	public boolean onLeftSide(Node node) {
		return Triangle.isOnLeft(node, node1, node2);
	}
	
	public double getLength() {
		return node1.distanceTo(node2);
	}
	
	public Node getMidpoint() {
		// Averages the endpoints into a new node on each call; (0,0) and (2,4) give (1,2).
		double x = node1.getX() + node2.getX();
		double y = node1.getY() + node2.getY();
		x *= 0.5;
		y *= 0.5;
		Node midpoint = new Node(x, y);
		return midpoint;
	}
	
	/**
	 * Used by AbstractGraph.clone to point a cloned edge at cloned nodes.
	 */
	protected void set(Node node1, Node node2) {
		this.node1 = node1;
		this.node2 = node2;
	}
	
	public Object clone() {
		Edge edge = null;
		try {
			edge = (Edge)super.clone();
		} catch(CloneNotSupportedException e) {
			return null;
		}
		// The clone shares the same node and side-cell objects with this edge; none of them is
		// duplicated.
		edge.node1 = this.node1;
		edge.node2 = this.node2;
		edge.leftCell = this.leftCell;
		edge.rightCell = this.rightCell;
		return edge;
	}
	
}
