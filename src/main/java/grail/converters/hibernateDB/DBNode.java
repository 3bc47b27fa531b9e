package grail.converters.hibernateDB;

import java.util.Hashtable;
import java.util.Map;

/**
 * A bean class representing a database node. Two nodes are equal when their keys are.
 */
public class DBNode {

	/**
	 * The database node's ID
	 */
	private Long id;

	/**
	 * The node's key
	 */
	private String key;

	/**
	 * Map containing the database node properties
	 */
	private Map properties = new Hashtable();

/**
 * @return the node's id
 */
public Long getId() {
	return id;
}

/**
 * Sets the id of the node
 * @param id the node's id
 */
public void setId(Long id) {
	this.id = id;
}

/**
 * @return the node's key
 */
public String getKey() {
	return key;
}

/**
 * Sets the node's key
 * @param key the node's key
 */
public void setKey(String key) {
	this.key = key;
}

/**
 * @return the node's properties map
 */
public Map getProperties() {
	return properties;
}

/**
 * Sets the properties map of the node
 * @param properties the properties map of the node
 */
public void setProperties(Map properties) {
	this.properties = properties;
}

public boolean equals(Object o) {
	// Id and properties take no part. A node whose key is null throws NullPointerException here.
	return o instanceof DBNode && key.equals(((DBNode)o).getKey());
}

public int hashCode() {
	// Set the key before the node enters a hash set or map, and keep it unchanged there, or the
	// node is not found again.
	return key.hashCode();
}
}
