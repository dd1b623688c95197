/*
 * Builds a quadrilateral mesh from a triangulated one, and provides geometry and material helpers
 * for trying it out. assemble feeds the triangulation into a MergedMesh, then divides that mesh
 * into a QuadrilateralMesh, optionally optimizing each stage, and keeps all three meshes in fields
 * for the getters. main shows the order of calls: build a template and a triangulated mesh,
 * assemble it, then export the quadrilateral mesh as EPS and through FEM2DSaver.
 */
package cz.zalvero.mesh.quadrilateral;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Saver;
import cz.zalvero.graph.optimization.LoadableNode;
import cz.zalvero.graph.quadrilateralmesh.MergedMesh;
import cz.zalvero.graph.quadrilateralmesh.QuadrilateralMesh;
import cz.zalvero.mesh.Mesh;
import cz.zalvero.mesh.TriangulatedMesh;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.QuadraticSizeFunction;
import cz.zalvero.spatialdistribution.Template;

import java.awt.Color;
import java.io.PrintWriter;

public class CommonMesh {
	
	/**
	 * Set only by assemble, so all three fields stay null until it has run, and each later call
	 * replaces them.
	 */
	protected TriangulatedMesh triangulatedMesh;
	protected MergedMesh mergedMesh;
	protected QuadrilateralMesh quadrilateralMesh;
	
	/**
	 * Same as assemble(triangulatedMesh, true), so both intermediate meshes are optimized.
	 */
	public void assemble(TriangulatedMesh triangulatedMesh) throws GraphException {
		assemble(triangulatedMesh, true);
	}
	
	public void assemble(TriangulatedMesh triangulatedMesh, boolean optimize) throws GraphException {
		this.triangulatedMesh = triangulatedMesh;
		this.mergedMesh = new MergedMesh();
		// The merged mesh must be built before division, because QuadrilateralMesh.divide takes
		// the merged mesh as its input, not the triangles.
		mergedMesh.mesh(triangulatedMesh.getTriangulation());
		if (optimize) {
			Mesh.optimize(mergedMesh);
		}
		this.quadrilateralMesh = new QuadrilateralMesh();
		quadrilateralMesh.divide(mergedMesh);
		if (optimize) {
			Mesh.optimize(quadrilateralMesh);
		}
	}

	public TriangulatedMesh getTriangulatedMesh() {
		return triangulatedMesh;
	}

	public MergedMesh getMergedMesh() {
		return mergedMesh;
	}

	public QuadrilateralMesh getQuadrilateralMesh() {
		return quadrilateralMesh;
	}
	
	/**
	 * Triangle with its apex at the origin and its base of the given width at x = length, e.g.
	 * (1.5, 1.0) gives (0,0), (1.5,-0.5), (1.5,0.5).
	 */
	public static Polygon2D createSharpEdge(double length, double width) {
		Polygon2D polygon = new Polygon2D();
		polygon.addPoint(0.0, 0.0);
		polygon.addPoint(length, -0.5*width);
		polygon.addPoint(length, 0.5*width);
		return polygon;
	}
	
	public static Polygon2D createRing(double radius, double thickness) {
		Polygon2D polygon = new Polygon2D();
		// Outer arc: 30 points at distance 0.5*radius, with angles i*1.6π/31 running from 0 up to
		// 29*1.6π/31 (just under 1.5π), so the shape does not close into a full circle.
		for (int i=0; i<30; i++) {
			double angle = i*1.6*Math.PI/31;
			polygon.addPoint(0.5*radius*Math.cos(angle), 0.5*radius*Math.sin(angle));
		}
		// Inner arc at distance 0.5*(radius-thickness) walks the same angles backwards, from 29
		// down to 0, so the 60 points run out along the outer arc and back along the inner one.
		for (int i=0; i<30; i++) {
			double angle = (29-i)*1.6*Math.PI/31;
			polygon.addPoint(0.5*(radius-thickness)*Math.cos(angle), 0.5*(radius-thickness)*Math.sin(angle));
		}
		return polygon;
	}
	
	public static Material createTestMaterial() {
		double thickness = 1.0;//tloustka [m]
		double mE = 1000;//modul pruznosti v tahu [MPa]
		// Density, tensile strength and fracture energy are not read from the locals above.
		return new Material(1.0, thickness, mE, 1.0e99, -1.0e99, 1.0e99, "test");
	}
	
	public static void main(String[] args) throws Exception {
		double delta = 0.005;
		
		Polygon2D polygon = createSharpEdge(1.5, 1.0);
		Material material = createTestMaterial();
		QuadraticSizeFunction sizeFunction = new QuadraticSizeFunction(new double[] {delta, 0, 0, 0, 20*delta, 0});
		Template template = new Template(polygon, Template.createDomain(polygon, delta, material, sizeFunction));
		// Node at (0.5, 0) inside the sharp-edge triangle; it is marked restrained and added to
		// the mesh before the boundary and interior nodes are generated.
		LoadableNode desiredNode = new LoadableNode(0.5, 0.0, false);
		desiredNode.setRestraint(true);
		TriangulatedMesh mesh = new TriangulatedMesh(template);
		mesh.addNode(desiredNode);
		mesh.generateNodesOnBoundary();
		mesh.generate(false, true, true, new DistanceDistributor());
		
		CommonMesh commonMesh = new CommonMesh();
		// Default assemble, so the merged and quadrilateral meshes are both optimized before
		// saving.
		commonMesh.assemble(mesh);
		
		Saver.saveToEPS("quadrilateralMesh.eps", commonMesh.getQuadrilateralMesh(), 0.001, Color.BLACK, false, 0);
		PrintWriter writer = new PrintWriter("model.sfdk");
		// By saveAs's parameter order this gives time step 1e-3, 10 substeps, time break 1.0 and
		// damping coefficient 1.0.
		FEM2DSaver.saveAs(writer, commonMesh.getQuadrilateralMesh(), commonMesh.getTriangulatedMesh().getTemplate(), 1e-3, 10, 1.0, 1.0);
		writer.close();
	}

}
