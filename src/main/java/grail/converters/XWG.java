package grail.converters;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedEdge;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;
import grail.setbased.SetBasedUndirectedEdge;
import grail.setbased.SetBasedUndirectedGraph;
import grail.setbased.SetBasedUndirectedNode;
import grail.util.GraphLoadSave;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * XWG supports converting to XWG-files.
 * <p>
 * XWG format overview:<br>
 * The WilmaGraph XML format is a file based format. Files of this format
 * should have a .xwg extension. The format is structured into heirachical
 * levels where all XML tags are substructures of the WilmaGraph tag. Here is
 * a sample file of XWG format:
 * <br><br>
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8" ?&gt;
 * &lt;!DOCTYPE WilmaGraph SYSTEM "WilmaGraph.dtd"&gt;
 * &lt;WilmaGraph&gt;
 * 	&lt;Cluster&gt;
 * 		&lt;LayoutEngineType Name="ForceLayout"&gt;
 * 			&lt;Property Key="Spring" Value="5.0"/&gt;
 * 			&lt;Property Key="Origin" Value="2.0"/&gt;
 * 			&lt;Property Key="Repulsion" Value="1.2"/&gt;
 * 			&lt;Property Key="VelocityAttenuation" Value="0.02"/&gt;
 * 		&lt;/LayoutEngineType&gt;
 * 		&lt;Node ID=""&gt;
 * 			&lt;ViewType Name="Box"&gt;
 * 				&lt;Property Key="Colour" Value="0.80 0.10 0.10"/&gt;
 * 				&lt;Property Key="Radius" Value="0.2"/&gt;
 * 			&lt;/ViewType&gt;
 * 			&lt;Property Key="Position" Value="0.0 0.0 0.0"/&gt;
 * 		&lt;/Node&gt;
 * 		&lt;Edge StartID="" EndID=""&gt;
 * 			&lt;ViewType Name="Plain Edge"&gt;
 * 				&lt;Property Key="Radius" Value="0.02" /&gt;
 * 			&lt;/ViewType&gt;
 * 		&lt;/Edge&gt;
 * 	&lt;/Cluster&gt;
 * &lt;/WilmaGraph&gt;
 * 
 * </pre>
 * 
 */
public class XWG implements Converter {
	private String tab = "   ";
	private HashSet edges = new HashSet();
	private GraphInterface newGraph;
	private String xml = "";

	
		/**
	 * Converts a given graph to XWG format and saves it into an file!
	 * 
	 * @param graph
	 * @param fileName
	 */
	public void convertAndSave(GraphInterface graph, String fileName) {
			// The graph is kept in a field because startAnalysis and toWilma read it from there
			// rather than taking a parameter.
			newGraph =graph;
			String text= startAnalysis();
			GraphLoadSave gls= new GraphLoadSave();
						gls.saveFile(text,"xwg", fileName);
		}

	
	
	
	
	/**
	 * Loads an XWG file and converts it to a graph.
	 * 
	 * @param fileName
	 * @return the graph or null on problems.
	 */
	public GraphInterface loadAndConvert(String fileName) {
		// When the file cannot be read and loadFile returns null, from returns null for it.
		GraphLoadSave gls = new GraphLoadSave();
		String fileString = gls.loadFile(fileName);
		return from(fileString);
	}
	
	
	public String startAnalysis(){
		
		// Each document starts empty, with no undirected edge seen yet.
		edges.clear();
		xml= ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml= xml+("<!DOCTYPE WilmaGraph SYSTEM \"WilmaGraph.dtd\">");
		xml= xml+("<WilmaGraph>");
		xml= xml+("<Cluster>");
		// Every saved file gets the same force-layout block, whatever graph is written.
		xml= xml+("<LayoutEngineType Name=\"ForceLayout\"><Property Key=\"Spring\" Value=\"5.0\" /><Property Key=\"Origin\" Value=\"2.0\" /><Property Key=\"Repulsion\" Value=\"1.2\" /><Property Key=\"VelocityAttenuation\" Value=\"0.02\"/></LayoutEngineType>");
		NodeIterator ni=newGraph.nodes();
		while (ni.hasNext()){
			ni.next();
			
			
		// toWilma appends straight to xml, so its return value is not needed here.
		toWilma(ni.getNode(), tab+"  ");
		}
		xml=xml+(tab+"</Cluster>");
		xml= xml+("</WilmaGraph>");
		
		return xml;
	}
	
	public String toWilma(NodeInterface n, String tabP){
		double radius;
		Color color;
		int viewType;
		// Every node must carry a Double WIDTH, a Color NODE_COLOR and an Integer NODE_SHAPE, or
		// these lines throw. The radius is the width divided by 10, so a width of 2.0 is written
		// as 0.2.
		radius =  ((Double) n.getProperty(GraphProperties.WIDTH)).doubleValue()/10;
		color = (Color) n.getProperty(GraphProperties.NODE_COLOR);
		viewType = ((Integer) n.getProperty(GraphProperties.NODE_SHAPE)).intValue();
		// Each channel is scaled from 0..255 to 0..1, so red (255,0,0) is written as "1.0 0.0
		// 0.0".
		String rgb = "" +color.getRed()/255.0  +" " + color.getGreen()/255.0 + " " + color.getBlue()/255.0;
		// The node ID is the node's toString, then "_", then its key. The edge StartID and EndID
		// below build the same string so the ends match a node.
		xml=xml+(tabP+"<Node ID=\""+n+"_"+n.getKey()+"\">");
		xml=xml+("<ViewType Name=\"");
       	// The shape picks a view by remainder: 0 is DefaultNodeView, 1 is Box, 2 is Tube, so shape
       	// 4 gives Box. A negative shape gives a negative remainder and an empty view name.
       	int q=viewType%3;
			String s="";
			if(q==0)
				s="DefaultNodeView";
			if(q==1)
				s="Box";
			if(q==2)
				s="Tube"; 
	     	xml=xml+(s+"\">");
	     	xml=xml+("<Property Key=\"Colour\" Value=\""+rgb+"\" />");
	     	xml=xml+("<Property Key=\"Radius\" Value=\""+radius+"\" />");
	     	xml=xml+("</ViewType><Property Key=\"Position\" Value=\"0.0 0.0 0.0\" /></Node>");
	     	// A directed edge is written once, from its source node's successor list, with the
	     	// Arrow view. from() looks for that view name to decide that a file is directed.
	     	if(n instanceof grail.interfaces.DirectedNodeInterface){
				DirectedNodeInterface node = (DirectedNodeInterface)n;
				DirectedGraphInterface graph = (DirectedGraphInterface)node.getOwner();
				NodeIterator ni = graph.getSuccessors(node);
				while(ni.hasNext()){
					ni.next();
					DirectedNodeInterface toNode = (DirectedNodeInterface)ni.getNode();
					xml=xml+(tabP+tabP+"<Edge StartID=\""+node+"_"+node.getKey()+"\"");
						xml=xml+(" EndID=\""+toNode+"_"+toNode.getKey()+"\">");
						xml=xml+("<ViewType Name=\"Arrow\"><Property Key=\"Radius\" Value=\"0.02\" /></ViewType></Edge>");
					
				}
			}
	     	if(n instanceof grail.interfaces.UndirectedNodeInterface){
				UndirectedNodeInterface node = (UndirectedNodeInterface)n;
				UndirectedGraphInterface graph = (UndirectedGraphInterface)node.getOwner();
				NodeIterator ni = graph.neighbors(node);
				while(ni.hasNext()){
					ni.next();
					UndirectedNodeInterface toNode = (UndirectedNodeInterface)ni.getNode();
					// An undirected edge is seen from both of its ends. Both orderings of the pair
					// go into edges, so the second end skips it. The pair uses toString only, not
					// the key.
					String edge1 = node+"_"+toNode;
					String edge2 = toNode+"_"+node;
					if((!edges.contains(edge1))&&(!edges.contains(edge2))){
						xml=xml+(tabP+tabP+"<Edge StartID=\""+node+"_"+node.getKey()+"\"");
						xml=xml+(" EndID=\""+toNode+"_"+toNode.getKey()+"\">");
						xml=xml+("<ViewType Name=\"Plain Edge\"><Property Key=\"Radius\" Value=\"0.02\" /></ViewType></Edge>");
						edges.add(edge1);
						edges.add(edge2);
						
					}
					
				}	
		}
	     
			return xml;
	}
	
	
	
	
	
	public GraphInterface from(String text){
		if(text==null) return null;
		// Edges of an earlier text are not carried over.
		edgePairs.clear();
		// Delimiters are returned as tokens, so quotes and single spaces each use one nextToken
		// call. For example ID="a" yields ID=, ", a, ".
		StringTokenizer st= new StringTokenizer(text," \t\n\r\f[]\"",true);
		GraphInterface g=null;
		
		boolean directed=false;
		
		// The first pass only decides the graph kind. A single "arrow" token, in any case, makes
		// the whole graph directed.
		while(st.hasMoreTokens()) {
			String token=st.nextToken();
			if(token.toLowerCase().equals("arrow")){
				directed=true;
				break;
			}
			
		}
		if(directed){
			g= new SetBasedDirectedGraph();
		}
		else{
			g = new SetBasedUndirectedGraph();
		}
		g.setProperty(GraphProperties.LABEL,"Wilma Graph");
		g.setProperty(GraphProperties.TYPE,new TypeValues("SOME_GRAPH",16777216));
		// A fresh tokenizer is needed because the first pass has consumed the old one.
		st= new StringTokenizer(text," \t\n\r\f[]\"",true);
		while(st.hasMoreTokens()) {
			String token=st.nextToken();
			
			if(token.equals("ID=")){
				nodeMode=true;
				// The ID runs from the opening to the closing quote, spaces included.
				String nodeName=readValue(st);
					createNode(g,nodeName);
				
			}
			// A node's view name gives its shape back as toWilma picks it; another view reads as 0.
			if(token.endsWith("<ViewType")&&nodeMode){
				st.nextToken();
				st.nextToken();
				setProperty(g,currentNode,GraphProperties.NODE_SHAPE,Math.max(0,Arrays.asList("DefaultNodeView","Box","Tube").indexOf(readValue(st))));
			}
			// No '>' delimiter is used, so the closing tag arrives glued to "/>". The node is
			// added only here, after its Radius and Colour have been set.
			if(token.endsWith("</Node>")){
				addNode(g);
				
			}
			// After StartID come the quoted source, a space, EndID= and the quoted target. This
			// assumes exactly one space between the two attributes. Edge lines turn nodeMode off
			// until the next ID=.
			if(token.equals("StartID=")){
				nodeMode=false;
				String edgeFrom=readValue(st);
				String edgeTo=st.nextToken();
				edgeTo=st.nextToken();
				edgeTo=readValue(st);
					
					// Edges are only collected here and are built after the loop, once every node
					// exists. The set collapses a duplicate from!to pair.
					edgePairs.add(edgeFrom+"!"+edgeTo);
				}		
			// The five calls skip ", a space, Value= and " to reach the number. A node's Radius is
			// WIDTH/10 (see toWilma), so it is scaled back. An edge's Radius is read but dropped.
			if(token.equals("Radius")){
					String radiusToken=st.nextToken();
					radiusToken=st.nextToken();
					radiusToken=st.nextToken();
					radiusToken=st.nextToken();
					radiusToken=st.nextToken();
					if(nodeMode)
						setProperty(g,currentNode,GraphProperties.WIDTH,new Double(radiusToken)*10);
			
			}	
			if(token.equals("Colour")){
				
				String colorToken=st.nextToken();
				colorToken=st.nextToken();
				colorToken=st.nextToken();
				colorToken=st.nextToken();
				colorToken=st.nextToken();
				// Each component must lie in 0..1, or the Color constructor throws. The single
				// spaces between components are skipped one token each.
				float red=Float.valueOf(colorToken).floatValue();
				colorToken=st.nextToken();
				colorToken=st.nextToken();
				float green=Float.valueOf(colorToken).floatValue();
				colorToken=st.nextToken();
				colorToken=st.nextToken();
				float blue=Float.valueOf(colorToken).floatValue();
				 
				
				
				
				if(nodeMode)
					setProperty(g, currentNode, GraphProperties.NODE_COLOR, new Color(red,green,blue));
				
			}
				
				
		}
		
		Iterator it=edgePairs.iterator();
		
		while(it.hasNext()){
			String name=(String) it.next();
			// The split is at the last "!", so a source ID may contain "!" but a target ID may
			// not.
			int pos=name.lastIndexOf("!");
			String from=name.substring(0,pos);
			String to=name.substring(pos+1,name.length());
			
			createEdge(g,from,to);
			
		}
		
		
	
		return g;
	}
	
	
	private boolean nodeMode=true;

	/**
	 * Skips the opening quote of an attribute value and joins the tokens up to the closing one.
	 */
	private String readValue(StringTokenizer st) {
		st.nextToken();
		String value="";
		for(String token=st.nextToken(); !token.equals("\""); token=st.nextToken())
			value=value+token;
		return value;
	}
	
	private HashSet edgePairs=new HashSet();
	EdgeInterface currentEdge = null;
	/**
	 * The edge key is source_target and its label is source!target.
	 */
	private  EdgeInterface createEdge(GraphInterface g,String source, String target) {
		if(g instanceof DirectedGraphInterface){
			DirectedNodeInterface sourceN=(DirectedNodeInterface) g.getNode(source);
			DirectedNodeInterface targetN=(DirectedNodeInterface) g.getNode(target);
			currentEdge = new SetBasedDirectedEdge(source+"_"+target, sourceN,targetN,(DirectedGraphInterface)g);
			addEdge(g);
		} else {
			currentEdge = new SetBasedUndirectedEdge(source+"_"+target ,(UndirectedNodeInterface)g.getNode(source),(UndirectedNodeInterface)g.getNode(target),(UndirectedGraphInterface)g);
			addEdge(g);
		}
		currentEdge.setProperty(GraphProperties.LABEL,source+"!"+target);
		currentEdge.setProperty(GraphProperties.TYPE, new TypeValues("SOME_EDGE",33554432));
		return currentEdge;
	}	
	
	
	
	private NodeInterface currentNode = null;
	
	private NodeInterface createNode(GraphInterface g, String id) {
		  if(g instanceof DirectedGraphInterface){
		    currentNode = new SetBasedDirectedNode(id,(DirectedGraphInterface)g);
		  } else {
		    currentNode = new SetBasedUndirectedNode(id,(UndirectedGraphInterface)g);
		  } 
		    setProperty(g,currentNode,GraphProperties.LABEL,id);
		 	  setProperty(g,currentNode,GraphProperties.TYPE,new TypeValues("SOME_NODE",67108864));
		    return currentNode;
		}
	
	/**
	 * The element is cast by graph kind and by whether it is a node, so a node and graph of
	 * different kinds throw ClassCastException.
	 */
	private void setProperty(GraphInterface g, Element el, GraphProperties prop, Object value) {
	   if (g instanceof DirectedGraphInterface){
	      if(el instanceof NodeInterface)
	        ((DirectedNodeInterface)el).setProperty(prop,value);
	      else
	        ((DirectedEdgeInterface)el).setProperty(prop,value);
	    }
	    if (g instanceof UndirectedGraphInterface){
	      if(el instanceof NodeInterface)
	        ((UndirectedNodeInterface)el).setProperty(prop,value);
	      else
	        ((UndirectedEdgeInterface)el).setProperty(prop,value);
	    }
	  }
	
	private  void addNode(GraphInterface g){
		  if(g instanceof DirectedGraphInterface){
		    ((DirectedGraphInterface)g).addNode((DirectedNodeInterface)currentNode);
		  }
		  if(g instanceof UndirectedGraphInterface){
		    ((UndirectedGraphInterface)g).addNode((UndirectedNodeInterface)currentNode);
		  }
		}


	private   void addEdge(GraphInterface g){
		  if(g instanceof DirectedGraphInterface){
		    ((DirectedGraphInterface)g).addEdge((SetBasedDirectedEdge)currentEdge);
		  }
		  if(g instanceof UndirectedGraphInterface){
		    ((UndirectedGraphInterface)g).addEdge((SetBasedUndirectedEdge)currentEdge);
		  }
		}


	
	/**
	 * Reads the whole text and converts it like {@link #from(String)}.
	 */
	public  GraphInterface from(Reader reader) throws IOException {
		if(reader==null) return null;
		StringWriter text=new StringWriter();
		reader.transferTo(text);
		return from(text.toString());
	}

	
	

}
