package fr.zalvonex.ibee.core.resource.edit;

/**
 * Parent interface for all recordable actions.
 *
 */
public interface IRecordableAction {

}
