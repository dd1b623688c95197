/*
 * Copy of an edge that can store, for each endpoint and each side, the node that replaces that
 * endpoint in the cell on that side. The cell-based setNode picks the side by matching the given
 * cell against the left and right cells. It then passes the work to the boolean setNode, which
 * matches the endpoint. Replacement nodes stay null until they are set.
 */
package cz.zalvero.graph.quadrilateralmesh;

import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;

public class SplittingEdge extends Edge {
	private Node node1Left, node1Right, node2Left, node2Right;

	public SplittingEdge(Edge edge) {
		super(edge);
	}

	public void setNode(Node originalNode, Node newNode, AbstractCell oldCell)
			throws GraphException {
		// test left and right cells of this edge
		AbstractCell cell = getLeftCell();
		AbstractCell cell2 = getRightCell();
		// Left is tested first, so if both sides hold the same cell the left slot is filled.
		if ((cell != null) && (cell.equals(oldCell)))
			setNode(originalNode, newNode, true);
		else if ((cell2 != null) && (cell2.equals(oldCell)))
			setNode(originalNode, newNode, false);
		else
			throw new GraphException("Cannot find a cell on a side of this edge.");

	}

	/**
	 * If originalNode equals both endpoints, only the node1 slot is set. If it equals neither, a
	 * GraphException is thrown and nothing changes.
	 */
	public void setNode(Node originalNode, Node newNode, boolean left)
			throws GraphException {
		Node node1 = getNode1();
		Node node2 = getNode2();
		if (left) {
			if (node1.equals(originalNode))
				node1Left = newNode;
			else if (node2.equals(originalNode))
				node2Left = newNode;
			else
				throw new GraphException("Cannot find original node on this edge.");
		} else {
			if (node1.equals(originalNode))
				node1Right = newNode;
			else if (node2.equals(originalNode))
				node2Right = newNode;
			else
				throw new GraphException("Cannot find original node on this edge.");
		}
	}

	public Node getNode1Left() {
		return node1Left;
	}

	public Node getNode1Right() {
		return node1Right;
	}

	public Node getNode2Left() {
		return node2Left;
	}

	public Node getNode2Right() {
		return node2Right;
	}

}
