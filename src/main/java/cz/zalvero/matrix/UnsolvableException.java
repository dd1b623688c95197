/*
 * Message-only MatrixException subtype that determinant lists in its throws clause.
 */
package cz.zalvero.matrix;

public class UnsolvableException extends MatrixException {

    public UnsolvableException(String msg) {
        super(msg);
    }

}
