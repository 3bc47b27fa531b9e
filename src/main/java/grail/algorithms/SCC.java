package grail.algorithms;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * compute the strongly connected components of a graph.
 * 
 * <p>
 * <b> Implementation of the Tarjan algorithm to extract strongly connected
 * components from a Digraph
 * </b>
 * </p>
 */
public class SCC {
    /**
     * stack of the visited nodes not yet assigned to a component.
     */
    private static Stack stack;

    /**
     * nodes already visited.
     */
    private static HashSet visited;

    /**
     * nodes already assigned to a component.
     */
    private static HashSet in_component;

    /**
     * maps each node to the current root of its component.
     */
    private static Hashtable root;

    /**
     * maps each node to its dfs number.
     */
    private static Hashtable dfs_numbers;

    /**
     * result list of the SCC algorithm
     */
    private static HashSet result;

    /**
     * the number of nodes already processed
     */
    private static int dfs_counter;

    /**
     * the real thus a private 'without start node' ctor
     * 
     * @param g
     *            the graph to be examined 
     * @param ni
     * 
     * @return the set of strong components {n_1, n_2, ..., n_n}
     */
    private static Set scc(DirectedGraphInterface g, NodeIterator ni) {
        // All state is static and reset here. getSccRoots reflects only the latest call, and
        // concurrent calls share it.
        stack = new Stack();
        visited = new HashSet();
        root = new Hashtable();
        in_component = new HashSet();
        result = new HashSet();
        dfs_numbers = new Hashtable();
        dfs_counter = 0;

        // With the dfs iterator from scc(g, start), only nodes reachable from start are used as
        // start points.
        while (ni.hasNext()) {
            ni.next();

            DirectedNodeInterface n = (DirectedNodeInterface) ni
                    .getNode();

            if (!visited.contains(n))
                visit(n, g);
        } /* end while */

        return result;
    } /* end scc */

    /**
     * compute the strongly connected components of a graph with an
     * explicit start node. The start node allows to add restrictions on the
     * explored graph which corresponds to subgraphs in a program. The start
     * node determines the quality of the components found.
     * 
     * @param g
     *            the graph in which the components are to be computed
     * @param start
     *            the start node.
     * 
     * @return the strong components.
     */
    public static Set scc(DirectedGraphInterface g,
            DirectedNodeInterface start) {
        // The dfs is run without an action; only its node order is used.
        return scc(g, g.dfs(start, null));
    } /* end SCC */

    /**
     * compute the strongly connected components of a graph. All nodes of the
     * graph are used as start nodes.
     * 
     * @param g
     *            the graph in which the components are to be computed.
     * 
     * @return the strong components.
     */
    public static Set scc(DirectedGraphInterface g) {
        return scc(g, g.nodes());
    } /* end SCC */

    /**
     * get all roots of all components. This returns only valid data after using
     * SCC.
     * 
     * @return vector of node interfaces
     */
    public static Vector getSccRoots() {
        // Each component root maps to itself; every other node maps to a lower-numbered node.
        Vector roots = new Vector();
        Iterator it = root.keySet().iterator();

        while (it.hasNext()) {
            Object aRoot = it.next();

            if (root.get(aRoot) == aRoot)
                roots.add(aRoot);
        } /* end while */

        return roots;
    } /* end getSCCRoots() */

    /**
     * dfs visit - visit a node and recursively all its successor nodes.
     * 
     * @param v
     *            the node to visit
     * @param g
     *            the graph for further access to the other Node
     *  
     */
    private static void visit(DirectedNodeInterface v,
            DirectedGraphInterface g) {
        visited.add(v);
        // DFS numbers grow in visit order, and min compares roots by them.
        dfs_numbers.put(v, new Integer(dfs_counter++));
        root.put(v, v);
        stack.push(v);

        NodeIterator ni = g.getSuccessors(v);

        while (ni.hasNext()) {
            ni.next();

            DirectedNodeInterface w = (DirectedNodeInterface) ni
                    .getNode();

            // Recursive; the depth can reach the number of reachable nodes.
            if (!visited.contains(w))
                visit(w, g);

            // Successors already placed in a finished component are skipped, so they cannot pull
            // v's root into another component.
            if (!in_component.contains(w))
                root.put(v, min(root.get(v), root.get(w)));
        } /* end while */

        // v keeps itself as root only when no lower-numbered node still on the stack is reachable.
        // Then v and everything above it on the stack form one component.
        if (root.get(v) == v) {
            HashSet component = new HashSet();
            DirectedNodeInterface w;

            // do-while, so v itself is popped and included.
            do {
                w = (DirectedNodeInterface) stack.pop();
                in_component.add(w);
                component.add(w);
            } while (w != v);

            // Components are disjoint, so no two sets in the result are equal and none collapse.
            result.add(component);
        } /* end if */
    } /* end visit() */

    /**
     * helper method that enables the retrieval of a minimum of a to nodes. This
     * is done with atual dfs numbers as they get assigned from the algo as
     * superordinate vertexid´s.
     * 
     * @param o1
     *            the first node.
     * @param o2
     *            the second node.
     * 
     * @return the node with the smaller dfs number. */
    private static Object min(Object o1, Object o2) {
        // Both arguments are visited nodes, so both have dfs numbers.
        int i1 = ((Integer) dfs_numbers.get(o1)).intValue();
        int i2 = ((Integer) dfs_numbers.get(o2)).intValue();

        // Equal numbers occur only for the same node, so returning o2 on a tie is harmless.
        if (i1 < i2)
            return o1;
        else
            return o2;
    } /* end min */
} /* end class SCC */
