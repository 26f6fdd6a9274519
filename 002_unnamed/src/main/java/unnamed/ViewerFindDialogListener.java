/*
 * Builds a fresh find dialog for the viewer on every selection, lays out its widgets, places it
 * and then runs a nested event loop until it is disposed. The new FindDialog replaces the one
 * stored on the viewer and takes over any location the viewer remembers. Its searchText and
 * searchButton fields are filled in here, so the handlers attached below can reach those widgets
 * through the dialog. The shell has two columns: the search inputs on the left, and Find Next
 * stacked above Cancel on the right.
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class ViewerFindDialogListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerFindDialogListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // A new dialog is built on every selection and stored on the viewer, replacing any
        // previous one.
        PdfViewer.setFindDialog(this.viewer, new FindDialog(PdfViewer.getShell(this.viewer), this.viewer, PdfViewer.getCanvas(this.viewer)));
        // A location remembered on the viewer is handed to the new dialog so it opens there
        // instead of being centred.
        if (PdfViewer.getFindDialogLocation(this.viewer) != null) {
            PdfViewer.getFindDialog(this.viewer).savedLocation = PdfViewer.getFindDialogLocation(this.viewer);
        }

        FindDialog dialog = PdfViewer.getFindDialog(this.viewer);
        dialog.findShell.setText("Find");
        // Move, Close and Dispose each get their own handler bound to this dialog; their effects
        // live in those classes.
        dialog.findShell.addListener(SWT.Move, new FindDialogLocationListener(dialog));
        dialog.findShell.addListener(SWT.Close, new FindShellCloseListener(dialog));
        dialog.findShell.addListener(SWT.Dispose, new FindShellDisposeListener(dialog));
        // Two columns place the input area and the button column side by side, with 10 pixels
        // between them and at top and bottom.
        GridLayout shellLayout = new GridLayout(2, false);
        shellLayout.marginWidth = 0;
        shellLayout.marginHeight = 0;
        shellLayout.marginBottom = 10;
        shellLayout.marginTop = 10;
        shellLayout.marginLeft = 6;
        shellLayout.marginRight = 6;
        shellLayout.verticalSpacing = 0;
        shellLayout.horizontalSpacing = 10;
        dialog.findShell.setLayout(shellLayout);
        GridData unusedData = new GridData();
        unusedData.grabExcessHorizontalSpace = false;
        unusedData.grabExcessVerticalSpace = false;
        unusedData.horizontalAlignment = SWT.BEGINNING;
        unusedData.verticalAlignment = SWT.BEGINNING;
        // Left cell of the shell, holding the label, search field, Match case box and Direction
        // group.
        Composite inputArea = new Composite(dialog.findShell, SWT.NONE);
        GridData inputAreaData = new GridData();
        inputAreaData.grabExcessHorizontalSpace = false;
        inputAreaData.grabExcessVerticalSpace = false;
        inputAreaData.horizontalAlignment = SWT.BEGINNING;
        inputAreaData.verticalAlignment = SWT.BEGINNING;
        inputArea.setLayoutData(inputAreaData);
        // Three columns: the label takes one and the search field two on the first row, then Match
        // case takes two and Direction one.
        GridLayout inputAreaLayout = new GridLayout(3, false);
        inputAreaLayout.marginWidth = 0;
        inputAreaLayout.marginHeight = 0;
        inputAreaLayout.marginBottom = 0;
        inputAreaLayout.marginTop = 3;
        inputAreaLayout.marginLeft = 0;
        inputAreaLayout.marginRight = 0;
        inputAreaLayout.verticalSpacing = 10;
        inputAreaLayout.horizontalSpacing = 12;
        inputArea.setLayout(inputAreaLayout);
        Label findLabel = new Label(inputArea, SWT.NONE);
        // The ampersand marks the mnemonic letter, so Alt+N moves focus to the field after this
        // label; the other captions use the same convention.
        findLabel.setText("Fi&nd what:");
        GridData findLabelData = new GridData();
        findLabelData.grabExcessHorizontalSpace = false;
        findLabelData.grabExcessVerticalSpace = false;
        findLabelData.horizontalAlignment = SWT.BEGINNING;
        findLabelData.verticalAlignment = SWT.CENTER;
        findLabel.setLayoutData(findLabelData);
        findLabel.pack();
        dialog.searchText = new Text(inputArea, SWT.BORDER | SWT.SEARCH);
        GridData searchTextData = new GridData();
        searchTextData.grabExcessHorizontalSpace = false;
        searchTextData.grabExcessVerticalSpace = false;
        searchTextData.horizontalSpan = 2;
        searchTextData.horizontalAlignment = SWT.END;
        searchTextData.verticalAlignment = SWT.CENTER;
        // A 186-pixel width hint fixes the field width rather than letting it size to its empty
        // content.
        searchTextData.widthHint = 186;
        dialog.searchText.setLayoutData(searchTextData);
        dialog.searchText.pack();
        // Text edits and the Traverse event, which carries the Enter key, are routed to handlers
        // bound to the dialog.
        dialog.searchText.addModifyListener(new NonEmptyTextEnabler(dialog));
        dialog.searchText.addListener(SWT.Traverse, new EnterKeyGoListener(dialog));
        Button matchCase = new Button(inputArea, SWT.CHECK);
        matchCase.setText("Match &case");
        GridData matchCaseData = new GridData();
        matchCaseData.grabExcessHorizontalSpace = false;
        matchCaseData.grabExcessVerticalSpace = false;
        matchCaseData.horizontalAlignment = SWT.BEGINNING;
        matchCaseData.horizontalSpan = 2;
        matchCaseData.verticalAlignment = SWT.END;
        matchCase.setLayoutData(matchCaseData);
        matchCase.addSelectionListener(new MatchCaseListener(dialog, matchCase));
        // Direction sits beside Match case in the input area's last column, aligned to the bottom
        // right.
        Group direction = new Group(inputArea, SWT.SHADOW_ETCHED_IN);
        direction.setText("Direction");
        GridData directionData = new GridData();
        directionData.grabExcessHorizontalSpace = false;
        directionData.grabExcessVerticalSpace = false;
        directionData.horizontalAlignment = SWT.END;
        directionData.horizontalSpan = 1;
        directionData.verticalAlignment = SWT.END;
        direction.setLayoutData(directionData);
        GridLayout directionLayout = new GridLayout(2, false);
        directionLayout.marginWidth = 0;
        directionLayout.marginHeight = 0;
        directionLayout.marginBottom = 5;
        directionLayout.marginTop = 8;
        directionLayout.marginLeft = 3;
        directionLayout.marginRight = 4;
        directionLayout.verticalSpacing = 0;
        directionLayout.horizontalSpacing = 5;
        direction.setLayout(directionLayout);
        Button upButton = new Button(direction, SWT.RADIO);
        upButton.setText("&Up");
        GridData upData = new GridData();
        upData.grabExcessHorizontalSpace = false;
        upData.grabExcessVerticalSpace = false;
        upData.horizontalAlignment = SWT.BEGINNING;
        upData.verticalAlignment = SWT.CENTER;
        upButton.setLayoutData(upData);
        upButton.addSelectionListener(new UpDirectionListener(dialog));
        upButton.pack();
        Button downButton = new Button(direction, SWT.RADIO);
        downButton.setText("&Down");
        // Radio buttons sharing the Direction group are mutually exclusive, so Down starts as the
        // active choice.
        downButton.setSelection(true);
        GridData downData = new GridData();
        downData.grabExcessHorizontalSpace = false;
        downData.grabExcessVerticalSpace = false;
        downData.horizontalAlignment = SWT.END;
        downData.verticalAlignment = SWT.CENTER;
        downButton.setLayoutData(downData);
        downButton.addSelectionListener(new DownDirectionListener(dialog));
        downButton.pack();
        direction.pack();
        inputArea.pack();
        // Right cell of the shell, top-aligned so its buttons line up with the search row.
        Composite buttonArea = new Composite(dialog.findShell, SWT.NONE);
        GridData buttonAreaData = new GridData();
        buttonAreaData.grabExcessHorizontalSpace = false;
        buttonAreaData.grabExcessVerticalSpace = false;
        buttonAreaData.horizontalAlignment = SWT.BEGINNING;
        buttonAreaData.verticalAlignment = SWT.BEGINNING;
        buttonArea.setLayoutData(buttonAreaData);
        // One column stacks Find Next above Cancel with 6 pixels between them.
        GridLayout buttonAreaLayout = new GridLayout(1, false);
        buttonAreaLayout.marginWidth = 0;
        buttonAreaLayout.marginHeight = 0;
        buttonAreaLayout.marginBottom = 0;
        buttonAreaLayout.marginTop = 0;
        buttonAreaLayout.marginLeft = 0;
        buttonAreaLayout.marginRight = 0;
        buttonAreaLayout.verticalSpacing = 6;
        buttonAreaLayout.horizontalSpacing = 0;
        buttonArea.setLayout(buttonAreaLayout);
        // Kept on the dialog, like searchText, so code holding the dialog can reach it.
        dialog.searchButton = new Button(buttonArea, SWT.PUSH);
        dialog.searchButton.setText("&Find Next");
        // Both buttons are sized from the extent of a sample text.
        GC gc = new GC(dialog.searchButton);
        Point extent = gc.textExtent("0123456");
        // The GC holds a native resource, so it is disposed as soon as the measurement is taken.
        gc.dispose();
        GridData searchButtonData = new GridData();
        searchButtonData.grabExcessHorizontalSpace = false;
        searchButtonData.grabExcessVerticalSpace = false;
        // Worked example: a text extent of 50 by 15 pixels gives both buttons 83 by 23.
        searchButtonData.heightHint = extent.y + 8;
        searchButtonData.widthHint = extent.x + 33;
        searchButtonData.horizontalAlignment = SWT.CENTER;
        searchButtonData.verticalAlignment = SWT.BEGINNING;
        dialog.searchButton.setLayoutData(searchButtonData);
        // Find Next starts disabled while the search field is still empty; the field's modify
        // listener above is the only code here that sees later edits.
        dialog.searchButton.setEnabled(false);
        dialog.searchButton.addSelectionListener(new FindNextListener(dialog));
        Button cancelButton = new Button(buttonArea, SWT.PUSH);
        cancelButton.setText("Cancel");
        GridData cancelData = new GridData();
        cancelData.grabExcessHorizontalSpace = false;
        cancelData.grabExcessVerticalSpace = false;
        cancelData.heightHint = extent.y + 8;
        cancelData.widthHint = extent.x + 33;
        cancelData.horizontalAlignment = SWT.CENTER;
        cancelData.verticalAlignment = SWT.BEGINNING;
        cancelButton.setLayoutData(cancelData);
        cancelButton.addSelectionListener(new FindCancelListener(dialog));
        buttonArea.pack();
        // The shell is packed after all its children so its size is known before it is positioned.
        dialog.findShell.pack();
        // A saved location wins; otherwise the dialog is centred on the parent shell's bounds.
        if (dialog.savedLocation != null) {
            dialog.findShell.setLocation(dialog.savedLocation.x, dialog.savedLocation.y);
        } else {
            Rectangle parentBounds = dialog.parentShell.getBounds();
            Point size = dialog.findShell.getSize();
            // For a parent at x 100 and 800 wide and a dialog 400 wide, x is 100 + (800 - 400) / 2
            // = 300; y is derived the same way.
            dialog.findShell.setLocation(parentBounds.x + (parentBounds.width - size.x) / 2, parentBounds.y + (parentBounds.height - size.y) / 2);
        }

        dialog.findShell.open();
        Display display = dialog.parentShell.getDisplay();

        // This nested loop keeps dispatching every event, including the viewer's, until the find
        // shell is disposed, so widgetSelected returns only after the dialog is gone.
        while(!dialog.findShell.isDisposed()) {
            if(!display.readAndDispatch()) {
                display.sleep();
            }
        }

    }
}
