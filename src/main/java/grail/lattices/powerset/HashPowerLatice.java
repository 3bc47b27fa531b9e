/*
 * Keeps each distinct lattice set once, so callers can compare values by identity. Values are
 * bucketed by hashValue, and each bucket is a list scanned with equalValues. join and meet build a
 * new union or intersection and pass it through add, so they return the stored instance. The
 * constructor stores top and bottom first.
 */
package grail.lattices.powerset;

import grail.lattices.interfaces.LatticeValue;
import grail.lattices.interfaces.PowerSetLattice;
import grail.sets.interfaces.LatticeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A power set lattice that keeps its values in buckets by hashValue and tells them apart with
 * equalValues, since the sets' equals is identity.
 */
public class HashPowerLatice implements PowerSetLattice {
	private Map buckets = new HashMap();
	private int numberOfElements = 0;
	private LatticeSet top;
	private LatticeSet bottom;

	public HashPowerLatice(LatticeSet top, LatticeSet bottom) {
		this.top = top;
		this.bottom = bottom;
		// Top is stored first; if bottom equals top in value, add returns top and the count stays
		// at 1.
		add(top);
		add(bottom);
	}

	public LatticeValue add(LatticeValue v) {
		Integer key = Integer.valueOf(v.hashValue());
		List bucket = (List) buckets.get(key);
		if (bucket == null) {
			bucket = new ArrayList();
			buckets.put(key, bucket);
		}
		// The first equal value in the bucket is returned, so adding an equal value again neither
		// stores it nor raises the count.
		for (Iterator it = bucket.iterator(); it.hasNext();) {
			LatticeValue w = (LatticeValue) it.next();
			if (w.equalValues(v))
				return w;
		}
		bucket.add(v);
		numberOfElements++;
		return v;
	}

	public LatticeSet join(LatticeSet a, LatticeSet b) {
		// A freshly built union is thrown away when an equal value is already stored.
		return (LatticeSet) add(a.union(b));
	}

	public LatticeSet meet(LatticeSet a, LatticeSet b) {
		return (LatticeSet) add(a.intersection(b));
	}

	public LatticeSet getTOP() {
		return top;
	}

	public LatticeSet getBOT() {
		return bottom;
	}

	public int getNumberOfElements() {
		return numberOfElements;
	}
}
