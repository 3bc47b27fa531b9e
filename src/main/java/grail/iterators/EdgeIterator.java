package grail.iterators;

import grail.interfaces.EdgeInterface;

/**
 * Iterates over the edges of a graph: <code>while (hasNext()) { next(); e = getEdge(); }</code>.
 */
public interface EdgeIterator {

    /**
     * Checks whether another edge follows; does not advance.
     * @return <code>true</code> <em>iff</em> another edge follows.
     */
    public boolean hasNext ();


    /**
     * Advances to the next edge.
     */
    public void next ();


    /**
     * Returns the edge reached by the last {@link #next() next()}, <code>null</code> before the first.
     * @return The current edge.
     */
    public EdgeInterface getEdge ();

}
