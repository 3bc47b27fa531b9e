/*
 * Builds small directed multigraphs on the matrix-based graph and checks node and edge counts,
 * lookups by key, degrees, neighbour iteration and removal when several edges join the same
 * ordered pair of nodes. queries, changeGraph and removeGraph each call graphConstruction for a
 * fresh five-node, twelve-edge graph, so no test sees another's changes. createGraph builds its
 * own hundred-node ring. suite wraps each test method in an anonymous TestCase whose runTest calls
 * it, and adds them in a fixed order.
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

/**
 * Every test builds its own graph inside the method, so the class holds no state between tests
 * apart from the constants and the static suite entries.
 */
public class TestDirectedMatrixBasedGraph1_multi extends TestCase
{
  /**
   * Only the edge type is set on edges here; each value is passed as a name plus an int to
   * TypeValues.
   */
  public final static TypeValues aNodeType = new TypeValues("A NODE TYPE", 0x04000000);
  public final static TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 0x02000000);
  public final static TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 0x01000000);


  /**
   * Each static entry is an anonymous subclass whose runTest calls one test method directly,
   * instead of relying on reflection over method names; the name given becomes part of the
   * reported test name.
   */
  static TestCase createGraph = new TestDirectedMatrixBasedGraph1_multi("createGraph")
  {
    public void runTest()
    {
      createGraph();
    }
  };
  static TestCase queries = new TestDirectedMatrixBasedGraph1_multi("queries")
  {
    public void runTest()
    {
      queries();
    }
  };  
  static TestCase changeGraph = new TestDirectedMatrixBasedGraph1_multi("changeGraph")
  {
    public void runTest()
    {
      changeGraph();
    }
  };   
    static TestCase removeGraph = new TestDirectedMatrixBasedGraph1_multi("removeGraph")
  {
    public void runTest()
    {
      removeGraph();
    }
  };
  
  /**
   * The reported test name is the class name followed by " _", with no test suffix.
   */
  public TestDirectedMatrixBasedGraph1_multi()
  {
    super(TestDirectedMatrixBasedGraph1_multi.class.getName() + " _");
  }

  /**
   * The reported test name is the class name, " _" and then the given name, for example "...
   * _queries".
   */
  public TestDirectedMatrixBasedGraph1_multi(String name)
  {
    super(TestDirectedMatrixBasedGraph1_multi.class.getName() + " _" + name);
  }

  /**
   * Edge list: 1: 0->1, 2: 2->0, 3: 0->2, 4: 1->2, 5: 1->3, 6: 3->1, 7: 1->4, 8: 4->2, 9: 0->1,
   * 10: 3->1, 11: 3->1, 12: 4->2. The pair 0->1 carries two edges, 3->1 carries three and 4->2
   * carries two. Every count asserted in queries, changeGraph and removeGraph is derived from this
   * list.
   */
  public static DirectedGraphInterface graphConstruction()
  {

    DirectedGraphInterface dg = new MatrixBasedDirectedGraph();
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;

    // Nodes are keyed and labelled "node 0" to "node 4", and the other tests look them up by these
    // keys.
    for (int i = 0; i < 5; i++)
    {
      node = dg.createNode("node " + i);
      node.setProperty(GraphProperties.LABEL, "node " + i);
      dg.addNode(node);
    }

    // Endpoints are fetched back from the graph by key rather than reusing the created objects, so
    // each edge joins the nodes the graph actually stores.
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 1", from, to);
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

    // Second edge from node 0 to node 1, parallel to edge 1 but with its own key.
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 9", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 9");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    // Edges 10 and 11 repeat the existing 3->1 pair, which raises node 1's in-degree and node 3's
    // out-degree to three edges each.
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
    
    // Parallel to edge 8, so removing edge 8 alone still leaves a 4->2 edge until node 4 is
    // removed.
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 12", from, to);
    edge.setProperty(GraphProperties.LABEL, "edge 12");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    
    return dg;
  }

  /**
   * Removes edges and nodes in steps and checks that removing a node also drops every edge
   * touching it, including parallel ones.
   */
  public void changeGraph()
  {

    Set set = new HashSet();
    set.add(aEdgeType);
    DirectedGraphInterface dg = graphConstruction();


    DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 8");
    // 12 edges minus edge 8 leaves 11.
    dg.removeEdge(edge);

    // The key is looked up again after removal, so this checks that the graph no longer holds any
    // edge under that key.
    edge = (DirectedEdgeInterface) dg.getEdge("edge 8");
    Assert.assertFalse(dg.containsEdge(edge));
    Assert.assertEquals(dg.edgeCount(), 11);
    DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 4");
    // Node 4 still has edge 7 (1->4) and edge 12 (4->2), so 11 - 2 = 9 edges remain.
    dg.removeNode(node);
    Assert.assertEquals(9, dg.edgeCount());
    edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
    Assert.assertFalse(dg.containsEdge(edge));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 7");
    Assert.assertFalse(dg.containsEdge(edge));
     
    node = (DirectedNodeInterface) dg.getNode("node 4");
    Assert.assertFalse(dg.containsNode(node));
    Assert.assertEquals(4, dg.nodeCount());
    
    node = (DirectedNodeInterface) dg.getNode("node 3");
    // Node 3 touches edges 5, 6, 10 and 11, so 9 - 4 = 5 edges remain (1, 2, 3, 4 and 9) with
    // nodes 0, 1 and 2 left.
    dg.removeNode(node);
    Assert.assertFalse(dg.containsNode(node));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 5");
    Assert.assertFalse(dg.containsEdge(edge));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 6");
    Assert.assertFalse(dg.containsEdge(edge));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 10");
    Assert.assertFalse(dg.containsEdge(edge));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    Assert.assertFalse(dg.containsEdge(edge));
    Assert.assertEquals(5,dg.edgeCount());
    Assert.assertEquals(3, dg.nodeCount()); 
    
    edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
    // Edge 1 is parallel to edge 9, so only the edge with this key should go and the 0->1 pair
    // stays connected through edge 9.
    dg.removeEdge(edge);
    dg.removeEdge(edge); /* Check whether this erroneous remove raises a problem */

  }

  /**
   * Checks that duplicate node keys are ignored while parallel edges with distinct keys are all
   * kept.
   */
  public void createGraph()
  {

    DirectedGraphInterface dg = new MatrixBasedDirectedGraph();
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;


    // The same key is added 100 times, but only one node may result.
    for (int i = 0; i < 100; i++)
    {
      node = dg.createNode("node 0");
      dg.addNode(node);
    }
    Assert.assertEquals(1, dg.nodeCount());

    // "node 0" already exists, so keys 0 to 99 add 99 new nodes for a total of 100.
    for (int i = 0; i < 100; i++)
    {
      node = dg.createNode("node " + i);
      dg.addNode(node);
    }
    Assert.assertEquals(100, dg.nodeCount());

    for (int i = 0; i < 100; i++)
    {
      from = (DirectedNodeInterface) dg.getNode("node " + i);
      Assert.assertTrue(!from.equals(null));
      // The modulo closes the ring: at i = 99 the target is (99 + 1) % 100 = 0, so node 99 links
      // back to node 0.
      to = (DirectedNodeInterface) dg.getNode("node " + (i + 1) % 100);
      Assert.assertTrue(!to.equals(null));
      edge = dg.createEdge("edge " + (i), from, to);
      edge.setProperty(GraphProperties.LABEL, "edge " + i);
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
      // Offsets 200 and 400 keep the three keys per pair from colliding, because the base keys
      // only run from 0 to 99; all three edges share one from/to pair.
      edge = dg.createEdge("edge " + (200 + i), from, to);
      edge.setProperty(GraphProperties.LABEL, "edge " + (200 + i));
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
      edge = dg.createEdge("edge " + (400 + i), from, to);
      edge.setProperty(GraphProperties.LABEL, "edge " + (400 + i));
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);
    }


    // 100 node pairs with 3 parallel edges each gives 300 edges.
    Assert.assertEquals(300, dg.edgeCount());

  }

  /**
   * Read-only checks on the fixture: labels, edge endpoints, membership, degrees and neighbour
   * iteration, with parallel edges counted one by one in degrees but nodes counted once in
   * predecessor and successor lists.
   */
  public void queries()
  {

    Set set = new HashSet();
    set.add(aEdgeType);

    DirectedGraphInterface dg = graphConstruction();

    int i = 0;

    for (i = 0; i < 5; i++)
    {
      DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
      String prop = (String) node.getProperty(GraphProperties.LABEL);
      Assert.assertEquals("node " + i, prop);
    }
    
    
    Assert.assertEquals(5,dg.nodeCount());

    DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
    String prop = (String) edge.getProperty(GraphProperties.LABEL);

    Assert.assertEquals("edge 1", prop);


    DirectedNodeInterface from = edge.getFrom();
    DirectedNodeInterface to = edge.getTo();
    DirectedNodeInterface from_c = (DirectedNodeInterface) dg.getNode("node 0");
    DirectedNodeInterface to_c = (DirectedNodeInterface) dg.getNode("node 1");
    Assert.assertEquals(from, from_c);
    Assert.assertEquals(to, to_c);
    // Source and target keys are expected to be the endpoint node keys, not the node objects.
    String s1 = (String) edge.getSourceKey();
    String s2 = (String) edge.getTargetKey();
    Assert.assertEquals(s1, "node 0");
    Assert.assertEquals(s2, "node 1");


    // Edge 9 has the same endpoints as edge 1 but must still be a separate edge reachable by its
    // own key.
    edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
    prop = (String) edge.getProperty(GraphProperties.LABEL);
    Assert.assertEquals("edge 9", prop);


    from = edge.getFrom();
    to = edge.getTo();
    from_c = (DirectedNodeInterface) dg.getNode("node 0");
    to_c = (DirectedNodeInterface) dg.getNode("node 1");
    Assert.assertEquals(from, from_c);
    Assert.assertEquals(to, to_c);
    s1 = (String) edge.getSourceKey();
    s2 = (String) edge.getTargetKey();
    Assert.assertEquals(s1, "node 0");
    Assert.assertEquals(s2, "node 1");


    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    prop = (String) edge.getProperty(GraphProperties.LABEL);
    Assert.assertEquals("edge 11", prop);


    from = edge.getFrom();
    to = edge.getTo();
    from_c = (DirectedNodeInterface) dg.getNode("node 3");
    to_c = (DirectedNodeInterface) dg.getNode("node 1");
    Assert.assertEquals(from, from_c);
    Assert.assertEquals(to, to_c);
    s1 = (String) edge.getSourceKey();
    s2 = (String) edge.getTargetKey();
    Assert.assertEquals(s1, "node 3");
    Assert.assertEquals(s2, "node 1");
     
    
    
    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    Assert.assertTrue(dg.containsEdge(edge));
    edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
    Assert.assertTrue(dg.containsEdge(edge));
    
    edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
    Assert.assertTrue(dg.containsEdge(edge));
    
    
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    // containsEdge(from, to) asks only whether at least one edge exists for the ordered pair,
    // whatever its key.
    Assert.assertTrue(dg.containsEdge(from, to));
    
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    Assert.assertTrue(dg.containsEdge(from, to));
    
    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    Assert.assertTrue(dg.containsEdge(from, to));
    
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    // No edge runs from node 4 to node 1; node 4's only outgoing edges are 8 and 12, both to node
    // 2.
    Assert.assertFalse(dg.containsEdge(from, to));
    
    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 0");
    // Direction matters: 0->1 exists twice, but nothing runs from node 1 to node 0.
    Assert.assertFalse(dg.containsEdge(from, to));
    
    
    for (i = 0; i < 5; i++)
    {
      DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
      Assert.assertTrue(dg.containsNode(node));
    }
     
    // Node 19 was never added, so containsNode must report false for whatever getNode returns for
    // that key.
    DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 19");
    Assert.assertFalse(dg.containsNode(node));
    node = (DirectedNodeInterface) dg.getNode("node 0");
    // Only edge 2 (2->0) ends at node 0.
    Assert.assertEquals(1, dg.inDegree(node));
    node = (DirectedNodeInterface) dg.getNode("node 1");
    // Edges 1, 9 (from node 0) and 6, 10, 11 (from node 3) end at node 1, so all five parallel
    // edges count.
    Assert.assertEquals(5,dg.inDegree(node));
     
    node = (DirectedNodeInterface) dg.getNode("node 2");
    // Edges 3, 4, 8 and 12 end at node 2.
    Assert.assertEquals(4,dg.inDegree(node));
    
    node = (DirectedNodeInterface) dg.getNode("node 1");
    // The iterator must yield the same five edges that inDegree counts.
    EdgeIterator ei = dg.inEdges(node);
    i = 0;
    while (ei.hasNext())
    {
      ei.next();
      i++;
    }
    Assert.assertEquals(5, i);
    
    // to check methods outDegree
    node = (DirectedNodeInterface) dg.getNode("node 0");
    // Node 0 has edges 1, 3 and 9; node 3 has edges 6, 10 and 11, all going to node 1.
    Assert.assertEquals(3,dg.outDegree(node));
    node = (DirectedNodeInterface) dg.getNode("node 3");
    Assert.assertEquals(3,dg.outDegree(node));
    
    
    // to check method outEdges
    
     node = (DirectedNodeInterface) dg.getNode("node 3");
    // All three outgoing edges of node 3 are parallel, and the iterator must still yield each one.
    EdgeIterator ei2 = dg.outEdges(node);
    i = 0;
    while (ei2.hasNext())
    {
      ei2.next();
      i++;
    }
    Assert.assertEquals(3, i);
 
    
    // to check method getPredecessors
    
    node = (DirectedNodeInterface) dg.getNode("node 1");
    // Node 1 has five incoming edges but only two distinct sources, nodes 0 and 3, so predecessors
    // are counted per node.
    NodeIterator ni2 = dg.getPredecessors(node);
    i = 0;
    while (ni2.hasNext())
    {
      ni2.next();
      i++;
    }
    Assert.assertEquals(2,i);
        
    // to check method getSuccessors
    
    node = (DirectedNodeInterface) dg.getNode("node 1");
    // Node 1's outgoing edges 4, 5 and 7 reach three distinct nodes: 2, 3 and 4.
    NodeIterator ni3 = dg.getSuccessors(node);
    i = 0;
    while (ni3.hasNext())
    {
      ni3.next();
      i++;
    }
    Assert.assertEquals(3,i);
     
    // to check method getOwner for nodes
    node = (DirectedNodeInterface) dg.getNode("node 0");
    // Nodes and edges added to the graph report it as their owner.
    DirectedGraphInterface dg2 = (DirectedGraphInterface) node.getOwner();
    Assert.assertEquals(dg,dg2);
    // to check method getOwner for edges
    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    DirectedGraphInterface dg3 = (DirectedGraphInterface) edge.getOwner();
    Assert.assertEquals(dg,dg3);
      
    
  }

  /**
   * Removes nodes one by one and expects the edges to go with them, since no edge is removed
   * directly.
   */
  public void removeGraph()
  {
    DirectedGraphInterface dg = graphConstruction();

    int nr = dg.nodeCount();

    
    // nr is read before the loop, because nodeCount shrinks as nodes are removed.
    for (int i = 0; i < nr; i++)
    {

      DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);

      dg.removeNode(node);
    }
    // All 12 edges touch at least one of the five nodes, so removing every node must also empty
    // the edge count.
    Assert.assertEquals(dg.nodeCount(), 0);
    Assert.assertEquals(dg.edgeCount(), 0);
  }

  /**
   * The fixed order is createGraph, queries, changeGraph, removeGraph; each builds its own graph,
   * so reordering does not change results.
   */
  public static Test suite()
  {

    TestSuite suite = new TestSuite();
    
    suite.addTest(createGraph);
    suite.addTest(queries);
    suite.addTest(changeGraph);
    suite.addTest(removeGraph);

    return suite;
  }
}
