package cz.zalvero.graph;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * The Delaunay triangulation of a cloud specified by {@link #addNode(Node)}.
 */
public class TriangulationDelaunay extends AbstractGraph implements Cloneable 
{
  /**
   * The bounding box for fictive nodes and edges which is used for setting of
   * fictivity of the triangles.
   */
  private Rectangle2D fictiveBounds;

  public TriangulationDelaunay() throws GraphException
  {
    this(null);
  }
  
  public TriangulationDelaunay(Rectangle2D fictiveBounds) throws GraphException
  {
    this.fictiveBounds = fictiveBounds;
    if (fictiveBounds != null)
      createFictiveBounds();
  }

  /**
   * Creates a new <code>TriangulationDelaunay</code> object with the
   * rectangular bounds of fictive nodes specified by the
   * <code>x, y, width, height</code> parameters.
   * It is equivalent to the following method call:
   * <code>TriangulationDelaunay(new Rectangle2D.Double(x, y, width, height));</code>
   * @param x The x coordinate of the rectangle's upper-left corner.
   * @param y The y coordinate of the rectangle's upper-left corner.
   * @param width Rectangle width.
   * @param height Rectangle height.
   */
  public TriangulationDelaunay(double x, double y, double width, double height) throws GraphException
  {
    this(new Rectangle2D.Double(x, y, width, height));
  }
  
  
  public Rectangle2D getFictiveBounds()
  {
    return fictiveBounds;
  }
  
  
  /** Adds a new node and retriangulates the triangle containing it. */
  public void addNode(Node node) throws GraphException
  {
    // With bounds, a node outside the box is rejected because no triangle would contain it.
    if ( (fictiveBounds != null) && !fictiveBounds.contains(node.getX(),node.getY()) )
    {
      throw new GraphException("Coordinates are outside of fictive bounding box.");
    }
    // The node is registered only once a triangle containing it is found.
    Triangle activeTriangle = getTriangleContaining(node);
    if (activeTriangle == null)
    {
      throw new GraphException("Cannot find triangle which contains the " +
                               "currently added node.");
    }
    super.addNode(node);
    // Splitting first and removing afterwards is required: split replaces this triangle in the
    // edge references, and removing it earlier would leave nothing to replace.
    activeTriangle.split(node, this);
    removeCell(activeTriangle);
  }
  
  
  /**
   * Set the fictivity of this triangulation's cells according to the specified
   * input sufficiently large shape. The main use for this method is as follows:
   * at first, create the triangulation class with its fictive bounding box,
   * add some nodes and then call this method with the approximate shape of the
   * real nodes region. 
   */
  public void setFictivity(Shape shape)
  {
    // Marks a triangle fictive when its isocenter lies outside the shape; the result replaces any
    // earlier flag.
    for (int i = 0; i < getCellCount(); i++)
    {
      Triangle tri = (Triangle)getCell(i);
      Node center = tri.getIsoCenter();
      tri.setFictive( !shape.contains(center.getX(), center.getY()) );
    }
  }
  
  /** Find the triangle which contains the specified point. */
  public Triangle getTriangleContaining(Node node)
  {
    boolean found = false;
    Triangle result = null;
    // Linear scan, so each insertion costs time proportional to the cell count.
    for (int i = 0; i < getCellCount() && !found; i++)
    {
      result = (Triangle)getCell(i);
      found = result.contains(node);
    }
    if (!found)
    {
      result = null;
    }
    return result;
  }

  
  /**
   * Creates the fictive corner nodes, the edges and the two initial triangles
   * covering the fictive bounding box.
   */
  protected void createFictiveBounds() throws GraphException
  {
    final double x0 = fictiveBounds.getX();
    final double y0 = fictiveBounds.getY();
    final double width = fictiveBounds.getWidth();
    final double height = fictiveBounds.getHeight();
    Node node0 = new Node(x0, y0, true);
    Node node1 = new Node(x0+width, y0, true);
    Node node2 = new Node(x0+width, y0+height, true);
    Node node3 = new Node(x0, y0+height, true);
    super.addNode(node0);
    super.addNode(node1);
    super.addNode(node2);
    super.addNode(node3);
    Edge edge0 = new Edge(node0, node1);
    Edge edge1 = new Edge(node1, node2);
    Edge edge2 = new Edge(node2, node3);
    Edge edge3 = new Edge(node3, node0);
    Edge diagonal = new Edge(node0, node2);
    addEdge(edge0);
    addEdge(edge1);
    addEdge(edge2);
    addEdge(edge3);
    addEdge(diagonal);
    Triangle triangle012 = new Triangle(node0, node1, node2, edge0, edge1, diagonal);
    Triangle triangle203 = new Triangle(node2, node3, node0, edge2, edge3, diagonal);
    addCell(triangle012);
    addCell(triangle203);
    edge0.setCells(triangle012, null);
    edge1.setCells(triangle012, null);
    edge2.setCells(triangle203, null);
    edge3.setCells(triangle203, null);
    diagonal.setCells(triangle203, triangle012);    
  }  
  
  /** Triangulate input rectangle 'n' x 'n' */ 
  public static void triangulateSquare(TriangulationDelaunay triangulation, int n, double coeff) throws Exception
  {
    Random random = new Random(0);
    for (int i = 1; i <= n; i++)
    {
      for (int j = 1; j <= n; j++)
      {
        // Border points stay on the exact grid; inner points are jittered by up to half of coeff
        // on each axis. A fixed seed makes runs repeatable.
        boolean onAnyEdge = (i == 1) || (i == n) || (j == 1) || (j == n);
        double x = i;
        double y = j;
        if (!onAnyEdge)
        {
          x += coeff * (random.nextDouble() - 0.5D);
          y += coeff * (random.nextDouble() - 0.5D);
        }
        // Divided by n, so the points fall in (0, 1], inside the fictive box from -1 to 2.
        triangulation.addNode(new Node(x/n, y/n, false));
      }
    }
  }

  /** Triangulate input rectangle 'n' x 'n' within the fixed fictive bounding box. */
  public static TriangulationDelaunay triangulateSquare(int n, double coeff) throws Exception
  {
    TriangulationDelaunay result = new TriangulationDelaunay(-1,-1,3,3);
    triangulateSquare(result, n, coeff);
    return result;
  }
  
  
  /** Returns the period for rectangle 'n' x 'n' triangulation in seconds. */
  public static double triangulationPeriod(TriangulationDelaunay triangulation, int n, double coeff)  throws Exception
  {
    long start = System.currentTimeMillis();
    triangulateSquare(triangulation, n, coeff);
    long end = System.currentTimeMillis();
    long period = end - start;
    // Millisecond clock, so short runs round to 0 s.
    return 0.001D * period; // in s
  }


  /** Save square triangulation with size 'n' x n to the files */
  public static void saveTriangulatedSquare(int n, double coeff) throws Exception
  {
    TriangulationDelaunay triangulation = new TriangulationDelaunay(-1,-1,3,3);
    
    
    System.out.println("Finished in " + triangulationPeriod(triangulation, n, coeff) + " s");
    System.out.println(triangulation);
    Saver.saveTo("triangulation.txt", "TXT", triangulation);
    Saver.saveTo("triangulation.xml", "XML", triangulation);
    Saver.saveToEPS("triangulation.eps", triangulation, 0.002D, Color.BLACK, true, 160);
    
    VoronoiTessellation tessellation = new VoronoiTessellation(triangulation);
    tessellation.create();

    Saver.saveTo("tessellation.txt", "TXT", tessellation);
    Saver.saveToEPS("tessellation.eps", tessellation, 0.002D, Color.BLACK, true, 160);
    
    Saver.saveToEPS("composition.eps", triangulation, tessellation, 0.002D, Color.LIGHT_GRAY, Color.BLACK, true, false, 160);
  }


  public static void periodTest(int maxSize) throws Exception
  {
    System.out.println("size\ttriangulationPeriod[s]");
    for (int i = 2; i <= maxSize; i++)
    {
      TriangulationDelaunay triangulation = new TriangulationDelaunay(-1,-1,3,3);
      System.out.println(i + "\t" + triangulationPeriod(triangulation, i, 0.8D));
    }
  }

  public static void simplestTest() throws Exception
  {
    TriangulationDelaunay triangulation = new TriangulationDelaunay(-1,-1,3,3);
    triangulation.addNode(new Node(0, 0.5D));
    Saver.saveTo("triangulation.txt", "TXT", triangulation);
    Saver.saveToEPS("triangulation.eps", triangulation, 0.002D, Color.BLACK, true, 160);
    
    VoronoiTessellation tessellation = new VoronoiTessellation(triangulation);
    tessellation.create();

    Saver.saveTo("tessellation.txt", "TXT", tessellation);
    Saver.saveToEPS("tessellation.eps", tessellation, 0.002D, Color.BLACK, true, 160);
    
    Saver.saveToEPS("composition.eps", triangulation, tessellation, 0.002D, Color.LIGHT_GRAY, Color.BLACK, true, false, 160);
    

    System.out.println(triangulation.getSurrounding(triangulation.getCell(0)).size());
  }
  
  
  public Object clone()
  {
    TriangulationDelaunay newOne = (TriangulationDelaunay)super.clone();
    if (fictiveBounds != null)
      newOne.fictiveBounds = (Rectangle2D)fictiveBounds.clone();
    return newOne;
  }
  
  
  public static void main(String[] args) throws Exception
  {
    simplestTest();
  }

  
  
}
