package grail.action;

import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.TreeInterface;

import java.util.HashSet;
import java.util.Iterator;

/**
 * an action for removing all tree nodes from a give dept.
 * 
 * <p>
 * <b> Removes all nodes lower from a given depth from a DirectedTree </b>
 * </p>
 */
public class CutAction extends DefaultAction {
    /**
     * The current depth in the tree.
     */
    private int currentDepth = 0;

    /**
     * cut depth, subtrees starting from this grade are removed.
     */
    private int depth = 0;

    /**
     * the tree the nodes are removed from.
     */
    private TreeInterface tree = null;

    /**
     * list of nodes to be removed.
     */
    private HashSet toRemove = new HashSet();

    /**
     * Creates a new CutAction object.
     * 
     * @param depth
     *            the cut depth.
     */
    public CutAction(int depth) {
        this.depth = depth;
    } /* end constructor */

    /**
     * @see Action#enterAction(NodeInterface)
     */
    @Override
    public void enterAction(NodeInterface n) {
        // Post-increment compares the depth before entering, with the root at 0. Example: with
        // depth 1, the root (0) and its children (1) stay, and grandchildren (2) are collected.
        if (currentDepth++ > depth) {
            // A set, so a node entered twice is removed only once.
            toRemove.add(n);
        } /* end if */
    } /* end enterAction */

    /**
     * @see Action#exitAction(NodeInterface)
     */
    @Override
    public void exitAction(NodeInterface n) {
        // Must pair with every enterAction, or the depth drifts for later siblings.
        currentDepth--;
    } /* end exitAction */

    /**
     * @see Action#startAction(Object)
     */
    @Override
    public void startAction(Object g) {
        // Fails with a ClassCastException unless the walked object is a TreeInterface.
        tree = (TreeInterface) g;
    } /* end startAction */

    /**
     * @see Action#endAction(Object)
     */
    @Override
    public void endAction(Object g) {
        // Removal is deferred until the traversal has finished, so the tree is not changed while
        // it is being walked.
        Iterator ni = toRemove.iterator();

        while (ni.hasNext()) {
            tree.removeChild((DirectedNodeInterface) ni.next());
        } /* end while */
    } /* end endAction */
} /* end class CutAction */
