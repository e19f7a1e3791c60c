/*
 * Carries a context entry's old and new value to its listeners. The key passed in is not stored,
 * and every instance shares one ID.
 */
package fr.zalvonex.ibee.core.app;

/**
 * Définit un événement paramétré par l'id de données source
 * 
 *
 */
public class ContextValueChangedEvent<T> extends Event {

	public static final String ID = "CONTEXT_VALUE_CHANGED_EVENT";

	private T oldValue;
	private T newValue;

	public ContextValueChangedEvent(String key, T oldValue, T newValue) {
		super(ID);
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	public T getNewValue() {
		return newValue;
	}

	public T getOldValue() {
		return oldValue;
	}
}
