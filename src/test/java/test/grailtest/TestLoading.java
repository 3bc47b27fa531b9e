/*
 * Manual test: loads a graph through GraphLoadSave with a null argument, reads back the name of
 * the loaded file, and hands that file name and the graph to a Displayer.
 */
package test.grailtest;

import grail.interfaces.GraphInterface;
import grail.util.GraphLoadSave;
import grail.util.yEd.Displayer;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * A test of the <code>GraphLoadSave</code> class:
 * loads a graph and displays it.
 */
public class TestLoading extends TestCase {
  private GraphInterface dataGraph = null;

  protected void setUp() {
  }
  
  protected void tearDown() {
  }
  
  public void testLoadGraph() {
    GraphLoadSave gls = new GraphLoadSave();
    dataGraph = gls.load(null);
    String myPath = gls.getLoadFileName();
    Displayer disp = new Displayer();
    disp.setFile(myPath);
    disp.display(dataGraph);
  }
    
  /**
   * Runs the test directly, outside JUnit, so setUp is not called.
   */
  public static void main(String[] argv) {
    TestLoading test1 = new TestLoading();
    test1.testLoadGraph();
  }
  
  public static Test suite() {
    return new TestSuite(TestLoading.class);
  }
}
