/*
 * JUnit 3 tests of reachability, cycle detection and topological sorting on a SimpleDirectedGraph
 * view. setUp builds six nodes with no edges, and each test adds and removes edges through the
 * view while querying the graph that getGraph() exposes. After each change, testIsCyclic runs
 * before isCyclic is read.
 */
package test.grailtest;

import grail.algorithms.TopologicalSort;
import grail.generator.DirectedDiamond;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.simpleViews.SimpleDirectedGraph;

import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestDirected extends TestCase {

	private SimpleDirectedGraph graph;

	private DirectedNodeInterface n1;

	private DirectedNodeInterface n2;

	private DirectedNodeInterface n3;

	private DirectedNodeInterface n4;

	private DirectedNodeInterface n5;

	private DirectedNodeInterface n6;

	/**
	 * JUnit calls setUp before each test, so every test starts again with nodes node1 to node6 and
	 * no edges.
	 */
	protected void setUp() {
		graph = new SimpleDirectedGraph();
		n1 = graph.createNode("node1");
		n2 = graph.createNode("node2");
		n3 = graph.createNode("node3");
		n4 = graph.createNode("node4");
		n5 = graph.createNode("node5");
		n6 = graph.createNode("node6");
		graph.addNode(n1);
		graph.addNode(n2);
		graph.addNode(n3);
		graph.addNode(n4);
		graph.addNode(n5);
		graph.addNode(n6);
	}

	protected void tearDown() {
	}

	public void testReachability() {
		assertFalse(graph.getGraph().isReachable(n1, n2));
		// With no edges, a node still counts as reachable from itself.
		assertTrue(graph.getGraph().isReachable(n1, n1));
		graph.addEdge(n1, n1);
		assertTrue(graph.getGraph().isReachable(n1, n1));
		graph.addEdge(n1, n2);
		assertTrue(graph.getGraph().isReachable(n1, n2));
		assertFalse(graph.getGraph().isReachable(n2, n1));
		graph.removeEdge(n1, n1);
		// The self-loop is gone but the edges n1->n2 and n2->n1 remain, so each node reaches the
		// other.
		graph.addEdge(n2, n1);
		assertTrue(graph.getGraph().isReachable(n1, n2));
		assertTrue(graph.getGraph().isReachable(n2, n1));
		assertFalse(graph.getGraph().isReachable(n1, n3));
		graph.removeEdge(n2, n1);
		// With n1->n2, n1->n3, n2->n4 and n3->n4, n1 reaches n4 along both sides, but nothing
		// leads back to n1.
		graph.addEdge(n1, n3);
		graph.addEdge(n2, n4);
		graph.addEdge(n3, n4);
		assertTrue(graph.getGraph().isReachable(n1, n3));
		assertTrue(graph.getGraph().isReachable(n3, n4));
		assertTrue(graph.getGraph().isReachable(n1, n4));
		assertFalse(graph.getGraph().isReachable(n4, n1));
		graph.addEdge(n4, n1);
		assertTrue(graph.getGraph().isReachable(n1, n4));
		graph.removeEdge(n4, n1);
		// n1 reaches n5 through n3 and n4, and still reaches n2 through its direct edge.
		graph.addEdge(n4, n5);
		graph.addEdge(n4, n2);
		assertTrue(graph.getGraph().isReachable(n1, n5));
		assertTrue(graph.getGraph().isReachable(n1, n2));
		// The edge n5->n3 gives n2 the path n2->n4->n5->n3.
		graph.addEdge(n5, n3);
		assertTrue(graph.getGraph().isReachable(n1, n5));
		assertTrue(graph.getGraph().isReachable(n1, n2));
		assertTrue(graph.getGraph().isReachable(n2, n3));
		// n3->n1 closes the loop, so n2 reaches n1 through n4, n5 and n3, and n4 reaches n3
		// through n5.
		graph.addEdge(n3, n1);
		assertTrue(graph.getGraph().isReachable(n2, n1));
		assertTrue(graph.getGraph().isReachable(n4, n3));

	}

	public void testCyclic() {
		// An empty graph is read as acyclic even before testIsCyclic has run.
		assertFalse(graph.getGraph().isCyclic());
		// A self-loop counts as a cycle.
		graph.addEdge(n1, n1);
		graph.getGraph().testIsCyclic();
		assertTrue(graph.getGraph().isCyclic());
		graph.addEdge(n1, n2);
		graph.getGraph().testIsCyclic();
		assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n1, n1);
		graph.addEdge(n2, n1);
		graph.getGraph().testIsCyclic();
		assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n2, n1);
		graph.addEdge(n1, n3);
		graph.addEdge(n2, n4);
		// The four edges now form a diamond n1->{n2, n3}->n4, which has two paths to n4 but no
		// cycle.
		graph.addEdge(n3, n4);
		graph.getGraph().testIsCyclic();
		assertFalse(graph.getGraph().isCyclic());
		graph.addEdge(n2, n3);
		graph.getGraph().testIsCyclic();
		assertFalse(graph.getGraph().isCyclic());
		graph.removeEdge(n2, n3);
		// n4->n1 closes the cycle n1->n2->n4->n1.
		graph.addEdge(n4, n1);
		graph.getGraph().testIsCyclic();
		assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n1, n3);
		graph.removeEdge(n2, n4);
		// The edges left, n1->n2, n3->n4, n4->n1 and n5->n6, form no cycle.
		graph.addEdge(n5, n6);
		graph.getGraph().testIsCyclic();
		assertFalse(graph.getGraph().isCyclic());
		graph.addEdge(n6, n5);
		graph.getGraph().testIsCyclic();
		assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n5, n6);
		graph.addEdge(n1, n6);
		// With n1->n6 and n5->n3 the cycle is n1->n6->n5->n3->n4->n1.
		graph.addEdge(n5, n3);
		graph.getGraph().testIsCyclic();
		assertTrue(graph.getGraph().isCyclic());
	}

	public void testCyclic2() {
		graph.addEdge(n1, n2);
		graph.getGraph().testIsCyclic();
		assertFalse(graph.getGraph().isCyclic());
		graph.addEdge(n1, n3);
		graph.getGraph().testIsCyclic();
		assertFalse(graph.getGraph().isCyclic());
		// Two paths from n1 to n3 do not make a cycle.
		graph.addEdge(n2, n3);
		graph.getGraph().testIsCyclic();
		assertFalse(graph.getGraph().isCyclic());
		// n3->n2 together with n2->n3 forms a two-node cycle.
		graph.addEdge(n3, n2);
		graph.getGraph().testIsCyclic();
		assertTrue(graph.getGraph().isCyclic());
	}

	/**
	 * Check that the SimpleDirectedGraph can handle a diamond graph with
	 * a very large number of paths to the sink node.
	 */
	public void testExpCyclic() {

		int max = 300;

		// The generated diamond graph replaces the six-node graph that setUp built for this test.
		DirectedGraphInterface g = (DirectedGraphInterface)(new DirectedDiamond(max)).generateNewGraph();

		// Wrap the generated graph in a simple view.
		graph = new SimpleDirectedGraph(g);

		System.err.println("Finished Construction");

		// With max = 300 the graph must have 3 * 300 + 1 = 901 nodes and 4 * 300 = 1200 edges.
		assertEquals(graph.getGraph().nodeCount(), (max*3) + 1);
		assertEquals(graph.getGraph().edgeCount(), max*4);

		graph.getGraph().testIsCyclic();

		assertFalse(graph.getGraph().isCyclic());

		System.err.println("Finished (maybe) Exp Cyclic");
	}

	public void testTopologicalSort() {

		graph.addEdge(n1, n2);
		graph.addEdge(n1, n3);
		graph.addEdge(n2, n4);
		// This is the same diamond as in testCyclic; n5 and n6 stay isolated but are still part of
		// the sorted output.
		graph.addEdge(n3, n4);

		NodeIterator ni =
			new NodeIteratorImpl(
				TopologicalSort.topologicalSort(
					(DirectedGraphInterface) graph.getGraph()));

		assertNotNull(ni);

		Vector v = new Vector();

		while (ni.hasNext()) {
			ni.next();
			v.add(ni.getNode());
		}

		// All six nodes must appear, the isolated ones included.
		assertEquals(6, v.size());
		// For each edge, its source must come before its target in the sorted order.
		assertTrue(v.indexOf(n1) < v.indexOf(n2));
		assertTrue(v.indexOf(n1) < v.indexOf(n3));
		assertTrue(v.indexOf(n2) < v.indexOf(n4));
		assertTrue(v.indexOf(n3) < v.indexOf(n4));

		graph.addEdge(n4, n1);
	}

	/**
	 * Unlike the other test classes, the suite is built by reflection, so it picks up every public
	 * method whose name starts with test.
	 */
	public static Test suite() {
		return new TestSuite(TestDirected.class);
	}

}
