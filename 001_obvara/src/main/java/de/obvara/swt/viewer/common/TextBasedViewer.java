/*
 * Edits a value of type T through a single SWT Text, turning values into text with an optional
 * java.text.Format and text back into values with parseValue. Each modification parses the text
 * and, if accepts approves it, stores the result with basicSetValue. Losing focus runs commit,
 * which also marks unacceptable text with a red background and a beep. Gaining focus selects the
 * whole text, and subclasses can veto typed changes through onVerify and reject values through
 * validate.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.string.StringTools;

import java.text.Format;
import java.text.ParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public abstract class TextBasedViewer<T> extends Viewer<T> {

	private Text text;

	private Format format;

	private boolean nullable;

	protected TextBasedViewer(Composite parent, int style) {
		super(parent, style);
	}

	protected TextBasedViewer(Control control) {
		super(control);
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// setText also fires the verify and modify listeners, so onModify parses the text that was
		// just shown.
		getText().setText(formatValue(getValue()));
	}

	protected void commit() {
		// The selection is saved and restored around setValue, so the caret stays where the user
		// left it even if the text is rewritten.
		Point selection = getText().getSelection();
		String tempText = getText().getText();
		T tempValue = parseValue(tempText);
		if (!accepts(tempText, tempValue)) {
			// Any non-null argument turns the field red; the string itself is not displayed.
			showError("");
		} else {
			showError(null);
			setValue(tempValue);
		}
		getText().setSelection(selection);
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Zero spacing and margins let the Text, which gets the caller's style, fill the panel
		// completely.
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 1;
		panel.setLayout(layout);
		text = new Text(panel, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return panel;
	}

	protected String formatNull() {
		return "";
	}

	protected String formatValue(Object pValue) {
		// With no format, a value of 42 gives "42"; a null value uses formatNull, which subclasses
		// can override to show something other than empty text.
		if (pValue == null) {
			return formatNull();
		}
		if (format == null) {
			return String.valueOf(pValue);
		}
		return format.format(pValue);
	}

	public Format getFormat() {
		return format;
	}

	public Text getText() {
		return text;
	}

	@Override
	protected void init() {
		super.init();

		getText().addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				onFocusGained();
			}

			@Override
			public void focusLost(FocusEvent e) {
				onFocusLost();
			}
		});

		getText().addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				onKeyPressed(e);
			}

			@Override
			public void keyReleased(KeyEvent e) {
				onKeyReleased(e);
			}
		});

		getText().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				onModify();
			}
		});

		getText().addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				// A false result from onVerify beeps and sets doit to false, which discards the
				// pending change before it reaches the text.
				if (!onVerify(e)) {
					getControl().getDisplay().beep();
					e.doit = false;
				}
			}
		});
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		nullable = true;
	}

	public boolean isNullable() {
		return nullable;
	}

	@Override
	protected void onFocusGained() {
		super.onFocusGained();
		// Selecting everything on focus lets typing replace the whole value.
		getText().selectAll();
	}

	@Override
	protected void onFocusLost() {
		super.onFocusLost();
		// In this class, commit is the only caller of showError, so the error colour is set or
		// cleared only when focus leaves.
		commit();
	}

	protected void onKeyPressed(KeyEvent e) {
		if (e.keyCode == 'a' && (e.stateMask & SWT.CTRL) != 0) {
			getText().selectAll();
		}
	}

	protected void onKeyReleased(KeyEvent e) {
	}

	/**
	 * Runs on every edit. Valid parses go through basicSetValue without touching the error
	 * marking, which commit updates on focus loss; text that does not parse leaves the value.
	 */
	protected void onModify() {
		String tempText = getText().getText();
		T tempValue = parseValue(tempText);
		if (accepts(tempText, tempValue)) {
			basicSetValue(tempValue);
		}
	}

	/**
	 * Whether the parsed value may be taken: it validates, and it is null only for empty text,
	 * since text that does not parse gives null.
	 */
	private boolean accepts(String pText, T pValue) {
		return validate(pValue) && (pValue != null || StringTools.isEmpty(pText));
	}

	protected boolean onVerify(VerifyEvent e) {
		return true;
	}

	/**
	 * Empty text gives defaultValue and unparseable text gives null, which commit marks as an
	 * error.
	 */
	protected T parseValue(String pText) {
		if (StringTools.isEmpty(pText)) {
			return defaultValue();
		}
		if (format == null) {
			return (T) pText;
		}
		try {
			return (T) format.parseObject(pText);
		} catch (ParseException e) {
			return null;
		}
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public void showError(String message) {
		if (message == null) {
			// Passing null restores the platform's default background.
			getText().setBackground(null);
		} else {
			getText().setBackground(getText().getDisplay().getSystemColor(SWT.COLOR_RED));
			getText().getDisplay().beep();
		}
	}

	@Override
	protected void updateEnablement() {
		// text is assigned only in createControl, so this check covers calls made before it
		// exists.
		if (text != null) {
			text.setEnabled(isEnabled());
		}
	}

	/**
	 * Subclasses override this to reject a parsed value; it is also called with null when parsing
	 * fails and with defaultValue for empty text.
	 */
	protected boolean validate(Object tempValue) {
		return true;
	}

}
