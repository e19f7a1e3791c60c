package fr.zalvonex.ibee.core.app;

import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.command.ExecutionException;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.edit.RecordCommand;

/**
 * Classe de base pour toutes les ResourceAction, héritez de cette classe pour implémenter
 * vos actions liées à une ressource et une partie.
 * 
 *
 */
public abstract class ResourceAction implements IResourceAction {

	IbeeResource resource;
	CommandStack cmdStack;

	/**
	 * 	ResourceAction utilisant la pile de commandes donnée, ou à défaut celle de l'éditeur de la ressource
	 * 
	 * @param resource
	 * @param cmdStack
	 */
	public ResourceAction(IbeeResource resource, CommandStack cmdStack) {
		this.resource = resource;
		this.cmdStack = cmdStack;
	}
	
	/**
	 * Logs and swallows the execution failure; the caller sees no exception.
	 */
	public void executeRecordedWithoutError(IPart part) {
		try {
			executeRecorded(part);
		} catch (ExecutionException e) {
			Logger.log(e);
		}
	}

	/**
	 * Execution de l'action
	 * 
	 * @param part partie déclenchant l'action
	 */
	@Override
	public void executeRecorded(final IPart part) throws ExecutionException {
		
		// A given stack wins; otherwise the resource's editing domain stack is used, so the
		// resource must then be set.
		CommandStack stack = cmdStack;
		if (stack == null) {
			stack = resource.getEditingDomain().getCommandStack();
		}
		// Wrapping in a RecordCommand makes execute(part) one recorded entry on the stack.
		stack.execute(new RecordCommand(resource) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void executeRecorded() throws ExecutionException {
				// Calls the subclass's execute(part), not this method, so there is no recursion.
				ResourceAction.this.execute(part);
			}
		});
	}
}
