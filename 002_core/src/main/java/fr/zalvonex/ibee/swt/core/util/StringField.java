/*
 * Builds a string form field whose editor is a Combo when choices were given through set_enums,
 * otherwise a Text, or a StyledText when a line style listener was set. Each editor's modify
 * listener passes the current text to set_value whenever it differs from m_value. When the
 * inherited m_Button exists, an extra Text m_text and the main control share a Composite with a
 * StackLayout. Selecting m_Button shows m_text, clearing it shows the main control, and either
 * change copies the shown text into the value and calls fireChecked. The setters and set_enums are
 * read once by createContents, so they must be called before it, and updateUi later writes m_value
 * back into whichever editor is on top.
 */
package fr.zalvonex.ibee.swt.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class StringField extends FieldData<String> {

	private boolean readOnly = false;

	private boolean multiLine = false;

	private LineStyleListener syntaxHighlighter = null;

	/**
	 * A non-empty list makes createContents build a Combo filled with these entries instead of a
	 * text editor.
	 */
	private List<String> list_enum = new ArrayList<String>();

	private Composite stack;

	private StackLayout stack_layout;

	public Text m_text;

	/**
	 * Appends rather than replaces, so calls with ["a"] and then ["b"] give both choices;
	 * duplicates are kept.
	 */
	public void set_enums(List<String> list_enum) {
		this.list_enum.addAll(list_enum);
	}

	public StringField(String key, String label, String default_value) {
		super(key, label, default_value);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	public void setSyntaxHighlihter(LineStyleListener syntaxHighlighter) {
		this.syntaxHighlighter = syntaxHighlighter;
	}

	/**
	 * Fails only while m_Button exists and is selected; with no m_Button the field always
	 * validates.
	 */
	@Override
	public boolean get_validate() {
		if (this.m_Button != null && this.m_Button.getSelection()) {
			return false;
		}
		return true;
	}

	@Override
	public void updateUi() {
		// Before createContents there is no control to update.
		if (this.m_control == null) {
			return;
		}
		// A null value is shown as empty text.
		final String txt = m_value != null ? this.m_value : "";
		// With a stack, the visible editor is the one to refresh.
		Control ctrl = (stack_layout != null) ? stack_layout.topControl : this.m_control;
		if (ctrl instanceof Text) {
			Text m_value_field = (Text) ctrl;
			// Calling setText only on a real change avoids a needless ModifyEvent on the control.
			if (!m_value_field.getText().equals(txt))
				m_value_field.setText(txt);
		} else if (ctrl instanceof Combo) {
			Combo m_value_field = (Combo) this.m_control;
			if (!m_value_field.getText().equals(txt))
				m_value_field.setText(txt);
		}
		if (this.m_Button != null) {
			// The selection mirrors whether m_text, rather than the main control, is currently on
			// top.
			this.m_Button.setSelection(stack_layout.topControl != this.m_control);
		}
	}

	@Override
	public Control createContents(Composite parent) {
		createLabel(parent);
		// The same style is used for m_text, the Combo and the text editor. Read-only adds
		// READ_ONLY, and multi-line adds MULTI and V_SCROLL instead of SINGLE.
		int style = SWT.BORDER;
		if (this.readOnly)
			style |= SWT.READ_ONLY;
		if (multiLine)
			style |= SWT.MULTI | SWT.V_SCROLL;
		else
			style |= SWT.SINGLE;

		// Once parent is reassigned below, the main control is also created inside the stack
		// composite, next to m_text.
		if (this.m_Button != null) {
			stack = new Composite(parent, SWT.NONE);
			stack.setLayout(stack_layout = new StackLayout());
			Composite parent2 = stack;
			m_text = new Text(parent2, style);
			m_text.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(final ModifyEvent e) {
					String value = StringField.this.m_text.getText();
					if (m_value == null || !value.equals(m_value)) {
						set_value(value); // we save before cause not
											// all listder will change
											// value (eg if focus
											// change).
						// need to know the latest value
					}
				}
			});
			parent = parent2;
			this.m_Button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					// The assignment stores the selection in m_checked before branching on it.
					if (m_checked = m_Button.getSelection()) {
						stack_layout.topControl = m_text;
						set_value(m_text.getText());
					} else {
						stack_layout.topControl = m_control;
						set_value(m_control instanceof Text ? ((Text) m_control).getText()
								: ((Combo) m_control).getText());
					}
					// Re-laying out the stack is what makes the new top control visible.
					stack.layout();
					fireChecked();
				}
			});

		}

		// "Combo" on fait un choix dans la liste.
		if (list_enum.size() != 0) {
			final Combo m_value_field = new Combo(parent, style);
			// A layout data set earlier is kept; otherwise the Combo fills the cell horizontally.
			this.m_field_layout = this.m_field_layout != null ? this.m_field_layout : new GridData(GridData.FILL_HORIZONTAL);
			for (String one_enum : list_enum) {
				m_value_field.add(one_enum);
			}
			m_value_field.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(final ModifyEvent e) {
					String value = m_value_field.getText(); // need to know the latest value
					if (m_value == null || !value.equals(m_value)) {
						set_value(value);// we set vale here cause not all listder will change value (eg if focus change).
					}
				}
			});
			this.m_control = m_value_field;
			// "Text" si on veut ecrire a la main.
		} else {
			// Multi-line editors also fill vertically.
			this.m_field_layout = this.m_field_layout != null ? this.m_field_layout
					: new GridData(multiLine ? (GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL) : GridData.FILL_HORIZONTAL);
			if (syntaxHighlighter == null) {
				final Text value_field = new Text(parent, style);
				this.m_control = value_field;
				value_field.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent e) {
						String value = value_field.getText(); // need to know the latest value
						if (m_value == null || !value.equals(m_value)) {
							set_value(value);// we save before cause not all listder will change value (eg if focus
												// change).
						}
					}
				});
				// The fixed height and width hints apply only to a plain multi-line Text, not to a
				// StyledText.
				if (multiLine) {
					((GridData) this.m_field_layout).heightHint = 150;
					((GridData) this.m_field_layout).widthHint = 200;
					((GridData) this.m_field_layout).verticalAlignment = SWT.FILL;
				}
			} else {
				final StyledText st = new StyledText(parent, style);
				this.m_control = st;
				st.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(final ModifyEvent e) {
						String value = st.getText(); // need to know the latest value
						if (m_value == null || !value.equals(m_value)) {
							set_value(value); // we save before cause not all listder will change value (eg if focus
												// change).
						}
					}
				});
				st.addLineStyleListener(syntaxHighlighter);
			}
		}

		// When a stack exists, it is the child of the original parent, so it receives the layout
		// data instead of the control.
		if (stack_layout == null) {
			m_control.setLayoutData(this.m_field_layout);
		} else {
			stack.setLayoutData(this.m_field_layout);
			// Only a true isChecked() result starts with m_text on top.
			stack_layout.topControl = isChecked() == Boolean.TRUE ? m_text : m_control;
			stack.layout();
		}
		// The main control is returned even when a stack wraps it.
		return this.m_control;
	}

}
