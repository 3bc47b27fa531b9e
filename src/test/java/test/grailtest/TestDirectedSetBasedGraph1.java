/*
 * JUnit 3 tests of SetBasedDirectedGraph covering node and edge creation, directional queries,
 * edits, full removal, and removal on clones of generated and hand-built graphs. graphConstruction
 * builds a fresh five-node, eight-edge fixture that queries, changeGraph and removeGraph each
 * start from. Each test is a static anonymous TestCase whose runTest calls the matching instance
 * method, and suite() collects those five in a fixed order. Apart from the static type constants,
 * the tests share no state.
 */
package test.grailtest;

import grail.generator.DirectedCycle;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.util.yEd.Displayer;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestDirectedSetBasedGraph1 extends TestCase
{
    public final static TypeValues aNodeType =
            new TypeValues("A NODE TYPE", 0x04000000);
    /**
     * Tag stored as the TYPE property on every edge that graphConstruction and createGraph build;
     * nodes here get only labels, never a type.
     */
    public final static TypeValues aEdgeType =
            new TypeValues("A EDGE TYPE", 0x02000000);
    public final static TypeValues aGraphType =
            new TypeValues("A GRAPH TYPE", 0x01000000);

    /**
     * runTest is overridden to call the method directly, so JUnit never looks the method up by
     * name; the string passed in only becomes part of the display label.
     */
    static TestCase createGraph = new TestDirectedSetBasedGraph1( "createGraph" )
    {
        public void runTest()
        {
            createGraph();
        }
    };

    static TestCase queries = new TestDirectedSetBasedGraph1( "queries" )
    {
        public void runTest()
        {
            queries();
        }
    };

    static TestCase changeGraph = new TestDirectedSetBasedGraph1( "changeGraph" )
    {
        public void runTest()
        {
            changeGraph();
        }
    };

    static TestCase removeGraph = new TestDirectedSetBasedGraph1( "removeGraph" )
    {
        public void runTest()
        {
            removeGraph();
        }
    };

    static TestCase removeGraphPartially = new TestDirectedSetBasedGraph1( "removeGraphPartially" )
    {
        public void runTest()
        {
            removeGraphPartially();
        }
    };

    public TestDirectedSetBasedGraph1()
    {
        super(TestDirectedSetBasedGraph1.class.getName() + " _");
    }

    /**
     * Prefixes the class name and " _" to the given name, e.g. "queries" becomes
     * "test.grailtest.TestDirectedSetBasedGraph1 _queries"; because runTest is overridden, this is
     * a label and not a method name.
     */
    public TestDirectedSetBasedGraph1(String name)
    {
        super(TestDirectedSetBasedGraph1.class.getName() + " _" + name);
    }



    public static void graphDisplay(DirectedGraphInterface graph)
    {
        Displayer disp = new Displayer();
        disp.setFile("test.gml");
        disp.display(graph);
    }
    /**
     * Graph construction
     *
     */
    public static DirectedGraphInterface graphConstruction()
    {
        // A new graph on every call, so a test that edits its fixture cannot affect another test.
        DirectedGraphInterface dg = new SetBasedDirectedGraph();
        DirectedNodeInterface node = null;

        // Each node's key and LABEL are both "node i" for i = 0..4; queries checks that the label
        // read back matches the key used for lookup.
        for (int i = 0; i < 5; i++)
        {
            node = dg.createNode("node " + i);
            node.setProperty(GraphProperties.LABEL, "node " + i);
            dg.addNode(node);
        }

        DirectedNodeInterface from;
        DirectedNodeInterface to;
        DirectedEdgeInterface edge;

        // Fixture edges: 1 is 0→1, 2 is 2→0, 3 is 0→2, 4 is 1→2, 5 is 1→3, 6 is 3→1, 7 is 1→4, 8
        // is 4→2; the degree and neighbour counts asserted in queries and changeGraph follow from
        // this list.
        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        // Edges are created with a null key and then added; later checks reach them only through
        // their endpoint pair, never through an edge key.
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 1");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 2");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 3");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);


        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 4");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 3");
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 5");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 3");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 6");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 4");
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 7");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 4");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        edge = dg.createEdge( null, from, to );
        edge.setProperty(GraphProperties.LABEL, "edge 8");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        return dg;
    }

    public void changeGraph()
    {
        Set set = new HashSet();
        set.add(aEdgeType);
        DirectedGraphInterface dg = graphConstruction();
        DirectedNodeInterface from;
        DirectedNodeInterface to;
        DirectedNodeInterface node;

        // Only edge 7 runs from node 1 to node 4, so removing all edges on that pair takes the
        // count from 8 to 7.
        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 4");
        dg.removeAllEdges(from,to);
        Assert.assertFalse(dg.containsEdge(from, to));
        Assert.assertEquals(7,dg.edgeCount());

        // Removing node 4 also drops its remaining edge 8 (4→2), giving 4 nodes and 6 edges; the
        // node is then fetched by key again, and the test asserts that whatever comes back is not
        // contained.
        node = (DirectedNodeInterface)dg.getNode("node 4");
        dg.removeNode(node);
        node = (DirectedNodeInterface)dg.getNode("node 4");
        Assert.assertFalse(dg.containsNode(node));
        Assert.assertEquals(4, dg.nodeCount());
        Assert.assertEquals(6, dg.edgeCount());

        // Node 3 carries edges 5 and 6 (1→3 and back), so both go with it: 6 minus 2 leaves edges
        // 1 to 4 across nodes 0, 1 and 2.
        node = (DirectedNodeInterface)dg.getNode("node 3");
        dg.removeNode(node);
        Assert.assertEquals( 4, dg.edgeCount());
        Assert.assertEquals( 3, dg.nodeCount());

        // Removes edge 2, the only edge from node 2 to node 0.
        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        dg.removeAllEdges(from,to);

        // Repeats the removal on a pair that now has no edges; nothing is asserted, so the test
        // only fails here if the call throws.
        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        dg.removeAllEdges(from,to);
    }


    public void createGraph()
        {
        DirectedGraphInterface dg = new SetBasedDirectedGraph();
        DirectedNodeInterface node = null;
        DirectedNodeInterface from = null;
        DirectedNodeInterface to = null;
        DirectedEdgeInterface edge = null;

        // Adding 100 nodes all keyed "node 0" must leave a single node, so a repeated key is
        // treated as the same node rather than stored twice.
        for (int i = 0; i < 100; i++)
        {
            node = dg.createNode("node 0");
            dg.addNode(node);
        }

        Assert.assertEquals(1, dg.nodeCount());

        // Keys run from "node 0" to "node 99"; "node 0" is already present, so the count ends at
        // 100, not 101.
        for (int i = 0; i < 100; i++)
        {
            node = dg.createNode("node " + i);
            dg.addNode(node);
        }

        Assert.assertEquals(100, dg.nodeCount());

        for (int i = 0; i < 100; i++)
        {
            // connect node i to node (i + 1) mod 100
            from = (DirectedNodeInterface)dg.getNode("node " + i);
            Assert.assertTrue(!from.equals(null));
            to = (DirectedNodeInterface)dg.getNode("node " + (i + 1) % 100);
            Assert.assertTrue(!to.equals(null));

            // The last pass links node 99 back to node 0, closing a ring; no pair repeats, so
            // edgeCount must be exactly 100.
            edge = dg.createEdge( null, from, to );
            edge.setProperty(GraphProperties.LABEL, "edge " + i);
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
        }

        Assert.assertEquals(100, dg.edgeCount());

   }

   public void queries()
   {
     Set set = new HashSet();
     set.add(aEdgeType);
        DirectedGraphInterface dg = graphConstruction();

        for (int i = 0; i < 5; i++)
        {
            DirectedNodeInterface node =
                (DirectedNodeInterface)dg.getNode("node " + i);
            String prop = (String)node.getProperty(GraphProperties.LABEL);
            Assert.assertEquals("node " + i, prop);
        }

        EdgeIterator edgeIt;
        DirectedNodeInterface from;
        DirectedNodeInterface to;

        Assert.assertEquals(5, dg.nodeCount());

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        // The iterator is advanced with next() and the current edge is read with getEdge(); only
        // edge 1 joins node 0 to node 1, so every pass must see that label and the endpoint keys
        // "node 0" and "node 1".
        edgeIt = dg.getAllEdges(from,to);
        Assert.assertTrue (edgeIt.hasNext());
        while (edgeIt.hasNext())
        {
            edgeIt.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface)edgeIt.getEdge();
            String prop = (String)edge.getProperty(GraphProperties.LABEL);
            Assert.assertEquals("edge 1", prop);
            from = edge.getFrom();
            to = edge.getTo();
            DirectedNodeInterface from_c = (DirectedNodeInterface)dg.getNode("node 0");
            DirectedNodeInterface to_c = (DirectedNodeInterface)dg.getNode("node 1");
            Assert.assertEquals(from,from_c);
            Assert.assertEquals(to,to_c);

            String s1 = (String)edge.getSourceKey();
            String s2 = (String)edge.getTargetKey();

            Assert.assertEquals(s1, "node 0");
            Assert.assertEquals(s2, "node 1");
        }

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        // Same check for the single edge 4 from node 1 to node 2.
        edgeIt = dg.getAllEdges(from,to);
        Assert.assertTrue (edgeIt.hasNext());
        while (edgeIt.hasNext())
        {
            edgeIt.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface)edgeIt.getEdge();
            String prop = (String)edge.getProperty(GraphProperties.LABEL);
            Assert.assertEquals("edge 4", prop);
            from = edge.getFrom();
            to = edge.getTo();
            DirectedNodeInterface from_c = (DirectedNodeInterface)dg.getNode("node 1");
            DirectedNodeInterface to_c = (DirectedNodeInterface)dg.getNode("node 2");
            Assert.assertEquals(from,from_c);
            Assert.assertEquals(to,to_c);

            String s1 = (String)edge.getSourceKey();
            String s2 = (String)edge.getTargetKey();

            Assert.assertEquals(s1, "node 1");
            Assert.assertEquals(s2, "node 2");
        }

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        Assert.assertTrue(dg.containsEdge(from, to));
        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        Assert.assertTrue(dg.containsEdge(from, to));
        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        Assert.assertTrue(dg.containsEdge(from, to));
        from = (DirectedNodeInterface)dg.getNode("node 4");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        Assert.assertTrue(dg.containsEdge(from, to));

        // Only edge 7 (1→4) joins these two nodes, so containsEdge is directional: 4→1 is false
        // and 1→4 is true.
        from = (DirectedNodeInterface)dg.getNode("node 4");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        Assert.assertFalse(dg.containsEdge(from, to));

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 4");
        Assert.assertTrue(dg.containsEdge(from, to));


        for (int i = 0; i < 5; i++)
        {
            DirectedNodeInterface node =
                (DirectedNodeInterface)dg.getNode("node " + i);
            Assert.assertTrue(dg.containsNode(node));
        }

        // No key "node 19" was ever added, so containsNode must be false for whatever getNode
        // yields.
        DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node 19");
        Assert.assertFalse(dg.containsNode(node));

        // Edges into node 2 are 3, 4 and 8 (from nodes 0, 1 and 4), so inDegree is 3, and walking
        // inEdges must count the same.
        node = (DirectedNodeInterface)dg.getNode("node 2");
        Assert.assertEquals(dg.inDegree(node), 3);

        node = (DirectedNodeInterface)dg.getNode("node 2");
        EdgeIterator ei = dg.inEdges(node);
        int i = 0;
        while (ei.hasNext())
        {
            ei.next();
            i++;
        }
        Assert.assertEquals(i, 3);

        // Only edge 2 (to node 0) leaves node 2, giving an outDegree of 1 and a single pass over
        // outEdges.
        node = (DirectedNodeInterface)dg.getNode("node 2");
        Assert.assertEquals(dg.outDegree(node), 1);

        node = (DirectedNodeInterface)dg.getNode("node 2");
        EdgeIterator ei2 = dg.outEdges(node);
        i = 0;
        while (ei2.hasNext())
        {
            ei2.next();
            i++;
        }
        Assert.assertEquals(1, i);

        // The predecessors of node 1 are node 0 (edge 1) and node 3 (edge 6).
        node = (DirectedNodeInterface)dg.getNode("node 1");
        NodeIterator ni2 = dg.getPredecessors(node);
        i = 0;
        while (ni2.hasNext())
        {
            ni2.next();
            i++;
        }
        Assert.assertEquals(2, i);

        // The successors of node 1 are nodes 2, 3 and 4 (edges 4, 5 and 7).
        node = (DirectedNodeInterface)dg.getNode("node 1");
        NodeIterator ni3 = dg.getSuccessors(node);
        i = 0;
        while (ni3.hasNext())
        {
            ni3.next();
            i++;
        }
        Assert.assertEquals(3, i);


        // Nodes and edges report the graph that holds them as owner; each owner is compared with
        // equals against the fixture instance.
        node = (DirectedNodeInterface)dg.getNode("node 0");
        DirectedGraphInterface dg2 = (DirectedGraphInterface)node.getOwner();
        Assert.assertEquals(dg, dg2);

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        edgeIt = dg.getAllEdges(from,to);
        Assert.assertTrue (edgeIt.hasNext());
        while (edgeIt.hasNext())
        {
            edgeIt.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface)edgeIt.getEdge();
            DirectedGraphInterface dg3 = (DirectedGraphInterface)edge.getOwner();
            Assert.assertEquals(dg, dg3);
        }
   }

   public void removeGraph()
   {
        DirectedGraphInterface dg = graphConstruction();
        // The count is read once, before the loop, because removal shrinks nodeCount; testing
        // nodeCount in the loop condition would stop after three of the five keys.
        int nr = dg.nodeCount();
        for (int i = 0; i < nr; i++)
        {
            DirectedNodeInterface node =
                   (DirectedNodeInterface)dg.getNode("node " + i);
               dg.removeNode(node);
        }

        // Removing every node must also remove all eight edges, since both endpoints of each edge
        // are among those nodes.
        Assert.assertEquals(0, dg.nodeCount());
        Assert.assertEquals(0, dg.edgeCount());
   }

   public void removeGraphPartially()
   {

     DirectedGraphInterface dg;
     DirectedGraphInterface dg2;
     DirectedGraphInterface dg1;
     DirectedGraphInterface dg3;
     DirectedGraphInterface dg4;

     try
     {
        // The 50 left after dropping the even keys relies on the generated graph holding exactly
        // the keys "node 0" to "node 99".
        dg = (DirectedGraphInterface)
        (new DirectedKx(100)).generateNewGraph();

     int nr = dg.nodeCount();

        for (int i = 0; i < nr; i++)
        {
            DirectedNodeInterface node =
                (DirectedNodeInterface)dg.getNode("node " + i);
            if (i%2 == 0)
            {
                dg.removeNode(node);
            }
        }
        Assert.assertEquals(50, dg.nodeCount());

        // The clone holds 50 nodes with odd-numbered keys only, so the next loop builds its keys
        // as i * 2 + 1 to reach them.
        dg2 = (DirectedGraphInterface)dg.clone();

        nr = dg2.nodeCount();

        // For i = 0..49 the key is node 1, 3, ..., 99, and only even i removes: i = 0 drops node 1
        // and i = 2 drops node 5, keeping nodes 3, 7, 11 and so on, 25 in all.
        for (int i = 0; i < nr; i++)
        {
            DirectedNodeInterface node =
                (DirectedNodeInterface)dg2.getNode("node " + (i * 2 + 1));
            if (i%2 == 0)
            {
                dg2.removeNode(node);
            }
        }

        Assert.assertEquals(25, dg2.nodeCount());

        dg = (DirectedGraphInterface)dg2.clone();



     dg1 = (DirectedGraphInterface)(new DirectedCycle(100)).generateNewGraph();

        // Edits go to a clone, so dg1 keeps all 100 cycle nodes for the later clone.
        dg2 = (DirectedGraphInterface)dg1.clone();
        nr = dg2.nodeCount();

        for (int i = 0; i < nr; i++)
        {
            DirectedNodeInterface node =
                (DirectedNodeInterface)dg2.getNode("node " + i);
            if (i % 2 == 0)
            {
                dg2.removeNode(node);
            }
        } // for

        Assert.assertEquals(50, dg2.nodeCount());

        dg4 = (DirectedGraphInterface)dg2.clone();

        // Reaching 50 again from a fresh clone of dg1 shows that the removals made in dg2 did not
        // reach dg1.
        dg3 = (DirectedGraphInterface)dg1.clone();
        nr = dg3.nodeCount();

        for (int i = 0; i < nr; i++)
        {
            DirectedNodeInterface node =
                (DirectedNodeInterface)dg3.getNode("node " + i);
            if (i % 2 == 0)
            {
                dg3.removeNode(node);
            }
        }

        Assert.assertEquals(50, dg3.nodeCount());

        dg4 = (DirectedGraphInterface)dg3.clone();

            // A small graph keyed by Integer objects instead of strings: nodes 1 and 2, and edge 3
            // from node 1 to node 2.
            dg1 = new SetBasedDirectedGraph();
            Object o1 = new Integer(1);
            Object o2 = new Integer(2);
            Object o3 = new Integer(3);

            DirectedNodeInterface from = dg1.createNode(o1);
            DirectedNodeInterface to = dg1.createNode(o2);
            dg1.addNode(from);
            dg1.addNode(to);

            Assert.assertEquals(dg1.nodeCount(), 2);
            DirectedEdgeInterface edge = dg1.createEdge( o3, from, to );
            dg1.addEdge(edge);

            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            dg2 = (DirectedGraphInterface)dg1.clone();
            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            Assert.assertEquals(dg2.nodeCount(), 2);
            Assert.assertEquals(dg2.edgeCount(), 1);

            // The node `to` belongs to dg1, not to the clone, and all counts stay the same
            // afterwards, so the clone holds its own node objects and removing a node from another
            // graph changes neither graph.
            dg2.removeNode(to);
            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            Assert.assertEquals(dg2.nodeCount(), 2);
            Assert.assertEquals(dg2.edgeCount(), 1);

            // Looking the key up in dg2 yields dg2's own node; removing it takes its single edge
            // along, leaving 1 node and 0 edges while dg1 keeps 2 and 1.
            dg2.removeNode( ( DirectedNodeInterface ) dg2.getNode( to.getKey() ) );
            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            Assert.assertEquals(dg2.nodeCount(), 1);
            Assert.assertEquals(dg2.edgeCount(), 0);

            // Repeats the same two-step removal on a new clone of dg1, showing that dg1 still
            // clones to its full 2 nodes and 1 edge after dg2 was edited.
            dg3 = (DirectedGraphInterface)dg1.clone();
            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            Assert.assertEquals(dg2.nodeCount(), 1);
            Assert.assertEquals(dg2.edgeCount(), 0);
            Assert.assertEquals(dg3.nodeCount(), 2);
            Assert.assertEquals(dg3.edgeCount(), 1);

            dg3.removeNode(to);

            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            Assert.assertEquals(dg2.nodeCount(), 1);
            Assert.assertEquals(dg2.edgeCount(), 0);
            Assert.assertEquals(dg3.nodeCount(), 2);
            Assert.assertEquals(dg3.edgeCount(), 1);

            dg3.removeNode( ( DirectedNodeInterface)dg3.getNode(to.getKey() ) );
            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            Assert.assertEquals(dg2.nodeCount(), 1);
            Assert.assertEquals(dg2.edgeCount(), 0);
            Assert.assertEquals(dg3.nodeCount(), 1);
            Assert.assertEquals(dg3.edgeCount(), 0);

            // Cloning the reduced graph carries over its 1 node and 0 edges, and none of the
            // earlier graphs change.
            dg4 = (DirectedGraphInterface)dg3.clone();
            Assert.assertEquals(dg1.nodeCount(), 2);
            Assert.assertEquals(dg1.edgeCount(), 1);
            Assert.assertEquals(dg2.nodeCount(), 1);
            Assert.assertEquals(dg2.edgeCount(), 0);
            Assert.assertEquals(dg3.nodeCount(), 1);
            Assert.assertEquals(dg3.edgeCount(), 0);
            Assert.assertEquals(dg4.nodeCount(), 1);
            Assert.assertEquals(dg4.edgeCount(), 0);

 }
         catch (Throwable thrown)
         {
             // sneakyThrow never returns; the leading throw only lets the compiler treat the block
             // as ending here, while the original exception, unchanged, fails the test.
             throw sneakyThrow(thrown);
         }
    }

   public static Test suite()
   {
      // The tests run in the order they are added; each builds its own graph, so that order does
      // not affect their results.
      TestSuite suite = new TestSuite();
       suite.addTest( createGraph );
       suite.addTest( queries );
       suite.addTest( changeGraph );
       suite.addTest( removeGraph );
       suite.addTest( removeGraphPartially );

      return suite;
   }

   // rethrows any throwable, checked or not, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast to T is erased and unchecked, so no ClassCastException can arise and the original
      // object is thrown as is; at the call site T is inferred as RuntimeException, so no throws
      // clause is needed.
      throw (T) thrown;
   }
}
