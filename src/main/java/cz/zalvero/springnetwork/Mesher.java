package cz.zalvero.springnetwork;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.AbstractCell;
import cz.zalvero.graph.Cell;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.Saver;
import cz.zalvero.graph.TriangulationDelaunay;
import cz.zalvero.graph.VoronoiTessellation;
import cz.zalvero.spatialdistribution.Template;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code>Mesher</code> is special purpose representation of the nodal-spring model
 * for generation of the Voronoi tesselation elements and Delaunay triangulation elements.
 * Since the representation iteself contains only nodes and spring elements only,
 * this class adds the Delaunay triangulation and Voronoi tesselation which are necessary
 * for mesh-based numerical methods. 
 */
public class Mesher extends SpringNetwork {
	/**
	 * The correction coefficient.
	 */
	private double correctionCoefficient = 2.0;
	
	/** The corresponding Delaunay triangulation. */
	private TriangulationDelaunay triangulation;
	
	/** The corresponding Voronoi tesselation.*/
	private VoronoiTessellation tesselation;
	
	/** The hash map of boundary nodes and corresponding boundary lines.*/
	private HashMap<Node, Line2D> boundaryNodes = new HashMap<Node, Line2D>();
	
	/** The hash map of corner nodes and indexes of the corresponding domain corner points in the template.*/
	private HashMap<Node, Integer> cornerNodes = new HashMap<Node, Integer>();
	
	/**
	 * Creates the mesher for the specified spring network template.
	 * @param template The spring network template.
	 */
	public Mesher(Template template) {
		super(template);
	}
	
	/**
	 * Returns collective index of the specified nodal element among the triangulation nodes and the mass points
	 * of this network. This returns the index of the node available as <code>triangulation.getNode(i)</code>
	 * if the triangulation contains it. Otherwise, for a mass point of this network, it returns
	 * <code>index + triangulation.getNodeCount()</code> where <code>index</code> is the index of the mass point
	 * in this network. If the node is found nowhere, -1 is returned.
	 * 
	 * @param node The node to which the collective index should be obtained.
	 * @return The collective index of the specified node.
	 */
	public int globalIndexOf(Node node) {
		// The triangulation is consulted first, so a node it holds keeps its triangulation index
		// even when it is also a mass point; mass point indexes are shifted past all triangulation
		// nodes to keep the two ranges apart. Calling this before mesh() fails because the
		// triangulation is still null.
		int index = triangulation.getIndexOf(node);
		if (node instanceof MassPoint && index == -1) {
			index = indexOf((MassPoint)node);
			if (index != -1) {
				// Example: with 120 triangulation nodes, the mass point at index 5 gets collective
				// index 125.
				index += triangulation.getNodeCount();
			}
		}
		return index;
	}
	
	/**
	 * Creates the mesh (both triangulation and tesselation) using defaultly adjusted parameters.
	 * @throws GraphException
	 * @throws IOException
	 */
	public void mesh() throws GraphException, IOException {
		mesh(false);
	}
	
	/**
	 * Creates the mesh (both triangulation and tesselation) using specified parameters.
	 * @param signOrphans Whether the orphan nodes should be searched and signed as fictive.
	 * @throws GraphException
	 * @throws IOException
	 */
	public void mesh(boolean signOrphans) throws GraphException, IOException {
		long startTime = System.currentTimeMillis();
		
		Rectangle2D domainBounds = getTemplate().getDomain().getBounds2D();
		System.out.println(domainBounds);
		// The super rectangle starts one domain width and height before the domain origin and
		// spans three times the domain size, so the domain sits in its middle third. For bounds
		// (0, 0, 10, 4) this gives (-10, -4, 30, 12).
		double superX = domainBounds.getX() - domainBounds.getWidth();
		double superY = domainBounds.getY() - domainBounds.getHeight();
		double superWidth = 3.0 * domainBounds.getWidth();
		double superHeight = 3.0 * domainBounds.getHeight();
		
		
		// Every node added later, including the reflected ones, must fall inside this rectangle.
		triangulation = new TriangulationDelaunay(superX, superY, superWidth, superHeight);
		
		System.out.println("Adding nodes and triangulating...");
		for (int i = 0; i < getNodeCount(); i++) {
			Node node = getNode(i);
			triangulation.addNode(node);
		}
		
		// Orphans must be signed before boundary search, because boundary nodes are defined by
		// adjacency to fictive nodes.
		if (signOrphans) {
			System.out.println("Searching and signing orphan nodes...");
			findOrphanNodes();
		}
		
		System.out.println("Searching boundary and corner nodes...");
		// Corner detection picks among boundary nodes, so findBoundaryNodes must run first.
		findBoundaryNodes();
		findCornerNodes();
		
		// Boundary nodes are written with one tab, corner nodes with two and all triangulation
		// nodes with three, so the separator tells the three groups apart. The file is overwritten
		// in the working directory on every call.
		PrintWriter output = new PrintWriter("boundary.txt");
		for (Node boundaryNode : boundaryNodes.keySet()) {
			output.println(boundaryNode.getX() + "\t" + boundaryNode.getY());
		} 
		for (Node cornerNode : cornerNodes.keySet()) {
			output.println(cornerNode.getX() + "\t\t" + cornerNode.getY());
		}
		for (int i = 0; i < triangulation.getNodeCount(); i++) {
			output.println(triangulation.getNode(i).getX() + "\t\t\t" + triangulation.getNode(i).getY());
		}
		output.close();
		
		// Reflection needs the boundary lines and corner indexes found above and must finish
		// before the tessellation is built from the triangulation.
		reflectBoundaryNodes(getTemplate().getMargin());
		// Corner nodes are skipped by reflectBoundaryNodes and get their reflections only here.
		reflectCornerNodes(getTemplate().getMargin());
		
		System.out.println("Creating tesselation...");
		tesselation = new VoronoiTessellation(triangulation);
		
		tesselation.create();
		
		System.out.println("Correction of tesselation elements fictivity...");
		// Runs after create() so the tessellation cells and their centers exist.
		correctTesselationNodesFictivity();
		
		
		long endTime = System.currentTimeMillis();
		System.out.println("Duration: " + (endTime - startTime) + " ms");
	}

	/**
	 * Performes the reflection (creates and inserts fictive nodes) of boundary nodes according to the template margin.
	 * @param margin The simply connected polygon representing the template margin.
	 * @throws GraphException
	 */
	protected void reflectBoundaryNodes(Polygon2D margin) throws GraphException {
		
		int reflectedNodeCount = 0;
		for (Node boundaryNode : boundaryNodes.keySet()) {
			// Corner nodes are reflected separately, across two lines, in reflectCornerNodes.
			if (cornerNodes.containsKey(boundaryNode)) {
				continue;
			}
			
			Line2D boundaryLine = boundaryNodes.get(boundaryNode);
			Node reflectedNode = getReflectionNode(margin, boundaryNode, new cz.zalvero.geom.Line2D(boundaryLine));
			
			// A reflection landing inside the margin is not added, so only nodes outside the
			// margin enter the triangulation here; a node on the margin is its own reflection.
			if (reflectedNode.isFictive() && reflectedNode.distanceTo(boundaryNode) > 0) {
				triangulation.addNode(reflectedNode);
				reflectedNodeCount++;
			}
		}
		System.out.println("\t" + reflectedNodeCount + " boundary nodes reflected.");
	}
	
	/**
	 * Creates a reflection nodal element related to the specified node and the specified reflection.
	 * @param margin The polygon representing the template margin under which should be determined whether new node is fictive or not.
	 * @param node The reflected node.
	 * @param line The line of reflection related to which the returned node is mirrored.
	 * @return The newly created node.
	 * @throws GraphException
	 */
	public Node getReflectionNode(Polygon2D margin, Node node, cz.zalvero.geom.Line2D line) throws GraphException {
		Point2D reflectionPoint = line.createReflection(node.getX(), node.getY());
		double reflectionX = reflectionPoint.getX();
		double reflectionY = reflectionPoint.getY();
		// Fictivity is decided only by whether the mirrored point lies outside the margin polygon.
		boolean isFictive = !margin.contains(reflectionX, reflectionY);
		
		return new Node(reflectionX, reflectionY, isFictive);
	}
	
	/**
	 * Performes the reflection (creates and inserts fictive nodes) of corner nodes according to the template margin.
	 * @param margin The simply connected polygon representing the template margin.
	 * @throws GraphException
	 */
	protected void reflectCornerNodes(Polygon2D margin) throws GraphException {
		Point2D[] points = margin.getPoints();
		int pointsCount = points.length;
		
		for (Node cornerNode : cornerNodes.keySet()) {
			int index = cornerNodes.get(cornerNode).intValue();
			
			// Neighbour indexes wrap around, so corner 0 pairs with the last point and the last
			// corner pairs with point 0.
			int indexBefore = index - 1; // Index before.
			int indexAfter = index + 1; // Index after.
			if (indexBefore < 0) {
				indexBefore = pointsCount - 1; // Rotating at the end.
			}
			if (indexAfter > pointsCount - 1) {
				indexAfter = 0; // Rotating at the beginning.
			}
			
			Point2D cornerPoint = points[index];
			Point2D pointBefore = points[indexBefore];
			Point2D pointAfter = points[indexAfter];
			
			Line2D boundaryLine = boundaryNodes.get(cornerNode);
			
			cz.zalvero.geom.Line2D mainLine = new cz.zalvero.geom.Line2D(boundaryLine);
			cz.zalvero.geom.Line2D secondaryLine = null;
			// Coordinates are compared exactly, so the stored boundary line must share its end
			// points with the margin polygon vertices bit for bit. If neither end matches, the
			// corner cannot be reflected and is skipped.
			if (mainLine.getX1() == pointBefore.getX() && mainLine.getY1() == pointBefore.getY()) {
				secondaryLine = new cz.zalvero.geom.Line2D(cornerPoint, pointAfter); // Secondary line runs to the next corner.
			} else if (mainLine.getX2() == pointAfter.getX() && mainLine.getY2() == pointAfter.getY()) {
				secondaryLine = new cz.zalvero.geom.Line2D(pointBefore, cornerPoint); // Secondary line runs from the previous corner.
			} else {
				System.out.println("Warning: bad secondary reflection line!");
				continue;
			}
			
			Node reflectedNode1 = getReflectionNode(margin, cornerNode, mainLine);
			Node reflectedNode2 = getReflectionNode(margin, cornerNode, secondaryLine);
			// The third node is the first reflection mirrored again across the secondary line, the
			// point diagonally opposite the corner node.
			Node reflectedNode3 = getReflectionNode(margin, reflectedNode1, secondaryLine);
			
			// Convex or concave corner.
			if (isConvexCorner(reflectedNode1, reflectedNode2, reflectedNode3)) {
				// Only the two single reflections are added for a convex corner; the third node is
				// used only for classification.
				triangulation.addNode(reflectedNode1);
				triangulation.addNode(reflectedNode2);
			} else if (isConcaveCorner(reflectedNode1, reflectedNode2, reflectedNode3)) {
				// Do nothing.
			} else {
				System.out.println("Warning: bad corner node reflection (probably too big mesh characteristic length)!");
			}			
		}	
	}
	
	/**
	 * Indicates whether the nodal configuration which has just been reflected 
	 * corresponds to the <i>convex</i> corner or not.
	 * @param reflectedNode1 The main reflected node.
	 * @param reflectedNode2 The reflected node through the secondary reflection line.
	 * @param reflectedNode3 The reflected node to the reflected node 1 through the secondary reflection line.
	 * @return Whether the nodal configuration corresponds to the convex corner or not.
	 */
	protected boolean isConvexCorner(Node reflectedNode1, Node reflectedNode2, Node reflectedNode3) {
		// All three mirrored points outside the margin mark a convex corner.
		return reflectedNode1.isFictive() && reflectedNode2.isFictive() && reflectedNode3.isFictive(); 
	}
	
	/**
	 * Indicates whether the nodal configuration which has just been reflected 
	 * corresponds to the <i>concave</i> corner or not.
	 * @param reflectedNode1 The main reflected node.
	 * @param reflectedNode2 The reflected node through the secondary reflection line.
	 * @param reflectedNode3 The reflected node to the reflected node 1 through the secondary reflection line.
	 * @return Whether the nodal configuration corresponds to the concave corner or not.
	 */
	protected boolean isConcaveCorner(Node reflectedNode1, Node reflectedNode2, Node reflectedNode3) {
		// Exactly one of the three mirrored points outside the margin marks a concave corner; any
		// other pattern is reported as a bad reflection.
		return (reflectedNode1.isFictive() && !reflectedNode2.isFictive() && !reflectedNode3.isFictive()) ||
				(!reflectedNode1.isFictive() && reflectedNode2.isFictive() && !reflectedNode3.isFictive()) ||
				(!reflectedNode1.isFictive() && !reflectedNode2.isFictive() && reflectedNode3.isFictive()); 
	}
	
	/**
	 * Searches for the <i>orphan</i> nodes for triangulation and re-signes them as fictive (i.e. sets the value of <code>isFictive</code>
	 * to <code>true</code>).
	 * The non-fictive nodes with at most one edge leading to a non-fictive node are considered as such nodes.
	 * The search is repeated until no new orphan is found.
	 * @throws GraphException
	 */
	protected void findOrphanNodes() throws GraphException {
		int orphanCount = 0;
		
		int pass = 0;
		int localOrphanCount;
		// Signing one orphan can leave its neighbours with too few non-fictive edges, so passes
		// repeat until a pass signs nothing. Each pass signs at least one node or ends, so the
		// loop stops after at most as many passes as there are non-fictive nodes.
		do {
			localOrphanCount = 0;
			for (int i = 0; i < triangulation.getNodeCount(); i++) {
				Node node = triangulation.getNode(i);
				
				// Do not modify fictive nodes.
				if (node.isFictive()) {
					continue;
				}
				
				Edge[] edges = triangulation.getEdges(node);
				int aliveEdgeCount = 0;
				for (Edge edge : edges) {
					if (!edge.getNodeDualTo(node).isFictive()) {
						aliveEdgeCount++;
					}
				}
				
				// A node with zero or one edge to a non-fictive node is signed as fictive and
				// counts as an orphan.
				if (aliveEdgeCount <= 1) {
					node.setFictive(true);
					localOrphanCount++;
				}
			}
			
			System.out.println("\t" + pass + "\tLocal orphans: " + localOrphanCount);
			
			orphanCount += localOrphanCount;
			pass++;
		} 
		while (localOrphanCount > 0);
		
		
		System.out.println("\tSigned orphans: " + orphanCount);
	}
	
	/**
	 * Searches for the <i>boundary</i> nodes for triangulation (i.e. non-fictive nodes
	 * adjacent to fictive ones) and stores the corresponding shortest line
	 * onto the template margin for each of them.
	 *  
	 * @throws GraphException
	 */
	protected void findBoundaryNodes() throws GraphException {
		Polygon2D margin = getTemplate().getMargin();
		
		this.boundaryNodes.clear();
		
		for (int i = 0; i < triangulation.getNodeCount(); i++) {
			Node node = triangulation.getNode(i);
			
			// Process only fictive nodes.
			if (!node.isFictive()) {
				continue;
			}
			
			Edge[] edges = triangulation.getEdges(node);
			for (Edge edge : edges) {
				Node nodeDualTo = edge.getNodeDualTo(node);
				// Every non-fictive neighbour of a fictive node becomes a boundary node. A node
				// reached from several fictive nodes is stored once; its line is recomputed each
				// time with the same result.
				if (!nodeDualTo.isFictive()) { // If some edge dual to fictive node is fictive there is no boundary.
					Line2D.Double line = new Line2D.Double();
					// The distance result is ignored; the call is used only to fill line with the
					// nearest margin segment.
					margin.ptDistSq(nodeDualTo.getX(), nodeDualTo.getY(), line);
					boundaryNodes.put(nodeDualTo, line);
				}
			}
		}
		
		System.out.println("\tBoundary nodes: " + boundaryNodes.size());
	}

	/**
	 * Detects which boundary nodes of triangulation correspond the the template
	 * margin corners.
	 * 
	 * The search is based on finding the boundary nodes that are the most 
	 * proximal to the given corners of the margin. The recognition based on 
	 * "the most proximal node" (in the Euclidean sense) may be risky if the
	 * corners are too close to each other compared to the characteristic
	 * distance of the template.
	 */
	protected void findCornerNodes() {
		this.cornerNodes.clear();
		
		Polygon2D margin = getTemplate().getMargin();
		Point2D[] cornerPoints = margin.getPoints();
		for (int i = 0; i < cornerPoints.length; i++) {
			// If two corners share the same nearest node, the later corner index overwrites the
			// earlier one, so the map can hold fewer entries than the margin has points. With no
			// boundary nodes a null key is stored.
			Node cornerNode = getNearestBoundaryNode(cornerPoints[i]);
			cornerNodes.put(cornerNode, i);
		}
		
		System.out.println("\tCorner nodes: " + cornerNodes.size());
	}
	
	/**
	 * Seeks for the nearest boundary node to the specified point.
	 * @param x The x coordinate of the point for which the nearest boundary node should be searched.
	 * @param y The y coordinate of the point for which the nearest boundary node should be searched.
	 * @return The nearest boundary node to the specified point searched among the boundary nodes.
	 */
	public Node getNearestBoundaryNode(double x, double y) {
		Node resultNode = null;
		double minDistance = 0;
		
		for (Node candidateNode : boundaryNodes.keySet()) {
			double candidateDistance = candidateNode.distanceTo(x, y);
			// A strict comparison keeps the first candidate met on ties, and with no boundary
			// nodes null is returned.
			if (resultNode == null || candidateDistance < minDistance) {
				minDistance = candidateDistance;
				resultNode = candidateNode;
			}
		}
		
		return resultNode;
	}
	
	/**
	 * Seeks for the nearest boundary node to the specified point.
	 * @param point The point for which the nearest boundary node should be searched.
	 * @return The nearest boundary node to the specified point searched among the boundary nodes.
	 */
	public Node getNearestBoundaryNode(Point2D point) {
		return getNearestBoundaryNode(point.getX(), point.getY());
	}

	/**
	 * Removes the waste nodal elements, i.e. the fictive nodes themselves and 
	 * their incidental spring element elements from both triangulation and tesselation.
	 * When calling this method, there must be no further use of methods that considerably 
	 * depend on the topology of triangulation or tesselation!
	 * 
	 * @param removeOrphans Whether orphan edges should be removed.
	 */
	public void removeWasteElements(boolean removeOrphans) {
		// Orphan edges are removed only after fictive elements, since removing fictive nodes is
		// what leaves such edges behind.
		triangulation.removeFictiveElements();
		if (removeOrphans) {
			triangulation.removeOrphanEdges();
		}
		
		tesselation.removeFictiveElements();
		if (removeOrphans) {
			tesselation.removeOrphanEdges();
		}
	}
	
	/**
	 * Corrects the fictivity of nodal element that depends on the fictvity of 
	 * nodes correspondent to dual Delaunay triangulation elements.
	 */
	protected void correctTesselationNodesFictivity() {
		for (int i = 0; i < tesselation.getCellCount(); i++) {
			AbstractCell cell = tesselation.getCell(i);
			Cell tesselationCell = (Cell)cell;
			// A cell with a non-fictive center forces all of its nodes to non-fictive; cells with
			// fictive centers leave their nodes unchanged, so one non-fictive neighbour is enough.
			if (!tesselationCell.getCenter().isFictive()) {
				for (int j = 0; j < cell.getNodeCount(); j++) {
					cell.getNode(j).setFictive(false);
				}
			}
		}
	}
	
	/**
	 * Saves the Delaunay triangulation, the Voronoi tesselation and the corresponding graphical composition 
	 * of both of them into the three different EPS files.
	 * Graphical composition is performed first by painting the tesselation and then by painting the corresponding
	 * triangulation.
	 * 
	 * @param filePrefix The prefix that will be used for names of recently saved EPS files. For example, "myTest-" will be used
	 * for names "myTest-triangulation.eps", "myTest-tesselation.eps" and "myTest-composition.eps".
	 * @throws IOException 
	 */
	protected void saveToEPS(String filePrefix) throws IOException {
		boolean doColorFictiveElements = false;
		
		Saver.saveToEPS(filePrefix + "triangulation.eps", triangulation, 4e-4, Color.BLACK, doColorFictiveElements, 0);
		Saver.saveToEPS(filePrefix + "tesselation.eps", tesselation, 4e-4, Color.BLACK, doColorFictiveElements, 0);
		
		Saver.saveToEPS(filePrefix + "composition.eps", tesselation, triangulation, 4e-4, Color.BLACK, Color.WHITE, true, false, 0);
	}

	/**
	 * @return The correction coefficient.
	 */
	public double getCorrectionCoefficient() {
		return correctionCoefficient;
	}

	/**
	 * @return The corresponding Delaunay triangulation.
	 */
	public TriangulationDelaunay getTriangulation() {
		return triangulation;
	}

	/**
	 * @return The corresponding Voronoi tesselation.
	 */
	public VoronoiTessellation getTesselation() {
		return tesselation;
	}
	
	/**
	 * @return The array of corner nodes.
	 */
	public Node[] getCornerNodes() {
		return cornerNodes.keySet().toArray(new Node[0]);
	}
	
	/**
	 * @return The array of boundary nodes.
	 */
	public Node[] getBoundaryNodes() {
		return boundaryNodes.keySet().toArray(new Node[0]);
	}
	
	/**
	 * Returns the boundary node that is projection of the corner with the given index
	 * in the polygon that represents the template margin.
	 * If no corner nodes have been found yet or if the given index is out of bounds, the
	 * null is returned instead of corresponding corner node.
	 * @param index The index of the margin corner in the template.
	 * @return The boundary node that is projection of the corner with the given index
	 * in the polygon that represents the template margin.
	 */
	public Node getCornerNode(int index) {
		// A linear search over the map, returning null when no corner has the given index.
		Node resultNode = null;
		Iterator<Node> cornerNodeIterator = cornerNodes.keySet().iterator();
		while (cornerNodeIterator.hasNext()) {
			Node candidateNode = cornerNodeIterator.next();
			Integer candidateIndex = cornerNodes.get(candidateNode);
			if (index == candidateIndex.intValue()) {
				resultNode = candidateNode;
				break;
			}
		}
		return resultNode;
	}
	
	/**
	 * Returns the boundary nodes whose projection line equals the margin line
	 * with the given index. 
	 * @param index The index of the line in the template margin.
	 * @return The boundary nodes belonging to the given margin line.
	 */
	public Node[] getBoundaryNodes(int index) {
		Line2D boundaryLine = getTemplate().getMargin().getLines()[index];
		double x1 = boundaryLine.getX1();
		double y1 = boundaryLine.getY1();
		double x2 = boundaryLine.getX2();
		double y2 = boundaryLine.getY2();
		
		ArrayList<Node> result = new ArrayList<Node>();
		for (Node boundaryNode : getBoundaryNodes()) {
			Line2D projectionLine = boundaryNodes.get(boundaryNode);
			double px1 = projectionLine.getX1();
			double py1 = projectionLine.getY1();
			double px2 = projectionLine.getX2();
			double py2 = projectionLine.getY2();
			
			// Node lines are matched by exact end-point equality, which holds because they are
			// filled from the same margin segments.
			if (x1 == px1 && y1 == py1 && x2 == px2 && y2 == py2) {
				result.add(boundaryNode);
			}
		}
		
		return result.toArray(new Node[0]);
	}
}
