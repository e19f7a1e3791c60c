/*
 * Registers the console log handler, the SWT command handlers and the sheet domain, then creates
 * the SWT display and shell and stores the shell in the registry under IBEE_PARENT_SHELL. It then
 * builds a resource whose root sheet holds three blocks and passes that resource to a
 * StandardDiagramEditor configured by SheetEditorConfig. Finally it runs the SWT event loop until
 * the shell is disposed.
 */
package fr.zalvonex.ibee.example;

import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.log.ConsoleLogHandler;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.registry.IbeeRegistry;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceFactory;
import fr.zalvonex.ibee.swt.core.SwtConstants;
import fr.zalvonex.ibee.swt.core.handler.SwtCommandHandlerFactory;
import fr.zalvonex.ibee.swt.core.panel.SWTDiagramPanel;
import fr.zalvonex.ibee.ui.diagram.editor.StandardDiagramEditor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the library as a caller does: opens a window with a diagram editor over a small model.
 */
public class ExampleMain {

	public static void main(String[] args) {
		// what a caller does at start
		Logger.addHandler(new ConsoleLogHandler());
		SwtCommandHandlerFactory.getInstance().register();
		// Must come before model.create below, which reads the static SheetDomain.sheet and
		// SheetDomain.block fields that SheetDomain.init fills in.
		DomainRegistry.register(new SheetDomain());

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("ibee example");
		shell.setLayout(new GridLayout());
		shell.setSize(800, 600);
		IbeeRegistry.getInstance().setValue(SwtConstants.IBEE_PARENT_SHELL, shell);

		// a small model
		IbeeResource model = ResourceFactory.getInstance().createIbeeResource();
		IElement sheet = model.create(SheetDomain.sheet);
		model.setRoot(sheet);
		// For i = 0, 1, 2 this gives Block 1 at (50, 50), Block 2 at (200, 110) and Block 3 at
		// (350, 170), stored as strings.
		for (int i = 0; i < 3; i++) {
			IElement block = model.create(SheetDomain.block);
			block.giSetAttribute("name", "Block " + (i + 1));
			block.giSetAttribute("x", String.valueOf(50 + 150 * i));
			block.giSetAttribute("y", String.valueOf(50 + 60 * i));
			sheet.giGetList("blocks").addElement(block);
		}

		// the editor on its panel
		StandardDiagramEditor editor = new StandardDiagramEditor(new SWTDiagramPanel(shell), new SheetEditorConfig());
		editor.setResource(model);
		editor.create();

		shell.open();
		editor.setCenterRequired();
		editor.rebuildDiagram();

		// When no event is pending, readAndDispatch returns false and sleep waits for the next
		// one; closing the window disposes the shell and ends the loop.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Frees the display's system resources once the loop is over.
		display.dispose();
	}
}
