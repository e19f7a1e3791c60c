package fr.zalvonex.ibee.core.command;

import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.edit.RecordCommand;

/**
 * Utilitaire pour les commandes
 * 
 *
 */
public class CommandUtil {

	/**
	 * Execute la commande dans une pile de commande, enregistre les modifications 
	 * 
	 * @param res ressource auquelle la pile de commande est rataché
	 * @param cmd commande à executer
	 * @param cmdStack CommandStack to use if not null
	 */
	public static void executeRecorded(IbeeResource res, final ICommand cmd, CommandStack cmdStack) {
		
		// A given stack wins; otherwise the resource's editing domain stack is used.
		CommandStack stack = cmdStack;
		if (stack == null) {
			stack = res.getEditingDomain().getCommandStack();
		}
		// The command runs inside a RecordCommand, so its changes form one entry on the stack.
		// ExecutionException is not caught here.
		stack.execute(new RecordCommand(res) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void executeRecorded() throws ExecutionException {
				cmd.execute();
			}
		});
	}
}
