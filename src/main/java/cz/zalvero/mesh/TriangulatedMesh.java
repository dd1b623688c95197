package cz.zalvero.mesh;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.TriangulationDelaunay;
import cz.zalvero.spatialdistribution.PointDistributor;
import cz.zalvero.spatialdistribution.Template;
import cz.zalvero.springnetwork.MassPoint;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Mesh built as a Delaunay triangulation of the generated nodes, with boundary nodes found and
 * mirrored across the domain margin so that the elements near the margin are well shaped.
 */
public class TriangulatedMesh extends Mesh {

	/** Delaunay triangulation. */
	protected TriangulationDelaunay triangulation;

	/** Boundary nodes, each with the nearest segment of the domain margin. */
	private HashMap<Node, Line2D> boundaryNodes =
		new HashMap<Node, Line2D>();

	/**
	 * Nodes located in the corners - for each node the index of the
	 * corresponding margin vertex is held.
	 */
	private HashMap<Node, Integer> cornerNodes =
		new HashMap<Node, Integer>();

	public TriangulatedMesh(Template domain) {

		super(domain);
	}

	public void generate(boolean reflect, boolean clip, boolean optimize,
			PointDistributor nodesGen) throws GraphException {

		super.generate(reflect, clip, optimize, nodesGen);

		boolean orphansOut = true;
		// The third argument of mesh() is the orphan search flag, so the optimize flag never
		// reaches it; optimization is applied only at the end.
		this.mesh(reflect, clip, orphansOut);

		// Orphan edges are removed together with fictive elements because the orphan search above
		// marked more nodes fictive.
		removeWasteElements(orphansOut);

		if (optimize) {

			optimize(triangulation);
		}
	}

	/**
	 * Creates mesh with reflections of boundary nodes and with removing nodes
	 * outside of the domain margin, without searching orphan nodes.
	 * @throws GraphException When mesh generation failed.
	 */
	public void mesh() throws GraphException {
		mesh(true, true, false);
	}

	/**
	 * Create triangulation for set of nodes and search boundary nodes
	 * @param reflect If <code>true</code>, boundary and corner nodes will be
	 * reflected.
	 * @param clip If <code>true</code>, nodes outside the domain margin will
	 * not be added.
	 * @param orphanNodes If <code>true</code>, orphan nodes will be searched
	 * and signed as fictive.
	 * @throws GraphException When mesh generation failed.
	 */
	public void mesh(boolean reflect, boolean clip, boolean orphanNodes)
	throws GraphException {

		// The triangulation box spans three times the domain bounds, centred on it, so that
		// reflected nodes outside the margin still fall inside it.
		Template spatDomain = getTemplate();
		Rectangle2D box = spatDomain.getDomain().getBounds2D();

		//hranice domeny
		Polygon2D domainMargin = spatDomain.getMargin();

		double x = box.getX();
		double y = box.getY();
		double width = box.getWidth();
		double height = box.getHeight();

		// triangulace pokryva trojnasobek rozmeru domeny
		triangulation = new TriangulationDelaunay(
				x - width,
				y - height,
				3 * width,
				3 * height);

		System.out.println("Adding nodes and triangulating...");

		for (int i = 0; i < getNodeCount(); i++) {

			Node node = getNode(i);

			boolean add = true;
			if (clip) {

				// With clipping off, every node is triangulated, including those outside the
				// margin.
				add = domainMargin.contains(node.getX(), node.getY());
			}

			if (add) {

				triangulation.addNode(node);
			}
		}

		if (orphanNodes) {

			System.out.println("Searching and signing orphan nodes...");
			// Orphans are marked before the boundary search so that they are not taken as boundary
			// nodes.
			findOrphanNodes();
		}

		System.out.println("Searching boundary and corner nodes...");

		// Boundary nodes must be known before corner nodes, which are picked from them, and both
		// before reflection.
		findBoundary();
		findCornerNodes();

		if (reflect) {

			System.out.println(
			"Making reflexion of boundary and corner nodes...");

			reflectBoundaryNodes(domainMargin);
			reflectCornerNodes(domainMargin);
		}
	}

	/**
	 * Repeatedly signs as fictive the non-fictive nodes which have at most one
	 * non-fictive neighbour, until no such node is left.
	 * @throws GraphException When the search failed.
	 */
	protected void findOrphanNodes() throws GraphException {

		boolean inner;
		Edge[] nodeEdges;
		int valence;
		int orphans;
		int totalOrphans = 0;
		int pass = 0;
		// One pass can turn a neighbour into an orphan, so passes repeat until one marks nothing.
		do {

			orphans = 0;
			for (int i = 0; i < triangulation.getNodeCount(); i++) {

				Node n = triangulation.getNode(i);

				// spocita se kolik hran uzlu vede do nefiktivniho uzlu
				if (!n.isFictive()) {

					nodeEdges = triangulation.getEdges(n);

					valence = 0;

					for (Edge e : nodeEdges) {

						if (!e.getNodeDualTo(n).isFictive()) {

							valence++;
						}
					}

					// Nodes with zero or one non-fictive neighbour cannot form a triangle with
					// real nodes.
					if (valence <= 1) {

						n.setFictive(true);
						orphans++;
					}
				}
			}

			System.out.println("\t" + pass + "\tLocal orphans: " + orphans);
			totalOrphans += orphans;
			pass++;
		} while (orphans > 0);

		System.out.println("\tSigned orphans: " + totalOrphans);
	}

	/**
	 * Creates boundary nodes list - primary boundary nodes are non-fictive
	 * nodes of edges crossing the domain margin, secondary boundary nodes are
	 * their neighbours.
	 * @throws GraphException If boundary search expriences inconsistencies.
	 */
	protected void findBoundary() throws GraphException {

		// Cleared so that a repeated call does not keep nodes from an earlier triangulation.
		boundaryNodes.clear();

		findPrimaryBoundaryNodes();
		findSecondaryBoundaryNodes();

		System.out.println("\tBoundary nodes: " + boundaryNodes.size());
	}

	protected void findPrimaryBoundaryNodes() throws GraphException {

		Polygon2D margin = getTemplate().getMargin();
		Line2D[] boundaryLines = margin.getLines();

		for (int i = 0; i < triangulation.getEdgeCount(); i++) {

			Edge edge = triangulation.getEdge(i);

			Node n1 = edge.getNode1();
			Node n2 = edge.getNode2();

			// Every edge is tested against every margin segment, so the cost grows with edges
			// times margin segments; a node may be added more than once, the map just keeps the
			// last entry.
			for (Line2D l : boundaryLines) {

				// pokud hrana protina nejakou hranicni primku, jeji
				// nefiktivni uzly se vlozi do listu hranicnich uzlu
				if (l.intersectsLine(n1.getX(), n1.getY(), n2.getX(), n2.getY())) {

					if (!n1.isFictive()) {
						addBoundaryNode(n1, margin);
					}
					if (!n2.isFictive()) {
						addBoundaryNode(n2, margin);
					}
				}
			}
		}

		System.out.println(
				"\tPrimary boundary nodes: " + boundaryNodes.size());
	}

	protected void findSecondaryBoundaryNodes() throws GraphException {

		Polygon2D margin = getTemplate().getMargin();

		// uzly sousedici pres nefiktivni hranu s hranicnim uzlem se pridaji
		// mezi hranicni uzly
		HashSet<Node> secondaryBoundaryNodes = new HashSet<Node>();

		Edge edge;
		Node n1, n2;
		boolean b1, b2;

		for (int i = 0; i < triangulation.getEdgeCount(); i++) {

			edge = triangulation.getEdge(i);

			if (!edge.isFictive()) {

				n1 = edge.getNode1();
				n2 = edge.getNode2();

				// Decided from the primary nodes only; nodes found here are collected first and
				// added afterwards so they do not spread the boundary further during the same
				// pass.
				b1 = boundaryNodes.containsKey(n1);
				b2 = boundaryNodes.containsKey(n2);

				if (b1 && !b2) {

					secondaryBoundaryNodes.add(n2);
				}

				if (!b1 && b2) {

					secondaryBoundaryNodes.add(n1);
				}
			}
		}

		System.out.println(
				"\tSecondary boundary nodes: " + secondaryBoundaryNodes.size());

		for (Node n : secondaryBoundaryNodes) {

			addBoundaryNode(n, margin);
		}
	}

	protected void addBoundaryNode(Node node, Polygon2D domain) {

		Line2D.Double l = new Line2D.Double();
		// k uzlu se ulozi nejblizsi usecka polygonu
		domain.ptDistSq(node.getX(), node.getY(), l);
		boundaryNodes.put(node, l);
	}

	/**
	 * Creates list of nodes located in the corners.
	 */
	protected void findCornerNodes() {

		cornerNodes.clear();

		Polygon2D margin = getTemplate().getMargin();
		Point2D[] corners = margin.getPoints();

		for (int i = 0; i < corners.length; i++) {

			// Each margin vertex takes the nearest boundary node; if two vertices hit the same
			// node the later index replaces the earlier, so fewer corner nodes than vertices can
			// result.
			Node node = getNearestBoundaryNode(corners[i]);
			cornerNodes.put(node, i);
		}

		System.out.println("\tCorner nodes: " + cornerNodes.size());
	}

	/**
	 * Finds node in the boundary nodes list nearest to the given point.
	 * @param x X component of given point coordinate.
	 * @param y Y component of given point coordinate.
	 * @return The node in the boundary nodes list nearest to the given point.
	 */
	public Node getNearestBoundaryNode(double x, double y) {

		// Returns null when there are no boundary nodes.
		Node nearest = null;
		double nearestDist = 0;

		for (Node n : boundaryNodes.keySet()) {

			double dist = n.distanceTo(x, y);

			if (nearest == null || dist < nearestDist) {

				nearestDist = dist;
				nearest = n;
			}
		}

		return nearest;
	}

	/**
	 * Finds node in the boundary nodes list nearest to the given point.
	 * @param p The point for which the nearest boundary <code>Node</code>
	 * should be searched for.
	 * @return The node in the boundary nodes list nearest to the given point.
	 */
	public Node getNearestBoundaryNode(Point2D p) {

		return getNearestBoundaryNode(p.getX(), p.getY());
	}

	/**
	 * Removes fictive elements and optionally orphan edges.
	 * @param createdOrphans If set to <code>true</code>, orphan edges will be
	 * removed too.
	 */
	public void removeWasteElements(boolean createdOrphans) {

		// Fictivity is assigned from the margin before removal, so nodes outside the margin are
		// removed even if they were added as non-fictive.
		triangulation.setFictivity(getTemplate().getMargin());
		triangulation.removeFictiveElements();

		if (createdOrphans) {

			triangulation.removeOrphanEdges();
		}
	}

	public TriangulationDelaunay getTriangulation() {

		return triangulation;

	}

	/**
	 * Returns the corner nodes.
	 * @return the corner nodes.
	 */
	public Node[] getCornerNodes() {
		return cornerNodes.keySet().toArray(new Node[0]);
	}

	/**
	 * Returns the boundary nodes.
	 * @return the boundary nodes.
	 */
	public Node[] getBoundaryNodes() {

		return boundaryNodes.keySet().toArray(new Node[0]);
	}

	/**
	 * Returns the global node index. First there are nodes from triangulation,
	 * next are mass points from mesh (ordered as they are stored).
	 * @param node The node for which the global index should be found.
	 * @return The global node index.
	 */
	public int globalIndexOf(Node node) {

		// Triangulation nodes take indices 0..n-1; mass points not in the triangulation follow
		// after them. Returns -1 when the node is in neither.
		int index = triangulation.getIndexOf(node);

		if (node instanceof MassPoint) {

			if (index == -1) {

				index = indexOf((MassPoint)node);

				if (index != -1) {

					index += triangulation.getNodeCount();
				}
			}
		}

		return index;
	}

	/**
	 * Finds the corner node according to its index.
	 * @param index The index of corner node the method should find.
	 * @return The corner node.
	 */
	public Node getCornerNode(int index) {

		// Returns null if no corner node carries this vertex index.
		Node node = null;
		for (Node n : cornerNodes.keySet()) {

			int i = cornerNodes.get(n).intValue();

			if (index == i) {

				node = n;
				break;
			}
		}

		return node;
	}

	/**
	 * Finds all boundary nodes which are placed on the given segment.
	 * @param index The index of segment on which the boundary nodes should be
	 * found.
	 * @return All boundary nodes which are placed on the given segment.
	 */
	public Node[] getBoundaryNodes(int index) {

		Line2D margin = getTemplate().getMargin().getLines()[index];

		double lx1 = margin.getX1();
		double ly1 = margin.getY1();
		double lx2 = margin.getX2();
		double ly2 = margin.getY2();

		ArrayList<Node> partialList = new ArrayList<Node>();
		for (Node n : boundaryNodes.keySet()) {

			Line2D l = boundaryNodes.get(n);

			double nx1 = l.getX1();
			double ny1 = l.getY1();
			double nx2 = l.getX2();
			double ny2 = l.getY2();

			// Exact double comparison works because the stored segment is copied from the same
			// margin lines, not recomputed.
			if (lx1 == nx1 && ly1 == ny1 && lx2 == nx2 && ly2 == ny2) {

				partialList.add(n);
			}
		}

		return partialList.toArray(new Node[0]);
	}

	/**
	 * <p>
	 * go through the list of nodes located on boundary or crossing the
	 * boundary, check that the reflection point of such node is located out of
	 * the domain and if so add it to the triangulation
	 * </p>
	 * 
	 */
	protected void reflectBoundaryNodes(Polygon2D domainMargin)
	throws GraphException {

		Line2D l;
		cz.zalvero.geom.Line2D reflectionLine;
		Node boundaryNode, node;
		int counter = 0;
		for (Iterator<Node> it  = boundaryNodes.keySet().iterator();
		it.hasNext();) {

			boundaryNode = it.next();

			// rohove uzly se odrazeji zvlast
			if (cornerNodes.containsKey(boundaryNode)) {

				continue;
			}

			// reflexe podle usecky hranice prirazene uzlu
			l = boundaryNodes.get(boundaryNode);
			reflectionLine = new cz.zalvero.geom.Line2D(l);

			node = getReflectionNode(domainMargin, boundaryNode, reflectionLine);

			// Only mirror images that fall outside the margin are added; an image landing inside
			// the domain would duplicate real material nodes.
			if (node.isFictive()) {

				// pridam ho do triangulatoru
				triangulation.addNode(node);
				counter++;
			}
		}

		System.out.println("\t" + counter + " boundary nodes reflected.");
	}

	public Node getReflectionNode(Polygon2D domainMargin, Node boundaryNode,
			cz.zalvero.geom.Line2D reflectionLine) throws GraphException {

		Point2D reflPoint = reflectionLine.createReflection(
				boundaryNode.getX(), boundaryNode.getY());
		double x = reflPoint.getX();
		double y = reflPoint.getY();
		//pokud je reflexe mimo domenu, uzel se oznaci jako fiktivni
		boolean fictive = !domainMargin.contains(x, y);

		return new Node(x, y, fictive);
	}

	/**
	 * <p>
	 * reflect points in corners of domain margin
	 * </p>
	 * 
	 */
	protected void reflectCornerNodes(Polygon2D domainMargin)
	throws GraphException {

		Point2D[] verts = domainMargin.getPoints();
		int nrV = verts.length;

		Node cornerNode;
		Line2D l;
		Point2D vp, pm, pp;

		Node n, n1, n2;

		//pomocna proměnna
		int index;

		for (Iterator<Node> it  = cornerNodes.keySet().iterator();
		it.hasNext();) {

			cornerNode = it.next();

			//index rohoveho vrcholu hranice
			index = cornerNodes.get(cornerNode).intValue();

			//indexy predchoziho a nasledujiciho vrcholu
			int i1 = index - 1;
			// Neighbouring vertex indices wrap around, since the margin is a closed polygon.
			int i2 = index + 1;
			if (i1 < 0) {

				i1 = nrV - 1;
			}
			if (i2 > nrV - 1) {

				i2 = 0;
			}

			//rohovy vrchol a jeho sousede
			vp = verts[index];
			pm = verts[i1];
			pp = verts[i2];

			//primka prirazena rohovemu uzlu
			l = boundaryNodes.get(cornerNode);

			cz.zalvero.geom.Line2D reflL1 = new cz.zalvero.geom.Line2D(l);
			// druha reflexni primka - sousedni usecka hranice
			cz.zalvero.geom.Line2D reflL2 = null;

			// The second mirror line is the other margin segment meeting at this vertex, chosen by
			// which end of the assigned segment matches a neighbour.
			if (reflL1.getX1() == pm.getX() && reflL1.getY1() == pm.getY()) {

				reflL2 = new cz.zalvero.geom.Line2D(vp, pp);
			} else if (reflL1.getX2() == pp.getX() && reflL1.getY2() == pp.getY()) {

				reflL2 = new cz.zalvero.geom.Line2D(pm, vp);
			} else {

				// When no match is found the corner cannot be reflected and is skipped.
				System.out.println(
				"Warning: bad secondary reflection line!");
				continue;
			}

			n = getReflectionNode(domainMargin, cornerNode, reflL1);
			n1 = getReflectionNode(domainMargin, cornerNode, reflL2);
			// n2 is the double reflection, across both lines, which fills the far side of the
			// corner.
			n2 = getReflectionNode(domainMargin, n, reflL2);

			// For a convex corner all three images lie outside; a concave corner leaves exactly
			// one outside, and two images are added in both cases.
			if (isConvexCorner(n, n1, n2)) {

				triangulation.addNode(n);
				triangulation.addNode(n1);
			} else if (isConcaveCorner(n, n1, n2)) {

				triangulation.addNode(n);
				triangulation.addNode(n2);
			} else {

				System.out.println("Warning: bad corner node reflection " +
						"(probably too big mesh characteristic length)!");
			}
		}
	}

	/**
	 * Tests if the given points represent convex corner. It is required that
	 * the length of the reflection lines is large enough to reach out of the
	 * material or void region.
	 * @param n Reflection of the corner node by the first line.
	 * @param n1 Reflection of the corner node by the second line.
	 * @param n2 Reflection of <code>n</code> by the second line.
	 * @return <code>true</code> if all the given nodes are fictive.
	 */
	protected boolean isConvexCorner(Node n, Node n1, Node n2) {

		return (n.isFictive() && n1.isFictive() && n2.isFictive());
	}

	/**
	 * True when exactly one of the three images is outside the margin.
	 */
	protected boolean isConcaveCorner(Node n, Node n1, Node n2) {

		return ((!n1.isFictive()) && (!n2.isFictive()) && n.isFictive())
		|| ((!n.isFictive()) && (!n2.isFictive()) && n1.isFictive())
		|| ((!n.isFictive()) && (!n1.isFictive()) && n2.isFictive());
	}

}
