package grail.views;

import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.NodeIterator;

import java.util.Collection;
import java.util.Iterator;

/**
* This class is the implementation for iterating over
* nodes in a view.
*
*/
//@invisible
public class ModelViewNodeIteratorImpl implements NodeIterator {
	/**
     * @uml.property  name="currentNode"
     * @uml.associationEnd  
     */
	private NodeInterface currentNode = null;
	/**
     * @uml.property  name="iter"
     */
	private Iterator iter = null;
	/**
     * @uml.property  name="view"
     * @uml.associationEnd  
     */
	private ModelView view = null;

	public ModelViewNodeIteratorImpl(Collection nodes, ModelView view){
		// The iterator is taken once here, so later changes to the collection follow the usual
		// iterator rules.
		this.iter = nodes.iterator();
		this.view = view;
	}

	public ModelViewNodeIteratorImpl(Iterator iter, ModelView view){
		this.iter = iter;
		this.view = view;
	}

	/**
	 * Null until next() has been called once.
	 */
	public NodeInterface getNode() {
		return currentNode;
	}

	public boolean hasNext() {
		return iter.hasNext();
	}

	public void next() {
		// Every call wraps a new node object; equal wrappers rely on ModelViewNode.equals, not on
		// identity.
		currentNode = new ModelViewNode((DirectedNodeInterface)iter.next(), view);
	}
}
