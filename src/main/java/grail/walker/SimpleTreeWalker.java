/*
 * Walks a tree depth-first from its root, calling the given action at each stage. startWalking
 * brackets the walk with startAction and endAction on the tree. dfsVisit recurses through
 * tree.children: it calls enterAction on arrival, beforeAction and afterAction around each child,
 * and exitAction after the last child. visitedNodes records every entered node, so a node reached
 * twice is entered only once, but the before and after calls still fire for it.
 */
package grail.walker;

import grail.action.Action;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.TreeInterface;
import grail.iterators.NodeIterator;

import java.util.HashSet;
import java.util.Set;

/**
 *  A class to walk a tree in a Depth-First fashion.
 *  Performs a depth-first traversal on a tree.
 */
public class SimpleTreeWalker {
    
    //action to perform
    protected Action action = null;
    //root node to traverse from
    protected DirectedNodeInterface root  = null;
    //tree to be traversed
    protected TreeInterface tree = null;

    protected Set visitedNodes = null;

    public SimpleTreeWalker(TreeInterface tree) {
	this.tree = tree;
	this.root = tree.getRoot();
    }



    public void startWalking(Action action) {
	// The set is rebuilt before the null checks, so every call, even an aborted one, forgets the
	// previous walk's visits.
	visitedNodes = new HashSet();

	if (tree == null) {
	    System.out.println("SimpleTreeWalker: Null graph - aborting");
	    return;
	}

	if (root == null) {
	    System.out.println("SimpleTreeWalker: Null root node - aborting");
	    return;
	}

	if (action == null) {
	    System.out.println("SimpleTreeWalker: Null action - aborting");
	    return;
	}

	this.action=action;
	action.startAction(tree);
	dfsVisit(root);
	action.endAction(tree);
    }


    private void dfsVisit(DirectedNodeInterface thisNode) {
	visitedNodes.add(thisNode);
	
	action.enterAction(thisNode);

	if  (tree==null)
		System.out.println("Null tree");
	if (thisNode==null)
		System.out.println("Null node");
	
	NodeIterator nIter = tree.children(thisNode);

	while (nIter.hasNext()) {
	    nIter.next();
	    DirectedNodeInterface nextNode =
		(DirectedNodeInterface)nIter.getNode();
	    action.beforeAction(thisNode,nextNode);
	    if (!visitedNodes.contains(nextNode))
		dfsVisit(nextNode);
	    action.afterAction(thisNode,nextNode);
	}

	action.exitAction(thisNode);

    }
}
