/*
 * Shows a modal progress window for a print job and runs the print thread while that window is
 * open. open() builds a label, a progress bar and a Cancel button, centres the window over its
 * parent, starts printThread and then spins the event loop until the shell is disposed. The public
 * running flag, label and bar are shared with runnables that the print thread posts to the UI
 * thread, and those runnables act only while running is true. cancel() clears running, closes the
 * shell and sets the thread's cancelled flag.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public final class PrintProgressDialog extends Dialog {
	private Color background;
	public Label messageLabel;
	public ProgressBar progressBar;
	/**
	 * True from open() until cancel() or disposal of the shell sets it false.
	 */
	public boolean running = false;
	private final Shell parentShell;
	private final Shell shell;
	/**
	 * Must be assigned before open(), which calls start() on it without a null check.
	 */
	public PrintThread printThread;

	public PrintProgressDialog(Shell parent) {
		super(parent, SWT.NONE);
		parentShell = parent;
		shell = new Shell(parent, (SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.BORDER));
		background = PdfViewer.backgroundColor;
	}

	public final Object open() {
		running = true;
		shell.setText("Progress");
		shell.addDisposeListener(new ProgressDisposeListener(this));
		GridLayout gridlayout = new GridLayout(1, false);
		gridlayout.marginWidth = 0;
		gridlayout.marginHeight = 0;
		gridlayout.marginBottom = 0;
		gridlayout.marginTop = 0;
		gridlayout.marginLeft = 0;
		gridlayout.marginRight = 0;
		gridlayout.verticalSpacing = 0;
		shell.setLayout(gridlayout);
		GridData griddata = new GridData();
		griddata.grabExcessHorizontalSpace = false;
		griddata.grabExcessVerticalSpace = false;
		griddata.horizontalAlignment = SWT.BEGINNING;
		griddata.verticalAlignment = SWT.BEGINNING;
		shell.setLayoutData(griddata);
		Composite composite = new Composite(shell, SWT.NONE);
		composite.setBackground(background);
		GridData griddata1 = new GridData();
		griddata1.grabExcessHorizontalSpace = false;
		griddata1.grabExcessVerticalSpace = false;
		griddata1.horizontalAlignment = SWT.BEGINNING;
		griddata1.verticalAlignment = SWT.BEGINNING;
		composite.setLayoutData(griddata1);
		GridLayout gridlayout1 = new GridLayout(1, false);
		gridlayout1.marginWidth = 0;
		gridlayout1.marginHeight = 0;
		gridlayout1.marginBottom = 20;
		gridlayout1.marginTop = 20;
		gridlayout1.marginLeft = 22;
		gridlayout1.marginRight = 23;
		gridlayout1.verticalSpacing = 13;
		gridlayout1.horizontalSpacing = 0;
		composite.setLayout(gridlayout1);
		messageLabel = new Label(composite, SWT.NONE);
		messageLabel.setBackground(background);
		String s = new String(" ");
		// pad the label so the packed dialog leaves room for the progress text
		int length = s.length();
		// s starts as one space and the loop runs for l = 1 to 50, adding 50 more, so the label
		// holds 51 spaces.
		for (int l = length; l <= 50; l++)
		{
			s = new StringBuilder(String.valueOf(s)).append(" ").toString();
		}
		messageLabel.setText(s);
		progressBar = new ProgressBar(composite, SWT.SMOOTH);
		GridData griddata2 = new GridData();
		griddata2.grabExcessHorizontalSpace = false;
		griddata2.grabExcessVerticalSpace = false;
		griddata2.widthHint = 355;
		griddata2.horizontalAlignment = SWT.CENTER;
		griddata2.verticalAlignment = SWT.CENTER;
		progressBar.setLayoutData(griddata2);
		progressBar.setSelection(0);
		Composite composite1 = new Composite(shell, SWT.NONE);
		GridLayout gridlayout2 = new GridLayout(1, false);
		gridlayout2.marginWidth = 0;
		gridlayout2.marginHeight = 0;
		gridlayout2.marginBottom = 7;
		gridlayout2.marginTop = 8;
		gridlayout2.marginLeft = 21;
		gridlayout2.marginRight = 22;
		gridlayout2.verticalSpacing = 0;
		composite1.setLayout(gridlayout2);
		GridData griddata3 = new GridData();
		griddata3.grabExcessHorizontalSpace = false;
		griddata3.grabExcessVerticalSpace = false;
		griddata3.horizontalAlignment = SWT.END;
		griddata3.verticalAlignment = SWT.CENTER;
		composite1.setLayoutData(griddata3);
		Button cancelButton = new Button(composite1, SWT.PUSH);
		cancelButton.setText("Cancel");
		GC gc = new GC(cancelButton);
		// Measures seven digits in the button's font; the button gets that extent plus 33 pixels
		// of width and 8 of height.
		Point point = gc.textExtent("0123456");
		gc.dispose();
		cancelButton.addSelectionListener(new CancelSelectionListener(this));
		GridData griddata4 = new GridData();
		griddata4.grabExcessHorizontalSpace = false;
		griddata4.grabExcessVerticalSpace = false;
		griddata4.heightHint = point.y + 8;
		griddata4.widthHint = point.x + 33;
		griddata4.horizontalAlignment = SWT.CENTER;
		griddata4.verticalAlignment = SWT.CENTER;
		cancelButton.setLayoutData(griddata4);
		shell.pack();
		Rectangle rectangle = parentShell.getBounds();
		Point size = shell.getSize();
		// Centres the dialog on its parent: a parent at x 100 with width 800 and a dialog 400 wide
		// give x = 100 + (800 - 400) / 2 = 300.
		shell.setLocation(rectangle.x + (rectangle.width - size.x) / 2, rectangle.y + (rectangle.height - size.y) / 2);
		shell.open();
		// The thread starts only after the widgets exist and the shell is open, so its first
		// posted progress update finds a label and a bar to set.
		printThread.start();
		Display display = parentShell.getDisplay();
		// Keeps the caller inside open() until the shell is disposed by Cancel, the close box or
		// PrintDialogCloser; the return value is always null.
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		return null;
	}

	public final void cancel() {
		// running is cleared before close() so that progress updates still queued on the UI thread
		// skip widgets that are being disposed; the thread sees cancelled at the start of its next
		// page.
		running = false;
		shell.close();
		if (printThread != null) {
			printThread.cancelled = true;
		}
	}
}
