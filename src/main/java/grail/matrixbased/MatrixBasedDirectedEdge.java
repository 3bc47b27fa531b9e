/*
 * Directed edge that keeps its owning graph and the keys of its two endpoints, not the nodes
 * themselves. Endpoint lookups, containment and cloning resolve nodes through the owner's getNode
 * on each call, so they follow the owner's current node for each key.
 */
package grail.matrixbased;

import grail.interfaces.AbstractEdge;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;

/**
 * Implementation of a MatrixBasedDirectedEdge (no weight, data, order etc...)
 * @see DirectedEdgeInterface
 */

public class MatrixBasedDirectedEdge extends AbstractEdge implements DirectedEdgeInterface {
  private GraphInterface owner = null;
  private Object fromKey = null;
  private Object toKey = null;

  public MatrixBasedDirectedEdge(Object passKey, NodeInterface passFrom, NodeInterface passTo,GraphInterface passOwner) {
    super(passKey);
    owner = passOwner;
    // Only the keys are kept, so both endpoint arguments must be non-null.
    fromKey = passFrom.getKey();
    toKey = passTo.getKey();
  }

  public boolean isDirected() {
    return true;
  }

  public void setKey(Object key) {
	this.key = key;
  }

  public Object getKey() {
	return key;
  }

  /**
   * Compares by reference: if node is the source, the target comes back; for any other node, even
   * one not on this edge, the source comes back.
   */
  public NodeInterface getOtherNode(NodeInterface node) {
    NodeInterface n = getFrom();
    if (n != node)
      return n;
    return getTo();
  }

  public void setOwner(DirectedGraphInterface graph) {
    owner = graph;
  }
  
  public GraphInterface getOwner() {
    return owner;
  }

  public Object getSourceKey() {
    return fromKey;
  }

  public DirectedNodeInterface getFrom() {
    return (DirectedNodeInterface) owner.getNode(fromKey);
  }

  public Object getTargetKey() {
    return toKey;
  }

  public DirectedNodeInterface getTo() {
    return (DirectedNodeInterface) owner.getNode(toKey);
  }

  public boolean containsNode(NodeInterface node) {
    if ((owner.getNode(fromKey) != node) && (owner.getNode(toKey) != node))
      return false;
    return true;
  }

  public Object clone(){
	return new MatrixBasedDirectedEdge(key,getFrom(),getTo(),owner);
  }

}
