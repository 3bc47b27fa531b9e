package test.grailtest;

import grail.algorithms.SCC;
import grail.algorithms.TopologicalSort;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.matrixbased.MatrixBasedDirectedGraph;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

import java.util.HashSet;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * On a matrix-based graph, reachability, cycle and connectivity tests, strongly
 * connected components and topological sort answer as on a set-based graph with the same nodes
 * and edges. Nodes are equal by key, so the answers of both graphs compare directly.
 */
public class TestMatrixBasedAlgorithms extends TestCase {

	public TestMatrixBasedAlgorithms(String name) {
		super(name);
	}

	/** Nodes "0".."n-1"; each two digits of edges make one edge, e.g. "01" is 0 -> 1. */
	private static Vector answers(DirectedGraphInterface g, int n, String edges) {
		for (int i = 0; i < n; i++) {
			DirectedNodeInterface node = g.createNode("" + i);
			node.setProperty(GraphProperties.LABEL, "" + i);
			g.addNode(node);
		}
		// Each pair of digits is one edge, so the string length must be even and only nodes 0 to 9
		// fit. "0101120223" gives 0->1 twice, then 1->2, 0->2 and 2->3.
		for (int i = 0; i < edges.length(); i += 2)
			g.addEdge(g.createEdge(null, (DirectedNodeInterface) g.getNode(edges.substring(i, i + 1)),
				(DirectedNodeInterface) g.getNode(edges.substring(i + 1, i + 2))));
		Vector res = new Vector();
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				res.add(g.isReachable(g.getNode("" + i), g.getNode("" + j)));
		// Both graphs make these calls before their flags are read below, so the flags are
		// compared after the same calls.
		g.testIsCyclic();
		g.testIsConnected();
		res.add(g.isCyclic() + " " + g.isAcyclic() + " " + g.isConnected());
		res.add(SCC.scc(g));
		res.add(SCC.scc(g, (DirectedNodeInterface) g.getNode("1")));
		// The roots go into a HashSet so the comparison ignores their order.
		res.add(new HashSet(SCC.getSccRoots()));
		res.add(TopologicalSort.topologicalSort(g));
		return res;
	}

	/**
	 * The parallel edges 0 -> 1 must be counted alike by inDegree and outEdges, or the cycle test
	 * and the sort go wrong. The order 0 1 2 3 is the only topological one; adding 3 -> 1 makes a
	 * cycle, and node 4 leaves the second graph unconnected.
	 */
	public void testSameAnswers() {
		String acyclic = "0101120223";
		assertEquals(answers(new SetBasedDirectedGraph(), 4, acyclic),
			answers(new MatrixBasedDirectedGraph(), 4, acyclic));
		assertEquals(answers(new SetBasedDirectedGraph(), 5, acyclic + "31"),
			answers(new MatrixBasedDirectedGraph(), 5, acyclic + "31"));
	}

	public static Test suite() {
		return new TestSuite(TestMatrixBasedAlgorithms.class);
	}
}
