/*
 * Checks how a handled command finds what runs it. First comes a handler registered for its class;
 * failing that, a handler made by a registered factory that accepts it; otherwise an ERROR-level
 * log entry naming the command's id.
 */
package fr.zalvonex.ibee.core.command;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import fr.zalvonex.ibee.core.log.LogHandler;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;

public class HandledCommandTest {

	static class Save extends HandledCommand {
		private static final long serialVersionUID = 1L;

		@Override
		public String getId() {
			return "save";
		}
	}

	@Test
	public void commandsRunTheirHandlerOrAFactoryOnesElseLogAnError() {
		final List<String> runs = new ArrayList<>();
		HandlerRegistry.setHandler(Save.class, cmd -> runs.add("handler " + cmd.getId()));
		CommandFactoryRegistry.register(new ICommandHandlerFactory() {
			public boolean canHandle(IHandledCommand command) {
				// This factory accepts only the id "export", so the "print" command later matches
				// neither route.
				return command.getId().equals("export");
			}

			public ICommandHandler<?> createHandler(IHandledCommand command) {
				return (ICommandHandler<IdHandledCommand>) cmd -> runs.add("factory " + cmd.getId());
			}
		});
		LogHandler errors = new LogHandler() {
			public void log(String msg, LogLevel level) {
				runs.add(level + " " + msg);
			}

			public void log(Throwable e) {
			}
		};
		errors.setLogLevel(LogLevel.ERROR);
		// The log handler is removed in the finally block, so a failing execute does not leave it
		// attached to Logger.
		Logger.addHandler(errors);
		try {
			new Save().execute();
			new IdHandledCommand("export").execute();
			new IdHandledCommand("print").execute();
		} finally {
			Logger.removeHandler(errors);
		}
		// The entries follow the call order: Save runs through its class handler, "export" through
		// the factory, and "print" only produces the logged error.
		assertEquals(Arrays.asList("handler save", "factory export", "ERROR command 'print' has no handler"), runs);
	}
}
