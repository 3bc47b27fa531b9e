package grail.action;

import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;

/**
 * Action
 * 
 * <p>
 * <b> Interface for an Action that can be executed on a graph. Related to a
 * Visitor Class </b>
 * </p>
 */
public interface Action {
    /**
     * To which Graph has this Action been applied.
     * 
     * @param g
     *            the graph this action is applied to.
     */
    public void setGraph(GraphInterface g);

    /**
     * @return the graph this action is applied to.
     */
    public GraphInterface getGraph();

    /**
     * Action that is executed whenever an Edge is entered.
     * 
     * @param e
     */
    void edgeAction(EdgeInterface e);

    /**
     * this Action is executed when the Graph is starts to be processed - e.g.
     * the depth-first search is started
     * 
     * @param g the graph, or the TreeInterface that SimpleTreeWalker walks.
     */
    void startAction(Object g);

    /**
     * this Action is executed after the Graph is traversed - e.. at the end of
     * the depth-first search
     * 
     * @param g the graph, or the TreeInterface that SimpleTreeWalker walks.
     */
    void endAction(Object g);

    /**
     * this Action is executed when a Node is entered - i.e. before its
     * successors are treated.
     * 
     * @param n
     */
    void enterAction(NodeInterface n);

    /**
     * this Action is executed when a Node is left - i.e. after its successors
     * have been treated.
     * 
     * @param n
     */
    void exitAction(NodeInterface n);

    /**
     * Action for a given Edge is executed before a Transition to a given Node
     * has been made
     * 
     * @param to
     */
    void beforeAction(NodeInterface from, NodeInterface to);

    /**
     * Action for a given Edge is executed after a Transition to a given Node
     * has been made
     * 
     * @param to
     */
    void afterAction(NodeInterface from, NodeInterface to);
}
