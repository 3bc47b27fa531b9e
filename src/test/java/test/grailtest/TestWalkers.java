package test.grailtest;

import static test.grailtest.TestSmallGraphAlgorithms.graph;
import static test.grailtest.TestSmallGraphAlgorithms.node;

import grail.action.Action;
import grail.action.CutAction;
import grail.action.DefaultAction;
import grail.action.PrintAction;
import grail.interfaces.NodeInterface;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.walker.BfsWalker;
import grail.walker.DfsWalker;
import grail.walker.SimpleTreeWalker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Walks with actions: BFS and DFS over a graph, and a tree walk that prints a DefaultTreeView and
 * cuts it at a depth.
 */
public class TestWalkers extends TestCase {

	/** Records the nodes the walker enters and exits, as "(node" and ")". */
	static class Record extends DefaultAction {
		String s = "";

		public void enterAction(NodeInterface n) {
			s += "(" + n;
		}

		public void exitAction(NodeInterface n) {
			s += ")";
		}
	}

	interface Walk {
		void startWalking(Action a);
	}

	/** What PrintAction prints on the walk, each line ended by "|". */
	static String print(Walk w) {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Replacing System.out captures what PrintAction prints; the finally restores it even when
		// the walk throws.
		System.setOut(new PrintStream(b, true));
		try {
			w.startWalking(new PrintAction());
		} finally {
			System.setOut(out);
		}
		// Line ends become "|" so the expected strings hold on any platform.
		return b.toString().replace(System.lineSeparator(), "|");
	}

	/**
	 * BFS order, where exitAction marks each new level, and a node two roots reach walked
	 * once; DFS order from the root.
	 */
	public void testBfsAndDfs() {
		SetBasedDirectedGraph g = graph("ab ac bd");
		BfsWalker bfs = new BfsWalker(g, null, null);
		bfs.addRoot(g, node(g, "a"));
		Record r = new Record();
		bfs.startWalking(r);
		// Levels {a}, {b, c}, {d} give two ")", one before each new level and none after the last.
		assertEquals("(a)(b(c)(d", r.s);
		r = new Record();
		// No root is added here; the check is that c, reached from a and from b, is entered once.
		new BfsWalker(graph("ac bc"), null, null).startWalking(r); // two roots reach c
		assertEquals(r.s, r.s.indexOf("(c"), r.s.lastIndexOf("(c"));
		assertEquals("a|.b|..d|.c|", print(new DfsWalker(g, null, null)::startWalking));
	}

	/** A DefaultTreeView printed, then cut below depth 1 with its tree edges. */
	public void testTreeWalk() throws Exception {
		SetBasedDirectedGraph g = graph("ra rb ac ce");
		DefaultTreeView t = new DefaultTreeView(g, node(g, "r"));
		assertTrue(t.existsPath(g.createNode("r"), node(g, "e")));
		SimpleTreeWalker w = new SimpleTreeWalker(t);
		assertEquals("r|.a|..c|...e|.b|", print(w::startWalking));
		w.startWalking(new CutAction(1));
		assertEquals("r|.a|.b|", print(w::startWalking));
		assertEquals(2, t.edgeCount());
		// Three of the five nodes are left, so the cut removed c and e from g itself, not only
		// from the view.
		assertEquals(3, g.nodeCount());
	}

	public static Test suite() {
		return new TestSuite(TestWalkers.class);
	}
}
