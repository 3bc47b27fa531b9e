package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.iterators.NullNodeIterator;
import grail.properties.GraphProperties;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

    /**
     * Abstract class for templates of all graphs. This class implements all the methods that are common to both directed and
     * undirected graph.
     * 
     */
public abstract class AbstractGraph implements GraphInterface {

    /** <code>true</code> if the last call of {@link #testIsCyclic() testIsCyclic}
      * found this graph to be acyclic.
      */
    protected boolean        isacyclic      = false;

    /** <code>true</code> if the last call of {@link #testIsConnected() testIsConnected}
      * found this graph to be connected.
      */
    protected boolean        isconnected    = false;

    /** <code>true</code> if the last call of {@link #testIsCyclic() testIsCyclic}
      * found this graph to be cyclic.
      */
    protected boolean        iscyclic       = false;

    /** Flag telling whether this graph is known to be not connected.
      */
    protected boolean        isnotconnected = false;

    /**
     * Hashtable rejects null keys and values, and the null guard in setProperty keeps them out.
     */
    private Hashtable        properties     = new Hashtable ();

    /** Nodes visited by the current reachability check or depth-first search.
      */
    protected Vector         visited        = new Vector ();


    /**
     * Both cycle flags start false, so before testIsCyclic runs neither isCyclic nor isAcyclic
     * returns true.
     */
    public final boolean isCyclic () {
        return iscyclic;
    }

    public boolean isAcyclic () {
        return isacyclic;
    }

    public boolean isConnected () {
        return isconnected;
    }

    public boolean isNotConnected () {
        return isnotconnected;
    }


    /**
     * Assigns a new property to this graph.
     * 
     * @param key The constant of type GraphProperties specifying the
     *            property to be set.
     * @param value The value for the given key to be set.
     * @exception ClassCastException Thrown, if <code>value</code> is not valid for the given <code>key</code>.
     */
    public void setProperty (GraphProperties key , Object value) {

        // Null keys or values are ignored rather than stored, because Hashtable would throw on
        // them.
        if ((key == null) || (value == null))
            return;

        if (!key.isValidValue (value))
            throw new ClassCastException ();

        // propertyKeys mirrors the keys of properties so that getProperties can return it
        // directly.
        propertyKeys.add (key);
        properties.put (key , value);
    }


    /**
     * Returns the value associated to the given property key.
     * 
     * @param passKey The property key to be searched for.
     * @return If this element has no such property key, null is returned.
     */
    public Object getProperty (GraphProperties passKey) {
        return properties.get (passKey);
    }

    // Returns true if toNode can be reached from fromNode.
    public boolean isReachable (NodeInterface fromNode , NodeInterface toNode) {
        // visited is a field shared with myDfs, so these searches must not overlap. It is cleared
        // first so that nodes from an earlier search are not skipped.
        visited.removeAllElements ();
        if (isDirected ()) {
            return isReachableDirectedRecursive (fromNode , toNode);
        }
        return isReachableUndirectedRecursive (fromNode , toNode);
    }

    /**
     * Recursion depth grows with the length of the path walked, so very long paths can exhaust the
     * stack.
     */
    private boolean isReachableUndirectedRecursive (NodeInterface from , NodeInterface to) {

        NodeIterator ni;
        // Nodes are compared by identity here, but visited.contains uses equals.
        if (from == to) {
            return true;
        }
        visited.add (from);
        ni = ((UndirectedGraphInterface) this).neighbors (((UndirectedNodeInterface) from));
        while (ni.hasNext ()) {
            ni.next ();
            NodeInterface n = ni.getNode ();
            if (to == n) {
                return true;
            }
            if (!visited.contains (n)) {
                if (isReachableUndirectedRecursive (n , to)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isReachableDirectedRecursive (NodeInterface from , NodeInterface to) {

        NodeIterator ni;
        if (from == to) {
            return true;
        }
        visited.add (from);
        ni = ((DirectedGraphInterface) this).getSuccessors (((DirectedNodeInterface) from));
        while (ni.hasNext ()) {
            ni.next ();
            NodeInterface n = ni.getNode ();
            if (to == n) {
                return true;
            }
            if (!visited.contains (n)) {
                if (isReachableDirectedRecursive (n , to)) {
                    return true;
                }
            }
        }
        return false;
    }

    // breadth-first search
    public NodeIterator bfs (final NodeInterface startNode , final Set edgeTypes) {

        // A start node that is not in this graph yields an iterator that is empty from the start.
        if (!containsNode (startNode)) {
            return new NodeIterator () {

                public boolean hasNext () {
                    return false;
                }

                public void next () {
                }

                public NodeInterface getNode () {
                    return null;
                }
            };
        }
        final Vector worklist = new Vector ();
        // This local list shadows the visited field, so bfs leaves the state of isReachable and
        // myDfs untouched, and each returned iterator keeps its own state.
        final Vector visited = new Vector ();

        worklist.add (startNode);
        visited.add (startNode);

        // edgeTypes == null means that all edges are followed
        final GraphInterface g = this;

        // the search advances by one node on each call of next ()
        return new NodeIterator () {

            private NodeInterface node = null;

            // A null edgeTypes follows every edge. An empty set, unlike in dfs, follows none,
            // since contains is then always false.
            private boolean isRelevant (EdgeInterface e) {
            	
                return edgeTypes == null || edgeTypes.contains (e.getProperty (GraphProperties.TYPE));
            }

            // returns true if worklist is not empty
            public boolean hasNext () {
                return !worklist.isEmpty ();
            }


            // Call only after hasNext returned true, because firstElement throws
            // NoSuchElementException on an empty worklist.
            public void next () {
                // get and remove an item from the worklist
                node = (NodeInterface) worklist.firstElement ();
                visited.add (node);
                // remove(Object) drops the first equal entry, which is the node just taken from
                // the front, so nodes leave in FIFO order.
                worklist.remove (node);

                // put all unvisited neighbours reached via relevant edges in the worklist
                if (isDirected ()) {
                    EdgeIterator ei = ((DirectedGraphInterface) g).outEdges ((DirectedNodeInterface) node);
                    while (ei.hasNext ()) {
                        ei.next ();

                        DirectedEdgeInterface ve = (DirectedEdgeInterface) ei.getEdge ();
                        if (isRelevant (ve)) {
                            // A node is queued only if it is neither visited nor already waiting,
                            // so each reachable node is returned once.
                            if (!visited.contains (ve.getTo ()))
                                if (!worklist.contains (ve.getTo ()))
                                    worklist.add (ve.getTo ());

                        }
                    }
                } else {
                    EdgeIterator ei = ((UndirectedGraphInterface) g).edges ((UndirectedNodeInterface) node);
                    while (ei.hasNext ()) {
                        ei.next ();
                        UndirectedEdgeInterface ve = (UndirectedEdgeInterface) ei.getEdge ();

                        if (isRelevant (ve)) {
                            // Which end of the edge is node is not known, so both ends are tried.
                            // The end equal to node is already visited and is skipped.
                            if (!visited.contains (ve.getSecondNode ()))
                                if (!worklist.contains (ve.getSecondNode ()))
                                    worklist.add (ve.getSecondNode ());
                        }

                        if (isRelevant (ve)) {
                            if (!visited.contains (ve.getFirstNode ()))
                                if (!worklist.contains (ve.getFirstNode ()))
                                    worklist.add (ve.getFirstNode ());
                        }

                    }

                }

            }

            public NodeInterface getNode () {
                return node;
            }
        };

    }

    public NodeIterator dfs (final NodeInterface node , final Set edgeTypes) {

        // A null start node, or one not in this graph, gives an empty iterator.
        if (node == null || !containsNode (node)) {
            return new NullNodeIterator ();
        }

        Vector visitedP = new Vector ();
        Vector worklist = new Vector ();

        worklist.add (node);
        // The whole traversal is computed here, before the iterator is returned, so later graph
        // changes are not seen by it.
        final Vector result = tailDfs (node , edgeTypes , visitedP , worklist , new Vector ());

        // iterates over the precomputed result
        return new NodeIterator () {

            private NodeInterface currentNode = null;

            // returns true if result is not empty
            public boolean hasNext () {

                return !result.isEmpty ();
            }

            //removes first element in result
            public void next () {

                // Each call consumes the first remaining node, so the iterator can be walked only
                // once.
                currentNode = (NodeInterface) result.firstElement ();
                result.remove (currentNode);

            }

            public NodeInterface getNode () {
                return currentNode;
            }

        };
    }

    /**
     * Sets isconnected when a DFS from one node reaches nodeCount nodes. Directed graphs try every
     * start node because reachability is one-way: for a→b→c only the DFS from a reaches all three.
     * isconnected is cleared first and set on success; isnotconnected is then set to its opposite.
     */
    public void testIsConnected () {
        isconnected = false;
        int number = nodeCount ();
        NodeIterator ni = nodes ();

        Vector check = new Vector ();
        if (isDirected ()) {

            while (ni.hasNext ()) {
                // the graph is connected if a dfs from some node reaches all nodes
                ni.next ();
                NodeInterface node = ni.getNode ();
                check = toVector (myDfs (node));

                if (check.size () == number) {
                    isconnected = true;
                    isnotconnected = false;
                }
            }

        } else if (ni.hasNext ()) {
            // Undirected reachability is symmetric, so one DFS from any node decides connectivity.
            ni.next ();
            NodeInterface node = ni.getNode ();
            check = toVector (myDfs (node));

            if (check.size () == number) {
                isconnected = true;
                isnotconnected = false;
            }
        }
        isnotconnected = !isconnected;
    }

    /**
     * Directed graphs repeatedly remove a node of remaining in-degree 0. If nodes remain but none
     * has in-degree 0, there is a cycle. Example: a→b, b→c gives in-degrees 0,1,1, and a, b, c are
     * removed in turn, so the graph is acyclic. With a→b, b→a no node starts at 0, so the graph is
     * cyclic.
     */
    public void testIsCyclic () {

        boolean acyclic = true;

        if (isDirected ()) {
            // repeatedly remove nodes without incoming edges; if none is left to remove, there is a cycle
            DirectedGraphInterface d = (DirectedGraphInterface) this;
            // node -> remaining in-degree
            Hashtable nodes = new Hashtable ();
            NodeIterator ni = d.nodes ();

            while (ni.hasNext ()) {
                ni.next ();

                DirectedNodeInterface nod = (DirectedNodeInterface) ni.getNode ();
                int indegree = d.inDegree (nod);
                nodes.put (nod , indegree);
            }

            while (!nodes.isEmpty ()) {
                DirectedNodeInterface root = findRoot (nodes);
                if (root == null) {
                    iscyclic = true;
                    isacyclic = false;
                    acyclic = false;
                    break;

                } else {
                    nodes.remove (root);

                    EdgeIterator ei = d.outEdges (root);

                    while (ei.hasNext ()) {
                        ei.next ();

                        DirectedNodeInterface nod = ((DirectedEdgeInterface) ei.getEdge ()).getTo ();
                        // Each processed out-edge lowers its target's remaining in-degree by one,
                        // so the target reaches 0 once all its sources are removed.
                        int indegree = (Integer) nodes.get (nod);
                        indegree--;

                        nodes.put (nod , indegree);
                    }

                }

            }
            if (acyclic) {
                iscyclic = false;
                isacyclic = true;

            }

        } else {
            UndirectedGraphInterface ud = (UndirectedGraphInterface) this;
            // nodes and edges are shared across all start nodes, so an edge walked from an earlier
            // start is skipped and each component is searched once.
            Vector nodes = new Vector ();
            Vector edges = new Vector ();
            NodeIterator ni = ud.nodes ();
            while (ni.hasNext ()) {
                ni.next ();

                UndirectedNodeInterface node = (UndirectedNodeInterface) ni.getNode ();

                if (hasUndirectedCycle (node , nodes , edges)) {
                    iscyclic = true;
                    isacyclic = false;

                    acyclic = false;
                    break;
                }

            }
            if (acyclic) {
                iscyclic = false;
                isacyclic = true;

            }
        }

    }

    public String toString () {

        // Returns null when no LABEL is set.
        return (String) getProperty (GraphProperties.LABEL);
    }

    // Returns a node with remaining in-degree 0, or null if there is none.
    private DirectedNodeInterface findRoot (Hashtable ht) {

        Integer zero = 0;
        Integer inDegree = 0;

        // containsValue(0) skips the key scan when no node is free. Which zero node is returned
        // depends on Hashtable enumeration order.
        if (ht.containsValue (zero)) {
            Enumeration e = ht.keys ();

            while (e.hasMoreElements ()) {

                DirectedNodeInterface root = (DirectedNodeInterface) e.nextElement ();
                inDegree = (Integer) ht.get (root);
                if (inDegree.intValue () == 0) {
                    return root;
                }
            }

        }
        return null;
    }

    /**
     * Never walks the same edge twice, so reaching an already visited node over an unused edge
     * means a second path, which is a cycle. A self-loop counts because its other end is n1
     * itself, and two parallel edges between the same nodes count too.
     */
    private boolean hasUndirectedCycle (UndirectedNodeInterface n1 , Vector visitedNodes , Vector visitedEdges) {

        visitedNodes.add (n1);
        UndirectedGraphInterface ud = (UndirectedGraphInterface) this;
        EdgeIterator ei = ud.edges (n1);

        while (ei.hasNext ()) {
            ei.next ();

            UndirectedEdgeInterface edge = (UndirectedEdgeInterface) ei.getEdge ();
            if (!visitedEdges.contains (edge)) {
                visitedEdges.add (edge);

                UndirectedNodeInterface n2 = edge.getSecondNode ();
                // For a self-loop both ends equal n1. Otherwise this selects the end opposite n1.
                if (n1 == n2) {
                    n2 = edge.getFirstNode ();
                }
                if (visitedNodes.contains (n2)) {
                    return true;
                } else {
                    if (hasUndirectedCycle (n2 , visitedNodes , visitedEdges)) {
                        return true;
                    }
                }
            }

        }
        return false;

    }

    /**
     * Clears the shared visited field before the walk. The returned iterator reads that field
     * live, so it must be consumed before another search reuses it.
     */
    private NodeIterator myDfs (NodeInterface nod) {

        visited.removeAllElements ();
        return myrecDfs (nod);
    }

    // Visits all nodes reachable from nod and returns an iterator over the visited nodes.
    private NodeIterator myrecDfs (NodeInterface nod) {
        // A node not in this graph visits nothing and yields an empty iterator.
        if (!containsNode (nod)) {
            return new NodeIterator () {

                public boolean hasNext () {
                    return false;
                }

                public void next () {
                }

                public NodeInterface getNode () {
                    return null;
                }
            };
        }

        visited.add (nod);
        NodeIterator ni = null;

        if (isDirected ()) {
            DirectedGraphInterface d = (DirectedGraphInterface) this;
            ni = d.getSuccessors ((DirectedNodeInterface) nod);
        } else {
            UndirectedGraphInterface ud = (UndirectedGraphInterface) this;
            ni = ud.neighbors ((UndirectedNodeInterface) nod);
        }
        while (ni.hasNext ()) {
            ni.next ();
            NodeInterface node =  ni.getNode ();
            if (!visited.contains (node)) {
                myrecDfs (node);
            }

        }
        // Only the outermost call's iterator is used. Inner recursive calls return one that is
        // discarded.
        return new NodeIterator () {

            Enumeration e = visited.elements ();
            NodeInterface node;

            public boolean hasNext () {
                return e.hasMoreElements ();
            }

            public void next () {
                node = (NodeInterface) e.nextElement ();
            }

            public NodeInterface getNode () {
                return node;
            }
        };

    }

    // Recursive depth-first traversal collecting the visited nodes in result.
    private Vector tailDfs (NodeInterface node , Set edgeTypes , Vector visitedP , Vector worklist , Vector result) {

        EdgeIterator edges;
        if (isDirected ()) {
            DirectedGraphInterface d = (DirectedGraphInterface) this;
            edges = d.outEdges ((DirectedNodeInterface) node);

        } else { // undirected
            UndirectedGraphInterface ud = (UndirectedGraphInterface) this;
            edges = ud.edges ((UndirectedNodeInterface) node);
        }

        // Every edge re-adds its target to worklist, and visitedP filters out targets already
        // expanded. As a result, each reachable node is listed once, in preorder.
        if (worklist.contains (node) && !visitedP.contains (node)) {

            visitedP.add (node);
            worklist.remove (node);
            result.add (node);

            while (edges.hasNext ()) {
                edges.next ();
                EdgeInterface edge = edges.getEdge ();
                // null or an empty set of edgeTypes follows every edge.
                // skip edges whose type is not among the requested edge types
                if (!(edgeTypes == null || edgeTypes.isEmpty ()) && !(edgeTypes.contains (edge.getProperty (GraphProperties.TYPE)))) {
                    // Go and check the next edge
                    continue;
                }
                if (isDirected ()) {
                    DirectedNodeInterface successor = ((DirectedEdgeInterface) edge).getTo ();

                    worklist.add (successor);
                    result = tailDfs (successor , edgeTypes , visitedP , worklist , result);

                } else { // undirected case
                    UndirectedNodeInterface otherNode = null;
                    // equals finds which end is node. For a self-loop the other end is node
                    // itself, and visitedP filters it on the next call.
                    if (((UndirectedEdgeInterface) edge).getFirstNode ().equals (node)) {
                        otherNode = ((UndirectedEdgeInterface) edge).getSecondNode ();
                    } else {
                        otherNode = ((UndirectedEdgeInterface) edge).getFirstNode ();
                    }
                    worklist.add (otherNode);
                    result = tailDfs (otherNode , edgeTypes , visitedP , worklist , result);
                }
            }

        }
        return result;
    }

    /**
     * Drains the iterator, which is exhausted afterwards.
     */
    private Vector toVector (NodeIterator ni) {
        Vector graphpart = new Vector ();
        while (ni.hasNext ()) {
            ni.next ();
            NodeInterface nod = ni.getNode ();
            graphpart.add (nod);
        }
        return graphpart;

    }

    /**
     * Field initializers run at construction wherever they appear, so this set exists before
     * setProperty can be called.
     */
    protected HashSet propertyKeys = new HashSet ();


    /**
     * Returns a Collection containing all properties assigned to this
     * element.
     * 
     * @return A Collection containing the property keys.
     * @see grail.properties.GraphProperties
     * @see #setProperty(GraphProperties, Object)
     */
    public Collection getProperties () {
        // Returns the live set itself, not a copy.
        return propertyKeys;
    }


    /**
     * Creates and returns a copy of this GraphInterface.
     * 
     * @return Clone of this graph.
     */
    public abstract Object clone ();

}
