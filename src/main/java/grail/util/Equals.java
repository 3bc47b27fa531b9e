/*
 * Holds the outcome of comparing a first and a second graph: an EQUALS code for whether they match
 * or which difference was found, a free-text reason, and collections of differing nodes and edges.
 * A caller builds one with the constructor and reads it back through the getters.
 */
package grail.util;

import java.util.Collection;

/**
 * Represents the result of calling the equals function.
 */
public class Equals {

  /**
   * Only the constant equal means a match. Every other constant names one kind of difference
   * between the first and second graph.
   */
  public static enum EQUALS {
    equal,
    DifferentNodeCount,
    FirstContainsEdgesNotInSecondGraph,
    SecondGraphContainsEdgesNotInFirst,
    FirstContainsNodesNotInSecondGraph,
    SecondGraphContainsNodesNotInFirst,
    DifferentEdgeCount;
  }

  private EQUALS equals;

  private String reason = "";

  /**
   * The constructor stores the given nodes in nodesInFirstNotSecond
   * and the given edges in edgesInFirstNotSecond.
   */
  private Collection nodesInFirstNotSecond = null;
  private Collection nodesNotFirstInSecond = null;
  private Collection nodesInFirstAndSecond = null;
  private Collection edgesInFirstNotSecond = null;
  private Collection edgesNotFirstInSecond = null;
  private Collection edgesFirstAndSecond = null;

  /**
   * Only two of the six collections are set here. The other four stay null, so their getters
   * return null. Null arguments are stored as given.
   */
  public Equals(EQUALS equals, String reason, Collection nodes, Collection edges) {
    this.equals = equals;
    this.reason = reason;
    nodesInFirstNotSecond = nodes;
    edgesInFirstNotSecond = edges;
  }

  public EQUALS getEquals() {
    return equals;
  }

  public String getReason() { return reason; }

  /**
   * A null code gives false.
   */
  public boolean isEqual() {
    return equals==EQUALS.equal;
  }


  public Collection getEdgesFirstAndSecond() {
    return edgesFirstAndSecond;
  }

  public Collection getEdgesInFirstNotSecond() {
    return edgesInFirstNotSecond;
  }

  public Collection getEdgesNotFirstInSecond() {
    return edgesNotFirstInSecond;
  }

  public Collection getNodesInFirstAndSecond() {
    return nodesInFirstAndSecond;
  }

  public Collection getNodesInFirstNotSecond() {
    return nodesInFirstNotSecond;
  }

  public Collection getNodesNotFirstInSecond() {
    return nodesNotFirstInSecond;
  }
}
