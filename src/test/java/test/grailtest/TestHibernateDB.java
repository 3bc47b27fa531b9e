/*
 * Saves two graphs into one project and loads them back, then does the same after changing one of
 * them. toDB stores each graph and sets its DB-ID property; same reloads that ID and checks that
 * the counts, labels and types match. The project listing and the reloaded graph's project show
 * that saving an already saved graph updates its stored copy. The second save names project
 * "other", yet the graph still reads back with project "P" and the count stays at two. Each phase
 * ends with closeSession, so the next phase starts with a fresh session.
 */
package test.grailtest;

import grail.converters.HibernateDB;
import grail.converters.hibernateDB.HibernateDBUtil;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;

import java.util.Arrays;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Saves graphs into a project of the database store (in memory, by the test hibernate.cfg.xml)
 * and loads them back.
 */
public class TestHibernateDB extends TestCase {

	public TestHibernateDB(String name) {
		super(name);
	}

	public void testSaveLoad() throws Exception {
		SetBasedDirectedGraph d = new SetBasedDirectedGraph();
		// Node b is left unmarked, so the comparison also covers a label and a type that neither
		// side has.
		mark(d, "D", new TypeValues("DB graph", 16777216));
		DirectedNodeInterface a = d.createNode("a"), b = d.createNode("b");
		mark(a, "A", new TypeValues("DB node", 67108864));
		d.addNode(a);
		d.addNode(b);
		d.addEdge(d.createEdge("e", a, b));
		mark(d.getEdge("e"), "E", new TypeValues("DB edge", 33554432));
		SetBasedUndirectedGraph u = new SetBasedUndirectedGraph();
		UndirectedNodeInterface x = u.createNode("x");
		u.addNode(x);
		// The undirected graph has a self-loop and no labels or types. It is saved with a null
		// third argument.
		u.addEdge(u.createEdge("l", x, x));

		HibernateDB db = new HibernateDB();
		db.toDB(d, "P", "directed");
		db.toDB(u, "P", null);
		// With false only the project names are listed. With true each name is followed by its
		// number of graphs, here two.
		assertEquals("[P]", Arrays.asList(HibernateDBUtil.getProjectNamesFromDB(false)).toString());
		assertEquals("[P (2)]", Arrays.asList(HibernateDBUtil.getProjectNamesFromDB(true)).toString());
		HibernateDBUtil.closeSession();
		same(d, true);
		same(u, false);
		// The ID is kept as a String property and is parsed to a Long for the project lookup.
		String id = (String) d.getProperty(HibernateDB.DB_ID);
		assertEquals("P", HibernateDBUtil.getGraphProjectFromDB(Long.valueOf(id)).getProjectName());
		HibernateDBUtil.closeSession();

		// Node c is added and node a gets a new label, while its type stays unchanged.
		d.addNode(d.createNode("c"));
		mark(a, "A2", null);
		db.toDB(d, "other", "changed");
		HibernateDBUtil.closeSession();
		same(d, true);
		assertEquals("[P (2)]", Arrays.asList(HibernateDBUtil.getProjectNamesFromDB(true)).toString());
		HibernateDBUtil.closeSession();
	}

	/** A probe whose bound session has lost its connection succeeds on the retry. */
	public void testProbeRetry() throws Exception {
		// Closes the JDBC connection under the bound session, so the probe's first attempt cannot
		// use it. The test passes if probeDB throws nothing.
		HibernateDBUtil.currentSession().connection().close();
		HibernateDBUtil.probeDB();
	}

	private static void mark(Element e, String label, TypeValues type) {
		e.setProperty(GraphProperties.LABEL, label);
		if (type != null)
			e.setProperty(GraphProperties.TYPE, type);
	}

	/** Loads g back by its DB-ID and compares counts, labels and types, keys being hash codes. */
	private static void same(GraphInterface g, boolean directed) throws Exception {
		GraphInterface h = new HibernateDB().from((String) g.getProperty(HibernateDB.DB_ID));
		assertEquals("P", h.getProperty(HibernateDB.DB_PROJECT));
		assertEquals(directed, h.isDirected());
		assertEquals(g.nodeCount(), h.nodeCount());
		assertEquals(g.edgeCount(), h.edgeCount());
		same(g, h);
		for (NodeIterator it = g.nodes(); it.hasNext();) {
			it.next();
			NodeInterface n = it.getNode();
			// Loaded nodes and edges are keyed by the decimal text of the original key's hashCode.
			same(n, h.getNode("" + n.getKey().hashCode()));
		}
		for (EdgeIterator it = g.edges(); it.hasNext();) {
			it.next();
			EdgeInterface e = it.getEdge();
			same(e, h.getEdge("" + e.getKey().hashCode()));
		}
	}

	private static void same(Element e, Element f) {
		assertEquals(e.getProperty(GraphProperties.LABEL), f.getProperty(GraphProperties.LABEL));
		assertEquals(e.getProperty(GraphProperties.TYPE), f.getProperty(GraphProperties.TYPE));
	}

	public static Test suite() {
		return new TestSuite(TestHibernateDB.class);
	}
}
