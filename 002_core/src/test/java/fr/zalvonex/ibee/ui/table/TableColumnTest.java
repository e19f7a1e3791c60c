/*
 * Checks that a TableStringColumn calls its modification listeners only after storing the new
 * value, so a listener reading the column back sees "new". The row is a one-element array that the
 * column's user hooks read and write.
 */
package fr.zalvonex.ibee.ui.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TableColumnTest {

	@Test
	public void modificationListenersReadTheNewValue() {
		TableColumn<String[], String> column = new TableStringColumn<String[]>() {
			@Override
			protected String getValueUser(String[] row) {
				return row[0];
			}

			@Override
			protected void setValueUser(String value, String[] row) {
				row[0] = value;
			}
		};
		String[] row = { "old" };
		List<String> told = new ArrayList<>();
		column.addMoficiationListener((value, r, c) -> told.add(value + "/" + c.getValue(r)));
		column.setValue("new", row);
		assertEquals(List.of("new/new"), told);
	}
}
