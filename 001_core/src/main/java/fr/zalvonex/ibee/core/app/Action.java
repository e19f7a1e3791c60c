package fr.zalvonex.ibee.core.app;

/**
 * Classe de base pour les actions liées à une partie d'application
 * 
 *
 */
public abstract class Action implements IAction {

}
