package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.properties.GraphProperties;

import java.util.Collection;

import lombok.SneakyThrows;

/**
* This class is the 'real' edge that is returned from
* the graph, but in a specific View on the graph
*
*/
//@invisible
public class ModelViewEdge implements DirectedEdgeInterface {

	/**
     * @uml.property  name="view"
     * @uml.associationEnd  
     */
	private ModelView view;

	/**
     * @uml.property  name="edge"
     * @uml.associationEnd  
     */
	private DirectedEdgeInterface edge = null;

	public ModelViewEdge(DirectedEdgeInterface edge, ModelView view){
		this.edge = edge; 
		this.view = view;
	}

	/**
	 * The clone is of the wrapped edge, not a new wrapper bound to this view.
	 */
	@SneakyThrows
	public Object clone() {
		return edge.clone();
	}

	public Object getSourceKey() {
		// Both end keys are read from the nodes the view returns.
		return getFrom().getKey();
	}

	public DirectedNodeInterface getFrom() {
		// Source and target nodes come from the view, so they are wrapped there rather than taken
		// from the raw edge.
		return view.getFrom(edge);
	}

	public Object getTargetKey() {
		return view.getTo(edge).getKey();
	}

	public DirectedNodeInterface getTo() {
		return view.getTo(edge);
	}

	public boolean isDirected() {
		return edge.isDirected();
	}

	public NodeInterface getOtherNode(NodeInterface node) {
		// If the given node is not the source, the source is returned, even when the node is not
		// on this edge.
		if (getFrom().equals(node)) {
			return getTo();
		} else {
			return getFrom();
		}
	}

	public GraphInterface getOwner() {
		return edge.getOwner();
	}

	public boolean containsNode(NodeInterface node) {
		// The ends are those the view returns, so a hidden end counts as the node it is lifted to.
		return getFrom().equals(node) || getTo().equals(node);
	}

	public Object getKey() {
		return edge.getKey();
	}

    @SuppressWarnings("unchecked")
	public void setProperty(GraphProperties key, Object value) {
        edge.setProperty(key, value);
    }

    public Object getProperty(GraphProperties key) {
        return edge.getProperty(key);
    }

    public Collection getProperties() {
        return edge.getProperties();
    }

	/**
	 * @return the wrapped edge
	 */
	public DirectedEdgeInterface getEdge() {
		return edge;
	}
    
    @Override
    public String toString() {
		return this.edge.toString();
	}

}
