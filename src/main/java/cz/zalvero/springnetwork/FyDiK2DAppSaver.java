/*
 * Writes a mesh as two FyDiK 2D text files: a model file of XML-like elements and a settings file
 * with a fixed view. The model lists mass points, spring functions, translational springs and
 * polygons in that order, sharing index ranges. Voronoi cell i is mass point i and polygon i, and
 * independent mass points follow at cellCount + i. Delaunay edge j is both spring function j and
 * translational spring j, and independent springs follow at edgeCount + i, so each spring points
 * to its function by the same index. Damping coefficients come from the MeshSaver fields.
 */
package cz.zalvero.springnetwork;

import cz.zalvero.geom.Line2D;
import cz.zalvero.graph.Cell;
import cz.zalvero.graph.Edge;
import cz.zalvero.graph.Node;
import cz.zalvero.graph.TriangulationDelaunay;
import cz.zalvero.graph.VoronoiTessellation;
import cz.zalvero.spatialdistribution.Material;
import cz.zalvero.spatialdistribution.PolygonalSpringFunction;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Uklada sit do souboru aplikace FyDiK 2D
 */
public class FyDiK2DAppSaver extends MeshSaver {

	public FyDiK2DAppSaver() {
		super();
	}

	public FyDiK2DAppSaver(Mesher mesher) {
		super(mesher);
	}

	/**
	 * Derives both file names from one base, e.g. "mesh" gives mesh.model.fdk and
	 * mesh.settings.fdk.
	 */
	public void saveAs(String filename, String note) throws IOException {
		PrintWriter p = new PrintWriter(filename + ".model.fdk");
		saveModel(p, note);
		p.close();
		p = new PrintWriter(filename + ".settings.fdk");
		saveSettings(p);
		p.close();
	}

	/**
	 * The INFO line is written only when note is non-null; the four sections are written in this
	 * order because springs and polygons refer to mass point and function indices.
	 */
	public void saveModel(PrintWriter p, String note) {
		Mesher mesher = getMesher();

		p.println("<?FDK note='saved from Java package cz.zalvero.springnetwork'" +
			" ?>");
		if (note != null)
			p.println("<?INFO note='" + note + "' ?>");

		p.println("<MODEL type='2D' />");
		p.println("<SIMULATOR timeStep='1E-7' method='1' timeSpeed='2E-5'" +
			" fps='2' timeBreak='0.5'/>");
		saveMassPoints(p, mesher);
		saveSpringFunctions(p, mesher);
		saveTranslationalSprings(p, mesher);
		savePolygons(p, mesher);
	}

	/**
	 * Each cell's mass is area times density times thickness of the material at its center, e.g.
	 * area 2e-5, density 2500 and thickness 0.1 give 0.005.
	 */
	protected void saveMassPoints(PrintWriter p, Mesher mesher) {
		VoronoiTessellation tesselation = mesher.getTesselation();
		for (int i = 0; i < tesselation.getCellCount(); i++) {
			Cell cell = (Cell) tesselation.getCell(i);
			double area = cell.getArea();
			Node centroid = cell.getCenter();
			double x = centroid.getX();
			double y = centroid.getY();
			Material material = mesher.getMaterial(centroid);
			if (material == null)
				System.out.println("X=" + x + " Y=" + y);
			double mass = area * material.getDensity() * material.getThickness();
			// Defaults used when the center is a plain graph node: no restraints, at rest, state
			// not saved.
			boolean restraintX = false;
			boolean restraintY = false;
			boolean restraintVX = false;
			boolean restraintVY = false;
			double vx = 0;
			double vy = 0;
			boolean saveState = false;
			// pokud je centroid Uzel site, zkopiruju jeho stavy do massPointu
			if (centroid instanceof SpringNetworkNode) {
				SpringNetworkNode temp = (SpringNetworkNode) centroid;
				restraintX = temp.isRestraintX();
				restraintY = temp.isRestraintY();
				restraintVX = temp.isRestraintVX();
				restraintVY = temp.isRestraintVY();
				vx = temp.getVelocityX();
				vy = temp.getVelocityY();
				saveState = temp.isSaveState();
			}


			p.print("<MASSPOINT ");
			p.print("index='" + i + "' ");
			p.print("name='MP" + i + material.getName() + "' ");
			p.print("mass='" + mass + "' ");
			p.print("dampingCoef='" + mpC + "' ");
			p.print("dampingCoefQuadratic='" + mpC2r + "' ");
			p.print("dampingCoefCubic='" + mpC3r + "' ");
			p.print("massProportional='false' ");
			p.print("initCoordX='" + x + "' ");
			p.print("initCoordY='" + y + "' ");
			p.print("initVelocityX='" + vx + "' ");
			p.print("initVelocityY='" + vy + "' ");
			p.print("restraintX='" + restraintX + "' ");
			p.print("restraintY='" + restraintY + "' ");
			p.print("restraintVelocityX='" + restraintVX + "' ");
			p.print("restraintVelocityY='" + restraintVY + "' ");
			p.print("saveState='" + saveState + "' ");
			p.println("/>");
		}
		// Independent mass points are numbered after all cells, so with 100 cells the first gets
		// index 100; its name uses the unshifted i, so MP0independent carries index 100.
		int cellCount = tesselation.getCellCount();
		// Projdu hmotne body
		for (int i = 0; i < mesher.getMassPointCount(); i++) {
			MassPoint massPoint = (MassPoint) mesher.getMassPoint(i);
			double mass = massPoint.getMass();
			double x = massPoint.getX();
			double y = massPoint.getY();
			double vx = massPoint.getVelocityX();
			double vy = massPoint.getVelocityY();
			boolean restraintX = massPoint.isRestraintX();
			boolean restraintY = massPoint.isRestraintY();
			boolean restraintVX = massPoint.isRestraintVX();
			boolean restraintVY = massPoint.isRestraintVY();
			boolean saveState = massPoint.isSaveState();


			p.print("<MASSPOINT ");
			p.print("index='" + (i + cellCount) + "' ");
			p.print("name='MP" + i + "independent" + "' ");
			p.print("mass='" + mass + "' ");
			p.print("dampingCoef='" + mpC + "' ");
			p.print("dampingCoefQuadratic='" + mpC2r + "' ");
			p.print("dampingCoefCubic='" + mpC3r + "' ");
			p.print("massProportional='false' ");
			p.print("initCoordX='" + x + "' ");
			p.print("initCoordY='" + y + "' ");
			p.print("initVelocityX='" + vx + "' ");
			p.print("initVelocityY='" + vy + "' ");
			p.print("restraintX='" + restraintX + "' ");
			p.print("restraintY='" + restraintY + "' ");
			p.print("restraintVelocityX='" + restraintVX + "' ");
			p.print("restraintVelocityY='" + restraintVY + "' ");
			p.print("saveState='" + saveState + "' ");
			p.println("/>");
		}
	}

	/**
	 * For each Delaunay edge, length is the node-to-node distance and area is the length of the
	 * Voronoi edge crossing it, without thickness, unlike saveTranslationalSprings.
	 * PolygonalSpringFunction.assemble turns material, area, length and the mesher's correction
	 * coefficient into comma-separated displacement and force coordinates.
	 */
	protected void saveSpringFunctions(PrintWriter p, Mesher mesher) {
		TriangulationDelaunay triangulation = mesher.getTriangulation();
		VoronoiTessellation tesselation = mesher.getTesselation();

		for (int i = 0; i < triangulation.getEdgeCount(); i++) {
			Edge edge = triangulation.getEdge(i);
			double length = Line2D.calculateLength(edge.getNode1().getX(),
				edge.getNode1().getY(),
				edge.getNode2().getX(),
				edge.getNode2().getY());
			Material material = mesher.getMaterial(edge);
			Edge tesselationEdge = tesselation.getTesselationEdgeCrossTo(edge);
			double area = Line2D.calculateLength(tesselationEdge.getNode1().
				getX(),
				tesselationEdge.getNode1().getY(),
				tesselationEdge.getNode2().getX(),
				tesselationEdge.getNode2().getY());
			double correctionCoefficient = mesher.getCorrectionCoefficient();
			PolygonalSpringFunction psf = new PolygonalSpringFunction();
			// Prints the material for diagnosis when it has no cohesive function; assemble is
			// still called afterwards.
			if (material.getCohesiveFunction() == null) {
				System.out.println(material);
				System.out.println("name=" + material.getName());

			}
			psf.assemble(material, area, length, correctionCoefficient);

			String u = psf.getUCoords();
			String f = psf.getFCoords();

			p.print("<POLYGONALSPRINGFUNCTION ");
			p.print("index='" + i + "' ");
			p.print("name='PSF" + i + material.getName() + "' ");
			// Stiffness is written as 1 for edge functions, while the independent springs below
			// carry their own stiffness.
			p.print("initStiffness='" + 1 + "' ");
			p.print("stiffness='" + 1 + "' ");
			p.print("initialXCoords='" + u + "' ");
			p.print("initialYCoords='" + f + "' ");
			p.print("xCoords='" + u + "' ");
			p.print("yCoords='" + f + "' ");
			p.print("elastic='false' ");
			p.print("relative='false' ");
			p.println("/>");
		}
		// Independent spring functions follow all edge functions; their curve is two points at
		// -1e100 and 1e100 on both axes, spanning practically any displacement, with stiffness k
		// taken from the spring.
		int edgeCount = triangulation.getEdgeCount();
		// Projdu pruziny
		for (int i = 0; i < mesher.getSpringCount(); i++) {
			Spring spring = mesher.getSpring(i);
			double k = spring.getStiffness();
			p.print("<POLYGONALSPRINGFUNCTION ");
			p.print("index='" + (i + edgeCount) + "' ");
			p.print("name='PSF" + (i + edgeCount) + "independent" + "' ");
			p.print("initStiffness='" + k + "' ");
			p.print("stiffness='" + k + "' ");
			p.print(
				"initialXCoords='-1e100,1e100' ");
			p.print(
				"initialYCoords='-1e100,1e100' ");
			p.print("xCoords='-1e100,1e100' ");
			p.print("yCoords='-1e100,1e100' ");
			p.print("elastic='false' ");
			p.print("relative='false' ");
			p.println("/>");

		}
	}

	/**
	 * Saves translational springs connecting mass points directly adjacent to the
	 * edges of the triangulation.
	 */
	protected void saveTranslationalSprings(PrintWriter p, Mesher mesher) {
		// Spring count, lengths and areas must match saveSpringFunctions edge by edge, since
		// spring j uses function j.
		TriangulationDelaunay triangulation = mesher.getTriangulation();
		VoronoiTessellation tesselation = mesher.getTesselation();

		for (int j = 0; j < triangulation.getEdgeCount(); j++) {
			Edge edge = triangulation.getEdge(j);
			double length = Line2D.calculateLength(edge.getNode1().getX(),
				edge.getNode1().getY(),
				edge.getNode2().getX(),
				edge.getNode2().getY());
			Material material = mesher.getMaterial(edge);
			double thickness = material.getThickness(); // m


			Edge tesselationEdge = tesselation.getTesselationEdgeCrossTo(edge);

			// Cross-section is thickness times the crossing Voronoi edge length, e.g. thickness
			// 0.1 and edge 0.004 give 0.0004.
			double area = thickness * Line2D.calculateLength(tesselationEdge.
				getNode1().getX(),
				tesselationEdge.getNode1().getY(),
				tesselationEdge.getNode2().getX(),
				tesselationEdge.getNode2().getY());
			// The triangulation node index is written as the mass point index, so it has to equal
			// the position of that node's cell, which is how saveMassPoints numbered them.
			int index1 = triangulation.getIndexOf(edge.getNode1());
			int index2 = triangulation.getIndexOf(edge.getNode2());
			p.print("<TRANSLATIONALSPRING ");
			p.print("index='" + j + "' ");
			p.print("name='TS" + j + material.getName() + "' ");
			p.print("length='" + length + "' ");
			// Only a material named cementPaste gets 1 added to the linear damping coefficient.
			double add = 0;
			if (material.getName().equals("cementPaste"))
				add = 1;
			p.print("dampingCoef='" + (tsC + add) + "' ");
			p.print("dampingCoefQuadratic='" + (tsC2r) + "' ");
			p.print("dampingCoefCubic='" + ((tsC3r)) + "' ");
			p.print("massProportional='false' ");
			p.print("area='" + area + "' ");
			p.print("density='0' ");
			p.print("massPoint1Index='" + index1 + "' ");
			p.print("massPoint2Index='" + index2 + "' ");
			p.print("springFunctionIndex='" + j + "' ");
			p.println("/>");

		}
		// Independent springs take indices after all edge springs, matching the function indices
		// from saveSpringFunctions.
		int edgeCount = triangulation.getEdgeCount();
		// Projdu pruziny
		for (int i = 0; i < mesher.getSpringCount(); i++) {
			Spring spring = mesher.getSpring(i);
			double length = Line2D.calculateLength(spring.getNode1().getX(),
				spring.getNode1().getY(),
				spring.getNode2().getX(),
				spring.getNode2().getY());
			double area = spring.getArea();
			// Endpoints are resolved through mesher.globalIndexOf, whose result has to agree with
			// the numbering saveMassPoints wrote: cells first, then independent mass points.
			int index1 = mesher.globalIndexOf(spring.getNode1());
			int index2 = mesher.globalIndexOf(spring.getNode2());
			p.print("<TRANSLATIONALSPRING ");
			p.print("index='" + (i + edgeCount) + "' ");
			p.print("name='TS" + (i + edgeCount) + "independent" + "' ");
			p.print("length='" + length + "' ");
			p.print("dampingCoef='" + tsC + "' ");
			p.print("dampingCoefQuadratic='" + tsC2r + "' ");
			p.print("dampingCoefCubic='" + tsC3r + "' ");
			p.print("massProportional='false' ");
			p.print("area='" + area + "' ");
			p.print("density='0' ");
			p.print("massPoint1Index='" + index1 + "' ");
			p.print("massPoint2Index='" + index2 + "' ");
			p.print("springFunctionIndex='" + (i + edgeCount) + "' ");
			p.println("/>");

		}

	}

	/**
	 * Polygon i is tied to mass point i, and its vertices are stored relative to the cell center,
	 * e.g. vertex (0.012, 0.030) around center (0.010, 0.028) is written as about 0.002, 0.002.
	 */
	protected void savePolygons(PrintWriter p, Mesher mesher) {
		VoronoiTessellation tesselation = mesher.getTesselation();


		for (int i = 0; i < tesselation.getCellCount(); i++) {
			Cell cell = (Cell) tesselation.getCell(i);
			p.print("<POLYGON ");
			p.print("index='" + i + "' ");
			p.print("massObjectIndex='" + i + "' ");
			Node centroid = cell.getCenter();
			double centerX = centroid.getX();
			double centerY = centroid.getY();

			p.print("xCoords='");
			// Commas go between values only, never before the first.
			for (int j = 0; j < cell.getNodeCount(); j++) {
				if (j != 0)
					p.print(",");
				p.print(cell.getNode(j).getX() - centerX);
			}
			p.print("' ");
			p.print("yCoords='");
			for (int j = 0; j < cell.getNodeCount(); j++) {
				if (j != 0)
					p.print(",");
				p.print(cell.getNode(j).getY() - centerY);
			}
			p.print("' ");
			p.println("/>");
		}
	}

	/**
	 * The GUI and drawing-plane values are constants and do not depend on the mesh.
	 */
	public void saveSettings(PrintWriter p) {
		p.println("<?FDK note='saved from the package cz.zalvero.springnetwork'" +
			" ?>");
		p.println("<GUI coordX='-4' coordY='-4' width='1408' height='1028' maximized='true' >");
		p.println("<DRAWINGPLANE ratio='0.0014788758269825449' shiftX='-0.47386060909916206'" +
			" shiftY='1.3071438755537754' save='false' showTime='false' />");
		p.println("</GUI>");
	}

}
