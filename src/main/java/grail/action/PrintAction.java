package grail.action;

import grail.interfaces.NodeInterface;

/**
 * print all nodes of a traversed Graph.
 * 
 * <p>
 * <b> Prints all nodes of a Tree in a depth-first traversal. </b>
 * </p>
 */
public class PrintAction extends DefaultAction {
    /**
     * the current indentation.
     */
    private int indentCount = 0;

    /**
     * @see Action#enterAction(NodeInterface)
     */
    @Override
    public void enterAction(NodeInterface n) {
        // Printed before the increment, so the root gets no dots, its children one, and
        // grandchildren two.
        System.out.println(indent() + n);
        indentCount++;
    } /* end enterAction */

    /**
     * @see Action#exitAction(NodeInterface)
     */
    @Override
    public void exitAction(NodeInterface n) {
        // Must pair with every enterAction, or the indentation of later nodes drifts.
        indentCount--;
    } /* end exitAction */

    /**
     * helper method - computes the indentation string.
     * 
     * @return the current indentation string.
     */
    private String indent() {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < indentCount; i++) {
            buf.append(".");
        } /* end for */

        return new String(buf);
    } /* end indent() */
} /* end class PrintAction */
