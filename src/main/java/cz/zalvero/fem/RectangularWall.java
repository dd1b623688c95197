/*
 * Meshes a width by height rectangle into a regular grid of plane-stress quadrilateral wall
 * elements. Each node and element is registered with the model and also kept in a local list.
 * Nodes are created row by row from the origin, with x varying fastest, and elements are built by
 * indexing that list. generateNodes must therefore run before generateElements, and the
 * constructor runs both in that order.
 */
package cz.zalvero.fem;

import java.util.ArrayList;

public class RectangularWall {
	private Model model;
	
	private double width, height;
	private double thickness;
	private Material material;
	private int elementsX;
	private int elementsY;
	
	private ArrayList<Node> nodeCln = new ArrayList<Node>();
	private ArrayList<WallElement> elementCln = new ArrayList<WallElement>();
	private double elementWidthX;
	private double elementWidthY;
	private int nodesX;
	private int nodesY;

	
	public RectangularWall(Model model, double width, double height, double thickness, Material material, int elementsX, int elementsY) {
		this.model = model;
		this.width = width;
		this.height = height;
		this.thickness = thickness;
		this.material = material;
		this.elementsX = elementsX;
		this.elementsY = elementsY;
		generate();
	}
	
	protected void generate() {
		System.out.println("Generating elements...");
		generateNodes();
		generateElements();
		System.out.println("Generating finished: " + getNodeCount() + " nodes, " + getElementCount() + " elements.");
	}
	
	protected void generateNodes() {
		// Width 3 with 3 elements gives a spacing of 1 and 4 nodes per row, at x = 0, 1, 2 and 3.
		elementWidthX = width / elementsX;
		elementWidthY = height / elementsY;
		nodesX = elementsX + 1;
		nodesY = elementsY + 1;
		
		for (int y = 0; y < nodesY; y++) {
			for (int x = 0; x < nodesX; x++) {
				double ax = x * elementWidthX;
				double ay = y * elementWidthY;
				Node node = new Node(ax, ay);
				nodeCln.add(node);
				model.addNode(node);
			}
		}
	}
	
	protected void generateElements() {
		// nodeIndex points to the lower-left node of the current element. It advances once per
		// element and once more at the end of each row to skip that row's last node. With 2
		// elements across (3 nodes per row), row 0 uses nodes 0 and 1 as lower-left corners, then
		// the index jumps to 3 for row 1.
		int nodeIndex = 0;
		for (int y = 0; y < elementsY; y++) {
			for (int x = 0; x < elementsX; x++) {
				Node node1 = nodeCln.get(nodeIndex);
				Node node2 = nodeCln.get(nodeIndex + 1);
				// Corners run counterclockwise (lower left, lower right, upper right, upper left),
				// so the element's shoelace area comes out positive.
				Node node3 = nodeCln.get(nodeIndex + 1 + nodesX);
				Node node4 = nodeCln.get(nodeIndex + nodesX);
				// Every element gets its own dispenser, integrator and interpolator, while all
				// dispensers are built from the same material object.
				MaterialDispenser dispenser = new MaterialDispenser(material);
				GaussianQuadratureRuleWallIntegrator integrator = new GaussianQuadratureRuleWallIntegrator(4);
				QuadrilateralWallShapeInterpolator interpolator = new QuadrilateralWallShapeInterpolator();
				QuadrilateralWallElement element = new QuadrilateralWallElement(dispenser, integrator, interpolator,
						thickness, WallElement.PLANE_STRESS, node1, node2, node3, node4);
				elementCln.add(element);
				model.addElement(element);
				nodeIndex++;
			}
			nodeIndex++;
		}
	}
	
	public int getNodeCount() {
		return nodeCln.size();
	}

	public int getElementCount() {
		return elementCln.size();
	}
	
	public Node getNode(int x, int y) {
		assert x >= 0 && x < nodesX && y >= 0 && y < nodesY;
		// Row-major index that matches the generation order. The assert checks bounds only when
		// assertions are enabled; otherwise an out-of-range x can silently select a node in
		// another row.
		int index = x + y * nodesX;
		return nodeCln.get(index);
	}
	
	public WallElement getElement(int x, int y) {
		assert x >= 0 && x < elementsX && y >= 0 && y < elementsY;
		int index = x + y * elementsX;
		return elementCln.get(index);
	}
	
}
