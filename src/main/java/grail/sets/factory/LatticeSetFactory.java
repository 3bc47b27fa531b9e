package grail.sets.factory;

import grail.sets.bitbased.BitLatticeSet;
import grail.sets.hybridbased.HybridLatticeSet;
import grail.sets.interfaces.LatticeSet;

import java.util.Collection;

/**
 * Makes the sets of one kind over one universe. The constructor sets up that kind's universe,
 * which replaces the one of any earlier factory of the same kind.
 */
public class LatticeSetFactory {
	public static final SetKind BIT_SET = SetKind.BIT_SET;
	public static final SetKind HYBRID_SET = SetKind.HYBRID_SET;

	private SetKind kind;

	public LatticeSetFactory(SetKind kind, Collection universe) {
		this.kind = kind;
		// Any kind other than BIT_SET selects the hybrid sets. initSets replaces the static
		// universe, which every existing factory of that kind then shares.
		if (kind == BIT_SET)
			BitLatticeSet.initSets(universe);
		else
			HybridLatticeSet.initSets(universe);
	}

	public LatticeSet getTopSet() {
		// Enum constants are single instances, so == is a sound comparison.
		if (kind == BIT_SET)
			return BitLatticeSet.getTopSet();
		return HybridLatticeSet.getTopSet();
	}

	public LatticeSet getEmptySet() {
		if (kind == BIT_SET)
			return BitLatticeSet.getEmptySet();
		return HybridLatticeSet.getEmptySet();
	}

	/**
	 * Returns a new set of the given elements, all of which must be in the universe.
	 */
	public LatticeSet makeSet(Collection elements) {
		if (kind == BIT_SET)
			return new BitLatticeSet(elements);
		return new HybridLatticeSet(elements);
	}

	/**
	 * Returns a new set holding just the given element.
	 */
	public LatticeSet makeSet(Object element) {
		if (kind == BIT_SET)
			return new BitLatticeSet(new Object[] { element });
		return new HybridLatticeSet(element);
	}
}
