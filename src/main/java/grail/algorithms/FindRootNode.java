package grail.algorithms;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;

/**
 * find the root node of a directed graph.
 * 
 * <p>
 * <b> FindRootNode returns the first node without incoming edges. </b>
 * </p>
 */
public class FindRootNode {
    /**
     * from a given Tree (DirectedGraphInterface) give me the
     * NodeInterface that is the RootNode of this Tree. WARNING: this will only
     * work for Trees and not for any other ddirected Graphs.
     * 
     * @param g
     *            the tree to search.
     * 
     * @return the first node with in-degree 0, or null if there is none.
     */
    public static DirectedNodeInterface findRootNode(DirectedGraphInterface g) {
        DirectedNodeInterface res = null;
        NodeIterator nIt;

        nIt = g.nodes();

        // The first in-degree-0 node in iteration order wins; with several such nodes, which one
        // is returned depends on the node iterator.
        while (nIt.hasNext()) {
            // next() advances the iterator; getNode() then reads the current node.
            nIt.next();
            res = (DirectedNodeInterface) nIt.getNode();

            if (g.inDegree(res) == 0) {
                return res;
            } /* end if */
        } /* end while */

        // Also reached for an empty graph, or when every node has an incoming edge, for example a
        // single cycle.
        return null;
    } /* end findRootNode() */
} /* end class FindRootNode */
