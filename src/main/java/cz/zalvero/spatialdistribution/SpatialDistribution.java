package cz.zalvero.spatialdistribution;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.Node;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

/**
 * Spatial distribution of nodes defined over a material template. Nodes lying
 * outside of the template margin are marked as fictive.
 *
 * @see Template
 */
public class SpatialDistribution {

    /**
     * The material template where spatial distribution is defined.
     */
    private Template template;

    // spatial distribution
    private ArrayList<Node> nodes;

    /**
     * Creates an empty spatial distribution over the given template.
     *
     * @param template the material template.
     */
    public SpatialDistribution(Template template) {
        nodes = new ArrayList<Node>();
        this.template = template;
    }

    /**
     * Returns the material template where spatial distribution is defined.
     *
     * @return the material template.
     */
    public Template getTemplate() {
        return template;
    }

    /**
     * Sets a material template.
     *
     * @param template the new material template.
     */
    public void setTemplate(Template template) {
        this.template = template;
    }

    /**
     * Returns a number of nodes in the set.
     *
     * @return number of nodes in the set
     */
    public int getNodeCount() {
        return nodes.size();
    }

    /**
     * Gets ith node of the spatial distribution of nodes.
     *
     * @return the node.
     */
    public Node getNode(int i) {
        return nodes.get(i);
    }

    /**
     * Adds nodes to the spatial distribution.
     *
     * @param node the new node to be added.
     */
    public void addNode(Node node) {
        // Nodes outside the margin are kept but flagged as fictive, so the node count includes
        // them; the template margin must be set first.
        if (!template.getMargin().contains(node.getX(), node.getY())) {
            node.setFictive(true);
        }
        nodes.add(node);
    }

    /**
     * Get material of the node.
     *
     * @param node the treated node.
     * @return the material or null if unspecified.
     */
    public Material getMaterial(Node node) {
        return template.getMaterial(node.getX(), node.getY());
    }

    /**
     * Get material assigned to given edge from the materials of its nodes.
     *
     * @param edge the treaterd edge.
     * @return the material, or null unspecified.
     */
    public Material getMaterial(Edge edge) {
        Node node1 = edge.getNode1();
        Node node2 = edge.getNode2();
        // Each node takes the topmost region's material; null is returned when no region contains
        // the node.
        Material material1 = getMaterial(node1);
        Material material2 = getMaterial(node2);
        // Equal materials give themselves; different ones give the matching interface or null.
        return template.getMaterial(material1, material2);
    }

    /**
     * Saves the spatialdistribution to the file. Saves coordinates of nodes and
     * information, whether a node is fictive.
     *
     * @param writer the file writer used for saving.
     */
    public void saveTo(PrintWriter writer) {
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            // Each line holds x, y and the fictive flag, separated by tabs.
            writer.println(node.getX() + "\t" + node.getY() + "\t" + node.isFictive());
        }
    }

    /**
     * Testing method.
     */
    public static void test() throws Exception {
        double size = 10. / 1000.; // 10 mm

        Material material = new Material();

        Polygon2D margin = new Polygon2D();
        margin.addPoint(0., 0.);
        margin.addPoint(1., 0.);
        // This margin is a three-point triangle, so it is not closed with a repeated start point.
        margin.addPoint(1., 1.);

        // Creates material region (domain) made of aggregate.
        MaterialRegion domain = Template.createDomain(margin, size, material);
        // Creates spatial template.
        Template template = new Template(margin, domain);
        // Creates spatial distribution.
        SpatialDistribution spatialDistribution = new SpatialDistribution(template);

        // Creates the spatial distribution of aggregate grains.
        PointDistributor pointDistributor = new DistanceDistributor(new Random(0));
        pointDistributor.generateNodes(spatialDistribution);

        // Saves spatil distribution points.
        PrintWriter writer = new PrintWriter("mesh.txt");
        spatialDistribution.saveTo(writer);
        writer.close();

    }

    public static void main(String[] args) throws Exception {
        CircleDistributor.main(args);
    }
}
