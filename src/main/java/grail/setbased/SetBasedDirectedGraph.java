package grail.setbased;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NullEdgeIterator;
import grail.properties.GraphProperties;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A directed graph, implemented as per SetBasedGraph.
 */

public class SetBasedDirectedGraph extends AbstractSetBasedGraph implements
        DirectedGraphInterface {


    /**
     * Indicates if this is a directed graph.
     * 
     * @return true because this is a directed graph.
     */
    public boolean isDirected() {
        return true;
    }

    /**
     * Returns all edges between the two specified vertices.
     * 
     * @param sourceNode
     *            A source node
     * @param targetNode
     *            A target node
     * @return An EdgeIterator over all the edges between the two vertices.
     */
    public EdgeIterator getAllEdges(DirectedNodeInterface sourceNode,
            DirectedNodeInterface targetNode) {
        // An empty iterator, not null, is returned when either node is not in this graph.
        if (!containsNode(sourceNode)) {
            return new NullEdgeIterator();
        }
        if (!containsNode(targetNode)) {
            return new NullEdgeIterator();
        }
        Vector edges = new Vector();
        // for each of the node's edges, if it leaves the node, see if it goes
        // to the target node
        for (EdgeIterator e = outEdges(sourceNode); e.hasNext(); /* incremented in body */ ) {
        	// next() must come before getEdge(), which returns the edge reached by the last
        	// next().
        	e.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface) e
                    .getEdge();
            // Every parallel edge to the target is collected, and a self-loop when source and
            // target are the same node.
            if (edge.getTo().equals(targetNode)) {
                edges.add(edge);
            }
        }

        return new EdgeIteratorImpl(edges);
    }

    /**
     * Add an edge to this graph. If the edge is already in the graph, this
     * operation will have no effect. Edges belonging to some other graph are
     * ignored.
     * 
     * <p>
     * <b>Post-condition: </b> (containsEdge(e,n))
     * 
     * @param edge
     *            An Edge.
     */
    public void addEdge(DirectedEdgeInterface edge) {
        // Owner is compared by identity, so only edges made for this graph are accepted.
        if (edge == null || edge.getOwner() != this) {
            return;
        }
        // An equal edge already present is kept, and the nodes' edge sets are not touched again.
        if (containsEdge(edge)) {
            return;
        }
        myEdges.add(edge);
        // Ends are resolved by key through this graph, so both nodes must be added first. The
        // casts require SetBasedDirectedNode.
        SetBasedDirectedNode node = (SetBasedDirectedNode) edge.getFrom();
        node.addOutEdge(edge);
        node = (SetBasedDirectedNode) edge.getTo();
        node.addInEdge(edge);
        isnotconnected = false;
        isacyclic = false;
    }

    /**
     * Add a node to this graph.
     * 
     * @param node
     *            The node.
     */
    public void addNode(DirectedNodeInterface node) {
        isconnected = false;
        // A node whose key is already here under this graph is ignored, so the first node stored
        // under a key stays.
        if (node == null || containsNode(node)) {
            return;
        }
        if (node.getOwner() != this) { 
            // Nodes of other graphs are silently ignored.
            return;
        }
        // Edges find their end nodes through this table by key.
        myNodes.put(node.getKey(), node);
    }

    /**
     * Test to see if this Graph contains the given edge joining the two
     * given nodes in the appropriate direction.
     * 
     * @param sourceNode
     *            The edge is either leaving or entering.
     * @param targetNode
     *            ditto
     * @return true if the edge exists.
     */
    public boolean containsEdge(DirectedNodeInterface sourceNode,
            DirectedNodeInterface targetNode) {
        if (sourceNode == null || targetNode == null) {
            return false;
        }
        // since we only check edges incident on from node, not need to check that
        // the graph of to node equals this graph.
        for (EdgeIterator e = outEdges(sourceNode); e.hasNext(); /* incremented manually */ ) {
        	// next() must come before getEdge(), which returns the edge reached by the last
        	// next().
        	e.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface) e
                    .getEdge();
            if (edge.getTo().equals(targetNode)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Constructs a directed edge with the given key that joins
     * the given source and target nodes.
     * 
     * @param key a Object to uniquely identify the edge.
     * @param sourceNode the source node.
     * @param targetNode the target node.
     * @return a DirectedEdgeInterface created according to this class structure.
     */
    public DirectedEdgeInterface createEdge(Object key, DirectedNodeInterface sourceNode,
            DirectedNodeInterface targetNode) {
        // The edge is not added here. Pass it to addEdge once both nodes have been added.
        return new SetBasedDirectedEdge(key, sourceNode, targetNode, this);
    }

    /**
     * Constructs a node belonging to this graph with the given key.
     * 
     * @param key
     *            the key for the node.
     */
    public DirectedNodeInterface createNode(Object key) {
        // The node is owned by this graph but is not added until addNode is called.
        return new SetBasedDirectedNode(key, this);
    }

    /**
     * Returns the number of incoming edges to node.
     * 
     * @param node
     *            Node to check in-degree of.
     * @return the in-degree of the node, or -1 if node is null.
     */
    public int inDegree(DirectedNodeInterface node) {
        // -1 for null keeps it apart from a real degree of 0. The node must be a
        // SetBasedDirectedNode.
        if (node == null) {
            return -1;
        }
        return ((SetBasedDirectedNode) node).inDegree();
    }


    /**
     * Get the incoming edges of this node.
     * 
     * @param node
     *            Get the in-edges of this node.
     * @return The EdgeIterator for the incoming edges of node.
     */
    public EdgeIterator inEdges(DirectedNodeInterface node) {
        if (node == null) {
            // A null node gives null here, not an empty iterator as in getAllEdges.
            return null;
        }
        return ((SetBasedDirectedNode) node).getInEdges();
    }

    /**
     * Returns the outdegree of the given Node.
     * 
     * @param node
     *            Get the outdegree of this node.
     * @return the outgoing degree of the given Node, or -1 if node is null.
     */
    public int outDegree(DirectedNodeInterface node) {
        if (node == null) {
            return -1;
        }
        return ((SetBasedDirectedNode) node).outDegree();
    }


    /**
     * Get the outgoing edges of this node.
     * 
     * @param node
     *            Get the out-edges of this node.
     * @return The EdgeIterator for the outgoing edges of node.
     */
    public EdgeIterator outEdges(DirectedNodeInterface node) {
        if (node == null) {
            return null;
        }
        return ((SetBasedDirectedNode) node).getOutEdges();
    }

    /**
     * Returns an iterator over all the predecessors of the Node passed in.
     * 
     * @param node
     *            a Node
     * @return an iterator over all the predecessors of the Node.
     */
    public NodeIterator getPredecessors(DirectedNodeInterface node) {
        if (node == null) {
            return null;
        }
        return ((SetBasedDirectedNode) node).getPredecessors();
    }
    
    /**
     * Removes the given edge from this graph. Does nothing if the edge is not
     * part of this graph.
     * 
     * <p>
     * <b>Post-condition: </b> containsEdge(edge) == false
     * 
     * @param edge
     *            the edge to remove.
     */
    public void removeEdge(DirectedEdgeInterface edge) {
        // containsEdge also requires this graph to be the edge's owner.
        if (edge == null || !containsEdge(edge)) {
            return;
        }
        isconnected = false;
        iscyclic = false;

        ((SetBasedDirectedNode)edge.getFrom()).removeOutEdge(edge);
        ((SetBasedDirectedNode)edge.getTo()).removeInEdge(edge);
        // The ends are resolved before the set removal, and while the nodes are still in myNodes.
        myEdges.remove(edge);
    }

    /**
     * Removes all the edges between the two given nodes (if there are any).
     * 
     * @param sourceNode
     *            Remove all the edges leaving this Node that go to targetNode.
     * @param targetNode
     *            Remove all the edges entering the Node and coming from
     *            sourceNode.
     */
    public void removeAllEdges(DirectedNodeInterface sourceNode,
            DirectedNodeInterface targetNode) {
        isconnected = false;
        iscyclic = false;
        // Null nodes leave the graph unchanged.
        if (sourceNode == null || targetNode == null) {
            return;
        }
        // Search through edges of source node. If the target is
        // the target node, remove that edge.
        isconnected = false;
        iscyclic = false;

        // getAllEdges returns a separate Vector, so the node edge sets can be changed inside this
        // loop.
        for (EdgeIterator e = getAllEdges(sourceNode, targetNode); e.hasNext(); ) {
        	e.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface)e.getEdge();
            ((SetBasedDirectedNode)edge.getFrom()).removeOutEdge(edge);
            ((SetBasedDirectedNode)edge.getTo()).removeInEdge(edge);
            myEdges.remove(edge);
        }   
    }

    /**
     * Removes the given node from this graph. Removes all the edges that are
     * attached to the node from this graph. Does nothing if the node is not
     * part of this graph.
     * 
     * <p>
     * <b> Post-condition: </b> containsNode(node) == false
     * 
     * @param node
     *            The subject node.
     */
    public void removeNode(DirectedNodeInterface node) {
        iscyclic = false;
        isnotconnected = false;
        isconnected = false;

        if (node == null || !containsNode(node)) {
            return;
        }

        // Edges are gathered first because removeEdge changes the very sets the node iterators are
        // reading. Using a set also keeps a self-loop, which is both an in- and an out-edge, from
        // being removed twice.
        Set doomedEdges = new HashSet();
        EdgeIterator ei = ((SetBasedDirectedNode) node).getInEdges();
        // Add all the inEdges to the set of doomed edges.
        while (ei.hasNext()) {
            ei.next();
            doomedEdges.add(ei.getEdge());
        }
        ei = ((SetBasedDirectedNode) node).getOutEdges();
        // Add all the outEdges to the set of doomed edges.
        while (ei.hasNext()) {
            ei.next();
            doomedEdges.add(ei.getEdge());
        }
        // Finally, remove all the doomed edges.
        for (Iterator i = doomedEdges.iterator(); i.hasNext(); ) {
            // The node is still in myNodes at this point, so removeEdge can resolve each edge's
            // ends by key.
            removeEdge((DirectedEdgeInterface) i.next());
        }
        // This must come last. Once the key is gone, getFrom and getTo on the node's edges return
        // null.
        myNodes.remove(node.getKey());
    }

    /**
     * Returns an iterator over all the successors of the Node passed in.
     * 
     * @param node
     *            a Node
     * @return an iterator over all the successors of the Node.
     */
    public NodeIterator getSuccessors(DirectedNodeInterface node) {
        if (node == null) {
            return null;
        }
        return ((SetBasedDirectedNode) node).getSuccessors();
    }
    
    public Object clone() {
        SetBasedDirectedGraph res = new SetBasedDirectedGraph();

        for (Iterator it = propertyKeys.iterator(); it.hasNext();) {
            Object key = it.next();
            res.setProperty((GraphProperties) key, getProperty((GraphProperties) key));
        }
        
        for (NodeIterator ni = nodes(); ni.hasNext();) {
            ni.next();
            DirectedNodeInterface thisNode = (DirectedNodeInterface) ni.getNode();
            // The node is created by res, so res owns it and addNode accepts it.
            DirectedNodeInterface newNode = res.createNode(thisNode.getKey());
            Iterator nodeIt = thisNode.getProperties().iterator();
            while(nodeIt.hasNext()) {
                Object key = nodeIt.next();
                newNode.setProperty((GraphProperties)key, thisNode.getProperty((GraphProperties)key));
            }
            res.addNode(newNode);
        }
        
        for (EdgeIterator ei = edges(); ei.hasNext();) {
            ei.next();
            DirectedEdgeInterface thisEdge = (DirectedEdgeInterface) ei.getEdge();
            // Ends are looked up by key in the copy, which is why all nodes are added before any
            // edge.
            DirectedNodeInterface from = (DirectedNodeInterface) res.getNode(thisEdge.getFrom().getKey());
            DirectedNodeInterface to = (DirectedNodeInterface) res.getNode(thisEdge.getTo().getKey());
            DirectedEdgeInterface newEdge = res.createEdge(thisEdge.getKey(), from, to);
            Iterator edgeIt = thisEdge.getProperties().iterator();
            while(edgeIt.hasNext()) {
                Object key = edgeIt.next();
                newEdge.setProperty((GraphProperties)key, thisEdge.getProperty((GraphProperties)key));
            }

            // newEdge is owned by res, so addEdge accepts it and fills both nodes' edge sets.
            res.addEdge(newEdge);
            
        }
        return res;
    }
}
