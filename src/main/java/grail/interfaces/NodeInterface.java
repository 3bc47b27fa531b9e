package grail.interfaces;

import grail.properties.Element;

/**
 * This interface provides the basic functionality for nodes in a graph
 * (directed or undirected).
 * 
 * Every node is identified with its key.
 * 
 * @see #isDirected()
 */
public interface NodeInterface extends Element {

    /**
     * Checks whether this node is recognized as directed.
     * 
     * @return <code>true</code> <em>iff</em> <code>this</code> is to be
     * treated as directed object.
     */
    public boolean isDirected ();


    /**
     * Returns the hash key of this graph node.
     * 
     * @return The hash key of this graph node.
     */
    public Object getKey ();


    /**
     * Returns the owner graph of this node.
     * 
     * @return The owner graph of this node.
     * @see GraphInterface
     */
    public GraphInterface getOwner ();

}
