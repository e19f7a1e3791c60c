/*
 * Builds a small part tree (app, panel, button) from minimal App and Part subclasses. It checks
 * that creation events reach the app's listeners, that the context is shared in both directions,
 * that a fired event bubbles up to the app, and that parts can be looked up by id.
 */
package fr.zalvonex.ibee.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PartTreeTest {

	/**
	 * Minimal root: a fixed id "app", never needs a refresh, and refreshes nothing.
	 */
	static class TestApp extends App {
		@Override
		public String getId() {
			return "app";
		}

		@Override
		public boolean refreshRequired() {
			return false;
		}

		@Override
		public void refreshPart() {
		}
	}

	/**
	 * Part whose id is given at construction, so findPart and getPart can locate it by that id.
	 */
	static class TestPart extends Part {
		private final String id;

		TestPart(String id) {
			this.id = id;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public boolean refreshRequired() {
			return false;
		}

		@Override
		public void refreshPart() {
		}
	}

	@Test
	public void childrenShareContextEventsBubbleAndPartsAreFound() {
		TestApp app = new TestApp();
		final List<Event> seen = new ArrayList<>();
		app.addEventListener(PartCreatedEvent.class, new EventListener<PartCreatedEvent>() {
			@Override
			public void handleEvent(PartCreatedEvent event) {
				seen.add(event);
			}
		});
		app.addEventListener(Event.class, new EventListener<Event>() {
			@Override
			public void handleEvent(Event event) {
				seen.add(event);
			}
		});

		TestPart panel = new TestPart("panel");
		TestPart button = new TestPart("button");
		app.addPart(panel);
		panel.addPart(button);
		// Each of the two creations was recorded once, so only one of the two listeners took it.
		// Index 1 holds the button's event, because the button was added second.
		assertEquals(2, seen.size());
		assertSame(button, ((PartCreatedEvent) seen.get(1)).getPart());

		app.setContextValue("user", "bob");
		assertEquals("bob", button.getValue("user"));
		button.setContextValue("mode", 3);
		assertEquals(3, app.getValue("mode"));

		Event clicked = new Event("clicked");
		button.fireEvent(clicked);
		// The click fired on the button reaches the app's Event listener as the same object.
		assertSame(clicked, seen.get(2));
		assertEquals("clicked", seen.get(2).getId());

		assertSame(button, panel.findPart("button"));
		assertSame(app, button.getApp());
		// An unknown id gives null rather than an exception.
		assertNull(app.getPart("none"));
	}
}
