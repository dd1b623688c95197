package cz.zalvero.graph;

/**
 * Keeps per-survey visit counters for one node of the graph; they stay valid only until the next
 * initializeSurvey.
 */
public class Junction extends Cell implements Cloneable {

	/** # of times this cell was visited while surveying a graph */
	private int visitCount;
	
	/** # of times this cell was visited, but w/o crossing any separator */
	private int directVisitCount;
	
	/**
	 * Constructs a new cell with specified center.
	 * 
	 * @param center
	 */	
	public Junction(Node center) {
		super(center);
	}

	/**
	 * Increment each visit counter.
	 * @return true if this junction was visited the first time
	 */
	public boolean visit() {
		return visit(false);
	}

	/**
	 * Increment visit counters; the direct one only if not separated.
	 * @return true if this junction was visited the first time
	 */
	public boolean visit(boolean separated) {
		// Every visit is counted, but the direct count grows only when the visit is not across a
		// separator, so directVisitCount <= visitCount.
		visitCount++;
		if (!separated)
			directVisitCount++;
		// True exactly once between resets, which lets a caller record each node only on its first
		// visit.
		return (visitCount == 1);
	}	
	
	/**
	 * Reset node visit counters.
	 */
	protected void initialize() {
		visitCount = 0;
		directVisitCount = 0;
	}
	
	/**
	 * Return total visit count.
	 * @return nodeVisitCount
	 */
	public int getVisitCount() {
		return visitCount;
	}

	/**
	 * Return internal visit count.
	 * @return directNodeVisitCount
	 */
	public int getDirectVisitCount() {
		return directVisitCount;
	}
	
	/**
	 * Return {@code true} if this junction was visited at least once.
	 * @return
	 */
	public boolean isVisited() {
		return visitCount > 0;
	}
	
	/**
	 * Return {@code true} if surveying did not pass this junction.
	 * @return
	 */
	public boolean isSeparated() {
		// A junction reached only across separators, or never reached at all, counts as separated.
		return directVisitCount == 0;
	}
	
	public Object clone() {
		Junction c = (Junction) super.clone();
		c.visitCount = visitCount;
		c.directVisitCount = directVisitCount;
		return c;
	}

}
