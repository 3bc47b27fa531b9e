package grail.iterators;

import grail.interfaces.EdgeInterface;

import java.util.Collection;
import java.util.Iterator;

/**
 * An edge iterator over a collection or an iterator, in their order and with their duplicates.
 */
public class EdgeIteratorImpl implements EdgeIterator {

	/** The source. */
	private Iterator iter = null;

	/** The edge reached by the last next(). */
	private EdgeInterface currentEdge = null;

	public EdgeIteratorImpl(Collection edges) {
		// The collection's iterator is taken once, here.
		this(edges.iterator());
	}

	public EdgeIteratorImpl(Iterator edges) {
		this.iter = edges;
	}

	public boolean hasNext() {
		return iter.hasNext();
	}

	public void next() {
		// Past the end the source iterator throws; a non-edge element gives a ClassCastException.
		currentEdge = (EdgeInterface) iter.next();
	}

	public EdgeInterface getEdge() {
		// The same edge until next is called again.
		return currentEdge;
	}
}
