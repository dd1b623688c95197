package cz.zalvero.springnetwork;

import cz.zalvero.graph.Node;
import cz.zalvero.spatialdistribution.SpatialDistribution;
import cz.zalvero.spatialdistribution.Template;

import java.util.ArrayList;

/**
 * Hybrid SpringNetwork combining elasticity of springs and movements of mass points.
 *
 */
public class SpringNetwork extends SpatialDistribution {

    public SpringNetwork(Template template) {
        super(template);
    }
    /**
     * Mass points are kept in insertion order, and that position is what indexOf returns.
     */
    private ArrayList<MassPoint> massPoints = new ArrayList<MassPoint>();

    public void addMassPoint(MassPoint massPoint) {
        massPoints.add(massPoint);
    }

    public int getMassPointCount() {
        return massPoints.size();
    }

    /**
     * The mass point is returned typed as Node.
     */
    public Node getMassPoint(int index) {
        return massPoints.get(index);
    }
    private ArrayList<Spring> springs = new ArrayList<Spring>();

    public void addSpring(Spring spring) {
        springs.add(spring);
    }

    public int getSpringCount() {
        return springs.size();
    }

    public Spring getSpring(int index) {
        return springs.get(index);
    }

    /**
     * Returns -1 when the mass point was never added, as ArrayList.indexOf does.
     */
    public int indexOf(MassPoint massPoint) {
        return massPoints.indexOf(massPoint);
    }

    /**
     * Main entrance.
     * The following table summarizes supported models.
     * <table>
     * <tr><th>flag</th><th>model type</th></tr>
     * <tr><td>3pb</td><td>three point bending</td></tr>
     * <tr><td>ws</td><td>wedge split</td></tr>
     * <tr><td>shrink</td><td>shrinkage</td></tr>
     * </table>
     * 
     * @param args set of input arguments
     */
    public static void main(String[] args) throws Exception
    {
        // With no arguments or an unknown flag, nothing runs and nothing is printed. Each model's
        // main receives the full array, flag included, which is why models read parameters from
        // index 1.
        if (args.length > 0)
            if (args[0].equals("3pb"))
                ThreePointBending.main(args);
            else if (args[0].equals("ws"))
                WedgeSplit.main(args);
            else if (args[0].equals("shrink")) {
                Shrinkage.main(args);
            }

    }

}
