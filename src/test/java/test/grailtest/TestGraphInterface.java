/*
 * JUnit 3 tests that exercise a set-based directed graph through its interface: string-keyed node
 * and edge creation, predecessor and successor lookup, cloning, typed depth-first and
 * breadth-first traversal, tree views built over typed edges, and removal of nodes and edges.
 * setUp gives each test method a fresh empty graph in the shared field and tearDown drops it, so
 * no state carries between tests. Some tests replace that field with a generated graph or build a
 * local graph instead. Typed traversals and tree views take a set of type values that selects
 * which edges they follow.
 */
package test.grailtest;

import grail.PreconditionNotSatisfiedException;
import grail.generator.DirectedCycle;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.util.Debug;

import java.util.HashSet;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import lombok.SneakyThrows;

/**
 * A series of test cases for testing the <code>Graph</code> class.
 */
public class TestGraphInterface extends TestCase {
  // some types
  public final static TypeValues aNodeType = new TypeValues("A NODE TYPE", 67108864);
  /**
   * The two edge types share the same number and differ only by name; testTree depends on a tree
   * view telling them apart when it is built from one of them.
   */
  public final static TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 33554432);
  public final static TypeValues anotherEdgeType = new TypeValues("ANOTHER EDGE TYPE", 33554432);
  public final static TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 16777216);
  
  // set up other stuff
  private DirectedGraphInterface graph;
  
  public TestGraphInterface() { super(); }
  
  /**
   * Sets up the test fixture.
   *
   * Called before every test case method.
   */
  protected void setUp() {
    // A new instance for every test method means each test's count assertions start from an empty
    // graph.
    graph = new SetBasedDirectedGraph();
  }
  
  /**
   * Tears down the test fixture.
   *
   * Called after every test case method.
   */
  protected void tearDown() {
    graph = null;
  }

  /**
   * Test the creation of a graph.
   */
  public void testEmptyGraph() {
    Assert.assertTrue(!graph.equals(null));
    Assert.assertTrue(graph.isDirected());
    Assert.assertEquals(0, graph.nodeCount());
    Assert.assertEquals(0, graph.edgeCount());
    Assert.assertFalse(graph.nodes().hasNext());
    Assert.assertFalse(graph.edges().hasNext());
  }
  
  /**
   * Test the creation of a graph.
   */
  public void testGraphConstruction() {
    int ii;
    DirectedNodeInterface node = null;
    // Adds 100 node objects that all use the key "node 0"; the expected count of 1 shows the graph
    // keeps one node per key and ignores the repeats.
    for(ii=0; ii<100; ii++) {
      node = graph.createNode("node 0");
      graph.addNode(node);
    }
    Assert.assertEquals(1, graph.nodeCount());
    
    // "node 0" is already present, so only keys 1 to 99 are new and the count reaches exactly 100.
    for(ii=0; ii<100; ii++) {
      node = graph.createNode("node " + ii);
      graph.addNode(node);
    }
    Assert.assertEquals(100, graph.nodeCount());
    
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    for(ii=0; ii<100; ii++) {
      from = (DirectedNodeInterface)graph.getNode("node " + ii);
      Assert.assertTrue(!from.equals(null));
      // The modulo closes the ring: for ii = 99 the target is node 0, giving 100 edges forming one
      // directed cycle.
      to = (DirectedNodeInterface)graph.getNode("node " + (ii+1)%100);
      Assert.assertTrue(!to.equals(null));
      DirectedEdgeInterface edge = graph.createEdge("edge " + ii, from, to);
      graph.addEdge(edge);
    }
    Assert.assertEquals(100, graph.edgeCount());
    
    // Starts at 1 because node 0's predecessor is node 99, which the ii - 1 formula would not
    // produce; in the ring each node has one predecessor and one successor, so only the first
    // element of each iterator is read.
    for(ii=1; ii<100; ii++) {
      node = (DirectedNodeInterface)graph.getNode("node " + ii);
      Assert.assertTrue(!node.equals(null));
      NodeIterator pre = graph.getPredecessors(node);
      Assert.assertTrue(pre.hasNext());
      // next() advances the iterator and getNode() then returns the current node; every traversal
      // in these tests uses this two-step pattern.
      pre.next();
      Assert.assertEquals("node "+ (ii-1),pre.getNode().getKey());
      NodeIterator suc = graph.getSuccessors(node);
      Assert.assertTrue(suc.hasNext());
      suc.next();
      Assert.assertEquals("node "+ ((ii+1)%100), suc.getNode().getKey());
    }
  }
  
  /**
   * Test the creation of a required graph.
   */
  public void testPrintGraph() {
    int size = 77;
    // Replaces the fixture graph with a generated one; a directed cycle of size n is expected to
    // have n nodes and n edges, here 77 of each.
    graph = (DirectedGraphInterface) new DirectedCycle(size).generateNewGraph();

    Assert.assertEquals(size, graph.nodeCount());
    Assert.assertEquals(size, graph.edgeCount());
  }
  
  /**
   * Test making a <code>Tree</code>.
   */
  @SneakyThrows
  public void testSimpleTree() {
    // initially the graph has 11 nodes and 10 edges
    graph.setProperty(GraphProperties.LABEL,"My Tree");
    // Graph-level label and type are set so the clone check below can compare them with the copy's
    // properties.
    graph.setProperty(GraphProperties.TYPE,aGraphType);
    int ii;
    DirectedNodeInterface node = null;
    node = graph.createNode("root");
    node.setProperty(GraphProperties.LABEL,"root");
    graph.addNode(node);
    for(ii=0; ii<10; ii++) {
      node = graph.createNode("node " + ii);
      node.setProperty(GraphProperties.LABEL,""+ii);
      graph.addNode(node);
    }
    Assert.assertEquals(11, graph.nodeCount());
    
    DirectedNodeInterface from = (DirectedNodeInterface)graph.getNode("root");
    DirectedNodeInterface to = null;
    for(ii=0; ii<10; ii++) {
      // A new node object keyed "root" is used as the edge source instead of the stored root; its
      // label is not set here, so the edge label on the next lines reads the label from the stored
      // node with the same key, for example "root->3".
      from = graph.createNode("root");
      to = (DirectedNodeInterface)graph.getNode("node " + ii);
      Assert.assertTrue(to!= null);
      DirectedEdgeInterface edge = graph.createEdge("edge " + ii, from, to);
      edge.setProperty(GraphProperties.LABEL,((DirectedNodeInterface)graph.getNode(from.getKey())).getProperty(GraphProperties.LABEL)+"->"+(to.getProperty(GraphProperties.LABEL)));
      edge.setProperty(GraphProperties.TYPE,aEdgeType);
      graph.addEdge(edge);
    }
    Assert.assertEquals(10, graph.edgeCount());
    
    // The clone must keep the same counts and graph properties; the traversal below then runs on
    // the clone, not on the fixture.
    DirectedGraphInterface newGraph = (DirectedGraphInterface)graph.clone();
    Assert.assertEquals(11,newGraph.nodeCount());
    Assert.assertEquals(10,newGraph.edgeCount());
    Assert.assertEquals(graph.getProperty(GraphProperties.LABEL),newGraph.getProperty(GraphProperties.LABEL));
    Assert.assertEquals(graph.getProperty(GraphProperties.TYPE),newGraph.getProperty(GraphProperties.TYPE));
   
    from = (DirectedNodeInterface)newGraph.getNode("root");
    HashSet relevant = new HashSet();
    relevant.add(aEdgeType);
 
    // Depth-first walk from root that follows only edges whose type is in the set; the expected 11
    // counts the start node plus its 10 children.
    NodeIterator ni = newGraph.dfs(from,relevant);
    int i = 0;
    while(ni.hasNext())
      {
	ni.next();
	NodeInterface n = ni.getNode();
	System.out.println("NODE: " + n);
	i++;
      }
    Assert.assertEquals(11,i);

  }
  public void testTree()
  {

    int ii;
    graph.setProperty(GraphProperties.LABEL,"Tree");
    DirectedNodeInterface node = null;
    node = graph.createNode("root");
    node.setProperty(GraphProperties.LABEL,"root");
    graph.addNode(node);
    for(ii=0; ii<10; ii++) {
      node = graph.createNode("node " + ii);
      node.setProperty(GraphProperties.LABEL,""+ii);
      graph.addNode(node);
    }
    Assert.assertEquals(11, graph.nodeCount());
    
    DirectedNodeInterface from = (DirectedNodeInterface)graph.getNode("root");
    DirectedNodeInterface to = null;
    for(ii=0; ii<10; ii++) {
      from = graph.createNode("root");
      to = (DirectedNodeInterface)graph.getNode("node " + ii);
      Assert.assertTrue(to!= null);
      DirectedEdgeInterface edge = graph.createEdge("edge " + ii, from, to);
      edge.setProperty(GraphProperties.LABEL,((DirectedNodeInterface)graph.getNode(from.getKey())).getProperty(GraphProperties.LABEL)+"->"+(to.getProperty(GraphProperties.LABEL)));
      // Even indices 0, 2, 4, 6, 8 get the first edge type and odd indices get the other, so five
      // edges of each type leave the root.
      if((ii % 2) == 0)
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
      else
	edge.setProperty(GraphProperties.TYPE,anotherEdgeType);
      
      graph.addEdge(edge);
    }
    Assert.assertEquals(10, graph.edgeCount());
    
    HashSet et = new HashSet();
    et.add(aEdgeType);
    DirectedNodeInterface root = (DirectedNodeInterface)graph.getNode("root");
    DefaultTreeView newTree = null;
    try{
      // The view is built from root over edges whose type is in et, so the expected 6 nodes are
      // root and the five even-indexed children, joined by 5 edges.
      newTree = new DefaultTreeView(graph,root,et);
    }
    catch(PreconditionNotSatisfiedException e)
      {
	Debug.printlnErrMessage("Cannot Create a Tree here.");
      }
    Assert.assertEquals(6, newTree.nodeCount());
    Assert.assertEquals(5, newTree.edgeCount());

    
    
    from = (DirectedNodeInterface)newTree.getGraph().getNode("root");
    HashSet relevant = new HashSet();
    relevant.add(anotherEdgeType);
 
    // Traversal runs on the graph behind the view, starting from the root node fetched from that
    // graph; the test expects 6 nodes, the size of the view.
    NodeIterator ni = newTree.getGraph().dfs(from,relevant);
    int i = 0;
    while(ni.hasNext())
      {
	ni.next();
	NodeInterface n = ni.getNode();
	System.out.println("NODE: " + n);
	i++;
      }
    Assert.assertEquals(6,i);

    // Same traversal, but started from the root object of the fixture graph rather than the one
    // fetched from the view's graph; the same count of 6 is expected.
    ni = newTree.getGraph().dfs(root,relevant);
    i = 0;
    while(ni.hasNext())
      {
	ni.next();
	NodeInterface n = ni.getNode();
	System.out.println("NODE: " + n);
	i++;
      }
    Assert.assertEquals(6,i);


    // Steps by 2 to visit only the even-indexed children kept by the view; each must report root
    // as its parent.
    for(ii = 0; ii < 10; ii+=2)
      {
	from = (DirectedNodeInterface)newTree.getGraph().getNode("root");
	to = (DirectedNodeInterface)newTree.getGraph().getNode("node " + ii);
	Assert.assertTrue(from != null);
	Assert.assertTrue(to != null);
	Assert.assertTrue(newTree.getParent(to) != null);
	Assert.assertTrue(newTree.getParent(to).equals(from));
      }
    
    // from still holds the view's root from the last loop pass, so this counts that root's
    // children, the same five nodes.
    ni = newTree.children(from);
    i = 0;
    while(ni.hasNext())
      {
	ni.next();
	NodeInterface n = ni.getNode();
	System.out.println("CHILD: " + n);
	i++;
      }
    Assert.assertEquals(5,i);



  }

    

  /**
   * Test getting a reachable <code>Tree</code> from a given node in a <code>DirectedGraph</code>.
   */
  public void testSpanningTreeConstruction() {
    // the graph is a cycle of 10 nodes and 10 edges
    int ii;
    DirectedNodeInterface node = null;
    for(ii=0; ii<10; ii++) {
      // Same duplicate-key check as in testGraphConstruction, here on a ring of 10 with labels set
      // to match the keys.
      node = graph.createNode("node 0");
      node.setProperty(GraphProperties.LABEL,"node 0");
      graph.addNode(node);
    }
    Assert.assertEquals(1, graph.nodeCount());
    
    for(ii=0; ii<10; ii++) {
      node = graph.createNode("node " + ii);
      node.setProperty(GraphProperties.LABEL,"node " + ii);
      graph.addNode(node);
    }
    Assert.assertEquals(10, graph.nodeCount());
    
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    for(ii=0; ii<10; ii++) {
      from = (DirectedNodeInterface)graph.getNode("node " + ii);
      Assert.assertTrue(!from.equals(null));
      to = (DirectedNodeInterface)graph.getNode("node " + (ii+1)%10);
      Assert.assertTrue(!to.equals(null));
      DirectedEdgeInterface edge = graph.createEdge("edge " + ii, from, to);
      edge.setProperty(GraphProperties.TYPE,aEdgeType);
       graph.addEdge(edge);
    }
    Assert.assertEquals(10, graph.edgeCount());
    
    for(ii=1; ii<10; ii++) {
      node = (DirectedNodeInterface)graph.getNode("node " + ii);
      Assert.assertTrue(!node.equals(null));
      NodeIterator pre = graph.getPredecessors(node);
      Assert.assertTrue(pre.hasNext());
      pre.next();
      Assert.assertEquals("node "+ (ii-1),pre.getNode().getKey());
      NodeIterator suc = graph.getSuccessors(node);
      Assert.assertTrue(suc.hasNext());
      suc.next();
      Assert.assertEquals("node "+ ((ii+1)%10), suc.getNode().getKey());
    }
    
    HashSet et = new HashSet();
    et.add("Type");
    DirectedNodeInterface root = (DirectedNodeInterface)graph.getNode("node 0");
    DefaultTreeView newGraph = null;
    try{
      // The two-argument constructor takes no edge type set; on this 10-node ring the view is
      // expected to keep all 10 nodes and all 10 edges, including the edge from node 9 back to
      // node 0.
      newGraph = new DefaultTreeView(graph,root);
    }
    catch(PreconditionNotSatisfiedException e)
      {
	Debug.printlnErrMessage("Cannot Create a Tree here.");
      }
    Assert.assertEquals(10, newGraph.nodeCount());
    Assert.assertEquals(10, newGraph.edgeCount());
  }
  
  /**
   * Test removing nodes from a <code>DirectedGraph</code>.
   */
  public void testRemoveNodes() {
    DirectedGraphInterface cycle = new SetBasedDirectedGraph();
    
    DirectedNodeInterface node = cycle.createNode("A");
    cycle.addNode(node);
    node = cycle.createNode("B");
    cycle.addNode(node);
    Assert.assertEquals(2, cycle.nodeCount());
    
    DirectedNodeInterface aNode = (DirectedNodeInterface)cycle.getNode("A");
    DirectedNodeInterface bNode = (DirectedNodeInterface)cycle.getNode("B");
    // Both edges are created with a null key; the count of 2 below shows that two such edges in
    // opposite directions are both stored.
    DirectedEdgeInterface edge = cycle.createEdge(null,aNode,bNode);
    cycle.addEdge(edge);
    edge = cycle.createEdge(null,bNode,aNode);
    cycle.addEdge(edge);
    Assert.assertEquals(2, cycle.edgeCount());
    
    // Removing A is expected to drop both edges, since each has A as an end, and to leave B with
    // no edges.
    cycle.removeNode(aNode);
    Assert.assertEquals(1, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());
    cycle.removeNode(bNode);
    Assert.assertEquals(0, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());
  }
  
  /**
   * Test adding keyed edges to a <code>DirectedGraph</code>.
   */
  public void testAddKeyEdges() {
    DirectedNodeInterface node = graph.createNode("A");
    node.setProperty(GraphProperties.LABEL,"A");
    graph.addNode(node);
    node = graph.createNode("B");
    node.setProperty(GraphProperties.LABEL,"B");
    graph.addNode(node);
    Assert.assertEquals(2, graph.nodeCount());

    DirectedNodeInterface aNode = (DirectedNodeInterface)graph.getNode("A");
    DirectedNodeInterface bNode = (DirectedNodeInterface)graph.getNode("B");
    // Two parallel edges from A to B with distinct keys; the edge count of 2 shows both are kept.
    DirectedEdgeInterface edge1 = graph.createEdge("A-B-1",aNode,bNode);
    edge1.setProperty(GraphProperties.LABEL,"A-B-1");
    graph.addEdge(edge1);
    DirectedEdgeInterface edge2 = graph.createEdge("A-B-2",aNode,bNode);
    edge2.setProperty(GraphProperties.LABEL,"A-B-2");
    graph.addEdge(edge2);
    Assert.assertEquals(2, graph.edgeCount());

    // Successors are reported as distinct nodes, so B appears once although two edges lead to it,
    // while outEdges below reports both edges.
    NodeIterator ni = graph.getSuccessors(aNode);
    int i = 0;
    while(ni.hasNext())
      {
	ni.next();
	NodeInterface n = ni.getNode();
	System.out.println("succ: " + n);
	i++;
      }

    Assert.assertEquals(1,i);
    EdgeIterator ei = graph.outEdges(aNode);
    i = 0;
    while(ei.hasNext())
      {
	ei.next();
	EdgeInterface e = ei.getEdge();
	System.out.println("succ edge: " + e);
	i++;
      }
    
    Assert.assertEquals(2,i);
  
  }
  
  /**
   * Test removing edges from a <code>DirectedGraph</code>.
   */
  public void testRemoveEdges() {
    DirectedGraphInterface cycle = new SetBasedDirectedGraph();
    
    DirectedNodeInterface node = cycle.createNode("A");
    cycle.addNode(node);
    node = cycle.createNode("B");
    cycle.addNode(node);
    Assert.assertEquals(2, cycle.nodeCount());

    DirectedNodeInterface aNode = (DirectedNodeInterface)cycle.getNode("A");
    DirectedNodeInterface bNode = (DirectedNodeInterface)cycle.getNode("B");
    DirectedEdgeInterface edge1 = cycle.createEdge("X",aNode,bNode);
    edge1.setProperty(GraphProperties.LABEL,"A-B");
    cycle.addEdge(edge1);
    DirectedEdgeInterface edge2 = cycle.createEdge("A key that is not X",bNode,aNode);
    edge2.setProperty(GraphProperties.LABEL,"B-A");
    cycle.addEdge(edge2);
    Assert.assertEquals(2, cycle.edgeCount());

    // Removing an edge leaves both of its end nodes in place.
    cycle.removeEdge(edge1);
    Assert.assertEquals(2, cycle.nodeCount());
    Assert.assertEquals(1, cycle.edgeCount());

    cycle.removeEdge(edge2);
    Assert.assertEquals(2, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());


    // With no edges left, each node removal lowers only the node count.
    cycle.removeNode(aNode);
    Assert.assertEquals(1, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());
    cycle.removeNode(bNode);
    Assert.assertEquals(0, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());
  }

  /**
   * Test removing edges from a <code>DirectedGraph</code>.
   */
  public void testRemoveEdges2() {
    DirectedGraphInterface cycle = new SetBasedDirectedGraph();

    DirectedNodeInterface node = cycle.createNode("A");
    cycle.addNode(node);
    node = cycle.createNode("B");
    cycle.addNode(node);
    Assert.assertEquals(2, cycle.nodeCount());

    DirectedNodeInterface aNode = (DirectedNodeInterface)cycle.getNode("A");
    DirectedNodeInterface bNode = (DirectedNodeInterface)cycle.getNode("B");
    DirectedEdgeInterface edge1 = cycle.createEdge("X",aNode,bNode);
    edge1.setProperty(GraphProperties.LABEL,"A-B");
    cycle.addEdge(edge1);
    DirectedEdgeInterface edge2 = cycle.createEdge("A key that is not X",bNode,aNode);
    edge2.setProperty(GraphProperties.LABEL,"B-A");
    cycle.addEdge(edge2);
    Assert.assertEquals(2, cycle.edgeCount());

    // Removing A first also removes both edges that touch it, leaving one node and no edges.
    cycle.removeNode(aNode);
    Assert.assertEquals(1, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());

    // Both edges are already gone, so these removals are expected to change nothing: one node and
    // zero edges remain.
    cycle.removeEdge(edge1);
    Assert.assertEquals(1, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());

    cycle.removeEdge(edge2);
    Assert.assertEquals(1, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());


    cycle.removeNode(bNode);
    Assert.assertEquals(0, cycle.nodeCount());
    Assert.assertEquals(0, cycle.edgeCount());
  }

  /**
   * Test removing edges from a <code>DirectedGraph</code>.
   */
  public void testRemoveEdges3() {
    int max = 3;
    graph = (DirectedGraphInterface)(new DirectedKx(max)).generateNewGraph();
    
    // Each round counts the incoming edges of the current node and then removes that node, and the
    // node iterator keeps advancing after the removal. The test expects max - i incoming edges in
    // round i and max - i nodes left after it, so with max 3 the in-edge counts are 3, 2, 1 and
    // the node counts are 2, 1, 0.
    NodeIterator ni = graph.nodes();
    int i = 0;

    while(ni.hasNext())
      {
	ni.next();
	
	DirectedNodeInterface n = (DirectedNodeInterface)ni.getNode();

	EdgeIterator ei = graph.inEdges(n);

	int ii = 0;

	while(ei.hasNext())
	  {
	    ei.next();
	    System.out.println("Round: " + i + " Node:" + n + " Edge:" + ei.getEdge());
	    ii++;
	  }
	Assert.assertEquals(max - i,ii);
	graph.removeNode(n);

	i++;
	System.out.println("Round: " + i + " " + (max - i) + "=" + graph.nodeCount());
	Assert.assertEquals(max - i,graph.nodeCount());
      }
  }
  
  public void testDfs()
  {
    // All nodes and edges are created before any is added; nodes are then added first and edges
    // after, so every edge's ends are already in the graph when it is added.
    DirectedNodeInterface ni1 = graph.createNode("A");
    DirectedNodeInterface ni2 = graph.createNode("B");
    DirectedNodeInterface ni3 = graph.createNode("C");
    DirectedNodeInterface ni4 = graph.createNode("D");
    DirectedNodeInterface ni5 = graph.createNode("E");
    DirectedNodeInterface ni6 = graph.createNode("F");
    
    ni1.setProperty(GraphProperties.LABEL,"A");
    ni2.setProperty(GraphProperties.LABEL,"B");
    ni3.setProperty(GraphProperties.LABEL,"C");
    ni4.setProperty(GraphProperties.LABEL,"D");
    ni5.setProperty(GraphProperties.LABEL,"E");
    ni6.setProperty(GraphProperties.LABEL,"F");
    
    // The edges form cycles such as B->C->B and B->D->C->B, so the duplicate checks below only
    // pass if each traversal tracks the nodes it has already returned.
    DirectedEdgeInterface ei1 = graph.createEdge("1",ni1,ni2);
    DirectedEdgeInterface ei2 = graph.createEdge("2",ni1,ni4);
    DirectedEdgeInterface ei3 = graph.createEdge("3",ni2,ni3);
    DirectedEdgeInterface ei4 = graph.createEdge("4",ni2,ni4);
    DirectedEdgeInterface ei5 = graph.createEdge("5",ni3,ni2);
    DirectedEdgeInterface ei6 = graph.createEdge("6",ni4,ni3);
    DirectedEdgeInterface ei7 = graph.createEdge("7",ni4,ni5);
    DirectedEdgeInterface ei8 = graph.createEdge("8",ni4,ni6);
    DirectedEdgeInterface ei9 = graph.createEdge("9",ni5,ni3);
    DirectedEdgeInterface ei10 = graph.createEdge("10",ni6,ni3);
    
    ei1.setProperty(GraphProperties.TYPE,aEdgeType);
    ei2.setProperty(GraphProperties.TYPE,aEdgeType);
    ei3.setProperty(GraphProperties.TYPE,aEdgeType);
    ei4.setProperty(GraphProperties.TYPE,aEdgeType);
    ei5.setProperty(GraphProperties.TYPE,aEdgeType);
    ei6.setProperty(GraphProperties.TYPE,aEdgeType);
    ei7.setProperty(GraphProperties.TYPE,aEdgeType);
    ei8.setProperty(GraphProperties.TYPE,aEdgeType);
    ei9.setProperty(GraphProperties.TYPE,aEdgeType);
    ei10.setProperty(GraphProperties.TYPE,aEdgeType);
    
    ei1.setProperty(GraphProperties.LABEL,"1");
    ei2.setProperty(GraphProperties.LABEL,"2");
    ei3.setProperty(GraphProperties.LABEL,"3");
    ei4.setProperty(GraphProperties.LABEL,"4");
    ei5.setProperty(GraphProperties.LABEL,"5");
    ei6.setProperty(GraphProperties.LABEL,"6");
    ei7.setProperty(GraphProperties.LABEL,"7");
    ei8.setProperty(GraphProperties.LABEL,"8");
    ei9.setProperty(GraphProperties.LABEL,"9");
    ei10.setProperty(GraphProperties.LABEL,"10");
    
    graph.addNode(ni1);
    graph.addNode(ni2);
    graph.addNode(ni3);
    graph.addNode(ni4);
    graph.addNode(ni5);
    graph.addNode(ni6);
    graph.addEdge(ei1);
    graph.addEdge(ei2);
    graph.addEdge(ei3);
    graph.addEdge(ei4);
    graph.addEdge(ei5);
    graph.addEdge(ei6);
    graph.addEdge(ei7);
    graph.addEdge(ei8);
    graph.addEdge(ei9);
    graph.addEdge(ei10);
    
    HashSet hs = new HashSet();
    hs.add(new Integer(0));
    
    // Both walks start at A; the assertions require only that no node is returned twice, not a
    // particular order or count.
    NodeIterator it = graph.dfs(ni1,hs);
    Vector visited = new Vector();
    while(it.hasNext()){
      it.next();
      NodeInterface n = it.getNode();
      System.out.println(n);
      Assert.assertFalse(visited.contains(n));
      visited.add(n);
    }
    
    it = graph.bfs(ni1,hs);
    visited = new Vector();
    while(it.hasNext()){
      it.next();
      NodeInterface n = it.getNode();
      System.out.println(n);
      Assert.assertFalse(visited.contains(n));
      visited.add(n);
    }
  }
  
  /**
   * JUnit 3 runners call this to collect every public method whose name begins with "test".
   */
  public static Test suite () { 
    return new TestSuite(TestGraphInterface.class); 
  }
}
