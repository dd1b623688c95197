/*
 * Runs the mesh jobs. TessellatedMesh.main and CommonMesh.main run in the working directory. Their
 * EPS pictures are checked for stroke lines and the boundary file for content. In model.sfdk,
 * every edge row must have as many tab-separated columns as its header. A square with a short
 * chamfer is also meshed, and generation must still yield cells.
 */
package cz.zalvero.mesh;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.mesh.quadrilateral.CommonMesh;
import cz.zalvero.spatialdistribution.ConstantSizeFunction;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.Template;

class MeshJobsTest {

	/**
	 * Fails, naming the file, when no line ends with the stroke operator, which means nothing was
	 * drawn.
	 */
	static void assertDrawn(String name) throws Exception {
		assertTrue(Files.readAllLines(Path.of(name)).stream().anyMatch(l -> l.endsWith(" stroke")), name);
	}

	@Test
	void tessellatedMeshMainWritesItsPicturesAndBoundary() throws Exception {
		TessellatedMesh.main(new String[0]);
		assertDrawn("triangulation.eps");
		assertDrawn("tessellation.eps");
		assertDrawn("composition.eps");
		assertTrue(Files.size(Path.of("boundary.txt")) > 0);
	}

	@Test
	void cornerNodeNearerToAnotherSegmentIsNotReflected() throws Exception {
		// a square with a short chamfer, meshed much coarser than the chamfer
		Polygon2D margin = new Polygon2D();
		margin.addPoint(0, 0);
		margin.addPoint(1, 0);
		// These two points cut the corner with a chamfer about 0.014 long, against a mesh size of
		// 0.1.
		margin.addPoint(1, 0.99);
		margin.addPoint(0.99, 1);
		margin.addPoint(0, 1);
		Template template = new Template(margin,
				Template.createDomain(margin, 0.1, Material.createConcreteBilinear1(0.1), new ConstantSizeFunction(0.1)));
		TriangulatedMesh mesh = new TriangulatedMesh(template);
		mesh.generate(true, true, false, new DistanceDistributor(new Random(3)));
		assertTrue(mesh.getTriangulation().getCellCount() > 0);
	}

	@Test
	void commonMeshMainWritesItsQuadrilateralMesh() throws Exception {
		CommonMesh.main(new String[0]);
		assertDrawn("quadrilateralMesh.eps");
		List<String> lines = Files.readAllLines(Path.of("model.sfdk"));
		// The row after the >Edge marker is taken as the header. Every row after it, to the end of
		// the file, counts as an edge row.
		int edges = lines.indexOf(">Edge");
		// every edge row has the columns its header names
		int columns = lines.get(edges + 1).split("\t").length;
		// At least one edge row must follow, so that the allMatch below is not vacuously true.
		assertTrue(lines.size() > edges + 2);
		assertTrue(lines.subList(edges + 2, lines.size()).stream().allMatch(l -> l.split("\t").length == columns));
	}
}
