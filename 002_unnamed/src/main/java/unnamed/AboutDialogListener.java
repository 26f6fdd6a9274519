/*
 * Builds and shows an about dialog each time the listener's widget is selected, using the viewer's
 * shell and display. The shell gets a one-column grid holding a two-column top area (image beside
 * a column of wrapped text and a link) and a bottom area with the OK button, which is handed the
 * dialog so it can close it. After all widgets exist, the shell is packed, centred over the parent
 * shell and opened. `widgetSelected` then runs its own event loop and returns only once the dialog
 * shell is disposed.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

public final class AboutDialogListener extends SelectionAdapter {

	/**
	 * Held only so that each selection can fetch the viewer's current shell and display.
	 */
	private PdfViewer viewer;

	public AboutDialogListener(PdfViewer viewer) {
		super();
		this.viewer = viewer;
	}

	public final void widgetSelected(SelectionEvent e) {
		// The dialog object is created on the viewer's shell and display; its `dialogShell`,
		// `parentShell` and `display` fields drive everything that follows.
		AboutDialog about = new AboutDialog(PdfViewer.getShell(viewer), PdfViewer.getDisplay(viewer));
		about.dialogShell.setText("About JPview");
		// Zero margins and spacing let the top and bottom areas stack flush; the visible padding
		// comes from each area's own layout margins.
		GridLayout dialogShellLayout = new GridLayout(1, false);
		dialogShellLayout.marginWidth = 0;
		dialogShellLayout.marginHeight = 0;
		dialogShellLayout.marginBottom = 0;
		dialogShellLayout.marginTop = 0;
		dialogShellLayout.marginLeft = 0;
		dialogShellLayout.marginRight = 0;
		dialogShellLayout.verticalSpacing = 0;
		about.dialogShell.setLayout(dialogShellLayout);
			GridData dialogShellLayoutData = new GridData();
			dialogShellLayoutData.grabExcessHorizontalSpace = false;
			dialogShellLayoutData.grabExcessVerticalSpace = false;
			dialogShellLayoutData.horizontalAlignment = SWT.BEGINNING;
			dialogShellLayoutData.verticalAlignment = SWT.BEGINNING;
		about.dialogShell.setLayoutData(dialogShellLayoutData);
		Composite topContainer = new Composite(about.dialogShell, SWT.NONE);
			GridData topContainerLData = new GridData();
			topContainerLData.grabExcessHorizontalSpace = false;
			topContainerLData.grabExcessVerticalSpace = false;
			topContainerLData.horizontalAlignment = SWT.BEGINNING;
			topContainerLData.verticalAlignment = SWT.BEGINNING;
		topContainer.setLayoutData(topContainerLData);
			// Two columns place the image in the first cell and the text column in the second, 8
			// pixels apart.
			GridLayout topContainerLayout = new GridLayout(2, false);
			topContainerLayout.marginWidth = 0;
			topContainerLayout.marginHeight = 0;
			topContainerLayout.marginBottom = 5;
			topContainerLayout.marginTop = 15;
			topContainerLayout.marginLeft = 15;
			topContainerLayout.marginRight = 15;
			topContainerLayout.verticalSpacing = 0;
			topContainerLayout.horizontalSpacing = 8;
		topContainer.setLayout(topContainerLayout);
		Label imageLabel = new Label(topContainer, SWT.NONE);
		imageLabel.setImage(PdfViewer.aboutImage);
			GridData imageLabelLData = new GridData();
			imageLabelLData.grabExcessHorizontalSpace = false;
			imageLabelLData.grabExcessVerticalSpace = false;
			imageLabelLData.horizontalAlignment = SWT.BEGINNING;
			imageLabelLData.verticalAlignment = SWT.BEGINNING;
		imageLabel.setLayoutData(imageLabelLData);
		imageLabel.pack();
		Composite textContainer = new Composite(topContainer, SWT.NONE);
			GridLayout textContainerLayout = new GridLayout(1, false);
			textContainerLayout.marginWidth = 0;
			textContainerLayout.marginHeight = 0;
			textContainerLayout.marginBottom = 0;
			textContainerLayout.marginTop = 0;
			textContainerLayout.marginLeft = 0;
			textContainerLayout.marginRight = 0;
			textContainerLayout.verticalSpacing = 0;
			textContainerLayout.horizontalSpacing = 0;
		textContainer.setLayout(textContainerLayout);
		Label aboutText = new Label(textContainer, SWT.WRAP);
		aboutText.setText("Version 1.0\nCopyright (C) 2013-2014 Sam Example. All rights reserved.\n" +
			"JPview is a free, open source, platform independent PDF reader\n" +
			"released under the terms of the GNU General Public License,\n" +
			"Version 2.\n\n" +
			"This program is distributed in the hope that it will be useful, but\n" +
			"WITHOUT ANY WARRANTY; without even the implied warranty\n" +
			"of MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.\n");
		aboutText.pack();
		Link gpl = new Link(textContainer, SWT.NONE);
		gpl.setText("<a>See the GNU General Public License for more details.</a>\n ");
		gpl.pack();
		gpl.addSelectionListener(new GplLinkListener());
		// The bottom area is the shell grid's second row; it does not grab excess space, so right
		// alignment places it at the right edge of the column width set by the widest row.
		Composite bottomContainer = new Composite(about.dialogShell, SWT.NONE);
			GridLayout bottomContainerLayout = new GridLayout(1, false);
			bottomContainerLayout.marginWidth = 0;
			bottomContainerLayout.marginHeight = 0;
			bottomContainerLayout.marginBottom = 11;
			bottomContainerLayout.marginTop = 0;
			bottomContainerLayout.marginLeft = 9;
			bottomContainerLayout.marginRight = 9;
			bottomContainerLayout.verticalSpacing = 0;
		bottomContainer.setLayout(bottomContainerLayout);
			GridData bottomContainerLayoutData = new GridData();
			bottomContainerLayoutData.grabExcessHorizontalSpace = false;
			bottomContainerLayoutData.grabExcessVerticalSpace = false;
			bottomContainerLayoutData.horizontalAlignment = SWT.RIGHT;
			bottomContainerLayoutData.verticalAlignment = SWT.CENTER;
		bottomContainer.setLayoutData(bottomContainerLayoutData);
		Button okButton = new Button(bottomContainer, SWT.PUSH);
		okButton.setText("Ok");
		okButton.addSelectionListener(new AboutCloseListener(about));
		// The button size follows the current font: the extent of a seven-digit sample is measured
		// and padded. For an extent of 42 by 15, the hints become 75 by 23. The GC is disposed
		// right away because it holds a native resource.
		GC okButtonGc = new GC (okButton);
		Point okButtonDim = okButtonGc.textExtent("0123456");
		okButtonGc.dispose();
			GridData okButtonLData = new GridData();
			okButtonLData.grabExcessHorizontalSpace = false;
			okButtonLData.grabExcessVerticalSpace = false;
			okButtonLData.heightHint = okButtonDim.y + 8;
			okButtonLData.widthHint = okButtonDim.x + 33;
			okButtonLData.horizontalAlignment = SWT.CENTER;
			okButtonLData.verticalAlignment = SWT.CENTER;
		okButton.setLayoutData(okButtonLData);
		// Packing must come before the size is read, or the centring below would use the shell's
		// unpacked size.
		about.dialogShell.pack();
		Rectangle parentBounds = about.parentShell.getBounds();
		Point currentSize = about.dialogShell.getSize();
		// Centres on the parent: a parent at x 100 with width 800 and a dialog 400 wide gives x =
		// 100 + 200 = 300. A dialog larger than the parent gets a negative offset and starts
		// before the parent's edge.
		about.dialogShell.setLocation(parentBounds.x + ((parentBounds.width - currentSize.x) / 2),
			parentBounds.y + ((parentBounds.height - currentSize.y) / 2));
		about.dialogShell.open();
		// This loop blocks the caller while still dispatching events, including the OK button's,
		// until the dialog shell is disposed.
		while (!about.dialogShell.isDisposed()) {
			if (!about.display.readAndDispatch()) {
				about.display.sleep();
			}
		}
	}
}
