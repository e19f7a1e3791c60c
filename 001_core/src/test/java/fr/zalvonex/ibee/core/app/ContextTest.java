/*
 * Checks that a context listener registered on the app hears value changes made through a child
 * part or through the app itself. Setting a value equal to the current one raises no event.
 */
package fr.zalvonex.ibee.core.app;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContextTest {

	@Test
	public void listenersHearEachChangeMadeThroughAnyPart() {
		PartTreeTest.TestApp app = new PartTreeTest.TestApp();
		PartTreeTest.TestPart view = new PartTreeTest.TestPart("view");
		app.addPart(view);
		final List<String> seen = new ArrayList<>();
		IContextChangedListener<Object> listener = event -> seen
				.add(event.getId() + " " + event.getOldValue() + " -> " + event.getNewValue());
		app.getContext().addListener("zoom", listener);

		view.setContextValue("zoom", "fit");
		// A distinct String equal to "fit". The expected list has no entry for it, so changes are
		// detected by equality, not identity.
		view.setContextValue("zoom", new String("fit"));
		app.setContextValue("zoom", 2);
		view.setContextValue("zoom", "fit");
		assertEquals("fit", app.getValue("zoom"));
		String id = ContextValueChangedEvent.ID;
		assertEquals(Arrays.asList(id + " null -> fit", id + " fit -> 2", id + " 2 -> fit"), seen);
	}
}
