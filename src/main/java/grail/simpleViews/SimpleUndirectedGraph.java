package grail.simpleViews;

import grail.interfaces.GraphInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedUndirectedGraph;

import java.rmi.dgc.VMID;

/**
 * SimpleUndirectedGraph implements GraphView and provides a simpler view to an
 * undirected graph by preventing creation of duplicate edges or paralell edges.
 *
 * After creating an SimpleUndirectedGraph edges have to be created using the
 * addEdge(UndirectedNodeInterface,UndirectedNodeInterface) function to allow only one edge between
 * two nodes.
 *
 * To add parallel edges you need to access the graph directly (GraphInterface or UndirectedGraphInterface)
 * using the getGraph() function.
 */
public class SimpleUndirectedGraph implements GraphView {
  /**
   * The underlying undirected graph this simple view is applied to.
   * The user can add (and delete) nodes directly to the graph eventhough a simple
   * view is applied to the graph because nodes cannot be duplicated.
   */

  protected UndirectedGraphInterface graph = null;

  /**
   * Creates a new empty graph
   */
  public SimpleUndirectedGraph() {
    // With no graph given, a new SetBasedUndirectedGraph backs the view.
    graph = new SetBasedUndirectedGraph();
  }

  /**
   * Takes a graph provided as parameter and allows the creation of only one
   * edge between two nodes.
   */
  public SimpleUndirectedGraph(final UndirectedGraphInterface graph) {
    // The given graph is held by reference. Existing parallel edges remain, and direct changes to
    // it show through this view.
    this.graph = graph;
  }

  /**
   * Returns the underlying graph which is represented in a simpler view.
   */
  public GraphInterface getGraph() {
    return graph;
  }

  /**
   * Creates a node without adding it to the graph. The VMID is being used as
   * ID for that node.
   */
  public UndirectedNodeInterface createNode() {
    // A new VMID per call keeps ids of nodes created here distinct.
    return graph.createNode(new VMID());
  }

  /**
   * Creates a node with ID equal to id without adding it to the graph
   */
  public UndirectedNodeInterface createNode(final Object id) {
    return graph.createNode(id);
  }

  /**
   * Enables the user to add nodes to the underlying graph directly.
   * Edges also need be added directly using the getGraph() function.
   */
  public void addNode(final UndirectedNodeInterface node) {
    graph.addNode(node);
  }

  /**
   * Enables the user to remove nodes off the underlying graph directly.
   * Edges also need be removed directly using the getGraph() function.
   */
  public void removeNode(final UndirectedNodeInterface node) {
    graph.removeNode(node);
  }

  /**
   * Creates, if not existing, an edge between firstNode and secondNode in the
   * underlying graph.
   */
  public void addEdge(final UndirectedNodeInterface firstNode, final UndirectedNodeInterface secondNode) {
    // The duplicate check passes the nodes in the given order. Whether (b, a) counts as the same
    // edge as (a, b) is decided by graph.containsEdge. A null node makes this a no-op.
    if (firstNode!=null && secondNode!=null && !containsEdge(firstNode,secondNode)) {
      graph.addEdge(graph.createEdge(new VMID(), firstNode, secondNode));
    }
  }

  /**
   * Removes all edge(s) between firstNode and secondNode.
   */
  public void removeEdge(final UndirectedNodeInterface firstNode,final UndirectedNodeInterface secondNode) {
    // Removes every edge between the pair, including parallel ones added through getGraph().
    graph.removeAllEdges(firstNode, secondNode);
  }

  /**
   * Returns true if an edge is found between firstNode and secondNode
   */
  public boolean containsEdge(final UndirectedNodeInterface firstNode, final UndirectedNodeInterface secondNode) {
    return graph.containsEdge(firstNode, secondNode);
  }

  /**
   * For the selected Node returns the degree, i.e. number of
   * edges connected to it.
   */
  public int degree(final UndirectedNodeInterface node) {
    // Delegated as is, so edges added directly through getGraph() are counted by the underlying
    // graph and not filtered here.
    return graph.degree(node);
  }

  /**
   * Returns a NodeIterator over the neighbors of the selected Node
   */
  public NodeIterator neighbors(final UndirectedNodeInterface node) {
    return graph.neighbors(node);
  }

  /**
   * Delegate the setting of Properties for this graph to the underlying data structure.
   */
  public void setProperty(final GraphProperties key,final Object value) {
    graph.setProperty(key, value);
  }

  /**
   * Retreive the value of a key added by setProperty
   */
  public Object getProperty(final GraphProperties passKey) {
    return graph.getProperty(passKey);
  }
}
