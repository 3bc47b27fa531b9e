package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.iterators.NullEdgeIterator;
import grail.iterators.NullNodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.GraphView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

/**
 * This class encapsulates read/write actions to lower level graph data.
 * 
 */
public class ModelView implements DirectedGraphInterface, GraphView {

	private static Logger log = Logger.getLogger("ModelView");

	private DirectedGraphInterface graph = null;
	private Model model = null;

	/**
	 * Initializes the Model View
	 * 
	 * @param graph
	 *            The actual Graph data (Lower Level)
	 * @param model
	 *            The Model deciding which elements are relevant or filtered
	 */
	public ModelView(DirectedGraphInterface graph, Model model) {
		// The view keeps references and copies nothing; changes to graph or model show up in later
		// queries at once.
		this.graph = graph;
		this.model = model;
	}

	public GraphInterface getGraph() {

		return this.graph;
	}

	// Begin of DirectedGraph Interface
	/**
	 * Get all edges leading from source to target in this view.
	 * 
	 * @param sourceNode
	 * @param targetNode
	 * @return Edge Iterator which can walk over possible edges (empty iterator if either source
	 *         or target node are not contained)
	 */
	public EdgeIterator getAllEdges(DirectedNodeInterface sourceNode,
			DirectedNodeInterface targetNode) {

		if (!containsNode(sourceNode)) {
			return new NullEdgeIterator();
		}
		
		if (!containsNode(targetNode)) {
			return new NullEdgeIterator();
		}

		ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
		EdgeIterator ei = this.outEdges(sourceNode);
		while (ei.hasNext()) {
			ei.next();
			DirectedEdgeInterface edge = (DirectedEdgeInterface) ei.getEdge();

			// getTo can return null when the target is filtered or has no relevant tree parent, so
			// this equals call throws in that case; the target is compared after lifting, so edges
			// into hidden children of targetNode also match.
			if (getTo(edge).equals(targetNode)) {
				edges.add(edge);
			}
		}
		return new ModelViewEdgeIteratorImpl(edges, this);
	}

	
	/**
	 * Get the outgoing Destination Node for a model edge
	 * @param edge The edge to check
	 * @return The 'nearest' contained Node in this Model
	 */
	public DirectedNodeInterface getTo(DirectedEdgeInterface edge) {
		// The raw target is checked first for filtering; a filtered node yields null even if a
		// relevant parent exists, so filtering wins over lifting.
		DirectedNodeInterface node = edge.getTo();
		// Filtered here
		if (this.model.isElementFiltered(node)) {
			return null; 
		}

		if (model.isNodeRelevant(node)) {
			return node;
		} else {
			// If not found, go a directory up, if possible
			return getTreeParent(node);
		}
	}

	/**
	 * Get the 'from' Start node for a model edge
	 * @param edge The edge to check
	 * @return The 'nearest' contained Node in this Model
	 */
	public DirectedNodeInterface getFrom(DirectedEdgeInterface edge) {
		// Same order as getTo: filtering is tested before relevance, and a filtered start node
		// yields null rather than its tree parent.
		DirectedNodeInterface node = edge.getFrom();
		// Filtered here
		if (this.model.isElementFiltered(node)) {
			return null;
		}

		if (model.isNodeRelevant(node)) {
			return node;
		} else {
			// If not found, go a directory up, if possible
			return getTreeParent(node);
		}
	}

	/**
	 * Return the first relevant parent for non-view nodes.
	 * 
	 * @param node
	 * @return The nearest relevant parent along tree edges, or null if there is none
	 */
	private DirectedNodeInterface getTreeParent(DirectedNodeInterface node) {

		EdgeIterator ei = graph.inEdges(node);
		DirectedEdgeInterface edge = null;
		TypeValues edgeType = null;
		DirectedNodeInterface fromNode = null;

		while (ei.hasNext()) {
			ei.next();
			edge = (DirectedEdgeInterface) ei.getEdge();
			// The TYPE property is read as a TypeValues; an edge whose TYPE holds another class
			// throws ClassCastException here.
			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			// Only the first incoming edge whose type is a tree edge type is followed; later in
			// edges are never examined, so a node with several tree parents resolves to whichever
			// the iterator yields first.
			if (model.containsTreeEdgeType(edgeType)) {
				fromNode = edge.getFrom();
				if (model.isNodeRelevant(fromNode)) {
					return fromNode;
				} else {
					// Recurses upward one tree level per call; a cycle made only of tree edges
					// with no relevant node on it never terminates and ends in StackOverflowError.
					return getTreeParent(fromNode);
				}
			}
		}

		// Reached when the node has no incoming tree edge, e.g. a root that is not relevant;
		// callers treat null as "not in this view".
		return null;
	}

	/**
	 * Is an edge contained leading from source to target?
	 * 
	 * @param sourceNode
	 * @param targetNode
	 * @return true if at least one edge leads from source to target
	 */
	public boolean containsEdge(
			DirectedNodeInterface sourceNode,
			DirectedNodeInterface targetNode) {
		EdgeIterator ei = getAllEdges(sourceNode, targetNode);
		return ei.hasNext();
		
	}

	/**
	 * Get the in Degree of a node
	 * 
	 * @param node
	 * @return -1 if the used node is not owned by the graph
	 */
	public int inDegree(DirectedNodeInterface node) {
		if (node == null) {
			return -1;
		}

		// Ownership is compared by reference to the wrapped graph, not to this view, so nodes must
		// come from the underlying graph; any other node gives -1 even if an equal node exists.
		if (node.getOwner() != graph) {
			return -1;
		}

		EdgeIterator ei = inEdges(node);
		int i = 0;
		while (ei.hasNext()) {
			ei.next();
			i++;
		}

		return i;
	}

	/**
	 * 'Walker' which returns in edges
	 * 
	 * @param node
	 * @return
	 */
	public EdgeIterator inEdges(DirectedNodeInterface node) {
		return inEdges(node, (Set<TypeValues>) null);
	}

	public EdgeIterator inEdges(DirectedNodeInterface node, TypeValues type) {
		// Wrapping a single type in a set; a null type gives a set holding null, which is
		// non-empty and so matches only edges whose TYPE is null.
		Set<TypeValues> filter = new HashSet<TypeValues>();
		filter.add(type);
		return inEdges(node, filter);
	}

	/**
	 * 'Walker' which returns in edges
	 * 
	 * @param node
	 * @param typeFilter
	 *            Filter Set of searched edges ( Set of EdgeTypes, if null or empty then all types)
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public EdgeIterator inEdges(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
		// A node outside the view yields an empty iterator rather than null, so callers may
		// iterate without a null check.
		if (!containsNode(node)) {
			return new NullEdgeIterator();
		}

		ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
		// Regular in edges
		EdgeIterator ei = node.getInEdges();
		TypeValues edgeType = null;
		DirectedEdgeInterface edge = null;

		while (ei.hasNext()) {
			ei.next();
			edge = (DirectedEdgeInterface) ei.getEdge();

			// Second check should be redundant, but better safe than sorry
			if (containsEdge(edge) && !model.isElementFiltered(edge)) {
				// getFrom lifts a hidden start node to its relevant tree parent, as the transitive
				// passes do; in edges of hidden children are gathered in the transitive pass below.
				DirectedNodeInterface fromNode = getFrom(edge);
				if (model.isNodeRelevant(fromNode)
						&& !model.isElementFiltered(fromNode)) {
					if ((typeFilter != null) && (!typeFilter.isEmpty())) {
						edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
						if (typeFilter.contains(edgeType)) {
							edges.add(edge);
						}
					} else {
						edges.add(edge);
					}
				}
			} else {
				log.fine("Edge: " + edge.getProperty(GraphProperties.LABEL) + " of type: "
						+ edge.getProperty(GraphProperties.TYPE) + " not contained in view!");
			}
		}
		// Transitive bit: in edges of nodes below tree edges
		ei = node.getOutEdges();
		while (ei.hasNext()) {
			ei.next();
			edge = (DirectedEdgeInterface) ei.getEdge();

			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			if (model.containsTreeEdgeType(edgeType)) {
				// The target of an outgoing tree edge is a child in the tree; its subtree's in
				// edges are reported as in edges of this node.
				addInEdgesTransitive(edge.getTo(), edges, typeFilter);
			}
		}

		return new ModelViewEdgeIteratorImpl(edges, this);
	}

	@SuppressWarnings("unchecked")
	private void addInEdgesTransitive(DirectedNodeInterface node, ArrayList<DirectedEdgeInterface> edges, Set<TypeValues> typeFilter) {
		// Recursion stops at a node that is itself in the view or filtered; such a node reports
		// its own edges, which keeps them from being counted twice.
		if (containsNode(node) || model.isElementFiltered(node)) {
			// Allready in List
			return;
		} 

		EdgeIterator e = node.getInEdges();
		TypeValues edgeType = null;
		DirectedEdgeInterface edge = null;
		DirectedNodeInterface fromNode = null;

		while (e.hasNext()) {
			e.next();
			edge = (DirectedEdgeInterface) e.getEdge();
			// getFrom lifts the start node to its nearest relevant ancestor, so an edge from
			// another hidden node is kept as long as some relevant ancestor exists.
			fromNode = getFrom(edge);

			// containsEdge also needs non-null ends, so the fromNode test repeats part of it; the
			// order of checks has no effect on the result.
			if (containsEdge(edge) && !model.isElementFiltered(edge)
					&& fromNode != null) {
				if ((typeFilter != null) && (!typeFilter.isEmpty())) {
					edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
					if (typeFilter.contains(edgeType)) {
						edges.add(edge);
					}
				} else {
					edges.add(edge);
				}
			}
		}
		// Next Level
		e = node.getOutEdges();
		while (e.hasNext()) {
			e.next();
			edge = (DirectedEdgeInterface) e.getEdge();

			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			if (model.containsTreeEdgeType(edgeType)) {
				// Descends one tree level per call; as with getTreeParent, a cycle of tree edges
				// through non-relevant, unfiltered nodes recurses without end.
				addInEdgesTransitive(edge.getTo(), edges, typeFilter);
			}
		}
	}

	/**
	 * Get the out degree of a node
	 * 
	 * @param node
	 * @return -1 if the used node is not owned by the graph
	 */
	public int outDegree(DirectedNodeInterface node) {
		return outDegree(node, null);
	}

	/**
	 * @param node
	 * @param edgeTypes
	 *            Set of EdgeTypes, if null then all types
	 * @return
	 */
	public int outDegree(DirectedNodeInterface node, Set<TypeValues> edgeTypes) {
		if (node == null) {
			return -1;
		}

		if (node.getOwner() != graph) {
			return -1;
		}

		EdgeIterator ei = outEdges(node, edgeTypes);
		int i = 0;
		while (ei.hasNext()) {
			ei.next();
			i++;
		}

		return i;
	}

	/**
	 * Get the out degree of an excluding loop. thereby not counting the loop in/edge! --> leading
	 * to node with Degree = 0 if the only edge is a loop back edge!
	 * 
	 * @param node
	 * @return -1 if the used node is not owned by the graph
	 */
	public int outDegreeExcl(DirectedNodeInterface node) {
		return outDegreeExcl(node, null);
	}

	/**
	 * @param node
	 * @param edgeTypes
	 *            Set of EdgeTypes, if null then all types
	 * @return
	 */
	public int outDegreeExcl(DirectedNodeInterface node, Set<TypeValues> edgeTypes) {
		if (node == null) {
			return -1;
		}

		if (node.getOwner() != graph) {
			return -1;
		}

		EdgeIterator ei = outEdges(node, edgeTypes);
		DirectedEdgeInterface e = null;
		DirectedNodeInterface n = null;
		int i = 0;
		while (ei.hasNext()) {
			ei.next();
			e = (DirectedEdgeInterface) ei.getEdge();
			n = e.getTo();
			// Loops are detected by reference on the target; the iterator yields ModelViewEdge
			// wrappers, whose getTo lifts an edge into a hidden child of this node back to it.
			if (n != node) {
				i++;
			}
		}

		return i;
	}

	public EdgeIterator outEdges(DirectedNodeInterface node) {
		return outEdges(node, (Set<TypeValues>) null);
	}

	public EdgeIterator outEdges(DirectedNodeInterface node, TypeValues type) {
		Set<TypeValues> filter = new HashSet<TypeValues>();
		filter.add(type);
		return outEdges(node, filter);
	}

	/**
	 * returns outgoing edge iterator. Pass null or an empty set in case no filter shall be
	 * applied, or a set of TypeValues to filter for.
	 * 
	 * @param node
	 * @param typeFilter
	 *            Set of allowed TypeValues, or null / empty Set (no filtering)
	 */
	@SuppressWarnings("unchecked")
	public EdgeIterator outEdges(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
		if (!containsNode(node)) {
			return new NullEdgeIterator();
		}

		ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
		EdgeIterator ei = node.getOutEdges();
		TypeValues edgeType = null;
		DirectedEdgeInterface edge = null;
		while (ei.hasNext()) {
			ei.next();
			edge = (DirectedEdgeInterface) ei.getEdge();

			// Second check should be redundant, but better safe than sorry
			if (containsEdge(edge) && !model.isElementFiltered(edge)) {
				// Mirror of the in edge case: getTo lifts a hidden target to its relevant tree
				// parent, and out edges of hidden children are added by the transitive pass.
				DirectedNodeInterface toNode = getTo(edge);
				if (model.isNodeRelevant(toNode)
						&& !model.isElementFiltered(toNode)) {
					if ((typeFilter != null) && (!typeFilter.isEmpty())) {
						edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
						if (typeFilter.contains(edgeType)) {
							edges.add(edge);
						}
					} else {
						edges.add(edge);
					}
				} else {
					// Nothing to do here
				}
			} else {
				log.fine("Edge: " + edge.getProperty(GraphProperties.LABEL) + " of type: "
						+ edge.getProperty(GraphProperties.TYPE) + " not contained in view!");
			}
		}
		// Transitive bit
		ei = node.getOutEdges();
		while (ei.hasNext()) {
			ei.next();
			edge = (DirectedEdgeInterface) ei.getEdge();

			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			if (model.containsTreeEdgeType(edgeType)) {
				// The target of an outgoing tree edge is a child; out edges leaving its hidden
				// subtree are credited to this node.
				addOutEdgesTransitive(edge.getTo(), edges, typeFilter);
			}
		}

		return new ModelViewEdgeIteratorImpl(edges, this);
	}

	@SuppressWarnings("unchecked")
	private void addOutEdgesTransitive(DirectedNodeInterface node, ArrayList<DirectedEdgeInterface> edges,
			Set<TypeValues> typeFilter) {
		// A node in the view or filtered ends the descent, so its own out edges are not credited
		// to the parent.
		if (containsNode(node) || model.isElementFiltered(node)) {
			// Allready in List
			return;
		}

		EdgeIterator e = node.getOutEdges();
		TypeValues edgeType = null;
		DirectedEdgeInterface edge = null;
		DirectedNodeInterface toNode = null;
		while (e.hasNext()) {
			e.next();
			edge = (DirectedEdgeInterface) e.getEdge();
			// getTo lifts the target; an edge whose target has no relevant ancestor resolves to
			// null and is dropped.
			toNode = getTo(edge);
			if (containsEdge(edge) && !model.isElementFiltered(edge)
					&& toNode != null) {
				if ((typeFilter != null) && (!typeFilter.isEmpty())) {
					edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
					if (typeFilter.contains(edgeType)) {
						edges.add(edge);
					}
				} else {
					edges.add(edge);
				}
			}
		}
		e = node.getOutEdges();
		// Next level call
		while (e.hasNext()) {
			e.next();
			edge = (DirectedEdgeInterface) e.getEdge();

			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			if (model.containsTreeEdgeType(edgeType)) {
				addOutEdgesTransitive(edge.getTo(), edges, typeFilter);
			}
		}
	}

	// End of Directed Graph Interface

	// Begin of Graph Interface

	/**
	 * 'Normal Walkthrough - only care about stuff in model.
	 */
	public EdgeInterface getEdge(Object passKey) {
		if (passKey != null) {
			EdgeInterface edge = graph.getEdge(passKey);
			// graph.getEdge may return null for an unknown key; containsEdge returns false on
			// null, so null comes back.
			if (containsEdge(edge) && !model.isElementFiltered(edge)) {
				return edge;
			}
		}
		return null;
	}

	public NodeInterface getNode(Object passKey) {
		if (passKey != null) {
			NodeInterface node = graph.getNode(passKey);
			if (containsNode(node) && !model.isElementFiltered(node)) {
				return node;
			}
		}
		return null;
	}

	
	/**
	 * An edge is contained only if the graph holds it, its type is a model edge type, and both
	 * ends resolve through getFrom/getTo to a non-null node; an edge between two hidden children
	 * of relevant parents therefore counts as contained.
	 */
	public boolean containsEdge(EdgeInterface edge) {
		if (edge != null && graph.containsEdge(edge)) {
			DirectedNodeInterface from = null;
			DirectedNodeInterface to = null;
			TypeValues type = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			if (model.containsEdgeType(type)) {
				from = this.getFrom((DirectedEdgeInterface) edge);
				to = this.getTo((DirectedEdgeInterface) edge);

				// can happen when elements are filtered from model
				if (from != null && to != null) { 
					return true;
				} else {
					return false;
				}

			} else {
				// No...then it's not contained
			}
		}
		return false;
	}

	public boolean containsNode(NodeInterface node) {
		if (node != null && graph.containsNode(node)) {
			// Relevance alone decides containment here; filtering is not checked, so a relevant
			// but filtered node still counts as contained, and callers such as nodes() and dfs
			// test isElementFiltered on their own.
			return model.isNodeRelevant(node);
		}
		return false;
	}

	/**
	 * Careful! Counts all - this operation can take a while! This is a read-only call which is not
	 * for use in algorithms which need to be fast!
	 */
	public int edgeCount() {
		int count = 0;
		EdgeIterator ei = edges();
		while (ei.hasNext()) {
			ei.next();
			count++;
		}
		return count;
	}

	public EdgeIterator edges() {
		EdgeIterator ei = graph.edges();
		// Normal setup!
		ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
		TypeValues edgeType = null;
		DirectedEdgeInterface edge = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		while (ei.hasNext()) {
			ei.next();
			edge = (DirectedEdgeInterface) ei.getEdge();
			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);

			if (containsEdge(edge) && !model.isElementFiltered(edge)) {
				from = this.getFrom(edge);
				to = this.getTo(edge);
				// Tree edges whose ends lift to the same node are dropped as self loops; from is
				// never null here because containsEdge already required both ends to resolve.
				if (model.containsTreeEdgeType(edgeType) && from.equals(to)) {
					// Tree edges collapsed into a loop are skipped
				} else {
					edges.add(edge);
				}
			}
		}

		// An empty result gives a NullEdgeIterator so callers can test hasNext without building an
		// empty list iterator.
		if (edges.isEmpty()) {
			return new NullEdgeIterator();
		} else {
			return new ModelViewEdgeIteratorImpl(edges, this);
		}
	}

	/**
	 * Careful! Counts all - this operation can take a while! This is a read-only call which is not
	 * for use in algorithms which need to be fast!
	 */
	public int nodeCount() {
		int count = 0;
		NodeIterator ni = nodes();
		while (ni.hasNext()) {
			ni.next();
			count++;
		}
		return count;
	}

	public NodeIterator nodes() {
		NodeIterator ni = graph.nodes();
		ArrayList<DirectedNodeInterface> nodes = new ArrayList<DirectedNodeInterface>();
		DirectedNodeInterface node = null;
		while (ni.hasNext()) {
			ni.next();
			node = (DirectedNodeInterface) ni.getNode();
			if (containsNode(node) && !model.isElementFiltered(node)) {
				nodes.add(node);
			}
		}

		// Do we have any results at all?
		if (nodes.isEmpty()) {
			return new NullNodeIterator();
		} else {
			return new NodeIteratorImpl(nodes);
		}
	}

	public void setProperty(GraphProperties key, Object value) {
		graph.setProperty(key, value);
	}

	// End of Graph Interface

	// Begin of Propertied Interface

	public Object getProperty(GraphProperties passKey) {
		return graph.getProperty(passKey);
	}
	
	public Collection getProperties() {
		return graph.getProperties();
	}

	// End of Propertied Interface

	// Begin of StructureTest Interface

	public boolean isAcyclic() {
		log.warning("isAcyclic: Not implemented!");
		return false;
	}

	public boolean isConnected() {
		log.warning("isConnected: Not implemented!");
		return false;
	}

	public boolean isCyclic() {
		log.warning("isCyclic: Not implemented!");
		return false;
	}

	public boolean isDirected() {
		return graph.isDirected();
	}

	public boolean isNotConnected() {
		log.warning("isNotConnected: Not implemented!");
		return false;
	}

	// End of StructureTest Interface

	@SuppressWarnings("unchecked")
	public boolean isReachable(NodeInterface sourceNode, NodeInterface targetNode) {
		// Paths over intermediate nodes are followed along the lifted successors, as dfsSet does; a
		// node is reachable from itself.
		return dfsSet((DirectedNodeInterface) sourceNode, (Set) null, true).contains(targetNode);
	}

	public NodeIterator bfs(NodeInterface startNode, Set edgeTypes) {
		log.warning("bfs: Not implemented!");
		return null;
	}

	public NodeIterator dfs(NodeInterface node, TypeValues edgeType) {
		Set<TypeValues> filter = new HashSet<TypeValues>();
		filter.add(edgeType);
		return dfs(node, filter);
	}
	
	@SuppressWarnings("unchecked")
	public Set dfsSet(DirectedNodeInterface node, TypeValues edgeType, boolean followEdges) {
		Set<TypeValues> filter = new HashSet<TypeValues>();
		filter.add(edgeType);
		// Subtypes are added so a search for a type also follows edges of every subtype; a null
		// edgeType throws here.
		filter.addAll(edgeType.getAllSubTypes());
		return dfsSet(node, filter, followEdges);
	}

	/**
	 * Special DFS (Depth First Search) which enables to traverse the graph not only forward but backward..
	 * @param node
	 * @param edgeTypeFilter
	 * @param followEdges Should edges be followed?
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public NodeIterator dfs(DirectedNodeInterface node, Set edgeTypeFilter, boolean followEdges) {
		if (!containsNode(node) || this.model.isElementFiltered(node)) {
			return new NullNodeIterator();
		}
		
		return new NodeIteratorImpl(dfsSet(node, edgeTypeFilter, followEdges));
	}
	
	/**
	 * Special DFS (Depth First Search) which enables to traverse the graph not only forward but backward..
	 * @param node
	 * @param edgeTypeFilter
	 * @param followEdges Should edges be followed?
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Set<DirectedNodeInterface> dfsSet(DirectedNodeInterface node, Set edgeTypeFilter, boolean followEdges) {
		if (!containsNode(node) || this.model.isElementFiltered(node)) {
			return new HashSet<DirectedNodeInterface>();
		}

		Set<DirectedNodeInterface> visited = new HashSet<DirectedNodeInterface>();
		// The start node is always added to visited and so appears in the result unless filtered.
		dfs(node, edgeTypeFilter, visited, followEdges);
		
		// Filteroperation
		Iterator<DirectedNodeInterface> it = visited.iterator();
		DirectedNodeInterface n = null;
		while(it.hasNext()) {
			n = it.next();
			if (this.model.isElementFiltered(n)) {
				it.remove();
				log.fine("Element filtered: " + n);
			} else {
				log.fine("Element not filtered: " + n);
			}
		}

		return visited;
	}

	/**
	 * Recursive Depth first search helper method. Call with boolean followEdges parameter
	 * for traversing forward (true) or backward (false)
	 * @param node
	 * @param edgeTypeFilter
	 * @param visited
	 * @param followEdges
	 */
	private void dfs(DirectedNodeInterface node, Set edgeTypeFilter,
			Set<DirectedNodeInterface> visited, boolean followEdges) {
		
		visited.add(node);

		NodeIterator ni = null;
		if (followEdges) {
			// The edge type filter is applied to the lifted neighbours via
			// getSuccessors/getPredecessors, which already exclude edges outside the view.
			ni = getSuccessors(node, edgeTypeFilter);
		} else {
			ni = getPredecessors(node, edgeTypeFilter);
		}
		
		DirectedNodeInterface n = null;
		while (ni.hasNext()) {
			ni.next();
			n = (DirectedNodeInterface) ni.getNode();
			// The visited check keeps cycles from recursing forever; recursion depth grows with
			// the longest simple path, which can overflow the stack on long chains.
			if (!visited.contains(n)) {
				dfs(n, edgeTypeFilter, visited, followEdges);
			}
		}
	}

	public void testIsConnected() {
		log.warning("testIsConnected: Not implemented!");
	}

	public void testIsCyclic() {
		log.warning("testIsCyclic: Not implemented!");
	}

	/**
	 * Depth copy of the ModelView Enables us to do 'dangerous' operations without having to clean up ;-)
	 */
	public Object clone() {
		SetBasedDirectedGraph res = new SetBasedDirectedGraph();
		// Graph level properties are copied first; property keys are cast to GraphProperties, so
		// any other key type throws ClassCastException.
		Iterator it = graph.getProperties().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			res.setProperty((GraphProperties)key, this.getProperty((GraphProperties)key));
		}

		// Nodes...
		NodeIterator ni = this.nodes();
		while (ni.hasNext()) {
			ni.next();
			DirectedNodeInterface thisNode = (DirectedNodeInterface) ni.getNode();
			// Nodes are recreated by key in the new graph, so the edge step below can find them by
			// key.
			DirectedNodeInterface newNode = res.createNode(thisNode.getKey());
			// Properties...
			Iterator nodeIt = thisNode.getProperties().iterator();
			while (nodeIt.hasNext()) {
				Object key = nodeIt.next();
				newNode.setProperty((GraphProperties)key, thisNode.getProperty((GraphProperties)key));
			}
			res.addNode(newNode);
		}

		// ...Edges!
		EdgeIterator ei = this.edges();
		while (ei.hasNext()) {
			ei.next();
			DirectedEdgeInterface thisEdge =
				(DirectedEdgeInterface) ei.getEdge();

			// The ModelViewEdge wrappers from edges() give the lifted ends, so an edge whose raw
			// end is a hidden node is copied between the shown nodes it is lifted to.
			DirectedNodeInterface from = (DirectedNodeInterface)res.getNode(thisEdge.getFrom().getKey());
			DirectedNodeInterface to = (DirectedNodeInterface) res.getNode(thisEdge.getTo().getKey());
			DirectedEdgeInterface newEdge = res.createEdge(thisEdge.getKey(), from, to);
			//Properties...
			Iterator edgeIt = thisEdge.getProperties().iterator();
			while (edgeIt.hasNext()) {
				Object key = edgeIt.next();
				newEdge.setProperty((GraphProperties)key, thisEdge.getProperty((GraphProperties)key));
			}
			res.addEdge(newEdge);
		}

		return res;
	}

	public void addEdge(DirectedEdgeInterface edge) {
		log.warning("addEdge: Not implemented!");
	}

	public void addNode(DirectedNodeInterface node) {
		log.warning("addNode: Not implemented!");
	}

	public DirectedEdgeInterface createEdge(Object key,
			DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode) {
		log.warning("createNode: Not implemented!");
		return null;
	}

	public DirectedNodeInterface createNode(Object key) {
		log.warning("createNode: Not implemented!");
		return null;
	}

	/**
	 * Returning predecessors of this node.
	 */
	public NodeIterator getPredecessors(DirectedNodeInterface node) {

		return new NodeIteratorImpl(getPredecessorSet(node,(Set<TypeValues>)null));
	}
	
	/**
	 * Returning predecessors of this node.
	 */
	public Set<DirectedNodeInterface> getPredecessorSet (DirectedNodeInterface node) {
		return getPredecessorSet (node,(Set<TypeValues>)null);
	}
	
	/**
	 * Returning predecessors of this node.
	 */
	public NodeIterator getPredecessors(DirectedNodeInterface node, TypeValues edgeType) {

		return new NodeIteratorImpl(getPredecessorSet(node,edgeType));
	}
	
	/**
	 * Returning predecessors of this node.
	 */
	public Set<DirectedNodeInterface> getPredecessorSet (DirectedNodeInterface node,TypeValues edgeType) {
		Set<TypeValues> filter = new HashSet<TypeValues>();
		filter.add(edgeType);
		return getPredecessorSet (node,filter);
	}
	
	/**
	 * Returning predecessors of this node.
	 */
	@SuppressWarnings("unchecked")
	public NodeIterator getPredecessors(DirectedNodeInterface node, Set typeFilter) {

		return new NodeIteratorImpl(getPredecessorSet(node, typeFilter)); 
	}
	
	/**
	 * Returning predecessors of this node.
	 */
	@SuppressWarnings("unchecked")
	public Set<DirectedNodeInterface> getPredecessorSet (DirectedNodeInterface node, Set typeFilter) {

		Set<DirectedNodeInterface> nodes = new HashSet<DirectedNodeInterface>();
		if (!containsNode(node)) {
			return nodes;
		}
		
		// Uses the unfiltered inEdges and applies the type filter here, after lifting; a set
		// removes the duplicates that arise when several edges lift to the same predecessor.
		EdgeIterator it = inEdges(node);
		DirectedNodeInterface n = null;
		DirectedEdgeInterface edge = null;
		TypeValues edgeType = null;
		while (it.hasNext()) {
			it.next();
			edge = (DirectedEdgeInterface) it.getEdge();
			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			
			// Type filter
			if ((typeFilter != null) && (!typeFilter.isEmpty())) {
				if (typeFilter.contains(edgeType)) {
					n  = getFrom(edge); 
					if (n != null) {
						nodes.add(n);
					}
				}
			} else {
				n = getFrom(edge); 
				if (n != null) {
					nodes.add(n);
				}
			}
		}
		
		return nodes;
	}

	/**
	 * Returning successors of this node.
	 */
	public NodeIterator getSuccessors(DirectedNodeInterface node) { 
		return new NodeIteratorImpl(getSuccessorSet(node));
	}
	
	/**
	 * Returning successors of this node.
	 */
	public Set<DirectedNodeInterface> getSuccessorSet (DirectedNodeInterface node) { 
		return getSuccessorSet (node, (Set<TypeValues>)null);
	}
	
	/**
	 * Returning successors of this node.
	 */
	public NodeIterator getSuccessors(DirectedNodeInterface node, TypeValues edgeType) {
		return new NodeIteratorImpl(getSuccessorSet(node, edgeType));
	}
	
	/**
	 * Returning successors of this node.
	 */
	public Set<DirectedNodeInterface> getSuccessorSet (DirectedNodeInterface node, TypeValues edgeType) {
		Set<TypeValues> filter = new HashSet<TypeValues>();
		filter.add(edgeType);
		return getSuccessorSet(node, filter);
	}

	/**
	 * Returning successors of this node.
	 */
	@SuppressWarnings("unchecked")
	public NodeIterator getSuccessors(DirectedNodeInterface node, Set typeFilter) {

		return new NodeIteratorImpl(getSuccessorSet(node, typeFilter));
	}
	
	/**
	 * Returning successors of this node.
	 */
	@SuppressWarnings("unchecked")
	public Set<DirectedNodeInterface> getSuccessorSet (DirectedNodeInterface node, Set typeFilter) {

		Set<DirectedNodeInterface> nodes = new HashSet<DirectedNodeInterface>();
		if (!containsNode(node)) {
			return nodes;
		}
		
		// The result is a set, so parallel edges or several hidden targets lifting to one node
		// give a single successor; getSuccessorsList keeps those duplicates.
		EdgeIterator it = outEdges(node);
		DirectedNodeInterface n = null;
		DirectedEdgeInterface edge = null;
		TypeValues edgeType = null;
		while (it.hasNext()) {
			it.next();
			edge = (DirectedEdgeInterface) it.getEdge();
			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			
			// Type filter
			if ((typeFilter != null) && (!typeFilter.isEmpty())) {
				if (typeFilter.contains(edgeType)) {
					n  = getTo(edge); 
					if (n != null) {
						nodes.add(n);
					}
				}
			} else {
				n = getTo(edge); 
				if (n != null) {
					nodes.add(n);
				}
			}
		}
		
		return nodes;
	}
	
	public NodeIterator getSuccessorsList(DirectedNodeInterface node) { 
		return getSuccessorsList(node, (Set<TypeValues>) null);
	}
	
	public NodeIterator getSuccessorsList(DirectedNodeInterface node, TypeValues type) {
		Set<TypeValues> filter = new HashSet<TypeValues>();
		filter.add(type);
		return getSuccessorsList(node, filter);
	}
	
	
	/**
	 * Returning successors of this node as a list, keeping duplicates.
	 */
	public NodeIterator getSuccessorsList(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
		
		if (!containsNode(node)) {
			return new NullNodeIterator();
		}
		
		// A list is used on purpose so one successor appears once per edge leading to it.
		Collection<DirectedNodeInterface> nodes = new ArrayList<DirectedNodeInterface>();
		EdgeIterator it = outEdges(node);
		DirectedNodeInterface n = null;
		DirectedEdgeInterface edge = null;
		TypeValues edgeType = null;
		while (it.hasNext()) {
			it.next();
			edge = (DirectedEdgeInterface) it.getEdge();
			edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
			
			// Type filter
			if ((typeFilter != null) && (!typeFilter.isEmpty())) {
				if (typeFilter.contains(edgeType)) {
					n  = getTo(edge); 
					if (n != null) {
						nodes.add(n);
					}
				}
			} else {
				n = getTo(edge); 
				if (n != null) {
					nodes.add(n);
				}
			}
		}
		
		return new NodeIteratorImpl(nodes);
	}
	
	public void removeEdge(DirectedEdgeInterface edge) {
		// View edge wrappers are unwrapped so that the removal reaches the underlying graph; every
		// change goes straight through to the shared graph.
		if (edge instanceof ModelViewEdge) {
			graph.removeEdge(((ModelViewEdge)edge).getEdge());
		} else {
			graph.removeEdge(edge);
		}
	}
	
	public void removeAllEdges(DirectedNodeInterface sourceNode,
			DirectedNodeInterface targetNode) {
		// Unwrap view nodes to the underlying graph nodes
		DirectedNodeInterface n1 = sourceNode;
		DirectedNodeInterface n2 = targetNode;
		if (n1 instanceof ModelViewNode) {
			n1 = ((ModelViewNode)n1).getNode();
		}
		if (n2 instanceof ModelViewNode) {
			n2 = ((ModelViewNode)n2).getNode();
		}
		// Removes every edge between the two underlying nodes in the graph itself, including edges
		// the model hides or filters.
		graph.removeAllEdges(n1, n2);
	}
	
	public void removeNode(DirectedNodeInterface node) {
		if (node instanceof ModelViewNode) { 
			graph.removeNode(((ModelViewNode)node).getNode());
		} else {
			graph.removeNode(node);
		}
	}
	
	public Model getModel() {
		return this.model;
	}
	
	@SuppressWarnings("unchecked")
	public NodeIterator dfs(NodeInterface startNode, Set edgeTypes) {
		return this.dfs((DirectedNodeInterface)startNode, edgeTypes, true);
	}
	
	public String toString() {
		return graph.toString();
	}

}
