package grail.algorithms;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.TreeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.AggregatedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.simpleViews.FilteredDirectedGraph;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * compute the loop tree for a given graph and its entry node.
 * 
 * <p>Loop Tree</p>
 */
public class LoopTree {

	/* the currently beeing populated loop tree view */
	private static TreeInterface loopTreeView = null;

	/* 
	 *ids for loop tree nodes, computed upwards
	 * these nodes do not correspond to original graph nodes
	 */
	private static int nodeCount = 0;

	/**
	 * from a given DirectedGraph give the Tree which results from building the
	 * LoopTree that belongs to this Graph.
	 * <p>
	 * The loop tree is the tree that describes the set of loops. Purpose is to
	 * extract loops from all other invocation types.
	 * </p>
	 * 
	 * @param graph
	 *            input graph for which the loop tree will be created.
	 * @param entry
	 *            the entry node of the graph.
	 * 
	 * @return the tree structure representing the loop tree structure, or
	 *         null if the graph is null. The Root of this TreeView is a newly
	 *         created node labelled "Root".
	 */
	public static TreeInterface loopTree(DirectedGraphInterface graph,
			DirectedNodeInterface entry) {

		// A null graph returns before any static state is touched.
		if (graph == null)
			return null;

		/*
		 * create a default TreeModel and root node
		 */
		DirectedGraphInterface treeModel = new SetBasedDirectedGraph();
		// nodeCount is static and never reset, so tree node ids keep growing across calls.
		DirectedNodeInterface root = treeModel.createNode(new Integer(nodeCount++));
		root.setProperty(GraphProperties.LABEL, "Root");
		treeModel.addNode(root);

		/*
		 *based on this TreeModel, create a Tree(View)
		 */
		try {
		    // On failure, the error is printed and null is returned.
		    loopTreeView = new DefaultTreeView(treeModel, root);
		} catch(PreconditionNotSatisfiedException e) {
		    System.err.println("Empty loop tree creation failed.");
		    System.err.println(e);
		    return null;
		}

		// The edges hidden later by computeSCC are hidden through this view with setVisible.
		FilteredDirectedGraph g = new FilteredDirectedGraph(
				graph, true);

		/*
		 *compute the recursive loop tree, using SCC and DFS
		 * which is done recursively for all partitions obtained.
		 */
		computeLoopTree(g, entry, root);

		/*
		 *return resulting tree structure
		 */
		return loopTreeView;

	} /* end loopTree() */

	private static void computeLoopTree(FilteredDirectedGraph graph,
			DirectedNodeInterface entry, DirectedNodeInterface root) {

		// Set of sets of nodes containing a scc node set 
		Set scc = computeSCC(graph, entry);

		/*
		 * aggregate every strongly connected component into a super node,
		 * the components of more than one node are then partitioned
		 * recursively.
		 */
		AggregatedDirectedGraph sccGraph = aggregateSCC(scc, graph);
		// Diagnostic output to System.err at every recursion level.
		printGraph(sccGraph, "SCC aggregated graph");

		Vector sortedNodes = null;
		/* 
		 * examine the SCC aggregated graph for loops...
		 */
		try {
		    // testIsCyclic runs before isCyclic is read, in the same order as in
		    // topologicalSortGuarded.
		    sccGraph.testIsCyclic();
		    // After aggregation, cycles within a component show up as self edges of its super
		    // node. Dropping them lets the guarded sort succeed.
		    if(sccGraph.isCyclic())
		        removeReflexiveEdges(sccGraph);
		    sortedNodes = TopologicalSort.topologicalSortGuarded(sccGraph);
		} catch(PreconditionNotSatisfiedException e) {
		    System.err.println("Aggregated graph couldn't be sorted topologically.");
		    System.err.println(e);
		    // This subtree then keeps no children; the caller goes on with its remaining
		    // components.
		    return;
		}

		/*
		 * every node in the aggregated graph is an aggregated collection
		 * of the originally visible graph, which can now be
		 * 1. recursively partitioned or 2. inserted into the
		 * tree that should finally represent the loop nesting structure of the
		 * original graph.
		 */
		Iterator it = sortedNodes.iterator();
		// One counter labels both references and subroots at this level. It restarts at 0 in each
		// recursive call.
		int i = 0;
		while (it.hasNext()) {
			DirectedNodeInterface node = (DirectedNodeInterface) it.next();
			// get the aggregated node set for this node
			Set thisComponent = sccGraph.getNodeSetForAggregate(node);

			// Single-node components become leaves and are not partitioned any further.
			if (thisComponent.size() == 1) {
				// a leaf node: the whole component consists of one node,
				// a reference to it is added to the tree

				DirectedNodeInterface leafNode = (DirectedNodeInterface)thisComponent.toArray()[0];


				// The original node is passed to createNode, so the leaf refers to it.
				DirectedNodeInterface newLeaf = ((DirectedGraphInterface)((DefaultTreeView)loopTreeView).getGraph()).createNode(leafNode);

				// i++ inside the concatenation uses the old value, then advances it.
				newLeaf.setProperty(GraphProperties.LABEL, "Reference "+ i++ +" to " + leafNode.getProperty(GraphProperties.LABEL));
				loopTreeView.addLeaf(root,newLeaf);

				continue;
			} /* end if */

			// Kept when the aggregate node has no in-edge, as for the component that holds the
			// current entry.
			DirectedNodeInterface newEntry = entry;

			EdgeIterator ei = node.getInEdges();
			// Only the first in-edge is used.
			if (ei.hasNext()) {
				ei.next();
				DirectedEdgeInterface inEdge = (DirectedEdgeInterface) ei
						.getEdge();

				// get the originalEdges represented by this inEdge
				Set aggregateEdge = sccGraph.getEdgeSetForAggregate(inEdge);
				// it might be multiple edges going into this component;
				// the target of any of them is a valid entry node at the next stage.

				newEntry = ((DirectedEdgeInterface)aggregateEdge.toArray()[0]).getTo();
				

			}
			// create a new, valid subRoot Node 
			// make it a child of the Root we currently have
		    DirectedNodeInterface newRoot = ((DirectedGraphInterface)((DefaultTreeView)loopTreeView).getGraph()).createNode(new Integer(nodeCount++));
			// Added before the recursion, so the nested results attach below this subroot.
			loopTreeView.addLeaf(root,newRoot);
			newRoot.setProperty(GraphProperties.LABEL,"Subroot " + i++);

			// create / filter the graph for which we execute the same algorithm again
			FilteredDirectedGraph newGraph = filterGraph((DirectedGraphInterface)graph.getGraph(), thisComponent);
			// Diagnostic output to System.err.
			printGraph(newGraph, "Filtered graph");
			

			// Inside the filtered component everything forms one SCC, so computeSCC hides in-edges
			// of newEntry until it splits.
			computeLoopTree(newGraph, newEntry, newRoot);

		}

	}

	/*
	 * compute the SCC based on the given entry node which in the first iteration stage is
	 * the rootNode.
	 * while there is only one component, an incoming edge of the entry node is
	 * hidden and the components are computed again.
	 */
	private static Set computeSCC(FilteredDirectedGraph graph,
			DirectedNodeInterface entry) {

		// Only nodes reachable from entry in the visible view take part.
		Set scc = SCC.scc(graph, entry);

		// Each pass hides one in-edge of entry and then recomputes the components, until they split
		// or entry has no visible in-edge left.
		while (scc.size() == 1 && graph.inDegree(entry) > 0) {
			// hide an incoming edge of the entry node in this graph view
			EdgeIterator ei = graph.inEdges(entry);

			if (ei.hasNext()) {
				ei.next();
				DirectedEdgeInterface edge = (DirectedEdgeInterface)ei.getEdge();
				// Hidden in the view only, so later passes of SCC no longer follow this edge.
				graph.setVisible(edge, false);
				System.err.println(" removed edge: " + edge.getFrom() + "->" + edge.getTo());
			}

			/* test the currently visible graph for scc´s again */
			scc = SCC.scc(graph, entry);
		}

		return scc;
	}


	/*
	 * remove all Selfedges from the aggregated graph => this makes us believe that the
	 * graph is acyclic and we can totally sort it.
	 */
	private static void removeReflexiveEdges(AggregatedDirectedGraph sccGraph) {
		// Relies on sccGraph being built over a FilteredDirectedGraph, as aggregateSCC does.
		FilteredDirectedGraph graph = (FilteredDirectedGraph)sccGraph.getGraph();
		NodeIterator nodeIt = sccGraph.nodes();
		while(nodeIt.hasNext()) {
		    nodeIt.next();
		    DirectedNodeInterface node = (DirectedNodeInterface) nodeIt.getNode();
		    // first collect all edges, then delete them
		    // otherwise we will provocate a ConcurrentModificationException
		    HashSet doomedEdges = new HashSet();
		    EdgeIterator edgeIt = node.getInEdges();
		    while(edgeIt.hasNext()) {
		        edgeIt.next();
		        DirectedEdgeInterface ei = (DirectedEdgeInterface) edgeIt.getEdge();
		        // A reference comparison: a self edge starts at the very node it ends at.
		        if(ei.getFrom() == node)
		            doomedEdges.add(ei);
		    }

		    // delete them
		    Iterator it = doomedEdges.iterator();
		    while(it.hasNext()) {
		        DirectedEdgeInterface ei = (DirectedEdgeInterface) it.next();
		        // get all edges originating from this reflexive edge
		        Set aggregatedEdges = sccGraph.getEdgeSetForAggregate(ei);
		        sccGraph.removeEdge(ei);

		        Iterator reflexEdgeIt = aggregatedEdges.iterator();
		        while(reflexEdgeIt.hasNext()) {
		            // Also hides the underlying edges in the filtered view that the aggregation
		            // was built on.
		            graph.setVisible((DirectedEdgeInterface) reflexEdgeIt.next(), false);
		        }
		    }
		}
	}



	/*
	 * aggregate all scc´s into one Node of a new or existing Supergraph
	 */
	private static AggregatedDirectedGraph aggregateSCC(Set scc,
			FilteredDirectedGraph graph) {
		// Every node starts as its own aggregate; only multi-node components are merged below.
		AggregatedDirectedGraph sccGraph = new AggregatedDirectedGraph(graph);
		Iterator it = scc.iterator();
		while (it.hasNext()) {
			Set thisComponent = (Set) it.next();
			// Single-node components keep their own aggregate.
			if (thisComponent.size() == 1)
				continue;
			// take one random node
			Iterator nodeIt = thisComponent.iterator();
			// get its representative aggregation node
			DirectedNodeInterface representative = sccGraph.getAggregateForNode((DirectedNodeInterface) nodeIt.next());
			while (nodeIt.hasNext()) {
				// get other representatives and aggregate them
				DirectedNodeInterface currentNode = sccGraph.getAggregateForNode((DirectedNodeInterface) nodeIt.next());
				sccGraph.aggregateNode(currentNode, representative);
			}
		}

		return sccGraph;
	}



	/*
	 * create a new Graphview for one node set, showing only these nodes
	 * and the edges between them.
	 */
	private static FilteredDirectedGraph filterGraph(
			DirectedGraphInterface graph, Set visibleNodes) {
		// Built with false and then shown node by node, so only the given nodes and the edges
		// between them appear.
		FilteredDirectedGraph res = new FilteredDirectedGraph(
				graph, false);

		Iterator it = visibleNodes.iterator();

		// set the given nodes visible
		while (it.hasNext()) {
			res.setVisible((DirectedNodeInterface) it.next(), true);
		}

		// make all edges visible which are between two visible nodes
		it = visibleNodes.iterator();
		while (it.hasNext()) {
			DirectedNodeInterface n = (DirectedNodeInterface) it.next();
			EdgeIterator ei = n.getInEdges();
			while (ei.hasNext()) {
				ei.next();
				DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
				// Only in-edges are scanned. An edge between two nodes of the set is reached from
				// its target, so each is shown once.
				if (visibleNodes.contains(e.getFrom()))
					res.setVisible(e, true);
			}

		}
		return res;

	}


	/*
	 * print a directed graph structure to System.err
	 */
	private static void printGraph(DirectedGraphInterface graph, String name) {

		System.err.println(name + ":");

		NodeIterator nIt = graph.nodes();
		while (nIt.hasNext()) {
			nIt.next();
			System.err.println(" " + nIt.getNode());
		}

		EdgeIterator eIt = graph.edges();
		while (eIt.hasNext()) {
			eIt.next();
			System.err.println(" "
					+ ((DirectedEdgeInterface) eIt.getEdge()).getFrom() + "->"
					+ ((DirectedEdgeInterface) eIt.getEdge()).getTo());
		}
	}

} /* end class LoopTree */
