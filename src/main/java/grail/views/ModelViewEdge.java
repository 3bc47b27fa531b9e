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
		// The source key comes from the raw edge, whereas the target key is read from the node the
		// view returns.
		return edge.getSourceKey();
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
		if (view.getNode(edge.getSourceKey()).equals(node)) {
			return view.getNode(edge.getTargetKey());
		} else {
			return view.getNode(edge.getSourceKey());
		}
	}

	public GraphInterface getOwner() {
		return edge.getOwner();
	}

	public boolean containsNode(NodeInterface node) {
		// This checks whether the view contains the node, not whether the node is an end of this
		// edge.
		return view.containsNode(node);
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
