/*
 * Writes a quadrilateral mesh as a tab-separated text model with four sections: a head with counts
 * and simulator settings, then mass points, finite elements and edges, each row starting with its
 * index in the graph. saveAs drives the order, and it first spreads each cell's mass over its
 * corners, because a node row cannot be written until every cell touching that node has been
 * counted. Each element row carries its own 8×8 plane-stress stiffness matrix, computed from the
 * cell's corners and from the material found at its centroid. Rows refer to one another only
 * through graph.getIndexOf.
 */
package cz.zalvero.mesh.quadrilateral;

import cz.zalvero.fem.GaussianQuadratureRuleWallIntegrator;
import cz.zalvero.fem.IsotropicElasticMaterial;
import cz.zalvero.fem.MaterialDispenser;
import cz.zalvero.fem.QuadrilateralWallElement;
import cz.zalvero.fem.QuadrilateralWallShapeInterpolator;
import cz.zalvero.fem.WallElement;
import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.Node;
import cz.zalvero.matrix.Matrix;
import cz.zalvero.mesh.MeshNode;
import cz.zalvero.spatialdistribution.ExpandableMaterial;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.Template;

import java.io.PrintWriter;

public class FEM2DSaver {
	
	private FEM2DSaver() {
		//empty
	}

	public static void writeHead(PrintWriter out, AbstractGraph graph, double deltaTime, int timeInterval, double computationTime) {
		out.println("#saved from Java package cz.zalvero.mesh");
		out.println(">Model");
		out.println("#massPointCount	finiteElementCount	edgeCount");
		out.println(graph.getNodeCount() + "	" + graph.getCellCount() + "	" + graph.getEdgeCount());
		out.println(">Simulator");
		out.println("#timeStep	substepCount	timeBreak	method");
		out.print(deltaTime + "	");//dt
		out.print(timeInterval + "	");//substep count
		out.print(computationTime + "	");//time break
		out.println("1");//method
	}
	
	public static void writeNode(PrintWriter out, Node node, int number, double mass, double dampingCoef) {
		out.print(number + "	");
		// Java picks an overload at compile time from the declared type, so this cast is what
		// sends MeshNode instances to the overload that writes their velocities, restraints and
		// save flag; without it every node would use the plain Node version.
		if (node instanceof MeshNode) {
			FEM2DSaver.writeNode(out, (MeshNode)node, mass, dampingCoef);
		} else {
			FEM2DSaver.writeNode(out, node, mass, dampingCoef);
		}
		out.println();
	}
	
	/**
	 * Fallback for nodes without mesh data: save state, both velocities and all four restraints
	 * are written as zeros, giving the same eleven columns after the index as the MeshNode
	 * version.
	 */
	protected static void writeNode(PrintWriter out, Node node, double mass, double dampingCoef) {
		out.print("0	");//saveState
		out.print(mass + "	");//mass
		out.print(dampingCoef + "	");//damping coefficient
		out.print(node.getX() + "	");//x
		out.print(node.getY() + "	");//y
		out.print("0	0	0	0	0	0");//velocities and restraints
	}
	
	protected static void writeNode(PrintWriter out, MeshNode node, double mass, double dampingCoef) {
		if (node.isSaveState()) {
			out.print("1	");//saveState
		} else {
			out.print("0	");//saveState
		}
		out.print(mass + "	");//mass
		out.print(dampingCoef + "	");//damping coefficient
		out.print(node.getX() + "	");//x
		out.print(node.getY() + "	");//y
		out.print(node.getVelocityX() + "	");//vx
		out.print(node.getVelocityY() + "	");//vy
		if (node.isRestraintX()) {
			out.print("1	");//restraint x
		} else {
			out.print("0	");//restraint x
		}
		if (node.isRestraintY()) {
			out.print("1	");//restraint y
		} else {
			out.print("0	");//restraint y
		}
		if (node.isRestraintVX()) {
			out.print("1	");//restraint vx
		} else {
			out.print("0	");//restraint vx
		}
		if (node.isRestraintVY()) {
			out.print("1	");//restraint vy
		} else {
			out.print("0	");//restraint vy
		}
	}
	
	public static cz.zalvero.fem.Node createFEMNode(Node node) {
		return new cz.zalvero.fem.Node(node.getX(), node.getY());
	}
	
	public static void writeQuadrilateralElement(PrintWriter out, AbstractGraph graph, Template template, AbstractCell cell, int number) {
		// Corners 0 to 3 are copied into FEM nodes; the cell is treated as a four-node
		// quadrilateral throughout.
		cz.zalvero.fem.Node[] nodes = new cz.zalvero.fem.Node[4];
		for (int i=0; i<4; i++) {
			nodes[i] = createFEMNode(cell.getNode(i));
		}
		//computing material parameters
		Material material = template.getMaterialRegion(
				0.25*(nodes[0].getX()+nodes[1].getX()+nodes[2].getX()+nodes[3].getX()), 
				0.25*(nodes[0].getY()+nodes[1].getY()+nodes[2].getY()+nodes[3].getY())).getMaterial();
		// The material comes from the region at the centroid, the mean of the four corners;
		// corners (0,0), (1,0), (1,1), (0,1) give (0.5, 0.5).
		double modulusOfElasticity = material.getModulusE();
		// The contraction coefficient is fixed at 0.3 for every element, whatever the material.
		double contractionCoef = 0.3;
		double thickness = material.getThickness();
		// Expansion defaults to 1.0, which leaves coordinates unscaled; an ExpandableMaterial
		// supplies another factor, which scales the written reference coordinates but not the
		// corners used for the stiffness matrix.
		double expansion = 1.0;
		if (material instanceof ExpandableMaterial) {
			expansion = ((ExpandableMaterial)material).getExpansion();
		}
		//assembling an element
		IsotropicElasticMaterial fem2DMaterial = new IsotropicElasticMaterial(modulusOfElasticity, contractionCoef);
		MaterialDispenser materialDispenser = new MaterialDispenser(fem2DMaterial);
		QuadrilateralWallElement element = new QuadrilateralWallElement(
				materialDispenser, 
				new GaussianQuadratureRuleWallIntegrator(4),
				new QuadrilateralWallShapeInterpolator(),
				thickness, 
				WallElement.PLANE_STRESS,
				nodes[0], nodes[1], nodes[2], nodes[3]);
		element.updateState();
		Matrix stiffnessMatrix = element.getStiffnessMatrix();
		out.print(number + "	0");//index and save state
		// Mass-point columns hold global node indices from the graph, not local positions, so
		// element rows point at the MassPoint rows written earlier.
		for (int i=0; i<cell.getNodeCount(); i++) {
			out.print("	" + graph.getIndexOf(cell.getNode(i)));//indexes of mass points
		}
		for (int i=0; i<4; i++) {
			out.print("	"+nodes[i].getX()*expansion+"	"+nodes[i].getY()*expansion);//reference coordinates
		}
		//stiffness matrix
		for (int i=0; i<8; i++) {
			// All 64 values are written row by row, with i outer and j inner: two displacement
			// components for each of the four corners.
			for (int j=0; j<8; j++) {
				out.print("	"+stiffnessMatrix.getValue(i, j));
			}
		}
		out.println();
	}
	
	public static void writeEdge(PrintWriter out, AbstractGraph graph, Template template, Edge edge, int number) {
		AbstractCell leftCell = edge.getLeftCell();
		AbstractCell rightCell = edge.getRightCell();
		out.print(number + "	0");//index and save state
		out.print("	" + graph.getIndexOf(leftCell));//index of left finite element
		out.print("	" + graph.getIndexOf(rightCell));//index of right finite element
		out.print("	" + graph.getIndexOf(edge.getNode1()));//index of first mass point
		out.print("	" + graph.getIndexOf(edge.getNode2()));//index of second mass point
		out.println();
	}
	
	/**
	 * Lumped mass of one cell is area × density × thickness, with the material taken at the
	 * centroid as in writeQuadrilateralElement; area 0.02, density 2 and thickness 1 give 0.04.
	 */
	public static double mass(AbstractGraph graph, Template template, AbstractCell cell) {
		cz.zalvero.fem.Node[] nodes = new cz.zalvero.fem.Node[4];
		for (int i=0; i<4; i++) {
			nodes[i] = createFEMNode(cell.getNode(i));
		}
		//computing material parameters
		Material material = template.getMaterialRegion(
				0.25*(nodes[0].getX()+nodes[1].getX()+nodes[2].getX()+nodes[3].getX()), 
				0.25*(nodes[0].getY()+nodes[1].getY()+nodes[2].getY()+nodes[3].getY())).getMaterial();
		double thickness = material.getThickness();
		double density = material.getDensity();
		return cell.getArea()*density*thickness;
	}
	
	public static void saveAs(PrintWriter out, AbstractGraph graph, Template template, double deltaTime, int timeInterval, double computationTime, double dampingCoef) {
		writeHead(out, graph, deltaTime, timeInterval, computationTime);
		int nodeCount = graph.getNodeCount();
		int cellCount = graph.getCellCount();
		int edgeCount = graph.getEdgeCount();
		//counting mass of mass points
		double[] masses = new double[nodeCount];
		// Each cell gives a quarter of its mass to each corner, so a node shared by four cells of
		// mass 0.04 ends with 4 × 0.01 = 0.04; all masses are complete before the first MassPoint
		// row.
		for (int cellIndex=0; cellIndex<cellCount; cellIndex++) {
			AbstractCell cell = graph.getCell(cellIndex);
			double mass = mass(graph, template, cell);
			for (int localNodeIndex=0; localNodeIndex<cell.getNodeCount(); localNodeIndex++) {
				masses[graph.getIndexOf(cell.getNode(localNodeIndex))] += 0.25*mass;
			}
		}
		out.println(">MassPoint");
		out.println("#index	saveState	mass	c	x	y	vx	vy	rx	ry	rvx	rvy");
		for (int nodeIndex=0; nodeIndex<nodeCount; nodeIndex++) {
			writeNode(out, graph.getNode(nodeIndex), nodeIndex, masses[nodeIndex], dampingCoef);
		}
		out.println(">FiniteElement");
		out.print("#index	saveState	mp0	mp1	mp2	mp3	x0	y0	x1	y1	x2	y2	x3	y3");//header (reference coordinates are included)
		//stiffness matrix
		for (int i=0; i<8; i++) {
			// Labels are built as k followed by j and then i, so they run k00, k10, …, k70, k01,
			// and so on.
			for (int j=0; j<8; j++) {
				out.print("	k" + j + i);
			}
		}
		out.println();
		// Element rows are numbered by cell index, and writeEdge refers to them through
		// graph.getIndexOf.
		for (int cellIndex=0; cellIndex<cellCount; cellIndex++) {
			writeQuadrilateralElement(out, graph, template, graph.getCell(cellIndex), cellIndex);
		}
		out.println(">Edge");
		out.print("#index	saveState	fe0	fe1	mpl0	mpl1\n");
		for (int i=0; i<edgeCount; i++) {
			writeEdge(out, graph, template, graph.getEdge(i), i);
		}
	}

}
