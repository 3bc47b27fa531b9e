package grail.simpleViews;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.TreeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Tree view over a directed graph. treeNodes and treeEdges map keys to the nodes and edges that
 * belong to the tree, while the graph may hold more than the tree.
 */
public class DefaultTreeView implements TreeInterface, GraphView
{
 protected DirectedGraphInterface graph = null;
 private DirectedNodeInterface root = null;
 private Set filterTypeSet = null;


 protected Map treeNodes = new Hashtable();
 protected Map treeEdges = new Hashtable(); // of TreeEdges
 
 public DefaultTreeView()
 {
	 graph = new SetBasedDirectedGraph();
	 filterTypeSet = new HashSet();
 }
 
 public DefaultTreeView(DirectedGraphInterface graph, DirectedNodeInterface root)
 throws PreconditionNotSatisfiedException
 {
 	// With an empty filter set, the traversal below follows no edge-type restriction from this
 	// view.
 	this(graph,root,new HashSet());
 }

 public DefaultTreeView(DirectedGraphInterface graph, DirectedNodeInterface root, Set edgeTypes)
 throws PreconditionNotSatisfiedException
 {
	// The check runs before any field is set, so a rejected root leaves no partly built view
	// behind.
	if(!graph.containsNode(root))
		throw new PreconditionNotSatisfiedException("Node specified as root is not contained in graph.");
		
 	this.graph = graph;
 	this.root = root;
 	this.filterTypeSet = edgeTypes;
 	// The tree nodes are the nodes the depth-first search from the root reaches, given
 	// filterTypeSet.
 	NodeIterator ni = graph.dfs(root,filterTypeSet);
    DirectedNodeInterface n = null;

 	while(ni.hasNext())
 	{
 		ni.next();
        n = (DirectedNodeInterface) ni.getNode();
 		treeNodes.put(n.getKey(),n);
 	}

	// The second pass runs only after every reachable node is known. Any out-edge of a followed
	// type whose target is a tree node then counts as a tree edge, including edges that close a
	// cycle or join two branches.
	Collection coll = treeNodes.values();
	Iterator it = coll.iterator();
	
	while(it.hasNext())
	{
		DirectedNodeInterface node = (DirectedNodeInterface) it.next();
		EdgeIterator edgeIt = graph.outEdges(node);

		while(edgeIt.hasNext())
 		{
 			edgeIt.next();
 			DirectedEdgeInterface edge = (DirectedEdgeInterface) edgeIt.getEdge();
 			if((filterTypeSet == null || filterTypeSet.isEmpty() || filterTypeSet.contains(edge.getProperty(GraphProperties.TYPE)))
 					&& treeNodes.containsKey(edge.getTo().getKey()))
 				// this is a treeEdge, put it into the treeEdges set
 				treeEdges.put(edge.getKey(),edge);
 		}
	}
 }

 public GraphInterface getGraph()
 {
 	return graph;
 }

 public DirectedNodeInterface getParent(DirectedNodeInterface child)
 {
 	// The parent is the start of the first in-edge that is a tree edge. A root gives null.
 	EdgeIterator ei = graph.inEdges(child);
 	while(ei.hasNext())
 	{
 		ei.next();
 		DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
 		if(isTreeEdge(e))
 			return e.getFrom();
 	}
 	return null;
 }

 public DirectedNodeInterface getParentGuarded(DirectedNodeInterface child)
 throws PreconditionNotSatisfiedException
 {
 	if(!isTreeNode(child))
 		throw new PreconditionNotSatisfiedException("The node is not contained in the TreeView.");
 	
 	return getParent(child);
 }

 public DirectedNodeInterface getRoot()
 {
 	return root;
 }

 public boolean isTreeEdge(DirectedEdgeInterface edge)
 {
 	return treeEdges.containsKey(edge.getKey());
 }

 public boolean isTreeNode(DirectedNodeInterface node)
 {
 	return treeNodes.containsKey(node.getKey());
 }

 public EdgeInterface addLeaf(DirectedNodeInterface parent, DirectedNodeInterface leaf)
 {
 	return addLeaf(parent,leaf,null);
 }
 
 public EdgeInterface addLeaf(DirectedNodeInterface parent, DirectedNodeInterface leaf, Object edgeType)
 {
 	// No containment check is made here. A leaf key already in the map is replaced, and a parent
 	// outside the tree is still linked.
 	treeNodes.put(leaf.getKey(),leaf);
 	graph.addNode(leaf);	
 	// The edge key is the two-element array {parentKey, leafKey}.
 	DirectedEdgeInterface e = graph.createEdge(new Object[] {parent.getKey(),leaf.getKey()},parent,leaf);
 	// The type is set only when it is a member of filterTypeSet.
 	if(edgeType!=null && this.filterTypeSet.contains(edgeType))
 		e.setProperty(GraphProperties.TYPE,edgeType);
 	treeEdges.put(e.getKey(),e);
 	graph.addEdge(e);
 	return e;
 }
 
 public EdgeInterface addLeafGuarded(DirectedNodeInterface parent, DirectedNodeInterface leaf)
 throws PreconditionNotSatisfiedException
 {
 	return addLeafGuarded(parent,leaf,null);
 }

 public EdgeInterface addLeafGuarded(DirectedNodeInterface parent, DirectedNodeInterface leaf, Object edgeType)
 throws PreconditionNotSatisfiedException
 {
 	if(!treeNodes.containsKey(parent.getKey()))
 	{
 		throw new PreconditionNotSatisfiedException("The parent node is not contained in the TreeView.");
 	}

 	if(treeNodes.containsKey(leaf.getKey()))
 	{
 		throw new PreconditionNotSatisfiedException("The child is already contained in the TreeView.");
 	}
 	
 	return addLeaf(parent,leaf,edgeType);
 }

 public EdgeInterface addRoot(DirectedNodeInterface node)
 {
 	return addRoot(node,null);
 }
 
 public EdgeInterface addRoot(DirectedNodeInterface node, Object edgeType)
 {
 	DirectedEdgeInterface e = null;
 	treeNodes.put(node.getKey(),node);
 	graph.addNode(node);	
 	// When the tree is empty, the node becomes the root and null is returned because no edge is
 	// made.
 	if(root!=null)
 	{
 	 	// The edge runs from the new root to the old root, so the old root becomes its child.
 	 	e = graph.createEdge(new Object[] {node.getKey(),root.getKey()},node,root);
 		if(edgeType!=null && this.filterTypeSet.contains(edgeType))
 			e.setProperty(GraphProperties.TYPE,edgeType);
	 	treeEdges.put(e.getKey(),e);
 		graph.addEdge(e);	
 	}
 	root = node;
 	return e;
 }

 public EdgeInterface addRootGuarded(DirectedNodeInterface node)
 throws PreconditionNotSatisfiedException
 {
 	return addRootGuarded(node,null);
 }
 
 public EdgeInterface addRootGuarded(DirectedNodeInterface node, Object edgeType)
 throws PreconditionNotSatisfiedException
 {
 	if(isTreeNode(node))
 	{
 		throw new PreconditionNotSatisfiedException("Node is already contained in the TreeView.");
 	}
 	
 	return addRoot(node,edgeType);
 }

 public NodeIterator children(DirectedNodeInterface parent)
 {
 	// The iterator skips successors that are not tree nodes. The instance initializer preloads the
 	// first match, so hasNext works before the first call to next.
 	NodeIterator ni = new NodeIterator()
 	{
 		NodeIterator i = graph.getSuccessors(parent);
 		DirectedNodeInterface currentNode = null;
 		DirectedNodeInterface nextNode = null;

 		{ next();}
 		
 		public NodeInterface getNode() {return currentNode;}
 		public boolean hasNext() { return nextNode!=null;}
 		public void next() 
 		{
 			// The element staged on the previous call becomes current, and the loop then looks
 			// ahead for the next one.
 			currentNode = nextNode;

 			while(i.hasNext())
 			{
 				i.next();
 				nextNode = (DirectedNodeInterface) i.getNode();
 				if(treeNodes.containsKey(nextNode.getKey())) return;
 			}

 			nextNode = null;
 		}
 	};
 	return ni;
 }

 public NodeIterator childrenGuarded(DirectedNodeInterface parent)
 throws PreconditionNotSatisfiedException
 {
 	if(!isTreeNode(parent))
 		throw new PreconditionNotSatisfiedException("The node is not contained in the TreeView.");
 	
 	return children(parent);
 }

 public int edgeCount()
 {
 	return treeEdges.size();
 }

 public EdgeIterator edges()
 {
 	EdgeIterator ei = new EdgeIterator()
 	{
 		Collection c = treeEdges.values();
 		EdgeInterface e = null;
 		Iterator i=c.iterator();
 		public EdgeInterface getEdge() {return e;}
 		public boolean hasNext() {return i.hasNext(); }
 		public void next(){e=(EdgeInterface)i.next();}
 	};
 	return ei;
 }

 /**
  * This walks up through getParent from child. It returns false when a node has no parent, or when
  * the walk comes back to a node it has passed without meeting parent, and never reports a path
  * from a node to itself. The keys are compared with equals.
  */
 public boolean existsPath(DirectedNodeInterface parent, DirectedNodeInterface child)
 {
 	DirectedNodeInterface n = child;
 	Set passed = new HashSet();
 	
 	do
 	{
 		n = getParent(n);
 		if(n==null || !passed.add(n.getKey())) return false;
 	} while (!n.getKey().equals(parent.getKey()));
 	return true;
 }
 
 public boolean existsPathGuarded(DirectedNodeInterface parent, DirectedNodeInterface child)
 throws PreconditionNotSatisfiedException
 {
 	if(!isTreeNode(parent))
 		throw new PreconditionNotSatisfiedException("The parent node is not contained in the TreeView.");

 	if(!isTreeNode(child))
 		throw new PreconditionNotSatisfiedException("The child node is not contained in the TreeView.");
 	
 	return existsPath(parent,child);
 }
 

 public int nodeCount()
 {
 	return treeNodes.size();
 }

 public NodeIterator nodes()
 {
 	NodeIterator ni = new NodeIterator()
 	{
 		Collection c = treeNodes.values();
 		Iterator i=c.iterator();
 		NodeInterface n = null;
 		public NodeInterface getNode() {return n;}
 		public boolean hasNext() {return i.hasNext();}
 		public void next() {n=(NodeInterface)i.next();}
 	};
 	return ni;
 }

 public void removeChild(DirectedNodeInterface node)
 {
 	// The in-edges and children are read while the node is still in the graph; removing it last
 	// also drops its edges there. Nodes already taken out of treeNodes are not children, so a
 	// cycle ends.
 	treeNodes.remove(node.getKey());
 	
 	// remove all tree edge
 	EdgeIterator ei = graph.inEdges(node);
 	while(ei.hasNext())
 	{
 		ei.next();
 		treeEdges.remove(ei.getEdge().getKey());
 	}

 	NodeIterator ni = children(node);
 	while(ni.hasNext())
 	{
 		ni.next();
 		// The recursion removes the whole subtree below the node.
 		removeChild((DirectedNodeInterface)ni.getNode());
 		// The child took its edge from node along, so the children are read again.
 		ni = children(node);
 	}
 	graph.removeNode(node);	
 }

 public void removeChildGuarded(DirectedNodeInterface node)
 throws PreconditionNotSatisfiedException
 {
 	if(!isTreeNode(node))
 		throw new PreconditionNotSatisfiedException("Node is not contained in TreeView.");
 	
 	// The children of a tree node are tree nodes, so the check holds for the whole subtree.
 	removeChild(node);
 }
}
