package fr.zalvonex.ibee.core.diagram.util;

import fr.zalvonex.ibee.core.diagram.Diagram;

/**
 * Allows the creation of a {@link Diagram}
 */
public interface IDiagramCreator {
	/** 
	 * Creates the {@link Diagram} object for the specified data.
	 *  
	 * @param data source data
	 * @return the created {@link Diagram} object
	 */
	Diagram create(Object data);
}
