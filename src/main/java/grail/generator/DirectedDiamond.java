package grail.generator;

import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.simpleViews.SimpleDirectedGraph;

/**
 * DirectedDiamond generator; a chain of depth diamonds, each made of
 * last --> l, last --> r, l --> t, r --> t, where t starts the next one.
 */
public class DirectedDiamond implements GraphGenerator {
  SimpleDirectedGraph graph = null;

  DirectedNodeInterface root = null;

  int depth = 10;

  public DirectedNodeInterface getRoot() {
    return root;
  }

  public DirectedDiamond(int depth) {
    this.depth = depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public GraphInterface generateNewGraph() {
    graph = new SimpleDirectedGraph();
    graph.setProperty(GraphProperties.LABEL, "Diamont of depth " + depth);
    DirectedNodeInterface n2 = null;
    DirectedNodeInterface n3 = null;
    DirectedNodeInterface n4 = null;

    DirectedNodeInterface last = graph.createNode("root");
    last.setProperty(GraphProperties.LABEL, "root");
    graph.addNode(last);
    root = last;
    // Diamonds chain through n4: t of one step is the source of the next, so depth d gives 3d+1
    // nodes and 4d edges.
    for (int k = 0; k < depth; k++) {
      n2 = graph.createNode("node l " + k);
      n2.setProperty(GraphProperties.LABEL, "l " + k);
      n3 = graph.createNode("node r " + k);
      n3.setProperty(GraphProperties.LABEL, "r " + k);
      n4 = graph.createNode("node t " + k);
      n4.setProperty(GraphProperties.LABEL, "t " + k);
      graph.addNode(n2);
      graph.addNode(n3);
      graph.addNode(n4);
      graph.addEdge(last, n2);
      graph.addEdge(last, n3);
      graph.addEdge(n2, n4);
      graph.addEdge(n3, n4);
      last = n4;
    }
    // The generator's own field is a wrapper view, so the underlying graph is what is returned.
    return graph.getGraph();
  }

}
