/*
 * Runs the full meshing pipeline on random points and saves each stage as an EPS file. The points
 * are triangulated and relaxed, the triangles are merged into larger cells and relaxed, and the
 * result is divided into quadrilaterals and relaxed again. The single LoadableGraph is meshed
 * again for each stage.
 */
package cz.zalvero.graph.optimization;

import cz.zalvero.graph.Node;
import cz.zalvero.graph.Saver;
import cz.zalvero.graph.TriangulationDelaunay;
import cz.zalvero.graph.quadrilateralmesh.MergedMesh;
import cz.zalvero.graph.quadrilateralmesh.QuadrilateralMesh;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Random;

public class Optimization {
	
	private Optimization() {
		
	}
	
	public static void main(String[] args) throws Exception {
		double width = 1.0;
		double height = 1.0;
		
		// The box spans -1 to 2 on each axis, which encloses every sampled point.
		Rectangle2D.Double rectangle = new Rectangle2D.Double(-width, -height, 3*width, 3*height);
		TriangulationDelaunay graph = new TriangulationDelaunay(rectangle);		
		// A fixed seed makes the point set the same on every run.
		Random random = new Random(0);
		
		System.out.println("Triangulating...");
		
		LoadableNode node = new LoadableNode(0.5, 0.5, false);
		// This node keeps its restraint through createNodes, so it stays at the centre during
		// every relaxation.
		node.setRestraint(true);
		graph.addNode(node);
		
		for (int i = 0; i < 500; i++) {
			double x = -0.5*width + random.nextDouble()*2*width;
			double y = -0.5*height + random.nextDouble()*2*height;
			// Points are drawn from -0.5 to 1.5, and any point outside the unit square is marked
			// fictive and then removed on the next step.
			boolean fictive = x < 0 || x > width || y < 0 || y > height;
			
			graph.addNode(new Node(x, y, fictive));
		}
		
		graph.removeFictiveElements();
		
		Saver.saveToEPS("initial.eps", graph, 0.003, Color.BLACK, false, 0);
		
		System.out.println("Optimizing...");
		
		LoadableGraph loadableGraph = new LoadableGraph();
		loadableGraph.mesh(graph);
		loadableGraph.optimize();
		loadableGraph.modify(graph);
		
		Saver.saveToEPS("triangulation.eps", graph, 0.003, Color.BLACK, false, 0);

		System.out.println("Creating merged mesh...");

		MergedMesh mergedMesh = new MergedMesh();
		mergedMesh.mesh(graph);
		
		System.out.println("Optimizing...");
		
		loadableGraph.mesh(mergedMesh);
		loadableGraph.optimize();
		loadableGraph.modify(mergedMesh);

		Saver.saveToEPS("merged.eps", mergedMesh, 0.002, Color.BLACK, false, 0);
		
		System.out.println("Creating quadrilaterals...");

		QuadrilateralMesh quadrilateralMesh = new QuadrilateralMesh();
		quadrilateralMesh.divide(mergedMesh);
		
		System.out.println("Optimizing...");
	
		loadableGraph.mesh(quadrilateralMesh);
		loadableGraph.optimize();
		loadableGraph.modify(quadrilateralMesh);
		
		Saver.saveToEPS("quadrilateral.eps", quadrilateralMesh, 0.002, Color.BLACK, false, 0);
	}

}
