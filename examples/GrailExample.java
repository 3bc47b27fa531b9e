/*
 * A short tour of the grail library, used as a caller uses it: build a small typed graph, find its
 * strongly connected components and a topological order, save it as GML and load it back, store it
 * in the database under a project and list the projects.
 */

import grail.algorithms.SCC;
import grail.algorithms.TopologicalSort;
import grail.converters.HibernateDB;
import grail.converters.hibernateDB.DBGraph;
import grail.converters.hibernateDB.HibernateDBUtil;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.util.GraphLoadSave;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class GrailExample {

	public static void main(String[] args) throws Exception {
		// a small build graph: which module needs which
		DirectedGraphInterface g = new SetBasedDirectedGraph();
		g.setProperty(GraphProperties.LABEL, "modules");
		// The number is passed to TypeValues as it stands; the edge type below is built the same
		// way.
		TypeValues module = new TypeValues("module", 1 << 26);
		TypeValues needs = new TypeValues("needs", 1 << 25);
		String[] names = {"app", "ui", "core", "util"};
		for (int i = 0; i < names.length; i++) {
			// Keys are "m0" to "m3". The edge loop below finds the nodes again by these keys, so
			// both must build them the same way.
			DirectedNodeInterface n = g.createNode("m" + i);
			n.setProperty(GraphProperties.LABEL, names[i]);
			n.setProperty(GraphProperties.TYPE, module);
			g.addNode(n);
		}
		// Each pair is {from, to} as indices into names, so {0, 1} is app needs ui. There is no
		// cycle, so each module forms its own strongly connected component, and app, ui, core,
		// util is the only topological order.
		int[][] pairs = {{0, 1}, {0, 2}, {1, 2}, {2, 3}};
		for (int i = 0; i < pairs.length; i++) {
			// The nodes were added in the loop above, so getNode returns them here rather than
			// null.
			DirectedEdgeInterface e = g.createEdge("e" + i, (DirectedNodeInterface) g.getNode("m" + pairs[i][0]),
					(DirectedNodeInterface) g.getNode("m" + pairs[i][1]));
			e.setProperty(GraphProperties.TYPE, needs);
			g.addEdge(e);
		}
		System.out.println("graph: " + g.nodeCount() + " nodes, " + g.edgeCount() + " edges");

		System.out.println("strongly connected components: " + SCC.scc(g).size());
		Vector order = TopologicalSort.topologicalSort(g);
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < order.size(); i++) {
			labels.append(" ").append(((DirectedNodeInterface) order.get(i)).getProperty(GraphProperties.LABEL));
		}
		System.out.println("topological order:" + labels);

		File file = new File("modules.gml");
		GraphLoadSave gls = new GraphLoadSave();
		gls.saveGML(g, file.getPath(), false);
		GraphInterface back = gls.load(file.getPath());
		System.out.println("read back from " + file + ": " + back.nodeCount() + " nodes, " + back.edgeCount() + " edges");

		DBGraph stored = new HibernateDB().toDB(g, "examples", "the module graph");
		System.out.println("stored in the database with id " + stored.getId());
		System.out.println("projects: " + Arrays.asList(HibernateDBUtil.getProjectNamesFromDB(true)));
		// Closed last, after every database call above.
		HibernateDBUtil.closeSession();
	}
}
