package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.EdgeInterface;
import grail.iterators.EdgeIterator;

import java.util.Collection;
import java.util.Iterator;

/**
* This class is the implementation for iterating over
* edges in a view.
*
*/
//@invisible
public class ModelViewEdgeIteratorImpl implements EdgeIterator {
	/**
     * @uml.property  name="currentEdge"
     * @uml.associationEnd  
     */
	private EdgeInterface currentEdge = null;
	/**
     * @uml.property  name="iter"
     */
	private Iterator iter = null;
	/**
     * @uml.property  name="view"
     * @uml.associationEnd  
     */
	private ModelView view = null;

	public ModelViewEdgeIteratorImpl(Collection edges, ModelView view){
		// The iterator is taken once here, so later changes to the collection follow the usual
		// iterator rules.
		this.iter = edges.iterator();
		this.view = view;
	}

	public ModelViewEdgeIteratorImpl(Iterator iter, ModelView view){
		this.iter = iter;
		this.view = view;
	}

	/**
	 * Null until next() has been called once.
	 */
	public EdgeInterface getEdge() {
		return currentEdge;
	}

	public boolean hasNext() {
		return iter.hasNext();
	}

	/**
	 * Every call wraps a new edge object, so two calls for the same edge return different
	 * wrappers.
	 */
	public void next() {
		currentEdge = new ModelViewEdge((DirectedEdgeInterface)iter.next(), view);
	}
}
