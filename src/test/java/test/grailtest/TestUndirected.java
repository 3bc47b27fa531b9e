/*
 * Tests SimpleUndirectedGraph on neighbor iteration, reachability, cycle detection and a large
 * generated binary tree. setUp gives each test a fresh graph of nine nodes, n1 to n9, with no
 * edges. Each test adds or removes edges and then queries the graph returned by getGraph(). The
 * tests expect reachability to be reflexive and to ignore the order of an edge's endpoints, and
 * they expect a single self-loop to count as a cycle.
 */
package test.grailtest;

import grail.generator.UndirectedBinaryTree;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.simpleViews.SimpleUndirectedGraph;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestUndirected extends TestCase {

	/**
	 * Rebuilt by setUp before each test. testUndirected and testExpCyclicUndirect replace it with
	 * graphs of their own.
	 */
	private SimpleUndirectedGraph graph;

	private UndirectedNodeInterface n1;

	private UndirectedNodeInterface n2;

	private UndirectedNodeInterface n3;

	private UndirectedNodeInterface n4;

	private UndirectedNodeInterface n5;

	private UndirectedNodeInterface n6;

	private UndirectedNodeInterface n7;

	private UndirectedNodeInterface n8;

	private UndirectedNodeInterface n9;

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() {

		// JUnit calls setUp before every test method, so edges added by one test never reach
		// another.
		graph = new SimpleUndirectedGraph();

		n1 = graph.createNode("node1");
		n2 = graph.createNode("node2");
		n3 = graph.createNode("node3");
		n4 = graph.createNode("node4");
		n5 = graph.createNode("node5");
		n6 = graph.createNode("node6");
		n7 = graph.createNode("node7");
		n8 = graph.createNode("node8");
		n9 = graph.createNode("node9");
		
		// Only nodes are added here. Each test supplies its own edges.
		graph.addNode(n1);
		graph.addNode(n2);
		graph.addNode(n3);
		graph.addNode(n4);
		graph.addNode(n5);
		graph.addNode(n6);
		graph.addNode(n7);
		graph.addNode(n8);
		graph.addNode(n9);
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() {
	}

	public void testUndirected() {
		// Replaces the setUp graph with one holding just two nodes.
		graph = new SimpleUndirectedGraph();

		n1 = graph.createNode("node1");
		n2 = graph.createNode("node2");
		graph.addNode(n1);
		graph.addNode(n2);
		graph.addEdge(n1, n2);

		// After the edge n1–n2, n1 has at least one neighbor to iterate.
		NodeIterator ni = graph.neighbors(n1);
		Assert.assertTrue(ni.hasNext());
		
		ni.next();

	}

	public void testReachability1()
	{
		// reflexive
		Assert.assertTrue(graph.getGraph().isReachable(n1, n1));
		// With no edges at all, n1 still reaches itself but not n2.
		Assert.assertFalse(graph.getGraph().isReachable(n1,n2));
		
		//add a edges
		graph.addEdge(n1, n1);
		Assert.assertTrue(graph.getGraph().isReachable(n1, n1));
        //add another node (n2) and test reachability to that
		
		graph.addEdge(n1, n2);
		// The edge added as (n1, n2) is followed from n2 to n1, so the endpoint order given to
		// addEdge does not matter.
		Assert.assertTrue(graph.getGraph().isReachable(n2,n1));
	
        //test different configuration:
		
		// delete the self loop (1->1)
		graph.removeEdge(n1,n1);
		// Once the self-loop is gone, the edges are n1–n2, n3–n1 and n3–n2.
		graph.addEdge(n3,n1);
		graph.addEdge(n3,n2);
		
	    // test different configurations
		
		Assert.assertTrue(graph.getGraph().isReachable(n1,n3));
		Assert.assertTrue(graph.getGraph().isReachable(n3,n2));
		graph.addEdge(n4,n1);
		
		// n4 reaches n3 through n1, and n2 reaches n4 through n1.
		Assert.assertTrue(graph.getGraph().isReachable(n4,n3));
		Assert.assertTrue(graph.getGraph().isReachable(n2,n4));
		
		graph.removeEdge(n2,n1);
		graph.addEdge(n4,n2);
		// The edges are now n3–n1, n3–n2, n4–n1 and n4–n2. n5 is in none of them, so it is
		// unreachable.
		Assert.assertTrue(graph.getGraph().isReachable(n4,n1));
		Assert.assertTrue(graph.getGraph().isReachable(n2,n3));
		Assert.assertFalse(graph.getGraph().isReachable(n2,n5));
			
	}
	
	public void testReachability2()
	{
		// Test reachability again
		graph.addEdge(n1,n2);
		graph.addEdge(n2,n4);
		graph.addEdge(n2,n5);
		graph.addEdge(n4,n3);
		graph.addEdge(n3,n5);
		// n6 has no edge. n4 reaches n1 through n2, and n3 reaches n2 through n4 or n5.
		Assert.assertFalse(graph.getGraph().isReachable(n2,n6));
		Assert.assertTrue(graph.getGraph().isReachable(n1,n5));
		Assert.assertTrue(graph.getGraph().isReachable(n2,n3));
		Assert.assertTrue(graph.getGraph().isReachable(n4,n1));
		Assert.assertTrue(graph.getGraph().isReachable(n3,n2));
		
	}
	
	public void testReachability3()
	{
		// These ten edges connect all nine nodes and contain the cycles n1–n3–n4–n5–n6–n7 and
		// n7–n8–n9. For example, n2 reaches n8 through n1 and n7, and n6 reaches n4 through n5.
		graph.addEdge(n1,n2);
		graph.addEdge(n1,n3);
		graph.addEdge(n1,n7);
		graph.addEdge(n3,n4);
		graph.addEdge(n4,n5);
		graph.addEdge(n5,n6);
		graph.addEdge(n6,n7);
		graph.addEdge(n7,n8);
		graph.addEdge(n7,n9);
		graph.addEdge(n8,n9);

		//test for reachability
			Assert.assertTrue((graph.getGraph().isReachable(n1,n1)));
			
			Assert.assertTrue((graph.getGraph().isReachable(n1,n9)));
			
			Assert.assertTrue((graph.getGraph().isReachable(n1,n7)));
		
			Assert.assertTrue((graph.getGraph().isReachable(n2,n8)));
			
			Assert.assertTrue(graph.getGraph().isReachable(n3,n4));
		
			Assert.assertTrue((graph.getGraph().isReachable(n5,n1)));
			
			Assert.assertTrue((graph.getGraph().isReachable(n5,n9)));
			
			Assert.assertTrue((graph.getGraph().isReachable(n6,n8)));

			Assert.assertTrue((graph.getGraph().isReachable(n6,n4)));
	
			Assert.assertTrue((graph.getGraph().isReachable(n7,n2)));
		
			Assert.assertTrue((graph.getGraph().isReachable(n7,n8)));
			
			Assert.assertTrue((graph.getGraph().isReachable(n8,n1)));
		
			Assert.assertTrue((graph.getGraph().isReachable(n9,n1)));
			
			Assert.assertTrue((graph.getGraph().isReachable(n9,n3)));

	}

	public void testCyclic(){
			
			// empty graph
			Assert.assertFalse(graph.getGraph().isCyclic()); 
			
			// A self-loop alone makes the graph cyclic.
			graph.addEdge(n1, n1);
			graph.getGraph().testIsCyclic();
			
			// 1->1 (cyclic)
			Assert.assertTrue(graph.getGraph().isCyclic());
			graph.removeEdge(n1, n1);
			
			// Each edge added from here to n3–n8 only extends a tree rooted at n1, so the graph
			// stays acyclic.
			graph.addEdge(n1, n4);
			graph.getGraph().testIsCyclic();

			// 1->4 (acyclic)
			Assert.assertFalse(graph.getGraph().isCyclic());
			
			//add some edges
			graph.addEdge(n1, n2);
			graph.addEdge(n2, n5);
			// testing
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5 (acyclic)
			Assert.assertFalse(graph.getGraph().isCyclic());
			
			// add more edges
			graph.addEdge(n2, n3);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3 (acyclic)
			Assert.assertFalse(graph.getGraph().isCyclic());
			
			graph.addEdge(n3, n6);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6 (acyclic)
			Assert.assertFalse(graph.getGraph().isCyclic());
			
			graph.addEdge(n3, n7);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7 (acyclic)
			Assert.assertFalse(graph.getGraph().isCyclic());

			graph.addEdge(n3, n8);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7, 3->8 (acyclic)
			Assert.assertFalse(graph.getGraph().isCyclic());

			// n1–n7 closes n1–n2–n3–n7. Each cycle-making edge below is removed again so that the
			// next check starts from the tree.
			graph.addEdge(n1, n7);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7, 3->8, 1->7 (cyclic)
			Assert.assertTrue(graph.getGraph().isCyclic());
			graph.removeEdge(n1, n7);
			
			graph.addEdge(n2, n8);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7, 3->8, 2->8 (cyclic)
			Assert.assertTrue(graph.getGraph().isCyclic());
			graph.removeEdge(n2, n8);
			
			graph.addEdge(n3, n5);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7, 3->8, 3->5 (cyclic)
			Assert.assertTrue(graph.getGraph().isCyclic());
			graph.removeEdge(n3, n5);

			// n4–n7 closes the longer loop n4–n1–n2–n3–n7.
			graph.addEdge(n4, n7);
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7, 3->8, 4->7 (cyclic)
			Assert.assertTrue(graph.getGraph().isCyclic());
			graph.removeEdge(n4, n7);
			
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7, 3->8 (acyclic)
			graph.getGraph().testIsCyclic();
			Assert.assertFalse(graph.getGraph().isCyclic());
			
			graph.removeEdge(n3, n8);
			
			// unconnected node
			graph.addEdge(n9, n9);
			// n9 shares no edge with the other nodes, so the self-loop must be found outside the
			// component that holds n1.
			graph.getGraph().testIsCyclic();
			// 1->4, 1->2, 2->5, 2->3, 3->6, 3->7, 9->9 (cyclic)
			Assert.assertTrue(graph.getGraph().isCyclic());
			
	}

	public void testExpCyclicUndirect(){
		//construct an undirected binary tree of the given depth
		int max=10;
		// A binary tree of depth 10, wrapped in place of the setUp graph.
		UndirectedGraphInterface g = (UndirectedGraphInterface) new UndirectedBinaryTree(max).generateNewGraph();
	    graph = new SimpleUndirectedGraph(g);
	    System.err.println("Finished Exp Construct");

		// The cast applies before the subtraction: (int) Math.pow(2.0, 11) is 2048, minus 1 gives
		// 2047 expected nodes.
		Assert.assertEquals(graph.getGraph().nodeCount(), (int) Math.pow(2.0, max+1)-1);
				
		// A tree has no cycle, so cycle detection must return false across all 2047 nodes.
		Assert.assertFalse(graph.getGraph().isCyclic());
		
		System.err.println("Finished Exp");
		
	}

	/**
	 * Returns all tests of this class.
	 * 
	 * @return this class wrapped into a test suite.
	 */
	public static Test suite() {
		// TestSuite(Class) makes one instance for each public method whose name starts with
		// "test", six here, and runs setUp before each.
		return new TestSuite(TestUndirected.class);
	}

}
