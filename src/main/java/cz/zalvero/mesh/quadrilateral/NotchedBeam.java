package cz.zalvero.mesh.quadrilateral;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.Saver;
import cz.zalvero.mesh.MeshNode;
import cz.zalvero.mesh.TriangulatedMesh;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.QuadraticSizeFunction;
import cz.zalvero.spatialdistribution.Template;
import cz.zalvero.spatidistapplication.Container;
import cz.zalvero.spatidistapplication.XMLLoader;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

/**
 * This class generates a quadrilateral mesh for bending test of notched beam. The mesh is generated from
 * a common quadrilateral mesh.
 *
 */
public class NotchedBeam {
    /** The length of the beam. */
    protected double length;
    /** The height of the beam. */
    protected double height;
    /** The length of the notch. */
    protected double notchLength;
    /** The width of the notch. */
    protected double notchWidth;
    /** The span of the beam. */
    protected double span;
    /** The velocity of the loading node. */
    protected double loadingVelocity;

    /** Random seed for material distribution. */
    protected int randomSeed = 1;

    /** Mesh size. */
    protected double meshSize = 0.005;
    /**
     * Quadratic coefficient of the size function, as a multiple of meshSize; the default 20 with
     * meshSize 0.005 gives 0.1.
     */
    protected double meshQuadraticFactor = 20;

    /** The beam material. */
    protected Material material;

    /** Overall damping coefficient of the model. */
    protected double dampingCoef;
    /** Time step of solution. */
    protected double timeStep;
    /** Count of time substeps. */
    protected int substepCount;
    /** Solution time break. */
    protected double timeBreak;

    /**
     * Sets the length of the beam.
     *
     * @param length the length of the beam
     */
    public void setLength(double length) {
        this.length = length;
    }

    /**
     * Sets the height of the beam.
     *
     * @param height the height of the beam
     */
    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Sets the length of the notch.
     *
     * @param notchLength the length of the notch
     */
    public void setNotchLength(double notchLength) {
        this.notchLength = notchLength;
    }

    /**
     * Sets the width of the notch.
     *
     * @param notchWidth the width of the notch
     */
    public void setNotchWidth(double notchWidth) {
        this.notchWidth = notchWidth;
    }

    /**
     * Sets the span of the beam.
     *
     * @param span the span of the beam
     */
    public void setSpan(double span) {
        this.span = span;
    }

    /**
     * Sets the velocity of the loading node.
     *
     * @param loadingVelocity the velocity of the loading node
     */
    public void setLoadingVelocity(double loadingVelocity) {
        this.loadingVelocity = loadingVelocity;
    }

    /**
     * Sets the seed for random number generator for the material distribution.
     *
     * @param randomSeed the random seed of the material distribution
     */
    public void setRandomSeed(int randomSeed) {
        this.randomSeed = randomSeed;
    }

    /**
     * Sets the size limit for finite element mesh.
     *
     * @param meshSize the size limit for finite element mesh.
     */
    public void setMeshSize(double meshSize) {
        this.meshSize = meshSize;
    }

    /**
     * Sets the quadratic factor of the mesh size function.
     *
     * @param meshQuadraticFactor the quadratic factor of the mesh size function
     */
    public void setMeshQuadraticFactor(double meshQuadraticFactor) {
        this.meshQuadraticFactor = meshQuadraticFactor;
    }

    /**
     * Sets the beam material.
     *
     * @param material the beam material
     */
    public void setMaterial(Material material) {
        this.material = material;
    }

    /**
     * Sets the overall damping coefficient.
     *
     * @param dampingCoef overall damping coefficient
     */
    public void setDampingCoef(double dampingCoef) {
        this.dampingCoef = dampingCoef;
    }

    /**
     * Sets the time step of solution.
     *
     * @param timeStep time step of solution
     */
    public void setTimeStep(double timeStep) {
        this.timeStep = timeStep;
    }

    /**
     * Sets the number of time substeps.
     *
     * @param substepCount number of time substeps
     */
    public void setSubstepCount(int substepCount) {
        this.substepCount = substepCount;
    }

    /**
     * Sets the solution time break.
     *
     * @param timeBreak the solution time break
     */
    public void setTimeBreak(double timeBreak) {
        this.timeBreak = timeBreak;
    }

    /**
     * Generates a basic rectangular polygon of the specified size with nodes ensuring required positions of two
     * supports of the beam, two notch borders and the loading node. The polygon is positioned symmetrically such that
     * the center of the notch corresponds to the coordinate system origin.
     *
     * @param length the length of the beam
     * @param height the height of the beam
     * @param notchLength the length of the notch
     * @param notchWidth the width of the notch
     * @param span the span of the beam
     * @return the basic rectangular polygon
     */
    public static Polygon2D createNotchedBeam(double length, double height, double notchLength, double notchWidth,
            double span) {
        Polygon2D p = new Polygon2D();
        // Points run counter-clockwise: along the bottom edge from left to right, then back along
        // the top edge. Every support, notch and loading position is a vertex, so the boundary
        // nodes later looked up by position exist exactly.
        p.addPoint(-0.5* length, 0); // left end
        p.addPoint(-0.5* span, 0); // left support
        p.addPoint(-0.5* notchWidth, 0); // notch left border
        // With a zero notch length the notch collapses to two bottom vertices at plus and minus
        // half the notch width, and no spike is added.
        if (notchLength > 0) {
            p.addPoint(-0.5* notchWidth, notchLength); // notch left top
            p.addPoint(0.5* notchWidth, notchLength); // notch right top
        }
        p.addPoint(0.5* notchWidth, 0); // notch right border
        p.addPoint(0.5* span, 0); // right support
        p.addPoint(0.5* length, 0); // right end
        p.addPoint(0.5* length, height); // right top
        p.addPoint(0.5* span, height); // right top - 1
        // The loading node sits on the top edge above the notch centre at x = 0.
        p.addPoint(0, height); // middle top
        p.addPoint(-0.5* span, height); // left top - 1
        p.addPoint(-0.5* length, height); // left top

        return p;
    }

    /**
     * Creates the finite element model of the notched beam.
     *
     * @throws GraphException if an error occurs in graph operations
     * @throws IOException if a writing error occurs
     */
    public void createModel() throws GraphException, IOException {
        Polygon2D p = createNotchedBeam(length, height, notchLength, notchWidth, span);

        // set mesh size
        double[] cf = new double[6];
        // quadrilateral size function is essential quadratic
        cf[0] = meshSize;
        // Only the constant term and index 4 are set. If index 4 multiplies x squared, as the
        // quadratic layout suggests, the element size grows with the distance from the notch: with
        // meshSize 0.005 and factor 20 the size is 0.005 + 0.1·x², about 0.021 at x = 0.4.
        cf[4] = meshSize* meshQuadraticFactor;
        QuadraticSizeFunction sizeFunction = new QuadraticSizeFunction(cf);

        Template template = new Template(p,
                Template.createDomain(p, meshSize, material, sizeFunction));

        TriangulatedMesh tm = new TriangulatedMesh(template);
        // Boundary nodes are generated before the interior, so the interior distribution respects
        // them.
        tm.generateNodesOnBoundary();

        // generate nodes by equalization
        tm.generate(false, true, true, new DistanceDistributor(new Random(randomSeed)));

        // set boundary conditions
        setConditions(tm);

        // assemble quadrilateral mesh
        CommonMesh cm = new CommonMesh();
        cm.assemble(tm);

        // save quadrilateral mesh image
        Saver.saveToEPS("quadrilateralMesh.eps", cm.getQuadrilateralMesh(), 0.0001, Color.BLACK,
                true, 0);

        // Output file names are fixed and relative to the working directory, so each run
        // overwrites the previous files.
        PrintWriter writer = new PrintWriter("model.sfdk");
        FEM2DSaver.saveAs(writer, cm.getQuadrilateralMesh(), cm.getTriangulatedMesh().getTemplate(),
                timeStep, substepCount, timeBreak, dampingCoef);
        writer.close();

        writer = new PrintWriter("common.model.fdk");
        FyDiK2DAppSaver.saveAs(writer, cm.getQuadrilateralMesh(), cm.getTriangulatedMesh().getTemplate());
        writer.close();
        FyDiK2DAppSaver.createSettingsFile("common");
    }

    /**
     * Sets restraints or velocities of mesh nodes.
     *
     * @param mesh finite element mesh
     */
    public void setConditions(TriangulatedMesh mesh) {
        // support nodes
        Node lb = mesh.getNearestBoundaryNode(-0.5 * span, 0);
        Node rb = mesh.getNearestBoundaryNode(0.5 * span, 0);
        Node lt = mesh.getNearestBoundaryNode(-0.5* span, height);
        Node rt = mesh.getNearestBoundaryNode(0.5* span, height);

        // notch border nodes
        Node nl = mesh.getNearestBoundaryNode(-0.5* notchWidth, 0);
        Node nr = mesh.getNearestBoundaryNode(0.5* notchWidth, 0);

        // loading node
        Node l = mesh.getNearestBoundaryNode(0, height);

        // Nodes are looked up as the nearest boundary node to each target point, and each lookup
        // result is cast to MeshNode. Save state is requested for the two top points above the
        // supports, both notch borders and the loading node.
        MeshNode mn = (MeshNode)lt;
        mn.setSaveState(true);

        mn = (MeshNode)rt;
        mn.setSaveState(true);

        mn = (MeshNode)nl;
        mn.setSaveState(true);

        mn = (MeshNode)nr;
        mn.setSaveState(true);

        mn = (MeshNode)l;
        mn.setSaveState(true);

        // The supports are restrained only in y, so the beam can still slide horizontally.
        mn = (MeshNode)lb;
        mn.setRestraintY(true);

        mn = (MeshNode)rb;
        mn.setRestraintY(true);

        // The loading node is fixed in x and driven in y at a prescribed velocity instead of by a
        // force.
        mn = (MeshNode)l;
        mn.setRestraintX(true);
        mn.setRestraintVY(true);
        mn.setVelocityY(loadingVelocity);
    }

    /**
     * Launches the model generation from an XML file (model.xml).
     *
     * @param args this parameter is ignored
     * @throws Exception when an exception is thrown during the program performance
     */
    public static void main(String[] args) throws Exception {
        XMLLoader loader = new XMLLoader();
        XMLLoader.parseFile("model.xml", loader);
        Container c = (Container)loader.getTopObject();
        System.out.println(c);

        NotchedBeam notchedBeam = (NotchedBeam)c.get(NotchedBeam.class);
        // The XML container must hold a NotchedBeam instance; without one, generation stops here.
        if (notchedBeam == null) throw new Exception("Missing a NotchedBeam instance.");

        notchedBeam.createModel();
        System.out.println("Finished.");
    }
}
