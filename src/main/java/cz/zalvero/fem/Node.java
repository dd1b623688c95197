/*
 * A mesh node holding its coordinates, per-axis restraint flags, accumulated displacements and
 * force resultants. Model reads the restraint flags to skip dofs when adding solved corrections,
 * and it rebuilds resultants from element forces after each solve.
 */
package cz.zalvero.fem;

public class Node {
    private double x;
    private double y;

    private boolean restraintX;
    private boolean restraintY;

    /**
     * Sums of element force contributions. Each one stays valid only until the next
     * clearResultant.
     */
    private double resultantX;
    private double resultantY;

    /**
     * Total displacement: Model adds a correction each step, while set methods overwrite it, which
     * is how a restrained dof gets a prescribed value.
     */
    private double displacementX;
    private double displacementY;

    ///////////////////////////////////////////////////////////////////////////
    //                        CONSTRUCTORS & DESTRUCTOR                      //
    ///////////////////////////////////////////////////////////////////////////

    public Node(double x, double y, boolean rx, boolean ry) {
        this.x = x;
        this.y = y;
        this.restraintX = rx;
        this.restraintY = ry;
    }

    public Node(double x, double y) {
        this(x, y, false, false);
    }

    ///////////////////////////////////////////////////////////////////////////
    //                            FUNCTIONALITY                              //
    ///////////////////////////////////////////////////////////////////////////
    public String toString() {
        String s = super.toString();
        // Appends coordinates and displacements to the default identity string of Object.
        s = s + "\n(x=" + x + " y=" + y + ")";
        s = s + "\n(u=" + displacementX + " v=" + displacementY + ")";
        return s;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //                               PROPERTIES                              //
    ///////////////////////////////////////////////////////////////////////////
    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isRestraintX() {
        return restraintX;
    }

    public boolean isRestraintY() {
        return restraintY;
    }

    public double getDisplacementX() {
        return displacementX;
    }

    public double getDisplacementY() {
        return displacementY;
    }

    public double getResultantX() {
        return resultantX;
    }

    public double getResultantY() {
        return resultantY;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Changing restraints after Model.initialize affects the next applyRestraints and
     * addDisplacements, because both read the flags each step.
     */
    public void setRestraints(boolean x, boolean y) {
        restraintX = x;
        restraintY = y;
    }

    public void setDisplacement(double x, double y) {
        displacementX = x;
        displacementY = y;
    }
    
    public void setDisplacementX(double x) {
        displacementX = x;
    }
    
    public void setDisplacementY(double y) {
        displacementY = y;
    }

    public void addDisplacementX(double d) {
        // Adds the increment to the stored value; a zero increment leaves it unchanged.
        displacementX = displacementX + d;
    }

    public void addDisplacementY(double d) {
        displacementY = displacementY + d;
    }

    public void addResultantX(double d) {
        resultantX = resultantX + d;
    }

    public void addResultantY(double d) {
        resultantY = resultantY + d;
    }

    public void clearResultant() {
    	// Must precede a new summation, because the add methods only accumulate.
    	resultantX = 0;
    	resultantY = 0;
    }

    public double getDistanceTo(Node n) {
        // Euclidean distance between the undeformed coordinates; displacements are ignored.
        return Math.hypot(x - n.getX(), y - n.getY());
    }
}
