/*
 * Starts the SpatiDist GUI before each test, exits it after, and drives it through the Swing event
 * thread. Tests cover the menus and opening the example specimen project through the file dialog.
 * They zoom and pan the drawing panel with synthetic mouse events and run the operations that
 * place grains and write the spring network and mesh files next to the project. They also cover
 * the About dialog and the alerts for a missing template, a missing point distributor and an
 * unreadable file. Calls that raise a window the test must answer are queued with invokeLater, so
 * the test thread stays free to wait for that window.
 */
package cz.zalvero.spatidistapplication.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cz.zalvero.spatialdistribution.Template;
import cz.zalvero.spatidistapplication.visual.DrawingPanel;

/**
 * Drives the SpatiDist application through its own start and methods; needs an X server.
 */
class GUITest {

	@TempDir
	Path dir;

	GUI gui;

	@BeforeEach
	void start() throws Exception {
		// The empty invokeAndWait returns only after the event thread has run every task queued
		// before it.
		GUI.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
		});
		// Frame.getFrames also lists disposed frames from earlier tests, so only the displayable
		// GUI is taken.
		gui = (GUI) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof GUI && f.isDisplayable())
				.findFirst().get();
	}

	@AfterEach
	void exit() throws Exception {
		SwingUtilities.invokeAndWait(gui::exit);
	}

	/** Opens the file through File > Open, answering the file dialog. */
	void open(Path file) throws Exception {
		// The AWT file dialog is modal, so open is queued rather than waited on. The test thread
		// fills in the file and hides the dialog, which lets open go on with the chosen file.
		SwingUtilities.invokeLater(gui::open);
		FileDialog dialog = waitForShowing(FileDialog.class);
		dialog.setDirectory(file.getParent() + "/");
		dialog.setFile(file.getFileName().toString());
		dialog.setVisible(false);
		// Waits until the event thread has finished handling the chosen file.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	Path example() throws Exception {
		Path file = dir.resolve("specimen.spdt");
		// The copy puts the project in the temporary directory, where the operations then write
		// their output files.
		Files.copy(Path.of("../../examples/specimen.spdt"), file);
		return file;
	}

	static <T extends Window> T waitForShowing(Class<T> type) throws InterruptedException {
		// Polls every 50 ms, up to 200 times, which is about ten seconds, before failing.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type.getSimpleName() + " is shown.");
	}

	/**
	 * Collects label texts depth-first in component order, descending into nested containers.
	 */
	static List<String> texts(Container container) {
		List<String> texts = new ArrayList<String>();
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel)
				texts.add(((JLabel) component).getText());
			if (component instanceof Container)
				texts.addAll(texts((Container) component));
		}
		return texts;
	}

	Template template() {
		return (Template) gui.getContainer().get(Template.class);
	}

	@Test
	void startShowsTheMenusInTheDictionaryTexts() {
		JMenuBar bar = gui.getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Operation", bar.getMenu(1).getText());
		assertEquals("Help", bar.getMenu(2).getText());
		assertEquals("Quadrilateral mesh", bar.getMenu(1).getItem(2).getText());
		assertTrue(gui.isShowing());
	}

	@Test
	void openLoadsTheProjectDrawsItAndZoomsAndPans() throws Exception {
		open(example());
		// The title names the project by its file name without the extension.
		assertEquals("SpatiDist application - [specimen]", gui.getTitle());
		assertEquals(2, template().getMaterialRegionCount() + template().getMaterialInterfaceCount());
		// the template, its domain and its margin
		assertEquals(3, gui.getVisualModel().getElementCount());

		DrawingPanel panel = gui.getDrawingProperties().drawingPanel;
		// Screen x of model x = 0.1 before the wheel event. A wheel rotation of -5 must move the
		// same model x to a larger screen x.
		int x = panel.getScreenX(0.1);
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseWheelEvent(panel,
				MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -5)));
		assertTrue(panel.getScreenX(0.1) > x);
		// Dragging right by 20 pixels in two steps of 10 and then releasing must pan the view, so
		// the model x under the panel centre grows smaller.
		double centre = panel.getX(panel.getWidth() / 2);
		SwingUtilities.invokeAndWait(() -> {
			for (int drag = 0; drag <= 20; drag += 10)
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, 100 + drag, 100, 0, false));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 120, 100, 1, false));
		});
		assertTrue(panel.getX(panel.getWidth() / 2) < centre);
	}

	@Test
	void operationsPlaceGrainsAndWriteTheSpringNetworkAndTheQuadrilateralMesh() throws Exception {
		open(example());
		SwingUtilities.invokeAndWait(gui::generateRegions);
		assertTrue(template().getMaterialRegionCount() > 10);
		// Before generation the template had only its domain and showed three elements. So one
		// element per region plus two (the template and its margin) is expected.
		assertEquals(template().getMaterialRegionCount() + 2, gui.getVisualModel().getElementCount());

		SwingUtilities.invokeAndWait(gui::generateSpringNetwork);
		for (String name : new String[] {"specimen.model.fdk", "specimen.settings.fdk", "rbsn_specimen.model.fdk",
				"rbsn_specimen.settings.fdk", "specimen.sfdk", "specimen.springStatistics.txt"})
			assertTrue(Files.size(dir.resolve(name)) > 0, name);
		// mass points and translational springs
		String[] counts = Files.readAllLines(dir.resolve("specimen.sfdk")).get(4).split("\t");
		// The fifth line of specimen.sfdk holds the counts. There must be over 100 mass points and
		// more springs than mass points.
		assertTrue(Integer.parseInt(counts[0]) > 100 && Integer.parseInt(counts[1]) > Integer.parseInt(counts[0]));

		SwingUtilities.invokeAndWait(gui::generateQuadrilateralMesh);
		for (String name : new String[] {"specimen.triangulatedMesh.eps", "specimen.quadrilateralMesh.eps",
				"specimen.model.fdk", "specimen.settings.fdk", "specimen_model.sfdk"})
			assertTrue(Files.size(dir.resolve(name)) > 0, name);
		// None of the operations may have ended in an alert.
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof AlertDialog && w.isShowing()));
	}

	@Test
	void aboutShowsTheProgramAndExitClosesTheWindow() throws Exception {
		JMenu help = gui.getJMenuBar().getMenu(2);
		JMenuItem about = help.getItem(0);
		// The click is queued rather than waited on, so the test thread can find the About dialog
		// and dispose of it.
		SwingUtilities.invokeLater(about::doClick);
		JDialog dialog = waitForShowing(JDialog.class);
		assertTrue(texts(dialog.getContentPane()).stream().anyMatch(t -> t.startsWith("SpatiDist application")));
		SwingUtilities.invokeAndWait(dialog::dispose);

		// The second item of the File menu exits. Afterwards the frame must no longer be
		// displayable.
		JMenuItem exit = gui.getJMenuBar().getMenu(0).getItem(1);
		SwingUtilities.invokeAndWait(exit::doClick);
		assertFalse(gui.isDisplayable());
	}

	@Test
	void operationsWithoutTemplateOrDistributorAndUnreadableFilesAlert() throws Exception {
		// With no template loaded, the operation shows an alert. Its first three labels are the
		// message, the exception class name and its text.
		SwingUtilities.invokeAndWait(gui::generateSpringNetwork);
		AlertDialog alert = waitForShowing(AlertDialog.class);
		assertEquals(Arrays.asList("Cannot create the mesh.", "MissingTemplateException",
				"The spring network generator needs a template."), texts(alert.getContentPane()).subList(0, 3));

		// An empty template gets past the template check, so the mesh operation fails next on the
		// missing point distributor. That failure shows in the same alert dialog.
		gui.getContainer().add(new Template());
		SwingUtilities.invokeAndWait(gui::generateQuadrilateralMesh);
		assertTrue(texts(alert.getContentPane()).contains("MissingPointDistributorException"));

		Path bad = dir.resolve("bad.spdt");
		Files.writeString(bad, "<Container><Unknown/></Container>");
		// The unknown element makes loading fail. The alert must report it, and the title must not
		// switch to the bad file.
		open(bad);
		assertEquals("Cannot open the data file.", texts(alert.getContentPane()).get(0));
		assertNotEquals("SpatiDist application - [bad]", gui.getTitle());
	}
}
