/*
 * Checks how the set-based graphs store and type-check properties, how TypeValues compare, and
 * whether a property survives a GML save and load. setUp gives each case a fresh empty
 * SetBasedDirectedGraph in graph, which only testEmptyGraph reads; the other two tests build their
 * own graphs. Node lookup is by name, and the counts asserted show how duplicate names and null
 * edge names are handled. test1 to test3 run each method directly through an anonymous runTest
 * override.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.properties.IntegerStringConverter;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;
import grail.util.GraphLoadSave;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestProperties extends TestCase {

	public TestProperties() {
		super(TestProperties.class.getName() + " _");
	}

	public TestProperties(String name) {
		super(TestProperties.class.getName() + " _" + name);
	}

	private DirectedGraphInterface graph;

	/**
	 * JUnit calls this before each test, so state set by one test never reaches the next.
	 */
	protected void setUp() {
		graph = new SetBasedDirectedGraph();
	}

	protected void tearDown() {
		graph = null;
	}


	public void testEmptyGraph() {
		Assert.assertTrue(! graph.equals( null ));

		Assert.assertTrue(graph.isDirected());
		Assert.assertEquals(0, graph.nodeCount());
		Assert.assertEquals(0, graph.edgeCount());
		Assert.assertFalse(graph.nodes().hasNext());
		Assert.assertFalse(graph.edges().hasNext());

		TypeValues a = null,b = null,aa = null;
		// The TypeValues registry is global, so the test measures its growth rather than its
		// absolute size.
		int n = TypeValues.getAllTypeValues().size();

		a = new TypeValues("A",16777216);
		b = new TypeValues("B",16777216);
		aa = new TypeValues("A",16777216);

		// Three constructions add only two entries: aa repeats a's name and number, and it still
		// equals a although it is a separate instance.
		Assert.assertEquals(n + 2, TypeValues.getAllTypeValues().size());
		Assert.assertFalse(a.equals(b));
		Assert.assertTrue(a.equals(aa));

		graph.setProperty(GraphProperties.LABEL,"xxx");
		Assert.assertTrue(((String)graph.getProperty(GraphProperties.LABEL)).equals("xxx"));

		graph.setProperty(GraphProperties.TYPE,a);
		
		Assert.assertTrue(((TypeValues)graph.getProperty(GraphProperties.TYPE)).equals(a));

		graph.setProperty(GraphProperties.DESCRIPTION,"xxx");
		Assert.assertTrue(((String)graph.getProperty(GraphProperties.DESCRIPTION)).equals("xxx"));

		graph.setProperty(GraphProperties.LABEL,"xxx");
		Assert.assertTrue(((String)graph.getProperty(GraphProperties.LABEL)).equals("xxx"));

		graph.setProperty(GraphProperties.TYPE,b);
		Assert.assertTrue(((TypeValues)graph.getProperty(GraphProperties.TYPE)).equals(b));

		graph.setProperty(GraphProperties.DESCRIPTION,"xxx");
		Assert.assertTrue(((String)graph.getProperty(GraphProperties.DESCRIPTION)).equals("xxx"));

		boolean failed = false;
		// x declares Integer as its value class, so setting a String on it must throw
		// ClassCastException.
		GraphProperties x = new GraphProperties("Property x",Integer.class,false,
		16777216,new IntegerStringConverter());
		graph.setProperty(x,new Integer(1));
		try {
			graph.setProperty(x,"FALSE");
		} catch (ClassCastException e) {
			failed = true;
		}
		Assert.assertTrue(failed);

		// With the third argument false and this number, x reports itself as a graph property
		// only.
		Assert.assertTrue(x.isGraphProperty());
		Assert.assertFalse(x.isEdgeProperty());
		Assert.assertFalse(x.isNodeProperty());
		Assert.assertFalse(x.isViewProperty());

		// With true and a different number, y reports itself as a property of all four kinds.
		GraphProperties y = new GraphProperties("Property y",Integer.class,true,
		117440512,new IntegerStringConverter());
		Assert.assertTrue(y.isGraphProperty());
		Assert.assertTrue(y.isEdgeProperty());
		Assert.assertTrue(y.isNodeProperty());
		Assert.assertTrue(y.isViewProperty());

		// x, an Integer property, must reject a TypeValues as well.
		failed = false;
		try {
			graph.setProperty(x,new TypeValues("B",16777216));
		} catch (ClassCastException e) {
			failed = true;
		}
		Assert.assertTrue(failed);
	}



	/**
	 * Builds a ten-node undirected ring and checks how duplicate node names and null edge names
	 * affect the counts.
	 */
	public void testUndirectedGraphProperties() {

		UndirectedGraphInterface udg = new SetBasedUndirectedGraph();

		UndirectedNodeInterface node = null;
		UndirectedNodeInterface from = null;
		UndirectedNodeInterface to = null;
		UndirectedEdgeInterface edge = null;


		// Adding "node 0" ten times leaves one node, so addNode does not keep a second node with a
		// name already present.
		for (int i = 0; i < 10; i++) {
			node = udg.createNode("node 0");
			udg.addNode(node);    
		}

		Assert.assertEquals(1, udg.nodeCount());

		// This loop recreates "node 0" as well, and the count of 10 shows that the name still
		// stays unique.
		for (int i = 0; i < 10; i++) {
			node = udg.createNode("node " + i);
			udg.addNode(node);
			node.setProperty(GraphProperties.LABEL,"node " + i);
			node.setProperty(GraphProperties.TYPE,new TypeValues("NODE TYPE" + i,67108864));
		}

		Assert.assertEquals(10, udg.nodeCount());

		for (int i = 0; i < 10; i++) {
			from = (UndirectedNodeInterface)udg.getNode("node " + i);
			Assert.assertTrue(! from.equals( null ));

			// (i+1)%10 closes the ring: for i = 9 it links node 9 back to node 0.
			to = (UndirectedNodeInterface)udg.getNode("node " + (i+1)%10);
			Assert.assertTrue(! to.equals( null ));

			// Edges have null names, and the count of 10 below shows that null-named edges are
			// still stored as distinct edges.
			edge = udg.createEdge(null,from,to);
			edge.setProperty(GraphProperties.LABEL,"edge " + i);
			edge.setProperty(GraphProperties.TYPE,new TypeValues("EDGE" + i,33554432));

			udg.addEdge(edge);

		}

		Assert.assertEquals(10, udg.edgeCount());

		// The graph's label and type are set here without any assertion.
		TypeValues et = new TypeValues("EDGE",16777216);

		udg.setProperty(GraphProperties.LABEL,"UDCG");
		udg.setProperty(GraphProperties.TYPE,et);


	}

	/**
	 * Builds the same ring as a directed graph, saves it as GML, loads it back, and compares the
	 * graph TYPE before and after.
	 */
	public void testDirectedGraphProperties() {

		DirectedGraphInterface dg = new SetBasedDirectedGraph();

		DirectedNodeInterface node = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;

		for (int i = 0; i < 10; i++) {
			node = dg.createNode("node 0");
			dg.addNode(node);      
		}

		Assert.assertEquals(1,dg.nodeCount());

		for (int i = 0; i < 10; i++) {

			node = dg.createNode("node " + i);
			dg.addNode(node);
			node.setProperty(GraphProperties.LABEL,"node " + i);
			node.setProperty(GraphProperties.TYPE,
				new TypeValues("NODE TYPE" + i,67108864));
		}

		Assert.assertEquals(10,dg.nodeCount());

		for (int i = 0; i < 10; i++) {
			from = (DirectedNodeInterface)dg.getNode("node " + i);

			Assert.assertTrue(! from.equals( null ));

			to = (DirectedNodeInterface)dg.getNode("node " + (i+1)%10);

			Assert.assertTrue(! to.equals( null ));

			edge = dg.createEdge(null,from,to);

			edge.setProperty(GraphProperties.LABEL,"edge " + i);
			edge.setProperty(GraphProperties.TYPE,new TypeValues("EDGE" + i,33554432));
			dg.addEdge(edge);
		}

		Assert.assertEquals(10,dg.edgeCount());

		dg.setProperty(GraphProperties.LABEL,"DCG");
		dg.setProperty(GraphProperties.TYPE,new TypeValues("A",16777216));

		GraphLoadSave gls = new GraphLoadSave();

		gls.saveGML(dg,"test.gml",true);
		// The file actually written is read back from gls, not from the "test.gml" argument.
		String myPath = gls.getSaveFileName();

		GraphInterface newDg = gls.load(myPath);

		TypeValues a = (TypeValues)dg.getProperty(GraphProperties.TYPE);
		TypeValues b = (TypeValues)newDg.getProperty(GraphProperties.TYPE);


		// This passes when the two values are equal, as a and aa were above; they need not be the
		// same instance.
		Assert.assertTrue(a.equals(b));

	}

	/**
	 * Overriding runTest binds each case to its method, and setUp and tearDown still run around
	 * it.
	 */
	static TestCase 
	test1 = new TestProperties("Empty Graph Properties") { 
				public void runTest() {testEmptyGraph();}
	},

	test2 = new TestProperties("Undirected Graph Properties") { 
			public void runTest() {testUndirectedGraphProperties();}
	},

	test3 = new TestProperties("Directed Graph Properties") { 
				public void runTest() {testDirectedGraphProperties();}
	};

	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(test1);
		suite.addTest(test2);
		suite.addTest(test3);
		return suite;
	}
}
