/*
 * Checks that a FilteredDirectedGraph wrapped around a SetBasedDirectedGraph handles creation,
 * lookup, removal and degree queries the same way a plain directed graph does. Each test method
 * builds its own graph: either a fresh view, or the fixed five-node, twelve-edge graph from
 * graphConstruction. It then asserts counts, containment, endpoints and ownership through the
 * view. The test methods lack the JUnit 3 "test" prefix, so each one is wrapped in a named
 * anonymous TestCase whose runTest calls it. suite() adds those wrappers by hand.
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
import grail.simpleViews.FilteredDirectedGraph;
import grail.simpleViews.GraphView;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestFilteredDirectedGraph extends TestCase {

	/**
	 * Each type constant gets a different single-bit value; only aEdgeType is attached to
	 * anything, as the TYPE property of every edge built here.
	 */
	public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", (1 << 26));
	public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", (1 << 25));
	public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", (1 << 24));

	/**
	 * The JUnit test name is the class name plus " _", and the one-argument constructor appends
	 * the method name, giving names such as "...TestFilteredDirectedGraph _queries".
	 */
	public TestFilteredDirectedGraph() {
		super(TestFilteredDirectedGraph.class.getName() + " _");
	}

	public TestFilteredDirectedGraph(String s) {
		super(TestFilteredDirectedGraph.class.getName() + " _" + s);
	}

	/**
	 * Builds five nodes keyed and labelled "node 0" to "node 4" and twelve edges: 1:0→1, 2:2→0,
	 * 3:0→2, 4:1→2, 5:1→3, 6:3→1, 7:1→4, 8:4→2, 9:0→1, 10:3→1, 11:3→1, 12:4→2. The degree and
	 * removal counts asserted in queries and changeGraph all derive from this list.
	 */
	public static DirectedGraphInterface graphConstruction() {
		// The view wraps a new, empty set-based graph, so every create, add and get call below
		// goes through the filter.
		DirectedGraphInterface dg = new FilteredDirectedGraph(new SetBasedDirectedGraph(), true);
		int nrNodes = 5;
		for (int i = 0; i < nrNodes; i++) {
			DirectedNodeInterface node = dg
					.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg.addNode(node);
		}

		DirectedNodeInterface from = (DirectedNodeInterface) dg
				.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface) dg.getNode("node 1");
		DirectedEdgeInterface edge = dg.createEdge(
				"edge 1", from, to);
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

		// Edges 9, 10, 11 and 12 repeat the endpoints of edges 1, 6, 6 and 8 under new keys;
		// queries relies on these parallel edges being counted separately in the degrees.
		from = (DirectedNodeInterface) dg.getNode("node 0");
		to = (DirectedNodeInterface) dg.getNode("node 1");
		edge = dg.createEdge("edge 9", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 9");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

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

		from = (DirectedNodeInterface) dg.getNode("node 4");
		to = (DirectedNodeInterface) dg.getNode("node 2");
		edge = dg.createEdge("edge 12", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 12");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		return dg;
	}

	/**
	 * Builds a 100-node ring with three parallel edges per link. It shows that a node key already
	 * in the graph is not added a second time, while edges with distinct keys between the same
	 * pair are.
	 */
	public void createGraph() {

		DirectedGraphInterface dg = new FilteredDirectedGraph(new SetBasedDirectedGraph(), true);
		DirectedNodeInterface node = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;

		int nrNodes = 100;
		// All 100 created nodes share the key "node 0", so only the first add stores a node and
		// the count stays at 1.
		for (int i = 0; i < nrNodes; i++) {
			node = dg.createNode("node " + 0);
			dg.addNode(node);
		}
		Assert.assertEquals(1, dg.nodeCount());
		// ass longs as the nodes are the same an therefore allready stored no
		// node is added

		for (int i = 0; i < nrNodes; i++) {
			node = dg.createNode("node " + i);
			dg.addNode(node);
		}
		// The second loop re-adds "node 0", which is already stored, so only 99 of its 100 adds
		// are new and the total is 100.
		Assert.assertEquals(nrNodes, dg.nodeCount());

		for (int i = 0; i < nrNodes; i++) {

			from = (DirectedNodeInterface) dg.getNode("node " + i);
			Assert.assertTrue(!from.equals(null));
			// The modulo closes the ring: for i = 99, (99 + 1) % 100 = 0, so the last edge runs
			// from "node 99" back to "node 0".
			to = (DirectedNodeInterface) dg.getNode("node " + (i + 1) % nrNodes);
			Assert.assertTrue(!to.equals(null));
			edge = dg.createEdge("edge " + i, from, to);
			edge.setProperty(GraphProperties.LABEL, "edge " + i);
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
			// Keys i, 200+i and 400+i fall in 0–99, 200–299 and 400–499, so they never collide for
			// i < 100, and the three edges per pair give 3 × 100 = 300.
			edge = dg.createEdge("edge "
					+ (2 * nrNodes + i), from, to);
			edge.setProperty(GraphProperties.LABEL, "edge " + (2 * nrNodes + i));
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
			edge = dg.createEdge("edge "
					+ (4 * nrNodes + i), from, to);
			edge.setProperty(GraphProperties.LABEL, "edge " + (4 * nrNodes + i));
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
		}
		Assert.assertEquals(3 * nrNodes, dg.edgeCount());
	}

	/**
	 * Starts from the twelve-edge graph and checks that removing a node also removes every edge
	 * touching it, counting edges after each step.
	 */
	public void changeGraph() {
		DirectedGraphInterface dg = graphConstruction();

		// test if removing an existing edge works
		DirectedEdgeInterface edge = (DirectedEdgeInterface) dg
				.getEdge("edge 8");
		dg.removeEdge(edge);
		Assert.assertFalse(dg.containsEdge(edge));
		// Removing edge 8 (4→2) leaves 12 − 1 = 11.
		Assert.assertEquals(dg.edgeCount(), 11);

		// tests if removing a node with incoming and outgoing edges works
		DirectedNodeInterface node = (DirectedNodeInterface) dg
				.getNode("node 4");
		// Node 4 still touches edges 7 (1→4) and 12 (4→2), because edge 8 is already gone, so the
		// count drops from 11 to 9.
		dg.removeNode(node);
		Assert.assertEquals(9, dg.edgeCount()); // correct number of removed
												// edges?
		edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
		Assert.assertFalse(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface) dg.getEdge("edge 7");
		Assert.assertFalse(dg.containsEdge(edge));

		node = (DirectedNodeInterface) dg.getNode("node 4");
		Assert.assertFalse(dg.containsNode(node));
		Assert.assertEquals(4, dg.nodeCount());

		// test removing a node with an incoming and several outgoing edges
		node = (DirectedNodeInterface) dg.getNode("node 3");
		// Node 3 touches edges 5, 6, 10 and 11, so the count goes from 9 to 5, leaving edges 1, 2,
		// 3, 4 and 9 among nodes 0, 1 and 2.
		dg.removeNode(node);
		Assert.assertFalse(dg.containsNode(node));
		// should remove edges 5,6,10 and 11
		edge = (DirectedEdgeInterface) dg.getEdge("edge 5");
		Assert.assertFalse(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface) dg.getEdge("edge 6");
		Assert.assertFalse(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface) dg.getEdge("edge 10");
		Assert.assertFalse(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
		Assert.assertFalse(dg.containsEdge(edge));

		Assert.assertEquals(5, dg.edgeCount());
		// just 5 remain
		Assert.assertEquals(3, dg.nodeCount());
		edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
		dg.removeEdge(edge);
		// Removing an edge that is no longer present must not throw, since any exception would
		// fail the test.
		dg.removeEdge(edge);
	}

	/**
	 * Reuses the keys "edge 1", "edge 2" and "edge 3" on each of the ten ring links, unlike
	 * createGraph, which gives every edge its own key.
	 */
	public void createAnotherGraph() {

		DirectedGraphInterface dg = new FilteredDirectedGraph(new SetBasedDirectedGraph(), true);
		DirectedNodeInterface node = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;

		int nrNodes = 10;

		for (int i = 0; i < nrNodes; i++) {
			node = dg.createNode("node " + i);
			dg.addNode(node);
		}

		for (int i = 0; i < nrNodes; i++) {

			from = (DirectedNodeInterface) dg.getNode("node " + i);
			Assert.assertTrue(!from.equals(null));
			to = (DirectedNodeInterface) dg.getNode("node " + (i + 1) % nrNodes);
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
		// 30 is asserted even though only three distinct edge keys exist, so the graph must store
		// same-keyed edges with different endpoints as separate edges.
		Assert.assertEquals(3 * nrNodes, dg.edgeCount());
	}

	/**
	 * Runs read-only checks on the twelve-edge graph: labels, endpoints and endpoint keys,
	 * containment by edge and by node pair, degrees, neighbour iteration and ownership.
	 */
	public void queries() {
		Set set = new HashSet();
		set.add(aEdgeType);

		DirectedGraphInterface dg = graphConstruction();

		int nrNodes = 5;
		for (int i = 0; i < nrNodes; i++) {
			DirectedNodeInterface node = (DirectedNodeInterface) dg
					.getNode("node " + i);
			String prop = (String) node.getProperty(GraphProperties.LABEL);
			Assert.assertEquals("node " + i, prop);
		}

		Assert.assertEquals(5, dg.nodeCount());

		DirectedEdgeInterface edge = (DirectedEdgeInterface) dg
				.getEdge("edge 1");
		String prop = (String) edge.getProperty(GraphProperties.LABEL);
		Assert.assertEquals("edge 1", prop);

		DirectedNodeInterface from = edge.getFrom();
		DirectedNodeInterface to = edge.getTo();
		DirectedNodeInterface from_c = (DirectedNodeInterface) dg
				.getNode("node 0");
		DirectedNodeInterface to_c = (DirectedNodeInterface) dg.getNode("node 1");

		Assert.assertEquals(from, from_c);
		Assert.assertEquals(to, to_c);

		String s1 = (String) edge.getSourceKey();
		String s2 = (String) edge.getTargetKey();

		Assert.assertEquals(s1, "node 0");
		Assert.assertEquals(s2, "node 1");

		// Edge 9 repeats edge 1's endpoints, so the same node and key assertions must hold for a
		// parallel edge.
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

		// Test containment
		edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
		Assert.assertTrue(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
		Assert.assertTrue(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
		Assert.assertTrue(dg.containsEdge(edge));

		from = (DirectedNodeInterface) dg.getNode("node 0");
		to = (DirectedNodeInterface) dg.getNode("node 2");
		// The pair form of containsEdge is directional: 0→1 exists through edges 1 and 9, yet 1→0
		// is asserted absent below.
		Assert.assertTrue(dg.containsEdge(from, to));

		from = (DirectedNodeInterface) dg.getNode("node 0");
		to = (DirectedNodeInterface) dg.getNode("node 1");
		Assert.assertTrue(dg.containsEdge(from, to));

		from = (DirectedNodeInterface) dg.getNode("node 3");
		to = (DirectedNodeInterface) dg.getNode("node 1");
		Assert.assertTrue(dg.containsEdge(from, to));
		// as long as there is no edge from 4 to 1
		from = (DirectedNodeInterface) dg.getNode("node 4");
		to = (DirectedNodeInterface) dg.getNode("node 1");
		Assert.assertFalse(dg.containsEdge(from, to));
		// as long as there is no edge from 1 to 0
		from = (DirectedNodeInterface) dg.getNode("node 1");
		to = (DirectedNodeInterface) dg.getNode("node 0");
		Assert.assertFalse(dg.containsEdge(from, to));

		for (int i = 0; i < nrNodes; i++) {
			DirectedNodeInterface node = (DirectedNodeInterface) dg
					.getNode("node " + i);
			Assert.assertTrue(dg.containsNode(node));
		}
		// No "node 19" was ever created, so whatever lookup result comes back must not count as
		// contained.
		DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 19");
		Assert.assertFalse(dg.containsNode(node));

		node = (DirectedNodeInterface) dg.getNode("node 0");
		// In-degrees from the edge list: node 0 has only edge 2 (1); node 1 has edges 1, 6, 9, 10
		// and 11 (5); node 2 has edges 3, 4, 8 and 12 (4).
		Assert.assertEquals(1, dg.inDegree(node));

		node = (DirectedNodeInterface) dg.getNode("node 1");
		Assert.assertEquals(5, dg.inDegree(node));

		node = (DirectedNodeInterface) dg.getNode("node 2");
		Assert.assertEquals(4, dg.inDegree(node));

		node = (DirectedNodeInterface) dg.getNode("node 1");
		EdgeIterator ei = dg.inEdges(node);

		int i = 0;
		while (ei.hasNext()) {
			ei.next();
			i++;
		}
		Assert.assertEquals(5, i);
		// Test outDegree
		node = (DirectedNodeInterface) dg.getNode("node 0");
		// Out-degrees: node 0 has edges 1, 3 and 9 (3), and node 3 has edges 6, 10 and 11 (3); the
		// iterator loop that follows must yield the same count.
		Assert.assertEquals(3, dg.outDegree(node));
		node = (DirectedNodeInterface) dg.getNode("node 3");
		Assert.assertEquals(3, dg.outDegree(node));

		node = (DirectedNodeInterface) dg.getNode("node 3");
		EdgeIterator ei2 = dg.outEdges(node);

		i = 0;
		while (ei2.hasNext()) {
			ei2.next();
			i++;
		}
		Assert.assertEquals(3, i);

		NodeIterator ni2;
		node = (DirectedNodeInterface) dg.getNode("node 1");
		// Predecessors count distinct nodes rather than edges: node 1's five in-edges come only
		// from nodes 0 and 3, so 2 is expected.
		ni2 = dg.getPredecessors(node);
		i = 0;
		while (ni2.hasNext()) {
			ni2.next();
			i++;
		}
		Assert.assertEquals(2, i);

		node = (DirectedNodeInterface) dg.getNode("node 1");
		// Node 1's out-edges 4, 5 and 7 lead to nodes 2, 3 and 4, giving 3 successors.
		NodeIterator ni3 = dg.getSuccessors(node);
		i = 0;
		while (ni3.hasNext()) {
			ni3.next();
			i++;
		}
		Assert.assertEquals(3, i);

		// Test ownership
		node = (DirectedNodeInterface) dg.getNode("node 0");
		// Nodes and edges fetched through the view report the wrapped set-based graph as their
		// owner, not the view, so the comparison is made against GraphView.getGraph().
		DirectedGraphInterface dg2 = (DirectedGraphInterface) node.getOwner();
		Assert.assertEquals(((GraphView) dg).getGraph(), dg2);

		edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
		DirectedGraphInterface dg3 = (DirectedGraphInterface) edge.getOwner();
		Assert.assertEquals(((GraphView) dg).getGraph(), dg3);
	}

	public void removeGraph() {
		DirectedGraphInterface dg = graphConstruction();

		// The node count is read once before the loop because each removal shrinks it. Re-reading
		// it would stop early: after removing nodes 0, 1 and 2 the count is 2, i is 3, and nodes 3
		// and 4 would be left.
		int nr = dg.nodeCount();
		for (int i = 0; i < nr; i++) {
			DirectedNodeInterface node = (DirectedNodeInterface) dg
					.getNode("node " + i);
			dg.removeNode(node);
		}
		Assert.assertEquals(dg.nodeCount(), 0);
		Assert.assertEquals(dg.edgeCount(), 0);
	}

	/**
	 * Each wrapper is an anonymous subclass whose runTest calls one test method on that same
	 * instance.
	 */
	static TestCase createGraph = new TestFilteredDirectedGraph(
			"createGraph") {
		public void runTest() {
			createGraph();
		}
	};

	static TestCase createAnotherGraph = new TestFilteredDirectedGraph(
			"createAnotherGraph") {
		public void runTest() {
			createAnotherGraph();
		}
	};

	static TestCase queries = new TestFilteredDirectedGraph("queries") {
		public void runTest() {
			queries();
		}
	};

	static TestCase changeGraph = new TestFilteredDirectedGraph(
			"changeGraph") {
		public void runTest() {
			changeGraph();
		}
	};

	static TestCase removeGraph = new TestFilteredDirectedGraph(
			"removeGraph") {
		public void runTest() {
			removeGraph();
		}
	};

	/**
	 * Every test method builds its own graph, so the order of addTest calls does not change any
	 * result.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(createGraph);
		suite.addTest(createAnotherGraph);

		suite.addTest(queries);
		suite.addTest(changeGraph);
		suite.addTest(removeGraph);
		return suite;
	}

}
