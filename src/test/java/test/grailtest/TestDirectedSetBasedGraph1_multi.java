/*
 * Builds directed graphs on SetBasedDirectedGraph in which one ordered node pair can carry several
 * parallel edges, then checks lookups, degrees, containment and removal on them with JUnit 3.
 * graphConstruction builds a fresh five-node, twelve-edge fixture on every call, so queries,
 * changeGraph and removeGraph never share a graph or depend on each other's changes. Each test is
 * a static anonymous TestCase whose runTest calls the matching instance method, and suite() adds
 * these objects in a fixed order. createGraph and createAnotherGraph build their own rings of
 * parallel edges instead of using the fixture.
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
import grail.util.yEd.Displayer;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests for a directed set-based graph that may contain several edges between the same pair of nodes.
 * 
 * It shows a) how it is possible to create such graphs and b) how it is possible
 * to get or retrieve information from such a graph.
 */

public class TestDirectedSetBasedGraph1_multi extends TestCase {
	
	/**
	 * Named type values built from a string and a number; aEdgeType is stored as the TYPE property
	 * on every edge created in this class.
	 */
	final public static TypeValues aNodeType = new TypeValues("A NODE TYPE", 67108864);
	final public static TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 33554432);
	final public static TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 16777216);
	
	/**
	 * Gives the case the class name followed by " _", the same prefix the named constructor uses.
	 */
	public TestDirectedSetBasedGraph1_multi() {
		super(TestDirectedSetBasedGraph1_multi.class.getName() + " _");
	}

	/**
	 * Appends the given name to the prefix, so the anonymous cases report names such as
	 * "test.grailtest.TestDirectedSetBasedGraph1_multi _queries".
	 */
	public TestDirectedSetBasedGraph1_multi(String name) {
		super(TestDirectedSetBasedGraph1_multi.class.getName() + " _" + name);
	}




	/*
	 * This function constructs the following directed graph
	 * 
	 * nodes      labels                                           
	 * 
	 * 0			node 0
	 * 1 			node 1
	 * 2			node 2
	 * 3			node 3
	 * 4			node 4
	 * 
	 * edges                      
	 * 
	 * 0			0	->	1                  (edge 1)
	 * 1			2	->	0                  (edge 2)
	 * 2			0	->	2                  (edge 3)
	 * 3			1	->	2                  (edge 4)
	 * 4			1 	->	3 				   (edge 5)	
	 * 5			3 	->	1 				   (edge 6)	
	 * 6			1	-> 	4 				   (edge 7)
	 * 7			4	->	2 				   (edge 8)	
	 * 8			0   -> 	1                  (edge 9)         
	 * 9			3 	->	1 				   (edge 10)
	 * 10			3 	->	1 				   (edge 11)		
	 * 11			4	->  2 				   (edge 12)
	 * 
	 */
	public static DirectedGraphInterface graphConstruction() 
	{
		// A new graph on each call, so a test that removes from it cannot affect another test's
		// fixture.
		DirectedGraphInterface dg = new SetBasedDirectedGraph();
		// Node keys and LABEL properties are both "node 0" to "node 4", and every later getNode
		// call looks nodes up by that key.
		for(int i = 0; i < 5; i++){
			DirectedNodeInterface node;
			node = dg.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " +i);
			dg.addNode(node);
		}
		
		DirectedNodeInterface from = (DirectedNodeInterface)dg.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface)dg.getNode("node 1");
		// The edge key given here ("edge 1") is the key that getEdge uses later in queries and
		// changeGraph.
		DirectedEdgeInterface edge = dg.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 2");
		to = (DirectedNodeInterface)dg.getNode("node 0");
		edge = dg.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 0");
		to = (DirectedNodeInterface)dg.getNode("node 2");
		edge = dg.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 1");
		to = (DirectedNodeInterface)dg.getNode("node 2");
		edge = dg.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 1");
		to = (DirectedNodeInterface)dg.getNode("node 3");
		edge = dg.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 3");
		to = (DirectedNodeInterface)dg.getNode("node 1");
		edge = dg.createEdge("edge 6", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 6");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 1");
		to = (DirectedNodeInterface)dg.getNode("node 4");
		edge = dg.createEdge("edge 7", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 7");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 4");
		to = (DirectedNodeInterface)dg.getNode("node 2");
		edge = dg.createEdge("edge 8", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 8");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		// Edge 9 repeats the pair 0 -> 1 of edge 1 under a different key, so node 0 gets two
		// parallel edges to node 1.
		from = (DirectedNodeInterface)dg.getNode("node 0");
		to = (DirectedNodeInterface)dg.getNode("node 1");
		edge = dg.createEdge("edge 9", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 9");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		// Edges 10 and 11 join edge 6 to make three parallel 3 -> 1 edges, which the degree counts
		// in queries depend on.
		from = (DirectedNodeInterface)dg.getNode("node 3");
		to = (DirectedNodeInterface)dg.getNode("node 1");
		edge = dg.createEdge("edge 10", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 10");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface)dg.getNode("node 3");
		to = (DirectedNodeInterface)dg.getNode("node 1");
		edge = dg.createEdge("edge 11", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 11");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		// Edge 12 runs parallel to edge 8 (4 -> 2); changeGraph removes edge 8 and later node 4,
		// which takes edge 12 with it.
		from = (DirectedNodeInterface)dg.getNode("node 4");
		to = (DirectedNodeInterface)dg.getNode("node 2");
		edge = dg.createEdge("edge 12", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 12");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		return dg;
	}

	// Create a new graph with 100 nodes and three parallel edges between neighbouring nodes
	static TestCase createGraph = new TestDirectedSetBasedGraph1_multi("createGraph"){
		public void runTest(){
			createGraph();
		}				
	};	
	/**
	 * Checks that duplicate node keys are merged while parallel edges with distinct keys are all
	 * kept.
	 */
	public void createGraph(){
		final int edge_count = 3;
		DirectedGraphInterface dg = new SetBasedDirectedGraph();
		DirectedNodeInterface node = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;
		// All 100 nodes get the key "node 0", and the assertion below expects them to collapse
		// into a single node.
		for(int i = 0; i < 100; i++){
			node = dg.createNode("node 0");
			dg.addNode(node);
		}
		Assert.assertEquals(1, dg.nodeCount());

		// "node 0" already exists, so adding "node 0" to "node 99" is expected to give 100 nodes,
		// not 101.
		for(int i = 0; i < 100; i++){
			node = dg.createNode("node "+i);
			dg.addNode(node);
		}
		Assert.assertEquals(100, dg.nodeCount());

		for(int i = 0; i < 100; i++){
			from = (DirectedNodeInterface)dg.getNode("node "+i);
			// If getNode returned null, calling equals on it would throw a NullPointerException,
			// so a missing node makes the test error rather than fail.
			Assert.assertTrue(!from.equals(null));
			// The modulo closes the ring: for i = 99 the target is "node 0".
			to = (DirectedNodeInterface)dg.getNode("node "+((i+1)%100));
			Assert.assertTrue(!to.equals(null));
			edge = dg.createEdge("edge "+i, from, to);
			edge.setProperty(GraphProperties.LABEL, "edge "+i);
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
			
			// Offsets of 200 and 400 keep the three keys per pair apart: 0–99, 200–299 and 400–499
			// never overlap.
			edge = dg.createEdge("edge "+(i+200), from, to);
			edge.setProperty(GraphProperties.LABEL, "edge "+(i+200));
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);

			edge = dg.createEdge("edge "+(i+400), from, to);
			edge.setProperty(GraphProperties.LABEL, "edge "+(i+400));
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
		}
		// Three parallel edges for each of the 100 ring pairs gives 300 edges.
		Assert.assertEquals(100*edge_count, dg.edgeCount());
	}
	
	static TestCase createAnotherGraph = new TestDirectedSetBasedGraph1_multi("createAnotherGraph"){
		public void runTest(){
			createAnotherGraph();
		}				
	};	
	/**
	 * Builds a ten-node ring with three parallel edges per pair, reusing the keys "edge 1" to
	 * "edge 3" for every pair.
	 */
	public void createAnotherGraph(){
		DirectedGraphInterface dg = new SetBasedDirectedGraph();
		DirectedNodeInterface node = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;
		for(int i = 0; i < 10; i++){
			node = dg.createNode("node "+i);
			dg.addNode(node);
		}
		for(int i = 0; i < 10; i++){
			from = (DirectedNodeInterface)dg.getNode("node "+i);
			Assert.assertTrue(!from.equals(null));
			to = (DirectedNodeInterface)dg.getNode("node "+((i+1)%10));
			Assert.assertTrue(!to.equals(null));
			// The same three edge keys repeat on all ten pairs, yet the final assertion expects 30
			// edges, so repeated edge keys are not expected to merge edges the way repeated node
			// keys merge nodes.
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
		
		// Opens a display of the graph before the count is checked; it is written to "test.gml"
		// in the working directory, as TestDirectedSetBasedGraph1 does.
		Displayer disp = new Displayer();
		disp.setFile("test.gml");
		disp.display(dg);
		
		Assert.assertEquals(30, dg.edgeCount());
	}
	
	
	/* 
	 * This test is supposed to answer some simple questions. Furthermore it shows some important 
	 * concepts to access a graph.
	 * 
	 *  E.g: How is is possible to access a specific Node if I have a handle of a graph (assertion for nodes)?
	 *       Which Identifier should be used for accessing? 
	 *       	Basically Id's should be useful for finding the object and thus so unique. 
	 *       	In a graph one should not create more than one a whole set of nodes.
	 *       	Thus nodeId, edgeIds.
	 *       	But nodes in one graph could be contained in other graphs, but within a graph I need only one of them.
	 *       How does an edge look like in a graph (assertions for edges)
	 *       Does it take a specific identifier, contained in a Node, and if not which id is using? (nodeId vs. node) 
	 *        
	 *       How are properties accessed?
	 */
	static TestCase queries = new TestDirectedSetBasedGraph1_multi("queries"){
		public void runTest(){
			queries();
		}				
	};		
	/**
	 * Runs lookups on the graphConstruction fixture; the expected degree and neighbour counts all
	 * follow from its twelve edges, including its parallel ones.
	 */
	public void queries(){
		Set set = new HashSet();
		set.add(aEdgeType);
		DirectedGraphInterface dg = TestDirectedSetBasedGraph1_multi.graphConstruction();
		for(int i = 0; i < 5; i++){
			DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node "+i);
			String prop = (String) node.getProperty(GraphProperties.LABEL);
			Assert.assertEquals("node "+i, prop);
		}
		Assert.assertEquals(5, dg.nodeCount());
		// getFrom and getTo must return the same node objects that getNode returns for "node 0"
		// and "node 1".
		DirectedEdgeInterface edge = (DirectedEdgeInterface)dg.getEdge("edge 1");
		String prop = (String) edge.getProperty(GraphProperties.LABEL);
		Assert.assertEquals("edge 1", prop);
		DirectedNodeInterface from = edge.getFrom();
		DirectedNodeInterface to = edge.getTo();
		DirectedNodeInterface from_c = (DirectedNodeInterface)dg.getNode("node 0");
		DirectedNodeInterface to_c = (DirectedNodeInterface)dg.getNode("node 1");
		Assert.assertEquals(from , from_c);
		Assert.assertEquals(to , to_c);
		// getSourceKey and getTargetKey return the endpoint node keys, not the node objects.
		String s1 = (String)edge.getSourceKey();
		String s2 = (String)edge.getTargetKey();
		Assert.assertEquals(s1, "node 0");
		Assert.assertEquals(s2, "node 1");

		// Edge 9 is parallel to edge 1 and must report the same endpoints while keeping its own
		// key and label.
		edge = (DirectedEdgeInterface)dg.getEdge("edge 9");
		prop = (String) edge.getProperty(GraphProperties.LABEL);
		Assert.assertEquals("edge 9", prop);
		from = edge.getFrom();
		to = edge.getTo();
		from_c = (DirectedNodeInterface)dg.getNode("node 0");
		to_c = (DirectedNodeInterface)dg.getNode("node 1");
		Assert.assertEquals(from , from_c);
		Assert.assertEquals(to , to_c);
		s1 = (String)edge.getSourceKey();
		s2 = (String)edge.getTargetKey();
		Assert.assertEquals(s1, "node 0");
		Assert.assertEquals(s2, "node 1");
		
		edge = (DirectedEdgeInterface)dg.getEdge("edge 11");
		prop = (String) edge.getProperty(GraphProperties.LABEL);
		Assert.assertEquals("edge 11", prop);
		from = edge.getFrom();
		to = edge.getTo();
		from_c = (DirectedNodeInterface)dg.getNode("node 3");
		to_c = (DirectedNodeInterface)dg.getNode("node 1");
		Assert.assertEquals(from , from_c);
		Assert.assertEquals(to , to_c);
		s1 = (String)edge.getSourceKey();
		s2 = (String)edge.getTargetKey();
		Assert.assertEquals(s1, "node 3");
		Assert.assertEquals(s2, "node 1");
		
		
		edge = (DirectedEdgeInterface)dg.getEdge("edge 11");
		// containsEdge with an edge object is checked on three edges that each have a parallel
		// twin.
		Assert.assertTrue(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface)dg.getEdge("edge 9");
		Assert.assertTrue(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface)dg.getEdge("edge 12");
		Assert.assertTrue(dg.containsEdge(edge));

		from = (DirectedNodeInterface)dg.getNode("node 0");
		to = (DirectedNodeInterface)dg.getNode("node 2");
		// containsEdge with two nodes tests for at least one edge in that direction, for a single
		// edge (0 -> 2), two parallel edges (0 -> 1) and three (3 -> 1).
		Assert.assertTrue(dg.containsEdge(from, to));
		from = (DirectedNodeInterface)dg.getNode("node 0");
		to = (DirectedNodeInterface)dg.getNode("node 1");
		Assert.assertTrue(dg.containsEdge(from, to));
		from = (DirectedNodeInterface)dg.getNode("node 3");
		to = (DirectedNodeInterface)dg.getNode("node 1");
		Assert.assertTrue(dg.containsEdge(from, to));
		
		from = (DirectedNodeInterface)dg.getNode("node 4");
		to = (DirectedNodeInterface)dg.getNode("node 1");
		// Direction matters: 0 -> 1 exists but 1 -> 0 does not, and 4 has edges only to 2.
		Assert.assertFalse(dg.containsEdge(from, to));
		from = (DirectedNodeInterface)dg.getNode("node 1");
		to = (DirectedNodeInterface)dg.getNode("node 0");
		Assert.assertFalse(dg.containsEdge(from, to));

		for(int i = 0; i < 5; i++){
			DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node "+i);
			Assert.assertTrue(dg.containsNode(node));
		}
		// "node 19" was never created, and containsNode on the result of its lookup is expected to
		// be false.
		DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node 19");
		Assert.assertFalse(dg.containsNode(node));

		// In-degree counts parallel edges: node 0 has edge 2; node 1 has edges 1, 6, 9, 10 and 11
		// for 5; node 2 has edges 3, 4, 8 and 12 for 4.
		node = (DirectedNodeInterface)dg.getNode("node 0");
		Assert.assertEquals(1, dg.inDegree(node));
		node = (DirectedNodeInterface)dg.getNode("node 1");
		Assert.assertEquals(5, dg.inDegree(node));
		node = (DirectedNodeInterface)dg.getNode("node 2");
		Assert.assertEquals(4, dg.inDegree(node));
		
		node = (DirectedNodeInterface)dg.getNode("node 1");
		// Walking inEdges must yield the same 5 edges that inDegree counts.
		EdgeIterator ei = dg.inEdges(node);
		int i = 0;
		while(ei.hasNext()){
			ei.next();
			i++;
		}
		Assert.assertEquals(5, i);

		node = (DirectedNodeInterface)dg.getNode("node 0");
		// Out-degree of node 0 counts edges 1, 3 and 9; node 3 counts edges 6, 10 and 11.
		Assert.assertEquals(3, dg.outDegree(node));
		node = (DirectedNodeInterface)dg.getNode("node 3");
		Assert.assertEquals(3, dg.outDegree(node));

		node = (DirectedNodeInterface)dg.getNode("node 3");
		EdgeIterator ei2 = dg.outEdges(node);
		i = 0;
		while(ei2.hasNext()){
			ei2.next();
			i++;
		}
		Assert.assertEquals(3, i);

		node = (DirectedNodeInterface)dg.getNode("node 1");
		// Node 1 has 5 incoming edges but only two distinct source nodes (0 and 3), so the
		// iterator is expected to yield each predecessor once.
		NodeIterator ni2 = dg.getPredecessors(node);
		i = 0;
		while(ni2.hasNext()){
			ni2.next();
			i++;
		}
		Assert.assertEquals(2, i);

		node = (DirectedNodeInterface)dg.getNode("node 1");
		// Node 1's successors are nodes 2, 3 and 4 through edges 4, 5 and 7, giving 3.
		NodeIterator ni3 = dg.getSuccessors(node);
		i = 0;
		while(ni3.hasNext()){
			ni3.next();
			i++;
		}
		Assert.assertEquals(3, i);

		node = (DirectedNodeInterface)dg.getNode("node 0");
		// Both nodes and edges report the graph they were added to as their owner.
		DirectedGraphInterface dg2 = (DirectedGraphInterface)node.getOwner();
		Assert.assertEquals(dg, dg2);
		edge = (DirectedEdgeInterface)dg.getEdge("edge 11");
		DirectedGraphInterface dg3 = (DirectedGraphInterface)edge.getOwner();
		Assert.assertEquals(dg, dg3);
}
	static TestCase removeGraph = new TestDirectedSetBasedGraph1_multi("removeGraph"){
		public void runTest(){
			removeGraph();
		}				
	};	
	/**
	 * Expects that removing every node also removes every incident edge, leaving no edges.
	 */
	public void removeGraph(){
		DirectedGraphInterface dg = TestDirectedSetBasedGraph1_multi.graphConstruction();
		// The count is read once before the loop because nodeCount shrinks as nodes are removed.
		int nr = dg.nodeCount();
		for(int i = 0; i < nr; i++){
			DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node "+i);
			dg.removeNode(node);
		}
		Assert.assertEquals(dg.nodeCount(), 0);
		Assert.assertEquals(dg.edgeCount(), 0);
	}
	
	
	static TestCase changeGraph = new TestDirectedSetBasedGraph1_multi("changeGraph"){
		public void runTest(){
			changeGraph();
		}				
	};
	
	/**
	 * Removes edges and nodes one step at a time and checks that incident edges vanish with their
	 * node.
	 */
	public void changeGraph(){
		DirectedGraphInterface dg = TestDirectedSetBasedGraph1_multi.graphConstruction();
		DirectedEdgeInterface edge = (DirectedEdgeInterface)dg.getEdge("edge 8");
		dg.removeEdge(edge);
		// Looks edge 8 up again after removal and expects containsEdge on the result to be false.
		edge = (DirectedEdgeInterface)dg.getEdge("edge 8");
		Assert.assertFalse(dg.containsEdge(edge));
		// 12 edges minus edge 8 gives 11.
		Assert.assertEquals(dg.edgeCount(),11);
		DirectedNodeInterface node =(DirectedNodeInterface)dg.getNode("node 4");
		dg.removeNode(node);
		// Node 4 still has edge 7 (1 -> 4) and edge 12 (4 -> 2) after edge 8 is gone, so removing
		// it leaves 11 - 2 = 9.
		Assert.assertEquals(9, dg.edgeCount());
		edge = (DirectedEdgeInterface)dg.getEdge("edge 12");
		Assert.assertFalse(dg.containsEdge(edge));
		edge = (DirectedEdgeInterface)dg.getEdge("edge 7");
		Assert.assertFalse(dg.containsEdge(edge));
		node =(DirectedNodeInterface)dg.getNode("node 4");
		Assert.assertFalse(dg.containsNode(node));
		Assert.assertEquals(4, dg.nodeCount());
		node =(DirectedNodeInterface)dg.getNode("node 3");
		// Node 3 is incident to edges 5, 6, 10 and 11, so removing it leaves 9 - 4 = 5 edges and 3
		// nodes.
		dg.removeNode(node);
		Assert.assertFalse(dg.containsNode(node));
		edge=(DirectedEdgeInterface)dg.getEdge("edge 5");
		Assert.assertFalse(dg.containsEdge(edge));
		edge=(DirectedEdgeInterface)dg.getEdge("edge 6");
		Assert.assertFalse(dg.containsEdge(edge));
		edge=(DirectedEdgeInterface)dg.getEdge("edge 10");
		Assert.assertFalse(dg.containsEdge(edge));
		edge=(DirectedEdgeInterface)dg.getEdge("edge 11");
		Assert.assertFalse(dg.containsEdge(edge));
		Assert.assertEquals(5, dg.edgeCount());
		Assert.assertEquals(3, dg.nodeCount());
		// The same edge is removed twice; the test passes only if the second removal, of an edge
		// no longer in the graph, does not throw.
		edge=(DirectedEdgeInterface)dg.getEdge("edge 1");
		dg.removeEdge(edge);
		dg.removeEdge(edge);
	}
	
	/**
	 * Each test builds its own graph, so the order in which they are added carries no state from
	 * one test to the next.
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
