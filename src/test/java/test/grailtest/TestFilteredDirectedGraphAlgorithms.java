/*
 * Runs graph algorithms (acyclicity, reachability, connectivity) on FilteredDirectedGraph views
 * and checks that hiding or showing nodes and edges with setVisible changes their answers. The
 * generators build the underlying graphs, and each test wraps the result in a view. The tests hide
 * elements and call testIsCyclic or testIsConnected before reading the matching isCyclic or
 * isConnected flag. suite() collects the public test* methods by reflection.
 */
package test.grailtest;

import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.simpleViews.FilteredDirectedGraph;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestFilteredDirectedGraphAlgorithms extends TestCase {
	/**
	 * Assigned afresh in each test method; JUnit 3 runs every test on its own instance, so no
	 * graph carries over between tests.
	 */
	private GraphInterface graph;

	protected void setUp() {

	}

	protected void tearDown() {
	}

	/**
	 * A binary tree of depth 5 has 2^(5+1) − 1 = 63 nodes; the test hides the edges from "node l
	 * 20" to "node r 43" and expects the root to lose its path to "node r 43".
	 */
	public void testDirectedTree() {
		int N = 5;
		graph =
			new FilteredDirectedGraph ((DirectedGraphInterface) (new DirectedBinaryTree(N)).generateNewGraph(), true);
			

		Assert.assertEquals(graph.nodeCount(), (int) Math.pow(2,N+1) - 1);
		Assert.assertFalse(graph.isCyclic());
		Assert.assertTrue(graph.containsNode((DirectedNodeInterface) graph.getNode("root")));
		Assert.assertTrue(graph.containsNode((DirectedNodeInterface) graph.getNode("node r 43")));
		Assert.assertTrue(graph.isReachable((DirectedNodeInterface) graph.getNode("root"), (DirectedNodeInterface) graph.getNode("node r 43")));
		Assert.assertFalse(graph.isReachable((DirectedNodeInterface) graph.getNode("node r 43"), (DirectedNodeInterface) graph.getNode("root")));
		// getAllEdges yields every edge from the first node to the second; next() advances the
		// iterator and getEdge() returns the edge it moved to, which is then hidden.
		EdgeIterator ei = ((FilteredDirectedGraph)graph).getAllEdges((DirectedNodeInterface) graph.getNode("node l 20"),
				(DirectedNodeInterface) graph.getNode("node r 43"));
		while(ei.hasNext()){
			ei.next();
			System.out.println("Edge 'node l 20' -> 'node r 43' removed.");
			((FilteredDirectedGraph)graph).setVisible(((DirectedEdgeInterface)ei.getEdge()),false);
		}
		Assert.assertFalse(graph.isReachable((DirectedNodeInterface) graph.getNode("root"), (DirectedNodeInterface) graph.getNode("node r 43")));
	}

	/**
	 * The generated graph for ten nodes is asserted to have 10 × 10 = 100 edges and to be cyclic.
	 * Hiding node 5 must remove it from containment and reachability.
	 */
	public void testKx() {

		int nrNode = 10;
		graph = new FilteredDirectedGraph (
				(DirectedGraphInterface) (new DirectedKx(nrNode)).generateNewGraph(), true);
				


		Assert.assertEquals(nrNode, graph.nodeCount());
		Assert.assertEquals(nrNode * nrNode, graph.edgeCount());

		// testIsCyclic is called before the isCyclic assertion, here and in testCycle after each
		// visibility change.
		graph.testIsCyclic();

		Assert.assertTrue(graph.isCyclic());
		Assert.assertTrue(graph
				.containsNode((DirectedNodeInterface) graph.getNode("node " + 1)));
		Assert.assertTrue(graph
				.containsNode((DirectedNodeInterface) graph.getNode("node " + 5)));

		((FilteredDirectedGraph) graph).setVisible(
				((DirectedNodeInterface) graph.getNode("node " + 5)) , false);

		// Once node 5 is hidden, the view no longer contains it and no path from node 1 reaches
		// it, even though every other pair still has an edge.
		Assert.assertFalse(graph
				.containsNode((DirectedNodeInterface) graph.getNode("node " + 5)));
		
		Assert.assertFalse(graph.isReachable((DirectedNodeInterface) graph.getNode("node " + 1), (DirectedNodeInterface) graph.getNode("node " + 5)));
	}

	/**
	 * Hides the edges that close a 50-node cycle, from "node 49" to "node 0", and expects the
	 * graph to become acyclic. Showing the last hidden edge again must restore the cycle and the
	 * path.
	 */
	public void testCycle() {

		int nrNode = 50;
		graph = new FilteredDirectedGraph (
				(DirectedGraphInterface) (new DirectedCycle(nrNode)).generateNewGraph(), true);
				

	


		Assert.assertEquals(graph.nodeCount(), nrNode);

		graph.testIsCyclic();

		Assert.assertTrue(graph.isCyclic());
		Assert.assertTrue(graph
				.containsNode((DirectedNodeInterface) graph.getNode("node " + (nrNode - 1))));
		Assert.assertTrue(graph
				.containsNode((DirectedNodeInterface) graph.getNode("node " + 0)));

		EdgeIterator ei = ((FilteredDirectedGraph)graph).getAllEdges((DirectedNodeInterface) graph.getNode("node "+(nrNode-1)),
				(DirectedNodeInterface) graph.getNode("node 0"));
		// e keeps the last edge hidden in the loop; only that one edge is made visible again
		// below.
		DirectedEdgeInterface e = null;
		while(ei.hasNext()){
			ei.next();
			System.out.println("Edge 'node max-1' -> 'node 0' removed.");
			e = (DirectedEdgeInterface)ei.getEdge();
			((FilteredDirectedGraph)graph).setVisible(e,false);
		}

		
		graph.testIsCyclic();

		Assert.assertFalse(graph.isCyclic());
		Assert.assertFalse(graph.isReachable((DirectedNodeInterface) graph.getNode("node "+(nrNode-1)),
				(DirectedNodeInterface) graph.getNode("node 0")));
		((FilteredDirectedGraph)graph).setVisible(e,true);
		// The cycle check is re-run after the edge reappears, so isCyclic reflects the restored
		// 49→0 link.
		graph.testIsCyclic();

		Assert.assertTrue(graph.isCyclic());
		Assert.assertTrue(graph.isReachable((DirectedNodeInterface) graph.getNode("node "+(nrNode-1)),
				(DirectedNodeInterface) graph.getNode("node 0")));

	}

	/**
	 * Recomputes connectivity, asserts that isNotConnected is always the negation of isConnected,
	 * and returns the connected flag.
	 */
	private static boolean connected(FilteredDirectedGraph view) {
		view.testIsConnected();
		Assert.assertEquals(!view.isConnected(), view.isNotConnected());
		return view.isConnected();
	}

	/** Hiding or showing a node or an edge resets the cached flags, as removing or adding does. */
	public void testSetVisibleResetsFlags() {
		// Each toggle below is followed by a fresh connectivity check. After node e is shown again
		// the view is asserted disconnected until edge de is also made visible, so showing a node
		// does not by itself bring back its hidden edge.
		grail.setbased.SetBasedDirectedGraph g = TestSmallGraphAlgorithms.graph("ab bc cd de");
		FilteredDirectedGraph view = new FilteredDirectedGraph(g, true);
		DirectedNodeInterface e = TestSmallGraphAlgorithms.node(g, "e");
		DirectedEdgeInterface de = (DirectedEdgeInterface) g.getEdge("de");
		view.setVisible(e, false);
		Assert.assertTrue(connected(view));
		view.setVisible(e, true);
		Assert.assertFalse(connected(view));
		view.setVisible(de, true);
		Assert.assertTrue(connected(view));
		view.setVisible(de, false);
		Assert.assertFalse(connected(view));
		view.setVisible(de, true);
		Assert.assertTrue(connected(view));
		// Hiding node c must leave the view not connected, while the other nodes and edges stay
		// visible.
		view.setVisible(TestSmallGraphAlgorithms.node(g, "c"), false);
		Assert.assertFalse(connected(view));
	}

	/**
	 * Reflection picks up only the public void test* methods, so the private connected helper is
	 * not run as a test.
	 */
	public static Test suite() {
		return new TestSuite(TestFilteredDirectedGraphAlgorithms.class);
	}

}
