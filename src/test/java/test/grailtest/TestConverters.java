package test.grailtest;

import grail.converters.GML;
import grail.converters.GnuPlot;
import grail.converters.RSF;
import grail.converters.TabTable;
import grail.converters.XWG;
import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.UndirectedBinaryTree;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.util.GraphLoadSave;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Writes and reads graphs through the converters (GML, XWG, GnuPlot, RSF, tab tables) and
 * GraphLoadSave, on graphs built from the generators. Files go to the temporary folder.
 */
public class TestConverters extends TestCase {

	/**
	 * Keep this order: same() treats a null value as 0.0 only from index 3 on, so X, Y and Z must
	 * stay at the end.
	 */
	private static final GraphProperties[] NODE_PROPS = {GraphProperties.TYPE, GraphProperties.NODE_COLOR,
		GraphProperties.NODE_SHAPE, GraphProperties.X, GraphProperties.Y, GraphProperties.Z};

	/**
	 * Files are removed when the JVM exits; the tests never delete them themselves.
	 */
	private static File tmp(String suffix) throws IOException {
		File f = File.createTempFile("grail", suffix);
		f.deleteOnExit();
		return f;
	}

	/**
	 * Later tests index into this list, so their expectations follow the graph's own node
	 * iteration order.
	 */
	private static List nodes(GraphInterface g) {
		List l = new ArrayList();
		for (NodeIterator ni = g.nodes(); ni.hasNext();) {
			ni.next();
			l.add(ni.getNode());
		}
		return l;
	}

	/** Each edge as "from>to label type colour" by node labels; undirected ends sorted. */
	private static List edges(GraphInterface g, boolean directed) {
		List l = new ArrayList();
		for (EdgeIterator ei = g.edges(); ei.hasNext();) {
			ei.next();
			EdgeInterface e = ei.getEdge();
			// Ends are named by node toString, so two graphs compare by labels and not by object
			// identity.
			String[] ends = e instanceof DirectedEdgeInterface
				? new String[] {"" + ((DirectedEdgeInterface) e).getFrom(), "" + ((DirectedEdgeInterface) e).getTo()}
				: new String[] {"" + ((UndirectedEdgeInterface) e).getFirstNode(), "" + ((UndirectedEdgeInterface) e).getSecondNode()};
			// Sorting the two ends lets an undirected edge match whichever way round the reader
			// stored it.
			if (!directed)
				Arrays.sort(ends);
			l.add(ends[0] + ">" + ends[1] + " " + e.getProperty(GraphProperties.LABEL) + " "
				+ e.getProperty(GraphProperties.TYPE) + " " + e.getProperty(GraphProperties.EDGE_COLOR));
		}
		// Sorted so that the order in which either graph iterates its edges does not matter.
		Collections.sort(l);
		return l;
	}

	/**
	 * r has g's label, type, nodes (by label, with NODE_PROPS; a missing position reads back as
	 * 0.0) and edges; and g's direction if asked.
	 */
	private static void same(GraphInterface g, GraphInterface r, boolean direction) {
		if (direction)
			assertEquals(g.isDirected(), r.isDirected());
		assertEquals(g.getProperty(GraphProperties.LABEL), r.getProperty(GraphProperties.LABEL));
		assertEquals(g.getProperty(GraphProperties.TYPE), r.getProperty(GraphProperties.TYPE));
		assertEquals(g.nodeCount(), r.nodeCount());
		Map byLabel = new HashMap();
		// Keyed by toString, so each node label must be unique in r or a repeated label hides a
		// node.
		for (Object m : nodes(r))
			byLabel.put(m.toString(), m);
		for (Object o : nodes(g))
			for (int i = 0; i < NODE_PROPS.length; i++) {
				Object v = ((NodeInterface) o).getProperty(NODE_PROPS[i]);
				// Only X, Y and Z default to 0.0; a missing type, colour or shape must still read
				// back as null.
				assertEquals(o + " " + NODE_PROPS[i], v == null && i > 2 ? 0.0 : v,
					((NodeInterface) byLabel.get(o.toString())).getProperty(NODE_PROPS[i]));
			}
		// Both sides use g's direction, so a directed read of an undirected graph still matches
		// once the ends are sorted.
		assertEquals(edges(g, g.isDirected()), edges(r, g.isDirected()));
	}

	/** A directed, an undirected and an edgeless directed graph through both writers and readers. */
	public void testGMLRoundTrip() throws IOException {
		// The third graph has no edges, but ns.get(0) below needs every graph here to have at
		// least one node.
		GraphInterface[] graphs = {new DirectedCycle(3).generateNewGraph(),
			new UndirectedBinaryTree(1).generateNewGraph(), new DirectedBinaryTree(0).generateNewGraph()};
		for (GraphInterface g : graphs) {
			g.setProperty(GraphProperties.TYPE, new TypeValues("Test graph", 16777216));
			List ns = nodes(g);
			for (Object o : ns)
				((NodeInterface) o).setProperty(GraphProperties.TYPE, new TypeValues("Test node", 67108864));
			// only the first node has a position, colour and shape
			NodeInterface n = (NodeInterface) ns.get(0);
			n.setProperty(GraphProperties.X, 1.5);
			n.setProperty(GraphProperties.Y, -2.0);
			n.setProperty(GraphProperties.Z, 3.0);
			n.setProperty(GraphProperties.NODE_COLOR, Color.RED);
			n.setProperty(GraphProperties.NODE_SHAPE, 2);
			// Labels run "edge 0", "edge 1" and so on in iteration order, which makes every line
			// from edges() distinct.
			int k = 0;
			for (EdgeIterator ei = g.edges(); ei.hasNext();) {
				ei.next();
				ei.getEdge().setProperty(GraphProperties.LABEL, "edge " + k++);
				ei.getEdge().setProperty(GraphProperties.TYPE, new TypeValues("Test edge", 33554432));
				ei.getEdge().setProperty(GraphProperties.EDGE_COLOR, Color.BLUE);
			}
			GML gml = new GML();
			File f = tmp(".gml");
			// Both the file writer and the string writer are read back below.
			gml.toGML(f, g, true);
			String text = gml.toGML(g, true);
			// from(String) keeps the direction, so the direction is compared here.
			same(g, gml.from(text), true);
			same(g, gml.from(Files.readString(f.toPath())), true);
			// from(Reader) always builds a directed graph
			same(g, gml.from(new StringReader(text)), false);
			FileReader reader = new FileReader(f);
			same(g, gml.from(reader), false);
			reader.close();
		}
		// A graph holding only a label and one node still reads its label.
		GraphInterface labelled = new GML().from("graph [ label \"dangling test\" node [ id 1 ] ]");
		assertEquals("dangling test", labelled.getProperty(GraphProperties.LABEL));
	}

	/** Generator keys and labels with spaces, WIDTH and colour come back from the file. */
	public void testXWGRoundTrip() throws IOException {
		GraphInterface g = new DirectedCycle(3).generateNewGraph();
		for (Object o : nodes(g)) {
			NodeInterface n = (NodeInterface) o;
			n.setProperty(GraphProperties.WIDTH, 3.0);
			n.setProperty(GraphProperties.NODE_COLOR, Color.BLUE);
			n.setProperty(GraphProperties.NODE_SHAPE, 1);
		}
		File f = tmp(".xwg");
		new XWG().convertAndSave(g, f.getPath());
		GraphInterface r = new XWG().loadAndConvert(f.getPath());
		assertTrue(r.isDirected());
		assertEquals(3, r.nodeCount());
		assertEquals(3, r.edgeCount());
		// a node's id is its label, "_" and its key
		DirectedNodeInterface n0 = (DirectedNodeInterface) r.getNode("node 0_node 0");
		assertEquals(3.0, ((Double) n0.getProperty(GraphProperties.WIDTH)).doubleValue(), 1e-9);
		assertEquals(Color.BLUE, n0.getProperty(GraphProperties.NODE_COLOR));
		// The cycle's edge from node 0 to node 1 joins the two reloaded nodes.
		assertTrue(((DirectedGraphInterface) r).getAllEdges(n0, (DirectedNodeInterface) r.getNode("node 1_node 1")).hasNext());
	}

	/**
	 * A .dat and a .g file with two blocks, read directly and through GraphLoadSave.load;
	 * a line that is not a point fails the read.
	 */
	public void testGnuPlot() throws IOException {
		// The first block 0 0, 1 0, 1 1 gives two edges. The blank line starts a new block, whose
		// 1 1 is the same node again, and 2 2 5 adds one edge. That makes 4 nodes and 3 edges, and
		// the third number becomes Z.
		String dat = "# two blocks\n0 0\n1 0\n1 1\n\n1 1\n2 2 5\n";
		File f = tmp(".dat");
		Files.writeString(f.toPath(), dat);
		File g = tmp(".g");
		Files.writeString(g.toPath(), dat);
		// The same text, read directly and loaded from a .dat and a .g file, must give the same
		// graph.
		GraphInterface[] gs = {new GnuPlot().from(new StringReader(dat)), new GraphLoadSave().load(f.getPath()),
			new GraphLoadSave().load(g.getPath())};
		for (int i = 0; i < gs.length; i++) {
			assertEquals(4, gs[i].nodeCount());
			assertEquals(3, gs[i].edgeCount());
			assertEquals(5.0, gs[i].getNode("2 2 5").getProperty(GraphProperties.Z));
			// "0 0" reaches "2 2 5" only through the shared node "1 1", so the two blocks are
			// joined.
			assertTrue(gs[i].isReachable(gs[i].getNode("0 0"), gs[i].getNode("2 2 5")));
		}
		// A non-number and a lone coordinate both fail, and the message must end with the
		// offending line.
		for (String bad : new String[] {"1 one", "5"}) {
			try {
				new GnuPlot().from(new StringReader("0 0\n" + bad + "\n"));
				fail(bad);
			} catch (IOException e) {
				assertTrue(e.getMessage(), e.getMessage().endsWith(bad));
			}
		}
		Files.writeString(f.toPath(), "1 one\n");
		// Through GraphLoadSave the same failure gives null instead of an exception.
		assertNull(new GraphLoadSave().load(f.getPath()));
	}

	/** Node and edge tuples written, then a CrocoPat answer read with both forms. */
	public void testRSF() {
		DirectedGraphInterface g = (DirectedGraphInterface) new DirectedCycle(3).generateNewGraph();
		List ns = nodes(g);
		// keys are handed out from 100 in node order; the last node stays untyped
		((NodeInterface) ns.get(0)).setProperty(GraphProperties.TYPE, new TypeValues("Class", 67108864));
		((NodeInterface) ns.get(1)).setProperty(GraphProperties.TYPE, new TypeValues("Class", 67108864));
		StringWriter w = new StringWriter();
		RSF.toCrocoPatRSF(w, g, true, false);
		String out = w.toString();
		// Typed nodes come first, each as type, tab and key.
		assertTrue(out, out.startsWith("Class\t100\nClass\t101\n"));
		// The untyped third node must not print its missing type as "null".
		assertFalse(out, out.contains("null"));
		assertEquals(6, out.split("\n").length);
		for (int i = 0; i < 3; i++) {
			// k is the source and j the target, so each edge line reads type, source key, target
			// key.
			int j = ns.indexOf(((DirectedEdgeInterface) g.getEdge("edge " + i)).getTo());
			int k = ns.indexOf(((DirectedEdgeInterface) g.getEdge("edge " + i)).getFrom());
			assertTrue(out, out.contains("A_EDGE_TYPE\t" + (100 + k) + "\t" + (100 + j) + "\n"));
		}
		// Two results separated by a comment line: keys 100 and 101 on one line, then 102 alone.
		String answer = "100\t101\n// second result\n102\n";
		GraphProperties group = new GraphProperties("Result group");
		RSF.fromCrocoPatRSF(answer, g, group, new GraphProperties[] {GraphProperties.DESCRIPTION}, new Object[] {"hit"});
		// The group property holds the 1-based numbers of the results a node appears in.
		assertEquals(new HashSet(Arrays.asList(1)), ((NodeInterface) ns.get(1)).getProperty(group));
		assertEquals(new HashSet(Arrays.asList(2)), ((NodeInterface) ns.get(2)).getProperty(group));
		assertEquals("hit", ((NodeInterface) ns.get(2)).getProperty(GraphProperties.DESCRIPTION));
		// This form builds one graph per result, labelled with the prefix, "_" and the result
		// number.
		GraphInterface[] rs = RSF.fromCrocoPatRSF(answer, g, "result", true, false);
		assertEquals(2, rs.length);
		assertEquals("result_1", rs[0].getProperty(GraphProperties.LABEL));
		assertEquals(2, rs[0].nodeCount());
		// Result 1 holds keys 100 and 101, and one edge of the cycle joins them.
		assertEquals(1, rs[0].edgeCount());
		assertEquals(1, rs[1].nodeCount());
		// every result node holds the one marker registered as "CrocoPat"
		for (Object o : nodes(rs[0]))
			assertEquals(Boolean.TRUE, ((NodeInterface) o).getProperty(GraphProperties.getPropertyForName("CrocoPat")));
		// with neighbours, one node of the cycle brings in the whole cycle
		rs = RSF.fromCrocoPatRSF(new LineNumberReader(new StringReader("102\n")), g, "n", false, true);
		assertEquals(3, rs[0].nodeCount());
		assertEquals(3, rs[0].edgeCount());
	}

	/** Header with the columns of all nodes, a row per element, also with labels alone. */
	public void testTabTable() throws IOException {
		GraphInterface g = new DirectedCycle(2).generateNewGraph();
		List ns = nodes(g);
		((NodeInterface) ns.get(1)).setProperty(GraphProperties.DESCRIPTION, "second\tnode");
		TabTable t = new TabTable();
		File f = tmp(".tab");
		t.toTabTable(f, g, false);
		List lines = Arrays.asList(Files.readString(f.toPath()).split("\n", -1));
		// Node section first: a blank line, a header with the columns found on any node, then one
		// row per node. A missing value shows as "-" and the tab as "<T>". A blank line and the
		// edge header "\tType" follow.
		assertEquals(Arrays.asList("", "\tDescription", ns.get(0) + "\t-", ns.get(1) + "\tsecond<T>node", "",
			"\tType"), lines.subList(0, 6));
		// Ten entries, because split with -1 keeps the empty string after the last newline.
		assertEquals(10, lines.size());
		assertTrue(lines.containsAll(Arrays.asList("edge 0\tA EDGE TYPE", "edge 1\tA EDGE TYPE")));
		t.setRelevantProperties(Arrays.asList(GraphProperties.TYPE));
		// With TYPE as the only relevant property, the untyped nodes show "-" under it.
		assertTrue(t.toTabTable(g).startsWith("\n\tType\n" + ns.get(0) + "\t-\n" + ns.get(1) + "\t-\n\n"));
		String tree = new TabTable().toTabTable(new UndirectedBinaryTree(1).generateNewGraph());
		// Without extra properties a row is the label alone.
		assertTrue(tree, tree.contains("\nroot\n") && tree.contains("\nl 1\n") && tree.contains("\nr 2\n"));
	}

	/** Load of .gml and .xwg files, saveGML, saveFile, loadFile and getFile with files given. */
	public void testGraphLoadSave() throws IOException {
		GraphLoadSave gls = new GraphLoadSave();
		File f = tmp(".gml");
		gls.saveGML(new DirectedCycle(3).generateNewGraph(), f.getPath(), true);
		// The path of the last save is recorded.
		assertEquals(f.getPath(), gls.getSaveFileName());
		GraphInterface g = gls.load(f.getPath());
		assertEquals(f.getPath(), gls.getLoadFileName());
		// The generator's label comes back from the GML file.
		assertEquals("Cycle of 3", g.getProperty(GraphProperties.LABEL));
		assertEquals(3, g.edgeCount());
		GraphInterface tree = new UndirectedBinaryTree(1).generateNewGraph();
		for (Object o : nodes(tree)) {
			((NodeInterface) o).setProperty(GraphProperties.WIDTH, 1.0);
			((NodeInterface) o).setProperty(GraphProperties.NODE_COLOR, Color.RED);
			((NodeInterface) o).setProperty(GraphProperties.NODE_SHAPE, 0);
		}
		File x = tmp(".xwg");
		new XWG().convertAndSave(tree, x.getPath());
		g = gls.load(x.getPath());
		assertFalse(g.isDirected());
		assertEquals(3, g.nodeCount());
		assertEquals(2, g.edgeCount());
		File t = tmp(".txt");
		gls.saveFile("a b\nc", "txt", t.getPath());
		// loadFile ends the text with a newline even when the saved text had none.
		assertEquals("a b\nc\n", gls.loadFile(t.getPath()));
		assertEquals(t, gls.getFile(t.getPath()));
	}

	/** saveFile and saveGML to a folder, which cannot be written as a file, fail to the caller. */
	public void testGraphLoadSaveWriteFailure() {
		// The temporary folder is a directory, so opening it as a file for writing fails.
		String folder = System.getProperty("java.io.tmpdir");
		try {
			new GraphLoadSave().saveFile("a", "txt", folder);
			fail("saveFile");
		} catch (java.io.UncheckedIOException e) {
		}
		try {
			new GraphLoadSave().saveGML(new DirectedCycle(3).generateNewGraph(), folder, true);
			fail("saveGML");
		} catch (java.io.UncheckedIOException e) {
		}
	}

	/** An edge naming no node is skipped, its label dropped, in directed and undirected text. */
	public void testGMLUnknownEndpoint() {
		// "1" reads as directed, "0" as undirected.
		for (String d : new String[] {"1", "0"}) {
			GraphInterface g = new GML().from("graph [ directed " + d
				+ " node [ id 1 ] edge [ source 1 target 2 label \"x\" ] node [ id 3 ] ]");
			assertEquals(2, g.nodeCount());
			assertEquals(0, g.edgeCount());
			// The edge's label "x" must not land on the node read after it.
			assertNull(g.getNode("3").getProperty(GraphProperties.LABEL));
		}
	}

	/** One XWG converter saves twice and loads twice; a loaded graph keeps its shapes and saves again. */
	public void testXWGReuse() throws IOException {
		GraphInterface tree = new UndirectedBinaryTree(1).generateNewGraph();
		GraphInterface cycle = new DirectedCycle(3).generateNewGraph();
		for (GraphInterface g : new GraphInterface[] {tree, cycle})
			for (Object o : nodes(g)) {
				((NodeInterface) o).setProperty(GraphProperties.WIDTH, 1.0);
				((NodeInterface) o).setProperty(GraphProperties.NODE_COLOR, Color.RED);
				((NodeInterface) o).setProperty(GraphProperties.NODE_SHAPE, 2);
			}
		XWG x = new XWG();
		File f = tmp(".xwg"), h = tmp(".xwg");
		x.convertAndSave(tree, f.getPath());
		x.convertAndSave(tree, h.getPath());
		// Two saves of one graph must give the same text, so nothing from the first save carries
		// into the second.
		assertEquals(Files.readString(f.toPath()), Files.readString(h.toPath()));
		x.convertAndSave(cycle, h.getPath());
		// Saving the cycle into h leaves what f loads unchanged.
		assertEquals(2, x.loadAndConvert(f.getPath()).edgeCount());
		GraphInterface r = x.loadAndConvert(h.getPath());
		assertEquals(3, r.edgeCount());
		for (Object o : nodes(r))
			assertEquals(2, ((NodeInterface) o).getProperty(GraphProperties.NODE_SHAPE));
		// A graph built by loadAndConvert can itself be written and read again.
		x.convertAndSave(r, f.getPath());
		assertEquals(3, x.loadAndConvert(f.getPath()).edgeCount());
	}

	/** A table that cannot be written fails the call. */
	public void testTabTableWriteError() {
		try {
			// A folder cannot be opened as a file, so the IOException reaches the caller.
			new TabTable().toTabTable(new File(System.getProperty("java.io.tmpdir")), new DirectedCycle(2).generateNewGraph(), false);
			fail();
		} catch (IOException e) {
		}
	}

	public static Test suite() {
		return new TestSuite(TestConverters.class);
	}
}
