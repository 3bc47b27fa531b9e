/*
 * Wraps a directed node for a ModelView: degree, edge and neighbour queries are answered by the
 * view it was created with, while key, properties, owner, cloning and edge add/remove act directly
 * on the wrapped node. The wrapper holds nothing beyond these two references, so several wrappers
 * for one node may coexist. Equality and hashing delegate to the wrapped node.
 */
package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.Collection;

import lombok.SneakyThrows;

/**
 * This class is the 'real' node that is returned from
 * the graph, but in a specific View on the graph
 *
 */
//@invisible
public class ModelViewNode implements DirectedNodeInterface {

	/**
     * @uml.property  name="view"
     * @uml.associationEnd  
     */
	private ModelView view;
	/**
     * @uml.property  name="node"
     * @uml.associationEnd  
     */
	private DirectedNodeInterface node = null;



	public ModelViewNode(DirectedNodeInterface node, ModelView view){
		this.node = node; 
		this.view = view;
	}

	public boolean isDirected() {
		return node.isDirected();
	}

	public GraphInterface getOwner() {
		return node.getOwner();
	}

	/**
	 * Edge changes go straight to the wrapped node without consulting the view.
	 */
	public void addInEdge(DirectedEdgeInterface edge) {
		node.addInEdge(edge);
	}

	public void addOutEdge(DirectedEdgeInterface edge) {
		node.addOutEdge(edge);
	}

	/**
	 * The view is passed the wrapped node, not this wrapper.
	 */
	public int inDegree() {
		return view.inDegree(node);
	}

	public EdgeIterator getInEdges() {
		return view.inEdges(node);
	}

	public int outDegree() {
		return view.outDegree(node);
	}

	public EdgeIterator getOutEdges() {
		return view.outEdges(node);
	}

	public NodeIterator getPredecessors() {
		return view.getPredecessors(node);
	}

	public void removeInEdge(DirectedEdgeInterface edge) {
		node.removeInEdge(edge);
	}

	public void removeOutEdge(DirectedEdgeInterface edge) {
		node.removeOutEdge(edge);
	}

	public NodeIterator getSuccessors() {
		return view.getSuccessors(node);
	}

	public Object getKey() {
		return node.getKey();
	}

    @SuppressWarnings("unchecked")
	public void setProperty(GraphProperties key, Object value) {
        node.setProperty(key, value);
    }

    public Object getProperty(GraphProperties key) {
        return node.getProperty(key);
    }

    public Collection getProperties() {
        return node.getProperties();
    }
	@SneakyThrows
	public Object clone() {
		return node.clone();
	}

	/**
	 * @return the wrapped node
	 */
	public DirectedNodeInterface getNode() {
		return node;
	}
    
    @Override
    public boolean equals(Object o) {
		// This compares the wrapped node with o itself, not with o's wrapped node. A wrapper
		// therefore equals the raw node it wraps, and whether two wrappers are equal depends on
		// the wrapped node's own equals.
		return node.equals(o);
	}
    
    @Override
    public int hashCode() {
		return node.hashCode();
	}
    
    @Override
    public String toString() {
		return node.toString();
	}

}
