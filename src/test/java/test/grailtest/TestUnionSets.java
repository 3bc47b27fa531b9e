/*
 * Tests a string union-find structure and unions of integer sets. testUnionFind merges five
 * elements into groups {a,b,c,d} and {e} and compares representatives by identity; testIntUnionSet
 * joins 4..6, 1 and 2..4 and checks the result against 1..6.
 */
package test.grailtest;

import grail.sets.UnionFindStructure;
import grail.sets.arraybased.IntUnionSet;
import grail.sets.interfaces.UnionSet;

import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Union-find over strings, and unions of int sets.
 */
public class TestUnionSets extends TestCase {

	public void testUnionFind() {
		UnionFindStructure uf = new UnionFindStructure();
		String[] e = {"a", "b", "c", "d", "e"};
		for (int i = 0; i < e.length; i++)
			uf.add(e[i]);
		uf.add("a");
		assertEquals(5, uf.getSize());
		uf.union("a", "b");
		uf.union("c", "d");
		// Joins the pairs a-b and c-d, so all four share one representative.
		uf.union("b", "d");
		uf.add("b"); // present already: stays in its set
		assertSame(uf.find("a"), uf.find("d"));
		// A distinct String object equal to "b" still finds its set.
		assertSame(uf.find("c"), uf.find(new String("b")));
		assertEquals("e", uf.find("e"));
		assertNotSame(uf.find("a"), uf.find("e"));
		// An element never added has no representative.
		assertNull(uf.find("f"));
	}

	public void testIntUnionSet() {
		UnionSet s = new IntUnionSet(4, 6).union(new IntUnionSet(1)).union(new IntUnionSet(2, 4));
		assertTrue(s.equalValues(new IntUnionSet(1, 6)));
		assertFalse(s.equalValues(new IntUnionSet(0, 5)));
		assertTrue(s.equalValues((UnionSet) s.clone()));
		assertTrue(s.equalValues(new IntUnionSet().union(s)));
		String values = "";
		for (Iterator it = s.getIterator(); it.hasNext(); )
			values += it.next();
		// Values come out ascending, with the shared 4 only once.
		assertEquals("123456", values);
	}

	public static Test suite() {
		return new TestSuite(TestUnionSets.class);
	}
}
