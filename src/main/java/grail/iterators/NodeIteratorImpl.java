package grail.iterators;

import grail.interfaces.NodeInterface;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * A node iterator over a collection or an enumeration, in their order and with their duplicates.
 */
public class NodeIteratorImpl implements NodeIterator {

	/** The source, when built from a collection. */
	private Iterator iter = null;

	/** The source, when built from an enumeration. */
	private Enumeration enumeration = null;

	/** The node reached by the last next(). */
	private NodeInterface currentNode = null;

	public NodeIteratorImpl(Collection nodes) {
		// The iterator is taken once here, so later changes to the collection follow the usual
		// iterator rules.
		this.iter = nodes.iterator();
	}

	public NodeIteratorImpl(Enumeration nodes) {
		// The enumeration is used as it stands, so advancing it elsewhere skips nodes here.
		this.enumeration = nodes;
	}

	public boolean hasNext() {
		// Only one constructor runs, so a non-null iter means the collection form.
		return iter != null ? iter.hasNext() : enumeration.hasMoreElements();
	}

	public void next() {
		// Past the end the source throws, and the current node stays the last one reached.
		currentNode = (NodeInterface) (iter != null ? iter.next() : enumeration.nextElement());
	}

	public NodeInterface getNode() {
		return currentNode;
	}
}
