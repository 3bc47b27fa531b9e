package grail.interfaces;

/** <p>This interface declares methods for directed nodes that provide sorted adjacency lists.
  * </p>
  * <p>
  * In particular we introduce the following new methods:
  * <list>
  * <item> Adding sorted in-and out-edges: {@link #addInEdge(int,DirectedEdgeInterface) addInEdge}, {@link #addOutEdge(int,DirectedEdgeInterface)
  *        addOutEdge}
  * <item> Getting a certain position of the list of in- and out-edges: {@link #getInEdge(int) getInEdge}, {@link #getOutEdge(int) getOutEdge}
  * <item> Removing a certain position of the list of in- and out-edges: {@link #removeInEdge(int) removeInEdge}, {@link #removeOutEdge(int)
  *        removeOutEdge}
  * </list>
  * </p>
  *
  * @see DirectedSortedGraphInterface
  */
public interface DirectedSortedNodeInterface extends DirectedNodeInterface {

    /** Inserts <code>edge</code> into the list of in-edges at
      * position <code>index</code>.
      *
      * @param index The index where the edge should be inserted.
      * @param edge The edge to be inserted.
      * @see #addOutEdge(int, DirectedEdgeInterface)
      */
    public void addInEdge (int index , DirectedEdgeInterface edge);


    /** Inserts <code>edge</code> into the list of
      * out-edges at position <code>index</code>.
      *
      * @param index The index where the edge should be inserted.
      * @param edge The edge to be inserted.
      * @see #addInEdge(int, DirectedEdgeInterface)
      */
    public void addOutEdge (int index , DirectedEdgeInterface edge);


    /** Returns the in-edge at position <code>index</code>.
      * @param index Index to be searched for.
      * @see #getOutEdge(int)
      */
    public DirectedEdgeInterface getInEdge (int index);


    /** Returns the out-edge at position <code>index</code>.
      * @param index Index to be searched for.
      * @see #getInEdge(int)
      */
    public DirectedEdgeInterface getOutEdge (int index);


    /** Removes the edge at position <code>index</code> in the list of in-edges.
      * @param index The position in the in-edges.
      */
    public void removeInEdge (int index);


    /** Removes the edge at position <code>index</code> in the list of out-edges.
      * @param index The position in the out-edges.
      */
    public void removeOutEdge (int index);


}
