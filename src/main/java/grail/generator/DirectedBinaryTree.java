/*
 * Builds a complete directed binary tree in a DefaultTreeView, level by level: each outer pass
 * gives every node of the previous level a left and a right child through addLeafGuarded and
 * collects those children as the next level. getRoot returns null until generateNewGraph has run.
 */
package grail.generator;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.simpleViews.DefaultTreeView;
import grail.util.Debug;

import java.util.Vector;

/**
 * DirectedBinaryTree generator.
 * 
 */
public class DirectedBinaryTree implements GraphGenerator {
	DirectedGraphInterface graph = null;

	DirectedNodeInterface root = null;

	/**
	 * Number of levels below the root; depth 2 gives 1 + 2 + 4 = 7 nodes, and depth 0 or less
	 * leaves only the root.
	 */
	int depth = 10;

	public DirectedBinaryTree(int depth) {
		this.depth = depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public DirectedNodeInterface getRoot() {
		return root;
	}

	public GraphInterface generateNewGraph() {
		DefaultTreeView tree = new DefaultTreeView();
		graph = (DirectedGraphInterface)tree.getGraph();
		graph.setProperty(GraphProperties.LABEL, "Tree of depth " + depth);
		DirectedNodeInterface leftChild = null;
		DirectedNodeInterface rightChild = null;

		DirectedNodeInterface last = graph.createNode("root");
		last.setProperty(GraphProperties.LABEL, "root");
		tree.addRoot(last);
		root = last;
		
		Vector lastLevel = new Vector();
		Vector newLevel = new Vector();
		lastLevel.add(last);
		int count = 0;
		for (int k = 0; k < depth; k++) {
			for (int i = 0; i < lastLevel.size(); i++) {
				leftChild = graph.createNode("node l " + (count++));
				// count was already bumped inside the name, so node l 0 is labelled l 1 and node r
				// 1 is labelled r 2.
				leftChild.setProperty(GraphProperties.LABEL, "l " + count);
				rightChild = graph.createNode("node r " + (count++));
				rightChild.setProperty(GraphProperties.LABEL, "r " + count);
				last = (DirectedNodeInterface)lastLevel.elementAt(i);
				try {
					tree.addLeafGuarded(last, leftChild);
					tree.addLeafGuarded(last, rightChild);
				} catch (PreconditionNotSatisfiedException e) {
					Debug.printlnErrMessage("Cannot add this child.");
				}
				// Children join the next level even if addLeafGuarded threw, so they are still
				// expanded on the next pass.
				newLevel.add(leftChild);
				newLevel.add(rightChild);
			}
			lastLevel = newLevel;
			newLevel = new Vector();
		}
		return graph;
	}

}
