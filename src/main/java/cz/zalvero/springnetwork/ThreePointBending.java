package cz.zalvero.springnetwork;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.spatialdistribution.ConstantSizeFunction;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.MaterialInterface;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.Template;

import java.util.Random;

/**
 * Creates three-point-bending model and prepares it for simulation.
 *
 */
public class ThreePointBending extends Mesher {

    public ThreePointBending(Template template) {
        super(template);
    }

    /**
     * Defines outer margin for specimen.
     * 
     * @param polygon polygon representing the specimen
     * @param width  specimen width
     * @param height specimen height
     * @param notchWidth  width of the initial notch
     * @param notchHeight height of the initial notch
     * @param span distance between supports
     * @param spliceSize height of rectangular splices representing steel supports
     */
    public static void defineMargin(Polygon2D polygon, double width, double height, double notchWidth, double notchHeight, double span, double spliceSize)
    {
        // x1 is the notch's left edge, x2 and x3 are the support centres placed symmetrically, and
        // x4 is mid-span. With width 3.84 and span 3.2: x2 = 0.32, x3 = 3.52, x4 = 1.92. With
        // notch width 0.0065, x1 = 1.91675.
        double x1 = 0.5*(width - notchWidth);
        double x2 = 0.5*(width - span);
        double x3 = width - x2;
        double x4 = 0.5*width;

        // Walk order: the bottom edge with a support tab hanging spliceSize below at x2, the notch
        // rising to notchHeight, a tab at x3, the right edge, then the top edge with a loading tab
        // above at x4, ending at (0, height).
        polygon.addPoint(0.0, 0.0);
        polygon.addPoint(x2 - 0.5*spliceSize, 0.0);
        polygon.addPoint(x2 - 0.5*spliceSize, -spliceSize);
        polygon.addPoint(x2 + 0.5*spliceSize, -spliceSize);
        polygon.addPoint(x2 + 0.5*spliceSize, 0.0);
        polygon.addPoint(x1, 0.0);
        polygon.addPoint(x1, notchHeight);
        polygon.addPoint(x1 + notchWidth, notchHeight);
        polygon.addPoint(x1 + notchWidth, 0.0);
        polygon.addPoint(x3 - 0.5*spliceSize, 0.0);
        polygon.addPoint(x3 - 0.5*spliceSize, -spliceSize);
        polygon.addPoint(x3 + 0.5*spliceSize, -spliceSize);
        polygon.addPoint(x3 + 0.5*spliceSize, 0.0);
        polygon.addPoint(width, 0.0);
        polygon.addPoint(width, height);
        polygon.addPoint(x4 + 0.5*spliceSize, height);
        polygon.addPoint(x4 + 0.5*spliceSize, height + spliceSize);
        polygon.addPoint(x4 - 0.5*spliceSize, height + spliceSize);
        polygon.addPoint(x4 - 0.5*spliceSize, height);
        polygon.addPoint(0.0, height);

    }

    /**
     * Defines steel supports.
     *
     * @param polygon polygon representing the steel support
     * @param x0 x-coordinate of the center of the support
     * @param y0 y-coordinate of the bottom edge of the support
     * @param size size of the square support
     */
    public static void defineSteelSplice(Polygon2D polygon, double x0, double y0, double size)
    {
        // A square of side size, centred horizontally on x0, with its bottom edge at y0.
        double x1 = x0 - 0.5*size;
        double x2 = x0 + 0.5*size;
        double y1 = y0;
        double y2 = y0 + size;

        polygon.addPoint(x1, y1);
        polygon.addPoint(x2, y1);
        polygon.addPoint(x2, y2);
        polygon.addPoint(x1, y2);

    }

    /**
     * Returns prepared concrete material model.
     * 
     * @param thickness thickness to apply to the material
     * @param name unused
     * @return concrete material
     */
    public static Material getConcrete(double thickness, String name)
    {
     // The name argument is ignored. Every call creates a fresh bilinear concrete.
     return Material.createConcreteBilinear1(thickness);
    }


    /**
     * Returns prepared structure describing material interface properties.
     *
     * @param thickness thickness to apply to the material
     * @return an interface material model
     */
    public static Material getConcreteSteelInterface(double thickness) {
        Material interfaceMaterial = getConcrete(thickness, "");

        // The interface keeps the concrete base but overrides tensile strength to 1000 and
        // fracture energy to 5.
        double f_t = 1000.0;
        double G_f = 5.0;
        interfaceMaterial.setTensileStrength(f_t);
        interfaceMaterial.setFractureEnergy(G_f);
        interfaceMaterial.setName("interfaceSteelConcrete");

        return interfaceMaterial;
    }

    /**
     * Returns prepared structure for steel material model.
     *
     * @param thickness thickness to apply to the material
     * @return a steel material model
     */
    public static Material getSteel(double thickness) {
        return Material.createSteel(thickness);
    }

    /**
     * Main entrance.
     * 
     * @param args  set of input arguments
     */
    public static void main(String[] args) throws Exception
    {
        // default set of input parameters
        double size = 0.001;
        int seed = 0;
        // Defaults apply when an argument is absent. Arguments are positional, so loadingVelocity
        // cannot be set without also giving size and seed.
        double loadingVelocity = 0.001;

        // read set of input parameters
        if (args.length > 1)
            size = Double.valueOf(args[1]);
        if (args.length > 2)
            seed = Integer.valueOf(args[2]);
        if (args.length > 3)
            loadingVelocity = Double.valueOf(args[3]);

        // echo out input parameters
        System.out.println("Input check");
        System.out.println("\tsize: " + size);
        System.out.println("\tseed: " + seed);
        System.out.println("\tloadingVelocity: " + loadingVelocity);
        
        // model parameters description
        String params = " size='" + size + "' seed='" + seed + "' loadingVelocity='" + loadingVelocity + "'";

        // define special parameters of specimen
        double spliceSize = 0.025;
        double specimenWidth = 3.84;
        double specimenHeight = 0.64;
        double span = 3.2;
        double notchWidth = 0.0065;
        double notchHeight = 0.064;
        double thickness = 0.08;
        // add geometry parameters to the description
        params += " spliceSize='" + spliceSize + "'";
        params += " specimenWidth='" + specimenWidth + "'";
        params += " specimenHeight='" + specimenHeight + "'";
        params += " span='" + span + "'";
        params += " notchWidth='" + notchWidth + "'";
        params += " notchHeight='" + notchHeight + "'";
        params += " thickness='" + thickness + "'";


        // coordinates of the measuring points
        double spaceYOffset = 0.001;
        // leftBottomX and rightBottomX match the support centres x2 and x3 of defineMargin, which
        // are 0.32 and 3.52 here. The measuring points are offset 0.001 inside the top and bottom
        // edges.
        double leftBottomX = 0.5*(specimenWidth - span);
        double rightBottomX = specimenWidth - leftBottomX;
        double topX = 0.5*specimenWidth;
        double y1 = spaceYOffset;
        double y2 = specimenHeight - spaceYOffset;

        // define concrete and steel material
        Material concreteMaterial = getConcrete(thickness, params);
        Material supportMaterial = getSteel(thickness);

        // define interface material
        Material interfaceMaterial1 = getConcreteSteelInterface(thickness);

        // constant size function - element size is the same everywhere
        ConstantSizeFunction sizeFunction = new ConstantSizeFunction(size);

        // define steel support materials
        MaterialRegion supportMaterialRegion1 = new MaterialRegion(sizeFunction, supportMaterial);
        MaterialRegion supportMaterialRegion2 = new MaterialRegion(sizeFunction, supportMaterial);
        MaterialRegion supportMaterialRegion3 = new MaterialRegion(sizeFunction, supportMaterial);
        // Bottom supports with y0 = -spliceSize fill the tabs below the bottom edge. The top one,
        // with y0 = height, fills the loading tab. These centres must stay in step with
        // defineMargin.
        defineSteelSplice(supportMaterialRegion1, 0.5*(specimenWidth - span), -spliceSize, spliceSize);
        defineSteelSplice(supportMaterialRegion2, specimenWidth - 0.5*(specimenWidth - span), -spliceSize, spliceSize);
        defineSteelSplice(supportMaterialRegion3, 0.5*specimenWidth, specimenHeight, spliceSize);


        // define geometrical template
        Polygon2D margin = new Polygon2D();
        defineMargin(margin, specimenWidth, specimenHeight, notchWidth, notchHeight, span, spliceSize);
        Template template = new Template(margin, Template.createDomain(margin, size, concreteMaterial));

        // add material regions to the template
        template.addMaterialRegion(supportMaterialRegion1);
        template.addMaterialRegion(supportMaterialRegion2);
        template.addMaterialRegion(supportMaterialRegion3);

        // add concrete/steel interfaces to the template
        template.addMaterialInterface(new MaterialInterface(interfaceMaterial1, concreteMaterial, supportMaterial));

        // create mesher for the template
        ThreePointBending mesher = new ThreePointBending(template);

        // support and loading points
        mesher.addNode(new SpringNetworkNode(leftBottomX, y1 - spliceSize, 0.0, 0.0, false, true, false, false, false));
        mesher.addNode(new SpringNetworkNode(rightBottomX, y1 - spliceSize, 0.0, 0.0, false, true, false, false, false));
        // The loading node is inside the top tab, restrained in x and in y-velocity, with initial
        // y-velocity -loadingVelocity, and it is saved.
        mesher.addNode(new SpringNetworkNode(topX, y2 + spliceSize, 0.0, -loadingVelocity, true, false, false, true, true));

        // additional monitored points
        mesher.addNode(new SpringNetworkNode(leftBottomX, y2, 0.0, 0.0, false, false, false, false, true));
        // Just left of the notch: x = 1.91675 - 0.001 = 1.91575, y = 0.001.
        mesher.addNode(new SpringNetworkNode(0.5*(specimenWidth - notchWidth) - spaceYOffset, y1, 0.0, 0.0, false, false, false, false, true));

        // add additional uniformly distributed constant size nodes
        Random random = new Random(seed);
        new DistanceDistributor(random).generateNodes(mesher);
        
        // mesh
        boolean removeOrphans = true;
        mesher.mesh(removeOrphans);

        // remove waste
        mesher.removeWasteElements(removeOrphans);

        // print meshing state to EPS
        mesher.saveToEPS("final_");

        // save mesh in the FyDiK2D application format
        FyDiK2DAppSaver appSaver = new FyDiK2DAppSaver(mesher);
        appSaver.saveAs("threePointBending");

        // save SFDK file and spring statistics
        MeshSaver saver = new SFDKSaver(mesher);
        saver.saveAs("threePointBending", params);
        saver.saveSpringProperties("springStatistics.txt");
    }


}
