/*
 * Adds to a material point a quadrature weight that is set once in the constructor and afterwards
 * only read.
 */
package cz.zalvero.fem;

public class IntegrationPoint extends MaterialPoint {
    private double weight;


    /**
     * Creates a new instance of IntegrationPoint
     */
    public IntegrationPoint(double ksi, double eta, Material material,
                            double weight) {
        super(ksi, eta, material);
        this.weight = weight;
    }


    public double getWeight() {
        return weight;
    }
}
