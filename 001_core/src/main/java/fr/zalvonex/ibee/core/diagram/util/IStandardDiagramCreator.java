package fr.zalvonex.ibee.core.diagram.util;

/**
 * Allows the automatic creation of a standard [Bloc/Bloc Connection] diagram
 */
public interface IStandardDiagramCreator extends IDiagramCreator {
}
