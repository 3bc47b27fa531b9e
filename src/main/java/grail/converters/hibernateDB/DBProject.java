package grail.converters.hibernateDB;

import java.util.HashSet;
import java.util.Set;

/**
 * A bean class representing a database project, which holds graphs.
 */
public class DBProject {

	/**
	 * The database project's ID
	 */
	private Long id;

	/**
	 * The project's name
	 */
	private String projectName;

	/**
	 * The database graphs of the project
	 */
	private Set graphSet = new HashSet();

/**
 * @return the project's id
 */
public Long getId() {
	return id;
}

/**
 * Sets the id of the project
 * @param id the project's id
 */
public void setId(Long id) {
	this.id = id;
}

/**
 * @return the project's name
 */
public String getProjectName() {
	return projectName;
}

/**
 * Sets the project's name
 * @param projectName the project's name
 */
public void setProjectName(String projectName) {
	this.projectName = projectName;
}

/**
 * @return the graph set of the project
 */
public Set getGraphSet() {
	// The live set, not a copy, so adding to it adds to the project.
	return graphSet;
}

/**
 * Sets the graph set of the project
 * @param graphSet the graph set of the project
 */
public void setGraphSet(Set graphSet) {
	// Replaces the set object; a set obtained earlier from getGraphSet no longer belongs to the
	// project.
	this.graphSet = graphSet;
}
}
