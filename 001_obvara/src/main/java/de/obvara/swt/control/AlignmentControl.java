package de.obvara.swt.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Picks a horizontal and a vertical alignment from a 3 x 3 grid of radio buttons. The column gives
 * SWT.LEFT, SWT.CENTER or SWT.RIGHT; the row gives SWT.TOP, SWT.CENTER or SWT.BOTTOM.
 */
public class AlignmentControl extends Composite {

	private static final int[] HALIGN = { SWT.LEFT, SWT.CENTER, SWT.RIGHT };

	private static final int[] VALIGN = { SWT.TOP, SWT.CENTER, SWT.BOTTOM };

	private final Button[] buttons = new Button[9];

	public AlignmentControl(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(3, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		// Radio buttons with one parent exclude each other, so one cell is selected at a time.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(this, SWT.RADIO);
		}
		setAlign(SWT.CENTER, SWT.CENTER);
	}

	private int getSelected() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].getSelection()) {
				return i;
			}
		}
		return 4;
	}

	public int getHAlign() {
		return HALIGN[getSelected() % 3];
	}

	public int getVAlign() {
		return VALIGN[getSelected() / 3];
	}

	public void setAlign(int hAlign, int vAlign) {
		int selected = 3 * indexOf(VALIGN, vAlign) + indexOf(HALIGN, hAlign);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setSelection(i == selected);
		}
	}

	/**
	 * An unknown alignment counts as centred.
	 */
	private static int indexOf(int[] aligns, int align) {
		for (int i = 0; i < aligns.length; i++) {
			if (aligns[i] == align) {
				return i;
			}
		}
		return 1;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Control child : getChildren()) {
			child.setEnabled(enabled);
		}
	}

}
