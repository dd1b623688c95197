/*
 * Builds a LoadableGraph from a mesh made by QuadrilateralMesh.createRectangle. Each quadrilateral
 * must add one node and four edges to the mesh's own nodes and edges. optimize and then modify are
 * run back on the mesh, and they only need to complete without throwing.
 */
package cz.zalvero.graph.optimization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import cz.zalvero.graph.quadrilateralmesh.QuadrilateralMesh;

class LoadableGraphTest {

	@Test
	void everyQuadrilateralGetsAnIsocenterWithInnerSprings() throws Exception {
		QuadrilateralMesh mesh = QuadrilateralMesh.createRectangle(1, 1, 2, 2);
		LoadableGraph graph = new LoadableGraph();
		graph.mesh(mesh);
		assertEquals(mesh.getNodeCount() + mesh.getCellCount(), graph.getNodeCount());
		assertEquals(mesh.getEdgeCount() + 4 * mesh.getCellCount(), graph.getEdgeCount());
		graph.optimize();
		graph.modify(mesh);
	}
}
