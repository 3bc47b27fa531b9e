package grail.action;

import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;

import java.util.Set;

/**
 * Default action is a class for default handling of all used actions.
 * 
 * <p>
 * <b> Default action is a class that does nothing after being called - it
 * provides a default implementation so that specific actions do not need to be
 * implemented. </b>
 * </p>
 * 
 * @see Action
 */
public class DefaultAction implements Action {
    /**
     * The graph this action has been applied to.
     */
    protected GraphInterface graph = null;

    /**
     * Null by default and never assigned here; a subclass that reads it must set it first.
     */
    protected Set relevantNodeTypes = null;

    /**
     * Null by default and never assigned here; a subclass that reads it must set it first.
     */
    protected Set relevantEdgeTypes = null;

    /**
     * @see Action#setGraph(GraphInterface)
     */
    public void setGraph(GraphInterface g) {
        // Only stored; the hook methods receive their graph or node as a parameter instead of
        // reading this field.
        this.graph = g;
    } /* end setGraph */

    /**
     * @see Action#getGraph()
     */
    public GraphInterface getGraph() {
        // Null until setGraph has been called.
        return graph;
    } /* end getGraph */

    /**
     * @see Action#edgeAction(EdgeInterface)
     */
    public void edgeAction(EdgeInterface e) {
    } /* end edgeaAction */

    /**
     * @see Action#startAction(Object)
     */
    public void startAction(Object g) {
    } /* end startAction */

    /**
     * @see Action#endAction(Object)
     */
    public void endAction(Object g) {
    } /* end endAction */

    /**
     * @see Action#enterAction(NodeInterface)
     */
    public void enterAction(NodeInterface n) {
    } /* end enterAction */

    /**
     * @see Action#exitAction(NodeInterface)
     */
    public void exitAction(NodeInterface n) {
    } /* end exitAction */

    /**
     * @see Action#beforeAction(NodeInterface, NodeInterface)
     */
    public void beforeAction(NodeInterface from, NodeInterface to) {
    } /* end beforeAction */

    /**
     * @see Action#afterAction(NodeInterface, NodeInterface)
     */
    public void afterAction(NodeInterface from, NodeInterface to) {
    } /* end afterAction */
} /* end class DefaultAction */
