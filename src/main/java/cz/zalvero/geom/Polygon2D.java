package cz.zalvero.geom;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Polygon stored as a Path2D. Points are read back in path order, and the edge from the last point
 * to the first is implied.
 */
public class Polygon2D extends Path2D.Double {
	public Polygon2D() {
		super();
	}
	
	public Polygon2D(Shape s) {
		super(s);
	}
	
	public Polygon2D(int rule) {
		super(rule);
	}
	
	public Polygon2D(int rule, int initialCapacity) {
		super(rule, initialCapacity);
	}
	
	@Override
	public String toString() {
		String text = super.toString();
		int pointCount = getPointCount();
		double x[] = new double[pointCount];
		double y[] = new double[pointCount];
		getCoords(x,y);
		text += "[points=" + pointCount + "]";
		// One line per point, in the order getCoords returns them.
		for(int i = 0; i < pointCount; i++) {
			text += "\n[x=" + x[i] + ",y=" + y[i] + "]";
		}
		return text;
	}
	
	public static Polygon2D union(Polygon2D p1, Polygon2D p2) {
		Area result = new Area(p1);
		result.add(new Area(p2));
		return new Polygon2D(result);
	}
	
	public Polygon2D wrap() {
		Polygon2D result = new Polygon2D();
		int numPoints = getPointCount();
		
		if(numPoints > 0) {
			double[] ptsX = new double[numPoints];
			double[] ptsY = new double[numPoints];
			getCoords(ptsX, ptsY);
			int startVP = -1; // Starting vertex point
			int pr = 0;
			// Walks the points starting from index 0 and stops once the walk returns to the first
			// vertex it accepted, or passes the last point when none is accepted (two points or
			// collinear ones). startVP stays -1 until that first acceptance.
			while(pr != startVP && pr < numPoints) { // pr is reference point
				boolean left = false;
				int p = 0;
				testPoints: while(p < numPoints) {
					if(pr != p) {
						// Asks on which side of the line from pr to p the whole polygon lies. A
						// negative value means one side only.
						int rel = relativeCCW(ptsX[pr], ptsY[pr], ptsX[p], ptsY[p]);
						left = (rel < 0); // set true if the polygon lies on the left side of line pr, p
						if(left) break testPoints;
					}
					p++;
				}
				if(left) { // The polygon lies on the left side of line pr, p.
					if(startVP == -1) {
						startVP = pr;
						result.addPoint(ptsX[pr], ptsY[pr]);
					}
					// Jumps to the point that defined that line and appends it, so the result
					// gathers the chosen points in walk order; the start is not appended twice.
					pr = p;
					if(pr != startVP) result.addPoint(ptsX[pr], ptsY[pr]);
				} else {
					pr++;
				}
			}
		}
		return result;
	}
	
	/**
	 * Element i describes the closing edge from point i to point i+1. The last point pairs with
	 * point 0. For three points the pairs are 0-1, 1-2 and 2-0.
	 */
	public static int[] relativeCCW(double pointsX[], double pointsY[], Polygon2D polygon) {
		int s = pointsX.length;
		int result[] = new int[s];
		for(int i = 0, nextI; i < s; i++) {
			nextI = i + 1;
			if(i == s - 1) nextI = 0;
			result[i] = polygon.relativeCCW(pointsX[i], pointsY[i], pointsX[nextI], pointsY[nextI]);
		}
		return result;
	}
	
	// Returns the side of the line on which this polygon lies: 0 if it lies on both sides,
	// -1 or 1 if some point touches the line, -2 or 2 otherwise.
	public int relativeCCW(double x1, double y1, double x2, double y2) {
		return relativeCCW(new Line2D.Double(x1, y1, x2, y2));
	}
	
	public int relativeCCW(Line2D line) {
		// Get points of this polygon.
		int numPoints = getPointCount();
		double[] ptsX = new double[numPoints];
		double[] ptsY = new double[numPoints];
		getCoords(ptsX, ptsY);

		int rel = 0;
		int cum = 0;
		boolean pointOnLine = false;
	    for(int i = 0; i < ptsX.length; i++) {
	    	// Line2D.relativeCCW gives -1, 0 or 1 for each point.
	    	rel = line.relativeCCW(ptsX[i], ptsY[i]);
	    	// The first point off the line fixes the side that every later point is compared
	    	// against.
	    	if(cum == 0) cum = rel;
	    	if(rel == 0) {
	    		pointOnLine = true;
	    	} else if(rel != cum) {
	    		cum = 0;
	    		break;
	    	}
	    	
	    }
	    if(cum == 0 && rel != 0 && !pointOnLine && ptsX.length > 0) {
	    	return cum;
	    }
	    if(pointOnLine == false) {
	    	// With no point on the line the magnitude becomes 2. For example, all points at 1 give
	    	// 2, and all at -1 give -2.
	    	if(cum < 0) cum--; else cum++;
	    }
	    return cum;
	}
	
	public boolean contains(Polygon2D polygon) {
		boolean result = true;
		int numPoints = polygon.getPointCount();
		double[] x = new double[numPoints];
		double[] y = new double[numPoints];
		polygon.getCoords(x, y);
		// Only the vertices are tested, and testing stops at the first vertex outside. A polygon
		// with no points counts as contained.
		for(int i = 0; i < numPoints && result; i++) {
			result = contains(x[i], y[i]);
		}
		return result;
	}
	
	public double ptDistSq(double x, double y, Line2D nearestLine) {
		int numPoints = getPointCount();
		// One extra slot repeats the first point so that the closing edge is measured too.
		double[] x1 = new double[numPoints+1];
		double[] y1 = new double[numPoints+1];
		getCoords(x1, y1);
		x1[numPoints] = x1[0];
		y1[numPoints] = y1[0];
		if(numPoints == 0) nearestLine = null;
		
		// Stays -1 when the polygon has no points.
		double distance = -1;
		for (int i = 0; i < numPoints; i++) {
			double ptSegDistSq = Line2D.ptSegDistSq(x1[i], y1[i], x1[i + 1], y1[i + 1], x, y);
			// Index 0 seeds the minimum. After that only a strictly closer edge replaces it, so
			// ties keep the earlier edge.
			if(i == 0 || ptSegDistSq < distance) {
				distance = ptSegDistSq;
				// When nearestLine is given, it receives the closest edge.
				if(nearestLine != null) nearestLine.setLine(x1[i], y1[i], x1[i + 1], y1[i + 1]);
			}
		}
		return distance;
	}
	
	public double ptDistSq(Point2D pt, Line2D nearestLine) {
		return ptDistSq(pt.getX(), pt.getY(), nearestLine);	
	}
	
	public double ptDist(double x, double y, Line2D nearestLine) {
		return Math.sqrt(ptDistSq(x, y, nearestLine));
	}
	
	public double ptDist(Point2D pt, Line2D nearestLine) {
		return ptDist(pt.getX(), pt.getY(), nearestLine);	
	}
	
	public void addPoint(double x, double y) {
		// The first point starts the subpath, and every later point extends it.
		if(getCurrentPoint() == null) {
			moveTo(x, y);
		} else {
			lineTo(x, y);
		}
	}
	
	public int getPointCount() {
        int cnt = 0;
        PathIterator p = getPathIterator(null);
        double[] coords = new double[6];
        // Points per segment type, indexed by the PathIterator constants MOVETO, LINETO, QUADTO,
        // CUBICTO and CLOSE. Curve control points are counted as points too.
        int[] c = new int[] {1,1,2,3,0};
        while (p.isDone() == false) {
        	cnt += c[p.currentSegment(coords)];
        	p.next();
        }
        return cnt;
    }
	
	public void getCoords(double[] x, double[] y) {
		getCoords(x, y, null);
	}
	
	public void getCoords(double[] x, double[] y, AffineTransform at) {
        PathIterator p = getPathIterator(at);
        int cnt = 0;
        double[] coords = new double[6];
        // Coordinate values per segment type, in the same order as in getPointCount. Both arrays
        // must hold at least getPointCount() entries.
        int[] c = new int[] {2,2,4,6,0};
        while (p.isDone() == false) {
        	int s = p.currentSegment(coords);
        	for(int i = 0; i < c[s]; i += 2) {
                x[cnt] = coords[i];
                y[cnt++] = coords[i + 1];
        	}
        	p.next();
        }
	}

	/* 
	 * Signed area of the polygon; the sign depends on its orientation.
	 */
	public double getArea() {
		int s = getPointCount();
		double[] x = new double[s];
		double[] y = new double[s];
		getCoords(x, y);
		
		// Shoelace formula
		double area = 0;
		// i1 is the next index and i2 the previous one, each wrapping around. For i=0 they are 1
		// and s-1.
		int i1 = 1, i2 = s - 1;
		for (int i = 0; i < s; i++, i1++, i2++) {
			if (i1 > s - 1) {
				i1 = 0;
			}
			if (i2 > s - 1) {
				i2 = 0;
			}
			// Shoelace term x[i]*(y[next]-y[prev]). For the points (0,0), (1,0) and (0,1) the
			// terms are 0, 1 and 0, so the area is 0.5.
			area += x[i] * (y[i1] - y[i2]);
		}
		area *= 0.5;
		return area;
	}

	// Returns the edges of the polygon, closed back to the first point.
	public Line2D[] getLines() {
		int s = getPointCount();
		// The extra slot repeats the first point so that the closing edge is included.
		double x[] = new double[s+1];
		double y[] = new double[s+1];
		getCoords(x, y);
		x[s] = x[0];
		y[s] = y[0];
		Line2D lines[] = new Line2D[s];
		for(int i = 0; i < s; i++) {
			lines[i] = new Line2D.Double(x[i], y[i], x[i+1], y[i+1]);
		}
		return lines;
	}
	
	public Point2D[] getPoints() {
		int s = getPointCount();
		double x[] = new double[s];
		double y[] = new double[s];
		getCoords(x, y);
		Point2D points[] = new Point2D[s];
		for(int i = 0; i < s; i++) {
			points[i] = new Point2D.Double(x[i], y[i]);
		}
		return points;
	}
	
	public static void main(String[] args) throws Exception {
		Polygon2D p1 = new Polygon2D();
		double r = 1.0;
		p1.addPoint(0.0, 0.0);
		p1.addPoint(r,-r);
		p1.addPoint(r, r);
		Polygon2D p2 = new Polygon2D();
		p2.addPoint(r*2,0.0);
		p2.addPoint(r*3, -r);
		p2.addPoint(r*3, r);
		Polygon2D pr = new Polygon2D(p1);
		pr.append(p2,true);
		System.out.println(pr);
		Polygon2D wrapped = pr.wrap();
		System.out.println(pr);
		System.out.println(wrapped);
		Polygon2D sum = Polygon2D.union(p1, p2);
		System.out.println(sum);
	}
}
