/*
 * Drives single quadrilateral wall elements through prescribed nodal displacements, then either
 * writes the node forces to tab-separated files or only updates element state. Every scenario
 * builds four nodes and creates an element through createTestingElement or createLinearElement. It
 * then sets displacements on the nodes it still holds and calls updateState before reading
 * getNodeForceVector. The diagram methods write into a relative fem directory; if the file cannot
 * be created there, the PrintWriter constructor throws FileNotFoundException.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Vector;

import java.io.IOException;
import java.io.PrintWriter;

public class QuadrilateralWallElementChecker {
	
	public static void saveTensionDiagram(double elementLength) throws IOException {
		PrintWriter out = new PrintWriter("fem/tensionDiagram.txt");

		Node node1 = new Node(0, 0);
		Node node2 = new Node(elementLength, 0);
		Node node3 = new Node(elementLength, elementLength);
		Node node4 = new Node(0, elementLength);
		// The element keeps references to these same Node objects, so displacements set on them
		// inside the loop are what the element sees at each updateState.
		WallElement elem = createTestingElement(node1, node2, node3, node4, 4);
		
		// Steps of 1e-7 up to 2e-4 produce about 2000 rows; accumulated floating-point error in
		// the loop variable can add or drop the last step.
		double displacementStep = 0.0000001;
		double maxDisplacement = 0.0002;
		for (double displacement = 0;
				displacement < maxDisplacement;
				displacement += displacementStep)
		{
			// Only the right edge (nodes 2 and 3) moves in x while nodes 1 and 4 stay at zero, so
			// a positive value stretches the element.
			node2.setDisplacementX(displacement);
			node3.setDisplacementX(displacement);
			elem.updateState();
			Vector forceVec = elem.getNodeForceVector();
			out.print(displacement + "\t");
			// Each row holds the imposed displacement followed by the first eight entries of the
			// force vector, all separated by tabs.
			for (int i = 0; i < 8; i++) {
				out.print(forceVec.getValue(i) + "\t");
			}
			out.println();
		}
		
		out.close();
	}

	public static void saveCompressionDiagram(double elementLength) throws IOException {
		PrintWriter out = new PrintWriter("fem/compressionDiagram.txt");

		Node node1 = new Node(0, 0);
		Node node2 = new Node(elementLength, 0);
		Node node3 = new Node(elementLength, elementLength);
		Node node4 = new Node(0, elementLength);
		WallElement elem = createTestingElement(node1, node2, node3, node4, 4);
		
		double displacementStep = 0.0000005;
		double maxDisplacement = 0.001;
		for (double displacement = 0;
				displacement < maxDisplacement;
				displacement += displacementStep)
		{
			// The negated displacement pushes the right edge left and compresses the element; 1e-3
			// in steps of 5e-7 gives about 2000 rows, and the written value is the negative one.
			node2.setDisplacementX(-displacement);
			node3.setDisplacementX(-displacement);
			// Unlike the tension and shear diagrams, state is updated twice per step before the
			// forces are read.
			elem.updateState();
			elem.updateState();
			Vector forceVec = elem.getNodeForceVector();
			out.print(-displacement + "\t");
			for (int i = 0; i < 8; i++) {
				out.print(forceVec.getValue(i) + "\t");
			}
			out.println();
		}
		
		out.close();
	}
	
	public static void saveShearDiagram(double elementLength) throws IOException {
		PrintWriter out = new PrintWriter("fem/shearDiagram.txt");
		
		Node node1 = new Node(0, 0);
		Node node2 = new Node(elementLength, 0);
		Node node3 = new Node(elementLength, elementLength);
		Node node4 = new Node(0, elementLength);
		WallElement elem = createTestingElement(node1, node2, node3, node4, 4);
		
		double displacementStep = 0.0000001;
		double maxDisplacement = 0.0003;
		for (double displacement = 0;
				displacement < maxDisplacement;
				displacement += displacementStep)
		{
			// Raising the right edge in y while the left edge stays fixed shears the element; 3e-4
			// in steps of 1e-7 gives about 3000 rows.
			node2.setDisplacementY(displacement);
			node3.setDisplacementY(displacement);
			elem.updateState();
			Vector forceVec = elem.getNodeForceVector();
			out.print(displacement + "\t");
			for (int i = 0; i < 8; i++) {
				out.print(forceVec.getValue(i) + "\t");
			}
			out.println();
		}
		out.close();
	}

	public static void saveCyclicDiagram(double elementLength) throws IOException {
		PrintWriter out = new PrintWriter("fem/cyclicDiagram.txt");

		Node node1 = new Node(0, 0);
		Node node2 = new Node(elementLength, 0);
		Node node3 = new Node(elementLength, elementLength);
		Node node4 = new Node(0, elementLength);
		WallElement elem = createTestingElement(node1, node2, node3, node4, 4);
		
		double displacementStep = 0.0000001;
		double relativeSignLevel = 0.1;
		double signCoeff = 1.;
		double maxDisplacement = 0.0002;
		// The first turning point is 2e-5, and each later one moves out by another 2e-5.
		double signLevel = maxDisplacement * relativeSignLevel;
		double displacement = 0;
		// swing back and forth with a growing amplitude until the maximum is passed
		while (displacement < maxDisplacement) {
			// Records one row per step until the magnitude reaches the current level. The sweeps
			// go to +2e-5, then -4e-5, then +6e-5, and so on. The outer test is checked only after
			// a whole sweep, so the run ends after the sweep toward about +2.2e-4, the first that
			// finishes above 2e-4.
			while (Math.abs(displacement) < signLevel) {
				node2.setDisplacementX(displacement);
				node3.setDisplacementX(displacement);
				elem.updateState();
				Vector forceVec = elem.getNodeForceVector();
				out.print(displacement + "\t");
				for (int i = 0; i < 8; i++) {
					out.print(forceVec.getValue(i) + "\t");
				}
				out.println();				
				displacement += signCoeff * displacementStep;
			}
			signCoeff = -signCoeff;
			// Stepping back once in the new direction brings the value inside the old level again.
			// The value that ended the sweep is therefore never recorded, and the next sweep
			// starts one step inside it.
			displacement += signCoeff * displacementStep;
			signLevel += maxDisplacement * relativeSignLevel;
		}
		out.close();
	}

	/**
	 * Builds three unit squares from the same material constants. The first is stretched in x by
	 * moving its left edge, and the second is stretched in y by moving its bottom edge. The third
	 * is rotated so that its first edge runs along (0.9077, 0.4196), and its left edge is moved
	 * against that direction by the same 5e-5. Results stay in each element's state and nothing is
	 * printed.
	 */
	public static void isotropyTest() {
		Node node1 = new Node(0.0, 0);
		Node node4 = new Node(0.0, 1.0);
		Node node5 = new Node(0.0, 0);
		Node node6 = new Node(1.0, 0);
		Node node9 = new Node(0.0, 0);
		Node node12 = new Node(-0.419560611204159, 0.907727323333386);
		
		WallElement element1 = createTestingElement(node1, new Node(1.0, 0), new Node(1.0, 1.0), node4, 4);
		WallElement element2 = createTestingElement(node5, node6, new Node(1.0, 1.0), new Node(0.0, 1.0), 4);
		WallElement element3 = createTestingElement(node9, new Node(0.907727323333386, 0.419560611204159),
				new Node(0.488166712129226, 1.327287934537545), node12, 4);
		
		double displacement = 0.00005;
		
		node1.setDisplacementX(-displacement);
		node4.setDisplacementX(-displacement);
		
		node5.setDisplacementY(-displacement);
		node6.setDisplacementY(-displacement);
		
		// These components are 5e-5 times the rotated edge direction, so element 3 gets the same
		// stretch as the other two, measured along its own axis.
		node9.setDisplacementX(-4.5386366167e-05);
		node9.setDisplacementY(-2.097803056e-05);
		node12.setDisplacementX(-4.5386366167e-05);
		node12.setDisplacementY(-2.097803056e-05);
		
		element1.updateState();
		element2.updateState();
		element3.updateState();
	}

	/**
	 * Creates a fresh material point at natural coordinates (0,0), derives strain from the
	 * element's displacements and stress from that strain, then prints the principal stresses.
	 * Running it for several theta values shows whether the response depends on orientation.
	 */
	public static void isotropyTest(double theta) {
		WallElement element = createTestingElement(theta, 4);
		MaterialPoint materialPoint = element.createMaterialPoint(new Point(0, 0));
		Vector strainVector = materialPoint.getStrainVector(element);
		Vector stressVector = materialPoint.getStressVector(strainVector);

		Vector princ = materialPoint.getPrincipalStressVector(stressVector);
		System.out.println(princ);
	}
	
	public static WallElement createTestingElement(double theta, int integrationPointCount) {
		System.out.println("angle=" + theta);
		// Only the left edge moves, by half of u against the rotated x axis (cos, sin), so the
		// element is stretched by 5e-5 along that axis.
		double u = 0.0001;
		double sin = Math.sin(theta);
		double cos = Math.cos(theta);
		// sqrt(2)*sin(theta+pi/4) = sin+cos, and xFactor = cos-sin, so node3 is the far corner of
		// the rotated square.
		double yFactor = Math.sqrt(2) * Math.sin(theta + Math.PI/4);
		double xFactor = Math.sqrt(2) * Math.cos(theta + Math.PI/4);
		Node node1 = new Node(0.0, 0.0);
		// node2 and node4 are the rotated unit x and y axes, giving a unit square turned by theta
		// about the origin; theta = 0 gives (0,0),(1,0),(1,1),(0,1).
		Node node2 = new Node(cos, sin);
		Node node3 = new Node(xFactor, yFactor);
		Node node4 = new Node(-sin, cos);
		WallElement element = createTestingElement(node1, node2, node3, node4, integrationPointCount);
		
		node1.setDisplacementX(-0.5*u*cos);
		node1.setDisplacementY(-0.5*u*sin);
		node4.setDisplacementX(-0.5*u*cos);
		node4.setDisplacementY(-0.5*u*sin);
		element.updateState();
		
		return element;
	}
	
	public static void tensionTest(double elementLength, double deformX) {
		Node node1 = new Node(0, 0);
		Node node2 = new Node(elementLength, 0);
		Node node3 = new Node(elementLength, elementLength);
		Node node4 = new Node(0, elementLength);
		// Uses one integration point rather than four as in the diagram methods.
		WallElement elem = createTestingElement(node1, node2, node3, node4, 1);

		// Moving the left edge left by deformX while the right edge stays put stretches the
		// element; compressionTest moves the same nodes right instead.
		node1.setDisplacementX(-deformX);
		node4.setDisplacementX(-deformX);
		elem.updateState();
	}
	
	public static void compressionTest(double elementLength, double deformX) {
		Node node1 = new Node(0, 0);
		Node node2 = new Node(elementLength, 0);
		Node node3 = new Node(elementLength, elementLength);
		Node node4 = new Node(0, elementLength);
		WallElement elem = createTestingElement(node1, node2, node3, node4, 1);

		node1.setDisplacementX(deformX);
		node4.setDisplacementX(deformX);
		elem.updateState();		
	}	

	public static void shearTest(double elementLength, double deformY) {
		Node node1 = new Node(0, 0);
		Node node2 = new Node(elementLength, 0);
		Node node3 = new Node(elementLength, elementLength);
		Node node4 = new Node(0, elementLength);
		WallElement elem = createTestingElement(node1, node2, node3, node4, 1);

		// Lifting the right edge by deformY with the left edge fixed shears the element; nothing
		// is printed or returned.
		node2.setDisplacementY(deformY);
		node3.setDisplacementY(deformY);
		elem.updateState();
		elem.getNodeForceVector();
	}	

	public static WallElement createTestingElement(Node node1, Node node2, Node node3, Node node4,
			int integrationPointCount) {
		double thickness = 1.;

		// Each call builds a new material and dispenser, so elements created by separate calls
		// share no material object.
		SofteningMaterial material = new SofteningMaterial(3.032e10, 0.2, 2.317e6, -2.55e7, 57.93, -0.003, -0.0005);

		MaterialDispenser dispenser = new MaterialDispenser(material);
		// integrationPointCount selects the Gaussian rule; the diagram methods pass 4, and the
		// single-state tests pass 1.
		GaussianQuadratureRuleWallIntegrator integrator = new GaussianQuadratureRuleWallIntegrator(integrationPointCount);
		QuadrilateralWallShapeInterpolator interpolator = new QuadrilateralWallShapeInterpolator();

		return new QuadrilateralWallElement(dispenser, integrator, interpolator,
				thickness, WallElement.PLANE_STRESS, node1, node2, node3, node4);
	}
	
	public static WallElement createLinearElement(Node node1, Node node2, Node node3, Node node4, int integrationPointCount) {
		double thickness = 1.;

		IsotropicElasticMaterial material = new IsotropicElasticMaterial(10000.0, 0.3);
		
		MaterialDispenser dispenser = new MaterialDispenser(material);
		GaussianQuadratureRuleWallIntegrator integrator = new GaussianQuadratureRuleWallIntegrator(integrationPointCount);
		QuadrilateralWallShapeInterpolator interpolator = new QuadrilateralWallShapeInterpolator();
		
		return new QuadrilateralWallElement(dispenser, integrator, interpolator,
				thickness, WallElement.PLANE_STRESS, node1, node2, node3, node4);
	}	

	public static void linearTest() {
		Node node1 = new Node(0, 0);
		Node node2 = new Node(2.236067977, 0);
		Node node3 = new Node(2.236067977, 2.236067977);
		Node node4 = new Node(0, 2.236067977);
		
		// Unlike createTestingElement, this uses a linear isotropic material, so the forces depend
		// linearly on the displacements.
		WallElement elem = createLinearElement(node1, node2, node3, node4, 4);
		// State is updated and printed before any displacement is set. The displacements below are
		// assigned afterwards, and the forces are printed without another updateState call.
		elem.updateState();
		elem.printState();
		
		node1.setDisplacement(0, 0);
		node2.setDisplacement(0.263932023, 0);
		node3.setDisplacement(-0.436067977, 0.163932023);
		node4.setDisplacement(-0.4, 0.563932023);
		
		System.out.println(elem.getNodeForceVector());
	}
	
}
