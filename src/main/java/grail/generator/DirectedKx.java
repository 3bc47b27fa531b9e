/*
 * Builds a complete directed graph on size nodes, node 0 to node size-1, each labelled by its
 * index. All nodes are added first, then every ordered pair (ii, i) is visited and joined by an
 * edge each way.
 */
package grail.generator;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

/**
 * 
 * a complete directed graph Kx.
 */
public class DirectedKx implements GraphGenerator {
  DirectedGraphInterface graph = null;
  
  int size = 10;
  
  boolean isDirected = true;
  
  public DirectedKx(int size) {
    this.size = size;
  }
  
  public void setSize(int size) {
    this.size = size;
  }
  
  public void setIsDirected(boolean isDirected) {
    this.isDirected = isDirected;
  }
  
  public GraphInterface generateNewGraph() {
    graph = new SetBasedDirectedGraph();
    graph.setProperty(GraphProperties.LABEL, "Directed K-" + size);
    DirectedNodeInterface node = null;
    for (int ii = 0; ii < size; ii++) {
      node = graph.createNode("node " + ii);
      node.setProperty(GraphProperties.LABEL, "" + ii);
      graph.addNode(node);
    }
    
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    // Each visit makes both edge ii-i and edge i-ii; with size 2 the pair (0,1) and later (1,0)
    // each produce edge 0-1 and edge 1-0, and ii equal to i makes self-loops.
    for (int ii = 0; ii < size; ii++) {
      from = (DirectedNodeInterface)graph.getNode("node " + ii);
      for (int i = 0; i < size; i++) {
        to = (DirectedNodeInterface)graph.getNode("node " + i);
        DirectedEdgeInterface edge = graph.createEdge("edge " + ii + "-" + i,
            from, to);
        // Edge labels join the node labels, e.g. 3-5 for node 3 to node 5.
        edge.setProperty(GraphProperties.LABEL, from.getProperty(GraphProperties.LABEL)+
            "-" + to.getProperty(GraphProperties.LABEL));
        graph.addEdge(edge);
        
        edge = graph.createEdge("edge " + i + "-" + ii,
                to, from);
            edge.setProperty(GraphProperties.LABEL, to.getProperty(GraphProperties.LABEL)+
                "-" + from.getProperty(GraphProperties.LABEL));
        graph.addEdge(edge);
      }
      
    }
    return graph;
  }
}
