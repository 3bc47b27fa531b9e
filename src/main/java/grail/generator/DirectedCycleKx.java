/*
 * Builds cycleSize directed cliques of x nodes each and links them in a ring. For each clique j,
 * its nodes are created first, then every ordered pair of them is joined in both directions; a
 * final loop adds edge j from node j to node (j+1) mod cycleSize. Node 0 of each clique is named
 * plain node j, which is the name the ring loop looks up, so x must be at least 1 for the ring to
 * find its ends.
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
 * 
 * a cycle of K-x's.
 */
public class DirectedCycleKx implements GraphGenerator {
    DirectedGraphInterface graph = null;

    int cycleSize = 10;

    int x;

    public DirectedCycleKx(int cycleSize, int x) {
        this.cycleSize = cycleSize;
        this.x = x;
    }

    public void setSizes(int cycleSize, int x) {
        this.cycleSize = cycleSize;
        this.x = x;
    }

    public GraphInterface generateNewGraph() {
      graph = new SetBasedDirectedGraph();
      graph.setProperty(GraphProperties.LABEL, "Cycle of " + cycleSize
          + "K-" + x);
      DirectedNodeInterface node = null;
      String nodeName = null;
      DirectedNodeInterface from = null;
      DirectedNodeInterface to = null;

      for (int j = 0; j < cycleSize; j++) {
        for (int ii = 0; ii < x; ii++) {
          nodeName = (ii == 0 ? ("node "+j) : ("node " + j + "-" + ii));
          node = graph.createNode(nodeName);
          // Labels read j-ii, e.g. 2-0 for the first node of clique 2; edge labels join two such
          // labels with a dash.
          node.setProperty(GraphProperties.LABEL, "" + j + "-" + ii);
          graph.addNode(node);
        }

        for (int ii = 0; ii < x; ii++) {
          nodeName = (ii == 0 ? ("node "+j) : ("node " + j + "-" + ii));
          from = (DirectedNodeInterface) graph.getNode(nodeName);
          // For each ii and i, including ii equal to i, both the ii-to-i and i-to-ii edges are
          // created, so every pair is reached once from each side of this double loop.
          for (int i = 0; i < x; i++) {
            nodeName = (i == 0 ? ("node "+j) : ("node " + j + "-" + i));
            to = (DirectedNodeInterface) graph.getNode(nodeName);
            // Edge names carry j, ii and i, so each ordered pair of each clique has its own name.
            DirectedEdgeInterface edge = graph.createEdge("edge " + j + "-" + ii + "-"
                + i, from, to);
            edge.setProperty(GraphProperties.LABEL,
                from.getProperty(GraphProperties.LABEL) + "-"
                    + to.getProperty(GraphProperties.LABEL));
            graph.addEdge(edge);
            edge = graph.createEdge("edge " + j + "-" + i + "-" + ii, to, from);
            edge.setProperty(GraphProperties.LABEL, to
                .getProperty(GraphProperties.LABEL)
                + "-" + from.getProperty(GraphProperties.LABEL));
            graph.addEdge(edge);
          }
        }
      }

      for (int ii = 0; ii < cycleSize; ii++) {
        from = (DirectedNodeInterface) graph.getNode("node " + ii);
        to = (DirectedNodeInterface) graph.getNode("node "
            + ((ii + 1) % cycleSize));
        // Ring edges are named edge j, distinct from the clique names edge j-ii-i, and carry a
        // fixed TYPE value.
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
