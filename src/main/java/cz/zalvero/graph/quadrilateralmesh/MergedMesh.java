package cz.zalvero.graph.quadrilateralmesh;

import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Triangle;
import cz.zalvero.graph.TriangulationDelaunay;

public class MergedMesh extends AbstractGraph {
	
	/**
	 * Vytvori MergedMesh z triangulace.
	 * Nejprve cast trojuhelniku spoji do ctyruhelniku
	 * a ostatni zkopiruje.
	 */
	public void mesh(TriangulationDelaunay graph) throws GraphException {
		copyNodes(graph, true);
		assign(graph);
	}
	
	/**
	 * Spoji trojuhelniky do ctyruhelniku a zbyle trojuhelniky zkopiruje.
	 */
 	protected void assign(TriangulationDelaunay graph) throws GraphException {
 		assign(graph, true);
 	}
 	
	/**
	 * @param graph triangulace, ze ktere se prekopiruji trojuhelniky do netrojuhelnikove sit
	 * @param copy udava, zda se nespojene trojuhelniky zkopiruji do site
	 */
 	protected void assign(TriangulationDelaunay graph, boolean copy) throws GraphException {
 		
 		// Cells are sorted first, so the greedy merging below visits triangles in that order.
 		graph.sortCells();
 		
 		int triangleCount = graph.getCellCount();
 		
 		boolean[] marked = new boolean[triangleCount];
 				
 		for (int i = 0; i < triangleCount; i++) {
 			Triangle startingTriangle = (Triangle) graph.getCell(i);
 			
			// A fictive triangle is marked at once, so it is neither merged nor copied.
			if (!marked[i]) 
 				// fiktivni trojuhelniky se nespojuji ani nekopiruji do site
				marked[i] = startingTriangle.isFictive();
			
			// When a merge succeeds, both the starting triangle and its chosen neighbour become
			// marked.
			if (!marked[i])
				marked[i] = tryToMerge(graph, startingTriangle, marked);
		}

		// With copy set, every triangle still unmarked is added unchanged, so the mesh mixes
		// quadrilaterals and triangles.
		if (copy) { 
	 		for (int i = 0; i < triangleCount; i++) {
	 			if (!marked[i]) {
	 				Triangle startingTriangle = (Triangle) graph.getCell(i);
	 				addCell(startingTriangle);
	 				addEdges(startingTriangle);
	 			}
	 		}
	 	}
	}

	/**
	 * Pokusi se spojit nasi bunku s sousedni.
	 * A vysledek prida do site.
	 */
	public boolean tryToMerge(TriangulationDelaunay graph, Triangle triangle, boolean[] marked) throws GraphException {
		boolean result = false;
		MergedQuadrilateral bestQuadrilateral = null;
		double regularityIndex = 0;
		int bestNeighborIndex = -1;
		
		for (int i = 0; i < 3; i++) {
			Edge commonEdge = triangle.getEdge(i);
			Triangle neighbor = (Triangle) commonEdge.getCellDualTo(triangle);
			int neighborIndex = graph.getIndexOf(neighbor);
			
			// A neighbour that is not in the triangulation, such as one outside the outer
			// boundary, is skipped.
			if (neighborIndex == -1)
				continue;
			
			if (!marked[neighborIndex]) {
				MergedQuadrilateral quadrilateral = new MergedQuadrilateral(triangle, neighbor);
				quadrilateral.merge(commonEdge);
				double regularity = quadrilateral.getRegularityIndex();
				
				// The neighbour with the highest regularity index is chosen; as the start value is
				// 0, a candidate with index 0 or lower is never picked.
				if (regularity > regularityIndex) {
					regularityIndex = regularity;
					bestQuadrilateral = quadrilateral;
					bestNeighborIndex = neighborIndex;
				}
			}
		}
		
		// A merge is accepted only when regularity exceeds 0.04 and the quadrilateral is convex;
		// otherwise the triangle stays unmarked and may be copied later.
		if (bestQuadrilateral != null && regularityIndex > 0.04 && bestQuadrilateral.isConvex()) {
			marked[bestNeighborIndex] = true;
			
			addCell(bestQuadrilateral);
			addEdges(bestQuadrilateral);
			
			result = true;
		}
		
		return result;
	}
	
	public static void main(String[] args) throws Exception {
	}
	
}
