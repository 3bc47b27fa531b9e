/*
 * Holds a set of ints as an ascending, duplicate-free array prefix of length numberOfElements, and
 * forms unions in a single merge pass. The inner iterator reads only that prefix, so spare slots
 * left by a merge are never seen, and equalValues compares the prefixes position by position.
 */
package grail.sets.arraybased;

import grail.sets.interfaces.UnionSet;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An implementation of Union set that uses an array of 
 * integers as an internal representation of the set.
 */
public class IntUnionSet implements UnionSet {
	private int[] set=null;
	private int numberOfElements=0;
	
	public IntUnionSet() {
		numberOfElements=0;
	} 
	public IntUnionSet(int i) {
		set=new int[1];
		set[0]=i; 
		numberOfElements=1;
	}
	/**
	 * Fills l through u in order; u equal to l-1 gives an empty set, and a smaller u gives a
	 * negative array size, which Java rejects.
	 */
	public IntUnionSet(int l, int u) {
		set=new int[u-l+1];
		for (int i=l; i<u+1; i++) {
			set[i-l]=i;
		}
		numberOfElements=u-l+1;
	}

	/**
	 * s must be an IntUnionSet, since its iterator is cast to the private array iterator.
	 */
	public UnionSet union(UnionSet s) {
		if (s==null) return (UnionSet)this.clone();
		if (isEmptySet()) return (UnionSet)s.clone();
		if (s.isEmptySet()) return (UnionSet)this.clone();
		IntUnionSet res=new IntUnionSet();
		// Sized for the case of no shared values; shared values leave the tail unused, e.g. {1,3}
		// and {3,5} give a four-slot array holding 1, 3, 5.
		res.set=new int[this.numberOfElements+s.getSize()];
		// Aux iterators values
		IntArrayIterator thisIt=new IntArrayIterator(numberOfElements);
		IntArrayIterator sIt=(IntArrayIterator)s.getIterator();
		IntArrayIterator nextIt=null;
		int thisValue=thisIt.nextInt();
		int sValue=sIt.nextInt();
		// Merge both sorted sequences until one of them runs out
		while (true) {
			// Each branch writes the smaller value, or one copy of equal values; when the side it
			// advances runs out, the other side's pending value, if not yet written, is written
			// and that side's iterator copies the rest.
			if (thisValue<sValue) {
				res.set[res.numberOfElements++]=thisValue;
				if (!thisIt.hasNext()) {
					res.set[res.numberOfElements++]=sValue;
					nextIt=sIt;
					break;
				}
				thisValue=thisIt.nextInt();
			} else if (thisValue>sValue) {
				res.set[res.numberOfElements++]=sValue;
				if (!sIt.hasNext()) {
					res.set[res.numberOfElements++]=thisValue;
					nextIt=thisIt;
					break;
				}
				sValue=sIt.nextInt();
			} else {
				// Values are equal
				res.set[res.numberOfElements++]=sValue;
				if (!thisIt.hasNext()) {
					nextIt=sIt;
					break;
				}
				thisValue=thisIt.nextInt();
				if (!sIt.hasNext()) {
					res.set[res.numberOfElements++]=thisValue;
					nextIt=thisIt;
					break;
				}
				sValue=sIt.nextInt();
			} 
		}
		// Add the remaining elements
		while (nextIt.hasNext()) res.set[res.numberOfElements++]=nextIt.nextInt();
		return res;
	}
	
	public int getSize() {return numberOfElements;}
	
	public boolean isEmptySet() {return numberOfElements==0;}
	
	public boolean equalValues(UnionSet s) {
		if (s==null) return false;
		// Sizes are checked first; the positional comparison works because both arrays are
		// ascending.
		if (this.numberOfElements!=s.getSize()) return false;
		if (this.equals(s)) return true;
		if (!(s instanceof IntUnionSet)) return false;
		IntUnionSet is=(IntUnionSet)s;
		for (int i=0; i<numberOfElements; i++) {
			if (this.set[i]!=is.set[i]) return false;
		}
		return true;
	}
	public Iterator getIterator() {
		return new IntArrayIterator(numberOfElements);
	}
	public Object clone() {
		IntUnionSet res=new IntUnionSet();
		if (numberOfElements==0) return res;
		// The copy's array is trimmed to numberOfElements; an empty set copies to one with no
		// array.
		res.set=new int[numberOfElements];
		for (int i=0; i<numberOfElements; i++) res.set[i]=set[i];
		res.numberOfElements=numberOfElements;
		return res;
	}
	public String toString() {
		if (numberOfElements==0) return "EmptySet";
		StringBuffer res=new StringBuffer(2*numberOfElements);
		res.append ("{ ");
		for (int i=0; i<numberOfElements; i++) {
			res.append ("" + set[i] + " ");
		}
		return res.append("}").toString();
	}

	/**
	 *  A specialized iterator for the integer set.
	 */
	private class IntArrayIterator implements Iterator {
		
		private int lastPos=0;
		
		private int pos=0;
		
		private IntArrayIterator(int lastPosition) {
			pos=0;
			lastPos=lastPosition;
		}
		
		public boolean hasNext() {
			return pos<lastPos;
		}
		public Object next() throws NoSuchElementException {
			if(pos>=lastPos) throw new NoSuchElementException();
			return new Integer(set[pos++]);
		}
		public int nextInt() throws NoSuchElementException {
			if(pos>=lastPos) throw new NoSuchElementException();
			// Returns the value unboxed for the merge, where next would box it.
			return set[pos++];
		}
		public void remove() 
		throws UnsupportedOperationException,IllegalStateException {
			throw new UnsupportedOperationException(); 
		}
	}
}
