package grail.converters;

import grail.Version;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.PropertyStringConverter;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedEdge;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;
import grail.setbased.SetBasedUndirectedEdge;
import grail.setbased.SetBasedUndirectedGraph;
import grail.setbased.SetBasedUndirectedNode;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.UncheckedIOException;
import java.rmi.dgc.VMID;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Class handling the GML file format. TODO: implement graphics brackets correct
 * instead of suppressing it.
 */
public class GML implements Converter {

	private String[] colors = {

	"CCCCFF", "CC99FF", "8EFF00", "00B2FF", "00FF00", "C0C0C0", "FF0017",
			"FF00B9", "FFFF99"

	};

	private String[] shapes = {

	"rectangle", "hexagon", "ellipse", "roundrectangle", "diamond", "octagon",
			"rectangle3d", "triangle", "parallelogram"

	};

	private Map<TypeValues, Integer> nodeTypeMap = new HashMap<TypeValues, Integer>();

	private Map<TypeValues, Integer> edgeTypeMap = new HashMap<TypeValues, Integer>();

	private int lastNodeIndex = -1;

	private int lastEdgeIndex = -1;

	/**
	 * Maps each node type to a colour and shape index, numbered in first-seen order. The map lives
	 * on the instance, so indices carry over between exports made with the same converter. A node
	 * without a TYPE gets 0, the same index as the first type seen.
	 */
	private int getNodeIndex(NodeInterface n) {
		int index = 0;
		TypeValues type = (TypeValues) n.getProperty(GraphProperties.TYPE);
		if (type != null) {
			if (nodeTypeMap.get(type) == null) {
				lastNodeIndex++;
				nodeTypeMap.put(type, lastNodeIndex);
				index = lastNodeIndex;
			} else {
				index = nodeTypeMap.get(type).intValue();
			}
		}

		return index;
	}

	/**
	 * Works like getNodeIndex, but keeps a separate map and counter for edge types. Untyped edges
	 * share index 0 with the first edge type seen.
	 */
	private int getEdgeIndex(EdgeInterface e) {
		int index = 0;
		TypeValues type = (TypeValues) e.getProperty(GraphProperties.TYPE);
		if (type != null) {
			if (edgeTypeMap.get(type) == null) {
				lastEdgeIndex++;
				edgeTypeMap.put(type, new Integer(lastEdgeIndex));
				index = lastEdgeIndex;
			} else {
				index = edgeTypeMap.get(type).intValue();
			}
		}

		return index;
	}

	private String getNodeColor(NodeInterface n) {
		String c = "" + Color.LIGHT_GRAY.getRGB(); // set default color value

		// The index wraps around the nine colours, so type index 10 gives colors[1], "CC99FF". The
		// string has no leading '#'; the writers add it.
		c = colors[getNodeIndex(n) % colors.length];
		return c;
	}

	private String getNodeShape(NodeInterface n) {
		if (n.getProperty(GraphProperties.NODE_SHAPE) != null) {
			Integer shape = ((Integer) n.getProperty(GraphProperties.NODE_SHAPE));
			// An explicit NODE_SHAPE wins over the type-derived shape and also wraps modulo 9, so
			// shape 11 gives "hexagon".
			return shapes[shape.intValue() % shapes.length];
		}
		return shapes[getNodeIndex(n) % shapes.length];
	}

	private String getEdgeColor(EdgeInterface e) {
		String c = "" + Color.BLACK.getRGB(); // set default color value

		c = colors[getEdgeIndex(e) % colors.length];
		return c;
	}

	private String getEdgeShape(EdgeInterface e) {

		if (e.getProperty(GraphProperties.EDGE_SHAPE) != null) {
			Integer shape = ((Integer) e.getProperty(GraphProperties.EDGE_SHAPE));
			// The edge shape is written as the line width, offset by one so that shape 0 gives
			// width "1" rather than 0.
			return "" + (shape.intValue() + 1);
		}
		// Without an EDGE_SHAPE, the width comes from the edge type index, so the first type seen
		// is drawn with width 1.
		return "" + (getEdgeIndex(e) + 1);
	}

	private Map<GraphProperties, Object> currentProperties = new HashMap<GraphProperties, Object>();

	// tokenizer version
	// reads the value of a property from the tokenizer; a quoted value is
	// joined up to the closing '"'
	private void addProperty(Element e, String token, StringTokenizer st) {
		// The writers replace spaces with underscores in property names, so this reverses it:
		// "Node_color" becomes "Node color". Names not yet registered get a new String-valued
		// property whose scope depends on the kind of element.
		String propertyName = token.replace('_', ' ');
		GraphProperties p = GraphProperties.getPropertyForName(propertyName);
		if (p == null) {
			if (e instanceof NodeInterface) {
				p = new GraphProperties(propertyName, String.class, false,
						67108864,
						new PropertyStringConverter());
			} else if (e instanceof EdgeInterface) {
				p = new GraphProperties(propertyName, String.class, false,
						33554432,
						new PropertyStringConverter());
			} else { // the graph itself, or an element not created yet
				p = new GraphProperties(propertyName, String.class, false,
						117440512,
						new PropertyStringConverter());
			}
		}

		// try to get the value string from the tokenizer
		token = eatUpDelimiters(st);

		String propertyValue = "";

		// check if it comes in quotes and handle this case
		if (token.equals("\"")) {
			// The tokenizer returns delimiters as tokens, so spaces inside the quotes are kept
			// when the pieces are joined. For example, "a b" gives "a b".
			token = st.nextToken();
			while (!token.equals("\"")) {
				propertyValue += token;
				token = st.nextToken();
			}
		} else {
			propertyValue += token;
		}

		// now get the object for this property
		Object value = p.getValueFromString(propertyValue);
		// A value the property cannot convert is dropped silently, and nothing is buffered or set.
		if (value == null) {
			return;
		}

		// With no element yet, for example properties that come before a node's id or inside an
		// edge block, the value is held in currentProperties. It is applied to the next element
		// created by addNode or addEdge.
		if (e == null) {
			currentProperties.put(p, value);
		} else {
			try {
				e.setProperty(p, value);
			} catch (ClassCastException ex) {
				// A value of the wrong type for an existing property is reported on stderr and
				// skipped, and parsing goes on.
				System.err.println("java.lang.ClassCastException");
				System.err.println("property: " + p);
				System.err.println("value: " + value);
			}
		}
	}

	// streamtokenizer version
	private void addProperty(Element e, String token, StreamTokenizer st)
			throws IOException {
		String propertyName = token.replace('_', ' ');
		GraphProperties p = GraphProperties.getPropertyForName(propertyName);
		if (p == null) {
			if (e instanceof NodeInterface) {
				p = new GraphProperties(propertyName, String.class, false,
						67108864,
						new PropertyStringConverter());
			} else if (e instanceof EdgeInterface) {
				p = new GraphProperties(propertyName, String.class, false,
						33554432,
						new PropertyStringConverter());
			} else { // the graph itself, or an element not created yet
				p = new GraphProperties(propertyName, String.class, false,
						117440512,
						new PropertyStringConverter());
			}
		}

		// try to get the value string from the tokenizer
		st.nextToken();
		// Numeric tokens come back as doubles, so a plain 12 becomes the string "12.0" before
		// conversion.
		if (st.ttype == StreamTokenizer.TT_NUMBER) {
			token = Double.toString(st.nval);
		} else {
			token = st.sval;
		}

		String propertyValue = "";

		// check if it comes in quotes and handle this case
		if (token.equals("\"")) {
			st.nextToken();
			token = st.sval;
			// StreamTokenizer yields quoted strings as one token, so this loop only runs when a
			// bare '"' word is seen.
			while (!token.equals("\"")) {
				propertyValue += token;
				st.nextToken();
				token = st.sval;
			}
		} else {
			propertyValue += token;
		}

		// now get the object for this property
		Object value = p.getValueFromString(propertyValue);
		if (value == null) {
			return;
		}

		if (e == null) {
			currentProperties.put(p, value);
		} else {
			try {
				e.setProperty(p, value);
			} catch (ClassCastException ex) {
				System.err.println("java.lang.ClassCastException");
				System.err.println("property: " + p);
				System.err.println("value: " + value);
			}
		}

	}

	/**
	 * Copies every buffered property onto e and then empties the buffer, so the values never leak
	 * onto a later element.
	 */
	private void updateAllProperties(Element e) {
		GraphProperties p = null;
		Iterator en = currentProperties.keySet().iterator();
		while (en.hasNext()) {
			p = (GraphProperties) en.next();
			e.setProperty(p, currentProperties.get(p));
		}
		currentProperties.clear();
	}

	private EdgeInterface addEdge(GraphInterface g, String source, String target) {
		EdgeInterface e = null;

		if (g instanceof DirectedGraphInterface) {
			if ((g.getNode(source) == null) || (g.getNode(target) == null)) {

				System.err.println(source + target);
				// As in addDirectedEdge, no edge is made, and its buffered properties are dropped.
				currentProperties.clear();
				return null;
			}
			// Buffered properties are applied before the edge is added to the graph.
			e = new SetBasedDirectedEdge(new VMID(),
					(DirectedNodeInterface) g.getNode(source),
					(DirectedNodeInterface) g.getNode(target),
					(DirectedGraphInterface) g);
			updateAllProperties(e);
			((DirectedGraphInterface) g).addEdge((SetBasedDirectedEdge) e);
		} else {
			// For undirected graphs too, an edge with a missing endpoint is skipped.
			if ((g.getNode(source) == null) || (g.getNode(target) == null)) {
				System.err.println("NullPointerEx: Source: " + g.getNode(source)
						+ " Target:" + g.getNode(target));
				currentProperties.clear();
				return null;
			}
			e = new SetBasedUndirectedEdge(null,
					(UndirectedNodeInterface) g.getNode(source),
					(UndirectedNodeInterface) g.getNode(target),
					(UndirectedGraphInterface) g);
			updateAllProperties(e);
			((UndirectedGraphInterface) g).addEdge((SetBasedUndirectedEdge) e);

		}

		return e;
	}

	private DirectedEdgeInterface addDirectedEdge(DirectedGraphInterface g,
			String source, String target) {
		DirectedEdgeInterface e = null;

		DirectedNodeInterface src = (DirectedNodeInterface) g.getNode(source);
		DirectedNodeInterface tgt = (DirectedNodeInterface) g.getNode(target);

		// If either endpoint id is unknown, no edge is created and null is returned. Properties
		// buffered for that edge are dropped.
		if ((src != null) && (tgt != null)) {
			e = new SetBasedDirectedEdge(new VMID(),
					(DirectedNodeInterface) g.getNode(source),
					(DirectedNodeInterface) g.getNode(target), g);
			updateAllProperties(e);
			g.addEdge(e);
		} else {
			System.err.println("source or target is null, source: " + source + " target: " + target);
			currentProperties.clear();
		}

		return e;
	}

	private NodeInterface addNode(GraphInterface g, String id) {
		NodeInterface n = null;

		if (g instanceof DirectedGraphInterface) {
			DirectedNodeInterface dn = new SetBasedDirectedNode(id,
					(DirectedGraphInterface) g);
			((DirectedGraphInterface) g).addNode(dn);
			n = dn;
		} else {
			UndirectedNodeInterface un = new SetBasedUndirectedNode(id,
					(UndirectedGraphInterface) g);
			((UndirectedGraphInterface) g).addNode(un);
			n = un;
		}

		// Buffered properties are applied after the node has been added to the graph.
		updateAllProperties(n);

		return n;
	}

	/**
	 * Convert a graph into a GML formated String.
	 * 
	 * @param g
	 *            The graph to convert into a GML file.
	 * @return The graph in a GML format as a String.
	 */
	private String toGML(GraphInterface g) {
		return toGML(g, false);
	}

	// read the current time and return it as formatted string
	private String getTime() {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(cal.getTime());
	}

	/**
	 * Convert a graph into a GML formated String.
	 * 
	 * @param g
	 *            The graph to convert into a GML file.
	 * @param saveViewProperties
	 *            Do you want to save the view properties?
	 * @return The graph in a GML format as a String.
	 */
	public String toGML(GraphInterface g, boolean saveViewProperties) {
		if (g == null) {
			return null;
		}
		StringBuffer s = new StringBuffer(16384);

		s.append("Creator \"" + Version.toString + " " + getTime() + " \"\n");

		s.append("graph [\n");
		s.append("	directed " + (g.isDirected() ? 1 : 0) + "\n");

		// Node ids in the output are positions in "order", restarting at 0 for every export. Edges
		// look their endpoints up here, so all nodes must be written before any edge.
		order.clear(); // assign a unique number to each node
		// write graph properties
		Collection keys = g.getProperties();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			GraphProperties key = (GraphProperties) it.next();

			String keyName = key.toString().replace(' ', '_');

			if ((key.isViewProperty()) && (!saveViewProperties)) {
				continue;
			}

			// A property line is written as the name with spaces turned into underscores, plus a
			// trailing "_", then the quoted value, for example: Node_color_ "value". The trailing
			// underscore is what the readers use to recognise these lines.
			s.append("	" + keyName + "_ " + "\""
					+ key.getStringFromValue(g.getProperty(key)) + "\"\n");
		}

		// write nodes, first the group nodes (compound nodes) so that the order
		// here afterwards is like the compound tree!
		int nodeCount = 0;
		// Group nodes are written in a first pass so they have ids in "order" before their members
		// look up the gid.
		boolean hasGroups = graphHasGroups(g);
		if (hasGroups) {
			nodeCount = writeNodesToGML(hasGroups, true, g, nodeCount, s,
					saveViewProperties);
		}
		// now write the nodes
		nodeCount = writeNodesToGML(hasGroups, false, g, nodeCount, s,
				saveViewProperties);

		EdgeIterator ei = g.edges();
		EdgeInterface ie = null;
		while (ei.hasNext()) {
			ei.next();
			ie = ei.getEdge();

			s.append("edge [ \n");

			// write edge properties
			keys = ie.getProperties();
			it = keys.iterator();
			while (it.hasNext()) {
				GraphProperties key = (GraphProperties) it.next();

				if ((key.isViewProperty()) && (!saveViewProperties)) {
					continue;
				}

				String keyName = key.toString().replace(' ', '_');

				s.append("	" + keyName + "_ " + "\""
						+ key.getStringFromValue(ie.getProperty(key)) + "\"\n");
			}

			String label = "";
			if (ie.getProperty(GraphProperties.LABEL) != null) {
				label = (String) ie.getProperty(GraphProperties.LABEL);
			}

			s.append("	label " + "\"" + label + "\"\n");
			Color col = (Color) ie.getProperty(GraphProperties.EDGE_COLOR);
			String color = "";
			if (col == null) {
				color = getEdgeColor(ie);
			} else {
				color = GraphProperties.EDGE_COLOR.getStringFromValue(col);
			}

			if (g.isDirected()) {

				NodeInterface source = ((DirectedEdgeInterface) ie).getFrom();
				NodeInterface target = ((DirectedEdgeInterface) ie).getTo();
				// Both endpoints must have been numbered by writeNodesToGML, or the lookup yields
				// null.
				s.append("	source " + order.get(source).intValue() + " target "
						+ order.get(target).intValue() + "\n");
				s.append("	graphics [ width " + getEdgeShape(ie)
						+ " type \"line\"" + " fill \"#" + color.toString()
						+ "\" arrow \"last\" ] " + "]\n");
			} else {
				NodeInterface first = ((UndirectedEdgeInterface) ie)
						.getFirstNode();
				NodeInterface second = ((UndirectedEdgeInterface) ie)
						.getSecondNode();
				s.append("	source " + order.get(first).intValue() + " target "
						+ order.get(second).intValue() + "\n");
				s.append("	graphics [ width " + getEdgeShape(ie)
						+ " type \"line\"" + " fill \"#" + color.toString()
						+ "\" ] " + "]\n");
			}

		}
		s.append("]\n");

		return s.toString();
	}

	// returns the next token that is not a whitespace delimiter, or null if
	// the tokenizer runs out while skipping delimiters
	private String eatUpDelimiters(StringTokenizer st) {
		String token = st.nextToken();
		while (token.equals(" ") || (token.equals("\t"))
				|| (token.equals("\n")) || (token.equals("\r"))
				|| (token.equals("\f"))) {
			if (!st.hasMoreTokens()) {
				return null;
			}
			token = st.nextToken();
		}
		return token;
	}

	// check if the node has a non-empty GROUP property --> group node
	private boolean checkIsGroup(NodeInterface n) {
		// return false if we don't have such a property at all (e.g. for GML)
		GraphProperties gp = GraphProperties.getPropertyForName("GROUP");
		if (gp == null) {
			return false;
		}
		String groupName = (String) n.getProperty(gp);
		if (groupName == null) {
			return false;
		}
		if (groupName.equals("")) {
			return false;
		}
		return true;
	}

	// check if any of nodes in the graph has a GROUP property != null
	private boolean graphHasGroups(GraphInterface g) {
		NodeIterator ni = g.nodes();
		while (ni.hasNext()) {
			ni.next();
			NodeInterface n = ni.getNode();
			GraphProperties gp = GraphProperties.getPropertyForName("GROUP");
			if (gp != null) {
				String groupName = (String) n.getProperty(gp);
				if (groupName != null) {
					return true;
				}
			}
		}
		return false;
	}

	// write the nodes of a graph into a buffer
	private int writeNodesToGML(boolean hasGroups, boolean roundGroupCheck,
			GraphInterface g, int nodeCount, StringBuffer s,
			boolean saveViewProperties) {
		NodeIterator ni = g.nodes();
		boolean isGroup = false;
		// A node without its own X, Y or Z is written at 0.0.
		String x = "0.0";
		String y = "0.0";
		String z = "0.0";

		while (ni.hasNext()) {
			ni.next();
			NodeInterface n = ni.getNode();
			x = y = z = "0.0";

			if (hasGroups) {
				isGroup = checkIsGroup(n);
				// if we are in a round where we only look for group nodes, do
				// not write the others...
				if ((roundGroupCheck) ? (!isGroup) : (isGroup)) {
					continue;
				}
			}

			order.put(n, new Integer(nodeCount++));

			s.append("node [ id " + order.get(n) + "\n");

			Collection keys = n.getProperties();
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				GraphProperties key = (GraphProperties) it.next();

				if ((key.isViewProperty()) && (!saveViewProperties)) {
					continue;
				}

				String keyName = key.toString().replace(' ', '_');

				s.append("	" + keyName + "_ " + "\""
						+ key.getStringFromValue(n.getProperty(key)) + "\"\n");
			}

			String label = "";
			if (n.getProperty(GraphProperties.LABEL) != null) {
				label = (String) n.getProperty(GraphProperties.LABEL);
			}

			// set node properties (width, height, position) here
			if (n.getProperty(GraphProperties.X) != null) {
				x = GraphProperties.X.getStringFromValue(n
						.getProperty(GraphProperties.X));
			}
			if (n.getProperty(GraphProperties.Y) != null) {
				y = GraphProperties.Y.getStringFromValue(n
						.getProperty(GraphProperties.Y));
			}
			if (n.getProperty(GraphProperties.Z) != null) {
				z = GraphProperties.Z.getStringFromValue(n
						.getProperty(GraphProperties.Z));
			}

			// The width estimate allows 7 units per label character plus 20. A 5-character label
			// gives 55.0. A WIDTH property is added on top, so WIDTH 10 gives 65.0.
			double width = label.length() * 7 + 20;
			String w = "" + width;
			if (n.getProperty(GraphProperties.WIDTH) != null) {
				width = width + (Double) n.getProperty(GraphProperties.WIDTH);
				w = GraphProperties.WIDTH.getStringFromValue(new Double(width));
			}

			// The base height is 20, and HEIGHTS is added to it, so HEIGHTS 5 gives 25.0.
			double height = 20;
			String h = "" + height;
			if (n.getProperty(GraphProperties.HEIGHTS) != null) {
				height = height
						+ (Double) n.getProperty(GraphProperties.HEIGHTS);
				h = GraphProperties.HEIGHTS.getStringFromValue(new Double(
						height));
			}

			Color col = (Color) n.getProperty(GraphProperties.NODE_COLOR);
			String color = "";
			if (col == null) {
				color = getNodeColor(n);
			} else {
				color = GraphProperties.NODE_COLOR.getStringFromValue(col);
			}

			s.append("	label " + "\"" + label + "\"\n");
			// Group nodes get no graphics block, only the isGroup marker below.
			if (!isGroup) {
				s.append("	graphics [ x " + x + " y " + y + " z " + z
						+ " w " + w + " h " + h + " type " + "\""
						+ getNodeShape(n) + "\" fill" + " \"#"
						+ color.toString() + "\" ] ");
			}

			if (hasGroups) {
				if (isGroup) {
					s.append("\n	isGroup 1 \n ]\n");
				} else {
					// search for the "to group" property
					boolean closed = false;
					GraphProperties gp = GraphProperties
							.getPropertyForName("TOGROUP");
					if (gp != null) {
						String groupName = (String) n.getProperty(gp);
						if (groupName != null) {
							NodeInterface groupNode = g.getNode(groupName);
							if (groupNode != null) {
								// The group node already has an id because groups are written in
								// the earlier pass.
								int gid = order.get(groupNode).intValue();
								s.append("\n	gid " + gid + " ]\n");
								closed = true;
							}
						}
					}
					// nodes outside any group still need their closing bracket
					if (!closed) {
						// A member whose TOGROUP value names no node in the graph is closed
						// without a gid.
						s.append("]\n");
					}
				}
			} else {
				s.append("]\n");
			}
		}

		return nodeCount;
	}

	// write the nodes of a graph into a file
	private int writeNodesToGMLFile(boolean hasGroups, boolean roundGroupCheck,
			GraphInterface g, int nodeCount, BufferedWriter fw, File f,
			boolean saveViewProperties) throws IOException {
		boolean isGroup = false;
		NodeIterator ni = g.nodes();
		String x = "0.0";
		String y = "0.0";
		String z = "0.0";
		while (ni.hasNext()) {
			ni.next();
			NodeInterface n = ni.getNode();
			x = y = z = "0.0";

			if (hasGroups) {
				isGroup = checkIsGroup(n);
				// if we are in a round where we only look for group nodes, do
				// not write the others...
				if ((roundGroupCheck) ? (!isGroup) : (isGroup)) {
					continue;
				}
			}

			order.put(n, new Integer(nodeCount++));

			Color col = (Color) n.getProperty(GraphProperties.NODE_COLOR);
			String color = "";
			if (col == null) {
				color = getNodeColor(n);
			} else {
				color = GraphProperties.NODE_COLOR.getStringFromValue(col);
			}

			fw.write("node [ id " + order.get(n) + "\n");

			Collection keys = n.getProperties();
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				GraphProperties key = (GraphProperties) it.next();

				if ((key.isViewProperty()) && (!saveViewProperties)) {
					continue;
				}

				String keyName = key.toString().replace(' ', '_');

				fw.write("	" + keyName + "_ " + "\""
						+ key.getStringFromValue(n.getProperty(key)) + "\"\n");
			}

			String label = "";
			if (n.getProperty(GraphProperties.LABEL) != null) {
				label = (String) n.getProperty(GraphProperties.LABEL);
				// Only the file writer cuts labels to 30 characters. toGML(GraphInterface,
				// boolean) writes them in full.
				if (label.length() > 30) {
					label = label.substring(0, 30);
				}
			}

			if (n.getProperty(GraphProperties.X) != null) {
				x = GraphProperties.X.getStringFromValue(n
						.getProperty(GraphProperties.X));
			}
			if (n.getProperty(GraphProperties.Y) != null) {
				y = GraphProperties.Y.getStringFromValue(n
						.getProperty(GraphProperties.Y));
			}
			if (n.getProperty(GraphProperties.Z) != null) {
				z = GraphProperties.Z.getStringFromValue(n
						.getProperty(GraphProperties.Z));
			}

			// set node properties (width, height, position) here
			double width = label.length() * 7 + 20;
			String w = "" + width;
			if (n.getProperty(GraphProperties.WIDTH) != null) {
				width = width + (Double) n.getProperty(GraphProperties.WIDTH);
				w = GraphProperties.WIDTH.getStringFromValue(new Double(width));
			}

			double height = 20;
			String h = "" + height;
			if (n.getProperty(GraphProperties.HEIGHTS) != null) {
				height = height
						+ (Double) n.getProperty(GraphProperties.HEIGHTS);
				h = GraphProperties.HEIGHTS.getStringFromValue(new Double(
						height));
			}

			fw.write("	label " + "\"" + label + "\"\n");
			if (!isGroup) {
				fw.write("	graphics [ x " + x + " y " + y + " z " + z + " w "
						+ w + " h " + h + " type " + "\"" + getNodeShape(n)
						+ "\" fill" + " \"#" + color.toString() + "\" ] ");
			}
			if (hasGroups) {
				if (isGroup) {
					fw.write("\n	isGroup 1 \n ]\n");
				} else {
					// search for the "to group" property
					boolean closed = false;
					GraphProperties gp = GraphProperties
							.getPropertyForName("TOGROUP");
					if (gp != null) {
						String groupName = (String) n.getProperty(gp);
						if (groupName != null) {
							NodeInterface groupNode = g.getNode(groupName);
							if (groupNode != null) {
								int gid = order.get(groupNode).intValue();
								fw.write("\n	gid " + gid + " ]\n");
								closed = true;
							}
						}
					}
					// nodes outside any group still need their closing bracket
					if (!closed) {
						fw.write("]\n");
					}
				}
			} else {
				fw.write("]\n");
			}
			// Progress is printed every 1000 nodes. f.length() counts only bytes already flushed
			// from the 128 KB buffer, so the size shown lags behind.
			if (nodeCount % 1000 == 0) {
				System.out.print("\r Wrote " + nodeCount + " nodes and " + 0
						+ " edges to file " + (f.length() / 1024)
						+ " KByte.");
			}
		}
		return nodeCount;

	}

	Map<NodeInterface, Integer> order = new HashMap<NodeInterface, Integer>();

	/**
	 * Write a graph to a GML file.
	 * 
	 * @param f
	 *            The file to write to.
	 * @param g
	 *            The graph which should be written to the file.
	 */
	public void toGML(File f, GraphInterface g, boolean saveViewProperties) {
		if (g == null) {
			return;
		} else {
			try {
				BufferedWriter fw = new BufferedWriter(new FileWriter(f),
						128 * 1024);
				// The file header says "BASHCreator", while the string writer uses "Creator".
				// Neither reader checks for it; both just skip to the first '['.
				fw.write("BASHCreator \""
						+ Version.toString + " " + getTime()
						+ " \"\n");
				fw.write("graph [\n");
				fw.write("	directed " + (g.isDirected() ? 1 : 0) + "\n");
				order.clear();
				Collection keys = g.getProperties();
				Iterator it = keys.iterator();
				while (it.hasNext()) {
					GraphProperties key = (GraphProperties) it.next();

					String keyName = key.toString()
							.replace(' ', '_');

					// This is the same view-property filter as the string writer, written as a
					// positive condition.
					if (!key.isViewProperty() || saveViewProperties) {
						fw.write("	" + keyName + "_ " + "\""
								+ key.getStringFromValue(g.getProperty(key))
								+ "\"\n");
					}
				}

				// write nodes, first the group nodes (compound nodes) so that
				// the order here afterwards is like the compound tree!
				int nodeCount = 0;
				boolean hasGroups = graphHasGroups(g);

				if (hasGroups) {
					nodeCount = writeNodesToGMLFile(hasGroups, true, g,
							nodeCount, fw, f, saveViewProperties);
				}
				// now write the nodes
				nodeCount = writeNodesToGMLFile(hasGroups, false, g, nodeCount,
						fw, f, saveViewProperties);

				EdgeIterator ei = g.edges();
				EdgeInterface ie = null;
				int edgeCount = 0;

				while (ei.hasNext()) {
					edgeCount++;
					ei.next();
					ie = ei.getEdge();
					Color col = (Color) ie
							.getProperty(GraphProperties.EDGE_COLOR);
					String color = "";
					if (col == null) {
						color = getEdgeColor(ie);
					} else {
						color = GraphProperties.EDGE_COLOR
								.getStringFromValue(col);
					}
					fw.write("edge [ \n");

					// write edge properties
					keys = ie.getProperties();
					it = keys.iterator();
					while (it.hasNext()) {
						GraphProperties key = (GraphProperties) it.next();

						if ((key.isViewProperty()) && (!saveViewProperties)) {
							continue;
						}

						String keyName = key.toString().replace(' ', '_');

						fw.write("	" + keyName + "_ " + "\""
								+ key.getStringFromValue(ie.getProperty(key))
								+ "\"\n");
					}

					String label = "";
					if (ie.getProperty(GraphProperties.LABEL) != null) {
						label = (String) ie.getProperty(GraphProperties.LABEL);
					}

					fw.write("	label " + "\"" + label + "\"\n");
					if (g.isDirected()) {

						NodeInterface source = ((DirectedEdgeInterface) ie)
								.getFrom();
						NodeInterface target = ((DirectedEdgeInterface) ie)
								.getTo();

						fw.write("	source " + order.get(source).intValue() + " target "
								+ order.get(target).intValue() + "\n");

						fw.write("	graphics [ width " + getEdgeShape(ie)
								+ " type \"line\"" + " fill \"#"
								+ color.toString() + "\" arrow \"last\" ] "
								+ "]\n");
					} else {
						NodeInterface first = ((UndirectedEdgeInterface) ie)
								.getFirstNode();
						NodeInterface second = ((UndirectedEdgeInterface) ie)
								.getSecondNode();

						fw.write("	source " + order.get(first).intValue() + " target "
								+ order.get(second).intValue() + "\n");

						fw.write("	graphics [ width " + getEdgeShape(ie)
								+ " type \"line\"" + " fill \"#"
								+ color.toString() + "\" ] " + "]\n");
					}
					// Progress is printed every 1000 edges.
					if (edgeCount % 1000 == 0) {
						System.out.print("\r Wrote " + g.nodeCount()
								+ " nodes and " + edgeCount + " edges to file "
								+ ((f.length() / 1024)) + " KByte.");
					}
				}
				fw.write("]\n");
				fw.flush();
				fw.close();
				System.out.println("\rWrote " + g.nodeCount() + " nodes and "
						+ g.edgeCount() + " edges to file "
						+ ((f.length() / 1024)) + " KByte, done.");
			} catch (IOException ioe) {
				// IO errors are passed on, so the caller cannot take a failed write for done.
				throw new UncheckedIOException(ioe);
			}
		}
	}

	/**
	 * Read a graph from a GML formated string.
	 * 
	 * @param text
	 *            The string with the GML formated graph.
	 * @return The GML graph as a GraphInterface.
	 */
	public GraphInterface from(String text) {

		if (text == null) {
			return null;
		}

		// The first pass treats the whole text as tokens. The first "directed" token decides by the
		// value after it (0 is undirected); before one, any "arrow" token, even inside a label,
		// makes the graph directed.
		StringTokenizer st = new StringTokenizer(text, " \t\n\r\f" + "[]",
				true);
		String token;
		GraphInterface g = null;

		// first, search if we are directed or undirected, this information
		// should be very close to the beginning of the file...
		boolean directed = false;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (token.toLowerCase().equals("directed")) {
				directed = !eatUpDelimiters(st).equals("0");
				break;
			}
			// "arrow" is an edge property that maybe never is set in undirected
			// graphs
			if (token.toLowerCase().equals("arrow")) {
				directed = true;
				break;
			}
		}

		// create the right graph object
		if (directed) {
			g = new SetBasedDirectedGraph();
		} else {
			g = new SetBasedUndirectedGraph();
		}

		// now parse the file for real...
		// so first refresh the tokenizer and include the quote "
		st = new StringTokenizer(text, " \t\n\r\f" + "[]" + "\"", true);
		while (st.hasMoreTokens()) {
			// eat up 'graph'
			token = st.nextToken();
			// till we reach the '['
			if (token.equals("[")) {
				break;
			}
		}
		// create a local counter so we might be able to parse completely
		// malformed GML files
		int openBracket = 0;
		while (st.hasMoreTokens()) {
			token = eatUpDelimiters(st);

			// A trailing "_" marks a property line written by toGML. The underscore is stripped
			// before the lookup.
			if (token.endsWith("_")) {
				// graph property
				addProperty(g, token.substring(0, token.length() - 1), st);
			} else {
				if (token.toLowerCase().equals("node")) {
					NodeInterface n = null;
					String id = "";
					while (!token.equals("]")) {
						token = eatUpDelimiters(st);
						if (token.toLowerCase().equals("[")) {
							openBracket++;
						}
						if (token.toLowerCase().equals("id")) {
							id = eatUpDelimiters(st);
							// The node exists only from its id line on. Label or property lines
							// before it are buffered and applied when the node is created.
							n = addNode(g, id);
						} else if (token.toLowerCase().equals("label")) {
							addProperty(n, "Label", st);
						} else if (token.endsWith("_")) {
							addProperty(n, token.substring(0, token.length() - 1), st);
						} else if (token.toLowerCase().equals("graphics")) {
							while (!token.equals("]")) {
								token = eatUpDelimiters(st);
								if (token.toLowerCase().equals("x")) {
									addProperty(n, "X", st);
								} else if (token.toLowerCase().equals("y")) {
									addProperty(n, "Y", st);
								} else if (token.toLowerCase().equals("z")) {
									addProperty(n, "Z", st);
								}
							}
							// This consumes the token right after the graphics "]".
							token = st.nextToken();
						}
					}
					// skip the token after the "]"
					token = st.nextToken();
					openBracket--;
				}
				else if (token.toLowerCase().equals("edge")) {
					String source = "";
					String target = "";
					EdgeInterface e = null;
					while (!token.equals("]")) {
						token = eatUpDelimiters(st);

						if (token.toLowerCase().equals("[")) {
							openBracket++;
						}
						if (token.toLowerCase().equals("source")) {
							source = eatUpDelimiters(st);
						} else if (token.toLowerCase().equals("target")) {
							target = eatUpDelimiters(st);
						} else if (token.toLowerCase().equals("label")) {
							addProperty(e, "Label", st);
						} else if (token.endsWith("_")) {
							addProperty(e, token.substring(0, token.length() - 1), st);
						} else if (token.toLowerCase().equals("graphics")) {
							while (!token.equals("]")) {
								// we just throw away the edge graphics
								// information as can be seen in the code that
								// follows
								// read the next tokens until the corresponding
								// "]" is found
								token = st.nextToken();
								if (token.toLowerCase().equals("[")) {
									openBracket++;
								}
							}
							openBracket--;
							// skip over the "]"
							token = st.nextToken();
						}
					}
					// skip the token after the "]"
					token = st.nextToken();
					openBracket--;
					// The edge is created only after its block closes. All labels and properties
					// read inside the block went to the buffer with e null, and addEdge applies
					// them.
					e = addEdge(g, source, target);
				}
				// label of the graph itself
				else if (token.toLowerCase().equals("label")) {
					// read from the opening to the closing quote, as for nodes and edges
					addProperty(g, "Label", st);
				} else if (token.toLowerCase().equals("[")) {
					openBracket++;
				} else if (token.toLowerCase().equals("]")) {
					// A "]" at depth 0 closes the top-level graph block and ends parsing. Text
					// after it is ignored.
					if (openBracket == 0) {
						break;
					} else {
						openBracket--;
					}
				}
			}

		}
		// otherwise set to Unknown...
		String name = (String) g.getProperty(GraphProperties.LABEL);
		// A graph without a label always leaves here labelled "unknown".
		if (name == null) {
			g.setProperty(GraphProperties.LABEL, "unknown");
		}
		return g;
	}

	/**
	 * Reads a graph from a GML file.
	 * 
	 * @param reader
	 *            The file reader.
	 * @return A directed graph that was read from the GML file.
	 * @throws IOException
	 *             An IOException will get thrown.
	 */

	public DirectedGraphInterface from(Reader reader) throws IOException {

		if (reader == null) {
			return null;
		}

		// The Reader variant always builds a directed graph, whatever the file says.
		DirectedGraphInterface g = new SetBasedDirectedGraph();

		StreamTokenizer st = new StreamTokenizer(reader);
		// Making '_' and the parentheses word characters keeps names such as Node_color_ together
		// as one token, so the trailing-underscore test still works.
		st.wordChars('_', '_');
		st.wordChars('(', ')');
		// This skips everything up to the first '[', including the Creator header and the word
		// "graph".
		while (st.nextToken() != StreamTokenizer.TT_EOF) {
			if (st.ttype == '[') {
				break;
			} // eat up '['
		}

		// create a local counter so we might be able to parse completely
		// malformed GML files
		int openBracket = 0;
		while (st.nextToken() != StreamTokenizer.TT_EOF) {
			if (st.ttype == StreamTokenizer.TT_WORD) {
				// graph property
				if (st.sval.endsWith("_")) {
					addProperty(g, st.sval.substring(0, st.sval.length() - 1), st);
				} else if (st.sval.equalsIgnoreCase("node")) {
					NodeInterface n = null;
					while (st.nextToken() != ']') {
						if (st.ttype == StreamTokenizer.TT_WORD) {
							if (st.sval.equalsIgnoreCase("[")) {
								openBracket++;
								st.nextToken();
							}

							if (st.sval.equalsIgnoreCase("id")) {
								st.nextToken(); // read the id

								// Ids are read as numbers and cut to int: "3" is read as 3.0 and
								// becomes "3", and 3.7 also becomes "3". Edge source and target
								// are converted the same way, so they match the node ids.
								n = addNode(g, Integer.toString((int) st.nval));

							} else if (st.sval.equalsIgnoreCase("label")) {
								addProperty(n, "Label", st);
							} else if (st.sval.endsWith("_")) {
								addProperty(n, st.sval.substring(0, st.sval.length() - 1),st);
							} else if (st.sval.equalsIgnoreCase("graphics")) {
								while (st.nextToken() != ']') {
									if (st.ttype == StreamTokenizer.TT_WORD) {
										if (st.sval.equalsIgnoreCase("x")) {
											addProperty(n, "X", st);
										} else if (st.sval.equalsIgnoreCase("y")) {
											addProperty(n, "Y", st);
										} else if (st.sval.equalsIgnoreCase("z")) {
											addProperty(n, "Z", st);
										}
									}
								}
							}
						}
					}
					openBracket--;
				} else if (st.sval.equalsIgnoreCase("edge")) {
					String source = "";
					String target = "";
					EdgeInterface e = null;
					while (st.nextToken() != ']') {
						if (st.ttype == StreamTokenizer.TT_WORD) {
							if (st.sval.equalsIgnoreCase("[")) {
								openBracket++;
							}
							if (st.sval.equalsIgnoreCase("source")) {
								st.nextToken(); // read the source id
								source = Integer.toString((int) st.nval);

							} else if (st.sval.equalsIgnoreCase("target")) {
								st.nextToken(); // read the target id
								target = Integer.toString((int) st.nval);

							} else if (st.sval.equalsIgnoreCase("label")) {
								addProperty(e, "Label", st);
							} else if (st.sval.endsWith("_")) {
								addProperty(e, st.sval.substring(0,st.sval.length() - 1), st);
							} else if (st.sval.equalsIgnoreCase("graphics")){
								while (st.nextToken() != ']') {
									if (st.ttype == StreamTokenizer.TT_WORD) {
										if (st.sval.equalsIgnoreCase("[")) {
											openBracket++;
										}
									}
								}
								openBracket--;
							}
						}
					}
					openBracket--;
					// Edges with an unknown endpoint are skipped by addDirectedEdge rather than
					// ending the run.
					e = addDirectedEdge(g, source, target);
				} else if (st.sval.equalsIgnoreCase("label")) {
					st.nextToken();
					g.setProperty(GraphProperties.LABEL, st.sval);
				} else if (st.sval.equalsIgnoreCase("[")) {
					openBracket++;
				} else if (st.sval.equalsIgnoreCase("]")) {
					if (openBracket == 0) {
						break;
					} else {
						openBracket--;
					}
				}
			}
			// Progress is printed while the current line number is a multiple of 1000. Every token
			// on such a line prints it again.
			if (st.lineno() % 1000 == 0)
				System.out
						.print("\rRead " + st.lineno() + " lines, "
								+ g.nodeCount() + " nodes, " + g.edgeCount()
								+ " edges. Using "
								+ (Runtime.getRuntime().totalMemory() - Runtime
										.getRuntime().freeMemory())
								/ 1024 + " KByte heap memory.");
		}// end while
		// This ends the progress line, which was written with '\r' and no newline.
		System.out.println();
		// otherwise set to Unknown...
		String name = (String) g.getProperty(GraphProperties.LABEL);
		if (name == null) {
			g.setProperty(GraphProperties.LABEL, "unknown");
		}
		return g;
	}

}
