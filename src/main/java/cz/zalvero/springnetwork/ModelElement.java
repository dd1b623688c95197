package cz.zalvero.springnetwork;

import java.io.Serializable;
import java.util.HashSet;

/**
 * This class represents general class for elements of spring network.
 */
public abstract class ModelElement implements Comparable<ModelElement>, Serializable {
	/**
	 * Variable indicating whether the model element is listed in the updated list in the 
	 * <code>SpringNetwork</code> instance or not.
	 * @see SpringNetwork
	 */
	private boolean isListed;
	
	/** 
	 * Priority of model element for inserting to the update list. 
	 * It depends on the type of the updatable model element.
	 */
	
	/** The constant with the update priority of mass points. */
	public static final int PRIORITY_MASS_POINT = 0;
	
	/** The constant with the update priority of application functions. */
	public static final int PRIORITY_FUNCTION = 1;
	
	/** The constant with the update priority of translational springs. */
	public static final int PRIORITY_TRANSLATIONAL_SPRING = 2;
	
	/** The constant with the update priority of rotational springs. */
	public static final int PRIORITY_ROTATIONAL_SPRING = 3;
	
	/** The constant with the update priority of general model elements. */
	public static final int PRIORITY_GENERAL = 4;

	/**
	 * @return The instance priority of model element for inserting to the update list. 
	 * @see ModelElement#PRIORITY_FUNCTION
	 * @see ModelElement#PRIORITY_ROTATIONAL_SPRING
	 * @see ModelElement#PRIORITY_TRANSLATIONAL_SPRING
	 */
	protected int getUpdatePriority() {
		// Subclasses override this to be ordered before general elements in the update list.
		return PRIORITY_GENERAL;
	}
	
	/**
	 * Updates the state of element within the time step. Called by the model solver.
	 * @param timestep The time step within which the state is updated.
	 */
	protected void updateState(double timestep) {
		// Do nothing here.
	}
	
	/**
	 * Saves current state variables of the model element to the class fields 
	 * dedicated for possible recovery from the unsucessful numerical simulation step.
	 */
	protected void saveOldStateVariables() {
		// Do nothing here.
	}
	
	/**
	 * Sets manually specified state variables to the corresponding element state variables.
	 */
	protected void setCalculatedState() {
		// Do nothing here.
	}
	
	/**
	 * Sets the initial element state variables. Overriden by descendants.
	 */
	public void setInitialState() {
		// Do nothing here.
	}
	
	/**
	 * Sets current state as the initial (initial dispacement, rotation, velocity etc.); 
	 * should be called when finishing static relaxation.
	 */
	public void setStateAsInitial() {
		// Do nothing here.
	}
	
	/**
	 * Adds the dependent elements (i.e. nodes, elements) to the list of updatable model elements 
	 * that should be listed while calling <code>updateState</code> method of this element. Usualy,
	 * this method is called by the model elements that are added to the model simulator.
	 * @param dependents The list of the updatable dependents to which the ones belonging to this element should be added.
	 */
	public void addDependent(HashSet<ModelElement> dependents) {
		// Do nothing here.
	}

	/**
	 * Whether the model element is listed in the updated list in the <code>SpringNetwork</code> instance or not.
	 * @return Whether the model element is listed in the updated list in the <code>SpringNetwork</code> instance or not.
	 * @see SpringNetwork
	 */
	public boolean isListed() {
		return isListed;
	}

	/**
	 * Sets the listing of model element in the updated list in the <code>SpringNetwork</code> instance or not.
	 * @param listed The new value of listing of model element in the updated list in the <code>SpringNetwork</code> instance or not.
	 * @see SpringNetwork
	 */
	public void setListed(boolean listed) {
		this.isListed = listed;
	}
	
	/**
	 * @return Simple name of the model element (without package prefix).
	 */
	public String getSimpleName() {
		String name = getClass().getName();
		int lastIndex = name.lastIndexOf('.');
		// For a top-level class in the default package lastIndexOf gives -1, so the full name is
		// returned.
		return name.substring(lastIndex + 1, name.length());
	}

	/**
	 * Returns the id code of current model element. Warning: the method depends on the <code>hashCode</code> method.
	 * @return The id code of current model element.
	 */
	public String getId() {
		// The id is only as unique as hashCode, so two distinct elements can share an id.
		return Integer.toString(hashCode());
	}

	/**
	 * Compares two model elements. For the purpose of insert to the top fundamental state update list.
	 * Compares priorities and assign these advantageous for instance of mass points.
	 * @param element The second model element to which this element should be compared.
	 * @return -1 if current element has lower priority value than second element, 1 if it has higher one, 0 otherwise.
	 */
	@Override
	public int compareTo(ModelElement element) {
		int result = 0;
		// Lower priority values sort first, which puts mass points (0) before functions and
		// springs.
		if (getUpdatePriority() > element.getUpdatePriority()) {
			result = 1;
		} else if (getUpdatePriority() < element.getUpdatePriority()) {
			result = -1;
		}
		return result;
	}
}
