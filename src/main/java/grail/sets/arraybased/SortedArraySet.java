/*
 * Holds a set of objects as an array prefix sorted by one static Indexer shared by every instance,
 * so all sets agree on an order given by when objects were first compared, not by any natural
 * order. union and intersection are linear merges that rely on both operands following that order.
 * Each result also keeps hash_value, the sum of its elements' hash codes, added as elements are
 * written.
 */
package grail.sets.arraybased;

import grail.lattices.interfaces.LatticeValue;
import grail.sets.interfaces.LatticeSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An implementation of lattice set that uses an array of 
 * objects as the internal representation
 * of the set.<br>
 *
 * The set is always sorted giving a fast
 * intersection and union computation.<br>
 *
 */
public class SortedArraySet implements LatticeSet {
	private Object[] set=null;
	private int    numberOfElements=0;
	/**
	 * Static so that every set sorts by the same first-seen numbering; its map keeps each object
	 * it has ever numbered.
	 */
	private static final Indexer indexer=new Indexer();
	private int hash_value=0;
	
	public SortedArraySet() {
		numberOfElements=0;
	} 
	public SortedArraySet(Object o) {
		set=new Object[]{o};
		numberOfElements=1;
		hash_value=o.hashCode();
	}
	public SortedArraySet(Collection s) {
		// Elements are taken as the collection yields them and then sorted by indexer; hash_value
		// sums their hash codes, so it does not depend on order and wraps on int overflow.
		set=new Object[s.size()];
		numberOfElements=s.size();
		int pos=0;
		Iterator it=s.iterator();
		while (it.hasNext()) {
			Object o=it.next();
			set[pos++]=o;
			hash_value+=o.hashCode();
		}
		Arrays.sort(set,indexer);
	}

	/**
	 * Merges the same way as IntUnionSet.union, adding each written element's hash to
	 * res.hash_value; the array is sized for no overlap, so shared elements leave spare tail
	 * slots.
	 */
	public LatticeSet union(LatticeSet s) {
		if (isEmptySet()) return (LatticeSet)s.clone();
		if (s.isEmptySet()) return (LatticeSet)this.clone();
		SortedArraySet res=new SortedArraySet();
		res.set=new Object[this.numberOfElements+s.getSize()];
		// Aux iterators values
		Iterator thisIt=getIterator();
		Iterator sIt=s.getIterator();
		Iterator nextIt=null;
		Object thisValue=thisIt.next();
		Object sValue=sIt.next();
		// Merge both sorted sequences until one of them runs out
		while (true) {
			// With a, b, c numbered 0, 1, 2, merging [a, c] with [b, c] writes a, then b, then one
			// c, and stops with nothing left on either side.
			if (indexer.compare(thisValue,sValue)<0) {
				res.set[res.numberOfElements++]=thisValue;
				res.hash_value+=thisValue.hashCode();
				if (!thisIt.hasNext()) {
					res.set[res.numberOfElements++]=sValue;
					res.hash_value+=sValue.hashCode();
					nextIt=sIt;
					break;
				}
				thisValue=thisIt.next();
			} else if (indexer.compare(thisValue,sValue)>0) {
				res.set[res.numberOfElements++]=sValue;
				res.hash_value+=sValue.hashCode();
				if (!sIt.hasNext()) {
					res.set[res.numberOfElements++]=thisValue;
					res.hash_value+=thisValue.hashCode();
					nextIt=thisIt;
					break;
				}
				sValue=sIt.next();
			} else {
				// Values are equal
				res.set[res.numberOfElements++]=sValue;
				res.hash_value+=sValue.hashCode();
				if (!thisIt.hasNext()) {
					nextIt=sIt;
					break;
				}
				thisValue=thisIt.next();
				if (!sIt.hasNext()) {
					res.set[res.numberOfElements++]=thisValue;
					res.hash_value+=thisValue.hashCode();
					nextIt=thisIt;
					break;
				}
				sValue=sIt.next();
			} 
		}
		// Add the remaining elements
		while (nextIt.hasNext()) {
			Object o=nextIt.next();
			res.set[res.numberOfElements++]=o;
			res.hash_value+=o.hashCode();
		}
		return res;
	}
	
	/**
	 * Compute the interesection of this set of size n with the 
	 * specified set of size m (the set to compare with) using 
	 * the get iterator, assumming the sort is the same of this indexer.
	 */
	public LatticeSet intersection(LatticeSet s) {
		if (isEmptySet()) return new SortedArraySet();
		if (s.isEmptySet()) return new SortedArraySet();
		// The result can never exceed the smaller set, so the array is sized to it; only values
		// met on both sides are written.
		int min=this.getSize();
		if (min>s.getSize()) min=s.getSize();
		SortedArraySet res=new SortedArraySet();
		res.set=new Object[min];
		// Aux iterators values
		Iterator thisIt=getIterator();
		Iterator sIt=s.getIterator();
		Object thisValue=thisIt.next();
		Object sValue=sIt.next();
		while (true) {
			// With a, b, c, d numbered 0 to 3, [a, b, c] and [b, c, d] skip a, keep b and c, and
			// stop when the first set runs out.
			if (indexer.compare(thisValue,sValue)<0) {
				if (!thisIt.hasNext()) {
					break;
				}
				thisValue=thisIt.next();
			} else if (indexer.compare(thisValue,sValue)>0) {
				if (!sIt.hasNext()) {
					break;
				}
				sValue=sIt.next();
			} else {
				// Values are equal
				res.set[res.numberOfElements++]=sValue;
				res.hash_value+=sValue.hashCode();
				if (!thisIt.hasNext()) {
					break;
				}
				thisValue=thisIt.next();
				if (!sIt.hasNext()) {
					break;
				}
				sValue=sIt.next();
			} 
		}
		return res;
	}	
	
	public int getSize() {return numberOfElements;}
	
	public boolean isEmptySet() {return numberOfElements==0;}

	public boolean contains(Object e) {
		// A linear scan with equals; it does not use the sort order.
		for (int i=0; i<numberOfElements; i++) if (e.equals(set[i])) return true;
		return false;
	}
	
	public boolean equalValues(LatticeValue s) {
		if (s==null) return false;
		// Only another SortedArraySet of equal size can match; position-by-position comparison
		// relies on both arrays following the shared indexer order.
		if (!(s instanceof SortedArraySet)) return false;
		if (this.numberOfElements!=((SortedArraySet)s).getSize()) return false;
		if (this.equals(s)) return true;
		SortedArraySet is=(SortedArraySet)s;
		for (int i=0; i<numberOfElements; i++) {
			if (!(this.set[i].equals(is.set[i]))) return false;
		}
		return true;
	}

	public int hashValue() {
		// Gives the stored sum of element hash codes rather than Object.hashCode.
		return hash_value;
	}
	
	public Iterator getIterator() {
		return new ObjectArrayIterator(numberOfElements);
	}
	public Object clone() {
		SortedArraySet res=new SortedArraySet();
		// hash_value is copied even for an empty set; the array is trimmed to numberOfElements.
		res.hash_value=hash_value;
		if (numberOfElements==0) return res;
		res.set=new Object[numberOfElements];
		for (int i=0; i<numberOfElements; i++) res.set[i]=set[i];
		res.numberOfElements=numberOfElements;
		return res;
	}
	public String toString() {
		if (numberOfElements==0) return "EmptySet";
		StringBuffer res=new StringBuffer(2*numberOfElements);
		// The size is printed before the braces, e.g. 3 {a, b, c}.
		res.append("" + getSize() + " ");
		res.append("{");
		boolean start=true;
		for (int i=0; i<numberOfElements; i++) {
			if (!start) res.append(", ");
			start=false;
			res.append(set[i]);
		}
		return res.append("}").toString();
	}

	/**
	 *  A specialized iterator for the object set.
	 */
	private class ObjectArrayIterator implements Iterator {
		
		private int lastPos=0;
		
		private int pos=0;
		
		private ObjectArrayIterator(int lastPosition) {
			pos=0;
			lastPos=lastPosition;
		}
		
		public boolean hasNext() {
			return pos<lastPos;
		}
		public Object next() throws NoSuchElementException {
			if(pos>=lastPos) throw new NoSuchElementException();
			// Reads the enclosing set's array only up to the size given at creation, so spare tail
			// slots are skipped.
			return set[pos++];
		}
		public void remove() 
		throws UnsupportedOperationException,IllegalStateException {
			throw new UnsupportedOperationException(); 
		}
	}	
}
