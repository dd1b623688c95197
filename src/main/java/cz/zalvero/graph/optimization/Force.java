/*
 * Tracks one node's accumulated force and velocity and moves the node by a damped explicit step
 * unless it is restrained. Forces must be zeroed with initialize, summed through load, then
 * applied by step.
 */
package cz.zalvero.graph.optimization;

import cz.zalvero.graph.Node;

public class Force {
	private Node node;
	private boolean restrained;
	private double forceX;
	private double forceY;
	private double velocityX;
	private double velocityY;
	
	public Force(Node node) {
		this.node = node;
	}
	
	public Node getNode() {
		return node;
	}
	
	
    public void setRestraint(boolean restrained) {
    	this.restrained = restrained;
    }

    
	protected void initialize() {
		forceX = 0;
		forceY = 0;
	}

	protected void load(double forceX, double forceY) {
		this.forceX += forceX;
		this.forceY += forceY;
	}
	
	protected void step() {
        double h = 0.1;
        double damping = 1.0;
        
		if (!restrained) {
			// Velocity moves toward the force with damping 1 and step 0.1, and the position then
			// uses the new velocity. For example, force 1 and velocity 0 give velocity 0.1 and a
			// move of 0.01.
			velocityX += h*(forceX - damping*velocityX);
			velocityY += h*(forceY - damping*velocityY);
			
			double x = node.getX();
			double y = node.getY();
			
			x += h*velocityX;
			y += h*velocityY;
			
			node.setX(x);
			node.setY(y);
		}
	}	
    
}
