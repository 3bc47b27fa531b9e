package grail.interfaces;

import grail.properties.Element;

/** 
 * <p>
 * Provides the methods for connections (edges) between nodes in a graph.
 * </p>
 * 
 */
public interface EdgeInterface extends Element {

    /**
     * Key used to distinguish edges in a graph.
     */
    public Object getKey ();


    /** Returns the node at the other end of this edge.
      * Given an edge connecting nodes <em>v1</em> and <em>v2</em>,
      * <code>getOtherNode(v1)</code> returns <em>v2</em> and vice-versa.
      * @param interestNode The node for which the "other node" has to be found.
      * @return <list>
      *         <item> in case <code>interestNode</code> is connected to this edge it returns the other attached node, or
      *         <item> <code>null</code> otherwise.
      *         </list>
      */
    public NodeInterface getOtherNode (NodeInterface interestNode);


    /**
     * Returns the owner graph of this edge.
     * 
     * @return The owner graph of this edge.
     * @see GraphInterface
     */
    public GraphInterface getOwner ();


    /**
     * Checks whether this edge is connected to the given node.
     * 
     * @param node to be checked for connection.
     * @return <list>
     *  <item> <code>true</code> if <code>node</code> is connected to this
     *         edge, or
     *  <item> <code>false</code> otherwise.
     *  </list>
     * @see #getOtherNode(NodeInterface)
     */
    public boolean containsNode (NodeInterface node);


    /**
     * Checks whether this edge is directed.
     */
    public boolean isDirected ();
}
