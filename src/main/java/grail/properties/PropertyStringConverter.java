package grail.properties;

/**
 * Converts property values to strings and back. This base class handles plain strings, which it
 * returns unchanged; subclasses handle other value classes.
 *
 * @see GraphProperties#getValueFromString(String)
 * @see GraphProperties#getStringFromValue(Object)
 */
public class PropertyStringConverter {

	public PropertyStringConverter () {
	}

	/**
	 * Returns the value a string stands for.
	 *
	 * @param s The string to convert.
	 * @return The value, or <code>null</code> if <code>s</code> cannot be converted.
	 */
	public Object fromString (String s) {
		// The text itself is the value, so every non-null string is accepted as it is.
		return s;
	}

	/**
	 * Returns the string form of a value.
	 *
	 * @param value The value to convert.
	 * @return The string form of <code>value</code>.
	 */
	public String toString (Object value) {
		// A null value gives the string "null".
		return String.valueOf (value);
	}
}
