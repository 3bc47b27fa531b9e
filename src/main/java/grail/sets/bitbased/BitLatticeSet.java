package grail.sets.bitbased;

import grail.lattices.interfaces.LatticeValue;
import grail.sets.interfaces.LatticeSet;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A set kept as a bit set over the universe given to initSets: bit i stands for the i-th distinct
 * element of that universe. union and intersection give new sets and change neither operand.
 */
public class BitLatticeSet implements LatticeSet {

	/**
	 * Replaces the universe shared by all instances; elements are looked up by equals, and a
	 * repeated element keeps its first index.
	 */
	public static void initSets(Collection all_elements) {
		// All instances share this static state. Sets made before a later initSets keep their
		// bits, which then index the new universe.
		elem2index = new HashMap();
		// The array is sized for all elements. With duplicates the tail stays null, but only
		// indexes below n are ever set.
		universe = new Object[all_elements.size()];
		int n = 0;
		for (Iterator it = all_elements.iterator(); it.hasNext();) {
			Object o = it.next();
			if (!elem2index.containsKey(o)) {
				elem2index.put(o, Integer.valueOf(n));
				universe[n++] = o;
			}
		}
		BitSet all = new BitSet();
		// This sets bits 0 to n - 1. For the universe [a, b, a, c], n is 3 and the top set holds
		// a, b and c.
		all.set(0, n);
		_empty_set = new BitLatticeSet(new BitSet());
		_top_set = new BitLatticeSet(all);
	}

	public static LatticeSet getEmptySet() {
		if (_empty_set == null)
			throw new RuntimeException("The BitLatticeSet class must initialized using "
				+ "initSets() before any usage");
		return _empty_set;
	}

	public static LatticeSet getTopSet() {
		if (_top_set == null)
			throw new RuntimeException("The BitLatticeSet class must initialized using "
				+ "initSets() before any usage");
		return _top_set;
	}

	public BitLatticeSet(Collection elements) {
		// Every element must be in the universe; for any other element, index fails with a
		// NullPointerException.
		for (Iterator it = elements.iterator(); it.hasNext();)
			bits.set(index(it.next()));
	}

	public BitLatticeSet(Object[] elements) {
		for (int i = 0; i < elements.length; i++)
			bits.set(index(elements[i]));
	}

	private BitLatticeSet(BitSet bits) {
		this.bits = bits;
	}

	public LatticeSet union(LatticeSet s) {
		BitSet res = (BitSet) bits.clone();
		// s must be a BitLatticeSet over the same universe; any other LatticeSet throws a
		// ClassCastException.
		res.or(((BitLatticeSet) s).bits);
		return new BitLatticeSet(res);
	}

	public LatticeSet intersection(LatticeSet s) {
		BitSet res = (BitSet) bits.clone();
		res.and(((BitLatticeSet) s).bits);
		return new BitLatticeSet(res);
	}

	public int getSize() {
		return bits.cardinality();
	}

	public boolean isEmptySet() {
		return bits.isEmpty();
	}

	/**
	 * False for an element outside the universe.
	 */
	public boolean contains(Object element) {
		Integer i = (Integer) elem2index.get(element);
		return i != null && bits.get(i.intValue());
	}

	/**
	 * Yields the very objects given to initSets, in their initSets order.
	 */
	public Iterator getIterator() {
		return new BitIterator();
	}

	public boolean equalValues(LatticeValue lv) {
		if (!(lv instanceof BitLatticeSet))
			return false;
		// Only the bits are compared, which is meaningful only between sets of the same universe.
		return bits.equals(((BitLatticeSet) lv).bits);
	}

	public int hashValue() {
		return bits.hashCode();
	}

	public Object clone() {
		return new BitLatticeSet((BitSet) bits.clone());
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();
		// This gives, for example, "2 {a, b}": the size, then the elements in universe order.
		ret.append(getSize() + " ");
		ret.append('{');
		boolean start = true;
		for (Iterator it = getIterator(); it.hasNext();) {
			Object o = it.next();
			if (!start)
				ret.append(", ");
			start = false;
			ret.append(o);
		}
		ret.append('}');
		return ret.toString();
	}

	private static int index(Object element) {
		return ((Integer) elem2index.get(element)).intValue();
	}

	private class BitIterator implements Iterator {
		/**
		 * nextSetBit returns -1 when no set bit remains, and hasNext treats that as the end.
		 */
		private int next = bits.nextSetBit(0);

		public boolean hasNext() {
			return next >= 0;
		}

		public Object next() throws NoSuchElementException {
			if (next < 0)
				throw new NoSuchElementException();
			Object o = universe[next];
			next = bits.nextSetBit(next + 1);
			return o;
		}

		public void remove() throws UnsupportedOperationException,
			IllegalStateException {
			throw new UnsupportedOperationException();
		}
	}

	// static vars
	private static Map elem2index = null;
	private static Object[] universe = null;
	private static BitLatticeSet _empty_set = null;
	private static BitLatticeSet _top_set = null;

	private BitSet bits = new BitSet();
}
