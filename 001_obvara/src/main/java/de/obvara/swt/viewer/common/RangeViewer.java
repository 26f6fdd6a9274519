/*
 * Lets the user pick a page range as one of the keywords "all", "first", "last" or "current", or
 * as a page number. Each choice is a radio button that exists only when its bit is set in
 * showFlags, and the number is typed into a NumericRangeViewer beside the last button.
 * basicUpdateView maps the stored string onto the buttons and the field, and basicUpdateModel
 * reads them back through getPageRange. The stored number is zero-based while the field shows it
 * one-based, so one direction adds one and the other subtracts one. A selection listener enables
 * the number field only while the range button is chosen.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.number.NumberInstance;
import de.obvara.tools.number.NumberParser;
import de.obvara.tools.range.IRangeContext;
import de.obvara.tools.string.StringTools;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Editor for viewing and editing a range definition.
 * 
 */
public class RangeViewer extends Viewer<String> {

	/**
	 * Page shown in the number field when no number is stored or the stored one cannot be parsed.
	 */
	protected static final String DEFAULT_PAGENUMBER = "1";

	/**
	 * Option bits for showFlags; each bit creates the radio button at a fixed index: ALL 0, FIRST
	 * 1, LAST 2, CURRENT 3, RANGE 4. For example SHOW_ALL | SHOW_RANGE (17) yields buttons 0 and 4
	 * only.
	 */
	public static final int SHOW_ALL = 1;

	public static final int SHOW_FIRST = 2;

	public static final int SHOW_LAST = 1 << 2;

	public static final int SHOW_CURRENT = 1 << 3;

	public static final int SHOW_RANGE = 1 << 4;

	private static final MessageBundle Msg = PACKAGE.Messages;

	private IRangeContext rangeContext;

	/**
	 * Combination of the SHOW_ bits, taken from the first constructor parameter; stays 0 when none
	 * is passed, and then no buttons are created.
	 */
	private int showFlags;

	/**
	 * Always five slots indexed like the SHOW_ bits; slots whose bit is unset stay null, so every
	 * loop and lookup checks for null or tests the flag first.
	 */
	private Button[] radioButtons;

	/**
	 * Created only together with button 4 under SHOW_RANGE, so it is null otherwise.
	 */
	private NumericRangeViewer cNumericRange;

	private Listener listenChange;

	/**
	 * @param parent
	 * @param style
	 */
	public RangeViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * @param parent
	 * @param style
	 * @param showFlags
	 */
	public RangeViewer(Composite parent, int style, int showFlags) {
		super(parent, style, showFlags);
	}

	/**
	 * @param parent
	 * @param style
	 * @param parameter
	 */
	protected RangeViewer(Composite parent, int style, Object... parameter) {
		super(parent, style, parameter);
	}

	/**
	 * Selects the button at the given index and clears the others, skipping absent slots; setting
	 * a radio button's selection in code does not clear its siblings in SWT.
	 */
	protected void basicSelectRadio(int selected) {
		for (int i = 0; i < radioButtons.length; i++) {
			if (radioButtons[i] != null) {
				radioButtons[i].setSelection(i == selected);
			}
		}
	}

	@Override
	protected void basicUpdateModel() {
		super.basicUpdateModel();
		// Stores the keyword or the zero-based number read from the buttons.
		basicSetValue(getPageRange());
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		String pageRange = basicGetValue();
		// Start from a disabled field holding page 1; only the range case below enables it and
		// replaces the number.
		if (cNumericRange != null) {
			cNumericRange.setEnabled(false);
			cNumericRange.setValue(new NumberInstance(DEFAULT_PAGENUMBER));
		}
		// A keyword is honoured only when its button exists; otherwise the chain moves on to the
		// fallback below.
		if (((showFlags & SHOW_ALL) != 0) && pageRange.equals("all")) {
			basicSelectRadio(0);
		} else if (((showFlags & SHOW_FIRST) != 0) && pageRange.equals("first")) {
			basicSelectRadio(1);
		} else if (((showFlags & SHOW_LAST) != 0) && pageRange.equals("last")) {
			basicSelectRadio(2);
		} else if (((showFlags & SHOW_CURRENT) != 0)
				&& pageRange.equals("current")) {
			basicSelectRadio(3);
		} else if (((showFlags & SHOW_RANGE) != 0) && StringTools.isNumeric(pageRange)) {
			basicSelectRadio(4);
			cNumericRange.setEnabled(true);
			try {
				cNumericRange.setValue(NumberParser.parseInteger(pageRange)
						.increment(1));
			} catch (IOException ex) {
				cNumericRange.setValue(new NumberInstance(DEFAULT_PAGENUMBER));
			}
		} else {
			// For an unknown value or one whose button is absent, select the first existing button
			// in index order; with no buttons nothing is selected.
			if (radioButtons[0] != null) {
				basicSelectRadio(0);
			} else if (radioButtons[1] != null) {
				basicSelectRadio(1);
			} else if (radioButtons[2] != null) {
				basicSelectRadio(2);
			} else if (radioButtons[3] != null) {
				basicSelectRadio(3);
			} else if (radioButtons[4] != null) {
				basicSelectRadio(4);
				cNumericRange.setEnabled(true);
				cNumericRange.setValue(new NumberInstance(DEFAULT_PAGENUMBER));
			}
		}
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		Composite composite = new Composite(parent, SWT.NONE);
		radioButtons = new Button[5];
		GridLayout gl = new GridLayout(2, false);
		composite.setLayout(gl);
		if ((showFlags & SHOW_ALL) != 0) {
			radioButtons[0] = new Button(composite, SWT.RADIO);
			radioButtons[0].setText(Msg.getString("RangeViewer.radio.label.all"));
			GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 2, 1);
			radioButtons[0].setLayoutData(gd);
		}
		if ((showFlags & SHOW_FIRST) != 0) {
			radioButtons[1] = new Button(composite, SWT.RADIO);
			radioButtons[1].setText(Msg.getString("RangeViewer.radio.label.first"));
			GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 2, 1);
			radioButtons[1].setLayoutData(gd);
		}
		if ((showFlags & SHOW_LAST) != 0) {
			radioButtons[2] = new Button(composite, SWT.RADIO);
			radioButtons[2].setText(Msg.getString("RangeViewer.radio.label.last"));
			GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 2, 1);
			radioButtons[2].setLayoutData(gd);
		}
		if ((showFlags & SHOW_CURRENT) != 0) {
			radioButtons[3] = new Button(composite, SWT.RADIO);
			radioButtons[3].setText(Msg.getString("RangeViewer.radio.label.current"));
			GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 2, 1);
			radioButtons[3].setLayoutData(gd);
		}
		if ((showFlags & SHOW_RANGE) != 0) {
			radioButtons[4] = new Button(composite, SWT.RADIO);
			radioButtons[4].setText(Msg.getString("RangeViewer.radio.label.range"));
			GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
			radioButtons[4].setLayoutData(gd);
			cNumericRange = new NumericRangeViewer(composite, SWT.BORDER);
			gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			cNumericRange.getControl().setLayoutData(gd);
		}
		// listenChange must already have been set by initMemberVariables, since it is registered
		// here on every created button.
		for (int i = 0; i < radioButtons.length; i++) {
			if (radioButtons[i] != null) {
				radioButtons[i].addListener(SWT.Selection, listenChange);
			}
		}
		return composite;
	}

	@Override
	protected String defaultValue() {
		return "all";
	}

	/**
	 * Each flag is tested before its button is touched, so null slots are never dereferenced. The
	 * field value is shifted down by one, so page 5 becomes "4"; with nothing selected the result
	 * is "all".
	 */
	protected String getPageRange() {
		if (((showFlags & SHOW_ALL) != 0) && radioButtons[0].getSelection()) {
			return "all";
		} else if (((showFlags & SHOW_FIRST) != 0) && radioButtons[1].getSelection()) {
			return "first";
		} else if (((showFlags & SHOW_LAST) != 0) && radioButtons[2].getSelection()) {
			return "last";
		} else if (((showFlags & SHOW_CURRENT) != 0)
				&& radioButtons[3].getSelection()) {
			return "current";
		} else if (((showFlags & SHOW_RANGE) != 0) && radioButtons[4].getSelection()) {
			return cNumericRange.getValue().increment(-1).toString();
		} else {
			return "all";
		}
	}

	/**
	 * The context for a numeric range selection.
	 * 
	 * @return
	 */
	public IRangeContext getRangeContext() {
		return rangeContext;
	}

	@Override
	public String getValue() {
		// Reads the widgets into the model first so the returned value matches what is on screen.
		updateModel();
		return super.getValue();
	}

	@Override
	protected void initMemberVariables(Object... parameter) {
		super.initMemberVariables(parameter);

		listenChange = new Listener() {
			@Override
			public void handleEvent(Event event) {
				// the numeric field only exists when SHOW_RANGE is set
				if (cNumericRange == null) {
					return;
				}
				// Choosing any keyword button disables the number field and choosing the range
				// button enables it; null slots never match the event widget.
				if (event.widget == radioButtons[0]
						|| event.widget == radioButtons[1]
						|| event.widget == radioButtons[2]
						|| event.widget == radioButtons[3]) {
					cNumericRange.setEnabled(false);
				} else if (event.widget == radioButtons[4]) {
					cNumericRange.setEnabled(true);
				}
			}
		};
		if (parameter.length > 0) {
			// The first parameter must be an Integer, otherwise the cast fails.
			showFlags = (Integer) parameter[0];
		}
	}

	/**
	 * The context for a numeric range selection.
	 * 
	 * @param context
	 *            the context the selection occurs in
	 */
	public void setRangeContext(IRangeContext context) {
		this.rangeContext = context;
	}

	@Override
	protected void updateEnablement() {
		super.updateEnablement();
		if (cNumericRange != null) {
			// The page field stays disabled unless the range option is chosen.
			cNumericRange.setEnabled(isEnabled() && radioButtons[4].getSelection());
		}
		// Buttons follow the viewer's own enabled state; absent slots are skipped.
		for (int i = 0; i < radioButtons.length; i++) {
			if (radioButtons[i] != null) {
				radioButtons[i].setEnabled(isEnabled());
			}
		}
	}
}
