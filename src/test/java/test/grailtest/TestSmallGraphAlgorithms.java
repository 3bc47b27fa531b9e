package test.grailtest;

import grail.algorithms.FindRootNode;
import grail.algorithms.LongestPath;
import grail.algorithms.LoopTree;
import grail.algorithms.TopologicalSort;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.TreeInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;
import grail.simpleViews.FilteredDirectedGraph;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Structure queries, topological sort with cycles, path counts, loop trees and root nodes, each
 * on a small graph built here.
 */
public class TestSmallGraphAlgorithms extends TestCase {

	/**
	 * Builds a directed graph from edges written as two letters, "ab" for a->b. Each letter is a
	 * node, keyed and labelled by itself.
	 */
	static SetBasedDirectedGraph graph(String edges) {
		SetBasedDirectedGraph g = new SetBasedDirectedGraph();
		// Edges are split on single spaces, and each token is also the edge key, so getEdge("db")
		// finds the edge d->b.
		for (String e : edges.split(" ")) {
			DirectedNodeInterface[] n = new DirectedNodeInterface[2];
			for (int i = 0; i < 2; i++) {
				n[i] = node(g, e.substring(i, i + 1));
				// A letter seen before reuses its node; only an unknown key makes a new one.
				if (n[i] == null) {
					n[i] = g.createNode(e.substring(i, i + 1));
					n[i].setProperty(GraphProperties.LABEL, e.substring(i, i + 1));
					g.addNode(n[i]);
				}
			}
			g.addEdge(g.createEdge(e, n[0], n[1]));
		}
		return g;
	}

	static DirectedNodeInterface node(SetBasedDirectedGraph g, String key) {
		return (DirectedNodeInterface) g.getNode(key);
	}

	/** Writes a tree as (node children...). */
	static String show(TreeInterface t, DirectedNodeInterface n) {
		String s = "(" + n;
		for (NodeIterator i = t.children(n); i.hasNext();) {
			i.next();
			s += show(t, (DirectedNodeInterface) i.getNode());
		}
		return s + ")";
	}

	/** An undirected dfs follows only the given edge types; isNotConnected is set. */
	public void testStructureQueries() {
		SetBasedUndirectedGraph g = new SetBasedUndirectedGraph();
		g.testIsConnected(); // an empty graph does not throw
		UndirectedNodeInterface[] n = new UndirectedNodeInterface[4];
		for (int i = 0; i < 4; i++)
			g.addNode(n[i] = g.createNode("n" + i));
		TypeValues x = new TypeValues("X EDGE TYPE", 33554432);
		g.addEdge(g.createEdge("e0", n[0], n[1]));
		g.addEdge(g.createEdge("e1", n[1], n[2]));
		// Only e0 has type x, so the dfs does not follow e1. It stops at n1 and counts n0 and n1.
		g.getEdge("e0").setProperty(GraphProperties.TYPE, x);
		int count = 0;
		for (NodeIterator i = g.dfs(n[0], Collections.singleton(x)); i.hasNext(); count++)
			i.next();
		assertEquals(2, count);
		// n3 has no edge at all, so the graph is not connected whatever the edge types.
		g.testIsConnected();
		assertTrue(g.isNotConnected());
	}

	/** No edge of an acyclic graph is broken; a cyclic graph gives all its nodes. */
	public void testTopologicalSortWithCycle() {
		SetBasedDirectedGraph g = graph("ax xy yp yq pz qz");
		List l = TopologicalSort.topologicalSortWithCycle(g);
		for (EdgeIterator i = g.edges(); i.hasNext();) {
			i.next();
			DirectedEdgeInterface e = (DirectedEdgeInterface) i.getEdge();
			// The message shows the whole order when an edge points backwards.
			assertTrue(l.toString(), l.indexOf(e.getFrom()) < l.indexOf(e.getTo()));
		}
		// za closes the cycle a x y p z a, and the sort must still give each of the six nodes
		// exactly once.
		l = TopologicalSort.topologicalSortWithCycle(graph("ax xy yp yq pz qz za"));
		assertEquals(6, new HashSet(l).size());
		assertEquals(6, l.size());
	}

	/** Each predecessor counts the paths through which it reaches the node. */
	public void testLongestPath() {
		SetBasedDirectedGraph g = graph("ab bd ac cd");
		HashMap m = LongestPath.longestPath(node(g, "d"), g);
		// d is reached from a by two paths, a-b-d and a-c-d, so a maps to 2 and b to 1.
		assertEquals(3, m.size());
		assertEquals(2, m.get(node(g, "a")));
		assertEquals(1, m.get(node(g, "b")));
	}

	/** The tree of the loops; a one-node graph with a self-loop ends. */
	public void testLoopTree() {
		SetBasedDirectedGraph g = graph("ab bc cb cd");
		TreeInterface t = LoopTree.loopTree(g, node(g, "a"));
		// b and c reach each other, so they form loop 1 under the root, while a and d stay direct
		// references.
		assertEquals("(Root(Reference 0 to a)(Subroot 1(Reference 0 to b)(Reference 1 to c))(Reference 2 to d))",
				show(t, t.getRoot()));
		g = graph("aa");
		t = LoopTree.loopTree(g, node(g, "a"));
		assertEquals("(Root(Reference 0 to a))", show(t, t.getRoot()));
	}

	/** The node with no in-edge, or null. */
	public void testFindRootNode() {
		SetBasedDirectedGraph g = graph("ba cb");
		assertSame(node(g, "c"), FindRootNode.findRootNode(g));
		assertNull(FindRootNode.findRootNode(graph("ab ba")));
		g = graph("ra rb");
		// With r hidden, neither a nor b has a visible in-edge, so either may be returned.
		FilteredDirectedGraph view = new FilteredDirectedGraph(g, true);
		view.setVisible(node(g, "r"), false);
		DirectedNodeInterface root = FindRootNode.findRootNode(view);
		assertTrue(root == node(g, "a") || root == node(g, "b"));
	}

	public static Test suite() {
		return new TestSuite(TestSmallGraphAlgorithms.class);
	}
}
