/*
 * Tests a view that merges nodes and edges of a directed graph. Each test builds a
 * SetBasedDirectedGraph as the base and wraps it with new AggregatedDirectedGraph. It then maps
 * base elements to view elements with getAggregateForNode and getAggregateForEdge, and checks
 * counts, adjacency, degrees and ownership on both graphs. graphConstruction supplies a shared
 * five-node, twelve-edge fixture with deliberate parallel edges, so view counts can be told apart
 * from distinct-neighbour counts. In changeGraph each removal is applied to the base first and
 * then, with the view element looked up beforehand, to the view. suite() wires each test method to
 * an anonymous TestCase whose runTest calls that method directly.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.AggregatedDirectedGraph;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Holds JUnit 3 tests; the static TestCase fields and the suite built in suite() decide which
 * methods run, not a test-name prefix.
 */
public class TestAggregatedDirectedGraph extends TestCase {

  /**
   * Node types for use in the tests.
   */
  public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", 1 << 26);

  /** Edge type for use in tests. */
  public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 1 << 25);

  /**
   * A graph type for use in the tests.
   */
  public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 1 << 24);

  /**
   * The test.
   */
  static TestCase createGraph = new TestAggregatedDirectedGraph("createGraph") {
    // The override is required: the name given to the constructor is the class name plus " _" plus
    // the method name, so JUnit's default runTest could not find a matching method by reflection.
    public void runTest() {
      createGraph();
    }
  };

  /**
   * The test.
   */
  static TestCase createAnotherGraph = new TestAggregatedDirectedGraph("createAnotherGraph") {
    public void runTest() {
      createAnotherGraph();
    }
  };

  /**
   * The test.
   */
  static TestCase queries = new TestAggregatedDirectedGraph("queries") {
    public void runTest() {
      queries();
    }
  };

  /**
   * The test.
   */
  static TestCase changeGraph = new TestAggregatedDirectedGraph("changeGraph") {
    public void runTest() {
      changeGraph();
    }
  };

  /**
   * The test.
   */
  static TestCase removeGraph = new TestAggregatedDirectedGraph("removeGraph") {
    public void runTest() {
      removeGraph();
    }
  };

  /**
   * Creates a new test.
   */
  public TestAggregatedDirectedGraph() {
    // Gives the unnamed instance the class name followed by " _", the same prefix the named
    // constructor puts before the method name.
    super(TestAggregatedDirectedGraph.class.getName() + " _");
  }

  /**
   * Creates a new test with specified name.
   *
   * @param name the name.
   */
  public TestAggregatedDirectedGraph(final String name) {
    // Test names look like "test.grailtest.TestAggregatedDirectedGraph _queries", which keeps them
    // unique in reports but unusable for reflective lookup.
    super(TestAggregatedDirectedGraph.class.getName() + " _" + name);
  }

  /**
   * Construct a DirectedGraphInterface for use in the test.
   *
   * <p>The DirectedGraphInterface being constructed has the nodes "node 0"
   * to "node 4" and the following edges (from -&gt; to):
   * <pre>
   *    edge 1:  0 -> 1      edge 7:  1 -> 4
   *    edge 2:  2 -> 0      edge 8:  4 -> 2
   *    edge 3:  0 -> 2      edge 9:  0 -> 1
   *    edge 4:  1 -> 2      edge 10: 3 -> 1
   *    edge 5:  1 -> 3      edge 11: 3 -> 1
   *    edge 6:  3 -> 1      edge 12: 4 -> 2
   *</pre>
   * labels are the edge names, nodes are the numbers prepended with "node".
   *
   * @return DirectedGraphInterface as specified above
   */
  public static DirectedGraphInterface graphConstruction() {
    // Every call builds a fresh base graph, so tests that remove elements never disturb one
    // another.
    DirectedGraphInterface dg = new SetBasedDirectedGraph();
    for (int i = 0; i < 5; i++) {
      // The node key and its LABEL are the same string, so queries can compare a view node's label
      // against the base key it came from.
      DirectedNodeInterface node = dg.createNode("node " + i);
      node.setProperty(GraphProperties.LABEL, "node " + i);
      // createNode only builds the node; it appears in the graph once addNode is called.
      dg.addNode(node);
    }
    // getNode returns a more general node type, so each lookup is cast to the directed interface.
    DirectedNodeInterface from = (DirectedNodeInterface) dg.getNode("node 0");
    DirectedNodeInterface to = (DirectedNodeInterface) dg.getNode("node 1");
    // Edges share one TYPE value, which keeps type out of any difference between edges; only their
    // keys, labels and endpoints differ.
    DirectedEdgeInterface edge = dg.createEdge("edge 1", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 1");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 2");
    to = (DirectedNodeInterface) dg.getNode("node 0");
    edge = dg.createEdge("edge 2", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 2");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 3", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 3");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 4", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 4");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 3");
    edge = dg.createEdge("edge 5", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 5");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 6", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 6");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 4");
    edge = dg.createEdge("edge 7", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 7");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 8", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 8");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    // Edge 9 repeats the 0 -> 1 pair of edge 1, giving node 0 a parallel pair that the degree
    // checks count twice.
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 9", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 9");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    // Edges 6, 10 and 11 all run 3 -> 1, so node 1 gets five incoming edges from only two distinct
    // sources, 0 and 3.
    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 10", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 10");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 11", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 11");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    // Edge 12 repeats 4 -> 2 from edge 8; node 2 then has in-degree 4 from edges 3, 4, 8 and 12.
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 12", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 12");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);
    return dg;
  }

  /**
   * Check if the DirectedGraphInterface is built properly.
   */
  public void createGraph() {
    DirectedGraphInterface dg = new SetBasedDirectedGraph();
    DirectedGraphInterface adg = null;
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;
    
    // test whether the aggregate counts nodes correctly; nodes with the
    // same key end up as a single node
    for (int i = 0; i < 100; i++) {
      // Every pass uses the key "node 0" with a different label; the assertion below expects only
      // one node to remain, so a repeated key does not add a node.
      node = dg.createNode("node " + 0);
      node.setProperty(GraphProperties.LABEL, "node " + i);
      dg.addNode(node);
    }
    adg = new AggregatedDirectedGraph(dg);
    // The base graph and the view built from it must agree, one node each.
    Assert.assertEquals(1, dg.nodeCount());
    Assert.assertEquals(1, adg.nodeCount());
    for (int i = 0; i < 100; i++) {
      // Keys "node 0" to "node 99"; "node 0" already exists, so the total rises to 100 rather than
      // 101.
      node = dg.createNode("node " + i);
      node.setProperty(GraphProperties.LABEL, "node " + i);
      dg.addNode(node);
    }
    // A new view is built because the count is checked against the current state of the base
    // graph; the earlier view is not reused.
    adg = new AggregatedDirectedGraph(dg);
    Assert.assertEquals(100, adg.nodeCount());
    
    // test whether the aggregate counts edges correctly
    for (int i = 0; i < 100; i++) {
      from = (DirectedNodeInterface) dg.getNode("node " + i);
      Assert.assertTrue(!from.equals(null));
      // The modulo closes a ring: for i = 99 the target is (99 + 1) % 100 = 0, so node 99 links
      // back to node 0.
      to = (DirectedNodeInterface) dg.getNode("node " + ((i + 1) % 100));
      Assert.assertTrue(!to.equals(null));
      
      // Three edges per node pair use keys i, 200 + i and 400 + i; for i in 0..99 these ranges
      // never overlap, so all 300 keys are distinct.
      edge = dg.createEdge("edge " + i, from, to);
      edge.setProperty(GraphProperties.LABEL, "edge " + i);
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
      
      edge = dg.createEdge("edge " + (200 + i), from, to);
      edge.setProperty(GraphProperties.LABEL, "edge " + (200 + i));
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
      
      edge = dg.createEdge("edge " + (400 + i), from, to);
      edge.setProperty(GraphProperties.LABEL, "edge " + (400 + i));
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
    }
    adg = new AggregatedDirectedGraph(dg);
    // 100 pairs times 3 parallel edges gives 300, so building the view keeps parallel edges
    // separate instead of merging them.
    Assert.assertEquals(300, adg.edgeCount());
  }

  // test whether aggregate is always changed correctly
  public void changeGraph() {
    // Base edge counts move 12 -> 11 -> 9 -> 5 through the steps below, and the view must follow
    // each step.
    DirectedGraphInterface dg = graphConstruction();
    AggregatedDirectedGraph adg = new AggregatedDirectedGraph(dg);
    
    
    // test edge removal
    DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 8");
    // The view edge is fetched while the base edge still exists, since the view removal below
    // needs the view-side element.
    DirectedEdgeInterface viewEdge = adg.getAggregateForEdge(edge);
    // first remove from the graph and then from the aggregate
    dg.removeEdge(edge);
    adg.removeEdge(viewEdge);
    Assert.assertFalse(dg.containsEdge(edge));
    // One of the twelve fixture edges is gone, leaving 11 on each side.
    Assert.assertEquals(dg.edgeCount(), 11);
    Assert.assertFalse(adg.containsEdge(viewEdge));
    Assert.assertEquals(adg.edgeCount(), 11);
    
    // test node removal
    DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 4");
    // edge 12 and edge 7 should be removed too
    DirectedNodeInterface viewNode = adg.getAggregateForNode(node);
    // Edges touching node 4 are resolved to view edges before the node goes, so their absence can
    // be checked afterwards.
    edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
    viewEdge = adg.getAggregateForEdge(edge);
    DirectedEdgeInterface edge2 = (DirectedEdgeInterface) dg.getEdge("edge 7");
    DirectedEdgeInterface viewEdge2 =
        adg.getAggregateForEdge(edge2);
    // Removing a node also drops its incident edges: edge 7 (1 -> 4) and edge 12 (4 -> 2) leave,
    // edge 8 is already gone, so 11 - 2 = 9.
    dg.removeNode(node);
    adg.removeNode(viewNode);
    Assert.assertEquals(9, dg.edgeCount());
    Assert.assertEquals(9, adg.edgeCount());
    Assert.assertFalse(dg.containsEdge(edge));
    Assert.assertFalse(dg.containsEdge(edge2));
    Assert.assertFalse(adg.containsEdge(viewEdge));
    Assert.assertFalse(adg.containsEdge(viewEdge2));
    Assert.assertFalse(dg.containsNode(node));
    Assert.assertEquals(4, dg.nodeCount());
    Assert.assertFalse(adg.containsNode(viewNode));
    Assert.assertEquals(4, adg.nodeCount());
    
    // test node and edge removal
    node = (DirectedNodeInterface) dg.getNode("node 3");
    // edges 5, 6, 10 and 11 should be removed too
    viewNode = adg.getAggregateForNode(node);
    // Node 3 carries edge 5 in and edges 6, 10 and 11 out; all four view edges are captured first.
    edge = (DirectedEdgeInterface) dg.getEdge("edge 5");
    edge2 = (DirectedEdgeInterface) dg.getEdge("edge 6");
    DirectedEdgeInterface edge3 = (DirectedEdgeInterface) dg.getEdge("edge 10");
    DirectedEdgeInterface edge4 = (DirectedEdgeInterface) dg.getEdge("edge 11");
    viewEdge = adg.getAggregateForEdge(edge);
    viewEdge2 =
                adg.getAggregateForEdge(edge2);
    DirectedEdgeInterface viewEdge3 =
            adg.getAggregateForEdge(edge3);
    DirectedEdgeInterface viewEdge4 =
            adg.getAggregateForEdge(edge4);
    dg.removeNode(node);
    adg.removeNode(viewNode);
    Assert.assertFalse(dg.containsNode(node));
    Assert.assertFalse(dg.containsEdge(edge));
    Assert.assertFalse(dg.containsEdge(edge2));
    Assert.assertFalse(dg.containsEdge(edge3));
    Assert.assertFalse(dg.containsEdge(edge4));
    Assert.assertFalse(adg.containsNode(viewNode));
    Assert.assertFalse(adg.containsEdge(viewEdge));
    Assert.assertFalse(adg.containsEdge(viewEdge2));
    Assert.assertFalse(adg.containsEdge(viewEdge3));
    Assert.assertFalse(adg.containsEdge(viewEdge4));
    // 9 - 4 = 5 edges remain (1, 2, 3, 4 and 9) among nodes 0, 1 and 2.
    Assert.assertEquals(5, dg.edgeCount());
    Assert.assertEquals(3, dg.nodeCount());
    Assert.assertEquals(5, adg.edgeCount());
    Assert.assertEquals(3, adg.nodeCount());
    
    // remove an edge from the graph and then from the aggregate
    edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
    viewEdge = adg.getAggregateForEdge(edge);
    dg.removeEdge(edge);
    adg.removeEdge(viewEdge);
    
    // try to remove a second time
    dg.removeEdge(edge);
    adg.removeEdge(viewEdge);
  }

  /**
   * Edge keys "edge 1" to "edge 3" are reused for all ten node pairs, and the assertions expect 30
   * edges. Reusing a key on different endpoints therefore still adds a separate edge, unlike the
   * repeated node key in createGraph.
   */
  public void createAnotherGraph() {
    DirectedGraphInterface dg = new SetBasedDirectedGraph();
    DirectedGraphInterface adg = null;
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;
    for (int i = 0; i < 10; i++) {
      node = dg.createNode("node " + i);
      dg.addNode(node);
    }
    for (int i = 0; i < 10; i++) {
      from = (DirectedNodeInterface) dg.getNode("node " + i);
      Assert.assertTrue(!from.equals(null));
      // (i + 1) % 10 wraps node 9 back to node 0, so each of the ten nodes gets three outgoing
      // edges.
      to = (DirectedNodeInterface) dg.getNode("node " + ((i + 1) % 10));
      Assert.assertTrue(!to.equals(null));
      edge = dg.createEdge("edge 1", from, to);
      edge.setProperty(GraphProperties.LABEL, "edge 1");
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
      
      edge = dg.createEdge("edge 2", from, to);
      edge.setProperty(GraphProperties.LABEL, "edge 2");
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
      
      edge = dg.createEdge("edge 3", from, to);
      edge.setProperty(GraphProperties.LABEL, "edge 3");
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
    }
    adg = new AggregatedDirectedGraph(dg);
    Assert.assertEquals(30, dg.edgeCount());
    Assert.assertEquals(30, adg.edgeCount());
  }

  // the test method
  public void queries() {
    Set set = new HashSet();
    set.add(aEdgeType);

    // Every check below relies on the fixture layout in graphConstruction, including its parallel
    // edges.
    DirectedGraphInterface dg = graphConstruction();
    AggregatedDirectedGraph adg = new AggregatedDirectedGraph(dg);

    // test retrieval of nodes
    DirectedNodeInterface node = null;
    int i;
    for (i = 0; i < 5; i++) {
      node = (DirectedNodeInterface) dg.getNode("node " + i);
      // Before any merging, each base node has its own view node, and that view node carries the
      // base node's label.
      node = adg.getAggregateForNode(node);
      String prop = (String) node.getProperty(GraphProperties.LABEL);
      Assert.assertEquals(("node " + i), prop);
    }
    Assert.assertEquals(5, adg.nodeCount());

    // test alias retrieval for edges
    // edge 1
    DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
    DirectedEdgeInterface viewEdge = adg.getAggregateForEdge(edge);
    String prop = (String) viewEdge.getProperty(GraphProperties.LABEL);
    Assert.assertEquals("edge 1", prop);
    DirectedNodeInterface from = edge.getFrom();
    DirectedNodeInterface to = edge.getTo();
    DirectedNodeInterface fromViewNode = viewEdge.getFrom();
    DirectedNodeInterface toViewNode = viewEdge.getTo();
    // A view edge's endpoints must be the same view nodes that the base edge's endpoints map to.
    Assert.assertEquals(fromViewNode, adg.getAggregateForNode(from));
    Assert.assertEquals(toViewNode, adg.getAggregateForNode(to));
    // getNodeSetForAggregate lists the base nodes behind a view node; with nothing merged the set
    // holds exactly one node, so taking element 0 is unambiguous.
    Set modelNodes =
            adg.getNodeSetForAggregate(viewEdge.getFrom());
    DirectedNodeInterface aNode = (DirectedNodeInterface)
            modelNodes.toArray()[0];
    String s1 = (String) aNode.getProperty(GraphProperties.LABEL);
    modelNodes =
            adg.getNodeSetForAggregate(viewEdge.getTo());
    aNode = (DirectedNodeInterface)
            modelNodes.toArray()[0];
    String s2 = (String) aNode.getProperty(GraphProperties.LABEL);
    Assert.assertEquals(s1, "node 0");
    Assert.assertEquals(s2, "node 1");

    // edge 9
    edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
    // Edge 9 is parallel to edge 1, yet it keeps its own view edge with its own label.
    viewEdge = adg.getAggregateForEdge(edge);
    prop = (String) viewEdge.getProperty(GraphProperties.LABEL);
    Assert.assertEquals("edge 9", prop);
    from = edge.getFrom();
    to = edge.getTo();
    fromViewNode = viewEdge.getFrom();
    toViewNode = viewEdge.getTo();
    Assert.assertEquals(fromViewNode, adg.getAggregateForNode(from));
    Assert.assertEquals(toViewNode, adg.getAggregateForNode(to));
    modelNodes =
            adg.getNodeSetForAggregate(viewEdge.getFrom());
    aNode = (DirectedNodeInterface) modelNodes.toArray()[0];
    s1 = (String) aNode.getProperty(GraphProperties.LABEL);
    modelNodes =
            adg.getNodeSetForAggregate(viewEdge.getTo());
    aNode = (DirectedNodeInterface) modelNodes.toArray()[0];
    s2 = (String)  aNode.getProperty(GraphProperties.LABEL);
    Assert.assertEquals(s1, "node 0");
    Assert.assertEquals(s2, "node 1");

    // edge 11
    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    viewEdge = adg.getAggregateForEdge(edge);
    prop = (String) viewEdge.getProperty(GraphProperties.LABEL);
    Assert.assertEquals("edge 11", prop);
    from = edge.getFrom();
    to = edge.getTo();
    fromViewNode = viewEdge.getFrom();
    toViewNode = viewEdge.getTo();
    Assert.assertEquals(fromViewNode, adg.getAggregateForNode(from));
    Assert.assertEquals(toViewNode, adg.getAggregateForNode(to));
    modelNodes = adg.getNodeSetForAggregate(viewEdge.getFrom());
    aNode = (DirectedNodeInterface) modelNodes.toArray()[0];
    s1 = (String) aNode.getProperty(GraphProperties.LABEL);
    modelNodes =
            adg.getNodeSetForAggregate(viewEdge.getTo());
    aNode = (DirectedNodeInterface) modelNodes.toArray()[0];
    s2 = (String) aNode.getProperty(GraphProperties.LABEL);
    // The final assertion checks the base edge's source and target keys; the label strings
    // computed just before are replaced here.
    s1 = (String) edge.getSourceKey();
    s2 = (String) edge.getTargetKey();
    Assert.assertEquals(s1, "node 3");
    Assert.assertEquals(s2, "node 1");

    // test getting to the edges via the from and to nodes
    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    viewEdge = adg.getAggregateForEdge(edge);
    Assert.assertTrue(adg.containsEdge(viewEdge));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
    viewEdge = adg.getAggregateForEdge(edge);
    Assert.assertTrue(adg.containsEdge(viewEdge));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
    viewEdge = adg.getAggregateForEdge(edge);
    Assert.assertTrue(adg.containsEdge(viewEdge));
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    fromViewNode = adg.getAggregateForNode(from);
    toViewNode = adg.getAggregateForNode(to);
    // 0 -> 2 exists through edge 3; 0 -> 1 through edges 1 and 9; 3 -> 1 through edges 6, 10 and
    // 11.
    Assert.assertTrue(adg.containsEdge(fromViewNode, toViewNode));
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    fromViewNode = adg.getAggregateForNode(from);
    toViewNode = adg.getAggregateForNode(to);
    Assert.assertTrue(adg.containsEdge(fromViewNode, toViewNode));
    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    fromViewNode = adg.getAggregateForNode(from);
    toViewNode = adg.getAggregateForNode(to);
    Assert.assertTrue(adg.containsEdge(fromViewNode, toViewNode));
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    fromViewNode = adg.getAggregateForNode(from);
    toViewNode = adg.getAggregateForNode(to);
    // Edge 7 runs 1 -> 4, not 4 -> 1, so containsEdge respects direction and reports false here.
    Assert.assertFalse(adg.containsEdge(fromViewNode, toViewNode));
// this is not a member
    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 0");
    fromViewNode = adg.getAggregateForNode(from);
    toViewNode = adg.getAggregateForNode(to);
    // Edge 2 runs 2 -> 0, and no edge runs 1 -> 0, so this direction is absent as well.
    Assert.assertFalse(adg.containsEdge(fromViewNode, toViewNode));
// this is not a member either

    // check for the nodes themselves
    for (i = 0; i < 5; i++) {
      node = (DirectedNodeInterface) dg.getNode("node " + i);
      aNode = adg.getAggregateForNode(node);
      Assert.assertTrue(adg.containsNode(aNode));
    }
    // No base or view node has the key "node 19"; whatever getNode yields for it, the view must
    // not report it as contained.
    node = (DirectedNodeInterface) adg.getNode("node 19");
    Assert.assertFalse(adg.containsNode(node));

    // degree of the nodes
    node = (DirectedNodeInterface) dg.getNode("node 0");
    aNode =
            adg.getAggregateForNode(node);
    // In-degree counts edges, not neighbours: node 0 has only edge 2, node 1 has edges 1, 6, 9, 10
    // and 11, and node 2 has edges 3, 4, 8 and 12.
    Assert.assertEquals(1, adg.inDegree(aNode));
    node = (DirectedNodeInterface) dg.getNode("node 1");
    aNode =
            adg.getAggregateForNode(node);
    Assert.assertEquals(5, adg.inDegree(aNode));
    node = (DirectedNodeInterface) dg.getNode("node 2");
    aNode = adg.getAggregateForNode(node);
    Assert.assertEquals(4, adg.inDegree(aNode));

    // incoming edges
    node = (DirectedNodeInterface) dg.getNode("node 1");
    aNode = adg.getAggregateForNode(node);
    // The iterator must yield the same five incoming edges that inDegree counts, parallel ones
    // included.
    EdgeIterator ei = adg.inEdges(aNode);
    // count them
    i=0;
    while (ei.hasNext()) {
      ei.next();
      i++;
    }
    Assert.assertEquals(5, i);

    // out degrees
    node = (DirectedNodeInterface) dg.getNode("node 0");
    // Node 0 leaves through edges 1, 3 and 9, and node 3 through edges 6, 10 and 11; the view must
    // report 3 for both.
    Assert.assertEquals(3, dg.outDegree(node));
    aNode =
            adg.getAggregateForNode(node);
    Assert.assertEquals(3, adg.outDegree(aNode));
    node = (DirectedNodeInterface) dg.getNode("node 3");
    Assert.assertEquals(3, dg.outDegree(node));
    aNode =
            adg.getAggregateForNode(node);
    Assert.assertEquals(3, adg.outDegree(aNode));

    // out edges
    node = (DirectedNodeInterface) dg.getNode("node 3");
    aNode =
            adg.getAggregateForNode(node);
    // Counting through outEdges must agree with outDegree for node 3, giving 3.
    EdgeIterator ei2 = adg.outEdges(aNode);
    // count them
    i=0;
    while (ei2.hasNext()) {
      ei2.next();
      i++;
    }
    Assert.assertEquals(3, i);

    // predecessors
    node = (DirectedNodeInterface) dg.getNode("node 1");
    aNode =
            adg.getAggregateForNode(node);
    // Predecessors are distinct nodes: the five in-edges of node 1 come from only nodes 0 and 3,
    // so the count is 2.
    NodeIterator ni2 = adg.getPredecessors(aNode);
    // count them
    i=0;
    while (ni2.hasNext()) {
      ni2.next();
      i++;
    }
    Assert.assertEquals(2, i);

    // successors
    node = (DirectedNodeInterface) dg.getNode("node 1");
    aNode =
            adg.getAggregateForNode(node);
    // Node 1 points to nodes 2, 3 and 4 through edges 4, 5 and 7, one edge each, so there are 3
    // successors.
    NodeIterator ni3 = adg.getSuccessors(aNode);
    // count them
    i=0;
    while (ni3.hasNext()) {
      ni3.next();
      i++;
    }
    Assert.assertEquals(3, i);

// owner of views
    node = (DirectedNodeInterface) dg.getNode("node 0");
    aNode =
            adg.getAggregateForNode(node);
    // A view node is owned by the view itself, and getGraph on that view leads back to the base
    // graph.
    DirectedGraphInterface dg2 =
        (DirectedGraphInterface) aNode.getOwner();
    Assert.assertEquals(adg, dg2);
    DirectedGraphInterface dg3 =
        (DirectedGraphInterface)
        ((AggregatedDirectedGraph) dg2).getGraph();
    Assert.assertEquals(dg, dg3);

    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    viewEdge = adg.getAggregateForEdge(edge);
    // View edges report the same owner chain as view nodes.
    dg2 = (DirectedGraphInterface) viewEdge.getOwner();
    Assert.assertEquals(adg, dg2);
    dg3 = (DirectedGraphInterface)
            ((AggregatedDirectedGraph) dg2).getGraph();
    Assert.assertEquals(dg, dg3);
  }

  /**
   * Removes the elements of the graph and verifies that the graph
   * is empty.
   */
  public void removeGraph() {
    // Exercises only the base graph: removing every node must also remove all twelve edges.
    DirectedGraphInterface dg = graphConstruction();
    // The count is captured before the loop because nodeCount drops with each removal; reading it
    // in the loop condition would stop the loop early.
    int nr = dg.nodeCount();
    for (int i = 0; i < nr; i++) {
      DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
      dg.removeNode(node);
    }
    Assert.assertEquals(dg.nodeCount(), 0);
    Assert.assertEquals(dg.edgeCount(), 0);
  }

  /**
   * Merged parallel edges leave one edge in the view, and a self-loop of a merged node stays a
   * self-loop of the node it is merged into.
   */
  public void aggregate() {
    // Builds a small graph with the shared helper; the test later looks up nodes d, e, a, b and f
    // and edges "de" and "ab" in it by key.
    SetBasedDirectedGraph g = TestSmallGraphAlgorithms.graph("de ab bf");
    DirectedNodeInterface d = TestSmallGraphAlgorithms.node(g, "d"), e = TestSmallGraphAlgorithms.node(g, "e");
    // Adds a second d -> e edge, keyed "de2", so the view starts with a parallel pair between d
    // and e.
    g.addEdge(g.createEdge("de2", d, e));
    AggregatedDirectedGraph agg = new AggregatedDirectedGraph(g);
    DirectedNodeInterface aggD = agg.getAggregateForNode(d), aggE = agg.getAggregateForNode(e);
    DirectedEdgeInterface e1 = agg.getAggregateForEdge((DirectedEdgeInterface) g.getEdge("de"));
    // Folds the view edge of "de2" into e1, the view edge of "de"; the second argument is the edge
    // that remains.
    agg.aggregateEdge(agg.getAggregateForEdge((DirectedEdgeInterface) g.getEdge("de2")), e1);
    // After the merge, d has one outgoing and e one incoming view edge, although the base still
    // holds two.
    Assert.assertEquals(1, agg.outDegree(aggD));
    Assert.assertEquals(1, agg.inDegree(aggE));
    // The iterator over edges from d to e yields exactly one element.
    EdgeIterator ei = agg.getAllEdges(aggD, aggE);
    ei.next();
    Assert.assertFalse(ei.hasNext());
    // The merged base edge now maps to e1 itself, checked by identity rather than equality.
    Assert.assertSame(e1, agg.getAggregateForEdge((DirectedEdgeInterface) g.getEdge("de2")));

    DirectedNodeInterface aggA = agg.getAggregateForNode(TestSmallGraphAlgorithms.node(g, "a"));
    DirectedNodeInterface aggF = agg.getAggregateForNode(TestSmallGraphAlgorithms.node(g, "f"));
    // Merges b into a, then a into f; the second argument survives each time, so a, b and f end up
    // in aggF.
    agg.aggregateNode(agg.getAggregateForNode(TestSmallGraphAlgorithms.node(g, "b")), aggA);
    agg.aggregateNode(aggA, aggF);
    // Edge "ab" now has both ends inside aggF, so its view edge must remain in the graph as a
    // self-loop on aggF and not be dropped.
    DirectedEdgeInterface loop = agg.getAggregateForEdge((DirectedEdgeInterface) g.getEdge("ab"));
    Assert.assertTrue(agg.containsEdge(loop));
    Assert.assertSame(aggF, loop.getFrom());
    Assert.assertSame(aggF, loop.getTo());
  }

  /**
   * Returns the suite of test cases contained in this class.
   *
   * @return the test cases.
   */
  public static Test suite() {
    // Tests run in the order added here; aggregate is the only test wired inline rather than
    // through a static field.
    TestSuite suite = new TestSuite();
    suite.addTest(createGraph);
    suite.addTest(createAnotherGraph);
    suite.addTest(queries);
    suite.addTest(changeGraph);
    suite.addTest(removeGraph);
    suite.addTest(new TestAggregatedDirectedGraph("aggregate") {
      public void runTest() {
        aggregate();
      }
    });
    return suite;
  }
}
