/*
 * Represents a column vector as an n×1 Matrix, adding single-index accessors that fix the column
 * at 0 and reuse the two-index bounds checks. Its main multiplies [[1,5,6],[4,2,8]] by [6,5,8],
 * giving [79, 98].
 */
package cz.zalvero.matrix;

public class Vector extends Matrix {

    public Vector(double[] values) {
        super(values.length, 1, values);
    }

    public Vector(Vector v) {
        super(v);
    }

    // initializes a zero vector of the given length
    public Vector(int n) {
        super(n, 1);
    }

    public Vector() {
    }

    // adds v to this vector starting at row i
    public void add(int i, Vector v) {
        // The block must fit: i plus v's length cannot exceed this vector's length.
        add(i, 0, v);
    }

    public boolean hasSize(int n) {
        return super.hasSize(n, 1);
    }

    public boolean isInside(int i) {
        return super.isInside(i, 0);
    }

    public double getValue(int i) {
        return super.getValue(i, 0);
    }

    public void setValue(int i, double v) {
        super.setValue(i, 0, v);
    }

    public void addValue(int i, double v) {
        super.addValue(i, 0, v);
    }

    public static void main(String[] argc) throws Exception {
        Matrix M = new Matrix(2, 3, new double[]{1, 5, 6, 4, 2, 8});
        Vector u = new Vector(new double[]{6, 5, 8});
        Vector v = Matrix.multiply(M, u);

        System.out.println(M);
        System.out.println(u);
        System.out.println(v);
    }
}
