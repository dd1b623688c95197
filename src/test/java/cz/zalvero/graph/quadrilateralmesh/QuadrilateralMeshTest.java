/*
 * Builds a quadrilateral mesh from a triangulated beam through CommonMesh. The final cell count
 * must be below the sum of the merged cells' edge counts. Every edge of the result must name only
 * cells of the mesh, or none. The mesh must then split without error. A second test runs
 * QuadrilateralMesh.main and checks both of its EPS pictures for stroke lines.
 */
package cz.zalvero.graph.quadrilateralmesh;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.Edge;
import cz.zalvero.mesh.TriangulatedMesh;
import cz.zalvero.mesh.quadrilateral.CommonMesh;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.QuadraticSizeFunction;
import cz.zalvero.spatialdistribution.Template;

class QuadrilateralMeshTest {

	@Test
	void everyEdgeOfADividedMeshNamesOnlyCellsOfTheMesh() throws Exception {
		// The beam is a 0.96 by 0.16 rectangle, centred on x = 0 and standing on y = 0.
		Polygon2D beam = new Polygon2D();
		beam.addPoint(-0.48, 0);
		beam.addPoint(0.48, 0);
		beam.addPoint(0.48, 0.16);
		beam.addPoint(-0.48, 0.16);
		QuadraticSizeFunction size = new QuadraticSizeFunction(new double[] {0.008, 0, 0, 0, 0.6, 0});
		Template template = new Template(beam, Template.createDomain(beam, 0.008, Material.createConcreteBilinear1(0.1), size));
		TriangulatedMesh triangulatedMesh = new TriangulatedMesh(template);
		triangulatedMesh.generateNodesOnBoundary();
		// Seed 0 makes the generated nodes, and so every count below, repeatable.
		triangulatedMesh.generate(false, true, true, new DistanceDistributor(new Random(0)));
		CommonMesh commonMesh = new CommonMesh();
		commonMesh.assemble(triangulatedMesh);

		MergedMesh merged = commonMesh.getMergedMesh();
		int divided = 0;
		for (int i = 0; i < merged.getCellCount(); i++)
			divided += merged.getCell(i).getEdgeCount();
		QuadrilateralMesh mesh = commonMesh.getQuadrilateralMesh();
		// some rhombuses were removed
		assertTrue(mesh.getCellCount() < divided);
		for (int i = 0; i < mesh.getEdgeCount(); i++) {
			Edge edge = mesh.getEdge(i);
			// A null side is an edge with no cell there, which is allowed. Any other cell must
			// have an index in this mesh, which rules out cells left over from the merged mesh.
			for (AbstractCell cell : new AbstractCell[] {edge.getLeftCell(), edge.getRightCell()})
				assertTrue(cell == null || mesh.getIndexOf(cell) >= 0, edge.toString());
		}
		// Splitting runs on the same mesh whose edge references were just checked.
		new SplittedQuadrilateralMesh().split(mesh);
	}

	@Test
	void mainDrawsTheRectangleMeshAndItsSplit() throws Exception {
		QuadrilateralMesh.main(new String[0]);
		for (String name : new String[] {"quadrilateralMesh.eps", "splittedQuadrilateralMesh.eps"})
			assertTrue(Files.readAllLines(Path.of(name)).stream().anyMatch(l -> l.endsWith(" stroke")), name);
	}
}
