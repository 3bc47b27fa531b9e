package grail.converters.hibernateDB;

import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A bean class representing a database graph structure.
 * 
 *
 */
public class DBGraph {
	
	/**
	 * Indicates whether the graph is acyclic
	 */
	private boolean acyclic;
	
	/**
	 * Indicates whether it is safe to assume that the graph is connected
	 */
	private boolean connected;
	
	/**
	 * Indicates whether the graph is cyclic
	 */
	private boolean cyclic;
	
	/**
	 * Indicates whether the graph is NOT connected
	 */
	private boolean notconnected;
	
	/**
	 * Map containing the database graph properties
	 */
	private Map properties;
	
	/**
	 * Indicates whether the graph uses a matrix-based directed representation
	 */
	private boolean matrixBasedDirected;
	
	/**
	 * Indicates whether the graph uses a set-based directed representation
	 */
	private boolean setBasedDirected;
	
	/**
	 * Indicates whether the graph uses a set-based undirected representation
	 */
	private boolean setBasedUndirected;
	
	/**
	 * The database edges set
	 */
	private Set edgeSet = new HashSet();
	
	/**
	 * The database  nodes set
	 */
	private Set nodeSet = new HashSet();
	
	/**
	 * The database graph's description
	 */
	private String description;
	
	/**
	 * The database graph's creation date
	 */
	private Date creationDate;
	
	/**
	 * The database graph's last modification date
	 */
	private Date lastModifiedDate;
	
	/**
	 * The number of database edges of current graph
	 */
	private int numOfEdges;
	
	/**
	 * The number of database nodes of current graph
	 */
	private int numOfNodes;
	
	/**
	 * The database graph's ID 
	 */
	private Long id;
	
	/**
	 * The constructor of the bean class.
	 */
	public DBGraph (){
		// A Hashtable rejects null keys and values, so every properties map copied below must be
		// free of nulls.
		properties = new Hashtable();
	} 
	
	/**
	 * Constructs a new graph by deep cloning
	 * @param original
	 */
	public DBGraph (DBGraph original){
		// this() runs first, so properties is never null, even when original is null.
		this();
		
		// A null original leaves an empty graph with null id and dates and all flags false.
		if (original == null) return;
		
		acyclic = original.isAcyclic();
		connected = original.isConnected();
		// The copy gets fresh creation and modification dates instead of the original's.
		creationDate = new Date();
		cyclic = original.isCyclic();
		description = original.getDescription();
		// The id is cleared so the copy does not share the original's identifier.
		id =null;
		lastModifiedDate = new Date();
		matrixBasedDirected = original.isMatrixBasedDirected();
		notconnected = original.isNotconnected();
		// The counts are copied as they are, not recounted from the copied sets.
		numOfEdges = original.getNumOfEdges();
		numOfNodes = original.getNumOfNodes();
		setBasedDirected = original.isSetBasedDirected();
		setBasedUndirected = original.isSetBasedUndirected();
		
		properties = new Hashtable(original.getProperties());
		
		// The size only presizes the new set.
		Set edges = new HashSet (original.getEdgeSet().size());
		DBEdge edge;
		DBEdge sourceEdge;
		Set sourceEdges = original.getEdgeSet();
		Iterator seit = sourceEdges.iterator();
		while (seit.hasNext()){
			  // Each edge is a new object, but only its properties map is new. The property values
			  // themselves are shared with the source edge.
			  edge = new DBEdge();
			  sourceEdge = (DBEdge) seit.next();
			  edge.setKey(sourceEdge.getKey());
			  edge.setSourceKey(sourceEdge.getSourceKey());
			  edge.setTargetKey(sourceEdge.getTargetKey());
			  edge.setProperties(new Hashtable(sourceEdge.getProperties()));
			  edges.add(edge);
		}
		this.edgeSet = edges;
		
		
		Set nodes = new HashSet (original.getNodeSet().size());
		DBNode node;
		DBNode sourceNode;
		Set sourceNodes = original.getNodeSet();
		Iterator snit = sourceNodes.iterator();
		while (snit.hasNext()){
			// Nodes are copied the same way as edges: new objects and maps, with shared property
			// values.
			node = new DBNode();
			sourceNode = (DBNode) snit.next();
			node.setKey(sourceNode.getKey());
			node.setProperties(new Hashtable(sourceNode.getProperties()));
			nodes.add(node);
		}
		this.nodeSet = nodes;
		
		
	}
/**
 * @return the graph's id
 */
public Long getId() {
	return id;
}

/**
 * Sets the id of the graph
 * @param id the graph's id
 */
public void setId(Long id) {
	this.id = id;
}

/**
 * @return the graph's acyclic property
 */
public boolean isAcyclic() {
	return acyclic;
}

/**
 * Sets the acyclic property
 * @param acyclic the acyclic property
 */
public void setAcyclic(boolean acyclic) {
	this.acyclic = acyclic;
}

/**
 * @return the graph's  connected property
 */
public boolean isConnected() {
	return connected;
}

/**
 * Sets the connected property
 * @param connected the connected property
 */
public void setConnected(boolean connected) {
	this.connected = connected;
}

/**
 * @return the graph's cyclic property
 */
public boolean isCyclic() {
	return cyclic;
}

/**
 * Sets the cyclic property
 * @param cyclic the cyclic property
 */
public void setCyclic(boolean cyclic) {
	this.cyclic = cyclic;
}

/**
 * @return the graph's notconnected property
 */
public boolean isNotconnected() {
	return notconnected;
}

/**
 * Sets the notconnected property
 * @param notconnected the notconnected property
 */
public void setNotconnected(boolean notconnected) {
	this.notconnected = notconnected;
}

/**
 * @return the graph's properties map
 */
public Map getProperties() {
	// This is the live map, so changes to it change the graph.
	return properties;
}

/**
 * Sets the properties map of the graph
 * @param properties the properties map of the graph
 */
public void setProperties(Map properties) {
	this.properties = properties;
}

/**
 * @return true if the graph is based on matrix-based directed representation
 */
public boolean isMatrixBasedDirected() {
	return matrixBasedDirected;
}

/**
 * Indicates whether the graph is based on matrix-based directed representation
 */
public void setMatrixBasedDirected(boolean matrixBasedDirected) {
	this.matrixBasedDirected = matrixBasedDirected;
}

/**
 * @return true if the graph is based on set-Based Directed  representation
 */
public boolean isSetBasedDirected() {
	return setBasedDirected;
}

/**
 * Indicates whether the graph is based on set-Based Directed representation
 */
public void setSetBasedDirected(boolean setBasedDirected) {
	this.setBasedDirected = setBasedDirected;
}

/**
 * @return true if the graph is based on set-Based Undirected  representation
 */
public boolean isSetBasedUndirected() {
	return setBasedUndirected;
}

/**
 * Indicates whether the graph is based on set-Based Undirected  representation
 */
public void setSetBasedUndirected(boolean setBasedUndirected) {
	this.setBasedUndirected = setBasedUndirected;
}

/**
 * @return the edge set of the graph
 */
public Set getEdgeSet() {
	// This is the live set, not a copy.
	return edgeSet;
}

/**
 * Sets the edge set of the graph
 * @param edgeSet the edge set of the graph
 */
public void setEdgeSet(Set edgeSet) {
	this.edgeSet = edgeSet;
}

/**
 * @return the node set of the graph
 */
public Set getNodeSet() {
	return nodeSet;
}

/**
 * Sets the node set of the graph
 * @param nodeSet the node set of the graph
 */
public void setNodeSet(Set nodeSet) {
	this.nodeSet = nodeSet;
}

/**
 * @return the graph's creation date
 */
public Date getCreationDate() {
	return creationDate;
}

/**
 * Sets the  graph's creation date
 * @param creationDate the  graph's creation date
 */
public void setCreationDate(Date creationDate) {
	this.creationDate = creationDate;
}

/**
 * @return the graph's description
 */
public String getDescription() {
	return description;
}

/**
 * Sets the  graph's description
 * @param description the  graph's description
 */
public void setDescription(String description) {
	this.description = description;
}

/**
 * @return the graph's last modification date
 */
public Date getLastModifiedDate() {
	return lastModifiedDate;
}

/**
 * Sets the  graph's last modification  date
 * @param lastModifiedDate the  graph's last modification  date
 */
public void setLastModifiedDate(Date lastModifiedDate) {
	this.lastModifiedDate = lastModifiedDate;
}

/**
 * @return the number of edges of the graph
 */
public int getNumOfEdges() {
	return numOfEdges;
}

/**
 * Sets the  number of edges of the graph
 * @param numOfEdges the number of edges of the graph
 */
public void setNumOfEdges(int numOfEdges) {
	this.numOfEdges = numOfEdges;
}

/**
 * @return the number of nodes of the graph
 */
public int getNumOfNodes() {
	return numOfNodes;
}

/**
 * Sets the  number of nodes of the graph
 * @param numOfNodes the number of nodes of the graph
 */
public void setNumOfNodes(int numOfNodes) {
	this.numOfNodes = numOfNodes;
}
}
