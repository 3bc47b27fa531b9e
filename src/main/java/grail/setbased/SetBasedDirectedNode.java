package grail.setbased;

import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An implementation of a Node that can be added to a directed Graph.
 */

public class SetBasedDirectedNode extends AbstractNode implements
        DirectedNodeInterface {

    /** The graph to which this node belongs. */
    protected DirectedGraphInterface owner;

    /**
     * The incoming edges of this node. A <code>LinkedHashSet</code> is used so
     * that each edge is stored only once and insertion order is kept.
     */
    protected Set inEdges = new LinkedHashSet(4);

    /** The outgoing edges of this node. */
    protected Set outEdges = new LinkedHashSet(4);

    /**
     * Constructs a node with the given key belonging to the given graph.
     * 
     * @param key
     *            the key for this node.
     * @param owner
     *            the graph to which this node belongs.
     */
    public SetBasedDirectedNode(Object key, DirectedGraphInterface owner) {
        // The node is not registered with the owner; addNode does that.
        super(key);
        this.owner = owner;
    }

    /**
     * Indicates if this node is directed.
     * 
     * @return true because this node is directed.
     */
    public boolean isDirected() {
        return true;
    }

    /**
     * Returns the graph that this node belongs to.
     * 
     * @return the graph which this node belongs.
     */
    public GraphInterface getOwner() {
        return owner;
    }

    /**
     * Adds the given edge to the incoming edges of this node, unless it is
     * already present.
     * 
     * @param edge
     *            The edge to add.
     */
    public void addInEdge(DirectedEdgeInterface edge) {
        // Duplicates are judged by the edge's equals, which compares end keys and edge key. The
        // set would also ignore a duplicate add on its own.
        if (!inEdges.contains(edge)) {
            inEdges.add(edge);
        }
    }

    /**
     * Adds the given edge to the outgoing edges of this node, unless it is
     * already present.
     * 
     * @param edge
     *            The edge to add.
     */
    public void addOutEdge(DirectedEdgeInterface edge) {
        if (!outEdges.contains(edge)) {
            outEdges.add(edge);
        }
    }

    /**
     * Returns the number of incoming edges to this node.
     * 
     * @return the in-degree of the node.
     */
    public int inDegree() {
        return inEdges.size();
    }

    /**
     * Returns an iterator over all the incoming edges of this node.
     * 
     * @return an iterator over the incoming edges of this node.
     */
    public EdgeIterator getInEdges() {
        // The iterator reads inEdges live. Adding or removing in-edges while it runs makes its
        // next call fail with ConcurrentModificationException.
        return new InEdgesIterator();
    }

    /**
     * Returns the number of outgoing edges of this node.
     * 
     * @return the outgoing degree of the given Node.
     */
    public int outDegree() {
        return outEdges.size();
    }

    /**
     * Get the outgoing edges of this node.
     * 
     * @return The Iterator for the outgoing edges of this node.
     */
    public EdgeIterator getOutEdges() {
        // Reads outEdges live, with the same rule as getInEdges.
        return new OutEdgesIterator();
    }

    /**
     * Returns an iterator over all the predecessors of this node.
     * 
     * @return an iterator over all the predecessors of this node.
     */
    public NodeIterator getPredecessors() {
        return new PredecessorsIterator();
    }

    /**
     * Removes an incoming edge from this node.
     * 
     * @param edge
     *            DirectedEdgeInterface to be removed from this node.
     */
    public void removeInEdge(DirectedEdgeInterface edge) {
        // Removal goes by equals and hashCode, so any equal edge removes the stored one.
        inEdges.remove(edge);
    }

    /**
     * Removes an outgoing edge from this node.
     * 
     * @param edge
     *            DirectedEdgeInterface to be removed from this node.
     */
    public void removeOutEdge(DirectedEdgeInterface edge) {
        outEdges.remove(edge);
    }

    /**
     * Returns an iterator over all the successors of this node.
     * 
     * @return an iterator over all the successors of this node.
     */
    public NodeIterator getSuccessors() {
        return new SuccessorsIterator();
    }

    /**
     * An iterator over the incoming edges.
     */
    private class InEdgesIterator implements EdgeIterator {

        /**
         * Stays null until the first call to next().
         */
        EdgeInterface currentEdge = null;

        Iterator e = inEdges.iterator();

        /**
         * Returns the current edge.
         * 
         * @return the EdgeInterface reached by the last call to next().
         */
        public EdgeInterface getEdge() {
            return currentEdge;
        }

        public boolean hasNext() {
            return e.hasNext();
        }

        /**
         * Advances to the next edge.
         */
        public void next() {
            // Calling past the end throws, as the underlying set iterator does.
            currentEdge = (EdgeInterface) e.next();
        }

    }

    /**
     * An iterator over the outgoing edges.
     */
    private class OutEdgesIterator implements EdgeIterator {

        EdgeInterface currentEdge = null;

        Iterator e = outEdges.iterator();

        /**
         * Returns the current edge.
         * 
         * @return the EdgeInterface reached by the last call to next().
         */
        public EdgeInterface getEdge() {
            return currentEdge;
        }

        /**
         * @return <code>true</code> iff there are more elements.
         */
        public boolean hasNext() {
            return e.hasNext();
        }

        /**
         * Advances to the next edge.
         */
        public void next() {
            currentEdge = (EdgeInterface) e.next();
        }

    }

    /**
     * An iterator over the predecessors of this node.
     */
    private class PredecessorsIterator implements NodeIterator {

        Iterator e = inEdges.iterator();

        /**
         * Nodes already returned are skipped, so parallel edges from one node give that node only
         * once.
         */
        HashSet visited = new HashSet();

        NodeInterface currentNode = null;

        NodeInterface nextNode = null;

        /**
         * Constructor with extra initialisation.
         *  
         */
        private PredecessorsIterator() {
            super();
            // Primes the look-ahead so hasNext() is correct at once. getNode() stays null until
            // the caller's first next().
            next();
        }

        /**
         * Returns the current node, or null if next() has not reached one.
         * 
         * @return the current node.
         */
        public NodeInterface getNode() {
            return currentNode;
        }

        public boolean hasNext() {
            return nextNode != null;
        }

        /**
         * Advances to the next distinct predecessor.
         */
        public void next() {
            // Example: in-edges from A, A and B give A then B, and hasNext() is false after B. A
            // further next() sets the current node to null instead of throwing.
            currentNode = nextNode;
            while (e.hasNext()) {
                DirectedEdgeInterface edge = (DirectedEdgeInterface) e.next();
                // The source is resolved through the owner by key.
                nextNode = edge.getFrom();
                if (!visited.contains(nextNode)) {
                    visited.add(nextNode);
                    return;
                }
            }
            // There wasn't another node to iterate over, so
            // place null in nextNode
            nextNode = null;
        }

    }

    /**
     * An iterator over the successors of this node.
     */
    private class SuccessorsIterator implements NodeIterator {

        Iterator e = outEdges.iterator();

        HashSet visited = new HashSet();

        NodeInterface currentNode = null;

        NodeInterface nextNode = null;

        /**
         * Constructor with extra initialisation.
         *  
         */
        private SuccessorsIterator() {
            super();
            // Primes the look-ahead so hasNext() is correct at once. getNode() stays null until
            // the caller's first next().
            next();
        }

        /**
         * Returns the current node, or null if next() has not reached one.
         * 
         * @return the current node.
         */
        public NodeInterface getNode() {
            return currentNode;
        }

        public boolean hasNext() {
            return nextNode != null;
        }

        /**
         * Advances to the next distinct successor.
         */
        public void next() {
            currentNode = nextNode;
            while (e.hasNext()) {
                DirectedEdgeInterface edge = (DirectedEdgeInterface) e.next();
                // A self-loop makes this node one of its own successors.
                nextNode = edge.getTo();
                if (!visited.contains(nextNode)) {
                    visited.add(nextNode);
                    return;
                }
            }
            // There wasn't another node to iterate over, so
            // place null in nextNode
            nextNode = null;
        }

    }
    
    public Object clone() {
        // Only key, owner and properties are copied. The copy starts with no edges and is not
        // added to the owner.
        DirectedNodeInterface res = new SetBasedDirectedNode(key, owner);
        
        for (Iterator it = getProperties().iterator(); it.hasNext();) {
            // This local key hides the key field for the rest of the loop.
            Object key = it.next();
            res.setProperty((GraphProperties) key, getProperty((GraphProperties) key));
        }
        
        return res;
    }
}
