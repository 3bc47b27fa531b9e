package grail.matrixbased;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an Object[] up to a given last position.<BR>
 * Iteration stops once the last position is reached or once
 * {@link #found()} has been called as often as the number of elements to find.<BR>
 * remove cannot be called.
 *@see Iterator
 */

public class ArrayIterator implements Iterator {
  Object[]  array;

  private boolean noNext = false;
  private int found = 0; // The number of elements found so far
  private int lastPos = 0; // The position to stop at
  private int pos = 0; // The current element
  private int tofind = 0; // The number of elements to find
  
  /**
   * lastPos is exclusive; a count of zero makes hasNext false from the start.
   */
  public ArrayIterator(Object[] dat, int lastPos, int count) {
	  array = dat;
	  pos = 0;
	  this.lastPos = lastPos;
	  tofind = count;
  }

  public void found(){
	found++;
  }

  public boolean hasNext() {
    if (noNext)
      return false;
    // Ends once found() has been called count times or after noNext(), even with positions left.
    return (pos < lastPos && found < tofind);
  }

  public Object next() throws NoSuchElementException {
    if (pos >= lastPos)
      throw new NoSuchElementException();
    // Checks only lastPos, so a caller must consult hasNext first.
    return array[pos++];
  }

  public void noNext() {
    noNext = true;
  }

  public void remove() throws UnsupportedOperationException,
      IllegalStateException {
    throw new UnsupportedOperationException();
  }

}
