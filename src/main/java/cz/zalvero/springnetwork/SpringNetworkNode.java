package cz.zalvero.springnetwork;

import cz.zalvero.graph.Node;

/**
 * Node with additional properties for spring network computation.
 *
 */
public class SpringNetworkNode extends Node {

    /**
     * Set only in the constructor. There are no setters for the restraint and save flags.
     */
    private boolean saveState;
    private boolean restraintX;
    private boolean restraintY;
    private boolean restraintVX;
    private boolean restraintVY;
    private double initVelocityX;
    private double initVelocityY;

    public SpringNetworkNode(double x, double y) {
        // A node free in position and velocity, at rest, and not written to output files.
        this(x, y, 0.0, 0.0, false, false, false, false, false);
    }

    /**
     * Creates spring network node with given settings.
     * 
     * @param x x-coordinate
     * @param y y-coordinate
     * @param vx initial x-velocity
     * @param vy initial y-velocity
     * @param restraintX true restraints x-motion, false allows x-motion
     * @param restraintY true restraints y-motion, false allows y-motion
     * @param restraintVX  true restraints x-velocity, false allows x-velocity
     * @param restraintVY true restraints y-velocity, false allows y-velocity
     * @param saveState true outputs the desired results to files
     */
    public SpringNetworkNode(double x, double y,
            double vx, double vy,
            boolean restraintX, boolean restraintY,
            boolean restraintVX, boolean restraintVY,
            boolean saveState) {
        super(x, y, false);

        this.initVelocityX = vx;
        this.initVelocityY = vy;
        this.restraintX = restraintX;
        this.restraintY = restraintY;
        this.restraintVX = restraintVX;
        this.restraintVY = restraintVY;
        this.saveState = saveState;

    }

    /**
     * @return x-velocity of the node.
     */
    public double getVelocityX() {
        // The velocity getters and setters share the initial-velocity fields. After a setter call,
        // the value passed to the constructor is gone.
        return initVelocityX;
    }

    /**
     * @return y-velocity of the node.
     */
    public double getVelocityY() {
        return initVelocityY;
    }

    /**
     * Sets x-velocity of the node.
     * 
     * @param velocityX x-velocity
     */
    public void setVelocityX(double velocityX) {
        this.initVelocityX = velocityX;
    }

    /**
     * Sets y-velocity of the node.
     * 
     * @param velocityY y-velocity
     */
    public void setVelocityY(double velocityY) {
        this.initVelocityY = velocityY;
    }

    /**
     * @return true if x-motion is restrained, false otherwise
     */
    public boolean isRestraintX() {
        return restraintX;
    }

    /**
     * @return true if y-motion is restrained, false otherwise
     */
    public boolean isRestraintY() {
        return restraintY;
    }

    /**
     * @return true if x-velocity is restrained, false otherwise
     */
    public boolean isRestraintVX() {
        return restraintVX;
    }

    /**
     * @return true if y-velocity is restrained, false otherwise
     */
    public boolean isRestraintVY() {
        return restraintVY;
    }

    /**
     * @return true if the node saves desired results to files, false otherwise
     */
    public boolean isSaveState() {
        return saveState;
    }

}
