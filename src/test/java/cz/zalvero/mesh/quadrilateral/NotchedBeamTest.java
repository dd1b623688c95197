/*
 * Copies the example model.xml into the working directory and runs NotchedBeam.main. The picture
 * and the two fdk files must not be empty, and the model file must parse as XML with a MODEL root.
 * In model.sfdk the mass point rows must hold two supports and one loaded node at set positions. A
 * second test runs SplittedMesh.main and checks for SPLITTINGEDGE elements in its model file.
 */
package cz.zalvero.mesh.quadrilateral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

class NotchedBeamTest {

	@Test
	void notchedBeamMainMeshesTheExampleProject() throws Exception {
		// The main reads model.xml from the working directory. Replacing the file keeps a rerun
		// from failing on the copy left by an earlier run.
		Files.copy(Path.of("../../examples/model.xml"), Path.of("model.xml"), StandardCopyOption.REPLACE_EXISTING);
		NotchedBeam.main(new String[0]);
		for (String name : new String[] {"quadrilateralMesh.eps", "common.model.fdk", "common.settings.fdk"})
			assertTrue(Files.size(Path.of(name)) > 0, name);
		// the model is one MODEL element
		assertEquals("MODEL", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("common.model.fdk"))
				.getDocumentElement().getTagName());
		// index saveState mass c x y vx vy rx ry rvx rvy
		List<String[]> massPoints = Files.readAllLines(Path.of("model.sfdk")).stream().map(l -> l.split("\t"))
				.filter(c -> c.length == 12 && c[0].matches("\\d+")).collect(Collectors.toList());
		// Column 9 is ry in the header above, and a value of 1 marks a support.
		List<String[]> supports = massPoints.stream().filter(c -> c[9].equals("1")).collect(Collectors.toList());
		assertEquals(2, supports.size());
		for (String[] support : supports)
			assertEquals(0.15, Math.abs(Double.parseDouble(support[4])), 1e-9);
		// The loaded node is the first row whose rvy column is 1. It must sit at (0, 0.1) with vy
		// -0.001, compared as text, and rx 1.
		String[] load = massPoints.stream().filter(c -> c[11].equals("1")).findFirst().get();
		assertEquals(0, Double.parseDouble(load[4]), 1e-9);
		assertEquals(0.1, Double.parseDouble(load[5]), 1e-9);
		assertEquals("-0.001", load[7]);
		assertEquals("1", load[8]);
	}

	@Test
	void splittedMeshMainWritesSplittingEdges() throws Exception {
		SplittedMesh.main(new String[0]);
		// Only the splitted run writes SPLITTINGEDGE elements into its model file.
		assertTrue(Files.readAllLines(Path.of("splitted.model.fdk")).stream().anyMatch(l -> l.startsWith("<SPLITTINGEDGE")));
		assertTrue(Files.size(Path.of("splitted.settings.fdk")) > 0);
		assertTrue(Files.size(Path.of("splittedQuadrilateralMesh.eps")) > 0);
	}
}
