package grail.interfaces;

/** <p>This interface declares methods for directed graphs that provide sorted adjacency lists.
  * </p>
  * <p>
  * In particular we introduce the following new methods:
  * <list>
  * <item> Sorted in-edge operations: {@link #getInEdge(DirectedSortedNodeInterface,int) getInEdge},
  * 		 {@link #removeInEdge(DirectedSortedNodeInterface,int) removeInEdge}
  * <item> Sorted out-edge operations: {@link #getOutEdge(DirectedSortedNodeInterface,int) getOutEdge},
  * 		 {@link #removeOutEdge(DirectedSortedNodeInterface,int) removeOutEdge}
  * <item> Adding edges at given positions: {@link #addEdge(DirectedEdgeInterface,int,int) addEdge}
  * </list>
  * </p>
  *
  * @see DirectedSortedNodeInterface
  */
public interface DirectedSortedGraphInterface extends DirectedGraphInterface {

    /** Returns the indexth in-edge of <code>node</code> in the in-adjacency list.
      * @param node Node to get the edge from.
      * @param index Index of the edge.
      * @return The indexth edge of <code>node</code> in the in-adjacency list.
      * @see #addEdge(DirectedEdgeInterface,int,int)
      * @see DirectedSortedNodeInterface#getInEdge(int)
      * @see #removeInEdge(DirectedSortedNodeInterface, int)
      */
    public DirectedEdgeInterface getInEdge (DirectedSortedNodeInterface node , int index);


    /** Removes the indexth in-edge of <code>node</code> in the in-adjacency list.
      *
      * @param node Node to remove the edge from.
      * @param index Index of the edge.
      * @see DirectedSortedNodeInterface#removeInEdge(int)
      * @see #getInEdge(DirectedSortedNodeInterface, int)
      */
    public void removeInEdge (DirectedSortedNodeInterface node , int index);


    /** Returns the indexth out-edge of <code>node</code> in the out-adjacency list.
      * @param node Node to get the edge from.
      * @param index Index of the edge.
      * @return The indexth edge of <code>node</code> in the out-adjacency list.
      * @see #addEdge(DirectedEdgeInterface, int, int)
      * @see DirectedSortedNodeInterface#getOutEdge(int)
      * @see #removeOutEdge(DirectedSortedNodeInterface, int)
      */
    public DirectedEdgeInterface getOutEdge (DirectedSortedNodeInterface node , int index);


    /** Removes the indexth out-edge of <code>node</code> in the out-adjacency list.
      *
      * @param node Node to remove the edge from.
      * @param index Index of the edge.
      * @see DirectedSortedNodeInterface#removeOutEdge(int)
      * @see #getOutEdge(DirectedSortedNodeInterface, int)
      * @see #removeInEdge(DirectedSortedNodeInterface, int)
      */
    public void removeOutEdge (DirectedSortedNodeInterface node , int index);


    /**
     * Adds an edge to this graph.
     * 
     * @param edge The Edge to be added.
     * @param index1 The index of the edge in the in-adjacency list.
     * @param index2 The index of the edge in the out-adjacency list.
     */
    public void addEdge (DirectedEdgeInterface edge , int index1 , int index2);

}
