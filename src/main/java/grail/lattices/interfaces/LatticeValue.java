package grail.lattices.interfaces;

/**
 * A value of a lattice. Values compare by equalValues and hashValue; equals and hashCode stay
 * identity based.
 */
public interface LatticeValue {

	/**
	 * Compares two <code>LatticeValue</code>s to test their equality.
	 *
	 * @param lv the <code>LatticeValue</code> to compare with this
	 * @return true if and only if this value is equal in value to the given one
	 */
	public boolean equalValues(LatticeValue lv);

	/**
	 * Values that equalValues reports as equal give the same hash value.
	 */
	public int hashValue();

	/**
	 * Returns a new copy that equalValues reports as equal to this value.
	 */
	public Object clone();
}
