/*
 * Represents one undirected node, holding its owner and a Vector of incident edges that the graph
 * fills and empties through addEdge and removeEdge. Degree and both iterators read from that
 * Vector, and the iterators enumerate it live. Each iterator needs next() to be called before
 * getEdge() or getNode() returns anything.
 */
package grail.setbased;

import grail.interfaces.AbstractNode;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class SetBasedUndirectedNode extends AbstractNode implements UndirectedNodeInterface {
	
	/** The graph that owns this node. */
	protected UndirectedGraphInterface owner;
	
	/**
	 *  List of all the related edges.
	 */
	protected Vector allEdges = new Vector();

	public SetBasedUndirectedNode (Object key, UndirectedGraphInterface owner) {
		super(key);
		this.owner=owner;
	}
	
	public boolean isDirected () {
		return false;
	}
	
	public GraphInterface getOwner() {
		return owner;
	}
	
	public void addEdge(UndirectedEdgeInterface edge) {
		// An edge already listed by equals is skipped, so a loop or a repeated registration is
		// stored once.
		if (!allEdges.contains(edge)) allEdges.add (edge);	
	}
	
	public int degree () {
		return allEdges.size();
	}
	
	public EdgeIterator getEdges () {
		return new AllEdgesIterator();
	}
	
	public NodeIterator getNeighbors () {
		return new NeighborsIterator(this);
	}
	
	public void removeEdge(UndirectedEdgeInterface edge) {
		// Removes the first equal entry; an edge that is not listed is ignored.
		allEdges.remove(edge);
	}
	
	/**
	 * getEdge stays null until next() is first called.
	 */
	private class AllEdgesIterator implements EdgeIterator {
		
		EdgeInterface currentEdge=null;
		Enumeration e=allEdges.elements();
		
		private AllEdgesIterator() {}
		
		public EdgeInterface getEdge () {return currentEdge;}
		
		public boolean hasNext () {return e.hasMoreElements();}
		
		public void next () {
			currentEdge=(EdgeInterface)e.nextElement();
		}
		
	}
	
	private class NeighborsIterator implements NodeIterator {
		
		/**
		 * The enumeration.
		 */
		Enumeration e=allEdges.elements();
		
		/**
		 * Set of visited nodes.
		 */
		HashSet visited=new HashSet();
		
		/**
		 * The creating node.
		 * We keep a pointer to it because 
		 * the other node returned by the edege 
		 * can be this.
		 */
		NodeInterface creator;
		
		/**
		 * The current node.
		 */
		NodeInterface currentNode=null;
		
		/**
		 * The next node to return.
		 */
		NodeInterface nextNode=null;
		
		/**
		 * Prefetches the first unseen neighbor into nextNode, so hasNext only tests nextNode and
		 * currentNode stays null until next().
		 */
		private NeighborsIterator (NodeInterface creator) {
			this.creator=creator;
			next();
		}
		
		public NodeInterface getNode () {return currentNode;}
		
		public boolean hasNext () {return nextNode != null;}
		
		/**
		 * From node a with edges a-b, a-b and a-c, the constructor fetches b; next gives b, skips
		 * the second b and fetches c; the following next gives c and sets nextNode to null.
		 */
		public void next () {
			currentNode=nextNode;
			while (e.hasMoreElements()) {
				UndirectedEdgeInterface ed = (UndirectedEdgeInterface)e.nextElement();
				nextNode = ed.getOtherNode(creator);
				if (!visited.contains(nextNode)) {
					visited.add(nextNode);
					return;
				}
			}
			nextNode = null;
		}
		
	}
	
	 /**
	  * Cloning does not clone the key.
	  *
	  */
	 public Object clone () {
	 	// The copy shares the key object and owner and gets the properties, but its edge list
	 	// starts empty.
	 	UndirectedNodeInterface res=new SetBasedUndirectedNode (key, owner);
	 	// Copy properties
		Iterator it=getProperties().iterator();
		Object key;
	 	while (it.hasNext()) {
	 		key=it.next();
	 		res.setProperty((GraphProperties)key, this.getProperty((GraphProperties)key));
	 	}
	 	return res;	
	 }
	
}
