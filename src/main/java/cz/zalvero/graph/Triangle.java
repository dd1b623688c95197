package cz.zalvero.graph;

/**
 * The very simple class representing a triangle cell in the graph.
 * 
 */
public class Triangle extends AbstractCell implements Cloneable
{
  private boolean fictive;
  private Node node1;
  private Node node2;
  private Node node3;
  
  private Edge edge1;
  private Edge edge2;
  private Edge edge3;
  

  /**
   * Throws GraphException unless the nodes are counterclockwise or collinear, as checked in set.
   */
  public Triangle(Node node1, Node node2, Node node3) throws GraphException
  {
    // Edges start null here, so has(Edge), getEdge(Node, Node), getCircumference and clone throw
    // NullPointerException until the edges are set.
    this(node1, node2, node3, null, null, null);
  }
  
  public Triangle(Node node1, Node node2, Node node3,
                  Edge edge1, Edge edge2, Edge edge3) throws GraphException
  {
    set(node1, node2, node3, edge1, edge2, edge3);
  }

  
  /** Set the cell's fictivity. */
  public void setFictive(boolean fictive)
  {
    this.fictive = fictive;  
  }
  
  /**
   * Checks whether the cell belongs to the fictive region of the graph, i.e.
   * it returns true if the triangle is fictive according to the 'fictive'
   * field or it contains at least one fictive node.
   */
  public boolean isFictive()
  {
    if (fictive)
    {
      return true;
    }
    return node1.isFictive() || node2.isFictive() || node3.isFictive();
  }

  
  public boolean isConvex() { return true; }
  
  public boolean has(Node node)
  {
    return node1.equals(node) || node2.equals(node) || node3.equals(node); 
  }

  public boolean has(Edge edge)
  {
    return edge1.equals(edge) || edge2.equals(edge) || edge3.equals(edge); 
  }
  
  /**
   * True when at least two of the three nodes are not fictive.
   */
  public boolean hasRealBase()
  {
    int counter = 0;
    if (!node1.isFictive()) counter++;
    if (!node2.isFictive()) counter++;
    if (!node3.isFictive()) counter++;
    return counter >= 2;
  }
  
  /**
   * Finds whether the given point belongs to the interior of 3-points
   * circumcircle. If the points are in counterclockwise order and
   * the point belongs to the interior, the returned result is true.
   */
  public boolean circumcircleContains(Node node)
  {
    // Coordinates are taken relative to the tested point, so the 3x3 in-circle determinant reduces
    // to this sum. The sign only means "inside" when node1, node2, node3 are counterclockwise,
    // which set enforces.
    double ax = node1.getX() - node.getX();
    double ay = node1.getY() - node.getY();
    double bx = node2.getX() - node.getX();
    double by = node2.getY() - node.getY();
    double cx = node3.getX() - node.getX();
    double cy = node3.getY() - node.getY();
    double result =
         (ax*ax+ay*ay) * (bx*cy-cx*by)
       + (bx*bx+by*by) * (cx*ay-ax*cy)
       + (cx*cx+cy*cy) * (ax*by-bx*ay);
    // A point exactly on the circle gives zero and counts as outside, so cocircular points do not
    // trigger a flip.
    return result > 0D;
  }
  
  
  /**
   * Computes the orientation measure of three nodes.
   * Let the numerical value of the result be the value 'ret'. Then
   * <OL>
   * <LI>If 'ret' is positive then the nodes are in counterclockwise order
   * <LI>If 'ret' is zero then the nodes are collinear
   * <LI>If 'ret' is negative then the nodes are in clockwise order
   * </OL>
   * In the first and third case the absolute value of the result equals
   * the double of the triangle's area.
   */
  public static double orientation(Node a, Node b, Node c)
  {
    double adiffcx = a.getX() - c.getX();
    double adiffcy = a.getY() - c.getY();
    double bdiffcx = b.getX() - c.getX();
    double bdiffcy = b.getY() - c.getY();
    // Worked example: a=(0,0), b=(1,0), c=(0,1) gives (0-0)*(0-1) - (0-1)*(1-0) = 1,
    // counterclockwise, twice the area 0.5.
    return adiffcx * bdiffcy - adiffcy * bdiffcx;
  }
  
  /**
   * Checks whether the third node lies on the left side of the vector starting
   * in 'first' node and ending in 'second' node.
   */
  public static boolean isOnLeft(Node a, Node b, Node c)
  {
    // Zero counts as left, so collinear points pass; this lets contains accept points on an edge
    // and set accept degenerate triangles.
    return orientation(a, b, c) >= 0D;
  }

  
  /**
   * A node on a shared edge satisfies both neighbouring triangles; the caller keeps whichever it
   * tests first.
   */
  public boolean contains(Node node)
  {
    return isOnLeft(node1, node2, node) && 
           isOnLeft(node2, node3, node) &&
           isOnLeft(node3, node1, node);
  }

  
  
  /**
   * Splits this triangle into three triangles around the node, each keeping one original edge. The
   * caller must then remove this triangle from the triangulation, because it stays listed as a
   * cell.
   */
  protected void split(Node node, TriangulationDelaunay triangulation)
             throws GraphException
  {
    Edge edge1N = new Edge(node, node1);
    Edge edge2N = new Edge(node, node2);
    Edge edge3N = new Edge(node, node3);
    triangulation.addEdge(edge1N);
    triangulation.addEdge(edge2N);
    triangulation.addEdge(edge3N);
    Triangle triangle12 = new Triangle(node, node1, node2, edge1N, edge1, edge2N);
    Triangle triangle23 = new Triangle(node, node2, node3, edge2N, edge2, edge3N);
    Triangle triangle31 = new Triangle(node, node3, node1, edge3N, edge3, edge1N);
    triangulation.addCell(triangle12);
    triangulation.addCell(triangle23);
    triangulation.addCell(triangle31);
    // Set triangle for the original 3 edges
    edge1.replaceCell(this, triangle12);
    edge2.replaceCell(this, triangle23);
    edge3.replaceCell(this, triangle31);
    // Set two triangles for the new 3 edges
    edge1N.setCells(triangle12, triangle31);
    edge2N.setCells(triangle23, triangle12);
    edge3N.setCells(triangle31, triangle23);
    
    // Test the triangles 1, 2, 3 for Delaunay condition
    swapTest(node, edge1, triangle12, node1, node2, edge1N, edge2N, triangulation);
    swapTest(node, edge2, triangle23, node2, node3, edge2N, edge3N, triangulation);
    swapTest(node, edge3, triangle31, node3, node1, edge3N, edge1N, triangulation);
  }

  /**
   * Lawson flip test: the node lies opposite the edge in originalTriangle. If the node across the
   * edge is inside the circumcircle, the shared edge becomes node-node3N and both outer edges are
   * tested again. Recursion ends at boundary edges with no neighbour.
   */
  protected void swapTest(Node node, Edge edge, Triangle originalTriangle,
                          Node node1, Node node2,
                          Edge nodeEdge1, Edge nodeEdge2,
                          TriangulationDelaunay triangulation)
                   throws GraphException
  {
    Triangle secondTriangle = (Triangle)edge.getCellDualTo(originalTriangle);
    Node node3N;
    if (secondTriangle != null)
    {
      node3N = secondTriangle.getNodeTripleTo(node1, node2);
      Edge node1N3, node23N;
      node1N3 = secondTriangle.getEdge(node1, node3N);
      node23N = secondTriangle.getEdge(node3N, node2);
      if (originalTriangle.circumcircleContains(node3N))
      {
        // Flipping the common edge of two triangles
        Edge commonEdge = edge;
        // The common edge object is reused, so the triangulation edge count never changes on a
        // flip.
        commonEdge.set(node, node3N);
        Triangle triangle1 = originalTriangle;
        Triangle triangle2 = secondTriangle;
        originalTriangle.flip(node1, node3N, node, node1N3, commonEdge, nodeEdge1);
        secondTriangle.flip(node3N, node2, node, node23N, nodeEdge2, commonEdge);
        commonEdge.setCells(triangle2, triangle1);
        // After the flip nodeEdge2 lies between triangle2 and secondTriangle. Because triangle2 is
        // secondTriangle, this rewrites the reference to the same object.
        nodeEdge2.replaceCell(originalTriangle, triangle2);
        node1N3.replaceCell(secondTriangle, triangle1);
        // Recursive tests for other triangles
        swapTest(node, node1N3, triangle1, node1, node3N, nodeEdge1, commonEdge, triangulation);
        swapTest(node, node23N, triangle2, node3N, node2, commonEdge, nodeEdge2, triangulation);
      }
    }    
  }

  
  public int getNodeCount()
  {
    return 3;
  }
  
  public int getEdgeCount()
  {
    return 3;
  }
  
  /** Returns the node 1. */
  public Node getNode1()
  {
    return node1;
  }
  
  /** Returns the node 2. */
  public Node getNode2()
  {
    return node2;
  }
  
  /** Returns the node 3. */
  public Node getNode3()
  {
    return node3;
  }
  
  /** Returns the edge connecting node1 and node2. */
  public Edge getEdge1()
  {
    return edge1;
  }
  
  /** Returns the edge connecting node2 and node3. */
  public Edge getEdge2()
  {
    return edge2;
  }
  
  /** Returns the edge connecting node3 and node1. */
  public Edge getEdge3()
  {
    return edge3;
  }
  
  public int getIndexOf(Node node)
  {
    if (node.equals(node1))
    {
      return 0;
    }
    else if (node.equals(node2))
    {
      return 1;
    }
    else if (node.equals(node3))
    {
      return 2;
    }
    return -1;
  }
  
  public int getIndexOf(Edge edge)
  {
    if (edge.equals(edge1))
    {
      return 0;
    }
    else if (edge.equals(edge2))
    {
      return 1;
    }
    else if (edge.equals(edge3))
    {
      return 2;
    }
    return -1;
  }

  public void set(int index, Node node)
  {
    if (index == 0)
    {
      node1 = node;
    }
    else if (index == 1)
    {
      node2 = node;
    }
    else if (index == 2)
    {
      node3 = node;
    }
    else
    {
      throw new IndexOutOfBoundsException();
    }
  }
  
  public void set(int index, Edge edge)
  {
    if (index == 0)
    {
      edge1 = edge;
    }
    else if (index == 1)
    {
      edge2 = edge;
    }
    else if (index == 2)
    {
      edge3 = edge;
    }
    else
    {
      throw new IndexOutOfBoundsException();
    }
  }
  
  /** Returns the i-th node according to the triangles internal ordering,
      i.e. i = {0, 1, 2} */
  public Node getNode(int i)
  {
    if (i == 0)
    {
      return node1;
    }
    else if (i == 1)
    {
      return node2;
    }
    else if (i == 2)
    {
      return node3;
    }
    return null;
  }
  
  /** Returns the i-th edge according to the triangles internal ordering,
      i.e. i = {0, 1, 2} */
  public Edge getEdge(int i)
  {
    if (i == 0)
    {
      return edge1;
    }
    else if (i == 1)
    {
      return edge2;
    }
    else if (i == 2)
    {
      return edge3;
    }
    return null;
  }

  /**
   * Returns the vertex that is neither argument. If the arguments are not both vertices, the
   * result is still one of the three nodes, never null.
   */
  public Node getNodeTripleTo(Node firstNode, Node secondNode)
  {
    Node result;
    if (node1.equals(firstNode))
    {
      if (node2.equals(secondNode))
        result = node3;
      else
        result = node2;
    }
    else if (node1.equals(secondNode))
    {
      if (node2.equals(firstNode))
        result = node3;
      else
        result = node2;
    }
    else
      result = node1;  
    return result;
  }

  /** @see #getNodeTripleTo(Node, Node) */
  public Node getAnotherNode(Node a, Node b)
  {
    return getNodeTripleTo(a, b);
  }
  
  /** Return the edge connecting nodes firstNode and secondNode */
  public Edge getEdge(Node firstNode, Node secondNode)
  {
    Edge result;
    if (edge1.connect(firstNode, secondNode))
      result = edge1;
    else if (edge2.connect(firstNode, secondNode))
      result = edge2;
    else if (edge3.connect(firstNode, secondNode))
      result = edge3;
    else
      result = null;
    return result; 
  }

  public void flip(Node node1, Node node2, Node node3,
                   Edge edge1, Edge edge2, Edge edge3) throws GraphException
  {
    this.set(node1, node2, node3, edge1, edge2, edge3);
  }
  
  /**
   * Nodes must be counterclockwise or collinear, otherwise GraphException is thrown and no field
   * changes.
   */
  public void set(Node node1, Node node2, Node node3,
                  Edge edge1, Edge edge2, Edge edge3) throws GraphException
  {
    if (!Triangle.isOnLeft(node1, node2, node3))
    {
      throw new GraphException("Currently specified triangle have not " +
                               "nodes in counterclockwise order.");
    }
    this.node1 = node1;
    this.node2 = node2;
    this.node3 = node3;
    this.edge1 = edge1;
    this.edge2 = edge2;
    this.edge3 = edge3;
  }

  
  /**
   * The method to find the center of Circumcircle using the general equation.
   */
  public Node oldGetCircumcircleCenter() throws GraphException
  {
    double c = Triangle.orientation(node1, node2, node3);
    // The tolerance only rejects near-zero or negative orientation, so clockwise triangles are
    // rejected too.
    if (c < 0.000000001D)
    {
      // This triangle is almost collinear, so the center cannot be computed
      throw new GraphException("Cannot calculate circumcircle center according" +
                               " to the almost collinear nodes.");
    }
    double ax = node1.getX();
    double bx = node2.getX();
    double cx = node3.getX();
    double ay = node1.getY();
    double by = node2.getY();
    double cy = node3.getY();

    double a2 = ax * ax + ay * ay;
    double b2 = bx * bx + by * by;
    double c2 = cx * cx + cy * cy;

    return new Node(
      0.5 * ( a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by) ) / c,    
      0.5 * ( a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax) ) / c);
  }
  
  /** 
   * Returns the Circumcircle center (x and y coordinates) of the given triangle.
   */
  public Node getCircumcircleCenter() throws GraphException
  {
    final double X1 = node1.getX();
    final double Y1 = node1.getY();
    final double X2 = node2.getX();
    final double Y2 = node2.getY();
    final double X3 = node3.getX();
    final double Y3 = node3.getY();
    double deltaX21 = X2 - X1;
    double deltaY21 = Y2 - Y1;
    double deltaX31 = X3 - X1;
    double deltaY31 = Y3 - Y1;
    // These are the right-hand sides of the perpendicular-bisector equations for the sides 1-2 and
    // 1-3.
    double delta25 = deltaX21*(X2+X1) + deltaY21*(Y2+Y1);
    double delta35 = deltaX31 *(X3+X1) + deltaY31*(Y3+Y1);
    double delta6 = 2d*(deltaX21*(Y3-Y2) - deltaY21*(X3-X2));
    // delta6 is twice the orientation, so clockwise input also throws, not only collinear input.
    if(delta6 < 0.000000001D){ // nodes are (almost) collinear
      throw new GraphException("Cannot calculate circumcircle center according" +
                               " to the almost collinear nodes.");
    }
    double xCentre = (deltaY31*delta25  - deltaY21*delta35) / delta6;
    double yCentre = (deltaX21*delta35  - deltaX31*delta25) / delta6;
    return new Node(xCentre, yCentre);
  }  

  /** Computes the area of the triangle. */
  public double getArea()
  {
    // Signed shoelace formula: positive for the counterclockwise nodes that set enforces.
    double area = 0D;
    area += node1.getX() * (node2.getY() - node3.getY());
    area += node2.getX() * (node3.getY() - node1.getY());
    area += node3.getX() * (node1.getY() - node2.getY());
    area *= 0.5D;
    return area;
  }

  /** Computes the length of the sum of 3 edges. */
  public double getCircumference()
  {
    return edge1.getLength() + edge2.getLength() + edge3.getLength();
  }

  
  /**
   * Nodes and edges are cloned separately, so shared nodes in the copy are no longer the same
   * objects as the endpoints of the cloned edges.
   */
  public Object clone()
  {
    Triangle newOne = (Triangle)super.clone();
    newOne.node1 = (Node)node1.clone();
    newOne.node2 = (Node)node2.clone();
    newOne.node3 = (Node)node3.clone();
    newOne.edge1 = (Edge)edge1.clone();
    newOne.edge2 = (Edge)edge2.clone();
    newOne.edge3 = (Edge)edge3.clone();
    return newOne;
  }
  
  
  public static void main(String[] args) throws GraphException
  {
    Node a = new Node( 0, 0);
    Node b = new Node( 1, 2);
    Node c = new Node( 0, 5);
    Node d = new Node( 0.5, 1.1);
    Triangle tri = new Triangle(a, b, c, null, null, null);
    System.out.println("circumcircleContains=" + tri.circumcircleContains(d));
    System.out.println("triangleContains=" + tri.contains(d));
    Node circumcircle = tri.getCircumcircleCenter();
    System.out.println("circumCircle center: x=" + circumcircle.getX() +
                       " y=" + circumcircle.getY());
  }
  
}
