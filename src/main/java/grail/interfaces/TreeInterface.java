package grail.interfaces;

import grail.iterators.NodeIterator;

/** <p>This interface provides the functionality of a tree of directed nodes, as walked by
  * {@link grail.walker.SimpleTreeWalker SimpleTreeWalker}.</p>
  *
  * @see grail.simpleViews.DefaultTreeView
  */

public interface TreeInterface {

    /**
     * Returns the root of the tree.
     * @return The root of the tree.
     */
    public DirectedNodeInterface getRoot ();


    /**
     * Returns the children of a tree node.
     * @param parent The tree node.
     * @return A {@link NodeIterator NodeIterator} over the children.
     */
    public NodeIterator children (DirectedNodeInterface parent);


    /**
     * Adds a leaf below the parent.
     * @param parent The parent of the new leaf.
     * @param leaf The new leaf.
     * @return The tree edge from the parent to the leaf.
     */
    public EdgeInterface addLeaf (DirectedNodeInterface parent, DirectedNodeInterface leaf);


    /**
     * Removes a node and the subtree below it.
     * @param node The node to be removed.
     */
    public void removeChild (DirectedNodeInterface node);

}
