package grail.matrixbased;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.iterators.NullEdgeIterator;
import grail.iterators.NullNodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * A directed graph whose adjacency is kept in a Matrix: cell [from][to] holds the number of
 * (parallel) edges from node index from to node index to. The edge objects themselves are kept
 * in a set, since edges are equal only when they are the same object.
 */
public class MatrixBasedDirectedGraph extends AbstractMatrixBasedGraph implements DirectedGraphInterface {

	/** Node key to its row and column index. */
	private HashMap keyToIndex = new HashMap();

	/** The nodes by index; removed nodes leave null holes that later nodes fill again. */
	private Object[] nodeArray = new Object[8];

	/** Edge multiplicities; grown together with nodeArray. */
	private Matrix matrix = new Matrix(8, 8, 0.0);

	/** The highest index in use so far. */
	private int lastNodePosition = -1;

	/**
	 * Counts live nodes only, so it is below lastNodePosition + 1 while holes are unfilled.
	 */
	private int nodeCount = 0;

	/**
	 * Insertion order, so edges(), getEdge and clone go through the edges in the order they were
	 * added.
	 */
	private LinkedHashSet edgeSet = new LinkedHashSet();

	public boolean isDirected() {
		return true;
	}

	/**
	 * Returns the node's row and column index in the matrix, or -1 for an unknown key.
	 */
	public int getIndex(Object key) {
		Integer index = (Integer) keyToIndex.get(key);
		return index == null ? -1 : index.intValue();
	}

	public NodeInterface getNode(Object key) {
		int index = getIndex(key);
		// keyToIndex holds only live nodes, so the slot found here is never a hole.
		return index < 0 ? null : (NodeInterface) nodeArray[index];
	}

	/**
	 * Returns the first contained edge with the given key, or null.
	 */
	public EdgeInterface getEdge(Object key) {
		for (Iterator it = edgeSet.iterator(); it.hasNext();) {
			EdgeInterface edge = (EdgeInterface) it.next();
			// Keys need not be unique. The earliest added edge with the key wins, after a scan of
			// all edges.
			if (edge.getKey().equals(key))
				return edge;
		}
		return null;
	}

	/**
	 * True only for the very node object stored under its key, so removed nodes are not contained.
	 */
	public boolean containsNode(NodeInterface node) {
		// Compares by identity, so a node from createNode whose key is live but which was not
		// added is not contained.
		return node != null && getNode(node.getKey()) == node;
	}

	public boolean containsEdge(EdgeInterface edge) {
		return edgeSet.contains(edge);
	}

	public boolean containsEdge(DirectedNodeInterface fromNode, DirectedNodeInterface toNode) {
		// The cell counts parallel edges, so any value above zero means at least one edge.
		return containsNode(fromNode) && containsNode(toNode)
			&& matrix.get(getIndex(fromNode.getKey()), getIndex(toNode.getKey())) > 0;
	}

	public int nodeCount() {
		return nodeCount;
	}

	public int edgeCount() {
		// Parallel edges count one each.
		return edgeSet.size();
	}

	public EdgeIterator edges() {
		return new EdgeIteratorImpl(edgeSet);
	}

	/**
	 * Skips the holes of the node array and yields exactly nodeCount nodes.
	 */
	public NodeIterator nodes() {
		final ArrayIterator it = new ArrayIterator(nodeArray, lastNodePosition + 1, nodeCount);
		return new NodeIterator() {
			private NodeInterface node = null;

			public boolean hasNext() {
				return it.hasNext();
			}

			public void next() {
				// The loop skips holes left by removed nodes, so getNode never returns null after
				// next.
				do {
					node = (NodeInterface) it.next();
				} while (node == null);
				it.found();
			}

			public NodeInterface getNode() {
				return node;
			}
		};
	}

	/**
	 * The node is owned by this graph but is not added until addNode is called.
	 */
	public DirectedNodeInterface createNode(Object key) {
		// addNode accepts only nodes whose owner is this graph.
		return new MatrixBasedDirectedNode(key, this);
	}

	/**
	 * The edge is not added here. Pass it to addEdge once both nodes have been added.
	 */
	public DirectedEdgeInterface createEdge(Object key, DirectedNodeInterface fromNode, DirectedNodeInterface toNode) {
		return new MatrixBasedDirectedEdge(key, fromNode, toNode, this);
	}

	/**
	 * Ignores null, nodes of other graphs and keys already present; puts the node into the first
	 * free index, doubling the matrix when none is left.
	 */
	public void addNode(DirectedNodeInterface node) {
		// Cleared before the checks, so even an ignored call clears it.
		isconnected = false;
		if (node == null || node.getOwner() != this || getNode(node.getKey()) != null)
			return;
		int index = 0;
		// The first hole at or below lastNodePosition is reused. With no hole, index becomes
		// lastNodePosition + 1.
		while (index <= lastNodePosition && nodeArray[index] != null)
			index++;
		// Growth happens only when no hole is left and the array is full. With 8 live nodes and no
		// holes, the ninth gets index 8, and both the array and the matrix grow to 16.
		if (index == nodeArray.length) {
			Object[] grownArray = new Object[2 * index];
			Matrix grownMatrix = new Matrix(2 * index, 2 * index, 0.0);
			System.arraycopy(nodeArray, 0, grownArray, 0, index);
			// Old cells are copied one by one. New rows and columns start at 0.0, as a new node
			// has no edges.
			for (int row = 0; row < index; row++)
				for (int column = 0; column < index; column++)
					grownMatrix.set(row, column, matrix.get(row, column));
			nodeArray = grownArray;
			matrix = grownMatrix;
		}
		// Uses max, since a reused hole lies below lastNodePosition and must not lower it.
		lastNodePosition = Math.max(lastNodePosition, index);
		nodeArray[index] = node;
		keyToIndex.put(node.getKey(), index);
		nodeCount++;
	}

	/**
	 * Ignores null, edges of other graphs and edges already contained; parallel edges are kept
	 * apart and counted in their matrix cell. Both end nodes must have been added.
	 */
	public void addEdge(DirectedEdgeInterface edge) {
		if (edge == null || edge.getOwner() != this || containsEdge(edge))
			return;
		int from = getIndex(edge.getSourceKey());
		int to = getIndex(edge.getTargetKey());
		// Each edge adds one, so two parallel edges from a to b leave 2 in cell [a][b].
		matrix.set(from, to, matrix.get(from, to) + 1);
		edgeSet.add(edge);
		isnotconnected = false;
		isacyclic = false;
	}

	/**
	 * Snapshot of the contained edges leaving fromNode (if not null) and entering toNode (if not
	 * null), so callers may remove edges while iterating.
	 */
	private EdgeIterator edgesBetween(DirectedNodeInterface fromNode, DirectedNodeInterface toNode) {
		// Ends are matched by key, not by node object, in a linear scan over all edges.
		Vector edges = new Vector();
		for (Iterator it = edgeSet.iterator(); it.hasNext();) {
			DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
			if ((fromNode == null || edge.getSourceKey().equals(fromNode.getKey()))
					&& (toNode == null || edge.getTargetKey().equals(toNode.getKey())))
				edges.add(edge);
		}
		return new EdgeIteratorImpl(edges);
	}

	public EdgeIterator getAllEdges(DirectedNodeInterface fromNode, DirectedNodeInterface toNode) {
		// A null or uncontained end gives an empty iterator, not an exception.
		if (!containsNode(fromNode) || !containsNode(toNode))
			return new NullEdgeIterator();
		return edgesBetween(fromNode, toNode);
	}

	public EdgeIterator inEdges(DirectedNodeInterface node) {
		return containsNode(node) ? edgesBetween(null, node) : new NullEdgeIterator();
	}

	public EdgeIterator outEdges(DirectedNodeInterface node) {
		return containsNode(node) ? edgesBetween(node, null) : new NullEdgeIterator();
	}

	/** The cell of the matrix column (in) or row (out) of index. */
	private double cell(int index, int other, boolean in) {
		// Column index holds the edges into the node, one row per source; row index holds the
		// edges out of it.
		return in ? matrix.get(other, index) : matrix.get(index, other);
	}

	/** Sum of the node's column (in) or row (out): parallel edges count; -1 if not contained. */
	private int degree(DirectedNodeInterface node, boolean in) {
		if (!containsNode(node))
			return -1;
		int index = getIndex(node.getKey());
		int sum = 0;
		// Holes have zero rows and columns, since removeNode clears a node's edges, so summing
		// over them adds nothing. With two edges from a to b and one from a to c, outDegree(a) is
		// 3.
		for (int other = 0; other <= lastNodePosition; other++)
			sum += (int) cell(index, other, in);
		return sum;
	}

	/** The distinct nodes with a non-zero cell in the node's column (in) or row (out). */
	private NodeIterator neighbours(DirectedNodeInterface node, boolean in) {
		if (!containsNode(node))
			return new NullNodeIterator();
		int index = getIndex(node.getKey());
		Vector nodes = new Vector();
		// Each index is visited once, so parallel edges give a neighbour only once;
		// getSuccessors(a) in the example above yields b and c.
		for (int other = 0; other <= lastNodePosition; other++)
			if (cell(index, other, in) > 0)
				nodes.add(nodeArray[other]);
		return new NodeIteratorImpl(nodes);
	}

	public int inDegree(DirectedNodeInterface node) {
		return degree(node, true);
	}

	public int outDegree(DirectedNodeInterface node) {
		return degree(node, false);
	}

	public NodeIterator getPredecessors(DirectedNodeInterface node) {
		return neighbours(node, true);
	}

	public NodeIterator getSuccessors(DirectedNodeInterface node) {
		return neighbours(node, false);
	}

	/**
	 * Does nothing for null or edges not contained, so removing twice is harmless.
	 */
	public void removeEdge(DirectedEdgeInterface edge) {
		if (!containsEdge(edge))
			return;
		isconnected = false;
		iscyclic = false;
		int from = getIndex(edge.getSourceKey());
		int to = getIndex(edge.getTargetKey());
		// Decremented once per contained edge, so each cell stays equal to the number of contained
		// edges between its nodes.
		matrix.set(from, to, matrix.get(from, to) - 1);
		edgeSet.remove(edge);
	}

	private void removeEdges(EdgeIterator ei) {
		while (ei.hasNext()) {
			ei.next();
			removeEdge((DirectedEdgeInterface) ei.getEdge());
		}
	}

	public void removeAllEdges(DirectedNodeInterface fromNode, DirectedNodeInterface toNode) {
		// getAllEdges returns a copy, so removing edges during the walk does not change the
		// collection being walked.
		removeEdges(getAllEdges(fromNode, toNode));
	}

	/**
	 * Removes the node's edges first (a self-loop only once, as a second removeEdge does nothing),
	 * which leaves its row and column zero, then frees its index and key.
	 */
	public void removeNode(DirectedNodeInterface node) {
		iscyclic = false;
		isnotconnected = false;
		isconnected = false;
		if (!containsNode(node))
			return;
		// Order matters: edges go first, since removeEdge finds each cell through keyToIndex,
		// which is cleared below.
		removeEdges(outEdges(node));
		removeEdges(inEdges(node));
		// The row and column are now all zero, so addNode can reuse this index without clearing
		// the matrix.
		nodeArray[getIndex(node.getKey())] = null;
		keyToIndex.remove(node.getKey());
		nodeCount--;
	}

	private static void copyProperties(Element from, Element to) {
		for (Iterator it = from.getProperties().iterator(); it.hasNext();) {
			GraphProperties property = (GraphProperties) it.next();
			to.setProperty(property, from.getProperty(property));
		}
	}

	/**
	 * A new graph with the same graph properties, nodes and edges (keys, ends and properties).
	 */
	public Object clone() {
		// Nodes are added in index order with no holes, so in the copy they take indices 0 to
		// nodeCount - 1, which may differ from the indices here.
		MatrixBasedDirectedGraph res = new MatrixBasedDirectedGraph();
		copyProperties(this, res);
		for (NodeIterator ni = nodes(); ni.hasNext();) {
			ni.next();
			DirectedNodeInterface newNode = res.createNode(ni.getNode().getKey());
			copyProperties(ni.getNode(), newNode);
			res.addNode(newNode);
		}
		for (Iterator it = edgeSet.iterator(); it.hasNext();) {
			DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
			// All nodes were added above, so the ends are found by key in the copy.
			DirectedEdgeInterface newEdge = res.createEdge(edge.getKey(),
				(DirectedNodeInterface) res.getNode(edge.getSourceKey()),
				(DirectedNodeInterface) res.getNode(edge.getTargetKey()));
			copyProperties(edge, newEdge);
			// Each parallel edge is copied as its own edge, so the copy's cells hold the same
			// counts.
			res.addEdge(newEdge);
		}
		return res;
	}
}
