/*
 * Builds a directed ring of size nodes, node 0 to node size-1, each with one edge to the next and
 * the last wrapping back to node 0. All nodes are added first, then the edge loop fetches both
 * ends by name, so the names in the two loops must match.
 */
package grail.generator;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;

/**
 * DirectedCycle generator; for example, cycle of 3: 
 * 1 --> 2 --> 3 --> 1
 */
public class DirectedCycle implements GraphGenerator {
    DirectedGraphInterface graph = null;

    int size = 10;

    public DirectedCycle(int size) {
        this.size = size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public GraphInterface generateNewGraph() {
      graph = new SetBasedDirectedGraph();
      graph.setProperty(GraphProperties.LABEL, "Cycle of " + size);
      DirectedNodeInterface node = null;
      for (int ii = 0; ii < size; ii++) {
        node = graph.createNode("node " + ii);
        node.setProperty(GraphProperties.LABEL, "node " + ii);
        graph.addNode(node);
      }
      
      DirectedNodeInterface from = null;
      DirectedNodeInterface to = null;
      // Size 0 makes no nodes and no edges; size 1 gives a single self-loop on node 0.
      for (int ii = 0; ii < size; ii++) {
        from = (DirectedNodeInterface)graph.getNode("node " + ii);
        // The modulo closes the ring: with size 3, ii = 2 points to node 0.
        to = (DirectedNodeInterface)graph.getNode("node " + ((ii + 1) % size));
        DirectedEdgeInterface edge = graph.createEdge("edge " + ii, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge " + ii);
        edge.setProperty(GraphProperties.TYPE, 
          new TypeValues("A EDGE TYPE", 
            33554432));
        graph.addEdge(edge);
      }
      
      return graph;
    }

}
