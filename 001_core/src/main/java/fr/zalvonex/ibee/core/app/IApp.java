package fr.zalvonex.ibee.core.app;

/**
 * Interface à implémenter pour votre application
 * 
 *
 */
public interface IApp extends IPart {

}
