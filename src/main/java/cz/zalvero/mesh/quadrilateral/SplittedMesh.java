package cz.zalvero.mesh.quadrilateral;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Saver;
import cz.zalvero.graph.quadrilateralmesh.SplittedQuadrilateralMesh;
import cz.zalvero.mesh.TriangulatedMesh;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.QuadraticSizeFunction;
import cz.zalvero.spatialdistribution.SpatialDistribution;
import cz.zalvero.spatialdistribution.Template;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Random;

/**
 * This class uses the common quadrilateral mesh and generates a split quadrilateral mesh from it.
 *
 */
public class SplittedMesh extends CommonMesh {
    /** The splitted mesh. */
    protected SplittedQuadrilateralMesh splittedQuadrilateralMesh;

    /**
     * Assembles the quadrilateral mesh.
     *
     * @param triangulatedMesh the triangulated mesh
     * @throws GraphException if a graph error occurs
     */
    @Override
    public void assemble(TriangulatedMesh triangulatedMesh) throws GraphException {
        // The common quadrilateral mesh must be assembled first, because the split reads the
        // quadrilateralMesh field that assembly fills.
        super.assemble(triangulatedMesh);

        splittedQuadrilateralMesh = new SplittedQuadrilateralMesh();
        splittedQuadrilateralMesh.split(quadrilateralMesh);
    }

    /**
     * Returns the splitted mesh.
     *
     * @return the splitted mesh
     */
    public SplittedQuadrilateralMesh getSplittedQuadrilateralMesh() {
        return splittedQuadrilateralMesh;
    }

    /**
     * Example of splitted mesh generation.
     *
     * @param args this parameter is ignored
     * @throws Exception when an exception is thrown during the program performance
     */
    public static void main(String[] args) throws Exception {
        // Beam geometry in the same units as the mesh size; half-lengths are derived below.
        double lh = 0.96; // length
        double hh = 0.16; // height
        double nh = 0.016; // notch height
        double sh = 0.8; // span

        double a = 8e-2;

        double lh0 = lh * 0.5;
        double sh0 = sh * 0.5;
        Polygon2D p = new Polygon2D();
        p.addPoint(-lh0, 0);
        p.addPoint(-sh0, 0);
        // The notch is a thin spike: the two bottom points are 0.001 apart and meet at a single
        // apex at height nh.
        p.addPoint(-0.0005, 0);
        p.addPoint(0, nh);
        p.addPoint(0.0005, 0);
        p.addPoint(sh0, 0);
        p.addPoint(lh0, 0);
        p.addPoint(lh0, hh);
        p.addPoint(0, hh);
        p.addPoint(-lh0, hh);

        double msh = 8e-3;

        // material concrete
        Material concrete = Material.createConcreteBilinear1(a);

        // size quadratic
        QuadraticSizeFunction quadraticSizeFunction =
                new QuadraticSizeFunction(new double[] {msh, 0.0, 0.0, 0.0, 0.6, 0.0});

        // beam domain
        MaterialRegion mr = Template.createDomain(p, msh, concrete, quadraticSizeFunction);
        Template t = new Template(p, mr);
        SpatialDistribution sd = new SpatialDistribution(t);
        // This distribution is generated with seed 0 but is not passed to the triangulated mesh
        // below, which generates its own nodes with an unseeded distributor.
        new DistanceDistributor(new Random(0)).generateNodes(sd);

        // triangulated mesh
        TriangulatedMesh mgtm = new TriangulatedMesh(t);
        mgtm.generateNodesOnBoundary();
        mgtm.generate(false, true, true, new DistanceDistributor());

        Saver.saveToEPS("triangulatedMesh.eps", mgtm.getTriangulation(),
                0.0001, Color.BLACK, true, 0);

        SplittedMesh sm = new SplittedMesh();
        sm.assemble(mgtm);

        Saver.saveToEPS("splittedQuadrilateralMesh.eps", sm.getSplittedQuadrilateralMesh(),
                0.0001, Color.BLACK, true, 0);

        PrintWriter writer = new PrintWriter("splitted.model.fdk");
        FyDiK2DAppSaver.saveAs(writer, sm.getSplittedQuadrilateralMesh(), sm.getTriangulatedMesh().getTemplate());
        writer.close();
        FyDiK2DAppSaver.createSettingsFile("splitted");
    }
}
