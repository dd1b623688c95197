/*
 * A spring-network node carrying its own mass, saved as an independent mass point after the
 * Voronoi cells. The short constructor gives zero velocity, no restraints and no saved state; mass
 * has only a getter, so it is fixed at construction.
 */
package cz.zalvero.springnetwork;

/**
 * Trida reprezentuje hmotny bod fydik
 */
public class MassPoint extends SpringNetworkNode {
	private double mass;

	public MassPoint(double mass, double x, double y) {
		this(mass, x, y, 0, 0, false, false, false, false, false);
	}

	public MassPoint(double mass, double x, double y, double vx, double vy,
	                 boolean restraintX, boolean restraintY, boolean restraintVX,
	                 boolean restraintVY, boolean saveState) {
		super(x, y, vx, vy, restraintX, restraintY, restraintVX, restraintVY,
			saveState);
		this.mass = mass;
	}

	/**
	 * Vrati hmotnost bodu
	 *
	 * @return hmotnost bodu
	 */
	public double getMass() {
		return mass;
	}
}
