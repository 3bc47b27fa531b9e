package grail.iterators;

import grail.interfaces.NodeInterface;

/**
 * An empty node iterator: hasNext is false, next does nothing, getNode is null.
 */
public class NullNodeIterator implements NodeIterator {

	public boolean hasNext() {
		return false;
	}

	/**
	 * There is nothing to reach, so getNode stays null even after next.
	 */
	public void next() {
	}

	public NodeInterface getNode() {
		return null;
	}
}
