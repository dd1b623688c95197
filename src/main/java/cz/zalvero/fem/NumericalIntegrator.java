/*
 * Holds an ordered list of integration points for one finite element. Subclasses fill the list
 * through addPoint in initialize and compute the stiffness matrix. updateState hands the element
 * to each point in the order the points were added.
 */
package cz.zalvero.fem;

import cz.zalvero.matrix.Matrix;

import java.util.ArrayList;

public abstract class NumericalIntegrator {
	private ArrayList<IntegrationPoint> integrationPoints;

	protected abstract void initialize(AbstractElement element);
	
	/**
	 * Each point receives the same element and updates itself in insertion order, so any
	 * point-to-point dependency must follow that order.
	 */
	protected void updateState(AbstractElement element) {
		for (IntegrationPoint point : integrationPoints) {
			point.updateState(element);
		}
	}
	
	public abstract Matrix integrateStiffnessMatrix(AbstractElement element);
	
	public NumericalIntegrator() {
		integrationPoints = new ArrayList<IntegrationPoint>();
	}
	
	public int getPointCount() {
		return integrationPoints.size();
	}
	
	public IntegrationPoint getPoint(int index) {
		return integrationPoints.get(index);
	}
	
	public void addPoint(IntegrationPoint point) {
		integrationPoints.add(point);
	}
	
}
