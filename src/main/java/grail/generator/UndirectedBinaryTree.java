/*
 * Builds a complete binary tree as an undirected graph, level by level: each pass gives every node
 * in lastLevel a left and a right child, joins each child to its parent with an undirected edge
 * and gathers the children into the next level. Nodes and edges are added to the graph explicitly
 * rather than through a tree view.
 */
package grail.generator;

import grail.interfaces.GraphInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedUndirectedGraph;

import java.util.Vector;

/**
 * <P>
 * BinaryTree generator.
 */
public class UndirectedBinaryTree implements GraphGenerator {

	int depth = 10;

	public UndirectedBinaryTree(int depth) {
		this.depth = depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public GraphInterface generateNewGraph() {
		UndirectedGraphInterface tree = new SetBasedUndirectedGraph();
		tree.setProperty(GraphProperties.LABEL, "Undirected Binary Tree of depth " + depth);
		UndirectedNodeInterface leftChild = null;
		UndirectedNodeInterface rightChild = null;

		UndirectedNodeInterface last = tree.createNode("root");
		last.setProperty(GraphProperties.LABEL, "root");
		tree.addNode(last);
		Vector lastLevel = new Vector();
		Vector newLevel = new Vector();
		lastLevel.add(last);
		int count = 0;
		for (int k = 0; k < depth; k++) {
            for (int i = 0; i < lastLevel.size(); i++) {
                leftChild = tree.createNode("node l " + (count++));
				// count was already bumped inside the name, so node l 0 is labelled l 1 and node r
				// 1 is labelled r 2.
				leftChild.setProperty(GraphProperties.LABEL, "l " + count);
				tree.addNode(leftChild);
				rightChild = tree.createNode("node r " + (count++));
				rightChild.setProperty(GraphProperties.LABEL, "r " + count);
				tree.addNode(rightChild);
				last = (UndirectedNodeInterface)lastLevel.elementAt(i);
				// Edges are created with a null name; depth 2 yields 6 edges, one per non-root
				// node.
				UndirectedEdgeInterface left = tree.createEdge(null, last, leftChild);				
				UndirectedEdgeInterface right = tree.createEdge(null, last, rightChild);
				tree.addEdge(left);
				tree.addEdge(right);
				newLevel.add(leftChild);
				newLevel.add(rightChild);
			}
			lastLevel = newLevel;
			newLevel = new Vector();
		}
		return tree;
	}
	
}
