/*
 * Checked exception carrying a message, declared by graph methods such as addNode.
 */
package cz.zalvero.graph;

public class GraphException extends Exception {
	public GraphException(String message) {
		super(message);
	}
}
