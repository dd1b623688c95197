/*
 * Builds the main window's menu bar with File (open, exit), Operation (regions, spring network,
 * quadrilateral mesh) and Help (about) menus, all labels taken from the shared dictionary, and
 * installs it on the GUI frame. Every item shares this one listener, which finds the clicked item
 * by comparing the event source with the stored item fields and calls the matching GUI method.
 */
package cz.zalvero.spatidistapplication.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class Menu implements ActionListener {

    private GUI gui;

    private JMenuBar jMenuBar;

    private JMenu jMenuFile;

    private JMenu jMenuOperation;

    private JMenu jMenuHelp;

    private JMenuItem jMenuItemFileOpen;

    private JMenuItem jMenuItemFileExit;

    private JMenuItem jMenuItemOperationRegions;

    private JMenuItem jMenuItemOperationSpringNetwork;
    
    private JMenuItem jMenuItemOperationQuadrilateralMesh;

    private JMenuItem jMenuItemHelpAbout;

    public Menu(GUI gui) {
        this.gui = gui;

        // create menu
        jMenuBar = new JMenuBar();
        // The bar is installed on the frame first and filled afterwards.
        gui.setJMenuBar(jMenuBar);

        // menus
        jMenuFile = new JMenu(GUI.languageDictionary.get("MENU_FILE"), true);
        jMenuOperation = new JMenu(GUI.languageDictionary.get("MENU_OPERATION"), true);
        jMenuHelp = new JMenu(GUI.languageDictionary.get("MENU_HELP"), true);

        jMenuBar.add(jMenuFile);
        jMenuBar.add(jMenuOperation);
        jMenuBar.add(jMenuHelp);

        // create items in file menu
        jMenuItemFileOpen = new JMenuItem(GUI.languageDictionary.get("MENU_OPEN"));
        jMenuItemFileExit = new JMenuItem(GUI.languageDictionary.get("MENU_EXIT"));

        jMenuItemFileOpen.addActionListener(this);
        jMenuItemFileExit.addActionListener(this);

        jMenuFile.add(jMenuItemFileOpen);
        jMenuFile.add(jMenuItemFileExit);

        jMenuItemOperationRegions = new JMenuItem(GUI.languageDictionary.get("MENU_REGIONS"));
        jMenuItemOperationSpringNetwork = new JMenuItem(GUI.languageDictionary.get("MENU_SPRING_NETWORK"));
        jMenuItemOperationQuadrilateralMesh = new JMenuItem(GUI.languageDictionary.get("MENU_QUADRILATERAL_MESH"));

        jMenuItemOperationRegions.addActionListener(this);
        jMenuItemOperationSpringNetwork.addActionListener(this);
        jMenuItemOperationQuadrilateralMesh.addActionListener(this);

        jMenuOperation.add(jMenuItemOperationRegions);
        jMenuOperation.add(jMenuItemOperationSpringNetwork);
        jMenuOperation.add(jMenuItemOperationQuadrilateralMesh);

        jMenuItemHelpAbout = new JMenuItem(GUI.languageDictionary.get("MENU_ABOUT_APPLICATION"));

        jMenuItemHelpAbout.addActionListener(this);

        jMenuHelp.add(jMenuItemHelpAbout);
    }

    /**
     * The item fields are compared with the source, so a new menu item needs a field, this
     * listener and a branch here; a source that matches no branch is ignored.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(jMenuItemFileExit)) {
            gui.exit();
        } else if (event.getSource().equals(jMenuItemFileOpen)) {
            // Runs on the event dispatch thread, so the file dialog and parsing block the UI until
            // they finish.
            gui.open();
        } else if (event.getSource().equals(jMenuItemOperationRegions)) {
            gui.generateRegions();
        } else if (event.getSource().equals(jMenuItemOperationSpringNetwork)) {
            gui.generateSpringNetwork();
        } else if (event.getSource().equals(jMenuItemOperationQuadrilateralMesh)) {
            gui.generateQuadrilateralMesh();
        } else if (event.getSource().equals(jMenuItemHelpAbout)) {
            // A modal information dialog; the same key serves as the item label and the dialog
            // title.
            JOptionPane.showMessageDialog(gui, GUI.languageDictionary.get("ABOUT_APPLICATION"),
                    GUI.languageDictionary.get("MENU_ABOUT_APPLICATION"), JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
