/*
 * Assigns each distinct object a sequential int the first time it is seen and orders objects by
 * that int, so compare(a, b) on unseen a and then b numbers them 0 and 1 and returns -1.
 */
package grail.sets.arraybased;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 *  Utility class to generate object ids.
 */
class Indexer implements Comparator {
	Map elem2index=new HashMap();
	int nextIndex=0; 
	public int compare(Object o1, Object o2) {
		int v1=getIndex(o1);
		int v2=getIndex(o2);
		return v1-v2;
	}
	public int getIndex(Object o) {
		Integer index=(Integer)elem2index.get(o);
		if (index==null) {
			index=new Integer(nextIndex);
			nextIndex++;
			elem2index.put(o,index);
		}
		return index.intValue();
	}
}
