/*
 * Renders a property sheet holding an integer-typed property, an enum and a checkbox into a
 * composite, works each SWT control, and checks that the edit reaches its property. It then sets a
 * value in the model and refreshes, checking that the rebuilt controls show it. SwtDriver's find
 * locates controls by type and select fires their selection event, because setting an SWT
 * selection in code notifies no listener.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import static fr.zalvonex.ibee.swt.core.SwtDriver.find;
import static fr.zalvonex.ibee.swt.core.SwtDriver.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.zalvonex.ibee.core.iml.domain.types.IntegerType;
import fr.zalvonex.ibee.ui.property.CheckboxProperty;
import fr.zalvonex.ibee.ui.property.EnumProperty;
import fr.zalvonex.ibee.ui.property.PropertySheet;
import fr.zalvonex.ibee.ui.property.TypedProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class SwtPropertyRendererTest {

	@Test
	public void sheetEditsReachThePropertiesAndRefreshShowsThem() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new GridLayout());
			Composite panel = new Composite(shell, SWT.NONE);
			panel.setLayout(new GridLayout());
			TypedProperty size = new TypedProperty("size", "Size", IntegerType.instance);
			EnumProperty<String> kind = new EnumProperty<>("kind", "Kind", new String[] { "a", "b" });
			CheckboxProperty flag = new CheckboxProperty("flag", "Flag");
			PropertySheet sheet = new PropertySheet();
			sheet.addProperty(size);
			sheet.addProperty(kind);
			sheet.addProperty(flag);
			SwtPropertyRenderer renderer = new SwtPropertyRenderer(panel);
			renderer.render(sheet);

			Text text = find(panel, Text.class).get(0);
			// Text.setText fires a Modify event, so "abc" reaches the property with no further
			// event; it is kept even though it is no integer, and the background turns yellow,
			// whereas it is white once the value is "12".
			text.setText("abc");
			assertEquals("abc", size.getValue());
			assertEquals(display.getSystemColor(SWT.COLOR_YELLOW), text.getBackground());
			Combo combo = find(panel, Combo.class).get(0);
			combo.select(1);
			select(combo);
			assertEquals("b", kind.getValue());
			Button check = find(panel, Button.class).get(0);
			assertFalse(check.getSelection());
			// Only the select call that follows makes the checkbox's listener run.
			check.setSelection(true);
			select(check);
			assertEquals(Boolean.TRUE, flag.getValue());

			size.setValue("12");
			renderer.refresh();
			// After the refresh the first composite holds two children per property, 6 for 3, so
			// the refresh replaced the controls rather than adding to them.
			assertEquals(3 * 2, find(panel, Composite.class).get(0).getChildren().length);
			// The lookup runs again because the refresh built new controls.
			text = find(panel, Text.class).get(0);
			assertEquals("12", text.getText());
			assertEquals(display.getSystemColor(SWT.COLOR_WHITE), text.getBackground());
			assertEquals(1, find(panel, Combo.class).get(0).getSelectionIndex());
			// A change after the refresh leaves the first render's disposed combo alone
			kind.setModifyable(false);
			kind.setValue("a");
			// The combo built by the refresh is the one that follows the property and becomes
			// disabled.
			assertFalse(find(panel, Combo.class).get(0).getEnabled());
		} finally {
			shell.dispose();
		}
	}
}
