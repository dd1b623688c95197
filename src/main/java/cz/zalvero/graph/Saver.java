package cz.zalvero.graph;

import cz.zalvero.epsprintwriter.EPSPrintWriter;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Saves a graph to a given file. It supports
 * XML, TXT and EPS formats.
 */
public class Saver {

	/**
	 * Saves grid to a file with passed format.
	 * 
	 * @param path file path for saving
	 * @param fileType file type: either "xml", "eps" or "txt"
	 * @param mesh source
	 * @throws IOException if some I/O error occurs
	 * @throws IllegalArgumentException if unknown fileType is given
	 */
	public static void saveTo(String path, String fileType, AbstractGraph mesh) 
		throws IOException, IllegalArgumentException 
	{
		// The file is created or truncated before the type is checked, so an unknown type leaves
		// an empty file behind.
		PrintWriter pw = new PrintWriter(path);
		try {
			if (fileType.equalsIgnoreCase("XML")) {
				saveToXML(pw, mesh);
			} else if (fileType.equalsIgnoreCase("TXT")) {
				saveToTXT(pw, mesh);
			} else if (fileType.equalsIgnoreCase("EPS")) {
				// The EPS path always fills cells and uses shade 0, which gives every cell a gray
				// level of 128.
				saveToEPS(pw, mesh, 0.0, Color.BLACK, true, 0);
			} else throw new IllegalArgumentException(
				"Unknown file type.");
		} finally {
			pw.close();
		}
		if (pw.checkError()) throw new IOException("Cannot write " + path + ".");
	}

	/**
	 * Saves grid to an XML file.
	 * 
	 * @param pw print writer to be used for writing 
	 * @param mesh source
	 */	
	public static void saveToXML(PrintWriter pw, AbstractGraph mesh) {	
		/* Begin MESH tag */
		pw.println("<MESH>");
		
		/* Save information about nodes */
		saveNodesToXML(pw, mesh);
		
		/* Save information about edges */
		saveEdgesToXML(pw, mesh);
		
		/* Save information about cells */
		saveCellsToXML(pw, mesh);

		/* End MESH tag */
		pw.println("</MESH>");
	}

	/**
	 * Saves grid's nodes to an XML file.
	 * 
	 * @param pw print writer to be used for writing 
	 * @param mesh source
	 */		
	public static void saveNodesToXML(PrintWriter pw, AbstractGraph mesh) {
		Node aNode;
		
		/* Save info about nodes */
		for (int i = 0; i < mesh.getNodeCount(); i++) {
			aNode = mesh.getNode(i);
			pw.println("\t<NODE id='"+mesh.getIndexOf(aNode)+"' "+
				"x='"+aNode.getX()+"' y='"+aNode.getY()+"'/>");
		}
	}

	/**
	 * Saves grid's edges to an XML file. 
	 * 
	 * @param pw print writer to be used for writing 
	 * @param mesh source
	 */	
	public static void saveEdgesToXML(PrintWriter pw, AbstractGraph mesh) {
		Edge aEdge;
				
		/* Save info about edges */
		for (int i = 0; i < mesh.getEdgeCount(); i++) {
			aEdge = mesh.getEdge(i);
			pw.println("\t<EDGE node1Id='"+mesh.getIndexOf(aEdge.getNode1())+"'"+
					" node2Id='"+mesh.getIndexOf(aEdge.getNode2())+"'/>");
		}
	}

	/**
	 * Saves grid's cells to an XML file. 
	 * 
	 * @param pw print writer to be used for writing 
	 * @param mesh source
	 */	
	public static void saveCellsToXML(PrintWriter pw, AbstractGraph mesh) {
		AbstractCell aCell;
		Node aNode;
		
		/* Save info about cells */
		for (int i = 0; i < mesh.getCellCount(); i++) {
			aCell = mesh.getCell(i);
			pw.println("\t<CELL>");
			for (int j = 0; j < aCell.getNodeCount(); j++) {
				aNode = aCell.getNode(j);
				pw.println("\t\t<NODE id='"+mesh.getIndexOf(aNode)+"'/>");	
			}
			pw.println("\t</CELL>");
		}	
	}
	
	/**
	 * Saves nodes, edges and cells from passed triangulation 
	 * into a TXT file.
	 * 
	 * @param pw print writer to be used for writing
	 * @param mesh source
	 */	
	public static void saveToTXT(PrintWriter pw, AbstractGraph mesh) {	
		/* Save information about nodes */
		saveNodesToTXT(pw, mesh);
		
		/* Save information about edges */
		saveEdgesToTXT(pw, mesh);
		
		/* Save information about cells */
		saveCellsToTXT(pw, mesh);
	}
	
	/**
	 * Saves grid nodes to a TXT file.
	 * 
	 * @param pw print writer to be used for writing
	 * @param mesh source
	 */		
	public static void saveNodesToTXT(PrintWriter pw, AbstractGraph mesh) {
		int i;
		Node tmpNode;
		
		/* Save info about nodes */
		pw.println("NODES");
		pw.println("#index"+"\t"+"x"+"\t"+"y");
		for (i = 0; i < mesh.getNodeCount(); i++) {
			tmpNode = mesh.getNode(i);
			pw.print(i);
			pw.print("\t"+tmpNode.getX());
			pw.print("\t"+tmpNode.getY());
			pw.println();
		}	
	}

	/**
	 * Saves grid edges to a TXT file.
	 * 
	 * @param pw print writer to be used for writing 
	 * @param mesh source
	 */	
	public static void saveEdgesToTXT(PrintWriter pw, AbstractGraph mesh) {
		int i;
		Edge tmpEdge;
		
		/* Save info about edges */
		pw.println("EDGES");
		pw.println("#index"+
			"\t"+"node1"+
			"\t"+"node2"+
			" "+"leftCell"+
			" "+"rightCell");
		for (i = 0; i < mesh.getEdgeCount(); i++) {
			tmpEdge = mesh.getEdge(i);
			pw.print(i);
			pw.print("\t"+mesh.getIndexOf(tmpEdge.getNode1()));
			pw.print("\t"+mesh.getIndexOf(tmpEdge.getNode2()));
			pw.print("\t"+mesh.getIndexOf(tmpEdge.getLeftCell()));
			pw.print("\t"+mesh.getIndexOf(tmpEdge.getRightCell()));
			pw.println();
		}	
	}

	/**
	 * Saves grid cells to a TXT file.
	 * 
	 * @param pw print writer to be used for writing 
	 * @param mesh source
	 */	
	public static void saveCellsToTXT(PrintWriter pw, AbstractGraph mesh) {
		int i;
		AbstractCell tmpCell;
		Node tmpNode;
		Edge tmpEdge;
		
		/* Save info about cells */
		pw.println("CELLS");
		pw.println("#index"+"\t"+"sides"+
			" "+"nodes..."+
			"\t"+"edges...");
		for (i = 0; i < mesh.getCellCount(); i++) {
			tmpCell = mesh.getCell(i);
			pw.print(i);
			pw.print("\t"+tmpCell.getNodeCount());
			for (int j = 0; j < tmpCell.getNodeCount(); j++) {
				tmpNode = tmpCell.getNode(j);
				pw.print("\t"+mesh.getIndexOf(tmpNode));
			}
			for (int j = 0; j < tmpCell.getEdgeCount(); j++) {
				tmpEdge = tmpCell.getEdge(j);
				pw.print("\t"+mesh.getIndexOf(tmpEdge));
			}
			pw.println();
		}	
	}

	/**
	 * Saves edges and cells from two passed graphs 
	 * into an Encapsulated PostScript file.
	 * 
	 * @param pw print writer to be used for writing
	 * @param mesh1 first source
	 * @param mesh2 second source
	 * @throws IOException
	 */
	public static void saveToEPS(PrintWriter pw, AbstractGraph mesh1, 
		AbstractGraph mesh2, double lineWidth, 
		Color lineColor1, Color lineColor2, boolean fill1, boolean fill2, int shade) 
		throws IOException
	{	
		/* Get drawing surface rectangle bounds */
		Rectangle2D bounds = mesh1.getBounds();
		// Both meshes are drawn in one coordinate frame, so the page bounds have to cover their
		// union.
		bounds = bounds.createUnion(mesh2.getBounds());
		EPSPrintWriter writer = new EPSPrintWriter(pw, bounds);
		
		// All cells are drawn before any edges, so the fills do not cover the lines.
		saveCellsToEPS(writer, mesh1, fill1, shade);
		saveCellsToEPS(writer, mesh2, fill2, shade);
		saveEdgesToEPS(writer, mesh1, lineWidth, lineColor1);
		saveEdgesToEPS(writer, mesh2, lineWidth, lineColor2);
	}

	/**
	 * Saves edges and cells from passed triangulation 
	 * into an Encapsulated PostScript file.
	 * 
	 * @param pw print writer to be used for writing
	 * @param mesh source
	 * @throws IOException
	 */
	public static void saveToEPS(PrintWriter pw, AbstractGraph mesh, 
		double lineWidth, Color lineColor, boolean fill, int shade) 
		throws IOException
	{
		/* Get drawing surface dimensions */
		EPSPrintWriter writer = 
			new EPSPrintWriter(pw, mesh.getBounds());
		
		saveCellsToEPS(writer, mesh, fill, shade);
		saveEdgesToEPS(writer, mesh, lineWidth, lineColor);
	}
	
	
	/**
	 * Saves grid edges to an EPS file.
	 * 
	 * @param writer EPS writer to be used for writing 
	 * @param mesh source
	 */	
	public static void saveEdgesToEPS(EPSPrintWriter writer, AbstractGraph mesh,
		double lineWidth, Color lineColor)
	{
		Edge tmpEdge;

		/* Save info about edges */
		for (int i = 0; i < mesh.getEdgeCount(); i++) {
			tmpEdge = mesh.getEdge(i);
			writer.drawLine(tmpEdge.getNode1().getX(), tmpEdge.getNode1().getY(), 
				tmpEdge.getNode2().getX(), tmpEdge.getNode2().getY(), lineWidth, lineColor);
		}	
	}

	/**
	 * Saves grid cells to an EPS file. 
	 * 
	 * @param writer EPS writer to be used for writing 
	 * @param mesh source
	 */	
	public static void saveCellsToEPS(EPSPrintWriter writer, 
		AbstractGraph mesh, boolean fill, int shade) 
	{
		AbstractCell tmpCell;
		
		/* Save info about cells */
		for (int i = 0; i < mesh.getCellCount(); i++) {
			tmpCell = mesh.getCell(i); 
			
			double[] polyXCoord = new double[tmpCell.getNodeCount()];
			double[] polyYCoord = new double[tmpCell.getNodeCount()];
			for (int j = 0; j < polyXCoord.length; j++) {
				polyXCoord[j] = tmpCell.getNode(j).getX();
				polyYCoord[j] = tmpCell.getNode(j).getY();
			}
			// Gray is spread randomly over [128 - shade/2, 128 + shade/2); for example, shade 40
			// gives values from 108 to 147. A shade above 255 can go outside 0..255, which makes
			// the Color constructor throw.
			int gray = (int) (128 - 0.5 * shade + shade * Math.random());
			// The random draw happens even when fill is false, so the sequence of random numbers
			// does not depend on the flag.
			if (fill) 
				writer.fillPolygon(
					polyXCoord, polyYCoord, polyXCoord.length, new Color(gray, gray, gray));
		}	
	}
	
	/**
	 * Saves cells and edges of specified mesh into EPS file.
	 * 
	 * @param fileName
	 * @param mesh source
	 * @param lineWidth
	 * @param lineColor
	 * @param fill
	 * @param shade
	 * @throws IOException
	 */
	public static void saveToEPS(String fileName, AbstractGraph mesh, 
		double lineWidth, Color lineColor, boolean fill, int shade) 
		throws IOException
	{
		PrintWriter pw = new PrintWriter(fileName);
		try {
			saveToEPS(pw, mesh, lineWidth, lineColor, fill, shade);
		} finally {
			pw.close();
		}
	}
	
	/**
	 * Saves cells and edges of specified meshes into EPS file.
	 * 
	 * @param fileName
	 * @param mesh1 first source
	 * @param mesh2 second source
	 * @param lineWidth
	 * @param lineColor1
	 * @param lineColor2
	 * @param fill1
	 * @param fill2
	 * @param shade
	 * @throws IOException
	 */
	public static void saveToEPS(String fileName, AbstractGraph mesh1, 
		AbstractGraph mesh2, double lineWidth, 
		Color lineColor1, Color lineColor2, 
		boolean fill1, boolean fill2, int shade) throws IOException 
	{
		PrintWriter pw = new PrintWriter(fileName);
		try {
			saveToEPS(pw, mesh1, mesh2, lineWidth, 
				lineColor1, lineColor2, fill1, fill2, shade);
		} finally {
			pw.close();
		}
	}
}
