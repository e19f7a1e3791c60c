/*
 * Shows a model table in an SWT table driven by a JFace viewer, placed in its own composite under
 * the parent. The constructor builds the widgets and providers; render stores the model, rebuilds
 * the columns and sets the input, and update re-reads the rows after the model's data changes.
 * Rows come from the model's data on every viewer refresh, and user selections and double clicks
 * are passed back to the model. Both render and update push the model's selection onto the viewer.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.ui.table.TableColumn;
import fr.zalvonex.ibee.ui.table.TableDblClickListener;
import fr.zalvonex.ibee.ui.table.TableLabelColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class SwtTableRenderer<T> {
	
	private Table swtTable;
	private TableColumnLayout tableLayout;
	private TableViewer viewer;
	/**
	 * The model shown; null until render, and the selection and double-click listeners use it.
	 */
	private fr.zalvonex.ibee.ui.table.Table<T> table;
	
	public SwtTableRenderer(Composite parent) {
		createTable(parent);
	}
	
	public Table getSwtTable() {
		return swtTable;
	}
	
	private void createTable(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		swtTable = new Table(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		swtTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		swtTable.setLinesVisible(true);
		swtTable.setHeaderVisible(true);

		viewer = new TableViewer(swtTable);
		
		viewer.setContentProvider(new IStructuredContentProvider() {
			@Override public Object[] getElements(Object inputElement) {
				// A missing model or null data yields an empty table instead of an error.
				if(SwtTableRenderer.this.table != null && SwtTableRenderer.this.table.getTableData() != null) {
					return SwtTableRenderer.this.table.getTableData().toArray();
				}
				return new Object[0];
			}
			@Override public void dispose() { }
			@Override public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
		});
		
		
		viewer.setLabelProvider(new ITableLabelProvider() {
			@Override
			public void removeListener(ILabelProviderListener listener) { }
			@Override
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}
			@Override
			public void dispose() { }
			@Override
			public void addListener(ILabelProviderListener listener) { }
			@Override
			public String getColumnText(Object obj, int columnIndex) {
				T row = (T)obj;
				// Each SWT column holds the model column it shows, since only label columns get one.
				return ((TableColumn<T, ?>) swtTable.getColumn(columnIndex).getData()).getValue(row).toString();
			}
			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
			
		});
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection sel = (IStructuredSelection)event.getSelection();
				List<T> selection = new ArrayList<T>();
				T row;
				Iterator<T> it = sel.iterator();
				while(it.hasNext()) {
					row = it.next();
					selection.add(row);
				}
				// Empty selections are not forwarded, so deselecting every row leaves the model's
				// last selection in place.
				if(selection.size() > 0) {
					SwtTableRenderer.this.table.changeSelection(selection);
				}
			}
		});
		
		
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection sel = (IStructuredSelection)event.getSelection();
				// Only the first selected row reaches the listeners, even when several rows are
				// selected.
				T row = (T) sel.getFirstElement();
                if (row != null) {
                    for (TableDblClickListener<T> l : table.getDblClickListeners()) {
                        l.selectionChanged(row);
                    }
                }
			}
		});
	}
	
	public void render(fr.zalvonex.ibee.ui.table.Table<T> table) {
		this.table = table;
		// Columns are built before the input is set, so the label provider finds a model column on
		// every SWT column when rows are drawn.
		createTableColumns();
		this.viewer.setInput(table);
		if (table != null) {
			
		 // initialisation de la selection
			StructuredSelection sel = new StructuredSelection(table.getSelection());
			this.viewer.setSelection(sel);
		}
	}
	
	/**
	 * Re-reads the rows through the content provider without rebuilding columns, so column changes
	 * need render.
	 */
	public void update() {
		this.viewer.refresh();
		if (table != null) {
			
		 // initialisation de la selection
			StructuredSelection sel = new StructuredSelection(table.getSelection());
			this.viewer.setSelection(sel);
		}
	}

	private void createTableColumns() {
		try {
			// Redraw stays off while columns are swapped, and the finally turns it back on even if
			// building a column throws.
			swtTable.setRedraw(false);

			// getColumns returns a fresh array each time, so disposing its first element shrinks
			// the count until none remain.
			while (swtTable.getColumnCount() > 0)
				swtTable.getColumns()[0].dispose();
			this.tableLayout = new TableColumnLayout();
			// Replaces the GridLayout on the wrapping composite, whose only child is the table,
			// with a fresh column layout on each render.
			swtTable.getParent().setLayout(this.tableLayout);
			if (table != null) {
				for( TableColumn<T, ? >column: table.getTableColumns()) {
					// Only label columns get an SWT column, so other column types are skipped and
					// SWT column indexes count label columns alone.
					if (column instanceof TableLabelColumn) {
						@SuppressWarnings("unchecked")
						TableLabelColumn<T> tc = (TableLabelColumn<T>)column;
						createTableLabelColumn(tc);
					}
					
				}
			}
		} finally {
			swtTable.setRedraw(true);
		}

	}

	private void createTableLabelColumn(final TableLabelColumn<T> column) {
    	final org.eclipse.swt.widgets.TableColumn tableColumn = new org.eclipse.swt.widgets.TableColumn(swtTable, SWT.NONE);
    	tableColumn.setText(column.getHeader());
    	tableColumn.setData(column);
    	// The width of 100 holds until the column layout applies the weight; every column gets
    	// weight 50, so with three columns each takes a third of the width, and the true lets the
    	// user resize it.
    	tableColumn.setWidth(100);
    	this.tableLayout.setColumnData(tableColumn, new ColumnWeightData(50, true));
	}
	
}
