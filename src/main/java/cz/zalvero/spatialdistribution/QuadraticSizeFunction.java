/*
 * Evaluates a full quadratic polynomial in x and y as a size that varies over space, using the
 * coefficients array of the parent class in the order constant, x, y, xy, x², y². The test in main
 * builds a specimen margin and a domain whose size grows with x. It then spreads nodes over it,
 * writes them to mesh.txt, and triangulates and splits the mesh, saving both meshes as EPS
 * pictures.
 */
package cz.zalvero.spatialdistribution;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.graph.Saver;
import cz.zalvero.mesh.TriangulatedMesh;
import cz.zalvero.mesh.quadrilateral.SplittedMesh;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Random;

public class QuadraticSizeFunction extends LinearSizeFunction {
    
    public QuadraticSizeFunction() {
    }    

    public QuadraticSizeFunction(double coefficients[]) {
        setCoefficients(coefficients);
    }
    
    @Override
    public void setCoefficients(double coefficients[]) {
        // Any other length is rejected because getSize reads indices 0 to 5. The array reference
        // is stored, not copied, so later writes by the caller change the sizes.
        if (coefficients.length != 6) {
            throw new IllegalArgumentException("Six coefficients required.");
        }
        this.coefficients = coefficients;
    }

    @Override
    public double getSize(double x, double y) {
        // With main's coefficients {0.0016, 0, 0, 0, 0.6, 0}, x = 0.1 gives 0.0016 + 0.6 · 0.01 =
        // 0.0076 for every y.
        double size = 0.;
        // automatically evaluate polynomial from its coefficients
        size += coefficients[0];
        size += coefficients[1] * x;
        size += coefficients[2] * y;
        size += coefficients[3] * x * y;
        size += coefficients[4] * x * x;
        size += coefficients[5] * y * y;
        return size;
    }
    
    // margin of a specimen
    public static Polygon2D margin() {
        Polygon2D margin = new Polygon2D();

        // (0.4, 0) adds an extra vertex on the bottom edge. The loop adds nine left-edge points
        // from y = 0.144 down to 0.016, stopping short of the start point (0, 0).
        margin.addPoint(0., 0.);
        margin.addPoint(0.4, 0.);
        margin.addPoint(0.48, 0.);
        margin.addPoint(0.48, 0.16);
        margin.addPoint(0., 0.16);
        for (int i=0;i<9;i++) {
            margin.addPoint(0., 0.16-(i+1)*0.016);
        }
        
        return margin;
    }
    
    
    
    
    /**
     * Testing method.
     */
    public static void main(String[] args) throws Exception {
        double size = 1.6 / 1000.; // 1.6 mm

        // This material keeps every property at zero and has no cohesive function.
        Material material = new Material();
        
        // 0.6 x^2
        QuadraticSizeFunction sizeFunction = new QuadraticSizeFunction(new double[]{size, 0.0, 0.0, 0.0, 0.6, 0.});

        Polygon2D margin = margin();
        // Creates material region (domain) made of aggregate.
        MaterialRegion domain = Template.createDomain(margin, size, material, sizeFunction);
        // Creates spatial template.
        Template template = new Template(margin, domain);
        // Creates spatial distribution.
        SpatialDistribution spatialDistribution = new SpatialDistribution(template);

        // Creates the spatial distribution of aggregate grains.
        PointDistributor pointDistributor = new DistanceDistributor(new Random(0));
        // Nodes falling outside the margin are flagged fictive by addNode but still kept.
        pointDistributor.generateNodes(spatialDistribution);

        // Saves spatil distribution points.
        PrintWriter writer = new PrintWriter("mesh.txt");
        spatialDistribution.saveTo(writer);
        writer.close();

        // Creates a mesh with defined edges and nodes.
        TriangulatedMesh triangulatedMesh = new TriangulatedMesh(template);
        triangulatedMesh.generateNodesOnBoundary();
        triangulatedMesh.generate(false, true, false, pointDistributor);
        Saver.saveToEPS("triangulatedMesh.eps", triangulatedMesh.getTriangulation(), 0.0001, Color.BLACK, true, 0);

        SplittedMesh splittedMesh = new SplittedMesh();
        splittedMesh.assemble(triangulatedMesh);
        Saver.saveToEPS("quadrilateralMesh.eps", splittedMesh.getQuadrilateralMesh(), 0.0001, Color.BLACK, true, 0);
    }
    
}
