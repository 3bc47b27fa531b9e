/*
 * JUnit 3 tests of an empty set-based directed graph and of adding nodes and edges to it. setUp
 * gives each test a fresh graph, which the suite's anonymous TestCase fields then run.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.setbased.SetBasedDirectedGraph;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestContains extends TestCase {

	private DirectedGraphInterface graph;

	public TestContains() {
		super(TestContains.class.getName() + " _");
	}
	
	public TestContains(String name) {
		super(TestContains.class.getName() + " _" + name);
	}

	/**
	 * JUnit runs setUp before each test and tearDown after it, so every test starts from an empty
	 * graph.
	 */
	protected void setUp() {
		graph = new SetBasedDirectedGraph();
	}

	protected void tearDown() {
		graph = null;
	}

	public void testEmptyGraph() {
		Assert.assertTrue(!graph.equals(null));
		Assert.assertTrue(graph.isDirected());
		Assert.assertEquals(0, graph.nodeCount());
		Assert.assertEquals(0, graph.edgeCount());
		Assert.assertFalse(graph.nodes().hasNext());
		Assert.assertFalse(graph.edges().hasNext());
	}

	public void testContains() {
		DirectedNodeInterface A = graph.createNode("A");
		DirectedNodeInterface B = graph.createNode("B");
		// Both edges join A to B, one with a null id and one with id "A->B".
		DirectedEdgeInterface arc1 = graph.createEdge(null,A,B);
		DirectedEdgeInterface arc2 = graph.createEdge("A->B",A,B);
		// The nodes are added before either edge.
		graph.addNode(A);
		graph.addNode(B);
		Assert.assertEquals(2, graph.nodeCount());
		graph.addEdge(arc1);
		Assert.assertEquals(1, graph.edgeCount());
		// containsEdge looks up the edge here by its two end nodes.
		Assert.assertTrue(graph.containsEdge(A, B));
		graph.addEdge(arc2);
		// The second edge between the same two nodes raises the count to two, so parallel edges
		// are kept apart from each other.
		Assert.assertEquals(2, graph.edgeCount());
		// This form of containsEdge takes the edge object itself.
		Assert.assertTrue(graph.containsEdge(arc2));

	}
	
	/**
	 * The anonymous subclasses pick which method runs, and the name given becomes part of the test
	 * name.
	 */
	static TestCase test1 = new TestContains("Empty Graph") {
		public void runTest() {
			testEmptyGraph();
		}
	};
	static TestCase test2 = new TestContains("Contains") {
		public void runTest() {
			testContains();
		}
	};

	public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(test1);
		suite.addTest(test2);
		return suite;
	}

}
