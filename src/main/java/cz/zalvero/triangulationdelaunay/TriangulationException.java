package cz.zalvero.triangulationdelaunay;

/**
 * Unchecked error for a cell that does not fit the mesh.
 */
public class TriangulationException extends RuntimeException {
	/**
	 * Unchecked, so callers need not declare it.
	 */
	public TriangulationException(String message) {
		super(message);
	}
}
