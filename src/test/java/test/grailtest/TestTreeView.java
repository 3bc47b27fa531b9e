/*
 * Exercises DefaultTreeView through JUnit 3 tests that suite() wires by hand instead of finding
 * them by method name. createTree builds a tree inside the view's own graph and checks, in order,
 * children, edge and node counts, paths, parent and root lookups, tree membership, removal and
 * replacing the root. It also wraps a separate SetBasedDirectedGraph from
 * directedGraphConstruction in a second view rooted at "node 0". parentAndEdgeType and
 * cycleAndOtherType build small graphs through TestSmallGraphAlgorithms, type their edges with
 * aEdgeType, and check which edges a view limited to a set of types follows.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestTreeView extends TestCase {
	
	// Node Types for labeling
	public static final TypeValues aNodeType = new TypeValues("A NODE TYPE",
			67108864);

	// Edge types for labeling
	public static final TypeValues aEdgeType = new TypeValues(
			"A EDGE TYPE",
			33554432);

	// Graph Types for labeling
	public static final TypeValues aGraphType = new TypeValues(
			"A GRAPH TYPE",
			16777216);
	
	public TestTreeView()
	{
		// The name passed to super is the class name plus " _" plus any given name, which matches
		// no method, so JUnit's default runTest could not find a method by it; each instance built
		// in this file overrides runTest instead.
		super (TestTreeView.class.getName() + " _"); 
	}

	public TestTreeView(String name)
	{
		super (TestTreeView.class.getName() + " _" +  name); 
	}

	/**
	 * A shared static instance whose runTest calls createTree directly, because its name does not
	 * lead to the method by reflection.
	 */
	static TestCase createGraph = new TestTreeView("createGraph") { 
			public void runTest() { createTree(); } 
	}; 

	/**
	 * Builds six nodes "node 0" to "node 5", each labeled with its own name, and five aEdgeType
	 * edges 0→1, 0→2, 1→3, 1→4 and 2→5. The result is a tree rooted at "node 0" in which every
	 * node is reachable from the root. Nodes are fetched again with getNode using the same strings
	 * that were passed to createNode.
	 */
	private static DirectedGraphInterface directedGraphConstruction() {

		DirectedGraphInterface dg1 = new SetBasedDirectedGraph();

		//Create all the nodes
		for(int i=0;i<6;i++)
		{
			DirectedNodeInterface node = dg1.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg1.addNode(node);
		}
		//Create all the edges
		DirectedNodeInterface from = (DirectedNodeInterface) dg1.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface) dg1.getNode("node 1");
		DirectedEdgeInterface edge = dg1.createEdge("edge 1",from,to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		from = (DirectedNodeInterface) dg1.getNode("node 0");
		to = (DirectedNodeInterface) dg1.getNode("node 2");
		edge = dg1.createEdge("edge 2",from,to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		from = (DirectedNodeInterface) dg1.getNode("node 1");
		to = (DirectedNodeInterface) dg1.getNode("node 3");
		edge = dg1.createEdge("edge 3",from,to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		from = (DirectedNodeInterface) dg1.getNode("node 1");
		to = (DirectedNodeInterface) dg1.getNode("node 4");
		edge = dg1.createEdge("edge 4",from,to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		from = (DirectedNodeInterface) dg1.getNode("node 2");
		to = (DirectedNodeInterface) dg1.getNode("node 5");
		edge = dg1.createEdge("edge 5",from,to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		return dg1;
	}

	/**
	 * The checks depend on running in this order: counts after two leaves, then the removal of
	 * node2, then a second root.
	 */
	public void createTree() {

		// Declare nodes
		DirectedNodeInterface node = null;
		DirectedNodeInterface node1 = null;
		DirectedNodeInterface node2 = null;
		DirectedNodeInterface node3 = null;
		DirectedNodeInterface node4 = null;
		DirectedNodeInterface node5 = null;
		DirectedNodeInterface node6 = null;
		
		// Declare edge
		EdgeInterface edge = null;

		// Create Tree
		DefaultTreeView dtv1 = new DefaultTreeView();

		// Underlying graph of the tree
		DirectedGraphInterface gi = (DirectedGraphInterface) dtv1.getGraph();
	
		try {
			int i = 0;
			//Create labeled string labels
			node = gi.createNode("node");
			node.setProperty(GraphProperties.LABEL, "node");
	
			node1 = gi.createNode("node 1");
			node1.setProperty(GraphProperties.LABEL, "node 1");
	
			node2 = gi.createNode("node 2");
			node2.setProperty(GraphProperties.LABEL, "node 2");
	
			node3 = gi.createNode("node 3");
			node3.setProperty(GraphProperties.LABEL, "node 3");
	
			node4 = gi.createNode("node 4");
			node4.setProperty(GraphProperties.LABEL, "node 4");
	
			node5 = gi.createNode("node 5");
			node5.setProperty(GraphProperties.LABEL, "node 5");
			
			node6 = gi.createNode("node 6");
			node6.setProperty(GraphProperties.LABEL,"node 6");
			
			/* Add root and leaves using guarded methods */
			edge = dtv1.addRootGuarded(node1);
			
			// node2 and node3 become children of node1. The edge returned last, node1 to node3,
			// stays in edge and is tested with isTreeEdge further down.
			edge = dtv1.addLeafGuarded(node1, node2);
			edge = dtv1.addLeafGuarded(node1, node3);
			
			/* Check children */
			NodeIterator ni = dtv1.children(node1);
			while (ni.hasNext()){
				ni.next();
				i++;
			}
			
			Assert.assertEquals(2, i);
			
			
			i=0;
			ni = dtv1.children(node1);
			// An extra hasNext() call before the loop. The count must still be 2, so hasNext must
			// not consume an element.
			ni.hasNext();
			while(ni.hasNext()){
				ni.next();
				i++;
			}
			Assert.assertEquals(2, i);
			
			/* Get number of edges */
			i=0;
			i=dtv1.edgeCount();
			
			// Three nodes but only two edges, so adding node1 as the first root adds no edge that
			// edgeCount counts.
			Assert.assertEquals(2, i);
			i=0;
			EdgeIterator ei= dtv1.edges();
			while(ei.hasNext()){
				ei.next();
				i++;
			}
			Assert.assertEquals(2, i);
			i=0;
			
			boolean exists = dtv1.existsPathGuarded(node1, node2);
			Assert.assertTrue(exists);
			
			DirectedGraphInterface dg = new SetBasedDirectedGraph();
			dg = directedGraphConstruction();
			// Second view over the prebuilt graph, rooted at "node 0". Its "edge 1", node 0 to
			// node 1, is later expected to be a tree edge.
			DefaultTreeView dtv2 = new DefaultTreeView(dg,(DirectedNodeInterface)dg.getNode("node 0"));
			
			dtv2.getGraph();
			
			node4 = dtv1.getParentGuarded(node2);
			// node4 now holds the parent of node2. Labels are compared rather than the node
			// objects.
			Assert.assertEquals(node1.getProperty(GraphProperties.LABEL),node4.getProperty(GraphProperties.LABEL));
			
			node5 = dtv1.getRoot();
			Assert.assertEquals(node1.getProperty(GraphProperties.LABEL),node5.getProperty(GraphProperties.LABEL));
			
			EdgeInterface de = null;
			DirectedEdgeInterface dir = null;
			DirectedEdgeInterface dir2 = null;
			
			de = dg.getEdge("edge 1");
			dir = (DirectedEdgeInterface)de;
			dir2= (DirectedEdgeInterface)edge;
			
			boolean econtained = dtv1.isTreeEdge(dir2);
			Assert.assertTrue(econtained);
			
			econtained = dtv2.isTreeEdge(dir);
			Assert.assertTrue(econtained);
			
			boolean ncontained=dtv1.isTreeNode(node2);
			Assert.assertTrue(ncontained);
			
			i = dtv1.nodeCount();
			// node1, node2 and node3.
			Assert.assertEquals(3, i);
			
			i=0;
			ni = dtv1.nodes();
			while(ni.hasNext()){
				ni.next();
				i++;
			}
			Assert.assertEquals(3, i);
			
			i=0;
			// Removing the leaf node2 lowers the node count from 3 to 2.
			dtv1.removeChildGuarded(node2);
			i = dtv1.nodeCount();
			Assert.assertEquals(2, i);
			
		} catch (Exception e) {
			// Any exception turns into a failed assertion instead of escaping the test.
			System.out.println("Shouldn't get here");
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		try {
			// addRootGuarded on a tree that already has a root: getRoot must then return node6.
			edge = dtv1.addRootGuarded(node6);
			node5 = dtv1.getRoot();
			Assert.assertEquals(node6.getProperty(GraphProperties.LABEL), node5.getProperty(GraphProperties.LABEL));
		} catch (Exception e) {
			System.out.println("Shouldn't get here");
			e.printStackTrace();
			Assert.assertTrue(false);
		}
	}

	/**
	 * The parent is reached by a tree edge, not by an edge from outside the tree, and an added
	 * edge takes the given type when the tree follows it.
	 */
	public void parentAndEdgeType() throws Exception {
		// Nodes are fetched by name through the helper. The test relies only on r being a's parent
		// and on b being reachable from r.
		SetBasedDirectedGraph g = TestSmallGraphAlgorithms.graph("xa ra ab");
		DirectedNodeInterface r = TestSmallGraphAlgorithms.node(g, "r"), a = TestSmallGraphAlgorithms.node(g, "a");
		java.util.Set types = new java.util.HashSet();
		types.add(aEdgeType);
		// The update clause runs after next() in the body, so getEdge() is read only after an edge
		// has been fetched, and every edge gets aEdgeType.
		for (EdgeIterator ei = g.edges(); ei.hasNext(); ei.getEdge().setProperty(GraphProperties.TYPE, aEdgeType))
			ei.next();
		// View rooted at r that follows only edges whose TYPE is in types.
		DefaultTreeView tree = new DefaultTreeView(g, r, types);
		Assert.assertSame(r, tree.getParent(a));
		Assert.assertTrue(tree.existsPath(r, TestSmallGraphAlgorithms.node(g, "b")));

		DirectedNodeInterface l = g.createNode("l");
		// addLeaf sets the given type on the edge it returns, the same object, as assertSame
		// requires.
		Assert.assertSame(aEdgeType, tree.addLeaf(a, l, aEdgeType).getProperty(GraphProperties.TYPE));
		// A fresh view over g finds l, so addLeaf wrote the new edge into g itself and not only
		// into tree.
		Assert.assertTrue(new DefaultTreeView(g, r, types).isTreeNode(l));
		Assert.assertSame(aEdgeType, tree.addRoot(g.createNode("s"), aEdgeType).getProperty(GraphProperties.TYPE));
	}

	/** An edge of a type the tree does not follow is no tree edge, and existsPath ends on a cycle. */
	public void cycleAndOtherType() throws Exception {
		SetBasedDirectedGraph g = TestSmallGraphAlgorithms.graph("ra ar rd ab db");
		java.util.Set types = new java.util.HashSet();
		types.add(aEdgeType);
		for (EdgeIterator ei = g.edges(); ei.hasNext(); ei.getEdge().setProperty(GraphProperties.TYPE, aEdgeType))
			ei.next();
		// "db" gets aNodeType, which is not in types, so the view should skip it. The expected
		// edgeCount of 4 leaves it out.
		g.getEdge("db").setProperty(GraphProperties.TYPE, aNodeType);
		DefaultTreeView tree = new DefaultTreeView(g, TestSmallGraphAlgorithms.node(g, "r"), types);
		Assert.assertEquals(4, tree.edgeCount());
		// existsPath from d to a must return, here false, instead of looping on the cycle.
		Assert.assertFalse(tree.existsPath(TestSmallGraphAlgorithms.node(g, "d"), TestSmallGraphAlgorithms.node(g, "a")));
	}

    /**
     * None of these tests has a name starting with "test", so TestSuite(Class) would not find
     * them. Each is added as an instance whose runTest calls its method.
     */
    public static TestSuite suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(createGraph);
		suite.addTest(new TestTreeView("parentAndEdgeType") {
			public void runTest() throws Exception { parentAndEdgeType(); }
		});
		suite.addTest(new TestTreeView("cycleAndOtherType") {
			public void runTest() throws Exception { cycleAndOtherType(); }
		});
		return suite;
	}
}
