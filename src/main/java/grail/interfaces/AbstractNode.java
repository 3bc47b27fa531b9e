package grail.interfaces;

import grail.properties.GraphProperties;

import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** This interface provides a template for all regular (i.e., non-hyper) nodes.
  */
public abstract class AbstractNode implements NodeInterface {

    /** The property table.
     * <p> As long as only few properties are set, it is stored as an array of two
     * <code>ArrayList</code>s (keys and values at the same positions).
     * <p> Once 8 or more properties are set, it is replaced by a <code>HashMap</code>
     * mapping property keys to values.
     * @see Collection
     * @see ArrayList
     * @see Map
     * @see HashMap
     */
    private Object          properties = null;

    /** The key of this node.
      */
    protected Object        key      = null;


    /** Constructor for a new node. Properties can be attached to the node
      * via the {@link #setProperty(GraphProperties, Object) setProperty} method.
      *
      * @param key A key for the new node. <em>key</em> might be <code>null</code> to use a new
      * {@link java.rmi.dgc.VMID VMID} as key.
      * @see java.rmi.dgc.VMID
      */
    public AbstractNode(Object key){

        // A null key is replaced by a fresh VMID, so key is never null afterwards. equals and
        // hashCode depend on this.
        if (key == null)
            // key is not defined --> use VMID to generate unique key of this object
            key = new VMID ();
        this.key = key;
    }


    /** Returns the key of this node.
      * @return The key of this node.
      */
    public Object getKey () {
        return key;
    }

    /** Assigns a new property to this node. A property consists of a property key (specified by an {@link GraphProperties GraphProperties} constant and a
      * corresponding property value (valid for that property key).
      * If a property for <code>key</code> was previously set, it is overwritten without warning.
      * 
      * @param key The constant of type {@link GraphProperties GraphProperties} specifying the property to be set.
      * @param value The value for the given <code>key</code> to be set.
      * @exception ClassCastException Thrown, if <code>value</code> is not valid for the given <code>key</code>.
      */
    public void setProperty (GraphProperties key , Object value) {

        // Null keys or values are ignored rather than stored, so a property cannot be cleared by
        // setting it to null.
        if ((key == null) || (value == null))
            return;

        // Validation happens before any change, so a rejected value leaves the table as it was.
        if (!key.isValidValue (value))
            throw new ClassCastException ();

        // The first property creates two parallel lists of capacity 2, with the key and value at
        // the same index.
        if (this.properties == null) {
            ArrayList[] nl = new ArrayList [2];
            nl[0] = new ArrayList (2);
            nl[1] = new ArrayList (2);

            nl[0].add (key);
            nl[1].add (value);

            this.properties = nl;

        } else if (properties instanceof ArrayList []) {
            // no refinement yet
            ArrayList[] nl = (ArrayList[]) properties;

            // look up the position of the GraphProperties in the ArrayList
            int index = nl[0].indexOf (key);

            // indexOf compares with equals. A new key is appended to both lists together to keep
            // them aligned.
            if (index == -1) {
                // nl[0] does not contain the GraphProperties

                nl[0].add (key);
                nl[1].add (value);

            } else {
                // nl[0] already contains the GraphProperties

                nl[0].set (index, key);
                nl[1].set (index, value);
            }

            // check if an expansion is necessary
            if (nl[0].size () >= 8) {
                // At 8 keys the table switches to a HashMap. For example, the 8th distinct key
                // copies all 8 pairs into a map with initial capacity 16, and later calls take the
                // HashMap branch.
                Map repl = new HashMap (16);

                for (int i=0; i<nl[0].size (); i++)
                    repl.put (nl[0].get (i), nl[1].get (i));

                properties = repl;
            }

        } else if (properties instanceof HashMap)
            ((Map) properties).put (key, value);

    }

    public Object getProperty (GraphProperties keyP) {

        if (properties == null)
            return (null);

        // This branch compares keys with ==, so the argument must be the same instance that was
        // stored. The HashMap branch uses equals and hashCode.
        if (properties instanceof ArrayList []) {

            ArrayList [] al = (ArrayList []) properties;

            // try to search in the ArrayList-reprentation of the property table
            for (int i=0; i<al[0].size (); i++)
                if (al[0].get (i) == keyP)
                    // property found in the set
                    return al[1].get (i);

            // property not found in the set
            return null;
        }

        // try to search in the HashMap-reference of the property table
        return ((Map) properties).get (keyP);
    }


    /** Two nodes are considered equal if they have the same keys.
      * @param o The node for comparison.
      * @return <list>
      *         <item> <code>true</code> if this node has the same key as <code>o</code>,
      *         <item> <code>false</code> otherwise.
      *         </list>
      */
    public boolean equals(Object o) {

        if (o == null)
            return false;

        // Two AbstractNodes are equal when their keys are equal, whatever their subclass or owner
        // graph.
        if (o instanceof AbstractNode)
            // both elements derive from AbstractNode --> compare there keys
            return key.equals (((AbstractNode) o).getKey ());

        // compare given element with current key
        return o.equals (key);
    }


    /** Returns a hash code value for the current graph node, consistent with
      * {@link #equals(Object) equals}: the hash code of the key of this node is used.
      * @return A hash code value for this object.
      */
    public int hashCode () {

        // Equal keys give equal hash codes, matching equals. key is never null after the
        // constructor.
        return key.hashCode ();
    }


    /** Returns the string representation of this node. We use the property
      * <em>LABEL</em> (if defined) for this purpose.
      * @return The string representation of the node.
      * @see grail.properties.GraphProperties
      */
    public String toString () {

        // The LABEL value is cast to String. Without a LABEL, the fixed text below is returned.
        String res = (String) getProperty (GraphProperties.LABEL);
        if (res != null) return res;

        return "Not yet implemented";
    }


    /** Returns a Collection containing all properties assigned to this node.
      * @return A Collection containing the property keys.
      * @see grail.properties.GraphProperties
      * @see #setProperty(GraphProperties, Object)
      */
    public Collection getProperties () {

        if (properties == null)
            return Collections.emptySet ();

        // Returns the live key list itself, not a copy, so it reflects later setProperty calls.
        // After the switch to a HashMap it returns the map's key-set view instead.
        if (properties instanceof ArrayList [])
            return ((ArrayList []) properties)[0];

        return ((Map) properties).keySet ();
    }

    public abstract Object clone();
}
