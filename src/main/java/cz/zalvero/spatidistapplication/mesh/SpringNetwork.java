package cz.zalvero.spatidistapplication.mesh;

import cz.zalvero.graph.GraphException;
import cz.zalvero.spatialdistribution.PointDistributor;
import cz.zalvero.spatialdistribution.Template;
import cz.zalvero.spatidistapplication.Container;
import cz.zalvero.spatidistapplication.gui.GUI;
import cz.zalvero.spatidistapplication.gui.ProjectOpener;
import cz.zalvero.springnetwork.FyDiK2DAppSaver;
import cz.zalvero.springnetwork.MeshSaver;
import cz.zalvero.springnetwork.Mesher;
import cz.zalvero.springnetwork.RBSNFyDiKSaver;
import cz.zalvero.springnetwork.SFDKSaver;

import java.io.IOException;

/**
 * Class SpringNetwork is a utility class used to generate spring network from a project.
 * It requires an object of type Template and an object of type PointDistributor.
 */
public class SpringNetwork
{
    /**
     * Constructor SpringNetwork.
     */
    private SpringNetwork()
    {}

    /**
     * Method generate.
     * @param gui GUI
     * @throws GraphException GraphException
     * @throws IOException IOException
     * @throws MissingTemplateException MissingTemplateException
     * @throws MissingPointDistributorException MissingPointDistributorException
     */
    public static void generate(final GUI gui) throws GraphException, IOException, MissingTemplateException, MissingPointDistributorException
    {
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
        // Both inputs are checked before any meshing, so a missing one leaves no output files
        // behind.
        if (templ == null)
            throw new MissingTemplateException("The spring network generator needs a template.");
        if (pointDistributor == null)
            throw new MissingPointDistributorException("The spring network generator needs a point distributor.");

        // Generate.
        final Mesher mesher = new Mesher(templ);
        // Nodes are placed into the mesher before meshing.
        pointDistributor.generateNodes(mesher);
        final boolean removeOrphans = true;
        // Waste elements are removed after meshing, since they come from the elements mesh()
        // creates.
        mesher.mesh(removeOrphans);
        mesher.removeWasteElements(removeOrphans);

        // Fetch the settings from the Project Opener.
        final ProjectOpener projectOpener = gui.getProjectOpener();
        final String projectName = projectOpener.getProjectName();
        // Output paths are plain concatenation, so directoryName must end with a separator.
        final String directoryName = projectOpener.getDirectoryName();

        // Save FyDiK file.
        new FyDiK2DAppSaver(mesher).saveAs(directoryName + projectName);
        // The rbsn_ prefix goes in front of the project name, after the directory.
        new RBSNFyDiKSaver(mesher).saveAs(directoryName + "rbsn_" + projectName);
        // One SFDKSaver writes both the model and the spring statistics.
        final MeshSaver springSaver = new SFDKSaver(mesher);
        springSaver.saveAs(directoryName + projectName, "");
        springSaver.saveSpringProperties(directoryName + projectName + ".springStatistics.txt");
    }
}
