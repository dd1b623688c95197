package cz.zalvero.graph;

import java.util.List;

/**
 * A graph's properties reader. You need to create an instance of this class
 * before calling any gathering method.
 */
public class GraphProperties {
	
	/** mapping edges this graph covers */
	private List<Edge> mappingEdges;
	
	/** internal closure counts for each mapping edge */
	private int[] closureCount;
	
	/** internal direct closure counts for each mapping edge */
	private int[] directClosureCount;
	
	/** sum of mapping edges' closure counts */
	private int sumClosureCount;

	/** sum of mapping edges' direct closure counts */
	private int sumDirectClosureCount;

	/** # of visited nodes by each mapping edge */
	private int[] visitedNodeCount;
					
	/** # of directly visited nodes by each mapping edge */
	private int[] directlyVisitedNodeCount;
		
	/** max # num of node visits for every mapping edge */
	private int[] maxVisits;

	/** min # num of node visits for every mapping edge */
	private int[] minVisits;

	/** sum # num of node visits for every mapping edge */
	private int[] sumVisits;

	/** sum # num of node direct visits for every mapping edge */
	private int[] sumDirectVisits;
	
	/** mapping edge index for each edge */
	private int[] mappingEdgeIndexes;
	
	/**
	 * Populate instance fields.
	 * 
	 * @param graph
	 * @throws GraphException
	 */
	public void gather(JunctionGraph graph) throws GraphException {
		gather(graph, false);
	}
	
	public void gather(JunctionGraph graph, boolean ignoreSeparators) throws GraphException {
		if (AbstractGraph.INFO) System.out.println("GraphProperties");
		if (AbstractGraph.INFO) System.out.println("ignoreSeparators: "+ignoreSeparators);
			
		// Every edge ends up reachable from exactly one mapping edge, so the list size is the
		// number of separately surveyed parts. An empty graph gives an empty list and leaves every
		// per-edge array at length zero.
		mappingEdges = graph.assembleMappingEdgeList(ignoreSeparators);
		int mappingEdgeCount = mappingEdges.size();
		if (AbstractGraph.INFO) System.out.println("mappingEdgeCount="+mappingEdgeCount);

		allocate(mappingEdgeCount);
		// Indexed by edge position in the graph, so it must be sized from the graph's edge count,
		// not from the mapping edge count.
		mappingEdgeIndexes = new int[graph.getEdgeCount()];

		// Each survey call resets the junction counters and the visited sets, so the three gather
		// hooks must run right after it, before the next mapping edge overwrites that state.
		for (int i = 0; i < mappingEdgeCount; i++) {
			graph.survey(mappingEdges.get(i), ignoreSeparators);
			gatherFromNodes(graph, i);
			gatherFromEdges(graph, i);
			gatherFromCells(graph, i);
		}

		// Runs only after the loop because it reads the visit sums filled in for every mapping
		// edge.
		calculateClosureCounts();
	}
	
	/**
	 * Allocate arrays. 
	 * @param mappingEdgeCount
	 */
	protected void allocate(int mappingEdgeCount) {
		// All per-mapping-edge arrays share one length, so index i means the same mapping edge in
		// each of them.
		visitedNodeCount = new int[mappingEdgeCount];
		directlyVisitedNodeCount = new int[mappingEdgeCount];
		maxVisits = new int[mappingEdgeCount];
		minVisits = new int[mappingEdgeCount];
		sumVisits = new int[mappingEdgeCount];
		sumDirectVisits = new int[mappingEdgeCount];	
		closureCount = new int[mappingEdgeCount];
		directClosureCount = new int[mappingEdgeCount];
	}
	
	/**
	 * Hook for gathering node data; does nothing by default.
	 * @param graph
	 * @param mappingEdgeIndex
	 */
	protected void gatherFromNodes(JunctionGraph graph, int mappingEdgeIndex) {
	}
			
	/**
	 * Populate mappingEdgeIndexes array. 
	 * @param graph
	 * @param mappingEdgeIndex
	 */
	protected void gatherFromEdges(JunctionGraph graph, int mappingEdgeIndex) {
		int edgeCount = graph.getEdgeCount();
		for (int i = 0; i < edgeCount; i++) {
			// An edge reached again by a later survey overwrites its earlier index, so the stored
			// value is the last mapping edge whose survey visited it.
			if (graph.isVisited(graph.getEdge(i)))
				mappingEdgeIndexes[i] = mappingEdgeIndex;
		}
	}
	
	/**
	 * Populate node visits arrays.
	 * @param graph
	 * @param mappingEdgeIndex
	 */	
	protected void gatherFromCells(JunctionGraph graph, int mappingEdgeIndex) {	
		// Resetting here keeps the values correct when gather is called twice on the same
		// instance.
		visitedNodeCount[mappingEdgeIndex] = 0;
		directlyVisitedNodeCount[mappingEdgeIndex] = 0;
		maxVisits[mappingEdgeIndex] = 0;
		minVisits[mappingEdgeIndex] = 0;
		sumVisits[mappingEdgeIndex] = 0;	
		sumDirectVisits[mappingEdgeIndex] = 0;
		
		for (int i = 0; i < graph.getCellCount(); i++) {
			Junction cell = (Junction) graph.getCell(i);
			int visitCount = cell.getVisitCount();
			int directVisitCount = cell.getDirectVisitCount();
			
			if (visitCount > 0) visitedNodeCount[mappingEdgeIndex]++;
			if (directVisitCount > 0) directlyVisitedNodeCount[mappingEdgeIndex]++;
			if (visitCount > maxVisits[mappingEdgeIndex])
				maxVisits[mappingEdgeIndex] = visitCount;
			// The i == 0 test seeds the minimum with the first cell, because the starting value of
			// 0 would otherwise never be replaced by a larger count.
			if (visitCount < minVisits[mappingEdgeIndex] || i == 0)
				minVisits[mappingEdgeIndex] = visitCount;
			sumVisits[mappingEdgeIndex] += visitCount;
			sumDirectVisits[mappingEdgeIndex] += directVisitCount;
		}
		if (AbstractGraph.INFO)
			System.out.println("visitedNodeCount["+mappingEdgeIndex+"]="+visitedNodeCount[mappingEdgeIndex]);
		if (AbstractGraph.INFO)
			System.out.println("directlyVisitedNodeCount["+mappingEdgeIndex+"]="+directlyVisitedNodeCount[mappingEdgeIndex]);
		if (AbstractGraph.INFO)
			System.out.println("maxVisits["+mappingEdgeIndex+"]="+maxVisits[mappingEdgeIndex]);
		if (AbstractGraph.INFO)
			System.out.println("minVisits["+mappingEdgeIndex+"]="+minVisits[mappingEdgeIndex]);
		if (AbstractGraph.INFO)
			System.out.println("sumVisits["+mappingEdgeIndex+"]="+sumVisits[mappingEdgeIndex]);
		if (AbstractGraph.INFO)
			System.out.println("sumDirectVisits["+mappingEdgeIndex+"]="+sumDirectVisits[mappingEdgeIndex]);
	}
		
	/**
	 * Populate internal closure arrays.
	 */
	protected void calculateClosureCounts() {
		sumClosureCount = 0;
		sumDirectClosureCount = 0;
		int mappingEdgeCount = getMappingEdgeCount();
		for (int i = 0; i < mappingEdgeCount; i++) {
			// Every visit after a node's first one means a second path reached that node. For
			// example, visit counts 1, 2 and 3 give 6 - 3 = 3 closures.
			closureCount[i] = sumVisits[i] - visitedNodeCount[i];
			// Works the same way on direct visits, so only paths that crossed no separator are
			// counted.
			directClosureCount[i] = sumDirectVisits[i] - directlyVisitedNodeCount[i];
			sumClosureCount += closureCount[i];
			sumDirectClosureCount += directClosureCount[i];
		}
		if (AbstractGraph.INFO)
			System.out.println("sumClosureCount="+sumClosureCount);
		if (AbstractGraph.INFO)
			System.out.println("sumDirectClosureCount="+sumDirectClosureCount);
	}
		
	/**
	 * Return list of mapping edges.
	 * @return
	 */
	public List<Edge> getMappingEdgeList() {
		return mappingEdges;
	}
	
	/**
	 * Return number of mapping edges.
	 * @return
	 */
	public int getMappingEdgeCount() {
		// Throws a NullPointerException if gather has not been called yet.
		return mappingEdges.size();
	}

	/**
	 * Return mapping edge index for each edge.
	 * @return
	 */
	public int[] getMappingEdgeIndexes() {
		return mappingEdgeIndexes;
	}
	public int getSumDirectClosureCount() {
		return sumDirectClosureCount;
	}
	
	public int getSumClosureCount() {
		return sumClosureCount;
	}
	
	/**
	 * Return # of direct closures for the given mapping edge.
	 * @param i mapping edge index
	 * @return # of direct closures
	 */
	public int getDirectClosureCount(int i) {
		return directClosureCount[i];
	}

	public int getClosureCount(int i) {
		return closureCount[i];
	}
	
	/**
	 * Return `true' if this mapping instance has no internal closure.
	 * @return
	 */
	public boolean isOpen() {
		// Only direct closures decide openness, so loops that are closed only across separators
		// still count as open.
		return sumDirectClosureCount == 0;
	}
	
	/**
	 * Return `true' if this mapping instance is built of a single
	 * (i.e. continuous) edge.
	 * @return
	 */
	public boolean isContinuous() {
		return (getMappingEdgeCount() == 1);
	}
	
	/**
	 * Return `true' if the given mapping edge has no internal direct closure.
	 * @return
	 */
	public boolean isOpen(int i) {
		return directClosureCount[i] == 0;
	}
}
