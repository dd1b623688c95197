/*
 * Turns a quadrilateral mesh into cells that share no nodes, while keeping the edges shared
 * through SplittingEdge copies. Each edge is copied first, in the same index order, and each cell
 * then gets its own clone of every corner node. Each SplittingEdge records, per side, which clone
 * replaces each endpoint. split must run the edge step before the cell step.
 */
package cz.zalvero.graph.quadrilateralmesh;

import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.graph.Cell;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;

public class SplittedQuadrilateralMesh extends AbstractGraph {

	public void split(QuadrilateralMesh mesh) throws GraphException {
		createSplittingEdges(mesh);
		createCells(mesh);
	}

	public void createSplittingEdges(QuadrilateralMesh mesh) throws GraphException {
		int edgeCount = mesh.getEdgeCount();
		for (int i = 0; i < edgeCount; i++)
			addEdge(new SplittingEdge(mesh.getEdge(i)));
	}

	public void createCells(QuadrilateralMesh mesh) throws GraphException {
		int cellCount = mesh.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			Cell oldCell = (Cell) mesh.getCell(i);
			Cell newCell = new Cell(oldCell.getCenter());
			addCell(newCell);
			int oldEdgeCount = oldCell.getEdgeCount();
			for (int j = 0; j < oldEdgeCount; j++)
				newCell.addEdge(getEdge(mesh.getIndexOf(oldCell
						.getEdge(j))));
			for (int j = 0; j < oldEdgeCount; j++) {
				Edge oldEdge1 = oldCell.getEdge(j);
				Edge oldEdge2 = oldCell.getEdge(oldCell.getNextIndex(j));
				SplittingEdge newEdge1 = (SplittingEdge) newCell.getEdge(j);
				SplittingEdge newEdge2 = (SplittingEdge) newCell.getEdge(oldCell
						.getNextIndex(j));
				Node oldNode = Edge.getSharedNode(oldEdge1, oldEdge2);
				// Cloning per cell means a node shared by k cells becomes k separate nodes.
				Node newNode = (Node) oldNode.clone();
				addNode(newNode);
				newCell.addNode(newNode);
				// Both edges that meet at this corner learn the clone for the side facing oldCell.
				newEdge1.setNode(oldNode, newNode, oldCell);
				newEdge2.setNode(oldNode, newNode, oldCell);
			}
		}
	}

	public static void main(String[] args) throws Exception {
	}
}
