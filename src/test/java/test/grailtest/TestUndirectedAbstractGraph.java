/*
 * Checks traversal and whole-graph queries of SetBasedUndirectedGraph on two small hand-built
 * graphs. graphConstruction1 and graphConstruction2 each create nodes whose key and LABEL are
 * "node i", then join them with edges whose TYPE is aEdgeType. graph1 and graph2 run bfs and dfs
 * from a chosen node and count the nodes visited, then assert cyclicity, connectivity,
 * undirectedness and reachability. The two tests share no state because each builds its own graph,
 * and JUnit reaches them through the static anonymous TestCase fields rather than by looking up a
 * method name.
 */
package test.grailtest;

import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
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

public class TestUndirectedAbstractGraph extends TestCase {

	// various graph types
    public static final TypeValues aNodeType = new TypeValues("A NODE TYPE",
            0x4000000);
    /**
     * Every edge built below gets this value as its TYPE property, and graph1 and graph2 pass a
     * set holding just this value to bfs and dfs.
     */
    public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE",
            0x2000000);
    public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE",
            0x1000000);

    /**
     * With no argument the name is the qualified class name followed by " _" and no method part.
     */
    public TestUndirectedAbstractGraph() {
        super(TestUndirectedAbstractGraph.class.getName() + " _");
    }

    /**
     * The name handed to TestCase is the qualified class name, " _", then the given part, e.g.
     * "graph1"; that string is not a method name, so JUnit 3's default runTest, which looks a
     * method up by getName(), would not find one.
     */
    public TestUndirectedAbstractGraph(String name) {
        super(TestUndirectedAbstractGraph.class.getName() + " _" + name);
    }

    /**
     * Overrides runTest to call graph1 directly, which is what lets this case run under its
     * prefixed name; being static, the instance is made once when the class loads and is reused by
     * every call to suite().
     */
    static TestCase graph1 = new TestUndirectedAbstractGraph("graph1") {
        public void runTest() {
            graph1();
        }
    };
    
    /**
     * Same pattern as graph1, calling graph2.
     */
    static TestCase graph2 = new TestUndirectedAbstractGraph("graph2") {
        public void runTest() {
            graph2();
        }
    };

    /**
     * Returns a simple Undirected Graph. The graph is cyclic.
     */
    public static UndirectedGraphInterface graphConstruction1() {
        // Builds four nodes and five edges: the ring 0-1-3-2-0 plus the chord 1-2, so every node
        // reaches every other and the ring makes the graph cyclic.
        UndirectedGraphInterface dg1 = new SetBasedUndirectedGraph();
        UndirectedNodeInterface node;
        UndirectedNodeInterface from;
        UndirectedNodeInterface to;
        UndirectedEdgeInterface edge;

        // create nodes
        for (int i = 0; i < 4; i++) {
            // Key and LABEL are the same string, and later steps fetch nodes back with getNode by
            // that key, so each node must be added before it is looked up.
            node = dg1.createNode("node " + i);
            node.setProperty(GraphProperties.LABEL, "node " + i);
            dg1.addNode(node);
        }

        // add edges 0->1
        from = (UndirectedNodeInterface) dg1.getNode("node 0");
        to = (UndirectedNodeInterface) dg1.getNode("node 1");
        // The direction in the // comments only records argument order; the graph is asserted
        // undirected in graph1.
        edge = dg1.createEdge("edge 1", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 1");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg1.addEdge(edge);

        // add edges 1->3
        from = (UndirectedNodeInterface) dg1.getNode("node 1");
        to = (UndirectedNodeInterface) dg1.getNode("node 3");
        edge = dg1.createEdge("edge 2", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 2");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg1.addEdge(edge);

        // add edges 3->2
        from = (UndirectedNodeInterface) dg1.getNode("node 3");
        to = (UndirectedNodeInterface) dg1.getNode("node 2");
        edge = dg1.createEdge("edge 3", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 3");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg1.addEdge(edge);

        // add edges 2->0
        from = (UndirectedNodeInterface) dg1.getNode("node 2");
        to = (UndirectedNodeInterface) dg1.getNode("node 0");
        edge = dg1.createEdge("edge 4", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 4");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg1.addEdge(edge);

        // add edge 1->2
        from = (UndirectedNodeInterface) dg1.getNode("node 1");
        to = (UndirectedNodeInterface) dg1.getNode("node 2");
        edge = dg1.createEdge("edge 5", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 5");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg1.addEdge(edge);

        return dg1;
    }
    
    /**
     * This method creates a small undirected graph
     * 
     * The graph is cyclic and not connected.
     * 
     * @return an undirected graph
     */
    public static UndirectedGraphInterface graphConstruction2() {
        // Six nodes, seven edges: nodes 0 to 4 are joined, with the cycle 1-3-2-1 and two separate
        // edges between nodes 2 and 0, while node 5 gets no edge at all, which is what makes this
        // graph disconnected.
        UndirectedGraphInterface dg2 = new SetBasedUndirectedGraph();
        UndirectedNodeInterface node;
        UndirectedNodeInterface from;
        UndirectedNodeInterface to;
        UndirectedEdgeInterface edge;

        // create nodes
        for (int i = 0; i < 6; i++) {
            node = dg2.createNode("node " + i);
            node.setProperty(GraphProperties.LABEL, "node " + i);
            dg2.addNode(node);
        }

        // add edges 0->1

        from = (UndirectedNodeInterface) dg2.getNode("node 0");
        to = (UndirectedNodeInterface) dg2.getNode("node 1");
        edge = dg2.createEdge("edge 1", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 1");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg2.addEdge(edge);

        // add edges 1->3
        from = (UndirectedNodeInterface) dg2.getNode("node 1");
        to = (UndirectedNodeInterface) dg2.getNode("node 3");
        edge = dg2.createEdge("edge 2", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 2");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg2.addEdge(edge);

        // add edges 3->2
        from = (UndirectedNodeInterface) dg2.getNode("node 3");
        to = (UndirectedNodeInterface) dg2.getNode("node 2");
        edge = dg2.createEdge("edge 3", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 3");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg2.addEdge(edge);
        
        
        // add edges 2->1
        from = (UndirectedNodeInterface) dg2.getNode("node 2");
        to = (UndirectedNodeInterface) dg2.getNode("node 1");
        edge = dg2.createEdge("edge 4", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 4");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg2.addEdge(edge);
        
        // add edges 0->2
        from = (UndirectedNodeInterface) dg2.getNode("node 0");
        to = (UndirectedNodeInterface) dg2.getNode("node 2");
        // Together with "edge 6" below, nodes 0 and 2 get two parallel edges, each created with
        // its own key.
        edge = dg2.createEdge("edge 5", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 5");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg2.addEdge(edge);
        
        // add edges 2->0
        from = (UndirectedNodeInterface) dg2.getNode("node 2");
        to = (UndirectedNodeInterface) dg2.getNode("node 0");
        edge = dg2.createEdge("edge 6", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 6");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg2.addEdge(edge);
        
        // add edges 2->4
        from = (UndirectedNodeInterface) dg2.getNode("node 2");
        // The only edge touching node 4, tying it to the rest of the component; node 5 is still
        // left without edges.
        to = (UndirectedNodeInterface) dg2.getNode("node 4");
        edge = dg2.createEdge("edge 7", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 7");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg2.addEdge(edge);

        return dg2;
    }
    
    
    public void graph1() {
        // The set holds aEdgeType, the TYPE every edge of graphConstruction1 carries.
        Set<TypeValues> set = new HashSet<TypeValues>();
        set.add(aEdgeType);
        UndirectedGraphInterface dg1 = graphConstruction1();
            
        UndirectedNodeInterface startNode = (UndirectedNodeInterface) dg1.getNode("node 2");
        NodeIterator ni = dg1.bfs(startNode, set);
        System.out.println(ni);
        int i = 0; 
        // Counts what the iterator yields. From node 2 the neighbors 3, 0 and 1 already cover the
        // graph, so 4 means every node, start included, is visited once.
        while (ni.hasNext()) {
            ni.next();
            i++;
        }
        Assert.assertEquals(4, i);
        
        startNode = (UndirectedNodeInterface) dg1.getNode("node 3");
        
        // From node 3, going depth-first through node 1 or node 2 also reaches all four nodes, so
        // dfs must give the same count as bfs.
        NodeIterator no2 = dg1.dfs(startNode, set);
        i = 0;
        while (no2.hasNext()) {
            no2.next();
            i++;
        }
        Assert.assertEquals(4, i);
        
        // The result of testIsCyclic is not read; the asserts that follow require isAcyclic and
        // isCyclic to give opposite answers for the same graph.
        dg1.testIsCyclic();
        //.. .and check reliability of the cycle
        Assert.assertFalse(dg1.isAcyclic());
        Assert.assertTrue(dg1.isCyclic());

        //.. and check for connectivity
        dg1.testIsConnected();
        // Connected because the ring 0-1-3-2 touches all four nodes.
        Assert.assertTrue(dg1.isConnected());  
        Assert.assertFalse(dg1.isDirected());

        
        UndirectedNodeInterface from = (UndirectedNodeInterface) dg1.getNode("node 2");
        UndirectedNodeInterface to = (UndirectedNodeInterface) dg1.getNode("node 0");
        // Node 2 and node 0 share "edge 4", created from node 2 to node 0.
        Assert.assertTrue(dg1.isReachable(from, to));
        
        from = (UndirectedNodeInterface) dg1.getNode("node 2");
        to = (UndirectedNodeInterface) dg1.getNode("node 1");
        // "edge 5" was created from node 1 to node 2, so asking from node 2 to node 1 checks
        // reachability against the order the edge was made in.
        Assert.assertTrue(dg1.isReachable(from, to));
        
        
    }
    
    public void graph2() {
        Set<TypeValues> set = new HashSet<TypeValues>();
        set.add(aEdgeType);
        UndirectedGraphInterface dg2 = graphConstruction2();
            
        // Node 5 has no edges, so bfs from it yields only the start node: count 1.
        UndirectedNodeInterface startNode = (UndirectedNodeInterface) dg2.getNode("node 5");
        NodeIterator ni = dg2.bfs(startNode, set);
        System.out.println(ni);
        int i = 0; 
        while (ni.hasNext()) {
            ni.next();
            i++;
        }
        Assert.assertEquals(1, i);
        
        startNode = (UndirectedNodeInterface) dg2.getNode("node 4");
        
        // From node 4 the single edge to node 2 leads on to nodes 0, 1 and 3, giving 5 nodes; node
        // 5 stays unvisited.
        NodeIterator no2 = dg2.dfs(startNode, set);
        i = 0;
        while (no2.hasNext()) {
            no2.next();
            i++;
        }
        Assert.assertEquals(5, i);
        
        dg2.testIsCyclic();
        //.. .and check reliability of the cycle
        Assert.assertFalse(dg2.isAcyclic());
        Assert.assertTrue(dg2.isCyclic());

        //.. and check for connectivity
        dg2.testIsConnected();
        // Node 5 is isolated, so the graph is cyclic yet not connected.
        Assert.assertFalse(dg2.isConnected());  
        Assert.assertFalse(dg2.isDirected());

        
        UndirectedNodeInterface from = (UndirectedNodeInterface) dg2.getNode("node 2");
        UndirectedNodeInterface to = (UndirectedNodeInterface) dg2.getNode("node 0");
        Assert.assertTrue(dg2.isReachable(from, to));
        
        from = (UndirectedNodeInterface) dg2.getNode("node 5");
        to = (UndirectedNodeInterface) dg2.getNode("node 4");
        // No edge touches node 5, so nothing else is reachable from it.
        Assert.assertFalse(dg2.isReachable(from, to));
    }
    

    public static Test suite() {
        // Each case builds its own graph, so the order they are added in does not change their
        // outcome.
        TestSuite suite = new TestSuite();
        suite.addTest(graph1);
        suite.addTest(graph2);
        return suite;
    }
}
