package grail.generator;

import grail.interfaces.GraphInterface;

/**
 * <P>
 * A fabric method of sorts.
 */
public interface GraphGenerator {

	/**
	 * Each call builds and returns a new graph from the generator's current settings.
	 */
	public GraphInterface generateNewGraph();

}
