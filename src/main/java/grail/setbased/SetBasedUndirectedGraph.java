/*
 * Stores an undirected graph in which each node keeps a list of its incident edges, while the
 * graph keeps the inherited myEdges collection and myNodes map keyed by node key. Adding an edge
 * records it in myEdges and with both end nodes, and removing it undoes both; removing a node
 * first removes each of its edges. Adjacency queries walk the first node's incident edges and
 * compare the far end with the second node. Endpoints are cast to SetBasedUndirectedNode, so they
 * must be of that class.
 */
package grail.setbased;

import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * A Basic concrete class for instances of undirected graph.<br>
 * <br>
 * The basic assumptions are:
 *
 * <ol type="a">
 *    <li>Duplication of nodes is not allowed and there is no assumption on the keys that
 *      identify the nodes in the graph.</li>
 *    <li>The edges keys could be duplicated, the internal structure of the graph should be
 *      able to hold edges with duplicated keys.</li>
 *    <li>Add/Remove edges should not add nodes to the graph if not present it is
 *      the user's responsability to add/remove them.</li>
 * </ol>
 *
 */
public class SetBasedUndirectedGraph extends AbstractSetBasedGraph implements UndirectedGraphInterface {

	public SetBasedUndirectedGraph () {
		super();
	}
	
	public boolean isDirected () {
		return false;
	}
		
	/**
	 * Collects every edge joining the two nodes, parallel edges included, by keeping those
	 * incident edges of firstNode whose far end equals secondNode. A null argument gives an empty
	 * iterator, not null.
	 */
	public EdgeIterator getAllEdges (UndirectedNodeInterface firstNode, UndirectedNodeInterface  secondNode) {
		Vector edges = new Vector();
		if (firstNode == null || secondNode == null) return new EdgeIteratorImpl(edges);
		EdgeIterator e = edges(firstNode);
		while (e.hasNext()) {
			e.next();
			UndirectedEdgeInterface edge = (UndirectedEdgeInterface)e.getEdge();
			if (edge.getOtherNode(firstNode).equals(secondNode)) edges.add(edge);
		}
		return new EdgeIteratorImpl(edges);
	}
	
	public void addEdge (UndirectedEdgeInterface edge) {
		// The inherited flags are cleared before the guard, so they are reset even when the edge
		// is null or already present.
		isacyclic = false;
		isnotconnected = false;
		if (edge == null || containsEdge(edge)) return;
		myEdges.add (edge);
		// Registering the edge with both ends keeps degree and neighbors in step; for a loop both
		// ends are one node, whose addEdge skips the second copy, so the loop counts once.
		SetBasedUndirectedNode node = (SetBasedUndirectedNode)edge.getFirstNode();
		if (node == null) addNode (node);
		node.addEdge(edge);
		node = (SetBasedUndirectedNode)edge.getSecondNode();
		if (node == null) addNode (node);
		node.addEdge(edge);
	}

	public void addNode (UndirectedNodeInterface node) {
		isconnected = false;
		if (node == null || containsNode(node)) return;
		myNodes.put (node.getKey(), node);
	}
	
	/**
	 * Same scan as getAllEdges but stops at the first match.
	 */
	public boolean containsEdge(UndirectedNodeInterface firstNode, UndirectedNodeInterface secondNode) {
		if (firstNode == null || secondNode == null) return false; // fail fast  
		EdgeIterator e = edges(firstNode);
		while (e.hasNext()) {
			e.next();
			UndirectedEdgeInterface edge = (UndirectedEdgeInterface)e.getEdge();
			if (edge.getOtherNode(firstNode).equals(secondNode)) return true;
		}
		return false;		
	}
	
	public UndirectedEdgeInterface createEdge (Object key, UndirectedNodeInterface firstNode, UndirectedNodeInterface secondNode) {
		return new SetBasedUndirectedEdge (key, firstNode, secondNode, this);
	}
	
	public UndirectedNodeInterface createNode (Object key) {
		return new SetBasedUndirectedNode (key, this);
	}
	
	public int degree(UndirectedNodeInterface node) {
		// -1 marks a null node; otherwise this is the count of distinct edges in the node's list.
		if (node == null) return -1;
		return ((SetBasedUndirectedNode)node).degree();
	}
	
	public EdgeIterator edges(UndirectedNodeInterface node) {
		// Unlike getAllEdges, this returns null rather than an empty iterator for a null node.
		if (node == null) return null;
		return ((SetBasedUndirectedNode)node).getEdges();
	}
	
	public NodeIterator neighbors (UndirectedNodeInterface node) {
		if (node == null) return null;
		return ((SetBasedUndirectedNode)node).getNeighbors();
	}
	
	public void removeEdge (UndirectedEdgeInterface edge) {
		isconnected=false;
		iscyclic=false;
		if (edge == null || !containsEdge (edge)) return;
		((SetBasedUndirectedNode)edge.getFirstNode()).removeEdge(edge);
		((SetBasedUndirectedNode)edge.getSecondNode()).removeEdge(edge);
		myEdges.remove(edge);
	}

	public void removeAllEdges (UndirectedNodeInterface firstNode, UndirectedNodeInterface  secondNode) {
		if (firstNode == null || secondNode == null) return;
		isconnected=false;
		iscyclic=false;
		// getAllEdges copies the matches into its own Vector, so removing them from the node lists
		// here does not disturb this loop.
		EdgeIterator e = getAllEdges(firstNode, secondNode);
		while (e.hasNext()) {
			e.next();
			UndirectedEdgeInterface edge = (UndirectedEdgeInterface)e.getEdge();
			((SetBasedUndirectedNode)edge.getFirstNode()).removeEdge(edge);
			((SetBasedUndirectedNode)edge.getSecondNode()).removeEdge(edge);
			myEdges.remove(edge);
		}
	}

	public void removeNode (UndirectedNodeInterface node) {
		iscyclic=false;
		isnotconnected=false;
		isconnected=false;
		if ((node == null) || !containsNode(node)) return;
		// Incident edges are copied to a HashSet first, because removeEdge shrinks the same Vector
		// that the node's iterator enumerates, and the shifting elements would be skipped.
		HashSet doomedEdges = new HashSet();
		// Get all edges related to this node
		EdgeIterator ei = ((SetBasedUndirectedNode)node).getEdges();
		while (ei.hasNext()) {
			ei.next();
			doomedEdges.add(ei.getEdge());
		}
		// Remove all the related edges
		Iterator i = doomedEdges.iterator();
		while (i.hasNext()) removeEdge((UndirectedEdgeInterface)i.next());
		// The node is removed by key only after its edges are gone, so no edge is left pointing at
		// a node outside the graph.
		myNodes.remove(node.getKey());
	}

	/**
	 * Cloning does not clone the node or edge keys.
	 *
	 */
	public Object clone () {
		// Builds a fresh graph in three passes: graph properties, then nodes under the same key
		// objects with their properties, then edges.
		SetBasedUndirectedGraph res=new SetBasedUndirectedGraph();
		// Copy properties
		Iterator it=propertyKeys.iterator();
		Object key;
		while (it.hasNext()) {
			key=it.next();
			res.setProperty((GraphProperties)key, getProperty((GraphProperties)key));
		}
		// Copy nodes
		NodeIterator ni=nodes();
		while (ni.hasNext()) {
			ni.next();
			UndirectedNodeInterface thisNode=(UndirectedNodeInterface)ni.getNode();
			UndirectedNodeInterface newNode=res.createNode(thisNode.getKey());
			Iterator nodeIt=thisNode.getProperties().iterator();
			while (nodeIt.hasNext()) {
				key=nodeIt.next();
				newNode.setProperty((GraphProperties)key, thisNode.getProperty((GraphProperties)key));
			}
			res.addNode(newNode);
		}
		// Copy edges
	    EdgeIterator ei=edges();
		while (ei.hasNext()) {
			ei.next();
			UndirectedEdgeInterface thisEdge=(UndirectedEdgeInterface)ei.getEdge();
			// Endpoints are looked up in the copy by key, which is why nodes are copied first; an
			// edge k between nodes keyed a and b becomes a new edge k between the copy's nodes a
			// and b.
			UndirectedNodeInterface first=(UndirectedNodeInterface)res.getNode(thisEdge.getFirstKey());
			UndirectedNodeInterface second=(UndirectedNodeInterface)res.getNode(thisEdge.getSecondKey());
	        UndirectedEdgeInterface newEdge=res.createEdge(thisEdge.getKey(), first, second);
			Iterator edgeIt=thisEdge.getProperties().iterator();
			while (edgeIt.hasNext()) {
				key=edgeIt.next();
				newEdge.setProperty((GraphProperties)key, thisEdge.getProperty((GraphProperties)key));
			}
			res.addEdge(newEdge);
		}
		return res;
	}
}
