package cz.zalvero.spatidistapplication.mesh;

import cz.zalvero.graph.GraphException;
import cz.zalvero.graph.Saver;
import cz.zalvero.mesh.TriangulatedMesh;
import cz.zalvero.mesh.quadrilateral.FEM2DSaver;
import cz.zalvero.mesh.quadrilateral.FyDiK2DAppSaver;
import cz.zalvero.mesh.quadrilateral.SplittedMesh;
import cz.zalvero.spatialdistribution.PointDistributor;
import cz.zalvero.spatialdistribution.Template;
import cz.zalvero.spatidistapplication.Container;
import cz.zalvero.spatidistapplication.gui.GUI;
import cz.zalvero.spatidistapplication.gui.ProjectOpener;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Class QuadrilateralMesh is a utility class used to generate quadrilateral mesh from project.
 * It requires an object of type Template and an object of type PointDistributor.
 */
public class QuadrilateralMesh
{
    /**
     * Constructor QuadrilateralMesh.
     */
    private QuadrilateralMesh()
    {}

    /**
     * Method generate.
     * @param gui GUI
     * @throws GraphException GraphException
     * @throws IOException IOException
     * @throws MissingTemplateException MissingTemplateException
     * @throws MissingPointDistributorException MissingPointDistributorException
     * @throws CloneNotSupportedException CloneNotSupportedException
     */
    public static void generate(final GUI gui) throws GraphException, IOException, MissingTemplateException, MissingPointDistributorException, CloneNotSupportedException
    {
        // One switch shared by the triangulation and the quadrilateral assembly below.
        final boolean optimize = true;

        // Fetch necessary objects from the container.
        final Container container = gui.getContainer();
        Template templ = null;
        PointDistributor pointDistributor = null;
        // If the container holds several templates or distributors, the last one found is used.
        for (int i=0, n=container.getObjectCount(); i<n; i++)
        {
            final Object object = container.getObject(i);
            if (object instanceof Template)
                templ = (Template)object;
            else if (object instanceof PointDistributor)
                pointDistributor = (PointDistributor)object;
        }
        // Both inputs are checked before any mesh work starts, so a missing one leaves no output
        // files behind.
        if (templ == null)
            throw new MissingTemplateException("The quadrilateral mesh generator needs a template.");
        if (pointDistributor == null)
            throw new MissingPointDistributorException("The quadrilateral mesh generator needs a point distributor.");

        // Fetch the settings from the Project Opener.
        final ProjectOpener projectOpener = gui.getProjectOpener();
        final String projectName = projectOpener.getProjectName();
        // Output paths are plain concatenation, so directoryName must end with a separator for the
        // files to land inside the directory.
        final String directoryName = projectOpener.getDirectoryName();

        // Generate triangular mesh
        final TriangulatedMesh triangulatedMesh = new TriangulatedMesh(templ);
        // Boundary nodes are generated before the interior mesh is built from the same template.
        triangulatedMesh.generateNodesOnBoundary();
        triangulatedMesh.generate(false, true, optimize, pointDistributor);

        // Save the triangulated mesh in .eps file
        Saver.saveToEPS(directoryName + projectName + ".triangulatedMesh.eps",
                        triangulatedMesh.getTriangulation(),
                        0.0001, Color.BLACK, true, 0
                        );

        // Generate quadrilateral mesh
        final SplittedMesh splittedMesh = new SplittedMesh();
        // The quadrilateral mesh is assembled from the finished triangulation, so this must follow
        // generate().
        splittedMesh.assemble(triangulatedMesh, optimize);

        // Save the quadrilateral mesh in .eps file
        Saver.saveToEPS(directoryName + projectName + ".quadrilateralMesh.eps",
                splittedMesh.getQuadrilateralMesh(),
                0.0001, Color.BLACK, true, 0
        );

        // Save generated model to FyDiK project file.
        final PrintWriter printWriter = new PrintWriter(directoryName + projectName + ".model.fdk");
        // Both model savers read the mesh and its template through splittedMesh.
        FyDiK2DAppSaver.saveAs(printWriter, splittedMesh.getQuadrilateralMesh(), splittedMesh.getTriangulatedMesh().getTemplate());
        printWriter.close(); // write the data to the file

        // Save generated model to settings file.
        FyDiK2DAppSaver.createSettingsFile(directoryName + projectName);

        // Save generated model to FEM model.
        final PrintWriter printWriter1 = new PrintWriter(directoryName + projectName + "_model.sfdk");
        // This file name uses an underscore before the suffix, unlike the dot used by the other
        // outputs.
        FEM2DSaver.saveAs(printWriter1, splittedMesh.getQuadrilateralMesh(), splittedMesh.getTriangulatedMesh().getTemplate(), 0.000001, 100, 0.1, 1000.0);
        printWriter1.close(); // write the data to the file
    }
}
