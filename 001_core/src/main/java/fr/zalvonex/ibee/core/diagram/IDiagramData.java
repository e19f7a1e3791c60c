package fr.zalvonex.ibee.core.diagram;

/**
 * Tags interface for diagram data
 */
public interface IDiagramData {
}
