package grail.sets.interfaces;

import java.util.Iterator;

/**
 * A set whose only constructive operation is union.
 */
public interface UnionSet {

  // constructive methods

  public UnionSet union(UnionSet ls);


  // non-constructive methods 

  public int getSize();

  /**
   * Must agree with getSize returning zero.
   */
  public boolean isEmptySet(); 
	

	/**
	 * Compares two <code>UnionSet</code>s to test their equality.
	 *
	 * @param lv the <code>UnionSet</code> to compare with this
	 * @return true if and only if this <code>UnionSet</code> 
	 * is equal in value to given <code>UnionSet</code>
	 */
	public boolean equalValues(UnionSet lv);


	/**
	 * Provides an iterator over the elements of this set.
	 *
	 * @return iterator over the elements
	 */
	public Iterator getIterator();

	/**
	 * Returns a copy that equalValues reports as equal to this set.
	 */
	public Object clone();
}
