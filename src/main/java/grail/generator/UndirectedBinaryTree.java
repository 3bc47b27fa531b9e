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
		UndirectedNodeInterface n2 = null;
		UndirectedNodeInterface n3 = null;

		UndirectedNodeInterface last = tree.createNode("root");
		last.setProperty(GraphProperties.LABEL, "root");
		tree.addNode(last);
		Vector lastLevel = new Vector();
		Vector newLevel = new Vector();
		lastLevel.add(last);
		int count = 0;
		// Same level-by-level growth as the directed tree: depth 2 gives 1+2+4 = 7 nodes and 6
		// edges.
		for (int k = 0; k < depth; k++) {
            for (int i = 0; i < lastLevel.size(); i++) {
                n2 = tree.createNode("node l " + (count++));
				// count is already incremented, so the label number is one past the name's number.
				n2.setProperty(GraphProperties.LABEL, "l " + count);
				tree.addNode(n2);
				n3 = tree.createNode("node r " + (count++));
				n3.setProperty(GraphProperties.LABEL, "r " + count);
				tree.addNode(n3);
				last = (UndirectedNodeInterface)lastLevel.elementAt(i);
				// Edges are made with a null name, so they cannot be fetched by name later.
				UndirectedEdgeInterface left = tree.createEdge(null, last, n2);				
				UndirectedEdgeInterface right = tree.createEdge(null, last, n3);
				tree.addEdge(left);
				tree.addEdge(right);
				newLevel.add(n2);
				newLevel.add(n3);
			}
			// A new vector per level stops children being appended to the level being iterated.
			lastLevel = newLevel;
			newLevel = new Vector();
		}
		return tree;
	}
	
}
