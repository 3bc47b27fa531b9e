/*
 * Exercises building, querying and removal on SetBasedUndirectedGraph. graphConstruction makes a
 * five-node, six-edge graph whose edges are created with a null key and told apart only by their
 * LABEL; queries, changeGraph and removeGraph each start from a fresh copy of it, while
 * createGraph builds a 100-node ring from nothing. The tests assert node and edge counts after
 * each addition or removal, so they fix how the graph must treat repeated node keys, null edge
 * keys and the edges of a removed node. JUnit reaches each method through a static anonymous
 * TestCase whose runTest calls it.
 */
package test.grailtest;

import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedUndirectedGraph;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestUndirectedSetBasedGraph1 extends TestCase {

	// various graph types
    public static final TypeValues aNodeType = new TypeValues("A NODE TYPE",
            0x4000000);
    /**
     * Set as the TYPE of every edge built in this class.
     */
    public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE",
            0x2000000);
    public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE",
            0x1000000);

    public TestUndirectedSetBasedGraph1() {
        super(TestUndirectedSetBasedGraph1.class.getName() + " _");
    }

    /**
     * The name is the qualified class name, " _" and the given part, which is not a method name,
     * so each case below supplies its own runTest.
     */
    public TestUndirectedSetBasedGraph1(String name) {
        super(TestUndirectedSetBasedGraph1.class.getName() + " _" + name);
    }

    /**
     * Static, so this case is created once when the class loads and each call to suite() adds that
     * same instance.
     */
    static TestCase createGraph = new TestUndirectedSetBasedGraph1("createGraph") {
        public void runTest() {
            createGraph();
        }
    };

    static TestCase queries = new TestUndirectedSetBasedGraph1("queries") {
        public void runTest() {
            queries();
        }
    };

    static TestCase changeGraph = new TestUndirectedSetBasedGraph1("changeGraph") {
        public void runTest() {
            changeGraph();
        }
    };

    static TestCase removeGraph = new TestUndirectedSetBasedGraph1("removeGraph") {
        public void runTest() {
            removeGraph();
        }
    };

    /**
     * Returns a simple Undirected Graph. The graph is cyclic.
     */
    public static UndirectedGraphInterface graphConstruction() {
    	// Five nodes joined by 0-1, 0-2, 2-3, 2-4, 3-4 and 3-1, which hold the cycles 2-3-4-2 and
    	// 0-1-3-2-0; nodes 2 and 3 have degree 3, nodes 0, 1 and 4 degree 2.
    	UndirectedGraphInterface dg = new SetBasedUndirectedGraph();
        UndirectedNodeInterface node;
        UndirectedNodeInterface from;
        UndirectedNodeInterface to;
        UndirectedEdgeInterface edge;

        // create nodes
        for (int i = 0; i < 5; i++) {
            node = dg.createNode("node " + i);
            node.setProperty(GraphProperties.LABEL, "node " + i);
            dg.addNode(node);
        }

        // add edges 0->1
        from = (UndirectedNodeInterface) dg.getNode("node 0");
        to = (UndirectedNodeInterface) dg.getNode("node 1");
        // Every edge here gets a null key, so the tests find edges through their end nodes and
        // tell them apart by the LABEL "edge n".
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 1");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        // add edges 0->2
        from = (UndirectedNodeInterface) dg.getNode("node 0");
        to = (UndirectedNodeInterface) dg.getNode("node 2");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 2");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        // add edges 2->3
        from = (UndirectedNodeInterface) dg.getNode("node 2");
        to = (UndirectedNodeInterface) dg.getNode("node 3");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 3");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        // add edges 2->4
        from = (UndirectedNodeInterface) dg.getNode("node 2");
        to = (UndirectedNodeInterface) dg.getNode("node 4");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 4");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        // add edge 3->4
        from = (UndirectedNodeInterface) dg.getNode("node 3");
        to = (UndirectedNodeInterface) dg.getNode("node 4");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 5");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        // add edge 3->1
        from = (UndirectedNodeInterface) dg.getNode("node 3");
        to = (UndirectedNodeInterface) dg.getNode("node 1");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 6");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        return dg;
    }

    public void changeGraph() {
        Set<TypeValues> set = new HashSet<TypeValues>();
        set.add(aEdgeType);
        UndirectedGraphInterface dg = graphConstruction();

        UndirectedNodeInterface from = (UndirectedNodeInterface) dg.getNode("node 0");
        UndirectedNodeInterface to = (UndirectedNodeInterface) dg.getNode("node 1");
        // Only "edge 1" joins nodes 0 and 1, so removing all edges between them takes the count
        // from 6 to 5.
        dg.removeAllEdges(from, to);
        Assert.assertFalse(dg.containsEdge(from, to));
        Assert.assertEquals(5, dg.edgeCount());

        UndirectedNodeInterface node = (UndirectedNodeInterface) dg.getNode("node 4");
        // Node 4 carries edges to nodes 2 and 3; the counts below expect both to go with the node,
        // leaving 5 - 2 = 3 edges and 4 nodes.
        dg.removeNode(node);
        // The node is looked up again after removal, and whatever that lookup returns is what
        // containsNode must reject.
        node = (UndirectedNodeInterface) dg.getNode("node 4");
        Assert.assertFalse(dg.containsNode(node));
        Assert.assertEquals(4, dg.nodeCount());
        Assert.assertEquals(3, dg.edgeCount());
        Assert.assertEquals(4, dg.nodeCount());

        // try removing an edge twice
        from = (UndirectedNodeInterface) dg.getNode("node 1");
        to = (UndirectedNodeInterface) dg.getNode("node 3");
        // Edge 1-3 survives the earlier removals, so the first call deletes it and the second
        // finds nothing; no assert follows, so the test only requires the repeat call not to
        // throw.
        dg.removeAllEdges(from, to);

        from = (UndirectedNodeInterface) dg.getNode("node 1");
        to = (UndirectedNodeInterface) dg.getNode("node 3");
        dg.removeAllEdges(from, to);
        	

    }

    public void createGraph() {
    	UndirectedGraphInterface dg = new SetBasedUndirectedGraph();
        UndirectedNodeInterface node = null;
        UndirectedNodeInterface from = null;
        UndirectedNodeInterface to = null;
        UndirectedEdgeInterface edge = null;

        // add a node with the same key 100 times
        for (int i = 0; i < 100; i++) {
            // Each pass makes a new node object with the same key; the assert expects addNode to
            // keep a single node per key.
            node = dg.createNode("node 0");
            dg.addNode(node);
        }
        Assert.assertEquals(1, dg.nodeCount());

        // add 100 nodes
        for (int i = 0; i < 100; i++) {
            // The loop starts again at "node 0", a key already present, so only 99 keys are new
            // and the count reaches 100, not 101.
            node = dg.createNode("node " + i);
            dg.addNode(node);
        }
        Assert.assertEquals(100, dg.nodeCount());

        // add 100 edges each from node i to nodes 
        // i+ 1 % 100
        for (int i = 0; i < 100; i++) {
            from = (UndirectedNodeInterface) dg.getNode("node " + i);
            Assert.assertTrue(! from.equals(null));
            // Since % binds tighter than string +, the target key is "node " + ((i + 1) % 100);
            // for i = 99 that is "node 0", closing the ring.
            to = (UndirectedNodeInterface) dg.getNode("node " + (i + 1) % 100);
            Assert.assertTrue(! to.equals(null));
            edge = dg.createEdge(null, from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + i);
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
        }
        // All 100 edges join distinct node pairs and all have null keys, so the assert expects
        // every one of them to be kept.
        Assert.assertEquals(100, dg.edgeCount());
    }

    // Test different queries for the graph
    public void queries() {
        Set<TypeValues> set = new HashSet<TypeValues>();
        set.add(aEdgeType);

        UndirectedGraphInterface dg = graphConstruction();
        int i;
        // Passes only because graphConstruction stores the same string as key and LABEL.
        for (i = 0; i < 5; i++) {
            UndirectedNodeInterface node = (UndirectedNodeInterface) dg.getNode("node " + i);
            String prop = (String) node.getProperty(GraphProperties.LABEL);
            Assert.assertEquals("node " + i, prop);
        }

        Assert.assertEquals(5, dg.nodeCount());

        UndirectedNodeInterface from = (UndirectedNodeInterface) dg.getNode("node 0");
        UndirectedNodeInterface to = (UndirectedNodeInterface) dg.getNode("node 1");
        // Only "edge 1" joins nodes 0 and 1, so each loop over this iterator runs once.
        EdgeIterator edgeIt = dg.getAllEdges(from, to);

        // there should be an edge
        Assert.assertTrue(edgeIt.hasNext());

        // there is only one edge present
        while (edgeIt.hasNext()) {
            edgeIt.next();
            UndirectedEdgeInterface edge = (UndirectedEdgeInterface) edgeIt.getEdge();
            // check if the property is correct
            String prop = (String) edge.getProperty(GraphProperties.LABEL);
            Assert.assertEquals("edge 1", prop);
            // check the from node
            String key = (String) edge.getFirstKey();
            // The expected keys follow the argument order of createEdge: the first end is the from
            // node, node 0.
            Assert.assertEquals(key, "node 0");
            UndirectedNodeInterface node = edge.getFirstNode();
            String s1 = (String) node.getKey();
            Assert.assertEquals("node 0", s1);

            node = (UndirectedNodeInterface) dg.getNode("node 0");
            // getOtherNode given one end yields the other, node 1; from is reused to hold it,
            // which is why both ends are fetched again below.
            from = (UndirectedNodeInterface) edge.getOtherNode(node);
            s1 = (String) from.getKey();
            Assert.assertEquals("node 1", s1);
            
        }
        // check to node
        from = (UndirectedNodeInterface) dg.getNode("node 0");
        to = (UndirectedNodeInterface) dg.getNode("node 1");
        edgeIt = dg.getAllEdges(from, to);
        Assert.assertTrue(edgeIt.hasNext());
        while (edgeIt.hasNext()) {
            edgeIt.next();
            UndirectedEdgeInterface edge = (UndirectedEdgeInterface) edgeIt.getEdge();
            String key = (String) edge.getSecondKey();
            Assert.assertEquals("node 1", key);
            UndirectedNodeInterface node = edge.getSecondNode();
            String s1 = (String) node.getKey();
            Assert.assertEquals("node 1", s1);
            // The edge itself reports undirected, matching the graph.
            Assert.assertFalse(edge.isDirected());
        }
        from = (UndirectedNodeInterface) dg.getNode("node 0");
        to = (UndirectedNodeInterface) dg.getNode("node 1");
        Assert.assertTrue(dg.containsEdge(from, to));

        // check random edge
        from = (UndirectedNodeInterface) dg.getNode("node 2");
        to = (UndirectedNodeInterface) dg.getNode("node 3");

        Assert.assertTrue(dg.containsEdge(from, to));
        from = (UndirectedNodeInterface) dg.getNode("node 3");
        to = (UndirectedNodeInterface) dg.getNode("node 4");
        Assert.assertTrue(dg.containsEdge(from, to));
        
        // check random edge
        from = (UndirectedNodeInterface) dg.getNode("node 0");
        to = (UndirectedNodeInterface) dg.getNode("node 2");
        Assert.assertTrue(dg.containsEdge(from, to));        

        // this edge should not exist
        from = (UndirectedNodeInterface) dg.getNode("node 1");
        to = (UndirectedNodeInterface) dg.getNode("node 2");
        // Node 1's only edges go to node 0 and node 3, so no edge joins it to node 2.
        Assert.assertFalse(dg.containsEdge(from, to));
        
        // test for other edges if they exist
       
        from = (UndirectedNodeInterface) dg.getNode("node 1");
        to = (UndirectedNodeInterface) dg.getNode("node 4");
        // Nodes 1 and 4 are not adjacent either; they are linked only through node 3.
        Assert.assertFalse(dg.containsEdge(from, to));
        
        // test for existence of several nodes
        for (i = 0; i < 5; i++) {
           	UndirectedNodeInterface node = (UndirectedNodeInterface) dg.getNode("node " + i);
            Assert.assertTrue(dg.containsNode(node));
        }
        // Only "node 0" to "node 4" were added, so the assert expects containsNode to reject
        // whatever getNode returns for this key.
        UndirectedNodeInterface node = (UndirectedNodeInterface) dg.getNode("node 19");
        Assert.assertFalse(dg.containsNode(node));

        // test degree
        // node 2 has the highest degree
        node = (UndirectedNodeInterface) dg.getNode("node 2");
        // Node 2's edges go to nodes 0, 3 and 4: degree 3.
        Assert.assertEquals(3, dg.degree(node));
        
        // test for the edges of a node
        node = (UndirectedNodeInterface) dg.getNode("node 3");
        // Node 3 has edges to nodes 2, 4 and 1, so the iterator yields 3 edges.
        EdgeIterator ei = dg.edges(node);
        i = 0;
        while (ei.hasNext()) {
            ei.next();
            i++;
        }
        Assert.assertEquals(3, i);        
        
        // test for the neighbors of a node
        node = (UndirectedNodeInterface) dg.getNode("node 1");
        // Node 1's neighbors are node 0 and node 3: 2.
        NodeIterator ni2 = dg.neighbors(node);
        i = 0;
        while (ni2.hasNext()) {
            ni2.next();
            i++;
        }
        Assert.assertEquals(2, i);
                
        
        // Test for the returned values
        // of the different getOwner() methods
        // these should return the graph
        node = (UndirectedNodeInterface) dg.getNode("node 0");
        // A node's owner is expected to be the graph that created it.
        UndirectedGraphInterface dg2 = (UndirectedGraphInterface) node.getOwner();
        Assert.assertEquals(dg,dg2);
        
        from = (UndirectedNodeInterface) dg.getNode("node 0");
        to = (UndirectedNodeInterface) dg.getNode("node 1");
        edgeIt = dg.getAllEdges(from, to);
        Assert.assertTrue(edgeIt.hasNext());
        while (edgeIt.hasNext()) {
            edgeIt.next();
            UndirectedEdgeInterface edge = (UndirectedEdgeInterface) edgeIt.getEdge();
            // The same holds for the single edge between nodes 0 and 1.
            UndirectedGraphInterface dg3 = (UndirectedGraphInterface) edge.getOwner();
            Assert.assertEquals(dg,dg3);
        }
            
        
    }

    
    
    
    // Test if the graph can be removed without any problem.
    // At the end the graph should be empty
    public void removeGraph() {
    	UndirectedGraphInterface dg = graphConstruction();
        UndirectedNodeInterface node;

        // The count is read once, before the loop, because removals shrink it; testing i <
        // dg.nodeCount() each pass would stop at i = 3 with count 2, leaving nodes 3 and 4.
        // Looking nodes up as "node i" relies on the keys running from "node 0" to "node 4".
        int nr = dg.nodeCount();
        for (int i = 0; i < nr; i++) {
            node = (UndirectedNodeInterface) dg.getNode("node " + i);
            dg.removeNode(node);
        }
        Assert.assertEquals(0, dg.nodeCount());
        // No edge is removed directly, so zero edges means removing a node must take its edges
        // with it.
        Assert.assertEquals(0, dg.edgeCount());
    }

    public static Test suite() {
        // Each test builds its own graph, so the order of these four cases does not change their
        // outcome.
        TestSuite suite = new TestSuite();
        suite.addTest(createGraph);
        suite.addTest(queries);
        suite.addTest(changeGraph);
        suite.addTest(removeGraph);
        return suite;
    }
}
