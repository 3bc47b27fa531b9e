package grail.sets.factory;

/**
 * The kinds of set a LatticeSetFactory makes.
 */
public enum SetKind {
	/**
	 * Selects the set class a LatticeSetFactory uses; anything but BIT_SET means hybrid.
	 */
	BIT_SET, HYBRID_SET
}
