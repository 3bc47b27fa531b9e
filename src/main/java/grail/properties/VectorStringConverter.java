package grail.properties;

import java.util.Vector;

/**
 * Converts <code>java.util.Vector</code> values to strings such as <code>"[a, b]"</code> and back.
 * The elements read back are strings.
 */
public class VectorStringConverter extends PropertyStringConverter {

	public VectorStringConverter () {
	}

	/**
	 * @return A vector of the strings between the brackets of <code>s</code>, split at
	 * <code>", "</code>; empty for <code>"[]"</code> or an empty string.
	 */
	public Object fromString (String s) {
		Vector v = new Vector ();
		s = s.trim ();
		if (s.startsWith ("["))
			s = s.substring (1);
		if (s.endsWith ("]"))
			s = s.substring (0, s.length () - 1);
		if (s.length () == 0)
			return v;
		// Only a comma followed by a space splits, as Vector.toString writes it; "[a,b]" gives the
		// single element "a,b".
		String[] parts = s.split (", ");
		for (int i = 0; i < parts.length; i++)
			v.add (parts[i]);
		return v;
	}
}
