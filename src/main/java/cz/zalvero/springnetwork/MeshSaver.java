/*
 * Base for mesh writers. It holds the mesher and the damping coefficients that subclasses print: 0
 * for mass points, and 1000, 1 and 1 for translational springs. saveAs(filename) forwards to the
 * two-argument saveAs, which writes nothing here and is overridden by writers such as
 * FyDiK2DAppSaver. saveSpringProperties writes a tab-separated table with one row per Delaunay
 * edge. A mesher must be set, via the constructor or setMesher, before any save.
 */
package cz.zalvero.springnetwork;

import cz.zalvero.geom.Line2D;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.TriangulationDelaunay;
import cz.zalvero.graph.VoronoiTessellation;
import cz.zalvero.spatialdistribution.Material;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Zakladni ukladac site
 */
public class MeshSaver {

	private Mesher mesher;
	protected double mpC = 0, mpC2r = 0, mpC3r = 0;
	protected double tsC = 1000, tsC2r = 1, tsC3r = 1;


	public MeshSaver() {

	}

	public MeshSaver(Mesher mesher) {
		this.mesher = mesher;
	}

	// virtualni
	public void saveAs(String filename, String note) throws IOException {}

	public void saveAs(String filename) throws IOException {
		saveAs(filename, null);
	}

	public void saveSpringProperties(String filename) throws IOException {
		// The writer is closed in finally even when writing throws.
		PrintWriter p = new PrintWriter(filename);
		try {
			saveSpringProperties(p);
		} finally {
			p.close();
		}
	}

	public void saveSpringProperties(PrintWriter p) throws IOException {
		TriangulationDelaunay triangulation = mesher.getTriangulation();
		VoronoiTessellation tesselation = mesher.getTesselation();

		// Header columns follow the order in which each row is printed.
		p.println("index\tlength\tarea\tstiffness\tcriticalDisplacement");

		for (int j = 0; j < triangulation.getEdgeCount(); j++) {
			Edge edge = triangulation.getEdge(j);
			double length = Line2D.calculateLength(edge.getNode1().getX(),
				edge.getNode1().getY(),
				edge.getNode2().getX(),
				edge.getNode2().getY());
			Material material = mesher.getMaterial(edge);
			double thickness = material.getThickness(); // m
			double modulusE = material.getModulusE();
			double tensileStrength = material.getTensileStrength();


			Edge tesselationEdge = tesselation.getTesselationEdgeCrossTo(edge);

			double area = thickness * Line2D.calculateLength(tesselationEdge.
				getNode1().getX(),
				tesselationEdge.getNode1().getY(),
				tesselationEdge.getNode2().getX(),
				tesselationEdge.getNode2().getY());

			// Stiffness is A·E/L and critical displacement is ft·L/E, e.g. area 4e-4, E 30e9 and
			// length 0.005 give stiffness 2.4e9, and with ft 3e6 the critical displacement is
			// 5e-7.
			double stiffness = area * modulusE / length;
			double criticalDisplacement = tensileStrength * length / modulusE;

			p.print(j + "\t");
			p.print(length + "\t");
			p.print(area + "\t");
			p.print(stiffness + "\t");
			p.print(criticalDisplacement);
			p.println();
		}
	}

	public void setMesher(Mesher mesher) {
		this.mesher = mesher;
	}

	public Mesher getMesher() {
		return mesher;
	}
}
