/*
 * Adds a Voronoi tessellation on top of the Delaunay triangulated mesh. The inherited generate
 * calls the overriding mesh, which builds the triangulation with its boundary, corner and
 * reflected nodes, then derives the tessellation from it and clears fictivity on nodes of cells
 * with real centers. The inherited generate then calls removeWasteElements, which prunes both
 * structures. The tessellation field stays null until mesh has run.
 */
package cz.zalvero.mesh;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.Cell;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.Saver;
import cz.zalvero.graph.VoronoiTessellation;
import cz.zalvero.spatialdistribution.ConstantSizeFunction;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.Template;

import java.awt.Color;
import java.io.PrintWriter;

public class TessellatedMesh extends TriangulatedMesh {

	/** Voronoi tessellation. */
	protected VoronoiTessellation tessellation;

	public TessellatedMesh(Template domain) {

		super(domain);
	}

	public void mesh(boolean reflect, boolean clip, boolean optimize)
	throws GraphException {

		// The parent assigns the triangulation field that the tessellation below is built from, so
		// it must run first.
		super.mesh(reflect, clip, optimize);

		System.out.println("Creating tessellation...");

		tessellation = new VoronoiTessellation(triangulation);
		tessellation.create();

		System.out.println("Correction of tessellation elements fictivity...");
		// Runs after create, because it walks the cells that create has just produced.
		correctTesselationNodesFictivity();
	}

	public void removeWasteElements(boolean orphans) {

		super.removeWasteElements(orphans);

		// Relies on mesh having set the tessellation field; called earlier, this line throws a
		// NullPointerException.
		tessellation.removeFictiveElements();

		if (orphans) {

			tessellation.removeOrphanEdges();
		}
	}

	/**
	 * Finds cells of the tessellation whose centers are not fictive and sets
	 * all nodes of these cells to be non-fictive.
	 */
	protected void correctTesselationNodesFictivity() {

		for (int i = 0; i < tessellation.getCellCount(); i++) {

			AbstractCell c = tessellation.getCell(i);

			// The cast expects every cell from the tessellation to be a Cell, and fails with a
			// ClassCastException otherwise.
			if (!((Cell)c).getCenter().isFictive()) {

				for (int j = 0; j < c.getNodeCount(); j++) {

					c.getNode(j).setFictive(false);
				}
			}
		}
	}

	public VoronoiTessellation getTesselation() {

		return tessellation;
	}

	public static void main(String[] args) throws Exception {

		// arbitrary boundary
		Polygon2D boundary = new Polygon2D();
		boundary.addPoint(0.0, 0.0);
		boundary.addPoint(0.2, 0.1);
		boundary.addPoint(0.4, 0.0);
		boundary.addPoint(0.6, 0.2);
		boundary.addPoint(1.0, 0.0);
		boundary.addPoint(0.8, 0.5);
		boundary.addPoint(1.0, 1.0);
		boundary.addPoint(0.0, 1.0);
		double size = 0.01;
		MaterialRegion mr = Template.createDomain(boundary, 2.0 * size, null,
				new ConstantSizeFunction(size));
		Template template = new Template(boundary, mr);

		TessellatedMesh mesh = new TessellatedMesh(template);

		// Reflects boundary nodes without clipping or optimizing, and meshes before the saves
		// below read both structures.
		mesh.generate(true, false, false, new DistanceDistributor());

		Saver.saveToEPS("triangulation.eps", mesh.getTriangulation(), 0.0001,
				Color.BLACK, true, 0);

		Saver.saveToEPS("tessellation.eps", mesh.getTesselation(), 0.0001,
				Color.BLACK, true, 0);

		Saver.saveToEPS("composition.eps", mesh.getTriangulation(),
				mesh.getTesselation(), 0.0001, Color.WHITE, Color.BLACK, false,
				true, 0);

		// plus save boundary
		PrintWriter out = new PrintWriter("boundary.txt");
		// Boundary nodes come from a hash map's key set, so the file's line order is not fixed.
		for (Node n : mesh.getBoundaryNodes()) {

			out.println(n.getX() + "\t" + n.getY());
		}
		out.close();

	}

}
