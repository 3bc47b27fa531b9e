package grail.interfaces;

import grail.properties.GraphProperties;

import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** This interface provides a template for all regular (i.e., non-hyper) edges.
  */
public abstract class AbstractEdge implements EdgeInterface {

    /** The key of the edge.
      */
    protected Object        key         = null;
    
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
    private Object          properties  = null;


    /** Constructor for a new edge.
      * Additional properties can be added via the {@link #setProperty(GraphProperties, Object) setProperty} method.
      *
      * @param key Unique key (identifier) of this edge within its graph. If <code>key==null</code> a new unique identifier is assigned to the edge.
      */
    public AbstractEdge(Object key) {

        // A null key is replaced by a fresh VMID, so after construction the key is never null and
        // each edge created without a key gets a distinct one.
        if (key == null)
            // key is not defined --> use VMID to generate unique key of this object
            key = new VMID();

        this.key = key;
    }


    /** Returns the key of this edge.
      *
      * @return The key of this edge is returned.
      */
    public Object getKey() {

        return key;
    }

    
    /** Assigns a new property to this edge. A property consists of a property key (specified by an {@link GraphProperties GraphProperties} constant and a
      * corresponding property value (valid for that property key).
      * If a property for <code>key</code> was previously set, it is overwritten without warning.
      * 
      * @param key The constant of type {@link GraphProperties GraphProperties} specifying the property to be set.
      * @param value The value for the given <code>key</code> to be set.
      * @exception ClassCastException Thrown, if <code>value</code> is not valid for the given <code>key</code>.
      */
    public void setProperty(GraphProperties key, Object value) {

        // Null keys or values are ignored rather than stored, so a property cannot be cleared by
        // setting it to null.
        if ((key == null) || (value == null))
            return;

        // Validation happens before any change, so a rejected value leaves the table as it was.
        if (!key.isValidValue(value))
            throw new ClassCastException ();

        // The first property creates two parallel lists of capacity 2. The key at index i pairs
        // with the value at index i of the other list.
        if (this.properties == null) {
            // no properties were previously defined
            ArrayList [] nl = new ArrayList[2];
            nl [0] = new ArrayList (2);
            nl [1] = new ArrayList (2);

            nl [0].add (key);
            nl [1].add (value);

            this.properties = nl;

        } else if (properties instanceof ArrayList []) {
            // no refinement yet
            ArrayList [] nl = (ArrayList []) properties;

            // look up the position of the GraphProperties in the ArrayList
            int index = nl [0].indexOf (key);

            // indexOf compares with equals. A new key is appended to both lists together so that
            // they stay aligned.
            if (index == -1) {
                // nl [0] does not contain the GraphProperties

                nl [0].add (key);
                nl [1].add (value);

            } else {
                // nl [0] already contains the GraphProperties

                nl [0].set (index, key);
                // Only the value changes for a known key, so its position and the insertion order
                // stay the same.
                nl [1].set (index, value);
            }

            // check if an expansion is necessary
            if (nl [0].size () >= 8) {

                // At 8 keys the table switches to a HashMap. For example, the 8th distinct key
                // copies all 8 pairs into a map with initial capacity 16, and later calls take the
                // HashMap branch.
                Map repl = new HashMap (16);

                for (int i=0; i<nl [0].size (); i++)
                    repl.put (nl [0].get (i), nl [1].get (i));

                properties = repl;
            }

        } else if (properties instanceof HashMap)
            ((Map) properties).put (key, value);
    }


    /** Returns the value associated to the property key <code>keyP</code>, in case this elements has such a property key/value pair.
      * @param keyP The property key to be searched for.
      * @return <list>
      *         <item> in case a property key/value pair with <code>keyP</code> is found, its value is returned.
      *         <item> <code>null</code> is returned, otherwise.
      *         </list>
      */
    public Object getProperty(GraphProperties keyP) {

        // The set of attached properties does not exist yet
        if (properties == null)
            return null;

        // This branch compares keys with ==, so the argument must be the same instance that was
        // stored. The HashMap branch uses equals and hashCode.
        if (properties instanceof ArrayList []) {

            ArrayList [] al = (ArrayList []) properties;

            // Search the ArrayList-reprentation of the property table
            for (int i=0; i<al [0].size (); i++)
                if (al [0].get (i) == keyP)
                    // The requested property was found
                    return al [1].get (i);

            // The requested property does not exist
            return null;
        }

        // Use the HashMap-reference of the property table
        return ((Map) properties).get (keyP);
    }


    /** Returns the string representation of the edge. We use the property
      * <em>LABEL</em> (if defined) for this purpose.
      * @return The string representation of the edge.
      * @see grail.properties.GraphProperties
      */
    public String toString() {

        // The LABEL value is cast to String. Without a LABEL, the fixed text below is returned.
        String res = (String) getProperty (GraphProperties.LABEL);
        if (res != null) return res;

        return "Not yet implemented";
    }


    /** Returns a Collection containing all properties assigned to this edge.
      * @return A Collection containing the property keys.
      * @see grail.properties.GraphProperties
      * @see #setProperty(GraphProperties, Object)
      */
    public Collection getProperties () {

        // No properties were set
        if (properties == null)
            return Collections.emptySet ();

        // The ArrayList-representation exists --> return the list of property keys
        if (properties instanceof ArrayList [])
            return ((ArrayList []) properties) [0];

        // The HashMap-representation exists --> return all set properties (keys)
        return ((Map) properties).keySet ();
    }


    /** Creates and returns a copy of this object.
      * @see java.lang.Object#clone()
      * @return Clone of this object.
      */
    public abstract Object clone();

}
