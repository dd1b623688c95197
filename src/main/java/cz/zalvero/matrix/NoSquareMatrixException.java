/*
 * Thrown when an operation requires equal row and column counts.
 */
package cz.zalvero.matrix;

public class NoSquareMatrixException extends MatrixException {

    public NoSquareMatrixException() {
        super("Square matrix required.");
    }

}
