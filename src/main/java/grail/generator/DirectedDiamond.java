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
    DirectedNodeInterface left = null;
    DirectedNodeInterface right = null;
    DirectedNodeInterface bottom = null;

    DirectedNodeInterface last = graph.createNode("root");
    last.setProperty(GraphProperties.LABEL, "root");
    graph.addNode(last);
    root = last;
    // Diamonds chain through bottom: t of one step is the source of the next, so depth d gives 3d+1
    // nodes and 4d edges.
    for (int k = 0; k < depth; k++) {
      left = graph.createNode("node l " + k);
      left.setProperty(GraphProperties.LABEL, "l " + k);
      right = graph.createNode("node r " + k);
      right.setProperty(GraphProperties.LABEL, "r " + k);
      bottom = graph.createNode("node t " + k);
      bottom.setProperty(GraphProperties.LABEL, "t " + k);
      graph.addNode(left);
      graph.addNode(right);
      graph.addNode(bottom);
      graph.addEdge(last, left);
      graph.addEdge(last, right);
      graph.addEdge(left, bottom);
      graph.addEdge(right, bottom);
      last = bottom;
    }
    // The generator's own field is a wrapper view, so the underlying graph is what is returned.
    return graph.getGraph();
  }

}
