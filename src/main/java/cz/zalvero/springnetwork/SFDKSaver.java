/*
 * Exports the same mesher data as a tab-separated text model. It writes a header, a Model section
 * with item counts, a Simulator section with constant settings, then the MassPoint and
 * TranslationalSpring tables. saveAs opens one file and calls saveModel, which writes the counts
 * and then delegates to saveMassPoints and saveTranslationalSprings. Rows are numbered cells first
 * and independent mass points after them, and triangulation edges first and independent springs
 * after them. The counts line must equal the number of rows these two methods write.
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
 * Saves a model in the *.sfdk file format.
 */
public class SFDKSaver extends MeshSaver {

    public SFDKSaver() {
        super();
    }

    public SFDKSaver(Mesher mesher) {
        super(mesher);
    }


    /**
     * Saves the whole model into {@code fileName.sfdk}.
     * @param fileName file name and its location.
     * @param info some information
     * @throws java.io.IOException
     */
    @Override
    public void saveAs(String fileName, String info) throws IOException {

        //<editor-fold defaultstate="collapsed" desc=" intit writer ">
        PrintWriter out = new PrintWriter(fileName +".sfdk");

        // The writer is closed even when saveModel throws. Print calls raise no IOException, so
        // only opening the file can throw one here.
        try {
            saveModel(out , info);
        } finally {
            out.close();
        }

        //</editor-fold>

    } // saveAs()


    /**
     * Saves the whole model.
     * @param out PrintWriter.
     * @param info Information about the model (will be saved as #info: {@code info}).
     */
    public void saveModel(PrintWriter out, String info){

        Mesher mesher = getMesher();

        TriangulationDelaunay triangulation = mesher.getTriangulation();
        VoronoiTessellation tesselation = mesher.getTesselation();

        out.println("#saved from Java package cz.zalvero.springnetwork");

        if(info != null) out.println("#info:"+info);        

        // write model data
        out.println(">Model");
        // The counts equal the rows written below: cells plus independent mass points, and
        // triangulation edges plus independent springs. Rotational springs are never written, so
        // their count is 0. For example, 10 cells and 3 mass points give 13.
        out.println("#massPointCount\ttranslationalSpringCount\trotationalSpringCount");
        // number of mass points
        int massPointCount = tesselation.getCellCount() + mesher.getMassPointCount();        
        // number of translational springs
        int translationalSpringCount = triangulation.getEdgeCount() + mesher.getSpringCount();        

        out.println(massPointCount+"\t"+translationalSpringCount + "\t" + 0);

        // write settings
        out.println(">Simulator");
        out.println("#timeStep\tsubstepCount\ttimeBreak method");
        // The four constants line up, in order, with the labels of the preceding comment line.
        out.println("1.0E-7\t2000\t5.0\t1");

        
        saveMassPoints(out , mesher);
        saveTranslationalSprings(out ,mesher);
                

    } // saveModel


    /**
     * Writes the MassPoint table: one row per Voronoi cell, with mass from cell area, density and
     * thickness, then one row per independent mass point using its own mass. Boolean flags are
     * written as 0 or 1, and every row ends with a tab before the newline.
     */
    protected void saveMassPoints(PrintWriter out, Mesher mesher){

        VoronoiTessellation tesselation = mesher.getTesselation();


        out.println(">MassPoint");

        out.println("#index\tid\tsaveState\tmass\tc\tc2r\tc3r\tmassProportional\tx0\ty0\tvx0\tvy0\trx\try\trvx\trvy");


        for(int ci=0; ci<tesselation.getCellCount(); ci++){

            Cell cell = (Cell) tesselation.getCell(ci);

            double area = cell.getArea();
            Node centerNode = cell.getCenter();
            double x = centerNode.getX();
            double y = centerNode.getY();
            // The material at the cell centre supplies density and thickness; area 2, density 2400
            // and thickness 0.1 give mass 480.
            Material m = mesher.getMaterial(centerNode);
            // mass
            double mass = area * m.getDensity() * m.getThickness();

            // save state flag
            int saveState = 0;

            // initial velocity
            double vx0 = 0;
            double vy0 = 0;

            // restraint
            int rx = 0;
            int ry = 0;
            int rvx = 0;
            int rvy = 0;

            //<editor-fold defaultstate="collapsed" desc=" check SpringNetworkNode ">


            if(centerNode instanceof SpringNetworkNode){

                SpringNetworkNode nn = (SpringNetworkNode) centerNode;

                if( nn.isSaveState() )  saveState = 1;

                vx0 = nn.getVelocityX();
                vy0 = nn.getVelocityY();

                if( nn.isRestraintX())  rx = 1;
                if( nn.isRestraintY())  ry = 1;                
                if( nn.isRestraintVX() ) rvx = 1;
                if( nn.isRestraintVY() ) rvy = 1;

            }
            //</editor-fold>


            out.print(ci + "\t");
            out.print("mp" + "\t");
            out.print(saveState + "\t");
            out.print(mass + "\t");
            out.print(mpC + "\t");
            out.print(mpC2r + "\t");
            out.print(mpC3r + "\t");
            // The massProportional column is always 0.
            out.print(0 + "\t");
            out.print(x + "\t");
            out.print(y + "\t");
            out.print(vx0 + "\t");
            out.print(vy0 + "\t");
            out.print(rx + "\t");
            out.print(ry + "\t");
            out.print(rvx + "\t");
            out.print(rvy + "\t");

            out.println();
        }

        // save independet nodes
        int cellCount = tesselation.getCellCount();

        // Independent mass points continue the numbering after the cells; with 10 cells the first
        // one gets index 10.
        for(int imp=0; imp<mesher.getMassPointCount(); imp++){


            // save state flag
            int saveState = 0;
            // restraint
            int rx = 0;
            int ry = 0;
            int rvx = 0;
            int rvy = 0;

            MassPoint mp = (MassPoint) mesher.getMassPoint(imp);


            double mass = mp.getMass();
            double x = mp.getX();
            double y = mp.getY();
            double vx0 = mp.getVelocityX();
            double vy0 = mp.getVelocityY();

            if( mp.isSaveState() ) saveState = 1;
            if( mp.isRestraintX())  rx = 1;
            if( mp.isRestraintY())  ry = 1;
            if( mp.isRestraintVX() ) rvx = 1;
            if( mp.isRestraintVY() ) rvy = 1;

            out.print((imp + cellCount) + "\t");
            out.print("mp" + "\t");
            out.print(saveState + "\t");
            out.print(mass + "\t");
            out.print(mpC + "\t");
            out.print(mpC2r + "\t");
            out.print(mpC3r + "\t");
            out.print(0 + "\t");
            out.print(x + "\t");
            out.print(y + "\t");
            out.print(vx0 + "\t");
            out.print(vy0 + "\t");
            out.print(rx + "\t");
            out.print(ry + "\t");
            out.print(rvx + "\t");
            out.print(rvy + "\t");

            out.println();


            } // for(int imp=0; i<mesher.getMassPointCount(); i++){

    } // saveMassPoints


    /**
     * Writes the TranslationalSpring table: one row per triangulation edge, then one row per
     * independent spring with a linear response. Edge rows take their area and polygonal spring
     * function from the material and the crossing Voronoi edge. The three header prints together
     * form a single header line.
     */
    protected void saveTranslationalSprings(PrintWriter out, Mesher mesher){

        TriangulationDelaunay triangulation = mesher.getTriangulation();
        VoronoiTessellation tesselation = mesher.getTesselation();

        out.println(">TranslationalSpring");
        
        out.print("#index\tid\tsaveState\tlength\tc\tc2r\tc3r\tmassProportional\tmassPoint1\tmassPoint2\tinitAngle\t");
        out.print("fir0\tarea\tdensity\t");
        out.println("id(qsf)\tstiffness\trelative\tflatDisplacement\toriginDisplacement\tcriticalDisplacement\tzeroDisplacement\ttype");
        
        // save edges
        for(int ie=0; ie<triangulation.getEdgeCount(); ie++){

            // get edge
            Edge edge = triangulation.getEdge(ie);
            // xy
            double l = Line2D.calculateLength(
                    edge.getNode1().getX(), edge.getNode1().getY(),
                    edge.getNode2().getX(), edge.getNode2().getY());

            // Triangulation node indices are written as the mass-point indices of the spring's two
            // ends.
            int massObject1Index = triangulation.getIndexOf(edge.getNode1());
            int massObject2Index = triangulation.getIndexOf(edge.getNode2());

            // get edge material
            Material m = mesher.getMaterial(edge);

            out.print(ie + "\t");
            out.print("ts" + "\t");
            // save state
            out.print(0 + "\t");
            // length
            out.print(l + "\t");
            // extra damping for cement paste
            double c_factor = 0;
            // A material named cementPaste gets one unit of extra linear damping, so tsC 0.5
            // becomes 1.5; every other material uses tsC unchanged.
            if(m.getName().equals("cementPaste"))  c_factor = 1.0;
            // c
            out.print((tsC + c_factor) + "\t");
            // c2r
            out.print(tsC2r + "\t");
            // c3r
            out.print(tsC3r + "\t");
            // massProportional
            out.print(0 + "\t");

            out.print(massObject1Index + "\t");
            out.print(massObject2Index + "\t");

            // initAngle is 0 for every edge row.
            out.print(0 + "\t");

            // fir0
            out.print(0 + "\t");
            
            // get tesselation edge that crossed with the triangulation edge
            Edge tesselationEdge = tesselation.getTesselationEdgeCrossTo(edge);
            // tesselation edge length
            double tl = Line2D.calculateLength(
                    tesselationEdge.getNode1().getX(), tesselationEdge.getNode1().getY(),
                    tesselationEdge.getNode2().getX(), tesselationEdge.getNode2().getY());
            
            // area
            double area = m.getArea(tl);

            // area
            out.print(area + "\t");

            // density
            out.print(0 + "\t");

            // spring function
            double correctionCoefficient = mesher.getCorrectionCoefficient();

            // The function is assembled from the crossing length tl, the edge length l and the
            // mesher's correction coefficient. Its string ends the row, in place of the columns
            // the header lists after density.
            PolygonalSpringFunction sf = new PolygonalSpringFunction();

            sf.assemble(m, tl, l, correctionCoefficient);

            out.println(sf.getSFDKString());

        }

        // Independent springs are numbered after all edges; with 50 edges, spring 0 gets index 50.
        int edgeCount = triangulation.getEdgeCount();

        // save springs
        for(int i=0; i<mesher.getSpringCount(); i++){

            // get spring
            Spring s = mesher.getSpring(i);

            // Length is the distance between the spring's nodes, area and stiffness come from the
            // Spring, and the endpoints are resolved with mesher.globalIndexOf.
            double l = Line2D.calculateLength(
                    s.getNode1().getX(), s.getNode1().getY(),
                    s.getNode2().getX(), s.getNode2().getY());
            double area = s.getArea();
            double k = s.getStiffness();
            int massObject1Index = mesher.globalIndexOf(s.getNode1());
            int massObject2Index = mesher.globalIndexOf(s.getNode2());


            // index
            out.print((i + edgeCount) + "\t");
            // name
            out.print("ts" + "\t");
            // saveState
            out.print(0 + "\t");
            // length
            out.print(l + "\t");
            // dampingCoef c
            out.print(tsC + "\t");
            // dampingCoef c2r
            out.print(tsC2r + "\t");
            // dampingCoef c3r
            out.print(tsC3r + "\t");
            // massProportionalDamping
            out.print(0 + "\t");
            // massObject1Index
            out.print(massObject1Index + "\t");
            // massObject2Index
            out.print(massObject2Index + "\t");
            // initAngle
            out.print(0 + "\t");
            // fir0
            out.print(0 + "\t");
            // area
            out.print(area + "\t");
            // density
            out.print(0 + "\t");
            // springFunctionIndex
            out.print("psf" + "\t");
            // Instead of an assembled function, the row carries the marker psf, the stiffness k
            // and the line from -1e100 to 1e100 on both axes. That is a slope-one polygon, so k is
            // the only function value that differs between these rows.
            out.print(k + "\t");
            // relative
            out.print(0 + "\t");
            out.print("-1e100,1e100" + "\t");
            out.print("-1e100,1e100" + "\t");

            // zeroTensionStress
            out.print(0 + "\t");

            // Like the mass rows, each spring row ends with a trailing tab before the newline.
            out.println();

        } // for(int i=0; i<mesher.getSpringCount(); i++){



    }





} // SFDKSaver
