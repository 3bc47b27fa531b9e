package grail.properties;

import java.awt.Color;

/**
 * Converts <code>java.awt.Color</code> values to six hex digits <code>RRGGBB</code>, without a
 * leading '#', and back.
 */
public class ColorStringConverter extends PropertyStringConverter {

	public ColorStringConverter () {
	}

	/**
	 * @param s Six hex digits, with or without a leading '#'.
	 * @return The colour, or <code>null</code> if <code>s</code> is not a hex number.
	 */
	public Object fromString (String s) {
		s = s.trim ();
		if (s.startsWith ("#"))
			s = s.substring (1);
		try {
			// The result is always opaque.
			return new Color (Integer.parseInt (s, 16));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public String toString (Object value) {
		// The mask drops the alpha byte. Opaque red, whose getRGB is 0xFFFF0000, gives "FF0000",
		// so alpha is lost on a round trip.
		return String.format ("%06X", ((Color) value).getRGB () & 0xFFFFFF);
	}
}
