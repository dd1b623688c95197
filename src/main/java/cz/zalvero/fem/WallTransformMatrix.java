package cz.zalvero.fem;

/**
 * The base 3x3 transform matrix of a wall rotated by an angle.
 */
public abstract class WallTransformMatrix extends AbstractTransformMatrix {
	/** The rotation angle in radians */
	private double angle;

	/**
	 * The constructor.
	 * @param angle the rotation angle in radians
	 */
	public WallTransformMatrix(double angle) {
		super(3, 3);
		this.angle = angle;
		// Calls the subclass override while this object is still being built, so the override may
		// read only the angle and nothing that its own class sets up.
		updateMatrix();
	}
	
	/**
	 * Update the transform matrix.
	 */
	protected abstract void updateMatrix();

	//-------------------------------------------------------------------------
	// Getters and Setters

	/**
	 * @return the rotation angle in radians
	 */
	public double getAngle() {
		return angle;
	}
	/**
	 * @param angle the angle to check
	 * @return true is the angle has the same value as this object's angle
	 */
	public boolean isAngle(double angle) {
		// Exact double comparison: an angle that differs by any rounding error still counts as
		// changed.
		return angle == this.angle;
	}

	/**
	 * Set the rotation angle in radians
	 * @param angle the rotation angle
	 */
	public void setAngle(double angle) {
		// Recomputes the matrix only when the angle changes; setting the same value does no work.
		if (!isAngle(angle)) {
			this.angle = angle;
			updateMatrix();
		}
	}

}
