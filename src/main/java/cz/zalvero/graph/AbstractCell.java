/*
 * Defines a graph cell whose nodes and edges subclasses expose by index, treating the node order
 * as cyclic. The shared methods are built only on those accessors: neighbour tests, index
 * wrap-around, edge-side tests, node replacement, the mean-node centre and an ordering by the
 * area-to-squared-perimeter ratio. The replacement methods need getIndexOf to return -1 for absent
 * items, and the side test needs both nodes of an edge to sit next to each other in the cell's
 * order.
 */
package cz.zalvero.graph;

import java.util.ArrayList;

public abstract class AbstractCell extends GraphElement implements Cloneable, Comparable<AbstractCell> {
	public abstract boolean isFictive();
	public abstract boolean isConvex();
	public abstract boolean has(Node node);
	
	public abstract boolean has(Edge edge);
	/**
	 * Two cells count as connected when the given cell has at least one of this cell's nodes, so
	 * touching at a single corner is enough.
	 */
	public boolean connect(AbstractCell cell) {
		for(int i = 0; i < getNodeCount(); i++) {
			if(cell.has(getNode(i))) return true;
		}
		return false;
	}
	// Either point is in or is on the cell's edge.
	public abstract boolean contains(Node node);
	
	
	public abstract int getNodeCount();
	public abstract int getEdgeCount();
	
	public abstract Node getNode(int index);
	public abstract Edge getEdge(int index);
	public abstract Edge getEdge(Node n1, Node n2);
	
	/**
	 * Returns the first of this cell's edges, in index order, that the other cell also has, or
	 * null if they share none.
	 */
	public Edge getSharedEdge(AbstractCell cell) {
		for (int i = 0; i < getEdgeCount(); i++) {
			Edge edge = getEdge(i);
			if (cell.has(edge)) {
				return edge;
			}
		}
		return null;
	}
	
	public abstract Node getAnotherNode(Node firstNode, Node secondNode);
	
	/**
	 * An absent node gives index -1 and is rejected here, before set is called with that index.
	 */
	public void exchange(Node replacedNode, Node newNode) {
		int idx = getIndexOf(replacedNode);
		if(idx == -1) throw new IllegalArgumentException("The cell does not have the node.");
		set(idx, newNode);
	}
	
	public void exchange(Edge replacedEdge, Edge newEdge) {
		int idx = getIndexOf(replacedEdge);
		if(idx == -1) throw new IllegalArgumentException("This cell does not have the edge.");
		set(idx, newEdge);
	}
	
	public abstract void set(int idx, Node newNode);
	public abstract void set(int idx, Edge newEdge);
	
	public abstract int getIndexOf(Node node);
	public abstract int getIndexOf(Edge edge);

	/**
	 * Index arithmetic wraps around the node count: with 4 nodes, the next index after 3 is 0.
	 */
	public int getNextIndex(int index) {
		if((index + 1) < getNodeCount()) {
			return index + 1;
		} else return 0;
	}
	/**
	 * With 4 nodes, the index before 0 is 3.
	 */
	public int getPreviousIndex(int index) {
		if((index - 1) >= 0) {
			return index - 1;
		} else return getNodeCount() - 1;
	}
	public boolean isOnLeftSide(Edge edge) throws GraphException {
		Node node1 = edge.getNode1();
		Node node2 = edge.getNode2();
		
		int idx1 = getIndexOf(node1);
		int idx2 = getNextIndex(idx1);
		int idx3 = getPreviousIndex(idx1);
		Node testNode = getNode(idx2);
		Node prevNode = getNode(idx3);
		
		boolean result;
		// The edge runs along the cell's node order when node2 directly follows node1, and against
		// it when node2 directly precedes node1.
		if(node2.equals(testNode)) {
			result = true;
		} else if(node2.equals(prevNode)) {
			result = false;
		} else {
			throw new GraphException("Cannot find second node for determination of cell side.");
		}
		return result;
	}
	

	
	// Obsah.
	public abstract double getArea();
	
	// Obvod.
	public abstract double getCircumference();

	public Node getIsoCenter() {
		double sumX = 0;
		double sumY = 0;
		// A plain mean of the node coordinates; with no nodes the division gives NaN.
		int n = getNodeCount();
		for (int i = 0; i < n; i++) {
			Node node = getNode(i);
			sumX += node.getX();
			sumY += node.getY();
		}
		// x,y ~ iso weighting
		return new Node(sumX / n, sumY / n);
	}

	// add remaining edges to specified arrayList; does not add shared edge
	public void addRemainingEdges(ArrayList<Edge> targetList, Edge sharedEdge, AbstractCell cellToProcess) throws GraphException {
		int numberOfSharedEdges = 0;
		// Scans the edges of cellToProcess, not of this cell; any edges collected before the count
		// check fails stay in targetList.
		for (int edgeNum = 0; edgeNum < cellToProcess.getEdgeCount(); edgeNum++) {
			Edge edgeToAdd = cellToProcess.getEdge(edgeNum);
			if (edgeToAdd.equals(sharedEdge)) {
				numberOfSharedEdges++;
				continue;
			}
			targetList.add(edgeToAdd);
		}
		if (numberOfSharedEdges != 1)
			throw new GraphException("Merged cell has wrong number of merging edges! Count: " + numberOfSharedEdges);
	}
	
	// Ratio of the area to the squared circumference.
	public double getRegularityIndex() {
		double perim = getCircumference();
		double area = getArea();
		// For a unit square, area 1 and perimeter 4 give 1 / 4 / 4 = 0.0625.
		return area / perim / perim;
	}
	

	public String toString() {
		String text = "" + getClass();
		text += "\n nodes=" + getNodeCount();
		text += "\n edges=" + getEdgeCount();
		return text;
	}

	public Object clone() {
		AbstractCell result = null;
		try {
			// A shallow copy: the new cell refers to the same node and edge objects as the
			// original.
			result = (AbstractCell)super.clone();
		} catch(CloneNotSupportedException cnse) {
			// Not cloneable; null is returned.
		}
		return result;
	}
	
	public int compareTo(AbstractCell cell) {
		int result = 0;
		double regularityIndex = getRegularityIndex();
		double otherRegularityIndex = cell.getRegularityIndex();
		// Sorts cells by ascending regularity index; equal values, or a NaN on either side, give
		// 0.
		if (regularityIndex > otherRegularityIndex)
			result = 1;
		else if (regularityIndex < otherRegularityIndex)
			result = -1;
		return result;
	}
}
