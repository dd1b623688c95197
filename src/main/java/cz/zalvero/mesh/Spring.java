/*
 * Holds one link between two nodes together with its area and stiffness; all four values are set
 * once by the constructor and only read back through getters.
 */
package cz.zalvero.mesh;

import cz.zalvero.graph.Node;

public class Spring {

	private Node node1;
	private Node node2;
	private double area;
	private double stiffness;

	public Spring(Node node1, Node node2, double area, double stiffness) {

		this.node1 = node1;
		this.node2 = node2;
		this.area = area;
		this.stiffness = stiffness;
	}

	public Node getNode1() {

		return node1;
	}

	public Node getNode2() {

		return node2;
	}

	public double getArea() {

		return area;
	}

	public double getStiffness() {

		return stiffness;
	}

}
