/*
 * Builds a directed graph of size isolated nodes, node 0 to node size-1, each labelled with its
 * own name and with no edges.
 */
package grail.generator;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

/**
 * DirectedUnconnected generator; for example, unconnected of size 3 : 
 * 1    2    3
 */
public class DirectedUnconnected implements GraphGenerator {
    DirectedGraphInterface graph = null;

    int size = 10;

    public DirectedUnconnected(int size) {
        this.size = size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public GraphInterface generateNewGraph() {
      graph = new SetBasedDirectedGraph();
      graph.setProperty(GraphProperties.LABEL, "Unconnected of size " + size);
      DirectedNodeInterface node = null;
      // A size of 0 or less skips the loop and returns an empty graph that still carries its
      // label.
      for (int ii = 0; ii < size; ii++) {
        node = graph.createNode("node " + ii);
        node.setProperty(GraphProperties.LABEL, "node " + ii);
        graph.addNode(node);
      }
      
      return graph;
    }

}
