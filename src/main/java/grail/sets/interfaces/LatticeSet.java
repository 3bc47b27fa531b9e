package grail.sets.interfaces;

import grail.lattices.interfaces.LatticeValue;

import java.util.Iterator;

/**
 * A <code>LatticeSet</code> implements an unordered set of items
 * with a finite number of elements in the universe. 
 */
public interface LatticeSet extends LatticeValue {

  // constructive methods

  public LatticeSet intersection(LatticeSet s);

  /**
   * Returns a new set; which operand it uses and how mixed representations are handled is left to
   * each implementation.
   */
  public LatticeSet union(LatticeSet ls);


  // non-constructive methods 

  public int getSize();

  /**
   * Must agree with getSize returning zero.
   */
  public boolean isEmptySet();

  public boolean contains(Object element);

	public Iterator getIterator();
}
