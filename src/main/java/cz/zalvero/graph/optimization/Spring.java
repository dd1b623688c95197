/*
 * A graph edge acting as a linear spring with stiffness 1. updateState computes a force from the
 * current length and the rest length. load pushes that force onto both end nodes with opposite
 * signs, so the nodes must be LoadableNode instances.
 */
package cz.zalvero.graph.optimization;

import cz.zalvero.graph.Edge;
import cz.zalvero.graph.Node;

public class Spring extends Edge {
	
    private double initialLength;
    private double length;
    private double sinus;
    private double cosinus;
    private double force;
    private double forceX;
    private double forceY;
    
	public Spring(Node node1, Node node2) {
		super(node1, node2);
	}
	
	protected void updateState() {
		Node node1 = getNode1();
		Node node2 = getNode2();
		
		double dx = node2.getX() - node1.getX();
		double dy = node2.getY() - node1.getY();
		
		length = Math.hypot(dx, dy);
		
		sinus = dy / length;
		cosinus = dx / length;
		
	    double stiffness = 1.0;
        // If the spring is stretched, the force is positive and points from node1 toward node2.
        // node1 is pulled forward and node2 back, so the two ends move together.
        force = stiffness*(length - initialLength);
        forceX = force*cosinus;
        forceY = force*sinus;
	}

	
	protected void load() {
		LoadableNode node1 = (LoadableNode) getNode1();
		LoadableNode node2 = (LoadableNode) getNode2();

		node1.load(forceX, forceY);
		node2.load(-forceX, -forceY);
	}
	
	
	protected void adjustLength(double length) {
		// A second target is averaged with the first. For example, 0.2 and then 0.4 gives 0.3.
		if (initialLength > 0)
			initialLength = 0.5*(initialLength + length);
		else
			initialLength = length;
	}

}
