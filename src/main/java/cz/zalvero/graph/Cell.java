/*
 * Models a polygon cell as ordered lists of boundary nodes and boundary edges, plus an optional
 * center node. createCell chains an unordered edge array into a closed loop and reverses it when
 * the signed area is not positive. contains, isConvex and getArea all read the nodes in list
 * order. Fictive status comes from the center, or from the boundary nodes when there is no center.
 */
package cz.zalvero.graph;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;

public class Cell extends AbstractCell implements Cloneable {
	
	/**
	 * May be null; isFictive then falls back to the boundary nodes.
	 */
	private Node center;
	/**
	 * createCell keeps this list in step with edges: node i is always an endpoint of edge i.
	 */
	private ArrayList<Node> nodes;
	private ArrayList<Edge> edges;
	
	public Cell(Node center) {
		this.center = center;
		this.nodes = new ArrayList<Node>();
		this.edges = new ArrayList<Edge>();
	}
	
	public boolean isFictive() {
		if(this.center != null) {
			return this.center.isFictive();
		}
		Iterator<Node> it = this.nodes.iterator();
		while(it.hasNext()) {
			Node node = it.next();
			if(node.isFictive()) return true;
		}
		return false;
	}
	
	// Return if cell is convex.
	public boolean isConvex() {
		// Compares the turn direction from Line2D.relativeCCW of the first three nodes with that
		// of each following triple around the loop. Any mismatch, including a collinear triple,
		// ends the loop with false. Cells of three or fewer nodes count as convex.
		boolean convex = true;
		int nodeCount = getNodeCount();
		if(nodeCount > 3) {
			int i = 0, ii = 1, iii = 2;
			Node n1 = getNode(i);
			Node n2 = getNode(ii);
			Node n3 = getNode(iii);
			int dir1 = Line2D.relativeCCW(
					n1.getX(), n1.getY(), n2.getX(), n2.getY(), n3.getX(), n3.getY());
			for(int v = 1; v < nodeCount && convex; v++) {
				Node n1c = n2;
				Node n2c = n3;
				iii = getNextIndex(iii);
				Node n3c = getNode(iii);
				int dirc = Line2D.relativeCCW(
						n1c.getX(), n1c.getY(), n2c.getX(), n2c.getY(), n3c.getX(), n3c.getY());
				convex = dir1 == dirc;
				n2 = n2c;
				n3 = n3c;
			}
		}
		return convex;
	}
	
	public boolean has(Node node) {
		return this.nodes.contains(node);
	}
	public boolean has(Edge edge) {
		return this.edges.contains(edge);
	}
	public void addNode(Node node) {
		this.nodes.add(node);
	}
	public void addEdge(Edge edge) {
		this.edges.add(edge);
	}
	public void set(int index, Node node) {
		this.nodes.set(index, node);
	}
	public void set(int index, Edge edge) {
		this.edges.set(index, edge);
	}
	/**
	 * Shares the other cell's lists instead of copying them, so later edits to either cell show in
	 * both.
	 */
	protected void copyAttributes(Cell cell) {
		this.center = cell.center;
		this.nodes = cell.nodes;
		this.edges = cell.edges;
	}

	public boolean contains(Node node) {
		boolean contain = true;
		Node n1 = null, n2 = null;
		// Fewer than three nodes bound no area, so the answer is false.
		contain = this.nodes.size() >= 3;
		for(int i = 0; i < this.nodes.size() && contain; i++) {
			n1 = this.nodes.get(i);
			if(i + 1 < this.nodes.size()) {
				n2 = this.nodes.get(i + 1);
			} else {
				// Wraps to node 0 so the closing segment from the last node back to the first is
				// also tested.
				n2 = this.nodes.get(0);
			}
			// node must lie on the left of every boundary segment
			contain = Triangle.isOnLeft(n1, n2, node);
		}
		return contain;
	}
	
	public Node getCenter() {
		return this.center;
	}
	public int getNodeCount() {
		return this.nodes.size();
	}
	public int getEdgeCount() {
		return this.edges.size();
	}
	public Node getNode(int index) {
		return this.nodes.get(index);
	}
	public Edge getEdge(int index) {
		return this.edges.get(index);
	}
	public int getIndexOf(Node node) {
		return this.nodes.indexOf(node);
	}
	public int getIndexOf(Edge edge) {
		return this.edges.indexOf(edge);
	}
	public Edge getEdge(Node n1, Node n2) {
		Edge edge = null;
		for(int i = 0; i < this.edges.size() && edge == null; i++) {
			Edge e = this.edges.get(i);
			if(e.connect(n1, n2)) {
				edge = e;
			}
		}
		return edge;
	}
	
	// Return another node.
	public Node getAnotherNode(Node node0, Node node1) {
		Node another = null;
		for(int i = 0; i < this.nodes.size() && another == null; i++) {
			Node node = this.nodes.get(i);
			if(node0.equals(node) == false && node1.equals(node) == false) {
				another = node;
			}
		}
		return another;
	}
	
	// Return cell area.
	public double getArea() {
		// Shoelace form: half the sum of x_i times (y_next minus y_previous), with indexes
		// wrapping around. The sign follows node order and is positive for counterclockwise order
		// in y-up coordinates. For main's nodes (-1,-1), (1,-1), (0,0) and (-1,1), the terms are
		// 2, 1, 0 and 1, so the area is 2.
		int n = getNodeCount();
		double area = 0.0;
		int next = 1, previous = n - 1;
		for(int i = 0; i < n; i++) {
			double x = getNode(i).getX() * (getNode(next).getY() - getNode(previous).getY());
			area += x;
			next++;
			previous++;
			if(next > n - 1) next = 0;
			if(previous > n - 1) previous = 0;
		}
		area *= 0.5;
		return area;
	}
	
	// Return circumference of this cell.
	public double getCircumference() {
		int edgeCount = getEdgeCount();
		double circumference = 0.0;
		for(int i = 0; i < edgeCount; i++) {
			Edge edge = getEdge(i);
			circumference += edge.getLength();
		}
		return circumference;
	}

	/**
	 * Returns the first edge in array order that touches node and is not equal to edge, or null.
	 */
	public static Edge getEdgeConnectingTo(Edge edge, Node node, Edge[] cellEdges) {
		Edge connectEdge = null;
		for(int i = 0; i < cellEdges.length && connectEdge == null; i++) {
			Edge ce = cellEdges[i];
			if(ce.has(node) && ce.equals(edge) == false) {
				connectEdge = ce;
			}
		}
		return connectEdge;
	}
	
	// Create cell using given boundary edges.
	public static Cell createCell(Node center, Edge[] cellEdges) {
		// Starts at edge 0's first node; each step finds another edge at the current node, moves
		// to its far end, and records the edge and that end. For the square A-B, B-C, C-D, D-A, it
		// picks D-A, C-D, B-C and A-B and records D, C, B, A. Returns null if the chain breaks.
		Cell cell = new Cell(center);
		Edge edge = cellEdges[0];
		Cell newCell = null;
		if(edge == null) return null;
		Node node = edge.getNode1();
		for(int i = 0; i < cellEdges.length && edge != null; i++) {
			Edge connectEdge = getEdgeConnectingTo(edge, node, cellEdges);
			edge = connectEdge;
			if(edge != null) {
				node = edge.getNodeDualTo(node);
				cell.addEdge(edge);
				cell.addNode(node);
			} else {
				return null;
			}
		}
		// A non-positive signed area triggers a reversed rebuild. Reversing both lists together
		// keeps node i an endpoint of edge i.
		if(cell.getArea() > 0) {
			newCell = cell;
		} else {
			newCell = new Cell(center);
			for(int i = cell.getNodeCount() - 1; i >= 0; i--) {
				Node nd = cell.getNode(i);
				Edge eg = cell.getEdge(i);
				newCell.addNode(nd);
				newCell.addEdge(eg);
			}
		}
		return newCell;
	}
	
	public Object clone() {
		Cell cell = (Cell)super.clone();
		cell.center = (Node)this.center.clone();
		// Nodes and edges are cloned one by one. Each edge comes from Edge.clone, which keeps
		// references to the original nodes rather than the newly cloned ones.
		cell.nodes = new ArrayList<Node>();
		cell.edges = new ArrayList<Edge>();
		Iterator<Node> it1 = this.nodes.iterator();
		while(it1.hasNext()) {
			Node node = it1.next();
			Node newNode = (Node)node.clone();
			cell.nodes.add(newNode);
		}
		Iterator<Edge> it2 = this.edges.iterator();
		while(it2.hasNext()) {
			Edge edge = it2.next();
			Edge newEdge = (Edge)edge.clone();
			cell.edges.add(newEdge);
		}
		return cell;
	}
	
	public static void main(String[] args) {
		// Builds a four-node cell around the origin with no edges, then prints its contains,
		// getArea and isConvex results.
		Node n2 = new Node(0.0, 0.0);
		Node n4 = new Node(-1.0, 1.0);
		Node d = new Node(0.0, 0.0);
		Node n1 = new Node(-1.0, -1.0);
		Node n3 = new Node(1.0, -1.0);
		Cell c1 = new Cell(null);
		c1.addNode(n1); c1.addNode(n3); c1.addNode(n2); c1.addNode(n4);
		boolean contains = c1.contains(d);
		System.out.println("cellContains=" + contains);
		double area = c1.getArea();
		System.out.println("cellArea=" + area);
		boolean convex = c1.isConvex();
		System.out.println("isConvex=" + convex);
	}
}
