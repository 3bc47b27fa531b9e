package grail.converters;

import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * Utility class to transform a graph into a tabular relational data set and vice versa.  
 */
public class TabTable
{

	// the iterators of different property collections (reused!)

	private Collection keys = null;

	/**
	 * When set, this limits which columns are written. It also replaces the element's own property
	 * set as the header source.
	 */
	private Collection properties = null;

	private Collection header = null;

	/**
	 * A shared iterator field. writeColumnHeader and writeGraph both reassign it, so it must not
	 * be relied on across those calls.
	 */
	private Iterator it = null;

  
	/**
	 * Constructor.
	 */
	public TabTable()
	{

	}

	/**
	 * Escapes the control characters that separate cells and rows, so a value stays in one cell. A
	 * literal "<T>" in the data cannot be told apart from an escaped tab.
	 */
	private static String escape(String valueString)
	{
		return valueString.replace("\t", "<T>").replace("\n", "<N>").replace("\r", "<R>");
	}

	/**
	 * Writes the header line containing headers for all tab separated data
	 * columns, e.g. "label", "value", "color".
	 * 
	 * @param GraphInterface g the graph whose nodes or edges give the columns
	 * 
	 * @param s the StringBuffer to write to
	 * 
	 * @param boolean saveViewProperties a flag indicating, whether view
	 * properties should be saved
	 * 
	 * @param boolean node a flag indicating, whether the used collection of
	 *        properties is a node or an edge collection
	 */
	private void writeColumnHeader(
		StringBuffer s,
		GraphInterface g,
		boolean node,
		boolean saveViewProperties)
	{

		// The header is taken once, from the properties of all nodes or all edges, and reused for
		// every row.
		header = new Vector();

		if ((properties != null) && (!properties.isEmpty()))
		{
			keys = properties;
		}
		else
		{
			keys = new LinkedHashSet();
			for (NodeIterator ni = g.nodes(); node && ni.hasNext(); )
			{
				ni.next();
				keys.addAll(ni.getNode().getProperties());
			}
			for (EdgeIterator ei = g.edges(); !node && ei.hasNext(); )
			{
				ei.next();
				keys.addAll(ei.getEdge().getProperties());
			}
		}
		String keyName;
		it = keys.iterator();
		GraphProperties key;

		while (it.hasNext())
		{
			key = (GraphProperties) it.next();
			if (key == null)
				continue;
			else if (key.isViewProperty() && (!saveViewProperties))
			{
				// no label writing for view properties
				System.out.println(" Key:" + key + " is view property");
				continue;
			}
			else if (key.equals(GraphProperties.LABEL))
			{
				// column is already in table whitespace
				System.out.println(" Key:" + key + " LABEL");
				continue;
			}
			else if ((properties != null) && (!properties.contains(key)))
			{
				// column is not demanded
				System.out.println(" Key:" + key + " is not requested");
				continue;
			}
			else
			{
				header.add(key);
				// replace whitespaces in names by under score
				keyName = key.toString().replace(' ', '_');
				s.append("\t" + keyName);
			}
		}
		s.append("\n");
	}

	/**
	 * Writes the tabular relational data set for the given element.
	 * 
	 * @param Element n the element for which the iterator should be returned
	 * 
	 * @param s the StringBuffer to write to
	 * 
	 * @param boolean saveViewProperties a flag indicating, whether view
	 *        properties should be saved
	 */

	private void writeGraph(
		StringBuffer s,
		Element n,
		boolean saveViewProperties)
	{
		// these lines could be out of the procudure to gain efficency
		keys = n.getProperties();
		it = keys.iterator();

		GraphProperties key;

		while (it.hasNext())
		{
			key = (GraphProperties) it.next();
			if (key == null)
				continue;
			else if (key.isViewProperty() && (!saveViewProperties))
			{
				// no label writing for view properties
				continue;
			}
			else if (key.equals(GraphProperties.LABEL))
			{
				// column is already in table whitespace
				continue;
			}
			else if ((properties != null) && (!properties.contains(key)))
			{
				// column is not demanded
				continue;
			}
			else
			{
				// replace whitespaces in names by under score
				String keyName = key.toString().replace(' ', '_');
				Object value = n.getProperty(key);
				if (value != null)
				{
					String valueString = "" + value;
					valueString = escape(valueString);
					s.append(keyName + "\t" + valueString + "\n");
				}
				else
				{
					s.append(keyName + "\t" + "-" + "\n");
				}
			}
		}
		// The blank line ends the graph-property block and starts the node table.
		s.append("\n");
	}

	/**
	 * Writes the tabular relational data set for the given graph g without
	 * view properties.
	 * 
	 * @param GraphInterface g the graph for which the tabular data set should
	 *        be written
	 */
	public String toTabTable(GraphInterface g)
	{
		return toTabTable(g, false);
	}

	/**
	 * Writes the tabular relational data set for the given graph g.
	 * 
	 * @param GraphInterface g the graph for which the tabular data set should
	 *        be written
	 * 
	 * @param boolean saveViewProperties a boolean flag indicating, if properties
	 * flagged as such should be stored in the resulting "*.tab" file 
	 */
	public String toTabTable(GraphInterface g, boolean saveViewProperties)
	{

		if (g == null)
		{
			return null;
		}

		StringBuffer s = new StringBuffer(1024 * 16);

		// write graph properties
		writeGraph(s, g, saveViewProperties);

		// write node  
		NodeIterator ni = g.nodes();
		NodeInterface n = null;
		boolean firstRound = true;
		while (ni.hasNext())
		{
			ni.next();
			n = ni.getNode();
			if (firstRound)
			{
				writeColumnHeader(s, g, true, saveViewProperties);
				firstRound = false;
			}

			it = header.iterator();

			GraphProperties key;

			String label = (String) n.getProperty(GraphProperties.LABEL);
			// The label is the first, unnamed column, escaped as the cells are. A missing label is
			// written as "null".
			s.append(escape("" + label));

			while (it.hasNext())
			{
				key = (GraphProperties) it.next();
				s.append("\t");
				Object value = n.getProperty(key);

				if (value != null)
				{
					// Unlike the graph block, cells go through the key's own value-to-string
					// conversion.
					String valueString = "" + key.getStringFromValue(value);
					valueString = escape(valueString);
					s.append(valueString);
				}
				else
				{
					s.append("-");
				}
			}

			s.append("\n");
		}
		s.append("\n");

		//write edges

		EdgeIterator ei = g.edges();
		EdgeInterface ie = null;
		firstRound = true;
		while (ei.hasNext())
		{
			ei.next();
			ie = ei.getEdge();
			if (firstRound)
			{
				writeColumnHeader(s, g, false, saveViewProperties);
				firstRound = false;
			}

			it = header.iterator();

			GraphProperties key;

			String label = (String) ie.getProperty(GraphProperties.LABEL);
			s.append(escape("" + label));

			while (it.hasNext())
			{
				key = (GraphProperties) it.next();
				s.append("\t");
				Object value = ie.getProperty(key);

				if (value != null)
				{
					String valueString = "" + key.getStringFromValue(value);
					valueString = escape(valueString);
					s.append(valueString);
				}
				else
				{
					s.append("-");
				}
			}
			s.append("\n");
		}
		s.append("\n");

		// return
		return s.toString();
	}
	
	/** 
	 * Writes the tabular relational data set for the given graph g.
	 * 
	 * @param f the resulting "*.tab" file
	 * @param g the graph
	 * @param saveViewProperties a flag indicating whether properties flagged as
	 * view properties show be saved in the resulting "*.tab" file
	 * @throws IOException if the file cannot be created or written
	 *  
	 */
	public void toTabTable(File f, GraphInterface g, boolean saveViewProperties) throws IOException
	{
		try
		{
			BufferedWriter fw = new BufferedWriter(new FileWriter(f));
			// The table is built twice, once for the console and once for the file. On an
			// IOException during the write the writer is not closed.
			System.out.println(toTabTable(g, saveViewProperties));
			fw.write(toTabTable(g, saveViewProperties));
			fw.flush();
			fw.close();
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
	}

	/**
	 *  sets a collection of properties to the given object; is used for
	 *  toTabTable with demanded property selection
	 *    
	 *  @param Collection p 
	 */
	public void setRelevantProperties(Collection p)
	{
		// Storing the reference means later changes to p affect the output. Null keys are allowed
		// here and are skipped when writing, and a null p throws right away.
		properties = p;
		String keyName;
		GraphProperties key;

		it = properties.iterator();
		while (it.hasNext())
		{
			key = (GraphProperties) it.next();
			keyName = "-";
			if (key != null)
				keyName = key.toString().replace(' ', '_');
			System.out.println("Property:" + keyName);
		}
	}
}
