package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/** <p>This interface provides the functionality of an undirected graph, i.e. a graph whose
  * edges join two nodes without a direction.</p>
  *
  * @see GraphInterface
  * @see UndirectedNodeInterface
  * @see UndirectedEdgeInterface
  */

public interface UndirectedGraphInterface extends GraphInterface {

    /**
     * Adds an edge to the graph.
     * @param edge Edge to be added.
     */
    public void addEdge (UndirectedEdgeInterface edge);


    /**
     * Adds a node to the graph; a node whose key is already present is ignored.
     * @param node Node to be added.
     */
    public void addNode (UndirectedNodeInterface node);


    /**
     * Checks whether an edge joins the two nodes.
     * @param firstNode One end.
     * @param secondNode The other end.
     * @return <code>true</code> <em>iff</em> an edge joins the two nodes.
     */
    public boolean containsEdge (UndirectedNodeInterface firstNode, UndirectedNodeInterface secondNode);


    /**
     * Creates an edge between the two nodes; it is not added to the graph.
     * @param key The key of the new edge.
     * @param firstNode One end.
     * @param secondNode The other end.
     * @return The new edge.
     */
    public UndirectedEdgeInterface createEdge (Object key, UndirectedNodeInterface firstNode, UndirectedNodeInterface secondNode);


    /**
     * Creates a node; it is not added to the graph.
     * @param key The key of the new node.
     * @return The new node.
     */
    public UndirectedNodeInterface createNode (Object key);


    /**
     * Returns the number of edges incident to the node.
     * @param node The node.
     * @return The number of edges incident to the node.
     */
    public int degree (UndirectedNodeInterface node);


    /**
     * Returns the edges incident to the node, each once.
     * @param node The node.
     * @return An {@link EdgeIterator EdgeIterator} over the incident edges.
     */
    public EdgeIterator edges (UndirectedNodeInterface node);


    /**
     * Returns all edges joining the two nodes.
     * @param firstNode One end.
     * @param secondNode The other end.
     * @return An {@link EdgeIterator EdgeIterator} over the edges joining the two nodes.
     */
    public EdgeIterator getAllEdges (UndirectedNodeInterface firstNode, UndirectedNodeInterface secondNode);


    /**
     * Returns the distinct nodes joined to the node by an edge.
     * @param node The node.
     * @return A {@link NodeIterator NodeIterator} over the neighbours.
     */
    public NodeIterator neighbors (UndirectedNodeInterface node);


    /**
     * Removes all edges joining the two nodes.
     * @param firstNode One end.
     * @param secondNode The other end.
     */
    public void removeAllEdges (UndirectedNodeInterface firstNode, UndirectedNodeInterface secondNode);


    /**
     * Removes an edge from the graph.
     * @param edge Edge to be removed.
     */
    public void removeEdge (UndirectedEdgeInterface edge);


    /**
     * Removes a node and its incident edges from the graph.
     * @param node Node to be removed.
     */
    public void removeNode (UndirectedNodeInterface node);

}
