package grail.setbased;

import grail.interfaces.AbstractEdge;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.Iterator;

/**
 * An implementation of an UndirectedEdgeInterface that uses the
 * AbstractEdge class.
 */

public class SetBasedUndirectedEdge extends AbstractEdge implements
        UndirectedEdgeInterface {

    /** The key of the first node of this UndirectedEdgeInterface . */
    private Object firstKey;

    /** The key of the second node of the UndirectedEdgeInterface . */
    private Object secondKey;

    /** The graph this edge belongs to. */
    private UndirectedGraphInterface owner;

    /**
     * Constructs an UndirectedEdgeInterface that joins node1 to node2
     * 
     * @param key
     *            a <code>Object</code> that uniquely identifies this
     *            UndirectedEdgeInterface
     * @param first
     *            The first <code>UndirectedNodeInterface</code> if this
     *            edge.
     * @param second
     *            The second <code>UndirectedNodeInterface</code> in this
     *            edge.
     * @param owner
     *            the underlying UndirectedGraphInterface that he belongs to.
     */
    public SetBasedUndirectedEdge(Object key, UndirectedNodeInterface first,
            UndirectedNodeInterface second, UndirectedGraphInterface owner) {
        // Only the end keys are kept. Node lookups go through the owner on every call, and both
        // nodes must be non-null here.
        super(key);
        this.owner = owner;
        this.firstKey = first.getKey();
        this.secondKey = second.getKey();
    }

    /**
     * Indicates if this edge is directed.
     * 
     * @return false because this class only deals with undirected edges.
     */
    public boolean isDirected() {
        return false;
    }

    /**
     * Get the key of the first node of this Edge.
     * 
     * @return the key of the first node of this UndirectedEdgeInterface
     */
    public Object getFirstKey() {
        return firstKey;
    }

    /**
     * Returns the first Node.
     * 
     * @return the first node
     */
    public UndirectedNodeInterface getFirstNode() {
        return (UndirectedNodeInterface) owner.getNode(firstKey);
    }

    /**
     * Returns the other end of this UndirectedEdgeInterface , relative to
     * node.
     * 
     * @param node
     *            UndirectedNodeInterface
     * @return the second node if node is the first node, otherwise the first
     *         node.
     */
    public NodeInterface getOtherNode(NodeInterface node) {
        // Any node that is not the first end, even one not on this edge, gets the first end back.
        if (owner.getNode(firstKey).equals(node)) {
            return owner.getNode(secondKey);
        } else {
            return owner.getNode(firstKey);
        }
    }

    /**
     * Returns the graph that this UndirectedEdgeInterface belongs to.
     * 
     * @return the graph which this UndirectedEdgeInterface belongs.
     */
    public GraphInterface getOwner() {
        return owner;
    }

    /**
     * Get the key of the second node of this UndirectedEdgeInterface .
     * 
     * @return the key of the second node
     */
    public Object getSecondKey() {
        return secondKey;
    }

    /**
     * Returns the second Node.
     * 
     * @return the second node
     */
    public UndirectedNodeInterface getSecondNode() {
        return (UndirectedNodeInterface) owner.getNode(secondKey);
    }

    /**
     * Tests if node is connected to this UndirectedEdgeInterface .
     * 
     * @param node
     *            a node
     * @return true if node is either of the ends of UndirectedEdgeInterface .
     */
    public boolean containsNode(NodeInterface node) {
        // Compares by identity with the nodes the owner holds, so only those exact objects count.
        if (owner.getNode(firstKey) != node && owner.getNode(secondKey) != node) {
            return false;
        }

        return true;
    }
    
    public boolean equals(Object o) {
        if(!(o instanceof SetBasedUndirectedEdge)) {
            return false;
        }
        SetBasedUndirectedEdge edge = (SetBasedUndirectedEdge)o;
        // Ends are compared in order, so an edge made from A to B and one made from B to A are not
        // equal, even with the same key.
        if (firstKey.equals(edge.getFirstKey()) && secondKey.equals(edge.getSecondKey())) {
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
        // Example: end keys hashing to 3 and 5 and an edge key hashing to 7 give 15. Swapped ends
        // give the same sum.
        int code = firstKey.hashCode() + secondKey.hashCode();
        if (getKey() != null) {
            code += getKey().hashCode();
        } else {
            TypeValues type = (TypeValues)getProperty(GraphProperties.TYPE);
            if (type != null) {
                // Without a key, the hash uses the type's name.
                code += type.getName().hashCode();
            }
        }
        return code;
    }
    
    public Object clone() {
        // The clone operation is overrided to do a copy of the edge, but set the 
        // source and target nodes as references to the existing source and
        // target nodes.
        SetBasedUndirectedEdge res = new SetBasedUndirectedEdge(key,
                getFirstNode(), getSecondNode(), owner);
        // The copy keeps the same owner and key and is not added to any graph. Its ends are
        // resolved through the owner now, so they must exist there.
        Iterator it = getProperties().iterator();
        while(it.hasNext()) {
            // This local key hides the key field for the rest of the loop.
            Object key = it.next();
            res.setProperty((GraphProperties) key, getProperty((GraphProperties) key));
        }
        return res;
    }
}
