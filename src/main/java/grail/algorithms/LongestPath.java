package grail.algorithms;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;

import java.util.HashMap;

/**
 * compute the longest path to a given node of a Graph.
 * 
 * <p>
 * <b> GrailClass </b>
 * </p>
 */
public class LongestPath {
    /**
     * maps each visited node to its counter value.
     */
    private static HashMap nodesForPathAlgo;

    /**
     * starts at the entering node and increments the counter of all its
     * (transitive) predecessors.
     * 
     * @param entry
     *            Entry id the algorithm
     * @param g
     *            a reference to the input graph
     * 
     * @return the map from nodes to their counter values.
     */
    public static HashMap longestPath(DirectedNodeInterface entry,
            DirectedGraphInterface g) {
        // Static map, replaced on every call; the returned reference belongs to this call only.
        nodesForPathAlgo = new HashMap();
        getPathLength(entry, g);
        return nodesForPathAlgo;
    }

    /**
     * increments the counter of every predecessor of the given node and
     * recurses into it; meant for a DAG.
     * 
     * @param current
     *            the node whose predecessors are processed.
     * @param g
     *            the input graph.
     */
    private static void getPathLength(DirectedNodeInterface current,
            DirectedGraphInterface g) {
        NodeIterator ni = g.getPredecessors(current);

        while (ni.hasNext()) {
            ni.next();

            DirectedNodeInterface node = (DirectedNodeInterface) ni.getNode();
            // A node gains one for each path through which it is reached. Example: with a->b->d,
            // a->c->d and entry = d, b and c end at 1 and a at 2.
            Integer oldEntry = (Integer) nodesForPathAlgo.get(node);
            int oldInt = 0;
            if (oldEntry != null)
                oldInt = oldEntry.intValue();

            nodesForPathAlgo.put(node, new Integer(oldInt + 1));
            // There is no visited check, so the graph must be acyclic. Shared predecessors are
            // revisited once per path.
            getPathLength(node, g);
        }
    }
}
