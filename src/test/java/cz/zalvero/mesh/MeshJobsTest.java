package cz.zalvero.mesh;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import cz.zalvero.mesh.quadrilateral.CommonMesh;

class MeshJobsTest {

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
	void commonMeshMainWritesItsQuadrilateralMesh() throws Exception {
		CommonMesh.main(new String[0]);
		assertDrawn("quadrilateralMesh.eps");
		assertTrue(Files.size(Path.of("model.sfdk")) > 0);
	}
}
