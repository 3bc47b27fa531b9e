/*
 * Abstract graph base whose lookups, counts and iterators each answer with a fixed value, whatever
 * the argument or stored state. Subclasses get these answers unless they override the methods.
 */
package grail.matrixbased;

import grail.interfaces.AbstractGraph;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * Abstract implementation of the GraphInterface.
 */
abstract class AbstractMatrixBasedGraph extends AbstractGraph {
	  
	  public EdgeInterface getEdge(Object key) {
			return null;
	}

	  public int getIndex(Object key) {
			return 0;
	}
	  
	public NodeInterface getNode(Object key) {
			return null;
	  }

	  /**
	   * Answers true for any argument, null included.
	   */
	  public boolean containsEdge(EdgeInterface edge) {
		  return true;
	  }

	  public boolean containsNode(NodeInterface node) {
	    return true;
	  }

	  public int edgeCount() {
			return 0;
	  }

	  public EdgeIterator edges() {
		  return null;
	  }

	  public NodeIterator nodes() {
		  return null;
	  }

}
