/*
 * Event for a part just added under a parent; Part.addPart fires it from the root app.
 */
package fr.zalvonex.ibee.core.app;

public class PartCreatedEvent extends Event {

	public static String ID = "APP_CREATED";

	private IPart part;

	public PartCreatedEvent(IPart part) {
		super(ID);

		this.part = part;
	}

	public IPart getPart() {

		return part;
	}
}
