/*
 * Holds the nodes and elements of a structure and iterates it toward equilibrium. Node k owns
 * system rows 2k (x) and 2k+1 (y), in the order nodes were added. After initialize has sized the
 * system, each step updates element states and assembles stiffness with the negated element forces
 * as right side. It then removes restrained dofs, solves, adds the solution to free displacements
 * and recomputes node resultants.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.GaussElimination;
import cz.zalvero.matrix.Matrix;
import cz.zalvero.matrix.MatrixException;
import cz.zalvero.matrix.Vector;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class Model {
    private ArrayList<Node> nodeCln = new ArrayList<Node>();
    private ArrayList<AbstractElement> elementCln = new ArrayList<AbstractElement>();

    private Matrix systemMatrix;    // stiffness matrix with the right side as the last column
    /**
     * Result of the last solve: one correction per dof. Entries of restrained dofs are read by
     * nothing.
     */
    private Vector rootVector;


    /**
     * Creates a new instance of Model
     */
    public Model() {
    }

    ///////////////////////////////////////////////////////////////////////////
    //                            FUNCTIONALITY                              //
    ///////////////////////////////////////////////////////////////////////////

    public void initialize() {
        int dof = getDOF();

        // The extra column stores the right side, so nodes added after this call do not fit the
        // system.
        systemMatrix = new Matrix(dof, dof + 1);
        rootVector = new Vector(dof);
    }

    /**
     * Order matters: element states must be current before assembly, and restraints must be
     * applied after assembly, because assembly clears and refills the matrix. Only this method
     * holds the model lock; the phase methods it calls do not.
     */
    public synchronized void step() throws MatrixException {
        updateElements();
        assembleSystemMatrix();
        applyRestraints();
        solveSystem();
        addDisplacements();
        updateResultants();
    }


    ///////////////////////////////////////////////////////////////////////////
    public void assembleSystemMatrix() {
        systemMatrix.clear();

        // Index of the right-side column, equal to the dof count.
        final int lr = systemMatrix.getColumnCount() - 1;

        for (AbstractElement el : elementCln) {
            int lm[] = getLocalizationArray(el);
            Matrix sm = el.getStiffnessMatrix();
            Vector fv = el.getNodeForceVector();

            final int n = sm.getRowCount();
            final int m = sm.getColumnCount();

            for (int i = 0; i < n; i++) {
                for (int j = 0; j < m; j++) {
                    double v = sm.getValue(i, j);
                    // Entries from elements that share a node sum into the same rows. For example,
                    // node index 3 contributes to rows and columns 6 and 7.
                    systemMatrix.addValue(lm[i], lm[j], v); // Stiffness matrix
                }

                double r = fv.getValue(i);
                // Negated element forces form the right side, so the solution is a correction to
                // the current displacements rather than a total.
                systemMatrix.addValue(lm[i], lr, -r); // Right side
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    public void updateElements() {
        for (AbstractElement el : elementCln) {
            el.updateState();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    public void solveSystem() throws MatrixException {
        GaussElimination ge = new GaussElimination();
        rootVector = new Vector(ge.solve(systemMatrix.getValues()));
    }

    ///////////////////////////////////////////////////////////////////////////
    public void addDisplacements() {
        int i = 0;
        for (int k = 0; k < getNodeCount(); k++) {
            Node j = nodeCln.get(k);
            // i walks the dofs in step with getLocalizationArray, and it advances even for
            // restrained dofs to keep x and y aligned.
            if (!j.isRestraintX()) {
                j.addDisplacementX(rootVector.getValue(i));
            }

            i++;

            if (!j.isRestraintY()) {
                j.addDisplacementY(rootVector.getValue(i));
            }
            
            i++;
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    public void applyRestraints() {
    	int i = 0;
    	for (int k = 0; k < getNodeCount(); k++) {
    		Node j = nodeCln.get(k);
    		if (j.isRestraintX()) {
    			// Zeroes row and column i with 1 on the diagonal. l stops at the dof count, so the
    			// right-side column is untouched. The resulting root for this dof is ignored by
    			// addDisplacements.
    			for (int l = 0; l < systemMatrix.getRowCount(); l++) {
    				double x = 0;
    				if (l == i) {
    					x = 1;
    				}
    				systemMatrix.setValue(l, i, x);
    				systemMatrix.setValue(i, l, x);
    			}
    		}
    		i++;

    		if (j.isRestraintY()) {
    			for (int l = 0; l < systemMatrix.getRowCount(); l++) {
    				double y = 0;
    				if (l == i) {
    					y = 1;
    				}
    				systemMatrix.setValue(l, i, y);
    				systemMatrix.setValue(i, l, y);
    			}
    		}
    		i++;
    	}
    }

    ///////////////////////////////////////////////////////////////////////////
    public void updateResultants() {
        for (Node j : nodeCln) {
            // Resultants are rebuilt from zero each step, so a node's value is the sum of the
            // force vectors of all elements that share it.
            j.clearResultant();
        }

        for (AbstractElement el : elementCln) {
            Vector fv = el.getNodeForceVector();
            
            int i = 0;

            // The element force vector is read as x, y pairs in the element's node order.
            for (int k = 0; k < el.getNodeCount(); k++) {
                Node j = el.getNode(k);
                j.addResultantX(fv.getValue(i));
                i++;
                j.addResultantY(fv.getValue(i));
                i++;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    public void saveDeformedShape(String fileName, double sx, double sy) throws IOException {
    	PrintWriter out  = new PrintWriter(fileName);

    	for (Node j : nodeCln) {
    		// sx and sy scale the displacements for plotting. One line is written per node, in
    		// model order.
    		final double x = j.getX() + j.getDisplacementX() * sx;
    		final double y = j.getY() + j.getDisplacementY() * sy;
    		out.println(x + "\t" + y);
    	}

    	out.close();
    	// PrintWriter does not throw on write errors, so the error flag is checked after closing
    	// and turned into an IOException.
    	if (out.checkError()) throw new IOException("Cannot write " + fileName + ".");
    }

    ///////////////////////////////////////////////////////////////////////////
    public Matrix getSystemMatrix() {
        return systemMatrix;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                            MANIPULATION                               //
    ///////////////////////////////////////////////////////////////////////////
    public void addElement(AbstractElement el) {
        elementCln.add(el);
    }

    ///////////////////////////////////////////////////////////////////////////
    public void addNode(Node node) {
        nodeCln.add(node);
    }

    ///////////////////////////////////////////////////////////////////////////
    public Node getNode(int i) {
        return nodeCln.get(i);
    }

    ///////////////////////////////////////////////////////////////////////////
    public AbstractElement getElement(int i) {
        return elementCln.get(i);
    }

    ///////////////////////////////////////////////////////////////////////////
    public int getNodeCount() {
        return nodeCln.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    public int getElementCount() {
        return elementCln.size();
    }

    ///////////////////////////////////////////////////////////////////////////
    public int getDOF() {
        return getNodeCount() * 2;
    }

    ///////////////////////////////////////////////////////////////////////////
    public int indexOf(Node n) {
        return nodeCln.indexOf(n);
    }

    ///////////////////////////////////////////////////////////////////////////
    public int indexOf(AbstractElement el) {
        return elementCln.indexOf(el);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Returns localization array (allocation vector) for element 'el'
    public int[] getLocalizationArray(AbstractElement el) {
        // Every element node must already be in the model; otherwise indexOf gives -1 and the
        // entries become -2 and -1.
        int[] lm = new int[el.getDOF()];

        int i = 0;

        for (int k = 0; k < el.getNodeCount(); k++) {
            int j = indexOf(el.getNode(k));
            // Node at model index j owns dofs 2j and 2j+1.
            lm[i] = 2 * j;
            i++;
            lm[i] = 2 * j + 1;
            i++;
        }

        return lm;
    }
}
