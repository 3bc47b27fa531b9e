/*
 * JUnit 3 tests for MatrixBasedDirectedGraph that check node and edge counts, edge lookup by
 * endpoints, degrees, neighbour iteration, ownership and removal. graphConstruction builds a fresh
 * five-node, eight-edge graph on each call, and queries, changeGraph and removeGraph each start
 * from their own copy. createGraph builds a separate 100-node ring. Nodes are created, added and
 * later looked up by their name string through getNode. None of the test methods starts with
 * "test", so four static anonymous TestCase instances override runTest to call them, and suite()
 * adds those instances in a fixed order.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.matrixbased.MatrixBasedDirectedGraph;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/* --------------------------------------------------------- */
public class TestDirectedMatrixBasedGraph1 extends TestCase {

  public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", 1 << 26);
  /**
   * Every edge built in this class gets this value as its TYPE property.
   */
  public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 1 << 25);
  public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 1 << 24);

  /* --------------------------------------------------------- */
  public static DirectedGraphInterface graphConstruction() {
    // Builds the shared fixture: nodes "node 0" to "node 4", each labelled with its own name, and
    // eight edges labelled "edge 1" to "edge 8". The edges are 0->1, 2->0, 0->2, 1->2, 1->3, 3->1,
    // 1->4 and 4->2. The counts asserted in queries and changeGraph are all derived from this
    // list.
    DirectedGraphInterface dg = new MatrixBasedDirectedGraph();

    for (int i = 0; i < 5; i++) {
      DirectedNodeInterface node = dg.createNode("node " + i);
      node.setProperty(GraphProperties.LABEL, "node " + i);
      dg.addNode(node);
    }

    DirectedNodeInterface from = (DirectedNodeInterface) dg.getNode("node 0");
    DirectedNodeInterface to = (DirectedNodeInterface) dg.getNode("node 1");
    DirectedEdgeInterface edge;
    // Every edge here is created with null as the first argument, and its endpoints are the nodes
    // fetched by name just above.
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 1");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    // createEdge only builds the edge; it is counted by edgeCount and found by containsEdge only
    // after addEdge.
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 2");
    to = (DirectedNodeInterface) dg.getNode("node 0");
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 2");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 3");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 4");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);

    dg.addEdge(edge);
    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 3");
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 5");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 6");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 4");
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 7");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge(null, from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 8");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    return dg;
  }

  /* --------------------------------------------------------- */
  public TestDirectedMatrixBasedGraph1() {
    // Gives the test name as the class name plus " _" with nothing after it.
    super(TestDirectedMatrixBasedGraph1.class.getName() + " _");
  }

  /* --------------------------------------------------------- */
  public TestDirectedMatrixBasedGraph1(String str) {
    // Builds the test name from the class name, " _" and the given suffix, for example
    // "test.grailtest.TestDirectedMatrixBasedGraph1 _queries". The static instances below use this
    // constructor.
    super(TestDirectedMatrixBasedGraph1.class.getName() + " _" + str);
  }

  /* --------------------------------------------------------- */
  /**
   * CREATE TEST GRAPH.
   */
  public void createGraph() {

    DirectedGraphInterface dg = new MatrixBasedDirectedGraph();
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;
    // adding the same node name 100 times yields one node - supports ONLY unique node names
    for (int i = 0; i < 100; i++) {
      node = dg.createNode("node 0");
      dg.addNode(node);
    }

    // The graph keys nodes by name, so one hundred adds of "node 0" leave a single node.
    Assert.assertEquals (1, dg.nodeCount ());
    // "node 0" already exists, so this loop adds only 99 new nodes and the total becomes 100.
    for (int i = 0; i < 100; i++) {
      node = dg.createNode("node " + i);
      dg.addNode(node);
    }

    // create all the edges - now we have a circle
    Assert.assertEquals (100, dg.nodeCount ());
    for (int i = 0; i < 100; i++) {
      from = (DirectedNodeInterface) dg.getNode("node " + i);
      Assert.assertTrue(!from.equals(null));
      // The modulo closes the ring: for i = 99, (99 + 1) % 100 = 0, so the last edge runs from
      // "node 99" back to "node 0".
      to = (DirectedNodeInterface) dg.getNode("node " + (i + 1) % 100);
      Assert.assertTrue(!to.equals(null));
      edge = dg.createEdge(null, from, to);
      edge.setProperty(GraphProperties.LABEL, "edge " + i);
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
    }
    // One edge per loop pass gives 100 edges, none of them duplicates.
    Assert.assertEquals (100, dg.edgeCount ());
  }

  /* --------------------------------------------------------- */
  /**
   Change the contents of the test graph.
   */
  public void changeGraph() {

    Set set = new HashSet ();
    set.add (aEdgeType);

    DirectedGraphInterface dg = graphConstruction ();

    DirectedNodeInterface from = (DirectedNodeInterface) dg.getNode ("node 1");
    DirectedNodeInterface to = (DirectedNodeInterface)   dg.getNode ("node 4");
    // The fixture has only one edge from node 1 to node 4 (edge 7), so 8 - 1 = 7 edges remain.
    dg.removeAllEdges (from, to);
    Assert.assertFalse (dg.containsEdge (from, to));
    Assert.assertEquals (7, dg.edgeCount ());

    DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode ("node 4");
    // Removing a node also removes the edges that touch it. Node 4 still has 4->2, so 7 - 1 = 6
    // edges and 4 nodes are left.
    dg.removeNode (node);
    // The lookup is repeated after removal, so the assertion checks what getNode now returns for
    // the removed name.
    node = (DirectedNodeInterface) dg.getNode ("node 4");
    Assert.assertFalse (dg.containsNode (node));
    Assert.assertEquals (4, dg.nodeCount ());
    Assert.assertEquals (6, dg.edgeCount ());

    node = (DirectedNodeInterface) dg.getNode ("node 3");
    // Node 3 still has 1->3 and 3->1, so 6 - 2 = 4 edges and 3 nodes are left.
    dg.removeNode (node);
    Assert.assertEquals (4, dg.edgeCount ());
    Assert.assertEquals (3, dg.nodeCount ());

    from = (DirectedNodeInterface) dg.getNode ("node 2");
    to = (DirectedNodeInterface) dg.getNode ("node 0");
    dg.removeAllEdges (from, to);

    from = (DirectedNodeInterface) dg.getNode ("node 2");
    to = (DirectedNodeInterface) dg.getNode ("node 0");
    dg.removeAllEdges (from, to);
  }

  /* --------------------------------------------------------- */
  /**
   * QUERIES FOR THE TEST GRAPH.
   */
  public void queries() {

    Set set = new HashSet ();
    set.add (aEdgeType);

    DirectedGraphInterface dg = graphConstruction ();

    int i;
    // Each node's LABEL was set to its own name in graphConstruction, so the name and the label
    // must match.
    for (i = 0; i < 5; i++) {
      DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
      String prop = (String) node.getProperty(GraphProperties.LABEL);
      Assert.assertEquals("node " + i, prop);
    }
    Assert.assertEquals (5, dg.nodeCount ());

    // check the edges from node 0 to node 1

    DirectedNodeInterface from = (DirectedNodeInterface) dg.getNode("node 0");
    DirectedNodeInterface to = (DirectedNodeInterface) dg.getNode("node 1");

    // getAllEdges yields every edge from the first node to the second. The fixture has exactly one
    // such edge, edge 1. The assertTrue before the loop matters: an empty iterator would skip the
    // loop and let the test pass without checking anything.
    EdgeIterator edgeIt = dg.getAllEdges(from, to);
    Assert.assertTrue (edgeIt.hasNext());
    while (edgeIt.hasNext()) {
      // next() must come before getEdge(). It advances the iterator, and getEdge then reads the
      // edge it moved to.
      edgeIt.next();
      DirectedEdgeInterface edge = (DirectedEdgeInterface) edgeIt.getEdge();
      String prop = (String) edge.getProperty(GraphProperties.LABEL);
      Assert.assertEquals ("edge 1", prop);
      from = edge.getFrom();
      to = edge.getTo();
      DirectedNodeInterface from_c = (DirectedNodeInterface) dg.getNode("node 0");
      DirectedNodeInterface to_c = (DirectedNodeInterface) dg.getNode("node 1");
      Assert.assertEquals(from, from_c);
      Assert.assertEquals(to, to_c);
      // The source and target keys are the names the endpoint nodes were created with.
      String s1 = (String) edge.getSourceKey();
      String s2 = (String) edge.getTargetKey();
      Assert.assertEquals(s1, "node 0");
      Assert.assertEquals(s2, "node 1");
    }

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 2");

    // The pair 1->2 likewise has exactly one edge in the fixture, edge 4.
    edgeIt = dg.getAllEdges(from, to);
    Assert.assertTrue(edgeIt.hasNext ());
    while (edgeIt.hasNext()) {
      edgeIt.next();
      DirectedEdgeInterface edge = (DirectedEdgeInterface) edgeIt.getEdge();
      String prop = (String) edge.getProperty(GraphProperties.LABEL);
      Assert.assertEquals ("edge 4", prop);
      from = edge.getFrom();
      to = edge.getTo();
      DirectedNodeInterface from_c = (DirectedNodeInterface) dg.getNode("node 1");
      DirectedNodeInterface to_c = (DirectedNodeInterface) dg.getNode("node 2");
      Assert.assertEquals(from, from_c);
      Assert.assertEquals(to, to_c);
      String s1 = (String) edge.getSourceKey();
      String s2 = (String) edge.getTargetKey();
      Assert.assertEquals(s1, "node 1");
      Assert.assertEquals(s2, "node 2");
    }

    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    Assert.assertTrue(dg.containsEdge(from, to));

    from = (DirectedNodeInterface) dg.getNode("node 2");
    to = (DirectedNodeInterface) dg.getNode("node 0");
    Assert.assertTrue(dg.containsEdge(from, to));

    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    Assert.assertTrue(dg.containsEdge(from, to));

    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    Assert.assertTrue(dg.containsEdge(from, to));

    // Direction matters: the fixture has 1->4 (edge 7) but no edge from 4 to 1, so this pair must
    // be absent, while the reversed pair below is present.
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    Assert.assertFalse(dg.containsEdge(from, to));

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 4");
    Assert.assertTrue(dg.containsEdge(from, to));

    for (i = 0; i < 5; i++) {
      DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
      Assert.assertTrue(dg.containsNode(node));

    }

    // No node of that name was created, so whatever this lookup returns must not count as a node
    // of the graph.
    DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 19");
    Assert.assertFalse(dg.containsNode(node));

    node = (DirectedNodeInterface) dg.getNode("node 2");
    // Node 2 is the target of the edges 0 -> 2, 1 -> 2 and 4 -> 2, so its
    // in-degree is 3; counting inEdges below must agree with inDegree.
    Assert.assertEquals(dg.inDegree(node), 3);

    node = (DirectedNodeInterface) dg.getNode("node 2");
    // Counts node 2's in-edges by hand so the iterator can be checked against inDegree.
    EdgeIterator ei = dg.inEdges(node);
    i = 0;
    while (ei.hasNext()) {
      ei.next();
      i++;
    }
    Assert.assertEquals(i, 3);

    node = (DirectedNodeInterface) dg.getNode("node 2");
    // Node 2's only outgoing edge is 2->0 (edge 2), so outDegree and the outEdges count below are
    // both 1.
    Assert.assertEquals(dg.outDegree(node), 1);

    node = (DirectedNodeInterface) dg.getNode("node 2");
    EdgeIterator ei2 = dg.outEdges(node);
    i = 0;
    while (ei2.hasNext()) {
      ei2.next();
      i++;
    }
    Assert.assertEquals (1, i);

    node = (DirectedNodeInterface) dg.getNode("node 1");
    // The predecessors of node 1 are node 0 (0->1) and node 3 (3->1), which gives 2.
    NodeIterator ni2 = dg.getPredecessors(node);
    i = 0;
    while (ni2.hasNext()) {
      ni2.next();
      i++;
    }
    Assert.assertEquals(2, i);

    node = (DirectedNodeInterface) dg.getNode("node 1");
    // The successors of node 1 are nodes 2, 3 and 4 (edges 4, 5 and 7), which gives 3.
    NodeIterator ni3 = dg.getSuccessors(node);
    i = 0;
    while (ni3.hasNext()) {
      ni3.next();
      i++;
    }
    Assert.assertEquals(3, i);

    node = (DirectedNodeInterface) dg.getNode("node 0");
    // A node's owner is the graph that created and holds it, so it must equal dg.
    DirectedGraphInterface dg2 = (DirectedGraphInterface) node.getOwner();
    
    Assert.assertEquals (dg, dg2);

    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edgeIt = dg.getAllEdges(from, to);
    Assert.assertTrue (edgeIt.hasNext());
    while (edgeIt.hasNext()) {
      edgeIt.next();
      DirectedEdgeInterface edge = (DirectedEdgeInterface) edgeIt.getEdge();
      // Edges report their owning graph the same way nodes do.
      DirectedGraphInterface dg3 = (DirectedGraphInterface) edge.getOwner();
      Assert.assertEquals(dg, dg3);
    }
  }

  /* --------------------------------------------------------- */
  /**
   * REMOVAL OF NODES FROM TEST GRAPH.
   */
  public void removeGraph() {

    DirectedGraphInterface dg = graphConstruction ();

    // The count is taken once before the loop because each removal shrinks nodeCount. With the
    // count read in the loop condition, the loop would remove nodes 0, 1 and 2, then stop at i = 3
    // once the count had fallen to 2.
    int nr = dg.nodeCount ();
    for (int i = 0; i < nr; i++) {
      DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
      dg.removeNode(node);
    }
    Assert.assertEquals (0, dg.nodeCount ());
    // Removing every node also removes all eight edges that touched them.
    Assert.assertEquals (0, dg.edgeCount ());
  }

  /* --------------------------------------------------------- */
  static TestCase createGraph = new TestDirectedMatrixBasedGraph1("createGraph") {
    // Each anonymous subclass overrides runTest to call one test method directly, because none of
    // those methods has the "test" prefix that JUnit 3 uses to find tests.
    public void runTest() {
      createGraph();
    }
  };

  static TestCase queries = new TestDirectedMatrixBasedGraph1("queries") {
    public void runTest() {
      queries();
    }
  };

  static TestCase changeGraph = new TestDirectedMatrixBasedGraph1("changeGraph") {
    public void runTest() {
      changeGraph();
    }
  };

  static TestCase removeGraph = new TestDirectedMatrixBasedGraph1("removeGraph") {
    public void runTest() {
      removeGraph();
    }
  };

  /* --------------------------------------------------------- */
  public static Test suite() {
    // The tests run in the order they are added here. Apart from the static TypeValues constants,
    // each test builds its own graph, so no state carries over between them.
    TestSuite suite = new TestSuite();
    suite.addTest(createGraph);
    suite.addTest(queries);
    suite.addTest(changeGraph);
    suite.addTest(removeGraph);
    return suite;
  }
  
  /* --------------------------------------------------------- */

} // end of class

/* ----------------------------------------------------------- */
