/*
 * Runs graph generators and checks node and edge counts, cyclicity, connectivity and reachability
 * of the graphs they return. Each test replaces the shared graph field with a new generated graph
 * and creates a Displayer with its own file name. Only testUnconnected goes on to call display.
 * suite() lets JUnit collect every public test method of the class.
 */
package test.grailtest;

import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedCycleKx;
import grail.generator.DirectedDiamond;
import grail.generator.DirectedKx;
import grail.generator.DirectedUnconnected;
import grail.generator.UndirectedBinaryTree;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.util.yEd.Displayer;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Testfall: Generatoren und Graph
 * usecase: Ein Generator liefert bei entsprechendem Aufruf
 * bestimmte Graphen mit vorher definierten Eigenschaften.
 * Es wird jeweils geprueft, ob die Generierung der Knoten
 * und der Edges erfolgreich gelang.
 * Ausserdem wird getestet, ob ein Graph erfolgreich gedisplayed werden kann.
 */
public class TestDisplay extends TestCase {
    
   /**
    * Each test overwrites this field, so no test relies on a graph left by an earlier one.
    */
   private GraphInterface graph;
    
    protected void setUp() {
    }    
    
    protected void tearDown() {
    }     
      
    /**
     * For max = 5 the expected node count is 2^(5+1) - 1 = 63; Math.pow returns a double, so it is
     * cast to int before the comparison.
     */
    public void testUndirectedDisplayTree(){
    	int max = 5;
    	graph = new UndirectedBinaryTree(max).generateNewGraph();
    	Assert.assertEquals(graph.nodeCount(), ((int)Math.pow(2.0,max+1)-1));
    	Assert.assertFalse(graph.isCyclic());
    	Displayer d = new Displayer();
    	d.setFile("test1.gml");
    }
    
    public void testDirectedDisplayTree(){
    	int max = 5;
    	graph = new DirectedBinaryTree(max).generateNewGraph();
    	Assert.assertEquals(graph.nodeCount(), ((int)Math.pow(2.0,max+1)-1));
    	Assert.assertFalse(graph.isCyclic());
    	Assert.assertTrue(graph.containsNode(graph.getNode("root")));
    	Assert.assertTrue(graph.containsNode(graph.getNode("node r 43")));
    	// Reachability is directed: "root" reaches "node r 43", but not the other way round.
    	Assert.assertTrue(graph.isReachable(graph.getNode("root"), graph.getNode("node r 43")));
    	Assert.assertFalse(graph.isReachable(graph.getNode("node r 43"), graph.getNode("root")));
    	Displayer d = new Displayer();
    	d.setFile("test2.gml");
    }
   
    public void testDisplayKx(){
    	int max = 10;
    	graph = new DirectedKx(max).generateNewGraph();
    	// For max = 10 the generator is expected to give 10 nodes and 10 * 10 = 100 edges.
    	Assert.assertEquals(max, graph.nodeCount());
    	Assert.assertEquals(max*max, graph.edgeCount());
    	// testIsCyclic is called before isCyclic is read, as in every test here that checks
    	// isCyclic after calling it.
    	graph.testIsCyclic();
    	Assert.assertTrue(graph.isCyclic());
    	Displayer d = new Displayer();
    	d.setFile("test3.gml");
    }
    
    public void testDisplayCycle(){
    	
    	int max = 50;
    	
    	graph = new DirectedCycle(max).generateNewGraph();
    	Assert.assertEquals(graph.nodeCount(), max);
    	graph.testIsCyclic();
    	Assert.assertTrue(graph.isCyclic());
    	Displayer d = new Displayer();
    	d.setFile("test4.gml");
    }
    
    public void testDisplayDiamond(){
    
    	int max = 10;
    	
    	graph = new DirectedDiamond(max).generateNewGraph();
    	
    	// For max = 10 the expected counts are 3 * 10 + 1 = 31 nodes and 4 * 10 = 40 edges.
    	Assert.assertEquals(graph.nodeCount(), (max*3)+1);
    	Assert.assertEquals(graph.edgeCount(), max*4);
    	Assert.assertFalse(graph.isCyclic());
    	Displayer d = new Displayer();
    	d.setFile("test5.gml");
    }
    
    public void testDisplayCycleKx(){
    	
    	int size = 5;
    	int x = 10;
    	
    	graph = new DirectedCycleKx(size,x).generateNewGraph();
    	
    	// For size 5 and x 10 the expected counts are 50 nodes and 5 * 10 * 10 + 5 = 505 edges.
    	Assert.assertEquals(size*x, graph.nodeCount());
    	Assert.assertEquals((size*x*x)+size, graph.edgeCount());
    	// Each edge's key is its own, so getEdge finds it again.
    	for (EdgeIterator ei = graph.edges(); ei.hasNext();) {
    		ei.next();
    		Assert.assertSame(ei.getEdge(), graph.getEdge(ei.getEdge().getKey()));
    	}
    	graph.testIsCyclic();
    	Assert.assertTrue(graph.isCyclic());
    	Displayer d = new Displayer();
    	d.setFile("test6.gml");
    }
    
    public void testUnconnected(){
    	
    	int size = 10; 
    	
    	graph = new DirectedUnconnected(size).generateNewGraph();
    	
    	// Ten nodes with no edges must be neither cyclic nor connected; both test methods are
    	// called before the flags are read.
    	Assert.assertEquals(size, graph.nodeCount());
    	Assert.assertEquals(0, graph.edgeCount());
    	graph.testIsCyclic();
    	graph.testIsConnected();
    	
    	Assert.assertFalse(graph.isCyclic());
    	Assert.assertFalse(graph.isConnected());
    	Displayer d = new Displayer();
    	d.setFile("test7.gml");
    	// The only test in this class that passes its graph to display after setting the file.
    	d.display(graph);
    }
    
    /**
     * TestSuite built from the class collects every public void test method by reflection.
     */
    public static Test suite() { 
        return new TestSuite(TestDisplay.class); 
    } 
}
