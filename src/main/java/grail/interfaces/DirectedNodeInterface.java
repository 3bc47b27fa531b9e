package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/** <p>This interface provides the functionality of a directed graph node, i.e. a node of a graph connected by directed edges.
  * </p>
  *
  * <p>
  * Additionally we define path operations for directed nodes:
  * <list>
  * <item> {@link #getPredecessors() getPredecessors}
  * <item> {@link #getSuccessors() getSuccessors}
  * </list>
  * </p>
  * 
  * @see NodeInterface
  * @see DirectedEdgeInterface
  * @see DirectedGraphInterface
  */

public interface DirectedNodeInterface extends NodeInterface {

    /**
     * Returns the owner of this directed node.
     * @return The owner of this directed node.
     */
    public GraphInterface getOwner ();


    /** Masks the inherited definition of <em>isDirected()</em> given in the NodeInterface interface.
      */
    public boolean isDirected ();


    /**
     * Adds an incoming edge to this node.
     * @param edge Edge to be added.
     */
    public void addInEdge (DirectedEdgeInterface edge);


    /**
     * Adds an outgoing edge to this node.
     * @param edge Edge to be added.
     */
    public void addOutEdge (DirectedEdgeInterface edge);


    /**
     * Returns the number of incoming edges to this node.
     * 
     * @return The number of incoming edges to this node.
     */
    public int inDegree ();


    /**
     * Returns the incoming edges of this node.
     * 
     * @return An {@link EdgeIterator EdgeIterator} over the incoming edges.
     */
    public EdgeIterator getInEdges ();


    /**
     * Returns the number of outgoing edges from this node.
     * 
     * @return The number of outgoing edges from this node.
     */
    public int outDegree ();


    /**
     * Returns the out edges of this node.
     * 
     * @return An {@link EdgeIterator EdgeIterator} over the outgoing edges.
     */
    public EdgeIterator getOutEdges ();


    /**
     * Returns all nodes from which an incoming edge to this node exists.
     * 
     * @return A {@link NodeIterator NodeIterator} over all nodes from which an edge to this node exists.
     */
    public NodeIterator getPredecessors ();


    /**
     * Removes the specified edge from the node's list of incoming edges.
     * 
     * @param edge Edge to be deleted from this node.
     */
    void removeInEdge (DirectedEdgeInterface edge);


    /**
     * Removes the specified edge from the node's list of outgoing edges.
     * 
     * @param edge Edge to be deleted from this node.
     */
    void removeOutEdge (DirectedEdgeInterface edge);


    /**
     * Returns all nodes to which an outgoing edge from this node exists.
     *
     * @return A {@link NodeIterator NodeIterator} over all nodes to which 
     * an edge from this node exists.
     */
    public NodeIterator getSuccessors ();

}
