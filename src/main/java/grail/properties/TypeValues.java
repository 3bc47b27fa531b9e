package grail.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A type of graphs, nodes or edges, used as the value of {@link GraphProperties#TYPE TYPE}.
 * Two types are equal if they have the same name and kind. Every new type is registered,
 * unless an equal one is registered already.
 *
 * @see GraphProperties#TYPE
 */
public class TypeValues {

	/** All registered types, in the order they were first constructed.
	  */
	private static final Set<TypeValues> allTypeValues = new LinkedHashSet<TypeValues> ();

	/** The type set on graphs that have none of their own, such as the result of a union.
	  */
	public static final TypeValues NO_GRAPH_TYPE = new TypeValues ("NO GRAPH TYPE", 16777216);

	/** The name of this type.
	  */
	private String name;

	/** The kind of element this type is meant for: 16777216 (graph), 33554432 (edge) or
	  * 67108864 (node).
	  */
	private int kind;

	/** Constructs a type and registers it, unless an equal type is registered already.
	  *
	  * @param name The name of the type; not <code>null</code>.
	  * @param kind The kind of element the type is meant for: 16777216 (graph), 33554432 (edge)
	  * or 67108864 (node).
	  */
	public TypeValues (String name, int kind) {
		this.name = name;
		this.kind = kind;
		// Name and kind are set first because add calls hashCode and equals on them. The set is
		// declared above NO_GRAPH_TYPE, so it exists when that constant is built. An equal type is
		// not added again, but this new instance still exists and equals the registered one.
		allTypeValues.add (this);
	}

	/** Returns the name of this type.
	  */
	public String getName () {
		return name;
	}

	/** Returns the kind given to the constructor.
	  */
	public int getKind () {
		return kind;
	}

	/** Returns all registered types.
	  *
	  * @return A copy of the registry.
	  */
	public static Collection<TypeValues> getAllTypeValues () {
		return new ArrayList<TypeValues> (allTypeValues);
	}

	/** Returns the subtypes of this type. No type has any, so the collection is empty;
	  * it is a new one that the caller may change.
	  */
	public Collection<TypeValues> getAllSubTypes () {
		return new HashSet<TypeValues> ();
	}

	/** Returns the supertypes of this type. No type has any, so the collection is empty.
	  */
	public Collection getAllSuperTypes () {
		return new HashSet<TypeValues> ();
	}

	/** Two types are equal if they have the same name and kind.
	  */
	public boolean equals (Object o) {
		if (!(o instanceof TypeValues))
			return false;
		TypeValues t = (TypeValues) o;
		return name.equals (t.name) && kind == t.kind;
	}

	public int hashCode () {
		// This agrees with equals: the same name and kind give the same hash, which the registry
		// set relies on.
		return 31 * name.hashCode () + kind;
	}

	/** Returns the name of this type.
	  */
	public String toString () {
		return name;
	}
}
