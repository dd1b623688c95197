/*
 * Writes a mesh as an XML-style model of tagged lines: a fixed simulator head, one MASSPOINT per
 * node, two spring functions and one SPLITTINGEDGE per splitting edge with cells on both sides,
 * one QUADRILATERALFINITEELEMENT per cell, and the closing MODEL tag. saveAs numbers the
 * qualifying edges 0, 1, 2 … in a first pass and reuses those numbers in a second pass, so edge k
 * points at the spring functions 2k and 2k+1 written for it. Node masses are written as zero,
 * while each element carries its material's density.
 */
package cz.zalvero.mesh.quadrilateral;

import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.quadrilateralmesh.SplittingEdge;
import cz.zalvero.mesh.MeshNode;
import cz.zalvero.spatialdistribution.ExpandableMaterial;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.Template;

import java.io.IOException;
import java.io.PrintWriter;

public class FyDiK2DAppSaver {
	
	private FyDiK2DAppSaver() {
		//empty
	}

	public static void writeHead(PrintWriter out) {
		out.println("<MODEL type='2D' >");
		// Simulator settings are constants and are not taken from the graph or the template.
		out.println("<SIMULATOR time='0.0' timeStep='1e-6' method='1' timeSpeed='1e-3' fps='10' />");
	}
	
	/**
	 * Initial and current coordinates are both the node's present position; velocities, restraints
	 * and saveState are added only for a MeshNode, with booleans written as true or false.
	 */
	public static void writeNode(PrintWriter out, Node node) {
		out.print("<MASSPOINT");
		//initial coordinates
		out.print(" initCoordX='" + node.getX() + "'");
		out.print(" initCoordY='" + node.getY() + "'");
		//current coordinates
		out.print(" coordX='" + node.getX() + "'");
		out.print(" coordY='" + node.getY() + "'");
		//computing parameters
		out.print(" mass='0'");
		out.print(" dampingCoef='1'");
		out.print(" massProportional='false'");
		if (node instanceof MeshNode) {
			//initial velocities
			out.print(" initVelocityX='" + ((MeshNode)node).getVelocityX() + "'");
			out.print(" initVelocityY='" + ((MeshNode)node).getVelocityY() + "'");
			//current velocities
			out.print(" velocityX='" + ((MeshNode)node).getVelocityX() + "'");
			out.print(" velocityY='" + ((MeshNode)node).getVelocityY() + "'");
			//restraints
			out.print(" restraintX='" + ((MeshNode)node).isRestraintX() + "'");
			out.print(" restraintY='" + ((MeshNode)node).isRestraintY() + "'");
			out.print(" restraintVelocityX='" + ((MeshNode)node).isRestraintVX() + "'");
			out.print(" restraintVelocityY='" + ((MeshNode)node).isRestraintVY() + "'");
			out.print(" saveState='" + ((MeshNode)node).isSaveState() + "'");
		}
		out.println(" />");
	}
	
	public static void writeEdge(PrintWriter out, AbstractGraph graph, Template template, Edge edge, int index) {
		// The cast throws ClassCastException for any other Edge type; saveAs passes only
		// SplittingEdge instances that have both cells.
		SplittingEdge splittingEdge = (SplittingEdge)edge;
		Node node1Left = splittingEdge.getNode1Left();
		Node node2Left = splittingEdge.getNode2Left();
		// Material comes from the region at the midpoint of the two left-side nodes; left nodes
		// (0,0) and (0.2,0.4) query (0.1,0.2).
		Material material = template.getMaterialRegion(
				0.5*(node1Left.getX()+node2Left.getX()), 
				0.5*(node1Left.getY()+node2Left.getY())).getMaterial();
		out.print("<SPLITTINGEDGE");
		out.print(" massObject1LeftIndex='" + graph.getIndexOf(node1Left) + "'");
		out.print(" massObject1RightIndex='" + graph.getIndexOf(splittingEdge.getNode1Right()) + "'");
		out.print(" massObject2LeftIndex='" + graph.getIndexOf(node2Left) + "'");
		out.print(" massObject2RightIndex='" + graph.getIndexOf(splittingEdge.getNode2Right()) + "'");
		out.print(" thickness='" + material.getThickness() + "'");
		out.print(" strength='" + material.getTensileStrength() + "'");
		out.print(" fractureEnergy='" + material.getFractureEnergy() + "'");
		out.print(" initialCriticalDistance='1e-7'");
		// index is the edge's spring-function ordinal, not its graph index; ordinal 3 gives
		// functions 6 and 7, matching writeSpringFunction(out, 3).
		out.print(" springFunction1Index='" + 2*index + "'");
		out.print(" springFunction2Index='" + (2*index + 1) + "'");
		out.println(" />");
	}
	
	/**
	 * Writes the two identical functions named trilinear3 for one ordinal, indexed 2·index and
	 * 2·index+1; their curve points are constants shared by every edge.
	 */
	public static void writeSpringFunction(PrintWriter out, int index) {
		out.println("<POLYGONALSPRINGFUNCTION" +
				" index='" + 2*index + "'" +
				" name='trilinear3'" +
				" saveState='false'" +
				" initStiffness='1.0'" +
				" initStiffnessString='1'" +
				" relative='false'" +
				" stiffness='1.0'" +
				" xCoords='0.0,6.0E-6,2.0E-4,2.0E-4'" +
				" yCoords='1.0,0.8,0.5,0.0'" +
				" initialXCoords='0,6e-6,2e-4,2e-4'" +
				" initialYCoords='1,0.8,0.5,0'" +
				" elastic='false'" +
				" />");
		out.println("<POLYGONALSPRINGFUNCTION" +
				" index='" + (2*index + 1) + "'" +
				" name='trilinear3'" +
				" saveState='false'" +
				" initStiffness='1.0'" +
				" initStiffnessString='1'" +
				" relative='false'" +
				" stiffness='1.0'" +
				" xCoords='0.0,6.0E-6,2.0E-4,2.0E-4'" +
				" yCoords='1.0,0.8,0.5,0.0'" +
				" initialXCoords='0,6e-6,2e-4,2e-4'" +
				" initialYCoords='1,0.8,0.5,0'" +
				" elastic='false'" +
				" />");
	}
	
	public static void writeQuadrilateralElement(PrintWriter out, AbstractGraph graph, Template template, AbstractCell cell) {
		// The iso-center decides the material; a null material skips the element and prints only a
		// console message.
		Node node = cell.getIsoCenter();
		Material material = template.getMaterialRegion(
				node.getX(),
				node.getY()).getMaterial();
		if (material != null) {
			out.print("<QUADRILATERALFINITEELEMENT");
			double expansion = 1.0;
			if (material instanceof ExpandableMaterial) {
				expansion = ((ExpandableMaterial)material).getExpansion();
			}
			// The name joins the material name and the cell's graph index with no separator, so
			// "test" and 5 give "test5".
			out.print(" name='" + material.getName()+graph.getIndexOf(cell) + "'");
			// Attribute numbering starts at 1, so corner 0 becomes massObject1Index.
			for (int i=0; i<cell.getNodeCount(); i++) {
				out.print(" massObject"+(i+1)+"Index='" + graph.getIndexOf(cell.getNode(i)) + "'");
			}
			
			out.print(" referenceCoordsString='" + assembleReferenceCoordsString(cell, expansion) + "'");
			out.print(" modulus='" + material.getModulusE() + "'");
			out.print(" density='" + material.getDensity() + "'");
			out.print(" contractionCoef='0.3'");
			out.print(" thickness='" + material.getThickness() + "'");
			out.print(" referenceInput='0'");
			out.println(" />");
		} else {
			System.out.println("Cannot find material.");
		}
	}
	
	/**
	 * Picks one material from four, compared with equals: material1 is set when entry 0 matches
	 * any later entry, material2 when entry 1 matches entry 2 or 3, and material3 when entries 2
	 * and 3 match. E.g. A, A, B, B sets material1 = A and material3 = B and returns
	 * getInterfaceMaterial(A, B); A, A, A, A returns A; four different materials reach the
	 * exception.
	 */
	public static Material getMaterial(Material[] materials, Template template) {
		Material material1 = null;
		Material material2 = null;
		Material material3 = null;
		if (materials[0].equals(materials[1])) {
			material1 = materials[0];
		}
		if (materials[0].equals(materials[2])) {
			material1 = materials[0];
		}
		if (materials[0].equals(materials[3])) {
			material1 = materials[0];
		}
		if (materials[1].equals(materials[2])) {
			material2 = materials[1];
		}
		if (materials[1].equals(materials[3])) {
			material2 = materials[1];
		}
		if (materials[2].equals(materials[3])) {
			material3 = materials[2];
		}
		if (material1 != null) {
			if (material1.equals(material2)) {
				return material1;
			} else {
				if (material2 != null) {
					return template.getInterfaceMaterial(material1, material2);
				} else {
					if (material3 != null) {
						return template.getInterfaceMaterial(material1, material3);
					} else {
						return material1;
					}
				}
			}
		} else {
			if (material2 != null) {
				if (material2.equals(material3)) {
					return material2;
				} else {
					if (material3 != null) {
						return template.getInterfaceMaterial(material2, material3);
					}
				}
			} else {
				if (material3 != null) {
					return material3;
				}
			}
		}
		throw new RuntimeException("There are four different materials for single element.");
	}
	
	/**
	 * Builds "x0,y0,x1,y1,…" with each coordinate scaled by expansion and commas only between
	 * values; expansion 2 with nodes (1,0) and (0,1.5) gives "2.0,0.0,0.0,3.0".
	 */
	public static String assembleReferenceCoordsString(AbstractCell cell, double expansion) {
		String result = "";
		int nodeCount = cell.getNodeCount();
		for (int i=0; i<nodeCount; i++) {
			Node node = cell.getNode(i);
			double x = expansion*node.getX();
			double y = expansion*node.getY();
			result += (Double.toString(x) + "," + y);
			if (i < nodeCount-1) {
				result += ",";
			}
		}
		return result;
	}
	
	public static void saveAs(PrintWriter out, AbstractGraph graph, Template template) {
		int edgeCount = graph.getEdgeCount();
		int springFunctionCount = 0;
		// One slot per edge; the second loop reads only the slots the first loop filled, because
		// both loops test the same condition.
		int[] springFunctionIndex = new int[edgeCount];
		writeHead(out);
		int nodeCount = graph.getNodeCount();
		for (int i=0; i<nodeCount; i++) {
			writeNode(out, graph.getNode(i));
		}
		for (int i=0; i<edgeCount; i++) {
			Edge edge = graph.getEdge(i);
			if ((edge instanceof SplittingEdge)&&(edge.hasBothCells())) {
				// Post-increment hands out ordinals 0, 1, 2 …, so after the loop
				// springFunctionCount equals the number of qualifying edges.
				springFunctionIndex[i] = springFunctionCount++;
				writeSpringFunction(out, springFunctionIndex[i]);
			}
		}
		for (int i=0; i<edgeCount; i++) {
			Edge edge = graph.getEdge(i);
			if ((edge instanceof SplittingEdge)&&(edge.hasBothCells())) {
				writeEdge(out, graph, template, edge, springFunctionIndex[i]);
			}
		}
		int cellCount = graph.getCellCount();
		for (int i=0; i<cellCount; i++) {
			writeQuadrilateralElement(out, graph, template, graph.getCell(i));
		}
		out.println("</MODEL>");
		// Counts go to standard output, not into the model.
		System.out.println("Edge count:"+edgeCount);
		System.out.println("Splitting edge count:"+springFunctionCount);
	}
	
	public static void createSettingsFile(String filePath) throws IOException {
		// Writes a separate file at filePath + ".settings.fdk", so "model" gives
		// "model.settings.fdk", holding fixed window and drawing-plane values; close flushes it.
		PrintWriter out = new PrintWriter(filePath + ".settings.fdk");
		out.println("<GUI coordX='0' coordY='0' width='1207' height='843' maximized='false' >");
		out.println("<DRAWINGPLANE ratio='0.0010051557340985432' shiftX='-0.09729500972430738' shiftY='0.3809540232233482' save='false' showTime='false' />");
		out.println("</GUI>");
		out.close();
	}

}
