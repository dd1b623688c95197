/*
 * Stores the constants of a linear orthotropic material: two moduli, two ratios, a shear modulus
 * and an angle, all of which can be changed through setters. It reports itself as time
 * independent. For wall elements it supplies an orthotropic stress-strain matrix, which reads
 * these values back through the getters each time it is updated.
 */
package cz.zalvero.fem;

public class OrthotropicElasticMaterial extends Material {

	private double modulusE1, modulusE2;
	private double ratioMu12, ratioMu21;
	private double modulusG;
	/**
	 * Read by the wall matrix to rotate the assembled matrix; an angle of exactly zero skips the
	 * rotation, and the five-argument constructor sets zero.
	 */
	private double angle;
	
	public OrthotropicElasticMaterial(double E1, double E2, double mu12, double mu21, double G, double angle) {
		modulusE1 = E1;
		modulusE2 = E2;
		ratioMu12 = mu12;
		ratioMu21 = mu21;
		modulusG = G;
		this.angle = angle;
	}
	
	public OrthotropicElasticMaterial(double E1, double E2, double mu12, double mu21, double G) {
		this(E1, E2, mu12, mu21, G, 0d);
	}
	
	/**
	 * Copies all six current values as primitives, so a later setter call on either object does
	 * not affect the other.
	 */
	@Override
	public Material createVirginCopy() {
		return new OrthotropicElasticMaterial(modulusE1, modulusE2, ratioMu12, ratioMu21, modulusG, angle);
	}

	public double getModulusE1() {
		return modulusE1;
	}
	
	public double getModulusE2() {
		return modulusE2;
	}
	
	public double getRatioMu12() {
		return ratioMu12;
	}
	
	public double getRatioMu21() {
		return ratioMu21;
	}

	public double getModulusG() {
		return modulusG;
	}
	
	public double getAngle() {
		return angle;
	}
	
	public void setAngle(double value) {
		angle = value;
	}
	
	public void setModulusE1(double value) {
		modulusE1 = value;
	}
	
	public void setModulusE2(double value) {
		modulusE2 = value;
	}
	
	public void setRatioMu12(double value) {
		ratioMu12 = value;
	}
	
	public void setRatioMu21(double value) {
		ratioMu21 = value;
	}
	
	public void setModulusG(double value) {
		modulusG = value;
	}
	
	@Override
	public String getFlagString() {
		return "not implemented";
	}

	@Override
	public boolean isTimeDependent() {
		return false;
	}

	/**
	 * A new matrix object is returned on each call, so callers do not share one matrix instance.
	 */
	@Override
	public AbstractStressStrainMatrix createWallStressStrainMatrix() {
		return new OrthotropicWallStressStrainMatrix();
	}

}
