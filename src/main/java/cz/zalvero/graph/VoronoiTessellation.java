package cz.zalvero.graph;

import java.util.HashMap;

/**
 * The basic implementation of Voronoi tessellation (i.e. Dirichlet tessellation or
 * Thiessen subdivision) as a dual graph to the Delaunay triangulation.
 * Each tessellation creates new Voronoi graph so does not change anything in 
 * the input triangulation itself.
 *
 */

public class VoronoiTessellation extends AbstractGraph
{
  /** The triangulation this tessellation is dual to. */
  private TriangulationDelaunay triangulation;
  
  /** Map of isocenters based on the triangles of dual graph. */
  private HashMap<Triangle, Node> nodeMap = new HashMap<Triangle, Node>();
  /**
   * Oriented map of dual edges from the triangulation's representation to
   * the tessellation's representation.
   */
  private HashMap<Edge, Edge> forwardEdgeMap = new HashMap<Edge, Edge>();
  /**
   * The same map as <code>forwardEdgeMap</code> but its orientation is from
   * the tessellation to the triangulation.
   */
  private HashMap<Edge, Edge> backwardEdgeMap = new HashMap<Edge, Edge>();


  /**
   * Creates a new <code>VoronoiTessellation</code> object based on the
   * input Delaunay triangulation - i.e. a dual graph to the specified
   * triangulation.
   */
  public VoronoiTessellation(TriangulationDelaunay triangulation)
  {
    this.triangulation = triangulation;
  }


  /**
   * Create the new tessellation on the basis of the Delaunay triangulation
   * that was specified at the object creation. At first it creates the new
   * nodes -- as the circumcircle centers of the Delaunay triangles -- then
   * the edges, the cells and finally the cell references of the edges.
   */
  public void create() throws GraphException
  {
    // The order matters: edges look up nodes through nodeMap, cells look up edges through
    // forwardEdgeMap, and the references need finished cells.
    createNodes();
    createEdges();
    createCells();
    setCellReferences();
  }

  /** Write correct cell information to both sides of the Voronoi edges. */
  protected void setCellReferences()
  {
    for (int i = 0; i < getCellCount(); i++)
    {
      Cell cell = (Cell)getCell(i);
      Node center = cell.getCenter();
      for (int j = 0; j < cell.getEdgeCount(); j++)
      {
        Edge edge = cell.getEdge(j);
        // The side is decided from the cell center, so each Voronoi edge gets one cell per side.
        if (edge.onLeftSide(center))
        {
          edge.setLeftCell(cell);
        }
        else
        {
          edge.setRightCell(cell);
        }
      }
    }
  }
  
  
  /**
   * Fill the nodes of the Voronoi graph as the circumcircle centers of the
   * corresponding triangles. Update the internal node map during this phase.
   */
  protected void createNodes() throws GraphException
  {
    for (int i = 0; i < triangulation.getCellCount(); i++)
    {
      Triangle triangle = (Triangle)triangulation.getCell(i);
      // Throws for degenerate or clockwise triangles, which stops the whole tessellation.
      Node isoCenter = triangle.getCircumcircleCenter();
      isoCenter.setFictive(triangle.isFictive());
      // addNode skips duplicates, but nodeMap still stores this node, which may not be the one
      // kept in the graph.
      addNode(isoCenter);
      nodeMap.put(triangle, isoCenter);
    }
  }


  /**
   * Fill the edges of the Voronoi graph as the edges crossing to the
   * corresponding Delaunay triangulation edges.
   */
  protected void createEdges()
  {
    for (int i = 0; i < triangulation.getEdgeCount(); i++)
    {
      Edge edge = triangulation.getEdge(i);
      // Boundary edges with one triangle have no finite dual edge and are skipped, so their cells
      // come back with null edges from getTesselationEdgesCrossTo.
      if (edge.hasBothCells())
      {
        Triangle tri1 = (Triangle)edge.getLeftCell();
        Triangle tri2 = (Triangle)edge.getRightCell();
        Node isoCenter1 = nodeMap.get(tri1); 
        Node isoCenter2 = nodeMap.get(tri2);
        Edge tessEdge = new Edge(isoCenter1, isoCenter2);
        addEdge(tessEdge);
        forwardEdgeMap.put(edge, tessEdge);
        backwardEdgeMap.put(tessEdge, edge);
      }
    }
  }
  
  /**
   * Create one Dirichlet-Voronoi region for each node of the triangulation.
   */
  protected void createCells()
  {
    int nodeCount = triangulation.getNodeCount();
    for (int i = 0; i < nodeCount; i++)
    {
      Node isocenter = triangulation.getNode(i);
      Cell cell = createCell(isocenter);
      if (cell != null)
      {
        addCell(cell);
      }
    }
  }
  
  
  protected Cell createCell(Node isocenter)
  {
    return Cell.createCell(isocenter, getTesselationEdgesCrossTo(triangulation.getEdges(isocenter)));
  }
  
  /**
   * Return an array of tessellation edges crossing to the specified array of
   * edges that belong to the input triangulation.
   */
  public Edge[] getTesselationEdgesCrossTo(Edge[] edges)
  {
    Edge[] crossEdges = new Edge[edges.length];
    for (int i = 0; i < edges.length; i++)
    {
      // Gives null for any triangulation edge that has no dual, such as a boundary edge.
      crossEdges[i] = forwardEdgeMap.get(edges[i]);
    }
    return crossEdges;
  }
  
  public Edge getTesselationEdgeCrossTo(Edge edge)
  {
    return forwardEdgeMap.get(edge);
  }
  
  public Edge[] getTriangulationEdgesCrossTo(Edge[] edges)
  {
    Edge[] crossEdges = new Edge[edges.length];
    for (int i = 0; i < edges.length; i++)
    {
      crossEdges[i] = backwardEdgeMap.get(edges[i]);
    }
    return crossEdges;
  }
  
  public Edge getTriangulationEdgeCrossTo(Edge edge)
  {
    return backwardEdgeMap.get(edge);
  }
  
  /** Add a new node if it not exists yet. */
  public void addNode(Node node) throws GraphException
  {
    if (!has(node))
    {
      super.addNode(node);
    }
  }
  
  
  /** Find cell with specified center or return null. */
  public Cell getCellWithCenter(Node center)
  {
    boolean found = false;
    Cell result = null;
    for (int i = 0; i < getCellCount() && !found; i++)
    {
      result = (Cell)getCell(i);
      found = result.getCenter().equals(center);
    }
    if (!found)
    {
      result = null;
    }
    return result;
  }

  
  

}
