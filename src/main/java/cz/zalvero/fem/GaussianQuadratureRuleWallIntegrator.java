/*
 * Supplies the integration points of an element. The point count is fixed in the constructor, and
 * initialize then adds that rule's points and initializes each point against the element, which
 * computes its geometry there. Every point draws its material from the element's dispenser, so
 * points share one material instance only when that material is not time dependent.
 */
package cz.zalvero.fem;

public class GaussianQuadratureRuleWallIntegrator extends WallIntegrator {
    private int pointCount;


    /**
     * Creates a new instance of Gauss Quadrature integrator with specified
     * number of integration points. Only 1, 4 and 9 point rules are available
     * at now.
     */
    public GaussianQuadratureRuleWallIntegrator(int pointCount)
            throws IllegalArgumentException {
        // Any other count is rejected here, so initialize can rely on exactly one of its three
        // branches matching.
        if (pointCount != 1 && pointCount != 4 && pointCount != 9)
            throw new IllegalArgumentException("Wrong number of integration points. Must be 1, 4 or 9.");
        this.pointCount = pointCount;
    }


    /**
     * Initialize integrator.
     */
    protected void initialize(AbstractElement el) {
        if (pointCount == 1)
            create1Point(el.getMaterialDispenser());

        else if (pointCount == 4)
            create4Points(el.getMaterialDispenser());

        else if (pointCount == 9)
            create9Points(el.getMaterialDispenser());

        // Points are initialized only after all of them are added, so each point computes its
        // Jacobian and stress-strain matrix from the element passed in.
        for (int i = 0; i < getPointCount(); i++)
            getPoint(i).initialize(el);
    }


    /**
     * Initializes 1 point rule
     */
    protected void create1Point(MaterialDispenser md) {
        // A single centre point carries weight 4, the same total weight as the four and nine point
        // rules.
        addPoint(new IntegrationPoint(0, 0, md.getMaterial(), 4));
    }


    /**
     * Initializes 4 point rule
     */
    protected void create4Points(MaterialDispenser md) {
        final double a = 0.5773502691896257645;
        final double w = 1.0;

        // The four points run counterclockwise from (-a, -a), and each has weight 1, giving a
        // total of 4.
        addPoint(new IntegrationPoint(-a, -a, md.getMaterial(), w));
        addPoint(new IntegrationPoint(a, -a, md.getMaterial(), w));
        addPoint(new IntegrationPoint(a, a, md.getMaterial(), w));
        addPoint(new IntegrationPoint(-a, a, md.getMaterial(), w));
    }


    /**
     * Initializes 9 point rule
     */
    protected void create9Points(MaterialDispenser md) {
        final double a = 0.7745966692414833770;
        final double w1 = 0.3086419753086419753;
        final double w2 = 0.4938271604938271605;
        final double w0 = 0.7901234567901234568;

        // Corners take w1, edge midpoints w2 and the centre w0. The points go counterclockwise
        // from (-a, -a) with the centre last, and 4*w1 + 4*w2 + w0 sums to 4.
        addPoint(new IntegrationPoint(-a, -a, md.getMaterial(), w1));
        addPoint(new IntegrationPoint(0, -a, md.getMaterial(), w2));
        addPoint(new IntegrationPoint(a, -a, md.getMaterial(), w1));
        addPoint(new IntegrationPoint(a, 0, md.getMaterial(), w2));
        addPoint(new IntegrationPoint(a, a, md.getMaterial(), w1));
        addPoint(new IntegrationPoint(0, a, md.getMaterial(), w2));
        addPoint(new IntegrationPoint(-a, a, md.getMaterial(), w1));
        addPoint(new IntegrationPoint(-a, 0, md.getMaterial(), w2));
        addPoint(new IntegrationPoint(0, 0, md.getMaterial(), w0));
    }
}
