package grail.walker;

import grail.action.Action;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.util.Debug;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *  A class to walk a graph in a Depth-First fashion.
 *  Performs a dfs traversal on a graph.
 */
public class DfsWalker{
    
    //action to perform
    protected Action action = null;
    protected Collection roots = null;
    protected DirectedGraphInterface graph = null;
    protected Set relevantNodeTypes = null;
    protected Set relevantEdgeTypes = null;

    protected Set visitedNodes = new HashSet();
        
    public DfsWalker(DirectedGraphInterface graph,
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
    public void startWalking(Action action){
	if (graph == null){
	    Debug.println(DfsWalker.class, 
			  "Null graph - aborting");
	    return;
	}
	if (action == null){
	    Debug.println(DfsWalker.class, 
			  "Null action - aborting");
	    return;
	}
	this.action = action;
	
	// When no root was set, roots are the nodes with in-degree 0. visitedNodes is never cleared,
	// so a second startWalking call skips nodes reached before.
	if (roots == null){
	    findRootNodes();
	}
	Iterator iter = roots.iterator();
	while (iter.hasNext()){
	    DirectedNodeInterface rootNode = (DirectedNodeInterface) iter.next();
	    dfsVisit(rootNode,graph);
	}
    }
    
    public void addRoot(DirectedNodeInterface rootNode){
	if (rootNode == null){
	    System.err.println("DfsWalker.addRoot(): RootNode not found - ignoring");
	}else{
	    // Each call replaces the earlier root, so only one root is ever kept.
	    roots = new HashSet();
	    roots.add(rootNode);
	}
    }

    /**
     * Method used to perform the recursions.
     */
    protected void dfsVisit(DirectedNodeInterface thisNode,
				DirectedGraphInterface g){
		// A node is marked before its successors are explored, so cycles end the recursion instead
		// of looping forever.
		visitedNodes.add(thisNode);
		// An irrelevant node is marked visited but gets no callbacks, and the walk does not
		// continue through it.
		if (isRelevantNode(thisNode)){

			action.enterAction(thisNode);
			//Iterate the outgoing edges from this node
			EdgeIterator eIter = g.outEdges(thisNode);
			while(eIter.hasNext()){
			eIter.next();
			//Get edges
			DirectedEdgeInterface edge =
				(DirectedEdgeInterface)eIter.getEdge();

			//Determine the next node
			//Do an action between the traversals
			//Then traverse the successors
			if (isRelevantEdge(edge)){
				action.edgeAction(edge);
				DirectedNodeInterface nextNode = edge.getTo();
				// beforeAction and afterAction fire even when the target was already visited. Only
				// the recursion is skipped in that case.
				action.beforeAction(thisNode,nextNode);
				if (!visitedNodes.contains(nextNode))
				dfsVisit(nextNode,g);
				action.afterAction(thisNode,nextNode);
			}
			}
			action.exitAction(thisNode);
		}
        return;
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
