package cz.zalvero.epsprintwriter;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

/**
 * Writes an Encapsulated PostScript picture in model coordinates. The header is complete after
 * the constructor and each drawing call writes one line straight through, so the picture can be
 * read even when close() is never called.
 */
public class EPSPrintWriter {
	/** The size of the longer side of the picture in points. */
	public static final double PAGE_SIZE = 500;

	/**
	 * Owned by this object after construction and closed by close(), including a writer passed in
	 * by the caller.
	 */
	private PrintWriter out;

	/**
	 * Writes the header to the given print writer.
	 * 
	 * @param out print writer to be used for writing
	 * @param bounds the model area shown on the picture
	 */
	public EPSPrintWriter(PrintWriter out, Rectangle2D bounds) {
		this.out = out;
		// The longer side of the bounds is scaled to the page size; model y points up as in
		// PostScript.
		double scale = PAGE_SIZE / Math.max(bounds.getWidth(), bounds.getHeight());
		out.println("%!PS-Adobe-3.0 EPSF-3.0");
		// Rounded up so the scaled drawing is not cut off; bounds 10 x 4 give scale 50 and
		// "%%BoundingBox: 0 0 500 200".
		out.println("%%BoundingBox: 0 0 " + (int) Math.ceil(bounds.getWidth() * scale) + " "
				+ (int) Math.ceil(bounds.getHeight() * scale));
		out.println("%%EndComments");
		// The translation comes after the scale, so it is in model units and moves the corner of
		// the bounds to the page origin.
		out.println(scale + " dup scale " + -bounds.getX() + " " + -bounds.getY() + " translate");
		out.println("1 setlinecap 1 setlinejoin");
	}

	/**
	 * Creates the file and writes the header to it.
	 * 
	 * @param fileName the name of the file
	 * @param bounds the model area shown on the picture
	 * @throws FileNotFoundException if the file cannot be created
	 */
	public EPSPrintWriter(String fileName, Rectangle2D bounds) throws FileNotFoundException {
		// The file is flushed and closed only by close().
		this(new PrintWriter(fileName), bounds);
	}

	/**
	 * Draws a line; the width is in model units.
	 */
	public void drawLine(double x1, double y1, double x2, double y2, double lineWidth, Color color) {
		// The colour prefix ends with a space; the width is scaled with the picture because the
		// scale is already in effect.
		out.println(color(color) + lineWidth + " setlinewidth newpath " + x1 + " " + y1 + " moveto "
				+ x2 + " " + y2 + " lineto stroke");
	}

	/**
	 * Fills the polygon of the first n points.
	 */
	public void fillPolygon(double[] x, double[] y, int n, Color color) {
		StringBuilder line = new StringBuilder(color(color)).append("newpath");
		for (int i = 0; i < n; i++) {
			// The first point starts the path and the rest extend it; n must not exceed either
			// array length.
			line.append(' ').append(x[i]).append(' ').append(y[i]).append(i == 0 ? " moveto" : " lineto");
		}
		out.println(line.append(" closepath fill"));
	}

	/**
	 * Fills the circle of the given centre and radius.
	 */
	public void fillOval(double centerX, double centerY, double radius, Color color) {
		// A full 0 to 360 arc around the centre, so the radius is in model units.
		out.println(color(color) + "newpath " + centerX + " " + centerY + " " + radius
				+ " 0 360 arc closepath fill");
	}

	/**
	 * Ends the picture and closes the underlying writer.
	 */
	public void close() {
		// showpage must come before %%EOF, which ends the file.
		out.println("showpage");
		out.println("%%EOF");
		out.close();
	}

	/**
	 * Each component 0 to 255 maps to 0 to 1, so 255, 0, 0 gives "1.0 0.0 0.0 setrgbcolor "; alpha
	 * is ignored.
	 */
	private static String color(Color color) {
		return color.getRed() / 255.0 + " " + color.getGreen() / 255.0 + " " + color.getBlue() / 255.0
				+ " setrgbcolor ";
	}
}
