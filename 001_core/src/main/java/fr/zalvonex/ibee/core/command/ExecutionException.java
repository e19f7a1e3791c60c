package fr.zalvonex.ibee.core.command;

import fr.zalvonex.ibee.core.exception.IbeeException;

/**
 * Exception déclenchée lors de l'exécution d'une commande
 * 
 *
 */
public class ExecutionException extends IbeeException {

	/**
	 * Unchecked: its base IbeeException is thrown elsewhere without a throws clause, so callers
	 * need not catch it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construction de l'exception à partir du message
	 * 
	 * @param msg message
	 */
	public ExecutionException(String msg) {
		super(msg);
	}

	/**
	 * Construction de l'exception à partir d'une autre
	 * 
	 * @param t exception source
	 */
	public ExecutionException(Throwable t) {
		super(t);
	}

	/**
	 * Constructeur par défaut de l'exception
	 */
	public ExecutionException() {
		super();
	}
}
