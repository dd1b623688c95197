/*
 * Holds one spring joining two graph nodes, with a cross-section area and a stiffness; each field
 * is set only by the constructor and read back through its getter.
 */
package cz.zalvero.springnetwork;

import cz.zalvero.graph.Node;

/**
 * Defines spring between two nodes.
 *
 */
public class Spring {

    private Node node1;
    private Node node2;
    private double area;
    private double stiffness;

    /**
     * Keeps the given node objects themselves, so later changes to either node show through this
     * spring.
     */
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
