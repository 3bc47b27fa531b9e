package grail.util;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.properties.VectorStringConverter;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;

import java.awt.Color;
import java.rmi.dgc.VMID;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class GraphUtility {

    /**
     * The intersection modes and the index modes share the values 1 and 2, so either pair is
     * accepted wherever the other is expected.
     */
    public static final int NODE_INTERSECTION_MODE = 1;
    public static final int EDGE_INTERSECTION_MODE = 2;
    public static final int NODE_INDEX_MODE = 1;
    public static final int EDGE_INDEX_MODE = 2;

    /**
     * Copy a node with all its properties into a new target graph.
     *
     * @param sourceNode is the node that will be copied;
     * @param targetGraph is the graph in which the copy will be created;
     * @param isCopyKey true, if the key of the source node will be used as
     * the key of the target node; false, if a new key is generated.
     * @return the copy of the node that was created or null, if an error
     * occured.
     */
    public static final NodeInterface copyNodeToGraph(
            NodeInterface sourceNode, GraphInterface targetGraph,
            boolean isCopyKey) {

        if (sourceNode == null || targetGraph == null) {
            System.err.println("copyNodeToGraph: One or more parameters are null!");
            return null;
        }

        boolean isDirected = true;

        // Node and graph must both be directed or both undirected. Otherwise every relevant type
        // match is printed to standard error and null is returned.
        if (sourceNode instanceof DirectedNodeInterface
                && targetGraph instanceof DirectedGraphInterface) {
            isDirected = true;
        } else if (sourceNode instanceof UndirectedNodeInterface
                && targetGraph instanceof UndirectedGraphInterface) {
            isDirected = false;
        } else {
            System.err.println("copyNodeToGraph");
            if (sourceNode instanceof DirectedNodeInterface) {
                System.err.println("sourceGraph instanceof DirectedNodeInterface");
            }
            if (sourceNode instanceof UndirectedNodeInterface) {
                System.err.println("sourceGraph instanceof UndirectedNodeInterface");
            }
            if (targetGraph instanceof DirectedGraphInterface) {
                System.err.println("targetGraph instanceof DirectedGraphInterface");
            }
            if (targetGraph instanceof UndirectedGraphInterface) {
                System.err.println("targetGraph instanceof UndirectedGraphInterface");
            }
            return null;
        }

        Object nodeKey = null;

        if (isCopyKey) {
            nodeKey = sourceNode.getKey();
        } else {
            // A fresh VMID is used as the key when source keys are not reused.
            nodeKey = new VMID();
        }

        NodeInterface targetNode = null;

        if (isDirected) {
            targetNode = ((DirectedGraphInterface) targetGraph).createNode(nodeKey);
            ((DirectedGraphInterface) targetGraph).addNode(
                    (DirectedNodeInterface) targetNode);
        } else {
            targetNode = ((UndirectedGraphInterface) targetGraph).createNode(nodeKey);
            ((UndirectedGraphInterface) targetGraph).addNode(
                    (UndirectedNodeInterface) targetNode);
        }

        // This runs after the node is added. Only properties the new node lacks are set, so
        // anything it already carries is kept.
        copyNodeProperties(sourceNode, targetNode);

        return targetNode;
    }

    private static final void copyNodeProperties(NodeInterface sourceNode,
            NodeInterface targetNode) {

        mergeElementProperties(sourceNode, targetNode);
    }

    /**
     * Copies each source property to the target only when the target has none for it. Existing
     * target values are never overwritten, so with several sources merged in turn the first one
     * wins.
     */
    private static final void mergeElementProperties(Element sourceElement,
            Element targetElement) {

        Collection<?> sourcePropertyKeys = sourceElement.getProperties();
        Iterator<?> it = sourcePropertyKeys.iterator();
        GraphProperties sourceProperty = null;
        Object targetProperty = null;

        while (it.hasNext()) {
            sourceProperty = (GraphProperties) it.next();
            targetProperty = targetElement.getProperty(sourceProperty);

            if (targetProperty == null) {
                targetElement.setProperty(sourceProperty,
                        sourceElement.getProperty(sourceProperty));
            }
        }
    }

    /**
     * Copy an edge with all its properties into a new target graph.
     *
     * @param sourceEdge is the edge that will be copied;
     * @param targetFirstNode is the node of the new graph that corresponds to
     * the first node of the sourceEdge;
     * @param targetSecondNode is the node of the new graph that corresponds to
     * the second node of the sourceEdge;
     * @param targetGraph is the graph in which the copy will be created;
     * @param isCopyKey true, if the key of the source edge will be used as
     * the key of the target edge; false, if a new key is generated.
     * @return the copy of the edge that was created or null, if an error
     * occured.
     */
    public static final EdgeInterface copyEdgeToGraph(
            EdgeInterface sourceEdge, NodeInterface targetFirstNode,
            NodeInterface targetSecondNode, GraphInterface targetGraph,
            boolean isCopyKey) {

        if (sourceEdge == null) {
            System.err.println("copyEdgeToGraph: sourceEdge parameter is null!");
            return null;
        } else if (targetFirstNode == null) {
            System.err.println("copyEdgeToGraph: targetFirstNode parameter is null!");
            return null;
        } else if (targetSecondNode == null) {
            System.err.println("copyEdgeToGraph: targetSecondNode parameter is null!");
            return null;
        } else if (targetGraph == null) {
            System.err.println("copyEdgeToGraph: targetGraph parameter is null!");
            return null;
        }

        boolean isDirected = true;

        // The edge, both endpoints and the graph must all agree on directedness; otherwise the
        // mismatch is printed and null returned.
        if (sourceEdge instanceof DirectedEdgeInterface
                && targetFirstNode instanceof DirectedNodeInterface
                && targetSecondNode instanceof DirectedNodeInterface
                && targetGraph instanceof DirectedGraphInterface) {
            isDirected = true;
        } else if (sourceEdge instanceof UndirectedEdgeInterface
                && targetFirstNode instanceof UndirectedNodeInterface
                && targetSecondNode instanceof UndirectedNodeInterface
                && targetGraph instanceof UndirectedGraphInterface) {
            isDirected = false;
        } else {
            System.err.println("copyEdgeToGraph");
            if (sourceEdge instanceof DirectedEdgeInterface) {
                System.err.println("sourceEdge instanceof DirectedEdgeInterface");
            }
            if (sourceEdge instanceof UndirectedEdgeInterface) {
                System.err.println("sourceEdge instanceof UndirectedEdgeInterface");
            }
            if (targetFirstNode instanceof DirectedNodeInterface) {
                System.err.println("targetFirstNode instanceof DirectedNodeInterface");
            }
            if (targetFirstNode instanceof UndirectedNodeInterface) {
                System.err.println("targetFirstNode instanceof UndirectedNodeInterface");
            }
            if (targetSecondNode instanceof DirectedNodeInterface) {
                System.err.println("targetSecondNode instanceof DirectedNodeInterface");
            }
            if (targetSecondNode instanceof UndirectedNodeInterface) {
                System.err.println("targetSecondNode instanceof UndirectedNodeInterface");
            }
            if (targetGraph instanceof DirectedGraphInterface) {
                System.err.println("targetGraph instanceof DirectedGraphInterface");
            }
            if (targetGraph instanceof UndirectedGraphInterface) {
                System.err.println("targetGraph instanceof UndirectedGraphInterface");
            }
            return null;
        }

        Object edgeKey = null;

        if (isCopyKey) {
            edgeKey = sourceEdge.getKey();
        } else {
            edgeKey = new VMID();
        }

        EdgeInterface targetEdge = null;

        if (isDirected) {
            targetEdge = ((DirectedGraphInterface) targetGraph).createEdge(
                    edgeKey, (DirectedNodeInterface) targetFirstNode, (DirectedNodeInterface) targetSecondNode);
            ((DirectedGraphInterface) targetGraph).addEdge(
                    (DirectedEdgeInterface) targetEdge);
        } else {
            targetEdge = ((UndirectedGraphInterface) targetGraph).createEdge(
                    edgeKey, (UndirectedNodeInterface) targetFirstNode, (UndirectedNodeInterface) targetSecondNode);
            ((UndirectedGraphInterface) targetGraph).addEdge(
                    (UndirectedEdgeInterface) targetEdge);
        }

        copyEdgeProperties(sourceEdge, targetEdge);

        return targetEdge;
    }

    private static void copyEdgeProperties(EdgeInterface sourceEdge, EdgeInterface targetEdge) {
        mergeElementProperties(sourceEdge, targetEdge);
    }

    /**
     * Copies the source graph into the target graph.
     *
     * @param sourceGraph is the graph that will be copied;
     * @param targetGraph is the graph that will be filled with a copy of the
     * content of the source graph;
     * @param isCopyKey defines whether the keys of the source nodes and edges
     * shall be copied, too, or should preserve a new key. true means that the
     * source keys will be copied, false that new keys will be generated.
     * @return a map that contains the keys of the source nodes/edges as keys
     * and the corresponding new target graph nodes/edges as values. Null, if
     * a parameter is null or the input graphs do not have the same type
     * (directed / undirected).
     */
    public static final Map copyGraph(GraphInterface sourceGraph,
            GraphInterface targetGraph, boolean isCopyKey) {

        if (sourceGraph == null || targetGraph == null) {
            System.err.println("copyGraph: One or more parameters are null!");
            return null;
        }

        boolean isDirected = true;

        if (sourceGraph instanceof DirectedGraphInterface
                && targetGraph instanceof DirectedGraphInterface) {
            isDirected = true;
        } else if (sourceGraph instanceof UndirectedGraphInterface
                && targetGraph instanceof UndirectedGraphInterface) {
            isDirected = false;
        } else {
            System.err.println("copyGraph");
            if (sourceGraph instanceof DirectedGraphInterface) {
                System.err.println("sourceGraph instanceof DirectedGraphInterface");
            }
            if (sourceGraph instanceof UndirectedGraphInterface) {
                System.err.println("sourceGraph instanceof UndirectedGraphInterface");
            }
            if (targetGraph instanceof DirectedGraphInterface) {
                System.err.println("targetGraph instanceof DirectedGraphInterface");
            }
            if (targetGraph instanceof UndirectedGraphInterface) {
                System.err.println("targetGraph instanceof UndirectedGraphInterface");
            }
            return null;
        }

        // Nodes are copied first so each edge's endpoints can be found by source node key. The
        // endpoints are looked up in a map of nodes only, as an edge key may equal a node key.
        Map sourceTargetNodeAndEdgeMap = new HashMap();
        Map sourceTargetNodeMap = new HashMap();
        Collection propertyKeys = sourceGraph.getProperties();
        Iterator it = propertyKeys.iterator();

        // Graph-level properties are overwritten unconditionally, unlike element properties.
        while (it.hasNext()) {
            Object property = it.next();
            targetGraph.setProperty((GraphProperties) property,
                    sourceGraph.getProperty((GraphProperties) property));
        }

        NodeIterator ni = sourceGraph.nodes();
        NodeInterface sourceNode = null;
        NodeInterface targetNode = null;

        while (ni.hasNext()) {
            ni.next();
            sourceNode = ni.getNode();

            targetNode = GraphUtility.copyNodeToGraph(sourceNode, targetGraph, isCopyKey);
            // A failed node copy is still recorded as null. Edges at that node then fail in
            // copyEdgeToGraph and are recorded as null too.
            if (targetNode == null) {
                System.err.println("Got null for: " + sourceNode);
            }

            sourceTargetNodeAndEdgeMap.put(sourceNode.getKey(), targetNode);
            sourceTargetNodeMap.put(sourceNode.getKey(), targetNode);
        }

        EdgeIterator ei = sourceGraph.edges();
        EdgeInterface sourceEdge = null;
        NodeInterface sourceFirstNode = null;
        NodeInterface sourceSecondNode = null;
        NodeInterface targetFirstNode = null;
        NodeInterface targetSecondNode = null;
        EdgeInterface targetEdge = null;

        while (ei.hasNext()) {
            ei.next();
            sourceEdge = ei.getEdge();

            if (isDirected) {
                sourceFirstNode = ((DirectedEdgeInterface) sourceEdge).getFrom();
                sourceSecondNode = ((DirectedEdgeInterface) sourceEdge).getTo();
            } else {
                sourceFirstNode = ((UndirectedEdgeInterface) sourceEdge).getFirstNode();
                sourceSecondNode = ((UndirectedEdgeInterface) sourceEdge).getSecondNode();
            }

            targetFirstNode = (NodeInterface) sourceTargetNodeMap.get(sourceFirstNode.getKey());
            targetSecondNode = (NodeInterface) sourceTargetNodeMap.get(sourceSecondNode.getKey());

            targetEdge = GraphUtility.copyEdgeToGraph(sourceEdge, targetFirstNode,
                    targetSecondNode, targetGraph, isCopyKey);

            if (targetEdge == null) {
                System.err.println("Got null for: " + sourceEdge);
            }

            sourceTargetNodeAndEdgeMap.put(sourceEdge.getKey(), targetEdge);
        }

        return sourceTargetNodeAndEdgeMap;
    }

    /**
     * Creates the union of two graphs no matter whether their entities (nodes,
     * edges) are of the same type.
     *
     * @param graphA is one of the two graphs forming the union;
     * @param graphB is the other graph forming the union;
     * @param mergeProperties if true, the properties of two elements (nodes,
     * edges) that are of equal type are merged together.
     * @return the union graph of the two input graphs or null, if the graphs
     * are of differentype (some directed, some undirected).
     */
    public static final GraphInterface union(GraphInterface graphA,
            GraphInterface graphB, boolean mergeProperties) {

        // countNodesFirst counts every copied graphA node and is decremented on each match, so it
        // ends as the number of graphA-only nodes. For example, 5 nodes in A with 2 matched give
        // first 3 and both 2. The edge counters work the same way.
        int countNodesFirst = 0;
        int countNodesSecond = 0;
        int countNodesBoth = 0;
        int countEdgesFirst = 0;
        int countEdgesSecond = 0;
        int countEdgesBoth = 0;

        if (graphA == null || graphB == null) {
            return null;
        }

        boolean isDirectedGraphs = false;

        if (graphA instanceof DirectedGraphInterface
                && graphB instanceof DirectedGraphInterface) {
            isDirectedGraphs = true;
        } else if (graphA instanceof UndirectedGraphInterface
                && graphB instanceof UndirectedGraphInterface) {
            isDirectedGraphs = false;
        } else {
            return null;
        }

        GraphInterface unionGraph = null;

        if (isDirectedGraphs) {
            unionGraph = new SetBasedDirectedGraph();
        } else {
            unionGraph = new SetBasedUndirectedGraph();
        }

        // graphA is copied with fresh keys. The returned map is keyed by graphA's element keys and
        // later also receives graphB's labels.
        Map unionGraphNodeAndEdgeMap = copyGraph(graphA, unionGraph, false);

        setLabel("Union", unionGraph, graphA, graphB);

        //Create node list cache from first graph
        Map unionGraphNodeLabelCache = new HashMap();
        Map unionGraphEdgeLabelCache = new HashMap();
        Set unionGraphNodeFirstCache = new HashSet();
        Set unionGraphEdgeFirstCache = new HashSet();

        NodeIterator unionGraphNodeIterator = unionGraph.nodes();
        NodeInterface unionGraphNode = null;
        String property = null;
        while (unionGraphNodeIterator.hasNext()) {
            unionGraphNodeIterator.next();
            unionGraphNode = unionGraphNodeIterator.getNode();


            //Set Property which graph this node comes from
            property = (String) unionGraphNode.getProperty(GraphProperties.unionNode);
            // A null or "dummy" marker, as left by relativeComplement, counts as unmarked and is
            // replaced by "first"; any other existing marker is kept.
            if (property == null || property.equalsIgnoreCase("dummy")) {
                unionGraphNode.setProperty(GraphProperties.unionNode,
                        new String("first"));
            }
            countNodesFirst++;

            String unionGraphNodeLabel = (String) unionGraphNode.getProperty(GraphProperties.LABEL);
            TypeValues typeNode = (TypeValues) unionGraphNode.getProperty(GraphProperties.TYPE);
            // The lookup key is the LABEL followed by the TYPE's toString(), e.g. label "a" and a
            // type printing "X" give "aX". A missing label puts "null" into the key, and a missing
            // TYPE throws NullPointerException. When two elements share a key, the later one
            // replaces the earlier in the cache.
            String unionGraphNodeLabelType = unionGraphNodeLabel + typeNode.toString();
            unionGraphNodeLabelCache.put(unionGraphNodeLabelType, unionGraphNode);
        }

        EdgeIterator unionGraphEdgeIterator = unionGraph.edges();
        EdgeInterface unionGraphEdge = null;

        while (unionGraphEdgeIterator.hasNext()) {
            unionGraphEdgeIterator.next();
            unionGraphEdge = unionGraphEdgeIterator.getEdge();
            unionGraphEdge.setProperty(GraphProperties.unionEdge, new String("first"));
            // Edge colors encode origin: red for first-only, green for both, blue for second-only.
            unionGraphEdge.setProperty(GraphProperties.EDGE_COLOR, Color.RED);
            countEdgesFirst++;

            String unionGraphEdgeLabel = (String) unionGraphEdge.getProperty(GraphProperties.LABEL);
            TypeValues typeEdge = (TypeValues) unionGraphEdge.getProperty(GraphProperties.TYPE);
            String unionGraphEdgeLabelType = unionGraphEdgeLabel + typeEdge.toString();
            unionGraphEdgeLabelCache.put(unionGraphEdgeLabelType, unionGraphEdge);
        }

        // Measured before graphB is read, so it reflects only vectors the copied graphA nodes
        // already carried; the value is at least 1.
        int maxArray = getMaxArray(unionGraph, 67108864);

        //Iterate over second graph and search for same labled nodes
        NodeIterator secondGraphNodeIterator = graphB.nodes();
        NodeInterface secondGraphNode = null;
        Object secondGraphNodeLabel = null;
        NodeInterface unionGraphBothNode = null;

        while (secondGraphNodeIterator.hasNext()) {
            secondGraphNodeIterator.next();
            secondGraphNode = secondGraphNodeIterator.getNode();
            secondGraphNodeLabel =
                    secondGraphNode.getProperty(GraphProperties.LABEL);
            TypeValues typeNode = (TypeValues) secondGraphNode.getProperty(GraphProperties.TYPE);
            String secondGraphNodeLabelType = secondGraphNodeLabel + typeNode.toString();

            unionGraphBothNode = (NodeInterface) unionGraphNodeLabelCache.get(secondGraphNodeLabelType);

            TypeValues typeNode2 = null;
            boolean sameType = false;
            if (unionGraphBothNode != null) {
                typeNode2 = (TypeValues) unionGraphBothNode.getProperty(GraphProperties.TYPE);
                // The key already includes the type's string; this additionally requires the TYPE
                // objects to be equal before the nodes are treated as the same.
                if (typeNode.equals(typeNode2)) {
                    sameType = true;
                }
            }

            //Check if Node is already in first graph
            if (unionGraphNodeLabelCache.containsKey(secondGraphNodeLabelType) && sameType) {

                //Add special union property to this node
                property = (String) unionGraphBothNode.getProperty(GraphProperties.unionNode);
                if (property != null && !property.equalsIgnoreCase("dummy")) {
                    unionGraphBothNode.setProperty(GraphProperties.unionNode,
                            new String("both"));
                }
                //Merge properties of same sets
                if (mergeProperties) {
                    // In this method 67108864 is passed for every node-side call and 33554432 for
                    // every edge-side call.
                    mergeProperties(secondGraphNode, unionGraphBothNode, 67108864);
                }
                // The key is recorded as handled so the completion pass below does not also treat
                // this node as first-only.
                unionGraphNodeFirstCache.add(secondGraphNodeLabelType);
                countNodesBoth++;
                countNodesFirst--;
            } else {
                //node isn't in same union
                unionGraphNode = GraphUtility.copyNodeToGraph(secondGraphNode, unionGraph, false);

                property = (String) unionGraphNode.getProperty(GraphProperties.unionNode);
                if (property == null || property.equalsIgnoreCase("dummy")) {
                    unionGraphNode.setProperty(GraphProperties.unionNode, new String("second"));
                }
                if (mergeProperties) {
                    addProperties(false, unionGraphNode, maxArray, 67108864);
                }

                countNodesSecond++;

                // Registering the copy lets graphB's edges find this node as an endpoint in the
                // edge pass.
                unionGraphNodeLabelCache.put(secondGraphNodeLabelType, unionGraphNode);

                unionGraphNodeFirstCache.add(secondGraphNodeLabelType);
                unionGraphNodeAndEdgeMap.get(secondGraphNode.getProperty(GraphProperties.LABEL));
                unionGraphNodeAndEdgeMap.put(secondGraphNode.getProperty(GraphProperties.LABEL), unionGraphNode);
            }

        }

        // Nodes not reached in the graphB pass exist only in graphA, so each gets a "0" appended
        // for the missing second side. This must run after the graphB pass, which fills
        // unionGraphNodeFirstCache.
        if (mergeProperties) {
            //loop for maerging the new properties
            unionGraphNodeIterator = unionGraph.nodes();
            while (unionGraphNodeIterator.hasNext()) {
                unionGraphNodeIterator.next();
                unionGraphNode = unionGraphNodeIterator.getNode();

                Object unionGraphNodeLabel = unionGraphNode.getProperty(GraphProperties.LABEL);
                TypeValues typeNode = (TypeValues) unionGraphNode.getProperty(GraphProperties.TYPE);
                String unionGraphNodeLabelType = unionGraphNodeLabel + typeNode.toString();

                //Check if Node is already in merged graph
                if (!unionGraphNodeFirstCache.contains(unionGraphNodeLabelType)) {
                    addProperties(true, unionGraphNode, maxArray, 67108864);
                }
            }
        }


        // Recomputed for edges after the node passes, so edge vectors are measured separately from
        // node vectors.
        maxArray = getMaxArray(unionGraph, 33554432);

        EdgeIterator secondGraphEdgeIterator = graphB.edges();
        EdgeInterface secondGraphEdge = null;
        Object secondGraphEdgeLabel = null;
        NodeInterface sourceFromNode = null;
        NodeInterface sourceToNode = null;
        NodeInterface targetFromNode = null;
        NodeInterface targetToNode = null;
        EdgeInterface unionGraphSecondEdge = null;
        EdgeInterface unionGraphBothEdge = null;

        while (secondGraphEdgeIterator.hasNext()) {

            secondGraphEdgeIterator.next();
            secondGraphEdge = secondGraphEdgeIterator.getEdge();
            secondGraphEdgeLabel =
                    secondGraphEdge.getProperty(GraphProperties.LABEL);
            TypeValues typeEdge = (TypeValues) secondGraphEdge.getProperty(GraphProperties.TYPE);
            String secondGraphEdgeLabelType = secondGraphEdgeLabel + typeEdge.toString();

            unionGraphBothEdge = (EdgeInterface) unionGraphEdgeLabelCache.get(secondGraphEdgeLabelType);
            TypeValues typeEdge2 = null;
            boolean sameType = false;
            if (unionGraphBothEdge != null) {
                typeEdge2 = (TypeValues) unionGraphBothEdge.getProperty(GraphProperties.TYPE);
                if (typeEdge.equals(typeEdge2)) {
                    sameType = true;
                }
            }


            //Check if Edge is already in first graph
            if (unionGraphEdgeLabelCache.containsKey(secondGraphEdgeLabelType) && sameType) {

                //Add special union property to this edge
                unionGraphBothEdge.setProperty(GraphProperties.unionEdge,
                        new String("both"));
                unionGraphBothEdge.setProperty(GraphProperties.EDGE_COLOR, Color.GREEN);

                if (mergeProperties) {
                    mergeProperties(secondGraphEdge, unionGraphBothEdge, 33554432);
                }

                unionGraphEdgeFirstCache.add(secondGraphEdgeLabelType);
                countEdgesBoth++;
                countEdgesFirst--;
            } else {
                if (isDirectedGraphs) {
                    sourceFromNode = ((DirectedEdgeInterface) secondGraphEdge).getFrom();
                    sourceToNode = ((DirectedEdgeInterface) secondGraphEdge).getTo();
                } else {
                    sourceFromNode = ((UndirectedEdgeInterface) secondGraphEdge).getFirstNode();
                    sourceToNode = ((UndirectedEdgeInterface) secondGraphEdge).getSecondNode();
                }

                // Endpoints are looked up by label and type in the node cache. By now the cache
                // holds graphA's nodes and every graphB node, so the copied edge attaches to the
                // union's nodes and not to graphB's own.
                String sourceFromNodeLabel = (String) sourceFromNode.getProperty(GraphProperties.LABEL);
                String sourceToNodeLabel = (String) sourceToNode.getProperty(GraphProperties.LABEL);

                TypeValues typeNode = (TypeValues) sourceFromNode.getProperty(GraphProperties.TYPE);
                String sourceFromNodeLabelType = sourceFromNodeLabel + typeNode.toString();
                targetFromNode = (NodeInterface) unionGraphNodeLabelCache.get(sourceFromNodeLabelType);

                TypeValues typeNode2 = (TypeValues) sourceToNode.getProperty(GraphProperties.TYPE);
                String sourceToNodeLabelType = sourceToNodeLabel + typeNode2.toString();
                targetToNode = (NodeInterface) unionGraphNodeLabelCache.get(sourceToNodeLabelType);
                unionGraphSecondEdge = GraphUtility.copyEdgeToGraph(secondGraphEdge,
                        targetFromNode, targetToNode, unionGraph, false);
                unionGraphSecondEdge.setProperty(GraphProperties.unionEdge, new String("second"));
                unionGraphSecondEdge.setProperty(GraphProperties.EDGE_COLOR, Color.BLUE);

                if (mergeProperties) {
                    addProperties(false, unionGraphSecondEdge, maxArray, 33554432);
                }

                unionGraphEdgeFirstCache.add(secondGraphEdgeLabelType);
                countEdgesSecond++;

                unionGraphEdgeLabelCache.put(secondGraphEdgeLabelType, unionGraphSecondEdge);
                unionGraphNodeAndEdgeMap.put(secondGraphEdge.getProperty(GraphProperties.LABEL), unionGraphSecondEdge);
            }
        }

        // Same completion as for nodes: edges not reached in the graphB pass are first-only and
        // get a "0" appended.
        if (mergeProperties) {
            //loop for merging the new properties
            unionGraphEdgeIterator = unionGraph.edges();
            unionGraphEdge = null;

            while (unionGraphEdgeIterator.hasNext()) {
                unionGraphEdgeIterator.next();
                unionGraphEdge = unionGraphEdgeIterator.getEdge();

                Object unionGraphEdgeLabel = unionGraphEdge.getProperty(GraphProperties.LABEL);
                TypeValues typeEdge = (TypeValues) unionGraphEdge.getProperty(GraphProperties.TYPE);
                String unionGraphEdgeLabelType = unionGraphEdgeLabel + typeEdge.toString();

                if (!unionGraphEdgeFirstCache.contains(unionGraphEdgeLabelType)) {
                    addProperties(true, unionGraphEdge, maxArray, 33554432);
                }
            }
        }

        // The counter summary is written to standard error on every call.
        System.err.println("countNodesFirst: " + countNodesFirst + " countNodesBoth: " + countNodesBoth + " countNodesSecond: " + countNodesSecond + " countEdgesFirst: " + countEdgesFirst + " countEdgesBoth: " + countEdgesBoth + " countEdgesSecond: " + countEdgesSecond);
        return unionGraph;
    }

    /**
     * Appends a one-sided entry to each "<name> (vec)" history vector of an element that occurs in
     * only one of the two united graphs. With first true the element came from the first graph, so
     * its own value is kept and "0" is added for the missing second side. With first false the
     * history is left-padded with max "0" entries before the value. max is expected from
     * getMaxArray, and kind selects which registered properties are handled.
     */
    private static void addProperties(boolean first, Element unionGraphElement, int max, int kind) {

        Vector titles = getKeys(kind, false);
        for (int i = 0; i < titles.size(); i++) {

            GraphProperties p = (GraphProperties) titles.get(i);
            if (!p.toString().endsWith("(vec)")) {

                Object p1 = unionGraphElement.getProperty(p);
                String vecString = p.toString() + " (vec)";
                GraphProperties vecProperty = getProperty(p, vecString, kind);
                Vector vector = (Vector) unionGraphElement.getProperty(vecProperty);
                Vector v = new Vector();
                // First-only element: the existing vector, or a new one seeded with the current
                // value, then "0" for the absent second side. For example, value 4 gives [4, "0"].
                if (p1 != null && first) {

                    if (vector != null) {
                        v = vector;
                    } else {
                        v.add(p1);
                    }
                    v.add("0");

                } else if (p1 != null && !first) {

                    // Second-only element without a vector: pad with max zeros so the value lands
                    // after the positions the first side would fill. For example, max 1 and value
                    // 7 give ["0", 7].
                    if (vector != null) {
                        v = vector;
                    } else {
                        for (int ii = 0; ii < max; ii++) {
                            v.add("0");
                        }
                    }
                    v.add(p1);

                } else if (p1 == null) {
                    // With no value on this element, the result is a fresh ["0", "0"] vector that
                    // replaces any existing one.
                    v.add("0");
                    v.add("0");
                }

                if (vecProperty != null && v != null) {
                    unionGraphElement.setProperty(vecProperty, v);
                }
            }

        }
    }

    /**
     * For an element found in both graphs, records the union element's value followed by the
     * second graph's value in its "<name> (vec)" vector. A missing value on either side is written
     * as "0". For example, union value 3 and second value 5 give [3, 5].
     */
    private static void mergeProperties(Element secondGraphElement, Element unionGraphBothElement, int kind) {

        Vector titles = getKeys(kind, false);
        for (int i = 0; i < titles.size(); i++) {

            GraphProperties p = (GraphProperties) titles.get(i);
            if (!p.toString().endsWith("(vec)")) {
                Object p1 = secondGraphElement.getProperty(p);
                Object p2 = unionGraphBothElement.getProperty(p);

                String vecString = p.toString() + " (vec)";
                GraphProperties vecProperty = getProperty(p, vecString, kind);
                Vector vector = (Vector) unionGraphBothElement.getProperty(vecProperty);
                Vector v = new Vector();
                if (p1 != null && p2 != null) {

                    // A vector from earlier merges is extended rather than reseeded, so each merge
                    // grows it by exactly one entry.
                    if (vector != null) {
                        v = vector;
                    } else {
                        v.add(p2);
                    }
                    v.add(p1);

                } else if (p1 == null && p2 != null) {

                    if (vector != null) {
                        v = vector;
                    } else {
                        v.add(p2);
                    }
                    v.add("0");

                } else if (p2 == null && p1 != null) {

                    if (vector != null) {
                        v = vector;
                    } else {
                        v.add("0");
                    }
                    v.add(p1);

                } else if (p2 == null && p1 == null) {
                    // When neither side has a value, the vector is reset to two "0" entries,
                    // discarding any earlier history.
                    v.add("0");
                    v.add("0");
                }

                if (vecProperty != null && v != null) {
                    unionGraphBothElement.setProperty(vecProperty, v);
                }
            }

        }
    }

    /**
     * Holds the property resolved by the most recent getProperty call; every call overwrites it.
     */
    public static GraphProperties prop = null;

    /**
     * Resolves the "<name> (vec)" companion of p by its registered name. If none is registered, it
     * constructs a new Vector-typed property of the given kind with a VectorStringConverter. The
     * result is never null.
     */
    private static GraphProperties getProperty(GraphProperties p, String vecString, int kind) {
        prop = GraphProperties.getPropertyForName(vecString);
        if (prop == null) {
            prop = new GraphProperties(p.toString() + " (vec)", Vector.class, false, kind, new VectorStringConverter());
        }
        return prop;
    }

    /**
     * Collects the properties of the given kind, or of kind 117440512, sorted by name. With
     * showViewPropertiesP false only non-view properties are returned; with true only view
     * properties are returned. LABEL, TYPE, DESCRIPTION, the two union markers and the two version
     * properties are always left out, so they never get history vectors.
     */
    private static Vector getKeys(int kind, boolean showViewPropertiesP) {
        Vector keys = new Vector();
        Iterator it = GraphProperties.getAllProperties().iterator();
        while (it.hasNext()) {
            GraphProperties key = (GraphProperties) it.next();
            if (!((key.isViewProperty() && !showViewPropertiesP)
                    || (!key.isViewProperty() && showViewPropertiesP))
                    && (key.getKind() == kind || key.getKind() == 117440512)
                    && !(key.equals(GraphProperties.LABEL)
                    || key.equals(GraphProperties.TYPE)
                    || key.equals(GraphProperties.DESCRIPTION)
                    || key.equals(GraphProperties.unionNode)
                    || key.equals(GraphProperties.unionEdge)
                    || key.equals(GraphProperties.VERSION_NODE)
                    || key.equals(GraphProperties.VERSION_EDGE))) {
                keys.add(key.toString());
            }

        }
        // Names are sorted as strings and then looked up again by name, so properties are
        // processed in alphabetical order.
        Object[] aux = keys.toArray();

        Arrays.sort(aux);
        keys = new Vector();
        for (int i = 0; i < aux.length; i++) {
            keys.add(GraphProperties.getPropertyForName((String) aux[i]));

        }
        return keys;
    }

    /**
     * Returns the size of the longest vector held under the first "(vec)" property of the given
     * kind. Nodes are scanned for kind 67108864 and edges for any other kind. The result is at
     * least 1: vectors of sizes 2 and 3 give 3, and no vectors at all give 1.
     */
    private static int getMaxArray(GraphInterface unionGraph, int kind) {

        int max = 1;
        Iterator it = GraphProperties.getAllProperties().iterator();
        boolean done = false;

        while (it.hasNext()) {
            GraphProperties key = (GraphProperties) it.next();
            if (key.getKind() == kind) {

                if (key.toString().endsWith("(vec)")) {
                    // Only the first matching vector property in registry iteration order is
                    // measured; later ones are skipped.
                    if (done) {
                        continue;
                    }
                    done = true;
                    if (kind == 67108864) {

                        NodeIterator unionGraphNodeIterator = unionGraph.nodes();
                        NodeInterface unionGraphNode = null;
                        Vector vector = null;

                        while (unionGraphNodeIterator.hasNext()) {
                            unionGraphNodeIterator.next();
                            unionGraphNode = unionGraphNodeIterator.getNode();
                            vector = (Vector) unionGraphNode.getProperty(key);
                            if (vector == null) {
                                continue;
                            }

                            int maxval = vector.size();
                            if (maxval > max) {
                                max = maxval;
                            }
                        }
                    } else {

                        EdgeIterator unionGraphEdgeIterator = unionGraph.edges();
                        EdgeInterface unionGraphEdge = null;
                        Vector vector = null;

                        while (unionGraphEdgeIterator.hasNext()) {
                            unionGraphEdgeIterator.next();
                            unionGraphEdge = unionGraphEdgeIterator.getEdge();
                            vector = (Vector) unionGraphEdge.getProperty(key);
                            if (vector == null) {
                                continue;
                            }

                            int maxval = vector.size();
                            if (maxval > max) {
                                max = maxval;
                            }
                        }


                    }

                }

            }

        }
        return max;
    }

    /**
     * Creates the intersection of two graphs no matter whether their entities
     * (nodes, edges) are of the same type.
     *
     * @param graphA is one of the two graphs forming the intersection;
     * @param graphB is the other graph forming the intersection;
     * @param intersectionMode defines how the intersection is computed.
     * NODE_INTERSECTION_MODE or EDGE_INTERSECTION_MODE;
     * @return the intersection graph of the two input graphs or null, if the
     * graphs are of differentype (some directed, some undirected).
     */
    public static final GraphInterface intersection(GraphInterface graphA,
            GraphInterface graphB, int intersectionMode) {

        if (graphA == null || graphB == null) {
            return null;
        }

        boolean isDirectedGraphs = false;

        if (graphA instanceof DirectedGraphInterface
                && graphB instanceof DirectedGraphInterface) {
            isDirectedGraphs = true;
        } else if (graphA instanceof UndirectedGraphInterface
                && graphB instanceof UndirectedGraphInterface) {
            isDirectedGraphs = false;
        } else {
            return null;
        }

        GraphInterface intersectionGraph = null;

        if (isDirectedGraphs) {
            intersectionGraph = new SetBasedDirectedGraph();
        } else {
            intersectionGraph = new SetBasedUndirectedGraph();
        }

        // mergeElementProperties only fills absent properties, so when graph properties conflict
        // graphA's value wins. setLabel then overwrites LABEL and TYPE.
        mergeElementProperties(graphA, intersectionGraph);
        mergeElementProperties(graphB, intersectionGraph);
        setLabel("Intersection", intersectionGraph, graphA, graphB);

        HashMap intersectionGraphNodeAndEdgeMap = new HashMap();

        HashMap nodeLabelCache = new HashMap();
        HashMap edgeLabelCache = new HashMap();

        // Any mode other than the two constants prints a message and returns null, after the empty
        // result graph was already built.
        if (intersectionMode == NODE_INTERSECTION_MODE) {
            nodeBasedIntersection(graphA, graphB, isDirectedGraphs, intersectionGraph, intersectionGraphNodeAndEdgeMap, nodeLabelCache);
        } else if (intersectionMode == EDGE_INTERSECTION_MODE) {
            edgeBasedIntersection(graphA, graphB, isDirectedGraphs, intersectionGraph, intersectionGraphNodeAndEdgeMap, edgeLabelCache);
        } else {
            System.err.println("Invalid intersection mode: " + intersectionMode);
            return null;
        }

        return intersectionGraph;
    }

    /**
     * implements an edge based intersection: The set of all edges that lie in
     * both graphs is used as seed for generating the intersection graph. Only
     * nodes contained in those edges are put into the intersectionGraph.
     *
     * @param graphA
     * @param graphB
     * @param isDirectedGraphs
     * @param intersectionGraph is filled with the edge-based intersection of
     * graphA and graphB
     * @param intersectionGraphNodeAndEdgeMap not used, only dummy parameter.
     * @param edgeLabelCache In this collection, all edges from graphA are
     * stored.
     */
    private static void edgeBasedIntersection(GraphInterface graphA, GraphInterface graphB, boolean isDirectedGraphs, GraphInterface intersectionGraph, HashMap intersectionGraphNodeAndEdgeMap, HashMap edgeLabelCache) {

        // Maps graphB node objects to their intersection copies, so a node shared by several
        // matching edges is copied only once.
        Map sourceNodeCopyMap = new HashMap();

        EdgeIterator firstGraphEdgesIterator = graphA.edges();

        EdgeInterface firstGraphEdge = null;
        while (firstGraphEdgesIterator.hasNext()) {
            firstGraphEdgesIterator.next();
            firstGraphEdge = firstGraphEdgesIterator.getEdge();
            // Edges are matched by LABEL alone. If graphA has several edges with one label, only
            // the last one seen is kept.
            edgeLabelCache.put(firstGraphEdge.getProperty(GraphProperties.LABEL), firstGraphEdge);
        }

        EdgeIterator secondGraphEdgeIterator = graphB.edges();
        firstGraphEdge = null;
        EdgeInterface secondGraphEdge = null;
        Object labelSecondGraphEdge = null;
        EdgeInterface intersectionEdge = null;

        NodeInterface firstFromNode = null;
        NodeInterface firstToNode = null;
        NodeInterface sourceFromNode = null;
        NodeInterface sourceToNode = null;
        NodeInterface targetFromNode = null;
        NodeInterface targetToNode = null;

        while (secondGraphEdgeIterator.hasNext()) {
            secondGraphEdgeIterator.next();
            secondGraphEdge = secondGraphEdgeIterator.getEdge();

            labelSecondGraphEdge = secondGraphEdge.getProperty(GraphProperties.LABEL);
            firstGraphEdge = (EdgeInterface) edgeLabelCache.get(labelSecondGraphEdge);

            //If Edge is already in first graph
            if (firstGraphEdge != null) {

                if (isDirectedGraphs) {
                    sourceFromNode = ((DirectedEdgeInterface) secondGraphEdge).getFrom();
                    sourceToNode = ((DirectedEdgeInterface) secondGraphEdge).getTo();
                    firstFromNode = ((DirectedEdgeInterface) firstGraphEdge).getFrom();
                    firstToNode = ((DirectedEdgeInterface) firstGraphEdge).getTo();
                } else {
                    sourceFromNode = ((UndirectedEdgeInterface) secondGraphEdge).getFirstNode();
                    sourceToNode = ((UndirectedEdgeInterface) secondGraphEdge).getSecondNode();
                    firstFromNode = ((UndirectedEdgeInterface) firstGraphEdge).getFirstNode();
                    firstToNode = ((UndirectedEdgeInterface) firstGraphEdge).getSecondNode();
                }

                targetFromNode = (NodeInterface) sourceNodeCopyMap.get(sourceFromNode);
                if (targetFromNode == null) {
                    // The node is copied from graphB's endpoint; the properties of graphA's
                    // corresponding endpoint only fill what graphB's node lacks.
                    targetFromNode = GraphUtility.copyNodeToGraph(sourceFromNode, intersectionGraph, false);
                    mergeElementProperties(firstFromNode, targetFromNode);
                    sourceNodeCopyMap.put(sourceFromNode, targetFromNode);
                }
                targetToNode = (NodeInterface) sourceNodeCopyMap.get(sourceToNode);
                if (targetToNode == null) {
                    targetToNode = GraphUtility.copyNodeToGraph(sourceToNode, intersectionGraph, false);
                    mergeElementProperties(firstToNode, targetToNode);
                    sourceNodeCopyMap.put(sourceToNode, targetToNode);
                }

                intersectionEdge = GraphUtility.copyEdgeToGraph(secondGraphEdge,
                        targetFromNode, targetToNode, intersectionGraph, false);
                // The same rule applies to the edge: graphB's values win and graphA's edge fills
                // gaps.
                mergeElementProperties((Element) edgeLabelCache.get(labelSecondGraphEdge), intersectionEdge);
                intersectionEdge.setProperty(GraphProperties.unionEdge,
                        new String("both"));
            }
        }




    }

    /**
     * implememnts a node based intersection: Only nodes that lie in both graphs
     * are computed; Then all edges are added that connect these nodes in the
     * (union of the) original graphs.
     *
     * @param graphA
     * @param graphB
     * @param isDirectedGraphs
     * @param intersectionGraph
     * @param intersectionGraphNodeAndEdgeMap stores the mapping from node
     * labels to the corresponding copies in the intersection graph.
     * @param nodeLabelCache In this collection, all nodes from graphA are
     * stored by label.
     */
    private static void nodeBasedIntersection(GraphInterface graphA, GraphInterface graphB, boolean isDirectedGraphs, GraphInterface intersectionGraph, HashMap intersectionGraphNodeAndEdgeMap, HashMap nodeLabelCache) {
// Iterate over first graph and charge cache with all Nodes
        NodeIterator firstGraphNodesIterator = graphA.nodes();
        NodeInterface firstGraphNode = null;
        while (firstGraphNodesIterator.hasNext()) {
            firstGraphNodesIterator.next();
            firstGraphNode = firstGraphNodesIterator.getNode();
            // Nodes are matched by LABEL only; a later graphA node with the same label replaces an
            // earlier one.
            nodeLabelCache.put(firstGraphNode.getProperty(GraphProperties.LABEL),
                    firstGraphNode);
        }

        //Iterate over second graph and search for same labeled nodes
        NodeIterator secondGraphNodeIterator = graphB.nodes();
        firstGraphNode = null;
        NodeInterface secondGraphNode = null;
        NodeInterface intersectionNode = null;
        Object labelSecondGraphNode = null;

        while (secondGraphNodeIterator.hasNext()) {
            secondGraphNodeIterator.next();
            secondGraphNode = secondGraphNodeIterator.getNode();
            labelSecondGraphNode = secondGraphNode.getProperty(GraphProperties.LABEL);
            firstGraphNode = (NodeInterface) nodeLabelCache.get(labelSecondGraphNode);

            //If Node is already in first graph
            if (firstGraphNode != null) {
                // Copied from graphB with a fresh key; graphA's node properties only fill gaps.
                // The map is keyed by label so the edge passes can find copies through an
                // endpoint's label.
                intersectionNode = GraphUtility.copyNodeToGraph(secondGraphNode, intersectionGraph, false);
                mergeElementProperties(firstGraphNode, intersectionNode);
                intersectionNode.setProperty(GraphProperties.unionNode, new String("both"));
                intersectionGraphNodeAndEdgeMap.put(secondGraphNode.getProperty(GraphProperties.LABEL), intersectionNode);
            }
        }

        //Iterate over all edges from graph a and look whether vertices are in the intersection
        EdgeIterator edgeIterator = graphA.edges();
        EdgeInterface edge = null;
        EdgeInterface intersectionEdge = null;
        NodeInterface sourceFromNode = null;
        NodeInterface sourceToNode = null;
        NodeInterface targetFromNode = null;
        NodeInterface targetToNode = null;
        HashMap intersectionGraphEdgeMap = new HashMap();

        // Edges of graphA and of graphB are scanned separately. An edge whose endpoints both
        // matched is copied once for each graph it occurs in, marked "first" or "second".
        while (edgeIterator.hasNext()) {
            edgeIterator.next();
            edge = edgeIterator.getEdge();

            if (isDirectedGraphs) {
                sourceFromNode = ((DirectedEdgeInterface) edge).getFrom();
                sourceToNode = ((DirectedEdgeInterface) edge).getTo();
            } else {
                sourceFromNode = ((UndirectedEdgeInterface) edge).getFirstNode();
                sourceToNode = ((UndirectedEdgeInterface) edge).getSecondNode();
            }

            targetFromNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceFromNode.getProperty(GraphProperties.LABEL));
            targetToNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceToNode.getProperty(GraphProperties.LABEL));

            //If source and target node are in the intersection graph, the edge is copied
            if (targetFromNode != null && targetToNode != null) {
                intersectionEdge = GraphUtility.copyEdgeToGraph(edge, targetFromNode, targetToNode, intersectionGraph, false);
                // Edge copies are stored under their label in a map of their own, as an edge label
                // may equal a node label.
                intersectionGraphEdgeMap.put(intersectionEdge.getProperty(GraphProperties.LABEL), intersectionEdge);
                intersectionEdge.setProperty(GraphProperties.unionEdge, new String("first"));
            }
        }

        //Iterate over all edges from graph b and look whether vertices are in the intersection
        edgeIterator = graphB.edges();
        edge = null;
        intersectionEdge = null;
        sourceFromNode = null;
        sourceToNode = null;
        targetFromNode = null;
        targetToNode = null;

        while (edgeIterator.hasNext()) {
            edgeIterator.next();
            edge = edgeIterator.getEdge();

            if (isDirectedGraphs) {
                sourceFromNode = ((DirectedEdgeInterface) edge).getFrom();
                sourceToNode = ((DirectedEdgeInterface) edge).getTo();
            } else {
                sourceFromNode = ((UndirectedEdgeInterface) edge).getFirstNode();
                sourceToNode = ((UndirectedEdgeInterface) edge).getSecondNode();
            }

            targetFromNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceFromNode.getProperty(GraphProperties.LABEL));
            targetToNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceToNode.getProperty(GraphProperties.LABEL));

            //If source and target node are in the intersection graph, edge is copied
            if (targetFromNode != null && targetToNode != null) {
                intersectionEdge = GraphUtility.copyEdgeToGraph(edge, targetFromNode, targetToNode, intersectionGraph, false);
                intersectionGraphEdgeMap.put(intersectionEdge.getProperty(GraphProperties.LABEL), intersectionEdge);
                intersectionEdge.setProperty(GraphProperties.unionEdge, new String("second"));
            }
        }

    }

    /**
     * Creates the relative complement of two graphs no matter whether their
     * entities (nodes, edges) are of the same type.
     *
     * @param graphA is this graph, from which (A-B) the graphB will be removed;
     * @param graphB is the graph whose elements are removed from graphA;
     * @return the relative compliment of the two input graphs or null, if the
     * graphs are of differentype (some directed, some undirected).
     */
    public static final GraphInterface relativeComplement(GraphInterface graphA,
            GraphInterface graphB) {

        if (graphA == null || graphB == null) {
            return null;
        }

        boolean isDirectedGraphs = false;

        if (graphA instanceof DirectedGraphInterface
                && graphB instanceof DirectedGraphInterface) {
            isDirectedGraphs = true;
        } else if (graphA instanceof UndirectedGraphInterface
                && graphB instanceof UndirectedGraphInterface) {
            isDirectedGraphs = false;
        } else {
            return null;
        }

        GraphInterface relComplGraph = null;

        if (isDirectedGraphs) {
            relComplGraph = new SetBasedDirectedGraph();
        } else {
            relComplGraph = new SetBasedUndirectedGraph();
        }

        // Copy of graphA with fresh keys. Its nodes and edges are entered in these maps by LABEL
        // below, as graphB's elements are looked up in them by their LABEL values.
        copyGraph(graphA, relComplGraph, false);
        Map relComplGraphNodeMap = new HashMap();
        Map relComplGraphEdgeMap = new HashMap();

        setLabel("Relative complement", relComplGraph, graphA, graphB);

        // Every copied element starts out marked first-only and colored red.
        NodeIterator relComplGraphNodeIterator = relComplGraph.nodes();
        NodeInterface relComplGraphNode = null;
        while (relComplGraphNodeIterator.hasNext()) {
            relComplGraphNodeIterator.next();
            relComplGraphNode = relComplGraphNodeIterator.getNode();
            relComplGraphNode.setProperty(GraphProperties.unionNode,
                    new String("first"));
            relComplGraphNode.setProperty(GraphProperties.NODE_COLOR, Color.RED);
            relComplGraphNodeMap.put(relComplGraphNode.getProperty(GraphProperties.LABEL), relComplGraphNode);
        }

        EdgeIterator relComplGraphEdgeIterator = relComplGraph.edges();
        EdgeInterface relComplGraphEdge = null;

        while (relComplGraphEdgeIterator.hasNext()) {
            relComplGraphEdgeIterator.next();
            relComplGraphEdge = relComplGraphEdgeIterator.getEdge();
            relComplGraphEdge.setProperty(GraphProperties.unionEdge,
                    new String("first"));
            relComplGraphEdge.setProperty(GraphProperties.EDGE_COLOR, Color.RED);
            relComplGraphEdgeMap.put(relComplGraphEdge.getProperty(GraphProperties.LABEL), relComplGraphEdge);
        }


        // Edges are removed before nodes so the degree checks below see only the edges that
        // remain.
        EdgeIterator secondGraphEdgeIterator = graphB.edges();
        EdgeInterface secondGraphEdge = null;
        Object secondGraphEdgeLabel = null;
        EdgeInterface relComplGraphBothEdge = null;

        while (secondGraphEdgeIterator.hasNext()) {

            secondGraphEdgeIterator.next();
            secondGraphEdge = secondGraphEdgeIterator.getEdge();
            secondGraphEdgeLabel = secondGraphEdge.getProperty(GraphProperties.LABEL);

            if (relComplGraphEdgeMap.containsKey(secondGraphEdgeLabel)) {
                relComplGraphBothEdge = (EdgeInterface) relComplGraphEdgeMap.get(secondGraphEdgeLabel);
            } else {
                continue;
            }

            //Remove edges that also occur in the second graph
            if (isDirectedGraphs) {
                ((DirectedGraphInterface) relComplGraph).removeEdge(
                        (DirectedEdgeInterface) relComplGraphBothEdge);
            } else {
                ((UndirectedGraphInterface) relComplGraph).removeEdge(
                        (UndirectedEdgeInterface) relComplGraphBothEdge);
            }
        }

        NodeIterator secondGraphNodeIterator = graphB.nodes();
        NodeInterface secondGraphNode = null;
        Object secondGraphNodeLabel = null;
        NodeInterface relComplGraphBothNode = null;


        DirectedGraphInterface directedGraph = null;
        DirectedNodeInterface directedNode = null;
        int inDegree;
        int outDegree;
        UndirectedGraphInterface undirectedGraph = null;
        int edgeCount;

        while (secondGraphNodeIterator.hasNext()) {
            secondGraphNodeIterator.next();
            secondGraphNode = secondGraphNodeIterator.getNode();
            secondGraphNodeLabel = secondGraphNode.getProperty(GraphProperties.LABEL);

            if (relComplGraphNodeMap.containsKey(secondGraphNodeLabel)) {
                relComplGraphBothNode = (NodeInterface) relComplGraphNodeMap.get(secondGraphNodeLabel);
            } else {
                continue;
            }

            if (isDirectedGraphs) {
                directedGraph = ((DirectedGraphInterface) relComplGraph);
                directedNode = (DirectedNodeInterface) relComplGraphBothNode;
                inDegree = directedGraph.inDegree(directedNode);
                outDegree = directedGraph.outDegree(directedNode);
                // A shared node is removed only when no remaining edge touches it. Otherwise it
                // stays as a light gray "dummy" placeholder, which union treats as unmarked and
                // equality skips.
                if (inDegree == 0 && outDegree == 0) {
                    directedGraph.removeNode(directedNode);
                } else {
                    relComplGraphBothNode.setProperty(GraphProperties.unionNode, new String("dummy"));
                    relComplGraphBothNode.setProperty(GraphProperties.NODE_COLOR, Color.LIGHT_GRAY);
                }
            } else {
                undirectedGraph = (UndirectedGraphInterface) relComplGraph;
                // As in the directed branch, a shared node is removed when no remaining edge
                // touches it.
                edgeCount = undirectedGraph.degree((UndirectedNodeInterface) relComplGraphBothNode);
                if (edgeCount == 0) {
                    undirectedGraph.removeNode((UndirectedNodeInterface) relComplGraphBothNode);
                } else {
                    relComplGraphBothNode.setProperty(GraphProperties.unionNode, new String("dummy"));
                    relComplGraphBothNode.setProperty(GraphProperties.NODE_COLOR, Color.LIGHT_GRAY);
                }
            }
        }

        return relComplGraph;
    }

    /**
     * Creates the symmetric difference of two graphs no matter whether their
     * entities (nodes, edges) are of the same type.
     *
     * @param graphA is one of the two graphs forming the difference;
     * @param graphB is the other graph forming the difference;
     * @return the symmetric difference of the two input graphs or null, if the
     * graphs are of differentype (some directed, some undirected).
     */
    public static final GraphInterface symmetricDifference(GraphInterface graphA, GraphInterface graphB) {

        if (graphA == null || graphB == null) {
            return null;
        }

        // Directedness is checked here as well, so a mismatch returns null before either
        // complement is built.
        if (!((graphA instanceof DirectedGraphInterface
                && graphB instanceof DirectedGraphInterface)
                || (graphA instanceof UndirectedGraphInterface
                && graphB instanceof UndirectedGraphInterface))) {
            return null;
        }

        GraphInterface relComplAB = relativeComplement(graphA, graphB);
        GraphInterface relComplBA = relativeComplement(graphB, graphA);

        // Nodes left as "dummy" by either complement are treated as unmarked by union and receive
        // a "first" or "second" marker there.
        GraphInterface symDiffGraph = GraphUtility.union(relComplAB, relComplBA,
                false);

        // Replaces the label that union built from the two complements' labels.
        setLabel("Symmetric difference", symDiffGraph, graphA, graphB);

        return symDiffGraph;
    }

    /**
     * Checks wether two graphs are equal no matter to which Class they belong.
     *
     * @param graphA is one of the two graphs;
     * @param graphB is the other graph;
     * @return an Equals object telling whether the graphs are equal and, if
     * not, explaining in plain text why they differ.
     */
    public static final Equals equality(GraphInterface graphA, GraphInterface graphB) {

        // There is no null check, so a null graph throws NullPointerException. The counts include
        // dummy and unmarked nodes.
        if (graphA.nodeCount() != graphB.nodeCount()) {
            String reason = "The two compared graphs:\n" + graphA.getProperty(GraphProperties.LABEL) + " (" + graphA.nodeCount() + " nodes)\n"
                    + graphB.getProperty(GraphProperties.LABEL) + " (" + graphB.nodeCount() + " nodes)\n" + "are NOT equal.\n" + "Different count of nodes.";

            return new Equals(Equals.EQUALS.DifferentNodeCount, reason, null, null);
        }
        if (graphA.edgeCount() != graphB.edgeCount()) {
            String reason = "The two compared graphs:\n" + graphA.getProperty(GraphProperties.LABEL) + " (" + graphA.edgeCount() + " edges)\n"
                    + graphB.getProperty(GraphProperties.LABEL) + " (" + graphB.edgeCount() + " edges)\n" + "are NOT equal.\n" + "Different count of edges.";

            return new Equals(Equals.EQUALS.DifferentEdgeCount, reason, null, null);
        }

        Collection nodeLabelCache = new HashSet();
        Collection edgeLabelCache = new HashSet();

        NodeIterator firstGraphNodeIterator = graphA.nodes();
        NodeInterface firstGraphNode = null;
        String property = null;
        while (firstGraphNodeIterator.hasNext()) {
            firstGraphNodeIterator.next();
            firstGraphNode = firstGraphNodeIterator.getNode();

            //Only nodes that are not marked as dummy are compared
            property = (String) firstGraphNode.getProperty(GraphProperties.unionNode);
            if (property != null && property.equalsIgnoreCase("dummy")) {
                continue;
            }
            // Labels go into a set, so duplicate labels collapse to one entry; each matching label
            // found in graphB removes it.
            nodeLabelCache.add(firstGraphNode.getProperty(GraphProperties.LABEL));
        }

        EdgeIterator firstGraphEdgeIterator = graphA.edges();
        EdgeInterface firstGraphEdge = null;

        while (firstGraphEdgeIterator.hasNext()) {
            firstGraphEdgeIterator.next();
            firstGraphEdge = firstGraphEdgeIterator.getEdge();
            // Edges are compared by label regardless of any marker.
            edgeLabelCache.add(firstGraphEdge.getProperty(GraphProperties.LABEL));
        }

        NodeIterator secondGraphNodeIterator = graphB.nodes();
        NodeInterface secondGraphNode = null;
        Object secondGraphNodeLabel = null;

        while (secondGraphNodeIterator.hasNext()) {
            secondGraphNodeIterator.next();
            secondGraphNode = secondGraphNodeIterator.getNode();
            secondGraphNodeLabel = secondGraphNode.getProperty(GraphProperties.LABEL);

            property = (String) secondGraphNode.getProperty(GraphProperties.unionNode);
            if (property == null || !property.equalsIgnoreCase("dummy")) {
                if (nodeLabelCache.contains(secondGraphNodeLabel)) {
                    nodeLabelCache.remove(secondGraphNodeLabel);
                    continue;
                } else {
                    String reason = "The two compared graphs:\n" + graphA.getProperty(GraphProperties.LABEL) + "\n"
                            + graphB.getProperty(GraphProperties.LABEL) + "\n" + "are NOT equal.\n" + "Second graph contains nodes not contained in the first.";
                    return new Equals(Equals.EQUALS.SecondGraphContainsNodesNotInFirst, reason, null, null);
                }
            }
        }

        // Labels still in the set exist only in graphA and are returned with the result.
        if (!nodeLabelCache.isEmpty()) {
            String reason = "The two compared graphs:\n" + graphA.getProperty(GraphProperties.LABEL) + "\n"
                    + graphB.getProperty(GraphProperties.LABEL) + "\n" + "are NOT equal.\n" + "First graph contains nodes not contained in the second.";
            return new Equals(Equals.EQUALS.FirstContainsNodesNotInSecondGraph, reason, nodeLabelCache, null);
        }

        EdgeIterator secondGraphEdgeIterator = graphB.edges();
        EdgeInterface secondGraphEdge = null;
        Object secondGraphEdgeLabel = null;

        while (secondGraphEdgeIterator.hasNext()) {
            secondGraphEdgeIterator.next();
            secondGraphEdge = secondGraphEdgeIterator.getEdge();
            secondGraphEdgeLabel = secondGraphEdge.getProperty(GraphProperties.LABEL);

            if (edgeLabelCache.contains(secondGraphEdgeLabel)) {
                edgeLabelCache.remove(secondGraphEdgeLabel);
            } else {
                String reason = "The two compared graphs:\n" + graphA.getProperty(GraphProperties.LABEL) + "\n"
                        + graphB.getProperty(GraphProperties.LABEL) + "\n" + "are NOT equal.\n" + "Second graph contains edges not contained in the first.";
                return new Equals(Equals.EQUALS.SecondGraphContainsEdgesNotInFirst, reason, null, edgeLabelCache);
            }
        }

        if (!edgeLabelCache.isEmpty()) {
            String reason = "The two compared graphs:\n" + graphA.getProperty(GraphProperties.LABEL) + "\n"
                    + graphB.getProperty(GraphProperties.LABEL) + "\n" + "are NOT equal.\n" + "First graph contains edges not contained in the second.";
            return new Equals(Equals.EQUALS.FirstContainsEdgesNotInSecondGraph, reason, null, edgeLabelCache);
        }

        String reason = "The two compared graphs:\n" + graphA.getProperty(GraphProperties.LABEL) + "\n" + graphB.getProperty(GraphProperties.LABEL) + "\n"
                + "are EQUAL.\n" + "Both containing " + graphA.nodeCount() + " nodes and " + graphA.edgeCount() + " edges.";

        return new Equals(Equals.EQUALS.equal, reason, null, null);
    }

    /**
     * Sets the values for the LABEL and TYPE properties.
     *
     * @param label is the name of the operation that created the new graph
     * @param resultGraph is the graph for which the properties shall be
     * changed
     * @param graphA is one of the two graphs used for computing the new graph
     * @param graphB is the other graph used for computing the newgraph
     */
    private static final void setLabel(String label,
            GraphInterface resultGraph, GraphInterface graphA,
            GraphInterface graphB) {

        String labelA = (String) graphA.getProperty(GraphProperties.LABEL);

        // Missing labels fall back to "Graph A" and "Graph B", giving e.g. "Union of Graph A and
        // Graph B".
        if (labelA == null) {
            labelA = "Graph A";
        }

        String labelB = (String) graphB.getProperty(GraphProperties.LABEL);

        if (labelB == null) {
            labelB = "Graph B";
        }

        resultGraph.setProperty(GraphProperties.LABEL,
                label + " of " + labelA + " and " + labelB);

        // TYPE is always set to NO_GRAPH_TYPE, replacing any type copied from the inputs.
        resultGraph.setProperty(GraphProperties.TYPE, TypeValues.NO_GRAPH_TYPE);
    }

    /**
     * Builds an index on the nodes or the edges of a graph.
     *
     * @param graph is the graph for which the index shall be built;
     * @param indexProperties is an array of graph properties, that are used to
     * build the index;
     * @param mode specifies wether the index shall be built on the nodes or on
     * the edges of the graph.
     * @return a map object that contains IndexKey instances built from the
     * indexProperties as keys and the corresponding nodes or edges of the
     * graph as values. null is returned, if the mode is invalid or the graph
     * contains two elements of which the IndexKey instances are equal.
     */
    public static final Map createIndex(GraphInterface graph,
            GraphProperties[] indexProperties, int mode) {

        Map index = new HashMap();
        IndexKey key = null;

        switch (mode) {

            case NODE_INDEX_MODE:
                NodeIterator ni = graph.nodes();
                NodeInterface n = null;
                while (ni.hasNext()) {
                    ni.next();
                    n = ni.getNode();

                    key = new IndexKey(n, indexProperties);

                    // A single pair of elements with equal IndexKey values discards the whole
                    // index and returns null. An empty graph yields an empty map.
                    if (index.containsKey(key)) {
                        return null;
                    }

                    index.put(key, n);
                }
                break;
            case EDGE_INDEX_MODE:
                EdgeIterator ei = graph.edges();
                EdgeInterface e = null;
                while (ei.hasNext()) {
                    ei.next();
                    e = ei.getEdge();

                    key = new IndexKey(e, indexProperties);

                    if (index.containsKey(key)) {
                        return null;
                    }

                    index.put(key, e);
                }
                break;
            // An unknown mode returns null without reading the graph.
            default:
                return null;
        }

        return index;
    }

    /**
     * Creates a printout of the given graph's pimitive properties: Label, Type,
     * Count nodes, Count edges
     *
     * @param graph the graph for which information about (some of) the
     * primitive properties is printed to System.out.
     */
    public static void printGraphInfo(GraphInterface graph) {
        System.out.println("Information about graph with:");
        System.out.println("-----------------------------");
        System.out.println("Label: " + graph.getProperty(GraphProperties.LABEL));
        System.out.println("Type: " + graph.getProperty(GraphProperties.TYPE));
        System.out.println("Count nodes: " + graph.nodeCount());
        System.out.println("Count edges: " + graph.edgeCount());
    }
}
