/*
 * Builds a call graph of classes and methods in the field g, then queries a ModelView. Its Model
 * shows CLASS nodes and CALLS edges and climbs CONTAINS edges as the tree. Each calls edge that
 * touches a hidden method is redrawn between the nearest shown ancestors of its ends. The tests
 * check the view's nodes, edges, neighbour sets, degrees, dfs and reachability against these
 * lifted edges.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.views.Model;
import grail.views.ModelView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * A model view that shows classes and their calls: methods hang below their classes by
 * "contains" tree edges (p two levels down), and their calls are lifted to the classes.
 */
public class TestModelView extends TestCase {

	private static final TypeValues CLASS = new TypeValues("MV class", 67108864);

	private static final TypeValues METHOD = new TypeValues("MV method", 67108864);

	private static final TypeValues CONTAINS = new TypeValues("MV contains", 33554432);

	private static final TypeValues CALLS = new TypeValues("MV calls", 33554432);

	/**
	 * JUnit 3 makes a new instance for each test method, so every test begins with an empty graph.
	 */
	private SetBasedDirectedGraph g = new SetBasedDirectedGraph();

	private DirectedNodeInterface node(String key, TypeValues type) {
		DirectedNodeInterface n = g.createNode(key);
		n.setProperty(GraphProperties.TYPE, type);
		g.addNode(n);
		return n;
	}

	private void edge(DirectedNodeInterface from, DirectedNodeInterface to, TypeValues type) {
		DirectedEdgeInterface e = g.createEdge(null, from, to);
		e.setProperty(GraphProperties.TYPE, type);
		g.addEdge(e);
	}

	/**
	 * Comparing sets makes the checks independent of iteration order.
	 */
	private static Set set(Object... o) {
		return new HashSet(Arrays.asList(o));
	}

	/** Shows classes and their calls; contains edges form the tree. */
	private ModelView view() {
		Model model = new Model();
		// METHOD is not added, so method nodes are hidden and their calls must be lifted.
		model.addNodeType(CLASS);
		model.addEdgeType(CALLS);
		model.addTreeEdgeType(CONTAINS);
		return new ModelView(g, model);
	}

	public void testLiftedView() {
		DirectedNodeInterface a = node("A", CLASS), b = node("B", CLASS), c = node("C", CLASS);
		DirectedNodeInterface m = node("m", METHOD), n = node("n", METHOD), p = node("p", METHOD);
		edge(a, m, CONTAINS);
		edge(b, n, CONTAINS);
		edge(n, p, CONTAINS);
		// Edge m -> p lifts to A -> B: m lies under A, and p lies two levels under B by way of n.
		edge(m, p, CALLS);
		edge(a, c, CALLS);
		ModelView view = view();

		Set seen = new HashSet();
		for (NodeIterator ni = view.nodes(); ni.hasNext(); seen.add(ni.getNode()))
			ni.next();
		assertEquals(set(a, b, c), seen);
		seen.clear();
		for (EdgeIterator ei = view.edges(); ei.hasNext(); ) {
			ei.next();
			DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
			seen.add(e.getFrom().getKey() + ">" + e.getTo().getKey());
		}
		// Contains edges never appear in the view; only the lifted call and the direct A -> C
		// remain.
		assertEquals(set("A>B", "A>C"), seen);

		assertEquals(set(b, c), view.getSuccessorSet(a));
		assertEquals(set(a), view.getPredecessorSet(b));
		assertEquals(set(a), view.getPredecessorSet(c));
		// The start node is part of the result, and false walks the calls backwards.
		assertEquals(set(a, b, c), view.dfsSet(a, CALLS, true));
		assertEquals(set(b, a), view.dfsSet(b, CALLS, false));
		// The clone holds only the shown nodes and the lifted edges.
		SetBasedDirectedGraph copy = (SetBasedDirectedGraph) view.clone();
		assertEquals(3, copy.nodeCount());
		assertEquals(2, copy.edgeCount());
	}

	/** Calls between a shown package and a class hidden below another package are lifted. */
	public void testEdgesToHiddenNodes() {
		DirectedNodeInterface p1 = node("P1", CLASS), p2 = node("P2", CLASS), p3 = node("P3", CLASS);
		DirectedNodeInterface p4 = node("P4", CLASS), c1 = node("c1", METHOD), c2 = node("c2", METHOD);
		edge(p1, c1, CONTAINS);
		edge(p2, c2, CONTAINS);
		// Edge c1 -> P3 lifts to P1 -> P3, and P3 -> c2 lifts to P3 -> P2.
		edge(c1, p3, CALLS);
		edge(p3, c2, CALLS);
		edge(p1, p2, CALLS);
		edge(p2, p4, CALLS);
		ModelView view = view();

		assertEquals(set(p2), view.getSuccessorSet(p3));
		assertEquals(set(p1), view.getPredecessorSet(p3));
		assertEquals(1, view.outDegree(p3));
		assertEquals(1, view.inDegree(p3));
		// P2 leads on to P4, while P1 has no shown predecessor, so the backward walk stops there.
		assertEquals(set(p2, p3, p4), view.dfsSet(p3, CALLS, true));
		assertEquals(set(p1, p3), view.dfsSet(p3, CALLS, false));
	}

	/** A view edge holds only its lifted ends, and reachability follows paths. */
	public void testEdgeEndsAndReachability() {
		DirectedNodeInterface a = node("A", CLASS), b = node("B", CLASS), c = node("C", CLASS);
		DirectedNodeInterface m = node("m", METHOD);
		edge(a, m, CONTAINS);
		// Edge m -> B lifts to A -> B, the only out-edge of A.
		edge(m, b, CALLS);
		edge(b, c, CALLS);
		ModelView view = view();

		EdgeIterator ei = view.outEdges(a);
		ei.next();
		DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
		assertTrue(e.containsNode(b));
		assertFalse(e.containsNode(c));
		assertSame(a, e.getOtherNode(b));
		// The source key is that of the lifted end A, not of the method m.
		assertEquals("A", e.getSourceKey());
		// A reaches C by way of B, but no edge leads back.
		assertTrue(view.isReachable(a, c));
		assertFalse(view.isReachable(c, a));
	}

	public static Test suite() {
		return new TestSuite(TestModelView.class);
	}
}
