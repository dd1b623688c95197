/*
 * Stores a dense rectangular grid of doubles as an array of rows. It offers in-place edits (fill,
 * scale, block add, symmetrize), static operations that return new matrices (product, transpose,
 * augment) and formatted printing. Sizes are read from the storage itself, with the column count
 * taken from row 0, so a constructor or allocate/allocateFor must size the grid before other
 * calls. getValues, getArray, the copy constructor and clone all produce separate copies.
 * determinant passes a copy to GaussElimination, and invert passes an augmented [A | I] array to
 * AugmentedGaussElimination.
 */
package cz.zalvero.matrix;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Implementation of a matrix with a double precision values.
 */
public class Matrix implements Cloneable {

    /**
     * Row-major storage: values[i][j] is row i, column j. It stays null until a sizing
     * constructor, allocate or allocateFor runs.
     */
    protected double[][] values;

    /**
     * Fills row by row from a flat array whose length must equal rowCount*columnCount; e.g.
     * (2,3,{1,5,6,4,2,8}) gives rows [1,5,6] and [4,2,8].
     */
    public Matrix(int rowCount, int columnCount, double[] values) {
        this(rowCount, columnCount);
        setValues(values);
    }

    public Matrix(int rowCount, int columnCount) {
        // Negative sizes are rejected here, zero sizes pass, and the new array starts at 0.0
        // everywhere.
        if (rowCount < 0 || columnCount < 0)
            throw new IllegalArgumentException("Wrong matrix size: [" + rowCount + "," + columnCount + "]");
        this.values = new double[rowCount][columnCount];
    }

    /**
     * Allocates fresh storage of the same size before copying, so the new matrix shares no row
     * arrays with the source.
     */
    public Matrix(Matrix matrix) {
        allocateFor(matrix);
        replaceBy(matrix);
    }

    /**
     * Size comes from the array's row count and its first row's length; setValues then requires
     * the same row count and total element count.
     */
    public Matrix(double[][] values) {
        allocateFor(values);
        setValues(values);
    }

    /**
     * Leaves values null; allocate or allocateFor must run before any method that reads the size.
     */
    public Matrix() {
    }

    public void allocateFor(Matrix matrix) {
        allocate(matrix.getRowCount(), matrix.getColumnCount());
    }

    public void allocateFor(double[][] values) throws IllegalArgumentException {
        if (values == null) throw new IllegalArgumentException("Array of values is null.");
        // The column count comes from values[0] only.
        allocate(values.length, values[0].length);
    }

    public void allocate(int rowCount, int columnCount) {
        // Replaces the storage with a new zero-filled array, and the old values are dropped.
        this.values = new double[rowCount][columnCount];
    }

    public void clear() {
        int n = getRowCount();
        int m = getColumnCount();

        for (int i = 0; i < n; i++)
            for (int j = 0; j < m; j++)
                values[i][j] = 0.0;
    }

    /**
     * Overwrites every element, not just the diagonal; a non-square matrix is rejected before any
     * write.
     */
    public void identity() throws NoSquareMatrixException {
        int n = getRowCount();
        int m = getColumnCount();

        if (!isSquare()) throw new NoSquareMatrixException();

        for (int i = 0; i < n; i++)
            for (int j = 0; j < m; j++)
                if (i == j) values[i][j] = 1.0;
                else values[i][j] = 0.0;
    }

    public void random() {
        int n = getRowCount();
        int m = getColumnCount();

        // Each element gets its own Math.random value in [0, 1).
        for (int i = 0; i < n; i++)
            for (int j = 0; j < m; j++)
                values[i][j] = Math.random();
    }

    /**
     * Mirrors the upper triangle onto the lower one, values[i][j] = values[j][i] for i > j,
     * leaving the diagonal and upper triangle unchanged; in [[1,2],[3,4]] the 3 becomes 2.
     */
    public void symmetrize() throws NoSquareMatrixException {
        int i, j;

        int n = getRowCount();
        int m = getColumnCount();

        if (!isSquare()) throw new NoSquareMatrixException();

        // copy right triangle values to the left triangle
        for (i = 1; i < n; i++)
            for (j = 0; j < i; j++)
                values[i][j] = values[j][i];
    }

    public String toString() {
        // Object's default text (class name and hash) is followed directly by the printed matrix,
        // with no separator.
        String buffer = super.toString();

        return buffer + printMatrix();
    }

    /**
     * Returns the matrix in the row-wise flat-text form.
     *
     * @param locale locale of the created string.
     * @param format formatting specification of the matrix values.
     * @return String containing the matrix data.
     */
    public String printMatrix(final Locale locale, final String format) {
        int i, j;

        int n = getRowCount();
        int m = getColumnCount();

        // The header line gives the size, e.g. (2,3). Rows follow, separated by newlines, with
        // elements separated by two spaces and no trailing newline.
        String buffer = "(" + n + "," + m + ")" + "\n";

        // The locale sets the decimal symbol, and applyPattern sets the digit and exponent layout.
        DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance(locale);
        nf.applyPattern(format);

        for (i = 0; i < n; i++) {
            for (j = 0; j < m; j++) {
                buffer += nf.format(getValue(i, j));
                if (j < m - 1) buffer += "  ";
            }
            if (i < n - 1) buffer += "\n";
        }

        return buffer;
    }

    /**
     * Returns the matrix in the row-wise flat-text form using the US locale.
     *
     * @param format format of the formatted values.
     * @return String containing the matrix data.
     */
    public String printMatrix(String format) {
        return printMatrix(Locale.US, format);
    }

    /**
     * Returns the matrix in the row-wise flat-text form.
     *
     * @return String containing the matrix data.
     */
    public String printMatrix() {
        // Scientific format with three decimals; the positive subpattern starts with a space so
        // signs line up, e.g. 48 prints as " 4.800E1" and -0.5 as "-5.000E-1".
        return printMatrix(Locale.US, " 0.000E0;-0.000E0");
    }

    // Matrix algebra

    public static Matrix multiply(Matrix m1, Matrix m2) {
        // Row-by-column product: result[i][j] is the sum over k of m1[i][k]*m2[k][j], and m1's
        // column count must equal m2's row count. With multiplyTest's data, c[0][0] = 1*6 + 5*6 +
        // 6*2 = 48.
        int i, j, k;

        int l = m1.getColumnCount();
        if (l != m2.getRowCount())
            throw new IllegalArgumentException("Matrices cannot be multiplied due to incompatible size.");

        int n = m1.getRowCount();
        int m = m2.getColumnCount();

        Matrix r = new Matrix(n, m);

        for (i = 0; i < n; i++)
            for (j = 0; j < m; j++) {
                r.values[i][j] = 0.0;

                for (k = 0; k < l; k++)
                    r.values[i][j] += m1.values[i][k] * m2.values[k][j];
            }

        return r;
    }

    public static Vector multiply(Matrix M, Vector v) {
        // A Vector is an n×1 Matrix, so the general product gives an n×1 result whose single
        // column is copied into a new Vector.
        Matrix E = multiply(M, (Matrix) v);
        return new Vector(E.getColumn(0));
    }

    public void add(Matrix m) {
        int i, j;

        int n = getRowCount();
        int m1 = getColumnCount();

        // Both matrices must be the same size; the sum is written into this matrix.
        if (!m.hasSize(n, m1)) throw new IllegalArgumentException("Matrices are not the same size.");

        for (i = 0; i < n; i++)
            for (j = 0; j < m1; j++)
                values[i][j] += m.values[i][j];
    }

    public void add(int i, int j, Matrix m) {
        int a, b;

        int n = getRowCount();
        int m1 = getColumnCount();

        int n1 = m.getRowCount();
        int m2 = m.getColumnCount();

        // Adds m as a block whose top-left corner lands at (i, j), and the whole block must fit.
        // In addTest a 2×3 block at (1,1) in a 3×4 matrix fits exactly (1+2=3, 1+3=4) and raises
        // rows 1–2, columns 1–3 by 10.
        if (i < 0 || j < 0 || i + n1 > n || j + m2 > m1)
            throw new IllegalArgumentException("Matrix cannot be added due to the wrong size or wrong coordinates.");

        for (a = 0; a < n1; a++)
            for (b = 0; b < m2; b++)
                values[a + i][b + j] += m.values[a][b];
    }

    /**
     * Scales every element in place by x; x = 0 zeroes the matrix.
     */
    public void multiply(double x) {
        int i, j;

        int n = getRowCount();
        int m1 = getColumnCount();

        for (i = 0; i < n; i++)
            for (j = 0; j < m1; j++)
                values[i][j] *= x;
    }

    public static Matrix transpose(Matrix matrix) {
        int i, j;

        int n = matrix.getRowCount();
        int m = matrix.getColumnCount();

        // The result has swapped dimensions and element (i,j) moves to (j,i); e.g. the 6 at (0,2)
        // of a 2×3 matrix ends up at (2,0) of the 3×2 result.
        Matrix transposition = new Matrix(matrix.getColumnCount(), matrix.getRowCount());

        for (i = 0; i < n; i++)
            for (j = 0; j < m; j++)
                transposition.values[j][i] = matrix.values[i][j];

        return transposition;
    }

    public void replaceBy(Matrix m) {
        int i, j;

        int n = getRowCount();
        int m1 = getColumnCount();

        // Copies into the existing storage without reallocating, so the sizes must match exactly.
        if (!m.hasSize(n, m1)) throw new IllegalArgumentException("Matrices are not the same size.");

        for (i = 0; i < n; i++)
            for (j = 0; j < m1; j++)
                values[i][j] = m.values[i][j];
    }

    public Vector toVector() {
        int m = getColumnCount();
        // Only a single-column matrix converts, and the Vector receives a copy of that column.
        if (m != 1)
            throw new IllegalArgumentException("Matrix with " + m + " columns cannot be simplified to a vector.");
        return new Vector(getColumn(0));
    }

    public double determinant() throws UnsolvableException {
        GaussElimination solver = new GaussElimination();
        // getValues hands the solver a copy, so elimination cannot alter this matrix. For
        // solveTest's [[48,48],[52,54]] the determinant is 48*54 − 48*52 = 96.
        solver.forward(getValues());
        return solver.getDeterminant();
    }

    public Matrix invert() throws MatrixException {
        if (!isSquare())
            throw new NoSquareMatrixException();

        // Builds [A | I] by appending a same-size identity to the right of this matrix. AE is a
        // fresh matrix, so the solver never receives this matrix's own array, and the array it
        // returns is wrapped as a new Matrix.
        Matrix E = new Matrix(getRowCount(), getColumnCount());
        E.identity();

        Matrix AE = augment(this, E);
        AugmentedGaussElimination solver = new AugmentedGaussElimination();
        double[][] w = solver.solve(AE.values);
        return new Matrix(w);
    }

    /**
     * Concatenates rows in order using each row's own length, so ragged arrays flatten too; length
     * sizes the output to the total element count.
     */
    public static double[] transform(double[][] m) {

        double[] dest = new double[length(m)];

        int p = 0, n = m.length;
        for (int i = 0; i < n; i++) {
            int m1 = m[i].length;
            for (int j = 0; j < m1; j++)
                dest[p++] = m[i][j];
        }

        return dest;
    }

    public static int length(double[][] m) {
        int s = 0;
        // Sums the row lengths, e.g. rows of 3 and 2 give 5; an array with no rows gives 0.
        for (double[] aM : m) s += aM.length;
        return s;
    }

    public static Matrix augment(Matrix m1, Matrix m2) {
        int n1 = m1.getRowCount();
        int m = m1.getColumnCount();
        int m12 = m + m2.getColumnCount();

        if (n1 != m2.getRowCount())
            throw new IllegalArgumentException("Matrices with different number of rows cannot be augmented.");

        // M starts zero-filled, so the two block adds act as copies: m1 at column 0 and m2 from
        // column m onward. Two 2×2 inputs give a 2×4 result with m2 in columns 2–3.
        Matrix M = new Matrix(n1, m12);
        M.add(0, 0, m1);
        M.add(0, m, m2);

        return M;
    }

    // Access and property methods

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        return values[0].length;
    }

    public boolean hasSize(int n, int m) {
        return n == getRowCount() && m == getColumnCount();
    }

    public boolean isInside(int i, int j) {
        // Zero-based bounds check used by the single-element accessors.
        return (i >= 0)
                && (i < getRowCount())
                && (j >= 0)
                && (j < getColumnCount());
    }

    public boolean isVectorizable() {
        // True for n×1 shapes, the only shape toVector accepts.
        return getColumnCount() == 1;
    }

    public boolean isSquare() {
        return getRowCount() == getColumnCount();
    }

    public double getValue(int i, int j) {
        if (!isInside(i, j))
            throw new IllegalArgumentException("The address (" + i + "," + j + ") points outside of the matrix[" + getRowCount() + "," + getColumnCount() + "].");
        else return values[i][j];
    }

    // Return the values of the matrix as a two-dimensional array
    public double[][] getValues() {
        int m, n;

        int i, j;

        n = getRowCount();
        m = getColumnCount();

        // Deep copy: new row arrays are allocated and filled, so changes to the result never reach
        // this matrix.
        double[][] w = new double[n][];

        for (i = 0; i < n; i++)
            w[i] = new double[m];

        for (i = 0; i < n; i++)
            for (j = 0; j < m; j++)
                w[i][j] = values[i][j];

        return w;
    }

    // Return the values of the matrix as a row-wise sequence of values.

    public double[] getArray() {
        // Row-major flat copy, e.g. [[1,5,6],[4,2,8]] gives {1,5,6,4,2,8}, the layout
        // setValues(double[]) reads.
        return transform(getValues());
    }

    public double getExtremValue() {
        int i, j;

        int n = getRowCount();
        int m1 = getColumnCount();

        // Finds the element with the largest absolute value and returns it with its sign, e.g. {3,
        // -5} gives -5. The strict > keeps the first of equal magnitudes, and an all-zero matrix
        // returns 0.
        double extreme = 0;

        for (i = 0; i < n; i++)
            for (j = 0; j < m1; j++)
                if (Math.abs(values[i][j]) > Math.abs(extreme))
                    extreme = values[i][j];

        return extreme;
    }

    public void setValue(int i, int j, double v) {
        if (!isInside(i, j))
            throw new IllegalArgumentException("The address points outside of the matrix.");
        else values[i][j] = v;
    }

    public void addValue(int i, int j, double v) {
        // Increments rather than overwrites, with the same bounds check as setValue.
        if (!isInside(i, j))
            throw new IllegalArgumentException("The address points outside of the matrix.");
        else values[i][j] += v;
    }

    public void setValues(double[] values) {
        int p = 0;

        int n = getRowCount();
        int m = getColumnCount();

        int length = values.length;
        int dest_length = n * m;

        // Only the total count is checked, not the shape; p walks the input in row-major order.
        if (dest_length != length)
            throw new IllegalArgumentException("Number of values: " + length + ", expected length: " + dest_length);

        for (int i = 0; i < n; i++)
            for (int j = 0; j < m; j++)
                this.values[i][j] = values[p++];

    }

    public void setValues(double[][] values) {
        int i, j;

        int n = getRowCount();     // number of lines
        int m = getColumnCount();  // length of each line

        int l = values.length;  // number of lines of the input array
        int k = length(values); // total length of input array

        int dest_length = n * m; // total length of the destination array

        // Both the total element count and the row count must match before m elements are copied
        // from each input row.
        if (dest_length != k) {
            throw new IllegalArgumentException("Number of values: " + k + ", expected length: " + dest_length);
        }

        if (l != n) {
            throw new IllegalArgumentException("Number of rows are not the same.");
        }

        for (i = 0; i < n; i++)
            for (j = 0; j < m; j++)
                this.values[i][j] = values[i][j];

    }

    // a vector of the column
    public Vector getColumn(int j) {
        int i;

        int n = getRowCount();

        Vector v = new Vector(n);

        // Each read goes through getValue, so when the matrix has rows, an out-of-range column
        // index throws IllegalArgumentException on the first one.
        for (i = 0; i < n; i++)
            v.setValue(i, getValue(i, j));

        return v;
    }

    // a vector of the row
    public Vector getRow(int i) {
        int j;

        int m = getColumnCount();

        Vector u = new Vector(m);

        // As in getColumn, reads are bounds-checked, so a bad row index throws
        // IllegalArgumentException before any element is copied.
        for (j = 0; j < m; j++)
            u.setValue(j, getValue(i, j));

        return u;
    }

    // Standard operations
    public Object clone() {
        Matrix m = null;
        try {
            // super.clone copies the field reference, which would make the clone share this array;
            // allocateFor gives it new storage and replaceBy copies the values in.
            m = (Matrix) super.clone();
            m.allocateFor(this);
            m.replaceBy(this);
        } catch (CloneNotSupportedException e) {
            // Returns null only if Object.clone throws CloneNotSupportedException.
            return null;
        }

        return m;
    }

    // testing methods
    private static void multiplyTest() {
        // Multiplies a 2×3 by a 3×4 matrix, giving a 2×4 product.
        Matrix a = new Matrix(2, 3, new double[]{1, 5, 6, 4, 2, 8});
        Matrix b = new Matrix(3, 4, new double[]{6, 5, 8, 5, 6, 5, 2, 1, 2, 3, 5, 4});
        Matrix c = multiply(a, b);

        System.out.println(a);
        System.out.println(b);
        System.out.println(c);

    }

    private static void transpositionTest() {
        Matrix M = new Matrix(2, 3, new double[]{1, 5, 6, 4, 2, 8});
        Matrix B = transpose(M);

        System.out.println(M);
        System.out.println(B);
    }

    private static void addTest() {
        Matrix M = new Matrix(3, 4, new double[]{6, 5, 8, 5, 6, 5, 2, 1, 2, 3, 5, 4});
        Matrix N = new Matrix(2, 3, new double[]{10, 10, 10, 10, 10, 10});

        System.out.println(M);
        System.out.println(N);
        M.add(1, 1, N);
        System.out.println(M);
    }

    private static void solveTest() throws MatrixException {
        Matrix AE = new Matrix(2, 2, new double[]{48, 48, 52, 54});

        System.out.println("determinant=" + AE.determinant());
        System.out.println("inverse=" + AE.invert());
    }

    public static void main(String[] argc) throws Exception {

        solveTest();
    }
}
