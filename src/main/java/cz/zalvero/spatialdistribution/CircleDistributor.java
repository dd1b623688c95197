package cz.zalvero.spatialdistribution;

import cz.zalvero.epsprintwriter.EPSPrintWriter;
import cz.zalvero.geom.Polygon2D;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * A distributor generating non-intersecting circular grains at random positions, with grain counts
 * following the Fuller curve.
 *
 */
public class CircleDistributor extends RegionDistributor {
    /**
     * Fraction of the domain area that the grains of all groups together aim to fill.
     */
    public static double GRAIN_COUNT_RATIO = 0.7;
    /**
     * An exponent of 0.5 gives the classic square-root Fuller grading curve.
     */
    public static double FULLER_EXPONENT = 0.5;

    /** The diameter of the smallest grain. */
    private double minDiameter;
    /** The diameter of the largest grain. */
    private double maxDiameter;
    /** Count of grain groups. */
    private int groupCount;

    /** Pseudo random generator. */
    private Random random;

    private ArrayList<Circle> circles = new ArrayList<Circle>();

    /**
     * Constructs a default instance.
     */
    public CircleDistributor() {
        // Default grains have diameters 0.01 to 0.04 in 5 groups, so the step is 0.0075.
        this(0.01, 0.04, 5);
    }

    /**
     * Constructs an instance with specified range of grain diameters and a given count of grain groups.
     *
     * @param minDiameter the diameter of the smallest grain
     * @param maxDiameter the diameter of the largest grain
     * @param groupCount count of grain groups
     */
    public CircleDistributor(double minDiameter, double maxDiameter, int groupCount) {
        // The fixed seed 0 makes the default grain layout reproducible.
        this(minDiameter, maxDiameter, groupCount, new Random(0));
    }

    /**
     * Constructs an instance with specified parameters of the circle distributor.
     *
     * @param minDiameter the diameter of the smallest grain
     * @param maxDiameter the diameter of the largest grain
     * @param groupCount count of grain groups
     * @param random the random generator
     */
    public CircleDistributor(double minDiameter, double maxDiameter, int groupCount, Random random) {
        this.minDiameter = minDiameter;
        this.maxDiameter = maxDiameter;
        this.groupCount = groupCount;
        this.random = random;
    }

    @Override
    public MaterialRegion[] assembleRegions() {
        int count = circles.size();
        MaterialRegion[] mr = new MaterialRegion[count];
        for (int i = 0; i < count; i++) {
            mr[i] = new MaterialRegion();
            circles.get(i).assembleRegion(mr[i]);
        }
        return mr;
    }

    /**
     * Generates the circle distribution.
     *
     * @param domainRegion the domain of distribution
     */
    @Override
    public void generate(Region domainRegion) {
        // clear existing circles
        circles.clear();

        // get area and discreet step
        double domainArea = domainRegion.getArea();
        // The step needs at least two groups; with one group the division is by zero.
        double step = getDiameterStep();

        System.out.println("regionArea=" + domainArea);
        System.out.println("diameterStep=" + step);

        int count;
        int addedGrainCount;
        double addedGrainsTotalArea = 0;
        double grainArea;
        // Groups run from the largest diameter down, so large grains are placed while space is
        // still free.
        for (int i = 0; i < groupCount; i++) {
            // get the grain diameter
            double diameter = maxDiameter - i * step;

            // grain area
            grainArea = Circle.getArea(0.5 * diameter);

            // The share of this group is the Fuller increment over one step. With a maximum of
            // 0.04 and a step of 0.0075, the largest group gets 1 − sqrt(0.0325/0.04) ≈ 0.099.
            double fuller = getFullerValue(diameter) - getFullerValue(diameter - step);
            // The grain count is truncated toward zero, so a small share can give zero grains.
            count = (int)(GRAIN_COUNT_RATIO * domainArea / grainArea * fuller);
            // Fewer grains than requested may be added once the domain is crowded.
            addedGrainCount = addGrainsTo(domainRegion, 0.5 * diameter, count);
            addedGrainsTotalArea += addedGrainCount * grainArea;

            System.out.println("diameter=" + diameter);
            System.out.println("grainArea=" + grainArea);
            System.out.println("count=" + count);
            System.out.println("grainsAdded=" + addedGrainCount);
        }

        System.out.println("aggregatesArea=" + addedGrainsTotalArea);
        System.out.println("aggregatesProportion=" + addedGrainsTotalArea / domainArea);
    }

    /**
     * Generates circles with the given radius at random positions inside the given region. Generation stops
     * when the given count of circles is added or when no position is accepted within 1000 attempts.
     *
     * @param domainRegion the region of the domain where to generate the circles
     * @param radius the radius of the circle
     * @param circleCount the count of circles to be additionally generated
     * @return the count of circles added
     */
    public int addGrainsTo(Region domainRegion, double radius, int circleCount) {
        Rectangle2D bounds = domainRegion.getBounds2D();
        double x0 = bounds.getX();
        double y0 = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();

        boolean accepted = true;
        int addedCount = 0;

        // Each outer pass places at most one grain. The loop ends when the count is reached or
        // when 1000 tries all fail; tries falling outside the region count toward the 1000.
        boolean goon = accepted && addedCount < circleCount;
        while (goon) {
            accepted = false;

            for (int i = 0; !accepted && i < 1000; i++) {
                // generate position
                double x = x0 + width * random.nextDouble();
                double y = y0 + height * random.nextDouble();

                // check if point is in domain
                if (domainRegion.contains(x, y)) {
                    Circle circle = new Circle();
                    circle.setX(x);
                    circle.setY(y);
                    circle.setRadius(radius);

                    // check if circle position is accepted
                    accepted = isAccepted(circle);
                    if (accepted) {
                        circles.add(circle);
                        addedCount++;
                    }
                }
            }

            goon = accepted && addedCount < circleCount;
        }
        return addedCount;
    }

    /**
     * Returns true, if the circle does not intersect any of the already generated circles.
     *
     * @param circle the circle to add (check)
     * @return true if the circle is accepted
     */
    protected boolean isAccepted(Circle circle) {
        boolean accepted = true;
        Circle c;
        // The check is linear in the number of grains placed, so the whole generation is
        // quadratic.
        for (int i = 0; accepted && i < circles.size(); i++) {
            c = circles.get(i);
            accepted = !circle.intersects(c);
        }
        return accepted;
    }

    /**
     * Sets the diameter of the smallest grain.
     *
     * @param minDiameter the diameter of the smallest grain
     */
    public void setMinDiameter(double minDiameter) {
        this.minDiameter = minDiameter;
    }

    /**
     * Sets the diameter of the largest grain.
     *
     * @param maxDiameter the diameter of the largest grain
     */
    public void setMaxDiameter(double maxDiameter) {
        this.maxDiameter = maxDiameter;
    }

    /**
     * Sets the count of grain groups.
     *
     * @param groupCount the count of grain groups
     */
    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Returns the grain minimal diameter.
     *
     * @return the grain minimal diameter
     */
    public double getMinDiameter() {
        return minDiameter;
    }

    /**
     * Returns the grain maximal diameter.
     *
     * @return the grain maximal diameter
     */
    public double getMaxDiameter() {
        return maxDiameter;
    }

    /**
     * Returns the count of grain groups.
     *
     * @return the count of grain groups
     */
    public double getGroupCount() {
        return groupCount;
    }

    /**
     * Returns the diameter step.
     *
     * @return the diameter step
     */
    public double getDiameterStep() {
        // With groupCount 1 the step is a zero division: infinite, or NaN when the diameters are
        // equal.
        return (maxDiameter - minDiameter) / (groupCount - 1);
    }

    /**
     * Returns the Fuller value.
     *
     * @param diameter is a grain diameter
     * @return the Fuller value
     */
    public double getFullerValue(double diameter) {
        // Negative diameters are clamped so the smallest group reaches down to the zero value of
        // the curve.
        if (diameter < 0) diameter = 0;
        return Math.pow(diameter / maxDiameter, FULLER_EXPONENT);
    }

    /**
     * Returns the circle bounds.
     *
     * @return the circle bounds
     */
    public Rectangle2D getBounds() {
        // Returns null when there are no circles, and saveToEPS(String) then passes that null on.
        Rectangle2D bounds = null;
        Rectangle2D circleBounds;
        for (Circle circle : circles) {
            circleBounds = circle.getBounds();
            if (bounds == null) {
                bounds = circleBounds;
            } else {
                bounds = bounds.createUnion(circleBounds);
            }
        }
        return bounds;
    }

    /**
     * Saves the generated circles as EPS image.
     *
     * @param fileName the file name to write to
     * @param bounds the bounds of the image
     * @throws IOException if an IO error occurs
     */
    public void saveToEPS(String fileName, Rectangle2D bounds) throws IOException {
        EPSPrintWriter epsPrintWriter = new EPSPrintWriter(fileName, bounds);
        for (Circle circle : circles) {
            epsPrintWriter.fillOval(circle.getX(), circle.getY(), circle.getRadius(), Color.BLACK);
        }
        epsPrintWriter.close();
    }

    /**
     * Saves the generated circles as EPS image.
     *
     * @param fileName the file name to write to
     * @throws IOException if an IO error occurs
     */
    public void saveToEPS(String fileName) throws IOException {
        saveToEPS(fileName, getBounds());
    }

    public static void main(String[] args) throws Exception {
        double d = 0.01;

        // material
        Material material = new Material();

        Polygon2D p = new Polygon2D();
        p.addPoint(0.0, 0);
        p.addPoint(1, 0);
        p.addPoint(1, 1);

        MaterialRegion domain = Template.createDomain(p, d, material);

        Template template = new Template(p, domain);

        CircleDistributor circleDistributor = new CircleDistributor(0.01, 0.1, 10);
        circleDistributor.generate(template.getDomain());
        circleDistributor.saveToEPS("circles.eps", template.getDomain().getBounds());
    }
}
