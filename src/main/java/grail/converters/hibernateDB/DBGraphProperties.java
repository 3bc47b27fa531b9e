package grail.converters.hibernateDB;

/**
 * A bean class representing one stored property definition, the key of the
 * properties maps of graphs, nodes and edges.
 */
public class DBGraphProperties {

	/**
	 * The database property's ID
	 */
	private Long id;

	/**
	 * The property's name
	 */
	private String name;

	/**
	 * The class name of the property's values
	 */
	private String acceptableValues;

	/**
	 * The property's kind
	 */
	private int value;

	/**
	 * Indicates whether the property is a view property
	 */
	private boolean viewProperty;

	/**
	 * The class name of the property's string converter
	 */
	private String converter;

/**
 * @return the property's id
 */
public Long getId() {
	return id;
}

/**
 * Sets the id of the property
 * @param id the property's id
 */
public void setId(Long id) {
	this.id = id;
}

/**
 * @return the property's name
 */
public String getName() {
	// Equals and hashCode are not overridden, so as a map key a bean compares by identity: two
	// beans with the same name are two keys.
	return name;
}

/**
 * Sets the property's name
 * @param name the property's name
 */
public void setName(String name) {
	this.name = name;
}

/**
 * @return the class name of the property's values
 */
public String getAcceptableValues() {
	return acceptableValues;
}

/**
 * Sets the class name of the property's values
 * @param acceptableValues the class name of the property's values
 */
public void setAcceptableValues(String acceptableValues) {
	// A class name as text, not a Class; nothing here checks that it names a class.
	this.acceptableValues = acceptableValues;
}

/**
 * @return the property's kind
 */
public int getValue() {
	return value;
}

/**
 * Sets the property's kind
 * @param value the property's kind
 */
public void setValue(int value) {
	// An int with no range check. A new bean has 0 here, and viewProperty starts false.
	this.value = value;
}

/**
 * @return true if the property is a view property
 */
public boolean isViewProperty() {
	return viewProperty;
}

/**
 * Sets whether the property is a view property
 * @param viewProperty whether the property is a view property
 */
public void setViewProperty(boolean viewProperty) {
	this.viewProperty = viewProperty;
}

/**
 * @return the class name of the property's string converter
 */
public String getConverter() {
	return converter;
}

/**
 * Sets the class name of the property's string converter
 * @param converter the class name of the property's string converter
 */
public void setConverter(String converter) {
	// Like acceptableValues, a class name kept as text.
	this.converter = converter;
}
}
