/*
 * Builds one field of each kind through SwtFieldCreator into a two-column shell and reads the
 * creator's error message from the field checkers. It then fills the controls and reads typed
 * values back through the creator and the fields. get_error_msg gives one "field 'Label': message"
 * line per failing checker, in field order, and null once none fail. The second part checks that
 * Long and Float number fields keep their type, that a hidden field stays hidden, and that a
 * dropdown built from lists finds an option after a null one.
 */
package fr.zalvonex.ibee.swt.core.util;

import static fr.zalvonex.ibee.swt.core.SwtDriver.button;
import static fr.zalvonex.ibee.swt.core.SwtDriver.find;
import static fr.zalvonex.ibee.swt.core.SwtDriver.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class SwtFieldCreatorTest {

	@Test
	public void formFieldsGiveTheirValuesAndCheckersReportEmptyAndWrongFiles() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new GridLayout(2, false));
			SwtFieldCreator creator = new SwtFieldCreator();
			StringField name = new StringField("name", "Name", "");
			// The empty initial value makes this checker fail at first.
			name.add_no_empty_field_checker();
			StringField notes = new StringField("notes", "Notes", "a\nb");
			notes.setMultiLine(true);
			IntegerField count = new IntegerField("count", "Count", 250);
			count.setMin(200);
			count.setMax(300);
			FileField file = new FileField("file", "File", "in.txt", false, false);
			// "in.txt" fails this check and "out.CSV" later passes it, so the extension comparison
			// ignores case.
			file.add_file_extension_checker("csv");
			CheckboxField flag = new CheckboxField("flag", "Flag", false);
			CheckListField<String> tags = new CheckListField<>("tags", "Tags", new String[] { "x", "y" }, new String[] { "y" });
			NumberField<Long> big = new NumberField<>("big", "Big", 1L);
			NumberField<Float> part = new NumberField<>("part", "Part", 1f);
			// A null initial value; the field is hidden before its control is created.
			NumberField<Integer> none = new NumberField<>("none", "None", null);
			none.setVisible(false);
			FieldData<?>[] fields = { name, notes, count, new NumberField<Double>("ratio", "Ratio", 1.0), flag,
					new DropdownField<>("kind", "Kind", new String[] { "a", "b" }, "a"), file,
					tags, big, part, none,
					new LabelField("info", "Info", "read only"),
					new CallbackField<>("pick", "Pick", null, new CallbackField.IButtonPressed<String>() {
						public String getText(String value) {
							return value;
						}

						public String getValue(FieldData<String> current) {
							return "picked";
						}
					}) };
			for (FieldData<?> field : fields)
				creator.create_field(field, shell);
			Color white = display.getSystemColor(SWT.COLOR_WHITE);
			Color red = display.getSystemColor(SWT.COLOR_RED);
			// The background is red while the name's checker fails and white once it passes, as
			// the assertions on both sides show.
			SwtUtil.add_field_coloring(name, white, red);

			assertEquals("field 'Name': Value must not be empty\nfield 'File': File must have extension 'csv'\n",
					creator.get_error_msg());
			assertEquals(red, name.get_control().getBackground());

			Text nameText = (Text) name.get_control();
			// Text.setText fires Modify events; the combo and the browse button, by contrast, need
			// explicit select calls because setting them in code fires no Selection event.
			nameText.setText("Widget");
			((Text) file.get_control()).setText("out.CSV");
			((Text) creator.get_field("ratio").get_control()).setText("2.5");
			Spinner spinner = (Spinner) count.get_control();
			assertEquals(200, spinner.getMinimum());
			spinner.setSelection(210);
			Combo combo = (Combo) creator.get_field("kind").get_control();
			combo.select(1);
			select(combo);
			flag.set_value(true);
			// After this button is pressed, the pick field reads back the callback's value
			// "picked".
			select(button(shell, "browse ... "));

			assertNull(creator.get_error_msg());
			assertEquals(white, nameText.getBackground());
			assertEquals("Widget", creator.get_value("name"));
			assertEquals("a\nb", creator.get_value("notes"));
			// 210 lies inside the 200 to 300 range set on the field, so the spinner keeps it.
			assertEquals(Integer.valueOf(210), creator.get_value("count"));
			assertEquals(Double.valueOf(2.5), creator.get_value("ratio"));
			assertTrue(((Button) flag.get_control()).getSelection());
			assertEquals("b", creator.get_value("kind"));
			assertEquals("out.CSV", creator.get_value("file"));
			// The initially checked "y" comes back as a one-element array.
			assertArrayEquals(new Object[] { "y" }, creator.get_value("tags"));
			Table table = (Table) tags.get_control();
			assertTrue(table.getItem(1).getChecked());
			// The user ticks x: the value is read back as the availables' type
			Event tick = new Event();
			tick.item = table.getItem(0);
			tick.detail = SWT.CHECK;
			table.getItem(0).setChecked(true);
			table.notifyListeners(SWT.Selection, tick);
			// Assigning to String[] inserts a cast, so this line fails unless the array's runtime
			// type is String[], the type of the available values.
			String[] checked = tags.get_value();
			assertArrayEquals(new String[] { "x", "y" }, checked);
			assertEquals("Tags", creator.get_name("tags"));
			// The field's label shows its name followed by ": ".
			assertTrue(find(shell, Label.class).stream().anyMatch(l -> "Tags: ".equals(l.getText())));
			assertEquals("read only", ((Text) creator.get_field("info").get_control()).getText());
			assertEquals("picked", creator.get_value("pick"));

			// Number fields keep their own type; a hidden field stays hidden once created
			((Text) big.get_control()).setText("5000000000");
			((Text) part.get_control()).setText("2.5");
			((Text) none.get_control()).setText("x");
			for (FieldData<?> number : new FieldData<?>[] { big, part, none })
				number.get_control().notifyListeners(SWT.FocusOut, new Event());
			// Unboxing into long and float checks the types that get_value returns.
			long bigValue = big.get_value();
			float partValue = part.get_value();
			assertEquals(5000000000L, bigValue);
			assertEquals(2.5f, partValue, 0f);
			assertEquals("", ((Text) none.get_control()).getText());
			assertFalse(none.get_control().getVisible());
			// A dropdown built from lists gives typed values and finds an option after a null one
			DropdownField<String> listed = new DropdownField<>("listed", "Listed", List.of("-", "a"), Arrays.asList(null, "a"), "a");
			String[] listedValues = listed.get_enums();
			assertEquals("a", listedValues[1]);
			assertEquals("a", listed.getOption("a"));
		} finally {
			shell.dispose();
		}
	}
}
