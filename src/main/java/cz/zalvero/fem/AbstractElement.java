package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;
import cz.zalvero.matrix.Vector;

/**
 * Base of the finite elements: the material, the numerical integration and the shape functions.
 * Subclasses set their nodes and then call initialize().
 */
public abstract class AbstractElement {

	private MaterialDispenser materialDispenser;
	private NumericalIntegrator integrator;
	private ShapeInterpolator interpolator;

	/** The stiffness matrix of the last state update. */
	private Matrix stiffnessMatrix;

	public AbstractElement(MaterialDispenser materialDispenser, NumericalIntegrator integrator,
			ShapeInterpolator interpolator) {
		this.materialDispenser = materialDispenser;
		this.integrator = integrator;
		this.interpolator = interpolator;
	}

	/**
	 * Creates the integration points of the element; the nodes must be set.
	 */
	protected void initialize() {
		// The integrator reads the nodes here, so subclasses call this only after their nodes are
		// set.
		integrator.initialize(this);
	}

	/**
	 * Updates the integration points from the node displacements and integrates the stiffness
	 * matrix of the new state.
	 */
	public void updateState() {
		// The integration points must be updated first, because the stiffness is integrated from
		// their new state.
		integrator.updateState(this);
		stiffnessMatrix = integrator.integrateStiffnessMatrix(this);
	}

	/**
	 * @return a material point of the element's material at the given local point, updated for this
	 *         element
	 */
	public MaterialPoint createMaterialPoint(Point point) {
		// The point is initialised and then updated for this element, in that order, before it is
		// returned.
		MaterialPoint materialPoint = new MaterialPoint(point, materialDispenser.getMaterial());
		materialPoint.initialize(this);
		materialPoint.updateState(this);
		return materialPoint;
	}

	public void printState() {
		for (int i = 0; i < getNodeCount(); i++) {
			System.out.println("node" + i + "=" + getNode(i));
		}
		// Prints null until updateState has run once.
		System.out.println("stiffness=" + stiffnessMatrix);
	}

	/**
	 * @return node count x 2 matrix of the node coordinates x and y in node order
	 */
	public Matrix getCoordinatesMatrix() {
		// A four-node element gives a 4 x 2 matrix, one row per node.
		Matrix coordinates = new Matrix(getNodeCount(), 2);
		for (int i = 0; i < getNodeCount(); i++) {
			coordinates.setValue(i, 0, getNode(i).getX());
			coordinates.setValue(i, 1, getNode(i).getY());
		}
		return coordinates;
	}

	public Matrix getStiffnessMatrix() {
		return stiffnessMatrix;
	}

	public MaterialDispenser getMaterialDispenser() {
		return materialDispenser;
	}

	public ShapeInterpolator getInterpolator() {
		return interpolator;
	}

	public abstract int getNodeCount();

	public abstract Node getNode(int index);

	public abstract void setNodes(Node[] nodes);

	public abstract Vector getNodeDisplacementVector();

	public abstract Matrix getNodeDisplacementMatrix();

	public abstract Vector getNodeForceVector();

	public abstract int getDOF();

}
