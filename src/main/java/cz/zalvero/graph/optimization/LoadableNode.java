/*
 * A graph node that carries its own force, velocity and pinned flag. Forces are zeroed by
 * initialize, summed by load from springs, then turned into a move by step.
 */
package cz.zalvero.graph.optimization;

import cz.zalvero.graph.Node;

public class LoadableNode extends Node {
	
	private boolean restrained;
	private double forceX;
	private double forceY;
	private double velocityX;
	private double velocityY;
	
	
	public LoadableNode(double x, double y, boolean isFictive) {
		super(x, y, isFictive);
	}
	

    public void setRestraint(boolean restrained) {
    	this.restrained = restrained;
    }

    
    public boolean isRestrained() {
    	return restrained;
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
			// This is explicit damped integration with step 0.1. For example, a force of 2 from
			// rest gives velocity 0.2 and a move of 0.02. Pinned nodes keep their position.
			velocityX += h*(forceX - damping*velocityX);
			velocityY += h*(forceY - damping*velocityY);
			
			double x = getX();
			double y = getY();
			
			x += h*velocityX;
			y += h*velocityY;
			
			setX(x);
			setY(y);
		}
	}	

}
