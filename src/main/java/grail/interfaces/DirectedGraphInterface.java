package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * Provides directed connections of nodes.
 * 
 * @see DirectedEdgeInterface
 * @see DirectedNodeInterface
 * 
 */
public interface DirectedGraphInterface extends GraphInterface {

    /**
     * Returns all the edges from a certain source node to a certain target node.
     * 
     * @param fromNode The source node.
     * @param toNode The target node.
     * @return A {@link EdgeIterator EdgeIterator} over all edges from
     *         <code>fromNode</code> to <code>toNode</code>.
     */
    EdgeIterator getAllEdges (DirectedNodeInterface fromNode ,
            DirectedNodeInterface toNode);


    /**
     * Adds an edge to this graph.
     * 
     * @param edge The edge to be added.
     * @see #containsNode(NodeInterface)
     */
    void addEdge (DirectedEdgeInterface edge);


    /**
     * Adds a node to this graph.
     * 
     * @param node The node to be added.
     */
    void addNode (DirectedNodeInterface node);


    /**
     * Determines if there is at least one edge from <code>fromNode</code> to
     * <code>toNode</code> in this graph.
     * 
     * @param fromNode The source node.
     * @param toNode The target node. An edge from <code>toNode</code> to
     *            <code>fromNode</code> is not considered in this method.
     * @return <code>true</code> if an edge from <code>fromNode</code> to
     *         <code>toNode</code> is found in this graph.
     *         <code>false</code> otherwise.
     * @see NodeInterface#equals(Object)
     */
    boolean containsEdge (DirectedNodeInterface fromNode , DirectedNodeInterface toNode);


    /**
     * Creates a new edge with the given key and the specified source and target node.
     * 
     * @param key Key of the (to be created) new edge.
     * @param fromNode The source node of the edge.
     * @param toNode The target node of the edge.
     * @return The new edge.
     */
    DirectedEdgeInterface createEdge (Object key , DirectedNodeInterface fromNode , DirectedNodeInterface toNode);


    /**
     * Creates a new node with the given key.
     * 
     * @param key Key of the (to be created) new node.
     * @return The new node.
     */
    DirectedNodeInterface createNode (Object key);


    /**
     * Returns the number of incoming edges for a certain node.
     * 
     * @param node The node to be queried.
     * @return The number of incoming edges of <code>node</code>.
     */
    int inDegree (DirectedNodeInterface node);


    /**
     * Returns the incoming edges for a certain node.
     * 
     * @param node The node to be queried. 
     * @return An {@link EdgeIterator EdgeIterator} over the incoming edges of <code>node</code>.
     */
    EdgeIterator inEdges (DirectedNodeInterface node);


    /**
     * Returns the number of outgoing edges for a certain node.
     * 
     * @param node The node to be queried.
     * @return The number of outgoing edges of <code>node</code>.
     */
    int outDegree (DirectedNodeInterface node);


    /**
     * Returns the outgoing edges for a certain node.
     * 
     * @param node The node to be queried. 
     * @return An {@link EdgeIterator EdgeIterator} over the outgoing edges of <code>node</code>.
     */
    EdgeIterator outEdges (DirectedNodeInterface node);


    /**
     * Returns all nodes in this graph from which an edge to a certain node exists.
     * 
     * @param node The target node for edges from the result.
     * @return A {@link NodeIterator NodeIterator} over all predecessors of <code>node</code>.
     * @see NodeInterface
     */
    NodeIterator getPredecessors (DirectedNodeInterface node);


    /**
     * Returns all nodes in this graph to which an edge from a certain node exists.
     * 
     * @param node The source node for edges from the result.
     * @return A {@link NodeIterator NodeIterator} over all successors of <code>node</code>.
     * @see NodeInterface
     */
    NodeIterator getSuccessors (DirectedNodeInterface node);


    /**
     * Removes the given edge from the graph.
     * 
     * @param edge Edge to be deleted from this graph.
     */
    void removeEdge (DirectedEdgeInterface edge);


    /**
     * Removes all edges from a certain source node to a certain target node in
     * this graph.
     * 
     * @param fromNode The source node.
     * @param toNode The target node. An edge from <code>toNode</code> to
     *            <code>fromNode</code> is not considered in this method.
     */
    void removeAllEdges (DirectedNodeInterface fromNode , DirectedNodeInterface toNode);


    /**
     * Removes the given node from the graph.
     * 
     * @param node Node to be deleted from this graph.
     */
    void removeNode (DirectedNodeInterface node);

}
