package cz.zalvero.springnetwork;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.spatialdistribution.CircleDistributor;
import cz.zalvero.spatialdistribution.ConstantSizeFunction;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.MaterialInterface;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.Template;

import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * Creates shrinkage model and prepares it for simulation.
 *
 */
public class Shrinkage extends Mesher {

    public Shrinkage(Template template) {
        super(template);
    }

    /**
     * Defines outer margin for specimen.
     * 
     * @param polygon polygon representing the specimen
     * @param width  specimen width
     * @param height specimen height
     */
    public static void defineMargin(Polygon2D polygon, double width, double height)
    {
        polygon.addPoint(0.0, 0.0);
        polygon.addPoint(width, 0.0);
        polygon.addPoint(width, height);
        polygon.addPoint(0.0, height);

        polygon.closePath();

    }

    
    /**
     * Main entrance.
     * 
     * @param args input arguments
     */
    public static void main(String[] args) throws Exception
    {
        // default set of input parameters
        double size = 0.001;
        // args[0] holds the model flag read by SpringNetwork.main, so the parameters start at
        // args[1]. A non-numeric value throws NumberFormatException.
        int seed = 0;

        // read set of input parameters
        if (args.length > 1)
            size = Double.valueOf(args[1]);
        if (args.length > 2)
            seed = Integer.valueOf(args[2]);

        // echo out input parameters
        System.out.println("Input check");
        System.out.println("\tsize: " + size);
        System.out.println("\tseed: " + seed);
        
        // model parameters description
        String params = " size='" + size + "' seed='" + seed + "'";

        // model dimensions
        double specimenWidth = 0.48;
        double specimenHeight = 0.16;
        double thickness = 0.08;
        // add geometry parameters to the description
        params += " specimenWidth='" + specimenWidth + "'";
        params += " specimenHeight='" + specimenHeight + "'";
        params += " thickness='" + thickness + "'";
        
        // coordinates of the measuring points
        double x1 = 0.0;
        double x2 = specimenWidth;
        // The measuring points sit at mid-height of the left and right edges. With a height of
        // 0.16, y = 0.08.
        double y = 0.5 * specimenHeight;

        // define paste material
        Material pasteMaterial = Material.createCementPaste(thickness);

        // define aggregate material
        Material grainMaterial = Material.createGrain(thickness);

        // define interface material
        Material interfaceMaterial = Material.createCementPaste(thickness);

        // constant size function - element size is the same everywhere
        ConstantSizeFunction sizeFunction = new ConstantSizeFunction(size);

        // define margin polygon
        Polygon2D margin = new Polygon2D();
        // The rectangle runs (0,0), (w,0), (w,h), (0,h) and is closed explicitly.
        defineMargin(margin, specimenWidth, specimenHeight);

        // template of geometry
        Template template = new Template(margin, Template.createDomain(margin, size, pasteMaterial));

        // create aggregates in specimen
        Random random = new Random(seed);
        // Circles are generated inside the template domain, so the template and its domain must
        // exist before this call.
        CircleDistributor circleDistributor = new CircleDistributor(0.01, 0.02, 4);
        circleDistributor.generate(template.getDomain());
        circleDistributor.saveToEPS("circles.eps",
                new Rectangle2D.Double(0.0, 0.0, specimenWidth, specimenHeight));

        // assemble aggregates and set material properties to them
        for (MaterialRegion grainRegion : circleDistributor.assembleRegions())
        {
            // Every aggregate gets the grain material and the same constant size function as the
            // matrix.
            grainRegion.setMaterial(grainMaterial);
            grainRegion.setSizeDistribution(sizeFunction);
            template.addMaterialRegion(grainRegion);
        }

        // add matrix/aggregate interfaces in assembled regions
        template.addMaterialInterface(new MaterialInterface(
                interfaceMaterial, pasteMaterial, grainMaterial));

        // create mesher for the template
        Shrinkage shrinkage = new Shrinkage(template);

        // measuring points
        shrinkage.addNode(new SpringNetworkNode(x1, y, 0.0, 0.0, false, false, false, false, true));
        // Only the right point starts with a y-velocity of 0.001. Both points save their state.
        SpringNetworkNode rightNode = new SpringNetworkNode(x2, y, 0.0, 0.001, false, false, false, false, true);
        shrinkage.addNode(rightNode);
        // The margin does not contain its right edge, which would leave this node fictive.
        rightNode.setFictive(false);

        // add additional uniformly distributed constant size nodes
        new DistanceDistributor(random).generateNodes(shrinkage);
        
        // mesh
        boolean removeOrphans = true;
        // The measuring nodes and distributed nodes are added before meshing so the mesh is built
        // over them.
        shrinkage.mesh(removeOrphans);

        // remove waste
        shrinkage.removeWasteElements(removeOrphans);

        // print meshing state to EPS
        shrinkage.saveToEPS("final_");

        // save mesh in the FyDiK2D application format
        FyDiK2DAppSaver appSaver = new FyDiK2DAppSaver(shrinkage);
        // Both savers use the base name "shrinkage". Only the SFDK file records the params
        // description.
        appSaver.saveAs("shrinkage");

        // save SFDK file and spring statistics
        MeshSaver saver = new SFDKSaver(shrinkage);
        saver.saveAs("shrinkage", params);
        saver.saveSpringProperties("springStatistics.txt");

    }

}
