/*
 * Builds small directed graphs, computes their loop trees with LoopTree, and writes each input
 * graph and its tree to GML files through Displayer. graphConstruction1 and graphConstruction2
 * build fixed six-node graphs by node name, and graph1 and graph2 pass each one with the node
 * FindRootNode picks into LoopTree.loopTree. graphs does the same for generated graphs: a binary
 * tree, a diamond and a cycle. The results are written to files, not checked with assertions, so a
 * case fails only if a call throws, for example when a result is not a DefaultTreeView.
 */
package test.grailtest;

import grail.algorithms.FindRootNode;
import grail.algorithms.LoopTree;
import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedDiamond;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.util.yEd.Displayer;

import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestLoopTree extends TestCase {

  /**
   * Each anonymous subclass overrides runTest to call one method directly, because the case name
   * is prefixed with the class name and so can never match a method name.
   */
  static TestCase
      graph1 = new TestLoopTree("graph1") { public void runTest() {graph1();}},
      graph2 = new TestLoopTree("graph2") { public void runTest() {graph2();}},
      graphs = new TestLoopTree("graphs") { public void runTest() {graphs();}};

	public TestLoopTree() {
		super(TestLoopTree.class.getName() + " _");
	}

	public TestLoopTree(String name) {
		super(TestLoopTree.class.getName() + " _" + name);
	}

	/**
	 * Shared type values; only aEdgeType is put on edges in this class.
	 */
	public final static TypeValues 
	aNodeType = new TypeValues("A NODE TYPE", 67108864),
	aEdgeType = new TypeValues("A EDGE TYPE", 33554432),
	aGraphType = new TypeValues("A GRAPH TYPE", 16777216);

	/**
	 * Returns an acyclic graph: edges 0→1, 0→2, 1→3, 1→4 and 2→5 form a tree whose only node
	 * without incoming edges is node 0.
	 */
	public static DirectedGraphInterface graphConstruction1() {   
		// Construct a directed graph!
		// first create a new empty graph
		DirectedGraphInterface dg1 = new SetBasedDirectedGraph();

		// add nodes
		for (int i = 0; i < 6; i++) {
			// Nodes are created and later looked up by the same "node i" string, so the names used
			// in getNode below must match this format exactly.
			DirectedNodeInterface node = dg1.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL,
					"node " + i);
			dg1.addNode(node);
		}

		// add edges  
		DirectedNodeInterface from = (DirectedNodeInterface)dg1.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface)dg1.getNode("node 1");
		DirectedEdgeInterface edge = dg1.createEdge("edge 1",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 1");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg1.addEdge(edge);

		from = (DirectedNodeInterface)dg1.getNode("node 0");
		to = (DirectedNodeInterface)dg1.getNode("node 2");
		edge = dg1.createEdge("edge 2",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 2");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg1.addEdge(edge);

		from = (DirectedNodeInterface)dg1.getNode("node 1");
		to = (DirectedNodeInterface)dg1.getNode("node 3");
		edge = dg1.createEdge("edge 3",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 3");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg1.addEdge(edge);

		from = (DirectedNodeInterface)dg1.getNode("node 1");
		to = (DirectedNodeInterface)dg1.getNode("node 4");
		edge = dg1.createEdge("edge 4",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 4");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg1.addEdge(edge);

		from = (DirectedNodeInterface)dg1.getNode("node 2");
		to = (DirectedNodeInterface)dg1.getNode("node 5");
		edge = dg1.createEdge("edge 5",from,to);
		edge.setProperty(GraphProperties.LABEL,
				"edge 5");
		edge.setProperty(GraphProperties.TYPE,
				aEdgeType);
		dg1.addEdge(edge);

		return dg1;
	}

	/**
	 * Returns the graph1 edges plus 3→1 and 5→0, which close two cycles, 1→3→1 and 0→2→5→0, so
	 * that every node has at least one incoming edge.
	 */
	public static DirectedGraphInterface graphConstruction2() {   
		// Construct a directed graph!
		// first create a new empty graph
		DirectedGraphInterface dg2 = new SetBasedDirectedGraph();

		// add nodes
		for (int i = 0; i < 6; i++) {
			DirectedNodeInterface node = dg2.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL,
					"node " + i);
			dg2.addNode(node);
		}

		// add edges  
		DirectedNodeInterface from = (DirectedNodeInterface)dg2.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface)dg2.getNode("node 1");
		DirectedEdgeInterface edge = dg2.createEdge("edge 1",from,to);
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
	 * Builds the acyclic graph, computes its loop tree from the found root, then writes the input
	 * to dg1.gml and the tree to loopTree.gml.
	 */
	public void graph1() {
		DirectedGraphInterface
		dg1 = graphConstruction1();

		DefaultTreeView loopTree = (DefaultTreeView)LoopTree.loopTree(
				dg1, FindRootNode.findRootNode(dg1));

		Displayer d = new Displayer();
		d.setFile("dg1.gml");
		d.display(dg1);
		// graph2 also writes to loopTree.gml, so running both cases leaves the output of whichever
		// ran last.
		d.setFile("loopTree.gml");
		d.display(loopTree.getGraph());
	}

	/**
	 * Writes dg2.gml before computing the loop tree, so the cyclic input is saved even if loopTree
	 * throws on it.
	 */
	public void graph2() {
		DirectedGraphInterface
		dg2 = graphConstruction2();

		Displayer d = new Displayer();
		d.setFile("dg2.gml");
		d.display(dg2);

		DefaultTreeView loopTree = (DefaultTreeView)LoopTree.loopTree(
				dg2, FindRootNode.findRootNode(dg2));

		d.setFile("loopTree.gml");
		d.display(loopTree.getGraph());	 
	}
	
	/**
	 * Runs LoopTree on three generated graphs and then writes each graph and its tree as a pair;
	 * the arrays of size max keep both until the final loop.
	 */
	public void graphs() {
		int max = 3;
		DirectedGraphInterface[] dg = new DirectedGraphInterface[max];
		DefaultTreeView[] loopTree = new DefaultTreeView[max];
		
		// the binary tree test
		DirectedBinaryTree gen0 = new DirectedBinaryTree(5);
		dg[0] = (DirectedGraphInterface)gen0.generateNewGraph();
		// The generator supplies its own root, so FindRootNode is not needed here.
		loopTree[0] = (DefaultTreeView)LoopTree.loopTree(dg[0], gen0.getRoot());
		
		// the diamond test
		DirectedDiamond gen1 = new DirectedDiamond(10);
		dg[1] = (DirectedGraphInterface)gen1.generateNewGraph();
		loopTree[1] = (DefaultTreeView)LoopTree.loopTree(dg[1], gen1.getRoot());
		
		// the cycle test
		dg[2] = (DirectedGraphInterface)(new DirectedCycle(50)).generateNewGraph();
		// A cycle has no distinguished root, so the first node the iterator yields is used; next()
		// must be called before getNode() returns a node.
		NodeIterator ni = dg[2].nodes(); ni.next();
		DirectedNodeInterface aNode = (DirectedNodeInterface)ni.getNode();
		loopTree[2] = (DefaultTreeView)LoopTree.loopTree(dg[2], aNode);
		
		// now display the graph and its corresponding loop tree
		for (int index = 0; index < max; index++) {
			Displayer d = new Displayer();
			d.setFile("dg" + index + ".gml");
			d.display(dg[index]);
			d.setFile("test" + index + ".gml");
			d.display(loopTree[index].getGraph());
		}
	}
	
	/**
	 * The suite holds only the graphs case.
	 */
	public static TestSuite suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(graphs);
		return suite;
	}
}
