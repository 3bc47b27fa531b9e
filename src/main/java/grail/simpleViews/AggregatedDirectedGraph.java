/*
 * Presents a directed graph whose nodes and edges each stand for a set of nodes or edges of an
 * underlying model graph, and lets those sets be merged. Four hashtables link model elements to
 * their aggregate and aggregates to their model sets, and two more index aggregates by key.
 * createNode and createEdge register the aggregate-to-set entry, while addNode and addEdge
 * register the reverse entries and attach the edge to its endpoint nodes, so each create call must
 * be followed by its add call. The constructor starts with one singleton aggregate per model node
 * and per model edge, and aggregateNode and aggregateEdge then merge aggregates by removing one
 * and moving its model elements over.
 */
package grail.simpleViews;

import grail.interfaces.AbstractGraph;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.iterators.NullEdgeIterator;
import grail.iterators.NullNodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedEdge;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AggregatedDirectedGraph extends AbstractGraph implements
        DirectedGraphInterface, GraphView {
    /**
     * The model graph the aggregates are built from; createNode and createEdge scan it to copy the
     * type of a single model element.
     */
    DirectedGraphInterface graph;

    /**
     * Model node to the aggregate node that currently holds it; createEdge checks every model
     * edge's endpoints against this map.
     */
    protected Hashtable nodesToAggregates = new Hashtable();

    /**
     * Aggregate node to the Set of model nodes it stands for; its keys are the nodes of this view,
     * so nodeCount, nodes and containsNode read it.
     */
    protected Hashtable aggregatesToNodes = new Hashtable();

    /**
     * Model edge to its aggregate edge; createEdge refuses a model edge still listed here, so an
     * aggregate must be removed before its model edges can be regrouped.
     */
    protected Hashtable edgesToAggregates = new Hashtable();

    /**
     * Aggregate edge to its Set of model edges; its keys are the edges of this view.
     */
    protected Hashtable aggregatesToEdges = new Hashtable();

    /**
     * Aggregate nodes indexed by key, read by getNode.
     */
    protected Hashtable allNodes = new Hashtable();

    /**
     * Aggregate edges indexed by key, read by getEdge.
     */
    protected Hashtable allEdges = new Hashtable();

    /**
     * With a null model the view stays empty and graph stays null.
     */
    public AggregatedDirectedGraph(DirectedGraphInterface g) {
        if (g == null)
            return;

        graph = g;

        // node set based aggregation
        NodeIterator modelNodeIterator = g.nodes();
        // Each model node gets its own singleton aggregate, and all nodes are added before any
        // edge so that nodesToAggregates can resolve every edge endpoint.
        while (modelNodeIterator.hasNext()) {
            modelNodeIterator.next();
            Set nodes = new HashSet();
            DirectedNodeInterface node = (DirectedNodeInterface) modelNodeIterator
                    .getNode();
            nodes.add(node);
            DirectedNodeInterface aggregateNode = createNode(nodes);
            addNode(aggregateNode);
        }

        // edge based aggregation
        // each model edge gets its own aggregated edge between the
        // aggregated nodes of its end points
        EdgeIterator modelEdgeIterator = g.edges();
        while (modelEdgeIterator.hasNext()) {
            modelEdgeIterator.next();
            DirectedEdgeInterface modelEdge = (DirectedEdgeInterface) modelEdgeIterator
                    .getEdge();
            // Both endpoints were mapped by the node pass, so the singleton edge passes
            // createEdge's endpoint check.
            DirectedNodeInterface from = (DirectedNodeInterface) nodesToAggregates
                    .get(modelEdge.getFrom());
            DirectedNodeInterface to = (DirectedNodeInterface) nodesToAggregates
                    .get(modelEdge.getTo());

            Set edges = new HashSet();
            edges.add(modelEdge);

            DirectedEdgeInterface aggregateEdge = createEdge(edges, from, to);
            addEdge(aggregateEdge);
        }
    }

    /**
     * Builds an empty view over a new empty SetBasedDirectedGraph, so the type lookups in
     * createNode and createEdge find no model match.
     */
    public AggregatedDirectedGraph() {
        graph = new SetBasedDirectedGraph();
    }

    /**
     * Returns the model graph, not this view.
     */
    public GraphInterface getGraph() {
        return this.graph;
    }

    /**
     * Aggregate the node <code>thisAggregateNode</code> into the node
     * <code>toAggregateNode</code>. The aggregated node substitutes any other
     * node deleted before. The connections are reestablished for the
     * aggregation.
     * 
     * @param thisAggregateNode
     *            aggregation candydate
     * @param toAggregateNode
     *            substitution node for thisAggregateNode, and any other node
     *            deleted before
     */
    public void aggregateNode(DirectedNodeInterface thisAggregateNode,
            DirectedNodeInterface toAggregateNode) {
        // Null, identical or foreign nodes, or nodes no longer in this view, leave everything
        // unchanged.
        if (toAggregateNode == null || thisAggregateNode == null) {
            return;
        }
        if (toAggregateNode == thisAggregateNode) {
            return;
        }
        if (!containsNode(toAggregateNode)) {
            return;
        }
        if (!containsNode(thisAggregateNode)) {
            return;
        }

        // Example: with aggregates X={a} and Y={b} and model edge e from a to b held by aggregate
        // edge E from X to Y, merging X into Y makes Y hold {a, b}, rebuilds E as a self-loop on Y
        // carrying {e}, removes X, and sets Y's label to the set's toString with brackets kept,
        // such as [a, b].
        Set thisNodes = (Set) aggregatesToNodes.get(thisAggregateNode);
        Set toNodes = (Set) aggregatesToNodes.get(toAggregateNode);

        // for each node in thisAggregateNode update nodesToAggregates
        // and aggregatesToNodes
        Iterator it = thisNodes.iterator();
        while (it.hasNext()) {
            DirectedNodeInterface node = (DirectedNodeInterface) it.next();
            toNodes.add(node);
            nodesToAggregates.put(node, toAggregateNode);
        }

        // Edges are copied into vectors first because removeEdge detaches them from this node's
        // edge lists, so the loops below do not change the lists they walk.
        EdgeIterator inEdges = thisAggregateNode.getInEdges();
        Vector doomedInEdges = new Vector();
        while (inEdges.hasNext()) {
            inEdges.next();
            doomedInEdges.add(inEdges.getEdge());
        }

        EdgeIterator outEdges = thisAggregateNode.getOutEdges();
        Vector doomedOutEdges = new Vector();
        while (outEdges.hasNext()) {
            outEdges.next();
            doomedOutEdges.add(outEdges.getEdge());
        }

        // redirect the inEdges of thisAggregateNode to toAggregateNode
        it = doomedInEdges.iterator();
        while (it.hasNext()) {
            DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
            Set modelEdges = (Set) aggregatesToEdges.get(edge);
            // A self-loop on thisAggregateNode becomes a self-loop on toAggregateNode; the
            // out-side pass then finds it already removed and skips it.
            DirectedNodeInterface from = edge.getFrom() == thisAggregateNode ? toAggregateNode
                    : edge.getFrom();

            // change registration for aggregated edges
            removeEdge(edge);
            // removeEdge must come first: it drops the model edges from edgesToAggregates, and
            // createEdge returns null for any model edge still listed there, which addEdge would
            // ignore.
            addEdge(createEdge(modelEdges, from, toAggregateNode));
        }

        // redirect the outEdges of thisAggregateNode to toAggregateNode
        it = doomedOutEdges.iterator();
        // Out-edges keep their target and take toAggregateNode as their new source.
        while (it.hasNext()) {
            DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
            Set modelEdges = (Set) aggregatesToEdges.get(edge);
            DirectedNodeInterface to = edge.getTo();

            // change registration for aggregated edges
            removeEdge(edge);
            addEdge(createEdge(modelEdges, toAggregateNode, to));
        }

        // finally remove the aggregated node
        removeNode(thisAggregateNode);

        // third sweep about all nodes to add each new to the set of represented
        // nodes
        it = thisNodes.iterator();
        // removeNode just deleted the nodesToAggregates entry of every model node in thisNodes, so
        // this sweep points them at toAggregateNode again; repeating toNodes.add changes nothing,
        // since it is a set.
        while (it.hasNext()) {
            DirectedNodeInterface node = (DirectedNodeInterface) it.next();
            toNodes.add(node);
            nodesToAggregates.put(node, toAggregateNode);
        }

        // label the node with its set of aggregated nodes
        toAggregateNode.setProperty(GraphProperties.LABEL, aggregatesToNodes
                .get(toAggregateNode).toString());
    }

    /**
     * Merges each node of the set into toAggregateNode one at a time; the caller's set loses
     * toAggregateNode as a side effect, and members that aggregateNode rejects are skipped without
     * notice.
     */
    public void aggregateNodes(Set thisAggregateNodeSet,
            DirectedNodeInterface toAggregateNode) {
        if (toAggregateNode == null || thisAggregateNodeSet == null) {
            return;
        }

        // toAggregateNode shall not aggregate with itself
        thisAggregateNodeSet.remove(toAggregateNode);
        Iterator it = thisAggregateNodeSet.iterator();
        while (it.hasNext()) {
            DirectedNodeInterface node = (DirectedNodeInterface) it.next();
            aggregateNode(node, toAggregateNode);
        }
    }

    /**
     * Aggregate the edge <code>thisAggregateEdge</code> into the edge
     * <code>toAggregateEdge</code>. Both edges must connect the same nodes.
     * 
     * @param thisAggregateEdge
     *            aggregation candidate
     * @param toAggregateEdge
     *            substitution edge for thisAggregateEdge, and any other edge
     *            deleted before
     */

    public void aggregateEdge(DirectedEdgeInterface thisAggregateEdge,
            DirectedEdgeInterface toAggregateEdge) {

        // Edges between different endpoints and foreign or removed edges are left alone, so
        // merging edges never changes any endpoint.
        if (toAggregateEdge == null || thisAggregateEdge == null) {
            return;
        }
        if (toAggregateEdge == thisAggregateEdge) {
            return;
        }
        if (toAggregateEdge.getFrom() != thisAggregateEdge.getFrom()
                || toAggregateEdge.getTo() != thisAggregateEdge.getTo()) {
            return;
        }
        if (!containsEdge(toAggregateEdge)) {
            return;
        }
        if (!containsEdge(thisAggregateEdge)) {
            return;
        }

        // thisEdges is read before removeEdge drops its table entry; the set object survives and
        // is folded into toEdges. Removing first also clears its model edges from
        // edgesToAggregates, and the loop then points them at toAggregateEdge.
        Set thisEdges = (Set) aggregatesToEdges.get(thisAggregateEdge);
        // thisAggregateEdge leaves the view; its model edges then move to toAggregateEdge.
        removeEdge(thisAggregateEdge);
        Set toEdges = (Set) aggregatesToEdges.get(toAggregateEdge);

        // for each edge in thisAggregateEdge update edgesToAggregates
        // and aggregatesToEdges
        Iterator it = thisEdges.iterator();
        while (it.hasNext()) {
            DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
            toEdges.add(edge);
            edgesToAggregates.put(edge, toAggregateEdge);
        }

        // label the edge with its set of aggregated edges
        toAggregateEdge.setProperty(GraphProperties.LABEL, aggregatesToEdges
                .get(toAggregateEdge).toString());

    }

    /**
     * Same pattern as aggregateNodes: removes toAggregateEdge from the caller's set, then folds
     * each remaining edge in; edges with other endpoints are skipped by aggregateEdge.
     */
    public void aggregateEdges(Set thisAggregateEdgeSet,
            DirectedEdgeInterface toAggregateEdge) {
        if (toAggregateEdge == null || thisAggregateEdgeSet == null) {
            return;
        }

        // toAggregateEdge shall not aggregate with itself
        thisAggregateEdgeSet.remove(toAggregateEdge);
        Iterator it = thisAggregateEdgeSet.iterator();
        while (it.hasNext()) {
            DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
            aggregateEdge(edge, toAggregateEdge);
        }

    }

    /**
     * Returns null for a model node that has no mapping, such as one whose aggregate was removed.
     */
    public DirectedNodeInterface getAggregateForNode(
            DirectedNodeInterface modelNode) {
        if (modelNode == null)
            return null;
        return (DirectedNodeInterface) nodesToAggregates.get(modelNode);
    }

    /**
     * Returns the Set stored in the table itself, so changes made by the caller alter the
     * aggregation.
     */
    public Set getNodeSetForAggregate(DirectedNodeInterface viewNode) {
        if (viewNode == null)
            return null;
        return (Set) aggregatesToNodes.get(viewNode);
    }

    public DirectedEdgeInterface getAggregateForEdge(
            DirectedEdgeInterface modelEdge) {
        if (modelEdge == null)
            return null;
        return (DirectedEdgeInterface) edgesToAggregates.get(modelEdge);
    }

    public Set getEdgeSetForAggregate(DirectedEdgeInterface viewEdge) {
        if (viewEdge == null)
            return null;
        return (Set) aggregatesToEdges.get(viewEdge);
    }

    /**
     * Only a Set is accepted; anything else gives null. The aggregatesToNodes entry is made here,
     * so containsNode already reports the node, while addNode adds the reverse mapping and the key
     * index.
     */
    public DirectedNodeInterface createNode(Object modelNodes) {
        if (modelNodes == null)
            return null;
        if (!(modelNodes instanceof Set))
            return null;

        DirectedNodeInterface aggregateNode = new SetBasedDirectedNode(null,
                this);
        aggregatesToNodes.put(aggregateNode, modelNodes);
        // The label strips the brackets of the set's toString: a set holding a node printed as a
        // gives [a] and the name a, and two nodes give something like a, b.
        String name = modelNodes.toString().substring(1,
                modelNodes.toString().length() - 1);
        TypeValues tp = new TypeValues("Aggregation Node",
                67108864);
        // a single model node keeps its own type
        if (!name.contains(",")) {
            NodeIterator ni = graph.nodes();
            while (ni.hasNext()) {
                ni.next();
                NodeInterface n = ni.getNode();
                if (n.toString().equals(name))
                    tp = (TypeValues) n.getProperty(GraphProperties.TYPE);
            }
        }
        aggregateNode.setProperty(GraphProperties.TYPE, tp);
        aggregateNode.setProperty(GraphProperties.LABEL, name);
        return aggregateNode;
    }

    /**
     * Expects a node made by createNode, whose model set is already in aggregatesToNodes; it
     * points each model node at this aggregate, replacing any earlier mapping, indexes the node by
     * key and resets an inherited flag.
     */
    public void addNode(DirectedNodeInterface aggregateNode) {
        if (aggregateNode == null)
            return;
        Set nodes = (Set) aggregatesToNodes.get(aggregateNode);
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            DirectedNodeInterface node = (DirectedNodeInterface) it.next();
            nodesToAggregates.put(node, aggregateNode);
        }
        allNodes.put(aggregateNode.getKey(), aggregateNode);
        super.isconnected = false;
    }

    /**
     * Returns null unless both endpoints belong to this view and every model edge is unassigned
     * and runs from a model node of sourceNode to a model node of targetNode.
     */
    public DirectedEdgeInterface createEdge(Object modelEdges,
            DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode) {
        if (sourceNode.getOwner() != this || targetNode.getOwner() != this)
            return null;
        if (modelEdges == null)
            return null;
        if (!(modelEdges instanceof Set))
            return null;

        // tests if aggregation constraints are fullfilled
        Set edges = (Set) modelEdges;
        Iterator it = edges.iterator();
        while (it.hasNext()) {
            DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
            if (edgesToAggregates.containsKey(edge))
                return null;
            if (nodesToAggregates.get(edge.getFrom()) != sourceNode)
                return null;
            if (nodesToAggregates.get(edge.getTo()) != targetNode)
                return null;
        }

        DirectedEdgeInterface aggregateEdge = new SetBasedDirectedEdge(null,
                sourceNode, targetNode, this);
        // As in createNode, only the aggregate-to-set entry is made here; addEdge does the rest.
        aggregatesToEdges.put(aggregateEdge, modelEdges);

        // Name and type follow the same rules as createNode, with the scan over the model edges
        // instead.
        String name = modelEdges.toString().substring(1,
                modelEdges.toString().length() - 1);
        TypeValues tp = new TypeValues("Aggregation Node",
                33554432);
        // a single model edge keeps its own type
        if (!name.contains(",")) {
            EdgeIterator ei = graph.edges();
            while (ei.hasNext()) {
                ei.next();
                EdgeInterface e = ei.getEdge();
                if (e.toString().equals(name))
                    tp = (TypeValues) e.getProperty(GraphProperties.TYPE);
            }
        }
        aggregateEdge.setProperty(GraphProperties.TYPE, tp);
        aggregateEdge.setProperty(GraphProperties.LABEL, name);
        return aggregateEdge;
    }

    /**
     * Points each model edge at this aggregate, adds the edge to its source's out list and its
     * target's in list, and indexes it by key; both endpoints must be SetBasedDirectedNode
     * instances, as createNode makes, or the casts fail.
     */
    public void addEdge(DirectedEdgeInterface aggregateEdge) {
        if (aggregateEdge == null)
            return;

        Set edges = (Set) aggregatesToEdges.get(aggregateEdge);
        Iterator it = edges.iterator();
        while (it.hasNext()) {
            DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
            edgesToAggregates.put(edge, aggregateEdge);
        }
        SetBasedDirectedNode node = (SetBasedDirectedNode) aggregateEdge
                .getFrom();
        node.addOutEdge(aggregateEdge);
        node = (SetBasedDirectedNode) aggregateEdge.getTo();
        node.addInEdge(aggregateEdge);
        allEdges.put(aggregateEdge.getKey(), aggregateEdge);

        super.isacyclic = false;
        super.isnotconnected = false;
    }

    /**
     * Filters the out-edges of sourceNode by target, so all parallel aggregate edges between the
     * pair are returned; nodes outside the view give an empty iterator.
     */
    public EdgeIterator getAllEdges(DirectedNodeInterface sourceNode,
            DirectedNodeInterface targetNode) {
        if (!containsNode(sourceNode))
            return new NullEdgeIterator();
        if (!containsNode(targetNode))
            return new NullEdgeIterator();

        Vector edges = new Vector();
        EdgeIterator e = this.outEdges(sourceNode);
        while (e.hasNext()) {
            e.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface) e.getEdge();
            if (edge.getTo().equals(targetNode))
                edges.add(edge);
        }
        return new EdgeIteratorImpl(edges);
    }

    public boolean containsEdge(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode) {
        EdgeIterator ei = getAllEdges(sourceNode, targetNode);
        if (ei.hasNext())
            return true;
        return false;
    }

    /**
     * Counts by walking the in-edge iterator; -1 marks a null node or one owned by another graph.
     */
    public int inDegree(DirectedNodeInterface node) {
        if (node == null)
            return -1;
        if (node.getOwner() != this)
            return -1;
        EdgeIterator ei = inEdges(node);
        int i = 0;
        while (ei.hasNext()) {
            ei.next();
            i++;
        }
        return i;
    }

    public EdgeIterator inEdges(DirectedNodeInterface node) {
        if (!containsNode(node))
            return new NullEdgeIterator();
        return ((SetBasedDirectedNode) node).getInEdges();
    }

    /**
     * Same as inDegree, counted over the out-edges.
     */
    public int outDegree(DirectedNodeInterface node) {
        if (node == null)
            return -1;
        if (node.getOwner() != this)
            return -1;
        EdgeIterator ei = outEdges(node);
        int i = 0;
        while (ei.hasNext()) {
            ei.next();
            i++;
        }
        return i;
    }

    public EdgeIterator outEdges(DirectedNodeInterface node) {
        if (!containsNode(node))
            return new NullEdgeIterator();
        return ((SetBasedDirectedNode) node).getOutEdges();
    }

    public NodeIterator getPredecessors(DirectedNodeInterface node) {
        if (!containsNode(node))
            return new NullNodeIterator();
        return ((SetBasedDirectedNode) node).getPredecessors();
    }

    public NodeIterator getSuccessors(DirectedNodeInterface node) {
        if (!containsNode(node))
            return new NullNodeIterator();
        return ((SetBasedDirectedNode) node).getSuccessors();
    }

    /**
     * Unregisters every model edge of the aggregate, drops both table entries, resets inherited
     * flags and detaches the edge from its endpoints; the model graph is not touched.
     */
    public void removeEdge(DirectedEdgeInterface edge) {
        if (!containsEdge(edge))
            return;
        Set modelEdges = (Set) this.aggregatesToEdges.get(edge);
        Iterator it = modelEdges.iterator();
        while (it.hasNext())
            this.edgesToAggregates.remove(it.next());
        this.aggregatesToEdges.remove(edge);
        this.allEdges.remove(edge.getKey());
        this.iscyclic = false;
        this.isconnected = false;
        ((SetBasedDirectedNode) edge.getFrom()).removeOutEdge(edge);
        ((SetBasedDirectedNode) edge.getTo()).removeInEdge(edge);
    }

    /**
     * getAllEdges builds a separate Vector, so removeEdge does not change the sequence being
     * walked.
     */
    public void removeAllEdges(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode) {
        if (!containsNode(sourceNode))
            return;
        if (!containsNode(targetNode))
            return;

        EdgeIterator ei = getAllEdges(sourceNode, targetNode);
        while (ei.hasNext()) {
            ei.next();
            DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
            removeEdge(e);
        }
    }

    public void removeNode(DirectedNodeInterface node) {
        if (!containsNode(node))
            return;

        // Edges are gathered into a HashSet first, so a self-loop, found in both lists, is removed
        // once and the node's own lists are not changed while they are read.
        Set doomedEdges = new HashSet();
        EdgeIterator ei = ((SetBasedDirectedNode) node).getInEdges();
        while (ei.hasNext()) {
            ei.next();
            doomedEdges.add(ei.getEdge());
        }
        ei = ((SetBasedDirectedNode) node).getOutEdges();
        while (ei.hasNext()) {
            ei.next();
            doomedEdges.add(ei.getEdge());
        }
        Iterator i = doomedEdges.iterator();
        while (i.hasNext())
            removeEdge((DirectedEdgeInterface) i.next());

        // The model nodes lose their mapping only after the edges are gone; aggregateNode depends
        // on this and remaps them afterwards.
        Set modelNodes = (Set) aggregatesToNodes.get(node);
        Iterator it = modelNodes.iterator();
        while (it.hasNext())
            this.nodesToAggregates.remove(it.next());
        this.aggregatesToNodes.remove(node);
        this.allNodes.remove(node.getKey());
        this.iscyclic = false;
        this.isconnected = false;
        this.isnotconnected = false;
    }

    public boolean isDirected() {
        return true;
    }

    public EdgeInterface getEdge(Object key) {
        if (key == null)
            return null;
        return (EdgeInterface) allEdges.get(key);
    }

    public NodeInterface getNode(Object key) {
        if (key == null)
            return null;
        return (NodeInterface) allNodes.get(key);
    }

    /**
     * Ownership is checked before membership, so an edge of another graph is never looked up in
     * the tables.
     */
    public boolean containsEdge(EdgeInterface edge) {
        if (!(edge == null || edge.getOwner() != this))
            return aggregatesToEdges.containsKey(edge);
        return false;
    }

    public boolean containsNode(NodeInterface node) {
        if (!(node == null || node.getOwner() != this))
            return aggregatesToNodes.containsKey(node);
        return false;
    }

    /**
     * Counts come from the aggregate tables, not from allNodes or allEdges.
     */
    public int edgeCount() {
        return aggregatesToEdges.size();
    }

    public EdgeIterator edges() {
        return new EdgeIteratorImpl(aggregatesToEdges.keySet());
    }

    public int nodeCount() {
        return aggregatesToNodes.size();
    }

    public NodeIterator nodes() {
        return new NodeIteratorImpl(aggregatesToNodes.keySet());
    }

    /**
     * Null endpoints give false before the inherited search runs.
     */
    @Override
    public boolean isReachable(NodeInterface fromNode, NodeInterface toNode) {
        if (fromNode == null)
            return false;
        if (toNode == null)
            return false;
        return super.isReachable(fromNode, toNode);
    }

    @Override
    public Object clone() {
        // Copies this view into a plain SetBasedDirectedGraph that keeps the aggregate keys and
        // property values but has no link to the model sets.
        SetBasedDirectedGraph res = new SetBasedDirectedGraph();
        // Set properties
        Iterator it = this.propertyKeys.iterator();
        Object key;
        while (it.hasNext()) {
            key = it.next();
            res.setProperty((GraphProperties) key, this
                    .getProperty((GraphProperties) key));
        }

        // clone nodes
        NodeIterator ni = this.nodes();
        while (ni.hasNext()) {
            ni.next();
            DirectedNodeInterface thisNode = (DirectedNodeInterface) ni
                    .getNode();
            DirectedNodeInterface newNode = res.createNode(thisNode.getKey());
            it = thisNode.getProperties().iterator();
            while (it.hasNext()) {
                key = it.next();
                newNode.setProperty((GraphProperties) key, thisNode
                        .getProperty((GraphProperties) key));
            }
            res.addNode(newNode);
        }

        // clone edges
        EdgeIterator ei = this.edges();
        while (ei.hasNext()) {
            ei.next();
            DirectedEdgeInterface thisEdge = (DirectedEdgeInterface) ei
                    .getEdge();
            DirectedNodeInterface from = (DirectedNodeInterface) res
                    .getNode(thisEdge.getFrom().getKey());
            DirectedNodeInterface to = (DirectedNodeInterface) res.getNode(thisEdge.getTo().getKey());
            DirectedEdgeInterface newEdge = res.createEdge(thisEdge.getKey(), from, to);
            it = thisEdge.getProperties().iterator();
            while (it.hasNext()) {
                key = it.next();
                newEdge.setProperty((GraphProperties) key, thisEdge
                        .getProperty((GraphProperties) key));
            }
            res.addEdge(newEdge);
        }
        return res;
    }

}
