/*
 * Lets the user pick a project file, parses it with XMLLoader and hands the resulting top object
 * to the GUI as its container. It also keeps the project name shown in the window title and the
 * directory of the last chosen file.
 */
package cz.zalvero.spatidistapplication.gui;

import cz.zalvero.spatidistapplication.Container;
import cz.zalvero.spatidistapplication.XMLLoader;

import java.awt.FileDialog;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ProjectOpener {

	private GUI gui;
	
	private FileDialog fileDialog;
	
	private String projectName;
	
	private String directoryName;
	
	public ProjectOpener(GUI gui) {
		
		this.gui = gui;
		this.fileDialog = new FileDialog(gui, GUI.languageDictionary.get("DIALOG_OPEN"), FileDialog.LOAD);
	}
	
	public void open() throws SAXException, ParserConfigurationException, IOException {
		
		fileDialog.setFile("*.spdt");
		fileDialog.setVisible(true);
		// getFile returns null when the dialog is cancelled; directoryName is still overwritten
		// from the dialog.
		String fileName = fileDialog.getFile();
		directoryName = fileDialog.getDirectory();
		if (fileName != null) {
			XMLLoader loader = new XMLLoader();
			XMLLoader.parseFile(directoryName + fileName, loader);
			// The name is derived only after a successful parse, and a failure here throws before
			// setContainer, so the GUI keeps its old container.
			String projectName = toProjectName(fileName);
			if (projectName != null) {
				setProjectName(projectName);
			} else {
				throw new IOException("Cannot recognize project name.");
			}
			// The cast requires the XML root element to create a Container; any other root throws
			// ClassCastException to the caller.
			Container container = (Container)loader.getTopObject();
			gui.setContainer(container);
			System.out.println("Objects readed: " + container.getObjectCount());
		}
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
		gui.setTitle("SpatiDist application - [" + projectName + "]");
	}
		
	public static String toProjectName(String fileName) {
		
		String projectName = null;
		
		// For 'C:\data\sample.spdt' the text before the last dot is 'C:\data\sample', and the
		// backslash step below leaves 'sample'; a name without a dot yields null.
		int idx0 = fileName.lastIndexOf(".");
		if (idx0 != -1) {
			projectName = fileName.substring(0, idx0);
			
			// for linux os
			int idx1 = projectName.lastIndexOf("/");
			if (idx1 != -1) {
				projectName = projectName.substring(idx1 + 1);
			}
			
			// for windows os 
			int idx2 = projectName.lastIndexOf("\\");
			if (idx2 != -1) {
				projectName = projectName.substring(idx2 + 1);
			}
		}
		
		return projectName;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public String getDirectoryName() {
		return directoryName;
	}
}
