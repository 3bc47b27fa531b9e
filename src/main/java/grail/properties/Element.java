package grail.properties;

import java.util.Collection;

/**
 * Something that carries properties: a graph, a node or an edge.
 * A property is a value stored under a {@link GraphProperties GraphProperties} key.
 *
 * @see GraphProperties
 */
public interface Element {

	/**
	 * Sets the value of a property, overwriting any earlier value. A <code>null</code> key or
	 * value is ignored.
	 *
	 * @param key The property to set.
	 * @param value The value for <code>key</code>.
	 * @exception ClassCastException Thrown, if <code>value</code> is not valid for <code>key</code>.
	 * @see GraphProperties#isValidValue(Object)
	 */
	public void setProperty (GraphProperties key, Object value);


	/**
	 * Returns the value of a property.
	 *
	 * @param key The property to look up.
	 * @return The value, or <code>null</code> if the property is not set.
	 */
	public Object getProperty (GraphProperties key);


	/**
	 * Returns the keys of all properties that are set.
	 *
	 * @return A collection of {@link GraphProperties GraphProperties}.
	 */
	public Collection getProperties ();


	/**
	 * Returns a copy of this element with the same properties.
	 *
	 * @return The copy.
	 */
	public Object clone () throws CloneNotSupportedException;
}
