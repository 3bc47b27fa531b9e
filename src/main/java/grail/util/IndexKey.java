package grail.util;

import grail.properties.Element;
import grail.properties.GraphProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexKey {
  private int key=0;
  private List values=new ArrayList();

  private IndexKey() {
  }

  public IndexKey(final Object[] properties) {
    setKey(properties);
  }

  public IndexKey(final Element e, final Collection properties) {
    // Every element of the collection must be a GraphProperties, or the cast throws
    // ClassCastException.
    Object[] o=properties.toArray();
    GraphProperties[] propArray=new GraphProperties[o.length];
    for (int i=0; i<o.length; i++) {
      propArray[i]=(GraphProperties)o[i];
    }
    setKey(e, propArray);
  }

  public IndexKey(final Element e, final GraphProperties[] properties) {
    setKey(e, properties);
  }

  /**
   * key is String.hashCode of the property strings joined with no separator. ["ab","c"] and
   * ["a","bc"] both join to "abc" and get the same key, but are not equal.
   */
  public int hashCode() {
   return key;
  }

  /**
   * Equality compares the property strings one by one, so IndexKeys that only share a hash
   * differ.
   */
  public boolean equals(final Object o) {
    if (o instanceof IndexKey)
      return key ==(((IndexKey)o).hashCode()) && values.equals(((IndexKey)o).values);
    else
      return false;
  }

  private void setKey(final Object[] properties) {
    String property = new String();
    for (int i=0; i<properties.length; i++) {
      property += properties[i].toString();
      values.add(properties[i].toString());
    }
    key=property.hashCode();
    System.out.println("IndexKey, property/key: " +property+"/"+key);
  }

  private void setKey(final Element element, final GraphProperties[] properties) {
    String property = new String();
    for (int i=0; i<properties.length; i++) {
      // A property missing on the element, or a null entry, throws NullPointerException at
      // toString().
      property += element.getProperty(properties[i]).toString();
      values.add(element.getProperty(properties[i]).toString());
    }
    key=property.hashCode();
    System.out.println("IndexKey, property/key: " +property+"/"+key);
      }
}
