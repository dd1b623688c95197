package cz.zalvero.mesh;

import cz.zalvero.graph.Node;

/**
 * Mesh node with initial velocity, per-axis restraints on position and velocity, and a flag for
 * saving its state; always created as non-fictive.
 */
public class MeshNode extends Node {

	/** Component of initial velocity direction in X axis. */
	protected double initVelocityX;

	/** Component of initial velocity direction in Y axis. */
	protected double initVelocityY;

	/**
	 * Component of node suppressing in X axis - if <code>true</code> the
	 * component is suppressed so that it will not move in this direction during
	 * the dynamic analysis.
	 */
	protected boolean restraintX;

	/**
	 * Component of node suppressing in Y axis - if <code>true</code> the
	 * component is suppressed so that it will not move in this direction during
	 * the dynamic analysis.
	 */
	protected boolean restraintY;

	/**
	 * Component of node velocity suppressing in X axis - if <code>true</code>
	 * the component is suppressed so that it will not move in this direction
	 * during the dynamic analysis.
	 */
	protected boolean restraintVX;

	/**
	 * Component of node velocity suppressing in Y axis - if <code>true</code>
	 * the component is suppressed so that it will not move in this direction
	 * during the dynamic analysis.
	 */
	protected boolean restraintVY;

	/** If set to <code>true</code> the nodal state will be saved. */
	protected boolean saveState;

	public MeshNode() {

		this(0.0, 0.0);
	}

	public MeshNode(double x, double y) {

		// Defaults: zero initial velocity, no restraints, state not saved.
		this(x, y, 0.0, 0.0, false, false, false, false, false);
	}

	public MeshNode(double x, double y, double initVelocityX,
			double initVelocityY, boolean restraintX, boolean restraintY,
			boolean restraintVX, boolean restraintVY, boolean saveState) {

		super(x, y, false);

		this.initVelocityX = initVelocityX;
		this.initVelocityY = initVelocityY;

		this.restraintX = restraintX;
		this.restraintY = restraintY;

		this.restraintVX = restraintVX;
		this.restraintVY = restraintVY;

		this.saveState = saveState;
	}

	/**
	 * Returns the stored initial velocity; the setters below overwrite that same value.
	 */
	public double getVelocityX() {

		return initVelocityX;
	}

	public double getVelocityY() {

		return initVelocityY;
	}


	public void setVelocityX(double velocityX) {

		this.initVelocityX = velocityX;
	}

	public void setVelocityY(double velocityY) {

		this.initVelocityY = velocityY;
	}

	public boolean isRestraintX() {

		return restraintX;
	}

	public boolean isRestraintY() {

		return restraintY;
	}

	public boolean isRestraintVX() {

		return restraintVX;
	}

	public boolean isRestraintVY() {

		return restraintVY;
	}

	public void setRestraintX(boolean constraintX) {

		this.restraintX = constraintX;
	}

	public void setRestraintY(boolean constraintY) {

		this.restraintY = constraintY;
	}

	public void setRestraintVX(boolean constraintVX) {

		this.restraintVX = constraintVX;
	}

	public void setRestraintVY(boolean constraintVY) {

		this.restraintVY = constraintVY;
	}

	public boolean isSaveState() {

		return saveState;
	}

	/**
	 * If set to <code>true</code> the state of this node will be saved.
	 * @param saveState Flag to set.
	 */
	public void setSaveState(boolean saveState) {

		this.saveState = saveState;
	}

}
