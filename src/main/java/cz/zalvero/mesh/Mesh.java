package cz.zalvero.mesh;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.AbstractGraph;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.optimization.LoadableGraph;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.PointDistributor;
import cz.zalvero.spatialdistribution.SpatialDistribution;
import cz.zalvero.spatialdistribution.Template;
import cz.zalvero.springnetwork.MassPoint;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Random;

/**
 * Base for generated meshes: holds nodes via SpatialDistribution plus separate lists of mass
 * points and springs; subclasses build the triangulation or tessellation on top.
 */
public abstract class Mesh extends SpatialDistribution {

	private ArrayList<MassPoint> massPoints = new ArrayList<MassPoint>();

	private ArrayList<Spring> springs = new ArrayList<Spring>();


	public Mesh(Template template) {

		super(template);
	}

	/**
	 * <p>
	 * Optimizes the nodes in the given <code>AbstractGraph</code> so that the
	 * properties of mesh are improved (given by the spatial distribution
	 * properties - distribution of the nodes follows the spatial established
	 * properties and is optimal with respect to triangulation or
	 * tessellation).
	 * </p>
	 * @param mesh The mesh to optimize.
	 * @throws GraphException When oprtimization failed.
	 */
	public static void optimize(AbstractGraph mesh) throws GraphException {

		// The graph is copied into a LoadableGraph, optimized there, and the result written back
		// into the same object, so callers see the change in place.
		LoadableGraph graph = new LoadableGraph();
		graph.mesh(mesh);
		graph.optimize();
		graph.modify(mesh);
	}

	/**
	 * <p>
	 * Generates the clipped and optimized mesh with the possibility to reflect
	 * the nodes on the domain boundary, using the default Nodes generator -
	 * <code>DistanceDistributor</code>.
	 * </p>
	 * @param reflect If <code>true</code>, reflections will be added.
	 * @throws GraphException When mesh generation failed.
	 */
	public void generate(boolean reflect) throws GraphException {

		// Clipping and optimization are always on in this overload; only reflection is chosen by
		// the caller.
		generate(reflect, true, true);
	}

	/**
	 * <p>
	 * Generates the mesh with the possibility to reflect the boundary nodes
	 * (according to the domain margin), to clip the nodes oustide the domain
	 * margin and to optimize the domain mesh, using the default Nodes generator
	 * - <code>DistanceDistributor</code>.
	 * </p>
	 * @param reflect Reflections will be made.
	 * @param clip Nodes outside the <code>Template</code> margin will be
	 * removed.
	 * @param optimize Mesh will be optimized.
	 * @throws GraphException When mesh generation failed.
	 */
	public void generate(boolean reflect, boolean clip, boolean optimize)
	throws GraphException {

		// A fixed seed of 0 makes node placement repeatable between runs with the same template.
		generate(reflect, clip, optimize, new DistanceDistributor(
				new Random(0)));
	}

	/**
	 * <p>
	 * Generates the mesh with the possibility to reflect the boundary nodes
	 * (according to the domain margin), to clip the nodes oustide the domain
	 * margin and to optimize the domain mesh.
	 * </p>
	 * @param reflect Reflections will be made.
	 * @param clip Nodes outside the <code>Template</code> margin will be
	 * removed.
	 * @param optimize Mesh will be optimized.
	 * @param nodesGen Nodes generator.
	 * @throws GraphException When mesh generation failed.
	 */
	public void generate(boolean reflect, boolean clip, boolean optimize,
			PointDistributor nodesGen) throws GraphException {

		// Here only nodes are produced; the reflect, clip and optimize flags are ignored at this
		// level and are acted on by subclasses that override this method.
		nodesGen.generateNodes(this);
	}

	/**
	 * <p>
	 * Generate the nodes on the template domain boundary.
	 * </p>
	 * @throws GraphException When nodes generation failed.
	 */
	public void generateNodesOnBoundary() throws GraphException {

		// Nodes are placed along the template margin polygon, first at its vertices and then along
		// its edges.
		generateNodesOn(getTemplate().getMargin());
	}

	/**
	 * <p>
	 * Generate the nodes on the given <code>Polygon</code>.
	 * </p>
	 * @param shape The shape defining where to place nodes.
	 * @throws GraphException When nodes generation failed.
	 */
	public void generateNodesOn(Polygon2D shape) throws GraphException {
		//vypocet epsilonu - vzdalenosti, v jejimz rozsahu se hleda pozice
		// noveho uzlu uvnitr tvaru
		final double eps = 1e-12
		* (0.5 * (shape.getBounds().getWidth() +
				shape.getBounds().getHeight()));

		//list vertexu (rohovych bodu) tvarce
		Point2D[] verts = shape.getPoints();
		//list hran tvarce
		Line2D[] lines = shape.getLines();

		//nejdrive vertexy (rohove uzly)
		for (int i = 0; i < verts.length; i++) {

			// Vertices go first so the edge subdivision below can assume both ends of each edge
			// already have nodes.
			addNode(createContainedNode(verts[i].getX(), verts[i].getY(), eps,
					shape));
		}

		//pak se systematicky prohledaji a osetri vsechny primky
		for(int i = 0; i < lines.length; i++) {

			// Each edge is subdivided recursively; the corner vertices themselves are not added
			// again here.
			generateNodesOn(lines[i], eps, shape);
		}
	}

	/**
	 * <p>
	 * Generate the nodes on the given line.
	 * </p>
	 * @param l The line defining where to place nodes.
	 * @param eps Nodes placement tolerance.
	 * @param shape The shape defining where to place nodes.
	 * @throws GraphException When nodes generation failed.
	 */
	public void generateNodesOn(Line2D l, double eps, Shape shape)
	throws GraphException {

		// Delegates to the coordinate form; eps is the jitter used when a point lands just outside
		// the shape.
		generateNodesOn(l.getX1(), l.getY1(), l.getX2(), l.getY2(), eps, shape);
	}

	/**
	 * Generate the nodes on the given line.
	 * @param x1 First x coordinate of the line defining where to place nodes.
	 * @param y1 First y coordinate of the line defining where to place nodes.
	 * @param x2 Second x coordinate of the line defining where to place nodes.
	 * @param y2 Second y coordinate of the line defining where to place nodes.
	 * @param eps Nodes placement tolerance.
	 * @param shape The shape defining where to place nodes.
	 * @throws GraphException When nodes generation failed.
	 */
	public void generateNodesOn(double x1, double y1, double x2, double y2,
			double eps, Shape shape) throws GraphException {
		// najdem vzdalenost mezi uzly - to je delka primky
		double lineDist = Math.hypot(x1 - x2, y1 - y2);
		// rekneme ze charakteristicka velikost v obou bodech je velikost se v
		// nich definuje - ve skutecnosti to takhle neni, ale ve vetsine
		// pripadu je to tak dostatecne presne
		// TODO - melo by tu byt mezi uzlama nejake interpolovane S
		double s1 = getTemplate().getMaterialRegion(x1, y1).
		getSizeDistribution().getSize(x1, y1);
		// Sizes are taken only at the two end points, not interpolated between them, so a strongly
		// varying size along a long segment is only approximated.
		double s2 = getTemplate().getMaterialRegion(x2, y2).
		getSizeDistribution().getSize(x2, y2);
		// suma charakteristickych velikosti
		double sumS = s1 + s2;

		// pokud nejsou uzly prilis blizko sobe a soucet velikosti je kladny
		if (sumS < lineDist && sumS > 0.0) {
			// pomer velikosti prvniho bodu k souctu velikosti urcuje polohu
			// noveho uzlu na primce
			double s = (s1 / (sumS));
			// vypocteme souradnice noveho uzlu
			double x = x1 + s * (x2 - x1);
			// The new point splits the segment in proportion s1 : s2. Example: ends 10 apart with
			// s1 = 1, s2 = 3 gives s = 0.25, a point 2.5 from the first end.
			double y = y1 + s * (y2 - y1);
			//nakonec pridame uzel
			addNode(createContainedNode(x, y, eps, shape));
			//a zkusim vygenerovat uzel i mezi hledanym novym uzlem a pocatecnim
			generateNodesOn(x1, y1, x, y, eps, shape);
			//a mezi novym uzlem a koncovym
			generateNodesOn(x, y, x2, y2, eps, shape);
		}
	}

	/**
	 * <p>
	 * Create a random new node contained in the given <code>Shape</code>.
	 * </p>
	 * @param x Central x component of new node random cloud placement.
	 * @param y Central y component of new node random cloud placement.
	 * @param randDist The the contained node should be found in specified
	 * distance from x, y.
	 * @param shape The shape where the node should be contained.
	 * @return The new node.
	 * @throws GraphException When the contained node could not have been
	 * created.
	 */
	public Node createContainedNode(double x, double y, double randDist,
			Shape shape) throws GraphException {

		// Up to 100 jittered positions are tried; if none lies inside the shape a GraphException
		// is thrown rather than returning an outside node.
		int maxTry = 100;
		int i = 0;

		// The exact requested point is tested first, so points already inside are never moved.
		double nodeX = x;
		double nodeY = y;
		while (i < maxTry) {

			if (shape.contains(nodeX, nodeY)) {

				break;
			}

			// Offsets are uniform in (-randDist/2, randDist/2] on each axis around the original
			// point, not around the last try.
			nodeX = x + (0.5 - Math.random()) * randDist;
			nodeY = y + (0.5 - Math.random()) * randDist;
			i++;
		}

		// Checked again because the loop can also end by running out of tries.
		if (!shape.contains(nodeX, nodeY)) {

			throw new GraphException("Cannot find acceptable position " +
					"for new node on the shape.");
		}

		return new MeshNode(nodeX, nodeY);
	}

	/**
	 * Mass points are kept apart from the ordinary nodes; their list order defines their index
	 * returned by indexOf.
	 */
	public void addMassPoint(MassPoint node) {

		massPoints.add(node);
	}

	public int getMassPointCount() {

		return massPoints.size();
	}

	public Node getMassPoint(int index) {

		return massPoints.get(index);
	}

	public void addSpring(Spring s) {

		springs.add(s);
	}

	public int getSpringCount() {

		return springs.size();
	}

	public Spring getSpring(int index) {

		return springs.get(index);
	}

	/**
	 * Returns -1 when the point is not in the list.
	 */
	public int indexOf(MassPoint node) {

		return this.massPoints.indexOf(node);
	}

	public static void main(String[] args) throws Exception {
	}

}
