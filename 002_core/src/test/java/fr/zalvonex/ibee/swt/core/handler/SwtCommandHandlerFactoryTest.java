/*
 * Tests the SWT handlers behind the UI's property dialog and status dialog. setUp registers the
 * handler factory, opens a parent shell and stores it in the registry under IBEE_PARENT_SHELL, and
 * tearDown clears that entry before disposing the shell, so each test starts with a fresh parent.
 * The property dialog test edits element attributes and free properties inside the open dialog,
 * then checks that applying them gives one undoable command. The status dialog test checks the
 * message box shown for each status type.
 */
package fr.zalvonex.ibee.swt.core.handler;

import static fr.zalvonex.ibee.swt.core.SwtDriver.button;
import static fr.zalvonex.ibee.swt.core.SwtDriver.find;
import static fr.zalvonex.ibee.swt.core.SwtDriver.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.iml.domain.Domain;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.types.IntegerType;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.registry.IbeeRegistry;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceFactory;
import fr.zalvonex.ibee.swt.core.SwtConstants;
import fr.zalvonex.ibee.swt.core.SwtDriver;
import fr.zalvonex.ibee.ui.dialog.ElementPropertyDialog;
import fr.zalvonex.ibee.ui.dialog.status.StatusDialog;
import fr.zalvonex.ibee.ui.dialog.status.StatusDialogDesc.StatusType;
import fr.zalvonex.ibee.ui.property.CheckboxProperty;
import fr.zalvonex.ibee.ui.property.EnumProperty;
import fr.zalvonex.ibee.ui.property.IntegerProperty;
import fr.zalvonex.ibee.ui.property.MultiValueProperty;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SwtCommandHandlerFactoryTest {

	private Shell parent;

	@Before
	public void setUp() {
		SwtCommandHandlerFactory.getInstance().register();
		parent = new Shell(Display.getDefault());
		// Open, as a caller's main window is: under Xvfb, a property dialog opened as the first shell of
		// the process leaves the shells opened after it sized like the dialog.
		parent.open();
		// Stored for the duration of each test; tearDown resets it to null.
		IbeeRegistry.getInstance().setValue(SwtConstants.IBEE_PARENT_SHELL, parent);
	}

	@After
	public void tearDown() {
		IbeeRegistry.getInstance().setValue(SwtConstants.IBEE_PARENT_SHELL, null);
		parent.dispose();
	}

	@Test
	public void propertyDialogRefusesInvalidDoneThenAppliesAsOneUndoableCommand() {
		Domain domain = new Domain("test") {
			@Override
			public void init() {
			}
		};
		// An element type with a string attribute "name" and an integer attribute "size" gives the
		// dialog one field of each kind to validate.
		ElementTypeImpl type = (ElementTypeImpl) ElementTypeImpl.create("Item", domain);
		type.addAttribute("name", StringType.instance);
		type.addAttribute("size", IntegerType.instance);
		IbeeResource resource = ResourceFactory.getInstance().createIbeeResource();
		IElement element = resource.create(type);

		ElementPropertyDialog dialog = new ElementPropertyDialog(element);
		dialog.setTitle("Item");
		dialog.addAttribute(element, "name", "Name");
		dialog.addAttribute(element, "size", "Size");
		// Range 200 to 300 with the value 250; the spinner's minimum is checked to be 200.
		IntegerProperty count = new IntegerProperty("count", "Count", 200, 300);
		count.setValue(250);
		dialog.addProperty(count);
		CheckboxProperty flag = new CheckboxProperty("flag", "Flag");
		dialog.addProperty(flag);
		EnumProperty<String> kind = new EnumProperty<>("kind", "Kind", new String[] { "a", "b" },
				new String[] { "A", "B" });
		// With null allowed the combo gets a "None" entry first, so index 2 later selects the
		// second real option.
		kind.setNullAllowed(true);
		dialog.addProperty(kind);
		dialog.addProperty(new MultiValueProperty<>("tags", "Tags", new String[] { "x", "y" }));

		List<String> refused = new ArrayList<>();
		SwtDriver.whenShell(parent.getDisplay(), "Item", shell -> {
			List<Text> texts = find(shell, Text.class);
			Button done = button(shell, "Done");
			// Text index 1 is the integer "size" field: "abc" must disable Done, and pressing it
			// anyway must leave the shell open, which counts one refusal.
			texts.get(1).setText("abc");
			assertFalse(done.isEnabled());
			select(done);
			if (!shell.isDisposed())
				refused.add("refused");
			texts.get(0).setText("Widget");
			texts.get(1).setText("42");
			assertTrue(done.isEnabled());

			assertEquals(200, find(shell, Spinner.class).get(0).getMinimum());
			// Setting the property's value while the dialog is open must tick its checkbox.
			flag.setValue(true);
			Button check = find(shell, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0)
					.findFirst().get();
			assertTrue(check.getSelection());
			Combo combo = find(shell, Combo.class).get(0);
			// Options are replaced while the dialog is open; the combo then holds None, A, B, C,
			// and index 2 maps to the value "b".
			kind.update(new String[] { "a", "b", "c" }, new String[] { "A", "B", "C" });
			combo.select(2);
			select(combo);
			assertEquals("b", kind.getValue());
			assertArrayEquals(new String[] { "None", "A", "B", "C" }, combo.getItems());
			assertTrue(find(shell, Label.class).stream().anyMatch(l -> "Tags: ".equals(l.getText())));
			select(done);
		});
		dialog.open();

		assertEquals(1, refused.size());
		assertTrue(dialog.isValid());
		CommandStack stack = resource.getEditingDomain().getCommandStack();
		// Both attribute changes must land as one command on the resource's stack, so a single
		// undo restores both to null.
		dialog.applyProperties(resource);
		assertEquals("Widget", element.giGetAttribute("name", null));
		assertEquals("42", element.giGetAttribute("size", null));
		assertEquals(1, stack.getSize());
		stack.undoWithoutError();
		assertNull(element.giGetAttribute("name", null));
		assertNull(element.giGetAttribute("size", null));
	}

	@Test
	public void statusDialogShowsTheMessageBoxOfItsType() {
		List<MessageBox> boxes = new ArrayList<>();
		// Each status dialog below is answered by this helper and its box collected, until stop[0]
		// is set.
		boolean[] stop = SwtDriver.answerBoxes(parent.getDisplay(), boxes);
		try {
			new StatusDialog("Disk", "Info text", StatusType.Info).open();
			new StatusDialog("Disk", "Warning text", StatusType.Warning).open();
			new StatusDialog("Disk", "Error text", StatusType.Error).open();
		} finally {
			stop[0] = true;
		}
		assertEquals(3, boxes.size());
		int[] icons = { SWT.ICON_INFORMATION, SWT.ICON_WARNING, SWT.ICON_ERROR };
		String[] texts = { "Info text", "Warning text", "Error text" };
		for (int i = 0; i < 3; i++) {
			// Masking with the three icon bits allows an exact match, which proves only one icon
			// was set.
			assertEquals(icons[i], boxes.get(i).getStyle() & (SWT.ICON_INFORMATION | SWT.ICON_WARNING | SWT.ICON_ERROR));
			assertEquals(texts[i], boxes.get(i).getMessage());
			assertEquals("Disk", boxes.get(i).getText());
		}
	}
}
