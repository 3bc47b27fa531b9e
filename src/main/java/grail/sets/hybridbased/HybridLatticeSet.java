/*
 * Stores a lattice set either as an object array with room for limit elements, compared by
 * identity, or as a BitLatticeSet once it holds more than limit elements. initSets must run first:
 * it initialises BitLatticeSet, may set the static limit, and builds the shared empty and top
 * sets. Union and intersection choose a helper from the representations of both operands. An
 * array-array union stays an array while it fits, any union involving a bit set gives a bit-based
 * result of unknown size, and intersection with an array operand gives an array.
 */
package grail.sets.hybridbased;

import grail.lattices.interfaces.LatticeValue;
import grail.sets.bitbased.BitLatticeSet;
import grail.sets.interfaces.LatticeSet;

import java.util.Collection;
import java.util.Iterator;

public class HybridLatticeSet implements LatticeSet {

	/**
	 * limit is set before the shared sets are built, so the top set is array-based only if
	 * all_elements has at most break_point members.
	 */
	public static void initSets(Collection all_elements, int break_point) {
		BitLatticeSet.initSets(all_elements);
		is_init = true;
		limit = break_point;
		_empty_set = new HybridLatticeSet();
		_top_set = new HybridLatticeSet(all_elements);
	}

	/**
	 * Keeps the current limit, which is 16 unless the other overload changed it.
	 */
	public static void initSets(Collection all_elements) {
		BitLatticeSet.initSets(all_elements);
		is_init = true;
		_empty_set = new HybridLatticeSet();
		_top_set = new HybridLatticeSet(all_elements);
	}

	public static LatticeSet getEmptySet() {
		if (_empty_set == null)
			throw new RuntimeException("The HybridLatticeSet class must initialized using "
				+ "initSets() before any usage");
		return _empty_set;
	}

	public static LatticeSet getTopSet() {
		if (_top_set == null)
			throw new RuntimeException("The HybridLatticeSet class must initialized using "
				+ "initSets() before any usage");
		return _top_set;
	}

	/**
	 * With limit 16, a 16-element collection is copied in iteration order into a 16-slot array,
	 * while a 17-element one becomes a bit set; duplicates are copied without a check.
	 */
	public HybridLatticeSet(Collection elements) {
		if (!is_init)
			throw new RuntimeException("HybridLatticeSet needs initializing prior to usage");

		if (elements.size() <= limit) {
			v = new Object[limit];
			size = 0;
			for (Iterator it = elements.iterator(); it.hasNext(); )
				v[size++] = it.next();
			is_array = true;
		} else {
			bitset = new BitLatticeSet(elements);
			is_array = false;
		}
	}

	public HybridLatticeSet(Object o) {

		// Only to be called for single elements
		v = new Object[limit];
		size = 0;
		v[size++] = o;
	}

	/**
	 * Array sets match when sizes agree and each element of this is found in hs by identity; a
	 * mixed array and bit pair is reported unequal whatever its contents.
	 */
	public boolean equalValues(LatticeValue s) {
		HybridLatticeSet hs = (HybridLatticeSet) s;
		if (is_array && hs.is_array) {
			// both based on arrays
			if (size != hs.size)
				return false;
			for (int i = 0; i < size; i++)
				if (!hs.contains(v[i]))
					return false;
		} else if (!is_array && !hs.is_array)
			// both based on bit sets
			return bitset.equalValues(hs.bitset);
		else
			return false;
		return true;
	}

	/**
	 * The array case copies only the first size slots into a fresh limit-slot array; the bit case
	 * goes through the bit set's own clone.
	 */
	public Object clone() {
		return new HybridLatticeSet(v, size, is_array, bitset);
	}

	public boolean isArrayBased() {
		return is_array;
	}

	public Iterator getIterator() {
		if (is_array)
			return new ArrayIterator();
		else
			return bitset.getIterator();
	}

	public boolean isEmptySet() {
		if (is_array)
			return size == 0;
		else
			return bitset.isEmptySet();
	}

	/**
	 * Unions that produce bit sets store size -1, so their count comes from the bit set; bit sets
	 * made by the private BitLatticeSet constructor keep the count passed in.
	 */
	public int getSize() {
		// a bit based set without a known size asks its bit set
		if (is_array || size > 0)
			return size;
		else
			return bitset.getSize();
	}

	public LatticeSet union(LatticeSet s) {
		HybridLatticeSet hs = (HybridLatticeSet) s;

		if (is_array)
			if (hs.is_array)
				// union(array, array)
				return array_union(this, hs.v, hs.size);
			else
				// union(array, bit)
				return hybrid_union(v, size, hs.bitset);
		else if (hs.is_array)
			// union(bit, array)
			return hybrid_union(hs.v, hs.size, bitset);
		else
			// union(bit, bit)
			return bit_union(bitset, hs.bitset);
	}

	/**
	 * If either side is an array, that side is scanned and each element is tested against the
	 * other, so the result fits in limit slots.
	 */
	public LatticeSet intersection(LatticeSet s) {
		HybridLatticeSet hs = (HybridLatticeSet) s;
		if (is_array) {
			return array_intersection(v, size, hs);
		} else if (hs.is_array) {
			return array_intersection(hs.v, hs.size, this);
		} else {
			BitLatticeSet ret = (BitLatticeSet) bitset.intersection(hs.bitset);
			// The private constructor rechecks the count and turns a small result back into an
			// array.
			return new HybridLatticeSet(ret, ret.getSize());
		}
	}

	public boolean contains(Object element) {
		if (is_array)
			return array_contains(element);
		else
			return bitset.contains(element);
	}

	/**
	 * The sum starts at 1 and ignores order, so {a, b} gives 1 + a.hashCode() + b.hashCode().
	 */
	public int hashValue() {
		if (is_array) {
			Iterator it = getIterator();
			int hashcode = 1;
			while (it.hasNext()) {
				Object o = it.next();
				hashcode += (o == null ? 0 : o.hashCode());
			}

			return hashcode;
		} else
			return bitset.hashValue();
	}

	private HybridLatticeSet() {
		v = new Object[limit];
		size = 0;
	}

	/**
	 * When sz is within limit, is_array keeps its default true and the elements are copied out of
	 * b.
	 */
	private HybridLatticeSet(BitLatticeSet b, int sz) {
		size = sz;
		if (sz <= limit) {
			v = new Object[limit];
			Iterator it = b.getIterator();
			int index = 0;
			while (it.hasNext()) {
				v[index++] = it.next();
			}
		} else {
			is_array = false;
			bitset = b;
		}
	}

	/**
	 * Wraps the given array without copying it; is_array stays true.
	 */
	private HybridLatticeSet(Object[] elements, int size) {
		this.size = size;
		v = elements;
	}

	private HybridLatticeSet(Object[] values, int count, boolean arrayBased, BitLatticeSet bits) {
		is_array = arrayBased;
		if (is_array) {
			v = new Object[limit];
			System.arraycopy(values, 0, v, 0, count);
		} else
			bitset = (BitLatticeSet) bits.clone();
		size = count;
	}

	/**
	 * Uses == rather than equals, so equal but distinct objects are not found.
	 */
	private boolean array_contains(Object o) {
		for (int i = 0; i < size; i++)
			if (v[i] == o)
				return true;
		return false;
	}

	private LatticeSet array_intersection(Object[] a, int a_size, LatticeSet ls) {
		int sz = 0;
		Object[] res = new Object[limit];
		for (int i = 0; i < a_size; i++) {
			Object o = a[i];
			if (ls.contains(o)) {
				res[sz++] = o;
			}
		}
		return new HybridLatticeSet(res, sz);
	}

	/**
	 * With limit 16, sets of 10 and 10 sharing 5 fill a 20-slot buffer to sz 15, which is trimmed
	 * to a 16-slot array; with no overlap, sz 20 becomes a bit set.
	 */
	private HybridLatticeSet array_union(HybridLatticeSet a, Object[] b, int b_size) {
		int sz = 0;
		Object[] ret;
		if (a.size + b_size <= limit) {
			ret = new Object[limit];
		} else {
			ret = new Object[a.size + b_size];
		}
		System.arraycopy(a.v, 0, ret, 0, a.size);
		sz = a.size;
		for (int i = 0; i < b_size; i++) {
			Object o = b[i];
			if (!a.contains(o)) {
				ret[sz++] = o;
			}
		}

		HybridLatticeSet result;
		if (ret.length > limit) {
			if (sz > limit) {
				Object[] tmp = new Object[sz];
				System.arraycopy(ret, 0, tmp, 0, sz);
				BitLatticeSet bs = new BitLatticeSet(tmp);
				result = new HybridLatticeSet(bs, sz);
			} else {
				Object[] tmp = new Object[limit];
				System.arraycopy(ret, 0, tmp, 0, limit);
				result = new HybridLatticeSet(tmp, sz);
			}
		} else {
			result = new HybridLatticeSet(ret, sz);
		}
		return result;
	}

	/**
	 * Copies only the b_size live entries, leaving out the unused trailing slots of the array.
	 */
	private HybridLatticeSet hybrid_union(Object[] b, int b_size, BitLatticeSet a) {
		Object[] tmp = new Object[b_size];
		System.arraycopy(b, 0, tmp, 0, b_size);
		BitLatticeSet bs = new BitLatticeSet(tmp);
		return bit_union(bs, a);
	}

	/**
	 * The result is marked bit-based with size -1, so getSize counts through the bit set.
	 */
	private HybridLatticeSet bit_union(BitLatticeSet a, BitLatticeSet b) {
		BitLatticeSet bs = (BitLatticeSet) a.union(b);
		HybridLatticeSet result = new HybridLatticeSet();
		result.v = null;
		result.bitset = bs;
		result.is_array = false;
		result.size = -1;
		return result;

	}

	public BitLatticeSet getBitSet() {
		return bitset;
	}

	/**
	 * Reads the enclosing set's v and size, so it walks only the used slots.
	 */
	private class ArrayIterator implements Iterator {
		private int next = 0;

		public boolean hasNext() {
			return next < size;
		}

		public void remove() throws UnsupportedOperationException,
			IllegalStateException {
			throw new UnsupportedOperationException();
		}

		public Object next() {
			return v[next++];
		}
	}

	/**
	 * Array sets print as the size followed by the elements, for example "2 {a, b}"; bit sets use
	 * the bit set's own text.
	 */
	public String toString() {
		if (is_array) {
			StringBuffer ret = new StringBuffer();
			ret.append(getSize() + " ");
			ret.append('{');
			boolean start = true;
			for (ArrayIterator it = new ArrayIterator(); it.hasNext();) {
				Object o = it.next();
				if (!start)
					ret.append(", ");
				start = false;
				ret.append(o);
			}
			ret.append('}');
			return ret.toString();
		}
		return bitset.toString();
	}

	// static vars
	private static HybridLatticeSet _empty_set = null;
	private static HybridLatticeSet _top_set = null;
	private static boolean is_init = false;

	/**
	 * Capacity of every array-based set and the largest size kept as an array.
	 */
	private static int limit = 16;

	// this is an array based set of Objects
	private Object[] v = null;

	/**
	 * -1 marks a bit-based union whose size must be asked of the bit set.
	 */
	private int size = -1;

	// this is a bitbased implementation of a LatticeSet
	private BitLatticeSet bitset = null;

	// point either to an array base implementation or bit based implementation
	private boolean is_array = true;
}
