/*
 * Unchecked base exception for all matrix errors, carrying only a message.
 */
package cz.zalvero.matrix;

public class MatrixException extends RuntimeException {

    public MatrixException(String msg) {
        super(msg);
    }

}
