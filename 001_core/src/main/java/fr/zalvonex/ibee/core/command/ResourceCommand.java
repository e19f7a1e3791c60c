package fr.zalvonex.ibee.core.command;

import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.edit.RecordCommand;

/**
 * Classe de base pour toutes les ResourceCommand, héritez de cette classe pour implémenter
 * vos commandes liées à une ressource.
 * 
 *
 */
public abstract class ResourceCommand implements IResourceCommand {

	private static final long serialVersionUID = 1L;

	private CommandStack cmdStack;

	public ResourceCommand() {
		// Without a stack, executeRecorded uses the resource's editing domain stack.
		this.cmdStack = null;
	}
	
	public ResourceCommand(CommandStack cmdStack) {
		this.cmdStack = cmdStack;
	}
	
	public void executeRecordedWithoutError(IbeeResource resource) {
		try {
			executeRecorded(resource);
		} catch (ExecutionException e) {
			Logger.log(e);
		}
	}

	/**
	 * Execution de la commande
	 * 
	 * @param resource ressource
	 */
	@Override
	public void executeRecorded(IbeeResource resource) throws ExecutionException {

		CommandStack stack = cmdStack;
		if (stack == null) {
			stack = resource.getEditingDomain().getCommandStack();
		}
		
		ICommand cmd = this;
		// A command that already is a RecordCommand is pushed as is, not wrapped a second time.
		if (cmd instanceof RecordCommand) {
			stack.execute((RecordCommand) cmd);
		} else {
			stack.execute(new RecordCommand(resource) {
	
				private static final long serialVersionUID = 1L;
	
				@Override
				protected void executeRecorded() throws ExecutionException {
					// Runs the subclass's execute inside the recording, as one stack entry.
					ResourceCommand.this.execute();
				}
			});
		}
	}
}
