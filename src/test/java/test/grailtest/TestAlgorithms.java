/*
 * JUnit 3 tests that run the strongly connected component and topological sort algorithms on two
 * hand-built six-node graphs and on four generated graphs. graphConstruction1 and
 * graphConstruction2 build the inputs. graph1 and graph2 hand their graph to a Displayer for
 * test.gml, check the component count, print each component and the component roots, and then
 * sort. graph1 expects all six nodes back from the plain sort, graph2 expects the guarded sort to
 * reject its cycles, and graphs only prints what it finds. None of the test method names begins
 * with test, so they run only through the anonymous TestCase fields that suite() collects.
 */
package test.grailtest;

import grail.PreconditionNotSatisfiedException;
import grail.algorithms.SCC;
import grail.algorithms.TopologicalSort;
import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedDiamond;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.util.yEd.Displayer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestAlgorithms extends TestCase {

	/**
	 * The test name is the class name plus " _", so reports can tell these cases apart from other
	 * test classes.
	 */
	public TestAlgorithms() {
		super(TestAlgorithms.class.getName() + " _");
	}

    /**
     * The given name is appended after " _"; the anonymous fields below pass the name of the
     * method they run, such as "graph1".
     */
    public TestAlgorithms(String name) {
		super(TestAlgorithms.class.getName() + " _" + name);
	}

	/**
	 * The three type constants each carry a different single bit (1 << 26, 1 << 25, 1 << 24), so
	 * no two of them share a bit. Only aEdgeType is attached to edges in this class.
	 */
	public final static TypeValues aNodeType =
		new TypeValues("A NODE TYPE", 1 << 26);
	public final static TypeValues aEdgeType =
		new TypeValues("A EDGE TYPE", 1 << 25);
	public final static TypeValues aGraphType =
		new TypeValues("A GRAPH TYPE", 1 << 24);

	/**
	 * Skapar en acyklisk graf med sex noder och fem bågar.
	 */
	public static DirectedGraphInterface graphConstruction1() {
		DirectedGraphInterface graph;
		DirectedNodeInterface from, to, node;
		DirectedEdgeInterface edge;
		// Edges 0->1, 0->2, 1->3, 1->4 and 2->5 all point from a lower to a higher node number, so
		// no cycle can form and each node is a strongly connected component on its own.
		graph = new SetBasedDirectedGraph();

		// The id and the label are the same string, "node 0" to "node 5", so getNode can find each
		// node by that id below.
		for (int i = 0; i < 6; i++) {
			// createNode only makes the node; the addNode call puts it into the graph, and it
			// comes before any edge that uses the node.
			node = graph.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			graph.addNode(node);
		}

		// getNode returns a more general node type, so the result is cast to reach the directed
		// node type that createEdge takes.
		from = (DirectedNodeInterface) graph.getNode("node 0");
		to = (DirectedNodeInterface) graph.getNode("node 1");
		edge = graph.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 0");
		to = (DirectedNodeInterface) graph.getNode("node 2");
		edge = graph.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 1");
		to = (DirectedNodeInterface) graph.getNode("node 3");
		edge = graph.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 1");
		to = (DirectedNodeInterface) graph.getNode("node 4");
		edge = graph.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 2");
		to = (DirectedNodeInterface) graph.getNode("node 5");
		edge = graph.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		return graph;

	}

	/**
	 * Skapar en graf med sex noder och cykler, med tre starkt
	 * sammanhängande komponenter.
	 */
	public static DirectedGraphInterface graphConstruction2() {
		DirectedGraphInterface graph;
		DirectedNodeInterface from, to, node;
		DirectedEdgeInterface edge;
		// The same five edges as graphConstruction1, plus 3->1 and 5->0, give the cycles 1->3->1
		// and 0->2->5->0. The components are then {0, 2, 5}, {1, 3} and {4}, three in all.
		graph = new SetBasedDirectedGraph();

		for (int i = 0; i < 6; i++) {
			node = graph.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			graph.addNode(node);
		}

		from = (DirectedNodeInterface) graph.getNode("node 0");
		to = (DirectedNodeInterface) graph.getNode("node 1");
		edge = graph.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 0");
		to = (DirectedNodeInterface) graph.getNode("node 2");
		edge = graph.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 1");
		to = (DirectedNodeInterface) graph.getNode("node 3");
		edge = graph.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 1");
		to = (DirectedNodeInterface) graph.getNode("node 4");
		edge = graph.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		from = (DirectedNodeInterface) graph.getNode("node 2");
		to = (DirectedNodeInterface) graph.getNode("node 5");
		edge = graph.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		// Closes the cycle between node 1 and node 3.
		from = (DirectedNodeInterface) graph.getNode("node 3");
		to = (DirectedNodeInterface) graph.getNode("node 1");
		edge = graph.createEdge("edge 6", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		// Closes the cycle 0->2->5->0.
		from = (DirectedNodeInterface) graph.getNode("node 5");
		to = (DirectedNodeInterface) graph.getNode("node 0");
		edge = graph.createEdge("edge 7", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		graph.addEdge(edge);

		return graph;
	}

	public void graph1() {

		// Six nodes with no cycle, so the asserts below expect six components and six sorted
		// nodes.
		DirectedGraphInterface dg1 = graphConstruction1();
		Displayer d = new Displayer();
		// setFile comes before display so the output goes to test.gml; graph2 uses the same file
		// name.
		d.setFile("test.gml");
		d.display(dg1);
		HashSet h = new HashSet();
		NodeInterface n;
		NodeIterator ni;
		//kontrollera starkt sammanhängande komponenter
		Set hs = SCC.scc(dg1);
		// With no cycle, each of the six nodes forms its own component.
		assertEquals(6, hs.size());
		Iterator it = hs.iterator(), iter;
		System.out.println("Strongly Connected Components of graph1: ");
		int i = 0;
		while (it.hasNext()) {
			i++;
			// Each component is a HashSet of nodes; i numbers the components from 1 so the printed
			// line shows which component each label belongs to.
			h = (HashSet) it.next();
			iter = h.iterator();
			while (iter.hasNext()) {
				n = (NodeInterface) iter.next();
				System.out.print(
					n.getProperty(GraphProperties.LABEL) + " (" + i + ") ");
			}
			System.out.println("\n");
		}

		// getSccRoots takes no graph, so it is read right after SCC.scc has run on this graph.
		it = SCC.getSccRoots().iterator();
		System.out.println("Strongly Connected Components roots:");
		while (it.hasNext()) {
			n = (NodeInterface) it.next();
			System.out.println(n.getProperty(GraphProperties.LABEL));
		}
		//kontrollera om topologisk sort korrekt
		ni = new NodeIteratorImpl(TopologicalSort.topologicalSort(dg1));
		i = 0;
		System.out.println("Noderna i topologisk ordning:");
		// next() advances the iterator and getNode() then reads the node it moved to; i counts the
		// nodes returned.
		while (ni.hasNext()) {
			ni.next();
			n = ni.getNode();
			System.out.println(n.getProperty(GraphProperties.LABEL));
			i++;
		}
		// The plain sort must return every node exactly as many times as there are nodes, here
		// six.
		assertEquals(6, i);

	}

	/**
	 * The guarded sort must reject the cycle; its exception is printed, any other one fails the test.
	 */
	public void graph2() {

		try {
			DirectedGraphInterface dg2 = graphConstruction2();
			Displayer d = new Displayer();
			d.setFile("test.gml");
			d.display(dg2);
			HashSet h = new HashSet();
			NodeInterface n;
			//kontrollera starkt sammanhängande komponenter
			Set hs = SCC.scc(dg2);
			// Three components, {0, 2, 5}, {1, 3} and {4}, as traced in graphConstruction2.
			assertEquals(3, hs.size());
			Iterator it = hs.iterator(), iter;
			System.out.println("Strongly Connected Components of graph2: ");
			int i = 0;
			while (it.hasNext()) {
				h = (HashSet) it.next();
				iter = h.iterator();
				i++;
				while (iter.hasNext()) {
					n = (NodeInterface) iter.next();
					System.out.print(
						n.getProperty(GraphProperties.LABEL) + "(" + i + ")");
				}
				System.out.println("\n");
			}

			// Printed after this graph's SCC.scc run, in the same way as in graph1.
			it = SCC.getSccRoots().iterator();
			System.out.println("Strongly Connected Components roots:");
			while (it.hasNext()) {
				n = (NodeInterface) it.next();
				System.out.println(n.getProperty(GraphProperties.LABEL));
			}

			// Testa att det är en cykel.
			dg2.testIsCyclic();

			//kontrollera om topologisk sort korrekt
			TopologicalSort.topologicalSortGuarded(dg2);
			// Reached only if the guarded sort returns normally on a graph that has cycles.
			fail("the cycle was not rejected");
		} catch (PreconditionNotSatisfiedException e) {
			System.out.println(e);
		}

	}

	/**
	 * Test med grafer av olika typ.
	 *
	 */
	public void graphs() {
		// Four generated graphs of growing size; only their printed output is checked, nothing is
		// asserted.
		DirectedGraphInterface[] dg = new DirectedGraphInterface[4];
		dg[0] =
			(DirectedGraphInterface) new DirectedBinaryTree(5).generateNewGraph();
		dg[1] =
			(DirectedGraphInterface) new DirectedKx(10).generateNewGraph();
		dg[2] =
			(DirectedGraphInterface) new DirectedDiamond(20).generateNewGraph();
		dg[3] =
			(DirectedGraphInterface) new DirectedCycle(50).generateNewGraph();

		NodeInterface n;
		NodeIterator ni;

		for (int index = 0; index < 4; index++) {
			HashSet h = new HashSet();

			// The components are printed for every graph, whether or not it has cycles.
			Set hs = SCC.scc(dg[index]);
			Iterator it = hs.iterator(), iter;
			System.out.println(
				"Strongly Connected Components of graph "
					+ dg[index].getProperty(GraphProperties.LABEL)
					+ ":");
			int i = 0;
			while (it.hasNext()) {
				i++;
				h = (HashSet) it.next();
				iter = h.iterator();
				while (iter.hasNext()) {
					n = (NodeInterface) iter.next();
					System.out.print(
						n.getProperty(GraphProperties.LABEL) + " (" + i + ") ");
				}
				System.out.println("\n");
			}

			try {
				// The guarded sort is tried on each graph; when it throws, the graph is reported
				// as cyclic and the loop goes on to the next graph instead of failing the test.
				ni =
					new NodeIteratorImpl(
						TopologicalSort.topologicalSortGuarded(dg[index]));

				System.out.println(
					"Nodes of graph "
						+ dg[index].getProperty(GraphProperties.LABEL)
						+ " in topological ordering:");
				while (ni.hasNext()) {
					ni.next();
					n = ni.getNode();
					System.out.println(n.getProperty(GraphProperties.LABEL));
				}
			} catch (PreconditionNotSatisfiedException e) {
				System.out.println(
					dg[index].getProperty(GraphProperties.LABEL)
						+ " is cyclic.");
			}
		}
	}

	/**
	 * Overriding runTest makes each field run one named method, because these methods lack the
	 * test prefix that JUnit 3 looks for when it builds a suite by reflection.
	 */
	static TestCase graph1 = new TestAlgorithms("graph1") {
		public void runTest() {
			graph1();
		}
	};
	static TestCase graph2 = new TestAlgorithms("graph2") {
		public void runTest() {
			graph2();
		}
	};
	static TestCase graphs = new TestAlgorithms("graphs") {
		public void runTest() {
			graphs();
		}
	};

	/**
	 * The suite runs the three cases in order: graph1, graph2, graphs.
	 */
	public static TestSuite suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(graph1);
		suite.addTest(graph2);
		suite.addTest(graphs);
		return suite;
	}

}
