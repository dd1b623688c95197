/*
 * Tests the graph classes through a Delaunay triangulation. A cell's neighbourhood must list, in
 * edge order, the cell across each of its edges. Adding a node that no cell contains must throw
 * GraphException and register nothing. Node.compareTo must order nodes by their coordinates.
 */
package cz.zalvero.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Objects;

import org.junit.jupiter.api.Test;

class AbstractGraphTest {

	@Test
	void neighbourhoodOfAGivenTriangleFollowsItsEdges() throws Exception {
		TriangulationDelaunay triangulation = new TriangulationDelaunay(-1, -1, 3, 3);
		triangulation.addNode(new Node(0.2, 0.3));
		triangulation.addNode(new Node(0.7, 0.4));
		triangulation.addNode(new Node(0.4, 0.8));
		// The last cell created is taken. The checks below hold for any triangle of the
		// triangulation, so which one it is does not matter.
		AbstractCell cell = triangulation.getCell(triangulation.getCellCount() - 1);

		AbstractCell[] neighbours = triangulation.getNeighbourhood(cell);
		assertEquals(cell.getEdgeCount(), neighbours.length);
		// Position i of the neighbourhood must be the very cell across edge i. An entry is null
		// where an edge has no cell on its far side, which is why the next check filters nulls.
		for (int i = 0; i < neighbours.length; i++)
			assertSame(cell.getEdge(i).getCellDualTo(cell), neighbours[i]);
		assertTrue(Arrays.stream(neighbours).filter(Objects::nonNull).allMatch(n -> n instanceof Triangle && n != cell));
	}

	@Test
	void nodeNoTriangleContainsIsNotRegistered() throws Exception {
		// With the default constructor, no cell holds (0.5, 0.5). addNode must therefore throw
		// before the node is counted.
		TriangulationDelaunay triangulation = new TriangulationDelaunay();
		assertThrows(GraphException.class, () -> triangulation.addNode(new Node(0.5, 0.5)));
		assertEquals(0, triangulation.getNodeCount());
	}

	@Test
	void nodesWithTheSameCoordinatesCompareAsEqual() {
		assertEquals(0, new Node(1, 2).compareTo(new Node(1, 2)));
		// Both nodes have x = 1, and y = 2 is less than 3, so the result is -1.
		assertEquals(-1, new Node(1, 2).compareTo(new Node(1, 3)));
	}
}
