/*
 * Shows progress reports in an SWT panel with four stacked sections: a wrapping message label, a
 * red error label, an activity row with an indeterminate bar, and a progress row with a percentage
 * bar. The activity and progress rows each have a cancel button, and both buttons share one image.
 * The IReporter methods may be called from any thread: each checks the control, wraps its work in
 * a Runnable and hands it to displayExec. The matching on* method then sets labels and shows or
 * hides a section by toggling visibility and GridData.exclude together. A click on either cancel
 * button notifies every registered ICancelListener through fireCancel, and basicUpdateView resets
 * every section by passing null or -1 to each on* method.
 */
package de.obvara.swt.viewer.common;

import de.obvara.tools.enumeration.common.EnumIconSize;
import de.obvara.tools.reporter.IReporter;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.swt.SWTTools;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolTip;

/**
 * A viewer for {@link IReporter} iplementations.
 */
public class ReporterViewer extends Viewer implements IReporter {

	private Label cLbMessage;

	private Composite cPnActivity;

	private Label cLbActivity;

	private ProgressBar cActivity;

	private Composite cPnProgress;

	private Label cLbProgress;

	private ProgressBar cProgress;

	private Composite cPnMessage;

	private ToolTip cTooltip;

	private Composite cPnError;

	private Label cLbError;

	/**
	 * Created in initMemberVariables, not here; the Eclipse ListenerList ignores a listener that
	 * is already registered.
	 */
	private ListenerList cancelListeners;

	/**
	 * Read only when a cancel button is shown, so a change takes effect the next time an activity
	 * message is set or the progress row reappears.
	 */
	private boolean cancelSupported = false;

	private Button cBtProgressCancel;

	private Button cBtActivityCancel;

	public ReporterViewer(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Add a new {@link ICancelListener} to listen to cancel events.
	 * 
	 * @param listener
	 *            The listener to add.
	 */
	public void addCancelListener(ICancelListener listener) {
		cancelListeners.add(listener);
	}

	@Override
	protected void basicUpdateView() {
		super.basicUpdateView();
		// Status and message both write cLbMessage; message runs second, and its null also
		// disposes any open tooltip. Progress -1 hides the progress row.
		onReportStatus(null);
		onReportMessage(null);
		onReportActivity(null);
		onReportProgress(null, -1);
		onReportError(null);
	}

	public void clear() {
		updateView();
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(1, false));
		cPnMessage = new Composite(panel, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		cPnMessage.setLayout(gl);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		cPnMessage.setLayoutData(gd);
		cLbMessage = new Label(cPnMessage, SWT.WRAP);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		cLbMessage.setLayoutData(gd);

		cPnError = new Composite(panel, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		cPnError.setLayout(gl);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		cPnError.setLayoutData(gd);
		cLbError = new Label(cPnError, SWT.WRAP);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		cLbError.setLayoutData(gd);
		cLbError.setForeground(cLbError.getDisplay().getSystemColor(SWT.COLOR_RED));

		cPnActivity = new Composite(panel, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		cPnActivity.setLayout(gl);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Starts excluded from the layout, so the row takes no space until onReportActivity gets a
		// non-empty message.
		gd.exclude = true;
		cPnActivity.setLayoutData(gd);
		cLbActivity = new Label(cPnActivity, SWT.WRAP);
		// The label spans both columns, so the bar and the cancel button share the row beneath it.
		cLbActivity.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		cActivity = new ProgressBar(cPnActivity, SWT.HORIZONTAL | SWT.INDETERMINATE);
		cActivity.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cActivity.setMinimum(0);
		cActivity.setMaximum(100);
		cBtActivityCancel = new Button(cPnActivity, SWT.PUSH);
		// Loaded once and set on both cancel buttons.
		Image image = SWTTools.getImage("icons/report_viewer_cancel", getClass(), null, EnumIconSize.SMALL, panel.getDisplay(), true);
		cBtActivityCancel.setImage(image);
		cBtActivityCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onActivityCancel();
			}
		});

		cPnProgress = new Composite(panel, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		cPnProgress.setLayout(gl);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Starts excluded; onReportProgress includes it on the first percent of zero or more.
		gd.exclude = true;
		cPnProgress.setLayoutData(gd);
		cLbProgress = new Label(cPnProgress, SWT.WRAP);
		cLbProgress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		cProgress = new ProgressBar(cPnProgress, SWT.HORIZONTAL);
		cProgress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cProgress.setMinimum(0);
		cProgress.setMaximum(100);
		cBtProgressCancel = new Button(cPnProgress, SWT.PUSH);
		cBtProgressCancel.setImage(image);
		cBtProgressCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onProgressCancel();
			}
		});
		return panel;
	}

	protected void createTooltip(String message) {
		// Disposes the previous balloon first, so at most one is open; a null message only removes
		// the old one.
		if (cTooltip != null) {
			cTooltip.dispose();
		}
		if (message != null) {
			cTooltip = new ToolTip(getControl().getShell(), SWT.BALLOON | SWT.ICON_INFORMATION);
			cTooltip.setMessage(message);
			// toDisplay maps the point 10,10 inside the control to screen coordinates, which puts
			// the balloon near the control's top-left corner.
			cTooltip.setLocation(getControl().toDisplay(10, 10));
			cTooltip.setAutoHide(true);
			cTooltip.setVisible(true);
		}
	}

	protected void displayExec(Runnable runnable) {
		Display display = getControl().getDisplay();
		// On the UI thread the work runs at once; from any other thread it is queued with
		// asyncExec, so a background reporter returns before the widgets change.
		if (display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.asyncExec(runnable);
		}
	}

	protected void fireCancel() {
		// getListeners returns a snapshot array, so a listener may remove itself during cancel
		// without disturbing the loop.
		Object[] listeners = cancelListeners.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			ICancelListener l = (ICancelListener) listeners[i];
			l.cancel();
		}
	}

	@Override
	protected void initMemberVariables(Object... args) {
		super.initMemberVariables(args);
		cancelListeners = new ListenerList();
	}

	public boolean isCancelSupported() {
		return cancelSupported;
	}

	protected void onActivityCancel() {
		fireCancel();
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		if (cTooltip != null) {
			cTooltip.dispose();
		}
	}

	protected void onProgressCancel() {
		fireCancel();
	}

	protected void onReportActivity(String message) {
		if (StringTools.isEmpty(message)) {
			cLbActivity.setText("");
			// exclude alone only drops the section from the GridLayout calculation; the section
			// must also be hidden or it would still paint. layout(true, true) then lays out all
			// descendants so the remaining sections close the gap.
			cPnActivity.setVisible(false);
			cBtActivityCancel.setVisible(false);
			((GridData) cPnActivity.getLayoutData()).exclude = true;
			getControl().getParent().layout(true, true);
		} else {
			cLbActivity.setText(message);
			cBtActivityCancel.setVisible(isCancelSupported());
			// The parent is laid out only when the row goes from excluded to included, so repeated
			// activity messages just update the label.
			if (((GridData) cPnActivity.getLayoutData()).exclude) {
				cPnActivity.setVisible(true);
				((GridData) cPnActivity.getLayoutData()).exclude = false;
				getControl().getParent().layout(true, true);
			}
		}
	}

	protected void onReportError(String message) {
		if (StringTools.isEmpty(message)) {
			cLbError.setText("");
			cPnError.setVisible(false);
			((GridData) cPnError.getLayoutData()).exclude = true;
			getControl().getParent().layout(true, true);
		} else {
			cLbError.setText(message);
			// Each error also opens a balloon tooltip with the same text, replacing any earlier
			// one.
			createTooltip(message);
			if (((GridData) cPnError.getLayoutData()).exclude) {
				cPnError.setVisible(true);
				((GridData) cPnError.getLayoutData()).exclude = false;
				getControl().getParent().layout(true, true);
			}
		}
	}

	protected void onReportMessage(String message) {
		if (message != null) {
			cLbMessage.setText(message);
		} else {
			cLbMessage.setText("");
		}
		// No section is included or excluded here, so a plain layout is enough; the wrapping label
		// may still change height.
		getControl().getParent().layout();
		createTooltip(message);
	}

	protected void onReportProgress(String message, int percent) {
		if (StringTools.isEmpty(message)) {
			cLbProgress.setText("");
		} else {
			cLbProgress.setText(message);
		}
		// A negative percent hides the row and 0 or above shows it. For example,
		// reportProgress("Copy", 40) on a hidden row sets the bar to 40 and shows the row, and a
		// later call with -1 hides it again.
		cProgress.setSelection(percent);
		if (((GridData) cPnProgress.getLayoutData()).exclude) {
			if (percent >= 0) {
				cPnProgress.setVisible(true);
				// The cancel button follows cancelSupported only at the moment the row becomes
				// visible.
				cBtProgressCancel.setVisible(isCancelSupported());
				((GridData) cPnProgress.getLayoutData()).exclude = false;
				getControl().getParent().layout(true, true);
			}
		} else {
			if (percent < 0) {
				cPnProgress.setVisible(false);
				cBtProgressCancel.setVisible(false);
				((GridData) cPnProgress.getLayoutData()).exclude = true;
				getControl().getParent().layout(true, true);
			}
		}
	}

	/**
	 * Writes the same label as onReportMessage, but opens no tooltip.
	 */
	protected void onReportStatus(String message) {
		if (message != null) {
			cLbMessage.setText(message);
		} else {
			cLbMessage.setText("");
		}
		getControl().getParent().layout();
	}

	/**
	 * Remove a {@link ICancelListener} from the list of listeners.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void removeCancelListener(ICancelListener listener) {
		cancelListeners.remove(listener);
	}

	@Override
	public void reportActivityEnd() {
		// The control is checked before its display is touched, and again inside the Runnable,
		// because asyncExec may run it after the viewer was disposed.
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				onReportActivity(null);
			}
		};
		displayExec(runnable);
	}

	@Override
	public void reportActivityStart(final String message, int style) {
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				onReportActivity(message);
			}
		};
		displayExec(runnable);
	}

	@Override
	public void reportError(String title, final String message, Throwable t, int style) {
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				// Only the message reaches the view; title, t and style are not used.
				onReportError(message);
			}
		};
		displayExec(runnable);
	}

	@Override
	public void reportMessage(String title, final String message, int style) {
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				onReportMessage(message);
			}
		};
		displayExec(runnable);
	}

	@Override
	public void reportProgress(final String message, final int percent, int style) {
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				onReportProgress(message, percent);
			}
		};
		displayExec(runnable);
	}

	@Override
	public void reportStatus(final String message, int style) {
		if (getControl() == null || getControl().isDisposed()) {
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (getControl() == null || getControl().isDisposed()) {
					return;
				}
				onReportStatus(message);
			}
		};
		displayExec(runnable);
	}

	public void setCancelSupported(boolean cancelSupported) {
		this.cancelSupported = cancelSupported;
	}

}
