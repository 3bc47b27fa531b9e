/*
 * Builds three small directed graphs of labeled nodes and typed edges on SetBasedDirectedGraph.
 * For each graph it checks how many nodes a breadth-first and a depth-first walk reach, whether
 * the graph is cyclic and connected, and whether chosen node pairs are reachable. Each
 * graphConstructionN method returns a fresh graph that only the matching graphN test uses, so the
 * tests share no graph state. suite() hands the three tests to JUnit through anonymous TestCase
 * subclasses whose runTest calls the matching method. The cyclic and connected flags are asserted
 * only after testIsCyclic and testIsConnected have run on the same graph.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.FilteredDirectedGraph;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/** This class tests various properties of DirectedGraphInterface implementations.
 */
public class TestDirectedAbstractGraph extends TestCase {
	public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", 67108864);
	/**
	 * Set as the TYPE of every edge built here and is the only member of each traversal set, so
	 * bfs and dfs follow every edge of these graphs.
	 */
	public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 33554432);
	public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 16777216);

	public TestDirectedAbstractGraph() {
		super(TestDirectedAbstractGraph.class.getName() + " _");
	}

	public TestDirectedAbstractGraph(String name) {
		// Prefixes the class name, so a case named graph1 reports as
		// test.grailtest.TestDirectedAbstractGraph _graph1; the no-argument constructor gives the
		// same prefix with nothing after it.
		super(TestDirectedAbstractGraph.class.getName() + " _" + name);
	}

	/**
	 * Anonymous subclass that binds this case to graph1 by overriding runTest, rather than letting
	 * JUnit find methods by name; graph2 and graph3 below follow the same pattern.
	 */
	static  TestCase graph1 = new TestDirectedAbstractGraph("graph1") {
		public void runTest() {
			graph1();
		}
	};

	static  TestCase graph2 = new TestDirectedAbstractGraph("graph2") {
		public void runTest() {
			graph2();
		}
	};

	static  TestCase graph3 = new TestDirectedAbstractGraph("graph3") {
		public void runTest() {
			graph3();
		}
	};


	/**
	 * Five nodes, node 0 to node 4, and eight edges in which every node reaches every other; for
	 * example, node 4 reaches node 3 by the path 4->2->0->1->3.
	 */
	public static DirectedGraphInterface graphConstruction1() {
		// create a graph
		DirectedGraphInterface dg1 = new SetBasedDirectedGraph();

		// The edge steps below fetch nodes by the same name string given to createNode here, so
		// the names in the two places must stay in step.
		for (int i = 0; i < 5; ++i) {
			DirectedNodeInterface node = dg1.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg1.addNode(node);
		}

		DirectedNodeInterface from;
		DirectedNodeInterface to;
		DirectedEdgeInterface edge;

		// node 0 -> node 1
		from = (DirectedNodeInterface) dg1.getNode("node 0");
		to =
				(DirectedNodeInterface) dg1.getNode("node 1");
		edge = dg1.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		// node 2 -> node 0
		from = (DirectedNodeInterface) dg1.getNode("node 2");
		to = (DirectedNodeInterface) dg1.getNode("node 0");
		edge = dg1.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		// node 0 -> node 2
		from = (DirectedNodeInterface) dg1.getNode("node 0");
		to = (DirectedNodeInterface) dg1.getNode("node 2");
		edge = dg1.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		// node 1 -> node 2
		from = (DirectedNodeInterface) dg1.getNode("node 1");
		to = (DirectedNodeInterface) dg1.getNode("node 2");
		edge = dg1.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		// node 1 -> node 3
		from = (DirectedNodeInterface) dg1.getNode("node 1");
		to = (DirectedNodeInterface) dg1.getNode("node 3");
		edge = dg1.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		// node 3 -> node 1
		from = (DirectedNodeInterface) dg1.getNode("node 3");
		to = (DirectedNodeInterface) dg1.getNode("node 1");
		edge = dg1.createEdge("edge 6", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 6");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		// node 1 -> node 4
		from = (DirectedNodeInterface) dg1.getNode("node 1");
		to = (DirectedNodeInterface) dg1.getNode("node 4");
		edge = dg1.createEdge("edge 7", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 7");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		// node 4 -> node 2
		from = (DirectedNodeInterface) dg1.getNode("node 4");
		to = (DirectedNodeInterface) dg1.getNode("node 2");
		edge = dg1.createEdge("edge 8", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 8");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		return dg1;
	}

	/**
	 * Four nodes and four edges: 2->0->1 plus the two-way pair 1<->3. No edge enters node 2, so
	 * nothing reaches it, yet graph2 asserts this graph connected, which can hold only if
	 * connectivity ignores edge direction.
	 */
	public static DirectedGraphInterface graphConstruction2() {
		// create a graph
		DirectedGraphInterface dg2 = new SetBasedDirectedGraph();

		for (int i = 0; i < 4; ++i) {
			DirectedNodeInterface node = dg2.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg2.addNode(node);
		}

		DirectedNodeInterface from;
		DirectedNodeInterface to;
		DirectedEdgeInterface edge;

		// node 0 -> node 1
		from = (DirectedNodeInterface) dg2.getNode("node 0");
		to = (DirectedNodeInterface) dg2.getNode("node 1");
		edge = dg2.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		// node 2 -> node 0
		from = (DirectedNodeInterface) dg2.getNode("node 2");
		to = (DirectedNodeInterface) dg2.getNode("node 0");
		edge = dg2.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		// node 1 -> node 3
		from = (DirectedNodeInterface) dg2.getNode("node 1");
		to = (DirectedNodeInterface) dg2.getNode("node 3");
		edge = dg2.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		// node 3 -> node 1
		from = (DirectedNodeInterface) dg2.getNode("node 3");
		to = (DirectedNodeInterface) dg2.getNode("node 1");
		edge = dg2.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		return dg2;
	}

	/**
	 * Five nodes and four edges, 0->1->3->2 and 0->2, with no cycle; node 4 gets no edge at all,
	 * which is what makes graph3 find the graph unconnected.
	 */
	public static DirectedGraphInterface graphConstruction3() {
		// create a graph
		DirectedGraphInterface dg3 = new SetBasedDirectedGraph();

		for (int i = 0; i < 5; ++i) {
			DirectedNodeInterface node = dg3.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg3.addNode(node);
		}
		DirectedNodeInterface from;
		DirectedNodeInterface to;
		DirectedEdgeInterface edge;
		// node 0 -> node 1
		from = (DirectedNodeInterface) dg3.getNode("node 0");
		to = (DirectedNodeInterface) dg3.getNode("node 1");
		edge = dg3.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg3.addEdge(edge);

		// node 1 -> node 3
		from = (DirectedNodeInterface) dg3.getNode("node 1");
		to = (DirectedNodeInterface) dg3.getNode("node 3");
		edge = dg3.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg3.addEdge(edge);

		// node 3 -> node 2
		from = (DirectedNodeInterface) dg3.getNode("node 3");
		to = (DirectedNodeInterface) dg3.getNode("node 2");
		edge = dg3.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg3.addEdge(edge);

		// node 0 -> node 2
		from = (DirectedNodeInterface) dg3.getNode("node 0");
		to = (DirectedNodeInterface) dg3.getNode("node 2");
		edge = dg3.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg3.addEdge(edge);
		return dg3;
	}

	public void graph1() {
		// edge types to traverse
		Set set = new HashSet();
		set.add(aEdgeType);
		// for bfs test
		NodeIterator ni;
		int i;
		// create the graph
		DirectedGraphInterface dg1 = graphConstruction1();
		DirectedNodeInterface startNode;
		// bfs tests
		startNode = (DirectedNodeInterface) dg1.getNode("node 2");
		// From node 2 the walk goes to 0, then to 1, then from 1 to 3 and 4, so all five nodes are
		// counted; the count includes the start node.
		ni = dg1.bfs(startNode, set);
		System.out.println(ni);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			++i;
		}
		Assert.assertEquals(i, 5);
		// dfs tests
		startNode = (DirectedNodeInterface) dg1.getNode("node 3");
		// From node 3 the walk goes 3->1, then to 2, 4 and, through 2, to 0, so again five nodes.
		ni = dg1.dfs(startNode, set);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			++i;
		}
		Assert.assertEquals(i, 5);
		// Edges 0->2 and 2->0 form a cycle, so isAcyclic must be false and isCyclic true.
		dg1.testIsCyclic();
		Assert.assertFalse(dg1.isAcyclic());
		Assert.assertTrue(dg1.isCyclic());
		dg1.testIsConnected();
		Assert.assertTrue(dg1.isConnected());
		Assert.assertTrue(dg1.isDirected());
		// isReachable tests
		DirectedNodeInterface from = (DirectedNodeInterface) dg1.getNode("node 2");
		DirectedNodeInterface to = (DirectedNodeInterface) dg1.getNode("node 0");
		Assert.assertTrue(dg1.isReachable(from, to));
		from = (DirectedNodeInterface) dg1.getNode("node 4");
		to = (DirectedNodeInterface) dg1.getNode("node 3");
		// No edge joins node 4 and node 3 directly; reachability needs the path 4->2->0->1->3.
		Assert.assertTrue(dg1.isReachable(from, to));
	}

	public void graph2() {
		// edge types to traverse
		Set set = new HashSet();
		set.add(aEdgeType);
		// for bfs test
		NodeIterator ni;
		int i;
		// create the graph
		DirectedGraphInterface dg2 = graphConstruction2();
		DirectedNodeInterface startNode;
		// bfs tests
		startNode = (DirectedNodeInterface) dg2.getNode("node 0");
		// From node 0 the walk reaches only 1 and 3 (0->1->3), giving three; node 2 is missed
		// because no edge enters it.
		ni = dg2.bfs(startNode, set);
		System.out.println(ni);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			++i;
		}
		Assert.assertEquals(i, 3);
		// dfs tests
		startNode = (DirectedNodeInterface) dg2.getNode("node 1");
		// From node 1 the walk sees only 1 and 3, since neither has an edge leading to 0 or 2.
		ni = dg2.dfs(startNode, set);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			++i;
		}
		Assert.assertEquals(i, 2);
		dg2.testIsCyclic();
		Assert.assertFalse(dg2.isAcyclic());
		Assert.assertTrue(dg2.isCyclic());
		dg2.testIsConnected();
		Assert.assertTrue(dg2.isConnected());
		Assert.assertTrue(dg2.isDirected());
		// isReachable tests
		DirectedNodeInterface from = (DirectedNodeInterface) dg2.getNode("node 2");
		DirectedNodeInterface to = (DirectedNodeInterface) dg2.getNode("node 3");
		// Holds through the path 2->0->1->3.
		Assert.assertTrue(dg2.isReachable(from, to));
		from = (DirectedNodeInterface) dg2.getNode("node 1");
		to = (DirectedNodeInterface) dg2.getNode("node 2");
		// No edge enters node 2, so no other node can reach it.
		Assert.assertFalse(dg2.isReachable(from, to));
		// A view found connected, tested again once its graph lost edge 2, is not connected.
		FilteredDirectedGraph view = new FilteredDirectedGraph(dg2, true);
		view.testIsConnected();
		// Removing 2->0 leaves node 2 with no edges at all, so the second testIsConnected on the
		// view has to see the changed dg2 to report the view not connected.
		dg2.removeEdge((DirectedEdgeInterface) dg2.getEdge("edge 2"));
		view.testIsConnected();
		Assert.assertFalse(view.isConnected());
		// isNotConnected is asserted along with isConnected, so both must flip together after the
		// re-test.
		Assert.assertTrue(view.isNotConnected());
	}

	public void graph3() {
		// edge types to traverse
		Set set = new HashSet();
		set.add(aEdgeType);
		// for bfs test
		NodeIterator ni;
		int i;
		// create the graph
		DirectedGraphInterface dg3 = graphConstruction3();
		DirectedNodeInterface startNode;
		// bfs tests
		startNode = (DirectedNodeInterface) dg3.getNode("node 1");
		// From node 1 the walk follows 1->3->2, three nodes; node 0 is not reached because its
		// edges only leave it.
		ni = dg3.bfs(startNode, set);
		System.out.println(ni);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			++i;
		}
		Assert.assertEquals(i, 3);
		// dfs tests
		startNode = (DirectedNodeInterface) dg3.getNode("node 2");
		// Node 2 has no outgoing edge, so the walk yields only the start node, a count of one.
		ni = dg3.dfs(startNode, set);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			++i;
		}
		Assert.assertEquals(i, 1);
		// Every edge goes forward in the order 0, 1, 3, 2, so no path can return to its start node
		// and the graph must test acyclic.
		dg3.testIsCyclic();
		Assert.assertTrue(dg3.isAcyclic());
		Assert.assertFalse(dg3.isCyclic());
		dg3.testIsConnected();
		// Node 4 touches no edge, so the graph is not connected even when edge direction is
		// ignored.
		Assert.assertFalse(dg3.isConnected());
		Assert.assertTrue(dg3.isDirected());
		// isReachable tests
		DirectedNodeInterface from = (DirectedNodeInterface) dg3.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface) dg3.getNode("node 3");
		// Holds through the path 0->1->3.
		Assert.assertTrue(dg3.isReachable(from, to));
		from = (DirectedNodeInterface) dg3.getNode("node 1");
		to = (DirectedNodeInterface) dg3.getNode("node 0");
		// No edge enters node 0, so node 1 cannot reach it.
		Assert.assertFalse(dg3.isReachable(from, to));
	}

	/**
	 * Runs only the three bound cases; a new test method needs its own anonymous TestCase field
	 * and an addTest call here before it runs.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(graph1);
		suite.addTest(graph2);
		suite.addTest(graph3);
		return suite;
	}
}
