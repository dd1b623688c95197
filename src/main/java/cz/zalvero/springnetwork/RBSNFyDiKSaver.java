/*
 * Exports a mesher's Voronoi cells, Delaunay edges, independent mass points and independent
 * springs as an XML-like model file, and writes a separate settings file with constant contents.
 * saveAs opens the two files in turn and calls saveModel and saveSettings. saveModel writes the
 * header tags and then, in a fixed order, mass bodies, spring functions, RBSN elements with
 * translational springs, and cell polygons. The sections are linked by indices. Mass bodies are
 * numbered cells first, then independent mass points offset by the cell count. Spring functions
 * and elements share one numbering, triangulation edges followed by independent springs offset by
 * the edge count, so element i uses spring function i.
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
 * Relies on the mesher reached through getMesher and on the damping values mpC, mpC2r, mpC3r, tsC,
 * tsC2r and tsC3r, which this class reads but does not declare.
 */
public class RBSNFyDiKSaver extends MeshSaver {

    public RBSNFyDiKSaver(){
        super();
    }

    public RBSNFyDiKSaver(Mesher mesher){
        super(mesher);
    }

    @Override
    public void saveAs(String fileName, String info) throws IOException {

        //<editor-fold defaultstate="collapsed" desc=" intit writer ">
        PrintWriter out = new PrintWriter(fileName +".model.fdk");

        // The model file is closed before the settings file is opened; each is closed also when
        // writing it throws.
        try {
            saveModel(out , info);
        } finally {
            out.close();
        }
        // The variable is reused for the settings file only after the model writer is closed, so
        // each file gets its own stream, flushed on close.
        out = new PrintWriter(fileName +".settings.fdk");

        try {
            saveSettings(out);
        } finally {
            out.close();
        }

        //</editor-fold>

    } // saveAs()


    /**
     * Saves the whole model.
     * @param out PrintWriter.
     * @param info Information about the model (will be saved as &lt;?INFO note='{@code info}' ?&gt;).
     */
    public void saveModel(PrintWriter out, String info){

        Mesher mesher = getMesher();

        TriangulationDelaunay triangulation = mesher.getTriangulation();
        VoronoiTessellation tesselation = mesher.getTesselation();

        // The header and the MODEL and SIMULATOR tags must come before the sections; the simulator
        // values are constants, not read from the mesher.
        out.println("<?FDK note='saved from Java package cz.zalvero.springnetwork' ?>");

        // The INFO line appears only when info is non-null, and its text is placed inside the
        // quoted attribute as given.
        if(info != null) out.println("<?INFO note='"+info+"' ?>");

        out.println("<MODEL type='2D' />");

        out.println("<SIMULATOR timeStep='1E-7' method='1' timeSpeed='2E-5' fps='20' timeBreak='0.5'/>");

        // The call order fixes the order of the sections in the file: bodies, spring functions,
        // elements, then polygons.
        saveMassJoints(out , mesher);
        saveSpringFunctions(out ,mesher);
        saveRBSNElements(out , mesher);
        savePolygons(out , mesher);

    } // saveModel


    /**
     * Writes one MASSBODY per Voronoi cell, indexed by the cell loop counter, then one per
     * independent mass point indexed after the cells. For example, with 10 cells the mass points
     * get 10, 11 and 12. Cell bodies derive mass and rotational properties from the cell area and
     * from the material at the cell centre. Independent bodies carry their own mass and omit the
     * inertia and rotational damping attributes.
     */
    protected void saveMassJoints(PrintWriter out, Mesher mesher){

        VoronoiTessellation tesselation = mesher.getTesselation();

        // save cells
        for(int ci=0; ci<tesselation.getCellCount(); ci++){

            //<editor-fold defaultstate="collapsed" desc=" save one cell as mass point ">
            Cell cell = (Cell) tesselation.getCell(ci);

            // The area feeds both mass and inertia. Mass is area·density·thickness, e.g.
            // 2·2400·0.1 = 480. J = 0.5·mass·area/π is the moment of inertia of a disc of equal
            // area, since r² = area/π, e.g. 0.5·480·2/π ≈ 152.8. Rotational damping is a tenth of
            // J, ≈ 15.28.
            double area = cell.getArea();

            Node cellCenterNode = cell.getCenter();

            double x = cellCenterNode.getX();
            double y = cellCenterNode.getY();

            // The material is looked up by the cell's centre node, and its density, thickness and
            // name are read below, so a material must exist at every cell centre.
            Material m = mesher.getMaterial(cellCenterNode);

            if(m == null){

                System.out.println("X="+x+" Y="+y);
            }

            // mass
            double mass = area*m.getDensity()*m.getThickness();

            // moment inertia
            double J = 0.5*mass*area/Math.PI;

            // rotational damping coeficient
            double crot = J*0.1;


            //<editor-fold defaultstate="collapsed" desc=" check SpringNetworkNode ">
            // SpringNetworkNode attributes
            boolean restrainX = false;
            boolean restrainY = false;
            boolean restrainVX = false;
            boolean restrainVY = false;
            double velocityX = 0;
            double velocityY = 0;
            boolean saveState = false;

            // Plain nodes keep the defaults above: free in both directions, zero initial velocity
            // and no saved state. Only a SpringNetworkNode supplies restraints, velocities and the
            // save flag.
            if(cellCenterNode instanceof SpringNetworkNode){

                SpringNetworkNode nn = (SpringNetworkNode) cellCenterNode;

                restrainX = nn.isRestraintX();
                restrainY = nn.isRestraintY();
                restrainVX = nn.isRestraintVX();
                restrainVY = nn.isRestraintVY();

                velocityX = nn.getVelocityX();
                velocityY = nn.getVelocityY();

                saveState = nn.isSaveState();

            }
            //</editor-fold>

            // line
            out.print("<MASSBODY ");

            // index
            out.print("index='" + ci + "' ");

            // name
            out.print("name='MP" + ci + m.getName() + "' ");

            // mass
            out.print("mass='" + mass + "' ");

            // initInetiaMoment
            out.print("initInertiaMoment='" + J + "' ");

            // initRotationalDamping
            out.print("rotationalDamping='" + crot + "' ");

            // c
            out.print("dampingCoef='" + mpC + "' ");

            // c2
            out.print("dampingCoefQuadratic='" + mpC2r + "' ");

            // c3
            out.print("dampingCoefCubic='" + mpC3r + "' ");

            // massProportional
            out.print("massProportional='false' ");

            // initCoordX
            out.print("initCoordX='" + x + "' ");
            // initCoordY
            out.print("initCoordY='" + y + "' ");
            // initVelocityX
            out.print("initVelocityX='" + velocityX + "' ");
            // initVelocityY
            out.print("initVelocityY='" + velocityY + "' ");
            // restraintX
            out.print("restraintX='" + restrainX + "' ");
            // restraintY
            out.print("restraintY='" + restrainY + "' ");
            // restraintVelocityX
            out.print("restraintVelocityX='" + restrainVX + "' ");
            // restraintVelocityY
            out.print("restraintVelocityY='" + restrainVY + "' ");
            // NodeProperties
            out.print("saveState='" + saveState + "' ");

            // All attributes of a body are printed on one line, so each MASSBODY is a single
            // self-closed line.
            out.println("/>");
            //</editor-fold>

        } // for(; ci<cellCount;

        // save independent nodes
        int cellCount = tesselation.getCellCount();

        // Independent mass points follow the cells, and their index is offset by cellCount, so the
        // two groups form one contiguous numbering from 0 to cellCount+massPointCount−1.
        for(int imp=0; imp<mesher.getMassPointCount(); imp++){

            //<editor-fold defaultstate="collapsed" desc=" save one independent mass node (MassPoint) ">
            MassPoint mp = (MassPoint) mesher.getMassPoint(imp);


            // Mass is taken directly from the mass point, not derived from an area, and no inertia
            // moment or rotational damping is written for these bodies.
            double mass = mp.getMass();

            double x = mp.getX();
            double y = mp.getY();

            double velocityX = mp.getVelocityX();
            double velocityY = mp.getVelocityY();

            boolean restrainX = mp.isRestraintX();
            boolean restrainY = mp.isRestraintY();
            boolean restrainVX = mp.isRestraintVX();
            boolean restrainVY = mp.isRestraintVY();

            boolean saveState = mp.isSaveState();

            // first line
            out.print("<MASSBODY ");
            // index
            out.print("index='" + (imp + cellCount) + "' ");
            // name
            out.print("name='MP" + imp + "independent" + "' ");
            // mass
            out.print("mass='" + mass + "' ");
            // c
            out.print("dampingCoef='" + mpC + "' ");
            // c2
            out.print("dampingCoefQuadratic='" + mpC2r + "' ");
            // c3
            out.print("dampingCoefCubic='" + mpC3r + "' ");
            // massProportional
            out.print("massProportional='false' ");

            // initCoordX
            out.print("initCoordX='" + x + "' ");
            // initCoordY
            out.print("initCoordY='" + y + "' ");
            // initVelocityX
            out.print("initVelocityX='" + velocityX + "' ");
            // initVelocityY
            out.print("initVelocityY='" + velocityY + "' ");
            // restraintX
            out.print("restraintX='" + restrainX + "' ");
            // restraintY
            out.print("restraintY='" + restrainY + "' ");
            // restraintVelocityX
            out.print("restraintVelocityX='" + restrainVX + "' ");
            // restraintVelocityY
            out.print("restraintVelocityY='" + restrainVY + "' ");
            // NodeProperties
            out.print("saveState='" + saveState + "' ");
            out.println("/>");

            //</editor-fold>

        } // for(int imp=0; i<mesher.getMassPointCount(); i++){

    } // saveMassJoints


    /**
     * Writes POLYGONALSPRINGFUNCTION entries: one per triangulation edge at index ie, then one per
     * independent spring at index i+edgeCount. These indices are the same springFunctionIndex
     * values that saveRBSNElements writes in its matching loops.
     */
    protected void saveSpringFunctions(PrintWriter out, Mesher mesher){

        TriangulationDelaunay triangulation = mesher.getTriangulation();
        VoronoiTessellation tesselation = mesher.getTesselation();

        
        // save edges
        for(int ie=0; ie<triangulation.getEdgeCount(); ie++){

            // get edge
            Edge edge = triangulation.getEdge(ie);

            double l = Line2D.calculateLength(
                    edge.getNode1().getX(), edge.getNode1().getY(),
                    edge.getNode2().getX(), edge.getNode2().getY());


            // get edge material
            Material m = mesher.getMaterial(edge);
            double thickness = m.getThickness();

            // get tesselation edge that crossed with the triangulation edge
            Edge tesselationEdge = tesselation.getTesselationEdgeCrossTo(edge);

            double tesselationLength = Line2D.calculateLength(
                    tesselationEdge.getNode1().getX(), tesselationEdge.getNode1().getY(),
                    tesselationEdge.getNode2().getX(), tesselationEdge.getNode2().getY());

            double correctionCoefficient = mesher.getCorrectionCoefficient();

            PolygonalSpringFunction sf = new PolygonalSpringFunction();

            if(m.getCohesiveFunction() == null){
                System.out.println(m);
                System.out.println("name="+m.getName());
            }

            // The material's curve is assembled with 1/thickness as the second argument and 1.0
            // for the other two. The resulting u and f coordinate strings are written as both the
            // initial and the current polygon, and initStiffness and stiffness are fixed at 1.
            sf.assemble(m, 1.0/thickness, 1.0, 1.0);

            String uCoords = sf.getUCoords();
            String fCoords = sf.getFCoords();

            // first line
            out.print("<POLYGONALSPRINGFUNCTION ");
            out.print("index='" + ie + "' ");
            // name
            out.print("name='PSF" + ie + m.getName() + "' ");
            out.print("initStiffness='1' ");
            out.print("stiffness='1' ");
            out.print("initialXCoords='" + uCoords + "' ");
            out.print("initialYCoords='" + fCoords + "' ");
            out.print("xCoords='" + uCoords + "' ");
            out.print("yCoords='" + fCoords + "' ");
            out.print("elastic='true' relative='false' ");
            out.println("/>");


        }

        // Independent springs are numbered after all edges; with 50 edges, spring 0 gets function
        // index 50.
        int edgeCount = triangulation.getEdgeCount();

        // save springs
        for(int i=0; i<mesher.getSpringCount(); i++){

            // save one independent spring
            Spring s = mesher.getSpring(i);

            double k = s.getStiffness();
           

            // first line
            out.print("<POLYGONALSPRINGFUNCTION ");
            out.print("index='" + (i + edgeCount) + "' ");
            // name
            out.print("name='PSF" + (i + edgeCount)  + "independent" + "' ");
            out.print("initStiffness='" + k + "' ");
            out.print("stiffness='" + k + "' ");
            // The two-point polygon runs from -1e100 to 1e100 on both axes, a straight line of
            // slope one over practically any displacement, so the stiffness k is the only function
            // value that differs between these entries.
            out.print("initialXCoords='-1e100,1e100' ");
            out.print("initialYCoords='-1e100,1e100' ");
            out.print("xCoords='-1e100,1e100' ");
            out.print("yCoords='-1e100,1e100' ");
            out.print("elastic='true' relative='false' ");
            out.println("/>");


        } // for(int i=0; i<mesher.getSpringCount(); i++){

    } // saveSpringFunctions


     /**
      * Writes one RBSNELEMENT per triangulation edge, linking the mass bodies at the edge's two
      * end nodes, then one TRANSLATIONALSPRING per independent spring. An element's cross-section
      * comes from the Voronoi edge crossing the triangulation edge. That edge's length times the
      * material thickness gives the area, and thickness·length³/12 gives the inertia moment. For
      * example, thickness 0.1 and crossing length 2 give area 0.2 and inertia 0.1·8/12 ≈ 0.0667.
      */
     protected void saveRBSNElements(PrintWriter out, Mesher mesher){

        TriangulationDelaunay triangulation = mesher.getTriangulation();
        VoronoiTessellation tesselation = mesher.getTesselation();

        // save edges
        for(int ie=0; ie<triangulation.getEdgeCount(); ie++){

            //<editor-fold defaultstate="collapsed" desc=" save one edge as RBSNElement ">
            // get edge
            Edge edge = triangulation.getEdge(ie);

            // Length and angle come from the edge's two end nodes, and the same angle is written
            // for both angle1 and angle2.
            Line2D edgeLine = new Line2D(
                    edge.getNode1().getX(), edge.getNode1().getY(),
                    edge.getNode2().getX(), edge.getNode2().getY());

            // edge length
            double l = edgeLine.calculateLength();

            // edge angle
            double angle = edgeLine.calculateAngle();


            // get edge material
            Material m = mesher.getMaterial(edge);

            // density
            double density = m.getDensity();

            // thickness
            double thickness = m.getThickness();

            // modulus
            double modulus = m.getModulusE();

            // zero tension stress
            double fir0t = m.getTensileStrength();

            // zero compression stress
            double fir0c = m.getCompressiveStrength();


            // get tesselation edge that crossed with the triangulation edge
            Edge tesselationEdge = tesselation.getTesselationEdgeCrossTo(edge);

            // The crossing Voronoi edge is dereferenced without a check, so every triangulation
            // edge must have one; its length drives both the area and the inertia moment.
            Line2D tesselationEdgeLine = new Line2D(
                    tesselationEdge.getNode1().getX(), tesselationEdge.getNode1().getY(),
                    tesselationEdge.getNode2().getX(), tesselationEdge.getNode2().getY());

            // area = thickness*tesselationEdgeLength
            double area = thickness * tesselationEdgeLine.calculateLength();

            // inertia moment = 1/12 * t * (l1)^3
            double j = (thickness)*(1.0 / 12.0) * Math.pow(tesselationEdgeLine.calculateLength(), 3);

            // Triangulation node indices are written directly as mass-body indices, while cell
            // bodies take their index from the cell loop counter in saveMassJoints.
            int massObject1Index = triangulation.getIndexOf(edge.getNode1());
            int massObject2Index = triangulation.getIndexOf(edge.getNode2());


            //<editor-fold defaultstate="collapsed" desc=" print this edge as RBSNElement ">

            // first line
            out.print("<RBSNELEMENT ");

            // index
            out.print("index='" + ie + "' ");

            // name
            out.print("name='RBSN" + ie + m.getName()+ "' ");

            // length
            out.print("length='" + l + "' ");

            // initAngle1
            out.print("angle1='" + angle + "' ");

            // initAngle2
            out.print("angle2='" + angle + "' ");

            // c
            out.print("dampingCoef='0' ");

            // massProportional
            out.print("massProportional='false' ");

            // density
            out.print("density='0' ");

            // modulus
            out.print("modulus='" + modulus + "' ");

            // area
            out.print("area='" + area + "' ");

            // inertiaMoment
            out.print("inertiaMoment='" + j + "' ");

            // massObject1Index
            out.print("massObject1Index='" + massObject1Index + "' ");

            // massObject2Index
            out.print("massObject2Index='" + massObject2Index + "' ");

            // springFunction index
            out.print("springFunctionIndex='" + ie + "' ");

            // Each element also carries a damping coefficient and density of 0 and points at the
            // spring function with its own index ie.
            out.println("/>");
            //</editor-fold>

            //</editor-fold>

        }

        // Spring endpoints come from the mesher's global index.
        int edgeCount = triangulation.getEdgeCount();

        // save springs
        for(int i=0; i<mesher.getSpringCount(); i++){

            // get spring
            Spring s = mesher.getSpring(i);
            
            // Spring length is the current distance between the spring's two nodes, and area and
            // stiffness come from the Spring itself. Index and springFunctionIndex both use
            // i+edgeCount, pairing the spring with the function written for it in
            // saveSpringFunctions.
            double l = Line2D.calculateLength(
                    s.getNode1().getX(), s.getNode1().getY(),
                    s.getNode2().getX(), s.getNode2().getY());

            double area = s.getArea();

            double k = s.getStiffness();

            int massObject1Index = mesher.globalIndexOf(s.getNode1());
            int massObject2Index = mesher.globalIndexOf(s.getNode2());


            // print
            out.print("<TRANSLATIONALSPRING ");
            out.print("index='" + (i + edgeCount) + "' ");
            out.print("name='TS" + (i + edgeCount) + "independent" + "' ");
            out.print("length='" + l + "' ");
            // Translational springs use the tsC damping set, while mass bodies use the mpC set.
            out.print("dampingCoef='" + tsC + "' ");
            out.print("dampingCoefQuadratic='" + tsC2r + "' ");
            out.print("dampingCoefCubic='" + tsC3r + "' ");
            out.print("massProportional='false' ");
            // area
            out.print("area='" + area + "' ");
            
            // density
            out.print("density='0' ");
            // massObject1Index
            out.print("massPoint1Index='" + massObject1Index + "' ");
            // massObject2Index
            out.print("massPoint2Index='" + massObject2Index + "' ");
            out.print("springFunctionIndex='" + (i + edgeCount) + "' ");
            out.println("/>");


        } // for(int i=0; i<mesher.getSpringCount(); i++){



    }



    /**
     * Writes a fixed settings file: a header and a GUI block with constant window geometry and
     * drawing-plane view values; none of it depends on the mesher.
     */
    public void saveSettings(PrintWriter out){

        out.println("<?FDK note='saved from the package cz.zalvero.springnetwork' ?>");
        
        out.println("<GUI coordX='-4' coordY='-4' width='1408' height='1028' maximized='true' >");

        out.println("<DRAWINGPLANE ratio='0.0014788758269825449' shiftX='-0.47386060909916206' shiftY='1.3071438755537754' save='false' showTime='false' />");
        
        out.println("</GUI>");

    } // saveSettings(PrintWriter out)


    /**
     * Writes one POLYGON per Voronoi cell, tied to the mass body with the same index, with
     * vertices given relative to the cell centre.
     */
    protected void savePolygons(PrintWriter out, Mesher mesher){
        
        VoronoiTessellation tesselation = mesher.getTesselation();


        for(int ic=0; ic<tesselation.getCellCount(); ic++){

            Cell cell = (Cell) tesselation.getCell(ic);
            
            out.print("<POLYGON ");
            out.print("index='"+ic+"' ");
            out.print("massObjectIndex='"+ic+"' ");

            Node centerNode = cell.getCenter();
            double xm = centerNode.getX();
            double ym = centerNode.getY();

            // print xCoords with relative coordinates (X-Xm)
            out.print("xCoords='");
            
            // Values are comma separated, with a comma printed before every value except the
            // first. For example, centre x 1 and vertex x values 0, 2, 2 give
            // xCoords='-1.0,1.0,1.0'.
            for (int ix=0; ix<cell.getNodeCount(); ix++){
                if( ix != 0 )   out.print(",");
                out.print(cell.getNode(ix).getX() - xm );
            }
            out.print("' ");
            // print yCoords with relative coordinates (Y-Ym)
            out.print("yCoords='");
            
            // The y loop walks the vertices in the same order as the x loop, so the i-th x and y
            // values form one vertex.
            for (int iy=0; iy<cell.getNodeCount(); iy++){
                if( iy != 0 )   out.print(",");
                out.print(cell.getNode(iy).getY() - ym );
            }
            out.print("' ");

            out.println("/>");


        } // for(int i=0; i<tesselation.getCellCount(); i++){


    } // savePolygons




} // RBSNFyDiKSaver
