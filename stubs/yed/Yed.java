/*
 * Stand-in for the yEd graph editor, which is a host program and is not rebuilt here.
 * Displayer runs "java -jar yed.jar FILE"; built into yed.jar, this class reads the GML file it is
 * given and prints what yEd would show of it: the number of nodes and of edges.
 */

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class Yed {

	public static void main(String[] args) throws IOException {
		StreamTokenizer st = new StreamTokenizer(new FileReader(args[0]));
		st.wordChars('_', '_');
		int nodes = 0;
		int edges = 0;
		String word = null;
		while (st.nextToken() != StreamTokenizer.TT_EOF) {
			// a list "node [" or "edge [" opens an element; quoted strings are single tokens
			if (st.ttype == '[' && "node".equals(word)) {
				nodes++;
			}
			if (st.ttype == '[' && "edge".equals(word)) {
				edges++;
			}
			word = st.ttype == StreamTokenizer.TT_WORD ? st.sval : null;
		}
		System.out.println("yEd stand-in: " + args[0] + " shows " + nodes + " nodes and " + edges + " edges.");
	}
}
