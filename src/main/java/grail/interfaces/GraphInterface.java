package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;

import java.util.Set;

/** <p>
 * Interface methods that must be implemented in order to query / lookup a general graph.
 * Nodes and edges can be looked up by their keys.
 * </p>
 * 
 * @see NodeInterface
 * @see NodeIterator
 * @see EdgeInterface
 * @see EdgeIterator
 */
public interface GraphInterface extends Element {

    /** Returns <code>true</code> if this graph was found to be acyclic by
      * {@link #testIsCyclic() testIsCyclic}.
      */
    public boolean isAcyclic ();


    /** Returns <code>true</code> if this graph was found to be connected by
      * {@link #testIsConnected() testIsConnected}.
      */
    public boolean isConnected ();


    /** Returns <code>true</code> if this graph was found to be cyclic by
      * {@link #testIsCyclic() testIsCyclic}.
      */
    public boolean isCyclic ();


    /**
     * AbstractGraph picks its algorithms by this flag and casts this graph to
     * DirectedGraphInterface when it is true, or to UndirectedGraphInterface otherwise.
     * Implementations must match it.
     */
    public boolean isDirected ();


    /**
     * Returns the edge with the given key.
     * 
     * @param key The edge's key to be searched for.
     * @return If an edge with the given key exists, then this edge is returned; otherwise, <code>null</code> is returned.
     */
    public EdgeInterface getEdge (Object key);


    /**
     * Returns the node with the given key.
     * 
     * @param key The node's key to be searched for.
     * @return If a node with the given key exists, then this node is returned; otherwise, <code>null</code> is returned.
     */
    public NodeInterface getNode (Object key);


    /**
     * True only when this graph is known to be not connected. False may also mean that no test has
     * decided it.
     */
    public boolean isNotConnected ();


    /**
     * AbstractGraph follows edge direction in directed graphs and treats a node as reachable from
     * itself.
     */
    public boolean isReachable (NodeInterface fromNode , NodeInterface toNode);


    /**
     * Provides a breadth-first search for the graph.
     * A worklist is initialized with the start node; then each element of the worklist
     * is processed, adding the nodes directly connected to it, until the worklist is empty.
     * 
     * @param startNode The start node for the search.
     * @param edgeTypes The edge types to be followed.
     * @return A {@link NodeIterator NodeIterator} over the nodes in breadth-first order.
     */
    public NodeIterator bfs (NodeInterface startNode , Set edgeTypes);


    /**
     * Checks if a certain edge is member of this graph.
     * 
     * @return <list>
     *  <item> <code>true</code> if this graph contains
     *         <code>edge</code> as member, or
     *  <item> <code>false</code> otherwise.
     *  </list>
     */
    public boolean containsEdge (EdgeInterface edge);


    /**
     * Checks if a certain node is a member of this graph.
     * 
     * @return <list>
     *  <item> <code>true</code> if this graph contains
     *         <code>node</code> as member, or
     *  <item> <code>false</code> otherwise.
     *  </list>
     */
    public boolean containsNode (NodeInterface node);


    /**
     * Provides a depth-first search for the graph.
     * 
     * The depth-first search (DFS) recursively follows the first child
     * of each newly discovered node until the node does not have any more children.
     * In that case it backtracks and discovers the next child of a node's parents.
     * 
     * @param startNode The start node for the search.
     * @param edgeTypes The edge types to be followed.
     * @return A {@link NodeIterator NodeIterator} over the nodes in depth-first order.
     */
    public NodeIterator dfs (NodeInterface startNode , Set edgeTypes);


    /**
     * Returns the number of edges in this graph.
     * 
     * @return The number of edges in this graph.
     */
    public int edgeCount ();


    /**
     * Returns an {@link EdgeIterator EdgeIterator} over all edges of this graph.
     * 
     * @return An {@link EdgeIterator EdgeIterator}over all edges of this graph.
     */
    public EdgeIterator edges ();


    /**
     * Returns the number of nodes in this graph.
     * 
     * @return The number of nodes in this graph.
     */
    public int nodeCount ();
    
    /**
     * Returns a {@link NodeIterator NodeIterator} over all nodes of this graph.
     * 
     * @return A {@link NodeIterator NodeIterator} over all nodes of this graph.
     */
    public NodeIterator nodes ();


    /**
     * Stores its result in the flags read by isConnected and isNotConnected. A directed graph
     * counts as connected when some node reaches all nodes.
     */
    public void testIsConnected ();


    /**
     * Sets both isCyclic and isAcyclic. Until this runs, both return false.
     */
    public void testIsCyclic ();

}
