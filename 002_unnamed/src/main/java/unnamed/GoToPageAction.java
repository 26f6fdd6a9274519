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
	private PdfViewer viewer;
	
	public GoToPageAction(PdfViewer viewer) {
		this.viewer = viewer;
	}
	
	/**
	 * Builds and centers the dialog, then runs a nested event loop, so this method returns only
	 * after the dialog shell is disposed.
	 */
	public final void widgetSelected(SelectionEvent arg0) {
		GoToPageDialog goToPageDialog = new GoToPageDialog(PdfViewer.shell(this.viewer), this.viewer);
		goToPageDialog.shell.addDisposeListener(new GoToPageDisposeListener(goToPageDialog));
		goToPageDialog.shell.setText("Go To Page");
		goToPageDialog.shell.addListener(SWT.Close, new GoToPageCloseListener(goToPageDialog));
		goToPageDialog.shell.addListener(SWT.Dispose, new GoToPageKeyListener(goToPageDialog));
		// The outer layout is one column holding the input row and the button row, with 20 pixels
		// above and below and 30 at the sides.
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
	    Composite c1 = new Composite(goToPageDialog.shell, SWT.NONE);
	    GridData c1d = new GridData();
	    c1d.grabExcessHorizontalSpace = false;
	    c1d.grabExcessVerticalSpace = false;
	    c1d.horizontalAlignment = SWT.BEGINNING;
	    c1d.verticalAlignment = SWT.BEGINNING;
	    c1.setLayoutData(c1d);
	    // Three columns hold "Page:", the number field and the "of N" label, which share one
	    // vertical alignment so they line up.
	    GridLayout c1l = new GridLayout(3, false);
	    c1l.marginWidth = 0;
	    c1l.marginHeight = 0;
	    c1l.marginBottom = 0;
	    c1l.marginTop = 0;
	    c1l.marginLeft = 0;
	    c1l.marginRight = 0;
	    c1l.verticalSpacing = 0;
	    c1l.horizontalSpacing = 12;
	    c1.setLayout(c1l);
	    Label l1 = new Label(c1, SWT.NONE);
	    l1.setText("Page:");
	    GridData l1d = new GridData();
	    l1d.grabExcessHorizontalSpace = false;
	    l1d.grabExcessVerticalSpace = false;
	    l1d.horizontalAlignment = SWT.BEGINNING;
	    l1d.verticalAlignment = SWT.CENTER;
	    l1.setLayoutData(l1d);
	    l1.pack();
	    
	    goToPageDialog.pageText = new Text(c1, SWT.BORDER | SWT.SEARCH);
	    GridData t1d = new GridData();
	    t1d.grabExcessHorizontalSpace = false;
	    t1d.grabExcessVerticalSpace = false;
	    t1d.horizontalAlignment = SWT.BEGINNING;
	    t1d.verticalAlignment = SWT.CENTER;
	    t1d.widthHint = 72;
	    goToPageDialog.pageText.setLayoutData(t1d);
	    // The field is prefilled with the current page and fully selected, so typing replaces it,
	    // and focus starts here.
	    goToPageDialog.pageText.setText(Integer.toString(goToPageDialog.currentPage));
	    goToPageDialog.pageText.pack();
	    goToPageDialog.pageText.addListener(SWT.Traverse, new GoToPageVerifyListener(goToPageDialog));
	    goToPageDialog.pageText.addModifyListener(new GoToPageModifyListener(goToPageDialog));
	    goToPageDialog.pageText.setFocus();
	    goToPageDialog.pageText.selectAll();
	    
	    Label l2 = new Label(c1, SWT.NONE);
	    // Shows the total, for example "of 12" for a twelve-page document.
	    l2.setText("of " + Integer.toString(goToPageDialog.pageCount));
	    GridData l2d = new GridData();
	    l2d.grabExcessHorizontalSpace = false;
	    l2d.grabExcessVerticalSpace = false;
	    l2d.horizontalAlignment = SWT.BEGINNING;
	    l2d.verticalAlignment = SWT.CENTER;
	    l2.setLayoutData(l2d);
	    l2.pack();
	    
	    c1.pack();
	    
	    Composite c2 = new Composite(goToPageDialog.shell, SWT.NONE);
	    GridData c2d = new GridData();
	    c2d.grabExcessHorizontalSpace = false;
	    c2d.grabExcessVerticalSpace = false;
	    c2d.horizontalAlignment = SWT.BEGINNING;
	    c2d.verticalAlignment = SWT.BEGINNING;
	    c2.setLayoutData(c2d);
	    GridLayout c2l = new GridLayout(2, false);
	    c2l.marginWidth = 0;
	    c2l.marginHeight = 0;
	    c2l.marginBottom = 0;
	    c2l.marginTop = 0;
	    c2l.marginLeft = 0;
	    c2l.marginRight = 0;
	    c2l.verticalSpacing = 0;
	    c2l.horizontalSpacing = 12;
	    c2.setLayout(c2l);
	    goToPageDialog.okButton = new Button(c2, SWT.PUSH);
	    goToPageDialog.okButton.setText("OK");
	    // The sample text is measured in the button's own font, and the GC is disposed right after
	    // because it holds a native resource.
	    GC gc1 = new GC(goToPageDialog.okButton);
	    Point pt1 = gc1.textExtent("0123456");
	    gc1.dispose();
	    GridData bgd1 = new GridData();
	    bgd1.grabExcessHorizontalSpace = false;
	    bgd1.grabExcessVerticalSpace = false;
	    // Both buttons use this size, so OK and Cancel match in width regardless of label; for
	    // example, an extent of 49x15 gives 82x23.
	    bgd1.heightHint = pt1.y + 8;
	    bgd1.widthHint = pt1.x + 33;
	    bgd1.horizontalAlignment = SWT.CENTER;
	    bgd1.verticalAlignment = SWT.BEGINNING;
	    goToPageDialog.okButton.setLayoutData(bgd1);
	    goToPageDialog.okButton.addSelectionListener(new GoToPageOkListener(goToPageDialog));
	    Button b2 = new Button(c2, SWT.PUSH);
	    b2.setText("Cancel");
	    GridData b2d = new GridData();
	    b2d.grabExcessHorizontalSpace = false;
	    b2d.grabExcessVerticalSpace = false;
	    b2d.heightHint = pt1.y + 8;
	    b2d.widthHint = pt1.x + 33;
	    b2d.horizontalAlignment = SWT.CENTER;
	    b2d.verticalAlignment = SWT.BEGINNING;
	    b2.setLayoutData(b2d);
	    b2.addSelectionListener(new GoToPageCancelListener(goToPageDialog));
	    
	    c2.pack();
	    // The shell is packed after all children exist, so the size used for centering reflects
	    // the content.
	    goToPageDialog.shell.pack();
		
	    // Centers over the parent's bounds: a parent at 100,50 sized 800x600 and a 200x100 dialog
	    // give 400,300, using integer division.
	    Rectangle rect = goToPageDialog.parentShell.getBounds();	
	    Point size = goToPageDialog.shell.getSize();
		goToPageDialog.shell.setLocation(rect.x + (rect.width - size.x) / 2, 
					 		rect.y + (rect.height - size.y) / 2);
		goToPageDialog.shell.open();
		
		// Sleeps when no event is pending instead of spinning.
		Display display = goToPageDialog.parentShell.getDisplay();
		while (!goToPageDialog.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
