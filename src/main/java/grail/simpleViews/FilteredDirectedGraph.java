package grail.simpleViews;

import grail.interfaces.AbstractGraph;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.iterators.NullEdgeIterator;
import grail.iterators.NullNodeIterator;
import grail.setbased.SetBasedDirectedGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * This class encapsulates a subgraph of 
 * another graph.<br>
 * Nodes and edges added or removed through this view are also 
 * added to or removed from the underlying graph.
 */

public class FilteredDirectedGraph extends AbstractGraph implements DirectedGraphInterface, GraphView 
{
 // lower graph level
 DirectedGraphInterface graph;

 // node and edge values
 /**
  * This Set contains every nodes visible in this 
  * filtered view.
  */
 protected Set viewNodes = new HashSet();
 /**
  * This Set contains every edges visible in this 
  * filtered view.
  */
 protected Set viewEdges = new HashSet();
 
 /**
  * The constructor which initializes the Graph with the 
  * supplied underlying directed graph. If allVisible is set,
  * all of its nodes and edges are visible.
  */
 public FilteredDirectedGraph(DirectedGraphInterface g, boolean allVisible)
 {
	// With a null graph the graph field stays null, and later calls that delegate to it will fail.
	if(g==null) return;

 	graph = g;
 	
 	// When allVisible is false, both sets start empty and nothing is visible until it is added.
 	if(allVisible)
 	{
 		// put every node and edge into the viewNodes and viewEdges sets
		NodeIterator ni = g.nodes();
		while(ni.hasNext())
		{
			ni.next();
			viewNodes.add(ni.getNode());
		}

		EdgeIterator ei = g.edges();
		while(ei.hasNext())
		{
			ei.next();
			viewEdges.add(ei.getEdge());
		}
 	}
 }
 
 /**
  * The constructor which initializes the Graph with the empty graph
  * and empty sets for the visible nodes and edges.
  */
 public FilteredDirectedGraph()
 {
 	graph = new SetBasedDirectedGraph();
 }

////////////////////////////////////////////////////
// implementation of GraphView interface         //
//////////////////////////////////////////////////

 public GraphInterface getGraph()
 {
    return graph;
 }
 //@	precondition n!=null;
 public void setVisible(DirectedNodeInterface n,boolean v)
 {
	if(n==null) return;
	
 	// Showing a node does not show its edges again. Those have to be made visible one at a time.
 	// The cached flags are reset as addNode and removeNode reset them.
 	if(v)
 	{
 		viewNodes.add(n);
 		isconnected = false;
 	}
 	else
 	{
 		// remove edges
 		EdgeIterator ei = outEdges(n);
 		while(ei.hasNext())
 		{
 			ei.next();
 			viewEdges.remove(ei.getEdge());
 		}
 		ei = inEdges(n);
 		while(ei.hasNext())
 		{
 			ei.next();
 			viewEdges.remove(ei.getEdge());
 		}
 		viewNodes.remove(n);
 		iscyclic = false;
 		isconnected = false;
 		isnotconnected = false;
 	}
 }
 
 public boolean getVisible(DirectedNodeInterface n)
 {
 	if(n==null) return false;
 	return viewNodes.contains(n);
 }
 
 //@	precondition e!=null;
 public void setVisible(DirectedEdgeInterface e,boolean v)
 {
	if(e==null) return;

  	// An edge can be made visible even when its end nodes are hidden. The node-based iterators
  	// will still not reach it through a hidden node.
  	// The cached flags are reset as addEdge and removeEdge reset them.
  	if(v)
  	{
  		viewEdges.add(e);
  		isacyclic = false;
  		isnotconnected = false;
  	}
 	else
 	{
 		viewEdges.remove(e);
 		iscyclic = false;
 		isconnected = false;
 	}
 }
 
 public boolean getVisible(DirectedEdgeInterface e)
 {
 	if(e==null) return false;

	return viewEdges.contains(e);
 }

 
//////////////////////////////////////////////////
// implementation of DirectedGraphInterface 	//
////////////////////////////////////////////////

 //@	precondition sourceNode!=null;
 //@	precondition targetNode!=null;
 public EdgeIterator getAllEdges(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode)
 {
	if(sourceNode==null) return new NullEdgeIterator();
	if(targetNode==null) return new NullEdgeIterator();
	// Both end nodes must be visible. Otherwise the result is empty even if visible edges join
	// them.
	if(!viewNodes.contains(sourceNode)) return new NullEdgeIterator();
	if(!viewNodes.contains(targetNode)) return new NullEdgeIterator();

 	// Filters the underlying iterator down to visible edges. The initializer preloads the first
 	// match, so hasNext is valid before the first call to next.
 	EdgeIterator ei = new EdgeIterator()
 	{
 		EdgeIterator gi = graph.getAllEdges(sourceNode,targetNode);
 		EdgeInterface currentEdge = null;
 		EdgeInterface nextEdge = null;

 		{next();}
 		
 		public EdgeInterface getEdge() {return currentEdge;}
 		public boolean hasNext() { return nextEdge!=null;}
 		public void next()
 		{
 			currentEdge = nextEdge;

 			while(gi.hasNext())
 			{
 				gi.next();
 				nextEdge = gi.getEdge();
 				if(FilteredDirectedGraph.this.viewEdges.contains(nextEdge))
 					return;
 			}

 			nextEdge = null;
 		}
 	};
 	return ei;
 }

  //@	precondition edge!=null;
  public void addEdge(DirectedEdgeInterface edge)
  {
	if(edge==null) return;

 	graph.addEdge(edge);
 	viewEdges.add(edge);
 	// These cached flags are reset so that graph properties are computed again after the change.
 	isacyclic = false;
 	isnotconnected = false;
 }

  //@	precondition node!=null;
  public void addNode(DirectedNodeInterface node)
  {
	if(node==null) return;
 	graph.addNode(node);
 	viewNodes.add(node);
 	isconnected = false;
 }

 //@	precondition sourceNode!=null;
 //@	precondition targetNode!=null;
 //@	precondition graph.contains(targetNode);
 //@	precondition graph.contains(sourceNode);
 public boolean containsEdge(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode)
 {
	if(sourceNode==null) return false;
	if(targetNode==null) return false;
   	EdgeIterator ei = getAllEdges(sourceNode, targetNode);
	return ei.hasNext();
 }

 //@	precondition !graph.containsEdge(key);
 public DirectedEdgeInterface createEdge(Object key, DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode)
 {
 	// The created edge is not added to the graph or to the view. A caller has to pass it to
 	// addEdge to make it visible.
 	return graph.createEdge(key,sourceNode,targetNode);
 }

 public DirectedNodeInterface createNode(Object key)
 {
 	return graph.createNode(key);
 }

 //@ precondition graph.contains(node);
 //@	precondition node!=null;
  public int inDegree(DirectedNodeInterface node)
  {
	// -1 means a null or hidden node, which keeps it apart from a visible node that has no
	// incoming edges.
	if(node==null) return -1;
	if(!viewNodes.contains(node))return -1;
 	EdgeIterator ei = inEdges(node);

	int i=0;
 	while(ei.hasNext())
 	{
 		ei.next();
 		i++;
 	}

 	return i;
 }
 
/**
 * Returns incoming EdgeIterator ({@link EdgeInterface}s)
 * for a given {@link DirectedNodeInterface}.
 * The iterator contains only visible elements with respect to this 
 * filtered view.
 */
 //@ precondition graph.contains(node);
 //@	precondition node!=null;
 public EdgeIterator inEdges(DirectedNodeInterface node)
 {
	if(node==null) return new NullEdgeIterator();
	if(!viewNodes.contains(node))return new NullEdgeIterator();

	EdgeIterator ei = new EdgeIterator()
	{
		EdgeIterator gi = graph.inEdges(node);
		EdgeInterface currentEdge = null;
		EdgeInterface nextEdge = null;

		{next();}

		public EdgeInterface getEdge() {return currentEdge;}
		public boolean hasNext() { return nextEdge!=null;}
		public void next()
		{
			currentEdge = nextEdge;

			while(gi.hasNext())
			{
				gi.next();
				nextEdge = gi.getEdge();
				if(FilteredDirectedGraph.this.viewEdges.contains(nextEdge))
					return;
			}

			nextEdge = null;
		}
	};
	return ei;
 }
 
/**
 * Returns size (number of visible outgoing Edges)
 * for a given node.
 */
 //@ precondition graph.contains(node);
 //@	precondition node!=null;
 public int outDegree(DirectedNodeInterface node)
 {
	if(node==null) return -1;
	if(!viewNodes.contains(node))return -1;
 	EdgeIterator ei = outEdges(node);

	int i=0;
 	while(ei.hasNext())
 	{
 		ei.next();
 		i++;
 	}

 	return i;
 }

/**
 * Returns outgoing EdgeIterator ({@link EdgeInterface}s)
 * for a given {@link DirectedNodeInterface}.
 * The iterator contains only visible elements with respect to this 
 * filtered view.
 */
 //@ precondition graph.contains(node);
 //@	precondition node!=null;
 public EdgeIterator outEdges(DirectedNodeInterface node)
 {
	if(node==null) return new NullEdgeIterator();
	if(!viewNodes.contains(node))return new NullEdgeIterator();

	EdgeIterator ei = new EdgeIterator()
	{
		EdgeIterator gi = graph.outEdges(node);
		EdgeInterface currentEdge = null;
		EdgeInterface nextEdge = null;

		{next();}

		public EdgeInterface getEdge() {return currentEdge;}
		public boolean hasNext() { return nextEdge!=null;}
		public void next()
		{
			currentEdge = nextEdge;

			while(gi.hasNext())
			{
				gi.next();
				nextEdge = gi.getEdge();
				if(FilteredDirectedGraph.this.viewEdges.contains(nextEdge))
					return;
			}

			nextEdge = null;
		}
	};
	return ei;
 }

 //@ precondition graph.contains(node);
 //@	precondition node!=null;
 public NodeIterator getPredecessors(DirectedNodeInterface node)
 {
	if(node==null) return new NullNodeIterator();
	if(!viewNodes.contains(node))return new NullNodeIterator();

	NodeIterator ni = new NodeIterator()
	{
		NodeIterator gi = graph.getPredecessors(node);
		DirectedNodeInterface currentNode = null;
		DirectedNodeInterface nextNode = null;

		{next();}
	
		public NodeInterface getNode() {return currentNode;}
		public boolean hasNext() { return nextNode!=null;}
		public void next()
		{			
			currentNode = nextNode;

			while(gi.hasNext())
			{
				gi.next();
				nextNode = (DirectedNodeInterface) gi.getNode();
				// A predecessor counts only if it is visible and joined to the node by at least
				// one visible edge.
				if(	FilteredDirectedGraph.this.viewNodes.contains(nextNode) &&
					FilteredDirectedGraph.this.getAllEdges(nextNode,node).hasNext())
					return;
			}

			nextNode = null;
		}
	};
	return ni;
 }
 
 //@ precondition graph.contains(node);
 //@	precondition node!=null;
 public NodeIterator getSuccessors(DirectedNodeInterface node)
 {
	if(node==null) return new NullNodeIterator();
	if(!viewNodes.contains(node))return new NullNodeIterator();
	
	NodeIterator ni = new NodeIterator()
	{
		NodeIterator gi = graph.getSuccessors(node);
		DirectedNodeInterface currentNode = null;
		DirectedNodeInterface nextNode = null;
		{next();}
	
		public NodeInterface getNode() {return currentNode;}
		public boolean hasNext() { return nextNode!=null;}
		public void next()
		{			
			currentNode = nextNode;

			while(gi.hasNext())
			{
				gi.next();
				nextNode = (DirectedNodeInterface) gi.getNode();
				if(	FilteredDirectedGraph.this.viewNodes.contains(nextNode) &&
					FilteredDirectedGraph.this.getAllEdges(node,nextNode).hasNext())
					return;
			}

			nextNode = null;
		}
	};
	return ni;
 }

 //@	precondition edge!=null;
 public void removeEdge(DirectedEdgeInterface edge)
 {
	if(edge==null) return;
	// An edge that is not visible in this view is left in the underlying graph.
	if(!viewEdges.remove(edge)) return;
	graph.removeEdge(edge);
	iscyclic = false;
	isconnected = false;
 }

 //@	precondition sourceNode!=null;
 //@	precondition targetNode!=null;
 public void removeAllEdges(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode)
 {
	if(sourceNode==null) return;
	if(targetNode==null) return ;
	if(!viewNodes.contains(sourceNode))return;
 	if(!viewNodes.contains(targetNode))return ;

 	EdgeIterator ei = getAllEdges(sourceNode,targetNode);
	while(ei.hasNext())
	{
		ei.next();
		DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
		graph.removeEdge(e);
		viewEdges.remove(e);
	}
	iscyclic = false;
	isconnected = false;
 }

 //@	precondition node!=null;
 public void removeNode(DirectedNodeInterface node)
 {
	if(node==null) return;
	// Removal goes through to the underlying graph. The node's incident edges are taken out of
	// viewEdges first, while inEdges and outEdges can still see them.
	if(!viewNodes.contains(node))return;
 	EdgeIterator ei = outEdges(node);
 	while(ei.hasNext())
 	{
 		ei.next();
 		viewEdges.remove(ei.getEdge());
 	}
 	ei = inEdges(node);
 	while(ei.hasNext())
 	{
 		ei.next();
 		viewEdges.remove(ei.getEdge());
 	}
 	viewNodes.remove(node);
	graph.removeNode(node);
 	iscyclic = false;
 	isconnected = false;
 	isnotconnected = false;
 }
 
////////////////////////////////////////////////////
// implementation of the GraphInterface 		 //
//////////////////////////////////////////////////

 public boolean isDirected(){return true;}

  public EdgeInterface getEdge(Object key)
  {
      EdgeInterface e = graph.getEdge(key);
      // A key that is unknown or hidden gives null.
      if(!viewEdges.contains(e))
        return null;
      return e;
  }

  public NodeInterface getNode(Object key)
  {
      NodeInterface n = graph.getNode(key);
      if(!viewNodes.contains(n))
        return null;
      return n;
  }
  
  //@	precondition edge!=null;
  public boolean containsEdge(EdgeInterface edge)
  {
	if(edge==null) return false;
	return viewEdges.contains(edge);
  }

  //@ precondition node!=null;
  public boolean containsNode(NodeInterface node)
  {
	if(node==null) return false;
	return viewNodes.contains(node);
  }

  public int edgeCount()
  {
      return viewEdges.size();
  }

 public EdgeIterator edges()
 {
 	return new EdgeIteratorImpl(viewEdges.iterator());
 }

 public int nodeCount()
 {
 	return viewNodes.size();
 }

 public NodeIterator nodes()
 {
 	return new NodeIteratorImpl(viewNodes);
 }

 @Override
 public boolean isReachable(NodeInterface fromNode, NodeInterface toNode)
 {
 	if(fromNode==null) return false;
	if(toNode==null) return false;
	if(!viewNodes.contains(fromNode))return false;
    if(!viewNodes.contains(toNode))return false;
	// Reachability is checked only when both ends are visible in this view.
	return super.isReachable(fromNode,toNode);
 }

    @Override
    public Object clone() {
        return "Not yet implemented";
  }
}
