package grail.matrixbased;

import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.Iterator;

/**
 * A node of a MatrixBasedDirectedGraph. It keeps no edges of its own: every query is answered
 * by the owner graph, so node and graph always agree.
 */
public class MatrixBasedDirectedNode extends AbstractNode implements DirectedNodeInterface {

	/** The graph to which this node belongs. */
	private DirectedGraphInterface owner;

	/**
	 * The node is not registered with the owner; addNode does that.
	 */
	public MatrixBasedDirectedNode(Object key, DirectedGraphInterface owner) {
		super(key);
		this.owner = owner;
	}

	public boolean isDirected() {
		return true;
	}

	public GraphInterface getOwner() {
		return owner;
	}

	/**
	 * Both add methods make the same owner.addEdge call, so which one is used makes no difference
	 * to where the edge ends up.
	 */
	public void addInEdge(DirectedEdgeInterface edge) {
		owner.addEdge(edge);
	}

	public void addOutEdge(DirectedEdgeInterface edge) {
		owner.addEdge(edge);
	}

	public int inDegree() {
		return owner.inDegree(this);
	}

	public EdgeIterator getInEdges() {
		return owner.inEdges(this);
	}

	public int outDegree() {
		return owner.outDegree(this);
	}

	public EdgeIterator getOutEdges() {
		return owner.outEdges(this);
	}

	public NodeIterator getPredecessors() {
		return owner.getPredecessors(this);
	}

	public NodeIterator getSuccessors() {
		return owner.getSuccessors(this);
	}

	/**
	 * Both removals likewise hand the edge to owner.removeEdge; the node itself holds nothing to
	 * update.
	 */
	public void removeInEdge(DirectedEdgeInterface edge) {
		owner.removeEdge(edge);
	}

	public void removeOutEdge(DirectedEdgeInterface edge) {
		owner.removeEdge(edge);
	}

	/**
	 * Copies key, owner and properties; the copy is not added to the owner.
	 */
	public Object clone() {
		DirectedNodeInterface res = new MatrixBasedDirectedNode(key, owner);
		// Each property value is passed on as getProperty returns it; no copy of the value object
		// is made here.
		for (Iterator it = getProperties().iterator(); it.hasNext();) {
			GraphProperties property = (GraphProperties) it.next();
			res.setProperty(property, getProperty(property));
		}
		return res;
	}
}
