package grail.properties;

/**
 * Converts <code>Double</code> values to strings such as <code>"12.0"</code> and back.
 */
public class DoubleStringConverter extends PropertyStringConverter {

	public DoubleStringConverter () {
	}

	/**
	 * @return The <code>Double</code> for <code>s</code>, or <code>null</code> if <code>s</code>
	 * is not a number.
	 */
	public Object fromString (String s) {
		try {
			// Blanks around the number are ignored, and "NaN" and "Infinity" are accepted, since
			// Double.valueOf reads them.
			return Double.valueOf (s.trim ());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
