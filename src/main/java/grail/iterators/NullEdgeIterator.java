package grail.iterators;

import grail.interfaces.EdgeInterface;

/**
 * An empty edge iterator: hasNext is false, next does nothing, getEdge is null.
 */
public class NullEdgeIterator implements EdgeIterator {

	public boolean hasNext() {
		return false;
	}

	/**
	 * There is nothing to reach, so getEdge stays null even after next.
	 */
	public void next() {
	}

	public EdgeInterface getEdge() {
		return null;
	}
}
