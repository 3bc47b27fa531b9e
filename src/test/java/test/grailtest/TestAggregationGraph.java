/*
 * Builds a six-node directed graph, finds its strongly connected components with SCC.scc, and
 * collapses each multi-node component into one aggregate in an AggregatedDirectedGraph view.
 * graph2 drives the run: build, display, compute components, aggregate, then assert. The
 * assertions require one view node per component, the same edge count as the model, and
 * connectivity whenever the model is connected. Each merge writes a numbered GML file and prints
 * the aggregate node sets to standard error.
 */
package test.grailtest;

import grail.algorithms.SCC;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.AggregatedDirectedGraph;
import grail.util.yEd.Displayer;

import java.util.Iterator;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestAggregationGraph extends TestCase{

	/**
	 * Both constructors prefix the test name with the class name and " _", which labels the case
	 * in runs.
	 */
	public TestAggregationGraph() {
		super(TestAggregationGraph.class.getName() + " _");
	}

	public TestAggregationGraph(String name) {
		super(TestAggregationGraph.class.getName() + " _" + name);
	}

	/**
	 * The name carries that prefix, so JUnit's default runTest lookup of a method by name would
	 * not match; overriding runTest calls graph2 directly.
	 */
	static TestCase graph2 = new TestAggregationGraph("graph2") {
		public void runTest() { graph2(); }
	};

	public static final TypeValues aNodeType =
		new TypeValues("A NODE TYPE",
				67108864);
	public static final TypeValues aEdgeType =
		new TypeValues("A EDGE TYPE",
				33554432);
	public static final TypeValues aGraphType =
		new TypeValues("A GRAPH TYPE",
				16777216);

	/**
	 * Edges 0->1, 0->2, 1->3, 1->4, 2->5, 3->1 and 5->0 give three components: {0,2,5} from the
	 * cycle 0->2->5->0, {1,3} from 1->3->1, and the singleton {4}.
	 */
	public static DirectedGraphInterface graphConstruction2() {
		DirectedGraphInterface dg2 = new SetBasedDirectedGraph();

		//Create 6 nodes
		int i;
		for (i=0; i<6; i++) {
			DirectedNodeInterface node = dg2.createNode("node "+i);
			node.setProperty(GraphProperties.LABEL,
					"node "+i);
			dg2.addNode(node);
		}

		//Create 7 edges

		DirectedNodeInterface from =
			(DirectedNodeInterface)dg2.getNode("node 0");
		DirectedNodeInterface to =
			(DirectedNodeInterface)dg2.getNode("node 1");

		DirectedEdgeInterface edge =
			dg2.createEdge("edge 1",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 1");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface)dg2.getNode("node 0");
		to = (DirectedNodeInterface)dg2.getNode("node 2");
		edge = dg2.createEdge("edge 2",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 2");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface)dg2.getNode("node 1");
		to = (DirectedNodeInterface)dg2.getNode("node 3");
		edge = dg2.createEdge("edge 3",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 3");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg2.addEdge(edge);


		from = (DirectedNodeInterface)dg2.getNode("node 1");
		to = (DirectedNodeInterface)dg2.getNode("node 4");
		edge = dg2.createEdge("edge 4",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 4");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface)dg2.getNode("node 2");
		to = (DirectedNodeInterface)dg2.getNode("node 5");
		edge = dg2.createEdge("edge 5",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 5");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface)dg2.getNode("node 3");
		to = (DirectedNodeInterface)dg2.getNode("node 1");
		edge = dg2.createEdge("edge 6",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 6");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg2.addEdge(edge);


		from = (DirectedNodeInterface)dg2.getNode("node 5");
		to = (DirectedNodeInterface)dg2.getNode("node 0");
		edge = dg2.createEdge("edge 7",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 7");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg2.addEdge(edge);

		return dg2;
	}

	/**
	 * Folds every component of two or more nodes into the aggregate of the first node its iterator
	 * returns, and leaves singletons alone. For the graph above that means two merges for {0,2,5}
	 * and one for {1,3}, so model0.gml to model2.gml are written and three nodes remain.
	 */
	private static AggregatedDirectedGraph aggregateSCC(Set scc, DirectedGraphInterface graph) {
		AggregatedDirectedGraph sccGraph = new AggregatedDirectedGraph(graph);
		printSCCgraph(sccGraph);
		int i = 0;
		for (Iterator it = scc.iterator(); it.hasNext();) {
			Set thisComponent = (Set) it.next();

			if (thisComponent.size() == 1)
				continue;

			Iterator nodeIt = thisComponent.iterator();
			DirectedNodeInterface representative =
				sccGraph.getAggregateForNode((DirectedNodeInterface)nodeIt.next());
			while(nodeIt.hasNext()) {
				DirectedNodeInterface currentNode = sccGraph.getAggregateForNode((DirectedNodeInterface)nodeIt.next());
				System.err.println("representative: " + sccGraph.getNodeSetForAggregate(representative));
				// Each later member of the component is folded into this same node, so the
				// representative has to stay in the view after every merge.
				Assert.assertTrue(sccGraph.containsNode(representative));
				System.err.println("current: " + sccGraph.getNodeSetForAggregate(currentNode));
				sccGraph.aggregateNode(currentNode, representative);
				displayGraph(sccGraph, "model" + i++ + ".gml");
				printSCCgraph(sccGraph);
			}
		}
		return sccGraph;
	}

	private static void printSCCgraph(AggregatedDirectedGraph sccGraph) {

		System.err.println("scc graph nodes:");
		NodeIterator ni = sccGraph.nodes();
		while(ni.hasNext()) {
			ni.next();
			System.err.println(" " + sccGraph.getNodeSetForAggregate((DirectedNodeInterface)ni.getNode()));
		}
		System.err.println("-");
	}

	public void graph2() {
		DirectedGraphInterface modelGraph = graphConstruction2();
		displayGraph(modelGraph, "model.gml");
		Set scc = SCC.scc(modelGraph);
		DirectedGraphInterface viewGraph = aggregateSCC(scc, modelGraph);
		// Expects three view nodes here, one per component, and the view must still report all
		// seven model edges after aggregation.
		Assert.assertEquals(scc.size(), viewGraph.nodeCount());
		Assert.assertEquals(modelGraph.edgeCount(), viewGraph.edgeCount());
		modelGraph.testIsConnected();
		// The view is only required to be connected when the model is, and testIsConnected is
		// called on each graph before isConnected is read.
		if (modelGraph.isConnected()) {
			viewGraph.testIsConnected();
			Assert.assertTrue(viewGraph.isConnected());
		}

	}

	private static void displayGraph(DirectedGraphInterface aGraph, String name) {
		Displayer d = new Displayer();
		// set file
		d.setFile(name);
		d.display(aGraph);
	}

	public static TestSuite suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(graph2);
		return suite;
	}
}
