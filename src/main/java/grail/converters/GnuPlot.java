package grail.converters;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;

/**
 * Reads a gnuplot data file: lines of <code>x y</code> with an optional <code>z</code>,
 * <code>#</code> comments, and a blank line ending a block. Each distinct point becomes a node
 * keyed by its coordinate text, with X, Y (and Z) set; consecutive points of a block are joined
 * by an edge. A line that is not a point is reported as an IOException.
 */
public class GnuPlot implements Converter {

	public GraphInterface from(String text) {
		if (text == null) {
			return null;
		}
		try {
			return from(new StringReader(text));
		} catch (IOException e) {
			// a StringReader does not fail
			return null;
		}
	}

	public DirectedGraphInterface from(Reader reader) throws IOException {
		if (reader == null) {
			return null;
		}
		DirectedGraphInterface g = new SetBasedDirectedGraph();
		BufferedReader in = new BufferedReader(reader);
		DirectedNodeInterface previous = null;
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// The line is trimmed first, so indented comment lines are skipped too.
			if (line.startsWith("#")) {
				continue;
			}
			if (line.length() == 0) {
				// a blank line ends the block
				previous = null;
				continue;
			}
			String[] columns = line.split("\\s+");
			// Columns beyond the third are ignored. Splitting on runs of whitespace makes "1  2"
			// and "1 2" the same key, so they are one node.
			int count = Math.min(columns.length, 3);
			String key = String.join(" ", Arrays.copyOf(columns, count));
			DirectedNodeInterface node = (DirectedNodeInterface) g.getNode(key);
			if (node == null) {
				node = g.createNode(key);
				g.addNode(node);
				// Only a new key is parsed. A line with one column, such as "5", fails at
				// columns[1] and is reported as not a point.
				try {
					node.setProperty(GraphProperties.X, Double.valueOf(columns[0]));
					node.setProperty(GraphProperties.Y, Double.valueOf(columns[1]));
					if (count > 2) {
						node.setProperty(GraphProperties.Z, Double.valueOf(columns[2]));
					}
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					throw new IOException("Not a point: " + line);
				}
			}
			// A point repeated on consecutive lines gives an edge with the same node at both ends.
			if (previous != null) {
				g.addEdge(g.createEdge(null, previous, node));
			}
			previous = node;
		}
		return g;
	}
}
