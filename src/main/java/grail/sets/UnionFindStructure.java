package grail.sets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A very basic Union/Find data structure. 
 */
public class UnionFindStructure {
	private HashMap tree=null;
	private int numberOfElements=0;
	public UnionFindStructure(int number) {
		numberOfElements=0;
		tree=new HashMap(number);
	}
	public UnionFindStructure() {
		numberOfElements=0;
		tree=new HashMap();
	}
	public int getSize() {
		return numberOfElements;
	}
	public void add(Object e) {
		// Counts only elements not yet present. A new element starts as its own root, mapped to
		// itself; an element already present keeps its link.
		if (tree.putIfAbsent(e,e)==null) numberOfElements++;
	}
	/**
	 * Joins two sets by pointing the root of thisSet at the root of toSet, with no balancing by
	 * rank.
	 */
	public void union(Object thisSet, Object toSet) {
		Object thisId=find(thisSet);
		Object toId=find(toSet);
		tree.put(thisId,toId);
	} 
	public Object find(Object e) {
		HashSet set=new HashSet();
		if(!tree.containsKey(e)) return null;
		Object res=tree.get(e);
		// A root maps to itself. The test is by reference, as the root was stored as its own
		// value.
		while (res != e) {
			set.add(e);
			e=res;
			res = tree.get(e);
		}
		Iterator it=set.iterator();
		// Path compression: every element passed on the way now points straight at the root, e.g.
		// a->b->c->c leaves a->c and b->c.
		while (it.hasNext()) {
			e=it.next();
			tree.put(e,res);
		}
		return res;
	}
}
