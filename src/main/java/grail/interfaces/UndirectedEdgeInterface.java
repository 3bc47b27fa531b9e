package grail.interfaces;

/** <p>This interface provides the functionality of an undirected edge, which joins a first and a
  * second node, in the order in which the edge was created.</p>
  *
  * @see EdgeInterface
  * @see UndirectedNodeInterface
  * @see UndirectedGraphInterface
  */

public interface UndirectedEdgeInterface extends EdgeInterface {

    /**
     * Returns the key of the first node.
     * @return The key of the first node.
     */
    public Object getFirstKey ();


    /**
     * Returns the first node.
     * @return The first node.
     */
    public UndirectedNodeInterface getFirstNode ();


    /**
     * Returns the key of the second node.
     * @return The key of the second node.
     */
    public Object getSecondKey ();


    /**
     * Returns the second node.
     * @return The second node.
     */
    public UndirectedNodeInterface getSecondNode ();

}
