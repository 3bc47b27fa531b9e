package grail.converters.hibernateDB;

import java.util.Hashtable;
import java.util.Map;

/**
 * A bean class representing a database edge.
 */
public class DBEdge {

	/**
	 * The database edge's ID
	 */
	private Long id;

	/**
	 * The edge's key
	 */
	private String key;

	/**
	 * The key of the edge's source node
	 */
	private String sourceKey;

	/**
	 * The key of the edge's target node
	 */
	private String targetKey;

	/**
	 * Map containing the database edge properties
	 */
	private Map properties = new Hashtable();

/**
 * @return the edge's id
 */
public Long getId() {
	return id;
}

/**
 * Sets the id of the edge
 * @param id the edge's id
 */
public void setId(Long id) {
	this.id = id;
}

/**
 * @return the edge's key
 */
public String getKey() {
	return key;
}

/**
 * Sets the edge's key
 * @param key the edge's key
 */
public void setKey(String key) {
	this.key = key;
}

/**
 * @return the key of the edge's source node
 */
public String getSourceKey() {
	return sourceKey;
}

/**
 * Sets the key of the edge's source node
 * @param sourceKey the key of the edge's source node
 */
public void setSourceKey(String sourceKey) {
	// The ends are kept as node key strings, not DBNode references.
	this.sourceKey = sourceKey;
}

/**
 * @return the key of the edge's target node
 */
public String getTargetKey() {
	return targetKey;
}

/**
 * Sets the key of the edge's target node
 * @param targetKey the key of the edge's target node
 */
public void setTargetKey(String targetKey) {
	this.targetKey = targetKey;
}

/**
 * @return the edge's properties map
 */
public Map getProperties() {
	// Returns the stored map itself, so changes made through it change the edge.
	return properties;
}

/**
 * Sets the properties map of the edge
 * @param properties the properties map of the edge
 */
public void setProperties(Map properties) {
	// Replaces the map. The default Hashtable rejects null keys and values; a map set here follows
	// its own rules.
	this.properties = properties;
}
}
