/*
 * Holds a graph's nodes, edges and cells in three ordered lists and offers lookup by index, by
 * endpoints or by incidence, along with geometric queries and bulk upkeep. Cells and edges are
 * tied together through each edge's left and right cell references, which createSideReferences
 * builds from the cells' own edge lists. getNeighbourhood, getRealBoundaryNodes and
 * removeOrphanEdges read those references, so it should run once cells are in place. The copy
 * methods share element objects between graphs, while clone duplicates nodes and edges and rewires
 * each cloned edge to cloned nodes by list position.
 */
package cz.zalvero.graph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Abstract class.
 * Node - Edge - Cell structure.
 * Array based.
 */
public abstract class AbstractGraph implements Cloneable {
	
	public static boolean INFO;
	
	/**
	 * List order matters: getIndexOf, the index getters and clone all address elements by
	 * position, so sorting or removal shifts those indexes.
	 */
	private ArrayList<Node> nodes;
	private ArrayList<Edge> edges;
	private ArrayList<AbstractCell> cells;
	
	// Create graph.
	public AbstractGraph() {
		this.nodes = new ArrayList<Node>();
		this.edges = new ArrayList<Edge>();
		this.cells = new ArrayList<AbstractCell>();
	}
	
	// Get element lists.
	protected List<Node> getNodeList() {
		// Returns the live list, not a copy, so a subclass editing it changes the graph directly.
		return this.nodes;
	}
	protected List<Edge> getEdgeList() {
		return this.edges;
	}
	protected List<AbstractCell> getCellList() {
		return this.cells;
	}
	
	// Get element counts.
	public int getNodeCount() {
		return this.nodes.size();
	}
	public int getEdgeCount() {
		return this.edges.size();
	}
	public int getCellCount() {
		return this.cells.size();
	}
	
	/**
	 * Elements must be Comparable by natural order; sorting invalidates indexes obtained earlier
	 * from getIndexOf.
	 */
	public void sortCells() {
		Collections.sort(this.cells);
	}

	public void sortNodes() {
		Collections.sort(this.nodes);
	}
	
	// Get elements by index.
	public Node getNode(int index) {
		return this.nodes.get(index);
	}
	public Edge getEdge(int index) {
		return this.edges.get(index);
	}
	public AbstractCell getCell(int index) {
		return this.cells.get(index);
	}
	
	// Get element arrays.
	public Node[] getNodes() {
		// toArray builds a fresh array on each call, so the array can be changed freely, but it
		// holds the graph's own element objects.
		return this.nodes.toArray(new Node[0]);
	}
	public Edge[] getEdges() {
		return this.edges.toArray(new Edge[0]);
	}
	public AbstractCell[] getCells() {
		return this.cells.toArray(new AbstractCell[0]);
	}
	
	/**
	 * Collects the distinct endpoints of the given edges; the HashSet merges nodes equal by Node
	 * equality, so a shared node appears once and the result order is unspecified.
	 */
	public static Node[] getNodes(Edge[] edges) {
		HashSet<Node> nodes = new HashSet<Node>();
		for(int i = 0; i < edges.length; i++) {
			Edge edge = edges[i];
			Node node1 = edge.getNode1();
			Node node2 = edge.getNode2();
			nodes.add(node1);
			nodes.add(node2);
		}
		return nodes.toArray(new Node[0]);
	}
	
	/**
	 * Linear scan returning the first edge that joins the two nodes in either direction, or null.
	 */
	public Edge getEdge(Node node1, Node node2) {
		boolean found = false;
		Edge edge = null;
		Iterator<Edge> it = this.edges.iterator();
		while(it.hasNext() && !found) {
			edge = it.next();
			found = edge.connect(node1, node2);
		}
		// Needed because edge still holds the last edge inspected when the scan ends without a
		// match.
		if(!found) edge = null;
		return edge;
	}
	
	/**
	 * Returns the first edge in list order that has the node as an endpoint, or null if there is
	 * none.
	 */
	public Edge getEdge(Node node) {
		boolean found = false;
		Edge edge = null;
		Iterator<Edge> it = this.edges.iterator();
		while(it.hasNext() && !found) {
			edge = it.next();
			found = edge.has(node);
		}
		if(!found) edge = null;
		return edge;
	}
	
	public Edge[] getEdges(Node node) {
		ArrayList<Edge> edges = new ArrayList<Edge>();
		Iterator<Edge> it = this.edges.iterator();
		while(it.hasNext()) {
			Edge edge = it.next();
			if(edge.has(node)) {
				edges.add(edge);
			}
		}
		return edges.toArray(new Edge[0]);
	}
	
	// Return nodes of edges on the real boundary.
	public Node[] getRealBoundaryNodes() {
		// An edge counts only when both side cells are set, since isRealBoundary returns false
		// otherwise; neighbouring boundary edges share nodes, which the set merges.
		HashSet<Node> nodes = new HashSet<Node>();
		Iterator<Edge> it = this.edges.iterator();
		while(it.hasNext()) {
			Edge edge = it.next();
			if(edge.isRealBoundary()) {
				Node node1 = edge.getNode1();
				Node node2 = edge.getNode2();
				nodes.add(node1);
				nodes.add(node2);
			}
		}
		return nodes.toArray(new Node[0]);
	}
	
	/**
	 * Returns null for an empty graph, and a single node gives a zero-size rectangle at its
	 * position. Nodes (0,0), (1,2) and (-1,1) span x from -1 to 1 and y from 0 to 2, giving the
	 * rectangle (-1, 0, 2, 2).
	 */
	public Rectangle2D getBounds() {
		Rectangle2D bounds = null;
		double minX = 0.0, maxX = 0.0, minY = 0.0, maxY = 0.0;
		for(int i = 0; i < this.nodes.size(); i++) {
			Node node = this.nodes.get(i);
			double x = node.getX();
			double y = node.getY();
			// The first node seeds all four extremes, so the 0.0 starting values never enter the
			// result.
			if(i == 0) {
				maxX = minX = x;
				maxY = minY = y;
			} else {
				if(minX > x) minX = x;
				if(maxX < x) maxX = x;
				if(minY > y) minY = y;
				if(maxY < y) maxY = y;
			}
			// Rebuilt on every pass; only the rectangle from the last node is returned.
			bounds = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
		}
		return bounds;
	}
	
	/**
	 * The base version appends without a duplicate check and never throws; copyNodes goes through
	 * it, so an override applies there too.
	 */
	public void addNode(Node node) throws GraphException {
		this.nodes.add(node);
	}
	
	public boolean has(Node node) {
		return this.nodes.contains(node);
	}
	
	/**
	 * Uses exact double comparison, so 1.0000001 does not match 1.0; the scan stops at the first
	 * match.
	 */
	public boolean has(double x, double y) {
		boolean found = false;
		int size = this.nodes.size();
		for(int i = 0; i < size && found == false; i++) {
			Node node = this.nodes.get(i);
			found = x == node.getX() && y == node.getY();
		}
		return found;
	}
	
	public boolean has(Edge edge) {
		return this.edges.contains(edge);
	}
	
	/**
	 * Returns the first cell in list order whose contains accepts the node, or null; where cells
	 * overlap, list order decides.
	 */
	public AbstractCell getCellContaining(Node node) {
		boolean found = false;
		AbstractCell cell = null;
		for(int i = 0; i < getCellCount() && !found; i++) {
			cell = this.cells.get(i);
			found = cell.contains(node);
		}
		if(found == false) cell = null;
		return cell;
	}
	
	/**
	 * Collects every other cell for which connect reports a link, leaving out the given cell by
	 * equals.
	 */
	public Set<AbstractCell> getSurrounding(AbstractCell cell) {
		HashSet<AbstractCell> set = new HashSet<AbstractCell>();
		Iterator<AbstractCell> it = this.cells.iterator();
		while(it.hasNext()) {
			AbstractCell c = it.next();
			if(c.equals(cell) == false && c.connect(cell)) {
				set.add(c);
			}
		}
		return set;
	}
	
	// Return neighbour array.
	public AbstractCell[] getNeighbourhood(AbstractCell cell) {
		// Slot i holds the cell across the cell's edge i, so the array follows the cell's edge
		// order. A slot is null where that edge has no far-side cell or its side references are
		// unset.
		int edgeCount = cell.getEdgeCount();
		AbstractCell[] cells = new AbstractCell[edgeCount]; 
		for(int ii = 0; ii < edgeCount; ii++) {
			cells[ii] = cell.getEdge(ii).getCellDualTo(cell);
		}
		return cells;
	}
	
	public void addEdge(Edge edge) {
		this.edges.add(edge);
	}
	
	/**
	 * Adds only edges not already listed, so an edge shared by two cells is stored once;
	 * membership is decided by equals.
	 */
	protected void addEdges(AbstractCell cell) {
		int edgeCount = cell.getEdgeCount();
		for(int i = 0; i < edgeCount; i++) {
			Edge edge = cell.getEdge(i);
			if(this.has(edge) == false) {
				this.addEdge(edge);
			}
		}
	}

	public void addCell(AbstractCell cell) {
		this.cells.add(cell);
	}
	
	/**
	 * Returns -1 when the node is absent, as List.indexOf does.
	 */
	public int getIndexOf(Node node) {
		return this.nodes.indexOf(node);
	}
	
	public int getIndexOf(Edge edge) {
		return this.edges.indexOf(edge);
	}
	
	public int getIndexOf(AbstractCell cell) {
		return this.cells.indexOf(cell);
	}
	
	/**
	 * Orphans are edges with no cell on either side. Matches are gathered first and removed
	 * afterwards, because removing during iteration would throw ConcurrentModificationException.
	 * Returns true if anything was removed.
	 */
	public boolean removeOrphanEdges() {
		ArrayList<Edge> removeList = new ArrayList<Edge>();
		Iterator<Edge> it = this.edges.iterator();
		while(it.hasNext()) {
			Edge edge = it.next();
			if(edge.isOrphan()) {
				removeList.add(edge);
			}
		}
		return this.edges.removeAll(removeList);
	}

	/**
	 * Cells go first because removeFictiveCells also nulls each edge's references to fictive
	 * cells, so the edges that remain do not point at removed cells.
	 */
	public void removeFictiveElements() {
		removeFictiveCells();
		removeFictiveEdges();
		removeFictiveNodes();
	}
	
	protected boolean removeFictiveCells() {
		ArrayList<AbstractCell> removeList = new ArrayList<AbstractCell>();
		Iterator<AbstractCell> it = this.cells.iterator();
		while(it.hasNext()) {
			AbstractCell cell = it.next();
			if(cell.isFictive()) {
				removeList.add(cell);
			}
		}
		// removeAll drops every element equal to a listed one; side references are then cleared on
		// each edge, including fictive edges that are removed next.
		boolean success = this.cells.removeAll(removeList);
		Iterator<Edge> it1 = this.edges.iterator();
		while(it1.hasNext()) {
			Edge edge = it1.next();
			edge.removeFictiveCells();
		}
		return success;
	}
	
	protected boolean removeFictiveEdges() {
		ArrayList<Edge> removeList = new ArrayList<Edge>();
		Iterator<Edge> it = this.edges.iterator();
		while(it.hasNext()) {
			Edge edge = it.next();
			if(edge.isFictive()) {
				removeList.add(edge);
			}
		}
		return this.edges.removeAll(removeList);
	}
	
	protected boolean removeFictiveNodes() {
		ArrayList<Node> removeList = new ArrayList<Node>();
		Iterator<Node> it = this.nodes.iterator();
		while(it.hasNext()) {
			Node node = it.next();
			if(node.isFictive()) {
				removeList.add(node);
			}
		}
		return this.nodes.removeAll(removeList);
	}
	
	protected boolean removeNode(Node node) {
		return this.nodes.remove(node);
	}
	
	protected boolean removeEdge(Edge edge) {
		return this.edges.remove(edge);
	}
	
	protected boolean removeCell(AbstractCell cell) {
		return this.cells.remove(cell);
	}

	// Copy nodes from given graph.
	public void copyNodes(AbstractGraph graph, boolean removeFictive) throws GraphException {
		// Appends references, not copies, so both graphs share the same node objects; with
		// removeFictive false, every node is taken.
		for(int i = 0; i < graph.nodes.size(); i++) {
			Node node = graph.nodes.get(i);
			if(removeFictive == false || node.isFictive() == false) {
				this.addNode(node);
			}
		}
	}
	
	// Copy edges from given graph.
	public void copyEdges(AbstractGraph graph, boolean removeFictive) {
		// Edges are shared by reference and keep their side cells from the source graph.
		for(int i = 0; i < graph.edges.size(); i++) {
			Edge edge = graph.edges.get(i);
			if(removeFictive == false || edge.isFictive() == false) {
				this.addEdge(edge);
			}
		}
	}
	/**
	 * Appends a clone of each non-fictive edge, or of every edge when removeFictive is false;
	 * Edge.clone shares endpoints and side cells, so only the edge object is new.
	 */
	public void cloneEdges(AbstractGraph graph, boolean removeFictive) {
		Iterator<Edge> it = graph.edges.iterator();
		while(it.hasNext()) {
			Edge edge = it.next();
			Edge anotherEdge = (Edge)edge.clone();
			if(removeFictive == false || edge.isFictive() == false) {
				this.addEdge(anotherEdge);
			}
		}
	}
	
	// Copy cells from given graph.
	public void copyCells(AbstractGraph graph, boolean removeFictive) {
		// Cells are shared by reference, and their edges are not added here.
		for(int i = 0; i < graph.cells.size(); i++) {
			AbstractCell cell = graph.cells.get(i);
			if(removeFictive == false || cell.isFictive() == false) {
				this.addCell(cell);
			}
		}
	}
	
	public String toString() {
		// Produces the default Object text followed by lines such as " nodes=4", " edges=5" and "
		// cells=2".
		String str = super.toString();
		str += "\n nodes=" + this.getNodeCount();
		str += "\n edges=" + this.getEdgeCount();
		str += "\n cells=" + this.getCellCount();
		return str;
	}
	
	public void createSideReferences() throws GraphException {
		// Clearing first leaves an edge with no sides once it bounds no cell. Each cell then takes
		// the left or right side of each of its edges according to isOnLeftSide; if two cells take
		// the same side, the later cell in the list wins.
		clearSideReferences();
		int cellCount = getCellCount();
		for(int i = 0; i < cellCount; i++) {
			AbstractCell cell = getCell(i);
			int edgeCount = cell.getEdgeCount();
			for(int ii = 0; ii < edgeCount; ii++) {
				Edge edge = cell.getEdge(ii);
				if(cell.isOnLeftSide(edge)) {
					edge.setLeftCell(cell);
				} else {
					edge.setRightCell(cell);
				}
			}
		}
	}
	
	public void clearSideReferences() {
		Iterator<Edge> it = this.edges.iterator();
		while(it.hasNext()) {
			Edge edge = it.next();
			edge.setLeftCell(null);
			edge.setRightCell(null);
		}
	}
	
	public Object clone() {
		AbstractGraph cg = null;
		try {
			cg = (AbstractGraph)super.clone();
		} catch(CloneNotSupportedException e) {
			// Returns null when the shallow copy is refused.
			return null;
		}
		// Fresh lists keep the clone from sharing the original's lists after the shallow
		// super.clone; the cell list stays empty.
		cg.nodes = new ArrayList<Node>();
		cg.edges = new ArrayList<Edge>();
		cg.cells = new ArrayList<AbstractCell>();
		Iterator<Node> it1 = this.nodes.iterator();
		while(it1.hasNext()) {
			Node node = it1.next();
			Node cn = (Node)node.clone();
			cg.nodes.add(cn);
		}
		Iterator<Edge> it2 = this.edges.iterator();
		while(it2.hasNext()) {
			Edge edge = it2.next();
			Edge ce = (Edge)edge.clone();
			// Endpoints are found by position, so every edge endpoint must be in the node list, or
			// get receives -1 and throws. The cloned edge is pointed at the cloned nodes, but its
			// side cells still refer to the original graph's cells.
			int index1 = this.getIndexOf(edge.getNode1());
			int index2 = this.getIndexOf(edge.getNode2());
			Node n1 = cg.nodes.get(index1);
			Node n2 = cg.nodes.get(index2);
			ce.set(n1, n2);
			cg.edges.add(ce);
		}
		return cg;
	}
	
	/**
	 * Builds two triangles that share only node b and prints whether connect links them.
	 */
	public static void main(String args[]) throws Exception {
		Node o = new Node(0.0, 0.0);
		Node a = new Node(1.0, 0.0);
		Node b = new Node(1.0, 1.0);
		Node c = new Node(1.0, 2.0);
		Node d = new Node(0.0, 2.0);
		Triangle t1 = new Triangle(o, a, b);
		Triangle t2 = new Triangle(b, c, d);
		System.out.println(t1.connect(t2));
	}
}
