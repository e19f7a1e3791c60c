package fr.zalvonex.ibee.core.resource.edit;

import fr.zalvonex.ibee.core.command.CommandStack;

import java.io.Serializable;

/**
 * Container of a resource object editing support. 
 * It regroups the service that should be part of any modification context (such as command stack,...)
 */
public class EditingDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private CommandStack stack;

	
	/**
	 * Created lazily on first use; later calls return the same stack.
	 */
	public CommandStack getCommandStack() {
		if(stack==null) {
			stack = new CommandStack();
		}
		return stack;
	}

}
