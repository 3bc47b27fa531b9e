package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;
import grail.util.Equals;
import grail.util.GraphUtility;
import grail.util.IndexKey;

import java.util.Map;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * GraphUtility's set operations on two small directed graphs. Nodes are labelled by letters and
 * keyed by their position, edges are labelled by their ends ("ab") and keyed by their position,
 * so node and edge keys overlap and no key equals a label.
 */
public class TestGraphUtility extends TestCase {

	private static final TypeValues N = new TypeValues("GU node", 67108864);

	private static final TypeValues E = new TypeValues("GU edge", 33554432);

	/**
	 * Builds a directed graph from a string of one-letter node labels and a space-separated list
	 * of two-letter edge labels. Each edge end is found with indexOf, so every edge label must use
	 * letters present in nodes, or the array lookup throws. With a repeated letter, indexOf picks
	 * its first node. An empty edges string still splits into one empty label, and charAt(0)
	 * throws.
	 */
	private static SetBasedDirectedGraph graph(String nodes, String edges) {
		SetBasedDirectedGraph g = new SetBasedDirectedGraph();
		g.setProperty(GraphProperties.LABEL, nodes);
		DirectedNodeInterface[] ns = new DirectedNodeInterface[nodes.length()];
		for (int i = 0; i < ns.length; i++) {
			DirectedNodeInterface n = ns[i] = g.createNode(Integer.valueOf(i));
			n.setProperty(GraphProperties.LABEL, nodes.substring(i, i + 1));
			n.setProperty(GraphProperties.TYPE, N);
			g.addNode(n);
		}
		String[] es = edges.split(" ");
		for (int i = 0; i < es.length; i++) {
			DirectedEdgeInterface e = g.createEdge(Integer.valueOf(i),
					ns[nodes.indexOf(es[i].charAt(0))], ns[nodes.indexOf(es[i].charAt(1))]);
			e.setProperty(GraphProperties.LABEL, es[i]);
			e.setProperty(GraphProperties.TYPE, E);
			g.addEdge(e);
		}
		return g;
	}

	/**
	 * Unlike graph, this keys each node by its letter and each edge by its label. The node lookups
	 * therefore only succeed for two-letter edge labels.
	 */
	private static SetBasedUndirectedGraph undirected(String nodes, String edges) {
		SetBasedUndirectedGraph g = new SetBasedUndirectedGraph();
		for (int i = 0; i < nodes.length(); i++) {
			UndirectedNodeInterface n = g.createNode(nodes.substring(i, i + 1));
			n.setProperty(GraphProperties.LABEL, nodes.substring(i, i + 1));
			n.setProperty(GraphProperties.TYPE, N);
			g.addNode(n);
		}
		for (String e : edges.split(" ")) {
			UndirectedEdgeInterface ue = g.createEdge(e, (UndirectedNodeInterface) g.getNode(e.substring(0, 1)),
					(UndirectedNodeInterface) g.getNode(e.substring(1)));
			ue.setProperty(GraphProperties.LABEL, e);
			ue.setProperty(GraphProperties.TYPE, E);
			g.addEdge(ue);
		}
		return g;
	}

	/**
	 * Returns the unionNode marker of the first node with this label, or null if no node has it.
	 */
	private static Object marker(GraphInterface g, String label) {
		NodeIterator ni = g.nodes();
		while (ni.hasNext()) {
			ni.next();
			if (label.equals(ni.getNode().getProperty(GraphProperties.LABEL)))
				return ni.getNode().getProperty(GraphProperties.unionNode);
		}
		return null;
	}

	public void testOperations() {
		SetBasedDirectedGraph a = graph("abc", "ab bc ca");
		SetBasedDirectedGraph b = graph("abd", "ab bd");

		// Each edge of the cycle shares keys with the nodes at the ends of the others.
		SetBasedDirectedGraph copy = new SetBasedDirectedGraph();
		GraphUtility.copyGraph(a, copy, true);
		assertEquals(3, copy.edgeCount());
		// "ca" is the third edge and so has key 2. Its end a keeps key 0, which is also the key of
		// edge "ab".
		DirectedEdgeInterface ca = (DirectedEdgeInterface) copy.getEdge(Integer.valueOf(2));
		assertEquals("ca", ca.getProperty(GraphProperties.LABEL));
		assertEquals("a", ca.getTo().getProperty(GraphProperties.LABEL));
		assertEquals(N, ca.getTo().getProperty(GraphProperties.TYPE));
		assertTrue(GraphUtility.equality(a, copy).isEqual());

		// a, b, c plus d give 4 nodes. "ab" is shared, so the edges are ab, bc, ca and bd, 4 in
		// all.
		GraphInterface u = GraphUtility.union(a, b, false);
		assertEquals(4, u.nodeCount());
		assertEquals(4, u.edgeCount());
		assertEquals("both", marker(u, "a"));
		assertEquals("first", marker(u, "c"));
		assertEquals("second", marker(u, "d"));

		GraphInterface i = GraphUtility.intersection(a, b, GraphUtility.NODE_INTERSECTION_MODE);
		assertEquals(2, i.nodeCount());
		// Edge "ab" is copied once from each graph.
		assertEquals(2, i.edgeCount());
		// An edge of A labelled like node c is not taken for c.
		SetBasedDirectedGraph ac = graph("abc", "ab bc");
		ac.getEdge(Integer.valueOf(0)).setProperty(GraphProperties.LABEL, "c");
		assertEquals(3, GraphUtility.intersection(ac, graph("abc", "ab"), GraphUtility.NODE_INTERSECTION_MODE).edgeCount());
		i = GraphUtility.intersection(a, b, GraphUtility.EDGE_INTERSECTION_MODE);
		assertEquals(2, i.nodeCount());
		assertEquals(1, i.edgeCount());
		EdgeIterator ei = i.edges();
		ei.next();
		assertEquals("both", ei.getEdge().getProperty(GraphProperties.unionEdge));

		// a and b lose edge "ab" but keep an edge each, so they stay as dummies.
		GraphInterface r = GraphUtility.relativeComplement(a, b);
		assertEquals(3, r.nodeCount());
		assertEquals(2, r.edgeCount());
		assertEquals("dummy", marker(r, "a"));
		assertEquals("first", marker(r, "c"));
		// A node of B labelled like an edge of A is not taken for that edge.
		SetBasedDirectedGraph pq = new SetBasedDirectedGraph();
		DirectedNodeInterface n = pq.createNode("pq");
		n.setProperty(GraphProperties.LABEL, "pq");
		pq.addNode(n);
		// The left graph has nodes p and q and edge "pq". The right graph holds only a node keyed
		// and labelled "pq".
		r = GraphUtility.relativeComplement(graph("pq", "pq"), pq);
		assertEquals(2, r.nodeCount());
		assertEquals(1, r.edgeCount());
		// Undirected: z loses all its edges and goes, y keeps x-y and stays as a dummy.
		r = GraphUtility.relativeComplement(undirected("xyz", "xy yz"), undirected("yzw", "yz zw"));
		assertEquals(2, r.nodeCount());
		assertEquals(1, r.edgeCount());
		assertEquals("dummy", marker(r, "y"));
		// B - A drops a, keeps b as a dummy, and d and "bd".
		GraphInterface s = GraphUtility.symmetricDifference(a, b);
		// A - B holds a, b and c with "bc" and "ca". Together with B - A that gives a, b, c, d and
		// three edges.
		assertEquals(4, s.nodeCount());
		assertEquals(3, s.edgeCount());

		assertEquals(Equals.EQUALS.SecondGraphContainsEdgesNotInFirst,
				GraphUtility.equality(a, graph("abc", "ab bc ac")).getEquals());
		assertEquals(Equals.EQUALS.SecondGraphContainsNodesNotInFirst,
				GraphUtility.equality(a, graph("abd", "ab bd da")).getEquals());

		Map index = GraphUtility.createIndex(a, new GraphProperties[] {GraphProperties.LABEL},
				GraphUtility.NODE_INDEX_MODE);
		// One entry per distinct label: a, b and c.
		assertEquals(3, index.size());
		// b is the second letter, so its node was created with key 1.
		assertEquals(Integer.valueOf(1), ((NodeInterface) index.get(new IndexKey(new Object[] {"b"}))).getKey());
		index = GraphUtility.createIndex(a, new GraphProperties[] {GraphProperties.LABEL},
				GraphUtility.EDGE_INDEX_MODE);
		assertEquals("ca", ((DirectedEdgeInterface) index.get(new IndexKey(new Object[] {"ca"}))).getProperty(GraphProperties.LABEL));
		// "Aa" and "BB" share a hash code, and ["ab","c"] and ["a","bc"] join to one text.
		index = GraphUtility.createIndex(graph("Aa", "Aa"), new GraphProperties[] {GraphProperties.LABEL},
				GraphUtility.EDGE_INDEX_MODE);
		assertNull(index.get(new IndexKey(new Object[] {"BB"})));
		assertFalse(new IndexKey(new Object[] {"ab", "c"}).equals(new IndexKey(new Object[] {"a", "bc"})));
		// Two nodes of one TYPE give equal keys, so there is no index.
		assertNull(GraphUtility.createIndex(a, new GraphProperties[] {GraphProperties.TYPE},
				GraphUtility.NODE_INDEX_MODE));
	}

	public static Test suite() {
		return new TestSuite(TestGraphUtility.class);
	}
}
