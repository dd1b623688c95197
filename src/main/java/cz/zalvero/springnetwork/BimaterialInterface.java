/*
 * Builds and exports a spring-network mesh of a 0.1 by 0.1 square specimen whose lower half is
 * steel and the rest concrete, with a concrete-steel interface material declared between the two.
 * main assembles a Template from the outline, the steel region and the interface, then adds one
 * restrained node. It then seeds the remaining nodes with a fixed-seed distributor, meshes, prunes
 * waste elements, and writes EPS, FyDiK 2D and SFDK files plus a spring statistics table.
 */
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
 * Sit pro rozhrani dvou materialu (beton a ocel)
 */
public class BimaterialInterface extends Mesher {

	/**
	 * Vytvori sit podle zadane sablony
	 *
	 * @param template sablona site
	 */
	public BimaterialInterface(Template template) {
		super(template);
	}

	/**
	 * Appends the four corners counter-clockwise from the origin, giving the full width-by-height
	 * rectangle; points are only appended, so the polygon should be empty beforehand.
	 */
	public static void defineMargin(Polygon2D polygon, double width, double height) {
		polygon.addPoint(0, 0);
		polygon.addPoint(width, 0);
		polygon.addPoint(width, height);
		polygon.addPoint(0, height);
	}

	/**
	 * Same corner order as defineMargin but only up to half the height, so with 0.1 by 0.1 the
	 * steel covers y from 0 to 0.05.
	 */
	public static void defineSteelPart(Polygon2D polygon, double width, double height) {
		polygon.addPoint(0, 0);
		polygon.addPoint(width, 0);
		polygon.addPoint(width, 0.5 * height);
		polygon.addPoint(0, 0.5 * height);
	}

	/**
	 * Spousti generovani site
	 *
	 * @param args nevyuzito
	 */
	public static void main(String[] args) throws Exception {
		Material concrete = WedgeSplit.getConcrete();
		Material steel = WedgeSplit.getSteel();
		Material cementSteelInterface = WedgeSplit.getConcreteSteelInterface();
		// One value sets both the constant mesh density and the domain spacing passed to
		// Template.createDomain.
		double domainSize = 0.005;
		ConstantSizeFunction meshDensity = new ConstantSizeFunction(domainSize);


		Polygon2D specimen = new Polygon2D();
		defineMargin(specimen, 0.1, 0.1);


		MaterialRegion steelRegion = new MaterialRegion(meshDensity, steel);
		defineSteelPart(steelRegion, 0.1, 0.1);

		Template template = new Template(specimen,
			Template.createDomain(specimen, domainSize, concrete));
		template.addMaterialRegion(steelRegion);
		template.addMaterialInterface(
			new MaterialInterface(cementSteelInterface, concrete, steel));

		Mesher mesher = new BimaterialInterface(template);

		// Places a node at (0.05, 0.001), near the middle of the bottom edge, with zero velocity
		// and both displacement restraints set, before the distributor adds the rest.
		mesher.addNode(new SpringNetworkNode(0.05, 0.001, 0, 0, true, true,
			false, false, false));

		// Seed 0 makes the generated node layout repeat between runs.
		Random gen = new Random(0);
		DistanceDistributor dd = new DistanceDistributor(gen);
		dd.generateNodes(mesher);

		// The same flag goes to mesh and removeWasteElements so pruning matches how the mesh was
		// built.
		boolean isFullMesh = true;
		mesher.mesh(isFullMesh);
		mesher.removeWasteElements(isFullMesh);
		mesher.saveToEPS("final_");
		FyDiK2DAppSaver fydikAppSaver = new FyDiK2DAppSaver(mesher);
		fydikAppSaver.saveAs("bimaterialInterface");
		MeshSaver saver = new SFDKSaver(mesher);
		saver.saveAs("bimaterialInterface");
		saver.saveSpringProperties("springStatistics.txt");
	}
}
