package cz.zalvero.graph;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class JunctionGraph extends AbstractGraph implements Cloneable {

	private HashMap<Node, Junction> junctionMap;
	
	/** set of visited nodes while surveying */
	private HashSet<Node> visitedNodes = new HashSet<Node>();

	/** set of visited edges while surveying */
	private HashSet<Edge> visitedEdges = new HashSet<Edge>();
	
	public void assemble() {
		assemble(true);
	}
	
	public void assemble(boolean assembleEdges) {
		/* Maps nodes to junctions. */
		junctionMap = new HashMap<Node,Junction>();

		createJunctions();
		// With false, edges keep no cell references, and survey cannot walk them.
		if (assembleEdges)
			assembleEdgeReferences();
	}
	
	protected void createJunctions() {
		/* Junction for each node is a potential cell center. */
		for (int i = 0, aNodesSize = getNodeCount(); i < aNodesSize; i++) {
			Node aNode = getNode(i);
			Junction aJunction = new Junction(aNode);
			addCell(aJunction);
			junctionMap.put(aNode, aJunction);
		}
	}
	
	protected void assembleEdgeReferences() {	
		for (int i = 0; i < getEdgeCount(); i++) {
			Edge e = getEdge(i);
			Node n1 = e.getNode1();
			Node n2 = e.getNode2();			
			Junction aJunction1 = getJunction(n1);
			Junction aJunction2 = getJunction(n2);
			// Node1's junction becomes the left cell and node2's the right one;
			// SeparableEdge.isSeparatedFrom relies on this same node-to-side pairing.
			e.setLeftCell(aJunction1);
			e.setRightCell(aJunction2);
			aJunction1.addEdge(e);
			aJunction2.addEdge(e);			
		}	
	}

	public Junction getJunction(Node node) {
		return junctionMap.get(node);
	}
	
	/**
	 * Check whether this graph is open or continuous.
	 * @return
	 * @throws GraphException
	 */
	public GraphProperties getProperties(boolean ignoreSeparators) throws GraphException {
		GraphProperties properties;
				
		properties = new GraphProperties();
		properties.gather(this, ignoreSeparators);
		
		return properties;
	}
		
	/**
	 * Recursive algorithm that explores entire graph, i.e. reaches an edge 
	 * through all possible paths, and marks the respective cells as visited
	 * (Junction.visit()). 
	 * @param aCell source cell of this pass 
	 */
	public void survey(Edge aEdge, Cell aCell, boolean ignoreSeparators) {
		if (AbstractGraph.INFO) System.out.println("Survey for: "+getIndexOf(aEdge));
		// An edge is recorded as visited only when the cell it is entered from has already been
		// visited.
		if (((Junction)aCell).isVisited()) {
			visitedEdges.add(aEdge);
		}
		
		// The walk steps across the edge into the cell on its far side from aCell.
		Junction aJunction = (Junction) aEdge.getCellDualTo(aCell);
		boolean separated = false;

		if (! ignoreSeparators)
			separated = isSeparated(aEdge, aJunction);
		
		if (aJunction.visit(separated))
			visitedNodes.add(aJunction.getCenter());
		
		// Neighbours are expanded only on the first direct visit, which stops the recursion from
		// looping on cycles. Later visits just add to the counters that closures are computed
		// from.
		boolean surveyEdges = aJunction.getDirectVisitCount() == 1;
		
		if (surveyEdges && !separated) {
			for (int i = 0, edgeCount = aJunction.getEdgeCount(); i < edgeCount; i++) {
				Edge aNewEdge = aJunction.getEdge(i);
				// Never walks back over the incoming edge or over any edge already recorded, and
				// it respects separators unless told to ignore them.
				if (! (aEdge.equals(aNewEdge))
				&& (! (visitedEdges.contains(aNewEdge)))
				&& (ignoreSeparators || !isSeparated(aNewEdge, aJunction)) ) {
					survey(aNewEdge, aJunction, ignoreSeparators);
				}
			}
		}
	}
	
	public boolean isSeparated(Edge aEdge, Cell aJunction) {
		boolean separated = false;
		if (aEdge instanceof SeparableEdge) {
			separated = ((SeparableEdge) aEdge).isSeparatedFrom(aJunction.getCenter()) ;
		}
		return separated;
	}

	/**
	 * Start survey at first edge, without flipped orientation and no barrier.
	 */
	public void survey(boolean ignoreSeparators) {
		// Throws if the graph has no edges.
		survey(getEdge(0), ignoreSeparators);
	}
	
	/**
	 * Start survey at specified edge, without flipped orientation or barrier.
	 * @param aEdge surveying source
	 */
	public void survey(Edge aEdge, boolean ignoreSeparators) {
		survey(aEdge, true, true, ignoreSeparators);
	}
	
	/**
	 * Survey for specified edge, without barrier.
	 * 
	 * @param aEdge surveying source
	 * @param toLeft survey for left cell of aEdge
	 * @param toRight survey for right cell of aEdge
	 */
	public void survey(Edge aEdge, boolean toLeft, boolean toRight, boolean ignoreSeparators) {
		// Clears the counters of the previous survey, so any results read from them must be taken
		// before this call.
		initializeSurvey();
		Cell leftJunction = (Cell) aEdge.getLeftCell();
		Cell rightJunction = (Cell) aEdge.getRightCell();
		
		if (toLeft) {
			if (AbstractGraph.INFO) System.out.println("Starting survey toLeft");
			// Entering from the right junction visits the left one first.
			survey(aEdge, rightJunction, ignoreSeparators);
		}
		// The second pass is skipped when the first one already reached the right junction, so a
		// connected part is not walked twice.
		if (toRight && (!((Junction) rightJunction).isVisited())) {
			if (AbstractGraph.INFO) System.out.println("Starting survey toRight");
			survey(aEdge, leftJunction, ignoreSeparators);
		}
		if ((toLeft) && (toRight)) {
			// The start edge is marked only when both sides were requested.
			visitedEdges.add(aEdge);
		}
	}
		
	/**
	 * Mark each junction as unvisited.
	 * 
	 * @see Junction#initialize()
	 */
	public void initializeSurvey() {
		visitedNodes.clear();
		visitedEdges.clear();
		for (int i = 0, cellCount = getCellCount(); i < cellCount; i++) {
			((Junction) getCell(i)).initialize();
		}
	}
	
	public Node[] getVisitedNodes() {
		return visitedNodes.toArray(new Node[] {});
	}
	
	public Edge[] getVisitedEdges() {
		return visitedEdges.toArray(new Edge[] {});
	}

	/**
	 * Assembles a valid graph from visited nodes and edges.
	 * @return new graph of visited items
	 * @throws GraphException
	 */
	public JunctionGraph assembleVisitedGraph() throws GraphException {
		JunctionGraph newGraph = new JunctionGraph();

		Node[] aVisitedNodes = getVisitedNodes();
		for (int i = 0; i < aVisitedNodes.length; i++) {
			newGraph.addNode(aVisitedNodes[i]);
		}

		Edge[] aVisitedEdges = getVisitedEdges();
		for (int i = 0; i < aVisitedEdges.length; i++) {
			// Edges are cloned so that assemble can set cell references on the copies without
			// touching this graph; nodes are shared, not cloned.
			newGraph.addEdge((Edge)aVisitedEdges[i].clone());
		}

		/* every visited node must be a junction */
		newGraph.assemble(true);

		return newGraph;
	}
	
	/**
	 * Returns one starting edge for each part of the graph reached
	 * by surveying.
	 * @param ignoreSeparators
	 * 
	 * @return
	 */
	public List<Edge> assembleMappingEdgeList(boolean ignoreSeparators) throws GraphException {
		List<Edge> mappingEdges = new ArrayList<>();
		
		List<Edge> unvisitedEdges = new ArrayList<>();
		for (int i = 0; i < getEdgeCount(); i++) {
			unvisitedEdges.add(getEdge(i));
		}		
		while (unvisitedEdges.size() > 0) {
			// Every edge the survey reached is removed, so the loop ends after one pass per
			// unreached part. Each pass removes at least its start edge.
			Edge e = unvisitedEdges.get(0);
			mappingEdges.add(e);
			survey(e, ignoreSeparators);
			unvisitedEdges.removeAll(visitedEdges);
		}
		
		return mappingEdges;
	}
	
	public boolean isVisited(Node node) {
		return visitedNodes.contains(node);
	}

	public boolean isVisited(Edge edge) {
		return visitedEdges.contains(edge);
	}

	public Object clone() {
		JunctionGraph c = (JunctionGraph) super.clone();
		// New visited sets are created so the clone does not share survey state with this graph,
		// and assemble rebuilds its junctions.
		c.visitedNodes = new HashSet<Node>();
		c.visitedEdges = new HashSet<Edge>();
		c.assemble();
		return c;
	}

	public static void main(String [] args) throws Exception {		
		JunctionGraph G = new JunctionGraph();
		Node n0 = new Node(0,0);
		Node n1 = new Node(1,0);
		Node n2 = new Node(2,0);
		Node n3 = new Node(1,1);
		Node n4 = new Node(2,1);
		G.addNode(n0); G.addNode(n1); G.addNode(n2); G.addNode(n3); G.addNode(n4);
		Edge e1 = new Edge(n0,n1);
		Edge e2 = new Edge(n1,n2);
		Edge e3 = new Edge(n1,n3);
		Edge e4 = new Edge(n3,n4);
		Edge e5 = new Edge(n3,n0);
		G.addEdge(e1); G.addEdge(e2); G.addEdge(e3); G.addEdge(e4); G.addEdge(e5);
		G.assemble();

		GraphProperties gp = G.getProperties(false);
		System.out.println("isOpen: "+gp.isOpen());
		System.out.println("isContinuous: "+gp.isContinuous());

		System.out.println();
		
		GraphProperties gp2 = G.getProperties(true);
		System.out.println("isOpen: "+gp2.isOpen());
		System.out.println("isContinuous: "+gp2.isContinuous());
		
		Saver.saveToEPS("graph.eps", G, 0.1, Color.BLACK, false, 0);
	}

}
