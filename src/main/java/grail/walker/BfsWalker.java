package grail.walker;

import grail.action.Action;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.util.Debug;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 *  A class to walk a graph in a Breadth-First fashion.
 *  Performs a bfs traversal on a graph.
 */
public class BfsWalker{
    
    //action to perform
    protected Action action = null;
    protected Collection roots = null;
    protected DirectedGraphInterface graph = null;
    protected Set relevantNodeTypes = null;
    protected Set relevantEdgeTypes = null;
    
    int depth;
    
    protected Set visitedNodes = new HashSet();
    
    public BfsWalker(DirectedGraphInterface graph,
					 Set relevantNodeTypes,
		      Set relevantEdgeTypes){
	this.graph = graph;
	this.relevantNodeTypes = relevantNodeTypes;
	this.relevantEdgeTypes = relevantEdgeTypes;
    }

    /**
     * Starts the walker.
     * If no root nodes were added, all nodes with zero in-degree are used.
     */
    public void startWalking(Action actionP){
	if (graph == null){
	    Debug.println(DfsWalker.class, 
			  "Null graph - aborting");
	    return;
	}
	if (actionP == null){
	    Debug.println(DfsWalker.class, 
			  "Null action - aborting");
	    return;
	}
	this.action = actionP;
	// Each walk starts afresh; in it, nodes reached from one root are not walked again from the next.
	visitedNodes.clear();
	
	// When no root was set, every node with in-degree 0 becomes a root. A graph made only of
	// cycles then has no roots and nothing is walked.
	if (roots == null){
	    findRootNodes();
	}
	Iterator iter = roots.iterator();
	while (iter.hasNext()){
	    DirectedNodeInterface rootNode = (DirectedNodeInterface) iter.next();
	    bfsVisit(rootNode,graph);
	}
    }
    
    public void addRoot(GraphInterface g, NodeInterface rootNode){
	// The cast assumes a directed graph. This replaces the walker's graph and also replaces any
	// earlier root, so only one root is ever kept.
	this.graph = (DirectedGraphInterface)g;
	
	if (rootNode == null){
	    System.err.println("BfsWalker.addRoot(): RootNode " + rootNode + " not found - ignoring");
	}else{
	    roots = new HashSet();
	    roots.add(rootNode);
	}
	depth = 0;
    }

    /**
     * Walks the breadth-first iterator from the given node to its end.
     */
    protected void bfsVisit(DirectedNodeInterface thisNode,
	    DirectedGraphInterface g){

		// Only edge types filter the walk here. relevantNodeTypes is not consulted by bfs.
		NodeIterator ni = bfs(thisNode,relevantEdgeTypes);
	while (ni.hasNext()){
	    ni.next();
	}
	return;
    }
    
    /**
     * Returns a lazy iterator: the walk advances, and the action callbacks fire, only as next() is
     * called. A start node not in the graph yields an iterator that is empty from the start.
     */
    public NodeIterator bfs(final NodeInterface startNode, final Set edgeTypes) {
		if (!graph.containsNode(startNode))
	    return new NodeIterator() {
			public boolean hasNext() { return false; }
				
			public void next() { }

			public NodeInterface getNode() {
		    	return null;
			}

	    };
	// worklist and depths are parallel queues: the element at each index of depths is the level of
	// the node at the same index of worklist, so both must always be added to and removed from
	// together.
	final Vector worklist = new Vector();  //worklist for the to be handled nodes
	final Vector depths = new Vector();    //depths of the nodes


	final Set visited = visitedNodes;  // visited nodes, shared by the roots of one walk
	worklist.add(startNode);    // put the start node in the worklist
	depths.add(new Integer(0)); //put the depth of the start node in the list of depths
	
	// Marking the start node visited at once keeps an edge back to it from queuing it a second
	// time.
	visited.add(startNode);
	final GraphInterface g = graph;

	return new NodeIterator() {

	    private NodeInterface node = null;
	    private boolean isRelevant(EdgeInterface e) {
	    	// A null edge-type set accepts every edge. Note that edgeAction fires for every edge
	    	// checked here, relevant or not.
	    	boolean res = edgeTypes == null || edgeTypes.contains(e.getProperty(GraphProperties.TYPE)); 
			action.edgeAction(e);
		return res;
	    }

	    public boolean hasNext() { return !worklist.isEmpty(); }

	    public void next(){
			// The queue head is taken first, which gives breadth-first order. Nodes are queued
			// only when neither visited nor already waiting, so each node is dequeued once per
			// walk.
			node = (NodeInterface) worklist.firstElement();
			visited.add(node);

			// Removes the first equal element, which is the head just read.
			worklist.remove(node);

			Integer val = (Integer) depths.firstElement();
			depths.remove(val);
			// Levels only grow along the queue, so a change means a new level has started.
			// exitAction is then given the first node of that new level. depth is a field, so it
			// carries over between roots and bfs calls, and only addRoot resets it.
			if (val.intValue()!=depth){
				depth=val.intValue();
				action.exitAction(node);
			}
			action.enterAction(node);
				
			// For an undirected graph both endpoints are tried, because the current node may sit
			// at either end. The endpoint that is the current node itself is already visited, so
			// it is skipped.
			if (g.isDirected()){
			    //Iterate the outgoing edges from this node
			    EdgeIterator ei = ((DirectedGraphInterface)g).outEdges((DirectedNodeInterface)node);
			    while(ei.hasNext()){
				ei.next();
				//Get edges
				DirectedEdgeInterface ve =
				    (DirectedEdgeInterface)ei.getEdge();
	
				//Determine the next node
				//for the bfs to be filled in the worklist
				if (isRelevant(ve)){
				    if (!visited.contains(ve.getTo()) && !worklist.contains(ve.getTo()))
			        {
				        worklist.add(ve.getTo());
				        // A successor is one level below its parent. For example, the start node
				        // is at 0 and its neighbours are at 1.
				        depths.add(new Integer(val.intValue() + 1));
			        }
				}
			    }
			}else{
			    
			    EdgeIterator ei = ((UndirectedGraphInterface)g).edges((UndirectedNodeInterface)node);
			    while(ei.hasNext()){
				ei.next();
				UndirectedEdgeInterface ve =
				    (UndirectedEdgeInterface)ei.getEdge();
				boolean relevant = isRelevant(ve);
				if (relevant){
				     if (!visited.contains(ve.getSecondNode()) && !worklist.contains(ve.getSecondNode()))
			        {
				        worklist.add(ve.getSecondNode());
				        depths.add(new Integer(val.intValue() + 1));
			        }
				}
				if (relevant){
				    if (!visited.contains(ve.getFirstNode()) && !worklist.contains(ve.getFirstNode()))
			        {
				        worklist.add(ve.getFirstNode());
				        depths.add(new Integer(val.intValue() + 1));
			        }
				}
			    }
			}
	    }
	    public NodeInterface getNode() {
	    		return node; }
		};
    }    

    /**
     * Searches for the nodes in this graph
     * that has zero in-degree.
     */
    protected void findRootNodes(){
	roots = new HashSet();
	NodeIterator iter  = graph.nodes();
	while(iter.hasNext()){
	    iter.next();
	    DirectedNodeInterface node = (DirectedNodeInterface)iter.getNode();
	    if (graph.inDegree(node) == 0)
		roots.add(node);
	}
    }

    /**
     * A null type set accepts every node.
     */
    protected boolean isRelevantNode(DirectedNodeInterface node){
	if (relevantNodeTypes == null)
	    return true;
	TypeValues type = (TypeValues) 
	    node.getProperty(GraphProperties.TYPE);
	return relevantNodeTypes.contains(type);
    }

    protected boolean isRelevantEdge(DirectedEdgeInterface edge){
	if (relevantEdgeTypes == null)
	    return true;
	TypeValues type = (TypeValues) 
	    edge.getProperty(GraphProperties.TYPE);
	return relevantEdgeTypes.contains(type);
    }    
}
