package fr.zalvonex.ibee.core.iml.model;

import java.io.Serializable;

/**
 * Serializable content of the document model.
 */
public interface IContent extends Serializable{
	
}
