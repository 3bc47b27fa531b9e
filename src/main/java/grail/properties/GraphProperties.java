package grail.properties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property key for graphs, nodes and edges. A property has a name, a class its values must
 * belong to, a kind telling whether it is meant for graphs (16777216), edges (33554432),
 * nodes (67108864) or an or-ed combination of these, a flag marking it as a view property
 * (how an element is drawn rather than what it is) and a converter between values and strings.
 * <p>
 * Every new property is registered under its name, unless a property of that name is
 * registered already, so that it can be found again with {@link #getPropertyForName(String)}.
 *
 * @see Element
 * @see PropertyStringConverter
 */
public class GraphProperties {

	/** All registered properties by name, in the order they were registered.
	  */
	private static final Map<String, GraphProperties> allProperties = new LinkedHashMap<String, GraphProperties> ();

	/** The label of a graph, node or edge (<code>String</code>).
	  */
	public static final GraphProperties LABEL = new GraphProperties ("Label", String.class, false, 117440512, new PropertyStringConverter ());

	/** The type of a graph, node or edge ({@link TypeValues TypeValues}).
	  */
	public static final GraphProperties TYPE = new GraphProperties ("Type", TypeValues.class, false, 117440512, new TypeValuesStringConverter ());

	/** A description of a graph, node or edge (<code>String</code>).
	  */
	public static final GraphProperties DESCRIPTION = new GraphProperties ("Description", String.class, false, 117440512, new PropertyStringConverter ());

	/** Which graph of a union a node came from: "first", "second" or "both" (<code>String</code>).
	  */
	public static final GraphProperties unionNode = new GraphProperties ("Union node", String.class, false, 67108864, new PropertyStringConverter ());

	/** Which graph of a union an edge came from: "first", "second" or "both" (<code>String</code>).
	  */
	public static final GraphProperties unionEdge = new GraphProperties ("Union edge", String.class, false, 33554432, new PropertyStringConverter ());

	/** The version of a node (<code>String</code>).
	  */
	public static final GraphProperties VERSION_NODE = new GraphProperties ("Version node", String.class, false, 67108864, new PropertyStringConverter ());

	/** The version of an edge (<code>String</code>).
	  */
	public static final GraphProperties VERSION_EDGE = new GraphProperties ("Version edge", String.class, false, 33554432, new PropertyStringConverter ());

	/** The colour of a node (<code>java.awt.Color</code>).
	  */
	public static final GraphProperties NODE_COLOR = new GraphProperties ("Node color", Color.class, true, 67108864, new ColorStringConverter ());

	/** The colour of an edge (<code>java.awt.Color</code>).
	  */
	public static final GraphProperties EDGE_COLOR = new GraphProperties ("Edge color", Color.class, true, 33554432, new ColorStringConverter ());

	/** The shape of a node (<code>Integer</code>).
	  */
	public static final GraphProperties NODE_SHAPE = new GraphProperties ("Node shape", Integer.class, true, 67108864, new IntegerStringConverter ());

	/** The shape of an edge (<code>Integer</code>).
	  */
	public static final GraphProperties EDGE_SHAPE = new GraphProperties ("Edge shape", Integer.class, true, 33554432, new IntegerStringConverter ());

	/** The width of a node (<code>Double</code>).
	  */
	public static final GraphProperties WIDTH = new GraphProperties ("Width", Double.class, true, 67108864, new DoubleStringConverter ());

	/** The height of a node (<code>Double</code>).
	  */
	public static final GraphProperties HEIGHTS = new GraphProperties ("Heights", Double.class, true, 67108864, new DoubleStringConverter ());

	/** The x position of a node (<code>Double</code>).
	  */
	public static final GraphProperties X = new GraphProperties ("X", Double.class, true, 67108864, new DoubleStringConverter ());

	/** The y position of a node (<code>Double</code>).
	  */
	public static final GraphProperties Y = new GraphProperties ("Y", Double.class, true, 67108864, new DoubleStringConverter ());

	/** The z position of a node (<code>Double</code>).
	  */
	public static final GraphProperties Z = new GraphProperties ("Z", Double.class, true, 67108864, new DoubleStringConverter ());

	private String name;

	/**
	 * Values must be instances of this class, as checked by isValidValue.
	 */
	private Class acceptableValues;

	private boolean viewProperty;

	/**
	 * A bit set of the element kinds this property is meant for; see isGraphProperty and its
	 * siblings.
	 */
	private int kind;

	private PropertyStringConverter converter;

	/** Constructs a property and registers it under its name, unless a property of that name
	  * is registered already.
	  *
	  * @param name The name of the property.
	  * @param acceptableValues The class every value must belong to.
	  * @param viewProperty <code>true</code> if the property tells how an element is drawn.
	  * @param kind 16777216 (graph), 33554432 (edge), 67108864 (node), or an or-ed
	  * combination of these.
	  * @param converter Converts values to strings and back.
	  */
	public GraphProperties (String name, Class acceptableValues, boolean viewProperty, int kind,
	                        PropertyStringConverter converter) {
		this.name = name;
		this.acceptableValues = acceptableValues;
		this.viewProperty = viewProperty;
		this.kind = kind;
		this.converter = converter;
		// allProperties is declared above the constants, so it exists when their initialisers run
		// in textual order; below them, this call would throw a NullPointerException. A later
		// property with a taken name is not registered, and getPropertyForName keeps returning the
		// first.
		allProperties.putIfAbsent (name, this);
	}

	/** Constructs a property of graphs, nodes and edges that takes any value and is not a
	  * view property, and registers it like the other constructor.
	  *
	  * @param name The name of the property.
	  */
	public GraphProperties (String name) {
		// 117440512 is 16777216 | 33554432 | 67108864, so the property is valid for graphs, edges
		// and nodes alike.
		this (name, Object.class, false, 117440512, new PropertyStringConverter ());
	}

	/** Returns the registered property with the given name.
	  *
	  * @param name The name of the property.
	  * @return The property, or <code>null</code> if none has that name.
	  */
	public static GraphProperties getPropertyForName (String name) {
		return allProperties.get (name);
	}

	/** Returns all registered properties.
	  *
	  * @return A copy of the registry.
	  */
	public static Collection getAllProperties () {
		// Registration order is kept, and changes to the returned list do not reach the registry.
		return new ArrayList<GraphProperties> (allProperties.values ());
	}

	/** Checks whether <code>value</code> belongs to the class of values of this property.
	  */
	public boolean isValidValue (Object value) {
		// isInstance is false for null, so null is never a valid value, even for Object.class.
		return acceptableValues.isInstance (value);
	}

	/** Returns the value a string stands for.
	  *
	  * @return The value, or <code>null</code> if <code>s</code> cannot be converted.
	  */
	public Object getValueFromString (String s) {
		// The converters in this package return null for text they cannot read, so the result must
		// be checked.
		return converter.fromString (s);
	}

	/** Returns the string form of a value of this property.
	  */
	public String getStringFromValue (Object value) {
		// A property built with a null converter still has a string form through String.valueOf.
		if (converter == null)
			return String.valueOf (value);
		return converter.toString (value);
	}

	public boolean isViewProperty () {
		return viewProperty;
	}

	public boolean isGraphProperty () {
		// Each kind is one bit: 16777216 is 1 << 24, 33554432 is 1 << 25 and 67108864 is 1 << 26.
		// A combined kind such as 117440512 passes all three tests.
		return (kind & 16777216) != 0;
	}

	public boolean isEdgeProperty () {
		return (kind & 33554432) != 0;
	}

	public boolean isNodeProperty () {
		return (kind & 67108864) != 0;
	}

	/** Returns the kind given to the constructor.
	  */
	public int getKind () {
		return kind;
	}

	/** Returns the class every value of this property must belong to.
	  */
	public Class getAccteptableValues () {
		return acceptableValues;
	}

	public PropertyStringConverter getConverter () {
		return converter;
	}

	/** Returns the name of this property.
	  */
	public String toString () {
		// Printing a property, or a list of properties, shows their names.
		return name;
	}
}
