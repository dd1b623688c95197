/*
 * Drives the simulations: main runs a shear check, and testingWall builds a rectangular wall mesh
 * of softening material sized by m and n. testingWall fixes the edge with first node index 0 and
 * pushes node (m, n) in Y by small prescribed displacement increments. After each increment it
 * writes that node's Y resultant and displacements to a text file.
 */
package cz.zalvero.fem;

import java.io.PrintWriter;

public class FEM {
    public static void testingWall(int m, int n) throws Exception {
        double a = 0.020;
        double b = 0.002;
        double t = 0.050;
        double e = 30320e6;
        double mi = 0.2;
        double f_t = 2.317e6;
        double f_c = -25.5e6;
        double Gf = 57.93;
        double e_c = -0.003;
        double w_d = -0.0005;
        
        Model model = new Model();

        // Material
        SofteningMaterial material = new SofteningMaterial(e, mi, f_t, f_c, Gf, e_c, w_d);

        
        // Wall
        RectangularWall wall = new RectangularWall(model, a, b, t, material, m, n);

        // X node restraints
        wall.getNode(0, 0).setRestraints(true, true);
        for (int j = 1; j < n+1; j++)
        	wall.getNode(0, j).setRestraints(true, false);

        // Loaded node of the wall
        Node loadedNode = wall.getNode(m, n);
        // Marking Y as restrained makes Model skip this dof when adding solved corrections, so the
        // value passed to setDisplacementY stays as the prescribed displacement.
        loadedNode.setRestraints(false, true);

        // Must come after every node exists, because it sizes the system from the current node
        // count.
        model.initialize();


        PrintWriter out = new PrintWriter("fem/diagram.txt");
        
        double v = 0;
        try {
            // Each increment runs ten equilibrium iterations. v starts at 0 and grows by 1e-7
            // after it is printed, so increment 10 prescribes 1e-6.
            for (int i = 0; i < 5000; i++) {
                System.out.println("step " + i);
                loadedNode.setDisplacementY(v);
                for (int j = 0; j < 10; j++)
                    model.step();
                out.println(i + "\t" + v + "\t" + loadedNode.getResultantY() + "\t" + loadedNode.getDisplacementX() + "\t" + loadedNode.getDisplacementY());
                out.flush();
                v = v + 0.1e-6;
            }
        } finally {
            out.close();
        }
        
    }

    public static void main(String[] args) throws Exception {
    	QuadrilateralWallElementChecker.shearTest(0.1, 17e-6);
    }

}
