package grail.algorithms;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.simpleViews.FilteredDirectedGraph;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * topologically sort the nodes of a directed graph.
 * 
 * <p>
 * <b> Topological sorting of the nodes of a Digraph </b>
 * </p>
 */
public class TopologicalSort {

    /**
     * topSort - performs a linear topological sort of the directed graph.
     * <ul>
     * It calculates the number of predecessors for each node and holds it in a
     * hashtable.Then for each node in that hashtable with 0 predecessors it
     * assigns it to a vector and decrements all of its successors.
     * 
     * @param graph
     *            DirectedGraph which is to be topologically sorted
     * 
     * @return v: a vector containing the topologically sorted nodes, or null
     *         if not all nodes could be sorted
     *  
     */

    public static Vector topologicalSort(DirectedGraphInterface graph) {
        Integer zeroInt = new Integer(0);
        Hashtable table = new Hashtable();
        Vector nodeVect = new Vector();

        NodeIterator ni = graph.nodes();

        // create a hashtable mapping nodes to their
        // number of incoming nodes
        while (ni.hasNext()) {
            ni.next();
            DirectedNodeInterface n = (DirectedNodeInterface) ni.getNode();
            // Starts as each node's in-degree in the graph; nodes reach zero as their predecessors
            // are taken.
            table.put(n, new Integer(graph.inDegree(n)));
        } /* end while */

        // Hashtable.contains tests the values, that is, whether any remaining node has in-degree
        // zero.
        while (table.contains(zeroInt)) { /* as long as we can extract one with 0 incoming edges */

            Enumeration e = table.keys();

            while (e.hasMoreElements()) {
                DirectedNodeInterface n = (DirectedNodeInterface) e
                        .nextElement();

                // Removing keys during a keys() enumeration does not throw, since Hashtable
                // enumerations are not fail-fast. A node that drops to zero may be taken in this
                // pass or the next.
                if (table.get(n).equals(zeroInt)) {
                    nodeVect.add(n);
                    table.remove(n);

                    EdgeIterator ei = graph.outEdges(n);

                    while (ei.hasNext()) {
                        ei.next();
                        DirectedNodeInterface nod = ((DirectedEdgeInterface) ei
                                .getEdge()).getTo();
                        // nod is still in the table: the edge from n keeps its count at one or
                        // more until n is taken.
                        int indegree = ((Integer) table.get(nod)).intValue();
                        indegree--;
                        table.put(nod, new Integer(indegree));
                    } /*  end inside while      */
                } /*  end if    */
            } /*  end while iterating thru Hashtable     */
        } /*  end while contains 0    */

        // Leftover nodes lie on or behind a cycle, which yields null instead of a partial order.
        if (table.isEmpty()) {
            return nodeVect;
        }

        return null;
    } /*  end topologicalSort  */


    /**
     * Topologically sort the given graph despite the fact that it may contain
     * cycles. Sinks are put at the end, sources at the front, and when neither
     * exists the node with the largest difference of outdegree and indegree
     * is taken next.
     * 
     * @param graph The Graph to be topologically sorted
     * @return a list with all nodes of the graph
     */
    public static LinkedList topologicalSortWithCycle(DirectedGraphInterface graph) {
        FilteredDirectedGraph g = new FilteredDirectedGraph(graph, true);

        LinkedList list_l = new LinkedList(); //source set
        LinkedList list_r = new LinkedList(); //sink set



        LinkedList original = new LinkedList();
        NodeIterator it = g.nodes();
        while (it.hasNext()) {
            it.next();
            original.addLast(it.getNode());
        } //all nodes of the graph

        while (!original.isEmpty()) {
            //search for sinks 
            boolean containsSink = true;
            while (containsSink) {
                containsSink = false;
                for (int i = 0; i < original.size(); i++) {
                    DirectedNodeInterface ni = (DirectedNodeInterface) original
                            .get(i);
                    // Degrees come from the view g, which hides each node once it is taken, so
                    // taking nodes creates new sinks and sources.
                    if (g.outDegree(ni) == 0) {
                        containsSink = true;
                        // remove(i) shifts the next node into slot i, and i++ then skips it. The
                        // enclosing loop repeats until a pass removes nothing.
                        original.remove(i);
                        g.setVisible(ni, false);
                        // addFirst reverses discovery order; the list is later appended from its
                        // head.
                        list_r.addFirst(ni);
                    }
                }
            }
            //find not visited nodes where indegree == 0 --> sources
            boolean containsSource = true;
            while (containsSource) {
                containsSource = false;
                for (int i = 0; i < original.size(); i++) {
                    DirectedNodeInterface ni = (DirectedNodeInterface) original
                            .get(i);
                    // Same skip after remove(i) as for sinks, handled by repeating the pass.
                    if (g.inDegree(ni) == 0) {
                        containsSource = true;
                        original.remove(i);
                        g.setVisible(ni, false);
                        list_l.add(ni);
                    }
                }
            }
            if (!original.isEmpty()) {
                //search node that maximizes the difference between outdegree and indegree
                int max = -10000;
                DirectedNodeInterface node = null;
                int pos = 0;
                for (int i = 0; i < original.size(); i++) {
                    DirectedNodeInterface ni = (DirectedNodeInterface) original
                            .get(i);
                    int outdegree = g.outDegree(ni);
                    int indegree = g.inDegree(ni);
                    int diff = outdegree - indegree;
                    if (diff > max) {
                        max = diff;
                        pos = i;
                        node = ni;
                    }
                }
                // Exactly one node is taken per round, then sinks and sources are searched again.
                original.remove(pos);
                g.setVisible(node, false);
                list_l.add(node);
            }
        }//end while!

        //list_r is reversed
        for (int i = 0; i < list_r.size(); i++) {
            // All sinks follow every source and chosen node.
            list_l.addLast(list_r.get(i));
        }

        return list_l;
    }


    /**
     * Topologically sort the give graph but test first whether this graph is
     * cyclic.
     * 
     * @param graph    the graph to be sorted.
     * @throws PreconditionNotSatisfiedException    if the Graph has cycles.
     * 
     * @return a vector of all nodes in a toplogical order.
     */
    public static Vector topologicalSortGuarded(DirectedGraphInterface graph) throws PreconditionNotSatisfiedException {
            // testIsCyclic must run before isCyclic is read.
            graph.testIsCyclic();
    
            if (graph.isCyclic())
                throw new PreconditionNotSatisfiedException("The Graph is not Acyclic.");
    
            // The graph is acyclic at this point, so all nodes are sorted and the result is not
            // null.
            return topologicalSort(graph);
    }
        
} /*  end class TopologicalSort   */
