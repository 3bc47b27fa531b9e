package grail.views;

import grail.interfaces.NodeInterface;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
* This class can be used to model and store arbitrary aspects of the 'real' model.
*
*/
//@invisible
public class Model {
    
    /**
     * Debug output goes through fine(), so it is hidden unless this logger's level is lowered.
     */
    private static Logger log = Logger.getLogger("Model");
    
    /**
     * @uml.property  name="relevantNodeTypes" multiplicity="(0 -1)" dimension="1" elementType="grail.properties.TypeValues"
     */
    private Set<TypeValues> relevantNodeTypes = null;
    
    /**
     * @uml.property  name="relevantEdgeTypes" multiplicity="(0 -1)" dimension="1" elementType="grail.properties.TypeValues"
     */
    private Set<TypeValues> relevantEdgeTypes = null;
    
    /**
     * @uml.property  name="treeEdgeTypes" multiplicity="(0 -1)" dimension="1" elementType="grail.properties.TypeValues"
     */
    private Set<TypeValues> treeEdgeTypes = null;
    
    /**
     * @uml.property  name="includeProperties" multiplicity="(0 -1)" dimension="2" elementType="java.util.Map"
     */
    private Map<TypeValues, Map<GraphProperties,Set<Object>>> includeProperties = null;
    
    /**
     * @uml.property  name="excludeProperties" multiplicity="(0 -1)" dimension="2" elementType="java.util.Map"
     */
    private Map<TypeValues, Map<GraphProperties,Set<Object>>> excludeProperties = null;
    
    /**
     * The include and exclude filters stay null here, which isElementFiltered reads as "no
     * filter".
     */
    public Model() {
        relevantEdgeTypes = new HashSet<TypeValues>();
        relevantNodeTypes = new HashSet<TypeValues>();
        treeEdgeTypes = new HashSet<TypeValues>();
    }
    
    public Model(Set<TypeValues> nodeTypes, Set<TypeValues> edgeTypes, Set<TypeValues> treeEdgeTypes,
            Map <TypeValues, Map<GraphProperties, Set<Object>>> includeFilter,
            Map <TypeValues, Map<GraphProperties, Set<Object>>> excludeFilter) {
		// Null type sets become empty sets, so later add, remove and contains calls never meet a
		// null set.
		if (nodeTypes != null) {
		    relevantNodeTypes = nodeTypes;
		}
		else {
		    relevantNodeTypes = new HashSet<TypeValues>();
		}
		
		if (edgeTypes != null) {
		    relevantEdgeTypes = edgeTypes;
		}
		else {
		    relevantEdgeTypes = new HashSet<TypeValues>();
		}
		
		if (treeEdgeTypes != null) {
		    this.treeEdgeTypes = treeEdgeTypes;
		}
		else {
		    this.treeEdgeTypes = new HashSet<TypeValues>();
		}
		
		// Filter maps are stored as given, including null, and later filter additions write into
		// the caller's map.
		this.includeProperties = includeFilter;
		this.excludeProperties = excludeFilter;
    }
    
    /**
     * Add a formal node type to the model as relevant for the view to be displayed.
     *
     * @param nodeType
     * @return boolean indicating success
     */
    public boolean addNodeType(TypeValues nodeType) {
        // The type is added to the collection returned by getAllSubTypes, so that collection must
        // allow adding.
        Collection<TypeValues> subTypes = nodeType.getAllSubTypes();
        subTypes.add(nodeType);
        // Returns true if at least one of the type or its subtypes was not yet relevant.
        return relevantNodeTypes.addAll(subTypes);
    }
    
    /**
     * Add a filter including the given property with the given values.
     * @return <code>true</code> if there was no such filter before.
     */
    public boolean addIncludePropertyFilter(TypeValues elementType, GraphProperties prop, Object value) {
        if (includeProperties == null) {
            includeProperties = new HashMap<TypeValues, Map<GraphProperties,Set<Object>>>();
        }
        // The map is created on first use, so an include filter turns on only once a value is
        // added.
        return addPropertyFilter(elementType, prop, value, includeProperties);
    }
    
    /**
     * Add a filter excluding the given property with the given values.
     * @return <code>true</code> if there was no such filter before.
     */
    public boolean addExcludePropertyFilter(TypeValues elementType, GraphProperties prop, Object value) {
        if (excludeProperties == null) {
            excludeProperties = new HashMap<TypeValues, Map<GraphProperties,Set<Object>>>();
        }
        return addPropertyFilter(elementType, prop, value, excludeProperties);
    }
    
    /**
     * Values for the same type and property accumulate; adding "a" then "b" leaves both accepted.
     */
    private boolean addPropertyFilter (TypeValues elementType, GraphProperties prop, Object value, Map<TypeValues, Map<GraphProperties, Set<Object>>> filter) {
	    Map<GraphProperties, Set<Object>> attributes = filter.get(elementType);
	    if (attributes == null) {
	        attributes = new HashMap<GraphProperties, Set<Object>>();
	    }
	    Set<Object> values = attributes.get(prop);
	    if (values == null) {
	        values = new HashSet<Object>();
	    }
	    values.add(value);
	    attributes.put(prop, values);
	    // True only when the element type had no entry before; a new property under an existing
	    // type still returns false.
	    if (filter.put(elementType, attributes) == null) return true;
	    else return false;
    }
    
    /**
     * Add a formal edge type to the model as relevant for the view to be displayed.
     *
     * @param edgeType
     * @return boolean indicating success
     */
    public boolean addEdgeType(TypeValues edgeType) {
        Collection<TypeValues> subTypes = edgeType.getAllSubTypes();
        subTypes.add(edgeType);
        return relevantEdgeTypes.addAll(subTypes);
    }
    
    /**
     * Add a formal edge type to the tree edges.
     * @param edgeType
     * @return boolean indicating success
     */
    public boolean addTreeEdgeType(TypeValues edgeType) {
        Collection<TypeValues> subTypes = edgeType.getAllSubTypes();
        subTypes.add(edgeType);
        return treeEdgeTypes.addAll(subTypes);
    }
    
    /**
     * Remove a formal node type from the model (and its subtypes if existing).
     *
     * @param nodeType
     * @return boolean indicating if type was removed (i.e. if list did contain the type).
     */
    public boolean removeNodeType(TypeValues nodeType) {
        Collection<TypeValues> subTypes = nodeType.getAllSubTypes();
        subTypes.add(nodeType);
        // Removes the subtypes too, so a subtype added on its own is also dropped.
        return relevantNodeTypes.removeAll(subTypes);
    }
    
    /**
     * Remove a formal edge type from the model (and its subtypes if existing).
     *
     * @param edgeType
     * @return boolean indicating if type was removed (i.e. if list did contain the type).
     */
    public boolean removeEdgeType(TypeValues edgeType) {
        Collection<TypeValues> subTypes = edgeType.getAllSubTypes();
        subTypes.add(edgeType);
        return relevantEdgeTypes.removeAll(subTypes);
    }
    
    /**
     * Removes a formal edge type from the tree edges.
     * @param edgeType
     * @return boolean indicating if type was removed (i.e. if list did contain the type).
     */
    public boolean removeTreeEdgeType(TypeValues edgeType) {
        // Unlike the other removals, only this exact type is removed; its subtypes stay in the
        // tree edge set.
        return treeEdgeTypes.remove(edgeType);
    }
    
    /**
     * Check if a given type is considered relevant for the view to be displayed.
     *
     * @param nodeType
     * @return boolean
     */
    public boolean containsNodeType(TypeValues nodeType) {
            return relevantNodeTypes.contains(nodeType);
    }
    
    /**
     * Check if a given node is considered relevant for the view to be displayed.
     *
     * @param node
     * @return boolean
     */
    @SuppressWarnings("unchecked")
    public boolean isNodeRelevant(NodeInterface node) {
        // An element without a TYPE property gives null, and null is relevant only if it was added
        // to the set.
        TypeValues nodeType = (TypeValues) node.getProperty(GraphProperties.TYPE);
        return containsNodeType(nodeType);
    }
    
    /**
     * Check if a given element is filtered from the view.
     *
     * @param element
     * @return boolean if given element should be filtered/hidden
     */
    public boolean isElementFiltered(Element element) {
        // True means hide the element. A type with no filter entry is never hidden. An include
        // entry hides elements with none of its values. An exclude entry hides elements with any
        // of its values.
        TypeValues elementType = (TypeValues) element.getProperty(GraphProperties.TYPE);
        boolean result = false;
        log.fine("\tDEBUG: Element: " + element);
        // both filters are empty -> no filtering
        Map<GraphProperties, Set<Object>> includeAttributes = null;
        Map<GraphProperties, Set<Object>> excludeAttributes = null;
        if (includeProperties == null && excludeProperties == null) {
            log.fine("\t\tDEBUG: includeProperties == null && excludeProperties == null");
            result = false;
        }
        else if (includeProperties != null && excludeProperties == null) {
            includeAttributes = includeProperties.get(elementType);
            if (includeAttributes != null) {
                result = !(containsAttribute(element, includeAttributes));
            }
            log.fine("\t\tDEBUG: includeProperties != null && excludeProperties == null: " + result);
        }
        else if (includeProperties == null && excludeProperties != null) {
            excludeAttributes = excludeProperties.get(elementType);
            if (excludeAttributes != null) {
                result = containsAttribute(element, excludeAttributes);
            }
            log.fine("\t\tDEBUG: includeProperties == null && excludeProperties != null: " + result);
        }
        else if (includeProperties != null && excludeProperties != null) {
            includeAttributes = includeProperties.get(elementType);
            excludeAttributes = excludeProperties.get(elementType);
            log.fine("\t\tDEBUG: includeProperties != null && excludeProperties != null");
            if (includeAttributes == null && excludeAttributes == null) {
                result = false;
                log.fine("\t\t\tDEBUG: includeAttributes == null && excludeAttributes == null");
            }
            else if (includeAttributes != null && excludeAttributes == null) {
                result = !(containsAttribute(element, includeAttributes));
                log.fine("\t\t\tDEBUG: includeAttributes != null && excludeAttributes == null: " + result);
            }
            else if (includeAttributes == null && excludeAttributes != null) {
                result = containsAttribute(element, excludeAttributes);
                log.fine("\t\t\tDEBUG: includeAttributes == null && excludeAttributes != null: " + result);
            }
            else if (includeAttributes != null && excludeAttributes != null) {
                // With both entries, an element is hidden when it misses every include value or
                // has any exclude value.
                result = !(containsAttribute(element, includeProperties.get(elementType)))
                        || containsAttribute(element, excludeProperties.get(elementType));
                log.fine("\t\t\tDEBUG: includeAttributes != null && excludeAttributes != null: " + result);
            }
        }
        else {
            // The four branches above cover every null combination, so this branch is never
            // reached.
            log.fine("ERROR: Model.isElementFiltered(), invalid filter configuration!");
            result = false;
        }
        if (result) log.fine("\t\t\tFiltering element: " + element);
        
        return result;
    }
    
    /**
     * Check if a given type is considered relevant for the view to be displayed.
     *
     * @return boolean
     */
    public boolean containsEdgeType(TypeValues edgeType) {
        // first check if edge type is in relevant set
        if (relevantEdgeTypes.contains(edgeType)) {
            return true;
        }
        // second check if any of the super types of the given edge is included
        else {
            // An edge is also relevant when any of its supertypes was added, which node types do
            // not allow.
            Collection c = edgeType.getAllSuperTypes();
            Iterator it = c.iterator();
            TypeValues type = null;
            while (it.hasNext()) {
                type = (TypeValues) it.next();
                if (relevantEdgeTypes.contains(type)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Check if a given type is considered relevant for inclusion of connected nodes.
     *
     * @return boolean
     */
    public boolean containsTreeEdgeType(TypeValues edgeType) {
        // Exact match only; supertypes are not checked, unlike containsEdgeType.
        return treeEdgeTypes.contains(edgeType);
    }
    
    /**
     * 
     * @param element the element to check
     * @param propertiesValueMap MAP of GraphProperty-Value a given element should at least have
     * @return <code>true</code> if the element has one of the listed values for one of the given properties,
     * 			<code>false</code> otherwise or if no map is given
     */
    private boolean containsAttribute (Element element, Map<GraphProperties, Set<Object>> propertiesValueMap) {
        if (propertiesValueMap != null) {
            Object elementValue = null;
            Set validValues = null;
            for (GraphProperties property : propertiesValueMap.keySet()) {
                elementValue = element.getProperty(property);
                // A property the element lacks never counts as a match, even if null is in the
                // value set.
                if (elementValue != null) {
                    validValues = propertiesValueMap.get(property);
                    if (validValues.contains(elementValue)) {
						log.fine("\t\t\t\tDEBUG: Element: " + element + " contains attribute: " + property + " with value " + elementValue);
                        return true;
                    }
                }
            }
            return false;
        }
        else {
            log.fine("ERROR: no GraphProperty-value map provided!");
            return false;
        }
    }
    
    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("RelevantNodeTypes are:\n");
        for(TypeValues type: this.relevantNodeTypes) {
            // Tree edge types and filters are not listed.
            s.append(type.getName() + "\n");
        }
        
        s.append("RelevantEdgeTypes are:\n");
        for(TypeValues type: this.relevantEdgeTypes) {
            s.append(type.getName() + "\n");
        }
        
        return s.toString();
    }
	
}
