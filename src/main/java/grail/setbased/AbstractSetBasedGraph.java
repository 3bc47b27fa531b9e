/*
 * Holds a graph's edges in a hash set and its nodes in a hashtable keyed by node key, and answers
 * lookups, membership tests, counts and iteration over them for subclasses that fill both
 * collections. Node lookup is a direct table get, while edge lookup scans every edge. Membership
 * tests also require the element's owner to equal this graph.
 */
package grail.setbased;

import grail.interfaces.AbstractGraph;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * An implementation of Graph wherein edges are stored in a HashSet and nodes
 * in a Hashtable keyed by node key.
 */

public abstract class AbstractSetBasedGraph extends AbstractGraph {
  /**
   * The edges of this graph.
   */
  protected HashSet myEdges = new HashSet();
  
  /**
   * My nodes.
   */
  protected Hashtable myNodes = new Hashtable();
  
  /**
   * Returns null for a null key, for no match, or when several edges share the key; for example,
   * edges keyed "a", "a", "b" searched with "a" give null.
   */
  public EdgeInterface getEdge(Object key) {
      if (key == null) {
          return null;
      }
    Iterator e = myEdges.iterator();
    EdgeInterface edge;
    Object edgeKey;
    // Search for edge with given key.
    EdgeInterface res = null;
    while (e.hasNext()) {
        edge = (EdgeInterface) e.next();
        edgeKey = edge.getKey();
        if (edgeKey != null && edgeKey.equals(key)) {
            if (res != null) {
                // Not unique.
                return null;
            }
            res = edge;
        }
    }
    return res;
  }
  
  public NodeInterface getNode(Object key) {
      if (key == null) {
          return null;
      }
    return (NodeInterface)myNodes.get(key);
  }

  public boolean containsEdge(EdgeInterface edge) {
      if (edge == null) {
          return false;
      }
    // An equal edge whose owner is another graph is rejected.
    return myEdges.contains(edge) && 
      edge.getOwner().equals(this);
  }

  public boolean containsNode(NodeInterface node) {
      if (node == null) {
          return false;
      }
    // Membership is checked by key, so a different node object with a contained key and this owner
    // also counts.
    return myNodes.containsKey(node.getKey()) && 
      node.getOwner().equals(this);
  }

  public int edgeCount() {
    return myEdges.size();
  }

  public EdgeIterator edges() {
    return new EdgeIteratorImpl(myEdges);
  }
  
  public int nodeCount() {
    return myNodes.size();
  }
  
  public NodeIterator nodes() {
    return new NodeIteratorImpl(myNodes.elements());
  }
}
