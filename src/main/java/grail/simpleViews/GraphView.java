package grail.simpleViews;

import grail.interfaces.GraphInterface;

/**
 * Interface denoting that a graph is a sub graph of another graph. 
 * It can be, for example, a simple view or a copy of another different graph.
 */
 
public interface GraphView
{
 /**
  * This returns the graph that the view is built on.
  */
 GraphInterface getGraph();	
}
