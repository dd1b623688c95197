/*
 * Main application window: main loads the shared language dictionary, then builds the frame on the
 * Swing event thread. The frame owns the current Container of loaded objects, the drawing
 * properties and panel, the project opener and one alert dialog. Menu actions call open and the
 * three generate methods, which pass this frame to static mesh routines and turn each checked
 * exception into an alert with a localized message. Opening replaces the container through the
 * project opener and then rebuilds the visual model from it; updateVisual pushes the drawing
 * properties into that model once it exists.
 */
package cz.zalvero.spatidistapplication.gui;

import cz.zalvero.graph.GraphException;
import cz.zalvero.spatidistapplication.Container;
import cz.zalvero.spatidistapplication.mesh.MesherException;
import cz.zalvero.spatidistapplication.mesh.QuadrilateralMesh;
import cz.zalvero.spatidistapplication.mesh.RegionGenerator;
import cz.zalvero.spatidistapplication.mesh.SpringNetwork;
import cz.zalvero.spatidistapplication.visual.DrawingPanel;
import cz.zalvero.spatidistapplication.visual.DrawingProperties;
import cz.zalvero.spatidistapplication.visual.Factory;
import cz.zalvero.spatidistapplication.visual.VisualModel;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GUI extends JFrame implements WindowListener {

    /**
     * Static and filled in main before the frame is constructed, because the alert dialog, menu
     * and project opener read their labels from it in their constructors.
     */
    public static LanguageDictionary languageDictionary;

    private VisualModel visualModel;

    private Container container;

    private DrawingProperties properties;

    private DrawingPanel drawingPanel;

    private Menu menu;

    private ProjectOpener projectOpener;

    private AlertDialog alertDialog;

    public GUI() {

        createObjects();
        assemble();
    }

    protected void createObjects() {

        drawingPanel = new DrawingPanel(this);
        properties = new DrawingProperties();
        // The drawing panel must exist before this assignment links it into the properties.
        properties.drawingPanel = drawingPanel;
        // Starts as an empty container so the frame can build a visual model before any project is
        // opened.
        container = new Container();
        // Created before the setProjectName call below, which writes the window title through this
        // frame.
        projectOpener = new ProjectOpener(this);
        alertDialog = new AlertDialog(this);
        // default project name
        projectOpener.setProjectName("project");
    }

    protected void assemble() {

        addWindowListener(this);
        // layout and menu bar
        setLayout(new BorderLayout());
        // The Menu constructor installs its menu bar on this frame and routes item clicks back to
        // the public methods here.
        menu = new Menu(this);
        add(drawingPanel, BorderLayout.CENTER);
        drawingPanel.requestFocus();
        // size and visibility
        setSize(640, 480);
        setVisible(true);
    }

    public void exit() {
        dispose();
    }

    public void open() {
        try {
            // A cancelled file dialog leaves the container unchanged, so the visual model is
            // rebuilt from the old one; any failure, including a root object that is not a
            // container, is shown as an alert, and repaint runs either way.
            projectOpener.open();
            createVisualModel();
        } catch (Exception e) {
            e.printStackTrace();
            showAlert(languageDictionary.get("ALERT_CANNOT_OPEN_DATA_FILE"), e);
        }
        repaint();
    }

    public void createVisualModel() {
        try {
            // If this throws, visualModel keeps its previous value.
            visualModel = Factory.create(container);
            System.out.println("Visual objects: " + visualModel.getElementCount());
        } catch (Exception e) {
            showAlert(languageDictionary.get("ALERT_CANNOT_CREATE_VISUAL_MODEL"), e);
        }
    }

    public void generateRegions() {
        try {
            RegionGenerator.generate(this);
        } catch (MesherException e) {
            showAlert(languageDictionary.get("ALERT_CANNOT_CREATE_MESH"), e);
        }
    }

    public void generateSpringNetwork() {
        try {
            SpringNetwork.generate(this);
        } catch (IOException e) {
            showAlert(languageDictionary.get("ALERT_CANNOT_SAVE_DATA"), e);
        } catch (GraphException e) {
            showAlert(languageDictionary.get("ALERT_CANNOT_CREATE_GRAPH"), e);
        } catch (MesherException e) {
            showAlert(languageDictionary.get("ALERT_CANNOT_CREATE_MESH"), e);
        }
    }
    
    public void generateQuadrilateralMesh() {
    	try {
    		QuadrilateralMesh.generate(this);
    	} catch (CloneNotSupportedException e) {
    		// An unknown dictionary key is shown as the key text itself.
    		showAlert(languageDictionary.get("CANNOT_CREATE_CLONE"), e);
    	} catch (IOException e) {
    		showAlert(languageDictionary.get("ALERT_CANNOT_SAVE_DATA"), e);
    	} catch (GraphException e) {
    		showAlert(languageDictionary.get("ALERT_CANNOT_CREATE_GRAPH"), e);
    	} catch (MesherException e) {
    		showAlert(languageDictionary.get("ALERT_CANNOT_CREATE_MESH"), e);
    	}
    }

    public void showAlert(String message,
            Exception exception) {
        alertDialog.show(message, exception);
    }

    public void updateVisual() {

        // visualModel stays null until createVisualModel first succeeds.
        if (visualModel != null) {
            visualModel.updateCoordinates(properties);
        }
    }

    public Container getContainer() {
        return container;
    }

    public ProjectOpener getProjectOpener() {
        return projectOpener;
    }

    public DrawingProperties getDrawingProperties() {
        return properties;
    }

    public VisualModel getVisualModel() {
        return visualModel;
    }

    public void setContainer(Container c) {
        container = c;
    }

    public void windowClosing(WindowEvent event) {
        exit();
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public static void main(String[] args) throws IOException {
        languageDictionary = new LanguageDictionary();
        languageDictionary.load(GUI.class.getResourceAsStream("resources/dictionary.txt"));
        // The constructor reference builds the frame on the event dispatch thread, after the
        // dictionary load above has finished.
        SwingUtilities.invokeLater(GUI::new);
    }
}
