/*
 * Joins two triangles that share an edge into one cell. merge collects the edges of both triangles
 * around the common edge, builds a cell from them and copies its attributes into this object.
 * merge must run before geometry such as the regularity index is read.
 */
package cz.zalvero.graph.quadrilateralmesh;

import cz.zalvero.graph.Cell;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Triangle;

import java.util.ArrayList;

/**
 * Dvojice trojuhelniku se sdilenou hranou.
 */
public class MergedQuadrilateral extends Cell {

	protected Triangle triangle1;
	protected Triangle triangle2;
	
	public MergedQuadrilateral(Triangle triangle1, Triangle triangle2) {
		// No edges are passed here, because the cell's contents are set later by merge.
		super(null);
		
		this.triangle1 = triangle1;
		this.triangle2 = triangle2;
	}

	/**
	 * Vsechny prvky budou nastaveny podle techto dvou trojuhelniku.
	 */
	public void merge(Edge commonEdge) throws GraphException {
		ArrayList<Edge> list = new ArrayList<Edge>();
		
		addRemainingEdges(list, commonEdge, triangle1);
		addRemainingEdges(list, commonEdge, triangle2);
		
		Edge[] edges = list.toArray(new Edge[0]);
		
		// The cell is only a temporary one used to build this object's attributes, and is not
		// kept.
		Cell cell = Cell.createCell(null, edges);
		copyAttributes(cell);
	}

	
	public Triangle getTriangle1() {
		return triangle1;
	}
	
	public Triangle getTriangle2() {
		return triangle2;
	}
	
	
	public static void main(String[] args) {
	}

}
