/*
 * Builds and shows the "Go To Page" dialog whenever a selection event arrives, and blocks the
 * caller until the dialog closes. widgetSelected creates a GoToPageDialog on the viewer's shell
 * and attaches dispose, close, traverse, modify and button listeners to it. It then lays out a
 * page row (label, text field holding the current page, "of N" count) above an OK/Cancel row,
 * centres the shell over its parent and opens it. The listeners share state through fields of that
 * dialog object: shell, parentShell, pageText, okButton, currentPage and pageCount.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class handles the "Go To Page..." event and opens the appropriate <code>Shell</code>.
 */
public final class GoToPageAction extends SelectionAdapter
{
	/**
	 * Viewer whose shell becomes the dialog's parent and which is handed on to GoToPageDialog.
	 */
	private PdfViewer viewer;
	
	public GoToPageAction(PdfViewer viewer) {
		this.viewer = viewer;
	}
	
	public final void widgetSelected(SelectionEvent event) {
		// The dialog object comes first because every listener created below keeps it and reads
		// fields such as pageText and okButton, which are filled in further down.
		GoToPageDialog goToPageDialog = new GoToPageDialog(PdfViewer.getShell(this.viewer), this.viewer);
		goToPageDialog.shell.addDisposeListener(new GoToPageDisposeListener(goToPageDialog));
		goToPageDialog.shell.setText("Go To Page");
		// Separate instances of the same listener class handle both the Close and the Dispose
		// events of the shell.
		goToPageDialog.shell.addListener(SWT.Close, new GoToPageFocusListener(goToPageDialog));
		goToPageDialog.shell.addListener(SWT.Dispose, new GoToPageFocusListener(goToPageDialog));
		// One column, so the page row sits above the button row, with 20 px above and below, 30 px
		// at the sides and 12 px between rows.
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 20;
		gridLayout.marginTop = 20;
		gridLayout.marginLeft = 30;
		gridLayout.marginRight = 30;
		gridLayout.verticalSpacing = 12;
		gridLayout.horizontalSpacing = 0;
		goToPageDialog.shell.setLayout(gridLayout);
	    GridData gridData = new GridData();
	    gridData.grabExcessHorizontalSpace = false;
	    gridData.grabExcessVerticalSpace = false;
	    gridData.horizontalAlignment = SWT.BEGINNING;
	    gridData.verticalAlignment = SWT.BEGINNING;
	    Composite pageRow = new Composite(goToPageDialog.shell, SWT.NONE);
	    GridData pageRowData = new GridData();
	    pageRowData.grabExcessHorizontalSpace = false;
	    pageRowData.grabExcessVerticalSpace = false;
	    pageRowData.horizontalAlignment = SWT.BEGINNING;
	    pageRowData.verticalAlignment = SWT.BEGINNING;
	    pageRow.setLayoutData(pageRowData);
	    // Three columns for label, text field and count label, 12 px apart.
	    GridLayout pageRowLayout = new GridLayout(3, false);
	    pageRowLayout.marginWidth = 0;
	    pageRowLayout.marginHeight = 0;
	    pageRowLayout.marginBottom = 0;
	    pageRowLayout.marginTop = 0;
	    pageRowLayout.marginLeft = 0;
	    pageRowLayout.marginRight = 0;
	    pageRowLayout.verticalSpacing = 0;
	    pageRowLayout.horizontalSpacing = 12;
	    pageRow.setLayout(pageRowLayout);
	    Label pageLabel = new Label(pageRow, SWT.NONE);
	    pageLabel.setText("Page:");
	    GridData pageLabelData = new GridData();
	    pageLabelData.grabExcessHorizontalSpace = false;
	    pageLabelData.grabExcessVerticalSpace = false;
	    pageLabelData.horizontalAlignment = SWT.BEGINNING;
	    pageLabelData.verticalAlignment = SWT.CENTER;
	    pageLabel.setLayoutData(pageLabelData);
	    pageLabel.pack();
	    
	    goToPageDialog.pageText = new Text(pageRow, SWT.BORDER | SWT.SEARCH);
	    GridData pageTextData = new GridData();
	    pageTextData.grabExcessHorizontalSpace = false;
	    pageTextData.grabExcessVerticalSpace = false;
	    pageTextData.horizontalAlignment = SWT.BEGINNING;
	    pageTextData.verticalAlignment = SWT.CENTER;
	    // A fixed width hint of 72 keeps the field the same width whatever number it holds.
	    pageTextData.widthHint = 72;
	    goToPageDialog.pageText.setLayoutData(pageTextData);
	    goToPageDialog.pageText.setText(Integer.toString(goToPageDialog.currentPage));
	    goToPageDialog.pageText.pack();
	    // The modify listener is added only after setText, so filling in the initial page number
	    // does not trigger it.
	    goToPageDialog.pageText.addListener(SWT.Traverse, new GoToPageTraverseListener(goToPageDialog));
	    goToPageDialog.pageText.addModifyListener(new GoToPageModifyListener(goToPageDialog));
	    // Focusing and selecting all the text lets typing replace the pre-filled number at once.
	    goToPageDialog.pageText.setFocus();
	    goToPageDialog.pageText.selectAll();
	    
	    Label countLabel = new Label(pageRow, SWT.NONE);
	    countLabel.setText("of " + Integer.toString(goToPageDialog.pageCount));
	    GridData countLabelData = new GridData();
	    countLabelData.grabExcessHorizontalSpace = false;
	    countLabelData.grabExcessVerticalSpace = false;
	    countLabelData.horizontalAlignment = SWT.BEGINNING;
	    countLabelData.verticalAlignment = SWT.CENTER;
	    countLabel.setLayoutData(countLabelData);
	    countLabel.pack();
	    
	    pageRow.pack();
	    
	    Composite buttonRow = new Composite(goToPageDialog.shell, SWT.NONE);
	    GridData buttonRowData = new GridData();
	    buttonRowData.grabExcessHorizontalSpace = false;
	    buttonRowData.grabExcessVerticalSpace = false;
	    buttonRowData.horizontalAlignment = SWT.BEGINNING;
	    buttonRowData.verticalAlignment = SWT.BEGINNING;
	    buttonRow.setLayoutData(buttonRowData);
	    // Two columns hold OK and Cancel side by side.
	    GridLayout buttonRowLayout = new GridLayout(2, false);
	    buttonRowLayout.marginWidth = 0;
	    buttonRowLayout.marginHeight = 0;
	    buttonRowLayout.marginBottom = 0;
	    buttonRowLayout.marginTop = 0;
	    buttonRowLayout.marginLeft = 0;
	    buttonRowLayout.marginRight = 0;
	    buttonRowLayout.verticalSpacing = 0;
	    buttonRowLayout.horizontalSpacing = 12;
	    buttonRow.setLayout(buttonRowLayout);
	    goToPageDialog.okButton = new Button(buttonRow, SWT.PUSH);
	    goToPageDialog.okButton.setText("OK");
	    // The GC measures seven digits in the button's font and is disposed straight away, since
	    // it holds a native resource.
	    GC gc = new GC(goToPageDialog.okButton);
	    Point extent = gc.textExtent("0123456");
	    gc.dispose();
	    GridData okButtonData = new GridData();
	    okButtonData.grabExcessHorizontalSpace = false;
	    okButtonData.grabExcessVerticalSpace = false;
	    // Both buttons get the same size from that measure: an extent of 49 x 15 gives a width of
	    // 82 and a height of 23.
	    okButtonData.heightHint = extent.y + 8;
	    okButtonData.widthHint = extent.x + 33;
	    okButtonData.horizontalAlignment = SWT.CENTER;
	    okButtonData.verticalAlignment = SWT.BEGINNING;
	    goToPageDialog.okButton.setLayoutData(okButtonData);
	    goToPageDialog.okButton.addSelectionListener(new GoToPageOkListener(goToPageDialog));
	    Button cancelButton = new Button(buttonRow, SWT.PUSH);
	    cancelButton.setText("Cancel");
	    GridData cancelButtonData = new GridData();
	    cancelButtonData.grabExcessHorizontalSpace = false;
	    cancelButtonData.grabExcessVerticalSpace = false;
	    cancelButtonData.heightHint = extent.y + 8;
	    cancelButtonData.widthHint = extent.x + 33;
	    cancelButtonData.horizontalAlignment = SWT.CENTER;
	    cancelButtonData.verticalAlignment = SWT.BEGINNING;
	    cancelButton.setLayoutData(cancelButtonData);
	    cancelButton.addSelectionListener(new GoToPageCancelListener(goToPageDialog));
	    
	    buttonRow.pack();
	    // The shell is packed after both rows, so its size comes from their packed contents.
	    goToPageDialog.shell.pack();
		
	    // Centres on the parent: parent at (100, 50) sized 800 x 600 with a 240 x 120 dialog gives
	    // x = 100 + 280 = 380 and y = 50 + 240 = 290; a dialog larger than its parent ends up left
	    // of or above the parent's corner.
	    Rectangle parentBounds = goToPageDialog.parentShell.getBounds();	
	    Point size = goToPageDialog.shell.getSize();
		goToPageDialog.shell.setLocation(parentBounds.x + (parentBounds.width - size.x) / 2, 
					 		parentBounds.y + (parentBounds.height - size.y) / 2);
		goToPageDialog.shell.open();
		
		// This nested event loop keeps dispatching events for the whole application until the
		// dialog shell is disposed, and only then does widgetSelected return.
		Display display = goToPageDialog.parentShell.getDisplay();
		while (!goToPageDialog.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
