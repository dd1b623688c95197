/*
 * Refines a polygonal MergedMesh into quadrilaterals, and can also build a rectangular grid of
 * quadrilaterals directly. divide runs fixed stages in order. It copies the source nodes, then
 * adds one midpoint node per source edge and one iso-center node per source cell. It then splits
 * each edge into two halves, adds a spoke from each edge midpoint to its cell center, and builds
 * one quadrilateral per cell corner. The stages share the node maps, so midpoints and centers must
 * exist before any edge or cell refers to them. removeRhombuses then collapses some quadrilaterals
 * after side references are created.
 */
package cz.zalvero.graph.quadrilateralmesh;

import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.graph.Cell;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.JunctionGraph;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.Saver;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

public class QuadrilateralMesh extends AbstractGraph {
	/**
	 * Source-mesh edge to the midpoint node added to this mesh; filled before any stage that looks
	 * midpoints up.
	 */
	private HashMap<Edge, Node> edgeNodeMap;
	private HashMap<AbstractCell, Node> cellNodeMap;
	private HashMap<Edge, Edge> edgeEdge1Map;
	private HashMap<Edge, Edge> edgeEdge2Map;
	/**
	 * Four maps; the map at position j takes a source cell to the spoke from the midpoint of its
	 * j-th edge to its center.
	 */
	private ArrayList<HashMap<AbstractCell, Edge>> cellEdgeMaps;

	public QuadrilateralMesh() {
		edgeNodeMap = new HashMap<Edge, Node>();
		cellNodeMap = new HashMap<AbstractCell, Node>();
		edgeEdge1Map = new HashMap<Edge, Edge>();
		edgeEdge2Map = new HashMap<Edge, Edge>();
		cellEdgeMaps = new ArrayList<HashMap<AbstractCell, Edge>>(4);
		for (int i = 0; i < 4; i++)
			cellEdgeMaps.add(new HashMap<AbstractCell, Edge>());
	}

	/**
	 * Side references are created before removeRhombuses because removeRhombus asks edges for the
	 * cell on their other side.
	 */
	public void divide(MergedMesh mesh) throws GraphException {
		copyNodes(mesh, true);
		createEdgeNodes(mesh);
		createCellNodes(mesh);
		createEdgeEdges(mesh);
		createCellEdges(mesh);
		createCells(mesh);
		createSideReferences();
		removeRhombuses();
	}

	protected void createEdgeNodes(MergedMesh mesh) throws GraphException {
		Edge edge;
		Node node;
		int count = mesh.getEdgeCount();
		for (int i = 0; i < count; i++) {
			edge = mesh.getEdge(i);
			node = edge.getMidpoint();
			this.addNode(node);
			edgeNodeMap.put(edge, node);
		}
	}

	protected void createCellNodes(MergedMesh mesh) throws GraphException {
		AbstractCell cell;
		Node node;
		int count = mesh.getCellCount();
		for (int i = 0; i < count; i++) {
			cell = mesh.getCell(i);
			node = cell.getIsoCenter();
			this.addNode(node);
			cellNodeMap.put(cell, node);
		}
	}

	/**
	 * Each source edge gives two halves that meet at its midpoint, so E source edges yield 2E
	 * edges here.
	 */
	protected void createEdgeEdges(MergedMesh mesh) {
		Edge edge, edge1, edge2;
		Node node1, node2, node;
		int count = mesh.getEdgeCount();
		for (int i = 0; i < count; i++) {
			edge = mesh.getEdge(i);
			node1 = edge.getNode1();
			node2 = edge.getNode2();
			node = edgeNodeMap.get(edge);
			edge1 = new Edge(node1, node);
			edge2 = new Edge(node2, node);
			this.addEdge(edge1);
			this.addEdge(edge2);
			edgeEdge1Map.put(edge, edge1);
			edgeEdge2Map.put(edge, edge2);
		}
	}

	/**
	 * Spokes are counted per cell side, so an edge shared by two cells gets one spoke toward each
	 * center.
	 */
	protected void createCellEdges(MergedMesh mesh) {
		AbstractCell cell;
		Edge edge, cellEdge;
		Node cellNode, edgeNode;
		int edgeCount;
		int cellCount = mesh.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			cell = mesh.getCell(i);
			cellNode = cellNodeMap.get(cell);
			edgeCount = cell.getEdgeCount();
			for (int j = 0; j < edgeCount; j++) {
				edge = cell.getEdge(j);
				edgeNode = edgeNodeMap.get(edge);
				cellEdge = new Edge(edgeNode, cellNode);
				this.addEdge(cellEdge);
				cellEdgeMaps.get(j).put(cell, cellEdge);
			}
		}
	}

	/**
	 * Each corner of a source cell, taken between edge j and the next edge, gives one
	 * quadrilateral with nodes in the order: midpoint of j, shared corner, next midpoint, center.
	 * For example, a triangle yields three quadrilaterals and a square yields four.
	 */
	protected void createCells(MergedMesh mesh) throws GraphException {
		AbstractCell cell;
		Cell meshCell;
		Edge oldEdge1, oldEdge2;
		Edge edge1, edge2, edge3, edge4;
		Node oldNode;
		Node node, node1, node2, node3;

		int cellCount = mesh.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			cell = mesh.getCell(i);
			node = cellNodeMap.get(cell);
			int edgeCount = cell.getEdgeCount();
			for (int j = 0; j < edgeCount; j++) {
				oldEdge1 = cell.getEdge(j);
				oldEdge2 = cell.getEdge(cell.getNextIndex(j));
				oldNode = Edge.getSharedNode(oldEdge1, oldEdge2);
				node1 = cellNodeMap.get(cell);
				node2 = edgeNodeMap.get(oldEdge1);
				node3 = edgeNodeMap.get(oldEdge2);

				// These lookups only find edges because createEdgeEdges and createCellEdges
				// already added the halves and spokes.
				edge1 = getEdge(node2, oldNode);
				edge2 = getEdge(oldNode, node3);
				edge3 = getEdge(node3, node1);
				edge4 = getEdge(node1, node2);

				meshCell = new Cell(null);
				meshCell.addNode(node2);
				meshCell.addNode(oldNode);
				meshCell.addNode(node3);
				meshCell.addNode(node1);
				meshCell.addEdge(edge1);
				meshCell.addEdge(edge2);
				meshCell.addEdge(edge3);
				meshCell.addEdge(edge4);
				addCell(meshCell);
			}
		}

	}

	/**
	 * The junction graph is built once before the loop, so the valences read inside it come from
	 * the mesh before any removal.
	 */
	protected void removeRhombuses() throws GraphException {
		JunctionGraph junctionGraph = new JunctionGraph();
		junctionGraph.copyNodes(this, true);
		junctionGraph.cloneEdges(this, true);
		junctionGraph.assemble(true);

		Cell cell;
		int[] valence;
		Node node1, node2;
		int cellCount;
		// getCellCount is read on every pass because removeRhombus removes cells while looping;
		// the cell after a removed one shifts into slot i and is checked again.
		for (int i = 0; i < getCellCount(); i++) {
			cellCount = getCellCount();
			cell = (Cell) getCell(i);
			valence = new int[4];
			for (int j = 0; j < 4; j++)
				valence[j] = junctionGraph.getJunction(cell.getNode(j)).getEdgeCount();
			// Alternating valences 3,4,3,4 mark a rhombus-like cell whose valence-3 corners are
			// nodes 0 and 2.
			if ((valence[0] == 3) && (valence[1] == 4) && (valence[2] == 3)
					&& (valence[3] == 4)) {
				node1 = cell.getNode(0);
				node2 = cell.getNode(2);
				// Only a node that is some cell's center is collapsed; containsValue scans the
				// whole map on each call.
				if (cellNodeMap.containsValue(node1))
					removeRhombus(cell, node1);
				else if (cellNodeMap.containsValue(node2))
					removeRhombus(cell, node2);
			} else if ((valence[0] == 4) && (valence[1] == 3) && (valence[2] == 4)
					&& (valence[3] == 3)) {
				// This is the same case rotated by one, so the valence-3 corners are nodes 1 and
				// 3.
				node1 = cell.getNode(1);
				node2 = cell.getNode(3);
				if (cellNodeMap.containsValue(node1))
					removeRhombus(cell, node1);
				else if (cellNodeMap.containsValue(node2))
					removeRhombus(cell, node2);
			}
			if (getCellCount() < cellCount)
				i--;
		}

	}

	/**
	 * Collapses cell by removing node and joining its two neighbors that touch node onto the
	 * opposite corner.
	 */
	protected void removeRhombus(AbstractCell cell, Node node) throws GraphException {
		int index = cell.getIndexOf(node);
		Node[] nodes = new Node[4];
		// Walks the corners starting from node, so nodes[0] is the node to drop and nodes[2] is
		// the corner opposite it.
		for (int i = 0; i < 4; i++) {
			nodes[i] = cell.getNode(index);
			index = cell.getNextIndex(index);
		}

		Edge[] edges = new Edge[4];
		edges[0] = cell.getEdge(nodes[0], nodes[1]);
		edges[1] = cell.getEdge(nodes[1], nodes[2]);
		edges[2] = cell.getEdge(nodes[2], nodes[3]);
		edges[3] = cell.getEdge(nodes[3], nodes[0]);

		AbstractCell[] cells = new AbstractCell[4];
		// cells[i] is the neighbor across edges[i]; only cells[0] and cells[3] are used, because
		// edges[0] and edges[3] are the two edges that end at nodes[0].
		for (int i = 0; i < 4; i++)
			cells[i] = edges[i].getCellDualTo(cell);

		// Each exchange call is given the node or edge about to be removed first and its
		// replacement second. The shared edge of the two neighbors is rerouted as well.
		cells[0].exchange(nodes[0], nodes[2]);
		cells[3].exchange(nodes[0], nodes[2]);
		cells[0].exchange(edges[0], edges[1]);
		cells[3].exchange(edges[3], edges[2]);
		cells[0].getSharedEdge(cells[3]).exchange(nodes[0], nodes[2]);
		// The two taken over edges now side with the merged neighbors instead of the removed cell.
		edges[1].replaceCell(cell, cells[0]);
		edges[2].replaceCell(cell, cells[3]);

		// Removal comes last, after nothing shown here needs nodes[0], edges[0], edges[3] or cell
		// any more.
		removeNode(nodes[0]);
		removeEdge(edges[0]);
		removeEdge(edges[3]);
		removeCell(cell);

	}

	public static QuadrilateralMesh createRectangle(double width, double height,
			int xCells, int yCells) throws GraphException {
		QuadrilateralMesh mesh = new QuadrilateralMesh();
		Node[] nodes;
		Cell cell;
		Edge edge;
		double dx, dy;

		dx = width / xCells;
		dy = height / yCells;
		int xNodes = xCells + 1;
		int yNodes = yCells + 1;
		int nodesCount = xNodes * yNodes;

		nodes = new Node[nodesCount];
		// Nodes are stored column by column: the node at column xn and row yn is at index
		// xn*yNodes+yn.
		for (int x = 0, xn = 0; xn < xNodes; xn++) {
			for (int yn = 0; yn < yNodes; yn++, x++) {
				nodes[x] = new Node(xn * dx, yn * dy);
				mesh.addNode(nodes[x]);
			}
		}

		// Vertical edges join consecutive nodes in a column. The extra n++ per column skips the
		// top node so that the next column starts at its own bottom node.
		for (int n = 0, i = 0; i < xNodes; i++, n++) {
			for (int j = 0; j < yCells; j++, n++) {
				edge = new Edge(nodes[n], nodes[n + 1]);
				mesh.addEdge(edge);
			}
		}

		// Horizontal edges for row i start at index i and step by yNodes to the same row in the
		// next column.
		for (int n, i = 0; i < yNodes; i++) {
			n = i;
			for (int j = 0; j < xCells; j++, n += yNodes) {
				edge = new Edge(nodes[n], nodes[n + yNodes]);
				mesh.addEdge(edge);
			}
		}

		int n00;
		// Example with xCells=2 and yCells=1: yNodes=2, the first cell uses nodes 0,2,3,1, and
		// after the column skip the second uses nodes 2,4,5,3.
		for (int i = 0, n = 0; i < xCells; i++, n++) {
			for (int j = 0; j < yCells; j++, n++) {
				n00 = n;
				cell = new Cell(null);
				cell.addNode(nodes[n00]);
				cell.addNode(nodes[n00 + yNodes]);
				cell.addNode(nodes[n00 + yNodes + 1]);
				cell.addNode(nodes[n00 + 1]);
				cell.addEdge(mesh.getEdge(nodes[n00], nodes[n00 + yNodes]));
				cell.addEdge(mesh.getEdge(nodes[n00 + yNodes], nodes[n00 + yNodes + 1]));
				cell.addEdge(mesh.getEdge(nodes[n00 + yNodes + 1], nodes[n00 + 1]));
				cell.addEdge(mesh.getEdge(nodes[n00 + 1], nodes[n00]));
				mesh.addCell(cell);
			}
		}

		mesh.createSideReferences();

		return mesh;
	}

	public static void main(String[] args) throws Exception {
		// A 0.96 by 0.16 extent over 96 by 20 cells gives square cells of side 0.01.
		QuadrilateralMesh mesh = QuadrilateralMesh.createRectangle(0.96, 0.16, 96, 20);
		System.out.println(mesh);
		Saver.saveToEPS("quadrilateralMesh.eps", mesh, 2e-3, Color.BLACK, true, 0);

		SplittedQuadrilateralMesh splittedMesh = new SplittedQuadrilateralMesh();
		splittedMesh.split(mesh);
		System.out.println(splittedMesh);
		Saver.saveToEPS("splittedQuadrilateralMesh.eps", splittedMesh, 2e-3,
				Color.BLACK, true, 0);
	}

}
