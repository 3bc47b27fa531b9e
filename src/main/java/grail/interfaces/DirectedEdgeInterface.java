package grail.interfaces;

/** <p>The interface provides the functionality of a directed edge in a directed graph.
  * <p>
  * A directed edge is a directed connection between two
  * graph nodes. Direction is defined by source and target node of the edge.
  * </p>
  * 
  * @see grail.interfaces.DirectedGraphInterface
  * @see grail.interfaces.DirectedNodeInterface
  */

public interface DirectedEdgeInterface extends EdgeInterface {

    /** Returns the key of the source node of this edge.
      */
    public Object getSourceKey ();


    /** Returns the source node of this edge.
      */
    public DirectedNodeInterface getFrom ();


    /** Returns the key of the target node of this edge.
      */
    public Object getTargetKey ();


    /** Returns the target node of this edge.
      */
    public DirectedNodeInterface getTo ();
}
