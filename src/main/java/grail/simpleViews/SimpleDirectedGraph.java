package grail.simpleViews;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

import java.rmi.dgc.VMID;

/**
 * SimpleDirectedGraph implements GraphView and provides a simpler view to a
 * directed graph by preventing creation of duplicate edges.
 *
 * After creating a SimpleDirectedGraph edges have to be created using the
 * addEdge(DirectedNodeInterface,DirectedNodeInterface) function to allow only one edge from
 * DirectedNodeInterface to DirectedNodeInterface.
 *
 * To add parallel edges from a node to another you need to access the graph directly
 * (GraphInterface or DirectedGraphInterface) using the getGraph() function.
 */
public class SimpleDirectedGraph implements GraphView {
  /**
   * The underlying directed graph this simple view is applied to.
   * The user can add (and delete) nodes directly to the graph eventhough a simple
   * view is applied to the graph because nodes cannot be duplicated.
   */
  protected DirectedGraphInterface graph = null;

  /**
   * Creates a new empty graph
   */
  public SimpleDirectedGraph() {
    // With no graph given, a new SetBasedDirectedGraph backs the view.
    graph = new SetBasedDirectedGraph();
  }

  /**
   * Takes a graph provided as parameter and allows the creation of only one
   * edge for a pair of nodes.
   */
  public SimpleDirectedGraph(final DirectedGraphInterface graph) {
    // The given graph is held by reference. Any parallel edges it already has stay, and later
    // changes made directly on it show through this view.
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
  public DirectedNodeInterface createNode() {
    // Each call builds a new VMID, so no two nodes created this way share an id.
    return graph.createNode(new VMID());
  }

  /**
   * Creates a node without adding it to the graph
   */
  public DirectedNodeInterface createNode(final Object id) {
    return graph.createNode(id);
  }

  /**
   * Enables the user to add nodes to the underlying graph directly.
   * Edges also need be creates directly using the getGraph() function.
   */
  public void addNode(final DirectedNodeInterface node) {
    graph.addNode(node);
  }

  /**
   * Enables the user to remove nodes off the underlying graph directly.
   * Edges also need be removed directly using the getGraph() function.
   */
  public void removeNode(final DirectedNodeInterface node) {
    graph.removeNode(node);
  }

  /**
   * Creates, if not existing, an edge from sourceNode to targetNode in the underlying
   * graph.
   */
  public void addEdge(final DirectedNodeInterface sourceNode, final DirectedNodeInterface targetNode) {
    // The null checks come first, so containsEdge is never asked about a null end; a null node
    // makes this a silent no-op. Only one edge per ordered pair: an edge from B to A does not
    // block one from A to B. Each new edge gets a fresh VMID as its id.
    if (sourceNode!=null && targetNode!=null && !containsEdge(sourceNode, targetNode))
      graph.addEdge(graph.createEdge(new VMID(), sourceNode, targetNode));
  }

  /**
   * Removes the edge(s) from sourceNode to targetNode.
   */
  public void removeEdge(final DirectedNodeInterface sourceNode, final DirectedNodeInterface targetNode) {
    // removeAllEdges rather than a single removal, so parallel edges added through getGraph() go
    // too. The reverse direction is left alone.
    graph.removeAllEdges(sourceNode, targetNode);
  }

  /**
   * Returns true if the nodes form an edge from sourceNode to targetNode in that order!
   */
  public boolean containsEdge(final DirectedNodeInterface sourceNode, final DirectedNodeInterface targetNode) {
    // Order matters: (a, b) and (b, a) are separate questions for a directed graph.
    return graph.containsEdge(sourceNode, targetNode);
  }

  /**
   * Returns the #incoming edges for Node
   */
  public int inDegree(final DirectedNodeInterface node) {
    return graph.inDegree(node);
  }

  /**
   * Returns the #outgoing edges for Node
   */
  public int outDegree(final DirectedNodeInterface node) {
    return graph.outDegree(node);
  }

  /**
   * Returns a NodeIterator that iterates through the predecessors of the node.
   */
  public NodeIterator getPredecessors(final DirectedNodeInterface node) {
    return graph.getPredecessors(node);
  }

  /**
   * Returns a NodeIterator that iterates through the successors of the node.
   */
  public NodeIterator getSuccessors(final DirectedNodeInterface node) {
    return graph.getSuccessors(node);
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
