package cz.zalvero.quadrilateralmesh;

import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.triangulationdelaunay.TriangulationException;

/**
 * The model class of quadrilateral mesh where cells are separate contrary to
 * QuadrilateralMesh class where cells share one edge.
 *
 */
public class SeparateQuadrilateralMesh extends AbstractGraph {
    /**
     * Adds a new cell. Only quadrilateral cells are accepted.
     *
     * @param c the cell to be added
     * @throws TriangulationException if the cell does not have four nodes
     */
    @Override
    public void addCell(AbstractCell c) throws TriangulationException {
        // The cell is checked before it is added, so a cell without four nodes never enters the
        // mesh.
        if (c.getNodeCount() != 4) throw new TriangulationException("Cell is not a quadrilateral.");
        super.addCell(c);
    }

    /**
     * Empty entry point.
     *
     * @param args this parameter is ignored
     * @throws Exception when an exception is thrown during the program performance
     */
    public static void main(String[] args) throws Exception {
    }
}
