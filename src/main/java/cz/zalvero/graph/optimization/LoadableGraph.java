/*
 * Builds a spring network that mirrors a given graph and relaxes it. Positions are then written
 * back into that graph. mesh copies every node into a LoadableNode, turns each edge into a Spring
 * and pins the nodes on boundary edges. It sets spring rest lengths from cell sizes and adds
 * centre springs inside cells with more than three nodes. optimize runs a fixed number of force
 * and move cycles on these copies. modify then maps the positions back through nodeMap, so it
 * needs the same source graph that was passed to mesh.
 */
package cz.zalvero.graph.optimization;

import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;

import java.util.HashMap;

public class LoadableGraph extends AbstractGraph {

	private HashMap<Node, LoadableNode> nodeMap;
	private HashMap<Edge, Spring> edgeMap;
	/**
	 * Scales each cell's mean edge length into a spring rest length.
	 */
	public double LENGTH_COEFFICIENT = 0.1;
	
 	
	/**
	 * Vytvori odpovidajici sit pruzin.
	 */
	public void mesh(AbstractGraph graph) throws GraphException {
		// The maps are rebuilt on each call, so one instance can mesh several graphs in turn.
		nodeMap = new HashMap<>();
		edgeMap = new HashMap<>();
		
		// The order matters: springs look up nodeMap, while restraints and lengths look up
		// edgeMap. Inner springs are added last because they have no entry in edgeMap.
		createNodes(graph);
		createSprings(graph);
		setRestraintsOnBoundary(graph);		
		
		for (int i = 0; i < graph.getCellCount(); i++) {
			adjustLengths(graph.getCell(i));
		}
		
		splitCells(graph);
	}
	
	
	/**
	 * V kazde bunce s vice nez tremi uzly jsou vytvoreny vnitrni pruziny
	 * mezi izocentrem bunky a jejimi uzly.
	 */
	protected void splitCells(AbstractGraph graph) throws GraphException {
		int count = graph.getCellCount();
		
		for (int i = 0; i < count; i++) {
			AbstractCell cell = graph.getCell(i);
			int nodeCount = cell.getNodeCount();
			
			if (nodeCount > 3) {
				// This gives the same mean edge length that adjustLengths uses for the cell.
				double length = cell.getCircumference() / cell.getEdgeCount();
				Node isoCenter = cell.getIsoCenter();
				
				// The centre node is not in nodeMap, so modify never copies it back.
				LoadableNode isoCenterLoadable = new LoadableNode(isoCenter.getX(), isoCenter.getY(), cell.isFictive());
				addNode(isoCenterLoadable);
				
				for (int j = 0; j < nodeCount; j++) {
					Node node = cell.getNode(j);
					LoadableNode nodeLoadable = nodeMap.get(node);
					
					Spring spring = new Spring(isoCenterLoadable, nodeLoadable);
					// Centre springs get half the edge target. For example, a square with
					// perimeter 4 gives length 1, so 0.5·0.1·1 = 0.05.
					spring.adjustLength(0.5*LENGTH_COEFFICIENT*length);
					addEdge(spring);
				}
			}
		}
	}
	
	
	/**
	 * Vytvori odpovidajici uzly.
	 */
	protected void createNodes(AbstractGraph graph) throws GraphException {
		int nodeCount = graph.getNodeCount();
		
		for (int i = 0; i < nodeCount; i++) {
			Node node = graph.getNode(i);
			LoadableNode nodeLoadable = new LoadableNode(node.getX(), node.getY(), node.isFictive());
			
			// An input node that is already pinned stays pinned in the copy.
			if (node instanceof LoadableNode)
				nodeLoadable.setRestraint(((LoadableNode) node).isRestrained());
			
			addNode(nodeLoadable);
			nodeMap.put(node, nodeLoadable);
		}
	}
	
	
	/**
	 * Vytvori pruzinu mezi odpovidajicimi uzly.
	 */
	protected void createSprings(AbstractGraph graph) {
		int edgeCount = graph.getEdgeCount();
		
		for (int i = 0; i < edgeCount; i++) {
			Edge edge = graph.getEdge(i);
			Node node1 = edge.getNode1();
			Node node2 = edge.getNode2();
			
			LoadableNode node1Loadable = nodeMap.get(node1);
			LoadableNode node2Loadable = nodeMap.get(node2);
			
			Spring spring = new Spring(node1Loadable, node2Loadable);
			addEdge(spring);
			edgeMap.put(edge, spring);
		}
	}
	

	/**
	 * Pruzinam v ramci bunky nastavi jejich charakteristickou vzdalennost. 
	 */
	protected void adjustLengths(AbstractCell cell) {
		int count = cell.getEdgeCount();
		
		// For example, a triangle with perimeter 3 gives a mean length of 1 and a target of 0.1.
		double length = cell.getCircumference() / count;
		
		for (int i = 0; i < count; i++) {
			Edge edge = cell.getEdge(i);
			Spring spring = edgeMap.get(edge);
			// An edge shared by two cells receives two targets, and Spring.adjustLength averages
			// them.
			spring.adjustLength(LENGTH_COEFFICIENT*length);
		}		
	}	
	
	
	/**
	 * Uzly na hranici jsou uzamceny.
	 */
	protected void setRestraintsOnBoundary(AbstractGraph graph) {
		int edgeCount = graph.getEdgeCount();

		for (int i = 0; i < edgeCount; i++) {
			Edge edge = graph.getEdge(i);
		
			// Both endpoints of a boundary edge are fixed, so the outline of the mesh does not
			// move.
			if (edge.isBoundary() || edge.isRealBoundary()) {
				Spring spring = edgeMap.get(edge);
		
				LoadableNode node1Loadable = (LoadableNode) spring.getNode1();
				LoadableNode node2Loadable = (LoadableNode) spring.getNode2();
				
				node1Loadable.setRestraint(true);
				node2Loadable.setRestraint(true);
			}
		}
	}	
	
	
	protected void updateState() {
		for (int i = 0; i < getEdgeCount(); i++)
			((Spring) (getEdge(i))).updateState();
	}


	protected void load() {
		for (int i = 0; i < getEdgeCount(); i++) 
			((Spring) (getEdge(i))).load();
	}
	
	
	protected void initialize() {
		for (int i = 0; i < getNodeCount(); i++)
			((LoadableNode) getNode(i)).initialize();
	}
	
	
	protected void step() {
		for (int i = 0; i < getNodeCount(); i++)
			((LoadableNode) getNode(i)).step();
	}
	
	
	public void optimize() {
		int count = 100;
		
		// This first call computes the spring forces for the starting positions before the first
		// load.
		updateState();
		
		for (int i = 0; i < count; i++) {
			// Forces are cleared, summed from every spring, applied as one move per node and then
			// recomputed, repeated 100 times.
			initialize();
			load();
			step();
			updateState();
		}
	}
	
	
	public void modify(AbstractGraph graph) {
		int count = graph.getNodeCount();
		
		for (int i = 0; i < count; i++) {
			Node node = graph.getNode(i);
			// This depends on mesh having run on this same graph, because otherwise the lookup
			// finds no copy.
			LoadableNode nodeLoadable = nodeMap.get(node);
			
			node.setX(nodeLoadable.getX());
			node.setY(nodeLoadable.getY());
		}
	}
	
}
