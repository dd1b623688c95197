package cz.zalvero.spatidistapplication;

import java.util.ArrayList;

/**
 * An ordered list of the objects of a project, the top element of the XML file.
 */
public class Container {

	/**
	 * The objects in the order they were added.
	 */
	private ArrayList<Object> objects = new ArrayList<Object>();

	/**
	 * Creates an empty container.
	 */
	public Container() {
	}

	/**
	 * Adds an object to the end of the container.
	 * 
	 * @param object
	 *            the object to be added.
	 */
	public void add(Object object) {
		// Duplicates and null are accepted, and insertion order is kept.
		objects.add(object);
	}

	/**
	 * Returns the object at the given index.
	 * 
	 * @param index
	 *            the index of the object.
	 * @return the object.
	 */
	public Object getObject(int index) {
		// An index outside 0 to count - 1 throws IndexOutOfBoundsException.
		return objects.get(index);
	}

	/**
	 * Returns the count of the objects.
	 * 
	 * @return the count of the objects.
	 */
	public int getObjectCount() {
		return objects.size();
	}

	/**
	 * Returns the first object of the given class.
	 * 
	 * @param klass
	 *            the class of the object.
	 * @return the first object of the class, or null.
	 */
	public Object get(Class klass) {
		for (Object object : objects) {
			// Subclass instances match too, and null never matches, so the earliest match in
			// insertion order wins.
			if (klass.isInstance(object)) {
				return object;
			}
		}
		return null;
	}
}
