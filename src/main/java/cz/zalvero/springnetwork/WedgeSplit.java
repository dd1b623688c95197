package cz.zalvero.springnetwork;

import cz.zalvero.geom.Polygon2D;
import cz.zalvero.spatialdistribution.ConstantCohesiveFunction;
import cz.zalvero.spatialdistribution.ConstantSizeFunction;
import cz.zalvero.spatialdistribution.DistanceDistributor;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.MaterialInterface;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.PolygonalCohesiveFunction;
import cz.zalvero.spatialdistribution.Template;

import java.util.Random;

/**
 * Creates wedge split model and prepares it for simulation.
 *
 */
public class WedgeSplit extends Mesher {

    public WedgeSplit(Template template) {
        super(template);
    }

    /**
     * Defines outer margin for specimen.
     * 
     * @param polygon polygon representing the specimen
     * @param width total specimen width
     * @param height total specimen height
     * @param baseWidth width of the groove between the anchor plates
     * @param removedHeight depth of the groove below the specimen top
     * @param notchWidth width of the notch at the bottom of the groove
     * @param baseDepth depth of the notch at the bottom of the groove
     * @param grooveDeltaExtremal horizontal extent of the anchor plates over the specimen top
     * @param grooveDepth depth of anchor steel plates embedded in the specimen
     * @param grooveSize thickness of the anchor steel plates
     */
    public static void defineMargin(Polygon2D polygon, double width, double height, double baseWidth, double removedHeight, double notchWidth, double baseDepth, double grooveDeltaExtremal, double grooveDepth, double grooveSize)
    {
        // With width 0.44 and baseWidth 0.05, x1 = 0.195 and width - x1 = 0.245 are the groove
        // walls. The plates reach 0.61 on top and embed down to 0.51. The groove floor is at 0.5,
        // and the notch spans 0.21725–0.22275 down to 0.25.
        double x1 = 0.5*(width - baseWidth);
        
        polygon.addPoint(0.0, 0.0);
        polygon.addPoint(width, 0.0);
        polygon.addPoint(width, height);
        // The right plate flange starts at 0.245 + 0.1 - 0.01 = 0.335 on the specimen top and
        // rises by grooveSize.
        polygon.addPoint(width - x1 + grooveDeltaExtremal - grooveSize, height);
        polygon.addPoint(width - x1 + grooveDeltaExtremal - grooveSize, height + grooveSize);
        polygon.addPoint(width - x1 - grooveSize, height + grooveSize);
        polygon.addPoint(width - x1 - grooveSize, height + grooveSize - grooveDepth);
        polygon.addPoint(width - x1, height + grooveSize - grooveDepth);
        polygon.addPoint(width - x1, height - removedHeight);
        polygon.addPoint(0.5*(width + notchWidth), height - removedHeight);
        polygon.addPoint(0.5*(width + notchWidth), height - removedHeight - baseDepth);
        polygon.addPoint(0.5*(width - notchWidth), height - removedHeight - baseDepth);
        polygon.addPoint(0.5*(width - notchWidth), height - removedHeight);
        polygon.addPoint(x1, height - removedHeight);
        polygon.addPoint(x1, height + grooveSize - grooveDepth);
        polygon.addPoint(x1 + grooveSize, height + grooveSize - grooveDepth);
        polygon.addPoint(x1 + grooveSize, height + grooveSize);
        polygon.addPoint(x1 + grooveSize - grooveDeltaExtremal, height + grooveSize);
        polygon.addPoint(x1 + grooveSize - grooveDeltaExtremal, height);
        polygon.addPoint(0.0, height);

    }

    /**
     * Defines steel anchor plates
     *
     * @param polygon polygon representing the anchor plates
     * @param width total specimen width
     * @param height total specimen height
     * @param baseWidth width of the groove between the anchor plates
     * @param removedHeight unused
     * @param notchWidth unused
     * @param baseDepth unused
     * @param grooveDeltaExtremal horizontal extent of the anchor plates over the specimen top
     * @param grooveDepth depth of anchor steel plates embedded in the specimen
     * @param grooveSize thickness of the anchor steel plates
     */
    public static void defineSteelSplices(Polygon2D polygon, double width, double height, double baseWidth, double removedHeight, double notchWidth, double baseDepth, double grooveDeltaExtremal, double grooveDepth, double grooveSize)
    {
        // Coordinates repeat those of defineMargin, so the steel region covers exactly the plate
        // outline cut out of the margin. The flange runs 0.105–0.335, and the web spans
        // x1..width-x1 down to 0.51.
        double x1 = 0.5*(width - baseWidth);

        polygon.addPoint(width - x1 + grooveDeltaExtremal - grooveSize, height);
        polygon.addPoint(width - x1 + grooveDeltaExtremal - grooveSize, height + grooveSize);
        polygon.addPoint(x1 + grooveSize - grooveDeltaExtremal, height + grooveSize);
        polygon.addPoint(x1 + grooveSize - grooveDeltaExtremal, height);
        polygon.addPoint(x1, height);
        polygon.addPoint(x1, height + grooveSize - grooveDepth);
        polygon.addPoint(width - x1, height + grooveSize - grooveDepth);
        polygon.addPoint(width - x1, height);

    }

    /**
     * Definition of thin concrete.
     * Strip in the middle of the specimen below the notch.
     *
     * @param polygon polygon representing the thin concrete
     * @param width total specimen width
     * @param height total specimen height
     * @param baseWidth unused
     * @param removedHeight depth of the groove below the specimen top
     * @param thinWidth width of the thin concrete strip
     * @param baseDepth depth of the notch at the bottom of the groove
     * @param grooveDeltaExtremal unused
     * @param grooveDepth unused
     * @param grooveSize unused
     */
    public static void defineThinConcrete(Polygon2D polygon, double width, double height, double baseWidth, double removedHeight, double thinWidth, double baseDepth, double grooveDeltaExtremal, double grooveDepth, double grooveSize)
    {
        // With thinWidth 0.014, the strip spans x 0.213–0.227 from the bottom up to 0.6 - 0.25 -
        // 0.1 = 0.25, which is the notch tip.
        double x1 = 0.5*(width - thinWidth);

        polygon.addPoint(x1, 0.0);
        polygon.addPoint(width - x1, 0.0);
        polygon.addPoint(width - x1, height - baseDepth - removedHeight);
        polygon.addPoint(x1, height - baseDepth - removedHeight);

    }

    /**
     * Returns prepared concrete material model.
     * 
     * @return concrete material
     */
    public static Material getConcrete()
    {
        // A new Material is built on every call, so the setters in the derived materials never
        // change another caller's concrete.
        Material material = new Material(
                2400.0, // rho
                0.12, // thickness
                33.01e9, // E
                2e6,
                -31.45e6,
                60.0,
                "concrete");
        material.setCohesiveFunction(PolygonalCohesiveFunction.createBilinear1());
        return material;

    }

    /**
     * Returns prepared concrete material model with reduced thickness.
     *
     * @return thin concrete material
     */
    public static Material getThinConcrete()
    {
        Material material = getConcrete();
        // The thin strip uses thickness 0.106, which differs from the interface's 0.11.
        material.setThickness(0.106);
        material.setName("thinConcrete");

        return material;
    }

    /**
     * Returns prepared structure describing material interface properties.
     *
     * @return concrete like interface material
     */
    public static Material getConcreteInterface()
    {
        Material material = getConcrete();
        material.setThickness(0.11);
        material.setName("concreteInterface");

        return material;
    }

    /**
     * Returns prepared structure describing material interface properties.
     *
     * @return an interface material model
     */
    public static Material getConcreteSteelInterface() {
        Material interfaceMaterial = getConcrete();

        // Same overrides as the three-point-bending interface: tensile strength 1000, fracture
        // energy 5.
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
     * @return a steel material model
     */
    public static Material getSteel() {

        Material material = new Material(
                7850.0, // rho
                0.12, // thickness
                200e9, // E
                2e8,
                -2e8,
                1e99,
                "steel");
        material.setCohesiveFunction(new ConstantCohesiveFunction());
        return material;
    }

    /**
     * Main entrance.
     * 
     * @param args set of input arguments
     */
    public static void main(String[] args) throws Exception
    {
        // default set of input parameters
        double size = 0.001;
        int seed = 0;
        double loadingVelocity = 0.001;
        // The default anchor angle is π/36, which is 5 degrees, in radians.
        double anchorAngle = Math.PI/36.0;

        // read set of input parameters
        if (args.length > 1)
            size = Double.valueOf(args[1]);
        if (args.length > 2)
            seed = Integer.valueOf(args[2]);
        if (args.length > 3)
            loadingVelocity = Double.valueOf(args[3]);
        if (args.length > 4)
            anchorAngle = Double.valueOf(args[4]);

        // echo out input parameters
        System.out.println("Input check");
        System.out.println("\tsize: " + size);
        System.out.println("\tseed: " + seed);
        System.out.println("\tloadingVelocity: " + loadingVelocity);
        System.out.println("\tanchorAngle: " + anchorAngle);

        // define special parameters of specimen
        double width = 0.44;
        double height = 0.6;
        double baseWidth = 0.05;
        double removedHeight = 0.1;
        double notchWidth = 0.0055;
        double baseDepth = 0.25;
        double grooveDeltaExtremal = 0.1;
        double grooveDepth = 0.1;
        double grooveSize = 0.010;
        double thinWidth = 0.014;
        double anchorLength = 0.02;

        // x0 = 0.195 + 0.005 = 0.2 is the middle of the left plate web, and x2 = 0.24 is its
        // mirror. y = 0.54 + 0.02·sin(5°) ≈ 0.5417.
        double x0 = 0.5*(width - baseWidth) + 0.5*grooveSize;
        double x2 = width - x0;
        double y = 0.54 + anchorLength*Math.sin(anchorAngle);

        // coordinates of the measuring points
        double x1 = 0.5*width - 0.5*(0.5*baseWidth - notchWidth);
        double x3 = width - x1;
        double y1 = height - removedHeight - 1e-3;

        // define concrete, thin concrete and steel material
        Material concreteMaterial = getConcrete();
        Material thinConcreteMaterial = getThinConcrete();
        Material steelMaterial = getSteel();

        // define interface materials
        Material interfaceMaterial1 = getConcreteSteelInterface();
        Material interfaceMaterial2 = getConcreteInterface();

        // constant size function - element size is the same everywhere
        ConstantSizeFunction sizeFunction = new ConstantSizeFunction(size);

        // define margin polygon
        Polygon2D margin = new Polygon2D();
        defineMargin(margin, width, height, baseWidth, removedHeight, notchWidth, baseDepth, grooveDeltaExtremal, grooveDepth, grooveSize);

        // define thin concrete material
        MaterialRegion thinConcreteRegion = new MaterialRegion(sizeFunction, thinConcreteMaterial);
        defineThinConcrete(thinConcreteRegion, width, height, baseWidth, removedHeight, thinWidth, baseDepth, grooveDeltaExtremal, grooveDepth, grooveSize);

        // define steel anchor plates
        MaterialRegion steelMaterialRegion = new MaterialRegion(sizeFunction, steelMaterial);
        defineSteelSplices(steelMaterialRegion, width, height, baseWidth, removedHeight, notchWidth, baseDepth, grooveDeltaExtremal, grooveDepth, grooveSize);

        // define geometrical template
        Template template = new Template(margin, Template.createDomain(margin, size, concreteMaterial));

        // add material regions to the template
        template.addMaterialRegion(thinConcreteRegion);
        template.addMaterialRegion(steelMaterialRegion);

        // add interface to the template
        template.addMaterialInterface(new MaterialInterface(interfaceMaterial1, concreteMaterial, steelMaterial));
        template.addMaterialInterface(new MaterialInterface(interfaceMaterial2, concreteMaterial, thinConcreteMaterial));

        // create mesher for the template
        WedgeSplit mesher = new WedgeSplit(template);

        // measuring points
        SpringNetworkNode leftPoint = new SpringNetworkNode(x0, y, 0.0, 0.0, false, false, false, false, false);
        SpringNetworkNode rightPoint = new SpringNetworkNode(x2, y, 0.0, 0.0, false, false, false, false, false);
        SpringNetworkNode bottomLeftPoint = new SpringNetworkNode(x1, y1, 0.0, 0.0, false, false, false, false, true);
        SpringNetworkNode bottomRightPoint = new SpringNetworkNode(x3, y1, 0.0, 0.0, false, false, false, false, true);
        // Each mass lies anchorLength back along the anchor angle from its plate node (lMass x ≈
        // 0.1801, y ≈ 0.54) and moves horizontally outward, left at -loadingVelocity and right at
        // +loadingVelocity.
        MassPoint lMass = new MassPoint(0.1, x0 - (anchorLength)*Math.cos(anchorAngle), y - (anchorLength)*Math.sin(anchorAngle), -loadingVelocity, 0.0, false, true, true, false, true);
        MassPoint rMass = new MassPoint(0.1, x2 + (anchorLength)*Math.cos(anchorAngle), y - (anchorLength)*Math.sin(anchorAngle), loadingVelocity, 0.0, false, true, true, false, true);
        // Springs with area 1 and stiffness 1e11 tie each mass to its plate node outside the mesh.
        Spring lSpring = new Spring(lMass, leftPoint, 1.0, 1e11);
        Spring rSpring = new Spring(rMass, rightPoint, 1.0, 1e11);

        // Bottom-centre node at width/2 = 0.22, 0.001 above the base, restrained in x and y.
        mesher.addNode(new SpringNetworkNode(0.22, 0.001, 0.0, 0.0, true, true, false, false, false));
        mesher.addNode(leftPoint);
        mesher.addNode(rightPoint);
        mesher.addNode(bottomLeftPoint);
        mesher.addNode(bottomRightPoint);
        // Mass points and springs go into the SpringNetwork lists, not into the mesh nodes.
        mesher.addMassPoint(lMass);
        mesher.addMassPoint(rMass);
        mesher.addSpring(lSpring);
        mesher.addSpring(rSpring);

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

        // build parameters string
        String params = "";
        // Only the run parameters are recorded here. Geometry is not added to the description.
        params += " size='" + size + "'";
        params += " seed='" + seed + "'";
        params += " loadingVelocity='" + loadingVelocity + "'";
        params += " anchorAngle='" + anchorAngle + "'";

        // save mesh in the FyDiK2D application format
        FyDiK2DAppSaver appSaver = new FyDiK2DAppSaver(mesher);
        appSaver.saveAs("wedgeSplit");

        // save SFDK file and spring statistics
        MeshSaver saver = new SFDKSaver(mesher);
        saver.saveAs("wedgeSplit", params);
        saver.saveSpringProperties("springStatistics.txt");

    }




}
