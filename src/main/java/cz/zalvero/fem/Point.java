/*
 * Immutable pair of natural coordinates ksi and eta; the copy constructor reads the source point's
 * private fields directly.
 */
package cz.zalvero.fem;

public class Point {
	
	private double coordKsi, coordEta;
	
	public Point(double ksi, double eta) {
		coordKsi = ksi;
		coordEta = eta;
	}
	
	public Point(Point pt) {
		this(pt.coordKsi, pt.coordEta);
	}
	
	public double getKsi() {
		return coordKsi;
	}
	
	public double getEta() {
		return coordEta;
	}
	
}
