package grail.lattices.interfaces;

import grail.sets.interfaces.LatticeSet;

/**
 * A lattice of sets that stores each value once; join and meet return the stored instance.
 */
public interface PowerSetLattice {

	/**
	 * Returns the stored value equal to v, storing v itself if there is none yet.
	 */
	public LatticeValue add(LatticeValue v);

	/**
	 * The stored value equal to the union of a and b.
	 */
	public LatticeSet join(LatticeSet a, LatticeSet b);

	/**
	 * The stored value equal to the intersection of a and b.
	 */
	public LatticeSet meet(LatticeSet a, LatticeSet b);

	/**
	 * The greatest set: the join of any value with it gives it back.
	 */
	public LatticeSet getTOP();

	/**
	 * The least set: the meet of any value with it gives it back.
	 */
	public LatticeSet getBOT();

	/**
	 * The number of distinct values stored, top and bottom included.
	 */
	public int getNumberOfElements();
}
