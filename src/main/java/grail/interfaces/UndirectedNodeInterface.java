package grail.interfaces;

/** <p>This interface provides the functionality of an undirected graph node, i.e. a node of a graph
  * joined by undirected edges.</p>
  *
  * @see NodeInterface
  * @see UndirectedEdgeInterface
  * @see UndirectedGraphInterface
  */

public interface UndirectedNodeInterface extends NodeInterface {

}
