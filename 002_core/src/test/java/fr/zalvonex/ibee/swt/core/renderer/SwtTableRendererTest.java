/*
 * Builds a model table with two columns over String[] rows, renders it with SwtTableRenderer, and
 * checks the SWT table's columns and items. It also checks that SWT selection and
 * default-selection events reach the model's listeners and its selection. Only one SWT column
 * results, headed Kind, so item text 0 is a row's kind.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import static org.junit.Assert.assertEquals;

import fr.zalvonex.ibee.ui.table.Table;
import fr.zalvonex.ibee.ui.table.TableLabelColumn;
import fr.zalvonex.ibee.ui.table.TableStringColumn;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SwtTableRendererTest {

	/** Rows are two-cell arrays: a name (editable column) and a kind (label column). */
	static class NameColumn extends TableStringColumn<String[]> {
		@Override
		protected String getValueUser(String[] row) {
			// The getter reads the name from row[0], and setValueUser writes an edited name back
			// into the same array.
			return row[0];
		}

		@Override
		protected void setValueUser(String value, String[] row) {
			row[0] = value;
		}
	}

	static class KindColumn extends TableLabelColumn<String[]> {
		{
			setHeader("Kind");
		}

		@Override
		protected String getValueUser(String[] row) {
			return row[1];
		}
	}

	@Test
	public void tableShowsRowsAndTellsSelectionAndDoubleClick() {
		Table<String[]> table = new Table<>();
		table.addColumn(new NameColumn());
		table.addColumn(new KindColumn());
		String[] a = { "a", "leaf" }, b = { "b", "node" };
		table.setTableData(List.of(a, b));
		List<Object> told = new ArrayList<>();
		// Both listeners append to one list, so the later assertion also checks their order: the
		// selection listener receives the list of selected rows and the double-click listener
		// receives the row itself.
		table.addTableSelectionListener(told::add);
		table.addTableDblClickListener(told::add);

		Shell shell = new Shell(Display.getDefault());
		try {
			shell.setLayout(new GridLayout());
			SwtTableRenderer<String[]> renderer = new SwtTableRenderer<>(shell);
			renderer.render(table);
			org.eclipse.swt.widgets.Table swtTable = renderer.getSwtTable();
			assertEquals(1, swtTable.getColumnCount());
			assertEquals("Kind", swtTable.getColumn(0).getText());
			assertEquals(2, swtTable.getItemCount());
			assertEquals("node", swtTable.getItem(1).getText(0));

			// setSelection fires no event, so the test sends Selection and DefaultSelection
			// itself, with event.item pointing at the second row, b.
			swtTable.setSelection(1);
			Event event = new Event();
			event.item = swtTable.getItem(1);
			swtTable.notifyListeners(SWT.Selection, event);
			swtTable.notifyListeners(SWT.DefaultSelection, event);
			assertEquals(List.of(List.<String[]>of(b), b), told);
			assertEquals(List.<String[]>of(b), table.getSelection());
		} finally {
			shell.dispose();
		}
	}

}
