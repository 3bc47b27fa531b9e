package grail.converters;

import grail.converters.hibernateDB.DBEdge;
import grail.converters.hibernateDB.DBGraph;
import grail.converters.hibernateDB.DBGraphProperties;
import grail.converters.hibernateDB.DBNode;
import grail.converters.hibernateDB.DBProject;
import grail.converters.hibernateDB.HibernateDBUtil;
import grail.converters.hibernateDB.HibernateErrorException;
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
import grail.matrixbased.MatrixBasedDirectedGraph;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.PropertyStringConverter;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;

import java.io.IOException;
import java.io.Reader;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class HibernateDB implements Converter {
    
    public static final GraphProperties DB_CREATION = new GraphProperties("DB-CREATION", String.class, false, 16777216, new PropertyStringConverter());
    public static final GraphProperties DB_DESCRIPTION = new GraphProperties("DB-DESCRIPTION", String.class, false, 16777216, new PropertyStringConverter());
    public static final GraphProperties DB_ID = new GraphProperties("DB-ID", String.class, false, 16777216, new PropertyStringConverter());
    public static final GraphProperties DB_LAST_MODIFIED = new GraphProperties("DB-LAST-MODIFIED", String.class, false, 16777216, new PropertyStringConverter());
    public static final GraphProperties DB_PROJECT = new GraphProperties("DB-PROJECT", String.class, false, 16777216, new PropertyStringConverter());
    
    // Used to avoid flooding the DB with duplicate properties for DB graphs, nodes, edges.
    private Map propertiesCache = new Hashtable();
    
    /** Creates a Grail Graph based on the Database information
     * supplied in the input DBstring.  The (ONLY) property of
     * the input string must be the number of the graph to load
     * from the DB, as a String.
     *
     * Returns null if the input is null or if the graph
     * cannot be found in the DB.
     *
     * Only those graph properties located in the DB graph
     * are loaded into the new Grail graph, along with the
     * DB description, id, creation date, last modified date
     * and project name.
     *
     * @param str The Database information, as a String.  Should
     * contain only the number of the graph in a String (i.e. "4"
     * for Graph 4).  Can be null.
     * @return Grail Graph created using the DB information.
     * @exception HibernateException Indicates an error getting information
     * from the Database.
     * @see GraphInterface
     */ 
    public GraphInterface from(String str) throws HibernateException {
	GraphInterface grailGraph = null;

	if(str == null)
	    return null;

	Long dbgID = null;
	try {    
	    // A non-numeric id is reported as IllegalArgumentException, not HibernateException.
	    dbgID = Long.valueOf(str);
	} catch (NumberFormatException nfe) {
	    throw new IllegalArgumentException("Couldn't convert specified DB-ID from String to Long");
	}

	try {
	    Session session = HibernateDBUtil.currentSession();
	    Transaction tx = session.beginTransaction();
            
	    // session.get returns null for an unknown id, which maps to a null result below.
	    DBGraph dbGraph = (DBGraph)session.get(DBGraph.class, dbgID);
	    tx.commit();

	    if(dbGraph == null) 
		return null;

	    grailGraph = getGraphFromDB(dbGraph);
	    grailGraph.setProperty(DB_DESCRIPTION, dbGraph.getDescription());
	    grailGraph.setProperty(DB_ID, dbgID.toString());
	    grailGraph.setProperty(DB_CREATION, dbGraph.getCreationDate().toString());
	    grailGraph.setProperty(DB_LAST_MODIFIED, dbGraph.getLastModifiedDate().toString());

	    // Retrieve project name
	    List dbProjects = session.createQuery("from DBProject as p").list();
	    Iterator it = dbProjects.iterator();
	    while(it.hasNext()) {
		DBProject project = (DBProject)it.next();
		if(project.getGraphSet().contains(dbGraph)) {
		    grailGraph.setProperty(DB_PROJECT, project.getProjectName());
		    break;
		}
	    }
	} catch(HibernateErrorException hee) {
	    grailGraph = null;
	    throw new HibernateException(hee);
	} catch(HibernateException he) {
	    grailGraph = null;
	    throw he;
	} finally {
	    // The session is closed on every path, including the early null return.
	    HibernateDBUtil.closeSession();
	}

	return grailGraph;
    }

    // Load graph from DB
    private GraphInterface getGraphFromDB(DBGraph dbG) {
	GraphInterface grailG = null;
	
	// Exactly one storage-type flag is expected to be true. If none is set, grailG stays null and
	// the node and edge loaders fail on it.
	if(dbG.isMatrixBasedDirected()) {
	    grailG = new MatrixBasedDirectedGraph();
	    loadGrailProperties(grailG, dbG.getProperties());
	} else if(dbG.isSetBasedDirected()) {
	    grailG = new SetBasedDirectedGraph();
	    loadGrailProperties(grailG, dbG.getProperties());
	} else if(dbG.isSetBasedUndirected()) {
	    grailG = new SetBasedUndirectedGraph();
	    loadGrailProperties(grailG, dbG.getProperties());
	}
	
	// Nodes must be created before edges, because loadEdgesFromDB resolves each edge's endpoints
	// by looking up nodes already added.
	loadNodesFromDB(grailG, dbG.getNodeSet());
	loadEdgesFromDB(grailG, dbG.getEdgeSet());

	return grailG;
    }
    
    private void loadGrailProperties(Element e, Map properties) {
	Iterator it = properties.keySet().iterator();

	while(it.hasNext()) {
	    DBGraphProperties key = (DBGraphProperties)it.next();
	    addDBPropertyToGrail(e, key, (String)properties.get(key));
	}
    }

    private void loadNodesFromDB(GraphInterface grailG, Set nodes) {	
	Iterator it = nodes.iterator();
	while(it.hasNext()) {
	    DBNode dbn = (DBNode)it.next();
	    if(grailG instanceof DirectedGraphInterface) {
		DirectedNodeInterface grailNode = ((DirectedGraphInterface)grailG).createNode(dbn.getKey());
		loadGrailProperties(grailNode, dbn.getProperties());
		((DirectedGraphInterface)grailG).addNode(grailNode);
	    } else {		
		// Assume the graph is undirected if it cannot be casted to a DirectedGraphInterface
		UndirectedNodeInterface grailNode = ((UndirectedGraphInterface)grailG).createNode(dbn.getKey());
		loadGrailProperties(grailNode, dbn.getProperties());
		((UndirectedGraphInterface)grailG).addNode(grailNode);
	    }
	}
    }

    private void loadEdgesFromDB(GraphInterface grailG, Set edges) {
	Iterator it = edges.iterator();
	while(it.hasNext()) {
	    DBEdge dbe = (DBEdge)it.next();
	    if(grailG instanceof DirectedGraphInterface) {
		// getNode is looked up by the stored source and target key strings, so every edge's
		// endpoints must already be in the graph; this is why nodes are loaded before edges in
		// getGraphFromDB.
		DirectedNodeInterface sn = (DirectedNodeInterface)grailG.getNode(dbe.getSourceKey());
		DirectedNodeInterface tn = (DirectedNodeInterface)grailG.getNode(dbe.getTargetKey());
		DirectedEdgeInterface grailEdge = ((DirectedGraphInterface)grailG).createEdge(dbe.getKey(),
											      sn,
											      tn);
		loadGrailProperties(grailEdge, dbe.getProperties());
		((DirectedGraphInterface)grailG).addEdge(grailEdge);
	    } else {
		// Assume the graph is undirected...
		UndirectedNodeInterface sn = (UndirectedNodeInterface)grailG.getNode(dbe.getSourceKey());
		UndirectedNodeInterface tn = (UndirectedNodeInterface)grailG.getNode(dbe.getTargetKey());
		UndirectedEdgeInterface grailEdge = ((UndirectedGraphInterface)grailG).createEdge(dbe.getKey(),
												  sn,
												  tn);
		loadGrailProperties(grailEdge, dbe.getProperties());
		((UndirectedGraphInterface)grailG).addEdge(grailEdge);
	    }
	}
    }

    private void addDBPropertyToGrail(Element e, DBGraphProperties key, String value) {
	Object o = null;

	// A known Grail property is reused only if its name, value class name, kind and view flag all
	// match the DB record. Otherwise a new GraphProperties is built from the stored converter
	// class.
	GraphProperties grailKey = GraphProperties.getPropertyForName(key.getName());
	if(grailKey != null 
	   && (grailKey.getAccteptableValues().getName().equals(key.getAcceptableValues()))
	   && grailKey.getKind() == key.getValue()
	   && grailKey.isViewProperty() == key.isViewProperty()) {
	    o = grailKey.getValueFromString(value);
	} else {
	    PropertyStringConverter conv = null;	    
	    // The converter class is instantiated reflectively with its no-argument constructor; any
	    // failure in createObject returns null and falls back to the plain String converter.
	    conv = (PropertyStringConverter)createObject(key.getConverter());
	    if(conv == null) {
		conv = new PropertyStringConverter();
	    }
	    o = conv.fromString(value);
	    
	    try {
		Class acceptableValues = Class.forName(key.getAcceptableValues());
		// When the converter yields a different class than the recorded one, the value's actual
		// class wins, so setProperty below accepts the value.
		if(o.getClass() != acceptableValues)
		    acceptableValues = o.getClass();
		
		grailKey = new GraphProperties(key.getName(),
					       acceptableValues,
					       key.isViewProperty(),
					       key.getValue(),
					       conv);
	    } catch (ClassNotFoundException cnfe) {
		// If the recorded class cannot be found, the value's class is taken, as above.
		cnfe.printStackTrace();
		grailKey = new GraphProperties(key.getName(), o.getClass(), key.isViewProperty(), key.getValue(), conv);
	    }
	}
	try {
	    // A value whose type the property rejects is reported to stderr and skipped, so loading
	    // continues with the remaining properties.
	    e.setProperty(grailKey, o);
	} catch (ClassCastException ex) {
	    System.err.println("java.lang.ClassCastException");
	    System.err.println("property: "+ grailKey);
	    System.err.println("value: "+ o);
	}
    }

    /**
     * Returns null rather than throwing when the class is missing, not instantiable or not
     * accessible; callers must handle null.
     */
    private static Object createObject(String className) {
	Object object = null;
	try {
	    Class classDefinition = Class.forName(className);
	    object = classDefinition.newInstance();
	} catch (InstantiationException e) {
	    System.out.println(e);
	} catch (IllegalAccessException e) {
	    System.out.println(e);
	} catch (ClassNotFoundException e) {
	    System.out.println(e);
	}
	return object;
    }
    
    
    /** Stores a graph to the Grail Hibernate DB format.
     * Creates a DB graph from the Grail graph, with the
     * supplied project name and description.  If the existing
     * graph has a DB-ID, then the pre-existing graph with
     * that DB-ID is updated with the old information
     * and the newly supplied graph information.
     *
     * @param grailGraph Source graph, that is to be stored
     * to the Hibernate DB.  
     * @param projectName Name of the DB project the graph
     * belongs to.  Must not be null or empty.
     * @param dbDescription Description of the DB graph.
     * Can be null.
     *
     * @return A DB Graph out of the Grail graph
     * information, after attempting to store into
     * the Hibernate DB, or null if the stored DB-ID
     * is not a number.
     *     
     * @exception IllegalArgumentException If the input GraphInterface is null, or the projectName was null or emtpy
     * @exception HibernateErrorException If the save fails due to a problem with the Hibernate interface put in place
     * @see java.lang.IllegalArgumentException
     * @see HibernateErrorException
     */
    public DBGraph toDB(GraphInterface grailGraph, String projectName, String dbDescription) throws IllegalArgumentException, HibernateErrorException {
	if(grailGraph == null)
	    throw new IllegalArgumentException("The graph was null");

	if(projectName == null || projectName.equals(""))
	    throw new IllegalArgumentException("The project name was empty or null");
	
	try {
	    Session session = HibernateDBUtil.currentSession();
	    Transaction tx = session.beginTransaction();

	    // (1) set the graph, edge, node, graph properties in the Hibernate database
	    DBGraph dbGraph = getGraphFromGrail(grailGraph);

	    // (2) set description
	    if(dbDescription == null)
		dbGraph.setDescription("");
	    else
		dbGraph.setDescription(dbDescription);
	    
	    // (3) Can find the DBG id in order to keep the same DBG id's.
	    String id = (String)grailGraph.getProperty(DB_ID);
	    // A missing or empty DB-ID means the graph has never been stored, so it is attached to a
	    // project and saved as a new row.
	    if(id == null || id.equals("")) {
		// If there is no ID then CREATE A NEW GRAPH OBJECT in the DB for this new graph
		System.out.println("[grail.converters.HibernateDB] Saving graph \""+ dbGraph.getDescription() +"\" to DB...");
		System.out.println("[grail.converters.HibernateDB] Creation Date: "+ dbGraph.getCreationDate().toString());
		
		// Get the project, as needed
		DBProject dbProject = (DBProject)session.createCriteria(DBProject.class)
		    .add(Restrictions.eq("projectName", projectName))
		    .uniqueResult();
		// Saving goes through the project's graph set; for an existing project the graph is saved
		// only through that set when the transaction commits.
		if(dbProject != null) {
		    // Update the list 
		    dbProject.getGraphSet().add(dbGraph);
		} else {
		    // The project hasn't been created in the DB yet, create a new project
		    dbProject = new DBProject();
		    dbProject.setProjectName(projectName);
		    dbProject.getGraphSet().add(dbGraph);
		    session.save(dbProject);
		}
		
		tx.commit();
		
		// Set the DB_Graph properties to the Grail graph properties
		grailGraph.setProperty(DB_ID, dbGraph.getId().toString());
		grailGraph.setProperty(DB_CREATION, dbGraph.getCreationDate().toString());
		grailGraph.setProperty(DB_DESCRIPTION, dbGraph.getDescription());
		grailGraph.setProperty(DB_LAST_MODIFIED, dbGraph.getLastModifiedDate().toString());
		grailGraph.setProperty(DB_PROJECT, projectName);		

		System.out.println("[grail.converters.HibernateDB] Finished saving graph to DB!");
	    } else {
		// Update the old graph object
		DBGraph existingDbGraph = (DBGraph)session.get(DBGraph.class, new Long(id));
		if(existingDbGraph != null) {
		    // Creation date should stay the same...
		   dbGraph.setCreationDate(existingDbGraph.getCreationDate());  
		}
		dbGraph.setId(new Long(id));
		// On update the description is set straight from the argument, so a null description stays
		// null here, unlike the new-graph path, which stores "".
		dbGraph.setDescription(dbDescription);
		dbGraph.setLastModifiedDate(new Date());
		
		// merge copies the detached graph onto the stored row with the same id; the returned
		// managed instance is what callers get back.
		dbGraph = (DBGraph)session.merge(dbGraph);		
		tx.commit();
	    }
	    
	    return dbGraph;  // no errors, so this must have worked
	} catch (HibernateException he) {
	    throw new HibernateErrorException(he);
	} catch (NumberFormatException e) {
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	}
	
	return null;
    }
    
    // Creates a DB Graph with the desired nodes and edges
    // THIS GRAPH OBJECT SHOULD HAVE ITS ID SET OR ELSE IT WILL CREATE A NEW GRAPH!!!
    private DBGraph getGraphFromGrail(GraphInterface grailGraph) throws HibernateErrorException {
	try {
	    Session session = HibernateDBUtil.currentSession();
	    Transaction tx = session.beginTransaction();

            DBGraph dbGraph = new DBGraph();
	    dbGraph.setAcyclic(grailGraph.isAcyclic());
	    dbGraph.setConnected(grailGraph.isConnected());
	    dbGraph.setCyclic(grailGraph.isCyclic());
	    dbGraph.setNotconnected(grailGraph.isNotConnected());
	    
	    // All three type flags are cleared first so exactly one, or none for other graph classes,
	    // ends up set.
	    dbGraph.setMatrixBasedDirected(false);
	    dbGraph.setSetBasedDirected(false);
	    dbGraph.setSetBasedUndirected(false);
	    if(grailGraph instanceof MatrixBasedDirectedGraph) {
		dbGraph.setMatrixBasedDirected(true);
	    } else if(grailGraph instanceof SetBasedDirectedGraph) {
		dbGraph.setSetBasedDirected(true);
	    } else if(grailGraph instanceof SetBasedUndirectedGraph) {
		dbGraph.setSetBasedUndirected(true);
	    }

	    // Properties, nodes and edges each open their own transaction on the current session;
	    // graph properties are gathered first so they share the property cache with the later
	    // nodes and edges.
	    dbGraph.setProperties(getPropertiesFromGrail(grailGraph));
	    loadNodesFromGrail(dbGraph, grailGraph);
	    loadEdgesFromGrail(dbGraph, grailGraph);

	    // Description and dates are placeholders that toDB overwrites or keeps as needed.
	    dbGraph.setDescription("");
	    dbGraph.setCreationDate(new Date());
	    dbGraph.setLastModifiedDate(new Date());
	    // Counts come from the built sets, so nodes whose key hash codes collide are counted once.
	    dbGraph.setNumOfEdges(dbGraph.getEdgeSet().size());
	    dbGraph.setNumOfNodes(dbGraph.getNodeSet().size());
	    
	    tx.commit();

	    return dbGraph;
	} catch (HibernateException he) {
	    throw new HibernateErrorException(he);
	}
    } 
    
    /* This gathers the values for properties that belong to elements or graphs 
     * (i.e. nodes, edges, etc.) and converts them to Strings to store in the DB.  It
     * encapsulates them in a Map (i.e. Hashtable) formatted to fit the DBGraph / DBNode
     * / DBEdge means of storing properties.  It also fills the DBGraphProperties table
     * with any new properties not already contained in the DB.
     */
    private Map getPropertiesFromGrail(Element el) throws HibernateErrorException {
	try {
	    Session session = HibernateDBUtil.currentSession();
	    Transaction tx = session.beginTransaction();

	    // Convert the Grail graph properties into DB graph properties
	    Map properties = new Hashtable();
	    // A null element yields an empty map, but the transaction begun above is left uncommitted
	    // on this path.
	    if(el == null || session == null)
		return properties;
	    
	    Iterator kit = el.getProperties().iterator();
	    while(kit.hasNext()) {
		GraphProperties grailKey = (GraphProperties)kit.next();
		Object grailValue = el.getProperty(grailKey);
		
		// These properties were generated for DB File Format support
		if(grailKey.equals(DB_CREATION) 
		   || grailKey.equals(DB_DESCRIPTION)
		   || grailKey.equals(DB_ID) 
		   || grailKey.equals(DB_LAST_MODIFIED)
		   || grailKey.equals(DB_PROJECT)) {
		    continue;   // Skip them
		}		    
		
		// Check the local cache for this property first
		DBGraphProperties dbKey = (DBGraphProperties)propertiesCache.get(grailKey);
		if(dbKey == null) {
		    // It wasn't in the local cache so query the DB, maybe the GraphProp is in there...

		    dbKey = (DBGraphProperties)session.createQuery("from DBGraphProperties as prop where prop.acceptableValues=:acceptableValues"
								   + " and prop.name=:name"
								   + " and prop.value=:value"
								   + " and prop.viewProperty=:viewProperty")
			.setParameter("acceptableValues", grailKey.getAccteptableValues().getName())
			.setParameter("name", grailKey.toString())
			.setParameter("value", grailKey.getKind())
			.setParameter("viewProperty", grailKey.isViewProperty())
			.uniqueResult();
		    // No matching row exists, so a new property definition is saved. Later lookups then
		    // hit the cache instead of inserting a duplicate.
		    if(dbKey == null) {
			PropertyStringConverter conv = grailKey.getConverter();
			if(conv == null)
			    conv = new PropertyStringConverter();
			dbKey = new DBGraphProperties();
			dbKey.setAcceptableValues(grailKey.getAccteptableValues().getName());
			dbKey.setConverter(conv.getClass().getName());
			dbKey.setName(grailKey.toString());
			dbKey.setValue(grailKey.getKind());
			dbKey.setViewProperty(grailKey.isViewProperty());
			session.save(dbKey);
		    }
		    // Put the DB graph property in the cache for reference later
		    propertiesCache.put(grailKey, dbKey);
		}
		
		String dbValue = grailKey.getStringFromValue(grailValue);
		properties.put(dbKey, dbValue);
	    } 

	    tx.commit();
	    return properties;
	} catch (HibernateException he) {
	    throw new HibernateErrorException(he);
	} catch (HibernateErrorException hee) {
	    throw hee;
	}
    }
    
    // Converts the Grail edges into DB edges
    private void loadEdgesFromGrail(DBGraph dbGraph, GraphInterface grailGraph) throws HibernateErrorException {
	try {
	    Session session = HibernateDBUtil.currentSession();
	    Transaction tx = session.beginTransaction();

	    Set edgeSet = new HashSet(grailGraph.edgeCount());
	    EdgeIterator ei = grailGraph.edges();	    
	    // Loops by edgeCount rather than hasNext, so the iterator must yield exactly edgeCount
	    // edges.
	    for(int i=0; i < grailGraph.edgeCount(); i++) {
		ei.next();
		
		EdgeInterface grailEdge = ei.getEdge();
		DBEdge dbEdge = new DBEdge();
		
		Object grailKey = grailEdge.getKey();
		// Edge, source and target keys are stored as the decimal hashCode of the Grail key, not
		// the key itself, so loading gives back keys like "12345" rather than the original
		// objects. Two distinct keys with equal hash codes collapse into the same DB key.
		dbEdge.setKey(new String(grailKey.hashCode() + ""));
		
		Object grailSourceKey = null;
		Object grailTargetKey = null;
		if(grailEdge.isDirected()) {
		    grailSourceKey = ((DirectedEdgeInterface)grailEdge).getSourceKey();
		    dbEdge.setSourceKey(new String(grailSourceKey.hashCode() + ""));
		    
		    grailTargetKey = ((DirectedEdgeInterface)grailEdge).getTargetKey();
		    dbEdge.setTargetKey(new String(grailTargetKey.hashCode() + ""));
		} else {
		    // The default is to assume an undirected edge
		    grailSourceKey = ((UndirectedEdgeInterface)grailEdge).getFirstKey();
		    dbEdge.setSourceKey(new String(grailSourceKey.hashCode() + ""));
		    grailTargetKey = ((UndirectedEdgeInterface)grailEdge).getSecondKey();
		    dbEdge.setTargetKey(new String(grailTargetKey.hashCode() + ""));
		}
		
		dbEdge.setProperties(getPropertiesFromGrail(grailEdge));
		edgeSet.add(dbEdge);
	    }
	    
	    // The transaction begun above is committed once, after all edges.
	    tx.commit();
	    dbGraph.setEdgeSet(edgeSet);
	} catch (HibernateErrorException hee) {
	    throw hee;
	} catch (HibernateException he) {
	    throw new HibernateErrorException(he);
	}
    }
    
    private void loadNodesFromGrail(DBGraph dbGraph, GraphInterface grailGraph) throws HibernateErrorException {
	try {
	    Session session = HibernateDBUtil.currentSession();
	    Transaction tx = session.beginTransaction();


	    Set nodeSet = new HashSet(grailGraph.nodeCount());
	    NodeIterator ni = grailGraph.nodes();
	    // Loops by nodeCount, so the iterator must yield exactly nodeCount nodes.
	    for(int i=0; i < grailGraph.nodeCount(); i++) {
		ni.next();
		
		NodeInterface grailNode = ni.getNode();
		DBNode dbNode = new DBNode();
		
		Object grailKey = grailNode.getKey();
		// Node keys use the same hashCode-as-String rule as edge source and target keys; both
		// sides must keep it or edges will no longer find their nodes on load.
		dbNode.setKey(new String(grailKey.hashCode() + ""));
		
		dbNode.setProperties(getPropertiesFromGrail(grailNode));
		
		nodeSet.add(dbNode);	    
	    }
	    
	    tx.commit();
	    dbGraph.setNodeSet(nodeSet);
	} catch (HibernateErrorException hee) {
	    throw hee;
	} catch (HibernateException he) {
	    throw new HibernateErrorException(he);
	}
    }

    /**
     * Reading from a Reader is not supported by this converter and always returns null.
     */
    public GraphInterface from(Reader r) throws IOException {
	return null;
    }
}
