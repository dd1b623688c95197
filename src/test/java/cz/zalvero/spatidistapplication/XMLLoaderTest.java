/*
 * Checks XMLLoader on project XML written to a temporary file. Elements become objects of the
 * class named by the tag and the package attribute, and attributes set their properties.
 * References such as container[0] must resolve to objects loaded earlier in the same container.
 * Unknown classes, unknown attributes, bad references and children a parent cannot take must each
 * raise XMLLoaderException.
 */
package cz.zalvero.spatidistapplication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cz.zalvero.spatialdistribution.LinearSizeFunction;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.MaterialRegion;
import cz.zalvero.spatialdistribution.Template;

class XMLLoaderTest {

	@TempDir
	Path dir;

	/**
	 * Writes the XML as the project file, parses it into a fresh loader and returns the top object
	 * as a Container.
	 */
	Container load(String xml) throws Exception {
		Path file = dir.resolve("project.spdt");
		Files.writeString(file, xml);
		XMLLoader loader = new XMLLoader();
		XMLLoader.parseFile(file.toString(), loader);
		return (Container) loader.getTopObject();
	}

	@Test
	void loadsNestedObjectsWithTheirAttributesAndReferences() throws Exception {
		Container container = load("<Container>"
				+ "<Material package='cz.zalvero.spatialdistribution' name='matrix' modulusE='3e10'/>"
				+ "<LinearSizeFunction package='cz.zalvero.spatialdistribution' coefficients='1,2,3'/>"
				+ "<Template package='cz.zalvero.spatialdistribution'>"
				+ "<Polygon2D package='cz.zalvero.geom'><Point x='0' y='0'/><Point x='1' y='0'/><Point x='0' y='1'/></Polygon2D>"
				+ "<MaterialRegion package='cz.zalvero.spatialdistribution' material='container[0]' sizeDistribution='container[1]'>"
				+ "<Point x='-1' y='-1'/><Point x='2' y='-1'/><Point x='2' y='2'/></MaterialRegion>"
				+ "<MaterialInterface package='cz.zalvero.spatialdistribution' material1='container[0]' material2='container[0]'/>"
				+ "</Template></Container>");
		// Three top-level objects: the material, the size function and the template. The polygon,
		// region and interface are children of the template.
		assertEquals(3, container.getObjectCount());
		Material material = (Material) container.getObject(0);
		assertEquals("matrix", material.getName());
		assertEquals(3e10, material.getModulusE());
		// With coefficients 1, 2 and 3, the size at (1, 1) must come out as 6.
		assertEquals(6, ((LinearSizeFunction) container.getObject(1)).getSize(1, 1));

		Template template = (Template) container.get(Template.class);
		assertEquals(3, template.getMargin().getPointCount());
		MaterialRegion domain = template.getDomain();
		// The references must resolve to the very instances the container holds, so assertSame is
		// used rather than assertEquals.
		assertSame(material, domain.getMaterial());
		assertSame(container.getObject(1), domain.getSizeDistribution());
		double[] x = new double[3], y = new double[3];
		domain.getCoords(x, y);
		// The region keeps its points in document order.
		assertArrayEquals(new double[] {-1, 2, 2}, x);
		// Both material attributes name container[0], so the interface must join the material with
		// itself.
		assertEquals(true, template.getMaterialInterface(0).isInterfaceOf(material, material));
	}

	@Test
	void unknownClassesSettersReferencesAndChildrenAreLoaderErrors() {
		// In turn these are: an unknown tag, an attribute Point does not have, a reference without
		// an index, a reference with no enclosing container, a Container inside a Polygon2D, and a
		// Point inside a Template.
		assertThrows(XMLLoaderException.class, () -> load("<Container><Unknown/></Container>"));
		assertThrows(XMLLoaderException.class,
				() -> load("<Container><Point z='1'/></Container>"));
		assertThrows(XMLLoaderException.class,
				() -> load("<Container><Point x='container'/></Container>"));
		assertThrows(XMLLoaderException.class,
				() -> load("<Point><Point x='container[0]'/></Point>"));
		assertThrows(XMLLoaderException.class, () -> load(
				"<Container><Polygon2D package='cz.zalvero.geom'><Container/></Polygon2D></Container>"));
		assertThrows(XMLLoaderException.class, () -> load(
				"<Container><Template package='cz.zalvero.spatialdistribution'><Point/></Template></Container>"));
	}
}
