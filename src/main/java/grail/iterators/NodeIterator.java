package grail.iterators;

import grail.interfaces.NodeInterface;

/**
 * Iterates over the nodes of a graph: <code>while (hasNext()) { next(); n = getNode(); }</code>.
 */
public interface NodeIterator {

    /**
     * Checks whether another node follows; does not advance.
     * @return <code>true</code> <em>iff</em> another node follows.
     */
    public boolean hasNext ();


    /**
     * Advances to the next node.
     */
    public void next ();


    /**
     * Returns the node reached by the last {@link #next() next()}, <code>null</code> before the first.
     * @return The current node.
     */
    public NodeInterface getNode ();

}
