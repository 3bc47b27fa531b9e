package grail.setbased;

import grail.interfaces.AbstractEdge;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.Iterator;

/**
 * An implementation of an Edge that uses the AbstractEdge
 * class. This Edge can be added to a SetBasedGraph
 */

public class SetBasedDirectedEdge extends AbstractEdge implements
        DirectedEdgeInterface {

    /** The graph this edge belongs to. */
    private DirectedGraphInterface owner;

    /** The Key of the source node of this edge. */
    private Object sourceKey;

    /** The Key of the target node of this edge. */
    private Object targetKey;

    /**
     * Constructs an edge with the given key, source node and target node.
     * 
     * @param key
     *            a <code>Object</code> to uniquely identify this edge.
     * @param source
     *            the source <code>DirectedNodeInterface</code>.
     * @param target
     *            the target <code>DirectedNodeInterface</code>.
     * @param owner
     *            the <code>DirectedGraphInterface</code> to which this edge
     *            belongs.
     */
    public SetBasedDirectedEdge(Object key, DirectedNodeInterface source,
            DirectedNodeInterface target, DirectedGraphInterface owner) {
        // Only the end keys are kept. getFrom, getTo and the other node lookups resolve them
        // through the owner on every call, so they return whatever node the owner holds under that
        // key.
        super(key);
        this.owner = owner;
        // Both source and target must be non-null, since getKey is called on each.
        sourceKey = source.getKey();
        targetKey = target.getKey();
    }

    /**
     * Indicates if this edge is directed.
     * 
     * @return true because this is a directed edge.
     */
    public boolean isDirected() {
        return true;
    }

    /**
     * Returns the other end of this edge, relative to node.
     * 
     * @param node
     *            a NodeInterface
     * @return if node is the source, returns the target else returns the
     *         source.
     */
    public NodeInterface getOtherNode(NodeInterface node) {
        // Any node that is not the source, even one not on this edge, gets the source back.
        if (owner.getNode(sourceKey).equals(node)) {
            return owner.getNode(targetKey);
        } else {
            return owner.getNode(sourceKey);
        }
    }

    /**
     * Returns the graph that this edge belongs to.
     * 
     * @return the graph which this edge belongs.
     */
    public GraphInterface getOwner() {
        return owner;
    }

    /**
     * Return the key of the source node of this edge.
     * 
     * @return the key of source node of this edge.
     */
    public Object getSourceKey() {
        return sourceKey;
    }

    /**
     * Return the source node of this edge.
     * 
     * @return the source node of this edge.
     */
    public DirectedNodeInterface getFrom() {
        return (DirectedNodeInterface) owner.getNode(sourceKey);
    }

    /**
     * Return the key of the target node of this edge.
     * 
     * @return the key of target node of this edge.
     */
    public Object getTargetKey() {
        return targetKey;
    }

    /**
     * Return the target node of this edge.
     * 
     * @return the target node of this edge.
     */
    public DirectedNodeInterface getTo() {
        return (DirectedNodeInterface) owner.getNode(targetKey);
    }

    /**
     * Tests if node is connected to this edge.
     * 
     * @param node
     *            a NodeInterface
     * @return true iff node is either the source or target of this edge.
     */
    public boolean containsNode(NodeInterface node) {
        // Both ends are looked up in the owner on each call and compared with equals.
        if (owner.getNode(sourceKey).equals(node)
                || owner.getNode(targetKey).equals(node)) {
            return true;
        }

        return false;
    }
    
    /**
     * Tests if the given Object is equal to this Edge. They are equal if
     * the given object is an Edge, and they have the same to and from nodes.
     */
    public boolean equals(Object o) {
        // Equal means same source key, same target key and same edge key, with two null keys
        // counting as equal. Owner and properties are ignored, so edges with different keys
        // between the same nodes stay distinct in a set.
        if(!(o instanceof SetBasedDirectedEdge)) {
            return false;
        }
        SetBasedDirectedEdge edge = (SetBasedDirectedEdge)o;
        if (targetKey.equals(edge.getTargetKey()) && sourceKey.equals(edge.getSourceKey())) {
            if (key != null) {
                return key.equals(edge.getKey());
            } else {
                return edge.getKey() == null;
            }
        }
        return false;
    }
    
    /**
     * Provides the hashCode method. An Edge's hashcode is the sum of the hashCodes
     * of the nodes, and the hashCode of the key for the edge if it has one, or the
     * hashCode of its GraphType if it does not.
     *
     * @return the hashCode.
     */
    public int hashCode() {
        // Example: end keys hashing to 3 and 5 and an edge key hashing to 7 give 15. A to B and B
        // to A hash alike; equals still tells them apart.
        int code = targetKey.hashCode() + sourceKey.hashCode();
        if (getKey() != null) {
            code += getKey().hashCode();
        } else {
            // The TYPE property only counts when the edge has no key.
            TypeValues type = (TypeValues)getProperty(GraphProperties.TYPE);
            if (type != null) {
                code += type.hashCode();
            }
        }
        return code;
    }
    
    /**
     * The copy keeps the same owner and key and is not added to any graph. Its ends are resolved
     * through the owner now, so they must exist there.
     */
    public Object clone() {
        // The clone operation is overrided to do a copy of the edge, but set the 
        // source and target nodes as references to the existing source and
        // target nodes.
        SetBasedDirectedEdge res = new SetBasedDirectedEdge(key,
                getFrom(), getTo(), owner);
        Iterator it = getProperties().iterator();
        while(it.hasNext()) {
            // This local key hides the key field for the rest of the loop.
            Object key = it.next();
            res.setProperty((GraphProperties) key, getProperty((GraphProperties) key));
        }
        return res;
    }
}
