package grail.properties;

/**
 * Converts <code>Integer</code> values to decimal strings and back.
 */
public class IntegerStringConverter extends PropertyStringConverter {

	public IntegerStringConverter () {
	}

	/**
	 * @return The <code>Integer</code> for <code>s</code>, or <code>null</code> if <code>s</code>
	 * is not an integer.
	 */
	public Object fromString (String s) {
		try {
			// Decimal only: "12.0", or a value beyond the int range such as "2147483648", gives
			// null.
			return Integer.valueOf (s.trim ());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
