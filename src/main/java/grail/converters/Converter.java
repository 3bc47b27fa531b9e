package grail.converters;

import grail.interfaces.GraphInterface;

import java.io.IOException;
import java.io.Reader;

/**
 * A converter builds a graph from a text in its own file format.
 * Null input gives null.
 */
public interface Converter {

	/**
	 * Builds a graph from the text.
	 * @param text The text.
	 * @return The graph read, or null for null input.
	 */
	public GraphInterface from(String text);

	/**
	 * Builds a graph from the reader.
	 * @param reader The reader.
	 * @return The graph read, or null for null input.
	 * @throws IOException If reading fails.
	 */
	public GraphInterface from(Reader reader) throws IOException;
}
