package grail.properties;

import java.util.Iterator;

/**
 * Converts {@link TypeValues TypeValues} to their names and back.
 */
public class TypeValuesStringConverter extends PropertyStringConverter {

	public TypeValuesStringConverter () {
	}

	/**
	 * @return The first registered type called <code>s</code>, or a new type of all kinds
	 * if there is none.
	 * @see TypeValues#getAllTypeValues()
	 */
	public Object fromString (String s) {
		Iterator it = TypeValues.getAllTypeValues ().iterator ();
		while (it.hasNext ()) {
			TypeValues t = (TypeValues) it.next ();
			// This matches on name alone, so among types with an equal name but different kinds,
			// the first registered wins.
			if (t.getName ().equals (s))
				return t;
		}
		// An unknown name registers a new type valid for all three kinds, so the next lookup of
		// that name finds this one.
		return new TypeValues (s, 117440512);
	}

	public String toString (Object value) {
		return ((TypeValues) value).getName ();
	}
}
