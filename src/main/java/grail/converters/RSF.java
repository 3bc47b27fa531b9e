package grail.converters;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;
import grail.util.GraphUtility;

import java.io.BufferedReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class to transform a RSF tabular relational data set (single file)
 * into the corresponding graph and back.
 */
public class RSF
{
	/** Graph property distinguishing an internal node from a border node in a result
	 * sub-graph. 
	 */
	private final static String GRAPH_PROPERTY = "CrocoPat";

	/**
	 * Shared by all callers: filled by toCrocoPatRSF with the key written for each node, then read
	 * by fromCrocoPatRSF to find the node a result key names. A later write clears it.
	 */
	private static HashMap mapKeyNode = new HashMap();
	private static HashMap mapNodeKey = new HashMap();
	/**
	 * Next key to hand out. Keys start at 100, so a value of exactly 100 means no node has been
	 * written since the last reset, and the readers treat it as an empty table.
	 */
	private static int keyIndex = 100;
	
	// regular expression String to detect an RSF comment designated by "//"
	private final static String comment = "(//)(.)*";

	// regular expression String to detect an unquoted identifier
	private final static String unQuoted = "([\\w]+)";

	// regular expression String to detect a quoted identifier
	private final static String quoted = "(\"[\\w]+([ ]+[\\w]+)*\")";
	
	// regular expression String to detect if an RSF element needs to be quoted
	private final static String needsQuoting = "([\\w]+([ ]+[\\w]*)+)";

	// regular expression String to detect an RSF element
	private final static String element = "(([\\w]+)|(\"[\\w]+([ ]+[\\w]+)*\"))";

	// regular expression String to detect RSF element separator
	private final static String whitespace = "([\\s]+)";

	// regular expression String to detect an RSF tuple of one or more elements
	private final static String tuple =
		element + "(" + whitespace + element + ")*";
		
	// private static patterns to detect elements in an RSF relational tuple

	private static final Matcher commentMatcher 
			= Pattern.compile(comment).matcher("");

	/**
	 * These matchers are static and reset for every input, so two threads parsing or writing at
	 * the same time would share their state.
	 */
	private static final Matcher needsQuotingMatcher 
			= Pattern.compile(needsQuoting).matcher("");

	private static final Matcher elementMatcher 
			= Pattern.compile(element).matcher("");

	/**
	 * A whole tuple: elements joined by whitespace, each a bare word or a quoted run of words. The
	 * line must match completely, not just contain a tuple.
	 */
	private static final Matcher tupleMatcher 
			= Pattern.compile(tuple).matcher("");
  
    public RSF()
    {
    }

	public GraphInterface fromRSF(
		String rsfFile,
		String domainConfigurationFolder,
		String domainP)
	{
		System.err.println("Not yet implemented!");
		return null;
	}

	public void toRSF(GraphInterface graph,
		String rsfFile,
		String domainConfigurationFolder,
		String domainP
		)
	{
		System.err.println("Not yet implemented!");
	}

	/**
	 * Reads and parses the given String as RSF, and marks the nodes of each
	 * tuple with the number of its result group.
	 * 
	 * @param rsfString the RSF file as a String
	 * 
	 * @param graph the graph where the RSF file should be applied to
	 */
	public static void fromCrocoPatRSF(
		String rsfString,
		GraphInterface graph,
		GraphProperties groupProperty,
		GraphProperties[] properties,
		Object[] values)
	{
		LineNumberReader lineReader =
			new LineNumberReader(
				new BufferedReader(new StringReader(rsfString)));
		fromCrocoPatRSF(lineReader, graph, groupProperty, properties, values);
	}

	/**
	 * Reads and parses the given reader as RSF, and marks the nodes of each
	 * tuple with the number of its result group.
	 * 
	 * @param rsf the reader delivering the RSF data
	 * 
	 * @param graph the graph where the RSF file should be applied to
	 */
	public static void fromCrocoPatRSF(
		LineNumberReader rsf,
		GraphInterface graph,
		GraphProperties groupProperty,
		GraphProperties[] properties,
		Object[] values)
	{
		// Without a prior toCrocoPatRSF no key can be resolved, so every element would be reported
		// as unknown.
		if (keyIndex == 100)
		{
			System.err.println("WARNING: mapping table empty, nothing to do.");
			return;
		}

		String tupleP = null;
		String line = null;
		Vector elements = null;
		// Groups are numbered from 1 and only advance after a line that held at least one valid
		// tuple, so skipped or unparsable lines leave no gaps.
		int resultGroup = 1;
		boolean found = false;

		try
		{
			// ready() on a StringReader stays true until the end, so the null check below ends the
			// loop.
			while (rsf.ready())
			{
				// read line
				line = rsf.readLine();

				// check end of stream
				if (line == null)
					break;

				found = false;

				System.out.println(line);

				line = line.trim();

				// skip comment and empty lines
				if (line.startsWith("//") || line.equalsIgnoreCase(""))
				{
					continue;
				}

				// Splits on whitespace, so each token is tested alone and a quoted element with
				// spaces is broken into pieces that do not match. All tokens of one line count as
				// one result group.
				StringTokenizer st = new StringTokenizer(line);

				while (st.hasMoreTokens())
				{
					tupleP = st.nextToken();

					tupleMatcher.reset(tupleP);

					if (tupleMatcher.matches())
					{
						// read all the elements
						elementMatcher.reset(tupleP);
						elements = new Vector();
						while (elementMatcher.find())
							elements.add(elementMatcher.group());

						// mark nodes
						markResultInGraph(
							elements,
							graph,
							groupProperty,
							new Integer(resultGroup),
							properties,
							values);
						found = true;
					}
					else
					{
						System.err.println(
							"The following line could not be parsed: "
								+ tupleP);
						// Dumps the bytes in hex so that invisible characters in the rejected
						// token show up. Each byte goes out without padding or separators.
						byte[] tmp = tupleP.getBytes();
						for (int i = 0; i < tmp.length; i++)
							System.err.print(Integer.toHexString(tmp[i]));
						System.err.println();
					}
				}
				// increase group number after complete result group has been processed
				if (found)
					resultGroup++;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Adds value to the set stored under groupProperty on every node named by a key, so a node
	 * found in several results keeps all their group numbers. Unknown keys are reported and
	 * skipped, and the rest are still marked.
	 */
	public static void markResultInGraph(
		Vector elements,
		GraphInterface graph,
		GraphProperties groupProperty,
		Object value,
		GraphProperties[] properties,
		Object[] values)
	{
		// checking preconditions
		if (groupProperty == null)
		{
			System.err.println(
				"ERROR: No group property specified, unable to mark result!");
			return;
		}

		if ((properties != null) && (values != null))
		{
			// The extra properties are paired with values by index, so the two arrays must have
			// the same length. If only one of them is null, the check is skipped.
			if (properties.length != values.length)
			{
				System.err.println(
					"ERROR: Number of properties does not match number of property values!");
				return;
			}
		}

		DirectedNodeInterface node = null;
		HashSet group = null;
		for (int i = 0; i < elements.size(); i++)
		{
			node = (DirectedNodeInterface) mapKeyNode.get(elements.get(i));
			if (node != null)
			{
				// The property holds a set that is created on first use, so marks from several
				// groups add up instead of replacing each other.
				group = (HashSet) node.getProperty(groupProperty);
				if (group == null)
				{
					group = new HashSet();
					node.setProperty(groupProperty, group);
				}
				group.add(value);
				if (properties != null)
				{
					for (int j = 0; j < properties.length; j++)
					{
						// over write previous vaules if they exist
						node.setProperty(properties[j], values[j]);
					}
				}
			}
			else
			{
				System.err.println(
					"ERROR: Result node is not element of analyed graph!");
			}
		}
	}

	public static GraphInterface[] fromCrocoPatRSF(
		String rsf,
		GraphInterface graph,
		String graphLabel,
		boolean setProperty,
		boolean includeCloseNeighbours)
	{
		LineNumberReader lineReader =
			new LineNumberReader(
				new BufferedReader(new StringReader(rsf)));
		return fromCrocoPatRSF(
			lineReader,
			graph,
			graphLabel,
			setProperty,
			includeCloseNeighbours);
	}

	/**
	 * Reads the given RSF file, searches for the nodes labeled in the 
	 * rsf file in the given graph and copies them into a new result graph. 
	 * Optionally a result property can be set to "true" for all nodes in
	 * result sub graphs.
	 *  
	 * @param rsf the relation in RSF format specifying the result snub graphs 
	 * 
	 * @param graph the graph containing the
	 * nodes for the result 
	 */
	public static GraphInterface[] fromCrocoPatRSF(
		LineNumberReader rsf,
		GraphInterface graph,
		String graphLabel,
		boolean setProperty,
		boolean includeCloseNeighbours)
	{
		GraphInterface[] resultGraphs = null;
		Vector tmpGraphs = new Vector();
		
		// Returns null rather than an empty array when no keys exist, so callers must check for
		// both.
		if (keyIndex == 100)
		{
			System.err.println("WARNING: mapping table empty, nothing to do.");
			return null;
		}

		String tupleP = null;
		Vector elements = null;
		int resultGroup = 1;

		try
		{
			while (rsf.ready())
			{
				// read line
				tupleP = rsf.readLine();

				// check end of stream
				if (tupleP == null)
				{
					break;
				}

				tupleP = tupleP.trim();

				System.out.println(tupleP);

				// Here the whole trimmed line is matched as one tuple, unlike the other reader,
				// which tokenizes first.
				tupleMatcher.reset(tupleP);

				if (tupleMatcher.matches())
				{
					// read all the elements
					elementMatcher.reset(tupleP);
					elements = new Vector();
					while (elementMatcher.find())
						elements.add(elementMatcher.group());

					// A result with an unknown key makes the helper return null, and that null is
					// stored in the array as is.
					GraphInterface result = createGraphForResult(elements, (DirectedGraphInterface) graph, graphLabel + "_" + resultGroup, setProperty, includeCloseNeighbours);
					tmpGraphs.add(result);
				}
				else
				{
					commentMatcher.reset(tupleP);

					if (commentMatcher.matches() || tupleP.equalsIgnoreCase(""))
					{
						// Comment and blank lines leave the group index unchanged. Unparsable
						// lines fall through and still advance it, so graph labels can skip
						// numbers.
						continue;
					}
					System.err.println(
						"The following line could not be parsed: " + tupleP);
					byte[] tmp = tupleP.getBytes();
					for (int i = 0; i < tmp.length; i++)
						System.err.print(Integer.toHexString(tmp[i]));
					System.err.println();
				}
				
				// increase group index
				resultGroup++;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		resultGraphs = new GraphInterface[tmpGraphs.size()];
		for (int i = 0; i < tmpGraphs.size(); i++)
		{
			resultGraphs[i] = (GraphInterface) tmpGraphs.get(i);
		}

		// done
		return resultGraphs;
	}

	/**
	 * Processes one result tuple. Copies the specified nodes into a result graph and their
	 * direct neighbours if wanted, together with the edges between the copied nodes.
	 * Marks an added result subgraph if wanted.
	 * 
	 * @param setProperty a boolean flag indicating, if the property {@link GRAPH_PROPERTY} 
	 * should be set to "true" for each node added to the result subgraph
	 * @param includeCloseNeighbours a boolean flag indicating, if the direct neighbours should
	 * be added to the result subgraph
	 * @return the result subgraph, or null if a precondition fails or a node is unknown
	 */
	public static DirectedGraphInterface createGraphForResult(
		Vector elements,
		DirectedGraphInterface graph,
		String graphLabel,
		boolean setProperty,
		boolean includeCloseNeighbours)
	{
		// The label is set before the precondition check, but a failed check throws the graph
		// away.
		SetBasedDirectedGraph resultGraph = new SetBasedDirectedGraph();
		resultGraph.setProperty(GraphProperties.LABEL, graphLabel);

		// checking preconditions
		if ((graphLabel == null) && (setProperty == true))
		{
			System.err.println(
				"ERROR: No group property specified, unable to mark result!");
			return null;
		}

		SetBasedDirectedNode node = null;
		HashMap mapResultGraph2Graph = new HashMap();
		HashMap mapGraph2ResultGraph = new HashMap();
		HashSet graphNodes = new HashSet();

		for (int i = 0; i < elements.size(); i++)
		{
			// Any key not in the mapping table aborts the whole result with null, unlike
			// markResultInGraph, which skips the key.
			node = (SetBasedDirectedNode) mapKeyNode.get(elements.get(i));

			if (node != null)
			{
				SetBasedDirectedNode copy = (SetBasedDirectedNode) GraphUtility.copyNodeToGraph(node, resultGraph, true);
				mapResultGraph2Graph.put(copy, node);
				mapGraph2ResultGraph.put(node, copy);
				// Only the nodes named by the tuple go in here, so neighbours are expanded just
				// one step and never from other neighbours.
				graphNodes.add(node);

				if (setProperty)
				{
					// one marker property for every node, the one registered under its name
					GraphProperties marker = GraphProperties.getPropertyForName(GRAPH_PROPERTY);
					if (marker == null)
						marker = new GraphProperties(GRAPH_PROPERTY);
					copy.setProperty(marker, new Boolean(true));
				}
			}
			else
			{
				System.err.println(
					"ERROR: Result node is not element of analyed graph!");
				return null;
			}
		}

		// include closer neighbours 
		if (includeCloseNeighbours)
		{
			Iterator ni = graphNodes.iterator();
			while (ni.hasNext())
			{
				// an original node in the graph
				DirectedNodeInterface sourceNode = (DirectedNodeInterface) ni.next();
				
				NodeIterator niPre = graph.getPredecessors(sourceNode);
				NodeIterator niSuc = graph.getSuccessors(sourceNode);
				
				// copy predecessor and successor nodes
				while (niPre.hasNext())
				{
					niPre.next();
					DirectedNodeInterface nPre = (DirectedNodeInterface) niPre.getNode();
					if (!mapGraph2ResultGraph.containsKey(nPre))
					{
						SetBasedDirectedNode copy = (SetBasedDirectedNode) GraphUtility.copyNodeToGraph(nPre, resultGraph, true);
						mapResultGraph2Graph.put(copy, nPre);
						mapGraph2ResultGraph.put(nPre, copy);
					}
				}
				while (niSuc.hasNext())
				{
					niSuc.next();
					DirectedNodeInterface nSuc = (DirectedNodeInterface) niSuc.getNode();
					if (!mapGraph2ResultGraph.containsKey(nSuc))
					{
						SetBasedDirectedNode copy = (SetBasedDirectedNode) GraphUtility.copyNodeToGraph(nSuc, resultGraph, true);
						mapResultGraph2Graph.put(copy, nSuc);
						mapGraph2ResultGraph.put(nSuc, copy);
					}
				}
			}
		}

		// copy edges between nodes of the result graph
		NodeIterator ni = resultGraph.nodes();
		DirectedNodeInterface fromNodeOriginalGraph = null;
		DirectedNodeInterface toNodeOriginalGraph = null;
		DirectedNodeInterface fromNodeResultGraph = null;
		DirectedNodeInterface toNodeResultGraph = null;
		while (ni.hasNext())
		{
			// an image of the original node in the graph
			ni.next();
			DirectedNodeInterface resultNode = (DirectedNodeInterface) ni.getNode();
			// Every result node was entered in this map when it was copied, so the lookup always
			// finds the original.
			DirectedNodeInterface sourceNode = (SetBasedDirectedNode) mapResultGraph2Graph.get(resultNode);

			NodeIterator niPre = graph.getPredecessors(sourceNode);
			NodeIterator niSuc = graph.getSuccessors(sourceNode);
			
			// copy predecessor edges
			DirectedEdgeInterface ePre;
			EdgeIterator ei;
			if (niPre != null)
			{
				while (niPre.hasNext())
				{
					niPre.next();
					DirectedNodeInterface nPre = (DirectedNodeInterface) niPre.getNode();
					// copy if node is element of subgraph
					if (mapGraph2ResultGraph.containsKey(nPre))
					{
						// Edge n→source is found through both the predecessor scan of source and
						// the successor scan of n, so it is copied twice. Whether that leaves
						// duplicates depends on copyEdgeToGraph.
						ei = graph.getAllEdges(nPre, sourceNode);
						while (ei.hasNext())
						{
							ei.next();
							ePre = (DirectedEdgeInterface) ei.getEdge();
							// copy
							fromNodeOriginalGraph = ePre.getFrom();
							toNodeOriginalGraph = ePre.getTo();
							fromNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(fromNodeOriginalGraph);
							toNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(toNodeOriginalGraph);
							GraphUtility.copyEdgeToGraph(ePre, fromNodeResultGraph, toNodeResultGraph, resultGraph, true);
						}
					}
				}
			}

			// copy successor edges
			if (niSuc != null)
			{
				DirectedEdgeInterface eSuc;
				while (niSuc.hasNext())
				{
					niSuc.next();
					DirectedNodeInterface nSuc = (DirectedNodeInterface) niSuc.getNode();
					if (mapGraph2ResultGraph.containsKey(nSuc))
					{
						ei = graph.getAllEdges(sourceNode, nSuc);
						while (ei.hasNext())
						{
							ei.next();
							eSuc = (DirectedEdgeInterface) ei.getEdge();
							// copy
							fromNodeOriginalGraph = eSuc.getFrom();
							toNodeOriginalGraph = eSuc.getTo();
							fromNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(fromNodeOriginalGraph);
							toNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(toNodeOriginalGraph);
							GraphUtility.copyEdgeToGraph(eSuc, fromNodeResultGraph, toNodeResultGraph, resultGraph, true);
						}
					}
				}
			}
		}

		// done
		return resultGraph;
	}
	
	/**
	 * Writes the given graph as CrocoPat RSF to the given writer and rebuilds
	 * the mapping table between node keys and nodes.
	 * 
	 * @param writer the writer to write the RSF tuples to
	 * 
	 * @param graph the graph to be written
	 */
	public static void toCrocoPatRSF(
		Writer writer,
		GraphInterface graph,
		boolean writeNodes,
		boolean writeAttributes)
	{
		// Each write starts a fresh key table, so keys from an earlier graph no longer resolve.
		// Keys run 100, 101, … in node iteration order.
		mapKeyNode.clear();
		mapNodeKey.clear();
		keyIndex = 100;
		
		TypeValues tmpType = null;
		String tupleP = null;
		String tmpLabel1 = null;
		String tmpLabel2 = null;

		try
		{
			// Nodes must be written whenever edges are, because edge tuples use the keys given out
			// here. writeNodes false is refused.
			if (writeNodes == true && writeAttributes == false)
			{
				NodeInterface n = null;
				String key;
				for (NodeIterator ni = graph.nodes(); ni.hasNext(); )
				{
					ni.next();
					n = ni.getNode();
					tmpType = (TypeValues) n.getProperty(GraphProperties.TYPE);
					key = Integer.toString(keyIndex);
					mapKeyNode.put(key, n);
					mapNodeKey.put(n, key);
					tupleP =
						quoteString(tmpType)
							+ "\t"
							+ quoteString(key)
							+ "\n";
					// This branch increments the counter after use, the attribute branch
					// increments it inside the call. Both give the same keys.
					keyIndex++;
					System.err.print(tupleP);
					writer.write(tupleP);
				}
			}
			else if (writeNodes == true && writeAttributes == true)
			{
				NodeInterface n = null;
				String key;
				for (NodeIterator ni = graph.nodes(); ni.hasNext(); )
				{
					ni.next();
					n = ni.getNode();
					key = Integer.toString(keyIndex++);
					mapKeyNode.put(key, n);
					mapNodeKey.put(n, key);
					
					Iterator pi = n.getProperties().iterator(); 
					GraphProperties keyP = null; 
					String valueP = null;
					while (pi.hasNext())
					{ 
						keyP = (GraphProperties) pi.next();
						// A property with a null value throws here, and the catch below ends the
						// whole write.
						valueP = n.getProperty(keyP).toString();  
						tupleP =
							quoteString(keyP.toString())
								+ "\t"
								+ quoteString(key)
								+ "\t"
								+ quoteString(valueP)
								+ "\n";
						System.err.print(tupleP);
						writer.write(tupleP);
					}
				}
			}
			else 
			{
				System.err.print("ERROR: Invalid combination of parameters, returning!");
				return;
			}
			
			EdgeIterator ei = graph.edges();
			if (graph.isDirected())
			{
				DirectedEdgeInterface e = null;
				while (ei.hasNext())
				{
					ei.next();
					e = (DirectedEdgeInterface) ei.getEdge();
					tmpType = (TypeValues) e.getProperty(GraphProperties.TYPE);
					// Edges refer to nodes only by key. A node missing from the map gives null,
					// and quoteString only logs that case.
					tmpLabel1 = (String) mapNodeKey.get(e.getFrom());
					tmpLabel2 = (String) mapNodeKey.get(e.getTo());
					tupleP =
						quoteString(tmpType)
							+ "\t"
							+ quoteString(tmpLabel1)
							+ "\t"
							+ quoteString(tmpLabel2)
							+ "\n";
					System.err.print(tupleP);
					writer.write(tupleP);
				}
			}
			else
			{
				UndirectedEdgeInterface e = null;
				while (ei.hasNext())
				{
					ei.next();
					e = (UndirectedEdgeInterface) ei.getEdge();
					tmpType = (TypeValues) e.getProperty(GraphProperties.TYPE);
					tmpLabel1 = (String) mapNodeKey.get(e.getFirstNode());
					tmpLabel2 = (String) mapNodeKey.get(e.getSecondNode());
					tupleP =
						quoteString(tmpType)
							+ "\t"
							+ quoteString(tmpLabel1)
							+ "\t"
							+ quoteString(tmpLabel2)
							+ "\n";
					System.err.print(tupleP);
					writer.write(tupleP);

					// write other
					tmpType = (TypeValues) e.getProperty(GraphProperties.TYPE);
					tmpLabel1 = (String) mapNodeKey.get(e.getSecondNode());
					tmpLabel2 = (String) mapNodeKey.get(e.getFirstNode());
					tupleP =
						quoteString(tmpType)
							+ "\t"
							+ quoteString(tmpLabel1)
							+ "\t"
							+ quoteString(tmpLabel2)
							+ "\n";
					System.err.print(tupleP);
					writer.write(tupleP);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/** 
	 * Replaces dots and blanks by underscores and quotes the String if it
	 * still matches the pattern of an element that needs quoting.
	 * 
	 * @param elementP
	 * 
	 * @return a quoted String, if the given String required quoting.
	 */
	private final static String quoteString(String elementP)
	{
		if (elementP != null)
		{
			// Dots and blanks become underscores, so "a.b c" is written as a_b_c. Since blanks are
			// gone, the quoting pattern, which needs a space, cannot match afterwards.
			elementP = elementP.replaceAll("[\\. ]", "_");
			needsQuotingMatcher.reset(elementP);
			if (needsQuotingMatcher.matches())
			{
				return "\"" + elementP + "\"";
			}
			else
			{
				return elementP;
			}
		}
		else
		{
			System.err.println("ERROR: null element found!");
			// Returns the null, which string concatenation in the caller turns into the text
			// "null".
			return elementP;
		}
	}

	/** 
	 * Quotes the name of the given type value like {@link #quoteString(String)}.
	 * 
	 * @param elementP
	 * 
	 * @return a quoted String, if the name required quoting; NO_TYPE for an untyped element.
	 */
	private final static String quoteString(TypeValues elementP)
	{
		if (elementP != null)
		{
			return quoteString(elementP.getName());
		}
		else
		{
			return "NO_TYPE";
		}
	}
}
