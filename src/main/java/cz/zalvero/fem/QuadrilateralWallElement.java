/*
 * Four-node wall element that keeps its corner nodes in the order they were given. It derives its
 * area, perimeter and displacement arrays from those nodes. Material, integration and
 * interpolation are passed on to the superclass, and initialize runs again whenever the nodes are
 * replaced.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;
import cz.zalvero.matrix.Vector;

public class QuadrilateralWallElement extends WallElement {

	private Node node1, node2, node3, node4;

	public QuadrilateralWallElement(MaterialDispenser dispenser, 
			WallIntegrator integrator, QuadrilateralWallShapeInterpolator interpolator,
			double thickness, int mode, Node node1, Node node2, Node node3, Node node4) {
		super(dispenser, integrator, interpolator, thickness, mode);
		
		this.node1 = node1;
		this.node2 = node2;
		this.node3 = node3;
		this.node4 = node4;
		
		// Called only after all four node fields are assigned, because the overrides in this class
		// read those fields.
		initialize();
	}

	@Override
	protected void calculateArea() {
		double S = 0;					
		// Shoelace formula: counterclockwise node order gives a positive area and clockwise order
		// a negative one. For the unit square (0,0),(1,0),(1,1),(0,1), the sum is 0 + 1*(1-0) +
		// 1*(1-0) + 0 = 2, which is halved to 1.
		S += node1.getX()*(node2.getY()-node4.getY())
				+ node2.getX()*(node3.getY()-node1.getY())
				+ node3.getX()*(node4.getY()-node2.getY())
				+ node4.getX()*(node1.getY()-node3.getY());
		S *= 0.5;
		setArea(S);
	}

	@Override
	protected void calculateCircumference() {
		double c = 0;
		// Sums the four edge lengths around the node loop, including the closing edge from node 4
		// back to node 1.
		c += node2.getDistanceTo(node1)
				+ node3.getDistanceTo(node2)
				+ node4.getDistanceTo(node3)
				+ node1.getDistanceTo(node4);
		setCircumference(c);
	}

	@Override
	public int getNodeCount() {
		return 4;
	}

	@Override
	public Node getNode(int index) {
		// Any index outside 0 to 3 returns null instead of throwing.
		if (index == 0) {
			return node1;
		} else if (index == 1) {
			return node2;
		} else if (index == 2) {
			return node3;
		} else if (index == 3) {
			return node4;
		}
		return null;
	}

	@Override
	public void setNodes(Node[] nodes) {
		// Takes the first four array entries: a shorter array throws
		// ArrayIndexOutOfBoundsException, and any extra entries are ignored.
		node1 = nodes[0];
		node2 = nodes[1];
		node3 = nodes[2];
		node4 = nodes[3];
		initialize();
	}

	@Override
	public Vector getNodeDisplacementVector() {
		// Interleaved per node: entry 2k holds the x displacement and entry 2k+1 the y
		// displacement of the node at index k.
		Vector vec = new Vector(8);
		vec.setValue(0, node1.getDisplacementX());
		vec.setValue(1, node1.getDisplacementY());
		vec.setValue(2, node2.getDisplacementX());
		vec.setValue(3, node2.getDisplacementY());
		vec.setValue(4, node3.getDisplacementX());
		vec.setValue(5, node3.getDisplacementY());
		vec.setValue(6, node4.getDisplacementX());
		vec.setValue(7, node4.getDisplacementY());
		return vec;
	}
	
	@Override
	public Matrix getNodeDisplacementMatrix() {
		// Holds the same data as the vector, laid out as one row per node with x in column 0 and y
		// in column 1.
		Matrix mat = new Matrix(4,2);
		mat.setValue(0, 0, node1.getDisplacementX());
		mat.setValue(0, 1, node1.getDisplacementY());
		mat.setValue(1, 0, node2.getDisplacementX());
		mat.setValue(1, 1, node2.getDisplacementY());
		mat.setValue(2, 0, node3.getDisplacementX());
		mat.setValue(2, 1, node3.getDisplacementY());
		mat.setValue(3, 0, node4.getDisplacementX());
		mat.setValue(3, 1, node4.getDisplacementY());
		return mat;
	}

	public static void main(String[] args) throws Exception {

	}

}
